/*
 * Shows a read-only view of the review already left on one order. The order id comes from either a
 * deep-link query parameter or an intent extra, and `initialize` then requests the review detail
 * for that id. The reply fills the portrait, four rating bars, the comment text and images, and a
 * flow of comment tags. Any failure or empty reply switches the loading view to its failed state,
 * and its retry re-runs the same request. The rating bars are made non-clickable, and the general
 * bar's change listener shows a matching description line.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.topic.bean.UpdateOperationDetailBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.OperationDetailImageAdapter;

import unnamed.ApiClient2;
import unnamed.OrderCommentTagAdapter;
import unnamed.ResponseCallback;

@Route(path = "/selledex/check_diary_operation")
public class UpdateOperationDetailActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, CommonRatingBar.OnRatingBarChangeListener, View.OnClickListener {

    @BindView(R.id.operationDetail_iv_portrait)
    public ImageView iv_portrait;
    @BindView(R.id.operationDetail_ll_rating_tag)
    public LinearLayout ll_comment_tag;
    @BindView(R.id.operationDetail_fl_rating_tag)
    public FlowLayout fl_comment_tags;
    @BindView(R.id.operationDetail_ll_comment)
    public LinearLayout ll_Comment;
    @BindView(R.id.operationDetail_et_comment)
    public EditText et_content;
    @BindView(R.id.operationDetail_gv_images)
    public GridView gv_images;
    @BindView(R.id.operationDetail_rb_rating_general)
    public CommonRatingBar rb_ratingGeneral;
    @BindView(R.id.operationDetail_rb_rating_effect)
    public CommonRatingBar rb_ratingEffect;
    @BindView(R.id.operationDetail_rb_rating_environment)
    public CommonRatingBar rb_ratingEnvironment;
    @BindView(R.id.operationDetail_rb_rating_attitude)
    public CommonRatingBar rb_ratingAltitude;
    @BindView(R.id.operationDetail_tv_ratingDesc_general)
    public TextView tv_ratingDescGeneral;
    @BindView(R.id.operationDetail_loading)
    public LoadingStatusView loadingView;

    public OperationDetailImageAdapter imageAdapter;
    public OrderCommentTagAdapter commentTagAdapter;
    /**
     * Order id sent to the server as is; it must be set by one of the two intent hooks before
     * `initialize` calls `loadOrderDetail`, or the request carries null.
     */
    public String orderId;

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        orderId = uri.getQueryParameter("order_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        orderId = intent.getStringExtra("order_id");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_update_operation_detail;
    }

    @Override
    public void initialize() {
        TextView tv = findViewById(R.id.titlebarNormal_tv_title);
        tv.setText(R.string.detail_update_operation_title);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        // Turning off clicks on every bar keeps the screen display-only, so ratings change only
        // through `setRating` in `updateDetail`.
        rb_ratingGeneral.setClickable(false);
        rb_ratingGeneral.setOnRatingBarChangeListener(this);
        // Each rating maps to a text from this array; the bar passes that text to
        // `onRatingChanged`, which writes it under the general bar.
        rb_ratingGeneral.setRatingDescribe(getResources().getStringArray(R.array.order_comment_general_desc));
        rb_ratingEffect.setClickable(false);
        rb_ratingAltitude.setClickable(false);
        rb_ratingEnvironment = findViewById(R.id.operationDetail_rb_rating_environment);
        rb_ratingEnvironment.setClickable(false);
        loadingView.setCallback(this);
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        // Both callback paths end in `updateDetail`, so that one method owns all view-state
        // changes after the request.
        ApiClient2.getApi().getOrderCommentDetail(orderId).enqueue(new ResponseCallback<UpdateOperationDetailBean>(0) {
            @Override
            public void onError(int statusCode, int errorType, String errorMessage) {
                // An error is passed on as null so it takes the same failed branch as a successful
                // reply with no body.
                updateDetail(null);
            }

            @Override
            public void onSuccess(int statusCode, UpdateOperationDetailBean data, GMResponse response) {
                updateDetail(data);
            }
        });
    }

    private void updateDetail(UpdateOperationDetailBean data) {
        if (data == null) {
            loadingView.loadFailed();
            return;
        }

        loadingView.loadSuccess();
        ImageLoader.getInstance().displayImage(data.portrait, iv_portrait, Constants.roundedDisplayOptions);
        // Ratings arrive as strings and each must parse as a float, e.g. "4.5" becomes 4.5f; a
        // non-numeric or null string makes `parseFloat` throw here.
        rb_ratingGeneral.setRating(Float.parseFloat(data.rating));
        rb_ratingAltitude.setRating(Float.parseFloat(data.doctor_attitude_rating));
        rb_ratingEffect.setRating(Float.parseFloat(data.operation_effect_rating));
        rb_ratingEnvironment.setRating(Float.parseFloat(data.hospital_env_rating));
        // The comment block hides only when there are no images and no text together, e.g. no
        // images but content "good" still shows the block with an empty grid.
        if ((data.images == null || data.images.size() == 0) && TextUtils.isEmpty(data.content)) {
            ll_Comment.setVisibility(View.GONE);
        } else {
            imageAdapter = new OperationDetailImageAdapter(mContext, data.images);
            gv_images.setAdapter(imageAdapter);
            et_content.setText(data.content);
            ll_Comment.setVisibility(View.VISIBLE);
        }

        if (data.comment_option == null || data.comment_option.size() == 0) {
            ll_comment_tag.setVisibility(View.GONE);
        } else {
            // A new adapter is built on every successful load, so a retry replaces the earlier
            // tags rather than adding to them; "3" is passed through unchanged.
            commentTagAdapter = new OrderCommentTagAdapter(mContext, data.comment_option, "3");
            fl_comment_tags.setAdapter(commentTagAdapter);
            ll_comment_tag.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void clickReLoading() {
        // A retry repeats the request with the same `orderId`; nothing from an earlier result is
        // reset first.
        loadOrderDetail();
    }

    @Override
    public void onRatingChanged(int Rating, String desc) {
        tv_ratingDescGeneral.setText(desc);
    }

    @Override
    public void onClick(View v) {
        // The `isFinishing` check keeps repeated taps on the back button from calling `finish` a
        // second time.
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn && !isFinishing()) {
            finish();
        }
    }
}
