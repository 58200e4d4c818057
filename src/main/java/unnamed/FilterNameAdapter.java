package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the old filter bars (FilterWelfare, FilterExpert, FilterTopic): one name a row; the selected
 * row shows main-colour text and a left border. Its subclasses name the rows of one kind of choice.
 */
public abstract class FilterNameAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private List<T> mList;
    private int mSelectedPosition = -1;

    FilterNameAdapter(Context context, List<T> list) {
        mContext = context;
        setData(list);
    }

    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<>() : list;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The name that the row of this item shows. */
    abstract String nameOf(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.listitem_filter_order, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(nameOf(getItem(position)));
        boolean selected = position == mSelectedPosition;
        name.setTextColor(mContext.getResources().getColor(selected ? R.color.main : R.color.f_title));
        convertView.findViewById(R.id.view_left_board).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
