/*
 * Lets a logged-in user send a free customization request. loadData fetches a FreeCustomizeBean,
 * and bindData turns it into a list of projects, a phone field and the verification widgets. The
 * first project's items can be replaced by tags chosen on another screen (request 601), and photos
 * come from an album screen (request 277). On commit, validateInput and isPhoneValid gate submit,
 * which checks the phone and code fields and posts the selected items as JSON with images,
 * description, phone and reminder flag. customizeBean, projects, selectedItems and selectedTags
 * are shared by these callbacks, so most actions only make sense after a successful bindData.
 */
package com.torlelia.zhensuo.module.consult.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.HeightFixedListView;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationSubType;
import com.torlelia.zhensuo.module.consult.bean.FreeCustomizeBean;
import com.torlelia.zhensuo.module.consult.bean.FreeCustomizeItems;
import com.torlelia.zhensuo.module.consult.bean.FreeCustomizeProjects;
import com.torlelia.zhensuo.module.consult.ui.adapter.FreeCustomizeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.SignUtils;

/**
 * Registers the screen under this router path so other code can open it by the string alone.
 */
@Route(path = "/selledex/free_customize")
public class ConsultFreeCustomizeActivity extends BaseActivity
        implements View.OnClickListener, HorizontalImageViewLayout.OnActionListener {

    public TextView commitText;
    public HeightFixedListView contentList;
    public EditText descriptionEdit;
    public EditText phoneEdit;
    public EditText verificationEdit;
    public LinearLayout verificationLayout;
    public Button phoneVerifyButton;
    public Button getVerificationButton;
    public ImageView phoneSelectView;
    public HorizontalImageViewLayout imageLayout;
    /**
     * Server result; its isSelected flag also stores the "receive quote reminder" choice that
     * submit sends as 1 or 0.
     */
    public FreeCustomizeBean customizeBean;
    /**
     * Assigned only in bindData; validation, JSON building and the tag result all read it.
     */
    public List<FreeCustomizeProjects> projects;
    public FreeCustomizeAdapter adapter;
    public LoadingStatusView loadingView;
    /**
     * After a tag pick this refers to the same list as projects.get(0).items, so changing it
     * changes what the adapter shows and what gets submitted.
     */
    public List<FreeCustomizeItems> selectedItems = new ArrayList<>();
    /**
     * Tags last returned by the picker; tag i matches selectedItems index i + 1, because item 0 is
     * kept as the first row.
     */
    public List<CustomizeOperationSubType> selectedTags = new ArrayList<>();
    public VerifyCodeTimer verifyTimer;
    /**
     * Trimmed description, refreshed on every edit and read again in submit.
     */
    public String description;

    public final int maxDescriptionLength = 100;//选填描述的最大字符数
    /**
     * Phone the server returned; when non-empty, submit asks for a code only if the user opened
     * the verification row.
     */
    public String phone;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_free_customize;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "free_customization";
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.consult_free_customize_title);
        commitText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);

        contentList = (HeightFixedListView) findViewById(R.id.freeCustomize_hfl_content);
        descriptionEdit = (EditText) findViewById(R.id.freeCustomize_et_description);
        phoneEdit = (EditText) findViewById(R.id.freeCustomize_et_input_phone);
        verificationEdit = (EditText) findViewById(R.id.freeCustomize_et_input_verification);
        verificationLayout = (LinearLayout) findViewById(R.id.freeCustomize_ll_verification);
        phoneVerifyButton = (Button) findViewById(R.id.freeCustomize_bt_phone_verify);
        getVerificationButton = (Button) findViewById(R.id.freeCustomize_bt_get_verification);
        phoneSelectView = (ImageView) findViewById(R.id.freeCustomize_iv_phone_select);
        imageLayout = (HorizontalImageViewLayout) findViewById(R.id.freeCustomize_hiv_images);
        // Thumbnails are sized so about 3.7 fit across the screen; e.g. a 1080 px width with
        // dip2px(39) = 117 gives (1080 - 117) / 3.73 = 258.2, truncated to 258 px.
        imageLayout.setImageSize((int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(39.0f)) / 3.73));
        imageLayout.setOnActionListener(this);

        commitText.setText(R.string.commit);
        loadingView = (LoadingStatusView) findViewById(R.id.freeCustomize_loading_view);
        phoneVerifyButton.setOnClickListener(this);
        getVerificationButton.setOnClickListener(this);
        commitText.setOnClickListener(this);
        phoneSelectView.setOnClickListener(this);

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        findViewById(R.id.freeCustomize_iv_alert).setOnClickListener(this);
        findViewById(R.id.freeCustomize_ll_content).setOnClickListener(this);
        // Tapping the failure view retries the same request.
        loadingView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadData();
            }
        });
        // 60-second countdown with one-second ticks; it is started only after a code request
        // succeeds.
        verifyTimer = new VerifyCodeTimer(60000, 1000);
        //选填描述内容过长提示
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming before measuring means leading and trailing spaces do not count toward
                // the limit.
                description = charSequence.toString().trim();
                if (description.length() > maxDescriptionLength) {
                    ToastUtils2.showResToast(R.string.consult_free_customize_instructions_toast);
                    // setText calls this listener again with the 100-character text, which passes
                    // the check, so the loop stops; description is reassigned there, so the next
                    // line puts the cursor at 100.
                    descriptionEdit.setText(description.substring(0, maxDescriptionLength));
                    descriptionEdit.setSelection(description.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loadData();
    }

    public class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the button visible and disabled, so it can't be pressed again during
            // the countdown.
            getVerificationButton.setVisibility(View.VISIBLE);
            getVerificationButton.setEnabled(false);
            // Integer division floors, e.g. 59500 ms left shows "59s".
            getVerificationButton.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enables the button so the user can request another code.
            getVerificationButton.setEnabled(true);
            getVerificationButton.setText(R.string.login_resend);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Reloads so the form and the bound phone match the account that just logged in.
        loadData();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Closes the screen if it comes back to the foreground with no logged-in user.
        if (!isLogin()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) so leaving always goes through the confirm dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickAddImage() {
        ScreenUtils.hideKeyboard(this);
        // Remaining capacity, e.g. a layout allowing 9 with 3 already added lets the album return
        // up to 6.
        int maxImagesCount = imageLayout.getMaxImageCount() - imageLayout.getImageCount();
        Logger2.log(TAG, "maxImagesCount = " + maxImagesCount);
        Intent intent = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("max_pic_num", maxImagesCount + "");
        params.put("crop_only", "false");
        try {
            // The album is opened through an app scheme URI carrying the params; request code 277
            // routes its result to the image branch below. Any exception is only printed.
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    SchemeUtils.buildUri("selledex",
                            "open_album", params));
            startActivityForResult(intent, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDeleteImage() {
    }

    @Override
    public void onClickThumbImage(FlowImageView imageView) {
        // Only images with a name are previewed, using their local file path.
        if (!TextUtils.isEmpty(imageView.getImageName())) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("images", imageView.getFilePath());
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 277:
                if (data != null) {
                    ArrayList<String> newImages = data.getStringArrayListExtra("pic_path");
                    // An empty or missing path list counts as a failed pick.
                    if (newImages == null || newImages.size() == 0) {
                        ToastUtils2.showResToast(R.string.choose_picture_err);
                        return;
                    }
                    for (String imgPath : newImages) {
                        imageLayout.addImageForUpload(imgPath, -1);
                    }
                } else {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                }
                break;
            case 601://选择标签
                // Makes selectedItems the first project's own list, so the edits below are edits
                // to the data the adapter displays.
                selectedItems = projects.get(0).items;
                // Keeps element 0 and drops the rest before adding the new tags; e.g. [first, A,
                // B] with picked [C] becomes [first, C].
                FreeCustomizeItems temp = selectedItems.remove(0);//只保留第一项，其后换成新选的标签
                selectedItems.clear();
                selectedItems.add(temp);
                // Each picked tag becomes an item with the tag's id, name and isSelected flag, so
                // buildItemsJson and isNecessaryItemsSelected treat it like any other item.
                selectedTags = JsonUtils.parseArray(data.getStringExtra("tags"), CustomizeOperationSubType.class);
                for (int i = 0; i < selectedTags.size(); i++) {
                    FreeCustomizeItems items = new FreeCustomizeItems();
                    items.item_id = selectedTags.get(i).id;
                    items.name = selectedTags.get(i).name;
                    items.isSelected = selectedTags.get(i).isSelected;
                    selectedItems.add(items);
                }
                // The list was changed in place, so the adapter is told to redraw.
                adapter.notifyDataSetChanged();
                break;
        }

    }

    public final boolean isImagesReady() {
        // Not ready while a loading dialog is showing. Otherwise the checks run in order: still
        // uploading, empty, any failed upload.
        if (isDialogLoading()) {
            return false;
        }
        if (imageLayout.hasLoadingImage()) {
            ToastUtils2.showResToast(R.string.topic_loading_tip);
            return false;
        } else if (imageLayout.isEmpty()) {
            return false;
        } else if (imageLayout.hasFailedImage()) {
            ToastUtils2.showResToast(R.string.topic_create_handle_failed_photo_tip);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every branch hides the keyboard except the reminder toggle.
            case R.id.freeCustomize_bt_get_verification://获取验证码
                ScreenUtils.hideKeyboard(this);
                requestVerificationCode();
                break;
            case R.id.freeCustomize_bt_phone_verify://更换验证手机号按钮
                ScreenUtils.hideKeyboard(this);
                // Unlocks the phone field and shows the code row, so a different number can be
                // entered; submit then requires a code.
                verificationLayout.setVisibility(View.VISIBLE);
                phoneEdit.setEnabled(true);
                break;
            case R.id.titlebarNormal_tv_rightText://提交按钮
                ScreenUtils.hideKeyboard(this);
                // Short-circuits, so the phone check and its toast run only when images and
                // required items pass.
                if (validateInput() && isPhoneValid()) {
                    submit();
                }
                break;
            case R.id.freeCustomize_iv_alert://弹出说明
                ScreenUtils.hideKeyboard(this);
                showDescribeDialog();
                break;
            case R.id.titlebarNormal_iv_leftBtn://左上角返回按钮
                ScreenUtils.hideKeyboard(this);
                showExitDialog();
                break;
            case R.id.freeCustomize_iv_phone_select://点击是否接收报价提醒
                togglePhoneSelect();
                break;
            case R.id.freeCustomize_ll_content://点击背景使键盘收起
                ScreenUtils.hideKeyboard(this);
                break;
        }
    }

    /**
     * 弹出是否放弃发布的确认弹窗
     */
    public void showExitDialog() {
        final WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.consult_free_customize_cancel_publish_content);
        dialog.setItemStrings(new int[]{R.string.consult_free_customize_cancel_publish_no, R.string.consult_free_customize_cancel_publish_yes});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // Index 1 is the confirm item and finishes the screen; any choice dismisses the
                // dialog.
                if (which == 1) {
                    finish();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 切换接收报价提醒
     */
    public final void togglePhoneSelect() {
        // Does nothing before data loads; the flag and the icon's selected state always change
        // together.
        if (customizeBean == null) return;
        String phone = phoneEdit.getText().toString().trim();
        if (customizeBean.isSelected) {
            customizeBean.isSelected = false;
            phoneSelectView.setSelected(false);
        } else {
            customizeBean.isSelected = true;
            phoneSelectView.setSelected(true);
            // Turning the reminder on with an empty phone still selects it but prompts for a
            // number.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils2.showResToast(R.string.consult_free_customize_write_phone_num);
            }
        }
    }

    /**
     * 校验点击接收报价提醒时，是否填写了手机号
     */
    public final boolean isPhoneValid() {
        // Returns false before data loads, which blocks submit; otherwise it fails only when the
        // reminder is on and the phone is empty.
        if (customizeBean == null) return false;
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) && customizeBean.isSelected) {
            ToastUtils2.showResToast(R.string.consult_free_customize_write_phone_num);
            return false;
        }
        return true;
    }

    /**
     * 点击提交后的检验
     */
    public final boolean validateInput() {
        // Any failure, whether images or required items, gets the same generic toast, after any
        // image-specific toast.
        if (isImagesReady() && isNecessaryItemsSelected())//图片和必填都有
            return true;
        ToastUtils2.showResToast(R.string.consult_free_customize_input_necessary);
        return false;
    }

    /**
     * 校验必填项是否选择了
     */
    public final boolean isNecessaryItemsSelected() {
        // A project marked necessary fails if none of its items is selected. Other projects are
        // skipped, and an empty project list passes. projectItems is only counted here.
        for (int i = 0; i < projects.size(); i++) {
            List<String> projectItems = new ArrayList<>();
            if (projects.get(i).necessary) {
                for (int j = 0; j < projects.get(i).items.size(); j++) {
                    if (projects.get(i).items.get(j).isSelected) {
                        projectItems.add(projects.get(i).items.get(j).item_id);
                    }
                }
                if (projectItems.size() == 0)//有必填项没填
                    return false;
            }
        }
        return true;
    }

    /**
     * 从服务器拿数据，展示页面
     */
    public final void loadData() {
        ApiClient2.getInstance().getFreeCustomize().enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int status, int code, String message) {
                // On error the message is shown, and bindData(null) switches the loading view to
                // its failed, retryable state.
                ToastUtils2.showCustomMessage(message);
                bindData(null);
            }

            @Override
            public void onSuccess(int status, Object response, GMResponse gmResponse) {
                customizeBean = (FreeCustomizeBean) response;
                bindData(customizeBean);
            }
        });
    }

    /**
     * 展示详情。
     */
    public final void bindData(FreeCustomizeBean result) {
        // A null result means the request failed; the form is left unbound.
        if (result == null) {
            loadingView.loadFailed();
            return;
        }
        projects = result.projects;
        loadingView.loadSuccess();
        // Stored so submit can tell a phone already on the account from one typed in.
        phone = result.phone;
        // A known phone is locked in the field, with the code row hidden and the change button
        // shown; with no phone the field is editable and the code row visible.
        if (!TextUtils.isEmpty(result.phone)) {
            phoneEdit.setText(result.phone);
            phoneEdit.setEnabled(false);
            verificationLayout.setVisibility(View.GONE);
            phoneVerifyButton.setVisibility(View.VISIBLE);
        } else {
            verificationLayout.setVisibility(View.VISIBLE);
            phoneEdit.setEnabled(true);
            phoneVerifyButton.setVisibility(View.GONE);
        }

        // A new adapter and listener are made on every bind, so a reload replaces both.
        adapter = new FreeCustomizeAdapter(mContext, projects);
        contentList.setAdapter(adapter);
        adapter.setListener(new FreeCustomizeAdapter.OnActionClickListener() {
            @Override
            public void onActionClick(int position) {
                ScreenUtils.hideKeyboard(ConsultFreeCustomizeActivity.this);
                // Position 0 opens the picker, passing the current tags as JSON and listening for
                // request 601.
                if (position == 0) {
                    startActivityForResult(new Intent(mContext, ConsultFreeCustomizeSelectItemActivity.class)
                            .putExtra("items", JsonUtils.toJson(selectedTags)), 601);
                } else {
                    // Other positions index selectedItems; the matching tag is one lower because
                    // item 0 is the first row, e.g. position 2 removes selectedItems[2] and
                    // selectedTags[1].
                    selectedItems.remove(position);
                    selectedTags.remove(position - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 点击提交后提交数据,上传服务器
     */
    public final void submit() {
        // This local phone hides the field this.phone, which still holds the server's value.
        String phone = phoneEdit.getText().toString().trim();
        String verificationCode = verificationEdit.getText().toString().trim();
        description = descriptionEdit.getText().toString().trim();
        // The phone must be empty or exactly 11 characters. With a server phone, a code is needed
        // only if the code row is visible and a number is entered; without one, a code is needed
        // whenever a number is entered. E.g. no server phone, 11 digits typed, empty code: prompt
        // and return. An empty phone skips the code check.
        if (TextUtils.isEmpty(phone) || phone.length() == 11) {
            if (!TextUtils.isEmpty(this.phone)) {
                if (verificationLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(verificationCode) && phone.length() != 0) {
                    ToastUtils2.showResToast(R.string.consult_free_customize_input_code);
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(verificationCode)) {
                    ToastUtils2.showResToast(R.string.consult_free_customize_input_code);
                    return;
                }
            }
        } else {//phone.length() != 11
            ToastUtils2.showResToast(R.string.consult_free_customize_wrong_phone);
            return;
        }

        String jsonString = buildItemsJson();
        // Reminder is sent as 1 when selected, else 0.
        int phoneReminder = 0;
        if (customizeBean != null) {
            phoneReminder = customizeBean.isSelected ? 1 : 0;
        }
        // On success the server's message is shown and the screen closes; on error only the
        // message is shown. onComplete dismisses the loading dialog after either outcome.
        ApiClient2.getInstance().postFreeCustomize(jsonString,
                imageLayout.getParamImages(false), description, verificationCode,
                phone, phoneReminder).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object response, GMResponse gmResponse) {
                ToastUtils2.showToast(gmResponse.message);
                finish();
            }

            @Override
            public void onError(int status, int code, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                dismissLD();
            }
        });
    }

    /**
     * 选中子标签存储到对应的父标签里，返回的是父标签的id和他对应的子标签集合
     */
    public final String buildItemsJson() {
        // Builds one single-entry map per project that has selected items, from project_id to its
        // selected item ids; e.g. p1 with a and c selected and p2 with none gives a list holding
        // only p1 → [a, c]. Whether a project is required is not checked here.
        List<Map<String, List<String>>> items = new ArrayList<>();
        for (int i = 0; i < projects.size(); i++) {
            List<String> projectItems = new ArrayList<>();
            for (int j = 0; j < projects.get(i).items.size(); j++) {
                if (projects.get(i).items.get(j).isSelected) {
                    projectItems.add(projects.get(i).items.get(j).item_id);
                }
            }
            if (projectItems.size() > 0) {
                String key = projects.get(i).project_id;
                Map<String, List<String>> map = new HashMap<>();
                map.put(key, projectItems);
                items.add(map);
            }
        }
        return JsonUtils.toJson(items);
    }

    /**
     * 请求验证码
     */
    public final void requestVerificationCode() {
        final String phone = phoneEdit.getText().toString().trim();
        // Only the length is checked, so any 11 characters are accepted.
        if (phone.length() != 11) {
            ToastUtils2.showResToast(R.string.consult_free_customize_wrong_phone);
            return;
        }
        // The loading dialog shown here is dismissed in onComplete whatever the result.
        showLD();
        int place = 6;
        // The place value is sent as the string "6", and the signature is computed by SignUtils
        // over the phone joined to a fixed string.
        ApiClient2.getInstance().getVerificationCode(phone, place + "", SignUtils.getSign(phone + "_SIGN_SALT_PLACEHOLDER")).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int status, Object response, GMResponse gmResponse) {
                // The countdown starts only on success, keeping the button disabled for 60
                // seconds.
                verifyTimer.start();
                ToastUtils2.showToast(getString(R.string.succ_requestcheckcode, phone));
            }

            @Override
            public void onError(int status, int code, String message) {
                ToastUtils2.showToast(message);
            }

            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                dismissLD();
            }
        });
    }

    /**
     * 弹出说明弹窗
     */
    public final void showDescribeDialog() {
        final WMDialog dialog = new WMDialog(this, R.string.consult_free_customize_describe_title, R.string.consult_free_customize_describe_content);
        // A single acknowledge item just dismisses the dialog.
        dialog.setItemStrings(new String[]{getString(R.string.got_it)}).setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                dialog.dismiss();
            }
        }).show();
        // Applied after show, aligning the explanatory text to the start edge.
        dialog.setSubtitleGravity(Gravity.START);
    }
}
