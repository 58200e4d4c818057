/*
 * Lets the user pick a face photo from the camera or the album, then hands it on to
 * AnalogReportActivity together with a ReportConfig loaded from the server. initialize wires the
 * three click targets and starts loading the config. reportConfig stays null until that request
 * succeeds, and a failed request finishes the page. The camera path goes through
 * TakePhotoActivity, carrying the config, optional beauty params, select type 6 and
 * AnalogReportActivity as target. The album path returns through onActivityResult with request
 * code 1 and opens AnalogReportActivity directly with the first chosen path. Either path ends in a
 * parameter-error toast and finish if reportConfig is still null.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.album.core.AlbumActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.bytedance.bean.BeautyParams;
import com.torlelia.zhensuo.module.bytedance.ui.TakePhotoActivity;
import com.torlelia.zhensuo.module.kyc.bean.ReportConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/double_fold_eyelids")
public class PreviewSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.rl_gallery)
    public RelativeLayout ivGallery;

    @BindView(R.id.rl_camera)
    public RelativeLayout ivCamera;

    public ReportConfig reportConfig;

    @Override
    public void initialize() {
        setImmersiveStatusBar();
        super.initialize();
        PAGE_NAME = "eyes_simulator_home";
        ivGallery.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        loadReportConfig();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_preview_select;
    }

    /**
     * Shared failure exit for a missing config or path: shows the toast and closes the page.
     */
    public final void showParamError() {
        ToastUtils2.showCustomMessage("参数错误，请重试");
        finish();
    }

    public final void takePhoto() {
        // A tap that arrives before loadReportConfig has succeeded lands here and closes the page.
        if (reportConfig == null) {
            showParamError();
            return;
        }
        onClickButtonReport("立即拍摄");
        Intent intent = new Intent(this, TakePhotoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("other_data", reportConfig);
        // Each camera_byte_beauty entry becomes one BeautyParam with its id and val, in list
        // order, so a two-entry list yields two params. When the list is null, no beauty_params
        // extra is added at all.
        if (reportConfig.camera_byte_beauty != null) {
            BeautyParams beautyParams = new BeautyParams();
            beautyParams.params = new ArrayList<>();
            for (int i = 0; i < reportConfig.camera_byte_beauty.size(); i++) {
                beautyParams.params.add(new BeautyParams.BeautyParam(reportConfig.camera_byte_beauty.get(i).id, reportConfig.camera_byte_beauty.get(i).val));
            }
            bundle.putParcelable("beauty_params", beautyParams);
        }
        bundle.putInt("face_select_type", 6);
        // Passes the AnalogReportActivity class under target_activity, the same screen the album
        // path opens directly.
        bundle.putSerializable("target_activity", AnalogReportActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public final void openAnalogReport(String path) {
        // An empty or null path fails the same way as a missing config.
        if (TextUtils.isEmpty(path) || reportConfig == null) {
            showParamError();
        } else {
            Intent intent = new Intent(this, AnalogReportActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("face_report_path", path);
            bundle.putParcelable("other_data", reportConfig);
            bundle.putInt("face_select_type", 6);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public final void openAlbum() {
        onClickButtonReport("打开相册");
        Intent intent = new Intent(PreviewSelectActivity.this, AlbumActivity.class);
        // Request code 1 is the value onActivityResult switches on to read the picked path.
        intent.putExtra("max_pic_num", 1);
        intent.putExtra("crop_only", false);
        intent.putExtra("selectOnly", true);
        intent.putExtra("hide_camera", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored silently, while an OK result without data or paths
        // shows a toast and stays on the page.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                List<String> picPathList = data.getStringArrayListExtra("pic_path");
                if (picPathList == null || picPathList.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                // Only the first path is used, even if the album returns more.
                openAnalogReport(picPathList.get(0));
                break;
            default:
                break;
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onClickButtonReport("return");
                finish();
                break;
            case R.id.rl_camera:
                takePhoto();
                break;
            case R.id.rl_gallery:
                openAlbum();
                break;

        }

    }

    public final void loadReportConfig() {
        // Runs once per initialize; onSuccess is the only place reportConfig is assigned.
        ApiClient2.getApi().getReportConfig().enqueue(new ResponseCallback<ReportConfig>(0) {
            @Override
            public void onSuccess(int httpCode, ReportConfig response, GMResponse<ReportConfig> gmResponse) {
                reportConfig = response;
            }

            @Override
            public void onError(int code, int httpCode, String errorLog) {
                finish();
            }
        });
    }
}
