/*
 * Binds a list of channels into item_anime rows through Holder, which CategoryAdapter also uses.
 * The adapter keeps the caller's list itself, not a copy, so the caller changes that list and then
 * notifies the adapter. A tap reports the row's view, the channel bound to it and the row's
 * current position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.utils.FontTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of channels: title and image; a tap goes to the listener.
 */
public class AnimeListAdapter extends RecyclerView.Adapter<AnimeListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, Channel channel, int position);
    }

    public final Context context;
    /**
     * The caller's list itself; items are read by position at bind time.
     */
    public final List<Channel> channels;
    public final OnItemClickListener listener;
    public final LayoutType layoutType;

    public AnimeListAdapter(Context context, List<Channel> channels, OnItemClickListener listener, LayoutType layoutType) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        this.layoutType = layoutType;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_anime, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Captured on each bind, so a recycled row always reports the channel it now shows.
        final Channel channel = channels.get(position);
        holder.bind(channel.getTitle(), channel.getImageUrl());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it reflects moves since binding; it can be
                // RecyclerView.NO_POSITION while the adapter has pending updates.
                listener.onItemClick(view, channel, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /** A row with a name and an image loaded by Picasso, or the default image without a URL. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final FontTextView name;

        public Holder(View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            name = view.findViewById(R.id.tvName);
        }

        public void bind(String title, String imageUrl) {
            name.setText(title);
            // A null, empty or blank URL such as "  " skips Picasso and shows the default image at
            // once.
            if (AppUtils.isEmpty(imageUrl)) {
                image.setImageResource(R.drawable.img_default);
            } else {
                // fit waits for the view to be measured and centerCrop fills it; the default image
                // shows while loading and when the load fails.
                Picasso.get().load(imageUrl).placeholder(R.drawable.img_default).error(R.drawable.img_default)
                        .fit().centerCrop().into(image);
            }
        }
    }
}
