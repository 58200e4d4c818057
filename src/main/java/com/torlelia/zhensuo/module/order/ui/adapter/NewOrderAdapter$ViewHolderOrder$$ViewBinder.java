/*
 * Connects a NewOrderAdapter.ViewHolderOrder to the views of one order row for ButterKnife. bind
 * looks up each of seventeen ids in the source view through the Finder, casts each view to its
 * field's type and stores it on the holder. unbind nulls the same seventeen fields. The two
 * methods must stay in step, so a field added to one belongs in the other as well. bind has to run
 * before the adapter reads any holder field.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * T is bounded by ViewHolderOrder, so every field written here must be reachable on the holder
 * type; that is why the holder declares these fields public.
 */
public class NewOrderAdapter$ViewHolderOrder$$ViewBinder<T extends NewOrderAdapter.ViewHolderOrder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails at bind time, quoting the description, when an id is absent from the
     * inflated layout. castView fails the same way when the view found is not of the field's
     * declared type. So a layout edit that drops or retypes one of these ids shows up here, not as
     * a later null access.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same id goes to both calls, and the description names the target field, so either
        // failure points at the exact holder field.
        target.iv_img = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_iv_image, "field 'iv_img'"), R.id.orderItem_iv_image, "field 'iv_img'");
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_name, "field 'tv_content'"), R.id.orderItem_tv_name, "field 'tv_content'");
        target.tv_price_desc = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_price_des, "field 'tv_price_desc'"), R.id.orderItem_tv_price_des, "field 'tv_price_desc'");
        target.tv_price = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_price, "field 'tv_price'"), R.id.orderItem_tv_price, "field 'tv_price'");
        target.tv_pre_payment = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_preTotalPayment_price, "field 'tv_pre_payment'"), R.id.orderItem_tv_preTotalPayment_price, "field 'tv_pre_payment'");
        target.tv_hospital_payment = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_totalHospitalPayment_price, "field 'tv_hospital_payment'"), R.id.orderItem_tv_totalHospitalPayment_price, "field 'tv_hospital_payment'");
        target.tv_total_price = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_total_price, "field 'tv_total_price'"), R.id.orderItem_tv_total_price, "field 'tv_total_price'");
        target.tv_options = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_options, "field 'tv_options'"), R.id.orderItem_tv_options, "field 'tv_options'");
        // castView's result type follows the assigned field, so this id must resolve to a
        // FlexboxLayout, and the two ll_ ids below must resolve to LinearLayouts.
        target.fl_order_button = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_fl_button, "field 'fl_order_button'"), R.id.orderItem_fl_button, "field 'fl_order_button'");
        target.tv_pay_status = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_pay_status, "field 'tv_pay_status'"), R.id.orderItem_tv_pay_status, "field 'tv_pay_status'");
        target.tv_pay_time = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_pay_time, "field 'tv_pay_time'"), R.id.orderItem_tv_pay_time, "field 'tv_pay_time'");
        target.tv_contact_customer = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_contact_customer, "field 'tv_contact_customer'"), R.id.orderItem_tv_contact_customer, "field 'tv_contact_customer'");
        target.ll_huabei_error = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_ll_huabei_refund_error, "field 'll_huabei_error'"), R.id.orderItem_ll_huabei_refund_error, "field 'll_huabei_error'");
        target.ll_group_buy_info = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_ll_group_buy_info, "field 'll_group_buy_info'"), R.id.orderItem_ll_group_buy_info, "field 'll_group_buy_info'");
        target.tv_group_buy_status = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_group_buy_status, "field 'tv_group_buy_status'"), R.id.orderItem_tv_group_buy_status, "field 'tv_group_buy_status'");
        target.tv_group_buy_info = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_group_buy_info, "field 'tv_group_buy_info'"), R.id.orderItem_tv_group_buy_info, "field 'tv_group_buy_info'");
        // This view is cast to CountDownTextView, so the view under this id in the order layout
        // must be of that class.
        target.tv_group_buy_time = finder.castView((View) finder.findRequiredView(source, R.id.orderItem_tv_group_buy_time, "field 'tv_group_buy_time'"), R.id.orderItem_tv_group_buy_time, "field 'tv_group_buy_time'");
    }

    /**
     * Clearing every reference lets the holder let go of the row's views. The views themselves are
     * not changed; only the holder's fields are.
     */
    @Override
    public void unbind(T target) {
        target.iv_img = null;
        target.tv_content = null;
        target.tv_price_desc = null;
        target.tv_price = null;
        target.tv_pre_payment = null;
        target.tv_hospital_payment = null;
        target.tv_total_price = null;
        target.tv_options = null;
        target.fl_order_button = null;
        target.tv_pay_status = null;
        target.tv_pay_time = null;
        target.tv_contact_customer = null;
        target.ll_huabei_error = null;
        target.ll_group_buy_info = null;
        target.tv_group_buy_status = null;
        target.tv_group_buy_info = null;
        target.tv_group_buy_time = null;
    }
}
