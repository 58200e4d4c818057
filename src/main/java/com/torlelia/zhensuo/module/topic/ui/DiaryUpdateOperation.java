/*
 * Edits the operation details recorded on an existing diary. loadDiary fetches the current values
 * by diary id, and fillForm shows them, choosing which sections are visible from the order info.
 * The user then changes the doctor and hospital through search screens, the operation date through
 * a date picker, the four star ratings, the price, the text through a separate edit screen, and
 * the photos, which are picked, then cropped, then added for upload. The shared operationInfo
 * object is replaced once the load succeeds. Listeners and activity results then write into it,
 * and submitOperation posts its fields and closes the screen when the server accepts them.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowImageLayout;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.module.GetImageActivity;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.topic.bean.TopicOperationInfo;

import org.apache.http.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import unnamed.ApiClient;
import unnamed.BaseResponseHandler;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;

public class DiaryUpdateOperation extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener,
        DatePickerDialog.OnCancleListener, FlowImageLayout.OnActionListener {

    private EditText contentInput;
    private EditText priceInput;
    private FlowImageLayout imageLayout;
    private TextView commitView;
    private TextView doctorView;
    private TextView institutionView;
    private TextView operationTimeView;
    private TextView generalDescView;
    private TextView effectDescView;
    private TextView environmentDescView;
    private TextView attitudeDescView;
    private TextView priceHintView;
    private LoadingStatusView loadingView;
    private CommonRatingBar generalRating;
    private CommonRatingBar effectRating;
    private CommonRatingBar environmentRating;
    private CommonRatingBar attitudeRating;
    private LinearLayout orderRelatedLayout;
    /**
     * Starts as an empty instance so handlers that run before the load finishes still have an
     * object to write to; fillForm swaps in the server's copy.
     */
    private TopicOperationInfo operationInfo = new TopicOperationInfo();
    private LinearLayout contentLayout;
    /**
     * Comes from the launching URI or extras, and is overwritten by the server's diary_id when the
     * load response carries one; it is the id used both to load and to update.
     */
    private String diaryId;
    /**
     * Order validation time in seconds taken from order_info; 0 means no lower limit on the
     * operation date that can be picked.
     */
    private long validateTime;
    /**
     * Set only when EditContentActivity returns (request 368); submitOperation sends it as the
     * content field.
     */
    private String content;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_diary_update_operation;
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        diaryId = uri.getQueryParameter("diary_id");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        diaryId = intent.getStringExtra("diary_id");
    }

    @Override
    protected void initialize() {
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.diary_update_operation_title);
        commitView = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        commitView.setText(R.string.commit);
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getString(R.string.topic_create_add_info_general_comment));
        // Colors the characters at indexes 1 and 2 of the label white, because the end index 3 is
        // exclusive.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 1, 3,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ((TextView) findViewById(R.id.topicCreateAddInfo_tv_general_comment)).setText(builder);

        orderRelatedLayout = (LinearLayout) findViewById(R.id.diary_update_operation_ll_order_related);
        doctorView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_doctor);
        institutionView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_institution);
        priceInput = (EditText) findViewById(R.id.topicCreateAddInfo_et_price);
        priceHintView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_price_hint);
        operationTimeView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_operation_time);
        generalDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_general);
        generalRating = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_general);
        generalRating.setClickable(true);
        // Every bar starts at five stars, which matches the default of 5 that fillForm writes for
        // unrated fields.
        generalRating.setRating(5);
        generalRating.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_general_desc));
        effectDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_effect);
        effectRating = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_effect);
        effectRating.setClickable(true);
        effectRating.setRating(5);
        effectRating.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_effect_desc));
        attitudeDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_attitude);
        attitudeRating = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_attitude);
        attitudeRating.setClickable(true);
        attitudeRating.setRating(5);
        attitudeRating.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_attitude_desc));
        environmentDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_environment);
        environmentRating = (CommonRatingBar) findViewById(R.id.topicCreateAddInfo_rb_rating_environment);
        environmentRating.setClickable(true);
        environmentRating.setRating(5);
        environmentRating.setRatingDescribe(getResources().getStringArray(R.array.satisfaction_environment_desc));
        loadingView = (LoadingStatusView) findViewById(R.id.topicCreateAddInfo_loading);
        contentInput = (EditText) findViewById(R.id.topicCreateAddInfo_et_content);
        imageLayout = (FlowImageLayout) findViewById(R.id.topicCreateAddInfo_fil_images);
        contentLayout = (LinearLayout) findViewById(R.id.topicCreateAddInfo_ll_content);
        // Listeners are bound before the load starts, so a user can change values while the
        // request is still running.
        bindListeners();
        loadDiary();
    }

    private void bindListeners() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.diary_update_operation_rl_operation_time).setOnClickListener(this);
        findViewById(R.id.diary_update_operation_rl_doctor).setOnClickListener(this);
        findViewById(R.id.diary_update_operation_rl_institution).setOnClickListener(this);
        commitView.setOnClickListener(this);
        contentInput.setOnClickListener(this);
        imageLayout.setOnActionListener(this);
        generalRating.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int index, String describe) {
                // index counts the stars from 0, so the third star stores 3.
                operationInfo.rating = index + 1;
                generalDescView.setText(describe);
            }
        });

        effectRating.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int index, String describe) {
                operationInfo.operation_effect_rating = index + 1;
                effectDescView.setText(describe);
            }
        });

        attitudeRating.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int index, String describe) {
                operationInfo.doctor_attitude_rating = index + 1;
                attitudeDescView.setText(describe);
            }
        });

        environmentRating.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int index, String describe) {
                operationInfo.hospital_env_rating = index + 1;
                environmentDescView.setText(describe);
            }
        });

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint is shown only while the price field has text and is hidden again once
                // it is cleared.
                if (!TextUtils.isEmpty(s)) {
                    priceHintView.setVisibility(View.VISIBLE);
                } else {
                    priceHintView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.titlebarNormal_iv_leftBtn:
            finish();
            break;
        case R.id.diary_update_operation_rl_operation_time:
            // operation_timestamp is kept in seconds and the picker takes milliseconds; an unset
            // time of 0 opens the picker on today instead.
            if (operationInfo.operation_timestamp != 0) {
                showDatePicker(operationInfo.operation_timestamp * 1000);
            } else {
                showDatePicker(System.currentTimeMillis());
            }
            break;
        case R.id.diary_update_operation_rl_doctor:
            startActivityForResult(new Intent(this, ExpertSearchForAddInfoActivity.class), 1001);
            break;
        case R.id.diary_update_operation_rl_institution:
            startActivityForResult(new Intent(this, HospitalSearchForAddInfoActivity.class), 1002);
            break;
        case R.id.topicCreateAddInfo_et_content:
            Intent intent = new Intent(this, EditContentActivity.class);
            // The trimmed current text is handed to the edit screen, and the edited text comes
            // back in onActivityResult under request 368.
            intent.putExtra("EDIT_CONTENT", contentInput.getText().toString().trim());
            startActivityForResult(intent, 368);
            ScreenUtils.hideSoftInput(this);
            break;
        case R.id.titlebarNormal_tv_rightText:
            // The price is copied from the input only at commit time, because the text watcher
            // only toggles the hint and does not store the value.
            operationInfo.price = priceInput.getText().toString().trim();
            // Diaries that already have topics have their content section hidden by fillForm, so
            // the content and photo checks are skipped for them.
            if (!operationInfo.has_topics) {
                validateAndSubmit();
            } else {
                submitOperation(operationInfo);
            }
            break;
        default:
            break;
        }
    }

    private void validateAndSubmit() {
        // While any photo is still loading, commit does nothing and shows no message.
        if (!imageLayout.hasLoadingImage()) {
            // Checks run in order, and only the first failing one shows its toast: empty text,
            // then no photos, then any photo that failed to upload.
            if (TextUtils.isEmpty(contentInput.getText().toString().trim())) {
                ToastUtils.show(mContext, R.string.topic_update_diary_no_content_tip);
            } else if (imageLayout.isEmpty()) {
                ToastUtils.show(mContext, R.string.topic_create_no_photo_tip);
            } else if (imageLayout.hasFailedImage()) {
                ToastUtils.show(mContext, R.string.topic_create_handle_failed_photo_tip);
            } else {
                submitOperation(operationInfo);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results other than RESULT_OK are ignored entirely, including the call to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            // Request 277 returns the path of the image picked in GetImageActivity; a missing
            // intent or a file that does not exist stops here, and otherwise the image goes on to
            // cropping.
            case 277:
                if (intent == null) {
                    ToastUtils.show(mContext, R.string.choose_picture_err);
                    return;
                }
                File file = new File(intent.getStringExtra("pic_path"));
                if (file.exists() == false) {
                    ToastUtils.show(mContext, R.string.choose_picture_err);
                    return;
                }
                startCropImage(file.getAbsolutePath());
                break;
            // Request 344 returns the cropped image; its path is added to the flow layout for
            // upload, with photo_type defaulting to -1 when the extra is absent.
            case 344:
                if (intent == null) {
                    ToastUtils.show(mContext, R.string.crop_picture_err);
                    return;
                }
                String imagePath = intent.getStringExtra("pic_path");
                if (TextUtils.isEmpty(imagePath)) {
                    ToastUtils.show(mContext, R.string.crop_picture_err);
                    return;
                }
                int photoType = intent.getIntExtra("photo_type", -1);
                imageLayout.addImageForUpload(imagePath, photoType);
                break;
            case 368:
                contentInput.setText(intent.getStringExtra("EDIT_CONTENT"));
                content = contentInput.getText().toString().trim();
                break;
            // An expert result may also carry the expert's hospital; the hospital is replaced only
            // when those extras are non-empty, so an expert with no hospital keeps the previously
            // chosen institution.
            case 1001:
                String doctorId = intent.getStringExtra("expert_id");
                String doctorName = intent.getStringExtra("expert_name");
                String hospitalId = intent.getStringExtra("hospital_id");
                String hospitalName = intent.getStringExtra("hospital_name");
                operationInfo.doctor_id = doctorId;
                operationInfo.doctor_name = doctorName;
                doctorView.setText(doctorName);
                if (!TextUtils.isEmpty(hospitalId)) {
                    operationInfo.hospital_id = hospitalId;
                }
                if (!TextUtils.isEmpty(hospitalName)) {
                    operationInfo.hospital_name = hospitalName;
                    institutionView.setText(hospitalName);
                }
                break;
            // A hospital result always replaces both the id and the name, even when they are
            // empty.
            case 1002:
                hospitalId = intent.getStringExtra("hospital_id");
                hospitalName = intent.getStringExtra("hospital_name");
                operationInfo.hospital_id = hospitalId;
                operationInfo.hospital_name = hospitalName;
                institutionView.setText(hospitalName);
                break;
            default:
                break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Passed to CropImageActivity as is_create_diary; nothing in this class changes it from true.
     */
    private boolean isCreateDiary = true;

    private void startCropImage(String imagePath) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("is_create_diary", isCreateDiary);
        intent.putExtra("pic_path", imagePath);
        startActivityForResult(intent, 344);
    }

    private void loadDiary() {
        loadingView.setVisibility(View.VISIBLE);
        ApiClient.fetchOperationInfo(mContext, diaryId, (AsyncHttpResponseHandler) new BaseResponseHandler(mContext) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // A response that does not parse gives null, which fillForm treats as a failed
                // load.
                fillForm(JsonUtils.fromJson(responseString, TopicOperationInfo.class));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                loadingView.loadFailed();
            }
        });
    }

    private void fillForm(TopicOperationInfo operationInfo) {
        if (operationInfo == null) {
            loadingView.loadFailed();
            return;
        }
        // From here the parameter and the field are the same object, so the defaults written below
        // reach the object that submitOperation reads.
        this.operationInfo = operationInfo;
        // Without a linked order, the doctor, hospital and price section is shown for editing.
        // With an order, that section is hidden, and the operation-time row is shown only when the
        // order has a validation time, which then limits the dates that can be picked.
        if (operationInfo.order_info == null || TextUtils.isEmpty(operationInfo.order_info.order_id)) {
            orderRelatedLayout.setVisibility(View.VISIBLE);
        } else {
            orderRelatedLayout.setVisibility(View.GONE);
            if (operationInfo.order_info.validate_time == 0) {
                findViewById(R.id.diary_update_operation_rl_operation_time).setVisibility(View.GONE);
            } else {
                validateTime = operationInfo.order_info.validate_time;
                findViewById(R.id.diary_update_operation_rl_operation_time).setVisibility(View.VISIBLE);
            }
        }
        if (operationInfo.operation_timestamp != 0) {
            operationTimeView.setText(formatDate(operationInfo.operation_timestamp));
        }
        if (!TextUtils.isEmpty(operationInfo.doctor_name)) {
            doctorView.setText(operationInfo.doctor_name);
        }
        if (!TextUtils.isEmpty(operationInfo.hospital_name)) {
            institutionView.setText(operationInfo.hospital_name);
        }
        if (!TextUtils.isEmpty(operationInfo.price)) {
            priceInput.setText(operationInfo.price);
        }
        // A zero rating means not rated yet; it defaults to five stars like the bars
        if (operationInfo.rating == 0) {
            operationInfo.rating = 5;
        } else {
            generalRating.setRating(operationInfo.rating);
        }
        if (operationInfo.operation_effect_rating == 0) {
            operationInfo.operation_effect_rating = 5;
        } else {
            effectRating.setRating(operationInfo.operation_effect_rating);
        }
        if (operationInfo.doctor_attitude_rating == 0) {
            operationInfo.doctor_attitude_rating = 5;
        } else {
            attitudeRating.setRating(operationInfo.doctor_attitude_rating);
        }
        if (operationInfo.hospital_env_rating == 0) {
            operationInfo.hospital_env_rating = 5;
        } else {
            environmentRating.setRating(operationInfo.hospital_env_rating);
        }
        // This follows the has_topics rule in onClick: hidden content is neither validated nor
        // required.
        if (operationInfo.has_topics) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(operationInfo.diary_id)) {
            diaryId = operationInfo.diary_id;
        }
        loadingView.loadSuccess();
    }


    /**
     * The form values come from the object passed in, but content, images and diaryId are read
     * from the activity's fields.
     */
    private void submitOperation(TopicOperationInfo operationInfo) {
        RequestParams params = new RequestParams();
        params.put("doctor_id", operationInfo.doctor_id);
        params.put("doctor_name", operationInfo.doctor_name);
        params.put("hospital_id", operationInfo.hospital_id);
        params.put("hospital_name", operationInfo.hospital_name);
        params.put("rating", operationInfo.rating);
        params.put("operation_effect_rating", operationInfo.operation_effect_rating);
        params.put("doctor_attitude_rating", operationInfo.doctor_attitude_rating);
        params.put("hospital_env_rating", operationInfo.hospital_env_rating);
        params.put("price", operationInfo.price);
        params.put("operation_timestamp", operationInfo.operation_timestamp);
        params.put("content", content);
        // The image list is taken from the flow layout at submit time.
        params.put("images", imageLayout.getParamImages(true));
        showLD();
        ApiClient.updateOperationInfo(mContext, diaryId, params, new BaseResponseHandler(mContext) {

            @Override
            public void onFinish() {
                // onFinish hides the loading dialog after either success or failure, so showLD
                // here always gets a matching dismiss.
                super.onFinish();
                dismissLD();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                super.onSuccess(statusCode, headers, response);
                ToastUtils.showMessage(mContext, R.string.topic_update_diary_success_tip);
                finish();
            }
        });
    }

    /**
     * Takes seconds and formats them in the device's default time zone; for example, 86400 becomes
     * 86,400,000 ms and shows as 1970-01-02 when the zone is UTC.
     */
    private String formatDate(long operationTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date(Long.valueOf(operationTime) * 1000));
    }

    @Override
    public void onClickAdd() {
        // The keyboard is hidden before the picker opens; its result comes back as request 277.
        ScreenUtils.hideSoftInput(this);
        startActivityForResult(new Intent(this, GetImageActivity.class), 277);
        overridePendingTransition(R.anim.fade_in, R.anim.activity_standby);
    }

    @Override
    public void onClickImageThumb(FlowImageView image) {
        // Only thumbs with a local file path open the viewer, and the viewer is told the path is a
        // local file.
        String imagePath = image.getFilePath();
        if (!TextUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("images", imagePath);
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        }
    }

    private void showDatePicker(long operationTime) {
        // Takes milliseconds and fixes the calendar to the Asia/Shanghai zone; a value of 0 or
        // less leaves it on the current time.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (operationTime > 0) {
            cal.setTime(new Date(operationTime));
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, this, getString(R.string.cancel),
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), true);
        // The dialog stays open when a day is tapped.
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.setStyle(R.style.dialog_share, 0);
        datePickerDialog.setTitle(getString(R.string.topic_date_title));
        datePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onCancle() {

    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, int hour, long timestamp) {
        // Both values are compared in milliseconds: with validateTime 1000 s (1,000,000 ms), a
        // pick at 999,999 ms is rejected with a warning, while a pick at exactly 1,000,000 ms is
        // accepted.
        if (validateTime != 0 && ((validateTime * 1000) > timestamp)) {
            ToastUtils.showMessage(mContext, R.string.topic_create_add_info_set_operation_time_warn);
            return;
        }
        setOperationTime(timestamp);
    }

    private void setOperationTime(long timestamp) {
        // The picker gives milliseconds, and the value is stored as whole seconds, for example
        // 1,500,999 ms becomes 1500, matching what the server sends and what formatDate expects.
        operationTimeView.setText(formatDate(timestamp / 1000));
        operationInfo.operation_timestamp = timestamp / 1000;
    }
}
