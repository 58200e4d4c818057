/*
 * Adapts a list of MyReservationItem to reservation rows. onCreateViewHolder inflates the row
 * layout into a MyReservationViewHolder. onBindViewHolder hands each item and its holder to
 * bindReservation, which writes the doctor name and the date and then picks the status label, its
 * colour and its visibility from the item's status code.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.MyReservationItem;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class MyReservationAdapter extends BaseRecyclerAdapter<MyReservationItem> {

    public MyReservationAdapter(@NonNull Context context, @NonNull List<MyReservationItem> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(int viewType, int layoutPosition, View convertView, ViewGroup parent) {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // without adding the row to the parent.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.listitem_my_reservation, parent, false);
        return new MyReservationViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseView, int position, MyReservationItem item, int viewType) {
        // The cast holds because onCreateViewHolder only ever creates MyReservationViewHolder
        // instances.
        bindReservation(item, (MyReservationViewHolder) baseView);
    }

    public final void bindReservation(MyReservationItem itemView, MyReservationViewHolder viewHolder) {
        viewHolder.tv_doctor.setText(itemView.doctor_name + "");
        // The date text always starts with a full-width comma, which is followed directly by the
        // item's date.
        viewHolder.tv_time.setText("，" + itemView.date);

        // Codes 1, 3 and 4 use the assist colour and code 2 uses the main colour. Any other code,
        // such as 0, hides the label. Each shown case sets VISIBLE again because a recycled row
        // may have been hidden by the default branch.
        switch (itemView.status) {
            case 1:
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.f_assist));
                viewHolder.tv_status.setText(R.string.my_reservation_inreview);
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.main));
                viewHolder.tv_status.setText(R.string.my_reservation_confirmed);
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                break;
            case 3:
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.f_assist));
                viewHolder.tv_status.setText(R.string.my_reservation_canceled);
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                break;
            case 4:
                viewHolder.tv_status.setTextColor(mContext.getResources().getColor(R.color.f_assist));
                viewHolder.tv_status.setText(R.string.my_reservation_expired);
                viewHolder.tv_status.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.tv_status.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Holds one row's three text views; MyReservationAdapter$MyReservationViewHolder_ViewBinding
     * fills these fields.
     */
    public class MyReservationViewHolder extends BaseViewHolder {
        @BindView(R.id.myReservationItem_tv_doctor)
        public TextView tv_doctor;
        @BindView(R.id.myReservationItem_tv_time)
        public TextView tv_time;
        @BindView(R.id.myReservationItem_tv_status)
        public TextView tv_status;

        public MyReservationViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }
}
