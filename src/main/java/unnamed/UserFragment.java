/*
 * Fills the user tab from fragment_user and wires its three rows to open FavoriteActivity with a
 * LayoutType. It loads nothing itself, so the BaseFragment load and listener hooks are left empty.
 */
package unnamed;

import android.view.View;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.view.activities.FavoriteActivity;

/**
 * The user page: rows opening the favorite, history and download lists.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.lnFavorite).setOnClickListener(this);
        view.findViewById(R.id.lnHistory).setOnClickListener(this);
        view.findViewById(R.id.lnDownload).setOnClickListener(this);
    }

    @Override
    public void loadChannels() {
    }

    @Override
    public void setupListeners() {
    }

    @Override
    public void onClick(View v) {
        // The ids are compared at run time, not in a switch.
        if (v.getId() == R.id.lnFavorite) {
            FavoriteActivity.launch(getActivity(), LayoutType.FAVORITE);
        } else if (v.getId() == R.id.lnHistory) {
            FavoriteActivity.launch(getActivity(), LayoutType.HISTORY);
        } else {
            FavoriteActivity.launch(getActivity(), LayoutType.DOWNLOAD);
        }
    }
}
