/*
 * Base activity for pages: onCreate runs one fixed setup sequence (orientation, layout and
 * ButterKnife binding, status bar, local broadcast receiver, loading dialog, intent parsing, then
 * the subclass initialize hook). It keeps statistics fields (page name, business id, referrer, tab
 * name, page-link chain, push flags) read from the launching intent or its URI, and reports page
 * start and end from onResume and onPause. Every navigation helper and startActivity override
 * passes these fields on to the next page, through RouteNavigator2 or as intent extras. Its
 * receiver lets any code finish activities by simple class name, or all of them at once. Fragments
 * placed through replaceFragmentByTag get the same referrer fields, taken from the fragment that
 * is visible before the swap.
 */
package com.selledex.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.GMCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StatusBarUtil;
import unnamed.JsonUtils;
import unnamed.ColorUtil;
import unnamed.RouteNavigator2;
import unnamed.Logger2;
import unnamed.LocalBroadcastHelper;

public abstract class GMActivity extends GMCompatActivity {
    /**
     * URI query key; when the opening URI carries a non-empty value for it, parseIntent reports
     * that value as the start_source of a start_app event.
     */
    private String JUMP_FROM = "_jump_from";
    /**
     * Created in gmInit, so it is null before that runs or when init is switched off through
     * setNeedInit(false).
     */
    public DialogLoad mDialogLoad = null;
    /**
     * Holds the ButterKnife binding made in initContentView.
     */
    private Unbinder unbinder;
    public Context mContext = null;

    /**
     * Static, so it holds the helper from the activity that most recently ran registerBroadcast;
     * the static finish methods send through it and send nothing while it is still null.
     */
    public static LocalBroadcastHelper baseLocalBroadcastManager;  //全局广播
    public IntentFilter baseIntentFilter;
    public BaseLocalBroadcastReceiver baseLocalBroadcastReceiver;

    /**
     * Set in onCreate to the simple class name; finish broadcasts compare against it, so two
     * activity classes with the same simple name in different packages both react to the same
     * broadcast.
     */
    public String TAG; // 当前 Activity的Class Name，每个 Activity的唯一标记
    public String PAGE_NAME = "";  // 页面对于统计的 name
    public String REFERRER = "";  // 进入该页面是否由另一个页面产生
    public String REFERRER_ID = "";   // 上个页面的 Business ID
    /**
     * JSON list of page names leading to this page, taken from the intent extra or, failing that,
     * from the URI's query parameter; parsePageLink extends it with this page's name for the next
     * page.
     */
    public String REFERER_LINK; //  页面链路
    public String BUSINESS_ID = "";  // 页面 BUSINESS_ID 用于算页面混合多接口页面
    public String EXTRA_PARAM = "";   // 预留字段，用于扩展
    /**
     * Set in onResume: "1" on the first resume after creation or after a new intent, "0" on later
     * resumes.
     */
    public String IS_FIRST;   //  首次登入页面标记

    public String MESSAGE_ID;
    /**
     * Taken from the from_push extra, or from the URI's from_push parameter when the extra gives
     * 0.
     */
    public int FORM_PUSH = 0;  // 是否由推送进入 0:未知 1:是
    public String TAB_NAME = ""; // 当前 Activity的 tab name
    public String REFERRER_TAB_NAME = "";  // 上个页面的，调起当前页面的 tab name
    /**
     * These four keys are used both as intent extra names and as fragment argument names, so a
     * fragment and an activity read referrer data the same way.
     */
    public static final String REFERRER_PAGE_NAME = "referrer_page_name"; // 用于记录上个页面
    public static final String REFERER_LINK_PAGE_NAME = "referer_link_page_name"; // 用于记录上个页面
    public static final String REFERRER_BUSINESS_ID = "referrer_business_id"; // 用于记录上个页面
    public static final String NOTE_TAB_NAME = "note_tab_name"; // 用于记录 tab_name

    /** This page's statistics fields as event params (as BaseFragment3 gives them). */
    public HashMap<String, Object> getBaseStatisticsParams() {
        // Null fields are turned into empty strings, so all five keys are always present in the
        // map.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME == null ? "" : PAGE_NAME);
        params.put("business_id", BUSINESS_ID == null ? "" : BUSINESS_ID);
        params.put("referrer", REFERRER == null ? "" : REFERRER);
        params.put("referrer_id", REFERRER_ID == null ? "" : REFERRER_ID);
        params.put("tab_name", TAB_NAME == null ? "" : TAB_NAME);
        return params;
    }

    /**
     * Extra and argument keys for push data; FROM_PUSH_EXTRA is also read as a URI query parameter
     * in parseIntent.
     */
    private static final String PUSH_MESSAGE_ID = "push_message_id";
    private static final String FROM_PUSH_EXTRA = "from_push";
    public static final String DEFAULT_URI = "default_uri";
    /**
     * When false, gmInit returns at once and skips the whole setup, including parseIntent and
     * initialize; a subclass has to clear it before gmInit runs from onCreate for it to take
     * effect.
     */
    private boolean isNeedInit = true;

    /**
     * -1 means not yet resumed; onResume increments before testing, so the first resume sees 0.
     * onDestroy and onNewIntent put it back to -1.
     */
    public int startCount = -1;

    /**
     * Any exception, including one from a dialog that was never created, is printed and ignored.
     */
    public void dismissLD() {
        try {
            if (mDialogLoad.isShowing()) {
                mDialogLoad.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException thrown while dispatching a touch is printed and the event is
        // reported as not handled instead of crashing the activity.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {  // 可能会出现 IllegalArgumentException
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void finish() {
        // The exit animation is set after finish so it applies to this closing transition.
        super.finish();
        pendingTransitionExit();
    }

    public void finishDelayed() {
        // The no-argument Handler uses the calling thread's Looper, so this must be called from a
        // thread that has one, normally the main thread; the page closes after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Same as finishDelayed, with the delay given in milliseconds.
     */
    public void finishDelayed(long delayDuration) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, delayDuration);
    }

    /**
     * BusinessId 是为了区分一组接口数据，比如商品问答，商品评价之类的
     */
    public String getReferrerBusinessId(FragmentManager fragmentManager) {
        // The last visible fragment in the manager's list wins: for fragments [A visible, B
        // hidden, C visible] the id comes from C. With no visible fragment the activity's
        // REFERRER_ID is returned. A visible fragment must be a PageFragment, since it is cast to
        // one.
        String businessId = REFERRER_ID;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment currentFragment = null;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    currentFragment = fragment;
                }
            }
        }
        if (currentFragment != null) {
            businessId = ((PageFragment) currentFragment).getBusinessId();
        }
        return businessId;
    }

    public String getReferrerLink(FragmentManager fragmentManager) {
        // Same scan as getReferrerBusinessId, falling back to this activity's REFERER_LINK when no
        // fragment is visible.
        String tabName = REFERER_LINK;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment currentFragment = null;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    currentFragment = fragment;
                }
            }
        }
        if (currentFragment != null) {
            tabName = ((PageFragment) currentFragment).getRefererLink();
        }
        return tabName;
    }

    public String getReferrerPageName(FragmentManager fragmentManager) {
        // Same scan, falling back to REFERRER when no fragment is visible.
        String referrer = REFERRER;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment currentFragment = null;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    currentFragment = fragment;
                }
            }
        }
        if (currentFragment != null) {
            referrer = ((PageFragment) currentFragment).getPageName();
        }
        return referrer;
    }

    public String getReferrerTabName(FragmentManager fragmentManager) {
        // Same scan; note the fallback here is this page's own TAB_NAME, not REFERRER_TAB_NAME.
        String tabName = TAB_NAME;
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment currentFragment = null;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    currentFragment = fragment;
                }
            }
        }
        if (currentFragment != null) {
            tabName = ((PageFragment) currentFragment).getTabName();
        }
        return tabName;
    }


    public void gmInit() {
        // Guard that lets a subclass skip all base setup through setNeedInit(false).
        if (!isNeedInit) return;
        // 基础业务数据
        setScreenOrientation();

        // Runs before mContext is set and before setStatusBar, so the layout exists when the
        // status bar is styled.
        initContentView();  //初始化View， 绑定Butter Knife

        // Must be set before setStatusBar, which passes mContext to ColorUtil to resolve colors.
        mContext = this;
        if (isSetUpStatusBar()) {
            setStatusBar();
        }
        registerBroadcast();  // 注册广播
        mDialogLoad = new DialogLoad(this);

        Logger2.log("currentClass ===>> " + this.getClass().getSimpleName());

        // parseIntent runs before initialize, so the subclass hook already sees the referrer
        // fields and actionUri.
        Intent intent = getIntent();
        parseIntent(intent);
        initialize();   // 初始业务数据
    }

    public boolean isNeedInit() {
        return isNeedInit;
    }

    public void setNeedInit(boolean needInit) {
        isNeedInit = needInit;
    }

    /**
     * Subclasses return false to leave the status bar as the theme sets it.
     */
    public boolean isSetUpStatusBar() {
        return true;
    }

    /**
     * Returning true makes setStatusBar use the image style and passes false as the last argument
     * of setStatusBarMode.
     */
    public boolean isImageViewStatusBar() {
        return false;
    }

    /**
     * Called before a fragment is added, so the referrer values come from the fragment that is
     * visible now, which is the one being replaced. Each of the four lookups scans the fragment
     * list again. Any exception is printed and the fragment keeps whatever arguments it had.
     */
    public void handleArguments(Fragment fragment) {
        try {
            String referrerPageName = getReferrerPageName(getSupportFragmentManager());
            String referrerBusinessId = getReferrerBusinessId(getSupportFragmentManager());
            String tabName = getReferrerTabName(getSupportFragmentManager());
            String referererLink = getReferrerLink(getSupportFragmentManager());
            Bundle arguments = fragment.getArguments();
            // Both branches write the same six values; the only difference is creating and
            // attaching a new Bundle. Existing arguments are updated in place, so the fragment's
            // other keys are kept and these six are overwritten.
            if (arguments == null) {
                arguments = new Bundle();
                arguments.putString(REFERRER_PAGE_NAME, referrerPageName);
                arguments.putString(REFERRER_BUSINESS_ID, referrerBusinessId);
                arguments.putString(NOTE_TAB_NAME, tabName);
                arguments.putString(REFERER_LINK_PAGE_NAME, referererLink);
                arguments.putString(PUSH_MESSAGE_ID, MESSAGE_ID);
                arguments.putInt(FROM_PUSH_EXTRA, FORM_PUSH);
                fragment.setArguments(arguments);
            } else {
                arguments.putString(REFERRER_PAGE_NAME, referrerPageName);
                arguments.putString(REFERRER_BUSINESS_ID, referrerBusinessId);
                arguments.putString(NOTE_TAB_NAME, tabName);
                arguments.putString(REFERER_LINK_PAGE_NAME, referererLink);
                arguments.putString(PUSH_MESSAGE_ID, MESSAGE_ID);
                arguments.putInt(FROM_PUSH_EXTRA, FORM_PUSH);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @LayoutRes
    protected abstract int loadLayoutId();

    /**
     * Hook called from parseIntent when the intent has neither a data URI nor a default_uri extra.
     */
    protected void intentWithNormal(Intent intent) {
    }

    /**
     * Hook called from parseIntent with the chosen URI: default_uri when it is set, otherwise the
     * intent's data.
     */
    protected void intentWithActionView(Uri uri) {
    }

    public void initContentView() {
        // setContentView
        int id = loadLayoutId();
        // A layout id of 0 skips setContentView so a subclass can build its own view; ButterKnife
        // binding still runs.
        if (id != 0) setContentView(id);

        // binding button ，butterknife
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Subclass hook that runs last in gmInit, after the views, dialog and intent fields are ready.
     */
    protected void initialize() {
    }

    /**
     * @param isRefresh 是否是用于更新数据
     */
    public void toGetPageData(boolean isRefresh) {

    }

    public void transitionWithBottomEnter() {
        this.overridePendingTransition(R.anim.activity_enter_bottom, R.anim.activity_standby);
    }

    public void transitionWithBottomExit() {
        this.overridePendingTransition(R.anim.activity_standby, R.anim.activity_exit_bottom);
    }

    public void transitionWithRightEnter() {
        this.overridePendingTransition(R.anim.activity_enter_right, R.anim.activity_standby);
    }

    public void transitionWithRightExit() {
        this.overridePendingTransition(R.anim.activity_standby, R.anim.activity_exit_right);
    }

    /**
     * Default enter animation, applied after the plain framework startActivity calls in the
     * overrides below.
     */
    public void pendingTransitionEnter() {
        transitionWithRightEnter();
    }

    /**
     * Default exit animation, applied by finish.
     */
    protected void pendingTransitionExit() {
        transitionWithRightExit();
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

    public boolean isDialogLoading() {
        // False when the dialog has not been created yet.
        if (mDialogLoad == null) return false;
        return mDialogLoad.isShowing();
    }

    ////注册广播变量
    public class BaseLocalBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every activity that ran registerBroadcast gets these actions: login_success calls
            // onLoginSuccess, the two finish-by-name actions finish only when a name equals TAG,
            // and finish-all finishes every listening activity.
            if (TextUtils.equals("login_success", intent.getAction())) {
                onLoginSuccess();
            } else if (TextUtils.equals("action_finish_activity", intent.getAction())) {
                String className = intent.getStringExtra("action_finish_activity");
                if (!TextUtils.isEmpty(className) && TextUtils.equals(className, TAG)) {
                    finish();
                }
            } else if (TextUtils.equals("action_finish_activities", intent.getAction())) {
                // The break stops a second finish call when the same class name appears twice in
                // the list.
                ArrayList<String> classNames = intent.getStringArrayListExtra("action_finish_activities");
                if (classNames != null && classNames.size() > 0) {
                    for (String className : classNames) {
                        if (!TextUtils.isEmpty(className) && TextUtils.equals(className, TAG)) {
                            finish();
                            break;
                        }
                    }
                }
            } else if (TextUtils.equals("action_finish_all_activities", intent.getAction())) {
                finish();
            }
        }
    }

    /**
     * Hook run in each listening activity when a login_success broadcast arrives.
     */
    public void onLoginSuccess() {
    }

    public void setScreenOrientation() {
        // Locks every page to portrait; subclasses override to allow other orientations.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setStatusBar() {
        // The image style is chosen when isImageViewStatusBar is true, otherwise a white status
        // bar color is set.
        if (isImageViewStatusBar()) {
            StatusBarUtil.setImageStatusBar(this);
        } else {
            StatusBarUtil.setStatusBarColor(this,
                    ColorUtil.getColor(mContext, R.color.white));
        }

        StatusBarUtil.setStatusBarMode(this,
                true,
                !isImageViewStatusBar());
        // The extra compat color is applied only on API 21 and 22, and only when the window is
        // neither MIUI nor Flyme as StatusBarUtil reports.
        if (!StatusBarUtil.isMiui(this.getWindow(), true) && !StatusBarUtil.isFlyme(this.getWindow(), true)) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP
                    || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                StatusBarUtil.setCompatColor(this,
                        ColorUtil.getColor(mContext, R.color.f_assist),
                        true);
            }
        }
    }

    public void showLD() {
        try {
            // A dialog that was never created, or a show that fails, is printed and ignored.
            mDialogLoad.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭其他的Activity
    public static void finishActivity(Class activityClass) {
        // Sends the simple class name; every listening activity whose TAG equals it finishes
        // itself, including several instances of the same class.
        Intent intent = new Intent();
        intent.setAction("action_finish_activity");
        intent.putExtra("action_finish_activity", activityClass.getSimpleName());
        if (baseLocalBroadcastManager != null)
            baseLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void finishActivities(ArrayList<Class> activityClasses) {
        // A null or empty list sends nothing.
        if (activityClasses == null || activityClasses.size() == 0) {
            return;
        }

        ArrayList<String> classNames = new ArrayList<>();
        for (Class activityClass : activityClasses) {
            classNames.add(activityClass.getSimpleName());
        }

        Intent intent = new Intent();
        intent.setAction("action_finish_activities");
        intent.putStringArrayListExtra("action_finish_activities", classNames);
        if (baseLocalBroadcastManager != null)
            baseLocalBroadcastManager.sendBroadcast(intent);
    }

    public static void finishActivities(ArrayList<Class> activityClasses, ArrayList<String> classNames) {

        // Merges classes and raw names into one list; when both inputs are null or empty an empty
        // list is still sent, which receivers ignore.
        ArrayList<String> allClassNames = new ArrayList<>();
        if (activityClasses != null && activityClasses.size() > 0) {

            for (Class activityClass : activityClasses) {
                allClassNames.add(activityClass.getSimpleName());
            }
        }

        if (classNames != null && classNames.size() > 0) {
            allClassNames.addAll(classNames);
        }

        Intent intent = new Intent();
        intent.setAction("action_finish_activities");
        intent.putStringArrayListExtra("action_finish_activities", allClassNames);
        if (baseLocalBroadcastManager != null)
            baseLocalBroadcastManager.sendBroadcast(intent);
    }

    public void registerBroadcast() {
        // Each activity registers its own receiver, and the static helper field is overwritten
        // with this activity's instance.
        baseLocalBroadcastManager = LocalBroadcastHelper.getInstance(this);
        baseIntentFilter = new IntentFilter();
        baseIntentFilter.addAction("login_success");
        baseIntentFilter.addAction("action_finish_activity");
        baseIntentFilter.addAction("action_finish_activities");
        baseIntentFilter.addAction("action_finish_all_activities");
        baseLocalBroadcastReceiver = new BaseLocalBroadcastReceiver();
        try {
            // A failed registration is printed and setup continues, so the page then simply misses
            // these broadcasts.
            baseLocalBroadcastManager.registerReceiver(baseLocalBroadcastReceiver, baseIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterBroadcast() {
        if (baseLocalBroadcastManager != null)
            baseLocalBroadcastManager.unregisterReceiver(baseLocalBroadcastReceiver);
    }

    /**
     * Subclasses return false to stop onResume and onPause from reporting page start and end.
     */
    public boolean needStatisticsPVEvent() {
        return true;
    }

    /**
     * @param containId
     * @param newFragment
     * @param fragemntTag
     * @description 根据 Tag 替换 Fragment
     */
    public void replaceFragmentByTag(@IdRes int containId, Fragment newFragment, String fragemntTag) {
        // handleArguments runs before replace, so the referrer data comes from the outgoing
        // fragment. commitAllowingStateLoss allows committing after state is saved, and
        // executePendingTransactions runs the transaction at once, so the new fragment is attached
        // when this returns.
        handleArguments(newFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transactionFragment = fragmentManager.beginTransaction();
        transactionFragment.replace(containId, newFragment, fragemntTag);
        transactionFragment.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    public void replaceFragmentByTag(@IdRes int containId, Fragment newFragment, String fragemntTag, String stackName) {
        handleArguments(newFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transactionFragment = fragmentManager.beginTransaction();
        transactionFragment.replace(containId, newFragment, fragemntTag);
        // Added to the back stack under stackName, so a back press restores the replaced fragment.
        transactionFragment.addToBackStack(stackName);
        transactionFragment.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is set before gmInit, so intent logging and broadcast matching can use it.
        TAG = this.getClass().getSimpleName();

        gmInit();

        Logger2.logWithTag(TAG, "PAGE_NAME = " + PAGE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the counter so a recreated page reports IS_FIRST "1" again.
        startCount = -1;
        ToastUtils2.cancelToast();
        unRegisterBroadcast();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the end of the page view, matched with onPageStart in onResume.
        if (needStatisticsPVEvent())
            StatisticsSDK.onPageEnd(PAGE_NAME, BUSINESS_ID, EXTRA_PARAM);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ++startCount;
        // Example: create then resume gives startCount 0 and "1"; pause and resume gives 1 and
        // "0"; onNewIntent sets -1, so the next resume gives 0 and "1" again.
        if (startCount == 0) {   // first time entering the page
            IS_FIRST = "1";
        } else {
            IS_FIRST = "0";
        }
        if (needStatisticsPVEvent())
            StatisticsSDK.onPageStart(PAGE_NAME, BUSINESS_ID, REFERRER, REFERRER_ID, EXTRA_PARAM, REFERRER_TAB_NAME, FORM_PUSH, MESSAGE_ID, IS_FIRST);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent; parseIntent runs again, but gmInit and
        // initialize do not.
        startCount = -1;
        setIntent(intent);
        parseIntent(intent);
    }

    /** The link this page was opened with (data URI or default_uri), or null. */
    public Uri actionUri;

    // 记录 referrer referrer id
    protected void parseIntent(Intent intent) {
        // The three referrer fields are overwritten only by non-empty extras, so a new intent
        // without them keeps the earlier values; REFERER_LINK, MESSAGE_ID and FORM_PUSH are always
        // replaced, with null or 0 when the extra is absent.
        String referrer = intent.getStringExtra(REFERRER_PAGE_NAME);
        String referrerId = intent.getStringExtra(REFERRER_BUSINESS_ID);
        String referrerTabName = intent.getStringExtra(NOTE_TAB_NAME);
        REFERER_LINK = intent.getStringExtra(REFERER_LINK_PAGE_NAME);
        MESSAGE_ID = intent.getStringExtra(PUSH_MESSAGE_ID);
        FORM_PUSH = intent.getIntExtra(FROM_PUSH_EXTRA, 0);
        String defaultUri = intent.getStringExtra(DEFAULT_URI);

        if (!TextUtils.isEmpty(referrer)) {
            REFERRER = referrer;
        }
        if (!TextUtils.isEmpty(referrerId)) {
            REFERRER_ID = referrerId;
        }
        if (!TextUtils.isEmpty(referrerTabName)) {
            REFERRER_TAB_NAME = referrerTabName;
        }

        Logger2.logWithTag(TAG, "REFERRER = " + REFERRER);
        Logger2.logWithTag(TAG, "REFERRER_ID = " + REFERRER_ID);
        Logger2.logWithTag(TAG, "defaultUri = " + defaultUri);


        Uri uri = intent.getData();
        //默认路径不为空时，以默认路径为准
        if (uri == null && TextUtils.isEmpty(defaultUri)) {
            intentWithNormal(intent);
        } else {
            if (!TextUtils.isEmpty(defaultUri)) {
                uri = Uri.parse(defaultUri);
                intentWithActionView(uri);
            } else {
                intentWithActionView(uri);
            }
            actionUri = uri;

            if (uri != null) {
                // URI query parameters only fill values the extras left empty: the link only when
                // REFERER_LINK is empty, and the push flag only when the extra gave 0, becoming 1
                // only for the exact value "1".
                if (TextUtils.isEmpty(REFERER_LINK)) {
                    REFERER_LINK = uri.getQueryParameter(REFERER_LINK_PAGE_NAME);
                }
                if (FORM_PUSH == 0) {
                    FORM_PUSH = "1".equals(uri.getQueryParameter(FROM_PUSH_EXTRA)) ? 1 : 0;
                }
                if (!TextUtils.isEmpty(uri.getQueryParameter(JUMP_FROM))) {
                    fromWebStatistics(uri.getQueryParameter(JUMP_FROM));
                }
            }
        }
    }

    private void fromWebStatistics(String fromWebStart) {
        Map<String, Object> map = new HashMap<>();
        map.put("start_source", fromWebStart);
        // Sent at once through onEventNow rather than through the page's start and end events.
        StatisticsSDK.onEventNow("start_app", map);
    }


    /**
     * Example: REFERER_LINK ["home","list"] and PAGE_NAME "detail" give ["home","list","detail"].
     * When parseList returns null the chain starts fresh, and an empty PAGE_NAME still appends "",
     * so every hop adds exactly one entry.
     */
    public String parsePageLink() {
        List<String> pagePathList = JsonUtils.parseList(REFERER_LINK, String.class);
        if (pagePathList == null)
            pagePathList = new ArrayList<>();
        if (!TextUtils.isEmpty(PAGE_NAME))
            pagePathList.add(PAGE_NAME);
        else
            pagePathList.add("");
        return JsonUtils.toJson(pagePathList);
    }

    public void startActivityWithUri(Uri uri) {
        // Each URI helper passes this page's name, business id, tab name and extended link chain
        // as referrer data, with 0 for any flags or animations not given.
        RouteNavigator2.navigateUriWithTransition(this, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, 0, 0, 0);
    }

    public void startActivityWithUri(Uri uri, int flags) {
        RouteNavigator2.navigateUriWithTransition(this, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, flags, 0, 0);
    }

    public void startActivityWithUri(Uri uri, Bundle extras, int flags) {
        RouteNavigator2.navigateUriWithTransition(this, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, flags, 0, 0);
    }

    public void startActivityWithUri(Uri uri, Bundle extras, int enterAnim, int exitAnim) {
        RouteNavigator2.navigateUriWithTransition(this, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, 0, enterAnim, exitAnim);
    }

    public void startActivityWithUri(Uri uri, Bundle extras) {
        RouteNavigator2.navigateUriWithTransition(this, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, 0, 0, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode) {
        // The for-result URI helpers route with the request code and no animation arguments.
        RouteNavigator2.navigateUriWithReferrer(this, requestCode, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode, int flags) {
        RouteNavigator2.navigateUriWithReferrer(this, requestCode, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, flags);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode, Bundle extras) {
        RouteNavigator2.navigateUriWithReferrer(this, requestCode, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, 0);
    }

    public void startActivityForResultWithUri(Uri uri, int requestCode, Bundle extras, int flags) {
        RouteNavigator2.navigateUriWithReferrer(this, requestCode, uri, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, flags);
    }


    public void startActivityWithPath(String path) {
        // Path helpers do the same as the URI helpers, with a route path instead of a URI.
        RouteNavigator2.navigatePath(this, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, 0);
    }

    public void startActivityWithPath(String path, int flags) {
        RouteNavigator2.navigatePath(this, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, flags);
    }

    public void startActivityWithPath(String path, Bundle extras) {
        RouteNavigator2.navigatePath(this, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, 0);
    }

    public void startActivityWithPath(String path, Bundle extras, int flags) {
        RouteNavigator2.navigatePath(this, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, flags);
    }

    public void startActivityForResultWithPath(String path, int requestCode) {
        RouteNavigator2.navigatePathWithReferrer(this, requestCode, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, 0);
    }

    public void startActivityForResultWithPath(String path, int requestCode, int flags) {
        RouteNavigator2.navigatePathWithReferrer(this, requestCode, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), null, flags);
    }

    public void startActivityForResultWithPath(String path, int requestCode, Bundle extras) {
        RouteNavigator2.navigatePathWithReferrer(this, requestCode, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, 0);
    }

    public void startActivityForResultWithPath(String path, int requestCode, Bundle extras, int flags) {
        RouteNavigator2.navigatePathWithReferrer(this, requestCode, path, PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), extras, flags);
    }

    @Override
    public void startActivity(Intent intent) {
        // Intents marked is_from_arouter go straight to the framework with no enter animation.
        // Internal ACTION_VIEW URIs are rerouted through RouteNavigator2 with referrer data, and
        // any other intent starts normally and then plays the right enter animation.
        if (intent.getBooleanExtra("is_from_arouter", false)) {
            super.startActivity(intent);
            return;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null && RouteNavigator2.isInternalUri(intent.getData())) {
            RouteNavigator2.navigateUriWithTransition(this, intent.getData(), PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), intent.getExtras(), intent.getFlags(), 0, 0);
        } else {
            super.startActivity(intent);
            pendingTransitionEnter();
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (intent.getBooleanExtra("is_from_arouter", false) || (options != null && options.getBoolean("is_from_arouter"))) {
            super.startActivity(intent, options);
            return;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null && RouteNavigator2.isInternalUri(intent.getData())) {
            // Here the options bundle, not the intent's extras, is handed to the router as extras.
            RouteNavigator2.navigateUriWithTransition(this, intent.getData(), PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), options, intent.getFlags(), 0, 0);
        } else {
            super.startActivity(intent, options);
            pendingTransitionEnter();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent.getBooleanExtra("is_from_arouter", false)) {
            super.startActivityForResult(intent, requestCode);
            return;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null && RouteNavigator2.isInternalUri(intent.getData())) {
            // The request code is kept when an internal URI is rerouted, so onActivityResult still
            // gets the result.
            RouteNavigator2.navigateUriWithReferrer(this, requestCode, intent.getData(), PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), intent.getExtras(), intent.getFlags());
        } else {
            super.startActivityForResult(intent, requestCode);
            pendingTransitionEnter();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent.getBooleanExtra("is_from_arouter", false) || (options != null && options.getBoolean("is_from_arouter"))) {
            // This is the only override that calls addParams, on both framework paths, so referrer
            // extras are added here even for is_from_arouter intents.
            addParams(intent);
            super.startActivityForResult(intent, requestCode, options);
            return;
        }
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null && RouteNavigator2.isInternalUri(intent.getData())) {
            RouteNavigator2.navigateUriWithReferrer(this, requestCode, intent.getData(), PAGE_NAME, BUSINESS_ID, TAB_NAME, parsePageLink(), options, intent.getFlags());
        } else {
            addParams(intent);
            super.startActivityForResult(intent, requestCode, options);
            pendingTransitionEnter();
        }
    }

    private void addParams(Intent intent) {
        // Only empty extras are filled, so values the caller already set win over this page's own
        // fields.
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.REFERRER_PAGE_NAME))) {
            intent.putExtra(GMActivity.REFERRER_PAGE_NAME, PAGE_NAME);
        }
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.REFERRER_BUSINESS_ID))) {
            intent.putExtra(GMActivity.REFERRER_BUSINESS_ID, BUSINESS_ID);
        }
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.NOTE_TAB_NAME))) {
            intent.putExtra(GMActivity.NOTE_TAB_NAME, TAB_NAME);
        }
        if (TextUtils.isEmpty(intent.getStringExtra(GMActivity.REFERER_LINK_PAGE_NAME))) {
            intent.putExtra(GMActivity.REFERER_LINK_PAGE_NAME, parsePageLink());
        }
    }

    // The page's trace line (com.selledex.common.traceline.TraceLineObserver).

    public void setTriggerPayload(String payload) {
        // The trace-line methods delegate to TraceLineObserver for this page: payload, recycler
        // view and on/off switch.
        com.selledex.common.traceline.TraceLineObserver.forPage(this).setPayload(payload);
    }

    public void setTraceLineRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        com.selledex.common.traceline.TraceLineObserver.forPage(this).attachRecyclerView(recyclerView);
    }

    public void setTraceLineObserver(boolean enabled) {
        com.selledex.common.traceline.TraceLineObserver.setEnabled(this, enabled);
    }

    /** The title bar's back button: the page goes back (its trace line holds no back rule). */
    public void backInterceptRules() {
        // Performs a plain back press through onBackPressed.
        onBackPressed();
    }
}
