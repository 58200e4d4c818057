/*
 * Renders reservation dates, each row showing a date, an optional hospital name and a FlowLayout
 * of time frames, and reports taps through an OnClickLister supplied by the caller.
 * onBindItemViewHolder hands each ReservationDateFrame to bindDateFrame, which sets the text,
 * installs a click handler on the hospital name and fills the FlowLayout with a new
 * ReservationTimeFrameAdapter. Both handlers capture the bound date frame and forward it, with the
 * tapped time frame where there is one, to the listener.
 */
package com.torlelia.zhensuo.module.order.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.order.bean.ReservationDateFrame;
import com.torlelia.zhensuo.module.order.bean.ReservationTimeFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ReservationTimeFrameAdapter;

public class ReservationInfoAdapter extends BaseRecyclerAdapter<ReservationDateFrame> {
    /**
     * May be null; each handler checks it before calling, so a null listener simply ignores taps.
     */
    public OnClickLister listener;

    public ReservationInfoAdapter(@NonNull Context context, @NonNull List<ReservationDateFrame> list,OnClickLister listener) {
        super(context, list);
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(int position, int viewType, View convertView, ViewGroup parent) {
        return new ReservationInfoViewHolder(View.inflate(context, R.layout.listitem_reservation_info, null));
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder viewHolder, int position, ReservationDateFrame item, int viewType) {
        ReservationInfoViewHolder holder = (ReservationInfoViewHolder) viewHolder;
        bindDateFrame(item,holder);
    }

    /**
     * dateFrame is final so the anonymous handlers below can capture it.
     */
    public final void bindDateFrame(final ReservationDateFrame dateFrame, ReservationInfoViewHolder holder) {
        holder.tv_date.setText(""+dateFrame.date);
        // The hospital text and its click handler are set from the address when present, and cleared otherwise.
        if(dateFrame.address!=null){
            holder.tv_hospital.setText(""+dateFrame.address.name);
            holder.tv_hospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClickHospital(dateFrame);
                    }
                }
            });
        } else {
            holder.tv_hospital.setText("");
            holder.tv_hospital.setOnClickListener(null);
        }
        // A null time_frame list gets an adapter over an empty list, so the FlowLayout shows
        // nothing rather than keeping frames from an earlier bind of this holder.
        List<ReservationTimeFrame> time_frame = dateFrame.time_frame;
        if(time_frame!=null){
            holder.fl_timeFrame.setAdapter(new ReservationTimeFrameAdapter(context,time_frame));
            holder.fl_timeFrame.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position,Object object) {
                    if(listener!=null&&dateFrame.time_frame!=null){
                        ReservationTimeFrame timeFrame = dateFrame.time_frame.get(position);
                        listener.onClickTimeFrame(dateFrame,timeFrame);
                    }
                }
            });
        } else {
            holder.fl_timeFrame.setAdapter(new ReservationTimeFrameAdapter(context,new ArrayList<ReservationTimeFrame>()));
        }
    }

    public class ReservationInfoViewHolder extends BaseViewHolder {
        @BindView(R.id.reservationInfoItem_tv_date)
        public TextView tv_date;
        @BindView(R.id.reservationInfoItem_tv_hospital)
        public TextView tv_hospital;
        @BindView(R.id.reservationInfoItem_fl_timeFrame)
        public FlowLayout fl_timeFrame;

        public ReservationInfoViewHolder(View view) {
            super(view);
        }

        @Override
        public View getItemView() {
            return itemView;
        }
    }

    /**
     * Callbacks for the two tappable parts of a row: the hospital name passes only its date frame,
     * while a time frame item passes the date frame and the chosen time frame.
     */
    public interface OnClickLister{
        void onClickHospital(ReservationDateFrame dateFrame);
        void onClickTimeFrame(ReservationDateFrame dateFrame, ReservationTimeFrame timeFrame);
    }
}
