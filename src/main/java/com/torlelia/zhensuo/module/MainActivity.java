/*
 * Hosts the app's root screen: a bottom tab bar whose taps, deep-link parameters and intent extras
 * all end up in switchTab, which records currentTab, marks the matching menu item selected,
 * restyles the tab icons and swaps a lazily created, cached fragment into main_ll_content.
 * initialize reads cached flags and the server config to choose the default tab and visible menu
 * items, wires listeners, and starts several network requests whose callbacks later update badges,
 * the floating activity icon and the live preview. A LifeCyclesHandler carries two delayed
 * messages: sliding the floating icon back in and loading the live preview. onLoginSuccess only
 * raises needRefresh flags; onRestart consumes them by dropping fragments and rebuilding the
 * visible one. The getReferrer* overrides give statistics the identity of the first visible
 * fragment, falling back to this activity's own values.
 */
package com.torlelia.zhensuo.module;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.hume.readapk.HumeSDK;
import com.selledex.base.GMActivity;
import com.selledex.base.PageFragment;
import com.selledex.cache.core.ICache;
import com.selledex.cindy.FaceScanActivity;
import com.selledex.cindy.TakePhotoActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.live.streaming.UploadCoverActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.LocationServiceutils;
import com.selledex.utils.ToastUtils2;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.IndexTab;
import com.torlelia.zhensuo.common.handler.LifeCyclesHandler;
import com.torlelia.zhensuo.common.shortcut.ShortcutInfo;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.DialogForHomeAd;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.common.view.dialog.HomePushCouponDialog;
import com.torlelia.zhensuo.common.view.dialog.HomePushLoginDialog;
import com.torlelia.zhensuo.common.view.dialog.HomePushPermissionDialog;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.home.bean.HomeFloatAcitivityBean;
import com.torlelia.zhensuo.module.home.bean.HomeFloatLiveBean;
import com.torlelia.zhensuo.module.home.bean.HomePageActivityBean;
import com.torlelia.zhensuo.module.home.ui.view.HomeFloatLiveView;
import com.torlelia.zhensuo.module.msg.bean.MsgUnreadData;
import com.torlelia.zhensuo.module.msg.bean.Remind;
import com.torlelia.zhensuo.module.msg.ui.fragment.MsgHomeFragment;
import com.torlelia.zhensuo.module.personal.ui.FaceAnalyzedReportActivity;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectTagsOfInterestActivity;
import com.torlelia.zhensuo.module.personal.ui.FaceSelectUserInfoActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.personal.ui.SplashActivity;
import com.torlelia.zhensuo.module.personal.ui.fragment.PersonalFragment;
import com.torlelia.zhensuo.module.topic.ui.CreateTopicActivity;
import com.torlelia.zhensuo.module.welfare.ui.fragment.GrayWelfareHomeFragment;
import com.torlelia.zhensuo.module.zone.ui.CreateQuestionsActivity;
import com.torlelia.zhensuo.ui.InterfaceTestActivity;
import com.torlelia.zhensuo.utils.HomePopupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.StatisticsEventsKt;
import unnamed.DensityUtils;
import unnamed.KeepLifeManager;
import unnamed.ResponseCallback;
import unnamed.VisibleDayHelper;
import unnamed.ViewAnimUtil;
import unnamed.StatusBarUtil;
import unnamed.HomeCommunityFragment;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.WelfareSpecialShareFragment;
import unnamed.ClickGuard;
import unnamed.ClipboardUtils;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.DeviceIdentity;
import unnamed.ImageLoadUtils;
import unnamed.RegistrationManager;
import unnamed.DiscoveryHomeFragment;
import unnamed.ColorUtil;
import unnamed.YoungModeUtil;
import unnamed.HomeFragment;
import unnamed.PrivacyConsentDialog;
import unnamed.TabBarHelper;
import unnamed.DateUtils;
import unnamed.JsonObjectWrapper;
import unnamed.LiveManager;
import unnamed.ApiClient2;
import unnamed.CityManager;
import unnamed.ApiLogger;
import unnamed.BaseStatisticsFragment;
import unnamed.BadgeUtil;
import unnamed.LoginTracker;
import unnamed.ShortcutManager;
import unnamed.ServiceConfigLoader;
import unnamed.CacheManager;
import unnamed.AnimUtil;
import unnamed.HomeCentrePopup;
import unnamed.IntParser;
import unnamed.BaseFragment3;
import unnamed.DensityUtils4;

/**
 * 首页路由
 */
@Route(path = "/selledex/home")
public class MainActivity extends BaseUiActivity implements View.OnClickListener, MsgHomeFragment.OnBadgeListener, PersonalFragment.OnBadgeListener,
        GrayWelfareHomeFragment.OnBadgeListener, HomePopupUtil.ShowCouponDialogInterface, IIdentifierListener {

    // Activity所运行状态:为1是主Activity还没销毁；为2是主Activity已销毁
    public static int activityState = 0;
    // 为true时，回到本页会直接关闭
    public static boolean finishOnResume;
    // true while this page is in front: a tapped push then goes to it as a broadcast (receiver/MyReceiver)
    public static boolean isResumed;
    // 主页面底部菜单栏布局，默认选中首页tab
    public String currentTab = "home";
    /**
     * Live preview on the home tab: loadHomeFloatLive shows it and starts playback,
     * manageLiveFloat(false) releases and hides it, and onPause only pauses it.
     */
    @BindView(R.id.home_live_float_view)
    public HomeFloatLiveView liveFloatView;
    /**
     * Used as the anchor view for the create popup shown from the create tab.
     */
    @BindView(R.id.main_ll_content)
    public View llContent;

    // 底部菜单栏布局
    @BindView(7677)
    public RelativeLayout mRlBottomBar;
    /**
     * Its measured height is how far initBottomBarAnimators slides the bar; if it has not been
     * laid out yet, the title bar height is used instead.
     */
    @BindView(R.id.main_ll_nav_icons)
    public LinearLayout mLlNavIcons;
    // 底部菜单栏-首页
    @BindView(R.id.main_rl_menu_home)
    public LinearLayout rl_menuHome;
    // 底部菜单栏-社区
    @BindView(R.id.main_rl_menu_community)
    public LinearLayout rl_menuCommunity;
    // 底部菜单栏-福利
    @BindView(R.id.main_rl_menu_welfare)
    public LinearLayout rl_menuWelfare;
    // 底部菜单栏-创建
    @BindView(R.id.main_rl_menu_create)
    public LinearLayout rl_menuCreate;
    // 底部菜单栏-我的
    @BindView(R.id.main_rl_menu_personal)
    public LinearLayout rl_menuPersonal;
    // 底部菜单栏-消息
    @BindView(R.id.main_rl_menu_message)
    public LinearLayout rl_menuMsg;
    // 底部菜单栏-计划表
    @BindView(R.id.main_rl_menu_plan)
    public LinearLayout rl_menuPlan;
    /**
     * The menu icons and labels below are restyled by loadTabIcon, which picks the pressed or
     * normal remote image from each view's own isSelected state.
     */
    @BindView(R.id.main_iv_menu_home)
    public ImageView iv_menuHome;
    @BindView(R.id.main_iv_menu_community)
    public ImageView iv_menuCommunity;
    @BindView(R.id.main_iv_menu_create)
    public ImageView iv_menuCreate;
    /**
     * Hidden at startup once the hide_main_menu_create_badge cache flag is set, which the first
     * tap on the create tab stores.
     */
    @BindView(R.id.main_iv_menu_create_badge)
    public ImageView ivMenuCreateBadge;
    @BindView(R.id.main_iv_menu_welfare)
    public ImageView iv_menuWelfare;
    @BindView(R.id.main_iv_menu_message)
    public ImageView iv_menuMsg;
    // 底部菜单栏-我的
    @BindView(R.id.main_iv_menu_personal)
    public ImageView iv_menuPersonal;
    // 底部菜单栏-计划表
    @BindView(R.id.main_iv_menu_plan)
    public ImageView iv_menuPlan;
    // 底部菜单栏-首页tab文字
    @BindView(R.id.main_tv_menu_home)
    public TextView mTvHome;
    @BindView(R.id.main_tv_menu_community)
    public TextView mTvCommunity;
    @BindView(R.id.main_tv_menu_create)
    public TextView mTvCreate;
    @BindView(R.id.main_tv_menu_welfare)
    public TextView mTvWelfare;
    @BindView(R.id.main_tv_menu_personal)
    public TextView mTvPersonal;
    // 底部菜单栏-我的，右上角的小红点
    @BindView(R.id.main_iv_menu_personal_badge)
    public ImageView iv_personalBadge;
    @BindView(R.id.main_tv_menu_message)
    public TextView mTvMsg;
    /**
     * Shows the formatted unread total; updateMessageBadge hides it when the total is zero or
     * less.
     */
    @BindView(R.id.main_tv_menu_message_badge)
    public TextView tv_messageBadge;
    /**
     * Driven by Remind.servicetab_badge_new in updateRemind and by the welfare fragment through
     * onWelfareBadgeVisible.
     */
    @BindView(R.id.main_iv_menu_welfare_badge)
    public ImageView iv_welfareBadge;
    @BindView(R.id.main_tv_menu_plan)
    public TextView mTvPlan;
    /**
     * Hidden test entry that opens InterfaceTestActivity; checkInviteCode also posts its clipboard
     * work through this view.
     */
    @BindView(10421)
    public TextView mTestView;
    @BindView(11203)
    public TextView mTvserialGuide;
    // 底部菜单栏-创建写日记浮动按钮
    @BindView(R.id.main_fm_create)
    public FloatingActionMenu mFMCreate;
    /**
     * The create-menu buttons are rebuilt from scratch on each initCreateMenu call; fabLive stays
     * null when live is disabled, which setFabLabelColors checks before touching it.
     */
    public FloatingActionButton fabPost;
    public FloatingActionButton fabDiary;
    public FloatingActionButton fabQuestion;
    public FloatingActionButton fabLive;

    // 主页-首页 相关
    public BaseFragment3 homeFragment;
    // 主页-社区 相关
    public DiscoveryHomeFragment communityFragment;
    /**
     * The fragment actually shown for the "community" tab; onRestart sets it to null after a login
     * so that the next visit builds a new one.
     */
    public HomeCommunityFragment communityHomeFragment;
    // 主页-福利 相关
    public WelfareSpecialShareFragment welfareFragment;
    /**
     * Fallback welfare page used when no special-service config is available; dispatchTouchEvent
     * also reports touch down and up to it whenever it exists.
     */
    public GrayWelfareHomeFragment grayWelfareFragment;
    // 主页-消息 相关
    public MsgHomeFragment msgFragment;
    // 主页-我的 相关
    public Fragment meFragment;
    // 主页-计划 相关
    public Fragment planFragment;

    // 登录成功后，回到本页时需要重建对应页面的标记
    public boolean needRefreshHome = false;
    public boolean needRefreshMessage = false;
    public boolean needRefreshWelfare = false;
    public boolean needRefreshCommunityFragment = false;
    public boolean needRefreshCommunityHome = false;

    /**
     * The three push dialogs are built on first use, reused while the activity lives, and
     * dismissed and nulled in onDestroy.
     */
    public HomePushPermissionDialog permissionDialog;
    public HomePushCouponDialog couponDialog;
    public HomePushLoginDialog loginDialog;

    public boolean liveEnabled; // 社区直播开关

    /** The older home pages hand on the server's live switch. */
    public void setLiveEnable(boolean liveEnable) {
        // Stores the flag only; the create menu that initialize built from the earlier value is
        // not rebuilt here.
        liveEnabled = liveEnable;
    }
    /**
     * Set by the close button of the floating GIF entry; from then on showHomeFloat returns early
     * for the life of this activity.
     */
    public boolean homeFloatDismissed = false;
    /**
     * Passed to the badge request; re-read from cache on every onResume so a value written
     * elsewhere is picked up.
     */
    public String welfareBadgeIndex; // 福利tab标红控制字段

    /**
     * Server-provided tab styles from cache; updateMenuIcons applies them only when there are
     * exactly five entries, mapped in order to home, community, message, plan and personal.
     */
    public List<IndexTab> indexTabs = new ArrayList<>();
    /**
     * Becomes true when the float activity response has show == 1; it gates the slide-out and
     * slide-in animations and whether the home tab makes mIvFloat visible again.
     */
    public boolean hasFloatActivity = false;
    @BindView(8473)
    public ImageView mIvFloat;

    /**
     * GIF entry shown by showHomeFloat; it is separate from mIvFloat, which showFloatActivity
     * drives.
     */
    @BindView(8472)
    public GifImageView mGifIvFloatActivity;
    /**
     * touchStartY and touchCurrentY bracket one gesture; on ACTION_UP a vertical travel over 25 px
     * schedules the floating icon to slide back in.
     */
    public float touchStartY = 0;
    /**
     * Recorded only on the home tab while logged out, so a gesture can be classified as a tap
     * (under 25 px of movement) or a drag.
     */
    public float touchDownX, touchDownY;
    public float touchCurrentY = 0;
    public boolean floatIconMoved = false; // 浮动按钮是否已移出
    public boolean bottomBarShown = true; // 底部导航框是否显示
    /**
     * Incremented on every onResume and on every showHomeTab call.
     */
    public int resumeCount = 0;
    /**
     * Message codes for handlerCallback; each is removed before being re-sent so only one of each
     * is pending at a time.
     */
    private static final int CALL_BACK_HANDLE_ANIMATE_IN = 1; // 消息，浮动按钮移入回调
    private static final int CALL_BACK_HANDLE_LIVE = 2;

    // 消息页顶部tab
    public String msgTopTab = "-1";
    /**
     * View id of the last click that reached the end of onClick; a second tap on the same tab
     * triggers a refresh or scroll to top instead of a plain switch.
     */
    public int lastMenuId;
    /**
     * Latest badge response stored by updateRemind; it is forwarded to the message fragment and
     * may still be null before the first response.
     */
    public Remind remind;
    /**
     * While true, the next message-tab show calls onRemindCleared; it is raised at startup, after
     * login and after a fragment rebuild, and only showMessageTab lowers it.
     */
    public boolean badgeDirty;
    //是否首次进入福利页
    public boolean firstWelfareVisit = true;

    //是否启用底部导航栏
    public boolean bottomBarEnabled = false;
    /**
     * Snapshot of the stored config taken in initialize; loadDefaultServiceConfig copies fresher
     * welfare fields into it and saves it back.
     */
    public AppConfig appConfig;
    /**
     * A new popup is created for every tap on the create tab.
     */
    public HomeCentrePopup createMenuPopup;
    //启动app的url里，参数source的值
    public String source = "";

    /**
     * Created 500 ms after initialize, so both stay null until then; showBottomBar checks for null
     * before starting.
     */
    public ObjectAnimator hideBottomBarAnimator;
    public ObjectAnimator showBottomBarAnimator;
    public boolean initialized = false;

    @BindView(11544)
    public ViewStub mViewStubUserGuide;
    /**
     * Inflated at most once from the ViewStub; once non-null, updateUserGuide only hides it.
     */
    public View userGuideView;
    public boolean hasSplashProtocol; // 闪屏页有无协议跳转
    public String fromLiveParam;// 参数from_live的值

    /**
     * Dispatches the two delayed message codes and returns true so the handler treats every
     * message as handled; unknown codes are ignored.
     */
    public Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CALL_BACK_HANDLE_ANIMATE_IN:
                    animateFloatIconIn();// 消息回调，浮动按钮延时移入
                    break;
                case CALL_BACK_HANDLE_LIVE:
                    // 直播浮动按钮
                    loadHomeFloatLive();
                    break;
            }
            return true;
        }
    };
    /**
     * Created in initialize; onResume, manageLiveFloat, the event handler and touch handling call
     * it without a null check.
     */
    public LifeCyclesHandler handler;
    /**
     * Kept so that manageLiveFloat(false) and onDestroy can cancel an in-flight live request; it
     * is reset to null after cancelling.
     */
    public Call liveCall; // 直播接口

    /**
     * New-user guide overlay shown by showUserGuide; its cancel and confirm buttons both lead on
     * to the sign guide.
     */
    @BindView(9421)
    public RelativeLayout rlAreaSingleGuide;
    @BindView(R.id.tv_area_single_guide_cancel)
    public TextView tvGuideCancel;
    @BindView(R.id.tv_area_single_guide_confirm)
    public TextView tvGuideConfirm;
    @BindView(R.id.iv_area_single_guide)
    public ImageView ivAreaSingleGuide;
    // 签到引导
    @BindView(R.id.rl_sign_guide)
    public RelativeLayout rlSignGuide;
    @BindView(R.id.view_sign_guide_cover)
    public ImageView viewHomeGuideSignCover;

    /**
     * Runs the start-up sequence; the order matters because later steps read state that earlier
     * steps set, such as liveEnabled before initCreateMenu and indexTabs before switchTab.
     */
    @Override
    public void initialize() {
        // Event 26 is posted only when a current city id is known; event 35 is posted in every
        // case.
        if (!TextUtils.isEmpty(CityManager.getCurrentCityId())) {
            EventBusHelper.post(new EventMessage<>(26, null));
        }
        EventBusHelper.post(new EventMessage<>(35, null));

        //首页作为根页面,referer_link设为空.
        REFERER_LINK = "";
        // The handler must exist before any code that sends CALL_BACK_HANDLE_* messages, including
        // onResume and touch dispatch.
        handler = new LifeCyclesHandler(handlerCallback, this);
        // 获取oaid
        if (CacheManager.getCache(Constants.processCache).get("oaid_report_success", false) == false) {
            try {
                MdidSdkHelper.InitSdk(this.getApplicationContext(), true, this);
            } catch (Exception e) {
            }
        }
        // Screen size is published to the static DeviceInfo fields before the fragments are
        // created.
        this.initScreenSize();
        // Shortcuts are requested, and the camera and face-analysis flow activities plus the
        // splash are closed so that this screen becomes the root.
        this.loadShortcuts();
        this.finishFaceActivities();

        initialized = true;
        liveEnabled = CacheManager.getCache(Constants.torleliaCacheOld).get("live_enable", false); // 是否开启直播功能
        // Makes the first message-fragment update also clear its reminders.
        this.badgeDirty = true;
        welfareBadgeIndex = CacheManager.getCache(Constants.selledexCacheOld).get("welfare_badge_index", "");
        boolean hideMenuBadge = CacheManager.getCache(Constants.selledexCacheOld).get("hide_main_menu_create_badge", false);
        if (hideMenuBadge) {
            ivMenuCreateBadge.setVisibility(View.GONE);
        }
        // Counts launches: a missing value reads as 0 and is stored as 1, then 2 on the next
        // launch, and so on.
        int createUpdateDialogNum = CacheManager.getCache(Constants.selledexCacheOld).get("create_update_dialog_num", 0);
        CacheManager.getCache(Constants.selledexCacheOld).put("create_update_dialog_num", createUpdateDialogNum + 1).apply();
        appConfig = AppConfig.getConfigV4();
        // The config picks the default only while currentTab is still "home", so a tab already
        // chosen elsewhere is kept. default_bar 1 gives home, 2 welfare, 3 message, and 4 personal
        // with mIvFloat hidden; any other value leaves home.
        if (currentTab.equals("home")) {
            switch (appConfig.default_bar) {// 按配置选择默认tab
                case 1:
                    this.currentTab = "home";
                    break;
                case 2:
                    this.currentTab = "welfare";
                    break;
                case 3:
                    this.currentTab = "message";
                    break;
                case 4:
                    mIvFloat.setVisibility(View.GONE);
                    this.currentTab = "personal";
                    break;
            }
        }
        // Always a HomeFragment here, which is what the casts in onClick rely on.
        homeFragment = new HomeFragment();
        activityState = 1;
        mFMCreate.setIconAnimated(false);
        rl_menuHome.setOnClickListener(this);
        rl_menuCommunity.setOnClickListener(this);
        rl_menuWelfare.setOnClickListener(this);
        rl_menuPersonal.setOnClickListener(this);
        rl_menuMsg.setOnClickListener(this);
        rl_menuCreate.setOnClickListener(this);
        rl_menuPlan.setOnClickListener(this);
        tvGuideCancel.setOnClickListener(this);
        tvGuideConfirm.setOnClickListener(this);
        rlSignGuide.setOnClickListener(this);
        viewHomeGuideSignCover.setOnClickListener(this);
        // Personal and message are registered again through a throttle helper with a 200 ms
        // interval, after the plain listeners set just above.
        ViewAnimUtil.setThrottleClickListener(new View[]{rl_menuPersonal, rl_menuMsg}, 200, this);
        // Create and welfare are hidden and community is shown, whatever the config says; welfare
        // can still be reached through switchTab("welfare").
        rl_menuCreate.setVisibility(View.GONE);
        rl_menuCommunity.setVisibility(View.VISIBLE);
        rl_menuWelfare.setVisibility(View.GONE);
        // With dy_close_auth == 1, home and message are hidden; a default of "home" or "message"
        // becomes "community", so a config with default_bar 3 opens on community.
        if (appConfig.dy_close_auth == 1) {
            rl_menuHome.setVisibility(View.GONE);
            rl_menuMsg.setVisibility(View.GONE);
            if ("home".equals(currentTab) || "message".equals(currentTab)) {
                currentTab = "community";
            }
        }
        // Seeded with the home id, so the very first home tap counts as a repeat and refreshes the
        // current home tab rather than only updating the label.
        lastMenuId = R.id.main_rl_menu_home;
        mFMCreate.setClosedOnTouchOutside(true);
        mFMCreate.setVisibility(View.VISIBLE);
        mFMCreate.setOnMenuButtonClickListener(v -> onMenuButtonClick(v));
        // Delayed so the bar has a chance to be measured before its height is read for the slide
        // animations.
        mRlBottomBar.postDelayed(() -> initBottomBarAnimators(), 500);
        // Must run after liveEnabled is read above, because it decides whether the live button is
        // added.
        initCreateMenu(liveEnabled);
        loadTabList();
        // Popups are suppressed while the young-mode popup is due; that case is handled further
        // down by showYoungerDialog.
        if (!YoungModeUtil.shouldShowYoungModePopup()) {
            HomePopupUtil.getInstance().setPageName("home").setCouponListener(this).showPopups(this);
        }
        ServiceConfigLoader.load();
        showDoctorClientDialog();
        refreshBadge(0);
        // switchTab runs after loadTabList so updateMenuIcons can use the cached tab styles on the
        // first show.
        switchTab(currentTab);
        this.loadHomeFloatActivity();
        RegistrationManager.getInstance(this).initPush();
        // Opens a recent link found in the clipboard text, using the home menu item as its view
        // anchor.
        ClipboardUtils.openRecentLink(mContext, ClipboardUtils.getClipboardText(mContext), rl_menuHome);
        StatisticsUtils.trackHomeLaunch();
        // 测试入口，默认隐藏
        mTestView.setVisibility(View.GONE);
        mTestView.setOnClickListener(v -> openTestPage(v));
        if (CacheManager.getCache(Constants.torleliaCacheOld).get("open_keep_life", false)) {
            KeepLifeManager.start(this);
        }
        checkInviteCode();
        // Exactly one of three paths runs: the young-mode popup, entry to young mode through its
        // configured url (request code 1000), or the new-user guide.
        if (YoungModeUtil.shouldShowYoungModePopup()) {
            HomePopupUtil.getInstance().showYoungerDialog(this);
        } else if (YoungModeUtil.isYoungModeEnabled() && AppConfig.getConfigV4().young_mode != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_young_mode", true);
            bundle.putBoolean("is_from_main", true);
            this.startActivityForResultWithUri(Uri.parse(AppConfig.getConfigV4().young_mode.enter_url), 1000, bundle);
        } else {
            showUserGuide();
        }
        YoungModeUtil.onHomeShown();
        // Clears the first-launch flag after all start-up popups have been decided.
        HomePopupUtil.getInstance().firstLaunch = false;
        // The consent config is requested only for logged-in users.
        if (BaseActivity.isLogin()) {
            PrivacyConsentDialog.INSTANCE.requestConsentConfig();
        }
    }

    private void openTestPage(View view) {
        startActivity(new Intent(this, InterfaceTestActivity.class));
    }

    /**
     * Writes the screen size into static DeviceInfo fields that other code reads globally.
     */
    public final void initScreenSize() {
        DeviceInfo.screenWidth = DensityUtils4.getScreenWidth(this);
        DeviceInfo.screenHeight = DensityUtils4.getScreenHeight(this);
    }

    /**
     * 展示新用户引导
     */
    public final void showUserGuide() {
        ICache mCache = CacheManager.getCache(Constants.cacheGuide);
        if (!mCache.get("guide_744_user_guide", false)) {
            if (AppConfig.getConfigV4().user_guide != null && AppConfig.getConfigV4().user_guide.image_url != null) {
                StatisticsUtils.trackPopupView("home", "service_self_new_user_boot", getBaseStatisticsParams());
                rlAreaSingleGuide.setVisibility(View.VISIBLE);
                ImageLoadUtils.displayImage(this, AppConfig.getConfigV4().user_guide.image_url, ivAreaSingleGuide);
            } else {
                showSignGuide();
            }
            mCache.put("guide_744_user_guide", true);
        }
    }

    /**
     * Hides the image guide before showing the sign guide, so the two overlays never show
     * together.
     */
    public final void showSignGuide() {
        rlAreaSingleGuide.setVisibility(View.GONE);
        rlSignGuide.setVisibility(View.VISIBLE);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        String tab = uri.getQueryParameter("page");
        source = uri.getQueryParameter("source");
        String top_tab = uri.getQueryParameter("msg_top_tab");
        // Overwritten even when the parameter is absent, so msgTopTab can become null;
        // showMessageTab treats null like empty. If the fragment exists and the value is "2",
        // onUnreadCountChanged(2) runs now and "2" stays pending for the next message-tab show. A
        // value such as "abc" is reset to "-1".
        msgTopTab = top_tab;
        if (msgFragment != null && !TextUtils.isEmpty(top_tab)) {
            if (!"-1".equals(top_tab)) {
                try {
                    msgFragment.onUnreadCountChanged(Integer.parseInt(msgTopTab));
                } catch (NumberFormatException e) {
                    msgTopTab = "-1";
                }
            }
        }
        // Only a non-empty page parameter changes the tab to show.
        if (!TextUtils.isEmpty(tab))
            this.currentTab = tab;
        fromLiveParam = uri.getQueryParameter("from_live");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent.getBooleanExtra("relaunch", false)) {
            finish();
            startActivity(new Intent(MainActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_standby);
            return;
        }
        // target_menu chooses the tab that the next switchTab(currentTab) will show.
        String newTab = intent.getStringExtra("target_menu");

        intent.getStringExtra("target_tab");
        if (!TextUtils.isEmpty(newTab)) {
            this.currentTab = newTab;
        }
        // An external protocol string is opened as a VIEW intent; failures such as a missing
        // handler are printed and ignored.
        String protocol = intent.getStringExtra("extra_protocol");
        if (TextUtils.isEmpty(protocol) == false) {// 外部传入的跳转协议
            try {
                this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(protocol)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flag lasts only until onPause clears it.
        if (!TextUtils.isEmpty(intent.getStringExtra("extra_splash_protocol"))) {
            hasSplashProtocol = true;
        }
    }

    /**
     * 加载原生tab数据
     */
    public void loadTabList() {
        String tabsJson = CacheManager.getCache(Constants.selledexCacheOld).get("tab_list_all", "");
        if (TextUtils.isEmpty(tabsJson)) return;
        List<IndexTab> temps = JsonUtils.parseArray(tabsJson, IndexTab.class);
        if (temps != null && temps.size() != 0) {
            indexTabs = temps;
        }
    }

    /**
     * Clears the menu first so repeated calls do not duplicate buttons. Post, diary and question
     * are added at positions 0, 1 and 2; the live button, when enabled, is added at position 2.
     */
    public void initCreateMenu(boolean liveEnabled) {
        this.mFMCreate.removeAllMenuButtons();
        fabQuestion = new FloatingActionButton(mContext);
        fabDiary = new FloatingActionButton(mContext);
        fabPost = new FloatingActionButton(mContext);
        setupFab(fabPost, getString(R.string.home_create_post), R.drawable.icon_create_post);
        setupFab(fabDiary, getString(R.string.home_create_diary), R.drawable.icon_create_diary);
        setupFab(fabQuestion, getString(R.string.home_create_question), R.drawable.icon_create_topic);
        this.mFMCreate.addMenuButton(fabPost, 0);
        this.mFMCreate.addMenuButton(fabDiary, 1);
        this.mFMCreate.addMenuButton(fabQuestion, 2);
        fabPost.setOnClickListener(v -> {
            openCreateTopic();
        });
        fabDiary.setOnClickListener(v -> {
            openCreateDiary();
        });
        fabQuestion.setOnClickListener(v -> {
            openCreateQuestion();
        });
        if (liveEnabled) {
            fabLive = new FloatingActionButton(mContext);
            setupFab(fabLive, getString(R.string.home_create_live), R.drawable.icon_create_live);
            fabLive.setOnClickListener(v -> {
                openUploadCover();
            });
            this.mFMCreate.addMenuButton(fabLive, 2);
        }
        this.setFabLabelColors();
    }

    /**
     * Makes the label backgrounds transparent in all three states and sets the title text color;
     * fabLive is checked because it exists only when live is enabled.
     */
    public final void setFabLabelColors() {
        if (fabLive != null) {
            fabLive.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
            fabLive.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        }
        fabPost.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
        fabPost.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        fabDiary.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
        fabQuestion.setLabelColors(ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent), ColorUtil.getColor(mContext, R.color.transparent));
        fabDiary.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        fabQuestion.setLabelTextColor(ColorUtil.getColor(mContext, R.color.f_title));
    }

    /**
     * Uses the main color for normal, pressed and ripple states, so the buttons do not change
     * color when pressed.
     */
    public final void setupFab(FloatingActionButton button, String label, int iconRes) {
        button.setColorNormalResId(R.color.main);
        button.setColorPressedResId(R.color.main);
        button.setColorRippleResId(R.color.main);
        button.setImageResource(iconRes);
        button.setButtonSize(1);
        button.setLabelText(label);
    }

    /**
     * 显示或隐藏底部TabBar
     */
    public void setBottomBarVisible(boolean isGone) {
        if (!bottomBarEnabled) {
            return;
        }


        if (isGone) {

            if (mRlBottomBar.getVisibility() == View.GONE) {
                return;
            }
            // The hide animation is attached before GONE and the show animation after VISIBLE, so
            // each plays on the visibility change.
            mRlBottomBar.setAnimation(AnimUtil.hideAnimation());
            mRlBottomBar.setVisibility(View.GONE);

        } else {

            if (mRlBottomBar.getVisibility() == View.VISIBLE) {
                return;
            }
            mRlBottomBar.setVisibility(View.VISIBLE);
            mRlBottomBar.setAnimation(AnimUtil.showAnimation());
        }
    }

    /**
     * 显示底部TabBar
     */
    public void showBottomBar() {
        bottomBarShown = true;
        if (showBottomBarAnimator != null && !showBottomBarAnimator.isRunning()) {
            showBottomBarAnimator.start();
        }
    }

    /**
     * Swaps the home label between the menu_bar_up_to_top and menu_bar_home strings.
     */
    public void updateHomeTabText(boolean up) {
        if (up) {
            mTvHome.setText(R.string.menu_bar_up_to_top);
        } else {
            mTvHome.setText(R.string.menu_bar_home);
        }
    }

    /**
     * 消息页用户引导：仅在消息tab且source为kyc_push时展示
     */
    public final void updateUserGuide() {
        ICache cacheGuide = CacheManager.getCache(Constants.cacheGuideOld);
        if (cacheGuide.get("message_user_guide", true) && userGuideView == null && TextUtils.equals(currentTab, "message") && TextUtils.equals("kyc_push",
                source)) {
            userGuideView = mViewStubUserGuide.inflate();
            userGuideView.setVisibility(View.VISIBLE);
            userGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userGuideView.setVisibility(View.GONE);
                }
            });
            // Top padding equal to the status bar height keeps the guide content below the status
            // bar.
            userGuideView.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
            cacheGuide.put("message_user_guide", false).apply();
            StatisticsUtils.trackPopupView("message_home", "kyc", null);
        } else if (userGuideView != null) {
            userGuideView.setVisibility(View.GONE);
        }
    }

    // 监听底部菜单栏按钮，切换展示页面
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_rl_menu_home:
                AnimUtil.playClickAnim(rl_menuHome);
                switchTab("home");
                // A repeated home tap refreshes the current home tab; a first tap sets the label
                // from the fragment's pending-refresh flag.
                if (lastMenuId == R.id.main_rl_menu_home) {
                    //连续点击首页菜单刷新数据
                    if (homeFragment != null) {
                        ((HomeFragment) homeFragment).refreshCurrentTab(false);
                    }
                } else {
                    // 根据首页状态更新tab文字
                    if (homeFragment != null) {
                        updateHomeTabText(((HomeFragment) homeFragment).isPendingRefreshFlag());
                    }
                }
                reportTabClick("home", "0", "home");
                break;
            case R.id.main_rl_menu_community:
                // Community is blocked only when the config sets is_login_block to 1 and the user
                // is not logged in.
                if (isLoginBlocked()) {
                    startLogin();
                    return;
                }
                updateHomeTabText(false);
                AnimUtil.playClickAnim(rl_menuCommunity);
                switchTab("community");
                if (lastMenuId == R.id.main_rl_menu_community) {
                    if (communityHomeFragment != null)
                        communityHomeFragment.scrollCurrentTabToTop(false);
                }
                reportTabClick("community_home", "1", "new_community_home");
                break;
            case R.id.main_rl_menu_welfare:
                updateHomeTabText(false);
                AnimUtil.playClickAnim(rl_menuWelfare);
                switchTab("welfare");
                reportTabClick("welfare", "1", "welfare_home");
                break;
            case R.id.main_rl_menu_personal:
                // Personal combines a fast-click guard with a login check and hides the floating
                // activity container before switching.
                if (ClickGuard.isFastClick()) return;
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    return;
                }
                findViewById(R.id.rl_float_button_activity_container).setVisibility(View.GONE);
                updateHomeTabText(false);
                AnimUtil.playClickAnim(rl_menuPersonal);
                switchTab("personal");
                reportTabClick("personal", "4", "personal_home");
                break;
            case R.id.main_rl_menu_message:
                updateHomeTabText(false);
                AnimUtil.playClickAnim(rl_menuMsg);
                // For message, the label reset and click animation run before the login check, so
                // they still happen when the user is sent to log in.
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    return;
                }
                switchTab("message");
                reportTabClick("message", "2", "message_home");
                break;
            case R.id.main_rl_menu_plan:
                updateHomeTabText(false);
                AnimUtil.playClickAnim(rl_menuPlan);
                switchTab("plan");
                reportTabClick("plan", "3", "plan_home");
                break;
            case R.id.main_rl_menu_create:
                // Tapping create persists the badge-hide flag so the badge stays hidden on later
                // launches.
                CacheManager.getCache(Constants.selledexCacheOld).put("hide_main_menu_create_badge", true).apply();
                if (ivMenuCreateBadge.getVisibility() == View.VISIBLE) {
                    ivMenuCreateBadge.setVisibility(View.GONE);
                }
                updateHomeTabText(false);
                AnimUtil.playClickAnim(rl_menuCreate);
                createMenuPopup = new HomeCentrePopup(this);
                createMenuPopup.show(llContent);
                reportTabClick("create_content", "4", "home");
                break;
            // Cancel logs the button click with the popup name and moves straight on to the sign
            // guide.
            case R.id.tv_area_single_guide_cancel: {
                HashMap<String, Object> statisticsMap = getBaseStatisticsParams();
                statisticsMap.put("popup_name", "service_self_new_user_boot");
                StatisticsUtils.trackPopupButtonClick("home", BUSINESS_ID, this.getResources().getString(R.string.guide_card_button_cancel), statisticsMap);
                showSignGuide();
                break;
            }
            case R.id.tv_area_single_guide_confirm: {
                HashMap<String, Object> statisticsMap = getBaseStatisticsParams();
                statisticsMap.put("popup_name", "service_self_new_user_boot");
                StatisticsUtils.trackPopupButtonClick("home", BUSINESS_ID, this.getResources().getString(R.string.guide_card_button_comfirm), statisticsMap);
                // The sign guide is shown after 1500 ms (250 * 6) while the configured guide url
                // opens; a missing config or handler lands in the catch.
                tvGuideConfirm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSignGuide();
                    }
                }, 250 * 6);
                try {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppConfig.getConfigV4().user_guide.gm_url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.rl_sign_guide: {
                rlSignGuide.setVisibility(View.GONE);
                break;
            }
            case R.id.view_sign_guide_cover: {
                // The cover hides the sign guide after 1500 ms and opens the sign details page in
                // the in-app web view.
                viewHomeGuideSignCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlSignGuide.setVisibility(View.GONE);
                    }
                }, 250 * 6);
                try {
                    this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(String.format("gengmei://%s?url=%s", "common_webview", "https://backend" +
                            ".example/phantom/new_sign_details?type=sign"))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        lastMenuId = view.getId();
    }

    /**
     * True only when the config's is_login_block equals 1 and no user is logged in.
     */
    public final boolean isLoginBlocked() {
        return AppConfig.getConfigV4().is_login_block == 1 && !BaseActivity.isLogin();
    }

    /**
     * 底部Tab统计
     */
    public final void reportTabClick(String tabName, String position, String statsPageName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tab_name", tabName);
        params.put("position", position);
        params.put("page_name", statsPageName);
        params.put("tab_type", "out_tab");
        params.put("business_id", BUSINESS_ID);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer", getVisibleFragmentReferrer(getSupportFragmentManager()));
        params.put("sec_tab_name", "");
        StatisticsSDK.onEvent("on_click_tab", params);
    }

    /**
     * 取第一个可见Fragment的referrer，没有可见Fragment时用本页的referrer。
     */
    public String getVisibleFragmentReferrer(FragmentManager manager) {
        String referrer = REFERRER;//默认referrer
        Fragment inFocusFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    inFocusFragment = fragment;
                    break;
                }
            }
        }
        if (inFocusFragment == null) {
            return referrer;//默认referrer
        } else {
            if (inFocusFragment instanceof PageFragment) {
                referrer = ((PageFragment) inFocusFragment).REFERRER;
            } else if (inFocusFragment instanceof BaseStatisticsFragment) {
                referrer = ((BaseStatisticsFragment) inFocusFragment).getStoredReferrerPageName();
            }
            return referrer;
        }
    }

    /**
     * 推送开启后的优惠券弹窗
     */
    @Override
    public void showCouponDialog() {
        if (BaseActivity.isLogin()) {
            ApiClient2.getService().getGiftByOpenPush().enqueue(new ResponseCallback<String>(0) {
                @Override
                public void onError(int code, int httpCode, String errorMessage) {
                    ToastUtils2.showError(errorMessage);
                }

                @Override
                public void onSuccess(int code, String data, GMResponse<String> response) {
                    JsonObjectWrapper jsonObjectWrapper = JsonUtils.parseObject(data);
                    int status = jsonObjectWrapper.getIntValue("status");
                    if (status == 1) {
                        if (couponDialog == null) {
                            // The dialog is built once and reused, so the coupon status passed to
                            // its builder is the one from the first response that built it.
                            couponDialog = new HomePushCouponDialog.Builder().setCouponStatus(HomePopupUtil.CouponStatus.SHOW_COUPON).create(MainActivity.this);
                        }
                        if (!couponDialog.isShowing()) {
                            couponDialog.show();
                        }
                        StatisticsUtils.trackHomeDialogShow("home", "coupon_toaccount");

                    }
                    else if (status == 2) {
                        if (couponDialog == null) {
                            couponDialog = new HomePushCouponDialog.Builder().setCouponStatus(HomePopupUtil.CouponStatus.HAD_SEND_COUPON).create(MainActivity.this);
                        }
                        if (!couponDialog.isShowing()) {
                            couponDialog.show();
                        }
                        StatisticsUtils.trackHomeDialogShow("home", "coupon_issued");
                    }
                }
            });
            // 重置跳转设置页标记
            CacheManager.getCache(Constants.torleliaCache).put("open_to_setting", false);
        } else {
            if (loginDialog == null) {
                loginDialog = new HomePushLoginDialog(this);
            }
            if (!loginDialog.isShowing()) {
                loginDialog.show();
            }
            StatisticsUtils.trackHomeDialogShow("home", "coupon_loginget");
        }
    }

    /**
     * 显示个人页
     */
    public final void showPersonalTab() {
        if (BaseActivity.isLogin()) {
            if (!bottomBarShown) {
                showBottomBar();
            }
            this.setStatusBar(true);
            mIvFloat.setVisibility(View.GONE);
            rl_menuHome.setSelected(false);
            rl_menuCommunity.setSelected(false);
            rl_menuWelfare.setSelected(false);
            rl_menuPersonal.setSelected(true);
            rl_menuMsg.setSelected(false);
            rl_menuPlan.setSelected(false);
            updateMenuIcons();
            // The personal page fragment comes from the application's flutterService and is
            // fetched only when not already held.
            if (meFragment == null) {
                loadMeFragment();
            }
            replaceFragmentByTag(R.id.main_ll_content, meFragment, "personal", null);
            // Passes 1 as the listener type, while the other refreshBadge calls in this class pass
            // 0.
            refreshBadge(1);
        } else {
            startLogin();
        }
    }

    public final void loadMeFragment() {
        meFragment = BaseApplication.instance.flutterService.getMeHomeFragment();
    }

    /**
     * 显示日历页
     */
    public final void showPlanTab() {
        if (!bottomBarShown) {
            showBottomBar();
        }
        this.setStatusBar(true);
        mIvFloat.setVisibility(View.GONE);
        rl_menuHome.setSelected(false);
        rl_menuCommunity.setSelected(false);
        rl_menuWelfare.setSelected(false);
        rl_menuPersonal.setSelected(false);
        rl_menuMsg.setSelected(false);
        rl_menuPlan.setSelected(true);
        this.updateMenuIcons();
        if (planFragment == null) {
            this.loadPlanFragment();
        }
        this.replaceFragmentByTag(R.id.main_ll_content, planFragment, "plan", null);
    }

    public final void loadPlanFragment() {
        planFragment = BaseApplication.instance.flutterService.getPlanHomeFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs home_open on every start, including returns from other screens.
        StatisticsSDK.onEvent("home_open");
    }

    /**
     * 显示直播
     */
    public final void manageLiveFloat(boolean toShow) {

        if (toShow) {
            if (currentTab.equals("home")                                                           // 在首页
                    && !CacheManager.getCache(Constants.processCache).get("home_live_float_view_exit", false)
                    && !LiveManager.getInstance().isPlaying()
                    && DialogForHomeAd.ShowStatus.getStatus() != 1) {// 没有退出过浮层
                handler.removeMessages(CALL_BACK_HANDLE_LIVE);// 消除旧的消息
                Message message = handler.obtainMessage();
                message.what = CALL_BACK_HANDLE_LIVE;
                handler.sendMessageDelayed(message, 1000);
            }
        } else {
            // Hiding releases the player, hides the view and cancels any in-flight request so a
            // late response cannot show it again.
            liveFloatView.releasePlayer();
            liveFloatView.setVisibility(View.GONE);
            if (liveCall != null) {
                liveCall.cancel();
                liveCall = null;
            }
        }
    }

    /**
     * 获取浮动直播按钮数据
     */
    public final void loadHomeFloatLive() {
        if (LiveManager.getInstance().isPlaying() || LiveManager.getInstance().isFloatPlaying()) {//正在观看直播
            return;
        }
        liveCall = ApiClient2.getService().getHomeLive();
        liveCall.enqueue(new ResponseCallback<HomeFloatLiveBean>(0) {
            @Override
            public void onError(int code, int httpCode, String errorMessage) {
                manageLiveFloat(false);
            }

            @Override
            public void onSuccess(int code, HomeFloatLiveBean response, GMResponse gmResponse) {
                // Shows the preview only for a non-empty stream url, a channel not in the
                // closed-channel list, and while home is still the current tab, because the
                // response can arrive after a tab switch.
                if (response != null && !TextUtils.isEmpty(response.stream_url)
                        && !LiveManager.getInstance().getClosedChannelIds().contains(response.channel_id)
                        && currentTab.equals("home")) {
                    liveFloatView.setVisibility(View.VISIBLE);
                    liveFloatView.setLiveData(MainActivity.this, response);
                    liveFloatView.startPlayer();
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("referrer_link", REFERER_LINK);
                    params.put("referrer", REFERRER);
                    params.put("business_id", BUSINESS_ID);
                    params.put("channel_id", response.channel_id);
                    params.put("stream_id", response.stream_id);
                    StatisticsEventsKt.reportExposure("live", "home", params);
                }
            }
        });
    }

    /**
     * 主页顶部 状态栏染色
     */
    public final void setStatusBar(boolean isStatusBarDark) {
        if (!StatusBarUtil.setMiuiStatusBarDarkMode(this.getWindow(), true)) {
            if (!StatusBarUtil.setFlymeStatusBarDarkMode(this.getWindow(), true)) {
                if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                    if (isStatusBarDark) {
                        StatusBarUtil.setDarkIcons(this);
                    } else {
                        StatusBarUtil.setColor(this, ColorUtil.getColor(mContext, R.color.white));
                    }
                }
            }
        }
    }

    /**
     * 写日记
     */
    public final void openCreateDiary() {
        this.recordTopicSelect("diary");
        mFMCreate.close(true);
        this.startActivityIfLogin(PersonalMyDiaryActivity.class);
    }

    /**
     * page_name is set only when home or community is selected; on other tabs the event carries
     * just type "old".
     */
    private void onMenuButtonClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        if (rl_menuHome.isSelected()) {
            params.put("page_name", "home");
        } else if (rl_menuCommunity.isSelected()) {
            params.put("page_name", "new_community_home");
        }
        params.put("type", "old");
        StatisticsSDK.onEvent("on_click_create_topic", params);
        mFMCreate.toggle(true);
    }

    /**
     * 涉及登录需登录判断
     */
    public final void startActivityIfLogin(Class<?> clz) {
        if (BaseActivity.isLogin()) {
            this.startActivity(new Intent(this, clz));
        } else {
            this.startLogin();
        }
    }

    /**
     * 创建问题
     */
    public final void openCreateQuestion() {
        this.recordTopicSelect("question");
        mFMCreate.close(true);
        Intent intent = new Intent(this, CreateQuestionsActivity.class);
        intent.putExtra("question_type", "0");
        if (BaseActivity.isLogin()) {
            this.startActivity(intent);
        } else {
            this.startLogin();
        }
    }

    /**
     * 创建帖子
     */
    public final void openCreateTopic() {
        mFMCreate.close(true);
        this.startActivityIfLogin(CreateTopicActivity.class);
    }

    public final void openUploadCover() {
        mFMCreate.close(true);
        this.startActivityIfLogin(UploadCoverActivity.class);
    }

    /**
     * Logs the chosen content type together with the current PAGE_NAME.
     */
    public final void recordTopicSelect(String topicType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", topicType);
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("topic_create_select_type", params);
    }

    // needRefreshHome -- 登录成功后刷新首页
    // needRefreshMessage --登录成功后刷新消息页
    // needRefreshWelfare -- 登录成功后刷新福利页
    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        needRefreshHome = true;
        needRefreshMessage = true;
        needRefreshCommunityFragment = true;
        needRefreshWelfare = true;
        needRefreshCommunityHome = true;
        badgeDirty = true;
    }

    /**
     * EventBus事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case 13:
                // 重建首页
                homeFragment = null;
                switchTab("home");
                break;
            case 38:// 更新user_guide
                showUserGuide();
                break;
            case 31:
                // Code 31 with false data loads the live preview immediately instead of after the
                // usual 1000 ms delay.
                if (!(Boolean) event.getData()) {
                    handler.removeMessages(CALL_BACK_HANDLE_LIVE);// 消除旧的消息
                    Message message = handler.obtainMessage();
                    message.what = CALL_BACK_HANDLE_LIVE;
                    handler.sendMessage(message);
                }
                break;
            case 32:
                // Code 32 releases the preview player but leaves the view's visibility unchanged.
                if (liveFloatView != null) {
                    liveFloatView.releasePlayer();
                }
                break;
        }
    }

    /**
     * Errors are ignored, so the floating icon keeps its current state.
     */
    public final void loadHomeFloatActivity() {
        ApiClient2.getService().getHomeFloatActivity().enqueue(new ResponseCallback<HomeFloatAcitivityBean>(0) {
            @Override
            public void onError(int code, int httpCode, String errorMessage) {
                // do nothing
            }

            @Override
            public void onSuccess(int code, HomeFloatAcitivityBean response, GMResponse gmResponse) {
                showFloatActivity(response);
            }
        });
    }

    /**
     * 显示首页浮动活动入口
     */
    public void showHomeFloat(HomePageActivityBean popup) {
        if (popup == null || TextUtils.isEmpty(popup.icon_image)) {
            findViewById(R.id.rl_float_button_activity_container).setVisibility(View.GONE);
            return;
        }

        // 用户已关闭过则不再显示
        if (homeFloatDismissed) {
            return;
        }

        if (!homeFragment.isVisible()) {
            return;
        }

        findViewById(R.id.rl_float_button_activity_container).setVisibility(View.VISIBLE);
        mGifIvFloatActivity.setImageUrl(popup.icon_image);
        reportPopupView(popup);

        mGifIvFloatActivity.setOnClickListener(v -> openFloatActivity(popup, v));
        findViewById(R.id.iv_float_activity_close).setOnClickListener(v -> closeFloatActivity(v));
    }

    /**
     * An empty url does nothing. PAGE_NAME is "home" only while startActivity runs and is reset to
     * empty afterwards; the intent also carries referrer extras.
     */
    private void openFloatActivity(HomePageActivityBean popup, View view) {
        if (TextUtils.isEmpty(popup.url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popup.url));
        this.PAGE_NAME = "home";
        intent.putExtra("referrer_page_name", "home");
        intent.putExtra("referer_link_page_name", parsePageLink());//referer_link
        this.startActivity(intent);
        this.PAGE_NAME = "";
        StatisticsUtils.trackPopupAction("home", "small_popup", "open", popup.url);
    }

    /**
     * Hiding the container and setting homeFloatDismissed keeps the entry closed for this
     * activity's life.
     */
    private void closeFloatActivity(View view) {
        homeFloatDismissed = true;
        findViewById(R.id.rl_float_button_activity_container).setVisibility(View.GONE);
        StatisticsUtils.trackPopupAction("home", "small_popup", "close", "");
    }

    /**
     * show == 1 loads the image, shows mIvFloat and sets its url click. Any other value hides the
     * icon but leaves hasFloatActivity as it was.
     */
    public final void showFloatActivity(final HomeFloatAcitivityBean f) {

        if (f == null)
            return;

        if (f.show == 1) {
            hasFloatActivity = true;
            ImageLoader.getInstance().displayImage(f.image, mIvFloat, Constants.displayOptions);
            mIvFloat.setVisibility(View.VISIBLE);
            mIvFloat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String jumpUrl = f.url;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            mIvFloat.setVisibility(View.GONE);
        }
    }

    /**
     * 统计浮动活动入口的曝光
     */
    public final void reportPopupView(HomePageActivityBean homePageActivityBean) {
        if (liveStatsReported) {
            return;
        }
        liveStatsReported = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", "home");
        params.put("business_id", homePageActivityBean.id == null ? "" : homePageActivityBean.id);
        params.put("popup_name", "small_popup");
        params.put("referrer", REFERRER);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer_link", REFERER_LINK);
        if (!TextUtils.isEmpty(homePageActivityBean.url)) {
            params.put("url", homePageActivityBean.url);
        }
        StatisticsSDK.onEventNow("popup_view", params);
    }


    /**
     * Positive counts show the formatted badge text and set the launcher icon badge; zero or
     * negative hides the text and clears the launcher badge.
     */
    public void updateMessageBadge(final int unreadCount) {
        if (unreadCount > 0) {
            tv_messageBadge.setVisibility(View.VISIBLE);
            tv_messageBadge.setText(IntParser.formatCount(this, unreadCount, -1));
            BadgeUtil.setCount(this, unreadCount);
        } else {
            tv_messageBadge.setVisibility(View.GONE);
            BadgeUtil.clear(MainActivity.this);
        }
    }

    /**
     * Starts two independent requests: unread data (login only) and the badge request with
     * welfareBadgeIndex; listenerType is passed on to updateRemind.
     */
    public final void refreshBadge(final int listenerType) {
        loadUnreadData();
        ApiClient2.getService().getBadge(welfareBadgeIndex, 0, 0).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object response, GMResponse gmResponse) {
                updateRemind((Remind) response, listenerType);
            }

            @Override
            public void onError(int code, int httpCode, String errorMessage) {
            }
        });
    }


    @Override
    public boolean isOpenBannerNotifyOnThisPage() {
        return !currentTab.equals("message");
    }

    /**
     * 新版集中展示消息页所使用的未读数
     */
    public final void loadUnreadData() {
        if (!BaseActivity.isLogin()) {
            return;
        }
        ApiClient2.getService().getMsgUnreadData().enqueue(new ResponseCallback<MsgUnreadData>(0) {
            @Override
            public void onError(int code, int httpCode, String errorMessage) {
            }

            @Override
            public void onSuccess(int code, MsgUnreadData response, GMResponse<MsgUnreadData> gmResponse) {
                updateUnread(response);
            }
        });
    }

    /**
     * total_count is a string parsed with Integer.parseInt. remind is whatever updateRemind stored
     * last; the two refreshBadge requests are independent, so it can be null or from an earlier
     * round. The message fragment is created here if needed.
     */
    public final void updateUnread(MsgUnreadData data) {
        if (data == null) return;
        updateMessageBadge(Integer.parseInt(data.unread_count.total_count));
        if (msgFragment == null) {
            msgFragment = new MsgHomeFragment();
            msgFragment.setOnBadgeListener(this);
        }
        // Clears reminders while badgeDirty is set, but leaves the flag for showMessageTab to
        // lower.
        if (badgeDirty) {
            msgFragment.onRemindCleared(remind);
        }
        msgFragment.onRemindChanged(remind);
    }

    /**
     * Ignores null responses and runs only once views are bound. The personal dot shows for a new
     * coupon, or a positive count of unused orders, unevaluated orders or fans. The gray welfare
     * and personal fragments are created ahead of time, and a non-empty message is toasted.
     */
    public final void updateRemind(Remind remind, int listenerType) {
        if (remind == null) return;
        if (iv_welfareBadge == null) return;
        this.remind = remind;
        if (remind.servicetab_badge_new) {
            iv_welfareBadge.setVisibility(View.VISIBLE);
        } else {
            iv_welfareBadge.setVisibility(View.GONE);
        }
        if (grayWelfareFragment == null) {
            grayWelfareFragment = new GrayWelfareHomeFragment();
            grayWelfareFragment.setBadgeListener(this);
        }
        if (remind.has_new_coupon || remind.unused_order > 0 || remind.unevaluated_order > 0 || remind.fans_num > 0) {
            iv_personalBadge.setVisibility(View.VISIBLE);
        } else {
            iv_personalBadge.setVisibility(View.GONE);
        }
        if (meFragment == null) {
            loadMeFragment();
        }
        if (!TextUtils.isEmpty(remind.message)) {
            ToastUtils2.show(remind.message);
        }
    }

    @Override
    public void onPersonalBadgeVisible(boolean visible) {
        if (iv_personalBadge != null) {
            iv_personalBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onWelfareBadgeVisible(boolean visible) {
        if (iv_welfareBadge != null) {
            iv_welfareBadge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onMessageBadgeVisible(boolean visible) {
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_main;
    }

    // tab按钮显示
    public final void updateMenuIcons() {
        if (indexTabs != null && indexTabs.size() == 5) {
            loadTabIcon(indexTabs.get(0), iv_menuHome, mTvHome);
            loadTabIcon(indexTabs.get(1), iv_menuCommunity, mTvCommunity);
            loadTabIcon(indexTabs.get(2), iv_menuMsg, mTvMsg);
            loadTabIcon(indexTabs.get(3), iv_menuPlan, mTvPlan);
            loadTabIcon(indexTabs.get(4), iv_menuPersonal, mTvPersonal);
        }
    }

    /**
     * Requires both icon urls and both saved flags. Otherwise it returns before the text colors
     * too, so the label keeps its local colors.
     */
    public final void loadTabIcon(IndexTab tab, ImageView imageView, TextView textView) {
        if (tab == null) return;
        String iconNormalUrl = tab.icon_normal;
        String iconPressedUrl = tab.icon_pressed;
        String textColorNormal = tab.colour_normal;
        String textColorPressed = tab.colour_pressed;
        // 图标地址存在且已缓存
        if (TextUtils.isEmpty(iconNormalUrl) || TextUtils.isEmpty(iconPressedUrl)) return;
        if (!tab.icon_normal_saved || !tab.icon_pressed_saved) return;
        if (imageView != null) {
            // The icon is loaded asynchronously and shown at a third of its pixel size, scaled
            // through scaleToPx; a 144x144 bitmap passes 48 for each side, and integer division
            // turns 100 into 33.
            if (imageView.isSelected()) {
                ImageLoader.getInstance().loadImage(iconPressedUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                        //如果图片过大，手动缩小
                        imageView.getLayoutParams().width = (int) DensityUtils.scaleToPx(bitmap.getWidth() / 3);
                        imageView.getLayoutParams().height = (int) DensityUtils.scaleToPx(bitmap.getHeight() / 3);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            } else {
                ImageLoader.getInstance().loadImage(iconNormalUrl, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                        //如果图片过大，手动缩小
                        imageView.getLayoutParams().width = (int) DensityUtils.scaleToPx(bitmap.getWidth() / 3);
                        imageView.getLayoutParams().height = (int) DensityUtils.scaleToPx(bitmap.getHeight() / 3);
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
        }
        // Colors are stored without "#", so "FF3366" becomes "#FF3366"; a malformed value makes
        // parseColor throw, which is caught and printed.
        if (TextUtils.isEmpty(textColorNormal) || TextUtils.isEmpty(textColorPressed)) return;
        if (textView == null) {
            return;
        }
        try {
            if (textView.isSelected()) {
                textView.setTextColor(Color.parseColor("#" + textColorPressed));
            } else {
                textView.setTextColor(Color.parseColor("#" + textColorNormal));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求福利页配置，拿到数据后显示福利主页
     */
    public void loadDefaultServiceConfig() {
        ApiClient2.getService().getDouble12Config().enqueue(new ResponseCallback<AppConfig>(0) {
            @Override
            public void onError(int code, int httpCode, String errorMessage) {
                showWelfareContent(false, false);
            }

            @Override
            public void onSuccess(int code, AppConfig appConfig, GMResponse response) {
                if (appConfig != null && appConfig.default_service_info != null && appConfig.has_config) {
                    MainActivity.this.appConfig.default_service_info = appConfig.default_service_info;
                    MainActivity.this.appConfig.has_config = appConfig.has_config;
                    AppConfig.saveConfigV4(MainActivity.this.appConfig);
                    showWelfareContent(true, true);
                } else {
                    showWelfareContent(false, false);
                }
            }

        });
    }

    /**
     * Reuses an existing special welfare fragment and passes isRefresh to setNeedsLoad; a fresh
     * fragment gets no flag. Without config it falls back to the gray page.
     */
    public final void showWelfareContent(boolean hasConfig, boolean isRefresh) {
        if (hasConfig && appConfig != null && appConfig.default_service_info != null) {
            if (welfareFragment == null) {
                welfareFragment = new WelfareSpecialShareFragment();
            } else {
                welfareFragment.setNeedsLoad(isRefresh);
            }
            replaceFragmentByTag(R.id.main_ll_content, welfareFragment, "welfare", null);
        } else {
            showGrayWelfare();
        }
    }

    /**
     * 快捷方式
     */
    public final void loadShortcuts() {
        ApiClient2.getService().getShortcut().enqueue(new ResponseCallback<ShortcutInfo>(0) {
            @Override
            public void onError(int code, int httpCode, String errorMessage) {
            }

            @Override
            public void onSuccess(int code, ShortcutInfo shortcutInfo, GMResponse response) {
                if (shortcutInfo == null || shortcutInfo.short_cut == null || shortcutInfo.short_cut.size() <= 0)
                    return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    new ShortcutManager(mContext).setShortcuts(shortcutInfo.short_cut);
                }
            }
        });
    }

    /**
     * 读取剪切板中的邀请码
     */
    public final void checkInviteCode() {
        mTestView.post(new Runnable() {
            @Override
            public void run() {
                String text = ClipboardUtils.getClipboardText(mContext);
                if (!TextUtils.isEmpty(text) && text.contains("invite_code") && text.contains("url") && text.contains(":")) {
                    try {
                        JsonObjectWrapper json = JsonUtils.parseObject(text);
                        if (json != null && json.containsKey("url")) {
                            String url = json.getString("url");
                            if (!TextUtils.isEmpty(url) && text.contains("invite_code")) {
                                Uri uri = Uri.parse(url);
                                if (uri != null) {
                                    String inviteCode = uri.getQueryParameter("invite_code");
                                    CacheManager.getCache(Constants.selledexCacheOld).put("invitation_code", inviteCode);
                                    ClipboardUtils.clearClipboard(mContext);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 打开缓存中的deeplink协议
     */
    public final void checkDeeplinkProtocol() {
        String protocol = CacheManager.getCache(Constants.processCache).get("deeplink_protocol", "");
        if (!TextUtils.isEmpty(protocol)) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(protocol)));
            CacheManager.getCache(Constants.processCache).put("deeplink_protocol", "");
        }
    }

    /**
     * 医生用户提示下载医生版客户端
     */
    public final void showDoctorClientDialog() {
        if (!CacheManager.getCache(Constants.torleliaCacheOld).get("isDoctor", false)) {
            return;
        }
        int count = CacheManager.getCache(Constants.torleliaCacheOld).get("counter_download_dr_client", 0);
        if (count < 5) {
            CacheManager.getCache(Constants.torleliaCacheOld).put("counter_download_dr_client", count + 1).apply();
            return;
        }
        WMDialog dialog = new WMDialog(this, R.string.hint, R.string.home_dialog_download_doctor_version);
        dialog.setItemStrings(new int[]{R.string.home_dialog_download_now, R.string.home_dialog_download_latter});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    // Position 0 is the download button and opens the download page in a browser;
                    // the other button only dismisses.
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.torlelia.zhensuogengmei")));
                }
                CacheManager.getCache(Constants.torleliaCacheOld).put("counter_download_dr_client", 0).apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 同步返回的播放位置
        if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            long seek = data.getLongExtra("seek", 0L);
            long[] playInfo = {data.getIntExtra("position", -1), seek};
            EventBusHelper.post(new EventMessage<>(1, playInfo));
        }
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public String getReferrerBusinessId(FragmentManager manager) {
        String referrerId = REFERRER_ID;//默认referrer
        Fragment inFocusFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    inFocusFragment = fragment;
                    break;
                }
            }
        }
        if (inFocusFragment == null) {
            return referrerId;//默认referrer
        } else {
            if (inFocusFragment instanceof PageFragment) {
                referrerId = ((PageFragment) inFocusFragment).getBusinessId();
            } else if (inFocusFragment instanceof BaseStatisticsFragment) {
                referrerId = ((BaseStatisticsFragment) inFocusFragment).getBusinessId();
            }
            return referrerId;
        }
    }

    @Override
    public String getReferrerLink(FragmentManager manager) {
        String referrerLink = REFERER_LINK;//默认referrer
        Fragment inFocusFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    inFocusFragment = fragment;
                    break;
                }
            }
        }
        if (inFocusFragment == null) {
            return referrerLink;//默认referrer
        } else {
            if (inFocusFragment instanceof PageFragment) {
                referrerLink = ((PageFragment) inFocusFragment).getRefererLink();
            } else if (inFocusFragment instanceof BaseStatisticsFragment) {
                referrerLink = ((BaseStatisticsFragment) inFocusFragment).getRefererLink();
            }
            return referrerLink;
        }
    }

    @Override
    public String getReferrerPageName(FragmentManager manager) {
        String referrerPageName = REFERRER;//默认referrer
        Fragment inFocusFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    inFocusFragment = fragment;
                    break;
                }
            }
        }
        if (inFocusFragment == null) {
            return referrerPageName;//默认referrer
        } else {
            if (inFocusFragment instanceof PageFragment) {
                referrerPageName = ((PageFragment) inFocusFragment).getPageName();
            } else if (inFocusFragment instanceof BaseStatisticsFragment) {
                referrerPageName = ((BaseStatisticsFragment) inFocusFragment).getPageName();
            }
            return referrerPageName;
        }
    }

    @Override
    public String getReferrerTabName(FragmentManager manager) {
        String referrerTabName = TAB_NAME;//默认referrer
        Fragment inFocusFragment = null;
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible()) {
                    inFocusFragment = fragment;
                    break;
                }
            }
        }
        if (inFocusFragment == null) {
            return referrerTabName;//默认referrer
        } else {
            if (inFocusFragment instanceof PageFragment) {
                referrerTabName = ((PageFragment) inFocusFragment).getTabName();
            } else if (inFocusFragment instanceof BaseStatisticsFragment) {
                referrerTabName = ((BaseStatisticsFragment) inFocusFragment).getTabName();
            }
            return referrerTabName;
        }
    }

    /**
     * 切换到对应主页tab
     */
    public void switchTab(String switchTab) {
        if (TextUtils.isEmpty(switchTab)) return;
        currentTab = switchTab;
        // Cleared on every switch; the referer link is not carried from one tab to another.
        REFERER_LINK = null;
        switch (switchTab) {
            case "community":
                this.showCommunityTab();
                break;
            case "home":
                this.showHomeTab();
                break;
            case "welfare":
                this.showWelfareTab();
                break;
            case "plan":
                this.showPlanTab();
                break;
            case "personal":
                this.showPersonalTab();
                break;
            case "message":
                this.showMessageTab();
                break;
            default:
                break;
        }
        setBottomBarVisible(false);
        this.updateUserGuide();
        this.manageLiveFloat(currentTab.equals("home"));
    }

    /**
     * 消息页面
     */

    public final void showMessageTab() {
        mIvFloat.setVisibility(View.GONE);
        if (!bottomBarShown) {
            showBottomBar();
        }
        rl_menuHome.setSelected(false);
        rl_menuCommunity.setSelected(false);
        rl_menuWelfare.setSelected(false);
        rl_menuPersonal.setSelected(false);
        rl_menuMsg.setSelected(true);
        rl_menuPlan.setSelected(false);
        this.updateMenuIcons();
        if (msgFragment == null) {
            msgFragment = new MsgHomeFragment();
            msgFragment.setOnBadgeListener(this);
        }
        replaceFragmentByTag(R.id.main_ll_content, msgFragment, "message", null);
        msgFragment.onRemindChanged(remind);
        if (badgeDirty) {
            msgFragment.onRemindCleared(remind);
            badgeDirty = false;
        }
        if (msgFragment != null && !TextUtils.isEmpty(msgTopTab)) {
            if (!"-1".equals(msgTopTab)) {
                try {
                    msgFragment.onUnreadCountChanged(Integer.parseInt(msgTopTab));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                msgTopTab = "-1";
            }
        }
    }

    /**
     * 福利页面
     */
    public final void showWelfareTab() {
        this.setStatusBar(false);
        if (!bottomBarShown) {
            this.showBottomBar();
        }
        mIvFloat.setVisibility(View.GONE);
        rl_menuHome.setSelected(false);
        rl_menuCommunity.setSelected(false);
        rl_menuWelfare.setSelected(true);
        rl_menuPersonal.setSelected(false);
        rl_menuMsg.setSelected(false);
        rl_menuPlan.setSelected(false);
        this.updateMenuIcons();
        if (firstWelfareVisit) {
            showWelfareContent(true, false);
        } else {
            if (appConfig == null || appConfig.default_service_info == null || !DateUtils.isNotExpired(appConfig.default_service_info.end_time)) {
                this.loadDefaultServiceConfig();
            } else {
                showWelfareContent(true, false);
            }
        }
        firstWelfareVisit = false;
    }

    /**
     * Creates the gray fragment once, with this activity as its badge listener, and swaps it in
     * under the "gray_welfare" tag.
     */
    public final void showGrayWelfare() {
        if (grayWelfareFragment == null) {
            grayWelfareFragment = new GrayWelfareHomeFragment();
            grayWelfareFragment.setBadgeListener(this);
        }
        replaceFragmentByTag(R.id.main_ll_content, grayWelfareFragment, "gray_welfare", null);
    }

    /**
     * 社区页面
     */
    public final void showCommunityTab() {
        this.setStatusBar(false);
        mIvFloat.setVisibility(View.GONE);
        if (!bottomBarShown) {
            this.showBottomBar();
        }
        rl_menuHome.setSelected(false);
        rl_menuCommunity.setSelected(true);
        rl_menuWelfare.setSelected(false);
        rl_menuPersonal.setSelected(false);
        rl_menuMsg.setSelected(false);
        rl_menuPlan.setSelected(false);
        this.updateMenuIcons();
        if (communityHomeFragment == null) {
            communityHomeFragment = new HomeCommunityFragment();
        }
        communityHomeFragment.markSignPending();
        replaceFragmentByTag(R.id.main_ll_content, communityHomeFragment, "community", null);
    }

    /**
     * 首页
     */
    public final void showHomeTab() {
        this.setStatusBar(false);
        this.resumeCount++;
        if (hasFloatActivity) {
            mIvFloat.setVisibility(View.VISIBLE);
        } else {
            mIvFloat.setVisibility(View.GONE);
        }
        animateFloatIconIn();
        rl_menuHome.setSelected(true);
        rl_menuCommunity.setSelected(false);
        rl_menuWelfare.setSelected(false);
        rl_menuPersonal.setSelected(false);
        rl_menuMsg.setSelected(false);
        rl_menuPlan.setSelected(false);
        this.updateMenuIcons();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (TextUtils.isEmpty(fromLiveParam) == false && fromLiveParam.equals("from_live")) {
            Bundle bundle = new Bundle();
            bundle.putInt("from_live", 1);
            homeFragment.setArguments(bundle);
        }

        replaceFragmentByTag(R.id.main_ll_content, homeFragment, "home", null);
    }

    // ------------------底部动画 ----------------------------------------
    public final void initBottomBarAnimators() {

        int navIconHeight = mLlNavIcons.getHeight();
        int def = (int) getResources().getDimension(R.dimen.titlebar_height);
        if (navIconHeight == 0) {
            navIconHeight = def;
        }

        hideBottomBarAnimator = ObjectAnimator.ofFloat(mRlBottomBar, View.TRANSLATION_Y, 0, navIconHeight);
        showBottomBarAnimator = ObjectAnimator.ofFloat(mRlBottomBar, View.TRANSLATION_Y, navIconHeight, 0);

        hideBottomBarAnimator.setDuration(200);
        showBottomBarAnimator.setDuration(200);
    }

    // -------------- 滑动图标逻辑 ----------------
    public boolean touchMoved;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.touchCurrentY = ev.getY();
                if ("home".equals(currentTab)) {//首页
                    if (!BaseActivity.isLogin()) {
                        if (Math.abs(ev.getX() - touchDownX) > 25 || Math.abs(ev.getY() - touchDownY) > 25) {
                            touchMoved = true;
                        }
                    }
                }
                animateFloatIconOut();
                break;
            case MotionEvent.ACTION_DOWN:
                this.touchStartY = ev.getY();
                if ("home".equals(currentTab)) {//首页
                    if (!BaseActivity.isLogin()) {
                        touchDownX = ev.getX();
                        touchDownY = ev.getY();
                        touchMoved = false;
                    }
                }
                if (grayWelfareFragment != null) {
                    grayWelfareFragment.setTouching(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                this.touchCurrentY = ev.getY();
                if ("home".equals(currentTab)) {//首页
                    if (!BaseActivity.isLogin() && touchMoved == false) {
                        LoginTracker.onScreenTap();
                    }
                }
                // A new slide-in replaces any pending one, so the icon returns 3000 ms after the
                // last qualifying gesture.
                if (touchCurrentY - touchStartY != 0 && Math.abs(touchCurrentY - touchStartY) > 25 && hasFloatActivity) {
                    handler.removeMessages(CALL_BACK_HANDLE_ANIMATE_IN);// 消除旧的消息
                    Message message = handler.obtainMessage();
                    message.what = CALL_BACK_HANDLE_ANIMATE_IN;
                    handler.sendMessageDelayed(message, 3000); // 3秒后移入
                }
                if (grayWelfareFragment != null) {
                    grayWelfareFragment.setTouching(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                LoginTracker.onTouchCancel();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs once per slide-out: opacity falls from 1 to 0.5 over the first half and then holds,
     * while the icon moves 53 dp left in 500 ms; floatIconMoved blocks repeats on every move
     * event.
     */
    public final void animateFloatIconOut() {
        if (!floatIconMoved && hasFloatActivity) {
            ObjectAnimator transparent = ObjectAnimator.ofFloat(mIvFloat, View.ALPHA, 1, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f);
            ObjectAnimator translate = ObjectAnimator.ofFloat(mIvFloat, "translationX", 0, -DensityUtils.dpToPx(53.0F));
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(transparent, translate); //两个动画同时开始
            animatorSet.setDuration(500);
            animatorSet.start();
            floatIconMoved = true;
        }
    }

    /**
     * Mirror of the slide-out, running only after it: opacity returns to 1 and the icon moves back
     * to 0 over 500 ms.
     */
    public final void animateFloatIconIn() {
        if (floatIconMoved && hasFloatActivity) {
            ObjectAnimator transparent = ObjectAnimator.ofFloat(mIvFloat, View.ALPHA, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1, 1, 1, 1, 1);
            ObjectAnimator translate = ObjectAnimator.ofFloat(mIvFloat, "translationX", -DensityUtils.dpToPx(53.0F), 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(transparent, translate); //两个动画同时开始
            animatorSet.setDuration(500);
            animatorSet.start();
            floatIconMoved = false;
        }
    }

    // ------------------------------------------------------------------
    // 浮动活动曝光是否已上报
    public boolean liveStatsReported = false;

    /**
     * Closes the face-analysis flow, camera and splash activities by class, plus any activity
     * named face_start.
     */
    public final void finishFaceActivities() {
        ArrayList<Class> activityClsList = new ArrayList<Class>();
        activityClsList.add(TakePhotoActivity.class);
        activityClsList.add(FaceScanActivity.class);
        activityClsList.add(FaceSelectUserInfoActivity.class);
        activityClsList.add(FaceSelectTagsOfInterestActivity.class);
        activityClsList.add(FaceAnalyzedReportActivity.class);
        activityClsList.add(SplashActivity.class);
        ArrayList<String> activityNameList = new ArrayList<String>();
        activityNameList.add("face_start");
        GMActivity.finishActivities(activityClsList, activityNameList);
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkDeeplinkProtocol();
            }
        }, 500);
        if (LiveManager.getInstance().isPlaying() || LiveManager.getInstance().isFloatPlaying()) {
            if (liveFloatView != null) {
                liveFloatView.releasePlayer();
            }
        }
        this.resumeCount++;
        // 清空搜索的口令
        CacheManager.getCache(Constants.torleliaCacheOld).put("last_search_words", "").apply();
        RegistrationManager.getInstance(this).resumePush();
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
        welfareBadgeIndex = CacheManager.getCache(Constants.selledexCacheOld).get("welfare_badge_index", "");
        TabBarHelper.update(mContext, rl_menuHome);
        int openPush = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ApiLogger.isNotificationChannelEnabled(this) ? 1 : 0 : 0;
        String regId = CacheManager.getCache(Constants.selledexCacheOld).get("registration_id", null);
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", openPush);
        params.put("rej_id", regId);
        StatisticsSDK.onEvent("is_open_push", params);
        // The ad dialog status is refreshed before manageLiveFloat reads it.
        DialogForHomeAd.ShowStatus.checkStatus();
        manageLiveFloat(true);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        liveFloatView.pausePlayer();
        hasSplashProtocol = false;
    }

    @Override
    public void onDestroy() {
        homeFragment = null;
        activityState = 2;
        HomePopupUtil.getInstance().clear();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
        if (couponDialog != null) {
            couponDialog.dismiss();
            couponDialog = null;
        }
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        if (liveCall != null) {
            liveCall.cancel();
            liveCall = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long currentTime = System.currentTimeMillis();
            if ((System.currentTimeMillis() - lastBackPressTime) > 1000) {
                ToastUtils2.showResource(R.string.click_again_toexit);
                lastBackPressTime = currentTime;
            } else {
                ToastUtils2.cancelAll();
                LocationServiceutils.getInstance().stopLocation();
                LiveManager.getInstance().release();
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.fade_out);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starting at 0 makes the first back press always show the toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onRestart() {
        super.onRestart();
        if (needRefreshHome) {
            if (currentTab.equals("home")) {
                needRefreshHome = false;
                homeFragment = null;
                this.switchTab("home");
            } else {
                needRefreshHome = false;
                homeFragment = null;
            }
        }
        if (needRefreshWelfare) {
            needRefreshWelfare = false;
            grayWelfareFragment = null;
            if (currentTab.equals("welfare")) {
                this.switchTab("welfare");
            }
        }
        if (needRefreshMessage) {
            needRefreshMessage = false;
            if (currentTab.equals("message")) {
                msgFragment = null;
                this.switchTab("message");
                badgeDirty = true;
            } else {
                msgFragment = null;
            }
        }
        if (needRefreshCommunityFragment) {
            needRefreshCommunityFragment = false;
            if (currentTab.equals("community")) {
                communityFragment = null;
                this.switchTab("community");
                badgeDirty = true;
            } else {
                communityFragment = null;
            }
        }
        // Both community flags target the community tab, so after a login the community page can
        // be switched twice in one onRestart.
        if (needRefreshCommunityHome) {
            needRefreshCommunityHome = false;
            if (currentTab.equals("community")) {
                communityHomeFragment = null;
                this.switchTab("community");
                badgeDirty = true;
            } else {
                communityHomeFragment = null;
            }
        }

        // 刷新红点
        refreshBadge(0);

        if (ApiLogger.isNotificationEnabled(this)) {
            //从设置页面返回后，判断是否已经打开推送
            if (CacheManager.getCache(Constants.torleliaCache).get("open_to_setting", false)) {
                showCouponDialog();
            }
        } else {
            if (VisibleDayHelper.shouldShowPrompt(this))
                showPushPermission();
        }
    }

    /**
     * 显示推送授权弹窗
     */
    public final void showPushPermission() {
        if (permissionDialog == null) permissionDialog = new HomePushPermissionDialog(this);
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
            StatisticsUtils.trackHomeDialogShow("home", "push_grant");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        manageLiveFloat(false);
    }

    @Override
    public void showOpenPushSetting() {
        showPushPermission();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Trace.endSection();
    }

    @Override
    public void onSupport(IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        DeviceIdentity.oaid = idSupplier.getOAID();
        reportOaid(idSupplier.getOAID());
    }

    /**
     * oaid上传
     */
    public final void reportOaid(String oaid) {
        String channel = HumeSDK.getChannel(this);
        ApiClient2.getService().accountsStat(oaid, channel).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
            }

            @Override
            public void onError(int code, int httpCode, String errorMessage) {
            }
        });
    }
}
