/*
 * Builds one search page per CategoryType in types. Each page gets the type name and the same
 * word.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * A SearchFragment page per source, each searching the same word. Pages are not kept, so a new
 * search gets new pages.
 */
public class SourcePagerAdapter extends FragmentStatePagerAdapter {

    public final ArrayList<CategoryType> types;
    public final String word;

    public SourcePagerAdapter(FragmentManager fragmentManager, ArrayList<CategoryType> types, String word) {
        // Only the shown page is resumed, and the others stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.types = types;
        this.word = word;
    }

    @Override
    public Fragment getItem(int position) {
        // Passes the enum name, which the fragment can turn back into the type.
        return SearchFragment.newInstance(types.get(position).name(), word);
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Numbers the title from the enum ordinal, not the page position. A list holding only the
        // second constant gives "Source 2" on page 0.
        return "Source " + (types.get(position).ordinal() + 1);
    }
}
