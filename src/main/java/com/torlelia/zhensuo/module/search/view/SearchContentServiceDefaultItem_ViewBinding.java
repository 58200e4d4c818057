/*
 * Connects SearchContentServiceDefaultItem's fourteen annotated fields to views in the card's
 * inflated layout and sets them back to null on unbind. ButterKnife.bind in the card's initView
 * reaches this class, so all fourteen lookups run once per card, when it is built.
 */
package com.torlelia.zhensuo.module.search.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout;

public class SearchContentServiceDefaultItem_ViewBinding implements Unbinder {
    /**
     * Holds the card until unbind; null afterwards marks the bindings as cleared.
     */
    public SearchContentServiceDefaultItem target;

    @UiThread
    public SearchContentServiceDefaultItem_ViewBinding(SearchContentServiceDefaultItem target, View source) {
        this.target = target;

        // Each lookup needs a view with the given id and of the given class in the inflated
        // layout. A missing id or a wrong class throws, with the quoted field name in the message.
        // The fourteen lookups match the card's @BindView fields one for one, so a new annotated
        // field needs its own line here and in unbind.
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_search_recommend, "field 'rlContent'", LinearLayout.class);
        target.ivServiceImage = Utils.findRequiredViewAsType(source, R.id.iv_service_image, "field 'ivServiceImage'", ImageView.class);
        // The title is bound as HighlightTextView because the card calls setDrawable on it, which
        // a plain TextView lookup would not allow.
        target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'tvServiceName'", HighlightTextView.class);
        // Both tag rows are bound as OneLineFlowLayout; the card fills them with inflated tag
        // views.
        target.flOperateTag = Utils.findRequiredViewAsType(source, R.id.fl_operate_Tag, "field 'flOperateTag'", OneLineFlowLayout.class);
        target.flServiceTag = Utils.findRequiredViewAsType(source, R.id.fl_service_Tag, "field 'flServiceTag'", OneLineFlowLayout.class);
        target.tvCouponUsed = Utils.findRequiredViewAsType(source, R.id.tv_coupon_used, "field 'tvCouponUsed'", TextView.class);
        target.tvServicePrice = Utils.findRequiredViewAsType(source, R.id.tv_service_price, "field 'tvServicePrice'", TextView.class);
        target.tvServiceOrderNumber = Utils.findRequiredViewAsType(source, R.id.tv_service_order_number, "field 'tvServiceOrderNumber'", TextView.class);
        target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
        target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
        target.moneyImage = Utils.findRequiredViewAsType(source, R.id.money_image, "field 'moneyImage'", ImageView.class);
        target.isVideoImage = Utils.findRequiredViewAsType(source, R.id.is_video_image, "field 'isVideoImage'", ImageView.class);
        target.topImageShow = Utils.findRequiredViewAsType(source, R.id.top_image_show, "field 'topImageShow'", ImageView.class);
        target.textViewPriceCount = Utils.findRequiredViewAsType(source, R.id.textView_price_count, "field 'textViewPriceCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchContentServiceDefaultItem target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments every bound field is null, so any later setData on the card
        // would dereference null views.
        target.rlContent = null;
        target.ivServiceImage = null;
        target.tvServiceName = null;
        target.flOperateTag = null;
        target.flServiceTag = null;
        target.tvCouponUsed = null;
        target.tvServicePrice = null;
        target.tvServiceOrderNumber = null;
        target.tvDoctorName = null;
        target.tvDistance = null;
        target.moneyImage = null;
        target.isVideoImage = null;
        target.topImageShow = null;
        target.textViewPriceCount = null;
    }
}
