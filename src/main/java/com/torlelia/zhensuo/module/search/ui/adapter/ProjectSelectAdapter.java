/*
 * Shows ProjectBean entries as selectable chips whose colors reflect each bean's selected flag.
 * The base adapter inflates flowitem_account_project for each holder and then binds name, colors
 * and layout params on every bind. Selection state is read from the bean at bind time, so a change
 * to selected shows only after that row is bound again.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.flyco.roundview.RoundRelativeLayout;
import com.torlelia.zhensuo.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DensityUtils4;
import unnamed.ProjectBean;

public class ProjectSelectAdapter extends BaseRecyclerAdapter<ProjectBean> {
    public Context context;

    public ProjectSelectAdapter(@NonNull Context context, List<ProjectBean> entryList) {
        super(context, entryList);
        this.context = context;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position, ProjectBean bean, int viewType) {
        CommonSearchHotViewHolder h = (CommonSearchHotViewHolder) holder;
        h.tv_name.setText(bean.name);
        // Both branches set the background and the text color, because a reused holder may still
        // show the other state. Selected chips use c_373A36 with white text, and unselected ones
        // use c_f2f2f2 with c_212121 text.
        if (bean.selected) {
            h.rlItem.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_373A36));
            h.tv_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            h.rlItem.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.c_f2f2f2));
            h.tv_name.setTextColor(context.getResources().getColor(R.color.c_212121));
        }
        // Every bind replaces the name's params with wrap-content width, 25dp height in pixels and
        // a zero left margin, whatever the inflated layout specified.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils4.dip2px(context, 25.0F));
        lp.leftMargin = DensityUtils4.dip2px(this.context, 0.0F);
        h.tv_name.setLayoutParams(lp);
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // The parent is not passed, so root layout attributes in the XML are ignored until these
        // params are set during bind.
        CommonSearchHotViewHolder vh = new CommonSearchHotViewHolder(View.inflate(context, R.layout.flowitem_account_project, null));
        return vh;
    }


    public static class CommonSearchHotViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        @BindView(R.id.flowitem_name)
        public TextView tv_name;

        @BindView(R.id.rl_item)
        public RoundRelativeLayout rlItem;

        public CommonSearchHotViewHolder(View view) {
            super(view);
        }

        @Override
        public View getConvertView() {
            return convertView;
        }
    }
}
