package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.List;

/** The rows of an expert's services (ExpertServiceActivity): picture, name, hospital and price. */
public class ServiceListAdapter extends BaseAdapter {
    private final Context context;
    private final List<WelfareItem> services;

    public ServiceListAdapter(Context context, List<WelfareItem> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public int getCount() {
        return services.size();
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
        View row = convertView != null ? convertView : View.inflate(context, R.layout.listitem_doctor_service, null);
        WelfareItem service = services.get(position);
        ImageLoadUtils.load(context, service.image_header, (ImageView) row.findViewById(R.id.expert_service_iv_image));
        ((TextView) row.findViewById(R.id.expert_service_tv_name)).setText(service.service_name);
        ((TextView) row.findViewById(R.id.expert_service_tv_hospital)).setText(service.hospital_name);
        ((TextView) row.findViewById(R.id.expert_service_tv_price)).setText(service.selledex_price);
        return row;
    }
}
