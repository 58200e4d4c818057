package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torlelia.zhensuo.module.order.bean.OrderDetailBean;
import com.torlelia.zhensuo.module.order.ui.view.PriceView;

/**
 * The views and the order bean of the refund price block (layout_refund_info); OrderDetailPriceBinding
 * binds the bean's refund_info into them.
 */
public abstract class ViewDataBindingBase extends ViewDataBinding {

    @NonNull
    public final Guideline guideline;
    @NonNull
    public final View priceDivider;
    @NonNull
    public final PriceView priceView;
    @NonNull
    public final View refundWayDivider;
    @NonNull
    public final TextView tvPriceTip;
    @NonNull
    public final TextView refundTimeView;
    @NonNull
    public final TextView tvRefundTimeTip;
    @NonNull
    public final TextView refundTypeView;
    @NonNull
    public final TextView tvRefundWayTip;

    @Bindable
    public OrderDetailBean bean;

    public ViewDataBindingBase(Object bindingComponent, View root, int localFieldCount, Guideline guideline,
                               View priceDivider, PriceView priceView, View refundWayDivider, TextView tvPriceTip,
                               TextView refundTimeView, TextView tvRefundTimeTip, TextView refundTypeView,
                               TextView tvRefundWayTip) {
        super(bindingComponent, root, localFieldCount);
        this.guideline = guideline;
        this.priceDivider = priceDivider;
        this.priceView = priceView;
        this.refundWayDivider = refundWayDivider;
        this.tvPriceTip = tvPriceTip;
        this.refundTimeView = refundTimeView;
        this.tvRefundTimeTip = tvRefundTimeTip;
        this.refundTypeView = refundTypeView;
        this.tvRefundWayTip = tvRefundWayTip;
    }

    public abstract void setBean(@Nullable OrderDetailBean bean);

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout's only variable is the order bean.
        if (variable == null || variable instanceof OrderDetailBean) {
            setBean((OrderDetailBean) variable);
            return true;
        }
        return false;
    }
}
