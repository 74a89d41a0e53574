/*
 * Shows past search queries as rows and reports taps back by position. The list is held by
 * reference, so anything that changes it must also notify the adapter.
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
 * Rows of past search queries; a tap passes its position to LoadListener.onLoadProgress.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.Holder> {

    public final Context context;
    public final List<String> items;
    public final LoadListener listener;

    public HistoryAdapter(Context context, List<String> items, LoadListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.text.setText(items.get(position));
        // The listener is set again on every bind, so a recycled row never reports the position it
        // had before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so it follows moves made after binding.
                // It is -1 (NO_POSITION) if the row is gone.
                listener.onLoadProgress(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final FontTextView text;

        public Holder(View view) {
            super(view);
            text = view.findViewById(R.id.tvHistory);
        }
    }
}
