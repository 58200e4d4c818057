/*
 * Wires the city-picker activity's views into its fields and sends clicks on four of them to the
 * activity's onViewClick, following ButterKnife's Unbinder contract. The constructor finds each
 * view by id in the source view, casts it to the field's type and assigns it; the lookup helpers
 * throw when an id is absent or the view has another type. The four clickable views are also kept
 * here so unbind can detach their listeners, and unbind may run only once per binding.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;

public class PersonalUserCityActivity_ViewBinding implements Unbinder {
  public PersonalUserCityActivity target;

  /**
   * Kept only so unbind can clear this view's click listener; the same holds for the three view
   * fields below.
   */
  public View viewIvLeftBtn;

  public View viewTvSkip;

  public View viewRlSearch;

  public View viewSearchViewBack;

  @UiThread
  public PersonalUserCityActivity_ViewBinding(final PersonalUserCityActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description appears only in the error message when the id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.titlebarUserCity_iv_leftBtn, "field 'mIvLeftBtn' and method 'onViewClick'");
    target.mIvLeftBtn = Utils.castView(view, R.id.titlebarUserCity_iv_leftBtn, "field 'mIvLeftBtn'", ImageView.class);
    viewIvLeftBtn = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a double tap reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarUserCity_tv_skip, "field 'mTvSkip' and method 'onViewClick'");
    target.mTvSkip = Utils.castView(view, R.id.titlebarUserCity_tv_skip, "field 'mTvSkip'", TextView.class);
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titlebarUserCity_rl_search, "field 'mRlSearch' and method 'onViewClick'");
    target.mRlSearch = Utils.castView(view, R.id.titlebarUserCity_rl_search, "field 'mRlSearch'", RelativeLayout.class);
    viewRlSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.UserCity_country_tabs, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.UserCity_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.searchView_cEt_content, "field 'mEtContent'", EditText.class);
    target.mTvSearchHint = Utils.findRequiredViewAsType(source, R.id.searchView_tv_searchHint, "field 'mTvSearchHint'", TextView.class);
    target.mElContent = Utils.findRequiredViewAsType(source, R.id.userCity_elv_content, "field 'mElContent'", ExpandableListView.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this id.
    view = Utils.findRequiredView(source, R.id.userCity_search_view_black, "field 'mSearchViewBack' and method 'onViewClick'");
    target.mSearchViewBack = view;
    viewSearchViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.userCity_loadingView, "field 'mLoadingView'", LoadingStatusView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalUserCityActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing; clearing target right after
    // marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvLeftBtn = null;
    target.mTvSkip = null;
    target.mRlSearch = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
    target.mEtContent = null;
    target.mTvSearchHint = null;
    target.mElContent = null;
    target.mSearchViewBack = null;
    target.mLoadingView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    viewIvLeftBtn.setOnClickListener(null);
    viewIvLeftBtn = null;
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewRlSearch.setOnClickListener(null);
    viewRlSearch = null;
    viewSearchViewBack.setOnClickListener(null);
    viewSearchViewBack = null;
  }
}
