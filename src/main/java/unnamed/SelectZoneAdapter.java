package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.SelectZoneInfo;

import java.util.List;

/** The older zone picker's circles: each one's name, with a mark on the one picked (isChecked). */
public class SelectZoneAdapter extends BaseAdapter {
    private final Context context;
    private final List<SelectZoneInfo> zones;

    public SelectZoneAdapter(Context context, List<SelectZoneInfo> zones) {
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
        SelectZoneInfo zone = zones.get(position);
        ((TextView) view.findViewById(R.id.zone_recommend_item_tv_title)).setText(zone.zone_name);
        view.findViewById(R.id.zone_recommend_item_img_mark).setVisibility(zone.isChecked ? View.VISIBLE : View.GONE);
        return view;
    }
}
