/*
 * onCreateView inflates the page's layout and runs three hooks in a fixed order before returning
 * the view.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Pages fill in these hooks; the view is inflated from getLayoutId, then bound, loaded and wired.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void loadChannels();

    public abstract void setupListeners();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        // initViews runs first, so the load started here can already touch bound views; listeners
        // are wired only after the load has started.
        loadChannels();
        setupListeners();
        return view;
    }
}
