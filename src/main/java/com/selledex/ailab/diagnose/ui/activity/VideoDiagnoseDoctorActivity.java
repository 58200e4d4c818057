/*
 * Shows a page of doctors for video consultation: a cover-flow carousel of recommended doctors
 * above a tab bar whose pages each hold a DiagnoseDoctorFragment. initialize wires the listeners
 * and calls toGetData. Its response goes through handleData, which rebuilds the tabs only when
 * isRefreshBottom is true, and through initRecommendDoctor, which rebuilds the carousel, its
 * indicator dots and its auto-advance timer. Follow changes from the dialog, from events or from
 * the follow and unfollow requests all go through changeFollowStatus, so the fragments and the
 * recommended list flip together. Starting a consultation first checks the block status in
 * getBlockInfo, then opens VideoDiagnoseDetailsActivity for a result, while carousel exposures
 * build up in allExposureCardBean until onPause reports and clears them.
 */
package com.selledex.ailab.diagnose.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.ailab.R;
import com.selledex.ailab.R2;
import com.torlelia.zhensuo.module.expert.bean.BlockInfoBean;
import com.selledex.ailab.diagnose.bean.DiagnoseDoctorBean;
import com.selledex.ailab.diagnose.bean.DoctorBean;
import com.selledex.ailab.diagnose.bean.FaceConsultationBean;
import com.selledex.ailab.diagnose.bean.TabBean;
import com.selledex.ailab.diagnose.ui.activity.details.VideoDiagnoseDetailsActivity;
import com.selledex.ailab.diagnose.ui.fragment.DiagnoseDoctorFragment;
import com.selledex.ailab.diagnose.view.DiagnoseDoctorDetailDialog;
import com.selledex.ailab.diagnose.workbench.utils.CommonCountDownTimer;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.bean.ExposureCardBean;
import com.selledex.common.view.tablayout.GMTabLayout;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.crosswall.lib.coverflow.core.PagerContainer;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ButtonTracker;
import unnamed.ClickUtils;
import unnamed.ConsultTracker;
import unnamed.DiagnoseDoctorEvent;
import unnamed.DoctorPagerAdapter;
import unnamed.ExposureReporter;
import unnamed.FollowStatusEvent;
import unnamed.JsonParams;
import unnamed.PagerCoverFlow;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TabPagerAdapter;
import unnamed.ToastUtils;

/***
 * 面诊挂号界面
 */
@Route(path = "/AiLab/clinicaldoctor_list")
public class VideoDiagnoseDoctorActivity extends BaseActivity implements OnRefreshListener,
        View.OnClickListener, LoadingStatusView.LoadingCallback, ViewPager.OnPageChangeListener, DiagnoseDoctorDetailDialog.ClickListener {

    /**
     * Bound here, but initViewPager then replaces it with the pager held by container, and that
     * pager is the one the carousel code drives.
     */
    @BindView(R2.id.vp_recommend)
    public ViewPager vpRecommend;
    @BindView(R2.id.rv_pager)
    public PagerContainer container;
    @BindView(R2.id.tab_layout)
    public GMTabLayout tabLayout;
    @BindView(R2.id.titlebarNormal_tv_title)
    public TextView tvTitle;
    @BindView(R2.id.appBarLayout)
    public AppBarLayout appBarLayout;
    @BindView(R2.id.homeToolBar)
    public CollapsingToolbarLayout homeToolBar;
    @BindView(R2.id.table_root_view)
    public FrameLayout tableRootView;
    @BindView(R2.id.tv_start_diagnose)
    public ImageView tvStartDiagnose;
    @BindView(R2.id.titlebarNormal_iv_leftBtn)
    public ImageView leftBtn;
    @BindView(R2.id.loadingStatus_view)
    public LoadingStatusView loadingStatusView;
    @BindView(R2.id.vp_viewpager)
    public ViewPager viewpager;
    @BindView(R2.id.smartRefreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R2.id.fl_video)
    public FrameLayout flVideo;
    @BindView(R2.id.mPointsLayout)
    public LinearLayout mPointsLayout;
    @BindView(R2.id.coordinatorLayout)
    public CoordinatorLayout coordinatorLayout;
    /**
     * Shown with the server's alert text when getBlockInfo finds status 1, and hidden on any other
     * successful check.
     */
    @BindView(R2.id.tv_user_forbid_status)
    public TextView tvUserForbidStatus;

    /**
     * 活动item的总个数
     */
    public int mViewPagerCount;
    /**
     * 全局点列表
     */
    public List<ImageView> mViewPagerPoints;

    /**
     * Type values for gotoDoctorDetail: DIAGNOSE_RECOMMEND selects the fixed recommend tab name,
     * and any other value uses the current tab's name.
     */
    public static final String DIAGNOSE_RECOMMEND = "DIAGNOSE_RECOMMEND";
    public static final String DIAGNOSE_DOCTOR = "DIAGNOSE_DOCTOR";
    /**
     * Recreated on every successful detail fetch, and dismissed in onDestroy or after
     * gotoDiagnose.
     */
    public DiagnoseDoctorDetailDialog mDoctorDetailDialog;
    // viewPager自动播放
    public CommonCountDownTimer timer; //倒计时
    // framgment
    public List<Fragment> fragments;
    /**
     * Tabs from the last response that had a non-empty tab list; it is null until the first such
     * response, and it is indexed by currentPageIndex to get tab names.
     */
    public List<TabBean> tabs;
    public DoctorPagerAdapter mAdapter;
    /**
     * Selected tab. It is kept across refreshes, and handleData resets it to 0 when a new tab list
     * is too short for it.
     */
    public int currentPageIndex; //item index
    /**
     * Absolute carousel position, which can run far past the doctor count; the doctor index is
     * this value modulo mViewPagerCount.
     */
    public int currentPageCopy = 0;
    // 曝光上报
    public List<ExposureCardBean> allExposureCardBean = new ArrayList<>();
    /**
     * Pull-to-refresh count since the last report or reload, sent as down_loading_times; onPause
     * resets it after reporting and clickReLoading resets it too.
     */
    public int downLoadingTimes = 0;
    /**
     * Set on each carousel page selection and cleared by the next scroll callback, so addItem runs
     * once per selection and not once per scroll frame; it starts true, so the first scroll also
     * records exposures.
     */
    public boolean needReport = true;
    /**
     * Doctor index of the selected carousel page, already reduced modulo the count, and read by
     * addItem.
     */
    public int currentPage = 0;
    /**
     * Replaced only when a response has a non-empty recommend list, so a later empty list keeps
     * the old doctors.
     */
    public List<DoctorBean> recommendDoctors;
    /**
     * Kept so that each carousel rebuild can remove the previous listener before adding a new one;
     * without this, listeners would pile up across reloads.
     */
    private ViewPager.OnPageChangeListener recommendPageListener;

    @Override
    public boolean isRegisterEventBus() {
        // Opts this screen into event-bus delivery for the two @Subscribe handlers below.
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_video_diagnose_doctor;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Set before loading, so tracking calls and the intents built later carry this page name.
        PAGE_NAME = "video_face_consultation";
        initViewPager();
        // The first load shows the loading view and builds both the tabs and the carousel.
        toGetData(true, true);
    }

    /**
     * Request code for VideoDiagnoseDetailsActivity; onActivityResult pairs it with
     * FINISH_SHOW_TOAST as the result code.
     */
    public static final int START_TO_DETAIL = 152;

    public static final int FINISH_SHOW_TOAST = 153;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The toast appears only when the details screen returns FINISH_SHOW_TOAST for this
        // request; every other result is ignored.
        if (requestCode == START_TO_DETAIL && resultCode == FINISH_SHOW_TOAST) {
            ToastUtils.show(mContext.getString(R.string.video_dialog_back_money_quit), 1);
        }
    }

    /**
     * Registers this activity as listener for the tab pager, the loading view, the refresh layout
     * and the clicks; load-more is off, so only pull-to-refresh calls toGetData again.
     */
    private void initViewPager() {
        viewpager.addOnPageChangeListener(this);
        loadingStatusView.setCallback(this);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this);
        tvTitle.setText(getResources().getString(R.string.diagnose_doctor_title));
        leftBtn.setOnClickListener(this);
        tvStartDiagnose.setOnClickListener(this);
        tabLayout.setIndicatorColor(this, "#FF8C8D");
        // Must run before initRecommendDoctor, which sets up vpRecommend; from here on the
        // carousel works through the pager held by container.
        vpRecommend = container.getViewPager();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.titlebarNormal_iv_leftBtn) {
            Map<String, Object> map = new HashMap<>();
            map.put("page_name", PAGE_NAME);
            map.put("button_name", "exit");
            map.put("business_id", BUSINESS_ID);
            StatisticsSDK.onEvent("on_click_button", map);

            finish();
        } else if (i == R.id.tv_start_diagnose) {
            // Rapid repeated taps return early, so each tap starts at most one block check and one
            // details screen.
            if (ClickUtils.isFastClick()) {
                return;
            }
            Map<String, Object> properties = new HashMap<>();
            ConsultTracker.Event.track("success", "Consultation.Dispatch.LaunchButtion.Click", properties);

            // Empty counsellor and doctor ids with type "order" ask for a consultation without a
            // chosen doctor; the call is asynchronous, so the details screen opens only after the
            // block check passes.
            getBlockInfo("", "", "order", false);

            // 发送点击事件埋点
            ButtonTracker.trackClick(PAGE_NAME, "video_interview_now");
        }
    }


    @Override
    public void onPageSelected(int position) {
        // Remembered so that gotoDoctorDetail and getBlockInfo use the name of the visible tab.
        currentPageIndex = position;
        TAB_NAME = tabs.get(position).name;
        // tab click事件
        Map<String, Object> properties = new HashMap<>();
        properties.put("page_name", PAGE_NAME);
        properties.put("position", position);
        properties.put("business_id", BUSINESS_ID);
        properties.put("tab_name", tabs == null || tabs.size() == 0 ? "" : tabs.get(position).name);
        StatisticsSDK.onEvent("on_click_tab", properties);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Counted for down_loading_times in the exposure report.
        downLoadingTimes++;
        // A refresh keeps the current content visible, because no loading view is shown, but still
        // rebuilds both the tabs and the carousel.
        toGetData(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowStatusEvent followStatusEvent) {
        // Type 0 matches the event's id against user_id.
        changeFollowStatus(followStatusEvent.userId, 0);
    }

    /**
     * type 0 matches user_id and type 1 matches doctor_id. Any other type matches nothing. The
     * tabs' lists flip their rows of that id; of the recommended doctors only the first match is
     * changed. Flags are flipped rather than set, so each call must correspond to exactly one
     * follow change.
     */
    private void changeFollowStatus(String id, int type) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DiagnoseDoctorFragment) {
                ((DiagnoseDoctorFragment) fragment).changeFollowStatus(id, type);
            }
        }
        if (recommendDoctors == null || recommendDoctors.size() == 0) {
            return;
        }
        for (int i = 0; i < recommendDoctors.size(); i++) {
            DoctorBean doctorBean = recommendDoctors.get(i);
            if ((type == 0 && doctorBean.user_id.equals(id)) || (type == 1 && doctorBean.doctor_id.equals(id))) {
                doctorBean.is_follow = !doctorBean.is_follow;
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiagnoseDoctorEvent diagnoseDoctorEvent) {
        // Fetches the doctor named in the event and shows the detail dialog for them.
        getDiagnoseDetail(diagnoseDoctorEvent.doctorId);
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // After login the data reloads with isRefreshBottom false, so only the carousel is rebuilt
        // and the existing tab fragments stay.
        toGetData(true, false);
    }

    @Override
    public void onDestroy() {
        // The dialog and the timer are released here so that neither outlives the activity;
        // otherwise the timer would keep advancing the carousel.
        if (mDoctorDetailDialog != null && mDoctorDetailDialog.isShowing()) {
            mDoctorDetailDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
    }

    @Override
    public void clickReLoading() {
        // Reloading from the failure view starts a fresh exposure session, then loads everything
        // again with the loading view.
        allExposureCardBean.clear();
        downLoadingTimes = 0;
        toGetData(true, true);
    }

    @Override
    public void onFollowStatusChanged(String doctorId) {
        // The dialog's id is matched with type 0, which means against user_id.
        changeFollowStatus(doctorId, 0);
    }

    /**
     * 跳转至问诊页
     *
     * @param id
     */
    @Override
    public void gotoDiagnose(String id) {
        // Starts the block check with the id as counsellor id and no doctor id; the dialog is
        // dismissed at once, while the check is still running.
        getBlockInfo(id, "", "1v1", false);
        if (mDoctorDetailDialog != null && mDoctorDetailDialog.isShowing()) {
            mDoctorDetailDialog.dismiss();
        }
    }

    /**
     * 跳转到医生详情
     *
     * @param url
     */
    public void gotoDoctorDetail(String url, String type) {
        // TAB_NAME is set before leaving, and for tab entries it is read from tabs at
        // currentPageIndex, so tabs must already be loaded.
        if (TextUtils.equals(type, DIAGNOSE_RECOMMEND)) {
            TAB_NAME = "医生推荐";
        } else {
            TAB_NAME = tabs.get(currentPageIndex).name;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The url is opened as a generic VIEW intent, so any activity registered for its scheme
        // may handle it.
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void gotoHospitalDetail(String uri) {
        startActivityWithUri(Uri.parse(uri));
    }

    /**
     * 接入问诊
     *
     * @param bean
     */
    public void goToDiagnose(DoctorBean bean, boolean isRecommend) {
        // When not logged in, only the login screen starts; onLoginSuccess then just reloads the
        // data and does not resume the consultation.
        if (!isLogin()) {
            startLogin();
        } else {
            // counsellor_id and doctor_id come from the bean, and isRecommend picks which tab name
            // the details screen receives.
            getBlockInfo(bean.counsellor_id, bean.doctor_id, "1v1", isRecommend);
        }
    }

    /**
     * 关注
     *
     * @param userId
     * @param type
     */
    public void followDoctor(String userId, int type) {
        // Login is required before any follow request is sent.
        if (!isLogin()) {
            startLogin();
            return;
        }
        ApiManager.getApi().addFollow(userId, type)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        // Flips the local flag only after the server confirms, and the same type
                        // is used both for the request and for matching in changeFollowStatus.
                        changeFollowStatus(userId, type);
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMsg) {
                        ToastUtils.showMessage(errorMsg);
                    }
                });
    }

    /**
     * 取消关注
     *
     * @param userId
     * @param type
     */
    public void delFollow(String userId, int type) {
        if (!isLogin()) {
            startLogin();
            return;
        }
        ApiManager.getApi().delFollow(userId, type)
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onSuccess(int code, Object data, GMResponse response) {
                        // Unfollow also calls changeFollowStatus, which toggles the flag rather
                        // than setting it, so it reverses the earlier follow.
                        changeFollowStatus(userId, type);
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMsg) {
                        ToastUtils.showMessage(errorMsg);
                    }
                });
    }

    /**
     * 展示医生详情
     */
    public void showDiagnoseDoctorDialog(String doctorId) {
        getDiagnoseDetail(doctorId);
    }

    private void getDiagnoseDetail(String doctorId) {
        ApiManager.getApi().getDiagnoseDoctorDetail(doctorId)
                .enqueue(new ApiCallback<DiagnoseDoctorBean>(0) {
                    @Override
                    public void onSuccess(int code, DiagnoseDoctorBean doctorBean, GMResponse<DiagnoseDoctorBean> response) {
                        // A null body shows nothing, and errors are ignored as well.
                        if (doctorBean != null) {
                            // Passes the TAB_NAME current at response time and the counsellor id
                            // from the response; this activity handles the dialog's clicks.
                            mDoctorDetailDialog = new DiagnoseDoctorDetailDialog(VideoDiagnoseDoctorActivity.this, doctorBean, TAB_NAME, doctorBean.counsellor_id).setClickListener(VideoDiagnoseDoctorActivity.this);
                            mDoctorDetailDialog.show();
                        }
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMsg) {

                    }
                });
    }


    /**
     * 跳转视频问诊
     */
    private void getBlockInfo(final String counsellorId, final String doctorId, final String videoType, final boolean isRecommend) {
        ApiManager.getApi().getBlockInfo()
                .enqueue(new ApiCallback<BlockInfoBean>(0) {

                    @Override
                    public void onSuccess(int code, BlockInfoBean blockInfoBean, GMResponse<BlockInfoBean> response) {
                        // A block_info with status 1 shows its alert and stops here; a missing
                        // block_info or any other status hides the notice and opens the details
                        // screen.
                        if (blockInfoBean != null && blockInfoBean.block_info != null
                                && blockInfoBean.block_info.status == 1) {
                            tvUserForbidStatus.setVisibility(View.VISIBLE);
                            tvUserForbidStatus.setText(blockInfoBean.block_info.alert);
                        } else {
                            tvUserForbidStatus.setVisibility(View.GONE);
                            Intent intent = new Intent(VideoDiagnoseDoctorActivity.this, VideoDiagnoseDetailsActivity.class);
                            intent.putExtra("doctor_id", doctorId);
                            intent.putExtra("counsellor_id", counsellorId);
                            intent.putExtra("page_name", PAGE_NAME);
                            intent.putExtra("video_connection_type", videoType);
                            // Carousel entries report the fixed recommend tab name; other entries
                            // report the current tab's name, or an empty string before tabs load.
                            intent.putExtra("tabName", isRecommend ? "医生推荐" : (tabs == null ? "" : tabs.get(currentPageIndex).name));
                            // Started for a result so that onActivityResult can show the quit
                            // toast.
                            startActivityForResult(intent, START_TO_DETAIL);
                        }
                    }

                    // Errors are ignored, so a failed check opens nothing and changes no view.
                    @Override
                    public void onError(int code, int errorCode, String errorMsg) {
                    }
                });
    }

    /**
     * 数据加载
     */
    private void toGetData(boolean showLoading, final boolean isRefreshBottom) {
        // Pull-to-refresh and login pass false here, which leaves the current content on screen
        // while loading.
        if (showLoading) {
            loadingStatusView.loading();
        }
        ApiManager.getApi().getRecommendDoctors()
                .enqueue(new ApiCallback<FaceConsultationBean>(0) {

                    @Override
                    public void onSuccess(int code, FaceConsultationBean bean, GMResponse<FaceConsultationBean> response) {
                        if (bean != null) {
                            handleData(bean, isRefreshBottom);
                        } else {
                            handleData(null, isRefreshBottom);
                        }
                    }

                    @Override
                    public void onError(int code, int errorCode, String errorMsg) {
                        // An error is treated like an empty body, so handleData shows the failure
                        // state.
                        handleData(null, isRefreshBottom);
                    }

                    @Override
                    public void onComplete(int code, Call call) {
                        super.onComplete(code, call);
                        // Ends the refresh spinner after either success or error, guarded against
                        // a null view.
                        if (refreshLayout != null) refreshLayout.finishRefresh();
                    }

                });
    }

    private void handleData(FaceConsultationBean bean, boolean isRefreshBottom) {
        // A null bean shows the failure view and leaves the tabs, the carousel and all fields
        // unchanged.
        if (bean == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // Tabs are rebuilt only when asked; an empty tab list leaves the previous tabs and
        // fragments in place.
        if (isRefreshBottom) {
            if (bean.tabs != null && bean.tabs.size() > 0) {
                this.tabs = bean.tabs;
                List<String> titleList = new ArrayList<>();
                fragments = new ArrayList<>();
                for (TabBean tab : bean.tabs) {
                    titleList.add(tab.name);
                    fragments.add(DiagnoseDoctorFragment.newInstance(tab.id, tab.name, REFERRER));
                }
                tabLayout.setTitleList(titleList);
                // Each rebuild replaces the adapter with one holding new fragment instances.
                viewpager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titleList));
                tabLayout.setViewPager(viewpager);
                // Example: if index 3 was selected and the new list has 3 tabs, the selection
                // falls back to 0; otherwise the earlier tab stays selected.
                if (currentPageIndex >= bean.tabs.size()) {
                    currentPageIndex = 0;
                }
                viewpager.setCurrentItem(currentPageIndex);
                // Keeps every tab page alive, so changeFollowStatus can reach each
                // DiagnoseDoctorFragment through the fragment manager.
                viewpager.setOffscreenPageLimit(tabs.size());
                TAB_NAME = bean.tabs.get(currentPageIndex).name;
            }
        }

        // An empty recommend list keeps the previous carousel.
        if (bean.recommends_counsellors != null && bean.recommends_counsellors.size() > 0) {
            this.recommendDoctors = bean.recommends_counsellors;
            initRecommendDoctor(recommendDoctors);
        }
        // Reached even when both lists are empty, in which case the old content stays and the
        // success state still shows.
        loadingStatusView.loadSuccess();
    }

    /**
     * 初始化医生推荐Adapter
     */
    private void initRecommendDoctor(final List<DoctorBean> recommendDoctors) {
        // Rebuilds the adapter, the dots, the timer and the page listener from scratch on every
        // load with doctors.
        mViewPagerCount = recommendDoctors.size();
        mViewPagerPoints = new ArrayList<>();
        mAdapter = new DoctorPagerAdapter(this, recommendDoctors);
        vpRecommend.setAdapter(mAdapter);
        vpRecommend.setClipChildren(false);
        vpRecommend.setOffscreenPageLimit(mViewPagerCount);
        initViewPagerPoints();
        PagerCoverFlow.Builder builder = new PagerCoverFlow.Builder();
        builder.setViewPager(vpRecommend);
        builder.setScale(0.12f);
        builder.setRotation(-30f);
        builder.setTranslation(0f);
        builder.build();
        // 从中间位置开始，便于左右循环滑动
        if (recommendDoctors.size() > 1) {
            // Jumps near the middle of the adapter's range so the user can also swipe left;
            // subtracting 512 % count lands on a multiple of the count, so the first doctor shows.
            // Example: with 5 doctors, 512 - 2 = 510, and 510 % 5 = 0.
            currentPageCopy = 512 - 512 % mViewPagerCount;
        }
        // With one doctor, currentPageCopy is not changed above, so any earlier value carries
        // over.
        vpRecommend.setCurrentItem(currentPageCopy);
        // The timer from any previous load is cancelled, so only one timer advances the carousel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Runs for 24 hours, with a tick every 10 seconds.
        timer = new CommonCountDownTimer(1000 * 60 * 60 * 24, 1000 * 10);
        timer.setTimerListener(new CommonCountDownTimer.TimerCallback() {
            @Override
            public void onTick(final long millisUntilFinished) {
                if (millisUntilFinished == 60 * 60 * 24 - 1) {
                    return;
                }
                // Each tick moves one page forward with animation; the listener below then updates
                // currentPageCopy and the dots.
                currentPageCopy++;
                vpRecommend.setCurrentItem(currentPageCopy, true);
            }

            @Override
            public void onFinish() {
            }
        });

        // The listener is attached in a posted runnable on the view's message queue, replacing any
        // listener from an earlier load.
        vpRecommend.post(new Runnable() {
            @Override
            public void run() {
                if (recommendPageListener != null) {
                    vpRecommend.removeOnPageChangeListener(recommendPageListener);
                }
                recommendPageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        if (needReport) {
                            needReport = false;
                            // The first scroll after a selection records the selected doctor and
                            // the next one as exposures.
                            addItem(recommendDoctors);
                        }
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (recommendDoctors != null && recommendDoctors.size() > 0) {
                            // The modulo maps the large carousel position back to a doctor index;
                            // for example, 511 with 5 doctors gives index 1.
                            currentPage = position % mViewPagerCount;
                            needReport = true;
                        }
                        currentPageCopy = position;
                        updateViewPagerPoints(currentPageCopy % mViewPagerCount);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                vpRecommend.addOnPageChangeListener(recommendPageListener);
            }
        });
    }

    /**
     * 点列表添加到layout中
     */
    private void initViewPagerPoints() {
        // Old dots and views are cleared so that a reload with a different count leaves no extra
        // dots.
        mViewPagerPoints.clear();
        mPointsLayout.removeAllViews();
        for (int i = 0; i < mViewPagerCount; i++) {
            ImageView point = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixel values, not dp.
            layoutParams.setMargins(6, 0, 6, 0);
            point.setLayoutParams(layoutParams);
            mPointsLayout.addView(point);
            mViewPagerPoints.add(point);
        }
        // A single doctor hides the dots.
        if (mViewPagerCount <= 1) {
            mPointsLayout.setVisibility(View.GONE);
        } else {
            mPointsLayout.setVisibility(View.VISIBLE);
        }
        // Starts with the first dot selected, to match the start position at a multiple of the
        // count.
        updateViewPagerPoints(0);
    }

    /**
     * 更新点列表显示
     */
    private void updateViewPagerPoints(int position) {
        // position must be below mViewPagerCount; the callers pass 0 or a value already reduced
        // modulo the count.
        for (int i = 0; i < mViewPagerCount; i++) {
            if (i == position) {
                mViewPagerPoints.get(i).setBackgroundResource(R.drawable.home_banner_indicator_selected);
            } else {
                mViewPagerPoints.get(i).setBackgroundResource(R.drawable.home_banner_indicator_normal);
            }
        }
    }


    private void addItem(List<DoctorBean> doctorBeans) {
        // Records nothing when currentPage is outside the current list.
        if (doctorBeans != null && currentPage < doctorBeans.size()) {
            DoctorBean summaryInfo = doctorBeans.get(currentPage);
            int currentPage = this.currentPage;
            // 当前是最后一张时，第二张取首张
            int nextPage = 0;
            addExposure(summaryInfo, currentPage, 0);
            if (currentPage + 1 < doctorBeans.size()) {
                nextPage = currentPage + 1;
            }
            addExposure(doctorBeans.get(nextPage), nextPage, 1);
        }
    }

    /**
     * Each call appends one exposure with no deduplication, so every repeated selection of the
     * same doctor is recorded again.
     */
    private void addExposure(DoctorBean contentInfo, int currentPage, int currentLine) {
        JsonParams parmas = new JsonParams();
        parmas.put("card_id", contentInfo.counsellor_id);
        parmas.put("card_status", contentInfo.status);
        parmas.put("counsellor_type", contentInfo.type);
        parmas.put("card_content_type", "doctor");
        parmas.put("card_type", "card");
        parmas.put("transaction_type", "-1");
        // currentPage and currentLine become the card's position and line in the report.
        ExposureCardBean exposureCardBean = new ExposureCardBean(parmas.toJSONString(), currentPage, currentLine);
        allExposureCardBean.add(exposureCardBean);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposures go out as one batch when the screen pauses, then the list and the refresh
        // counter restart for the next visit.
        if (allExposureCardBean.size() > 0) {
            ExposureReporter.report(allExposureCardBean, getBaseParams());
            allExposureCardBean.clear();
            downLoadingTimes = 0;
        }
    }

    /**
     * The up-slide, down-slide and up-loading counts are always 0; only down_loading_times varies,
     * and tab_name is fixed to the recommend tab because only carousel cards are collected.
     */
    private Map<String, Object> getBaseParams() {
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("page_name", PAGE_NAME);
        baseParams.put("business_id", BUSINESS_ID);
        baseParams.put("referrer", REFERRER);
        baseParams.put("referrer_id", REFERRER_ID);
        baseParams.put("tab_name", "医生推荐");
        baseParams.put("up_slide_times", 0);
        baseParams.put("down_slide_times", 0);
        baseParams.put("up_loading_times", 0);
        baseParams.put("down_loading_times", downLoadingTimes);
        return baseParams;
    }
}
