/*
 * Connects DiaryDetailActivity to its inflated layout. The constructor looks up each required view
 * in source, stores the typed view in the activity's fields, and attaches debounced click
 * listeners that forward to the activity's onClick or onViewClicked. Every view that gets a
 * listener is also kept in one of this object's own fields, so unbind can later detach the
 * listener and null the activity's fields. Binding happens on the UI thread, and unbind works only
 * once: a second call throws.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.module.topic.view.DiaryNewGreyBottomView;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind; a null here is how a repeated unbind
   * is detected.
   */
  public DiaryDetailActivity target;

  /**
   * Each view* field holds a view that received a click listener below. It is kept only so unbind
   * can remove that listener, and it is not read anywhere else in this class.
   */
  public View viewLeftBtn;

  public View viewRightBtn;

  public View viewQuickConsultation;

  public View viewLikeNum;

  public View viewCollectionNum;

  public View viewConsult;

  public View viewFreeConsult;

  public View viewRlConsult;

  public View viewLike;

  public View viewCollect;

  public View viewSameDiary;

  public View viewProfessionalConsult;

  @UiThread
  public DiaryDetailActivity_ViewBinding(final DiaryDetailActivity target, View source) {
    this.target = target;

    // Reused for every click target below; each result is copied into its matching view* field
    // before the next lookup.
    View view;
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.view_detail_titlebar_unified, "field 'titleBarView'", UnifiedDetailTitleBarView.class);
    target.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.diary_detail_status_bar, "field 'statusBarView'");
    target.flContent = Utils.findRequiredViewAsType(source, R.id.diary_detail_hybrid_content, "field 'flContent'", FrameLayout.class);
    target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'llLike'", LinearLayout.class);
    target.llCollect = Utils.findRequiredViewAsType(source, R.id.ll_collect, "field 'llCollect'", LinearLayout.class);
    target.bottomLineDiary = Utils.findRequiredView(source, R.id.bottom_line_diary, "field 'bottomLineDiary'");
    target.llSameDiary = Utils.findRequiredViewAsType(source, R.id.ll_same_diary, "field 'llSameDiary'", LinearLayout.class);
    target.bottomLineConsult = Utils.findRequiredView(source, R.id.bottom_line_consult, "field 'bottomLineConsult'");
    target.tvConsultNow = Utils.findRequiredViewAsType(source, R.id.tv_consult_now, "field 'tvConsultNow'", TextView.class);
    target.tvCartCount = Utils.findRequiredViewAsType(source, R.id.tv_cart_count, "field 'tvCartCount'", TextView.class);
    target.rlConsult = Utils.findRequiredViewAsType(source, R.id.rl_consult, "field 'rlConsult'", RelativeLayout.class);
    target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_bar, "field 'llBottomBar'", LinearLayout.class);
    target.bgQuickConsultationRl = Utils.findRequiredViewAsType(source, R.id.bg_quick_consultation_rl, "field 'bgQuickConsultationRl'", RelativeLayout.class);
    target.rvQuickConsultation = Utils.findRequiredViewAsType(source, R.id.rv_quick_consultation, "field 'rvQuickConsultation'", RecyclerView.class);
    target.mGreyDiaryBottomBarView = Utils.findRequiredViewAsType(source, R.id.diary_bottom_grey, "field 'mGreyDiaryBottomBarView'", DiaryNewGreyBottomView.class);
    target.mGreyDiaryBottomBarDIvideLine = Utils.findRequiredView(source, R.id.diary_bottom_divide_line, "field 'mGreyDiaryBottomBarDIvideLine'");
    // Both consult views are bound as ImageView, so the activity's tvConsultNowFloat and
    // tvConsultNowNormal fields must accept that type.
    target.tvConsultNowFloat = Utils.findRequiredViewAsType(source, R.id.iv_consult, "field 'tvConsultNowFloat'", ImageView.class);
    target.tvConsultNowNormal = Utils.findRequiredViewAsType(source, R.id.iv_consult_normal, "field 'tvConsultNowNormal'", ImageView.class);
    target.graySearchView = Utils.findRequiredViewAsType(source, R.id.gray_search_view, "field 'graySearchView'", CommonSearchView.class);
    target.llConsult = Utils.findRequiredViewAsType(source, R.id.ll_professional_consult, "field 'llConsult'", LinearLayout.class);
    // The first eight click targets all share target.onClick, so that method has to tell them
    // apart by the id of the view it receives.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    viewLeftBtn = view;
    // DebouncingOnClickListener drops a click that arrives before clicking is re-enabled on a
    // later UI-thread pass, so a fast double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
    viewRightBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like_num, "method 'onClick'");
    viewLikeNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection_num, "method 'onClick'");
    viewCollectionNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_consult, "method 'onClick'");
    viewConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bg_quick_consultation_rl is the same view already stored in target.bgQuickConsultationRl; it
    // is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.bg_quick_consultation_rl, "method 'onClick'");
    viewQuickConsultation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_consult, "method 'onClick'");
    viewFreeConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_professional_consult is likewise already bound to target.llConsult above.
    view = Utils.findRequiredView(source, R.id.ll_professional_consult, "method 'onClick'");
    viewProfessionalConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last four targets call onViewClicked instead of onClick. ll_like, ll_collect,
    // ll_same_diary and rl_consult are the same views stored earlier in llLike, llCollect,
    // llSameDiary and rlConsult.
    view = Utils.findRequiredView(source, R.id.ll_like, "method 'onViewClicked'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onViewClicked'");
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_same_diary, "method 'onViewClicked'");
    viewSameDiary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_consult, "method 'onViewClicked'");
    viewRlConsult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaryDetailActivity target = this.target;
    // The first unbind nulls this.target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields releases the views. Any activity code that reads these
    // fields after unbind sees null.
    target.titleBarView = null;
    target.topWelfareView = null;
    target.statusBarView = null;
    target.flContent = null;
    target.llLike = null;
    target.llCollect = null;
    target.bottomLineDiary = null;
    target.llSameDiary = null;
    target.bottomLineConsult = null;
    target.tvConsultNow = null;
    target.tvCartCount = null;
    target.rlConsult = null;
    target.llBottomBar = null;
    target.bgQuickConsultationRl = null;
    target.rvQuickConsultation = null;
    target.mGreyDiaryBottomBarView = null;
    target.mGreyDiaryBottomBarDIvideLine = null;
    target.tvConsultNowFloat = null;
    target.tvConsultNowNormal = null;
    target.graySearchView = null;
    target.llConsult = null;

    // Removing each listener drops its captured reference to the activity, and the field is then
    // nulled. Every one of these twelve fields is dereferenced without a check, which works
    // because the constructor assigns all twelve before returning.
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewRightBtn.setOnClickListener(null);
    viewRightBtn = null;
    viewLikeNum.setOnClickListener(null);
    viewLikeNum = null;
    viewCollectionNum.setOnClickListener(null);
    viewCollectionNum = null;
    viewConsult.setOnClickListener(null);
    viewConsult = null;
    viewQuickConsultation.setOnClickListener(null);
    viewQuickConsultation = null;
    viewFreeConsult.setOnClickListener(null);
    viewFreeConsult = null;
    viewProfessionalConsult.setOnClickListener(null);
    viewProfessionalConsult = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewSameDiary.setOnClickListener(null);
    viewSameDiary = null;
    viewRlConsult.setOnClickListener(null);
    viewRlConsult = null;
  }
}
