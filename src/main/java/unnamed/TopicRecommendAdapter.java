/*
 * Staggered-grid card adapter for a single topic-recommend block. Each view holder inflates one
 * fixed layout and marks it full span, so it stretches across every column of the grid. Binding
 * and item clicks do nothing, so the card shows only what the layout itself contains.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

public class TopicRecommendAdapter extends BaseCardAdapter<Object, GMRecyclerAdapter.ViewHolder> {

    @NonNull
    @Override
    public GMRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        View convertView = inflater.inflate(R.layout.layout_zone_detail_topic_recommend, parent, false);
        // The cast needs the parent to be a RecyclerView with a StaggeredGridLayoutManager; any
        // other layout manager gives params of another type.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) convertView.getLayoutParams();
        // Full span puts this card alone on its row, across all columns.
        params.setFullSpan(true);
        convertView.setLayoutParams(params);
        return new TopicViewHolder(convertView);
    }

    /**
     * The model is ignored, so every bound item looks the same.
     */
    @Override
    public void onBindViewHolder(@NonNull GMRecyclerAdapter.ViewHolder holder, @NonNull Object o, int pos) {
    }

    @Override
    public void onCardItemClick(View view, Object model, int pos) {
    }

    public static class TopicViewHolder extends GMRecyclerAdapter.ViewHolder {

        public TopicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
