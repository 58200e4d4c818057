package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.bean.ExpertHospital;

import java.util.List;

/** The hospitals found for a post's details (ExpertHospitalSearchActivity): name and description. */
public class HospitalListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ExpertHospital> hospitals;

    public HospitalListAdapter(Context context, List<ExpertHospital> hospitals) {
        this.context = context;
        this.hospitals = hospitals;
    }

    @Override
    public int getCount() {
        return hospitals.size();
    }

    @Override
    public ExpertHospital getItem(int position) {
        return hospitals.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.listitem_search_expert_hospital, null);
        ((TextView) row.findViewById(R.id.search_item_tv_name)).setText(hospitals.get(position).hospital_name);
        ((TextView) row.findViewById(R.id.search_item_tv_desc)).setText(hospitals.get(position).description);
        return row;
    }
}
