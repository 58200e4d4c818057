package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.SignInDayItem;

import java.util.List;

/**
 * The check-in calendar, a week a row: each day with its number, a mark when checked in, and
 * today highlighted. Items with day 0 pad the first and last week and stay blank.
 */
public class PersonalSignAdapter extends RecyclerView.Adapter<PersonalSignAdapter.DayHolder> {

    private final Context context;
    private final List<SignInDayItem> days;

    public PersonalSignAdapter(Context context, List<SignInDayItem> days) {
        this.context = context;
        this.days = days;
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(context).inflate(R.layout.listitem_personal_sign_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        SignInDayItem item = days.get(position);
        if (item.day <= 0) {
            holder.day.setText("");
            holder.checked.setVisibility(View.INVISIBLE);
            holder.itemView.setSelected(false);
            return;
        }
        holder.day.setText(item.is_today ? context.getString(R.string.sign_in_today) : String.valueOf(item.day));
        holder.checked.setVisibility(item.is_checked ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setSelected(item.is_today);
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView day;
        final ImageView checked;

        DayHolder(View itemView) {
            super(itemView);
            day = itemView.findViewById(R.id.sign_day_tv_day);
            checked = itemView.findViewById(R.id.sign_day_iv_checked);
        }
    }
}
