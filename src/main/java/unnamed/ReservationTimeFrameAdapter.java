package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.bean.ReservationTimeFrame;

import java.util.List;

/**
 * The bookable time slots of one reservation day, one chip each; the flow layout's click listener
 * books the chosen one.
 */
public class ReservationTimeFrameAdapter extends BaseRecyclerAdapter<ReservationTimeFrame> {

    public ReservationTimeFrameAdapter(@NonNull Context context, List<ReservationTimeFrame> data) {
        super(context, data);
        this.data = data;
    }

    @Override
    public BaseViewHolder onCreateHolder(int viewType, int groupPosition, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        label.setPadding(DensityUtils.dp2px(12f), DensityUtils.dp2px(6f), DensityUtils.dp2px(12f), DensityUtils.dp2px(6f));
        label.setGravity(Gravity.CENTER);
        label.setTextSize(13.0f);
        label.setBackgroundResource(R.drawable.bg_reservation_time_frame);
        return new TimeHolder(label);
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, int position, ReservationTimeFrame bean, int viewType) {
        ((TimeHolder) holder).label.setText(bean.full_time);
    }

    public class TimeHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public TextView label;

        public TimeHolder(View view) {
            super(view);
            label = (TextView) view;
        }
    }
}
