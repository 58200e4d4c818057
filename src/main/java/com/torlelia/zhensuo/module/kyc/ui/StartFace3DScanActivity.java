/*
 * Shows the entry screen for a face scan: a header with back and skip actions, an animated GIF,
 * and a start button. On setup it fills in the title, wires clicks to this activity, and opens the
 * account screen when the user is not logged in. If the user returns still logged out, the screen
 * closes. Button taps are logged as statistics events tagged with the page name set during setup,
 * and the start button asks for camera and storage permissions.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.personal.ui.AccountActivity;

import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

import unnamed.PermissionRequester;

/**
 * 拍照验证
 */
public class StartFace3DScanActivity extends BaseActivity implements View.OnClickListener {
    /*********************
     * Ui
     *******************/
    @Bind(R.id.header_back_iv) public ImageView mHeaderBack;
    @Bind(R.id.header_title_tv) public TextView mHeaderTitle;
    @Bind(R.id.header_end_tv) public TextView mHeaderEnd;
    @Bind(R.id.face_scan_corner_giv) public GifImageView mGifImageView;
    @Bind(R.id.start_scan_face) public TextView mStartScanFace;

    @Override protected int loadLayoutId() {
        return R.layout.activity_start_face_3d_scan;
    }


    /**
     * PAGE_NAME is set first because trackButtonClick reads it for every event, and the login
     * check runs last, after the views are ready.
     */
    @Override protected void initialize() {
        PAGE_NAME = "face_scan";
        this.mHeaderTitle.setText(getResources().getString(R.string.face_3d_scan));
        this.mGifImageView.setVisibility(View.VISIBLE);
        this.setClickListeners();
        this.ensureLoggedIn();
    }

    private void ensureLoggedIn() {
        if (!isLogin()) {
            Intent intent = new Intent(StartFace3DScanActivity.this, AccountActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs when the user comes back, for example from the account screen opened by ensureLoggedIn;
     * if they are still logged out, this screen closes instead of showing again.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (!isLogin()) {
            finish();
        }
    }

    @Override protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
    }

    private void setClickListeners() {
        this.mStartScanFace.setOnClickListener(this);
        this.mHeaderEnd.setOnClickListener(this);
        this.mHeaderBack.setOnClickListener(this);
    }

    /**
     * Back closes without recording an event, while skip records a "skip" event and then closes.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_scan_face:
                this.trackButtonClick("start");
                this.requestCameraPermission();
                break;
            case R.id.header_back_iv:
                finish();
                break;
            case R.id.header_end_tv:
                trackButtonClick("skip");
                finish();
                break;
        }
    }

    /**
     * Asks for the camera and external-storage read permissions together through one requester.
     */
    private void requestCameraPermission() {
        PermissionRequester requester = new PermissionRequester();
        requester.request(this, false, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        requester.setCallback(new PermissionRequester.PermissionCallback() {
            @Override public void onGranted() {

            }
        });
    }

    /**
     * Sends an "on_click_button" event; tapping start, for example, sends page_name "face_scan"
     * and button_name "start".
     */
    private void trackButtonClick(String buttonName) {
        Map<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", params);
    }
}
