package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.ExpertInfoBean;

import java.util.List;

/** The older generation's doctor rows: the doctor's name, title and hospital. */
public class ExpertListAdapter extends BaseAdapter {
    private final List<ExpertInfoBean> experts;
    private final Context context;

    public ExpertListAdapter(List<ExpertInfoBean> experts, Context context) {
        this.experts = experts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return experts.size();
    }

    @Override
    public Object getItem(int position) {
        return experts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : View.inflate(context, R.layout.item_old_expert, null);
        ExpertInfoBean expert = experts.get(position);
        ((TextView) view.findViewById(R.id.old_expert_name)).setText(expert.name);
        ((TextView) view.findViewById(R.id.old_expert_title)).setText(expert.title);
        ((TextView) view.findViewById(R.id.old_expert_hospital)).setText(expert.hospital);
        return view;
    }
}
