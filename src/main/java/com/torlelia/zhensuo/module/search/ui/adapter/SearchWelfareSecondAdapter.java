/*
 * Shows a row of WelfareHitTag entries as tags and reports clicks to an optional
 * onTagItemClickListener. A tag with an empty id is drawn as a plain label, while a tag with an id
 * is drawn as a padded chip whose background and color follow is_selected. A click goes from
 * TagViewHolder.onClick to onItemClick, which passes the tag and its position to the listener;
 * then the whole list is rebound. The adapter and its holders share the tags list and read it on
 * every bind and click.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.WelfareHitTag;

import java.util.List;

import unnamed.DensityUtil;

public class SearchWelfareSecondAdapter extends RecyclerView.Adapter<SearchWelfareSecondAdapter.TagViewHolder> {

    public Context context;
    public List<WelfareHitTag> tags;
    public onTagItemClickListener listener;

    /**
     * tags is a raw List, and its elements must be WelfareHitTag because every read casts them to
     * that type.
     */
    public SearchWelfareSecondAdapter(List tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        WelfareHitTag tag = tags.get(position);
        // Any exception from bind, such as a failed cast of the layout params, is printed and the
        // row is left partly bound.
        try {
            holder.bind(tag, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_welfare_search_second_tag, parent, false);
        return new TagViewHolder(view, this);
    }


    public void onItemClick(TagViewHolder tagViewHolder, int adapterPosition) {
        // Without a listener the click is dropped, though onClick still rebinds the list.
        if (listener != null) {
            listener.onTagItemHolderClick(tags.get(adapterPosition), adapterPosition);
        }
    }

    public class TagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tagView;
        public SearchWelfareSecondAdapter adapter;

        public TagViewHolder(View itemView, SearchWelfareSecondAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            tagView = itemView.findViewById(R.id.tv_optional_tag);
            tagView.setOnClickListener(this);
        }

        public void bind(WelfareHitTag tag, int position) throws Exception {
            // Only the last tag gets a right margin of dpToPx(15), and every other tag is reset to
            // zero, which clears a margin left on a recycled holder. The cast requires tagView's
            // parent in the item layout to be a LinearLayout.
            if (position == tags.size() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtil.dpToPx(15), 0);
                tagView.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagView.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                tagView.setLayoutParams(layoutParams);
            }

            try {
                tagView.setText(tag.name);
                // TextUtils.isEmpty treats a null id as empty too.
                if (TextUtils.isEmpty(tag.id)) {
                    tagView.setBackgroundResource(0);
                    tagView.setTextSize(14);
                    tagView.setPadding(0, 0, 0, 0);
                    tagView.setTextColor(context.getResources().getColor(R.color.c_282828));
                } else {
                    tagView.setPadding(DensityUtil.dpToPx(16), 0, DensityUtil.dpToPx(16), 0);
                    tagView.setTextSize(12);

                    if (tag.is_selected) {
                        tagView.setBackgroundResource(R.drawable.bg_welfare_search_tag_selected);
                        tagView.setTextColor(context.getResources().getColor(R.color.c_4ABAB4));

                    } else {
                        tagView.setBackgroundResource(R.drawable.bg_welfare_search_tag_no_selected);
                        tagView.setTextColor(context.getResources().getColor(R.color.c_464646));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder has no current adapter position, so there is no tag to
            // report.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // A label with an empty id at position 0 is not clickable, but empty-id tags at other
            // positions still reach the listener.
            if (getAdapterPosition() == 0 && TextUtils.isEmpty(tags.get(getAdapterPosition()).id)) {
                return;
            }
            adapter.onItemClick(this, getAdapterPosition());
            // This call refers to the outer adapter and rebinds every row, so any changes the
            // listener made to the tags are redrawn.
            notifyDataSetChanged();
        }
    }

    public interface onTagItemClickListener {
        void onTagItemHolderClick(WelfareHitTag searchTag, int position);
    }

    public void setOnTagItemClickListener(onTagItemClickListener listener) {
        this.listener = listener;
    }
}
