package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.Service;

import java.util.List;

/** The older generation's service and order rows: the service's name, its doctor, its price and its state. */
public class ServiceAdapter extends BaseAdapter {
    private final List<Service> services;
    private final Context context;

    public ServiceAdapter(List<Service> services, Context context) {
        this.services = services;
        this.context = context;
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_old_service, null);
        Service service = services.get(position);
        ((TextView) view.findViewById(R.id.old_service_name)).setText(service.service_name);
        ((TextView) view.findViewById(R.id.old_service_doctor)).setText(service.doctor_name);
        ((TextView) view.findViewById(R.id.old_service_price)).setText(service.total_price);
        ((TextView) view.findViewById(R.id.old_service_status)).setText(service.service_status_text);
        return view;
    }
}
