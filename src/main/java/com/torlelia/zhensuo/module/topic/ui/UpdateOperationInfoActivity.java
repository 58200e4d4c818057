/*
 * Screen for submitting a post-treatment review of an order, with four star ratings, tags, text of
 * 11 to 200 characters and photos. The order id and diary id come from either a deep-link URI or
 * intent extras. initialize loads the order's comment options, and showOrderComment then fills the
 * tag flow layout. Changing the general rating swaps the tag set, and picked tags collect in
 * selectedTags. The submit button runs checkAndSubmit, which validates the input and then posts
 * everything. On success the screen opens the diary or closes, depending on the returned diary id.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowImageView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HorizontalImageViewLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentBean;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentStarBean;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentTag;
import com.torlelia.zhensuo.module.topic.bean.UpdateOperationInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.OrderCommentTagAdapter;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

@Route(path = "/selledex/update_diary_operation")
public class UpdateOperationInfoActivity extends BaseActivity implements View.OnClickListener,
        LoadingStatusView.LoadingCallback, HorizontalImageViewLayout.OnActionListener{

    public TextView rightTextView;
    public ImageView portraitView;
    public FlowLayout tagFlowLayout;
    public EditText commentEdit;
    public HorizontalImageViewLayout imageLayout;
    public CommonRatingBar generalRatingBar;
    public CommonRatingBar effectRatingBar;
    public CommonRatingBar environmentRatingBar;
    public CommonRatingBar attitudeRatingBar;
    public TextView ratingDescView;
    public LoadingStatusView loadingStatusView;
    public LinearLayout ratingTagLayout;

    public OrderCommentBean orderCommentBean;
    public OrderCommentTagAdapter tagAdapter;
    public List<OrderCommentTag> optionTags = new ArrayList<OrderCommentTag>();
    public List<OrderCommentTag> selectedTags = new ArrayList<OrderCommentTag>();
    public String orderId;
    public String diaryId;
    public String commentText;

    /**
     * Sent unchanged as the last argument of postWelfareComment. Nothing in this class changes it.
     */
    public int commentType = 1;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_update_operation_info;
    }

    @Override
    public void initialize() {
        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.diary_update_operation_title);
        rightTextView = (TextView)findViewById(R.id.titlebarNormal_tv_rightText);
        rightTextView.setText(R.string.commit);

        ratingDescView = (TextView) findViewById(R.id.topicCreateAddInfo_tv_ratingDesc_general);
        generalRatingBar = (CommonRatingBar)findViewById(R.id.topicCreateAddInfo_rb_rating_general);
        generalRatingBar.setClickable(true);

        ratingTagLayout = (LinearLayout) findViewById(R.id.topicCreateAddInfo_ll_rating_tag);
        ratingTagLayout.setVisibility(View.GONE);
        generalRatingBar.setRatingDescribe(getResources().getStringArray(R.array.order_comment_general_desc));

        tagFlowLayout = (FlowLayout) findViewById(R.id.topicCreateAddInfo_fl_rating_tag);

        portraitView = (ImageView) findViewById(R.id.topicCreateAddInfo_iv_portrait);
        commentEdit = (EditText) findViewById(R.id.topicCreateAddInfo_et_comment);
        commentEdit.setHintTextColor(getResources().getColor(R.color.hint_order_comment));

        imageLayout = (HorizontalImageViewLayout) findViewById(R.id.topicCreateAddInfo_hiv_images);
        // Fits about 3.73 thumbnails across the screen after a 39dp margin. For example, with a
        // 1080px screen and dip2px(39f) returning 117, the size is (1080 - 117) / 3.73 ≈ 258.2,
        // cast down to 258px.
        int imageSize = (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(39f)) / 3.73);
        imageLayout.setImageSize(imageSize);

        effectRatingBar = (CommonRatingBar)findViewById(R.id.topicCreateAddInfo_rb_rating_effect);
        effectRatingBar.setClickable(true);

        attitudeRatingBar = (CommonRatingBar)findViewById(R.id.topicCreateAddInfo_rb_rating_attitude);
        attitudeRatingBar.setClickable(true);

        environmentRatingBar = (CommonRatingBar)findViewById(R.id.topicCreateAddInfo_rb_rating_environment);
        environmentRatingBar.setClickable(true);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.topicCreateAddInfo_loading);
        // On a failed load the loading view calls clickReLoading, which repeats the request.
        loadingStatusView.setCallback(this);
        bindListeners();
        // loadOrderComment reads orderId, so one of the intent handlers below must already have
        // set it.
        loadOrderComment();
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // Deep-link entry: both ids come from URI query parameters and are null if absent.
        orderId = data.getQueryParameter("order_id");
        diaryId = data.getQueryParameter("diary_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Normal entry: the same two ids come from string extras instead.
        orderId = intent.getStringExtra("order_id");
        diaryId = intent.getStringExtra("diary_id");
    }

    public final void loadOrderComment() {
        // The outcome always reaches showOrderComment, with null on error, so it alone decides
        // between the failed and loaded states.
        ApiClient2.getInstance().getOrderCommentData(orderId).enqueue(new ResponseCallback<OrderCommentBean>(0) {

            @Override
            public void onComplete(int requestId, Call call) {
                super.onComplete(requestId, call);
            }

            @Override
            public void onSuccess(int requestId, OrderCommentBean bean, GMResponse data) {
                showOrderComment(bean);
            }

            @Override
            public void onError(int requestId, int status, String msg) {
                showOrderComment(null);
            }
        });
    }

    public final void showOrderComment(OrderCommentBean bean) {
        // Rejects a null bean, an empty option list, or an entry at index 4 with no options. That
        // entry is the initial tag set, so the screen counts as failed unless it has at least one
        // tag.
        if (bean == null || bean.comment_options == null || bean.comment_options.size() == 0
                || bean.comment_options.get(4) == null
                || bean.comment_options.get(4).options == null
                || bean.comment_options.get(4).options.size() == 0) {
            loadingStatusView.loadFailed();
            return;
        }
        loadingStatusView.loadSuccess();
        orderCommentBean = bean;
        // optionTags is the list the adapter shows; the rating listener later clears and refills
        // it in place rather than creating a new adapter.
        optionTags.addAll(bean.comment_options.get(4).options);
        tagAdapter = new OrderCommentTagAdapter(mContext, optionTags, "2");
        tagFlowLayout.setAdapter(tagAdapter);
        ImageLoader.getInstance().displayImage(bean.service_image, portraitView, Constants.roundedDisplayOptions);

        // The hint text comes from the server response rather than a string resource.
        commentEdit.setHint(bean.hint);
    }

    @Override
    public void clickReLoading() {
        loadOrderComment();
    }

    public final void bindListeners() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        imageLayout.setOnActionListener(this);
        generalRatingBar.setOnRatingBarChangeListener(new CommonRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(int stars, String desc) {
                ratingDescView.setText(desc);
                // The tag area stays hidden from initialize until the first rating change.
                if (ratingTagLayout.getVisibility() == View.GONE) {
                    ratingTagLayout.setVisibility(View.VISIBLE);
                }
                // A rating change before data has loaded only updates the description text,
                // because orderCommentBean and the tags are not set yet.
                if (tagAdapter == null) {
                    return;
                }
                optionTags.clear();
                // Options are looked up by star count, so choosing 3 stars shows
                // comment_options.get(3).options.
                optionTags.addAll(orderCommentBean.comment_options.get(stars).options);
                tagFlowLayout.notifyChange();
                // Picks made under the previous rating are dropped, so only tags from the current
                // set are submitted.
                selectedTags.clear();
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                // Only warns while typing and does not truncate; checkAndSubmit enforces the
                // 200-character limit.
                if (s.toString().trim().length() > 200) {
                    ToastUtils2.showResMessage(R.string.text_not_more_200);
                }
            }
        });
        tagFlowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object object) {
                TextView tv = (TextView) itemView;
                // Toggles the tag. The view's selected flag and its colours are kept in step with
                // membership in selectedTags.
                if (tv.isSelected() == true) {
                    tv.setSelected(false);
                    tv.setBackgroundResource(R.drawable.bg_comment_good_tag_normal);
                    tv.setTextColor(mContext.getResources().getColor(R.color.f_assist));
                    // Removes the first element of selectedTags equal to this tag, using
                    // OrderCommentTag's equals.
                    selectedTags.remove(optionTags.get(position));
                } else {
                    tv.setSelected(true);
                    tv.setBackgroundResource(R.drawable.bg_comment_tag_selected);
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    selectedTags.add(optionTags.get(position));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                showLeaveDialog();
                break;
            case R.id.titlebarNormal_tv_rightText:
                checkAndSubmit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the title bar's left button both go through the same leave
        // confirmation.
        showLeaveDialog();
    }

    public final void showLeaveDialog() {
        final WMDialog dialog = new WMDialog(mContext, R.string.hint, R.string.topic_create_add_info_back_tip);
        dialog.setItemStrings(new int[]{R.string.leave, R.string.cancel});
        dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position 1 is "cancel"; any other item leaves the page
                if (1 == position) {
                    dialog.dismiss();
                } else {
                    finishDelayed();
                }
            }
        }).show();
    }

    @Override
    public void onClickAddImage() {
        ScreenUtils.hideKeyboard(this);
        // Asks the album for only the remaining slots. For example, with a maximum of 9 and 3
        // images already added, max_pic_num is "6".
        int num = imageLayout.getMaxImageCount() - imageLayout.getImageCount();
        HashMap<String, String> params ;
        params = new HashMap<String, String>();
        params.put("max_pic_num", "" + num);
        params.put("crop_only", "false");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", params));
            // Request code 277 must match the case in onActivityResult that adds the chosen files.
            startActivityForResult(intent, 277);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickThumbImage(FlowImageView flowImageView) {
        // A preview opens only for thumbnails that have a local file path; it is passed as a
        // single string with is_local_file set.
        if (!TextUtils.isEmpty(flowImageView.getFilePath())) {
            Intent intent = new Intent(mContext, ShowImageActivity.class);
            intent.putExtra("images", flowImageView.getFilePath());
            intent.putExtra("is_local_file", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteImage() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results return here, before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 277: {
                // 选择相册返回来的信息
                if (data == null) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }
                List<String> pic_path = data.getStringArrayListExtra("pic_path");
                if (pic_path == null || pic_path.size() == 0) {
                    ToastUtils2.showResToast(R.string.choose_picture_err);
                    return;
                }

                for (int i = 0; i < pic_path.size(); i++) {
                    File file = new File(pic_path.get(i));
                    // Each path is converted to an absolute path before being queued for upload,
                    // with -1 as the second argument.
                    imageLayout.addImageForUpload(file.getAbsolutePath(), -1);
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void checkAndSubmit() {
        // Returns early while isDialogLoading() is true. submitComment shows the loading dialog
        // with showLD() and onComplete dismisses it, so repeated taps during a request do nothing.
        if (isDialogLoading()) {
            return;
        }
        commentText = commentEdit.getText().toString().trim();
        // Checks run in a fixed order and each failure shows one message and stops. Length is
        // measured after trimming, so a 10-character comment is rejected and 11 to 200 characters
        // pass.
        if (commentText.length() > 200) {
            ToastUtils2.showResMessage(R.string.text_not_more_200);
            return;
        }
        if (commentText.length() <= 10) {
            ToastUtils2.showResMessage(R.string.detail_update_operation_text_less_10);
            return;
        }
        // Submission is blocked while any image is marked as failed, so the upload list must be
        // sorted out first.
        if (imageLayout.hasFailedImage()) {
            ToastUtils2.showResToast(R.string.topic_create_handle_failed_photo_tip);
            return;
        }
        // All four ratings must be non-zero; tags and images are optional.
        if (generalRatingBar.getRatingStars() == 0) {
            ToastUtils2.showResMessage(R.string.detail_update_operation_general_empty_warn);
            return;
        }
        if (effectRatingBar.getRatingStars() == 0) {
            ToastUtils2.showResMessage(R.string.detail_update_operation_effect_empty_warn);
            return;
        }

        if (attitudeRatingBar.getRatingStars() == 0) {
            ToastUtils2.showResMessage(R.string.detail_update_operation_altitude_empty_warn);
            return;
        }
        if (environmentRatingBar.getRatingStars() == 0) {
            ToastUtils2.showResMessage(R.string.detail_update_operation_environment_empty_warn);
            return;
        }
        submitComment();
    }

    public final void submitComment() {
        showLD();

        // selectedTags goes as a JSON string, and images come from
        // imageLayout.getParamImages(false). commentText was trimmed and stored by checkAndSubmit,
        // so this method relies on it having run first.
        ApiClient2.getInstance().postWelfareComment(JsonUtils.toJson(selectedTags), generalRatingBar.getRatingStars(), commentText,
                orderId, effectRatingBar.getRatingStars(), attitudeRatingBar.getRatingStars(),
                environmentRatingBar.getRatingStars(), imageLayout.getParamImages(false), commentType).enqueue(
                new ResponseCallback<UpdateOperationInfoBean>(0) {

                    @Override
                    public void onComplete(int requestId, Call call) {
                        super.onComplete(requestId, call);
                        // Dismissing the dialog in onComplete clears the guard in checkAndSubmit
                        // whatever the outcome.
                        dismissLD();
                    }

                    @Override
                    public void onSuccess(int requestId, UpdateOperationInfoBean data, GMResponse response) {
                        // The tracking event fires only on success and before navigating, while
                        // orderId and diaryId are still the values from the intent.
                        trackEvaluateClick();
                        // A diary id of "0" means there is no diary to open: the server message is
                        // shown and the screen closes. Any other id opens that diary.
                        if (data.diary_id.equals("0")) {
                            ToastUtils2.showCustomMessage(response.message);
                            if (!isFinishing()) {
                                finish();
                            }
                        } else {
                            openDiaryDetail(data.diary_id);
                        }
                    }

                    @Override
                    public void onError(int requestId, int status, String msg) {
                        // On error the screen stays open with its input intact, so the user can
                        // submit again.
                        ToastUtils2.showCustomMessage(msg);
                    }
                }
        );
    }

    public final void openDiaryDetail(String diaryId) {
        Bundle bundle = new Bundle();
        bundle.putString("diary_id", diaryId);
        // The new diary id goes under the same "diary_id" key that intentWithNormal reads. This
        // screen then closes with finishDelayed.
        startActivity(new Intent(UpdateOperationInfoActivity.this, DiaryDetailActivity.class).putExtras(bundle));
        finishDelayed();
    }

    public final void trackEvaluateClick() {
        Map<String, Object> property = new HashMap<String, Object>();
        property.put("order_id", orderId);
        // diaryId is the value received at launch, not the id returned by the submit response.
        property.put("diary_id", diaryId);
        StatisticsSDK.onEvent("order_evaluate_click_complete_btn", property);
    }
}
