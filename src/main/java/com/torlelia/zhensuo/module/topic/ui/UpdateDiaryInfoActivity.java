/*
 * Loads a diary's operation details from the server, shows them for editing, and posts the edited
 * set back. initialize finds the views, wires the click and keyboard listeners, then calls
 * loadDiaryInfo, whose response goes to bindDiaryInfo. bindDiaryInfo fills operationInfo and takes
 * the original* snapshots. Taps start picker screens for a result, and onActivityResult writes
 * each result into operationInfo and the matching label. The finish button compares the current
 * values with the snapshots for a statistics event, checks the tag and time labels, and calls
 * submitDiaryInfo. Every path out of the screen goes through finishWithResult.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.RoundedImageView;
import unnamed.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.http.Api;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.expert.ui.HospitalSearchForAddInfoActivity;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.CoverGalleryActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.DiaryOperationInfo;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;
import com.torlelia.zhensuo.utils.KeyboardStatusDetector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.DateUtils;
import unnamed.ApiClient2;

/*修改日记：在该界面修改日记的时间轴信息 日期、话题等*/

public class UpdateDiaryInfoActivity extends BaseActivity implements View.OnClickListener,LoadingStatusView.LoadingCallback,
        KeyboardStatusDetector.KeyboardVisibilityListener{

    /**
     * Read from the launching intent and returned as the refresh flag when the user leaves by back
     * or the left title button without submitting.
     */
    public boolean bindedOrder = false;
    /**
     * Starts as an empty instance and is replaced by the server object in bindDiaryInfo. The text
     * watcher and every picker result write into whichever instance is current at that moment.
     */
    public DiaryOperationInfo operationInfo = new DiaryOperationInfo();
    /**
     * Side length in pixels of the two square cover images, computed in initialize.
     */
    public int coverSize;
    public String diaryId;
    /**
     * Shared by the remaining-characters counter and the LengthFilter installed in
     * onVisibilityChanged.
     */
    public int maxTitleLength = 20;
    /**
     * Set to "0" or "1" just before the cover gallery opens and sent to it as the "type" extra.
     */
    public String coverType;

    /**
     * Set only from a hospital search result (request 1002) and sent as the "hospital_id" extra
     * when the doctor search opens.
     */
    public String hospitalId;
    public RelativeLayout rootView;
    public RelativeLayout bindOrderLayout;
    public RelativeLayout verifyTagLayout;
    public RelativeLayout verifyTimeLayout;
    public RelativeLayout chooseHospitalLayout;
    public RelativeLayout chooseDoctorLayout;
    public RelativeLayout coverBeforeLayout;
    public RelativeLayout coverAfterLayout;
    public LoadingStatusView loadingView;

    public RoundedImageView coverBeforeImage;
    public RoundedImageView coverAfterImage;
    public EditText contentEdit;
    public TextView titleText;
    public TextView rightText;
    public TextView leftNumText;
    public TextView chooseDoctorText;
    public TextView chooseHospitalText;
    public TextView chooseDoctorDesText;
    public TextView chooseHospitalDesText;
    public TextView verifyTimeText;
    public TextView verifyTagText;
    public TextView bindOrderText;
    public ImageView chooseHospitalIcon;
    public ImageView chooseDoctorIcon;
    public ImageView beforeDesIcon;
    public ImageView afterDesIcon;
    public View bindOrderDivider;

    public DisplayImageOptions imageOptions;
    /**
     * The original* fields hold the values bindDiaryInfo displayed. At the finish click they are
     * compared with the current values to build the change flags.
     */
    public String originalTitle;
    public String originalTags;
    public String originalBeforeImage;
    public String originalAfterImage;
    public String originalTime;

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        diaryId = uri.getQueryParameter("diary_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        diaryId = intent.getStringExtra("diary_id");
        bindedOrder = intent.getBooleanExtra("my_diary_is_binded_order", false);
    }

    @Override
    public void initialize() {
        PAGE_NAME = "diary_book_add_info";
        // Two covers sit side by side with 15dp outer margins and a 12dp gap. If the screen is
        // 1080 px wide and dp(15), dp(12) return 45 and 36, then (1080 - 90 - 36) / 2 = 477 px per
        // side.
        coverSize = (ScreenUtils.getScreenWidth() - DensityUtils.dp(15.0F) * 2 - DensityUtils.dp(12.0F)) / 2;
        // Caches in memory and on disk, fades in over 500 ms and shows the default drawable while
        // loading. RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).displayer(new FadeInBitmapDisplayer(500))
                .showImageOnLoading(R.drawable.topic_listitem_image_default_new).bitmapConfig(Bitmap.Config.RGB_565).build();

        rootView = (RelativeLayout) findViewById(R.id.update_diary_rl_root_view);
        titleText = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        rightText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        contentEdit = (EditText) findViewById(R.id.update_diary_et_content);
        leftNumText = (TextView) findViewById(R.id.update_diary_tv_left_num);

        bindOrderText = (TextView) findViewById(R.id.update_diary_tv_bind_order);
        bindOrderLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_bind_order);
        bindOrderDivider = findViewById(R.id.update_diary_bind_order_divider);
        bindOrderLayout.setOnClickListener(this);

        verifyTagText = (TextView) findViewById(R.id.update_diary_tv_verify_tag);
        verifyTagLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_verify_tag);
        verifyTagLayout.setOnClickListener(this);

        verifyTimeText = (TextView) findViewById(R.id.update_diary_tv_verify_time);
        verifyTimeLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_verify_time);
        verifyTimeLayout.setOnClickListener(this);

        chooseHospitalText = (TextView) findViewById(R.id.update_diary_tv_choose_hospital);
        chooseHospitalLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_choose_hospital);
        chooseHospitalIcon = (ImageView) findViewById(R.id.update_diary_iv_choose_hospital);
        chooseHospitalDesText = (TextView) findViewById(R.id.update_diary_tv_choose_hospital_des);
        chooseHospitalLayout.setOnClickListener(this);

        chooseDoctorText = (TextView) findViewById(R.id.update_diary_tv_choose_doctor);
        chooseDoctorLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_choose_doctor);
        chooseDoctorIcon = (ImageView) findViewById(R.id.update_diary_iv_choose_doctor);
        chooseDoctorDesText = (TextView) findViewById(R.id.update_diary_tv_choose_doctor_des);
        chooseDoctorLayout.setOnClickListener(this);

        beforeDesIcon = (ImageView) findViewById(R.id.update_diary_iv_before_des);
        afterDesIcon = (ImageView) findViewById(R.id.update_diary_iv_after_des);

        coverBeforeImage = (RoundedImageView) findViewById(R.id.update_diary_iv_cover_before);
        coverAfterImage = (RoundedImageView) findViewById(R.id.update_diary_iv_cover_after);

        coverBeforeLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_cover_before);
        coverAfterLayout = (RelativeLayout) findViewById(R.id.update_diary_rl_cover_after);
        // Fresh RelativeLayout.LayoutParams carry no alignment rules, so the square size replaces
        // whatever layout parameters these views had from XML.
        coverBeforeImage.setLayoutParams(new RelativeLayout.LayoutParams(coverSize,coverSize));
        coverAfterImage.setLayoutParams(new RelativeLayout.LayoutParams(coverSize,coverSize));

        coverBeforeLayout.setOnClickListener(this);
        coverAfterLayout.setOnClickListener(this);

        loadingView = (LoadingStatusView) findViewById(R.id.update_diary_loading_view);

        titleText.setText(R.string.personal_my_diary_modify);
        rightText.setText(R.string.finish);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        rightText.setOnClickListener(this);

        loadingView.setCallback(this);
        // Keyboard open/close events from rootView are delivered to onVisibilityChanged on this
        // activity.
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.listenForKeyboard(rootView,this).setListener(this);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows how many characters are left, e.g. 15 typed gives 20 - 15 = 5,
                // or 0 when the text is already longer.
                if (operationInfo != null) {
                    if (s.length() > maxTitleLength) {
                        leftNumText.setText(String.valueOf(0));
                    } else {
                        leftNumText.setText(String.valueOf(maxTitleLength - (s.toString().length())));
                    }
                }
                // Stored after the counter update.
                operationInfo.diary_title = s.toString();
            }
        });

        // Must run after every findViewById above, because the response handler writes straight
        // into these views.
        loadDiaryInfo();
    }

    /**
     * Always reports RESULT_OK. The boolean under "my_diary_is_need_refresh" is true after a
     * successful submit and bindedOrder otherwise.
     */
    public final void finishWithResult(boolean isNeedRefresh){
        Intent intent = new Intent();
        intent.putExtra("my_diary_is_need_refresh",isNeedRefresh);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Opens the gallery in editable mode for the post-operation cover. The pick comes back under
     * request code 4.
     */
    public final void openAfterCoverGallery(){
        coverType = "1";
        Intent intent = new Intent(mContext, CoverGalleryActivity.class);
        intent.putExtra("diary_id", diaryId);
        intent.putExtra("title",mContext.getString(R.string.diary_item_mypublish_image_gallery_after));
        intent.putExtra("type",coverType);
        intent.putExtra("editable", true);
        intent.putExtra("mode", "1");
        startActivityForResult(intent,4);
    }

    /**
     * Same as the after-cover gallery but with type "0" and request code 3.
     */
    public final void openBeforeCoverGallery(){
        coverType = "0";
        Intent intent = new Intent(mContext, CoverGalleryActivity.class);
        intent.putExtra("diary_id", diaryId);
        intent.putExtra("title",mContext.getString(R.string.diary_item_mypublish_image_gallery_before));
        intent.putExtra("type",coverType);
        intent.putExtra("editable", true);
        intent.putExtra("mode", "1");
        startActivityForResult(intent,3);
    }

    /**
     * Called with null by the load error path. That shows the loading view's failure state, from
     * which clickReLoading retries.
     */
    public final void bindDiaryInfo(DiaryOperationInfo info){
        if (info == null){
            loadingView.loadFailed();
            return;
        }
        // Assigned before setText so the text watcher copies the title into the new object, not
        // the placeholder.
        operationInfo = info;
        contentEdit.setText(info.diary_title);

        originalTitle = info.diary_title;
        // The timestamp is in seconds, and Date takes milliseconds. For example, 1500000000
        // becomes 1500000000000. Zero leaves the label empty, and the finish click treats an empty
        // label as a missing time.
        if (info.operation_timestamp != 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            verifyTimeText.setText(simpleDateFormat.format(new Date(info.operation_timestamp * 1000)));
        }else {
            verifyTimeText.setText("");
        }
        // Kept as a string so the finish click can compare it with String.valueOf of the current
        // timestamp.
        originalTime = String.valueOf(info.operation_timestamp);

        // More than one tag shows a formatted count, and exactly one shows its name. originalTags
        // is only set when the list has items.
        if (operationInfo.operation_items != null && operationInfo.operation_items.size() != 0){
            if (operationInfo.operation_items.size() > 1){
                verifyTagText.setText(getString(R.string.update_diary_selected_tag,operationInfo.operation_items.size()));
            }else {
                verifyTagText.setText(operationInfo.operation_items.get(0).name);
            }
            originalTags = JsonUtils.toJson(operationInfo.operation_items);
        }

        // With a bound order, the order row is shown and the hospital and doctor rows are disabled
        // with their arrows hidden. Without one, the order row is hidden and both rows are
        // editable.
        if (info.order_info != null && !TextUtils.isEmpty(info.order_info.order_id)){
            bindOrderLayout.setVisibility(View.VISIBLE);
            bindOrderDivider.setVisibility(View.VISIBLE);
            bindOrderText.setText(info.order_info.title + "");

            chooseHospitalLayout.setEnabled(false);
            chooseDoctorLayout.setEnabled(false);

            chooseHospitalIcon.setVisibility(View.GONE);
            chooseDoctorIcon.setVisibility(View.GONE);
        }else {
            bindOrderLayout.setVisibility(View.GONE);
            bindOrderDivider.setVisibility(View.GONE);

            chooseHospitalLayout.setEnabled(true);
            chooseDoctorLayout.setEnabled(true);

            chooseHospitalIcon.setVisibility(View.VISIBLE);
            chooseDoctorIcon.setVisibility(View.VISIBLE);
        }

        // An empty name puts the "select" prompt into the description view and clears the value
        // view.
        if (TextUtils.isEmpty(info.hospital_name)){
            chooseHospitalDesText.setText(R.string.create_add_info_item_select_hospital);
            chooseHospitalText.setText("");
        }else {
            chooseHospitalText.setText(info.hospital_name);
        }
        if (TextUtils.isEmpty(info.doctor_name)){
            chooseDoctorDesText.setText(R.string.create_add_info_item_select_doctor);
            chooseDoctorText.setText("");
        }else {
            chooseDoctorText.setText(info.doctor_name);
        }

        showBeforeCover(info);

        showAfterCover(info);

        loadingView.loadSuccess();
    }

    /**
     * Without a server image, the placeholder background is used, the description icon is hidden
     * and the snapshot is "". Otherwise the image_half value is loaded as a URL and kept as the
     * snapshot.
     */
    public final void showAfterCover(DiaryOperationInfo info){
        if (info.post_operation_image == null || TextUtils.isEmpty(info.post_operation_image.image_half)){
            coverAfterImage.setBackgroundResource(R.drawable.bg_update_diary_after_cover);
            afterDesIcon.setVisibility(View.GONE);
            originalAfterImage = "";
        }else {
            ImageLoader.getInstance().displayImage(
                    info.post_operation_image.image_half,
                    coverAfterImage, imageOptions);
            originalAfterImage = info.post_operation_image.image_half;
        }
    }

    /**
     * Mirror of showAfterCover for the pre-operation cover, its placeholder drawable and its
     * description icon.
     */
    public final void showBeforeCover(DiaryOperationInfo info){
        if (info.pre_operation_image == null || TextUtils.isEmpty(info.pre_operation_image.image_half)){
            coverBeforeImage.setBackgroundResource(R.drawable.bg_update_diary_before_cover);
            beforeDesIcon.setVisibility(View.GONE);
            originalBeforeImage = "";
        }else {
            ImageLoader.getInstance().displayImage(
                    info.pre_operation_image.image_half,
                    coverBeforeImage, imageOptions);
            originalBeforeImage = info.pre_operation_image.image_half;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK && data == null){
            return;
        }
        // The request codes match those passed to startActivityForResult: 3/4 covers, 1002
        // hospital, 1001 doctor, 2 time, 1 tags.
        switch (requestCode){
            case 3: // before cover
                // The gallery returns two values: image_url is only used to display the picture,
                // and imageName is stored in the model and later submitted.
                String imageUrl = data.getStringExtra("image_url");
                String beforeImageName = data.getStringExtra("imageName");
                // Created on demand when the diary had no pre-operation image, so the name has
                // somewhere to go.
                if (operationInfo.pre_operation_image == null) {
                    operationInfo.pre_operation_image = new TopicImage();
                }
                operationInfo.pre_operation_image.image_half = beforeImageName;
                ImageLoader.getInstance().displayImage(imageUrl, coverBeforeImage, imageOptions);
                break;
            case 4: // after cover
                String afterImageUrl = data.getStringExtra("image_url");
                String afterImageName = data.getStringExtra("imageName");
                if (operationInfo.post_operation_image == null) {
                    operationInfo.post_operation_image = new TopicImage();
                }
                operationInfo.post_operation_image.image_half = afterImageName;
                ImageLoader.getInstance().displayImage(afterImageUrl, coverAfterImage, imageOptions);
                break;
            case 1002: // hospital search
                // Also copied to the field so a later doctor search receives the chosen hospital.
                hospitalId = data.getStringExtra("hospital_id");
                operationInfo.hospital_id = data.getStringExtra("hospital_id");
                operationInfo.hospital_name = data.getStringExtra("hospital_name");
                if (TextUtils.isEmpty(operationInfo.hospital_name)) {
                    chooseHospitalDesText.setText(R.string.create_add_info_item_select_hospital);
                    chooseHospitalText.setText("");
                } else {
                    chooseHospitalText.setText(operationInfo.hospital_name);
                    // Picking a hospital clears the displayed doctor name as well as doctor_id and
                    // doctor_name in operationInfo.
                    chooseDoctorText.setText("");
                    operationInfo.doctor_id = null;
                    operationInfo.doctor_name = null;
                }
                break;
            case 1001: // doctor search
                // When is_input_doctor is true, only the doctor is replaced and the current
                // hospital is kept. When it is false, the result supplies both hospital and
                // doctor.
                boolean isExpertWardSearch = data.getBooleanExtra("is_input_doctor", false);
                if (isExpertWardSearch){
                    operationInfo.doctor_id = data.getStringExtra("expert_id");
                    operationInfo.doctor_name = data.getStringExtra("expert_name");
                } else {
                    operationInfo.hospital_id = data.getStringExtra("hospital_id");
                    operationInfo.hospital_name = data.getStringExtra("hospital_name");
                    operationInfo.doctor_id = data.getStringExtra("expert_id");
                    operationInfo.doctor_name = data.getStringExtra("expert_name");
                }
                // These labels are set unconditionally and then corrected below: an empty name
                // switches to the prompt text and clears the value view.
                chooseHospitalText.setText(operationInfo.hospital_name);
                chooseDoctorText.setText(operationInfo.doctor_name);
                if (TextUtils.isEmpty(operationInfo.hospital_name)) {
                    chooseHospitalDesText.setText(R.string.create_add_info_item_select_hospital);
                    chooseHospitalText.setText("");
                } else {
                    chooseHospitalText.setText(operationInfo.hospital_name);
                }
                if (TextUtils.isEmpty(operationInfo.doctor_name)) {
                    chooseDoctorDesText.setText(R.string.create_add_info_item_select_doctor);
                    chooseDoctorText.setText("");
                } else {
                    chooseDoctorText.setText(operationInfo.doctor_name);
                }
                break;
            case 2: // operation time
                // The string uses the "yyyy/MM/dd" pattern this screen passed to the picker. An
                // empty result leaves the stored time and label unchanged.
                String timeString = data.getStringExtra(Constants.TIME_SELECTOR_TEXT.timeSelectedDate);
                if (!TextUtils.isEmpty(timeString)){
                    operationInfo.operation_timestamp = DateUtils.parseDate(timeString,"yyyy/MM/dd");
                    verifyTimeText.setText(timeString);
                }
                break;
            case 1: // selected tags
                // The picker returns the whole selection as JSON. An empty extra keeps the
                // previous tags.
                String tagsJson = data.getStringExtra("selected_tags");
                if (!TextUtils.isEmpty(tagsJson)){
                    List<CommonTag> commonTags = JsonUtils.parseList(tagsJson,CommonTag.class);
                    operationInfo.operation_items = commonTags;
                    // For an empty list the model is updated and the label is cleared.
                    if (commonTags.size() != 0){
                        if (commonTags.size() > 1){
                            verifyTagText.setText(getString(R.string.update_diary_selected_tag,commonTags.size()));
                        }else {
                            verifyTagText.setText(commonTags.get(0).name);
                        }
                    }else {
                        verifyTagText.setText("");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_diary_rl_cover_before:
                openBeforeCoverGallery();
                break;
            case R.id.update_diary_rl_cover_after:
                openAfterCoverGallery();
                break;
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips the result and finish when the activity is already finishing, such as on a
                // repeated tap.
                if (!isFinishing()) {
                    finishWithResult(bindedOrder);
                }
                break;
            case R.id.titlebarNormal_tv_rightText:
                if (operationInfo == null){
                    return;
                }
                // Each flag is "1" when the value differs from its snapshot and "0" otherwise. For
                // example, title "abc" edited to "abd" gives title "1".
                HashMap<String,Object> map = new HashMap<>();
                map.put("title", TextUtils.equals(originalTitle,contentEdit.getText().toString()) ? "0" : "1");
                map.put("tags",TextUtils.equals(originalTags,JsonUtils.toJson(operationInfo.operation_items)) ? "0" : "1");
                map.put("time",TextUtils.equals(originalTime,String.valueOf(operationInfo.operation_timestamp)) ? "0" : "1");

                // Covers are compared only when both image objects and names are non-null; otherwise
                // the cover flag reports "0".
                if (operationInfo.pre_operation_image != null && operationInfo.post_operation_image != null
                        && operationInfo.pre_operation_image.image_half != null && operationInfo.post_operation_image.image_half != null){
                    if (TextUtils.equals(originalBeforeImage, operationInfo.pre_operation_image.image_half) &&
                            TextUtils.equals(originalAfterImage, operationInfo.post_operation_image.image_half)){
                        map.put("cover","0");
                    }else {
                        map.put("cover","1");
                    }
                }else {
                    map.put("cover","0");
                }
                // Sent before validation, so the event is recorded even when a warning blocks the
                // submit.
                StatisticsSDK.onEvent("change_diary_info_click_complete_btn",map);

                // Validation reads the labels, not the model. An empty tag label means no tags
                // were chosen, and an empty time label means the timestamp was zero.
                if (TextUtils.isEmpty(verifyTagText.getText().toString())) {
                    ToastUtils.showMessage(R.string.topic_create_select_item_warm);
                } else if (TextUtils.isEmpty(verifyTimeText.getText().toString())) {
                    ToastUtils.showMessage(R.string.topic_create_select_time_warm);
                } else if (operationInfo.operation_timestamp > System.currentTimeMillis() / 1000) {
                    // the operation time must not lie in the future (timestamps are in seconds)
                    ToastUtils.showMessage(R.string.topic_create_select_time_verify);
                } else {
                    submitDiaryInfo();
                }
                break;
            case R.id.update_diary_rl_bind_order:
                // The order row is only made visible when order_info has a non-empty order id, so
                // order_info is set whenever this row can be tapped.
                Intent intent = new Intent(mContext, OrderDetailActivity.class)
                        .putExtra("info", operationInfo.order_info.order_id)
                        .putExtra("groupbuy_status", operationInfo.order_info.groupbuy_status);
                startActivity(intent);
                break;
            case R.id.update_diary_rl_verify_tag:
                // The current tags go to the picker as JSON along with the diary id. The new
                // selection returns under request code 1.
                Intent tagIntent = new Intent(mContext,CreateDiarySelectTagActivity.class);
                tagIntent.putExtra("is_modify_diary",true)
                        .putExtra("selected_tags",JsonUtils.toJson(operationInfo.operation_items))
                        .putExtra("diary_id", diaryId);
                startActivityForResult(tagIntent,1);
                break;
            case R.id.update_diary_rl_verify_time:
                // Starts the picker at the current timestamp and caps it at the current time in
                // seconds. The chosen date returns under request code 2.
                Intent timeIntent = new Intent(mContext, TimeSelectedActivity.class);
                timeIntent.putExtra(Constants.TIME_SELECTOR_TEXT.timeFormatData,"yyyy/MM/dd");
                timeIntent.putExtra(Constants.TIME_SELECTOR_TEXT.timeDefaultTime,operationInfo.operation_timestamp).
                        putExtra(Constants.TIME_SELECTOR_TEXT.timeEndTime,System.currentTimeMillis() / 1000).
                        putExtra(Constants.TIME_SELECTOR_TEXT.timeShowTitle,true).
                        putExtra("diary_id", diaryId);
                startActivityForResult(timeIntent,2);
                break;
            case R.id.update_diary_rl_choose_hospital:
                Intent hospitalIntent = new Intent(UpdateDiaryInfoActivity.this, HospitalSearchForAddInfoActivity.class);
                startActivityForResult(hospitalIntent, 1002);
                break;
            case R.id.update_diary_rl_choose_doctor:
                // hospitalId is null until a hospital has been picked on this screen, so the first
                // doctor search may get no hospital.
                Intent doctorIntent = new Intent(UpdateDiaryInfoActivity.this, ExpertSearchForAddInfoActivity.class)
                        .putExtra("hospital_id", hospitalId);
                startActivityForResult(doctorIntent, 1001);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // Only acts when the keyboard opens. A longer title, such as 25 characters from the
        // server, is cut to its first 20. The LengthFilter then blocks further overflow, and the
        // setText fires the watcher, which updates the model.
        if (isOpen){
            if (contentEdit.getText().toString().length() > maxTitleLength){
                contentEdit.setText(contentEdit.getText().toString().toCharArray(),0,maxTitleLength);
            }
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitleLength)});
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_update_diary_info;
    }

    @Override
    public void clickReLoading() {
        loadDiaryInfo();
    }

    /**
     * Fetches the diary's operation info by diaryId. A success hands the data cast to
     * DiaryOperationInfo to bindDiaryInfo, and any error passes null so the failure state shows.
     */
    public final void loadDiaryInfo(){
        ApiClient2.getApi()
                .getOperationInfo(diaryId)
                .enqueue(new ResponseCallback(0) {

                    @Override
                    public void onSuccess(int statusCode, Object data, GMResponse response) {
                        bindDiaryInfo((DiaryOperationInfo) data);
                    }

                    @Override
                    public void onError(int statusCode, int responseCode, String responseMsg) {
                        bindDiaryInfo(null);
                    }
                });
    }

    /**
     * The loading dialog shown here is dismissed in onComplete. Each tag_id string is parsed as an
     * integer, so a non-numeric id throws NumberFormatException before any request is sent.
     */
    public final void submitDiaryInfo(){
        showLD();
        final Api api = ApiClient2.getApi();
        List<Integer> tagIds = new ArrayList<>();
        for (int i = 0; i < operationInfo.operation_items.size(); i++) {
            tagIds.add(Integer.parseInt(operationInfo.operation_items.get(i).tag_id));
        }
        // Cover names are sent as null when no image object exists. Otherwise the stored
        // image_half goes out, which is the gallery's imageName after a new pick.
        api.postDiaryAdditionalInfoV2(diaryId, operationInfo.diary_title, null, JsonUtils.toJson(tagIds), operationInfo.operation_timestamp,
                operationInfo.doctor_id, operationInfo.doctor_name, operationInfo.hospital_id, operationInfo.hospital_name,
                operationInfo.pre_operation_image == null ? null : operationInfo.pre_operation_image.image_half,
                operationInfo.post_operation_image == null ? null : operationInfo.post_operation_image.image_half,0).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int statusCode, Object data, GMResponse response) {
                // Only a successful submit reports a refresh request to the caller.
                finishWithResult(true);
            }

            @Override
            public void onError(int statusCode, int responseCode, String responseMsg) {
                // On error the server message is shown and the screen stays open, so the user can
                // tap finish again.
                ToastUtils.showText(responseMsg);
            }

            @Override
            public void onComplete(int statusCode, Call call) {
                dismissLD();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult(bindedOrder);
    }
}
