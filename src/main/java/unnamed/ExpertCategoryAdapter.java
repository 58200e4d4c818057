package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.bean.ExpertCategoryBean;

import java.util.List;

/** The categories above the older expert list, one name a cell. */
public class ExpertCategoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExpertCategoryBean> categories;

    public ExpertCategoryAdapter(Context context, List<ExpertCategoryBean> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public ExpertCategoryBean getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setText(categories.get(position).name);
        return cell;
    }
}
