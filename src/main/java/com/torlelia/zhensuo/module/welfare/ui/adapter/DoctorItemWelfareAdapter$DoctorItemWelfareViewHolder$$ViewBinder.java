/*
 * Fills the nine view fields of a welfare list row holder from a source view by id, and clears
 * them again. bind looks up each view in source and assigns it to the matching public field of the
 * holder; unbind sets every one of those fields back to null. The adapter's row code reads these
 * fields, so they must be bound before it runs, and after unbind they are null.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

public class DoctorItemWelfareAdapter$DoctorItemWelfareViewHolder$$ViewBinder<T extends DoctorItemWelfareAdapter.DoctorItemWelfareViewHolder> implements ButterKnife.ViewBinder<T> {
    public DoctorItemWelfareAdapter$DoctorItemWelfareViewHolder$$ViewBinder() {
    }

    /**
     * findRequiredView throws when the id is absent from source, and castView throws when the
     * found view is not of the field's type. The quoted field name goes into either error message,
     * so a layout that drops or retypes one of these ids fails here rather than at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.iv_seckill = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_iv_seckill, "field 'iv_seckill'"), R.id.welfareItemList_iv_seckill, "field 'iv_seckill'");
        target.tv_name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_tv_name, "field 'tv_name'"), R.id.welfareItemList_tv_name, "field 'tv_name'");
        target.tv_selledex_price = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_tv_selledex_price, "field 'tv_selledex_price'"), R.id.welfareItemList_tv_selledex_price, "field 'tv_selledex_price'");
        target.tv_start = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_tv_start, "field 'tv_start'"), R.id.welfareItemList_tv_start, "field 'tv_start'");
        target.tv_original_price = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_tv_original_price, "field 'tv_original_price'"), R.id.welfareItemList_tv_original_price, "field 'tv_original_price'");
        target.tv_sell_amount = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_tv_sell_amount, "field 'tv_sell_amount'"), R.id.welfareItemList_tv_sell_amount, "field 'tv_sell_amount'");
        target.tv_description = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_tv_description, "field 'tv_description'"), R.id.welfareItemList_tv_description, "field 'tv_description'");
        target.fl_tips = (FlowLayout)finder.castView((View)finder.findRequiredView(source, R.id.welfareItemList_fl_tips, "field 'fl_tips'"), R.id.welfareItemList_fl_tips, "field 'fl_tips'");
        // The divider field is typed as plain View, so no castView step is needed.
        target.view_divider = (View)finder.findRequiredView(source, R.id.welfareItemList_divider_bottom, "field 'view_divider'");
    }

    @Override
    public void unbind(T target) {
        target.iv_seckill = null;
        target.tv_name = null;
        target.tv_selledex_price = null;
        target.tv_start = null;
        target.tv_original_price = null;
        target.tv_sell_amount = null;
        target.tv_description = null;
        target.fl_tips = null;
        target.view_divider = null;
    }
}
