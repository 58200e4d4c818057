/*
 * Drives a personal-center screen. initialize locates the views, sizes the header for the status
 * bar, wires click, scroll and badge setup, and starts a white-list request. Each onResume sends a
 * personal-center request with two cached notice flags. The response goes to renderPersonalCenter,
 * which stores it in personalCenter, fills the views and ends with refreshBadges. onClick and
 * refreshBadges read that stored response, so until one arrives most taps that depend on it do
 * nothing. initialize must run before any render, because rendering writes to views and to
 * moduleBeans that it sets up.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BadgeView;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyOrderActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.personal.bean.PersonalCenter;
import com.torlelia.zhensuo.module.personal.bean.PersonalModuleBean;
import com.torlelia.zhensuo.module.personal.ui.MyCouponListActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalFansActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalFocusActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMoreActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMoreFunctionActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyDiaryActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyPostCardActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyStoreActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyTopicActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalSignActivity;
import com.torlelia.zhensuo.module.personal.ui.PointShopActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.PersonalModulesAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.BaseFragment2;
import unnamed.CacheManager;
import unnamed.ColorUtil;
import unnamed.ColorUtils;
import unnamed.CountFormatter;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

public class PersonalFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Annotated fields are bound through ButterKnife by resource id; the unannotated view fields
     * below are assigned with findViewById in initialize.
     */
    @BindView(9027)
    public BadgeView bvDiary;
    @BindView(9029)
    public BadgeView bvOrder;
    @BindView(9171)
    public BadgeView bvPostCard;
    @BindView(9031)
    public BadgeView bvQuestionAnswer;
    @BindView(9055)
    public ImageView imgFloat;
    @BindView(9064)
    public ImageView ivHeader;
    @BindView(9065)
    public ImageView ivLevel;
    @BindView(9066)
    public ImageView ivMemberShip;
    @BindView(9069)
    public PortraitImageView ivPortrait;
    @BindView(8274)
    public LinearLayout llDiary;
    @BindView(8276)
    public LinearLayout llMyOrder;
    @BindView(8277)
    public LinearLayout llPointShop;
    @BindView(8262)
    public LinearLayout llPostCard;
    @BindView(9074)
    public LinearLayout llShopCart;
    @BindView(8278)
    public LinearLayout llTopic;
    @BindView(8273)
    public LinearLayout llTxTicket;
    @BindView(9104)
    public RelativeLayout rlHeaderBg;
    @BindView(9107)
    public RelativeLayout rl_sign;
    @BindView(9120)
    public TextView tvDiaryTitle;
    @BindView(9124)
    public TextView tvGrowth;
    @BindView(9126)
    public TextView tvNickName;
    @BindView(9127)
    public TextView tvQuestionAnswerTitle;

    //标题栏
    public RelativeLayout titleBar;
    public ImageView ivTitleBarMore;
    public ImageView ivTitleBarMoreBlack;
    public ScrollView scrollContent;
    //功能板块
    public BadgeView bvFavorite;
    public TextView tvFans;
    public TextView tvFollowing;
    public LinearLayout llFavorite;
    public BadgeView bvShopCart;
    public BadgeView bvCoupon;
    public BadgeView bvPointShop;
    public RecyclerView rvFunction;
    public LinearLayout llShowMore;
    public TextView tvShowMore;
    //用户信息
    public TextView tvFansBadge;
    public ImageView ivFollowBadge;
    //其他数据
    public List<PersonalModuleBean> moduleBeans;
    @BindView(9060)
    public ImageView iv_constellation;
    /**
     * Holds the last non-null response passed to renderPersonalCenter. It stays null until the
     * first one arrives, and a later null render keeps the previous value.
     */
    public PersonalCenter personalCenter;
    public OnBadgeListener badgeListener;
    /**
     * Overwritten only when a response carries a non-empty URL, so an earlier URL survives a
     * response without one.
     */
    public String growthValueDetailUrl;
    /**
     * Set asynchronously by loadWhiteList or setWhiteList; it stays null if that request fails.
     */
    public ArrayList<String> whiteList;

    /**
     * renderPersonalCenter calls this with true when it receives no data and with false when it
     * does, before drawing anything.
     */
    public interface OnBadgeListener {
        void onPersonalBadgeVisible(boolean visible);
    }

    @SuppressLint("SetTextI18n")
    public final void renderPersonalCenter(PersonalCenter personalCenter) {
        if (personalCenter == null) {
            if (null != badgeListener) {
                badgeListener.onPersonalBadgeVisible(true);
            }
            // 接口请求失败不显示数据
            return;
        } else {
            if (null != badgeListener) {
                badgeListener.onPersonalBadgeVisible(false);
            }
        }
        // Stored before any view is updated, so refreshBadges at the end and later clicks see this
        // response.
        this.personalCenter = personalCenter;

        // The floating image is hidden both when there is no activity and when its image URL is
        // empty; its click handler separately checks the activity URL.
        if (personalCenter.activity == null || TextUtils.isEmpty(personalCenter.activity.image)) {
            imgFloat.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().displayImage(personalCenter.activity.image, imgFloat, Constants.displayOptions);
            imgFloat.setVisibility(View.VISIBLE);
        }
        if (personalCenter.user != null) {
            tvGrowth.setText(getString(R.string.fragment_personal_growth_value, personalCenter.user.growth_value));
        }
        if (personalCenter.user != null && !TextUtils.isEmpty(personalCenter.user.growth_value_detail_url)) {
            growthValueDetailUrl = personalCenter.user.growth_value_detail_url;
        }

        if(personalCenter.icon != null) {
            List<PersonalModuleBean> beanList = personalCenter.icon.data;
            if(beanList != null && beanList.size() > 0) {
                // At most 12 icons go into the four-column grid, which is three rows. For example,
                // 15 icons show indices 0 to 11 and reveal "show more", while exactly 12 hide it.
                // An empty or null list leaves the previous adapter in place.
                if(personalCenter.icon.data.size() > 12) {
                    tvShowMore.setVisibility(View.VISIBLE);
                    rvFunction.setAdapter(new PersonalModulesAdapter(mContext, personalCenter.icon.data.subList(0, 12)));
                }else {
                    tvShowMore.setVisibility(View.GONE);
                    rvFunction.setAdapter(new PersonalModulesAdapter(mContext, personalCenter.icon.data));
                }
            }
        }

        //订单有是否支付订单
        if (personalCenter.order_info != null) {
            // The order badge is the sum of four counts. For example, paid 1, refund 0, unpaid 2
            // and used 3 show 6.
            int badgeNum = personalCenter.order_info.paid + personalCenter.order_info.refund + personalCenter.order_info.unpaid + personalCenter.order_info.used;
            bvOrder.setBadgeNum(badgeNum);
            bvOrder.setShowNum(true);
            bvOrder.redraw();
        }
        //购物车
        if (personalCenter.header_info != null) {
            // header_info.cart must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException on anything else, including null or empty.
            bvShopCart.setBadegNumStr(CountFormatter.formatCount(Integer.parseInt(personalCenter.header_info.cart)));
            bvShopCart.redraw();
        }
        //优惠券
        if (personalCenter.coupon_red_point != null) {
            // The coupon badge shows fresh plus stale. For example, 2 fresh and 1 stale show 3.
            int badegNum = personalCenter.coupon_red_point.fresh + personalCenter.coupon_red_point.stale;
            bvCoupon.setBadgeNum(badegNum);
            bvCoupon.setShowNum(true);
            bvCoupon.redraw();
        }
        //刷新用户信息
        if (personalCenter.user != null) {
            tvNickName.setText(personalCenter.user.nick_name);
            tvFans.setText(String.format(getString(R.string.personal_fans), personalCenter.user.fans_count));
            String fansNum = personalCenter.user.fans_num;
            // fans_num is parsed the same way and must be numeric. A value of 0 or less hides the
            // badge; above 0 it shows the formatted count.
            if (Integer.parseInt(fansNum) > 0) {
                tvFansBadge.setVisibility(View.VISIBLE);
                tvFansBadge.setText(CountFormatter.formatCount(Integer.parseInt(fansNum)));
            } else {
                tvFansBadge.setVisibility(View.GONE);
            }
            tvFollowing.setText(String.format(getString(R.string.personal_following), personalCenter.user.following_count));

            String portraitUrl = personalCenter.user.portrait;
            if (!TextUtils.isEmpty(portraitUrl)) {
                ivPortrait.setPortrait(portraitUrl);
            } else {
                ivPortrait.setImageResource(R.drawable.ic_user_avatar_default_small);
            }

            // Reads user_level without a null check, so any response with user must include it. A
            // membership icon takes priority and hides the constellation icon. When neither icon
            // is present, the constellation view keeps its previous visibility.
            if (!TextUtils.isEmpty(personalCenter.user.user_level.membership_icon)) {
                ivMemberShip.setVisibility(View.VISIBLE);
                iv_constellation.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(personalCenter.user.user_level.membership_icon, ivMemberShip, Constants.displayOptions);
            } else {
                ivMemberShip.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(personalCenter.user.user_level.constellation_icon)) {
                    iv_constellation.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(personalCenter.user.user_level.constellation_icon, iv_constellation, Constants.displayOptions);
                }
            }
            // The "-w" suffix is appended to the level icon URL before loading.
            ImageLoader.getInstance().displayImage(personalCenter.user.user_level.level_icon + "-w", ivLevel, Constants.displayOptions);
        }
        // Runs last so the function badges use counts from the personalCenter just stored.
        refreshBadges();
    }

    /**
     * Any exception from the cast or the calls on the main activity is printed and swallowed, so
     * onResume continues to loadPersonalCenter.
     */
    public final void hideMainFloatButton() {
        try {
            if (mContext instanceof GMActivity) {
                ((MainActivity) mContext).mFMCreate.setVisibility(View.GONE);
                ((MainActivity) mContext).manageLiveFloat(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one statistics event, personal_home_click_item, with the tapped item's name under
     * "item_name".
     */
    public final void trackItemClick(String itemName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("item_name", itemName);
        StatisticsSDK.onEvent("personal_home_click_item", hashMap);
    }

    public void refreshBadges() {
        // This does nothing until a response has been rendered and initialize has filled
        // moduleBeans, nor for a response without user data. Both renderPersonalCenter and any
        // outside caller rely on this guard.
        if(personalCenter != null && personalCenter.user != null && moduleBeans != null) {
            //刷新个人中心收藏红点
            if (!TextUtils.isEmpty(personalCenter.user.favorite_count)) {
                bvFavorite.setText(personalCenter.user.favorite_count);
                bvFavorite.setBadgeNum(personalCenter.user.favor_answer_unread_count);
                bvFavorite.setBadgeLocation(DensityUtils.dp2px( 2), DensityUtils.dp2px( 2));
                bvFavorite.setShowNum(false);
                bvFavorite.redraw();
            }

            //刷新二级功能红点
            for (int i=0; i<moduleBeans.size(); i++) {
                PersonalModuleBean moduleBean = moduleBeans.get(i);
                String id = moduleBeans.get(i).id;
                //刷新个人中心帖子数和帖子未读数
                switch (id) {
                    // A null or empty tractate count is replaced with an empty string before
                    // setting the text.
                    case "topic_t":
                        moduleBean.desc = personalCenter.user.tractate_count;
                        if (TextUtils.isEmpty(moduleBean.desc)) {
                            bvPostCard.setText("");
                        } else {
                            bvPostCard.setText(moduleBean.desc);
                        }
                        bvPostCard.setIconSrc(moduleBean.iconRes);
                        bvPostCard.setBadgeNum(moduleBean.badgeNum);
                        // When the bean hides the number, the badge is drawn as a dot at a 6dp
                        // offset; otherwise the earlier location is kept.
                        if (!moduleBean.showNum)
                            bvPostCard.setBadgeLocation(DensityUtils.dp2px(6), DensityUtils.dp2px( 6));
                        bvPostCard.setShowNum(moduleBean.showNum);
                        bvPostCard.redraw();
                        break;
                    case "diary":
                        moduleBean.desc = personalCenter.user.diary_count;
                        bvDiary.setText(moduleBean.desc);
                        bvDiary.setIconSrc(moduleBean.iconRes);
                        bvDiary.setBadgeNum(moduleBean.badgeNum);
                        if (!moduleBean.showNum)
                            bvDiary.setBadgeLocation(DensityUtils.dp2px(6), DensityUtils.dp2px( 6));
                        bvDiary.setShowNum(moduleBean.showNum);
                        bvDiary.redraw();
                        break;
                    // The "topic" badge always shows a dot at a 2dp offset, whatever the bean's
                    // showNum is. Its count comes from my_answer_unread_count.
                    case "topic":
                        moduleBeans.get(i).desc = personalCenter.user.topic_count;
                        moduleBeans.get(i).badgeNum = personalCenter.user.my_answer_unread_count;
                        bvQuestionAnswer.setText(moduleBean.desc);             //动态信息
                        bvQuestionAnswer.setIconSrc(moduleBean.iconRes);
                        bvQuestionAnswer.setBadgeNum(moduleBean.badgeNum);
                        bvQuestionAnswer.setBadgeLocation(DensityUtils.dp2px( 2), DensityUtils.dp2px( 2));
                        bvQuestionAnswer.setShowNum(false);
                        bvQuestionAnswer.redraw();
                        break;
                }
            }
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void initialize() {
        // Names the page for the base fragment's statistics.
        PAGE_NAME = "personal_home";

        //标题栏
        titleBar = (RelativeLayout) findViewById(R.id.personal_title_bar);
        ivTitleBarMore = (ImageView) findViewById(R.id.personal_iv_title_bar_btnMore);
        ivTitleBarMoreBlack = (ImageView) findViewById(R.id.personal_iv_title_bar_btnMore_black);
        scrollContent = (ScrollView) findViewById(R.id.personal_sv_content);
        //功能板块
        bvFavorite = (BadgeView) findViewById(R.id.personal_bv_favorite_num);
        tvFans = (TextView) findViewById(R.id.personal_tv_fans);
        tvFollowing = (TextView) findViewById(R.id.personal_tv_following);
        llFavorite = (LinearLayout) findViewById(R.id.ll_personal_favorite);
        bvShopCart = (BadgeView) findViewById(R.id.personal_bv_shop_cart);
        bvCoupon = (BadgeView) findViewById(R.id.personal_bv_coupon);
        bvPointShop = (BadgeView) findViewById(R.id.personal_bv_point_shop);
        rvFunction = (RecyclerView) findViewById(R.id.personal_rv_function);
        llShowMore = (LinearLayout) findViewById(R.id.personal_ll_show_more);
        tvShowMore = (TextView) findViewById(R.id.personal_tv_show_more);
        //用户信息
        tvFansBadge = (TextView) findViewById(R.id.personal_iv_fans_badge);
        ivFollowBadge = (ImageView) findViewById(R.id.personal_iv_follow_badge);
        //其他数据
        moduleBeans = PersonalModuleBean.getAllModules();
        // Four columns, so the 12-icon cap in renderPersonalCenter fills three rows.
        rvFunction.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Turned off so the grid does not take over nested scrolling from the enclosing
        // ScrollView.
        rvFunction.setNestedScrollingEnabled(false);

        //设置标题栏高度（1）
        rlHeaderBg.getLayoutParams().height = DensityUtils.dp2px(200) + ScreenUtils.getStatusBarHeight(mContext);
        //设置标题栏高度（2）
        titleBar.getLayoutParams().height = DensityUtils.dp2px(56) + ScreenUtils.getStatusBarHeight(mContext);
        //设置标题栏高度（3）
        ivHeader.getLayoutParams().height = DensityUtils.dp2px(227) + ScreenUtils.getStatusBarHeight(mContext);
        //设置标题栏高度（4）
        titleBar.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);

        // Must follow the view lookups above, or the listeners would be set on null fields.
        bindClickListeners();
        initScrollListener();
        initBadgeLocations();
        // Requested once per initialize, unlike the personal-center data, which reloads on every
        // resume.
        loadWhiteList();
    }

    public final void bindClickListeners() {
        rl_sign.setOnClickListener(this);
        imgFloat.setOnClickListener(this);
        ivTitleBarMore.setOnClickListener(this);
        ivPortrait.setOnClickListener(this);
        tvGrowth.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llDiary.setOnClickListener(this);
        llPostCard.setOnClickListener(this);
        llTopic.setOnClickListener(this);
        llShopCart.setOnClickListener(this);
        llTxTicket.setOnClickListener(this);
        llPointShop.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvFollowing.setOnClickListener(this);
        llFavorite.setOnClickListener(this);
        llShowMore.setOnClickListener(this);
    }
    /**
     * Sets fixed 12dp offsets once. renderPersonalCenter later changes only the counts on these
     * four badges.
     */
    public final void initBadgeLocations() {
        bvOrder.setBadgeLocation(DensityUtils.dp2px(12), DensityUtils.dp2px(12));
        bvShopCart.setBadgeLocation(DensityUtils.dp2px( 12), DensityUtils.dp2px(12));
        bvCoupon.setBadgeLocation(DensityUtils.dp2px(12), DensityUtils.dp2px(12));
        bvPointShop.setBadgeLocation(DensityUtils.dp2px( 12), DensityUtils.dp2px(12));
    }

    @Override
    public void onResume() {
        super.onResume();
        hideMainFloatButton();
        loadPersonalCenter();
    }

    public final void loadPersonalCenter() {
        // Both notice flags default to 0 when nothing is cached, and they are sent as request
        // parameters.
        int noticeFavorableSelections = CacheManager.getCache(Constants.commonCacheOld).get("notice_favorable_selections", 0);
        int noticeCommunityActivities = CacheManager.getCache(Constants.commonCacheOld).get("notice_community_activities", 0);
        ApiClient.getApi().personalCenter(noticeFavorableSelections, noticeCommunityActivities).enqueue(new ResponseCallback<PersonalCenter>(0) {
            @Override
            public void onSuccess(int what, PersonalCenter result, GMResponse resp) {
                renderPersonalCenter(result);
            }

            @Override
            public void onError(int what, int errorCode, String error) {
                // On failure the error text is toasted, then a null render keeps the previous data
                // but reports a visible badge to the listener.
                ToastUtils2.showToast(error);
                renderPersonalCenter(null);
            }
        });
    }

    public void loadWhiteList() {
        ApiClient.getApi().getWhiteList().enqueue(new ResponseCallback<ArrayList<String>>(0) {
            @Override
            public void onSuccess(int what, ArrayList<String> result, GMResponse<ArrayList<String>> response) {
                whiteList = result;
            }

            @Override
            public void onError(int what, int errorCode, String error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://扫描结果
                if (resultCode == Activity.RESULT_OK) {
                    startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("url", data.getStringExtra("scan_result")));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes taps by view id. Most branches log a statistics event and start an activity;
        // several do nothing until a response is stored in personalCenter.
        switch (view.getId()) {
            case R.id.personal_rl_title_bar_sign://连续登录签到
                startActivity(new Intent(mContext, PersonalSignActivity.class));
                break;
            case R.id.personal_face_report://我的面诊报告
                StatisticsSDK.onEvent("personal_home_click_my_report");
                // The report URL is opened with ACTION_VIEW. If starting the activity fails, for
                // example when nothing handles the URI, the exception is printed and ignored.
                if (personalCenter != null && !TextUtils.isEmpty(personalCenter.personal_face_report)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(personalCenter.personal_face_report)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //活动广告
            case R.id.personal_img_float_activity:
                // Logging and navigation each have their own try block, so a failed statistics
                // call still opens the URL.
                if (personalCenter != null && personalCenter.activity != null && !TextUtils.isEmpty(personalCenter.activity.url)) {
                    //活动点击统计
                    try {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("url", personalCenter.activity.url);
                        StatisticsSDK.onEvent("personal_home_click_coupon_gift", hashMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(personalCenter.activity.url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.personal_iv_portrait://跳个人信息页
                // Opens the user's gm_url with ACTION_VIEW once a response with user data exists.
                if (personalCenter != null && personalCenter.user != null) {
                    StatisticsSDK.onEvent("personal_home_click_portrait");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(personalCenter.user.gm_url)));
                }
                break;
            case R.id.ll_personal_my_order://全部订单
                // Needs order_info before opening the order list, which is given tab_type -1.
                if (personalCenter != null && personalCenter.order_info != null) {
                    trackItemClick("order");
                    startActivity(new Intent(mContext, PersonalMyOrderActivity.class).putExtra("tab_type", -1));
                }
                break;
            case R.id.ll_personal_diary://我的日记本
                trackItemClick("diary");
                startActivity(new Intent(mContext, PersonalMyDiaryActivity.class));
                break;
            case R.id.ll_my_post_card:
                trackItemClick("topic_t");
                startActivity(new Intent(mContext, PersonalMyPostCardActivity.class));
                break;
            case R.id.ll_personal_topic://我的问大家
                // Records in the guide cache that the topic entry was visited, then tracks and
                // opens it.
                CacheManager.getCache(Constants.cacheGuideOld).put("home_personal_topic_guide_7635", true).apply();
                trackItemClick("topic");
                startActivity(new Intent(mContext, PersonalMyTopicActivity.class));
                break;
            case R.id.personal_ll_shop_cart:     //跳转购物车
                trackItemClick("shopping_cart");
                // Tracking always fires. A logged-out user inside a BaseActivity is sent to login
                // and the cart is not opened.
                if (!BaseActivity.isLogin() && mContext instanceof BaseActivity) {
                    ((BaseActivity) mContext).startLogin();
                    return;
                }
                startActivity(new Intent(mContext, ShopCartActivity.class));
                break;
            case R.id.ll_personal_coupon://优惠券
                // The coupon red-point counts are passed as JSON, together with a fixed
                // cpc_referer of "16".
                if (personalCenter != null && personalCenter.coupon_red_point != null) {
                    trackItemClick("coupon");
                    startActivity(new Intent(mContext, MyCouponListActivity.class)
                            .putExtra("cpc_referer", "16")
                            .putExtra("coupon_red_point", JsonUtils.toJson(personalCenter.coupon_red_point)));
                }
                break;
            case R.id.ll_personal_point_shop:
                startActivity(new Intent(mContext, PointShopActivity.class));
                break;
            case R.id.personal_tv_fans://粉丝
                trackItemClick("fans");
                Intent intent = new Intent(mContext, PersonalFansActivity.class);
                // The user id comes from the user cache; it is null when the cache has no
                // "user_uid".
                intent.putExtra("user_id", CacheManager.getCache(Constants.userCacheOld).get("user_uid", null));
                intent.putExtra("type", "fans");
                startActivity(intent);
                break;
            case R.id.personal_tv_following://关注

                trackItemClick("following");
                Intent intent1 = new Intent(mContext, PersonalFocusActivity.class);
                intent1.putExtra("type", "following");
                startActivity(intent1);
                break;
            case R.id.ll_personal_favorite://我的收藏
                trackItemClick("collection");
                startActivity(new Intent(mContext, PersonalMyStoreActivity.class));
                break;
            case R.id.personal_iv_title_bar_btnMore://更多
                StatisticsSDK.onEvent("personal_home_click_more");
                Intent moreIntent = new Intent(mContext, PersonalMoreActivity.class);
                // The feedback group URL is added only when the response has one. The more screen
                // opens either way.
                if (personalCenter != null && personalCenter.feedback_cs_group != null) {
                    moreIntent.putExtra("feedback_cs_group_url", personalCenter.feedback_cs_group.url);
                }
                startActivity(moreIntent);
                break;
            case R.id.personal_tv_growth_value:
                // The stored growth URL is opened as a scheme; tapping before any response with a
                // URL does nothing.
                if (!TextUtils.isEmpty(growthValueDetailUrl)) {
                    SchemeUtils.openScheme(mContext, growthValueDetailUrl);
                }
                break;

            case R.id.personal_ll_show_more:
                // Copies the icons from index 12 onward, the ones the grid left out, into a new
                // PersonalIcon and passes it as JSON. For example, 15 icons pass indices 12 to 14.
                if (personalCenter != null && personalCenter.icon != null && personalCenter.icon.data != null
                        && personalCenter.icon.data.size() > 12) {
                    trackItemClick("more");
                    Intent intent2 = new Intent(mContext, PersonalMoreFunctionActivity.class);
                    PersonalCenter.PersonalIcon icon = new PersonalCenter.PersonalIcon();
                    icon.data = new ArrayList<>();
                    for (int i=12; i<personalCenter.icon.data.size(); i++) {
                        icon.data.add(personalCenter.icon.data.get(i));
                    }
                    intent2.putExtra("personal_icon", JsonUtils.toJson(icon));
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * Replaces the fragment's white list directly, without a network request.
     */
    public static void setWhiteList(PersonalFragment fragment, ArrayList whiteList) {
        fragment.whiteList = whiteList;
    }

    /**
     * Lets other code push a response through the same render path as the network callback,
     * including the badge-listener call on null.
     */
    public static void updatePersonalCenter(PersonalFragment fragment, PersonalCenter personalCenter) {
        fragment.renderPersonalCenter(personalCenter);
    }

    public final void initScrollListener() {
        // Recomputes the title bar's look on every scroll change of the content ScrollView.
        scrollContent.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The white "more" icon fades out over the first 40dp of scroll, and the black one
                // fades in between 30dp and 70dp. If 40dp is 120px, then at scrollY 60 alpha is
                // 0.5 and alphaBlack is -0.25. Values outside 0 to 1 are passed to setAlpha
                // unclamped.
                float alpha = (float) (DensityUtils.dp2px(40) - scrollContent.getScrollY()) / DensityUtils.dp2px(40);
                float alphaBlack = (float) (scrollContent.getScrollY() - DensityUtils.dp2px(30)) / DensityUtils.dp2px(40);
                ivTitleBarMoreBlack.setAlpha(alphaBlack);
                ivTitleBarMore.setAlpha(alpha);

                ivTitleBarMoreBlack.setVisibility(View.VISIBLE);

                //设置titleBar背景色
                float ratio = scrollContent.getScrollY() / (float) DensityUtils.dp2px(80);
                titleBar.setBackgroundColor(ColorUtils.applyAlpha(ratio, ColorUtil.getColor(mContext, R.color.white)));
            }
        });
    }

}
