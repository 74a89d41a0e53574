/*
 * Binds categories into the same item_anime rows and AnimeListAdapter.Holder that the channel list
 * uses, so both lists look alike. The list is held by reference; CategoryFragment refills it in
 * place and then notifies. A tap reports only the category, with no view or position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;

import java.util.List;

/**
 * Rows of categories, drawn like the channel rows; a tap goes to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<AnimeListAdapter.Holder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(Category category);
    }

    public final Context context;
    /**
     * The caller's list itself, read by position at bind time.
     */
    public final List<Category> categories;
    public final OnCategoryClickListener listener;

    public CategoryAdapter(Context context, List<Category> categories, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public AnimeListAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnimeListAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_anime, parent, false));
    }

    @Override
    public void onBindViewHolder(AnimeListAdapter.Holder holder, int position) {
        // Captured on each bind, so a recycled row reports the category it now shows.
        final Category category = categories.get(position);
        holder.bind(category.getName(), category.getImageUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCategoryClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
