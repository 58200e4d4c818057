/*
 * Shows a group detail screen by hosting a GroupDetailFragment and keeping a fading title bar over
 * it. Group and tag ids come from either a view-action URI or intent extras, and the screen closes
 * when both ids are empty. The ids are packed into the fragment's arguments, and the activity
 * registers itself to hear the fragment's load results, scroll totals and join state. Scrolling
 * raises the title bar and status bar placeholder from fully transparent towards opaque, while the
 * join button in the title bar hands its click to the fragment.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper.OnRecyclerViewScrollTotalListener;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;
import com.torlelia.zhensuo.module.zone.ui.fragment.GroupDetailFragment;

import unnamed.StatusBarUtil;
import unnamed.ColorUtils;
import unnamed.ColorUtil;

public class GroupDetailActivity extends BaseActivity implements GroupDetailFragment.LoadStatusListener,
        OnRecyclerViewScrollTotalListener {


    /**
     * Set by whichever intent parser runs; tabType and sourceFrom are only read from the URI path,
     * so they stay null for a normal intent.
     */
    public String tagId;
    public String groupId;
    public String newTag;
    public String tabType;
    public String sourceFrom;

    public GroupDetailFragment fragment;
    public String aiTagId;
    public String headerImg;
    /**
     * The empty default is replaced by getQueryParameter on the URI path, which yields null when
     * the parameter is absent.
     */
    public String aiUniqueId = "";


    /**
     * Last non-null bean reported by the fragment; a null load result leaves it unchanged.
     */
    public GroupDetailBean groupDetail;

    @BindView(R.id.zone_detail_status_bar)
    public View mStatusBarView;
    @BindView(R.id.titlebarNormal_rl_content)
    public RelativeLayout mTitleRl;
    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTitleTv;
    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView mRightTv;
    @BindView(R.id.zone_detail_content_fl)
    public FrameLayout mFrameLayout;
    @BindView(R.id.iv_plus_icon)
    public ImageView ivPlusIcon;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_group_detail;
    }

    @Override
    public void initialize() {
        super.initialize();
        setStatusBar();
        PAGE_NAME = "group_aggregation";
        // The business id for page tracking is the group id parsed from the launching intent.
        BUSINESS_ID = groupId;
        TAB_NAME = REFERRER_TAB_NAME;

        // The title bar starts invisible and only appears as onRecyclerViewScrollTotal raises its
        // alpha.
        mTitleRl.setAlpha(0);
        ViewGroup.LayoutParams lp = mStatusBarView.getLayoutParams();
        // The placeholder view takes the system status bar height so the title bar sits below it.
        lp.height = StatusBarUtil.getStatusBarHeight(mContext);
        initFragment();
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        tagId = uri.getQueryParameter("tag_id");
        groupId = uri.getQueryParameter("group_id");
        newTag = uri.getQueryParameter("new_tag");
        tabType = uri.getQueryParameter("tab_type");
        sourceFrom = uri.getQueryParameter("source_from");
        headerImg = uri.getQueryParameter("header_img");

        // finish() does not return here, so the AI ids below are still read before the screen
        // closes.
        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(groupId)) {
            finish();
        }
        aiTagId = uri.getQueryParameter("ai_tag_id");
        aiUniqueId = uri.getQueryParameter("ai_unique_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // Without extras there are no ids to show, so the screen closes at once.
        if (bundle == null) {
            finish();
            return;
        }
        tagId = bundle.getString("tag_id");
        groupId = bundle.getString("group_id");
        newTag = bundle.getString("new_tag");
        aiTagId = bundle.getString("ai_tag_id");
        headerImg = bundle.getString("header_img");

        if (TextUtils.isEmpty(tagId) && TextUtils.isEmpty(groupId)) {
            finish();
        }
    }

    /**
     * Called from initialize, so fragment is set before any click or login callback reaches it.
     */
    public final void initFragment() {
        fragment = new GroupDetailFragment();
        fragment.setArguments(buildArguments());
        fragment.setLoadStatusListener(this);
        fragment.setScrollTotalListener(this);
        replaceFragmentByTag(R.id.zone_detail_content_fl, fragment, TAG);
    }

    @NonNull
    public final Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "zoneDetail");
        bundle.putString("tag_id", tagId);
        // The group id travels under the key "zone_id", not "group_id", so the fragment must read
        // that key.
        bundle.putString("zone_id", groupId);
        bundle.putString("new_tag", newTag);
        bundle.putString("tab_type", tabType);
        bundle.putString("source_from", sourceFrom);
        bundle.putString("ai_unique_id", aiUniqueId);
        bundle.putString("ai_tag_id", aiTagId);
        bundle.putString("header_img", headerImg);
        return bundle;
    }

    @OnClick({R.id.titlebarNormal_iv_leftBtn, R.id.titlebarNormal_tv_rightRl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.titlebarNormal_tv_rightRl:
                // Joining or leaving is handled by the fragment, which reports the result back
                // through setFocusStatus.
                fragment.onFocusBtnClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads the fragment's content after login.
        fragment.reload(false, false);
    }

    @Override
    public void loadSuccess(GroupDetailBean bean) {
        if (bean == null) {
            return;
        }
        groupDetail = bean;
        mTitleTv.setText(bean.name);
        // A fresh load puts the title bar back to transparent even if the list had been scrolled,
        // until the next scroll total arrives.
        hideTitleViews();
    }

    public final void hideTitleViews() {
        mStatusBarView.setAlpha(0);
        mTitleRl.setAlpha(0);
    }

    @Override
    public void onRecyclerViewScrollTotal(int total) {
        if (fragment == null) {
            return;
        }
        // The fragment turns the scrolled pixel total into an alpha; that alpha drives both views
        // and the white background, so an alpha of 0.5 gives a half-visible bar on
        // half-transparent white.
        float alpha = fragment.calcScrollRatio(total);
        mStatusBarView.setAlpha(alpha);
        mTitleRl.setAlpha(alpha);
        mTitleRl.setBackgroundColor(ColorUtils.applyAlpha(alpha, ColorUtil.getColor(mContext, R.color.white)));
    }

    @Override
    public void setFocusStatus(boolean focus) {
        // When focus is true the button shows the joined text and hides the plus icon; when false
        // it shows the join text with the plus icon.
        mRightTv.setText(focus ? R.string.group_has_join_btn : R.string.group_join_btn_plus);
        ivPlusIcon.setVisibility(focus ? View.GONE : View.VISIBLE);
        // Selected follows the focus state, along with the text and the plus icon.
        mRightTv.setSelected(focus);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener only observes each touch; the return value still comes from the normal
        // dispatch, so it cannot consume events.
        if (touchEventListener != null) {
            touchEventListener.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Assigned from outside this class; while it is null touches are dispatched without an
     * observer.
     */
    public TouchEventListener touchEventListener;

}
