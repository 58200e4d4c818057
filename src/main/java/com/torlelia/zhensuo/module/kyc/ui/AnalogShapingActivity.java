/*
 * Shows a face photo with adjustable shaping effects. The intent supplies the image path and a
 * config of effects, each holding tags with min, max, default, recommended and selected values.
 * Picking a tag in the function selector loads it into the progress view, and moving the slider
 * writes select_value back into that shared config and reapplies the effect. On start the photo is
 * compressed, uploaded and replaced by a watermarked image from the server. The back, download,
 * pause and leave paths read the same config to decide whether to show a dialog, report
 * adjustments or send portrait tags.
 */
package com.torlelia.zhensuo.module.kyc.ui;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.selledex.common.bean.Watermark;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean.FaceByteEffect;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean.FaceByteEffect.Tag;
import com.torlelia.zhensuo.module.bytedance.task.SavePicTask;
import com.torlelia.zhensuo.module.bytedance.ui.ByteDanceImageActivity;
import com.torlelia.zhensuo.module.bytedance.ui.view.FunctionSelector;
import com.torlelia.zhensuo.module.bytedance.ui.view.ProgressView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.OnCompressListener;

import unnamed.StatisticsEventsKt;
import unnamed.ImageUploader;
import unnamed.CameraFrame;
import unnamed.JsonUtils;
import unnamed.EventArray;
import unnamed.ErrorObserver;
import unnamed.RxServiceHolder;
import unnamed.JsonObjectWrapper;
import unnamed.CompressBuilder;
import unnamed.Capturable;
import unnamed.ApiClient2;
import unnamed.ResponseObserver;
import unnamed.MainScheduler;
import unnamed.IoScheduler;

/**
 * 类说明：仿真--轮廓
 */
public class AnalogShapingActivity extends ByteDanceImageActivity implements View.OnClickListener,
        FunctionSelector.OnSelectChangeListener,
        ProgressView.OnProgressChangeListener {

    /**
     * Back and download are wired to onClick in initViews, while the compare button gets a touch
     * listener instead.
     */
    public ImageView backView;
    public ImageView downloadView;

    /**
     * Local image path from the intent; it is returned by getImagePath and used as the input to
     * compression.
     */
    public String facePath;
    public Button compareButton;
    public FunctionSelector functionSelector;

    public FacePlasticConfigBean facePlasticConfig;  //可供编辑的数据项
    public FacePlasticConfigBean.FaceByteEffect selectedEffect;
    /**
     * Tag last picked in the selector; it stays null until selectChange runs, and progressChanged
     * and applyProgressValue dereference it.
     */
    public Tag selectedTag;
    public ProgressView progressView;
    /**
     * func_type of the last selected effect, sent as the top-level tab_name in reportStatus; it is
     * null if nothing was selected.
     */
    public String tabName;

    /**
     * While the button is pressed, the effect is turned off so the original shows, and it is
     * turned back on at release or cancel. Returning false leaves the touch unconsumed, so the
     * button still gets its normal handling.
     */
    private boolean onCompareTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setEffectEnabled(false);
                StatisticsEventsKt.reportButtonClickReferrer(PAGE_NAME, "compare", BUSINESS_ID, REFERRER, REFERRER_ID);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setEffectEnabled(true);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Called through queueEvent in downloadPicture, so capture runs on the GL render thread.
     * Returns with no message when there is no renderer or no captured frame.
     */
    private void savePicture() {
        Capturable render = effectSdk;
        if (render == null) {
            return;
        }
        CameraFrame cameraFrame = render.capture();
        if (cameraFrame == null) {
            return;
        }
        SavePicTask task = new SavePicTask(this, true);
        // The result is shown only as a toast; success ignores the type and source it receives.
        task.setOnSavePictureListener(new SavePicTask.OnSavePictureListener() {
            @Override
            public void success(int type, String source) {
                ToastUtils2.showResMessage(com.torlelia.zhensuo.R.string.download_success);
            }

            @Override
            public void fail() {
                ToastUtils2.showResMessage(com.torlelia.zhensuo.R.string.download_failure);
            }
        });
        task.execute(cameraFrame);
    }

    public final void handleBack() {
        StatisticsEventsKt.reportButtonClickReferrer(PAGE_NAME, "return", BUSINESS_ID, REFERRER, REFERRER_ID);
        // A tag counts as changed when select_value differs from its baseline:
        // android_recommend_value if has_recommend is 1, else default_value. E.g. has_recommend 1,
        // recommend 60, select 60 is unchanged; has_recommend 0, default 50, select 70 is changed,
        // so the dialog opens instead of the page closing.
        if (facePlasticConfig != null && facePlasticConfig.face_byte_effect != null
                && facePlasticConfig.face_byte_effect.size() != 0) {
            boolean valueChanged = false;
            for (FacePlasticConfigBean.FaceByteEffect effect : facePlasticConfig.face_byte_effect) {
                if (effect != null && effect.tag != null && effect.tag.size() != 0) {
                    for (Tag tag : effect.tag) {
                        if (tag.has_recommend == 1 && tag.select_value == tag.android_recommend_value
                                || tag.has_recommend != 1 && tag.select_value == tag.default_value) {
                            continue;
                        }
                        valueChanged = true;
                        // This break leaves only the tag loop; later effects are still scanned,
                        // but valueChanged stays true.
                        break;
                    }
                }
            }
            if (valueChanged) {
                showBackDialog();
                return;
            }
        }
        // With no config, no effects or no changed tag, portrait tags are reported and the page
        // closes directly.
        reportPortrait();
        finish();
    }

    /**
     * 重置值
     */
    public void resetTagValues() {
        // Uses the same baseline as handleBack, so right after a reset handleBack sees no change.
        // It needs functionSelector from initViews, because the selector is refreshed with the
        // list even when that list is null.
        if (facePlasticConfig != null) {
            //重置值
            List<FaceByteEffect> byteEffects = facePlasticConfig.face_byte_effect;
            if (byteEffects != null && byteEffects.size() > 0) {
                for (FacePlasticConfigBean.FaceByteEffect effect : byteEffects) {
                    if (effect.tag != null && effect.tag.size() > 0) {
                        for (Tag tag : effect.tag) {
                            if (tag.has_recommend == 1) {
                                tag.select_value = tag.android_recommend_value;
                            } else {
                                tag.select_value = tag.default_value;
                            }
                        }
                    }
                }
            }
            //重置 UI
            functionSelector.setData(byteEffects);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "face_simulator_new";
        // initViews must run before resetTagValues, which pushes data into functionSelector.
        initViews();
        resetTagValues();
        // The loading view shown here is dismissed by the compress error callback or by either
        // outcome of the watermark upload.
        showLD();
        compressAndSave();
    }

    public final void initViews() {
        functionSelector = (FunctionSelector) findViewById(com.torlelia.zhensuo.R.id.fs_shaping);
        functionSelector.setOnSelectChangeListener(this);
        progressView = (ProgressView) findViewById(com.torlelia.zhensuo.R.id.progress_view);
        progressView.setProgressChangeListener(this);
        compareButton = (Button) findViewById(com.torlelia.zhensuo.R.id.btn_see_source_pic);
        downloadView = (ImageView) findViewById(com.torlelia.zhensuo.R.id.iv_download);
        backView = (ImageView) findViewById(com.torlelia.zhensuo.R.id.iv_back);
        downloadView.setOnClickListener(this);
        backView.setOnClickListener(this);
        // A touch listener rather than a click listener, so press and release can toggle the
        // effect.
        compareButton.setOnTouchListener((v, ev) -> onCompareTouch(v, ev));
    }

    /**
     * 上报调整了哪些项哪些值
     */
    public final void reportStatus() {
        // Unlike handleBack, a tag counts here only when select_value differs from default_value,
        // so a tag left at a recommended value other than its default is still reported. E.g.
        // default 50, recommend 60, select 60 adds an entry with values 60.
        List<Map<String, Object>> params = new ArrayList<>();
        if (facePlasticConfig != null && facePlasticConfig.face_byte_effect != null && facePlasticConfig.face_byte_effect.size() != 0) {
            for (FaceByteEffect effect : facePlasticConfig.face_byte_effect) {
                if (effect.tag != null && effect.tag.size() > 0) {
                    for (FacePlasticConfigBean.FaceByteEffect.Tag tag : effect.tag) {
                        if (tag.select_value != tag.default_value) {
                            Map<String, Object> param = new HashMap<>();
                            param.put("tab_name", effect.func_type);
                            param.put("button_name", tag.position_icon_name);
                            param.put("values", tag.select_value);
                            params.add(param);
                        }
                    }
                }
            }
        }
        // Nothing is sent when no tag differs from its default.
        if (params.size() == 0) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        // The top-level tab_name is the last selected effect, while each entry carries its own
        // func_type.
        map.put("tab_name", tabName);
        map.put("result_list", params);

        StatisticsSDK.onEvent("report_status", map);
    }

    public final void downloadPicture() {
        Map<String, Object> map = new HashMap<>();
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        map.put("referrer_link", REFERER_LINK);
        StatisticsUtils.reportButtonClick(PAGE_NAME, BUSINESS_ID, "download", map);
        // Saving is queued on the GL thread; with no surface the click is still reported, but
        // nothing is saved.
        if (glSurfaceView != null) {
            glSurfaceView.queueEvent(() -> savePicture());
        }
    }

    public final void showBackDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleVisible(false)
                .setContent(com.torlelia.zhensuo.R.string.face_analog_shaping_back_btn_dialog_title)
                .setButtonText(
                        com.torlelia.zhensuo.R.string.face_skin_finish_dialog_left_button_text,
                        com.torlelia.zhensuo.R.string.face_skin_finish_dialog_right_button_text)
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        // Left button keeps the user on the page: the dialog closes and a cancel
                        // click is reported.
                        dialog.dismiss();
                        Map<String, Object> map = new HashMap<>();
                        map.put("popup_name", "retain");
                        StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, "cancel", BUSINESS_ID, REFERRER, REFERRER_ID, map);
                    }

                    @Override
                    public void onClickButtonRight() {
                        // Right button reports portrait tags and opens the face image route with
                        // tab index 5; this activity is not finished here.
                        reportPortrait();
                        Bundle bundle = new Bundle();
                        bundle.putInt("face_skin_tab_index", 5);
                        startActivityWithPath("/selledex/scan_faceimage", bundle);
                        Map<String, Object> map = new HashMap<>();
                        map.put("popup_name", "retain");
                        StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, "confirm", BUSINESS_ID, REFERRER, REFERRER_ID, map);
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Popup exposure is reported right after show, with the business and referrer fields.
        Map<String, Object> map = new HashMap<>();
        map.put("business_id", BUSINESS_ID);
        map.put("referrer", REFERRER);
        map.put("referrer_id", REFERRER_ID);
        StatisticsEventsKt.reportPopupDefault("retain", PAGE_NAME, map);
    }

    @Override
    public int loadLayoutId() {
        return com.torlelia.zhensuo.R.layout.activity_analog_shaping;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Extras must be present; the path and config are read from the activity's current intent.
        // The config object read here is the one later changed by the slider and by reset.
        Bundle bundle = getIntent().getExtras();
        facePath = bundle.getString("face_skin_path");
        facePlasticConfig = bundle.getParcelable("face_skin_config");
    }

    @Override
    public void createGlView() {
        glSurfaceView = (GLSurfaceView) findViewById(com.torlelia.zhensuo.R.id.gl_surface_shaping);
    }

    @Override
    public String getImagePath() {
        return facePath;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.torlelia.zhensuo.R.id.iv_download) {
            downloadPicture();
        } else if (id == com.torlelia.zhensuo.R.id.iv_back) {
            handleBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Adjustments are reported on every pause, so leaving and returning can report the same
        // values again.
        reportStatus();
    }

    @Override
    public void selectChange(FunctionSelector.SelectChangeType type, int positon, FacePlasticConfigBean.FaceByteEffect faceByteEffect, Tag tag) {
        // Function, part and reset changes all reload the progress view from the tag and reapply
        // its current value before the report that matches the type.
        selectedEffect = faceByteEffect;
        selectedTag = tag;
        tabName = selectedEffect.func_type;
        // The last flag tells the progress view whether a recommended value applies to this tag.
        progressView.setValues(tag.min_value, tag.max_value, tag.default_value, tag.android_recommend_value, tag.select_value, tag.left_word, tag.right_word, tag.has_recommend == 1);
        applyProgressValue();
        if (type == FunctionSelector.SelectChangeType.SELECT_FUNCTION) {
            Map<String, Object> map = new HashMap<>();
            map.put("tab_name", faceByteEffect.func_type);
            map.put("position", positon);
            map.put("button_type", "mould");
            StatisticsEventsKt.reportButtonClickWithMap(PAGE_NAME, tag.position_icon_name, BUSINESS_ID, REFERRER, REFERRER_ID, map);
        } else if (type == FunctionSelector.SelectChangeType.SELECT_PART) {
            Map<String, Object> map = new HashMap<>();
            map.put("referrer", REFERRER);
            map.put("referrer_link", REFERER_LINK);
            map.put("referrer_id", REFERRER_ID);
            StatisticsUtils.reportTabClick(PAGE_NAME, faceByteEffect.func_type,
                    positon, BUSINESS_ID, map);
        } else if (type == FunctionSelector.SelectChangeType.RESET) {
            StatisticsEventsKt.reportButtonClickReferrer(PAGE_NAME, "reset", BUSINESS_ID, REFERRER, REFERRER_ID);
        }
    }

    @Override
    public void progressChanged(int progress) {
        // The slider writes straight into the tag inside facePlasticConfig, which handleBack,
        // reportStatus and reportPortrait later read.
        selectedTag.select_value = progress;
        applyProgressValue();
        // Reset is enabled only while the value differs from default_value, not from the
        // recommended value.
        functionSelector.setResetEnabled(selectedTag.select_value != selectedTag.default_value);
    }

    public final void applyProgressValue() {
        // Passes the value's offset from min_value and the span of the range, e.g. min 20, max 80,
        // select 50 gives 30 and 60.
        applyEffectNode(obtainEffectByRatio(selectedTag.byte_type,
                selectedTag.select_value - selectedTag.min_value, selectedTag.max_value - selectedTag.min_value));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through handleBack, so changed values raise the dialog; the key is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void uploadWatermark(File file) {
        // The upload and the watermark request run on the io scheduler, and the result is handled
        // on the main thread. The uploader's result s is passed as the argument of the watermark
        // request.
        addDisposable(ImageUploader.Companion.uploadFile(1, file)
                .observeOn(IoScheduler.io())
                .flatMap(s -> RxServiceHolder.Companion.getRxapi().getWaterMark(s).toObservable())
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResponseObserver<Watermark>() {
                    @Override
                    public void onSuccess(GMResponse<Watermark> gmResponse) {
                        // Only a non-empty watermark URL loads the image. The loading view is
                        // hidden on every result. Errors hide it too.
                        dismissLD();
                        if (gmResponse.data != null && !TextUtils.isEmpty(gmResponse.data.w_img_url)) {
                            loadImageFromUrl(gmResponse.data.w_img_url);
                            Log.e("AnalogShape", "onSuccess: " + gmResponse.data.w_img_url);
                        }
                    }
                }, new ErrorObserver() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLD();
                        Log.e("AnalogShape", "onError: " + e.getMessage());
                    }
                }));
    }

    public final void compressAndSave() {
        // Compressed output goes to the app's private cache directory.
        File parentFile = getCacheDir();
        // Compresses the photo at facePath into the app cache directory. Success starts the
        // watermark upload; failure hides the loading view, since no upload follows.
        CompressBuilder.with(this)
                .load(facePath)
                .ignoreBy(100)
                .setTargetDir(parentFile.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        // Rejects empty paths and GIFs, checking the extension without regard to
                        // case, e.g. photo.GIF.
                        return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadWatermark(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLD();
                    }
                }).launch();
    }

    /**
     * Collects project tag names for each tag that has a slide_judge_standard and was moved off
     * its default value. Only a missing config sends nothing; an empty list is still sent.
     */
    public final void reportPortrait() {
        if (facePlasticConfig != null) {
            List<String> tags = new ArrayList<>();
            List<FacePlasticConfigBean.FaceByteEffect> byteEffects = facePlasticConfig.face_byte_effect;

            for (int i = 0; byteEffects != null && i < byteEffects.size(); i++) {
                FacePlasticConfigBean.FaceByteEffect effect = byteEffects.get(i);
                if (effect.tag == null) {
                    continue;
                }

                for (int j = 0; j < effect.tag.size(); j++) {
                    FacePlasticConfigBean.FaceByteEffect.Tag tag = effect.tag.get(j);
                    if (tag == null) {
                        continue;
                    }
                    if (tag.slide_judge_standard == null) {
                        continue;
                    }
                    if (tag.select_value == tag.default_value) {
                        continue;
                    }

                    // A default_value of 50 marks a two-way slider: at or above 50 takes the
                    // positive names, below takes the negtive names. E.g. select 30 adds the
                    // negtive list, and select 50 never gets here because it equals the default.
                    if (tag.default_value == 50) {
                        if (tag.select_value >= 50) {
                            if (tag.slide_judge_standard.positive != null) {
                                List<String> names= tag.slide_judge_standard.positive.project_tag_names;
                                if(names!=null){
                                    tags.addAll(names);
                                }
                            }

                        }
                        else {
                            if (tag.slide_judge_standard.negtive != null) {
                                List<String>names = tag.slide_judge_standard.negtive.project_tag_names;
                                if(names!=null){
                                    tags.addAll(names);
                                }
                            }
                        }
                    } else {
                        // Any other default uses only the positive names, whichever way the value
                        // moved.
                        if (tag.slide_judge_standard.positive != null) {
                            List<String> names = tag.slide_judge_standard.positive.project_tag_names;
                            if (names != null) {
                                tags.addAll(names);
                            }
                        }
                    }
                }
            }
            // The list is turned into a JSON string and parsed back into an array, so it can be
            // stored in the wrapper object.
            String namesStr = JsonUtils.toJSONString(tags);
            EventArray jsonArray = JsonUtils.parseArray(namesStr);

            JsonObjectWrapper jsonObject = new JsonObjectWrapper();
            jsonObject.put("business_tag_names", jsonArray);

            // Both callbacks are empty, so the outcome of this request is ignored.
            ApiClient2.getApi().userPortraitReport("plastics739", jsonObject.toJSONString())
                    .enqueue(new Callback<GMResponse<JsonObjectWrapper>>() {
                        @Override
                        public void onResponse(Call<GMResponse<JsonObjectWrapper>> call, Response<GMResponse<JsonObjectWrapper>> response) {

                        }

                        @Override
                        public void onFailure(Call<GMResponse<JsonObjectWrapper>> call, Throwable t) {

                        }
                    });
        }
    }
}
