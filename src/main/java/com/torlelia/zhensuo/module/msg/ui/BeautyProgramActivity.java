/*
 * Shows a paged list of beauty programs for one message group, with the group id taken from the
 * launching URI query or intent extra. initialize sets up the list, margins and exposure tracking,
 * then asks for the first page. Each response appends its programs to one adapter and grows
 * loadedCount, which is sent as the offset of the next load-more request and decides whether an
 * error or empty result replaces the whole screen. Program buttons either open a link or request a
 * callback phone number that is shown in a dialog and tracked as a popup event.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.bean.MessageItem;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.PageInfo;
import com.torlelia.zhensuo.module.msg.bean.BeautyProgram;
import com.torlelia.zhensuo.module.msg.bean.Program;
import com.torlelia.zhensuo.module.msg.bean.ProgramAction;
import com.torlelia.zhensuo.module.msg.ui.adapter.BeautyProgramAdapter;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.LeadPhoneDialog;
import unnamed.MapUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;

@Route(path = "/selledex/recommend_case_pop")
public class BeautyProgramActivity extends BaseActivity implements LoadingStatusView.LoadingCallback ,
        OnLoadMoreListener , BeautyProgramAdapter.OnItemClickListener {
    @BindView(R.id.rl_beauty_content)
    RelativeLayout rlContentView;
    @BindView(R.id.iv_bp_close)
    ImageView ivClose;
    @BindView(R.id.tv_bp_title)
    TextView tvTitle;
    @BindView(R.id.tv_bp_des)
    TextView tvDes;
    @BindView(R.id.srl_bp_list)
    SmartRefreshLayout srlBpList;
    @BindView(R.id.rv_bp_list)
    RecyclerView rvBpList;
    @BindView(R.id.lsd_bp_loading)
    LoadingStatusView lsdLoading;

    private BeautyProgramAdapter mAdapter;
    /**
     * Sent unchanged with every list request; read from the URI query or the intent extra of the
     * same name.
     */
    String msg_group_id;
    /**
     * Number of programs shown so far and the offset of the next page. While it is 0, an error or
     * empty reply shows the full-screen failed or empty state; afterwards they leave the visible
     * list alone.
     */
    int loadedCount;
    private PreciseStatisticsHelper statisticsHelper;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_beauty_program;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Set before the first request so click events and the lead-phone page info carry this
        // page name.
        PAGE_NAME = "ai_plan_list";
        initList();
        setupLayoutMargins();
        initStatistics();
        // loadedCount is still 0 here, so a failure of this first request shows the reload state.
        requestProgramList();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        msg_group_id = uri.getQueryParameter("msg_group_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        msg_group_id = intent.getStringExtra("msg_group_id");
    }

    private void requestProgramList() {
        // loadedCount doubles as the paging offset, e.g. after pages of 10 and 10 items the next
        // call sends 20.
        ApiClient2.getInstance().getBeautyProgramList(msg_group_id, loadedCount)
                .enqueue(new ResponseCallback<BeautyProgram>(0){
                    @Override
                    public void onSuccess(int responseCode, BeautyProgram data, GMResponse<BeautyProgram> results) {
                        lsdLoading.loadSuccess();
                        srlBpList.finishLoadMore();
                        showPrograms(data);
                    }

                    @Override
                    public void onError(int errorId, int responseCode, String errorMessage) {
                        // The load-more footer is finished on both paths so it does not stay in
                        // its loading state.
                        srlBpList.finishLoadMore();
                        // Only a failed first page replaces the screen; a failed later page keeps
                        // the shown items and can be retried by pulling up again.
                        if (loadedCount == 0){
                            lsdLoading.loadFailed();
                        }
                    }
                });
    }

    private void showPrograms(BeautyProgram program) {
        // Title and description are set from every page, so the latest reply wins.
        tvTitle.setText(program.title);
        tvDes.setText(program.program_title);

        // A page with items grows loadedCount and the list; an empty or null list on a later page
        // changes nothing.
        if (program.program_list != null && program.program_list.size()>0){
            loadedCount += program.program_list.size();
            // Created on the first non-empty page and reused afterwards, so later pages append
            // instead of replacing.
            if (mAdapter == null){
                mAdapter = new BeautyProgramAdapter(mContext, program.program_list);
                mAdapter.setOnItemClickListener(this);
                rvBpList.setAdapter(mAdapter);
            }else {
                mAdapter.addData(program.program_list);
            }
            // Handed the adapter's full bean list after each page so newly added items are
            // included in exposure tracking.
            statisticsHelper.setExposureData(rvBpList, mAdapter.mBeans);
        }
        else if (loadedCount == 0){
            lsdLoading.loadEmptyData();
        }
    }

    private void initStatistics() {
        statisticsHelper = new PreciseStatisticsHelper(this);
        // Binds the helper to the list before any adapter exists; setExposureData supplies the
        // beans once pages arrive.
        statisticsHelper.bindRecyclerView(rvBpList);
    }

    private void initList() {
        //禁用下拉刷新效果
        srlBpList.setEnableRefresh(false);
        // 设置LayoutManager
        rvBpList.setLayoutManager(new LinearLayoutManager(this));
        bindListeners();
    }

    @Override
    public void onItemActionClick(Program program , ProgramAction programAction) {
        // A null action does nothing. Type 1 opens gm_url, 2 requests a callback phone, 3 opens
        // gm_url with an extra boolean; any other type is ignored without tracking.
        if (programAction == null){
            return;
        }
        if (programAction.type == 1){

            //打开counsel
            trackActionClick("consult" , program);
            // gm_url is parsed and opened with ACTION_VIEW, so the handling screen is chosen by
            // the link itself.
            Intent consultIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(programAction.gm_url));
            startActivity(consultIntent);
        }
        else if (programAction.type == 2){

            //回拨
            trackActionClick("bargain", program);
            // Loading dialog shown before the request; it is dismissed in both onSuccess and
            // onComplete.
            showLD();
            requestLowPrice2(program);
        }
        else if (programAction.type == 3){

            trackActionClick("commodity_ranking", program);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_face_plastic", true);
            Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(programAction.gm_url));
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void bindListeners() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lsdLoading.setCallback(this);
        srlBpList.setOnLoadMoreListener(this);
    }

    private void setupLayoutMargins() {
        StatusBarUtil.setTranslucent(this);

        // Cast requires the content view's parent to be a LinearLayout, otherwise this throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlContentView.getLayoutParams();
        // 40 dp top margin under the translucent status bar, e.g. 120 px at density 3.
        params.setMargins(0, DensityUtils.dp2px(40.0F), 0, 0);
        rlContentView.setLayoutParams(params);
    }
    /**
     * 方案打电话
     */
    private void requestLowPrice2(Program item) {
        // Requests a callback phone for this program, identified by plan_id and plan_source.
        ApiClient2.getInstance().requestLowPrice(item.plan_id, item.plan_source).enqueue(new ResponseCallback<MessageItem>(0) {
            @Override
            public void onSuccess(int responseCode, MessageItem data, GMResponse<MessageItem> results) {
                dismissLD();
                handleLeadPhone(data);
            }

            @Override
            public void onComplete(int code, Call call) {
                super.onComplete(code, call);
                dismissLD();
            }

            @Override
            public void onError(int errorId, int responseCode, String errorMessage) {
                // Errors are only toasted; dismissing the loading dialog is left to onComplete.
                ToastUtils2.showCustomMessage(errorMessage);
            }
        });
    }

    private void handleLeadPhone(MessageItem data) {
        // No authorized phone in the reply: the user is told and no dialog or popup event follows.
        if (TextUtils.isEmpty(data.authorize_phone)) {
            ToastUtils2.showCustomMessage(mContext.getResources().getString(R.string.program_service_no_phone_number));
            return;
        }
        // The reply can arrive while the activity is finishing; then neither the dialog nor its
        // tracking event is produced.
        if (!isFinishing()) {
            final LeadPhoneDialog leadPhoneDialog = new LeadPhoneDialog(mContext);
            leadPhoneDialog.setPageInfo(getPageInfo());
            leadPhoneDialog.showLeadPhone(data.authorize_phone, data.lead_phone_request_id);
            trackBargainPhone();
        }
    }

    @Override
    public void clickReLoading() {
        // Retries from the current loadedCount, which is 0 whenever the full-screen failure is
        // shown.
        requestProgramList();
    }

    /**
     * 上报 普通事件
     * @param name
     * interaction_type 为 click
     */
    private void trackActionClick(String name, Program program){
        // Page context goes in first; putAll then merges the program's exposure JSON, and its keys
        // overwrite any page keys of the same name.
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        map.put("referrer_link",REFERER_LINK);
        map.put("referrer_id", REFERRER_ID);
        map.putAll(MapUtils.toMap(JsonUtils.parseJson(program.getExposure())));
        StatisticsEventsKt.reportButtonClickMap (PAGE_NAME, name, map);
    }
    /**
     * 上报 弹窗事件
     * interaction_type 为 default
     */
    private void trackBargainPhone(){
        // Same page context as click events but without program exposure, reported as the
        // bargain_phone popup.
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        map.put("referrer_link",REFERER_LINK);
        map.put("referrer_id", REFERRER_ID);
        StatisticsEventsKt.reportPopupDefault("bargain_phone", PAGE_NAME, map);
    }

    private PageInfo getPageInfo() {
        // Given to the phone dialog so it gets this page's name, business id and referrer details.
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageName = PAGE_NAME;
        pageInfo.businessId = BUSINESS_ID;
        pageInfo.referrer = REFERRER;
        pageInfo.referrerID = REFERRER_ID;
        pageInfo.referrerLink = REFERER_LINK;
        return pageInfo;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestProgramList();
    }
}
