package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torlelia.zhensuo.module.order.bean.OrderDetailBean;
import com.torlelia.zhensuo.module.order.ui.view.TimeLineView;

import java.util.List;

/**
 * Binding of activity_refund_detail_new (RefundDetailActivityNew): the refunded service's title
 * and the refund's progress timeline, from the bound order detail.
 */
public class ActivityRefundDetailNewBinding extends OrderDetailBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.timeLine, 1);
        sViewsWithIds.put(com.torlelia.zhensuo.R.id.titleText, 2);
    }

    /** 0x1: orderDetail changed; 0x2: everything. */
    private long mDirtyFlags = -1L;

    public ActivityRefundDetailNewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityRefundDetailNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TimeLineView) bindings[1], (TextView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ActivityRefundDetailNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, com.torlelia.zhensuo.R.layout.activity_refund_detail_new, root, attachToRoot, null);
    }

    @Override
    public void setOrderDetail(@Nullable OrderDetailBean orderDetail) {
        this.orderDetail = orderDetail;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout's only variable is the order detail.
        if (variable == null || variable instanceof OrderDetailBean) {
            setOrderDetail((OrderDetailBean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) == 0) {
            return;
        }
        OrderDetailBean detail = orderDetail;
        String title = null;
        String userKey = null;
        List<OrderDetailBean.RefundProgress> progress = null;
        if (detail != null) {
            userKey = detail.user_key;
            if (detail.services != null && !detail.services.isEmpty()) {
                title = detail.services.get(0).title;
            }
            if (detail.refund_info != null) {
                progress = detail.refund_info.refund_details;
            }
        }
        TextViewBindingAdapter.setText(titleText, title);
        timeLine.setUserKey(userKey);
        timeLine.setData(progress);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
