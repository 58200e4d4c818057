/*
 * Lists community tags; each row shows a name with a remove icon, and taps on either part go to
 * one optional listener. createViewHolder inflates the row, and the holder's fields are filled
 * from the row's ids. bindViewHolder sets the text and both click handlers for the row's
 * CommonTag.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

/**
 * @Description 小区标签
 */
public class TagsAdapter extends BaseRecyclerAdapter<CommonTag> {

    /**
     * Receives both remove taps and tag taps; while it is null, taps do nothing.
     */
    public OnClickTagListener clickTagListener;

    public TagsAdapter(@NonNull Context context, List<CommonTag> commonTags) {
        super(context, commonTags);
    }

    @Override
    public BaseViewHolder createViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // Inflated with no parent, so the root's layout_ attributes in item_tag are not applied
        // and the container supplies default layout parameters.
        View view = View.inflate(parent.getContext(), R.layout.item_tag, null);
        return new TagViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, final int position, final CommonTag item, int viewType) {
        TagViewHolder vh = (TagViewHolder) holder;

        vh.tvTag.setText(item.name);

        // Tapping the remove icon calls onRemoveTag and tapping the container calls onClickTag.
        // Each receives the item captured at this bind, so recycled rows report their current tag.
        vh.ivRemoveTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickTagListener) {
                    clickTagListener.onRemoveTag(item);
                }
            }
        });

        vh.llTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickTagListener) {
                    clickTagListener.onClickTag(item);
                }
            }
        });
    }

    public static class TagViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_tag)
        public TextView tvTag;
        @BindView(R.id.iv_remove_tag)
        public ImageView ivRemoveTag;
        @BindView(R.id.ll_tag)
        public LinearLayout llTag;

        public TagViewHolder(View view) {
            super(view);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }

    public void setClickTagListener(OnClickTagListener clickTagListener) {
        this.clickTagListener = clickTagListener;
    }

    public interface OnClickTagListener {
        void onRemoveTag(CommonTag item);

        void onClickTag(CommonTag item);
    }
}
