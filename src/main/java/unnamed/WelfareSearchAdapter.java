package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.live.R;
import com.selledex.live.bean.WelfareSearchBean;

import java.util.List;

/**
 * The services found for a broadcast, one name a row (welfare mode of the search screen).
 */
public class WelfareSearchAdapter extends BaseRecyclerAdapter<WelfareSearchBean> {

    public class WelfareViewHolder extends BaseViewHolder {

        public TextView nameView;

        public WelfareViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.hospitalSearch_tv_hospitalName);
        }

        @Override
        public View getView() {
            return view;
        }
    }

    public WelfareSearchAdapter(@NonNull Context context, @NonNull List<WelfareSearchBean> dataSet) {
        super(context, dataSet);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new WelfareViewHolder(View.inflate(context, R.layout.live_listitem_hospital_welfare_search, null));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, WelfareSearchBean dataItem, int positionForHeader) {
        ((WelfareViewHolder) holder).nameView.setText(dataItem.service_name);
    }
}
