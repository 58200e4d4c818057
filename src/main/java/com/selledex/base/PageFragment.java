/*
 * Base fragment that builds its root view once and reuses it, binds views with ButterKnife,
 * reports page start and end to StatisticsSDK, and attaches referrer data (page name, business id,
 * tab name and a JSON chain of page names) to each navigation it starts. The order of calls
 * matters: onCreate sets TAG and mContext, calls parseArguments and creates the loading dialog.
 * Then each onCreateView calls updateArguments before the view is built or reused. Each
 * getCurrent* method takes this fragment's own value if it is non-empty, otherwise the nearest
 * enclosing PageFragment's, otherwise the GMActivity host's. handleArguments and
 * replaceFragmentByTag write the same referrer keys into the arguments of child fragments.
 */
package com.selledex.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;
import unnamed.RouteNavigator2;
import unnamed.Logger2;

/**
 * 基类fragment
 */
public abstract class PageFragment extends Fragment {
    /**
     * Argument keys read by updateArguments; the two private keys are only read, while the public
     * ones are also written into outgoing intents and into child-fragment bundles.
     */
    private static final String FROM_PUSH_EXTRA = "from_push";
    private static final String PUSH_MESSAGE_ID = "push_message_id";
    public static final String REFERRER_PAGE_NAME = "referrer_page_name";
    public static final String REFERRER_BUSINESS_ID = "referrer_business_id";
    public static final String NOTE_TAB_NAME = "note_tab_name";
    public static final String REFERER_LINK_PAGE_NAME = "referer_link_page_name";
    /**
     * Replaced in onCreate by the concrete subclass's simple name, so log lines name the actual
     * page.
     */
    public String TAG = PageFragment.class.getSimpleName();
    /**
     * An empty value means "inherit": getCurrentPageName then falls back to parents and the
     * activity, and setPageName ignores empty input, so the setter cannot clear a name once it is
     * set.
     */
    public String PAGE_NAME = "";
    /**
     * REFERRER, REFERRER_ID and REFERRER_TAB_NAME are replaced by updateArguments only when the
     * argument is non-empty, so a missing key keeps the previous value.
     */
    public String REFERRER = "";
    public String REFERRER_ID = "";
    public String BUSINESS_ID = "";
    public String TAB_NAME = "";
    /**
     * MESSAGE_ID stays null until arguments are read; updateArguments overwrites it and FORM_PUSH
     * on every call, with null and 0 when the keys are absent.
     */
    public String MESSAGE_ID;
    /**
     * "1" on the first onResume of this instance and "0" on later ones; it is sent with each
     * page-start event.
     */
    public String IS_FIRST;
    public String REFERRER_TAB_NAME = "";
    /**
     * JSON array of the page names that led here; it stays null until updateArguments runs, and
     * getCurrentPageLink appends the current name to it.
     */
    public String REFERER_LINK;
    public String EXTRA_PARAM = "";
    public int FORM_PUSH = 0;
    /**
     * Non-null means the view was already inflated; onCreateView then reuses it instead of
     * inflating again.
     */
    public View mRootView = null;
    public Context mContext = null;
    public DialogLoad mDialogLoad = null;
    /**
     * -1 before the first resume; onResume adds 1 before testing, so the first resume sees 0.
     */
    public int startCount = -1;//用来标识页面是否是第一次启动
    private Unbinder unbinder;

    /**
     * Layout inflated once by initContentView, on the first onCreateView only.
     */
    @LayoutRes
    protected abstract int loadLayoutId();

    /**
     * Hook that runs once, right after the root view is inflated and bound.
     */
    protected void initialize() {
    }

    /**
     * Inflates with a null parent so the view is not attached to container; the Unbinder is kept
     * so onDestroy can release the bindings.
     */
    public void initContentView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(loadLayoutId(), null);
        unbinder = ButterKnife.bind(this, mRootView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        // The host activity serves as the context for navigation and for the loading dialog.
        mContext = getActivity();
        // Subclass hook; it runs before the dialog exists and before updateArguments reads the
        // referrer keys in onCreateView.
        parseArguments();
        mDialogLoad = new DialogLoad(mContext);
    }

    protected void parseArguments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every view creation, including when the cached view is reused, so changed
        // arguments reach REFERRER and the related fields.
        updateArguments();
        if (mRootView == null) {
            initContentView(inflater, container);
            initialize();
            Logger2.log(TAG, "PAGE_NAME = " + PAGE_NAME);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume; when needStatisticsPVEvent returns false, neither
        // event is sent.
        if (needStatisticsPVEvent()) {
            StatisticsSDK.onPageEnd(PAGE_NAME, BUSINESS_ID, EXTRA_PARAM);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: the first resume takes -1 to 0, giving IS_FIRST "1"; the second takes 0 to 1,
        // giving "0".
        startCount++;
        if (startCount == 0) {
            IS_FIRST = "1";
        } else {
            IS_FIRST = "0";
        }
        if (needStatisticsPVEvent()) {
            StatisticsSDK.onPageStart(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID, EXTRA_PARAM,
                    REFERRER_TAB_NAME, FORM_PUSH, MESSAGE_ID, IS_FIRST);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Back to -1, so the next resume of this instance counts as a first start again.
        startCount = -1;
        // Null when no view was ever created, since only initContentView assigns it.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 启动页面时的进场动画
     */
    public void pendingTransitionEnter() {
        // Default enter animation after startActivity and startActivityForResult; subclasses may
        // override it to pick another.
        transitionWithRightEnter();
    }

    /**
     * 是否上传pv事件，默认上传
     */
    protected boolean needStatisticsPVEvent() {
        // Returning false skips both the start and the end statistics calls.
        return true;
    }

    //以下方法为封装所有startActivity方法，
    //参数含义如下：
    //path/uri:跳转路径
    //requestCode:startActivityForResult时的回调参数
    //extras:intent的附加数据
    //flags:intent的flags

    public void startActivityWithPath(String path) {
        // Each overload below passes the current page name, business id, tab name and page link to
        // RouteNavigator2; omitted extras become null and omitted flags become 0. The request-code
        // variants call the WithReferrer methods.
        RouteNavigator2.navigatePath(mContext, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, 0);
    }

    public void startActivityForResultWithPath(String path, int requestCode) {
        RouteNavigator2.navigatePathWithReferrer(mContext, requestCode, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, 0);
    }

    public void startActivityWithUri(Uri uri) {
        RouteNavigator2.navigateUriWithTransition(mContext, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, 0, 0, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode) {
        RouteNavigator2.navigateUriWithReferrer(mContext, requestCode, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, 0);
    }

    public void startActivityWithPath(String path, Bundle extra) {
        RouteNavigator2.navigatePath(mContext, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, 0);
    }

    public void startActivityForResultWithPath(String path, int requestCode, Bundle extra) {
        RouteNavigator2.navigatePathWithReferrer(mContext, requestCode, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, 0);
    }

    public void startActivityWithUri(Uri uri, Bundle extra) {
        RouteNavigator2.navigateUriWithTransition(mContext, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, 0, 0, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode, Bundle extra) {
        RouteNavigator2.navigateUriWithReferrer(mContext, requestCode, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, 0);
    }

    public void startActivityWithPath(String path, int flags) {
        RouteNavigator2.navigatePath(mContext, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, flags);
    }

    public void startActivityForResultWithPath(String path, int requestCode, int flags) {
        RouteNavigator2.navigatePathWithReferrer(mContext, requestCode, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, flags);
    }

    public void startActivityWithUri(Uri uri, int flags) {
        RouteNavigator2.navigateUriWithTransition(mContext, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, flags, 0, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode, int flags) {
        RouteNavigator2.navigateUriWithReferrer(mContext, requestCode, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), null, flags);
    }

    public void startActivityWithPath(String path, Bundle extra, int flags) {
        RouteNavigator2.navigatePath(mContext, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, flags);
    }

    public void startActivityForResultWithPath(String path, int requestCode, Bundle extra, int flags) {
        RouteNavigator2.navigatePathWithReferrer(mContext, requestCode, path, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, flags);
    }

    public void startActivityWithUri(Uri uri, Bundle extra, int flags) {
        RouteNavigator2.navigateUriWithTransition(mContext, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, flags, 0, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode, Bundle extra, int flags) {
        RouteNavigator2.navigateUriWithReferrer(mContext, requestCode, uri, getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), extra, flags);
    }

    @Override
    public void startActivity(Intent intent) {
        // An ACTION_VIEW intent whose data is an internal URI is routed through RouteNavigator2
        // with its extras and flags, and returns early, so the referrer extras and
        // pendingTransitionEnter below are skipped.
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && intent.getData() != null
                && RouteNavigator2.isInternalUri(intent.getData())) {
            RouteNavigator2.navigateUriWithTransition(mContext, intent.getData(), getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), intent.getExtras(), intent.getFlags(), 0, 0);
            return;
        }
        // Other intents get the referrer extras; the page-link chain is added only when the host
        // is a GMActivity.
        intent.putExtra(REFERRER_PAGE_NAME, getCurrentPageName());
        intent.putExtra(REFERRER_BUSINESS_ID, getCurrentBusinessId());
        intent.putExtra(NOTE_TAB_NAME, getCurrentTabName());
        if (mContext instanceof GMActivity) {
            intent.putExtra(REFERER_LINK_PAGE_NAME, getCurrentPageLink());
        }
        super.startActivity(intent);
        // Applied after the launch so that it overrides the transition of the activity just
        // started.
        pendingTransitionEnter();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        // Same routing rule as startActivity, with the request code passed to the router on
        // internal URIs.
        if (Intent.ACTION_VIEW.equals(intent.getAction())
                && intent.getData() != null
                && RouteNavigator2.isInternalUri(intent.getData())) {
            RouteNavigator2.navigateUriWithReferrer(mContext, requestCode, intent.getData(), getCurrentPageName(), getCurrentBusinessId(), getCurrentTabName(), getCurrentPageLink(), intent.getExtras(), intent.getFlags());
            return;
        }
        intent.putExtra(REFERRER_PAGE_NAME, getCurrentPageName());
        intent.putExtra(REFERRER_BUSINESS_ID, getCurrentBusinessId());
        intent.putExtra(NOTE_TAB_NAME, getCurrentTabName());
        if (mContext instanceof GMActivity) {
            intent.putExtra(REFERER_LINK_PAGE_NAME, getCurrentPageLink());
        }
        super.startActivityForResult(intent, requestCode);
        pendingTransitionEnter();
    }

    /**
     * Uses its own REFERER_LINK if set, otherwise asks each ancestor PageFragment in turn (each of
     * which repeats this same lookup), then a GMActivity host's REFERER_LINK, and finally returns
     * "".
     */
    public String getRefererLink() {
        if (!TextUtils.isEmpty(REFERER_LINK)) {
            return REFERER_LINK;
        } else {
            Fragment parentFragment = getParentFragment();
            while (parentFragment != null) {
                if (parentFragment instanceof PageFragment) {
                    String refererLink = ((PageFragment) parentFragment).getRefererLink();
                    if (!TextUtils.isEmpty(refererLink)) {
                        return refererLink;
                    }
                }
                parentFragment = parentFragment.getParentFragment();
            }
            if (getActivity() instanceof GMActivity) {
                return ((GMActivity) getActivity()).REFERER_LINK;
            }
        }
        return "";
    }

    public void updateArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String referrerPageName = arguments.getString(REFERRER_PAGE_NAME);
            String referrerBusinessId = arguments.getString(REFERRER_BUSINESS_ID);
            String noteTabName = arguments.getString(NOTE_TAB_NAME);
            String refererLink = arguments.getString(REFERER_LINK_PAGE_NAME);
            // These two are overwritten on every call, unlike the referrer fields below, which
            // change only when the argument is non-empty.
            MESSAGE_ID = arguments.getString(PUSH_MESSAGE_ID);
            FORM_PUSH = arguments.getInt(FROM_PUSH_EXTRA, 0);
            if (!TextUtils.isEmpty(referrerPageName)){
                REFERRER = referrerPageName;
            }
            if (!TextUtils.isEmpty(referrerBusinessId)){
                REFERRER_ID = referrerBusinessId;
            }
            if (!TextUtils.isEmpty(noteTabName)) {
                REFERRER_TAB_NAME = noteTabName;
            }
            if (!TextUtils.isEmpty(refererLink)) {
                REFERER_LINK = refererLink;
            }

            Logger2.log(TAG, "REFERRER = " + REFERRER);
            Logger2.log(TAG, "REFERRER_ID = " + REFERRER_ID);
            Logger2.log(TAG, "REFERER_LINK = " + REFERER_LINK);
        }
        // Runs even without arguments, so a fragment that has no link of its own inherits one from
        // its parents or its activity.
        if (TextUtils.isEmpty(REFERER_LINK)) {
            REFERER_LINK = getRefererLink();
        }
    }

    /**
     * Gathers referrer data from the currently visible child fragment (or this fragment's own
     * values) and writes it into toPage's arguments, creating the bundle if there is none. An
     * existing bundle is changed in place and these four keys are overwritten. Any exception is
     * printed and swallowed, which leaves toPage's arguments as they were.
     */
    public void handleArguments(Fragment toPage) {
        try {
            // Read from the child manager before the replace, so the outgoing visible child
            // becomes the referrer of the incoming page.
            String referPageName = getReferrerPageName(getChildFragmentManager());
            String referBusinessId = getReferrerBusinessId(getChildFragmentManager());
            String referTabName = getReferrerTabName(getChildFragmentManager());
            String refererLink = getRefererLink();
            Bundle bundle = toPage.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putString(REFERRER_PAGE_NAME, referPageName);
                bundle.putString(REFERRER_BUSINESS_ID, referBusinessId);
                bundle.putString(NOTE_TAB_NAME, referTabName);
                bundle.putString(REFERER_LINK_PAGE_NAME, refererLink);
                toPage.setArguments(bundle);
            } else {
                bundle.putString(REFERRER_PAGE_NAME, referPageName);
                bundle.putString(REFERRER_BUSINESS_ID, referBusinessId);
                bundle.putString(NOTE_TAB_NAME, referTabName);
                bundle.putString(REFERER_LINK_PAGE_NAME, refererLink);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 替换Framgent至当前页面，同时会将参数传递给要替换的Fragment
     *
     * @param layoutId  容器ID
     * @param toPage    将要显示的页面
     * @param findTagId Fragment TAG ID
     */
    public void replaceFragmentByTag(@IdRes int layoutId, Fragment toPage, String findTagId) {
        // Must run before the transaction, so that toPage's arguments are set before it is
        // created.
        handleArguments(toPage);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(layoutId, toPage, findTagId);
        // Allows the commit after state is saved; executePendingTransactions then runs the replace
        // at once, so toPage is in place when the method returns.
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * @param layoutId          容器ID
     * @param toPage            显示的页面
     * @param findTagId         Fragment TAG ID
     * @param addToStackLevelId 回退栈名称
     */
    public void replaceFragmentByTag(@IdRes int layoutId, Fragment toPage, String findTagId, String addToStackLevelId) {
        handleArguments(toPage);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(layoutId, toPage, findTagId);
        // Puts the replace on the back stack under this name, so back restores the previous child.
        transaction.addToBackStack(addToStackLevelId);
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }


    public void transitionWithRightEnter() {
        // Needs an attached activity; getActivity() is null after detach.
        getActivity().overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_standby);
    }

    public void transitionWithBottomEnter() {
        getActivity().overridePendingTransition(R.anim.activity_enter_bottom, R.anim.activity_standby);
    }

    /**
     * 显示加载中提示框
     */
    public void showLD() {
        // Any exception from showing the dialog is printed and swallowed.
        try {
            mDialogLoad.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载中提示框
     */
    public void dismissLD() {
        try {
            // cancel is called only when the dialog is showing.
            if (mDialogLoad.isShowing()) {
                mDialogLoad.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return加载中提示框是否在显示中
     */
    public boolean isDialogLoading() {
        // The dialog is null until onCreate runs, so this reports false then.
        if (mDialogLoad == null) {
            return false;
        }
        return mDialogLoad.isShowing();
    }


    /**
     * Searches only the cached root view, so it returns null before initContentView has run.
     */
    public <T extends View> T findViewById(@IdRes int viewId) {
        return mRootView != null ? mRootView.<T>findViewById(viewId) : null;
    }

    /**
     * 调用getCurrentPageName获取公共参数page_name的值
     */
    public String getCurrentPageName() {
        // Example: a child with empty PAGE_NAME inside a parent PageFragment named "home" gets
        // "home"; if no ancestor has a name, the GMActivity host's name is used, else "".
        if (!TextUtils.isEmpty(PAGE_NAME)) {
            return PAGE_NAME;
        }

        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            if (parentFragment instanceof PageFragment) {
                String pageName = ((PageFragment) parentFragment).getPageName();
                if (!TextUtils.isEmpty(pageName)) {
                    return pageName;
                }
            }
            parentFragment = parentFragment.getParentFragment();
        }
        if (getActivity() instanceof GMActivity)
            return ((GMActivity) getActivity()).getPageName();
        return "";
    }

    /**
     * getReferrerPageName返回值传递给REFERRER
     */
    public String getReferrerPageName(FragmentManager fm) {
        // The last visible fragment in the manager's list wins; for example, with A visible, B
        // hidden and C visible, C is used. If none is visible, the REFERRER field is returned.
        Fragment currentFragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null || !fragment.isVisible()) {
                    continue;
                }
                currentFragment = fragment;
            }
        }
        String referrerPageName = REFERRER;
        if (currentFragment != null) {
            // Requires the visible child to be a PageFragment, because of this cast.
            referrerPageName = ((PageFragment) currentFragment).getPageName();
        }
        return referrerPageName;
    }

    /**
     * getReferrerBusinessId返回值传递给REFERRER_ID
     */
    public String getReferrerBusinessId(FragmentManager fm) {
        Fragment currentFragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null || !fragment.isVisible()) {
                    continue;
                }
                currentFragment = fragment;
            }
        }
        // Falls back to REFERRER_ID when no child is visible.
        String referrerBusinessId = REFERRER_ID;
        if (currentFragment != null) {
            referrerBusinessId = ((PageFragment) currentFragment).getBusinessId();
        }
        return referrerBusinessId;
    }

    /***
     * getReferrerTabName返回值传递给REFERRER_TAB_NAME
     */
    public String getReferrerTabName(FragmentManager fm) {
        Fragment currentFragment = null;
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment == null || !fragment.isVisible()) {
                    continue;
                }
                currentFragment = fragment;

            }
        }
        // Falls back to this fragment's own TAB_NAME, not to REFERRER_TAB_NAME.
        String referrerTabName = TAB_NAME;
        if (currentFragment != null) {
            referrerTabName = ((PageFragment) currentFragment).getTabName();
        }
        return referrerTabName;
    }

    /**
     * 调用getCurrentBusinessId获取公共参数business_id的值
     */
    public String getCurrentBusinessId() {
        // Same resolution order as getCurrentPageName: own value, then ancestor PageFragments,
        // then the GMActivity host, then "".
        if (!TextUtils.isEmpty(BUSINESS_ID)) {
            return BUSINESS_ID;
        }

        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            if (parentFragment instanceof PageFragment) {
                String businessId = ((PageFragment) parentFragment).getBusinessId();
                if (!TextUtils.isEmpty(businessId)) {
                    return businessId;
                }
            }
            parentFragment = parentFragment.getParentFragment();
        }
        if (getActivity() instanceof GMActivity) {
            return ((GMActivity) getActivity()).getBusinessId();
        }
        return "";
    }

    public String getCurrentPageLink() {
        // Example: REFERER_LINK ["home","list"] with current page "detail" gives
        // ["home","list","detail"]; when parseArray returns null, the chain starts empty and gives
        // ["detail"].
        List<String> arr = (List<String>) JsonUtils.parseArray(REFERER_LINK, String.class);
        if (arr == null)
            arr = new ArrayList<>();
        arr.add(getCurrentPageName());
        return JsonUtils.toJson(arr);
    }

    /**
     * 调用getCurrentTabName获取公共参数tab_name的值
     */
    public String getCurrentTabName() {
        if (!TextUtils.isEmpty(TAB_NAME)) {
            return TAB_NAME;
        }

        Fragment parentFragment = getParentFragment();
        while (parentFragment != null) {
            if (parentFragment instanceof PageFragment) {
                String tabName = ((PageFragment) parentFragment).getTabName();
                if (!TextUtils.isEmpty(tabName)) {
                    return tabName;
                }
            }
            parentFragment = parentFragment.getParentFragment();
        }
        if (getActivity() instanceof GMActivity)
            return ((GMActivity) getActivity()).getTabName();
        return "";
    }

    public String getPageName() {
        return PAGE_NAME;
    }

    public String getBusinessId() {
        return BUSINESS_ID;
    }

    public String getTabName() {
        return TAB_NAME;
    }

    /**
     * Null or empty input is ignored, so an existing name is kept.
     */
    public void setPageName(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            PAGE_NAME = pageName;
        }
    }

    /**
     * Null or empty input is ignored, so an existing id is kept.
     */
    public void setBusinessId(String businessId) {
        if (!TextUtils.isEmpty(businessId)) {
            BUSINESS_ID = businessId;
        }
    }

    /**
     * Null or empty input is ignored, so an existing link is kept.
     */
    public void setRefererLink(String refererLink) {
        if (!TextUtils.isEmpty(refererLink)) {
            REFERER_LINK = refererLink;
        }
    }

    /**
     * Empty hook for subclasses that load data; the flag tells a pull-down refresh apart from
     * other loads.
     */
    public void toGetPageData(boolean isPullDownToRefresh) {

    }

    // The page's trace line (com.selledex.common.traceline.TraceLineObserver).

    public void setTriggerPayload(String payload) {
        // TraceLineObserver keeps its state per page through forPage(this); the three methods
        // below act on that page's observer.
        com.selledex.common.traceline.TraceLineObserver.forPage(this).setPayload(payload);
    }

    public void setTraceLineRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        com.selledex.common.traceline.TraceLineObserver.forPage(this).attachRecyclerView(recyclerView);
    }

    public void setTraceLineObserver(boolean enabled) {
        // Turns the trace line for this page on or off through the static setter.
        com.selledex.common.traceline.TraceLineObserver.setEnabled(this, enabled);
    }

    /** The title bar's back button: the page goes back (its trace line holds no back rule). */
    public void backInterceptRules() {
        // Delegates to the activity's back handling; nothing happens once the fragment is
        // detached.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
