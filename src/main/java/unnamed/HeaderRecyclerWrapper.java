package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Header views above the rows of another adapter: the wrapped adapter makes and binds the rows, and
 * its changes show here. A tapped row is reported by its place among the wrapped rows.
 */
public class HeaderRecyclerWrapper extends RecyclerView.Adapter<HeaderRecyclerWrapper.Holder> {
    private static final int HEADER_TYPE = Integer.MIN_VALUE / 2;
    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener listener;

    public HeaderRecyclerWrapper(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + headers.size(), to + headers.size());
            }
        });
    }

    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers.size() ? HEADER_TYPE + position : inner.getItemViewType(position - headers.size());
    }

    @Override
    @SuppressWarnings("unchecked")
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
            return new Holder(headers.get(viewType - HEADER_TYPE), null);
        }
        RecyclerView.ViewHolder row = inner.onCreateViewHolder(parent, viewType);
        return new Holder(row.itemView, row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final Holder holder, int position) {
        if (holder.row == null) {
            return;
        }
        inner.onBindViewHolder(holder.row, position - headers.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int at = holder.getAdapterPosition();
                    listener.onItemClick(at == RecyclerView.NO_POSITION ? -1 : at - headers.size(), v);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RecyclerView.ViewHolder row;

        Holder(View itemView, RecyclerView.ViewHolder row) {
            super(itemView);
            this.row = row;
        }
    }
}
