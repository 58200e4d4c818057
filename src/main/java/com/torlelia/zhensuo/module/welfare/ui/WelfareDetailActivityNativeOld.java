/*
 * Shows one service's detail page. Ids come from a deep-link URI or from Intent extras, the detail
 * is fetched over the network, and the result is passed through a chain of bind methods that fill
 * the header, features, coupons, installment, comments, rank list, user cases, hospital block and
 * purchase buttons. A web page for the same id sits beneath the native part in a hybrid fragment,
 * and its web view becomes the container's lower scroll view. Buying either goes straight to
 * settlement or adds to the cart; for multi-attribute services a bottom panel first collects an
 * option and a quantity. `detail` and `selectedOption` are the shared state every action reads. A
 * layout listener tracks the soft keyboard from the visible window height.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.uikit.view.WMDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.common.view.CommonRedView;
import com.torlelia.zhensuo.common.view.CountChangeView;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.MaxHeightRecyclerView;
import com.torlelia.zhensuo.common.view.MixScrollViewContainer;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.common.view.RankListView;
import com.torlelia.zhensuo.common.view.ScrollViewContainer;
import com.torlelia.zhensuo.common.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.module.expert.ui.BDMapActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartListActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.welfare.bean.AcceptCallDataBean;
import com.torlelia.zhensuo.module.welfare.bean.GetUseCouponPriceBean;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;
import com.torlelia.zhensuo.module.welfare.bean.RankItemBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.bean.WelfareFeatures;
import com.torlelia.zhensuo.module.welfare.ui.adapter.HospitalWelfareAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.MultiattributeAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.ServiceFeaturesAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.UserCasesAdapter;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareDetailBigPicHeader;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareDetailSmallPicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ChatUtils;
import unnamed.CommentTagsAdapter;
import unnamed.DensityUtils;
import unnamed.ListDialog;
import unnamed.PhoneCallHelper;
import unnamed.PhoneUtils;
import unnamed.PermissionRequester;
import unnamed.PreferenceHelper;
import unnamed.PrefKeys;
import unnamed.RecyclerItemClickHelper;
import unnamed.LogUtils;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.UrlConfig;
import unnamed.UrlOverrideBase;

/**
 * @ 描叙: 美购详情
 */
public class WelfareDetailActivityNativeOld extends BaseActivity implements DialogForShare.OnFavorListener, CountChangeView.OnActionListener, ScrollViewContainer.OnActionListener {

    /**
     * Hosts the web half of the page. It is created in initialize and reloaded in onLoginSuccess
     * so the page picks up the new session.
     */
    public HybridFragment hybridFragment;
    /**
     * Base URL plus "/promotion/detail/" plus serviceId, built by buildDetailUrl and handed to the
     * hybrid fragment.
     */
    private String detailUrl;
    /**
     * Required id of the service shown. initialize closes the activity when it is empty, so
     * everything after that step can assume it is set.
     */
    private String serviceId;
    /**
     * Set only from a deep-link URI. When it is present, initialize copies it into REFERRER_ID for
     * statistics.
     */
    private String referrerId;
    /**
     * Optional item id. The detail request sends "0" in its place when it is empty.
     */
    private String serviceItemId;
    /**
     * Optional coupon id, forwarded unchanged to the detail request.
     */
    private String couponId;
    private String transparentKey;
    /**
     * Passed unchanged as the last argument of the detail request.
     */
    private String pageSource;

    /**
     * Found by id in initialize rather than bound. It shows the loading, failed and success states
     * and calls toGetPageData again when its retry is tapped.
     */
    public LoadingStatusView loadingView;
    /**
     * Disabled while a detail request with the loading view is in flight. The request's onComplete
     * enables it again.
     */
    @Bind(R.id.titlebarNormal_iv_btnShare)
    public ImageView iv_btnShare;
    /**
     * Cart badge. refreshCartCount writes the server count into it, and it is disabled during a
     * full reload like the share button.
     */
    @Bind(R.id.titlebarNormal_iv_btnCart)
    public CommonRedView iv_btnCart;
    /**
     * Horizontal strip of the hospital's other services. bindHospital shows it only when there are
     * at least four of them.
     */
    @Bind(R.id.welfareDetail_msv_hospital)
    public MixScrollViewContainer msvWelfares;
    /**
     * Horizontal strip of user diaries. bindCases shows it only when there are at least four.
     */
    @Bind(R.id.welfareDetail_msv_cases)
    public MixScrollViewContainer msvCases;
    @Bind({R.id.welfareDetail_tv_addToCart})
    public TextView tvAddToCart;
    @Bind({R.id.welfareDetail_tv_buyNow})
    public TextView tvBuyNow;
    /**
     * Replaces the add-to-cart and buy buttons when the service is offline or sold out.
     * bindPaymentButtons stores a tag (1 or 5) that onClick reads to decide whether a tap starts a
     * preorder.
     */
    @Bind(R.id.welfareDetail_tv_not_online)
    public TextView tvNotOnline;
    @Bind(R.id.welfareDetail_tv_hospital_allWelfareCount)
    public TextView tvWelfareCount;
    @Bind(R.id.welfareDetail_tv_commentCount)
    public TextView tvCommentCount;
    @Bind(R.id.welfareDetail_iv_commentArrow)
    public ImageView ivCommentArrow;
    @Bind(R.id.welfareDetail_tv_userCasesCount)
    public TextView tvUserCasesCount;
    @Bind(R.id.welfareDetail_iv_userCasesArrow)
    public ImageView ivUserCaseArrow;

    @Bind(R.id.welfareDetail_tv_hospitalComment)
    public TextView tvHospitalComment;
    @Bind(R.id.welfareDetail_tv_hospitalAddress)
    public TextView tvHospitalAddress;
    @Bind(R.id.welfareDetail_tv_lastName)
    public TextView tvLastName;
    @Bind(R.id.welfareDetail_tv_firstName)
    public TextView tvFirstName;
    @Bind(R.id.welfareDetail_iv_message)
    public ImageView ivMessage;
    @Bind(R.id.welfareDetail_iv_hospitalPortrait)
    public PortraitImageView ivHospitalPortrait;
    @Bind(R.id.welfareDetail_tv_comment_name)
    public TextView tvCommentUserName;
    @Bind(R.id.welfareDetail_tv_comment_content)
    public TextView tvCommentContent;
    /**
     * Red-packet entry. bindDetail shows it only when the detail carries a non-empty
     * hongbao_gift_url.
     */
    @Bind(R.id.welfareDetail_iv_hongbao)
    public ImageView iv_hongbao;
    @Bind(R.id.welfareDetail_tv_comment_sku)
    public TextView tvCommentTag;
    @Bind(R.id.welfareDetail_iv_comment_portrait)
    public PortraitImageView ivPortrait;
    @Bind(R.id.welfareDetail_crb_comment)
    public CommonRatingBar crbRatingStar;
    @Bind(R.id.welfareDetail_crb_hospitalRating)
    public CommonRatingBar crbHospitalRating;
    @Bind(R.id.welfareDetail_fl_serviceFeatures)
    public FlowLayout fl_serviceFeatures;
    /**
     * Row that opens the option panel. It is visible only for multi-attribute services that are
     * online and still for sale.
     */
    @Bind(R.id.welfareDetail_rl_select_tags)
    public RelativeLayout rlSecectedTags;
    @Bind(R.id.welfareDetail_tv_comment_time)
    public TextView tvCommentTime;
    @Bind(R.id.welfareDetail_tv_selected_tag)
    public TextView tvSelectedTag;
    @Bind(R.id.welfareDetail_tv_selected_tag_label)
    public TextView tvSelectedTagLabel;
    @Bind(R.id.welfareDetail_fl_comment)
    public FlowLayout flCommentTips;
    @Bind(R.id.welfareDetail_ll_giftCoupons)
    public LinearLayout llCouponContent;
    @Bind(R.id.welfareDetail_tv_installmentContent)
    public HighlightTextView tvInstallmentContent;
    @Bind(R.id.welfareDetail_rl_installmentInfo)
    public RelativeLayout rlInstallmentInfo;
    @Bind(R.id.welfareDetail_rl_comment_info)
    public RelativeLayout rlCommentInfo;
    @Bind(R.id.welfareDetail_ll_check_allComments)
    public LinearLayout llAllComments;
    @Bind(R.id.welfareDetail_rl_giftCoupon)
    public RelativeLayout rlCouponInfo;
    @Bind(R.id.welfareDetail_rl_hospital_allWelfare)
    public RelativeLayout rlAllWelfare;
    @Bind(R.id.welfareDetail_tv_go_to_hospital)
    public TextView tvAllWelfare;
    /**
     * Root of the option panel. Its visibility is the panel's open or closed state, which
     * showMultiPanel and hideMultiPanel check first. Its view tree observer carries the keyboard
     * listener.
     */
    @Bind(R.id.welfare_detail_layout_multiattribute)
    public RelativeLayout rlMultiattributeRootView;
    @Bind(R.id.welfare_mult_sv)
    public ScrollView svMultiattributeView;
    @Bind(R.id.welfare_multi_fl_background)
    public FrameLayout flBackground;
    @Bind(R.id.welfare_multi_ll_content)
    public LinearLayout llMultiContent;
    @Bind(R.id.welfare_multi_ll_buy)
    public LinearLayout llMultiBuy;
    @Bind(R.id.welfare_multi_img_icon)
    public ImageView imgMultiIcon;
    @Bind(R.id.welfare_multiattribute_tv_price)
    public TextView tvMultiattributePrice;
    @Bind(R.id.welfare_multiattribute_tv_yuan)
    public TextView tvMultiattributePriceLabel;
    /**
     * Single confirm button shown instead of the two-button row when the panel opens with type 1
     * or 2. Its tag holds that type for onMultiClick.
     */
    @Bind(R.id.welfare_multiattribute_tv_buy_sure)
    public TextView tvMultiBuySure;
    @Bind(R.id.welfare_multiattribute_tv_use_coupon_text)
    public TextView tvMultiUseCouponText;
    @Bind(R.id.welfare_multiattribute_tv_use_coupon_price)
    public TextView tvMultiUseCouponPrice;
    @Bind(R.id.welfare_multiattribute_tv_prepay)
    public TextView tvMultiPrePay;
    /**
     * Quantity picker. It reports plus and minus taps back to this activity through
     * OnActionListener, registered in bindMultiattribute.
     */
    @Bind(R.id.welfare_multiattribute_countchangeview)
    public CountChangeView countChangeView;
    @Bind(R.id.welfare_multiattribute_tags)
    public FlowLayout flowMultiTags;

    @Bind(R.id.welfareDetail_rank_list)
    public RankListView mRankListView;
    @Bind(R.id.welfareDetail_rl_serviceFeatures)
    public RelativeLayout rl_serviceFeatures;

    @Bind(R.id.welfareDetail_rl_user_notice)
    public RelativeLayout rlUserNotice;
    @Bind(R.id.iv_user_notice)
    public ImageView ivUserNotice;
    /**
     * Root of the service-feature panel. Its visibility doubles as the panel's open state.
     */
    @Bind(R.id.welfare_detail_layout_serviceFeatures)
    public RelativeLayout rlServiceFeatureRootView;
    @Bind(R.id.welfare_features_fl_background)
    public FrameLayout flFeaturesBackground;
    @Bind(R.id.welfare_features_ll_content)
    public LinearLayout llFeaturesContent;

    /**
     * Full feature list inside the feature panel. Its height is capped at four fifths of the
     * screen in bindServiceFeatures.
     */
    @Bind(R.id.welfare_features_rcl_content)
    public MaxHeightRecyclerView rclFeaturesContent;

    /**
     * Container for whichever header bindHeader created last. Old headers are removed before a new
     * one is added.
     */
    @Bind(R.id.welfareDetail_rl_header)
    public FrameLayout rlWelfareDetailHeader;

    /**
     * Splits the page into the native upper part and the web view below. It calls back into this
     * activity through ScrollViewContainer.OnActionListener.
     */
    private ScrollViewContainer scrollViewContainer;

    /**
     * Built in initialize with 10dp rounded corners and used only for the one-time notice picture.
     */
    private DisplayImageOptions roundedImageOptions;

    private final int STATE_IDLE = 0x0;
    private final int STATE_LOADING = 0x1;
    private final int STATE_LOADED = 0x2;
    private final int STATE_FAILED = 0x3;
    private final int STATE_SOLDOUT = 0x4;
    private final int STATE_OFFLINE = 0x5;

    /**
     * Rounded 5dp corners for the option panel's icon. RGB_565 stores 2 bytes per pixel instead of
     * 4, at the cost of alpha.
     */
    public final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(5.0F)))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    final int buyTypeDirect = 0x0;
    final int buyTypeCart = 0x1;
    final int buyTypeMulti = 0x2;

    /**
     * Last successfully loaded detail. It stays null until the first success and is kept unchanged
     * when a later load fails. Most click handlers and all panel logic read it.
     */
    private WelfareDetail detail;
    /**
     * At most one of the two headers is non-null after bindHeader, chosen by
     * service.doctor_recommend. Price updates push SKU data into whichever one exists.
     */
    private WelfareDetailBigPicHeader bigPicHeader;
    private WelfareDetailSmallPicHeader smallPicHeader;
    private ServiceFeaturesAdapter serviceFeaturesAdapter;
    private CommentTagsAdapter commentTagsAdapter;
    private UserCasesAdapter userCasesAdapter;
    private HospitalWelfareAdapter hospitalWelfareAdapter;

    /**
     * Status bar height, used as the gap between screen height and visible frame height when no
     * keyboard is showing.
     */
    private int baseWindowHeight;

    /**
     * Option chosen in the panel, or null for none. bindMultiattribute resets it and then sets it
     * to the first option the server marked selected.
     */
    private MultiattributeOptionsBean selectedOption = null;

    /**
     * Last keyboard state seen by globalLayoutListener. It lets that listener react only to
     * changes, not to every layout pass.
     */
    private boolean keyboardShown;
    /**
     * Keyboard height above the status bar, recorded the first time a keyboard is detected and not
     * updated after that.
     */
    private int keyboardOffset;

    @Override
    protected void intentWithActionView(Uri uri) {
        // Deep-link entry. Each missing query parameter becomes null. This is the only path that
        // reads referrer_id.
        super.intentWithActionView(uri);
        serviceId = uri.getQueryParameter("service_id");
        referrerId = uri.getQueryParameter("referrer_id");
        serviceItemId = uri.getQueryParameter("service_item_id");
        couponId = uri.getQueryParameter("coupon_id");
        transparentKey = uri.getQueryParameter("transparent_key");
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        // In-app entry through extras. No referrer id is read here, so REFERRER_ID keeps whatever
        // the base class set.
        super.intentWithNormal(intent);
        serviceId = intent.getStringExtra("service_id");
        serviceItemId = intent.getStringExtra("service_item_id");
        couponId = intent.getStringExtra("coupon_id");
        transparentKey = intent.getStringExtra("transparent_key");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the page, so the badge reflects cart changes made elsewhere. It
        // is skipped for logged-out users, who have no cart count to fetch.
        if (isLogin()) {
            refreshCartCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the header currently on screen free its resources before the activity goes away.
        if (smallPicHeader != null) {
            smallPicHeader.release();
        } else if (bigPicHeader != null) {
            bigPicHeader.release();
        }

        // API 16 renamed the removal method, so older devices call the deprecated name. The
        // listener was attached to this same observer in bindMultiattribute.
        if (Build.VERSION.SDK_INT < 16) {
            rlMultiattributeRootView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            rlMultiattributeRootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    protected int loadLayoutId() {
        // Layout whose ids are bound to the fields above before initialize runs.
        return R.layout.fragment_welfare_detail_old;
    }

    @Override
    protected void initialize() {
        // With no service id there is nothing to request, so the activity closes before any view
        // setup or network call.
        if (TextUtils.isEmpty(serviceId)) {
            finish();
            return;
        }
        // PAGE_NAME and BUSINESS_ID are statistics fields from the base class. PAGE_NAME switches
        // to "welfare_attribute" while the option panel is open and back to this value when it
        // closes.
        PAGE_NAME = "welfare_detail";
        // Captured once. The keyboard listener treats any visible-frame shortfall larger than this
        // as a shown keyboard.
        baseWindowHeight = ScreenUtils.getStatusBarHeight();
        BUSINESS_ID = serviceId;
        // A referrer from the deep link overrides the base value. Otherwise the base class default
        // stays.
        if (!TextUtils.isEmpty(referrerId)) REFERRER_ID = referrerId;

        roundedImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(10.0F)))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Built after the empty check above, so it is never null at this point.
        detailUrl = buildDetailUrl();
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.welfare_detail_title);

        // Must be set up before the fragment callback below, which hands the web view to this
        // container.
        scrollViewContainer = (ScrollViewContainer) findViewById(R.id.welfareDetail_svc);
        scrollViewContainer.setOnActionListener(this);

        hybridFragment = new HybridFragment();
        hybridFragment.setTitleBarListener(new TelAwareWebClient());
        hybridFragment.setUrl(detailUrl);
        // The web view exists only after the fragment builds its view. The container gets it in
        // this callback rather than right away.
        hybridFragment.setOnWebViewCreatedListener(new GMHybridFragment.OnWebViewCreatedListener() {
            @Override
            public void onWebViewCreated() {
                scrollViewContainer.setBottomScrollView(hybridFragment.getWebView());
            }
        });

        // Uses a fixed tag so the fragment in this container is replaced, not stacked, when the
        // same tag is added again.
        replaceFragmentByTag(R.id.welfareMoreDetail_wv_content, hybridFragment, "welfare_detail_webview");

        loadingView = (LoadingStatusView) findViewById(R.id.welfareDetail_topLoadingView);
        // A retry after a failure reloads with the loading view and the disabled buttons, the same
        // as the first load.
        loadingView.setCallback(new LoadingStatusView.CallBack() {
            @Override
            public void clickReLoading() {
                toGetPageData(true);
            }
        });
        // First load. Binding happens in the callback, so all sections keep their layout defaults
        // until the response arrives.
        toGetPageData(true);
    }


    @Override
    protected void toGetPageData(boolean showLoading) {
        // Only full reloads block the share and cart buttons. onComplete re-enables them after
        // both success and error.
        if (showLoading) {
            if (loadingView != null) loadingView.loading();
            iv_btnShare.setEnabled(false);
            iv_btnCart.setEnabled(false);
        }

        // An empty item id goes out as "0". The literal "0" in fifth position and pageSource are
        // passed through unchanged.
        ApiService.getInstance().getWelfareDetail(serviceId, TextUtils.isEmpty(serviceItemId) ? "0" : serviceItemId, couponId, transparentKey, "0", pageSource).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                // A server message is shown even on success, before the page is bound.
                if (!TextUtils.isEmpty(response.message)) {
                    ToastUtils.show(response.message);
                }
                bindDetail((WelfareDetail) object);
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                // Errors reuse bindDetail's null path, which switches the loading view to its
                // failed state.
                bindDetail(null);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                iv_btnShare.setEnabled(true);
                iv_btnCart.setEnabled(true);
            }
        });
    }

    private void bindDetail(WelfareDetail result) {
        // A failed load leaves the previous detail and bound views untouched. Only the loading
        // view changes.
        if (result == null) {
            loadingView.loadFailed();
            return;
        } else {
            // detail must be assigned before the bind calls, because bindMultiattribute and later
            // click handlers read the field rather than the argument. bindHeader runs before
            // bindMultiattribute because price updates push SKU data into the header that
            // bindHeader just created.
            detail = result;
            iv_hongbao.setVisibility(TextUtils.isEmpty(detail.hongbao_gift_url) ? View.GONE : View.VISIBLE);
            bindNoticePic(result);
            bindHeader(result);
            bindMultiattribute();
            bindServiceFeatures(result);
            bindCoupons(result);
            bindInstallment(result);
            bindComments(result);
            bindRankList(result.ranklist);
            bindCases(result);
            bindHospital(result);
            bindPaymentButtons(result);
            loadingView.loadSuccess();
        }
    }

    private TextView createFeatureView(WelfareFeatures model) {
        // Inflating with a null parent means the XML root's layout_ attributes are not applied.
        // The FlowLayout sizes the view when it is added.
        TextView tvFeature = (TextView) View.inflate(mContext, R.layout.welfare_detail_feature_item, null);
        tvFeature.setText(model.name);
        return tvFeature;
    }

    private String buildDetailUrl() {
        // For serviceId "42" this yields the base URL followed by "/promotion/detail/42".
        return TextUtils.isEmpty(serviceId) ? null : UrlConfig.getBaseUrl() + String.format("/promotion/detail/%s", serviceId);
    }

    /**
     * When logged out, this starts the login flow and returns false, so the caller stops.
     * onLoginSuccess reloads the page but does not repeat the tapped action.
     */
    private boolean ensureLogin() {
        if (!isLogin()) {
            startLogin();
            return false;
        }
        return true;
    }

    /**
     * Reached from the buy button and from the panel. It needs login, and for multi-attribute
     * services it needs a chosen option.
     */
    private void goToSettlement() {
        if (!ensureLogin()) return;
        // Without a selection the toast asks the user to pick an option, and the panel stays as it
        // is.
        if (detail.is_multiattribute && selectedOption == null) {
            ToastUtils.show(R.string.welfare_detail_toast_select_tag);
            return;
        }

        // Statistics only. The else branch below cannot run here, because the check above already
        // returned when no option is selected.
        if (detail.is_multiattribute) {//多属性商品
            HashMap<String, Object> attr = new HashMap<>();
            if (selectedOption != null) {
                attr.put("service_item_id", "" + selectedOption.service_item_id);
            } else {
                attr.put("service_item_id", "");
            }
            attr.put("service_id", serviceId);
            attr.put("num", countChangeView.getCurrentCount());
            attr.put("referrer",REFERRER);
            attr.put("referrer_id",REFERRER_ID);
            attr.put("page_name",PAGE_NAME);
            StatisticsSDK.onEvent("welfare_multiattribute_click_buy", attr);
        }

        Bundle bundle = new Bundle();

        // With an option chosen, its id and the picked quantity go to settlement, for example item
        // 7 with count 3. Otherwise the service's default item goes with a fixed count of 1.
        if (selectedOption != null) {
            bundle.putInt("service_item_id", selectedOption.service_item_id);
            bundle.putInt("welfare_count", countChangeView.getCurrentCount());
        } else {
            bundle.putInt("service_item_id", detail.service.service_item_id);
            bundle.putInt("welfare_count", 1);
        }

        startActivity(new Intent(this, SettlementNewPreviewActivity.class).putExtras(bundle));
        // Closes the option panel if it is open. When it is already closed this is a no-op.
        hideMultiPanel();
    }


    private void addToCart() {
        // Same selection rule as goToSettlement. Login is checked by the main add-to-cart handler
        // before it gets here.
        if (detail.is_multiattribute && selectedOption == null) {
            ToastUtils.show(R.string.welfare_detail_toast_select_tag);
            return;
        }

        if (detail.is_multiattribute) {//多属性商品
            HashMap<String, Object> attr = new HashMap<>();
            if (selectedOption != null) {
                attr.put("service_item_id", "" + selectedOption.service_item_id);
            } else {
                attr.put("service_item_id", "");
            }
            attr.put("service_id", serviceId);
            attr.put("num", countChangeView.getCurrentCount());
            attr.put("referrer",REFERRER);
            attr.put("referrer_id",REFERRER_ID);
            attr.put("page_name",PAGE_NAME);
            StatisticsSDK.onEvent("welfare_multiattribute_click_add", attr);
        }
        // The progress dialog stays up until onComplete, after both success and error.
        showLD();
        // A single-attribute service adds its default item with quantity 1. A multi-attribute
        // service adds the selected option's item with the picker's quantity. The check above
        // guarantees selectedOption is non-null in that case.
        ApiService.getInstance().addToShopCart((!detail.is_multiattribute ? detail.service.service_item_id : selectedOption.service_item_id), (!detail.is_multiattribute ? 1 : countChangeView.getCurrentCount())).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                ToastUtils.show("" + response.message);
                // The badge is refreshed and the panel closed only on success. An error leaves the
                // panel open so the user can try again.
                refreshCartCount();
                hideMultiPanel();
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }
        });

    }

    /**
     * The "1" argument is sent unchanged. Errors are ignored, so the badge keeps its previous
     * count.
     */
    private void refreshCartCount() {
        ApiService.getInstance().getShopCartCount("1").enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                iv_btnCart.setCount(((ShopCartBean) object).count);
            }

            @Override
            public void onError(int what, int errorCode, String error) {
            }
        });
    }

    /**
     * Called with serviceId from the sold-out button. The server's message or error is shown as a
     * short toast.
     */
    private void requestPreorder(String relate_image_id) {
        showLD();
        ApiService.getInstance().bookWelfare(relate_image_id).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                ToastUtils.showShort(response.message);
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }
        });
    }

    @Override
    public void onFavor(final boolean isFavored) {
        HashMap<String,Object> attrs = new HashMap<>();
        attrs.put("type","service");
        attrs.put("business_id",serviceId);
        attrs.put("action",isFavored ? "undo" : "do");
        StatisticsSDK.onEvent("favor",attrs);
        ApiCallback callback = new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                if (!isFavored) {
                    ToastUtils.showShort(R.string.favorit_success);
                } else {
                    ToastUtils.showShort(R.string.cancel_success);
                }
                // Flipped only after the server confirms, so the next share dialog shows the new
                // state. An error keeps the old state.
                detail.is_favored = !isFavored;
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                ToastUtils.showShort(error);
            }
        };
        if (isFavored) {
            ApiService.getInstance().cancelFavorWelfare(serviceId).enqueue(callback);
        } else {
            ApiService.getInstance().favorWelfare(serviceId).enqueue(callback);
        }
    }

    /**
     * Asks the server whether this doctor and hospital accept calls. showCallDialog acts on the
     * answer once it arrives.
     */
    private void requestPhoneCall() {
        showLD();
        ApiCallback callback = new ApiCallback(0) {

            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                showCallDialog(((AcceptCallDataBean) object).accept_call);
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                ToastUtils.showShort(error);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }
        };
        // Reads service_hospital from the loaded detail, so it depends on a successful load.
        ApiService.getInstance().getAcceptCall(detail.service_hospital.doctor_id, detail.service_hospital.hospital_id).enqueue(callback);
    }

    private void showCallDialog(boolean acceptCall) {
        // When calls are accepted, the helper dials the hospital number. Otherwise a two-item
        // dialog offers a message instead.
        if (acceptCall) {
            PhoneCallHelper.callPhone(this, detail.phone, detail.phone_400_desc);
        } else {
            final WMDialog dialog = new WMDialog(
                    WelfareDetailActivityNativeOld.this, R.string.hint, R.string.welfare_detail_call_phone_alert_hint);
            dialog.setItemStrings(new int[]{
                    R.string.welfare_detail_call_phone_send_message,
                    R.string.welfare_detail_call_phone_cancel
            });
            dialog.setOnItemClickListener(new WMDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Item 1 is the cancel entry. Item 0 sends a consult message and opens a chat
                    // with the doctor's user for this service.
                    if (1 == position) {
                        dialog.dismiss();
                    } else {
                        PhoneCallHelper.sendConsultMessage(WelfareDetailActivityNativeOld.this,
                                detail.service_hospital.doctor_name, detail.service_hospital.doctor_id);
                        ChatUtils.startChat(detail.doctor_user_id, WelfareDetailActivityNativeOld.this, serviceId);
                    }
                }
            }).show();
        }
    }

    /**
     * Butter Knife routes every listed view's clicks here, and the switch dispatches by view id.
     * Most cases return early when the detail has not loaded.
     */
    @OnClick({R.id.titlebarNormal_iv_leftBtn,
            R.id.titlebarNormal_iv_btnShare,
            R.id.titlebarNormal_iv_btnCart,
            R.id.welfareDetail_rl_serviceFeatures,
            R.id.welfareDetail_iv_hongbao,
            R.id.welfareDetail_rl_hospitalAddress,
            R.id.welfareDetail_ll_hospitalHeader,
            R.id.welfareDetail_ll_phone_consult,
            R.id.welfareDetail_iv_message,
            R.id.welfareDetail_rl_giftCoupon,
            R.id.welfareDetail_rl_comment_header,
            R.id.welfareDetail_rl_user_cases_header,
            R.id.welfareDetail_ll_go_to_hospital,
            R.id.welfareDetail_rl_hospital_allWelfare,
            R.id.welfareDetail_rl_select_tags,
            R.id.welfareDetail_rl_comment,
            R.id.welfareDetail_rl_installmentInfo,
            R.id.welfareDetail_tv_buyNow,
            R.id.welfareDetail_tv_not_online,
            R.id.welfareDetail_tv_addToCart,
            R.id.welfare_features_fl_background,
            R.id.welfare_features_tv_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;

            case R.id.titlebarNormal_iv_btnShare:
                // Sharing needs loaded share data. The dialog also carries the favor state and
                // this activity as the listener for onFavor.
                if (detail == null || detail.share_data == null) return;
                DialogForShare shareDialog = new DialogForShare.Builder(mContext)
                        .setShareData(detail.share_data)
                        .setFavor(this, detail.is_favored)
                        .setUrl(detail.share_data.url)
                        .build();
                shareDialog.show();
                break;

            case R.id.titlebarNormal_iv_btnCart:
                // Opening the cart requires login.
                if (!ensureLogin()) {
                    return;
                }
                HashMap<String, Object> attr = new HashMap<>();
                attr.put("page_name", PAGE_NAME);
                StatisticsSDK.onEvent("on_click_navbar_cart", attr);
                startActivity(new Intent(this, ShopCartListActivity.class));
                break;

            case R.id.welfareDetail_rl_comment_header:
            case R.id.welfareDetail_rl_comment:
                // With zero comments there is no list to open, so the tap does nothing.
                if (detail == null || detail.service_comment.count == 0) return;
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_comment", attr);
                startActivity(new Intent(mContext, WelfareDiaryAndCommentActivity.class)
                        .putExtra("service_id", serviceId)
                        .putExtra("case_comment_choice", "comment"));
                break;

            case R.id.welfareDetail_rl_user_cases_header:
                // Same rule for user cases: a zero count makes the header inert.
                if (detail == null || detail.service_case.count == 0) return;
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_all_user_case", attr);
                startActivity(new Intent(mContext, WelfareDiaryAndCommentActivity.class)
                        .putExtra("service_id", serviceId)
                        .putExtra("case_comment_choice", "case"));
                break;

            // The statistics event fires before the null check, so the tap is counted even when no
            // hospital data was loaded.
            case R.id.welfareDetail_rl_hospitalAddress:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_address", attr);
                if (detail == null || detail.service_hospital == null) return;
                // The map screen gets coordinates, name and address of the hospital taken from the
                // loaded detail.
                Intent intent = new Intent(this, BDMapActivity.class);
                intent.putExtra("lat", detail.service_hospital.latitude);
                intent.putExtra("lng", detail.service_hospital.longitude);
                intent.putExtra("title", detail.service_hospital.hospital_name);
                intent.putExtra("hospital_address", detail.service_hospital.hospital_address);
                startActivity(intent);
                break;

            case R.id.welfareDetail_rl_hospital_allWelfare:
                if (detail == null || detail.service_hospital == null) return;
                // Official hospital services list by organization id. Doctor services list by
                // expert id. Each title is the name followed by a fixed suffix.
                if (detail.service_hospital.is_hospital_officer) {
                    startActivity(new Intent(mContext, WelfareRelatedListActivity.class)
                            .putExtra("organization_id", detail.service_hospital.hospital_id)
                            .putExtra("title", detail.service_hospital.hospital_name + "的美购"));
                } else {
                    startActivity(new Intent(mContext, WelfareRelatedListActivity.class)
                            .putExtra("expert_id", detail.service_hospital.doctor_id)
                            .putExtra("title", detail.service_hospital.doctor_name + "的美购"));
                }
                break;

            case R.id.welfareDetail_ll_go_to_hospital:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_go_to_hospital", attr);
                if (detail == null || detail.service_hospital == null) return;
                // Same split as above, but it opens the organization or doctor profile instead of
                // the service list.
                if (detail.service_hospital.is_hospital_officer) {
                    startActivity(new Intent(mContext, OrganizationDetailActivity.class)
                            .putExtra("organization_id", detail.service_hospital.hospital_id));
                } else {
                    startActivity(new Intent(mContext, ExpertDetailActivity.class)
                            .putExtra("expert_id", detail.service_hospital.doctor_id));
                }
                break;

            case R.id.welfareDetail_ll_hospitalHeader:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_avatar", attr);
                if (detail == null || detail.service_hospital == null) return;
                if (detail.service_hospital.is_hospital_officer) {
                    startActivity(new Intent(mContext, OrganizationDetailActivity.class)
                            .putExtra("organization_id", detail.service_hospital.hospital_id));
                } else {
                    startActivity(new Intent(mContext, ExpertDetailActivity.class)
                            .putExtra("expert_id", detail.service_hospital.doctor_id));
                }
                break;

            case R.id.welfareDetail_ll_phone_consult:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                attr.put("referrer",REFERRER);
                attr.put("referrer_id",REFERRER_ID );
                StatisticsSDK.onEvent("welfare_detail_click_phone", attr);
                // The request goes out in every case. When the loaded detail says calls are not
                // accepted, a warning toast shows at once while the request still resolves into
                // the call dialog.
                requestPhoneCall();
                if(!detail.accept_call)ToastUtils.show(R.string.welfare_detail_phone_unavailable_warn);
                break;

            case R.id.welfareDetail_iv_message:
                // Private messages are only possible when the detail allows them.
                // bindPaymentButtons greys out the icon otherwise.
                if (detail == null || !detail.accept_private_msg) return;
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                attr.put("referrer",REFERRER);
                attr.put("referrer_id",REFERRER_ID);
                StatisticsSDK.onEvent("welfare_detail_click_message", attr);
                ChatUtils.startChat(detail.doctor_user_id, mContext, serviceId);
                break;

            case R.id.welfareDetail_rl_select_tags:
                // Type 0 opens the panel with the two-button row, so the user can still choose
                // between buying and adding to the cart.
                showMultiPanel(0);
                break;
            case R.id.welfareDetail_rl_serviceFeatures:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_service_features", attr);
                showFeaturesPanel();
                break;
            case R.id.welfare_features_fl_background:
            case R.id.welfare_features_tv_finish:
                // Tapping the dimmed background or the finish button both close the feature panel.
                hideFeaturesPanel();
                break;
            case R.id.welfareDetail_rl_giftCoupon:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_coupon", attr);
                // Only the first coupon's URL is opened, and only when it contains a fixed
                // substring. An empty list or missing fields throw, and the exception is caught
                // and logged, so the tap is ignored.
                try {
                    if (!TextUtils.isEmpty(detail.service_features.coupons.get(0).url) && detail.service_features.coupons.get(0).url.contains("samplemall")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail.service_features.coupons.get(0).url)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.welfareDetail_rl_installmentInfo:
                attr = new HashMap<>();
                attr.put("service_id", serviceId);
                StatisticsSDK.onEvent("welfare_detail_click_intallment", attr);
                // Opens the installment page in the common web view.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("url", detail.service_features.installment.url));
                break;
            case R.id.welfareDetail_tv_addToCart:
                // Adding to the cart requires login before any statistics or requests.
                if (!ensureLogin()) {
                    return;
                }

                if (!detail.is_multiattribute) {
                    HashMap<String, Object> attr2 = new HashMap<>();
                    attr2.put("service_id", serviceId);
                    attr2.put("service_item_id", "" + detail.service.service_item_id);
                    attr2.put("num", 1);
                    attr2.put("referrer",REFERRER);
                    attr2.put("referrer_id",REFERRER_ID);
                    StatisticsSDK.onEvent("welfare_detail_click_add", attr2);
                }

                // A multi-attribute service always opens the panel in confirm-add mode (type 2),
                // even when an option is already chosen. The user confirms there.
                if (detail.is_multiattribute) {
                    //商品多属性的统计
                    HashMap<String, Object> attr2 = new HashMap<>();
                    if (selectedOption != null) {
                        attr2.put("service_item_id", "" + selectedOption.service_item_id);
                    } else {
                        attr2.put("service_item_id", "");
                    }
                    attr2.put("service_id", serviceId);
                    attr2.put("num", countChangeView.getCurrentCount());
                    attr2.put("referrer", REFERRER);
                    attr2.put("referrer_id", REFERRER_ID);
                    attr2.put("page_name", PAGE_NAME);
                    StatisticsSDK.onEvent("welfare_multiattribute_click_add", attr2);
                    showMultiPanel(2);
                } else {
                    addToCart();
                }
                break;

            case R.id.welfareDetail_tv_buyNow:
                // A single-attribute service sends its buy statistics and goes straight to
                // goToSettlement, which checks login.
                if (!detail.is_multiattribute) {
                    HashMap<String, Object> attr2 = new HashMap<>();
                    attr2.put("service_id", serviceId);
                    attr2.put("service_item_id", "" + detail.service.service_item_id);
                    attr2.put("num", 1);
                    attr2.put("referrer",REFERRER);
                    attr2.put("referrer_id",REFERRER_ID);
                    StatisticsSDK.onEvent("welfare_detail_click_buy", attr2);
                }

                // A multi-attribute service with no option chosen opens the panel in confirm-buy
                // mode (type 1). With an option already chosen it skips the panel and goes to
                // settlement.
                if (detail.is_multiattribute && selectedOption == null) {
                    //商品多属性的统计
                    HashMap<String, Object> attr2 = new HashMap<>();
                    if (selectedOption != null) {
                        attr2.put("service_item_id", "" + selectedOption.service_item_id);
                    } else {
                        attr2.put("service_item_id", "");
                    }
                    attr2.put("service_id", serviceId);
                    attr2.put("num", countChangeView.getCurrentCount());
                    attr2.put("referrer", REFERRER);
                    attr2.put("referrer_id", REFERRER_ID);
                    attr2.put("page_name", PAGE_NAME);
                    StatisticsSDK.onEvent("welfare_multiattribute_click_buy", attr2);
                    showMultiPanel(1);
                } else {
                    goToSettlement();
                }
                break;

            case R.id.welfareDetail_tv_not_online:
                // The tag comes from bindPaymentButtons. 1 means sold out, and a tap starts a
                // preorder; 5 means not online, and a tap does nothing.
                int tag = (int) tvNotOnline.getTag();
                if (tag == 1) {
                    HashMap<String, Object> attr2 = new HashMap<>();
                    attr2.put("service_id", serviceId);
                    StatisticsSDK.onEvent("welfare_detail_click_preorder", attr2);
                    requestPreorder(serviceId);
                }
                break;

            case R.id.welfareDetail_iv_hongbao:
                // The red-packet link needs login. It opens only when the URL is non-empty and
                // contains a fixed substring, and any failure to start the activity is caught.
                if (!ensureLogin()) {
                    return;
                }
                try {
                    if (detail != null && !TextUtils.isEmpty(detail.hongbao_gift_url) && detail.hongbao_gift_url.contains("samplemall")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail.hongbao_gift_url)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clicks inside the option panel. The background and cancel close it. The two-button row buys
     * or adds directly. The single confirm button acts on its stored type.
     */
    @OnClick({R.id.welfare_multi_fl_background, R.id.welfare_multi_img_cancel,
            R.id.welfare_multi_tv_buyNow, R.id.welfare_multi_tv_add_shop_card, R.id.welfare_multiattribute_tv_buy_sure})
    public void onMultiClick(View view) {
        switch (view.getId()) {
            case R.id.welfare_multi_fl_background:
            case R.id.welfare_multi_img_cancel:
                hideMultiPanel();
                break;
            case R.id.welfare_multi_tv_buyNow:
                goToSettlement();
                break;
            case R.id.welfare_multiattribute_tv_buy_sure:
                // The tag comes from showMultiPanel: 2 confirms adding to the cart, 1 confirms
                // buying.
                int type = (int) (tvMultiBuySure.getTag());
                if (type == 2) {
                    addToCart();
                } else if (type == 1) {
                    goToSettlement();
                }
                break;

            case R.id.welfare_multi_tv_add_shop_card:
                addToCart();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCountAdd() {
        // The picker delegates its plus and minus taps here. The new value goes to
        // setCurrentCount, whose maximum was set in updateMultiPrice.
        countChangeView.setCurrentCount(countChangeView.getCurrentCount() + 1);
    }

    @Override
    public void onCountDown() {
        countChangeView.setCurrentCount(countChangeView.getCurrentCount() - 1);
    }

    /**
     * Typed quantities need no handling here. The keyboard listener turns a count of 0 into 1 when
     * the keyboard closes.
     */
    @Override
    public void onEditTextChange(int incount) {

    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public void onLoginSuccess() {
        // After login both the native detail and the web page are requested again, so they reflect
        // the new session. The tapped action is not repeated.
        super.onLoginSuccess();
        toGetPageData(true);
        if (hybridFragment != null) {
            hybridFragment.reload();
        }
    }

    @Override
    public void onBottomViewAutoUpFinished() {

    }

    /**
     * Shows the notice picture once per install, tracked by a preference flag. The flag is written
     * as soon as the overlay appears, so it is not shown again even if the image fails to load.
     */
    private void bindNoticePic(WelfareDetail detail) {
        boolean showedNoticePic = PreferenceHelper.with(PrefKeys.COMMON).getBoolean("showed_notice_pic", false);
        if (!showedNoticePic) {
            rlUserNotice.setVisibility(View.VISIBLE);
            // The image is 20dp inset on each side, and its height keeps a 670:1000
            // width-to-height ratio. For example, a width of 1000px gives a height of
            // 1000*1000/670 = 1492px after integer division.
            ivUserNotice.getLayoutParams().width = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(40.0f);
            ivUserNotice.getLayoutParams().height = ivUserNotice.getLayoutParams().width * 1000 / 670;
            // A fresh RelativeLayout.LayoutParams carries only width and height, so rules or
            // margins from the XML on this view are replaced.
            ivUserNotice.setLayoutParams(new RelativeLayout.LayoutParams(ivUserNotice.getLayoutParams().width, ivUserNotice.getLayoutParams().height));
            ImageLoader.getInstance().displayImage(detail.notice_pic, ivUserNotice, roundedImageOptions);
            // Any tap on the overlay hides it. Nothing else resets it.
            rlUserNotice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlUserNotice.setVisibility(View.GONE);
                }
            });
            PreferenceHelper.with(PrefKeys.COMMON).putBoolean("showed_notice_pic", true).apply();
        } else {
            rlUserNotice.setVisibility(View.GONE);
        }
    }

    private void bindHeader(WelfareDetail result) {
        // Without service data the previous header stays.
        if (result == null || result.service == null) return;

        // Old headers are released and removed first, so a reload (for example after login) does
        // not stack a second header on the first.
        if (smallPicHeader != null) {
            smallPicHeader.release();
            rlWelfareDetailHeader.removeView(smallPicHeader);
            smallPicHeader = null;
        }
        if (bigPicHeader != null) {
            bigPicHeader.release();
            rlWelfareDetailHeader.removeView(bigPicHeader);
            bigPicHeader = null;
        }

        // Doctor-recommended services get the big-picture header, and all others get the small
        // one. Later price updates go to whichever one is created here.
        if (result.service.doctor_recommend) {
            bigPicHeader = new WelfareDetailBigPicHeader(mContext);
            rlWelfareDetailHeader.addView(bigPicHeader);
            bigPicHeader.setData(result.service);
        } else {
            smallPicHeader = new WelfareDetailSmallPicHeader(mContext);
            rlWelfareDetailHeader.addView(smallPicHeader);
            smallPicHeader.setData(result.service);
        }
    }

    /**
     * 服务特色
     */
    private void bindServiceFeatures(WelfareDetail result) {
        // With no features the whole row hides and the panel keeps its previous adapter. Otherwise
        // the inline row and the panel list are both rebuilt from the same list.
        if (result == null || result.service_features == null || result.service_features.features == null || result.service_features.features.size() == 0) {
            rl_serviceFeatures.setVisibility(View.GONE);
            return;
        } else {
            rl_serviceFeatures.setVisibility(View.VISIBLE);

            fl_serviceFeatures.setHorizontalSpacing(DensityUtils.dp2px(20.0F));
            // The inline row is limited to one line of short labels. The panel below lists every
            // feature in full.
            fl_serviceFeatures.setLines(1);
            // Cleared first, so a reload replaces the labels instead of appending them.
            fl_serviceFeatures.removeAllViews();

            for (int i = 0; i < result.service_features.features.size(); i++) {
                TextView tvFeature = createFeatureView(result.service_features.features.get(i));
                fl_serviceFeatures.addView(tvFeature);
            }

            //弹窗中的列表展示
            serviceFeaturesAdapter = new ServiceFeaturesAdapter(mContext, result.service_features.features);
            rclFeaturesContent.setLayoutManager(new LinearLayoutManager(mContext));
            rclFeaturesContent.setAdapter(serviceFeaturesAdapter);
            // Integer division runs first. A 1920px screen gives 1920/5*4 = 1536px, and a 1922px
            // screen also gives 384*4 = 1536px.
            rclFeaturesContent.setMaxHeight(ScreenUtils.getScreenHeight() / 5 * 4);
            RecyclerItemClickHelper.addTo(rclFeaturesContent).setOnItemClickListener(new RecyclerItemClickHelper.OnItemClickedListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                    HashMap<String, Object> attr = new HashMap<>();
                    attr.put("service_id", serviceId);
                    // The position indexes the same features list the adapter was built from. A
                    // tap logs the label and opens that feature's URL in the web view screen.
                    attr.put("label", result.service_features.features.get(position).feature);
                    StatisticsSDK.onEvent("welfare_detail_click_label", attr);
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("url", result.service_features.features.get(position).url));
                }
            });
        }
    }

    private void showFeaturesPanel() {
        // Opening twice is ignored. The panel fades its background from 0 to 1 and slides its
        // content up from 454dp below, both over 500ms.
        if (rlServiceFeatureRootView.getVisibility() == View.VISIBLE) return;
        rlServiceFeatureRootView.setVisibility(View.VISIBLE);
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(flFeaturesBackground, View.ALPHA, 0, 1);
        ObjectAnimator sliderAnim = ObjectAnimator.ofFloat(llFeaturesContent, View.TRANSLATION_Y, DensityUtils.dp2px(454.0F), 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAnim, sliderAnim);
        set.setDuration(500);
        set.start();
    }

    private void hideFeaturesPanel() {
        // Runs the opening animation in reverse. The root is set to GONE only when the animation
        // ends, so the content stays drawn while it slides out.
        if (rlServiceFeatureRootView.getVisibility() == View.GONE) return;
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(flFeaturesBackground, View.ALPHA, 1, 0);
        ObjectAnimator sliderAnim = ObjectAnimator.ofFloat(llFeaturesContent, View.TRANSLATION_Y, 0, DensityUtils.dp2px(454.0F));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAnim, sliderAnim);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlServiceFeatureRootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * 礼券
     */
    private void bindCoupons(WelfareDetail result) {
        // With no coupons the row hides. Otherwise the list is cleared and one item is inflated
        // per coupon.
        if (result == null || result.service_features == null || result.service_features.coupons == null || result.service_features.coupons.size() == 0) {
            rlCouponInfo.setVisibility(View.GONE);
            return;
        } else {
            rlCouponInfo.setVisibility(View.VISIBLE);
            llCouponContent.removeAllViews();

            for (int i = 0; i < result.service_features.coupons.size(); i++) {
                View item = View.inflate(mContext, R.layout.listitem_gift_coupon, null);
                ImageView ivType = (ImageView) item.findViewById(R.id.welfareDetail_iv_couponType);
                TextView tvContent = (TextView) item.findViewById(R.id.welfareDetail_tv_couponContent);
                // gift_type 1 and 2 get their own icons. Any other type keeps the icon defined in
                // the item layout.
                if (result.service_features.coupons.get(i).gift_type == 1) {
                    ivType.setImageResource(R.drawable.ic_welfare_detail_plaform_coupon);
                } else if (result.service_features.coupons.get(i).gift_type == 2) {
                    ivType.setImageResource(R.drawable.ic_welfare_detail_expert_coupon);
                }
                tvContent.setText(result.service_features.coupons.get(i).desc);
                llCouponContent.addView(item);
            }
        }
    }

    /**
     * 分期
     */
    private void bindInstallment(WelfareDetail result) {
        // The row appears only when an installment object exists, showing its content text.
        if (result == null || result.service_features == null || result.service_features.installment == null) {
            rlInstallmentInfo.setVisibility(View.GONE);
            return;
        } else {
            rlInstallmentInfo.setVisibility(View.VISIBLE);
            tvInstallmentContent.setText(result.service_features.installment.content);
        }
    }

    private void bindComments(WelfareDetail result) {
        // Without comment data the section keeps its previous state.
        if (result == null || result.service_comment == null) return;
        // A count of 0 hides the arrow and shows the no-comment text. Counts of 1 and above both
        // format the count into the same string, for example 1 or 25 comments. A negative count
        // leaves the text as it was.
        if (result.service_comment.count == 0) { //没有用户评论
            ivCommentArrow.setVisibility(View.GONE);
            tvCommentCount.setText(R.string.welfare_detail_service_no_comment);
        } else if (result.service_comment.count == 1) {
            ivCommentArrow.setVisibility(View.VISIBLE);
            tvCommentCount.setText(String.format(getString(R.string.welfare_detail_service_comment_count), result.service_comment.count));
        } else if (result.service_comment.count > 1) {
            ivCommentArrow.setVisibility(View.VISIBLE);
            tvCommentCount.setText(String.format(getString(R.string.welfare_detail_service_comment_count), result.service_comment.count));
        }

        // The preview block appears only when at least one comment came back. Its fields are
        // filled from the first comment.
        if (result.service_comment.comment.size() > 0) {
            rlCommentInfo.setVisibility(View.VISIBLE);
            llAllComments.setVisibility(View.VISIBLE);
            if (result.service_comment.tags.size() > 0) {
                flCommentTips.setVisibility(View.VISIBLE);
            } else {
                flCommentTips.setVisibility(View.GONE);
            }
            flCommentTips.setHorizontalSpacing(DensityUtils.dp2px(10.0F));
            flCommentTips.setVerticalSpacing(DensityUtils.dp2px(10.0F));
            // Tags wrap onto at most three lines, 10dp apart both ways.
            flCommentTips.setLines(3);
            commentTagsAdapter = new CommentTagsAdapter(mContext, result.service_comment.tags, "1");
            flCommentTips.setAdapter(commentTagsAdapter);
            flCommentTips.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object o) {
                    startActivity(new Intent(mContext, WelfareDiaryAndCommentActivity.class)
                            .putExtra("evaluate_tag_id", result.service_comment.tags.get(position).option_id)
                            .putExtra("service_id", serviceId)
                            .putExtra("case_comment_choice", "comment"));
                }
            });
            ivPortrait.setPortrait(result.service_comment.comment.get(0).user_info.user_portrait);
            tvCommentUserName.setText(result.service_comment.comment.get(0).user_info.last_name);
            crbRatingStar.setRating(result.service_comment.comment.get(0).rating);
            tvCommentTime.setText(result.service_comment.comment.get(0).create_time);
            tvCommentContent.setText(result.service_comment.comment.get(0).content);
            tvCommentTag.setText(result.service_comment.comment.get(0).service_name);
        } else {
            rlCommentInfo.setVisibility(View.GONE);
            llAllComments.setVisibility(View.GONE);
        }
    }

    /**
     * 排行榜绑定
     */
    private void bindRankList(List<RankItemBean> ranklist) {
        // The list is handed over as received, and the view decides how to show it.
        mRankListView.setData(ranklist);
    }

    /**
     * 真实案列
     */
    private void bindCases(WelfareDetail result) {
        // Without case data the section keeps its previous state.
        if (result == null || result.service_case == null) return;

        // 0 hides the arrow and shows the no-case text. From 1 to 3 and from 4 up, the count is
        // formatted into the same string.
        if (result.service_case.count == 0) {
            ivUserCaseArrow.setVisibility(View.GONE);
            tvUserCasesCount.setText(R.string.welfare_detail_service_no_cases);
        } else if (result.service_case.count > 0 && result.service_case.count < 4) {
            ivUserCaseArrow.setVisibility(View.VISIBLE);
            tvUserCasesCount.setText(String.format(getString(R.string.welfare_detail_user_case_count), result.service_case.count));
        } else if (result.service_case.count >= 4) {
            ivUserCaseArrow.setVisibility(View.VISIBLE);
            tvUserCasesCount.setText(String.format(getString(R.string.welfare_detail_user_case_count), result.service_case.count));
        }
        // The strip appears only with four or more diaries. The adapter and click handler are
        // still replaced either way.
        if (result.service_case.diaries.size() < 4) {
            msvCases.setVisibility(View.GONE);
        } else {
            msvCases.setVisibility(View.VISIBLE);
        }
        userCasesAdapter = new UserCasesAdapter(mContext, result.service_case.diaries);
        msvCases.setAdapter(userCasesAdapter);
        msvCases.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer mixScrollViewContainer, View view, int position) {
                HashMap<String, Object> attr = new HashMap<>();
                attr.put("service_id", serviceId);
                // The tapped position indexes the diaries list. The diary id goes both to
                // statistics and to the detail screen, with from_comment set to "1".
                attr.put("diary_id", result.service_case.diaries.get(position).diary_id);
                StatisticsSDK.onEvent("welfare_detail_click_user_case_item", attr);
                Bundle bundle = new Bundle();
                bundle.putString("diary_id", result.service_case.diaries.get(position).diary_id);
                bundle.putString("from_comment", "1");
                startActivity(new Intent(mContext, DiaryDetailActivity.class).putExtras(bundle));
            }
        });
    }

    private void bindHospital(WelfareDetail result) {
        if (result == null || result.service_hospital == null) return;
        // Fewer than four other services hide the strip and show the "all services" row, and four
        // or more do the opposite. A null list leaves both as they were.
        if (result.service_hospital.services != null) {
            if (result.service_hospital.services.size() < 4) {
                msvWelfares.setVisibility(View.GONE);
                rlAllWelfare.setVisibility(View.VISIBLE);
            } else {
                msvWelfares.setVisibility(View.VISIBLE);
                rlAllWelfare.setVisibility(View.GONE);
            }
        }
        ivHospitalPortrait.setPortrait(result.service_hospital.portrait);
        crbHospitalRating.setRating(result.service_hospital.score);
        // Official hospital services show only the hospital name and link to the hospital page.
        // Doctor services show the doctor name with the hospital name beneath it and link to the
        // doctor page.
        if (result.service_hospital.is_hospital_officer) { //是官方服务
            tvLastName.setVisibility(View.GONE);
            tvFirstName.setText(result.service_hospital.hospital_name);
            tvAllWelfare.setText(R.string.welfare_detail_go_to_hospital_detail);
        } else { //医生服务
            tvFirstName.setText(result.service_hospital.doctor_name);
            tvLastName.setText(result.service_hospital.hospital_name);
            tvAllWelfare.setText(R.string.welfare_detail_go_to_doctor_detail);
        }
        tvHospitalComment.setText(String.format(getString(R.string.welfare_detail_hospital_comment_num), result.service_hospital.comment_num));
        tvHospitalAddress.setText(result.service_hospital.hospital_address);
        tvWelfareCount.setText(result.service_hospital.service_count);
        hospitalWelfareAdapter = new HospitalWelfareAdapter(mContext, result.service_hospital.services);
        msvWelfares.setAdapter(hospitalWelfareAdapter);
        msvWelfares.setOnItemClickListener(new MixScrollViewContainer.onItemClickListener() {
            @Override
            public void onItemClick(MixScrollViewContainer mixScrollViewContainer, View view, int position) {
                HashMap<String, Object> attr = new HashMap<>();
                attr.put("service_id", serviceId);
                attr.put("match_type", result.service_hospital.services.get(position).is_recommend);
                attr.put("target_id", result.service_hospital.services.get(position).service_id);
                StatisticsSDK.onEvent("welfare_detail_click_seller_service_item", attr);
                // A service with gm_url opens that link through ACTION_VIEW, and a failure to
                // start it is caught. Without one, this same screen opens again for the other
                // service's id.
                String gmUrl = result.service_hospital.services.get(position).gm_url;
                if (!TextUtils.isEmpty(gmUrl)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gmUrl)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    startActivity(new Intent(mContext, WelfareDetailActivityNativeOld.class)
                            .putExtra("service_id", result.service_hospital.services.get(position).service_id));
                }
            }
        });
    }

    private void bindPaymentButtons(WelfareDetail result) {
        // Only payment types 0 and 1 are handled. For any other value the three buttons keep their
        // current state.
        switch (result.payment_type) {
            case 0:////全款
            case 1://定金
                // Online and for sale shows the add and buy buttons, plus the option row for
                // multi-attribute services. Online but sold out shows a pink preorder button
                // tagged 1. Offline shows a grey button tagged 5.
                if (result.is_online) {//上架了
                    if (result.can_sell) {//还没卖完
                        tvAddToCart.setVisibility(View.VISIBLE);
                        tvBuyNow.setVisibility(View.VISIBLE);
                        tvNotOnline.setVisibility(View.GONE);
                        if (result.is_multiattribute) {
                            rlSecectedTags.setVisibility(View.VISIBLE);
                        } else {
                            rlSecectedTags.setVisibility(View.GONE);
                        }
                    } else {//卖完了
                        tvAddToCart.setVisibility(View.GONE);
                        tvBuyNow.setVisibility(View.GONE);
                        rlSecectedTags.setVisibility(View.GONE);
                        tvNotOnline.setVisibility(View.VISIBLE);
                        tvNotOnline.setText(R.string.welfare_detail_btn_book);
                        tvNotOnline.setTextColor(getResources().getColor(R.color.white));
                        tvNotOnline.setBackgroundResource(R.drawable.bg_welfare_detail_pink_shape);
                        tvNotOnline.setTag(1);
                    }
                } else {//没上架
                    tvAddToCart.setVisibility(View.GONE);
                    tvBuyNow.setVisibility(View.GONE);
                    rlSecectedTags.setVisibility(View.GONE);
                    tvNotOnline.setVisibility(View.VISIBLE);
                    tvNotOnline.setText(R.string.welfare_detail_btn_sold_out);
                    tvNotOnline.setTextColor(getResources().getColor(R.color.f_title));
                    tvNotOnline.setBackgroundResource(R.drawable.bg_welfare_detail_gray_shape);
                    tvNotOnline.setTag(5);
                }
                break;
        }

        // When messages are not accepted, the icon switches to its unavailable image. Otherwise it
        // pulses once to draw attention.
        if (!result.accept_private_msg) {
            ivMessage.setImageResource(R.drawable.ic_welfare_detail_message_unavailable);
        } else {
            // The scale runs through 1.0, 1.3, 0.8 and back to 1.0 on both axes over 800ms.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(ivMessage, "scaleX", 1.0f, 1.3f, 0.8f, 1.0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(ivMessage, "scaleY", 1.0f, 1.3f, 0.8f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY);
            set.setDuration(800);
            set.start();
        }
    }


    /**
     * 展示多属性bottomsheet
     *
     * @param type 类型 0为底部默认类型，1为立即购买，2为加入进货单，底部两个按钮变化；1显示确认购买，2显示确认加入
     */
    private void showMultiPanel(int type) {
        // Opening an already open panel is ignored, so its type cannot change while it is visible.
        if (rlMultiattributeRootView.getVisibility() == View.VISIBLE) return;

        // The page name switches for statistics while the panel is open. hideMultiPanel ends that
        // page and restores "welfare_detail".
        PAGE_NAME = "welfare_attribute";
        StatisticsSDK.onPageStart(PAGE_NAME, "", "", "", "");

        rlMultiattributeRootView.setVisibility(View.VISIBLE);
        // Type 0 shows the buy and add-to-cart pair. Types 1 and 2 show the single confirm button
        // and store the type in its tag.
        if (type == 0) {
            llMultiBuy.setVisibility(View.VISIBLE);
            tvMultiBuySure.setVisibility(View.GONE);
        } else {
            llMultiBuy.setVisibility(View.GONE);
            tvMultiBuySure.setVisibility(View.VISIBLE);
            tvMultiBuySure.setTag(type);
        }
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(flBackground, View.ALPHA, 0, 1);
        ObjectAnimator sliderAnim = ObjectAnimator.ofFloat(llMultiContent, View.TRANSLATION_Y, DensityUtils.dp2px(454.0F), 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAnim, sliderAnim);
        set.setDuration(500);
        set.start();
    }

    private void hideMultiPanel() {
        // Closing an already closed panel is ignored, so the page-end event fires once per open.
        if (rlMultiattributeRootView.getVisibility() == View.GONE) return;

        StatisticsSDK.onPageEnd("welfare_attribute");

        PAGE_NAME = "welfare_detail";
        ObjectAnimator backgroundAnim = ObjectAnimator.ofFloat(flBackground, View.ALPHA, 1, 0);
        ObjectAnimator sliderAnim = ObjectAnimator.ofFloat(llMultiContent, View.TRANSLATION_Y, 0, DensityUtils.dp2px(454.0F));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(backgroundAnim, sliderAnim);
        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The root hides only after the slide finishes. Until then its visibility still
                // reads VISIBLE, so showMultiPanel ignores taps made during the closing animation.
                rlMultiattributeRootView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        set.start();
    }

    private void bindMultiattribute() {
        // Runs on every bind before the multi-attribute check, so the picker and the keyboard
        // listener are set up even for single-attribute services.
        countChangeView.setOnActionListener(this);
        // Each load starts without a selection. The loop below restores the server's preselected
        // option, if any.
        selectedOption = null;
        rlMultiattributeRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        if (!detail.is_multiattribute) {
            rlSecectedTags.setVisibility(View.GONE);
            return;
        } else {
            rlSecectedTags.setVisibility(View.VISIBLE);
            // Without service data the panel is left unfilled, because its prices come from
            // detail.service.
            if (detail.service == null) return;

            MultiattributeAdapter adapter = new MultiattributeAdapter(this, detail.multiattributes);

            ImageLoader.getInstance().displayImage(detail.service.pic_small, imgMultiIcon, imageOptions);
            tvMultiattributePriceLabel.setText(getString(R.string.welfare_detail_multi_selledex_price) + "￥");
            tvMultiattributePrice.setText(detail.service.selledex_price);
            tvMultiPrePay.setText("￥" + detail.prepay_price + getString(R.string.welfare_detail_price_postfix_from));
            flowMultiTags.setAdapter(adapter);
            adapter.setOnOptionClickListener(new MultiattributeAdapter.OnOptionClickListener() {
                @Override
                public void onOptionClick(MultiattributeOptionsBean option) {
                    //商品多属性的属性点击统计
                    Map<String, Object> attr2 = new HashMap<>();
                    attr2.put("service_item_id", option.service_item_id);
                    StatisticsSDK.onEvent("welfare_attribute_click_serviceitem", attr2);
                    onOptionSelected(option);
                }
            });
            // The first option flagged selected by the server becomes the selection. Its coupon
            // price is requested and its price shown at once; the response updates the price
            // again. With no flagged option, the base price is shown.
            for (MultiattributeOptionsBean option : detail.multiattributes) {
                if (option.selected) {
                    selectedOption = option;
                    fetchCouponPrice(option);
                    updateMultiPrice(option);
                    return;
                }
            }
            updateMultiPrice((MultiattributeOptionsBean) null);
        }
    }

    private void onOptionSelected(MultiattributeOptionsBean option) {
        // Selection is single-choice. Picking an unselected option clears every flag first.
        // Picking the selected one just turns it off. For example, with A selected, tapping B
        // selects B; tapping B again leaves nothing selected.
        if (!option.selected) {
            for (MultiattributeOptionsBean lastOption : detail.multiattributes)
                lastOption.selected = false;
        }
        option.selected = !option.selected;
        selectedOption = option.selected ? option : null;
        flowMultiTags.notifyChange();
        long now = System.currentTimeMillis();
        // Coupon prices are cached per option for 10 seconds. A time of 0 means never fetched. A
        // price fetched at t is reused when the option is tapped at t+4000ms and requested again
        // at t+12000ms.
        if (option.time_millisecond == 0 || now - option.time_millisecond >= 10000) {
            fetchCouponPrice(option);
        } else {
            updateMultiPrice(!option.selected ? null : option);
        }
    }

    private void fetchCouponPrice(MultiattributeOptionsBean option) {
        // Logged-out users see the option's price without a coupon request.
        if (!isLogin()) {
            updateMultiPrice(!option.selected ? null : option);
            return;
        }
        if (option == null) return;
        showLD();
        // The anonymous callback needs a final reference to the option it updates.
        final MultiattributeOptionsBean option2 = option;
        ApiService.getInstance().getUseCouponPrice(option.service_item_id).enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int what, Object object, GMResponse response) {
                // The timestamp is set only on success, so after an error the next tap fetches
                // again.
                option2.time_millisecond = System.currentTimeMillis();
                GetUseCouponPriceBean priceBean = (GetUseCouponPriceBean) object;
                // Without a usable coupon price the field is set to 0, which updateMultiPrice
                // treats as "hide the coupon line".
                if (priceBean.has_use_coupon_price) {
                    option2.use_coupon_price = priceBean.use_coupon_price;
                } else {
                    option2.use_coupon_price = 0;
                }
                // The selection is read again when the response arrives. If the user deselected
                // the option meanwhile, the base price is shown instead.
                updateMultiPrice(!option2.selected ? null : option2);
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                option2.use_coupon_price = 0;
                updateMultiPrice(!option2.selected ? null : option2);
            }

            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                dismissLD();
            }
        });
    }

    /**
     * Display height in pixels, compared with the visible window frame to estimate the keyboard's
     * height.
     */
    public int getScreenHeight() {
        return getWindowManager().getDefaultDisplay().getHeight();
    }

    // 根据可见区域高度判断软键盘的弹出与收起
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            rlMultiattributeRootView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = getScreenHeight();
            // With no keyboard, only the status bar is missing. Example: screen 1920px, status bar
            // 60px, frame 60 to 1920 gives 60, not more than 60, so hidden. With a keyboard, frame
            // 60 to 1100 gives 880 > 60, so shown.
            int realKeyboardHeight = screenHeight - (rect.bottom - rect.top);
            // Recorded once. In the example above it becomes 880 - 60 = 820.
            if (keyboardOffset == 0 && realKeyboardHeight > baseWindowHeight) {
                keyboardOffset = realKeyboardHeight - baseWindowHeight;
            }

            // Only transitions matter. On a shown-to-hidden change a quantity left at 0 becomes 1.
            // On a hidden-to-shown change the panel scrolls to the bottom so the quantity field
            // stays in view.
            if (keyboardShown) {
                if (realKeyboardHeight <= baseWindowHeight) {
                    keyboardShown = false;
                    if (countChangeView.getCurrentCount() == 0) {
                        countChangeView.setCurrentCount(1);
                    }
                }
            } else {
                if (realKeyboardHeight > baseWindowHeight) {
                    keyboardShown = true;
                    svMultiattributeView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            }
        }
    };

    private void updateMultiPrice(MultiattributeOptionsBean option) {
        // null means no option chosen. The panel shows the base price with a "from" suffix on the
        // prepay and no coupon line. The quantity is fixed at 1 (maximum 20, not editable), and
        // the header reverts to its unselected state.
        if (option == null) {
            tvMultiattributePriceLabel.setText(getString(R.string.welfare_detail_multi_selledex_price) + "￥");
            tvMultiattributePrice.setText(detail.service.selledex_price);
            tvMultiPrePay.setText("￥" + detail.prepay_price + getString(R.string.welfare_detail_price_postfix_from));
            tvSelectedTag.setText("");
            tvSelectedTagLabel.setText(R.string.welfare_detail_tag_select_label);
            tvMultiUseCouponText.setVisibility(View.GONE);
            tvMultiUseCouponPrice.setVisibility(View.GONE);

            countChangeView.setCanEdit(false);
            countChangeView.setCurrentCount(1);
            countChangeView.setMaxCount(20);

            if (smallPicHeader != null) {
                smallPicHeader.setDataForNotChooseSku();
            } else if (bigPicHeader != null) {
                bigPicHeader.setDataForNotChooseSku();
            }

        } else {

            // Seckill options show the seckill price and label. Others show their regular price.
            // Both show the option's prepay amount with no suffix.
            if (option.is_seckill) {
                tvMultiattributePriceLabel.setText(getString(R.string.welfare_detail_multi_seckill_price) + "￥");
                tvMultiattributePrice.setText(option.seckill_price);
                tvMultiPrePay.setText("￥" + option.pre_payment_price);
            } else {
                tvMultiattributePriceLabel.setText(getString(R.string.welfare_detail_multi_selledex_price) + "￥");
                tvMultiattributePrice.setText(option.selledex_price);
                tvMultiPrePay.setText("￥" + option.pre_payment_price);
            }

            // The coupon line appears only for a non-zero coupon price, formatted with the order
            // price string.
            if (option.use_coupon_price != 0) {
                tvMultiUseCouponText.setVisibility(View.VISIBLE);
                tvMultiUseCouponPrice.setVisibility(View.VISIBLE);
                tvMultiUseCouponPrice.setText(String.format(getString(R.string.order_item_rmb_price), option.use_coupon_price));
            } else {
                tvMultiUseCouponText.setVisibility(View.GONE);
                tvMultiUseCouponPrice.setVisibility(View.GONE);
            }

            if (smallPicHeader != null) {
                smallPicHeader.setSkuData(option);
            } else if (bigPicHeader != null) {
                bigPicHeader.setSkuData(option);
            }

            // Reads selectedOption rather than option. Every caller passes a non-null option only
            // when that option is the current selection.
            tvSelectedTag.setText(selectedOption.name);
            tvSelectedTagLabel.setText(R.string.welfare_detail_tag_select_label_done);

            // The limit comes from the option, and the quantity restarts at 1 on each change. A
            // buy_limit of 0 makes the picker read-only.
            countChangeView.setMaxCount(option.buy_limit);
            countChangeView.setCurrentCount(1);
            if (option.buy_limit == 0) {
                countChangeView.setCanEdit(false);
            } else {
                countChangeView.setCanEdit(true);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press outside the focused EditText, focus is cleared and the keyboard hidden. The
        // event is still dispatched normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && (v instanceof EditText)) {
                Rect sRect = new Rect();
                v.getGlobalVisibleRect(sRect);
                if (!sRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    ScreenUtils.hideSoftInput(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拦截网页中的 tel: 链接，弹出拨号确认
     */
    class TelAwareWebClient extends UrlOverrideBase {

        /**
         * The web view asks this client before loading a URL. Returning true keeps the web view
         * from loading it.
         */
        @Override
        protected boolean shouldOverrideUrl(String url) {
            LogUtils.debug(TAG, "url = " + url);
            if (TextUtils.isEmpty(url)) return super.handleUrl(url);
            // A tel: link is not loaded. It opens a confirmation list for dialing. Every other URL
            // follows the base class rules.
            if (url.startsWith("tel:")) {
                showDialPermissionDialog(url);
                return true;
            }
            return super.shouldOverrideUrl(url);
        }
    }

    /**
     * Shows one list entry: the number PhoneUtils extracts from the tel: URI. Tapping it requests
     * CALL_PHONE, and once the permission is granted it dials the original tel: URI directly with
     * ACTION_CALL.
     */
    private void showDialPermissionDialog(final String phone) {
        LogUtils.debug(TAG, "url = " + phone);

        List<String> option_strings = new ArrayList<>();
        option_strings.add(PhoneUtils.getPhoneNumber(phone));

        new ListDialog(mContext)
                .setStyle(0)
                .setTitle(R.string.call_selledex_phone)
                .setItems(option_strings)
                .setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void click(int position) {
                        //拨打电话
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.request(WelfareDetailActivityNativeOld.this, false, android.Manifest.permission.CALL_PHONE);
                        permissionRequester.setCallback(new PermissionRequester.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startActivity(new Intent(Intent.ACTION_CALL,
                                        Uri.parse(phone)));
                            }
                        });
                    }
                }).show();
    }
}
