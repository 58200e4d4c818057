package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZone;

import java.util.List;

/** The older interest page's circles: each one's name, with a mark while it is picked (is_followed). */
public class ZoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<DiscoveryZone> zones;

    public ZoneAdapter(Context context, List<DiscoveryZone> zones) {
        this.context = context;
        this.zones = zones;
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.griditem_zone_select, null);
        DiscoveryZone zone = zones.get(position);
        ((TextView) view.findViewById(R.id.zone_recommend_item_tv_title)).setText(zone.zone_name);
        view.findViewById(R.id.zone_recommend_item_img_mark).setVisibility(zone.is_followed ? View.VISIBLE : View.GONE);
        return view;
    }
}
