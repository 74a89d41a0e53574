/*
 * Episode adapter whose cells show only their 1-based list position, not a title or id. It holds
 * the caller's list by reference and reuses AnimeListAdapter.OnItemClickListener, so one handler
 * can serve both kinds of list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.anime.animeindosub.R;
import com.pelrizo.animetv.utils.FontTextView;

import java.util.List;

/**
 * Episode cells numbered in list order; a tap goes to the listener.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.Holder> {

    public final Context context;
    public final List<Channel> channels;
    public final AnimeListAdapter.OnItemClickListener listener;

    public ChannelAdapter(Context context, List<Channel> channels, AnimeListAdapter.OnItemClickListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Channel channel = channels.get(position);
        // Position 0 shows "1" and position 9 shows "10"; the label follows list order, so an
        // insert before a cell renumbers it when it is bound again.
        holder.episode.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the channel captured at bind and the position at tap time, which may be
                // NO_POSITION during pending updates.
                listener.onItemClick(view, channel, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final FontTextView episode;

        public Holder(View view) {
            super(view);
            episode = view.findViewById(R.id.tvEpisode);
        }
    }
}
