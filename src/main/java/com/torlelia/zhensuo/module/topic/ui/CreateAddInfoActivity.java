/*
 * Gathers the operation details attached to a diary and posts them to the server: operation tags,
 * operation date, linked order, hospital, doctor and pre-operation photos. initialize uses the ids
 * read by intentWithNormal or intentWithActionView. With no diaryId it builds a one-tag
 * DiaryOperationInfo locally; otherwise loadOperationInfo fetches one. In both cases
 * bindOperationInfo fills the views from it. The tag picker, hospital and doctor searches, album
 * and cropper all report back through onActivityResult, which writes into the shared operationInfo
 * and the image layout. The title-bar next button runs submitOrWarn, which refuses while photos
 * are uploading or have failed. It then calls submitAdditionalInfo, which sends everything and
 * either opens the diary editor or finishes with a result.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.selledex.album.core.CropPhotoActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.DiaryOperationInfo;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;
import com.torlelia.zhensuo.module.topic.bean.WelfareOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

/**
 * Reachable by router path or by an ACTION_VIEW URI. The activity is its own listener for clicks,
 * reload, the date picker, cover upload and image-layout actions, so every callback runs on this
 * instance and works on the same operationInfo.
 */
@Route(path = "/selledex/diarybook_add_info")
public class CreateAddInfoActivity extends BaseActivity implements View.OnClickListener, LoadingStatusView.LoadingCallback,
        DatePickerDialog.OnDateSetListener, DatePickerDialog.OnCancleListener, FlowImageView.OnUploadActionListener,
        HorizontalImageViewLayout.OnActionListener {

    //传入参数
    public String diaryId;
    /**
     * Set from the "is_create" extra, or true when the URI's from_page is "1". It is read only
     * after a successful submit for an existing diary.
     */
    public boolean isCreate;  //true表示创建添加的，选择完内容之后需进入编辑页面；false表示编辑，选择完内容之后直接finish掉本页面
    /**
     * Written only by the hospital search result (request 1002) and passed to the doctor search.
     * bindOperationInfo does not fill it, so for a loaded diary the doctor search gets null here
     * until a hospital is picked.
     */
    public String hospitalId;
    /**
     * tagId and tagName seed the single operation tag when there is no diaryId. initialize
     * finishes at once if diaryId, tagId and tagName are all empty.
     */
    public String tagId;
    public String tagName;

    /**
     * Working copy that the screen edits. It starts empty and is replaced by bindOperationInfo.
     * Result handlers and the date picker then mutate it, and submitAdditionalInfo reads it.
     */
    public DiaryOperationInfo operationInfo = new DiaryOperationInfo();

    public LinearLayout operationTagsLayout;
    public TextView addTagView;
    public RelativeLayout orderRow;
    public View orderDivider;
    public RelativeLayout hospitalRow, doctorRow;
    public TextView hospitalKey, doctorKey;
    public ImageView hospitalArrow, doctorArrow;
    public TextView dateValue;
    public TextView orderValue;
    public TextView hospitalValue;
    public TextView doctorValue;
    public HorizontalImageViewLayout imageLayout;
    /**
     * The thumbnail last tapped in onClickThumbImage. The crop result (request 1) uploads into it,
     * and its upload success sets the layout cover.
     */
    public FlowImageView coverImageView;
    /**
     * Only filled from a URI launch.
     */
    public String fromPage;
    public LoadingStatusView loadingStatusView;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_create_add_info;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Normal launch reads ids and the create flag from extras. fromPage stays null on this
        // path.
        diaryId = intent.getStringExtra("diary_id");
        isCreate = intent.getBooleanExtra("is_create", false);
        tagId = intent.getStringExtra("tag_id");
        tagName = intent.getStringExtra("name");
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        diaryId = uri.getQueryParameter("diary_id");
        fromPage = uri.getQueryParameter("from_page");
        //from_page == 1 提交成功后跳转到编辑日记页面
        isCreate = !TextUtils.isEmpty(fromPage) && fromPage.equals("1");

    }

    @Override
    public void initialize() {
        // Without a diary id or a tag there is nothing to edit or create, so the page closes
        // before any view is touched.
        if (TextUtils.isEmpty(diaryId) && TextUtils.isEmpty(tagId) && TextUtils.isEmpty(tagName)) {
            finish();
            return;
        }
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.create_add_info_title);

        TextView tvSubmit = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        tvSubmit.setText(R.string.next_step);
        tvSubmit.setOnClickListener(this);

        findViewById(R.id.createAddInfo_rl_date).setOnClickListener(this);
        operationTagsLayout = (LinearLayout) findViewById(R.id.createAddInfo_ll_tags);
        addTagView = (TextView) findViewById(R.id.createAddInfo_tv_addTag);
        addTagView.setOnClickListener(this);
        orderRow = (RelativeLayout) findViewById(R.id.createAddInfo_rl_order);
        orderDivider = findViewById(R.id.createAddInfo_dividerBelowOrder);
        hospitalRow = (RelativeLayout) findViewById(R.id.createAddInfo_rl_hospital);
        doctorRow = (RelativeLayout) findViewById(R.id.createAddInfo_rl_doctor);
        hospitalRow.setOnClickListener(this);
        doctorRow.setOnClickListener(this);
        hospitalKey = (TextView) findViewById(R.id.createAddInfo_tv_hospitalKey);
        doctorKey = (TextView) findViewById(R.id.createAddInfo_tv_doctorKey);
        hospitalArrow = (ImageView) findViewById(R.id.createAddInfo_iv_arrowHospital);
        doctorArrow = (ImageView) findViewById(R.id.createAddInfo_iv_arrowDoctor);
        dateValue = (TextView) findViewById(R.id.createAddInfo_tv_dateValue);
        orderValue =  (TextView) findViewById(R.id.createAddInfo_tv_orderValue);
        hospitalValue = (TextView) findViewById(R.id.createAddInfo_tv_hospitalValue);
        doctorValue = (TextView) findViewById(R.id.createAddInfo_tv_doctorValue);
        imageLayout = (HorizontalImageViewLayout) findViewById(R.id.createAddInfo_hiv_images);
        // Fits 3.73 thumbnails into the width left after 39dp. For example, a 1080px screen at
        // density 3 gives 39dp = 117px, and (1080 - 117) / 3.73 ≈ 258.2, which truncates to 258px.
        int unitWidth = (int)((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(39)) / 3.73);
        imageLayout.setImageSize(unitWidth);
        imageLayout.setShowCover(true);
        imageLayout.setOnActionListener(this);

        loadingStatusView = (LoadingStatusView) findViewById(R.id.createAddInfo_loading);
        loadingStatusView.setCallback(this);

        // PAGE_NAME set here goes into the statistics events. The create path hides the loading
        // view because nothing is fetched.
        if (TextUtils.isEmpty(diaryId)) {//创建
            PAGE_NAME = "diary_book_create";
            ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.diarybook_create_title);
            loadingStatusView.setVisibility(View.GONE);
            // Wraps the launching tag so the create path shows the same one-tag list that a loaded
            // diary would.
            CommonTag tag = new CommonTag();
            tag.tag_id = tagId;
            tag.name = tagName;
            operationInfo.operation_items = new ArrayList<>();
            operationInfo.operation_items.add(tag);
            bindOperationInfo(operationInfo);
        } else {//编辑
            PAGE_NAME = "diary_book_add_info";
            loadOperationInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001: {
                // Request 1001 is the doctor search. With is_input_doctor set, only the doctor
                // changes. Otherwise the result carries a hospital as well, and both pairs are
                // overwritten, including with null when an extra is absent.
                if (data.getBooleanExtra("is_input_doctor", false)) {
                    operationInfo.doctor_id = data.getStringExtra("expert_id");
                    operationInfo.doctor_name = data.getStringExtra("expert_name");
                } else {
                    operationInfo.hospital_id = data.getStringExtra("hospital_id");
                    operationInfo.hospital_name = data.getStringExtra("hospital_name");
                    operationInfo.doctor_id = data.getStringExtra("expert_id");
                    operationInfo.doctor_name = data.getStringExtra("expert_name");
                }
                hospitalValue.setText(operationInfo.hospital_name);
                doctorValue.setText(operationInfo.doctor_name);

                // Each row switches between the "select" prompt and the filled label depending on
                // whether a name is present.
                if (TextUtils.isEmpty(operationInfo.hospital_name)) {
                    hospitalKey.setText(R.string.create_add_info_item_select_hospital);
                    hospitalValue.setText("");
                } else {
                    hospitalKey.setText(R.string.create_add_info_item_hospital);
                    hospitalValue.setText(operationInfo.hospital_name);
                }
                if (TextUtils.isEmpty(operationInfo.doctor_name)) {
                    doctorKey.setText(R.string.create_add_info_item_select_doctor);
                    doctorValue.setText("");
                } else {
                    doctorKey.setText(R.string.create_add_info_item_doctor);
                    doctorValue.setText(operationInfo.doctor_name);
                }
            }
            break;
            // hospitalId is kept apart from operationInfo so the next doctor search (1001) is
            // scoped to this hospital. When a name arrives, the doctor text on screen is blanked,
            // and operationInfo.doctor_id and doctor_name are cleared too.
            case 1002: {
                hospitalId = data.getStringExtra("hospital_id");
                operationInfo.hospital_id = data.getStringExtra("hospital_id");
                operationInfo.hospital_name = data.getStringExtra("hospital_name");
                if (TextUtils.isEmpty(operationInfo.hospital_name)) {
                    hospitalKey.setText(R.string.create_add_info_item_select_hospital);
                    hospitalValue.setText("");
                } else {
                    hospitalKey.setText(R.string.create_add_info_item_hospital);
                    hospitalValue.setText(operationInfo.hospital_name);
                    doctorValue.setText("");
                    operationInfo.doctor_id = null;
                    operationInfo.doctor_name = null;
                }
            } break;
            // Request 1 is the cropper. The cropped file goes onto the tapped thumbnail and is
            // uploaded as a cover; onUploadSuccess then records the remote URL.
            case 1: {
                if (data == null) {
                    return;
                }
                String path = data.getStringExtra("pic_path");
                if (!TextUtils.isEmpty(path)) {
                    coverImageView.setFilePath(path);
                    coverImageView.toUploadImageFileForCover(mContext);
                }
            } break;
            // The tag picker returns a JSON list, and showOperationTags replaces the whole tag
            // list with it.
            case 1000: {
                String json = data.getStringExtra("operation_items");
                if (!TextUtils.isEmpty(json)) {
                    showOperationTags(JsonUtils.parseList(json, CommonTag.class));
                }
            } break;
            // Request 277 is the album opened by onClickAddImage. An empty pick shows the same
            // error toast as a missing result.
            case 277: {
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                ArrayList<String>  pics = data.getStringArrayListExtra("pic_path");
                if (pics == null || pics.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                // If a cover already exists, every picked photo is appended without cover status.
                // Otherwise the first pick becomes the cover: picks [a, b, c] make a the cover.
                if (!TextUtils.isEmpty(imageLayout.getCover())) {
                    for (String temp: pics) {
                        imageLayout.addImageForUpload(temp, 0);
                    }
                } else {
                    for (int i = 0; i < pics.size(); i++) {
                        imageLayout.addImageForUpload(pics.get(i), 0, i == 0);
                    }
                }
                onImagesAdded();
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.titlebarNormal_tv_rightText:
                submitOrWarn();
                break;
            case R.id.createAddInfo_tv_addTag:
                Intent tagIntent = new Intent(this, CommonSelectTagActivity.class);
                tagIntent.putExtra("is_single_choice", true);
                startActivityForResult(tagIntent, 1000);
                break;
            case R.id.createAddInfo_rl_hospital:
                startActivityForResult(new Intent(this, HospitalSearchForAddInfoActivity.class), 1002);
                break;
            case R.id.createAddInfo_rl_doctor:
                startActivityForResult(new Intent(this, ExpertSearchForAddInfoActivity.class)
                        .putExtra("hospital_id", hospitalId), 1001);
                break;
            case R.id.createAddInfo_rl_date: {
                // The timestamp is stored in seconds and the picker wants milliseconds. Zero means
                // unset, so the picker opens on now.
                if (operationInfo.operation_timestamp != 0) {
                    showDatePicker(operationInfo.operation_timestamp * 1000);
                } else {
                    showDatePicker(System.currentTimeMillis());
                }
            } break;
        }
    }

    @Override
    public void onCancle() {

    }

    /**
     * Both validate_time and the stored timestamp are in seconds. For example, validate_time 1000
     * and a pick of 999999 ms gives 999 s, which is below 1000, so the toast shows and the old
     * date stays.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth, int hourOfDay, long timeInMills) {
        //所选日期不能早于订单的validate_time
        if (operationInfo.order_info != null &&
                operationInfo.order_info.validate_time != 0 && operationInfo.order_info.validate_time > timeInMills / 1000) {
            ToastUtils2.showResMessage(R.string.topic_create_add_info_set_operation_time_warn);
        } else {
            operationInfo.operation_timestamp = timeInMills / 1000;
            dateValue.setText(formatDate(operationInfo.operation_timestamp));
        }
    }

    @Override
    public void onClickAddImage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("diary_book_add_before_image", params);
        ScreenUtils.hideKeyboard(this);
        // Remaining slots: with a maximum of 6 and 2 images present, "4" is passed as max_pic_num.
        int count = imageLayout.getMaxImageCount() - imageLayout.getImageCount();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("max_pic_num", count + "");
        parms.put("crop_only", "false");
        try {
            // Opens the album through a scheme URI, and the result returns as request 277. If no
            // activity handles the URI, startActivityForResult throws, and the exception is only
            // logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", parms));
            startActivityForResult(intent, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteImage() {

    }

    @Override
    public void onClickThumbImage(final FlowImageView imageView) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("diary_book_image_click", params);
        // Only thumbnails with an image name get the menu. The view is remembered and this
        // activity is registered for its upload callbacks so onUploadSuccess fires. The dialog's
        // single item differs only in label; both open the cropper.
        if (!TextUtils.isEmpty(imageView.getImageName())) {
            coverImageView = imageView;
            imageView.addOnUploadActionListener(this);
            List<String> list = new ArrayList<>();
            if (imageView.isCover()) {
                list.add(getString(R.string.set_to_edit_cover));
            }
            else {
                list.add(getString(R.string.set_to_cover));
            }
            new DialogForItems(mContext).setItemLayout(8).setItems(list)
                    .setItemClickListener(new DialogForItems.ItemClickListener() {
                        @Override
                        public void click(int position) {
                            if (!TextUtils.isEmpty(imageView.getImageName())) {
                                // Crops from the thumbnail's source image when it has one,
                                // otherwise from its image URL.
                                if (TextUtils.isEmpty(imageView.getSourceImage())) {
                                    startActivityForResult(new Intent(CreateAddInfoActivity.this, CropPhotoActivity.class)
                                                    .putExtra("pic_path", imageView.getImageUrl())
                                                    .putExtra("crop_title", getString(R.string.set_to_edit_cover))
                                            , 1);
                                } else {
                                    startActivityForResult(new Intent(CreateAddInfoActivity.this, CropPhotoActivity.class)
                                                    .putExtra("pic_path", imageView.getSourceImage())
                                                    .putExtra("crop_title", getString(R.string.set_to_edit_cover))
                                            , 1);
                                }
                            }
                        }
                    }).show();
        }
    }

    @Override
    public void onUploadSuccess(String remoteUrl) {
        // The remote URL becomes the layout cover, which submitAdditionalInfo sends as the cover
        // parameter.
        imageLayout.setCover(remoteUrl);
    }

    /**
     * Serves both the local create path and the load callback. A null argument means loading
     * failed, so the failure view with its reload button is shown and operationInfo is left
     * untouched.
     */
    public final void bindOperationInfo(DiaryOperationInfo response) {
        if (response == null) {
            loadingStatusView.loadFailed();
            return;
        }
        // Must be assigned before showOperationTags, which reads operationInfo.order_info to
        // decide whether tags stay editable.
        operationInfo = response;
        //operationTag，是否可编辑取决于服务端返回的order_info
        showOperationTags(response.operation_items);
        //operationDate
        if (response.operation_timestamp != 0) {
            dateValue.setText(formatDate(response.operation_timestamp));
        } else {
            dateValue.setText("");
        }
        //orderInfo
        WelfareOrder order = response.order_info;
        // A linked order locks hospital and doctor: the rows are disabled and their arrows hidden.
        // With no order id, both stay selectable and the order row is hidden.
        if (order == null || TextUtils.isEmpty(order.order_id)) {
            orderRow.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
            hospitalRow.setEnabled(true);
            doctorRow.setEnabled(true);
            hospitalArrow.setVisibility(View.VISIBLE);
            doctorArrow.setVisibility(View.VISIBLE);
        } else {
            orderRow.setVisibility(View.VISIBLE);
            orderDivider.setVisibility(View.VISIBLE);
            orderValue.setText("" + response.order_info.title);
            hospitalRow.setEnabled(false);
            doctorRow.setEnabled(false);
            hospitalArrow.setVisibility(View.GONE);
            doctorArrow.setVisibility(View.GONE);
        }

        //hospital
        if (TextUtils.isEmpty(response.hospital_name)) {
            hospitalKey.setText(R.string.create_add_info_item_select_hospital);
            hospitalValue.setText("");
        } else {
            hospitalKey.setText(R.string.create_add_info_item_hospital);
            hospitalValue.setText(response.hospital_name);
        }
        //doctor
        if (TextUtils.isEmpty(response.doctor_name)) {
            doctorKey.setText(R.string.create_add_info_item_select_doctor);
            doctorValue.setText("");
        } else {
            doctorKey.setText(R.string.create_add_info_item_doctor);
            doctorValue.setText(response.doctor_name);
        }
        //images
        List<TopicImage> pics = response.pre_operation_images;
        if (pics != null) {
            int maxCount = pics.size();
            // At least 6 slots are allowed, more if the server already holds more: 3 images give
            // 6, and 8 images give 8.
            imageLayout.setMaxImageCount(maxCount < 6 ? 6 : maxCount);
            imageLayout.addImagesForDownload(response.pre_operation_images);
        }
        //状态
        loadingStatusView.loadSuccess();
    }


    public final void submitOrWarn() {
        // While the loading dialog from showLD is up, a request is in flight, so repeated taps do
        // not submit twice.
        if (isDialogLoading()) {
            return;
        }
        if (imageLayout.hasLoadingImage()) {
            ToastUtils2.showResToast(R.string.topic_create_onuploading_photo_tip);
            return;
        } else if (imageLayout.hasFailedImage()) {
            ToastUtils2.showResToast(R.string.topic_create_handle_failed_photo_tip);
            return;
        }
        submitAdditionalInfo();
    }

    public final void submitAdditionalInfo() {
        // Pairs with dismissLD in onComplete, which hides the dialog whether the request succeeds
        // or fails.
        showLD();
        ArrayList<Integer> tagIds = new ArrayList<>();
        // Tags without a tag_id are left out. Any other tag_id must be a numeric string; a
        // non-numeric id throws NumberFormatException before the request is sent.
        for (int i = 0; i < operationInfo.operation_items.size(); i++) {
           if (!TextUtils.isEmpty(operationInfo.operation_items.get(i).tag_id)) {
               tagIds.add(Integer.parseInt(operationInfo.operation_items.get(i).tag_id));
           }
        }
        // diaryId may be null here on the create path. The success handler then expects a new
        // RecentDiary back.
        ApiClient2.getApi().postDiaryAdditionalInfo(diaryId,
                JsonUtils.toJson(tagIds),
                operationInfo.operation_timestamp,
                operationInfo.doctor_id,
                operationInfo.doctor_name,
                operationInfo.hospital_id,
                operationInfo.hospital_name,
                imageLayout.getParamImages(true),
                imageLayout.getCover()).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int requestCode, Call call) {
                dismissLD();
            }

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                // Every success finishes the page. Create opens the editor on the new diary id.
                // Editing with isCreate opens the editor on the same diary. Plain editing returns
                // RESULT_OK to the caller.
                if (TextUtils.isEmpty(diaryId)) { //创建日记
                    RecentDiary rd = (RecentDiary) data;
                    startActivity(new Intent(mContext, CreateDiaryActivity.class).putExtra("diary_id", rd.id));
                    ToastUtils2.showResToast(R.string.topic_create_diary_post_success);
                } else {
                    ToastUtils2.showResToast(R.string.create_add_info_success);
                    if (isCreate) {
                        startActivity(new Intent(mContext, CreateDiaryActivity.class).putExtra("diary_id", diaryId));
                    } else {
                        setResult(RESULT_OK);
                    }
                }
                finish();
            }

            @Override
            public void onError(int requestCode, int errorCode, String message) {
                // The server message is shown and the page stays open, so the user can submit
                // again.
                ToastUtils2.showToast(message);
            }
        });
    }


    public final void loadOperationInfo() {
        // Puts the status view into its loading state. Errors route to bindOperationInfo(null),
        // which shows the failure view, and clickReLoading retries.
        loadingStatusView.loading();
        ApiClient2.getApi().getOperationInfo(diaryId).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int requestCode, Call call) {
                dismissLD();
            }

            @Override
            public void onSuccess(int requestCode, Object data, GMResponse response) {
                bindOperationInfo((DiaryOperationInfo) data);
            }

            @Override
            public void onError(int requestCode, int errorCode, String message) {
                bindOperationInfo(null);
            }
        });
    }

    /**
     * Takes seconds, multiplies by 1000 for Date, and formats as yyyy-MM-dd in the device's
     * default zone.
     */
    public final String formatDate(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long ts = Long.valueOf(timestamp) * 1000;
        return format.format(new Date(ts));
    }

    /**
     * Takes milliseconds. A non-positive value keeps the current time. Year, month and day are
     * read in the Asia/Shanghai zone, and Calendar.MONTH is zero-based.
     */
    public final void showDatePicker(long defaultTs) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (defaultTs > 0) {
            calendar.setTime(new Date(defaultTs));
        }
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this,
                this,
                getString(R.string.cancel),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                true);
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.setTitle(getString(R.string.topic_date_title));
        datePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * A null list is ignored and the current tags stay. removeAllViews must come first because
     * addTagView is a layout view; re-adding it while it still has a parent throws
     * IllegalStateException.
     */
    public final void showOperationTags(List<CommonTag> items) {
        if (items != null) {
            operationInfo.operation_items = items;
            operationTagsLayout.removeAllViews();
            //如果存在关联订单，不显示添加标签按钮，标签不可编辑
            if (operationInfo.order_info == null || TextUtils.isEmpty(operationInfo.order_info.order_id)) {
                operationTagsLayout.addView(addTagView);
            }
            for (CommonTag item : items) {
                operationTagsLayout.addView(createTagView(item));
            }
        }
    }

    public final void onImagesAdded() {

    }

    /**
     * Builds a chip 25dp high with a 10dp right margin and 12.5dp side padding.
     */
    public final TextView createTagView(CommonTag item) {
        TextView tagView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(25));
        params.setMargins(0, 0, DensityUtils.dp2px(10), 0);
        tagView.setLayoutParams(params);
        int padding = DensityUtils.dp2px(12.5f);
        tagView.setPadding(padding, 0, padding, 0);
        tagView.setBackgroundResource(R.drawable.sel_topic_create_right_item_bg);
        tagView.setGravity(Gravity.CENTER);
        tagView.setSingleLine(true);
        tagView.setText(item.name);
        tagView.setTextColor(getResources().getColor(R.color.f_content));
        tagView.setTextSize(13);
        tagView.setClickable(false);
        // setOnClickListener makes the view clickable again, so taps on a tag are absorbed with no
        // action.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return tagView;
    }

    @Override
    public void clickReLoading() {
        // Called by the status view's reload button; re-runs the fetch for diaryId.
        loadOperationInfo();
    }
}
