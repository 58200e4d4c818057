/*
 * Loads one welfare service by its id and fills a detail screen with images, title, a price block,
 * a doctor card and a four-step service flow. The id comes from a deep link's service_id query
 * parameter or from the service_id extra, both on first start and in onNewIntent, and an empty id
 * closes the screen. loadDetail sends the request with a WelfareDetailHandler, and bindDetail
 * leads into showDetail, which calls showDoctor, showFlow and showPrice in that order. Clicks then
 * go through onClick to the expand toggles, sharing, the doctor pages, or the buy button, whose
 * behaviour depends on the detail's action_type.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertSharedDiaryActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.bean.WelfarePrice;
import com.torlelia.zhensuo.module.welfare.bean.WelfareServiceFlow;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.DensityUtil;
import unnamed.FirstDialogItemListener;
import unnamed.ImageDisplayOptions;
import unnamed.ListDialogBuilder;
import unnamed.ScreenUtil;
import unnamed.SecondDialogItemListener;
import unnamed.ShareDialogBuilder;
import unnamed.ShareListener;
import unnamed.WelfareDetailHandler;

public class WelfareDetailActivity extends BaseActivity implements View.OnClickListener,
        LoadingStatusView.LoadingCallback {
    /**
     * Tracks whether remindView shows all of its lines. The tv_special_remind_spread click toggles
     * it.
     */
    private boolean descriptionExpanded = false;
    /**
     * Tracks whether the full flow panel or the short preview panel is visible.
     */
    private boolean flowExpanded = false;
    private String serviceId;
    /**
     * The most recently stored detail. It is null until setDetail runs, and several click cases
     * return early while it is null.
     */
    private WelfareDetail detail;
    /**
     * Assigned in showFlow, which is also where the service_flow_panel listener that uses it is
     * attached.
     */
    private TextView flowToggleView;
    private TextView descriptionView;
    private TextView tipView;
    private TextView remindView;
    private TextView expandLabel;

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_welfare_detail;
    }

    @Override
    protected void initialize() {
        // ShareSDK is initialised ahead of any share dialog.
        ShareSDK.initSDK(this);

        findViewById(R.id.btn_back).setOnClickListener(this);

        // Deep linking
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                serviceId = uri.getQueryParameter("service_id");
            } else {
                // Finishing does not return from this method, but serviceId stays null, so the
                // empty check below returns before any load.
                finish();
            }
        } else {
            // A start that is not a deep link reads the id from the extras. With no extras,
            // serviceId stays null and the screen closes below.
            Bundle info = intent.getExtras();
            if (info != null) {
                serviceId = info.getString("service_id");
            }
        }

        if (TextUtils.isEmpty(serviceId)) {
            finish();
            return;
        }

        loadDetail();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The stored intent is replaced because loadDetail reads the "from" extra through
        // getIntent().
        setIntent(intent);
        Bundle info = intent.getExtras();
        // A deep link carries the id as a query parameter. Any other intent reads it from the extras.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            serviceId = intent.getData().getQueryParameter("service_id");
        } else {
            serviceId = info != null ? info.getString("service_id") : null;
        }

        if (TextUtils.isEmpty(serviceId)) {
            finish();
            return;
        }

        loadDetail();
    }

    /**
     * Static accessors that expose the private detail, the service id and the context to code
     * outside the class that holds a reference to this activity.
     */
    public static WelfareDetail getDetail(WelfareDetailActivity activity) {
        return activity.detail;
    }

    /**
     * Stores the detail and returns the same object, so a caller can assign it and use it in one
     * expression.
     */
    public static WelfareDetail setDetail(WelfareDetailActivity activity, WelfareDetail detail) {
        return activity.detail = detail;
    }

    public static String getServiceId(WelfareDetailActivity activity) {
        return activity.serviceId;
    }

    /**
     * Passes a detail to showDetail. A null detail makes the loading view show its failed state.
     */
    public static void bindDetail(WelfareDetailActivity activity, WelfareDetail detail) {
        activity.showDetail(detail);
    }

    public static Context getContext(WelfareDetailActivity activity) {
        return activity.mContext;
    }

    private void showDetail(WelfareDetail detail) {
        LoadingStatusView loadingStatusView = (LoadingStatusView) findViewById(R.id.welfare_loading_detail);
        // The retry callback is attached before the null check, so a failed load can still be
        // retried through clickReLoading.
        loadingStatusView.setCallback(this);

        if (detail == null) {
            loadingStatusView.loadFailed();
            return;
        }

        loadingStatusView.loadSuccess();

        ImageView iv_shadow   = (ImageView) findViewById(R.id.iv_img_detail_mask);

        ImageView imageHeader = (ImageView) findViewById(R.id.iv_img_detail_header);
        // The header image is a square as wide as the screen, and the mask is half as tall. On a
        // screen 1080px wide, that gives 1080x1080 and 1080x540.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext),
                ScreenUtil.getScreenWidth(mContext));
        LinearLayout.LayoutParams shadowLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext),
                ScreenUtil.getScreenWidth(mContext)/2);
        imageHeader.setLayoutParams(headerLayoutParams);
        iv_shadow.setLayoutParams(shadowLayoutParams);

        ImageView shareBtn = (ImageView) findViewById(R.id.iv_share_button);
        shareBtn.setVisibility(View.VISIBLE);
        shareBtn.setOnClickListener(this);

        if (!TextUtils.isEmpty(detail.image_header)) {
            ImageLoader.getInstance().displayImage(detail.image_header, imageHeader, ImageDisplayOptions.defaultOptions);
            imageHeader.setVisibility(View.VISIBLE);
        } else {
            imageHeader.setVisibility(View.GONE);
        }

        TextView titleTextView = (TextView) findViewById(R.id.tv_service_title);
        titleTextView.setText(detail.service_name);

        TextView location = (TextView) findViewById(R.id.district_label);

        descriptionView = (TextView) findViewById(R.id.tv_welfare_description);
        tipView = (TextView) findViewById(R.id.tv_tip_info);
        tipView.setVisibility(View.GONE);
        remindView = (TextView) findViewById(R.id.tv_special_remind);
        expandLabel = (TextView) findViewById(R.id.expand_label);

        Button actionButton = (Button) findViewById(R.id.btCalltoorder);
        actionButton.setOnClickListener(this);
        actionButton.setText(detail.service_status);
        // Reads the field, not the parameter, so the detail must already be stored through
        // setDetail before this runs. An unsellable service only gets a gray background here, and
        // its click still reaches handleAction.
        if (!this.detail.is_can_be_sold) {
            actionButton.setBackgroundResource(R.drawable.button_gray_background);
        }

        if (!TextUtils.isEmpty(detail.image_detail)) {
            ImageLoader.getInstance().displayImage(detail.image_detail, iv_shadow, ImageDisplayOptions.defaultOptions);
            findViewById(R.id.ll_img_detail_mask).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_img_detail_mask).setVisibility(View.GONE);
        }

        TextView deadline = (TextView) findViewById(R.id.deadline_view);
        // sell_time_limit is read without a null check, so the detail has to carry it.
        deadline.setText(detail.sell_time_limit.content);

        location.setText(detail.city);
        descriptionView.setText(detail.detail_description);
        remindView.setText(detail.special_remind);

        findViewById(R.id.tv_special_remind_spread).setOnClickListener(this);

        findViewById(R.id.iv_img_detail_tool).setOnClickListener(this);

        // showFlow needs at least four flow entries, and showPrice returns early when there is no
        // price.
        showDoctor(detail);
        showFlow(detail.service_flow);
        showPrice(detail.price);
    }

    private void showPrice(WelfarePrice price) {
        if (price == null) return;

        RelativeLayout priceLayout = (RelativeLayout) findViewById(R.id.price_parent);
        priceLayout.setVisibility(View.VISIBLE);

        TextView originLabel = (TextView) findViewById(R.id.origin_price_view);
        TextView originText = (TextView) findViewById(R.id.origin_price_text);
        TextView welfareLabel = (TextView) findViewById(R.id.shcpc_price_view);
        TextView welfareText = (TextView) findViewById(R.id.shcpc_price_text);
        TextView frontLabel = (TextView) findViewById(R.id.front_price_label);
        TextView frontText = (TextView) findViewById(R.id.front_price_text);
        TextView pointLabel = (TextView) findViewById(R.id.point_price_view);

        // The same selling price text feeds both originLabel and welfareLabel. The payment_type
        // switch below then decides which views stay visible.
        if (!TextUtils.isEmpty(price.getSelledex_price())) {
            originLabel.setText(price.getSelledex_price());
            originLabel.setVisibility(View.VISIBLE);
            welfareLabel.setText(price.getSelledex_price());
            welfareLabel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(price.getOriginal_price())) {
            // The market price goes into the price_market format and is struck through along its
            // whole length.
            String source = String.format(getString(R.string.price_market), detail.price.getOriginal_price());
            SpannableString styled = new SpannableString(source);
            styled.setSpan(new StrikethroughSpan(), 0, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originText.setText(styled);
            originText.setVisibility(View.VISIBLE);
        }

        // frontLabel starts hidden, and only payment_type 1 shows it again.
        frontLabel.setVisibility(View.GONE);
        // Values outside 0 to 3 change nothing further, so the views keep the state set above.
        switch (detail.payment_type) {
            // Type 0 hides the prepayment text and shows the points label.
            case 0:
                frontText.setVisibility(View.GONE);
                pointLabel.setVisibility(View.VISIBLE);
                break;

            // Type 1 is prepayment: pre_payment_price fills both front views, while the original
            // price, the welfare label and the points label are hidden.
            case 1:
                originText.setVisibility(View.GONE);
                frontLabel.setText(String.format(getString(R.string.front_label), detail.price.getPre_payment_price()));
                frontText.setText(String.format(getString(R.string.front_label), detail.price.getPre_payment_price()));
                frontLabel.setVisibility(View.VISIBLE);
                frontText.setVisibility(View.VISIBLE);
                welfareLabel.setVisibility(View.GONE);
                pointLabel.setVisibility(View.GONE);
                break;

            // Type 2 relabels both price labels with grade_five_point, hides the welfare text and
            // the points label, then continues into case 3.
            case 2:
                welfareText.setVisibility(View.GONE);
                pointLabel.setVisibility(View.GONE);
                originLabel.setText(R.string.grade_five_point);
                welfareLabel.setText(R.string.grade_five_point);
                // falls through to show the points ceiling
            case 3:
                // Types 2 and 3 both show exchange_points_ceiling, formatted with free_points.
                TextView pointText = (TextView) findViewById(R.id.point_price_text);
                pointText.setText(String.format(getString(R.string.free_points), price.getExchange_points_ceiling()));
                pointText.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void showDoctor(WelfareDetail detail) {
        ImageView doctorAvatar = (ImageView) findViewById(R.id.iv_doctor_avatar);
        RatingBar doctorRatingbar = (RatingBar) findViewById(R.id.rb_doctor_rating);
        TextView doctorNameText = (TextView) findViewById(R.id.tv_doctor_name);
        TextView doctorHosText = (TextView) findViewById(R.id.tv_doctor_hos);
        TextView doctorRecommend = (TextView) findViewById(R.id.tv_doctor_recommend);
        TextView doctorTitle = (TextView) findViewById(R.id.tv_doctor_title);
        TextView hospitalDistrict = (TextView) findViewById(R.id.tv_hospital_district);
        TextView districtShareNum = (TextView) findViewById(R.id.district_share_num);

        // Every field of detail.doctor is read directly, so the doctor object must be present.
        ImageLoader.getInstance().displayImage(detail.doctor.portrait, doctorAvatar, ImageDisplayOptions.avatarOptions);
        doctorRatingbar.setRating(detail.doctor.rate);
        doctorNameText.setText(detail.doctor.name);
        doctorTitle.setText(detail.doctor.title);
        doctorHosText.setText(detail.doctor.hospital);
        hospitalDistrict.setText(detail.doctor.name);
        districtShareNum.setText(String.valueOf(detail.share_amount));
        // The recommend badge is only ever made visible here. When the flag is false, the badge
        // keeps the visibility set in the layout.
        if (detail.doctor.is_recommend_doctor) {
            doctorRecommend.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_doctor).setOnClickListener(this);
        // The share panel is shown and made clickable only when share_amount is above zero. A
        // count of 0 leaves the panel as the layout set it.
        if (detail.share_amount > 0) {
            findViewById(R.id.district_share_panel).setVisibility(View.VISIBLE);
            findViewById(R.id.district_share_panel).setOnClickListener(this);
        }
    }

    private void loadDetail() {
        // The loading view is made visible before every request, retries included.
        findViewById(R.id.welfare_loading_detail).setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        String from = getIntent().getStringExtra("from");
        // Any non-empty "from" extra sends the fixed value slide, not the extra's own text.
        if (!TextUtils.isEmpty(from)) {
            params.put("from", "slide");
        }
        ApiClient.getWelfareDetail(mContext, serviceId, params, new WelfareDetailHandler(this));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Skips finish when the activity is already finishing.
                if (!isFinishing()) finish();
                break;
            case R.id.iv_share_button:
                shareService();
                break;
            case R.id.iv_img_detail_tool:
                break;
            case R.id.tv_special_remind_spread:
                if (detail == null) return;
                // The collapsed state shows 3 lines of remindView and the expanded state allows up
                // to 1000. The label switches between the expand and expand_z strings.
                if (descriptionExpanded) {
                    descriptionExpanded = false;
                    remindView.setMaxLines(3);
                    expandLabel.setText(R.string.expand);
                } else {
                    descriptionExpanded = true;
                    remindView.setMaxLines(1000);
                    expandLabel.setText(R.string.expand_z);
                }
                break;

            case R.id.btCalltoorder:
                // The button gets this listener only in showDetail, after its null check.
                handleAction();
                break;

            case R.id.rl_doctor:
                if (detail == null) return;
                // Opens the doctor page, passing the doctor's id in the "info" extra.
                startActivity(new Intent(this, ExpertDetailActivity.class).putExtra("info", detail.doctor.id));
                break;

            case R.id.district_share_panel:
                if (detail == null) return;
                Bundle bundle = new Bundle();
                // The diary screen receives a fixed topic type together with this doctor's id.
                bundle.putString("shareTopicType", "sharedDiaryTypeExpert");
                bundle.putString("shareTopicDoctorId", detail.doctor.id);
                startActivity(new Intent(WelfareDetailActivity.this, ExpertSharedDiaryActivity.class).putExtras(bundle));
                break;

            case R.id.service_flow_panel:
                // Switches between the preview panel and the full flow panel, and updates the
                // label to match.
                if (flowExpanded) {
                    flowExpanded = false;
                    flowToggleView.setText(R.string.expand);

                    findViewById(R.id.flow_preview_panel).setVisibility(View.VISIBLE);
                    findViewById(R.id.flow_panel).setVisibility(View.GONE);
                } else {
                    flowExpanded = true;
                    flowToggleView.setText(R.string.expand_z);
                    findViewById(R.id.flow_preview_panel).setVisibility(View.GONE);
                    findViewById(R.id.flow_panel).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void handleAction() {
        // action_type chooses the buy behaviour: 1 shows a one-item dialog built from call_label,
        // 2 opens order confirmation, and 3 shows a one-item dialog built from not_on_sell_action.
        // Any other value does nothing.
        switch (detail.action_type) {
            case 1:
                showFirstDialog();
                break;

            case 2:
                openOrderConfirm();
                break;

            case 3:
                showSecondDialog();
                break;
        }
    }

    /**
     * The item click is handled by a FirstDialogItemListener that receives this activity.
     */
    private void showFirstDialog() {
        List<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.call_label));
        new ListDialogBuilder(this)
                .setTitle(R.string.anti_hx_report_txt)
                .setGravity(0)
                .setItems(menus)
                .setOnItemClickListener(new FirstDialogItemListener(this))
                .show();
    }

    private void showSecondDialog() {
        List<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.not_on_sell_action));
        new ListDialogBuilder(this)
                .setTitle(R.string.not_on_sell_txt)
                .setGravity(0)
                .setItems(menus)
                .setOnItemClickListener(new SecondDialogItemListener(this))
                .show();
    }

    private void openOrderConfirm() {
        Bundle bundle = new Bundle();
        // Packs the service, price and points data for the order screen. extraExchange is null
        // when the detail has no price.
        bundle.putInt("servicePoint", detail.points);
        bundle.putInt("payment_type", detail.payment_type);
        bundle.putString("service_id", String.valueOf(serviceId));
        bundle.putString("serviceName", detail.service_name);
        bundle.putString("serviceDoctor", detail.doctor.name);
        bundle.putString("InfactPrice", detail.total_price);
        bundle.putString("InfactPriceUsePoints", detail.total_price_use_points);
        bundle.putString("extraExchange", detail.price != null ? detail.price.getExchange_points_ceiling() : null);
        bundle.putBoolean("need_address", detail.need_address);
        startActivity(new Intent(WelfareDetailActivity.this, OrderConfirmActivity.class).putExtras(bundle));
    }

    private void shareService() {
        // Sharing needs a stored detail that has a share image. Otherwise the tap is ignored.
        if (detail == null || detail.share_image == null) return;

        // The share text joins the welfare_title_share prefix, the service name in brackets, and
        // the doctor's name and hospital, separated by commas.
        new ShareDialogBuilder(this)
                .setShareId(String.valueOf(detail.service_id))
                .setTitle(getString(R.string.welfare_duty))
                .setContent(getString(R.string.welfare_title_share) + "【" +
                        detail.service_name + "】," +
                        detail.doctor.name + "," +
                        detail.doctor.hospital)
                .setImageUrl(detail.share_image)
                .setFavoriteEnabled(true)
                .setFavored(detail.is_favored)
                .setShareListener(new ShareListener(this))
                .show();
    }

    @Override
    public void clickReLoading() {
        loadDetail();
    }

    private void showFlow(final List<WelfareServiceFlow> flows) {
        // Each flow image is a square. Its side is the screen width minus 15dp on both sides,
        // divided into 53 parts and multiplied by 8. For example, on a 1080px screen where dip2px
        // gives 45: (1080 - 90) / 53 = 18 after integer division, and 18 * 8 = 144px.
        int spacing = DensityUtil.dip2px(mContext, 15.0F);
        int marginHorizontal = (ScreenUtil.getScreenWidth(mContext) - spacing * 2) / 53 * 8;

        findViewById(R.id.service_flow_panel).setOnClickListener(this);
        flowToggleView = (TextView) findViewById(R.id.service_flow_label);
        ImageView imageView1 = (ImageView) findViewById(R.id.first_flow_image);
        ImageView imageView2 = (ImageView) findViewById(R.id.second_flow_image);
        ImageView imageView3 = (ImageView) findViewById(R.id.third_flow_image);
        ImageView imageView4 = (ImageView) findViewById(R.id.fourth_flow_image);
        ImageView flowImage1 = (ImageView) findViewById(R.id.flow_image_1);
        ImageView flowImage2 = (ImageView) findViewById(R.id.flow_image_2);
        ImageView flowImage3 = (ImageView) findViewById(R.id.flow_image_3);
        ImageView flowImage4 = (ImageView) findViewById(R.id.flow_image_4);

        // One LayoutParams object is shared by all eight images, so each gets the same square
        // size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(marginHorizontal, marginHorizontal);
        imageView1.setLayoutParams(params);
        flowImage1.setLayoutParams(params);
        imageView2.setLayoutParams(params);
        flowImage2.setLayoutParams(params);
        imageView3.setLayoutParams(params);
        flowImage3.setLayoutParams(params);
        imageView4.setLayoutParams(params);
        flowImage4.setLayoutParams(params);

        TextView title1 = (TextView) findViewById(R.id.flow_title_1);
        TextView title2 = (TextView) findViewById(R.id.flow_title_2);
        TextView title3 = (TextView) findViewById(R.id.flow_title_3);
        TextView title4 = (TextView) findViewById(R.id.flow_title_4);
        TextView content1 = (TextView) findViewById(R.id.flow_content_1);
        TextView content2 = (TextView) findViewById(R.id.flow_content_2);
        TextView content3 = (TextView) findViewById(R.id.flow_content_3);
        TextView content4 = (TextView) findViewById(R.id.flow_content_4);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // flows must be non-null and hold at least four entries. Each of indexes 0 to 3 fills both
        // its preview image and its full-panel image, and later its own title and content pair.
        imageLoader.displayImage(flows.get(0).image_url, imageView1, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(0).image_url, flowImage1, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(1).image_url, imageView2, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(1).image_url, flowImage2, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(2).image_url, imageView3, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(2).image_url, flowImage3, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(3).image_url, imageView4, ImageDisplayOptions.defaultOptions);
        imageLoader.displayImage(flows.get(3).image_url, flowImage4, ImageDisplayOptions.defaultOptions);

        title1.setText(flows.get(0).title);
        title2.setText(flows.get(1).title);
        title3.setText(flows.get(2).title);
        title4.setText(flows.get(3).title);
        content1.setText(flows.get(0).content);
        content2.setText(flows.get(1).content);
        content3.setText(flows.get(2).content);
        content4.setText(flows.get(3).content);
    }
}
