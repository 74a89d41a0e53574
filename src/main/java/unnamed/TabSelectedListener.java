/*
 * Swaps tab icons on selection using the paired layout of MainActivity.tabIcons: the normal icon
 * at position*2 and the selected icon at position*2+1.
 */
package unnamed;

import com.google.android.material.tabs.TabLayout;
import com.pelrizo.animetv.MainActivity;

/** Gives the selected tab its selected icon and the unselected one its normal icon. */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 1 takes index 3, its selected icon.
        tab.setIcon(activity.tabIcons[tab.getPosition() * 2 + 1]);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Tab 1 takes index 2, its normal icon.
        tab.setIcon(activity.tabIcons[tab.getPosition() * 2]);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
