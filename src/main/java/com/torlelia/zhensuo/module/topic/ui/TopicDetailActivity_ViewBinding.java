/*
 * Binds a topic detail screen's views onto fields of the activity and sends clicks from ten views
 * to the activity's single onClick handler. The constructor looks up every view by resource id
 * inside the given root view. It writes fourteen views into the activity's fields and keeps the
 * ten clickable views in its own fields so that unbind can later detach their listeners. unbind is
 * meant to run once after construction: it clears the activity's view fields and the listeners,
 * and a second call throws.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.NewUnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailBottomBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTitleBarView;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.module.topic.view.DiaryNewGreyBottomView;
import com.torlelia.zhensuo.module.topic.view.TopicRelatedTopWelfare;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  public TopicDetailActivity target;

  /**
   * These ten fields exist only so unbind can reach each clickable view again to remove its
   * listener; the activity does not see them.
   */
  public View bgQuickConsultationView;

  public View leftBtnView;

  public View rightBtnView;

  public View collectionNumView;

  public View likeNumView;

  public View consultView;

  public View tvConsultView;

  public View consParentView;

  public View professionalConsultView;

  public View commentNumView;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view while its listener is attached and it is
    // copied into its own field.
    View view;
    // ButterKnife's findRequiredView throws when the id is not found under source, and the quoted
    // text names the field in that error, so the layout must contain every id bound here.
    target.statusBarView = Utils.findRequiredView(source, R.id.topic_detail_status_bar, "field 'statusBarView'");
    // findRequiredViewAsType also casts the found view to the given class and fails with an error
    // if the view has a different type.
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.topic_detail_hybrid_content, "field 'mFlContent'", FrameLayout.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.view_detail_titlebar_unified, "field 'titleBarView'", UnifiedDetailTitleBarView.class);
    target.topWelfareView = Utils.findRequiredViewAsType(source, R.id.view_detail_topwelfare_unified, "field 'topWelfareView'", UnifiedDetailTopWelfareView.class);
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.view_detail_bottombar_unified, "field 'bottomBarView'", UnifiedDetailBottomBarView.class);
    // The same id is looked up again below as a click target, so this field and
    // bgQuickConsultationView refer to one view.
    target.bgQuickConsultationRl = Utils.findRequiredViewAsType(source, R.id.bg_quick_consultation_rl, "field 'bgQuickConsultationRl'", RelativeLayout.class);
    target.rvQuickConsultation = Utils.findRequiredViewAsType(source, R.id.rv_quick_consultation, "field 'rvQuickConsultation'", RecyclerView.class);
    target.mGreyDiaryBottomBarView = Utils.findRequiredViewAsType(source, R.id.diary_bottom_grey, "field 'mGreyDiaryBottomBarView'", DiaryNewGreyBottomView.class);
    target.tvConsultNowFloat = Utils.findRequiredViewAsType(source, R.id.iv_consult, "field 'tvConsultNowFloat'", ImageView.class);
    target.tvConsultNowNormal = Utils.findRequiredViewAsType(source, R.id.iv_consult_normal, "field 'tvConsultNowNormal'", ImageView.class);
    target.graySearchBar = Utils.findRequiredViewAsType(source, R.id.gray_search_bar, "field 'graySearchBar'", CommonSearchView.class);
    target.grayBottomBar = Utils.findRequiredViewAsType(source, R.id.gray_bottom_bar, "field 'grayBottomBar'", NewUnifiedDetailBottomBarView.class);
    target.viewRelatedWelfare = Utils.findRequiredViewAsType(source, R.id.view_related_welfare, "field 'viewRelatedWelfare'", TopicRelatedTopWelfare.class);
    // ll_professional_consult is also bound below as a click target, so llConsult and
    // professionalConsultView end up as the same view.
    target.llConsult = Utils.findRequiredViewAsType(source, R.id.ll_professional_consult, "field 'llConsult'", LinearLayout.class);
    // Every clickable view gets a DebouncingOnClickListener that passes the clicked view to
    // target.onClick. The activity tells the ten sources apart by view id, and rapid repeated
    // clicks are filtered out before they reach it.
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This uses the constructor parameter captured by the listener, not this.target. Clicks
        // therefore still reach the activity after unbind clears the field, until the listener
        // itself is removed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarNormal_iv_rightBtn, "method 'onClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_like_num, "method 'onClick'");
    likeNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection_num, "method 'onClick'");
    collectionNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_consult, "method 'onClick'");
    consultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_quick_consultation_rl, "method 'onClick'");
    bgQuickConsultationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_consult, "method 'onClick'");
    tvConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cons_parent, "method 'onClick'");
    consParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_professional_consult, "method 'onClick'");
    professionalConsultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment_num, "method 'onClick'");
    commentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy before nulling the field, so the rest of the method can still reach the
    // activity while any later call sees null and throws.
    TopicDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer refers to this layout after unbinding.
    target.statusBarView = null;
    target.mFlContent = null;
    target.titleBarView = null;
    target.topWelfareView = null;
    target.bottomBarView = null;
    target.bgQuickConsultationRl = null;
    target.rvQuickConsultation = null;
    target.mGreyDiaryBottomBarView = null;
    target.tvConsultNowFloat = null;
    target.tvConsultNowNormal = null;
    target.graySearchBar = null;
    target.grayBottomBar = null;
    target.viewRelatedWelfare = null;
    target.llConsult = null;

    // These fields are non-null here because the constructor either set each one or threw. Each
    // listener is removed before its reference is dropped.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    likeNumView.setOnClickListener(null);
    likeNumView = null;
    collectionNumView.setOnClickListener(null);
    collectionNumView = null;
    consultView.setOnClickListener(null);
    consultView = null;
    bgQuickConsultationView.setOnClickListener(null);
    bgQuickConsultationView = null;
    tvConsultView.setOnClickListener(null);
    tvConsultView = null;
    consParentView.setOnClickListener(null);
    consParentView = null;
    professionalConsultView.setOnClickListener(null);
    professionalConsultView = null;
    commentNumView.setOnClickListener(null);
    commentNumView = null;
  }
}
