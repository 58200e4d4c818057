package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

/**
 * The older mall tab's rows: an expert service list's rows (picture, name, hospital, price); in the
 * points channel (2) the price reads as points.
 */
public class WelfareAdapter extends ServiceListAdapter {
    private int serviceChannel = -1;

    public WelfareAdapter(Context context, List<WelfareItem> services) {
        super(context, services);
    }

    public void setServiceChannel(int serviceChannel) {
        this.serviceChannel = serviceChannel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        if (serviceChannel == 2) {
            TextView price = row.findViewById(R.id.expert_service_tv_price);
            price.setText(row.getContext().getString(R.string.welfare_points_price, getItem(position).exchange_points_ceiling));
        }
        return row;
    }
}
