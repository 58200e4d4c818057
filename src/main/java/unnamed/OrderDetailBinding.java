/*
 * Data-binding base for a layout showing a title text and a timeline view. It holds the two view
 * references and the bindable order detail; concrete subclasses supply setOrderDetail.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.torlelia.zhensuo.module.order.bean.OrderDetailBean;
import com.torlelia.zhensuo.module.order.ui.view.TimeLineView;

public abstract class OrderDetailBinding extends ViewDataBinding {

    @NonNull
    public final TimeLineView timeLine;

    @NonNull
    public final TextView titleText;

    @Bindable
    public OrderDetailBean orderDetail;

    /**
     * The two views arrive already located and are stored as final fields.
     */
    public OrderDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, TimeLineView timeLine, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeLine = timeLine;
        this.titleText = titleText;
    }

    public abstract void setOrderDetail(@Nullable OrderDetailBean orderDetail);
}
