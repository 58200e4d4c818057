/*
 * Attaches the views of one diary list row to a MyDiaryViewHolder's public fields and later
 * releases them. bind looks up each view by resource id under source, requires it to exist, casts
 * it to the field's type and stores it. unbind sets the same thirteen fields back to null, so the
 * holder no longer references those views.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;

/**
 * Type parameter T admits MyDiaryViewHolder or any subclass, so both methods can write its public
 * view fields directly.
 */
public class PersonalMyDiaryAdapter$MyDiaryViewHolder$$ViewBinder<T extends PersonalMyDiaryAdapter.MyDiaryViewHolder>
        implements ButterKnife.ViewBinder<T> {
   @Override
   public void bind(ButterKnife.Finder finder, T holder, Object source) {
      // Each field is filled in two steps: findRequiredView fails if the id is missing from
      // source, then castView fails if the view is not the field's declared type. The quoted field
      // text is the label used in those failures.
      holder.tv_title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_title, "field 'tv_title'"), R.id.personal_my_diary_item_tv_title, "field 'tv_title'");
      holder.iv_cover_left = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.imagesItem_iv_image_left, "field 'iv_cover_left'"), R.id.imagesItem_iv_image_left, "field 'iv_cover_left'");
      holder.iv_cover_right = (RoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.imagesItem_iv_image_right, "field 'iv_cover_right'"), R.id.imagesItem_iv_image_right, "field 'iv_cover_right'");
      holder.tv_topic_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_topic_num, "field 'tv_topic_num'"), R.id.personal_my_diary_item_tv_topic_num, "field 'tv_topic_num'");
      holder.tv_view_num = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_view_num, "field 'tv_view_num'"), R.id.personal_my_diary_item_tv_view_num, "field 'tv_view_num'");
      holder.fl_tag = (FlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_fl_tag, "field 'fl_tag'"), R.id.personal_my_diary_item_fl_tag, "field 'fl_tag'");
      holder.tv_update = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_update, "field 'tv_update'"), R.id.personal_my_diary_item_tv_update, "field 'tv_update'");
      holder.tv_modify = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_modify, "field 'tv_modify'"), R.id.personal_my_diary_item_tv_modify, "field 'tv_modify'");
      holder.tv_input_diary = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_input_diary_info, "field 'tv_input_diary'"), R.id.personal_my_diary_item_tv_input_diary_info, "field 'tv_input_diary'");
      // The divider field is declared as plain View, so its view is stored without the castView
      // step.
      holder.divider = (View) finder.findRequiredView(source, R.id.personal_my_diary_item_divider, "field 'divider'");
      holder.tv_bind_oder = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_tv_bind_order, "field 'tv_bind_oder'"), R.id.personal_my_diary_item_tv_bind_order, "field 'tv_bind_oder'");
      holder.ll_input_diary = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_ll_input_diary_info, "field 'll_input_diary'"), R.id.personal_my_diary_item_ll_input_diary_info, "field 'll_input_diary'");
      holder.ll_bind_oder = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.personal_my_diary_item_ll_bind_order, "field 'll_bind_oder'"), R.id.personal_my_diary_item_ll_bind_order, "field 'll_bind_oder'");
   }

   @Override
   public void unbind(T holder) {
      // Clears every field that bind set, in the same order. A field bound in bind but left out
      // here would keep its view referenced.
      holder.tv_title = null;
      holder.iv_cover_left = null;
      holder.iv_cover_right = null;
      holder.tv_topic_num = null;
      holder.tv_view_num = null;
      holder.fl_tag = null;
      holder.tv_update = null;
      holder.tv_modify = null;
      holder.tv_input_diary = null;
      holder.divider = null;
      holder.tv_bind_oder = null;
      holder.ll_input_diary = null;
      holder.ll_bind_oder = null;
   }
}
