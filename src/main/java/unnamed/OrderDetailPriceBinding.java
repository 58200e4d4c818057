/*
 * Data binding for an order's refund price block. setBean stores an OrderDetailBean, marks it
 * dirty and asks for a rebind. executeBindings later reads the fee text, type and process time
 * from refund_info and writes them into the price view and two text views. mDirtyFlags, guarded by
 * the instance lock, records what changed between those calls, and executeBindings takes and
 * clears it in one step. invalidateAll forces a full bind at construction.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torlelia.zhensuo.module.order.bean.OrderDetailBean;
import com.torlelia.zhensuo.module.order.ui.view.PriceView;

public class OrderDetailPriceBinding extends ViewDataBindingBase {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view IDs that have no binding tag to their slots 4 to 9 in the bindings array;
     * slots 0 to 3 hold the root and the tagged views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.tvPriceTip, 4);
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.priceDivider, 5);
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.tvRefundWayTip, 6);
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.refundWayDivider, 7);
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.tvRefundTimeTip, 8);
        sViewsWithIds.put(com.selledex.live.R.id.guideline, 9);
    }

    @NonNull
    public final ConstraintLayout root;
    /**
     * Bit 0x1 marks a new bean and bit 0x4 a full rebind; invalidateAll replaces the starting
     * value of -1 with 0x4.
     */
    public long mDirtyFlags = -1L;

    public OrderDetailPriceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover the root plus the nine views the constructor below takes by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public OrderDetailPriceBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0
                , (Guideline) bindings[9], (View) bindings[5], (PriceView) bindings[1], (View) bindings[7],
                (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[8], (TextView) bindings[2], (TextView) bindings[6]);
        // Clearing the tags drops the markers the layout used to locate these views.
        this.priceView.setTag(null);
        this.refundTimeView.setTag(null);
        this.refundTypeView.setTag(null);

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setBean(@Nullable com.torlelia.zhensuo.module.order.bean.OrderDetailBean bean) {
        this.bean = bean;
        synchronized (this) {
            // Setting the bit under the lock keeps it from being lost if executeBindings is
            // clearing the flags at the same moment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = -1;
        synchronized (this) {
            // Reading and zeroing the flags together means that a change made during binding sets
            // a fresh bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        java.lang.String beanRefundInfoRefundFeeTextAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull = null;
        java.lang.String beanRefundInfoRefundTypeAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull = null;
        com.torlelia.zhensuo.module.order.bean.OrderDetailBean bean = this.bean;

        java.lang.String beanRefundInfoRefundProcessTimeAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull = null;
        com.torlelia.zhensuo.module.order.bean.OrderDetailBean.RefundInfo beanRefundInfo = null;

        // The mask 0x5 matches either a new bean (0x1) or a full rebind (0x4). Right after
        // construction, for example, the flags are 0x4, and 0x4 & 0x5 is nonzero.
        if ((dirtyFlags & 0x5L) != 0) {


            if (bean != null) {
                // read bean.refund_info
                beanRefundInfo = bean.refund_info;
            }


            // With no bean or no refund_info, all three values stay null, and null is still pushed
            // to the views below, which clears them.
            if (beanRefundInfo != null) {
                // read bean.refund_info.refund_fee_text
                beanRefundInfoRefundFeeTextAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull = beanRefundInfo.refund_fee_text;
                // read bean.refund_info.refund_type
                beanRefundInfoRefundTypeAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull = beanRefundInfo.refund_type;


                // read bean.refund_info.refund_process_time
                beanRefundInfoRefundProcessTimeAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull = beanRefundInfo.refund_process_time;
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.priceView.setPrice(beanRefundInfoRefundFeeTextAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull);


            TextViewBindingAdapter.setText(this.refundTimeView, beanRefundInfoRefundProcessTimeAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull);
            TextViewBindingAdapter.setText(this.refundTypeView, beanRefundInfoRefundTypeAndroidXConstraintLayoutWidgetGoneCompatGoneCompatGoneCompatJavaLangStringNull);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observable fields are tracked, so field changes never trigger a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
