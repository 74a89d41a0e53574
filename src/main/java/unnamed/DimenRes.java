/*
 * Holds integer resource IDs for dimension values used by browser-action menus, compat buttons and
 * notification layouts, so layout code can fetch each size through a named constant.
 */
package unnamed;

public final class DimenRes {
    /**
     * These two fields are blank finals set in the static block below rather than inline, so they
     * are not compile-time constants and other classes read their values at run time instead of
     * copying them in.
     */
    public static final int browser_actions_context_menu_max_width;
    public static final int browser_actions_context_menu_min_padding;
    /**
     * Within each group the IDs rise by one per field, with gaps between the browser, compat and
     * notification groups.
     */
    public static final int compat_button_inset_horizontal_material = 2131099744;
    public static final int compat_button_inset_vertical_material = 2131099745;
    public static final int compat_button_padding_horizontal_material = 2131099746;
    public static final int compat_button_padding_vertical_material = 2131099747;
    public static final int compat_control_corner_material = 2131099748;
    public static final int compat_notification_large_icon_max_height = 2131099749;
    public static final int compat_notification_large_icon_max_width = 2131099750;
    public static final int notification_action_icon_size = 2131099860;
    public static final int notification_action_text_size = 2131099861;
    public static final int notification_big_circle_margin = 2131099862;
    public static final int notification_content_margin_start = 2131099863;
    public static final int notification_large_icon_height = 2131099864;
    public static final int notification_large_icon_width = 2131099865;
    public static final int notification_main_column_padding_top = 2131099866;
    public static final int notification_media_narrow_margin = 2131099867;
    public static final int notification_right_icon_size = 2131099868;
    public static final int notification_right_side_padding_top = 2131099869;
    public static final int notification_small_icon_background_padding = 2131099870;
    public static final int notification_small_icon_size_as_large = 2131099871;
    public static final int notification_subtext_size = 2131099872;
    public static final int notification_top_pad = 2131099873;
    public static final int notification_top_pad_large_text = 2131099874;

    static {
        browser_actions_context_menu_max_width = 2131099723;
        browser_actions_context_menu_min_padding = 2131099724;
    }
}
