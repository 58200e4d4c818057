/*
 * Wires the views of a SelectCategoryTagActivity layout into that activity's public fields through
 * ButterKnife, and clears them again on unbind. The constructor looks up each id in source and
 * casts it to the field's type. The quoted field name is used only in the error ButterKnife raises
 * when a required view is missing or has the wrong type. unbind nulls every field the constructor
 * set, so the activity must not touch those fields afterwards.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.RoundedImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.SelectTagSearchLayout;
import com.torlelia.zhensuo.common.view.SpringbackListView;

public class SelectCategoryTagActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null marks the binding as already
   * cleared.
   */
  public SelectCategoryTagActivity target;

  /**
   * Must run on the UI thread once the layout holding all these ids is in place. Any missing id
   * throws at once, so adding or removing one of these views in the layout needs the matching line
   * changed here and in unbind.
   */
  @UiThread
  public SelectCategoryTagActivity_ViewBinding(SelectCategoryTagActivity target, View source) {
    this.target = target;

    target.rlGotoBandOrder = Utils.findRequiredViewAsType(source, R.id.rl_goto_band_order, "field 'rlGotoBandOrder'", RelativeLayout.class);
    target.tvGotoBind = Utils.findRequiredViewAsType(source, R.id.tv_goto_bind, "field 'tvGotoBind'", TextView.class);
    target.rlHadBandOrder = Utils.findRequiredViewAsType(source, R.id.rl_had_band_order, "field 'rlHadBandOrder'", RelativeLayout.class);
    target.ivWelfare = Utils.findRequiredViewAsType(source, R.id.iv_welfare, "field 'ivWelfare'", RoundedImageView.class);
    target.tvWelfareName = Utils.findRequiredViewAsType(source, R.id.tv_welfare_name, "field 'tvWelfareName'", TextView.class);
    target.tvWelfareOrganize = Utils.findRequiredViewAsType(source, R.id.tv_welfare_organize, "field 'tvWelfareOrganize'", TextView.class);
    target.tvWelfareToChange = Utils.findRequiredViewAsType(source, R.id.tv_welfare_to_change, "field 'tvWelfareToChange'", TextView.class);
    // The title bar views come from the titlebarNormal ids, the same ids the other screens in this
    // package use for their title bars.
    target.ivTitlebarBack = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_iv_leftBtn, "field 'ivTitlebarBack'", ImageView.class);
    target.tvTitlebarOk = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_rightText, "field 'tvTitlebarOk'", TextView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.view_search, "field 'mSearchLayout'", SelectTagSearchLayout.class);
    target.tvPageLabel = Utils.findRequiredViewAsType(source, R.id.titlebarNormal_tv_title, "field 'tvPageLabel'", TextView.class);
    target.rlHadSelectedContainer = Utils.findRequiredViewAsType(source, R.id.rl_had_selected, "field 'rlHadSelectedContainer'", RelativeLayout.class);
    // The field rl_selectedTags is typed as RecyclerView, so the view with id rl_searchtag must be
    // a RecyclerView or the cast check throws.
    target.rl_selectedTags = Utils.findRequiredViewAsType(source, R.id.rl_searchtag, "field 'rl_selectedTags'", RecyclerView.class);
    target.rlActivityTagsContainer = Utils.findRequiredViewAsType(source, R.id.rl_activity_tags_container, "field 'rlActivityTagsContainer'", RelativeLayout.class);
    target.flActiveTags = Utils.findRequiredViewAsType(source, R.id.fl_activity_tags, "field 'flActiveTags'", FlowLayout.class);
    target.rlProjectTagsContainer = Utils.findRequiredViewAsType(source, R.id.rl_label_container, "field 'rlProjectTagsContainer'", RelativeLayout.class);
    target.lv_left = Utils.findRequiredViewAsType(source, R.id.lv_left, "field 'lv_left'", SpringbackListView.class);
    target.lv_right = Utils.findRequiredViewAsType(source, R.id.lv_right, "field 'lv_right'", SpringbackListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.topicCreateAddInfo_loading, "field 'loadingView'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCategoryTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGotoBandOrder = null;
    target.tvGotoBind = null;
    target.rlHadBandOrder = null;
    target.ivWelfare = null;
    target.tvWelfareName = null;
    target.tvWelfareOrganize = null;
    target.tvWelfareToChange = null;
    target.ivTitlebarBack = null;
    target.tvTitlebarOk = null;
    target.mSearchLayout = null;
    target.tvPageLabel = null;
    target.rlHadSelectedContainer = null;
    target.rl_selectedTags = null;
    target.rlActivityTagsContainer = null;
    target.flActiveTags = null;
    target.rlProjectTagsContainer = null;
    target.lv_left = null;
    target.lv_right = null;
    target.loadingView = null;
  }
}
