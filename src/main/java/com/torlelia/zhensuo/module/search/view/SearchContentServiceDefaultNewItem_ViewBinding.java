/*
 * Connects SearchContentServiceDefaultNewItem's eleven annotated fields to views in the card's
 * inflated layout and sets them back to null on unbind. ButterKnife.bind in the card's initView
 * reaches this class before the card sets its click handler.
 */
package com.torlelia.zhensuo.module.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;

public class SearchContentServiceDefaultNewItem_ViewBinding implements Unbinder {
    /**
     * Holds the card until unbind; null afterwards marks the bindings as cleared.
     */
    public SearchContentServiceDefaultNewItem target;

    @UiThread
    public SearchContentServiceDefaultNewItem_ViewBinding(SearchContentServiceDefaultNewItem target, View source) {
        this.target = target;

        // Each typed lookup needs a view with the given id and of the given class, and throws with
        // the quoted field name otherwise. The eleven lookups match the card's @BindView fields
        // one for one.
        target.ivServiceImage = Utils.findRequiredViewAsType(source, R.id.iv_service_image, "field 'ivServiceImage'", ImageView.class);
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", HighlightTextView.class);
        target.flServiceTag = Utils.findRequiredViewAsType(source, R.id.fl_service_Tag, "field 'flServiceTag'", OneLineFlowLayout.class);
        target.tvCouponUsed = Utils.findRequiredViewAsType(source, R.id.tv_coupon_used, "field 'tvCouponUsed'", TextView.class);
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", TextView.class);
        target.tvServiceOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_service_old_price, "field 'tvServiceOldPrice'", TextView.class);
        target.tvServiceOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_service_order_number, "field 'tvServiceOrderNumber'", TextView.class);
        target.tvHospitalName = Utils.findRequiredViewAsType(source, R.id.tv_hospital_name, "field 'tvHospitalName'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.tv_skuTip = Utils.findRequiredViewAsType(source, R.id.tv_sku_tip, "field 'tv_skuTip'", TextView.class);
        // The divider is fetched as a plain View, so the id only has to exist; any view class is
        // accepted.
        target.divide = Utils.findRequiredView(source, R.id.divide, "field 'divide'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchContentServiceDefaultNewItem target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the bound fields are null, so a later setData or divider toggle
        // on the card would dereference null views.
        target.ivServiceImage = null;
        target.tvServiceName = null;
        target.flServiceTag = null;
        target.tvCouponUsed = null;
        target.tvServicePrice = null;
        target.tvServiceOldPrice = null;
        target.tvServiceOrderNumber = null;
        target.tvHospitalName = null;
        target.tvDistance = null;
        target.tv_skuTip = null;
        target.divide=null;
    }
}
