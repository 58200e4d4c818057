package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A RecyclerView adapter over a list of beans (items) that is loaded page by page: count is the
 * number of beans the pages brought (the next page's offset), which may be more than the rows kept
 * when a subclass drops repeats. Subclasses create a row's holder from its view type and bind it
 * with its bean.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {
    public Context context;
    public List<T> items;
    public int count;

    public BaseRecyclerViewAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
        this.count = this.items.size();
    }

    protected abstract ViewHolder onCreateViewHolder(int viewType, ViewGroup parent);

    protected abstract void onBindViewHolder(ViewHolder holder, int position, T data, int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(viewType, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        onBindViewHolder(holder, position, items.get(position), getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getDataCount() {
        return count;
    }

    /** Sets up what the subclass keeps about the first beans. */
    protected void setData(List<T> datas) {
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /** Starts the pages again from the first. */
    public void reset() {
        count = 0;
    }

    public void addData(List<T> datas) {
        appendItems(datas);
    }

    public void appendItems(List<T> moreItems) {
        count += moreItems.size();
        items.addAll(moreItems);
        notifyDataSetChanged();
    }

    /** A row, its @Bind fields bound from its view. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
