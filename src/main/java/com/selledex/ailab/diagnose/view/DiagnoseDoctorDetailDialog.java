package com.selledex.ailab.diagnose.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selledex.ailab.R;
import com.selledex.ailab.diagnose.bean.DiagnoseDoctorBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiManager;
import unnamed.ToastUtils;

/**
 * A doctor's details at the bottom of the screen: follow or unfollow, open the hospital, or start
 * a video consultation with the doctor.
 */
public class DiagnoseDoctorDetailDialog extends Dialog {

    public interface ClickListener {
        /** The user followed or unfollowed this user (the doctor's user id). */
        void onFollowStatusChanged(String userId);

        /** Start a consultation with this counsellor. */
        void gotoDiagnose(String counsellorId);

        void gotoHospitalDetail(String uri);
    }

    private final DiagnoseDoctorBean doctor;
    private final String tabName;
    private final String counsellorId;
    private ClickListener clickListener;
    private TextView followView;

    public DiagnoseDoctorDetailDialog(Activity activity, DiagnoseDoctorBean doctor, String tabName, String counsellorId) {
        super(activity);
        this.doctor = doctor;
        this.tabName = tabName;
        this.counsellorId = counsellorId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_diagnose_doctor_detail);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        bindViews();
    }

    public DiagnoseDoctorDetailDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    private void bindViews() {
        ImageView portrait = findViewById(R.id.iv_doctor_portrait);
        if (!TextUtils.isEmpty(doctor.portrait)) {
            Glide.with(getContext()).load(doctor.portrait).into(portrait);
        }
        ((TextView) findViewById(R.id.tv_doctor_name)).setText(doctor.name);
        ((TextView) findViewById(R.id.tv_doctor_title)).setText(doctor.title);
        ((TextView) findViewById(R.id.tv_doctor_good_at)).setText(doctor.good_at);
        ((TextView) findViewById(R.id.tv_doctor_introduction)).setText(doctor.introduction);
        TextView hospital = findViewById(R.id.tv_doctor_hospital);
        hospital.setText(doctor.hospital_name);
        hospital.setOnClickListener(v -> {
            if (clickListener != null && !TextUtils.isEmpty(doctor.hospital_url)) {
                clickListener.gotoHospitalDetail(doctor.hospital_url);
            }
        });
        followView = findViewById(R.id.tv_doctor_follow);
        showFollow();
        followView.setOnClickListener(v -> toggleFollow());
        findViewById(R.id.tv_doctor_diagnose).setOnClickListener(v -> {
            trackClick("video_interview");
            if (clickListener != null) clickListener.gotoDiagnose(counsellorId);
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    private void showFollow() {
        followView.setText(doctor.is_follow ? R.string.diagnose_doctor_followed : R.string.diagnose_doctor_follow);
    }

    private void toggleFollow() {
        final boolean follow = !doctor.is_follow;
        trackClick(follow ? "follow" : "unfollow");
        ApiCallback callback = new ApiCallback(0) {
            @Override
            public void onSuccess(int code, Object data, GMResponse response) {
                doctor.is_follow = follow;
                showFollow();
                if (clickListener != null) clickListener.onFollowStatusChanged(doctor.user_id);
            }

            @Override
            public void onError(int code, int errorCode, String errorMsg) {
                ToastUtils.showMessage(errorMsg);
            }
        };
        if (follow) {
            ApiManager.getApi().addFollow(doctor.user_id, 0).enqueue(callback);
        } else {
            ApiManager.getApi().delFollow(doctor.user_id, 0).enqueue(callback);
        }
    }

    private void trackClick(String buttonName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "video_face_consultation");
        params.put("popup_name", "doctor_detail");
        params.put("tab_name", tabName);
        params.put("button_name", buttonName);
        params.put("doctor_id", doctor.doctor_id);
        StatisticsSDK.onEvent("on_click_button", params);
    }
}
