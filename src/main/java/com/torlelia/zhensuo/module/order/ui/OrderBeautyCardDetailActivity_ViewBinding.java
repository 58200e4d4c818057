/*
 * Connects an order detail screen's layout to its activity. The constructor looks up each view in
 * the given root, stores it in the activity's fields with a type check, and attaches a debounced
 * click listener to eleven views. All eleven listeners forward to the activity's single
 * onViewClick handler. Views that only need a click handler are held in this object's own fields
 * so that unbind can still reach them. unbind reverses the work, clearing the activity's view
 * fields and detaching every listener, and may run only once per binding.
 */
package com.torlelia.zhensuo.module.order.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CountDownTextView2;

/**
 * Lives as long as the activity's views are bound; the owner is expected to call unbind once when
 * those views are torn down, after which this instance holds no view or activity references.
 */
public final class OrderBeautyCardDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null and uses that null to reject a
     * second call.
     */
    public OrderBeautyCardDetailActivity target;

    /**
     * Each of these View fields keeps one clickable view so unbind can remove its listener;
     * several of them, such as the back button, have no matching field on the activity at all.
     */
    public View viewOrderCancel;

    public View viewOrderTitleCenterBtn;

    public View viewOrderSnapshot;

    public View viewOrderRefund;

    public View viewOrderSocial;

    public View viewTitleBack;

    public View viewOrderOrganization;

    public View viewOrderUseDetail;

    public View viewOrderVerifyCodeRefresh;

    public View viewRefundDetail;

    public View viewOrderNumberCopy;

    /**
     * Must run on the main thread. A missing id makes findRequiredView throw an
     * IllegalStateException whose message includes the description string, such as "field
     * 'tvOrderCancel' and method 'onViewClick'", so the layout and the activity's fields must stay
     * in step.
     */
    @UiThread
    public OrderBeautyCardDetailActivity_ViewBinding(final OrderBeautyCardDetailActivity target, View source) {
        this.target = target;

        // Bound as a plain View, so no class check is made for this one.
        target.titleTopViewExpanded = Utils.findRequiredView(source, R.id.title_top_view_expanded, "field 'titleTopViewExpanded'");
        // findRequiredViewAsType looks up and casts in one step; a view of the wrong class fails
        // here, with the field name in the message, rather than later with a ClassCastException
        // where the field is used.
        target.rlOrderTitle = Utils.findRequiredViewAsType(source, R.id.rl_order_title, "field 'rlOrderTitle'", RelativeLayout.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        target.iconOrderStatus = Utils.findRequiredViewAsType(source, R.id.icon_order_status, "field 'iconOrderStatus'", ImageView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_expire_time, "field 'tvOrderTime'", TextView.class);
        // Clickable views are first found as plain View so the same reference can take the
        // listener, then cast separately for the activity's typed field.
        View view = Utils.findRequiredView(source, R.id.tv_order_cancel, "field 'tvOrderCancel' and method 'onViewClick'");
        target.tvOrderCancel = Utils.castView(view, R.id.tv_order_cancel, "field 'tvOrderCancel'", TextView.class);
        // Kept here because unbind needs this view after the activity's typed field has been
        // nulled.
        viewOrderCancel = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClick once. Each listener captures the
        // constructor's target parameter rather than this.target, so it keeps pointing at the
        // activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClick receives the clicked view, so the activity has to tell the eleven
                // buttons apart by view id.
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_title_center_btn, "field 'tvOrderTitleCenterBtn' and method 'onViewClick'");
        target.tvOrderTitleCenterBtn = Utils.castView(view, R.id.tv_order_title_center_btn, "field 'tvOrderTitleCenterBtn'", TextView.class);
        viewOrderTitleCenterBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.scrollViewContent = Utils.findRequiredViewAsType(source, R.id.scrollView_content, "field 'scrollViewContent'", NestedScrollView.class);
        target.rvOrderList = Utils.findRequiredViewAsType(source, R.id.rv_order_list, "field 'rvOrderList'", RecyclerView.class);
        target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_pohone_number, "field 'tvPhoneNumber'", TextView.class);
        target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
        target.rlVerifyCode = Utils.findRequiredViewAsType(source, R.id.rl_verify_code, "field 'rlVerifyCode'", RelativeLayout.class);
        target.tvVerifyCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_order_verify_code_title, "field 'tvVerifyCodeTitle'", TextView.class);
        target.tvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_order_verify_code, "field 'tvVerifyCode'", TextView.class);
        target.tvVerifyCodeExpire = Utils.findRequiredViewAsType(source, R.id.tv_order_verify_code_expire, "field 'tvVerifyCodeExpire'", TextView.class);
        target.rlUsedBeautycardDetail = Utils.findRequiredViewAsType(source, R.id.rl_used_beautycard_detail, "field 'rlUsedBeautycardDetail'", RelativeLayout.class);
        target.tvUseDetailName = Utils.findRequiredViewAsType(source, R.id.tv_order_use_detail_name, "field 'tvUseDetailName'", TextView.class);
        target.tvUseOrganizationName = Utils.findRequiredViewAsType(source, R.id.tv_order_use_detail_organization_name, "field 'tvUseOrganizationName'", TextView.class);
        target.tvUsedTime = Utils.findRequiredViewAsType(source, R.id.tv_order_use_time, "field 'tvUsedTime'", TextView.class);
        target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
        target.rlRefundLayout = Utils.findRequiredViewAsType(source, R.id.rl_refund_layout, "field 'rlRefundLayout'", RelativeLayout.class);
        target.tvRefundProcess = Utils.findRequiredViewAsType(source, R.id.tv_refund_process, "field 'tvRefundProcess'", TextView.class);
        target.tvRefundDate = Utils.findRequiredViewAsType(source, R.id.tv_refund_date, "field 'tvRefundDate'", TextView.class);
        target.llPaymentCoundownLayout = Utils.findRequiredViewAsType(source, R.id.ll_payment_countdown_layout, "field 'llPaymentCoundownLayout'", LinearLayout.class);
        // Bound as CountDownTextView2, so the layout element with this id must be that class or a
        // subclass.
        target.tvPaymentCoundown = Utils.findRequiredViewAsType(source, R.id.tv_payment_coundown, "field 'tvPaymentCoundown'", CountDownTextView2.class);
        target.rlBottomFunction = Utils.findRequiredViewAsType(source, R.id.rl_bottom_function, "field 'rlBottomFunction'", RelativeLayout.class);
        // The snapshot, refund and social buttons are typed as RoundTextView on the activity, so
        // the cast requires that class in the layout.
        view = Utils.findRequiredView(source, R.id.tv_order_snapshot, "field 'tvOrderSnapshot' and method 'onViewClick'");
        target.tvOrderSnapshot = Utils.castView(view, R.id.tv_order_snapshot, "field 'tvOrderSnapshot'", RoundTextView.class);
        viewOrderSnapshot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_refund, "field 'tvOrderRefund' and method 'onViewClick'");
        target.tvOrderRefund = Utils.castView(view, R.id.tv_order_refund, "field 'tvOrderRefund'", RoundTextView.class);
        viewOrderRefund = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_social, "field 'tvOrderSocial' and method 'onViewClick'");
        target.tvOrderSocial = Utils.castView(view, R.id.tv_order_social, "field 'tvOrderSocial'", RoundTextView.class);
        viewOrderSocial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.loadingStatusView = Utils.findRequiredViewAsType(source, R.id.loading_status_view, "field 'loadingStatusView'", LoadingStatusView.class);
        // From here on the views only carry a click handler: the description names just the
        // method, and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.iv_title_back, "method 'onViewClick'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_organization, "method 'onViewClick'");
        viewOrderOrganization = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_use_detail, "method 'onViewClick'");
        viewOrderUseDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_verify_code_refresh, "method 'onViewClick'");
        viewOrderVerifyCodeRefresh = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refund_detail, "method 'onViewClick'");
        viewRefundDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_number_copy, "method 'onViewClick'");
        viewOrderNumberCopy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * A second call throws IllegalStateException, because the first call already cleared target.
     */
    @Override
    public void unbind() {
        // The field is copied to a local, checked and nulled before any view field is touched, so
        // a repeat call fails before doing any clearing.
        OrderBeautyCardDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all 32 view fields on the activity so it no longer refers to the view tree; any
        // activity code that reads them afterwards gets null.
        target.titleTopViewExpanded = null;
        target.rlOrderTitle = null;
        target.tvOrderStatus = null;
        target.iconOrderStatus = null;
        target.tvOrderTime = null;
        target.tvOrderCancel = null;
        target.tvOrderTitleCenterBtn = null;
        target.scrollViewContent = null;
        target.rvOrderList = null;
        target.tvOrderNumber = null;
        target.tvPhoneNumber = null;
        target.tvOrderCreateTime = null;
        target.rlVerifyCode = null;
        target.tvVerifyCodeTitle = null;
        target.tvVerifyCode = null;
        target.tvVerifyCodeExpire = null;
        target.rlUsedBeautycardDetail = null;
        target.tvUseDetailName = null;
        target.tvUseOrganizationName = null;
        target.tvUsedTime = null;
        target.llTitle = null;
        target.tvTitleName = null;
        target.rlRefundLayout = null;
        target.tvRefundProcess = null;
        target.tvRefundDate = null;
        target.llPaymentCoundownLayout = null;
        target.tvPaymentCoundown = null;
        target.rlBottomFunction = null;
        target.tvOrderSnapshot = null;
        target.tvOrderRefund = null;
        target.tvOrderSocial = null;
        target.loadingStatusView = null;

        // Detaches the listener and drops the reference for all eleven clickable views, including
        // those never exposed to the activity; every one of these fields is set in the
        // constructor, so they are non-null here as long as construction completed.
        viewOrderCancel.setOnClickListener(null);
        viewOrderCancel = null;
        viewOrderTitleCenterBtn.setOnClickListener(null);
        viewOrderTitleCenterBtn = null;
        viewOrderSnapshot.setOnClickListener(null);
        viewOrderSnapshot = null;
        viewOrderRefund.setOnClickListener(null);
        viewOrderRefund = null;
        viewOrderSocial.setOnClickListener(null);
        viewOrderSocial = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewOrderOrganization.setOnClickListener(null);
        viewOrderOrganization = null;
        viewOrderUseDetail.setOnClickListener(null);
        viewOrderUseDetail = null;
        viewOrderVerifyCodeRefresh.setOnClickListener(null);
        viewOrderVerifyCodeRefresh = null;
        viewRefundDetail.setOnClickListener(null);
        viewRefundDetail = null;
        viewOrderNumberCopy.setOnClickListener(null);
        viewOrderNumberCopy = null;
    }
}
