/*
 * Supplies the main ViewPager's fragments by position. The page count comes from
 * MainActivity.tabIcons, so adding a tab means adding two icons there and a case here.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.pelrizo.animetv.MainActivity;

/**
 * The main screen's pages, in the order of MainActivity.tabIcons: home (search bar over the
 * categories), categories, user.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    // Pages kept alive on each side of the shown one: with three pages, all of them.
    public static int pageLimit = 2;

    public final MainActivity activity;

    public TabPagerAdapter(FragmentManager fragmentManager, MainActivity activity) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return CategoryFragment.newInstance(true);
            case 1:
                return CategoryFragment.newInstance(false);
            default:
                // Every position from 2 upward gets a UserFragment.
                return new UserFragment();
        }
    }

    @Override
    public int getCount() {
        // tabIcons holds a normal and a selected icon for each tab, so 6 entries give 3 pages.
        return activity.tabIcons.length / 2;
    }
}
