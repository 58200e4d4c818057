/*
 * Binds MainActivity's bottom navigation tabs, badges, floating buttons and guide overlays from a
 * root view into the activity's fields, and unbind clears them. It registers no listeners and
 * keeps no views of its own, so unbind only has to null the activity's fields. Construct it once
 * on the UI thread after the layout is set, and call unbind only once.
 */
package com.torlelia.zhensuo.module;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionMenu;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.module.home.ui.view.HomeFloatLiveView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here to detect a repeated
   * call.
   */
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Each lookup throws IllegalStateException, quoting the field text, if source lacks the id or
    // the view is not the requested class. Binding then stops at that view, and any fields after
    // it stay unset.
    this.target = target;

    // Seven tab containers, bound as LinearLayout even though the field names start with rl_. The
    // class passed here decides the cast, not the name.
    target.rl_menuHome = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_home, "field 'rl_menuHome'", LinearLayout.class);
    target.rl_menuCommunity = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_community, "field 'rl_menuCommunity'", LinearLayout.class);
    target.rl_menuWelfare = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_welfare, "field 'rl_menuWelfare'", LinearLayout.class);
    target.rl_menuPersonal = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_personal, "field 'rl_menuPersonal'", LinearLayout.class);
    target.rl_menuMsg = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_message, "field 'rl_menuMsg'", LinearLayout.class);
    target.rl_menuCreate = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_create, "field 'rl_menuCreate'", LinearLayout.class);
    target.rl_menuPlan = Utils.findRequiredViewAsType(source, R.id.main_rl_menu_plan, "field 'rl_menuPlan'", LinearLayout.class);
    // Icons for the same seven tabs, in the same order as the containers above and the labels
    // below.
    target.iv_menuHome = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_home, "field 'iv_menuHome'", ImageView.class);
    target.iv_menuCommunity = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_community, "field 'iv_menuCommunity'", ImageView.class);
    target.iv_menuWelfare = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_welfare, "field 'iv_menuWelfare'", ImageView.class);
    target.iv_menuPersonal = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_personal, "field 'iv_menuPersonal'", ImageView.class);
    target.iv_menuMsg = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_message, "field 'iv_menuMsg'", ImageView.class);
    target.iv_menuCreate = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_create, "field 'iv_menuCreate'", ImageView.class);
    target.iv_menuPlan = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_plan, "field 'iv_menuPlan'", ImageView.class);
    // Bound as a plain View, so the layout may use any view class at this id.
    target.llContent = Utils.findRequiredView(source, R.id.main_ll_content, "field 'llContent'");
    // Badges exist only for the welfare, message, personal and create tabs. The message badge is a
    // TextView and the others are ImageViews.
    target.iv_welfareBadge = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_welfare_badge, "field 'iv_welfareBadge'", ImageView.class);
    target.tv_messageBadge = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_message_badge, "field 'tv_messageBadge'", TextView.class);
    target.iv_personalBadge = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_personal_badge, "field 'iv_personalBadge'", ImageView.class);
    target.mTvHome = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_home, "field 'mTvHome'", TextView.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_community, "field 'mTvCommunity'", TextView.class);
    target.mTvWelfare = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_welfare, "field 'mTvWelfare'", TextView.class);
    target.mTvPersonal = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_personal, "field 'mTvPersonal'", TextView.class);
    target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_message, "field 'mTvMsg'", TextView.class);
    target.mTvCreate = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_create, "field 'mTvCreate'", TextView.class);
    target.mTvPlan = Utils.findRequiredViewAsType(source, R.id.main_tv_menu_plan, "field 'mTvPlan'", TextView.class);
    // FloatingActionMenu and GifImageView are checked like the platform classes, so a layout with
    // another class at these ids fails here.
    target.mFMCreate = Utils.findRequiredViewAsType(source, R.id.main_fm_create, "field 'mFMCreate'", FloatingActionMenu.class);
    target.mIvFloat = Utils.findRequiredViewAsType(source, R.id.main_iv_float, "field 'mIvFloat'", ImageView.class);
    target.mGifIvFloatActivity = Utils.findRequiredViewAsType(source, R.id.main_gif_iv_active_float, "field 'mGifIvFloatActivity'", GifImageView.class);
    target.mTvserialGuide = Utils.findRequiredViewAsType(source, R.id.tv_serial_sign_guide, "field 'mTvserialGuide'", TextView.class);
    target.mRlBottomBar = Utils.findRequiredViewAsType(source, R.id.include_main_menu, "field 'mRlBottomBar'", RelativeLayout.class);
    target.mLlNavIcons = Utils.findRequiredViewAsType(source, R.id.main_ll_nav_icons, "field 'mLlNavIcons'", LinearLayout.class);
    // This is a required lookup, so binding succeeds only if the layout still contains
    // text_to_test.
    target.mTestView = Utils.findRequiredViewAsType(source, R.id.text_to_test, "field 'mTestView'", TextView.class);
    target.rlSignGuide = Utils.findRequiredViewAsType(source, R.id.rl_sign_guide, "field 'rlSignGuide'", RelativeLayout.class);
    target.viewHomeGuideSignCover = Utils.findRequiredViewAsType(source, R.id.view_sign_guide_cover, "field 'viewHomeGuideSignCover'", ImageView.class);
    target.ivMenuCreateBadge = Utils.findRequiredViewAsType(source, R.id.main_iv_menu_create_badge, "field 'ivMenuCreateBadge'", ImageView.class);
    // Holds the ViewStub itself. Once the stub is inflated, Android removes it from the hierarchy,
    // so this field keeps the detached stub and not the inflated layout.
    target.mViewStubUserGuide = Utils.findRequiredViewAsType(source, R.id.vs_message_user_guide, "field 'mViewStubUserGuide'", ViewStub.class);
    target.ivAreaSingleGuide = Utils.findRequiredViewAsType(source, R.id.iv_area_guide, "field 'ivAreaSingleGuide'", ImageView.class);
    target.rlAreaSingleGuide = Utils.findRequiredViewAsType(source, R.id.rl_area_single_guide, "field 'rlAreaSingleGuide'", RelativeLayout.class);
    target.tvGuideCancel = Utils.findRequiredViewAsType(source, R.id.tv_area_single_guide_cancel, "field 'tvGuideCancel'", TextView.class);
    target.tvGuideConfirm = Utils.findRequiredViewAsType(source, R.id.tv_area_single_guide_confirm, "field 'tvGuideConfirm'", TextView.class);
    target.liveFloatView = Utils.findRequiredViewAsType(source, R.id.home_live_float_view, "field 'liveFloatView'", HomeFloatLiveView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws here rather than nulling an activity that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, code that reads these fields gets null, and calling a method through one
    // throws NullPointerException.
    target.rl_menuHome = null;
    target.rl_menuCommunity = null;
    target.rl_menuWelfare = null;
    target.rl_menuPersonal = null;
    target.rl_menuMsg = null;
    target.rl_menuCreate = null;
    target.rl_menuPlan = null;
    target.iv_menuHome = null;
    target.iv_menuCommunity = null;
    target.iv_menuWelfare = null;
    target.iv_menuPersonal = null;
    target.iv_menuMsg = null;
    target.iv_menuCreate = null;
    target.iv_menuPlan = null;
    target.llContent = null;
    target.iv_welfareBadge = null;
    target.tv_messageBadge = null;
    target.iv_personalBadge = null;
    target.mTvHome = null;
    target.mTvCommunity = null;
    target.mTvWelfare = null;
    target.mTvPersonal = null;
    target.mTvMsg = null;
    target.mTvCreate = null;
    target.mTvPlan = null;
    target.mFMCreate = null;
    target.mIvFloat = null;
    target.mGifIvFloatActivity = null;
    target.mTvserialGuide = null;
    target.mRlBottomBar = null;
    target.mLlNavIcons = null;
    target.mTestView = null;
    target.rlSignGuide = null;
    target.viewHomeGuideSignCover = null;
    target.ivMenuCreateBadge = null;
    target.mViewStubUserGuide = null;
    target.ivAreaSingleGuide = null;
    target.rlAreaSingleGuide = null;
    target.tvGuideCancel = null;
    target.tvGuideConfirm = null;
    target.liveFloatView = null;
  }
}
