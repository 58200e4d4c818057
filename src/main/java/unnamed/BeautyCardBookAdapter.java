/*
 * Shows a list of beauty-card appointment records as cards in a RecyclerView. A caller hands in
 * the list with setAppointments, and the adapter keeps that same list object. getItemCount reports
 * its size, and 0 while no list has been set. onCreateViewHolder inflates the item layout, and the
 * holder looks up its views once. onBindViewHolder then fills in the time, project, institution,
 * address, optional remarks and status text, and picks a rounded background based on where the row
 * sits in the list.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardBookRecordBean;

import java.util.List;

/**
 * 美容卡预约记录详情适配器
 */
public class BeautyCardBookAdapter extends RecyclerView.Adapter<BeautyCardBookAdapter.AppointmentViewHolder> {
    /**
     * Used only to get a LayoutInflater in onCreateViewHolder.
     */
    public Context context;
    /**
     * Null until setAppointments is called. It is the caller's own list object, not a copy, so
     * changes made here and by the caller affect each other.
     */
    public List<BeautyCardBookRecordBean.AppointmentList> appointments;

    public BeautyCardBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too. Does nothing while no
     * list has been set.
     */
    public void clearAppointments() {
        if (appointments != null) {
            appointments.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AppointmentViewHolder holder, int position) {
        // Holders are kept out of the recycle pool, so a background set for one position is not
        // carried over to a row at another position.
        holder.setIsRecyclable(false);
        // Picks the card's rounded corners. With 3 items, position 0 gets the top-rounded shape,
        // position 2 gets the bottom-rounded shape, and position 1 keeps the layout's own
        // background. A single item gets the shape that is rounded on every corner.
        if (appointments.size() >= 2) {
            if (position == 0) {
                holder.detailLayout.setBackgroundResource(R.drawable.shape_bg_white_corner_top_6dp);
            }
            if (position + 1 == appointments.size()) {
                holder.detailLayout.setBackgroundResource(R.drawable.shape_bg_white_corner_bottom_6dp);
            }
        } else {
            holder.detailLayout.setBackgroundResource(R.drawable.shape_corner_background_corner_20px);
        }
        // When there is no time, only the date is shown. Otherwise the date and time are joined
        // with one space.
        if (!TextUtils.isEmpty(appointments.get(position).appointment_time))
            holder.serviceTimeText.setText("服务时间:    " + appointments.get(position).appointment_date + " " + appointments.get(position).appointment_time);
         else
            holder.serviceTimeText.setText("服务时间:    " + appointments.get(position).appointment_date);

        holder.projectText.setText("预约项目:    " + appointments.get(position).sku_name);
        holder.institutionText.setText("机构名称:    " + appointments.get(position).doctor_name);
        holder.addressText.setText(appointments.get(position).doctor_address);
        // The remarks label is hidden when the notes are null or empty. The notes text is only set
        // when they are present.
        if (!TextUtils.isEmpty(appointments.get(position).user_notes)) {
            holder.remarksText.setVisibility(View.VISIBLE);
            holder.showRemarksText.setText(appointments.get(position).user_notes);
        } else
            holder.remarksText.setVisibility(View.GONE);
        // Status 1, 2 and 3 map to pending visit, completed and cancelled. Any other value sets no
        // status text here.
        switch (appointments.get(position).status) {
            case 1:
                holder.statusText.setText("待到店");
                break;
            case 2:
                holder.statusText.setText("已完成");
                break;
            case 3:
                holder.statusText.setText("已取消");
                break;
        }
    }

    @NonNull
    @Override
    public AppointmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets the parent's layout params apply without attaching the view, which
        // RecyclerView does itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_beauty_card_book_detial_item, parent, false);
        return new AppointmentViewHolder(view);
    }

    public void setAppointments(List<BeautyCardBookRecordBean.AppointmentList> appointments) {
        this.appointments = appointments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returning 0 before any list is set keeps onBindViewHolder from being called with a null
        // list.
        if (appointments == null) {
            return 0;
        }
        return appointments.size();
    }

    public static class AppointmentViewHolder extends RecyclerView.ViewHolder {
        public TextView serviceTimeText;
        public TextView institutionText;
        public TextView projectText;
        public TextView projectAddressText;
        public TextView remarksText;
        public TextView statusText;
        public TextView showRemarksText;
        public TextView addressText;

        public ConstraintLayout detailLayout;

        public AppointmentViewHolder(View itemView) {
            super(itemView);
            serviceTimeText = itemView.findViewById(R.id.tv_service_time);
            projectText = itemView.findViewById(R.id.tv_book_project);
            institutionText = itemView.findViewById(R.id.tv_project_name);
            // Found here but not filled in by onBindViewHolder. The address text goes to
            // addressText instead.
            projectAddressText = itemView.findViewById(R.id.tv_project_address);
            remarksText = itemView.findViewById(R.id.tv_remarks);
            statusText = itemView.findViewById(R.id.tv_status);
            detailLayout = itemView.findViewById(R.id.cos_bg_show_detail);
            showRemarksText = itemView.findViewById(R.id.tv_show_remarks);
            addressText = itemView.findViewById(R.id.tv_address_content);
        }
    }
}
