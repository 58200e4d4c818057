/*
 * Shows a list of HospitalSearchBean items as rows that each display one hospital name.
 * onCreateViewHolder inflates the row layout, and the holder looks up the name TextView once.
 * onBindViewHolder casts the holder back to that type and writes the item's hospital_name into it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.live.R;
import com.selledex.live.bean.HospitalSearchBean;

import java.util.List;

public class HospitalSearchAdapter2 extends BaseRecyclerAdapter<HospitalSearchBean> {

    public class HospitalViewHolder extends BaseViewHolder {

        public TextView nameView;


        public HospitalViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.hospitalSearch_tv_hospitalName);

        }

        @Override
        public View getView() {
            return view;
        }
    }


    public HospitalSearchAdapter2(@NonNull Context context, @NonNull List<HospitalSearchBean> dataSet) {
        super(context, dataSet);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        // The row is inflated without a parent. Each call builds a new row and ignores
        // convertView.
        HospitalViewHolder holder = new HospitalViewHolder(View.inflate(context, R.layout.live_listitem_hospital_welfare_search, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, HospitalSearchBean dataItem, int positionForHeader) {
        HospitalViewHolder holder1 = (HospitalViewHolder)holder;
        // Appending "" turns a null hospital_name into the text "null" instead of passing null to
        // setText.
        holder1.nameView.setText(dataItem.hospital_name + "");
    }
}
