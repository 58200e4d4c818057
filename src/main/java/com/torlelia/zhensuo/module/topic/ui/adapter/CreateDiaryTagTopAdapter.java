/*
 * Shows the tags chosen so far as a strip of chips, or a single hint chip when none are chosen.
 * getItemCount reports at least one row, and onBindViewHolder passes either the real tag or
 * hintTag to bindTag. bindTag picks the empty or filled styling from whether mBeans is empty, not
 * from the tag itself. Tapping a filled chip passes a copy of that tag to the listener through
 * showConfirmDeleteTag.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.List;

import unnamed.DensityUtils;

public class CreateDiaryTagTopAdapter extends GMRecyclerAdapter<CommonTag> {

    public OnActionListener listener;
    /**
     * Shown as the only row when the list is empty; its text comes from a string resource and it
     * is never selected.
     */
    public CommonTag hintTag;
    public Drawable activeIcon;


    public CreateDiaryTagTopAdapter(@NonNull Context context, List<CommonTag> beans) {
        super(context, beans);
        hintTag = new CommonTag();
        hintTag.name = context.getResources().getString(R.string.select_tags_item_hint);
        hintTag.isSelected = false;

        // Bounds must be set because setCompoundDrawables draws nothing without them; here they
        // match the drawable's intrinsic size.
        activeIcon = context.getResources().getDrawable(R.drawable.icon_select_tag_activetag_select);
        activeIcon.setBounds(0, 0, activeIcon.getIntrinsicWidth(), activeIcon.getIntrinsicHeight());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonSelectTagTopViewHolder(View.inflate(mContext, R.layout.listitem_create_diary_items_top, null));
    }

    /**
     * 更新HeaderItem展示
     */
    public final void bindTag(final CommonTag item, CommonSelectTagTopViewHolder topViewHolder) {
        topViewHolder.tv.setText(item.name);
        //活动标签显示左侧图标
        if (item.tag_type == 1) {
            topViewHolder.tv.setCompoundDrawables(activeIcon, null, null, null);
            topViewHolder.tv.setCompoundDrawablePadding(DensityUtils.dip2px(4.0F));
        } else {
            topViewHolder.tv.setCompoundDrawables(null, null, null, null);
            topViewHolder.tv.setCompoundDrawablePadding(0);
        }


        // The check looks at the list, not the tag. The hint row therefore gets the unselected
        // background and dark text, hides iv_topic_selecttag_top, shows the placeholder and has no
        // click action.
        if (mBeans == null || mBeans.size() == 0) {//空状态
            topViewHolder.rl.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.bg_btn_create_diary_unselected_item_top));
            topViewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.c_464646));
            topViewHolder.rl.findViewById(R.id.iv_topic_selecttag_top).setVisibility(View.GONE);
            View empty_place_holder = topViewHolder.rl.findViewById(R.id.empty_place_holder);
            empty_place_holder.setVisibility(View.VISIBLE);
            // Removing the listener matters because the holder may still carry one from an earlier
            // filled state.
            topViewHolder.rl.setOnClickListener(null);
        } else {
            topViewHolder.rl.setBackground(mContext.getResources()
                    .getDrawable(R.drawable.bg_btn_create_diary_selected_item_top));
            topViewHolder.tv.setTextColor(mContext.getResources().getColor(R.color.white));
            topViewHolder.rl.findViewById(R.id.iv_topic_selecttag_top).setVisibility(View.VISIBLE);
            View empty_place_holder = topViewHolder.rl.findViewById(R.id.empty_place_holder);
            empty_place_holder.setVisibility(View.GONE);

            topViewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Only isSelected, name and tag_id are copied into the object sent to the
                        // listener; tag_type and other fields are not.
                        CommonTag clickTag = new CommonTag();
                        clickTag.isSelected = item.isSelected;
                        clickTag.name = item.name;
                        clickTag.tag_id = item.tag_id;
                        listener.showConfirmDeleteTag(clickTag);
                    }
                }
            });
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CreateDiaryTagTopAdapter setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public int getItemCount() {
        // Example: 0 tags gives 1 row for the hint, and 3 tags give 3 rows.
        return mBeans.size() > 0 ? mBeans.size() : 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonSelectTagTopViewHolder tagViewHolder = (CommonSelectTagTopViewHolder) holder;
        // With an empty list the only position is 0, and hintTag is bound instead of indexing
        // mBeans.
        bindTag(mBeans.size() > 0 ? mBeans.get(position) : hintTag, tagViewHolder);
    }

    public class CommonSelectTagTopViewHolder extends GMRecyclerAdapter.GMViewHolder {

        @BindView(11289)
        public TextView tv;

        @BindView(9541)
        public RelativeLayout rl;

        public CommonSelectTagTopViewHolder(View view) {
            super(view);
        }
    }


    public interface OnActionListener {
        public void showConfirmDeleteTag(CommonTag tag);
    }
}
