/*
 * Shows each TagDistribution as one tag chip. onCreateViewHolder inflates the tag layout, and
 * onBindViewHolder writes the tag's name and mirrors its selected flag onto the chip. The adapter
 * only displays state: it neither handles clicks nor changes data.selected.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.TagDistribution;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseRecyclerAdapter.BaseViewHolder;

public class WelfareRelatedListTagAdapter extends BaseRecyclerAdapter<TagDistribution> {

    public WelfareRelatedListTagAdapter(@NonNull Context context, List<TagDistribution> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int layoutId, View newConvertView, ViewGroup parent) {
        // With a null root, any layout params on the layout's root element are dropped, and the
        // chip falls back to its parent's defaults.
        View v = View.inflate(context, R.layout.welfare_related_list_tags, null);
        return new WelfareRelatedListTagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int pos, TagDistribution data, int itemViewType) {
        WelfareRelatedListTagViewHolder viewHolder = (WelfareRelatedListTagViewHolder) holder;
        viewHolder.ctvTag.setText(data.name);
        // Uses the view's selected state, not CheckedTextView's checked state. Both branches set
        // it explicitly, so a recycled holder never keeps the previous tag's selection.
        if (data.selected) {
            viewHolder.ctvTag.setSelected(true);
        } else {
            viewHolder.ctvTag.setSelected(false);
        }
    }

    /**
     * Holds the single chip view. getView returns the inflated item root.
     */
    public class WelfareRelatedListTagViewHolder extends BaseViewHolder {

        @BindView(R.id.welfare_related_ctv_tag)
        public CheckedTextView ctvTag;

        public WelfareRelatedListTagViewHolder(View view) {
            super(view);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
