package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

/** The operation tags of a service card, one chip each, for the card's FlowLayout. */
public class OperateTagAdapter extends BaseAdapter {
    private final Context context;
    private final List<WelfareItemOperateTag> tags;
    /** Each chip keeps its text to one line. */
    private final boolean singleLine;

    public OperateTagAdapter(Context context, List<WelfareItemOperateTag> tags, boolean singleLine) {
        this.context = context;
        this.tags = tags;
        this.singleLine = singleLine;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }

    @Override
    public WelfareItemOperateTag getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.layout_welfare_operate_tag, null);
        TextView name = (TextView) view.findViewById(R.id.welfare_tag_tv_name);
        name.setSingleLine(singleLine);
        name.setText(getItem(position).name);
        return view;
    }
}
