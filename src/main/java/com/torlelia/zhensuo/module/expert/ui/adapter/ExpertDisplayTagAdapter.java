/*
 * Renders an expert's display tags as small labels inside a flow layout. createViewHolder inflates
 * one tag layout per item, and bindViewHolder styles it by tag type. The special type gets an
 * icon, a yellow background and 9dp left offsets; every other type gets the plain style with the
 * icon hidden and offsets reset to zero.
 */
package com.torlelia.zhensuo.module.expert.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertDisplayTag;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.BaseRecyclerAdapter;

public class ExpertDisplayTagAdapter extends BaseRecyclerAdapter<ExpertDisplayTag> {

    /**
     * Tag type that receives the special style, compared against each tag's type at bind time. It
     * is static and not final, so changing it affects every instance of this adapter.
     */
    public static int specialTagType = 2;

    public ExpertDisplayTagAdapter(@NonNull Context context, List<ExpertDisplayTag> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder createViewHolder(int position, int viewType, View itemView, ViewGroup viewGroup) {
        // Ignores the supplied itemView and viewGroup; every holder gets a newly inflated tag
        // view.
        return new ExpertDisplayTagViewHolder(View.inflate(context, R.layout.layout_expert_display_tag, null));
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int id, ExpertDisplayTag data, int p) {
        final ExpertDisplayTagViewHolder viewHolder = (ExpertDisplayTagViewHolder) holder;

        // Both branches set text colour, background, icon visibility, left margin and left
        // padding, so whatever style a view had before is fully overwritten.
        if (data.type == specialTagType) {
            viewHolder.tv_displayTag.setTextColor(context.getResources().getColor(R.color.c_203264));
            viewHolder.ly_displayTag.setBackgroundResource(R.drawable.bg_expert_display_tag_yellow);
            viewHolder.iv_displayTag.setVisibility(View.VISIBLE);
            // The cast requires ly_displayTag to sit inside a RelativeLayout in the tag layout,
            // otherwise it throws ClassCastException. The edited params are set back so the new
            // margin takes effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ly_displayTag.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(9);
            viewHolder.ly_displayTag.setLayoutParams(params);

            viewHolder.tv_displayTag.setPadding(DensityUtils.dp2px(9), 0, 0, 0);
        } else {
            viewHolder.tv_displayTag.setTextColor(context.getResources().getColor(R.color.c_32B9FF));
            viewHolder.ly_displayTag.setBackgroundResource(R.drawable.bg_expert_display_tag);

            viewHolder.iv_displayTag.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.ly_displayTag.getLayoutParams();
            params.leftMargin = DensityUtils.dp2px(0);
            viewHolder.ly_displayTag.setLayoutParams(params);

            viewHolder.tv_displayTag.setPadding(0, 0, 0, 0);
        }

        // The label text is set the same way for both styles.
        viewHolder.tv_displayTag.setText(data.name);
    }

    public class ExpertDisplayTagViewHolder extends BaseViewHolder {

        @BindView(R.id.expert_display_tag_iv_icon)
        public ImageView iv_displayTag;

        @BindView(R.id.expert_display_tag_ly)
        public LinearLayout ly_displayTag;

        @BindView(R.id.expert_display_tag_tv_name)
        public TextView tv_displayTag;

        public ExpertDisplayTagViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getRootView() {
            return rootView;
        }
    }
}
