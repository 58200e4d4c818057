package com.selledex.ailab.diagnose.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.bean.DoctorBean;
import com.selledex.ailab.diagnose.ui.activity.VideoDiagnoseDoctorActivity;
import com.selledex.base.GMFragment;
import com.selledex.networking.response.GMResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiManager;

/**
 * The doctors of one tab of the video-consultation page, page by page. A card opens the doctor's
 * page (or details), its buttons follow the doctor or start a consultation through the host.
 */
public class DiagnoseDoctorFragment extends GMFragment {
    private static final String ARG_TAB_ID = "tab_id";
    private static final String ARG_TAB_NAME = "tab_name";
    private static final String ARG_REFERRER = "referrer";

    private String tabId;
    private String tabName;
    private DoctorAdapter adapter;
    private int startNum;

    public static DiagnoseDoctorFragment newInstance(String tabId, String tabName, String referrer) {
        DiagnoseDoctorFragment fragment = new DiagnoseDoctorFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAB_ID, tabId);
        args.putString(ARG_TAB_NAME, tabName);
        args.putString(ARG_REFERRER, referrer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_diagnose_doctor;
    }

    @Override
    protected void parseArguments() {
        Bundle args = getArguments();
        if (args == null) return;
        tabId = args.getString(ARG_TAB_ID);
        tabName = args.getString(ARG_TAB_NAME);
        REFERRER = args.getString(ARG_REFERRER, "");
        TAB_NAME = tabName;
    }

    @Override
    protected void initialize() {
        PAGE_NAME = "video_face_consultation";
        RecyclerView list = mRootView.findViewById(R.id.rv_doctors);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new DoctorAdapter(new ArrayList<>());
        list.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this::loadDoctors, list);
        loadDoctors();
    }

    private void loadDoctors() {
        ApiManager.getApi().getTabDoctors(tabId, startNum).enqueue(new ApiCallback<List<DoctorBean>>(0) {
            @Override
            public void onSuccess(int code, List<DoctorBean> doctors, GMResponse<List<DoctorBean>> response) {
                if (doctors == null || doctors.isEmpty()) {
                    adapter.loadMoreEnd();
                    return;
                }
                if (startNum == 0) {
                    adapter.setNewData(doctors);
                } else {
                    adapter.addData(doctors);
                }
                startNum += doctors.size();
                adapter.loadMoreComplete();
            }

            @Override
            public void onError(int code, int errorCode, String errorMsg) {
                adapter.loadMoreFail();
            }
        });
    }

    /** A follow change that reached the server: the rows of that user (type 0) or doctor (type 1) show it. */
    public void changeFollowStatus(String id, int type) {
        if (adapter == null) return;
        for (DoctorBean doctor : adapter.getData()) {
            if ((type == 0 && id.equals(doctor.user_id)) || (type == 1 && id.equals(doctor.doctor_id))) {
                doctor.is_follow = !doctor.is_follow;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private VideoDiagnoseDoctorActivity host() {
        return (VideoDiagnoseDoctorActivity) getActivity();
    }

    private class DoctorAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {
        DoctorAdapter(List<DoctorBean> data) {
            super(R.layout.item_diagnose_doctor, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final DoctorBean doctor) {
            helper.setText(R.id.tv_doctor_name, doctor.name)
                    .setText(R.id.tv_doctor_title, doctor.title)
                    .setText(R.id.tv_doctor_hospital, doctor.hospital_name)
                    .setText(R.id.tv_doctor_good_at, doctor.good_at)
                    .setText(R.id.tv_doctor_follow, doctor.is_follow
                            ? R.string.diagnose_doctor_followed : R.string.diagnose_doctor_follow);
            ImageView portrait = helper.getView(R.id.iv_doctor_portrait);
            if (!TextUtils.isEmpty(doctor.portrait)) {
                Glide.with(mContext).load(doctor.portrait).into(portrait);
            }
            helper.getView(R.id.tv_doctor_follow).setOnClickListener(v -> {
                if (doctor.is_follow) {
                    host().delFollow(doctor.user_id, 0);
                } else {
                    host().followDoctor(doctor.user_id, 0);
                }
                // The host flips the flag (changeFollowStatus) when the server agrees.
            });
            helper.getView(R.id.tv_doctor_diagnose).setOnClickListener(v -> host().goToDiagnose(doctor, false));
            helper.itemView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(doctor.url)) {
                    host().gotoDoctorDetail(doctor.url, VideoDiagnoseDoctorActivity.DIAGNOSE_DOCTOR);
                } else {
                    host().showDiagnoseDoctorDialog(doctor.doctor_id);
                }
            });
        }
    }
}
