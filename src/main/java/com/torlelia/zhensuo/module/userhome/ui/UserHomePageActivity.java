/*
 * Shows a user's home page. The uid from the launching intent or deep link decides whether the
 * page is the viewer's own; when no uid is given, the cached self uid is used instead. Ownership
 * sets PAGE_NAME and hides sharing on the own page. Once attached to a window, the activity asks
 * the presenter for data and shows a loading state. updateUserInfo then fills the header, the
 * title bar and a tab pager built from the returned show_tabs. The title bar button reads its own
 * label to choose follow or unfollow, and the follow success callbacks flip is_following on the
 * cached UserHomeInfo and repaint the button; clicks, tab switches and follows are reported as
 * analytics events carrying PAGE_NAME and userId.
 */
package com.torlelia.zhensuo.module.userhome.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.mvp.view.MvpActivity;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.ui.PersonalProfileActivity;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeInfo;
import com.torlelia.zhensuo.module.userhome.contract.UserHomeContract;
import com.torlelia.zhensuo.module.userhome.ui.view.UserHomeHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selledex.cache.core.ICache;

import unnamed.CacheManager;
import unnamed.TabFragmentFactory;
import unnamed.TagPagerAdapter;
import unnamed.TopicReportHelper;
import unnamed.UserHomePresenter;
import unnamed.UserHomePresenterImpl;

@Route(path = "/selledex/user_homepage")
public class UserHomePageActivity extends MvpActivity<UserHomeContract.View, UserHomePresenter>
        implements UserHomeContract.View, View.OnClickListener, UserHomeHeaderView.IFollowListener,
        LoadingStatusView.LoadingCallback, DialogForShare.OnReportListener {

    // region bindUI
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabs)
    GMTabLayout mTabLayout;
    @BindView(R.id.header)
    UserHomeHeaderView mHeaderView;
    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.iv_avatar)
    ImageView mTitleBarAvatar;
    @BindView(R.id.titlebarNormal_tv_title)
    TextView mTitlebarName;
    @BindView(R.id.tv_follow)
    TextView mTitlebarFollow;
    @BindView(R.id.titlebarNormal_iv_rightBtn)
    ImageView shareBtn;
    @BindView(R.id.loading_status_view)
    LoadingStatusView mLoadingStatusView;

    // endregion

    // region members
    private String userId;
    /**
     * True when userId equals the cached self uid. It is set only by resolveOwnership and read to
     * hide the share and title bar follow buttons and to put the header in edit mode.
     */
    private boolean isSelfPage;
    /**
     * Share payload from the last successful load. It stays null until then, and share() does
     * nothing while it is null.
     */
    private ShareBean shareData;
    /**
     * Last value passed to updateUserInfo, which is null before the first load or after a failed
     * one. The follow success callbacks change its user_info.is_following, and resolveOwnership
     * repaints the follow button from it when it is present.
     */
    private UserHomeInfo userHomeInfo;
    TagPagerAdapter pagerAdapter;
    private ArrayList<String> tabKeys;
    /**
     * Kept so setupViewPager can detach the previous tab listener before installing a new one,
     * leaving a single reporting listener on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    // endregion

    @NonNull
    @Override
    public UserHomePresenter createPresenter() {
        return new UserHomePresenterImpl();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_user_home_page;
    }

    /**
     * Fills an empty userId with the cached self uid, so a launch without a uid opens the viewer's
     * own page, then compares the two. Equal means the own page with PAGE_NAME my_homepage;
     * otherwise it is other_homepage. Called from initialize and again after login, when the
     * cached uid may have changed. If data is already loaded, it also repaints the follow button
     * to match.
     */
    private void resolveOwnership() {
        ICache cacheManager = CacheManager.getCache(Constants.torleliaCacheOld);
        // The self uid is stored under user_uid in the older cache, with an empty default when
        // nothing is stored.
        String selfUid = cacheManager.get("user_uid", "");
        if (TextUtils.isEmpty(userId)) {
            userId = selfUid;
        }
        if (TextUtils.equals(selfUid, userId)) {
            isSelfPage = true;
            PAGE_NAME = "my_homepage";
        } else {
            isSelfPage = false;
            PAGE_NAME = "other_homepage";
        }
        if (userHomeInfo != null) {
            updateFollowButton(userHomeInfo);
        }
    }

    /**
     * Appends one fragment and its tab_name for each show_tabs entry that TabFragmentFactory turns
     * into a fragment. Entries with a null fragment are dropped from both lists so the two stay
     * index-aligned. For example, three tabs with the second unsupported give two pages, named
     * after the first and the third.
     */
    private void buildTabs(List<Fragment> fragments, List<String> tabNames, UserHomeInfo userHomeInfo, ArrayList<String> tabKeys) {
        for (Tab tab : userHomeInfo.show_tabs) {
            Fragment fragment = TabFragmentFactory.createFragment(tab, userId);
            if (fragment != null) {
                fragments.add(fragment);
                tabNames.add(tab.tab_name);
            }
        }
    }

    @Override
    public void initialize() {
        // Ownership must be known first, since BUSINESS_ID and the share button visibility read
        // userId and isSelfPage.
        resolveOwnership();
        BUSINESS_ID = userId;
        // Lets the loading view call clickReLoading when the user retries.
        mLoadingStatusView.setCallback(this);
        mTabLayout.setAdjustMode(true);
        if (isSelfPage) {
            shareBtn.setVisibility(View.GONE);
        } else {
            shareBtn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void intentWithActionView(Uri uriData) {
        super.intentWithActionView(uriData);
        // Deep-link launch: the uid query parameter becomes userId, possibly null, which
        // resolveOwnership then replaces with the self uid.
        userId = uriData.getQueryParameter("uid");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Normal launch reads the uid extra; a missing extra leaves userId null for
        // resolveOwnership to fill.
        userId = intent.getStringExtra("uid");
    }

    private void trackEditClick() {
        Map<String, Object> params = new HashMap<>(3);
        params.put("page_name", PAGE_NAME);
        params.put("button_name", "edit");
        params.put("business_id", userId);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    /**
     * hasFollowed true reports action do (a follow click); false reports undo.
     */
    private void trackFollowClick(boolean hasFollowed) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("business_id", userId);
        params.put("page_name", PAGE_NAME);
        params.put("attention_type", "0");
        params.put("action", hasFollowed ? "do" : "undo");
        StatisticsSDK.onEvent("attention_click", params);
    }

    /**
     * position indexes the tab names captured when the pager was built, so it matches that
     * adapter's page order.
     */
    private void trackTabClick(int position, List<String> tabNames) {
        Map<String, Object> params = new HashMap<>(3);
        String tabName = tabNames.get(position);
        params.put("page_name", PAGE_NAME);
        params.put("tab_name", tabName);
        params.put("business_id", userId);
        params.put("tab_type", "in_tab");
        StatisticsSDK.onEvent("on_click_tab", params);
    }

    /**
     * Rebuilds the tab pager on each load. It creates new fragment and name lists, a new adapter,
     * a new title list on the tab layout, and a fresh page listener that reports each selected
     * page as a tab click.
     */
    private void setupViewPager(UserHomeInfo userHomeInfo) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> tabNames = new ArrayList<String>();
        tabKeys = new ArrayList<>();
        buildTabs(fragments, tabNames, userHomeInfo, tabKeys);

        // Removing the listener from the previous load keeps a reload from adding a second
        // reporter for the same page change.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pagerAdapter = new TagPagerAdapter(getSupportFragmentManager(), fragments, tabNames);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setTitleList(tabNames);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                trackTabClick(index, tabNames);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Fades the title bar avatar, name and follow button in as the app bar collapses. rate is
        // the scrolled share of the total range: an offset of -150 in a 300 range gives alpha 0.5,
        // fully expanded gives 0 and fully collapsed gives 1.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float rate = Math.abs(verticalOffset) / (float) appBarLayout.getTotalScrollRange();
                mTitleBarAvatar.setAlpha(rate);
                mTitlebarName.setAlpha(rate);
                mTitlebarFollow.setAlpha(rate);
            }
        });
    }

    /**
     * The button is hidden on the own page. Otherwise it is shown only when
     * AppConfig.isPostAndComment() allows, with the followed label and style when is_following is
     * set, or the follow label and style when it is not. The label written here is what onClick
     * compares to pick the action.
     */
    private void updateFollowButton(UserHomeInfo userHomeInfo) {
        if (isSelfPage) {
            mTitlebarFollow.setVisibility(View.GONE);
        } else {
            mTitlebarFollow.setVisibility(AppConfig.isPostAndComment() ? View.VISIBLE : View.GONE);
            if (userHomeInfo.user_info.is_following) {
                mTitlebarFollow.setTextColor(getResources().getColor(R.color.c_282828));
                mTitlebarFollow.setText(getString(R.string.user_home_followed));
                mTitlebarFollow.setBackgroundResource(R.drawable.bg_user_home_title_followed);
            } else {
                mTitlebarFollow.setTextColor(getResources().getColor(R.color.c_FFFFFF));
                mTitlebarFollow.setText(getString(R.string.user_home_following));
                mTitlebarFollow.setBackgroundResource(R.drawable.bg_user_home_title_following);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests data for userId and shows the loading state; clickReLoading repeats the same
        // two steps for a retry.
        getPresenter().requestFollow(userId);
        mLoadingStatusView.loading();
    }

    @Override
    @OnClick({R.id.titlebarNormal_iv_leftBtn,
            R.id.titlebarNormal_iv_rightBtn,
            R.id.tv_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Avoids calling finish again while the activity is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.titlebarNormal_iv_rightBtn:
                share();
                break;
            case R.id.tv_follow:
                // On the own page the button opens profile editing; otherwise it follows or
                // unfollows.
                if (isSelfPage) {
                    trackEditClick();
                    startActivity(new Intent(this, PersonalProfileActivity.class));
                } else {

                    // The label carries the follow state. If it still reads the follow label,
                    // which updateFollowButton sets when is_following is false, the click follows;
                    // any other label unfollows.
                    if (getString(R.string.user_home_following).equals(mTitlebarFollow.getText().toString())) {
                        trackFollowClick(true);
                        follow(userId);
                    } else {
                        trackFollowClick(false);
                        unFollow(userId);
                    }
                }
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Login can change the cached self uid, so ownership is resolved again and the header's
        // edit mode and page name are reapplied.
        resolveOwnership();
        mHeaderView.setEditMode(isSelfPage);
        mHeaderView.setPageName(PAGE_NAME);
    }

    private void share() {
        if (shareData == null) return;
        // The dialog always offers reporting through onReport; share targets are added only when
        // AppConfig.isShare() allows.
        DialogForShare.Builder builder = new DialogForShare.Builder(mContext)
                .setOnReportListener(this);
        if (AppConfig.isShare())
            builder.setShareParams(shareData);
        builder.build().show();
    }

    @Override
    public void follow(String uid) {
        getPresenter().requestUserInfo(uid);
    }

    @Override
    public void unFollow(String uid) {
        getPresenter().requestHomeTab(uid);
    }

    @Override
    public void clickReLoading() {
        mLoadingStatusView.loading();
        getPresenter().requestFollow(userId);
    }

    @Override
    public void onReport() {
        // Loads report reasons with this page's userId as the report source.
        new TopicReportHelper(mContext)
                .setReportSource(userId)
                .loadReportReasons();
    }

    /**
     * A null result marks the load as failed and leaves the views as they were. Otherwise the
     * loading view is cleared, and the header, tab pager, title bar avatar (the portrait, or the
     * default image when it is empty), name and follow button are filled.
     */
    @Override
    public void updateUserInfo(UserHomeInfo userHomeInfo) {
        this.userHomeInfo = userHomeInfo;
        if (userHomeInfo != null) {
            mLoadingStatusView.loadSuccess();
            shareData = userHomeInfo.share_data;
            mHeaderView.setData(userHomeInfo);
            mHeaderView.setPageName(PAGE_NAME);
            mHeaderView.setEditMode(isSelfPage);
            mHeaderView.setFollowListener(this);
            setupViewPager(userHomeInfo);
            if (!TextUtils.isEmpty(userHomeInfo.user_info.portrait)) {
                ImageLoader.getInstance().displayImage(userHomeInfo.user_info.portrait, mTitleBarAvatar,
                        Constants.roundedDisplayOptions);
            } else {
                mTitleBarAvatar.setImageResource(R.drawable.ic_user_avatar_default_big);
            }
            mTitlebarName.setText(userHomeInfo.user_info.nick_name);
            updateFollowButton(userHomeInfo);
            // Replaces the debouncing listener installed by the view binding, so later title bar
            // follow taps reach onClick directly.
            mTitlebarFollow.setOnClickListener(this);
        } else {
            mLoadingStatusView.loadFailed();
        }
    }

    @Override
    public void updateFollowSuccess(String uid) {
        // The header is told about every follow success, whatever the uid. The title bar button
        // changes only when uid is this page's user and data has been loaded.
        mHeaderView.onUserFollowed(uid);
        if (TextUtils.equals(userId, uid)) {
            if (userHomeInfo != null && userHomeInfo.user_info != null) {
                userHomeInfo.user_info.is_following = true;
                updateFollowButton(userHomeInfo);
            }
        }
    }

    @Override
    public void updateUnFollowSuccess(String uid) {
        // Mirrors updateFollowSuccess, clearing is_following instead of setting it.
        mHeaderView.onUserUnfollowed(uid);
        if (TextUtils.equals(userId, uid)) {
            if (userHomeInfo != null && userHomeInfo.user_info != null) {
                userHomeInfo.user_info.is_following = false;
                updateFollowButton(userHomeInfo);
            }
        }
    }
}
