package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.module.order.bean.ManageOrderItem;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.module.personal.ui.PersonalManageOrderActivity;
import com.torlelia.zhensuo.ui.fragment.OrderFragment;

/**
 * A tapped row of the older order list opens that order's detail (the main version's order page);
 * one of the hospital's order manager opens the managed order's detail.
 */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final OrderFragment fragment;
    private final PersonalManageOrderActivity manager;

    public OrderItemClickListener(OrderFragment fragment) {
        this.fragment = fragment;
        this.manager = null;
    }

    public OrderItemClickListener(PersonalManageOrderActivity manager) {
        this.fragment = null;
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (manager != null) {
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof ManageOrderItem) {
                PersonalManageOrderActivity.openDetail(manager, ((ManageOrderItem) item).order_id);
            }
            return;
        }
        int index = position - ((ListView) parent).getHeaderViewsCount();
        Service order = (Service) OrderFragment.getServices(fragment).get(index);
        fragment.startActivity(new Intent(fragment.getActivity(), OrderDetailActivity.class)
                .putExtra("info", order.order_id));
    }
}
