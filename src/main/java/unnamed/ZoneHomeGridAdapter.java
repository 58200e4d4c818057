package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.ZoneType;

import java.util.List;

/**
 * The cells of a zone grid: each zone's icon and name.
 */
public class ZoneHomeGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<ZoneType> items;

    public ZoneHomeGridAdapter(Context context, List<ZoneType> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ZoneType getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.griditem_zone_home, parent, false);
        ZoneType item = getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.zone_home_grid_iv_icon);
        TextView name = (TextView) view.findViewById(R.id.zone_home_grid_tv_name);
        ImageLoader.getInstance().displayImage(item.icon, icon, Constants.roundedDisplayOptions);
        name.setText(item.name);
        return view;
    }
}
