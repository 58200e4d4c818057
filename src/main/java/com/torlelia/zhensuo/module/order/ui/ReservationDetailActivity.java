/*
 * Shows one reservation's doctor, time, location, type and order, with a bottom action chosen by
 * status: submit for status 0, cancel for 1 or 2, and a disabled label for 3 (canceled) and 4
 * (expired). The data either arrives as JSON in the detail extra or is fetched by the id extra or
 * query parameter; when an id is present it is fetched from the server. Tapping the location opens
 * a map page with the address coordinates. Submit and cancel each show a loading dialog, toast the
 * server message, and on success close the page after 3000 ms; submit also opens the reservation
 * list and reports RESULT_OK.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.order.bean.ReservationDetail;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyReservationActivity;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.Logger2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/reservation_detail")
public class ReservationDetailActivity extends BaseActivity implements View.OnClickListener {

    public TextView doctorView;
    public TextView timeView;
    public TextView locationView;
    public TextView typeView;
    public TextView orderView;
    public TextView actionButton;
    public LoadingStatusView loadingView;
    /**
     * Last data shown; onClick and createReservation read it, and showDetail replaces it only with
     * non-null data.
     */
    public ReservationDetail detail;
    /**
     * Used for loading and for cancelling; a reservation shown only from the detail extra has no
     * id, so cancel sends no request.
     */
    public String reservationId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_reservation_detail;
    }

    @Override
    public void initialize() {
        // The page needs either an id or prebuilt detail; with neither it closes before any view
        // is set up.
        if (TextUtils.isEmpty(reservationId) && (detail == null)) {
            finish();
            return;
        }

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.reservation_detail_title);

        doctorView = (TextView) findViewById(R.id.reservationDetail_tv_doctorValue);
        timeView = (TextView) findViewById(R.id.reservationDetail_tv_timeValue);
        locationView = (TextView) findViewById(R.id.reservationDetail_tv_locationValue);
        typeView = (TextView) findViewById(R.id.reservationDetail_tv_typeValue);
        orderView = (TextView) findViewById(R.id.reservationDetail_tv_orderValue);
        locationView.setOnClickListener(this);
        loadingView = (LoadingStatusView) findViewById(R.id.reservationDetail_loadingView);
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadDetail(false);
            }
        });
        actionButton = (TextView) findViewById(R.id.reservationDetail_tv_btnBottom);
        actionButton.setOnClickListener(this);

        // An id takes precedence: even when a detail extra was parsed, the page loads from the
        // server, and the result replaces it.
        if (TextUtils.isEmpty(reservationId)) {
            showDetail(detail);
        } else {
            loadDetail(true);
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // A deep link only supplies the id, so this path always fetches from the server.
        reservationId = uri.getQueryParameter("id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        reservationId = intent.getStringExtra("id");
        Logger2.log(TAG, "mReservationId = " + reservationId);
        String json = getIntent().getStringExtra("detail");
        Logger2.log(TAG, "json = " + json);
        if (!TextUtils.isEmpty(json)) {
            // Parsed only when the extra is non-empty; otherwise detail stays null and the id
            // decides.
            detail = JsonUtils.fromJson(json, ReservationDetail.class);
        }
    }

    public final void loadDetail(boolean first) {
        // Without an id there is nothing to request, so retries in the detail-only case do
        // nothing.
        if (TextUtils.isEmpty(reservationId)) return;
        // Only the first load shows the loading view here; retries come from the loading view,
        // which is already visible.
        if (first) loadingView.setVisibility(View.VISIBLE);
        ApiClient2.getApi().getReservationDetail(reservationId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int what, Object obj, GMResponse response) {
                // The success payload is cast to ReservationDetail and becomes the new detail.
                showDetail((ReservationDetail) obj);
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                ToastUtils2.showToast(message);
                // Null switches the loading view to failed so the user can retry.
                showDetail(null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int i = v.getId();
        if (i == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        } else if (i == R.id.reservationDetail_tv_locationValue) {
            if (detail == null || detail.address == null) return;
            intent = new Intent(this, BDMapActivity.class);
            // Coordinates are passed as strings built by concatenation, for example 31.2 becomes
            // "31.2".
            intent.putExtra("lat", detail.address.lat + "");
            intent.putExtra("lng", detail.address.lng + "");
            intent.putExtra("title", detail.address.name);
            intent.putExtra("hospital_address", detail.address.location);
            startActivity(intent);
        } else if (i == R.id.reservationDetail_tv_btnBottom) {
            if (detail == null) return;
            // Status 3, 4 or any other value takes no action, matching the button states set in
            // showDetail.
            switch (detail.status) {
                case 0:
                    createReservation();
                    break;
                case 1:
                case 2:
                    cancelReservation2();
                    break;
            }
        }
    }

    public final void showDetail(ReservationDetail data) {
        if (data == null) {
            loadingView.loadFailed();
            return;
        }
        // Stored before the views are filled so clicks act on the data now shown.
        detail = data;

        // Concatenating with an empty string turns each value into text before setting it.
        doctorView.setText(data.doctor_name + "");
        timeView.setText(data.date + "");
        if (data.address != null)
            locationView.setText(data.address.name + "");
        // type 0 is a consultation, anything else an operation
        typeView.setText(data.type == 0 ? "面诊" : "手术");
        orderView.setText(data.order + "");
        // A status outside 0 to 4 leaves the button's enabled state and text unchanged.
        switch (data.status) {
            case 0:
                actionButton.setEnabled(true);
                actionButton.setText(R.string.reservation_detail_commit);
                break;
            case 1:
            case 2:
                actionButton.setEnabled(true);
                actionButton.setText(R.string.reservation_detail_cancel);
                break;
            case 3:
                actionButton.setEnabled(false);
                actionButton.setText(R.string.reservation_detail_canceled);
                break;
            case 4:
                actionButton.setEnabled(false);
                actionButton.setText(R.string.reservation_detail_expired);
                break;
        }
        // Reveals the content once all fields and the button are set.
        loadingView.loadSuccess();
    }

    public final void cancelReservation2() {
        // Requires the server id; detail-only pages return here without showing the dialog.
        if (TextUtils.isEmpty(reservationId)) return;
        showLD();
        ApiClient2.getApi().cancelReservation(reservationId).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int what, Object obj, GMResponse response) {
                ToastUtils2.showToast("" + response.message);
                // The page stays for 3000 ms after the success toast, then closes.
                finishDelayed(3000L);
            }

            @Override
            public void onError(int what, int errorCode, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                // Hides the dialog opened by showLD, whether the request succeeded or failed.
                dismissLD();
            }
        });
    }

    public final void createReservation() {
        // Needs loaded detail because the order id, time frame id and type all come from it.
        if (detail == null) return;
        showLD();
        // time_frame_id and type are sent as strings, so a type of 1 is sent as "1".
        ApiClient2.getApi().createReservation(detail.order_id, String.valueOf(detail.time_frame_id), String.valueOf(detail.type))
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onSuccess(int what, Object obj, GMResponse response) {
                        ToastUtils2.showToast(response.message);
                        startActivity(new Intent(ReservationDetailActivity.this, PersonalMyReservationActivity.class));
                        // Lets a caller that started this page for a result learn that a
                        // reservation was made.
                        setResult(Activity.RESULT_OK);
                        finishDelayed(3000L);
                    }

                    @Override
                    public void onError(int what, int errorCode, String message) {
                        ToastUtils2.showToast(message);
                    }

                    @Override
                    public void onComplete(int what, Call call) {
                        super.onComplete(what, call);
                        dismissLD();
                    }
                });
    }
}
