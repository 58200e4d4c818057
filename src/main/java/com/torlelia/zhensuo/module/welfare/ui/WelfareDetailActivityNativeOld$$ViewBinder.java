/*
 * Connects the welfare detail screen's layout to its activity. bind looks up each required view by
 * resource id through the finder and stores most of them in the matching activity field. It also
 * attaches debounced click listeners to some views, and each listener forwards to the activity's
 * onClick or onMultiClick. unbind later clears the stored fields. bind needs the layout already
 * present under source, because every lookup is required and fails when an id is absent, and views
 * that are wired only for clicks are never stored.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.common.view.CountChangeView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.MaxHeightRecyclerView;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.RankListView;

/**
 * Declared over T so the same binder can serve WelfareDetailActivityNativeOld or any subclass of
 * it. The fields it writes are assigned directly on the target, so each one must be visible from
 * this package and its name must match the name used here exactly.
 */
public class WelfareDetailActivityNativeOld$$ViewBinder<T extends com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNativeOld> implements ButterKnife.ViewBinder<T> {
    /**
     * Handles every view in one fixed sequence: find it, cast and store it where a field exists,
     * then optionally attach a listener. The third argument of each finder call is the text placed
     * in the error when a lookup or cast fails, which is why it names the field, the method, or
     * both that the view serves. If a lookup fails partway through, the fields assigned before it
     * stay set and the later ones are not touched.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup. Each block reads it only after assigning it, so no value
        // carries over from one view to the next.
        View view;
        // The cart button is both stored and clickable, so its lookup text names both the field
        // and onClick. If the id is missing from the layout, findRequiredView throws instead of
        // returning null.
        view = finder.findRequiredView(source, R.id.titlebarNormal_iv_btnCart, "field 'iv_btnCart' and method 'onClick'");
        // castView returns the same view typed as the field's declared class. A layout that puts
        // an incompatible widget class behind this id fails during bind rather than later inside
        // the activity.
        target.iv_btnCart = finder.castView(view, R.id.titlebarNormal_iv_btnCart, "field 'iv_btnCart'");
        // The listener goes on the view just found, not on the field, so it stays attached even if
        // the activity later reassigns or clears iv_btnCart.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops a click that arrives before an earlier
                    // debounced click has been released on the next main-thread pass. That state
                    // is shared by all such listeners, so two of these views tapped at nearly the
                    // same moment produce a single handler call.
                    @Override
                    public void doClick(
                            View v
                    ) {
                        // target is the object passed to bind, captured because it is final. Each
                        // listener keeps that reference for as long as its view keeps the
                        // listener.
                        target.onClick(v);
                    }
                });
        // The share button routes to the same onClick as the cart button. The handler receives
        // only the clicked view, so that view is all it has to tell these sources apart.
        view = finder.findRequiredView(source, R.id.titlebarNormal_iv_btnShare, "field 'iv_btnShare' and method 'onClick'");
        target.iv_btnShare = finder.castView(view, R.id.titlebarNormal_iv_btnShare, "field 'iv_btnShare'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // iv_hongbao follows the same stored-and-clickable pattern, reporting to onClick with
        // itself as the argument.
        view = finder.findRequiredView(source, R.id.welfareDetail_iv_hongbao, "field 'iv_hongbao' and method 'onClick'");
        target.iv_hongbao = finder.castView(view, R.id.welfareDetail_iv_hongbao, "field 'iv_hongbao'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // Several views from here on are stored with no listener attached. The activity reaches
        // them only through these fields.
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_user_notice, "field 'rlUserNotice'");
        target.rlUserNotice = finder.castView(view, R.id.welfareDetail_rl_user_notice, "field 'rlUserNotice'");
        view = finder.findRequiredView(source, R.id.iv_user_notice, "field 'ivUserNotice'");
        target.ivUserNotice = finder.castView(view, R.id.iv_user_notice, "field 'ivUserNotice'");
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_header, "field 'rlWelfareDetailHeader'");
        target.rlWelfareDetailHeader = finder.castView(view, R.id.welfareDetail_rl_header, "field 'rlWelfareDetailHeader'");
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tv_use_coupon_price, "field 'tvMultiUseCouponPrice'");
        target.tvMultiUseCouponPrice = finder.castView(view, R.id.welfare_multiattribute_tv_use_coupon_price, "field 'tvMultiUseCouponPrice'");
        // rlSecectedTags is spelled exactly as the activity's field is declared. Renaming only one
        // side stops this assignment from compiling.
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_select_tags, "field 'rlSecectedTags' and method 'onClick'");
        target.rlSecectedTags = finder.castView(view, R.id.welfareDetail_rl_select_tags, "field 'rlSecectedTags'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_selected_tag, "field 'tvSelectedTag'");
        target.tvSelectedTag = finder.castView(view, R.id.welfareDetail_tv_selected_tag, "field 'tvSelectedTag'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_selected_tag_label, "field 'tvSelectedTagLabel'");
        target.tvSelectedTagLabel = finder.castView(view, R.id.welfareDetail_tv_selected_tag_label, "field 'tvSelectedTagLabel'");
        // This begins the views whose ids start with welfare_multi. Every clickable view among
        // them reports to onMultiClick rather than onClick.
        view = finder.findRequiredView(source, R.id.welfare_detail_layout_multiattribute, "field 'rlMultiattributeRootView'");
        target.rlMultiattributeRootView = finder.castView(view, R.id.welfare_detail_layout_multiattribute, "field 'rlMultiattributeRootView'");
        view = finder.findRequiredView(source, R.id.welfare_mult_sv, "field 'svMultiattributeView'");
        target.svMultiattributeView = finder.castView(view, R.id.welfare_mult_sv, "field 'svMultiattributeView'");
        view = finder.findRequiredView(source, R.id.welfare_multi_ll_content, "field 'llMultiContent'");
        target.llMultiContent = finder.castView(view, R.id.welfare_multi_ll_content, "field 'llMultiContent'");
        // flBackground is stored and also forwarded to onMultiClick, so a click on it reaches the
        // activity with this view as the argument.
        view = finder.findRequiredView(source, R.id.welfare_multi_fl_background, "field 'flBackground' and method 'onMultiClick'");
        target.flBackground = finder.castView(view, R.id.welfare_multi_fl_background, "field 'flBackground'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onMultiClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tv_yuan, "field 'tvMultiattributePriceLabel'");
        target.tvMultiattributePriceLabel = finder.castView(view, R.id.welfare_multiattribute_tv_yuan, "field 'tvMultiattributePriceLabel'");
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tv_price, "field 'tvMultiattributePrice'");
        target.tvMultiattributePrice = finder.castView(view, R.id.welfare_multiattribute_tv_price, "field 'tvMultiattributePrice'");
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tv_prepay, "field 'tvMultiPrePay'");
        target.tvMultiPrePay = finder.castView(view, R.id.welfare_multiattribute_tv_prepay, "field 'tvMultiPrePay'");
        view = finder.findRequiredView(source, R.id.welfare_multi_img_icon, "field 'imgMultiIcon'");
        target.imgMultiIcon = finder.castView(view, R.id.welfare_multi_img_icon, "field 'imgMultiIcon'");
        // flowMultiTags and countChangeView are stored without listeners. Any input they take is
        // handled by their own classes, not by this binder.
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tags, "field 'flowMultiTags'");
        target.flowMultiTags = finder.castView(view, R.id.welfare_multiattribute_tags, "field 'flowMultiTags'");
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_countchangeview, "field 'countChangeView'");
        target.countChangeView = finder.castView(view, R.id.welfare_multiattribute_countchangeview, "field 'countChangeView'");
        // tvMultiBuySure is the second stored view wired to onMultiClick. The three further views
        // near the end that also use onMultiClick bring the total to five.
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tv_buy_sure, "field 'tvMultiBuySure' and method 'onMultiClick'");
        target.tvMultiBuySure = finder.castView(view, R.id.welfare_multiattribute_tv_buy_sure, "field 'tvMultiBuySure'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onMultiClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfare_multi_ll_buy, "field 'llMultiBuy'");
        target.llMultiBuy = finder.castView(view, R.id.welfare_multi_ll_buy, "field 'llMultiBuy'");
        view = finder.findRequiredView(source, R.id.welfare_multiattribute_tv_use_coupon_text, "field 'tvMultiUseCouponText'");
        target.tvMultiUseCouponText = finder.castView(view, R.id.welfare_multiattribute_tv_use_coupon_text, "field 'tvMultiUseCouponText'");
        // The service features views, whose ids start with welfare_features, follow the same
        // pattern. Their clickable ones, the background here and the finish view further down,
        // report to onClick instead of onMultiClick.
        view = finder.findRequiredView(source, R.id.welfare_detail_layout_serviceFeatures, "field 'rlServiceFeatureRootView'");
        target.rlServiceFeatureRootView = finder.castView(view, R.id.welfare_detail_layout_serviceFeatures, "field 'rlServiceFeatureRootView'");
        view = finder.findRequiredView(source, R.id.welfare_features_ll_content, "field 'llFeaturesContent'");
        target.llFeaturesContent = finder.castView(view, R.id.welfare_features_ll_content, "field 'llFeaturesContent'");
        view = finder.findRequiredView(source, R.id.welfare_features_fl_background, "field 'flFeaturesBackground' and method 'onClick'");
        target.flFeaturesBackground = finder.castView(view, R.id.welfare_features_fl_background, "field 'flFeaturesBackground'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // rclFeaturesContent is only stored. Whatever fills it is not attached here.
        view = finder.findRequiredView(source, R.id.welfare_features_rcl_content, "field 'rclFeaturesContent'");
        target.rclFeaturesContent = finder.castView(view, R.id.welfare_features_rcl_content, "field 'rclFeaturesContent'");
        // rl_serviceFeatures and fl_serviceFeatures differ only in prefix and id, and each gets
        // its own lookup. Only the rl one receives a click listener.
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_serviceFeatures, "field 'rl_serviceFeatures' and method 'onClick'");
        target.rl_serviceFeatures = finder.castView(view, R.id.welfareDetail_rl_serviceFeatures, "field 'rl_serviceFeatures'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_fl_serviceFeatures, "field 'fl_serviceFeatures'");
        target.fl_serviceFeatures = finder.castView(view, R.id.welfareDetail_fl_serviceFeatures, "field 'fl_serviceFeatures'");
        // llCouponContent is stored without a listener, while rlCouponInfo, looked up next, is the
        // one that forwards clicks to onClick.
        view = finder.findRequiredView(source, R.id.welfareDetail_ll_giftCoupons, "field 'llCouponContent'");
        target.llCouponContent = finder.castView(view, R.id.welfareDetail_ll_giftCoupons, "field 'llCouponContent'");
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_giftCoupon, "field 'rlCouponInfo' and method 'onClick'");
        target.rlCouponInfo = finder.castView(view, R.id.welfareDetail_rl_giftCoupon, "field 'rlCouponInfo'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // rlInstallmentInfo is clickable, but the text view tvInstallmentContent found right after
        // it is only stored.
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_installmentInfo, "field 'rlInstallmentInfo' and method 'onClick'");
        target.rlInstallmentInfo = finder.castView(view, R.id.welfareDetail_rl_installmentInfo, "field 'rlInstallmentInfo'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_installmentContent, "field 'tvInstallmentContent'");
        target.tvInstallmentContent = finder.castView(view, R.id.welfareDetail_tv_installmentContent, "field 'tvInstallmentContent'");
        // The comment block from here through ivCommentArrow is stored only, with no listeners.
        // The clickable comment areas are wired separately near the end under their own ids,
        // without fields.
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_commentCount, "field 'tvCommentCount'");
        target.tvCommentCount = finder.castView(view, R.id.welfareDetail_tv_commentCount, "field 'tvCommentCount'");
        view = finder.findRequiredView(source, R.id.welfareDetail_fl_comment, "field 'flCommentTips'");
        target.flCommentTips = finder.castView(view, R.id.welfareDetail_fl_comment, "field 'flCommentTips'");
        view = finder.findRequiredView(source, R.id.welfareDetail_iv_comment_portrait, "field 'ivPortrait'");
        target.ivPortrait = finder.castView(view, R.id.welfareDetail_iv_comment_portrait, "field 'ivPortrait'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_comment_name, "field 'tvCommentUserName'");
        target.tvCommentUserName = finder.castView(view, R.id.welfareDetail_tv_comment_name, "field 'tvCommentUserName'");
        view = finder.findRequiredView(source, R.id.welfareDetail_crb_comment, "field 'crbRatingStar'");
        target.crbRatingStar = finder.castView(view, R.id.welfareDetail_crb_comment, "field 'crbRatingStar'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_comment_content, "field 'tvCommentContent'");
        target.tvCommentContent = finder.castView(view, R.id.welfareDetail_tv_comment_content, "field 'tvCommentContent'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_comment_sku, "field 'tvCommentTag'");
        target.tvCommentTag = finder.castView(view, R.id.welfareDetail_tv_comment_sku, "field 'tvCommentTag'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_comment_time, "field 'tvCommentTime'");
        target.tvCommentTime = finder.castView(view, R.id.welfareDetail_tv_comment_time, "field 'tvCommentTime'");
        view = finder.findRequiredView(source, R.id.welfareDetail_ll_check_allComments, "field 'llAllComments'");
        target.llAllComments = finder.castView(view, R.id.welfareDetail_ll_check_allComments, "field 'llAllComments'");
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_comment_info, "field 'rlCommentInfo'");
        target.rlCommentInfo = finder.castView(view, R.id.welfareDetail_rl_comment_info, "field 'rlCommentInfo'");
        view = finder.findRequiredView(source, R.id.welfareDetail_iv_commentArrow, "field 'ivCommentArrow'");
        target.ivCommentArrow = finder.castView(view, R.id.welfareDetail_iv_commentArrow, "field 'ivCommentArrow'");
        // mRankListView is bound by id like any other view. Its own type comes from the field
        // declaration through castView.
        view = finder.findRequiredView(source, R.id.welfareDetail_rank_list, "field 'mRankListView'");
        target.mRankListView = finder.castView(view, R.id.welfareDetail_rank_list, "field 'mRankListView'");
        // The user-case views and the hospital views that follow are stored only, up to
        // rlAllWelfare.
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_userCasesCount, "field 'tvUserCasesCount'");
        target.tvUserCasesCount = finder.castView(view, R.id.welfareDetail_tv_userCasesCount, "field 'tvUserCasesCount'");
        view = finder.findRequiredView(source, R.id.welfareDetail_msv_cases, "field 'msvCases'");
        target.msvCases = finder.castView(view, R.id.welfareDetail_msv_cases, "field 'msvCases'");
        view = finder.findRequiredView(source, R.id.welfareDetail_iv_userCasesArrow, "field 'ivUserCaseArrow'");
        target.ivUserCaseArrow = finder.castView(view, R.id.welfareDetail_iv_userCasesArrow, "field 'ivUserCaseArrow'");
        view = finder.findRequiredView(source, R.id.welfareDetail_iv_hospitalPortrait, "field 'ivHospitalPortrait'");
        target.ivHospitalPortrait = finder.castView(view, R.id.welfareDetail_iv_hospitalPortrait, "field 'ivHospitalPortrait'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_firstName, "field 'tvFirstName'");
        target.tvFirstName = finder.castView(view, R.id.welfareDetail_tv_firstName, "field 'tvFirstName'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_lastName, "field 'tvLastName'");
        target.tvLastName = finder.castView(view, R.id.welfareDetail_tv_lastName, "field 'tvLastName'");
        view = finder.findRequiredView(source, R.id.welfareDetail_crb_hospitalRating, "field 'crbHospitalRating'");
        target.crbHospitalRating = finder.castView(view, R.id.welfareDetail_crb_hospitalRating, "field 'crbHospitalRating'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_hospitalComment, "field 'tvHospitalComment'");
        target.tvHospitalComment = finder.castView(view, R.id.welfareDetail_tv_hospitalComment, "field 'tvHospitalComment'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_hospitalAddress, "field 'tvHospitalAddress'");
        target.tvHospitalAddress = finder.castView(view, R.id.welfareDetail_tv_hospitalAddress, "field 'tvHospitalAddress'");
        // rlAllWelfare is stored and clickable. The next view, tvAllWelfare at
        // welfareDetail_tv_go_to_hospital, is stored without a listener, while
        // welfareDetail_ll_go_to_hospital further down gets a listener but no field.
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_hospital_allWelfare, "field 'rlAllWelfare' and method 'onClick'");
        target.rlAllWelfare = finder.castView(view, R.id.welfareDetail_rl_hospital_allWelfare, "field 'rlAllWelfare'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_go_to_hospital, "field 'tvAllWelfare'");
        target.tvAllWelfare = finder.castView(view, R.id.welfareDetail_tv_go_to_hospital, "field 'tvAllWelfare'");
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_hospital_allWelfareCount, "field 'tvWelfareCount'");
        target.tvWelfareCount = finder.castView(view, R.id.welfareDetail_tv_hospital_allWelfareCount, "field 'tvWelfareCount'");
        view = finder.findRequiredView(source, R.id.welfareDetail_msv_hospital, "field 'msvWelfares'");
        target.msvWelfares = finder.castView(view, R.id.welfareDetail_msv_hospital, "field 'msvWelfares'");
        // The buy now, add to cart, not online and message views each get both a field and an
        // onClick listener, in that order.
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_buyNow, "field 'tvBuyNow' and method 'onClick'");
        target.tvBuyNow = finder.castView(view, R.id.welfareDetail_tv_buyNow, "field 'tvBuyNow'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_addToCart, "field 'tvAddToCart' and method 'onClick'");
        target.tvAddToCart = finder.castView(view, R.id.welfareDetail_tv_addToCart, "field 'tvAddToCart'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // tvNotOnline is clickable like the purchase buttons, so onClick receives it as well and
        // has to handle it by its view.
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_not_online, "field 'tvNotOnline' and method 'onClick'");
        target.tvNotOnline = finder.castView(view, R.id.welfareDetail_tv_not_online, "field 'tvNotOnline'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_iv_message, "field 'ivMessage' and method 'onClick'");
        target.ivMessage = finder.castView(view, R.id.welfareDetail_iv_message, "field 'ivMessage'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // From here on, views are wired only for clicks. The lookup text names just the method,
        // nothing is written to the target, and unbind has no field to clear for these views.
        view = finder.findRequiredView(source, R.id.titlebarNormal_iv_leftBtn, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The hospital header, go-to-hospital and address areas all report to onClick. Their views
        // are reachable only through the argument the handler receives.
        view = finder.findRequiredView(source, R.id.welfareDetail_ll_hospitalHeader, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_ll_go_to_hospital, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_hospitalAddress, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // welfareDetail_tv_checkMoreDetail has a listener but no field, so the activity cannot
        // reach this view through a field.
        view = finder.findRequiredView(source, R.id.welfareDetail_tv_checkMoreDetail, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The comment row and the comment header are separate ids, and both route to onClick.
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_comment, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_user_cases_header, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // welfare_features_tv_finish belongs to the features group but reports to onClick, unlike
        // the welfare_multi views, which use onMultiClick.
        view = finder.findRequiredView(source, R.id.welfare_features_tv_finish, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfareDetail_rl_comment_header, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The phone consult area is the last view sent to onClick.
        view = finder.findRequiredView(source, R.id.welfareDetail_ll_phone_consult, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        // The last three lookups belong to the multiattribute group and go to onMultiClick,
        // joining flBackground and tvMultiBuySure above.
        view = finder.findRequiredView(source, R.id.welfare_multi_img_cancel, "method 'onMultiClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onMultiClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.welfare_multi_tv_buyNow, "method 'onMultiClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onMultiClick(v);
                    }
                });
        // welfare_multi_tv_add_shop_card is the final view bound. Once this returns without
        // throwing, every lookup above has succeeded.
        view = finder.findRequiredView(source, R.id.welfare_multi_tv_add_shop_card, "method 'onMultiClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onMultiClick(v);
                    }
                });
    }

    /**
     * Nulls the activity's references to every view that bind stored, listed in the same order
     * bind assigned them. The click listeners attached in bind are not removed here, so the views
     * keep them and with them the reference to target. Adding a stored view to bind also needs a
     * matching line here, or that field keeps pointing at its view after unbind.
     */
    @Override
    public void unbind(T target) {
        target.iv_btnCart = null;
        target.iv_btnShare = null;
        target.iv_hongbao = null;
        target.rlUserNotice = null;
        target.ivUserNotice = null;
        target.rlWelfareDetailHeader = null;
        target.tvMultiUseCouponPrice = null;
        target.rlSecectedTags = null;
        target.tvSelectedTag = null;
        target.tvSelectedTagLabel = null;
        target.rlMultiattributeRootView = null;
        target.svMultiattributeView = null;
        target.llMultiContent = null;
        target.flBackground = null;
        target.tvMultiattributePriceLabel = null;
        target.tvMultiattributePrice = null;
        target.tvMultiPrePay = null;
        target.imgMultiIcon = null;
        target.flowMultiTags = null;
        target.countChangeView = null;
        target.tvMultiBuySure = null;
        target.llMultiBuy = null;
        target.tvMultiUseCouponText = null;
        target.rlServiceFeatureRootView = null;
        target.llFeaturesContent = null;
        target.flFeaturesBackground = null;
        target.rclFeaturesContent = null;
        target.rl_serviceFeatures = null;
        target.fl_serviceFeatures = null;
        target.llCouponContent = null;
        target.rlCouponInfo = null;
        target.rlInstallmentInfo = null;
        target.tvInstallmentContent = null;
        target.tvCommentCount = null;
        target.flCommentTips = null;
        target.ivPortrait = null;
        target.tvCommentUserName = null;
        target.crbRatingStar = null;
        target.tvCommentContent = null;
        target.tvCommentTag = null;
        target.tvCommentTime = null;
        target.llAllComments = null;
        target.rlCommentInfo = null;
        target.ivCommentArrow = null;
        target.mRankListView = null;
        target.tvUserCasesCount = null;
        target.msvCases = null;
        target.ivUserCaseArrow = null;
        target.ivHospitalPortrait = null;
        target.tvFirstName = null;
        target.tvLastName = null;
        target.crbHospitalRating = null;
        target.tvHospitalComment = null;
        target.tvHospitalAddress = null;
        target.rlAllWelfare = null;
        target.tvAllWelfare = null;
        target.tvWelfareCount = null;
        target.msvWelfares = null;
        target.tvBuyNow = null;
        target.tvAddToCart = null;
        target.tvNotOnline = null;
        // ivMessage is the last stored view, so after this line every field that bind wrote reads
        // null until bind runs again.
        target.ivMessage = null;
    }
}
