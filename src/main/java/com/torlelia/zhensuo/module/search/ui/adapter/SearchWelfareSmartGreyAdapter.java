/*
 * Shows a list of welfare filter labels as tappable text tags in a RecyclerView, and styles each
 * tag by its selected flag. Rows are bound from the shared labels list. A tap looks up the
 * holder's current adapter position and hands that label to an optional listener. It then redraws
 * every row, so any change to the labels' selection state becomes visible.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.WelfareScreenLabel;

import java.util.List;

import unnamed.DensityUtil;

public class SearchWelfareSmartGreyAdapter extends RecyclerView.Adapter<SearchWelfareSmartGreyAdapter.TagViewHolder> {
    public Context context;
    public List<WelfareScreenLabel> labels;

    /**
     * The raw List is stored by reference, not copied. Its elements must be WelfareScreenLabel
     * objects, or reading one in onBindViewHolder or handleTagClick throws ClassCastException.
     */
    public SearchWelfareSmartGreyAdapter(List labels, Context context) {
        this.labels = labels;
        this.context = context;
    }

    @Override
    public SearchWelfareSmartGreyAdapter.TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare_search_second_tag, parent, false);
        SearchWelfareSmartGreyAdapter.TagViewHolder holder = new SearchWelfareSmartGreyAdapter.TagViewHolder(view, this);
        return holder;
    }

    @Override
    public void onBindViewHolder(SearchWelfareSmartGreyAdapter.TagViewHolder holder, int position) {
        // This lookup sits outside the try, so a bad position still throws; only failures inside
        // bind are caught and logged.
        WelfareScreenLabel welfareScreenLabel = labels.get(position);
        try {
            holder.bind(welfareScreenLabel, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tagView;
        public SearchWelfareSmartGreyAdapter adapter;

        public TagViewHolder(View itemView, SearchWelfareSmartGreyAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tagView = (TextView) itemView.findViewById(R.id.tv_optional_tag);
            tagView.setOnClickListener(this);
        }

        /**
         * Margins are set in both branches because holders are recycled. Without the reset, a
         * holder that once showed the last tag would keep its 15dp right margin at other
         * positions. With 5 labels, only pos 4 gets the margin.
         */
        public void bind(WelfareScreenLabel label, int pos) throws Exception {
            // The last tag gets an extra right margin
            if (pos == labels.size() - 1) {
                // This cast requires the tag's parent in the item layout to be a LinearLayout.
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tagView.getLayoutParams();
                p.setMargins(0, 0, DensityUtil.dp2px(15.0F), 0);
                tagView.setLayoutParams(p);
            } else {
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) tagView.getLayoutParams();
                p.setMargins(0, 0, 0, 0);
                tagView.setLayoutParams(p);
            }
            try {
                // The is_selected flag picks both the background drawable and the text colour.
                if (label.is_selected) {
                    tagView.setBackgroundResource(R.drawable.bg_welfare_search_quick_filter_keywords_selected);
                    tagView.setTextColor(SearchWelfareSmartGreyAdapter.this.context.getResources().getColor(R.color.c_20BDBB));
                } else {
                    tagView.setBackgroundResource(R.drawable.bg_welfare_search_quick_filter_keywords_unselect);
                    tagView.setTextColor(SearchWelfareSmartGreyAdapter.this.context.getResources().getColor(R.color.c_999999));
                }
                tagView.setText(label.name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is removed or awaiting layout; returning early
            // avoids calling labels.get(-1).
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            adapter.handleTagClick(this, pos);
            // Runs after the listener returns and rebinds all rows, not just the tapped one.
            SearchWelfareSmartGreyAdapter.this.notifyDataSetChanged();
        }
    }

    public void handleTagClick(SearchWelfareSmartGreyAdapter.TagViewHolder holder, int pos) {
        onTagItemClickListener listener = this.listener;
        if (listener != null) {
            listener.onTagItemHolderClick(labels.get(pos));
        }
    }

    public interface onTagItemClickListener {
        void onTagItemHolderClick(WelfareScreenLabel label);
    }

    public void setOnTagItemClickListener(onTagItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stays null until setOnTagItemClickListener is called; taps are then ignored but still
     * trigger the full refresh.
     */
    public SearchWelfareSmartGreyAdapter.onTagItemClickListener listener;
}
