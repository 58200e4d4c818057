package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.module.order.ui.OrderDetailActivity;
import com.torlelia.zhensuo.ui.fragment.OrderFragment;

/** A tapped row of the older order list opens that order's detail (the main version's order page). */
public class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final OrderFragment fragment;

    public OrderItemClickListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        Service order = (Service) OrderFragment.getServices(fragment).get(index);
        fragment.startActivity(new Intent(fragment.getActivity(), OrderDetailActivity.class)
                .putExtra("info", order.order_id));
    }
}
