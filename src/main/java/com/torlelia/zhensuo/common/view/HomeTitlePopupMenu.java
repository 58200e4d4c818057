/*
 * Shows a popup menu of fixed rows and reports which row was tapped through
 * OnMenuStateChangeListener. The constructor inflates the layout and wires every row to the shared
 * onClick. onClick maps the view id to an ITEM_ constant. Whether the mark-service row shows
 * depends on the remote config read from AppConfig. showAtBottom dims the host window to alpha
 * 0.8, and the dismiss listener restores 1.0 and calls onMenuClosed. The stored context is cast to
 * Activity for dimming, so an Activity must be passed in.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import unnamed.DensityUtils;

/**
 * 首页更多功能弹窗
 */
public class HomeTitlePopupMenu extends PopupWindow implements View.OnClickListener {
    /**
     * Codes 1 to 7 are both what onMenuItemClicked receives and what setItemVisibility accepts, so
     * the two must stay in step.
     */
    public static final int ITEM_CREATE_POST = 1;
    public static final int ITEM_WRITE_DIARY = 2;
    public static final int ITEM_CREATE_QUESTION = 3;
    public static final int ITEM_TO_CART = 4;
    public static final int ITEM_POST_LIVE = 5;
    // 进入客服
    public static final int ITEM_TO_CUSTOMER_SERVICE = 6;
    // 记时服务页
    public static final int ITEM_MARK_SERVICE = 7;
    /**
     * Row views are looked up once in initalize, and each one registers this popup as its click
     * listener.
     */
    private View llItemCreatePost;
    private View llItemWriteDiary;
    private View llItemCreateQuestion;
    private View llItemToCart;
    private View llItemMarkService;
    private View llItemToCustomerService;
    private View llItemPostLive;

    /**
     * Divider views carry no click handling. setItemVisibility toggles each one together with its
     * row, and dividerCustomer follows the config gate on the mark-service row.
     */
    private View dividerDiary;
    private View dividerLive;
    private View dividerPost;
    private View dividerQuestion;
    private View dividerShopCart;
    private View dividerCustomer;

    /**
     * This can be null; both callbacks check it before use.
     */
    private OnMenuStateChangeListener listener;
    /**
     * Used to inflate the layout and cast to Activity in showAtBottom and onDismiss, so a
     * non-Activity context throws ClassCastException there.
     */
    private Context context;

    @Override
    public void onClick(View v) {
        // If the clicked id matches none of the cases, type stays 0 and the listener still
        // receives 0.
        int type = 0;

        switch (v.getId()) {
            case R.id.ll_item_create_post: // 发布帖子
                type = ITEM_CREATE_POST;
                break;
            case R.id.ll_item_write_diary:
                type = ITEM_WRITE_DIARY;
                break;
            case R.id.ll_item_create_question:
                type = ITEM_CREATE_QUESTION;
                break;
            case R.id.ll_item_to_cart:
                type = ITEM_TO_CART;
                break;
            case R.id.ll_item_post_live:
                type = ITEM_POST_LIVE;
                break;
            case R.id.ll_item_to_customer_service:
                type = ITEM_TO_CUSTOMER_SERVICE;
                break;
            case R.id.ll_item_mark_service:
                type = ITEM_MARK_SERVICE;
                break;
        }
        if (listener != null) {
            listener.onMenuItemClicked(type);
        }
    }

    public interface OnMenuStateChangeListener {
        void onMenuItemClicked(int which);

        void onMenuClosed();
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The order is super, then initalize, which inflates content and applies the config gate
     * before initWindow sets the window options.
     */
    public HomeTitlePopupMenu(Context context) {
        super(context);
        this.context = context;
        initalize();
    }

    /**
     * The width is fixed at dp2px(138) and the height wraps the content. Focusable plus
     * outside-touchable lets a tap outside close the popup, which fires the dismiss listener
     * below.
     */
    private void initWindow() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        setWidth(DensityUtils.dp2px(138));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        // A transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        // Every dismiss calls onMenuClosed first and then undoes the 0.8 dim that showAtBottom
        // applied.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onMenuClosed();
                }
                backgroundAlpha((Activity) context, 1.0f);
            }
        });
    }

    private void initalize() {
        // Inflated with no parent; setContentView below attaches it to the popup.
        View v = LayoutInflater.from(context).inflate(R.layout.menu_home_titlebar_right_button, null);
        llItemCreatePost = v.findViewById(R.id.ll_item_create_post);
        llItemWriteDiary = v.findViewById(R.id.ll_item_write_diary);
        llItemCreateQuestion = v.findViewById(R.id.ll_item_create_question);
        llItemToCart = v.findViewById(R.id.ll_item_to_cart);
        llItemPostLive = v.findViewById(R.id.ll_item_post_live);
        llItemToCustomerService = v.findViewById(R.id.ll_item_to_customer_service);
        llItemMarkService = v.findViewById(R.id.ll_item_mark_service);

        dividerDiary = v.findViewById(R.id.divider_diary);
        dividerLive = v.findViewById(R.id.divider_live);
        dividerPost = v.findViewById(R.id.divider_post);
        dividerQuestion = v.findViewById(R.id.divider_question);
        dividerShopCart = v.findViewById(R.id.divider_shop_cart);
        dividerCustomer = v.findViewById(R.id.divider_customer);

        llItemCreatePost.setOnClickListener(this);
        llItemWriteDiary.setOnClickListener(this);
        llItemCreateQuestion.setOnClickListener(this);
        llItemToCart.setOnClickListener(this);
        llItemPostLive.setOnClickListener(this);
        llItemToCustomerService.setOnClickListener(this);
        llItemMarkService.setOnClickListener(this);

        setContentView(v);


        // The mark-service row and dividerCustomer show only when other_configs, daily_check and a
        // non-empty gm_url are all present. Any missing link hides both.
        AppConfig.OtherConfigsBean otherConfigsBean = AppConfig.getConfigV4().other_configs;
        if (otherConfigsBean != null && otherConfigsBean.daily_check != null && !TextUtils.isEmpty(otherConfigsBean.daily_check.gm_url)) {
            llItemMarkService.setVisibility(View.VISIBLE);
            dividerCustomer.setVisibility(View.VISIBLE);
        } else {
            llItemMarkService.setVisibility(View.GONE);
            dividerCustomer.setVisibility(View.GONE);
        }

        initWindow();
    }

    /**
     * 内容透明度变化，1为完全不透明
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the alpha of the whole activity window, not only the area behind the popup. It is
        // called with 0.8 on show and 1.0 on dismiss. FLAG_DIM_BEHIND is added on every call, and
        // setAttributes applies the change.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 设置菜单项及其分割线的可见性
     *
     * @param type      菜单项
     * @param visibilty 可见性
     */
    public void setItemVisibility(int type, int visibilty) {
        // Most types toggle their row and its divider together. ITEM_POST_LIVE also toggles
        // dividerPost, so hiding live hides the post divider too. The two service types touch only
        // their row, and an unknown type changes nothing.
        switch (type) {
            case ITEM_CREATE_POST:
                llItemCreatePost.setVisibility(visibilty);
                dividerPost.setVisibility(visibilty);
                break;
            case ITEM_WRITE_DIARY:
                llItemWriteDiary.setVisibility(visibilty);
                dividerDiary.setVisibility(visibilty);
                break;
            case ITEM_CREATE_QUESTION:
                llItemCreateQuestion.setVisibility(visibilty);
                dividerQuestion.setVisibility(visibilty);
                break;
            case ITEM_TO_CART:
                llItemToCart.setVisibility(visibilty);
                dividerShopCart.setVisibility(visibilty);
                break;
            case ITEM_POST_LIVE:
                llItemPostLive.setVisibility(visibilty);
                dividerLive.setVisibility(visibilty);
                dividerPost.setVisibility(visibilty);
                break;
            case ITEM_TO_CUSTOMER_SERVICE:
                llItemToCustomerService.setVisibility(visibilty);
                break;
            case ITEM_MARK_SERVICE:
                llItemMarkService.setVisibility(visibilty);
                break;
        }
    }

    public void showAtBottom(View v, String pageName) {
        // The function_list statistic (an on_click_button event) is sent before the popup is shown.
        StatisticsUtils.trackClick(pageName, "function_list");
        // Gets the anchor's absolute screen position. Only its x is used; y is a fixed dp2px(80)
        // from the top. For example, if dp2px(105) gives 315 and the anchor is at x 1000, the
        // popup lands at x 685.
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        showAtLocation(v, -1, xy[0] - DensityUtils.dp2px(105), DensityUtils.dp2px(80));
        // The window is dimmed after showAtLocation, and the dismiss listener reverses this.
        backgroundAlpha((Activity) context, 0.8f);
    }
}
