package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

/** The rows of the older search result page: a service's name, its hospital and price. Row ids are positions. */
public class WelfareByNameAdapter extends BaseAdapter {
    private final Context context;
    private final List<WelfareItem> services;

    public WelfareByNameAdapter(Context context, List<WelfareItem> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services == null ? 0 : services.size();
    }

    @Override
    public WelfareItem getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.listitem_welfare_by_name, null);
        WelfareItem item = getItem(position);
        ((TextView) row.findViewById(R.id.welfare_by_name_tv_name)).setText(item.service_name);
        ((TextView) row.findViewById(R.id.welfare_by_name_tv_hospital)).setText(item.hospital_name);
        ((TextView) row.findViewById(R.id.welfare_by_name_tv_price)).setText(item.selledex_price);
        return row;
    }
}
