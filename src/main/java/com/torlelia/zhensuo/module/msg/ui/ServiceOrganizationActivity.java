/*
 * Lets the user choose which hospitals receive the questions for the plan in plan_id, loading the
 * list page by page and returning the choice to the caller. On the first non-empty page,
 * bindHospitals builds the adapter and seeds selectedOrganizations, either from the incoming
 * target_ids or by preselecting the first three hospitals. Later pages are marked against that
 * selection and appended. Item taps toggle both a hospital's selected flag and its entry in
 * selectedOrganizations. The close icon, the hardware back key and the commit button all go
 * through confirmSelection, which returns target_ids with RESULT_OK and finishes, or shows a toast
 * if nothing is chosen.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.bean.Hospital;
import com.torlelia.zhensuo.module.msg.bean.HospitalInfo;
import com.torlelia.zhensuo.module.msg.bean.Organization;
import com.torlelia.zhensuo.module.msg.ui.adapter.HospitalListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;
import unnamed.StatusBarUtil;

/**
 * @Description 选择服务机构
 */
public class ServiceOrganizationActivity extends BaseActivity implements
        View.OnClickListener, OnLoadMoreListener, LoadingStatusView.LoadingCallback {

    @BindView(R.id.rl_origanize_content)
    public RelativeLayout rlContentView;

    @BindView(R.id.iv_so_back)
    public ImageView ivBack;

    @BindView(R.id.tv_so_commit)
    public TextView tvCommit;

    @BindView(R.id.srl_so_list)
    public SmartRefreshLayout srlSoList;

    @BindView(R.id.rv_so_list)
    public RecyclerView rvSoList;

    @BindView(R.id.lsd_so_loading)
    public LoadingStatusView lsdLoading;

    public HospitalListAdapter adapter;
    public String planId;
    /**
     * The incoming selection from target_ids, possibly null; later it is the live set that taps
     * toggle and confirm returns.
     */
    public ArrayList<Organization> selectedOrganizations;
    /**
     * Next page to request, starting at 1. It advances only when a page comes back non-empty, so a
     * failed or empty request is retried for the same page.
     */
    public int page = 1;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_service_organization;
    }

    @Override
    public void initialize() {
        super.initialize();

        PAGE_NAME = "ai_hospital_choose_list";

        initRecycler();
        adjustContentTop();
        loadFirstPage();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            planId = bundle.getString("plan_id");
            selectedOrganizations = (ArrayList<Organization>) bundle.getSerializable("target_ids");
        }
    }

    @Override
    public void clickReLoading() {
        // Both the retry after a first-page failure and each load-more request whatever page is
        // next.
        loadHospitalList();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadHospitalList();
    }

    public final void loadFirstPage() {
        loadHospitalList();
    }

    public final void loadHospitalList() {
        ApiClient2.getService().getHospitalList(planId, page).enqueue(new ResponseCallback<HospitalInfo>(0) {
            @Override
            public void onSuccess(int what, HospitalInfo value, GMResponse<HospitalInfo> response) {
                lsdLoading.loadSuccess();
                srlSoList.finishLoadMore();
                bindHospitals(value);
            }

            @Override
            public void onError(int what, int httpCode, String message) {
                srlSoList.finishLoadMore();
                // Only a first-page failure shows the failed state. A later failure just stops the
                // load-more spinner and keeps the items already loaded.
                if (page == 1) {
                    lsdLoading.loadFailed();
                }
            }
        });
    }

    public final void bindHospitals(HospitalInfo hospitalInfo) {
        if (hospitalInfo == null || hospitalInfo.hospitals == null || hospitalInfo.hospitals.size() <= 0) {
            // An empty or missing list shows the empty state only on page 1; on later pages it
            // ends load-more without advancing the page.
            if (page == 1) {
                lsdLoading.loadEmptyData();
            }
            return;
        }

        page++;

        if (adapter == null) {
            // With no incoming selection, the first min(3, n) hospitals of the first page are
            // selected; for example, 5 hospitals select the first three and 2 select both.
            if (selectedOrganizations == null || selectedOrganizations.size() == 0) {
                selectedOrganizations = new ArrayList<>();
                int count = Math.min(3, hospitalInfo.hospitals.size());
                for (int i = 0; i < count; i++) {
                    Hospital hospital = hospitalInfo.hospitals.get(i);
                    hospital.selected = true;
                    selectedOrganizations.add(new Organization(hospital.hospital_id, hospital.doctor_id));
                }
            } else {
                markSelectedHospitals(hospitalInfo.hospitals);
            }
            tvCommit.setSelected(selectedOrganizations.size() > 0);

            adapter = new HospitalListAdapter(mContext, hospitalInfo.hospitals);
            rvSoList.setAdapter(adapter);
            adapter.setOnItemClickListener(rvSoList, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View view) {
                    Hospital hospital = adapter.mBeans.get(position);
                    //更新选中状态
                    if (selectedOrganizations.contains(new Organization(hospital.hospital_id))) {
                        selectedOrganizations.remove(new Organization(hospital.hospital_id));
                        hospital.selected = false;
                    } else {
                        selectedOrganizations.add(new Organization(hospital.hospital_id, hospital.doctor_id));
                        hospital.selected = true;
                    }
                    tvCommit.setSelected(selectedOrganizations.size() > 0);
                    adapter.notifyItemChanged(position);
                }
            });
        } else {
            // Later pages are marked against the current selection before being appended, so
            // hospitals chosen earlier show as selected.
            markSelectedHospitals(hospitalInfo.hospitals);
            adapter.addData(hospitalInfo.hospitals);
        }
    }

    /**
     * 选中编辑好的机构，相当于回显
     */
    public final void markSelectedHospitals(List<Hospital> hospitals) {
        Hospital hospital;
        for (int i = 0; i < hospitals.size(); i++) {
            hospital = hospitals.get(i);
            if (selectedOrganizations.contains(new Organization(hospital.hospital_id))) {
                hospital.selected = true;
            } else {
                hospital.selected = false;
            }
        }
    }

    public final void initRecycler() {
        // Pull-to-refresh is off; further pages are fetched only through load-more.
        srlSoList.setEnableRefresh(false);
        rvSoList.setLayoutManager(new LinearLayoutManager(this));
        bindClickListeners();
    }

    /**
     * Reports the confirm click with only the referrer fields; the chosen hospitals are not
     * included.
     */
    public final void trackConfirm() {
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", BUSINESS_ID);
        map.put("referrer_link", REFERER_LINK);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, "confirm", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon does not simply close. It confirms like the commit button and is held
            // by the same at-least-one check.
            case R.id.iv_so_back:
            case R.id.tv_so_commit:
                confirmSelection();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also confirms. It returns true when there is a selection, in which
        // case confirmSelection has already set the result and finished; with no selection it
        // returns false after the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSelection();
            return selectedOrganizations != null && selectedOrganizations.size() > 0;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void confirmSelection() {
        if (selectedOrganizations == null || selectedOrganizations.size() == 0) {
            // The toast asks the user to choose at least one organization, and the screen stays
            // open.
            ToastUtils2.showCustomMessage("请至少选择一个机构");
            return;
        }

        trackConfirm();
        // The result Intent names QuestionListActivity, but setResult delivers it to whichever
        // activity started this one, whose onActivityResult reads target_ids.
        Intent intent = new Intent(this, QuestionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("target_ids", selectedOrganizations);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    public final void bindClickListeners() {
        ivBack.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
        srlSoList.setOnLoadMoreListener(this);
        lsdLoading.setCallback(this);
    }

    public final void adjustContentTop() {
        StatusBarUtil.setTranslucentStatus(this);
        // The cast requires the RelativeLayout's parent to be a LinearLayout. Under the
        // translucent status bar, the content starts 40dp below the top.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlContentView.getLayoutParams();
        lp.setMargins(0, DensityUtils.dpToPx(40.0F), 0, 0);
        rlContentView.setLayoutParams(lp);
    }

}
