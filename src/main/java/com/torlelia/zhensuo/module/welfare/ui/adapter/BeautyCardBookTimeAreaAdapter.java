/*
 * Shows bookable time ranges from BeautyCardIncreaseBean.TimeList as start_time + join + end_time
 * text and styles each one against the current hour. Outside select mode, a range whose start hour
 * is later than now looks bookable. The other ranges look disabled, and binding sets
 * isEnableSelect on their beans, which the click listener then uses to ignore taps on them. In
 * select mode, every range is shown bold and bookable and every tap reports. setSelectedPosition
 * and setSelectMode each rebind all rows, and taps go to the ClickCallBack if one is set.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BeautyCardBookTimeAreaAdapter extends GMRecyclerAdapter<BeautyCardIncreaseBean.TimeList> {

    /**
     * selectMode and timeList are static, so the click handler in the holder sees the state
     * of the last adapter configured.
     */
    public static boolean selectMode;
    public static List<BeautyCardIncreaseBean.TimeList> timeList;
    public int selectedPosition = -1;

    public BeautyCardBookTimeAreaAdapter(@NonNull Context context, List<BeautyCardIncreaseBean.TimeList> objects) {
        super(context, objects);
        this.timeList = objects;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean isSelect){
        this.selectMode = isSelect;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProjectHolder itemHolder = (ProjectHolder) holder;
        itemHolder.tvTime.setText(mBeans.get(position).start_time + mBeans.get(position).join + mBeans.get(position).end_time);

        // Gets the device's current hour, 0 to 23, in the default time zone through the "HH"
        // pattern.
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("HH");
        int nowHour = Integer.parseInt(sdf.format(new Date()));     //现在时间
        // The first two characters are read as the hour, so times must begin with two digits; for
        // example, "09:00" gives 9. A shorter string throws StringIndexOutOfBoundsException, and
        // non-digits throw NumberFormatException.
        String startHourText = mBeans.get(position).start_time.substring(0,2);
        String endHourText = mBeans.get(position).end_time.substring(0,2);
        int start_time = Integer.parseInt(startHourText);                     //截取时间的前两位
        int end_time = Integer.parseInt(endHourText);



        if (!selectMode){
            // The test is strictly before: at 14:xx, a range starting at 14 is already disabled,
            // while one starting at 15 is bookable.
            if (nowHour<start_time){
                itemHolder.tvTime.setBackgroundResource(R.drawable.bg_new_beauty_card_select_time_area);  //包近日可约
                itemHolder.tvTime.setTextColor(Color.parseColor("#ff282828"));
                itemHolder.tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                itemHolder.imageView.setVisibility(View.GONE);
            }else{
                // Marks the bean, not only the view, because the click listener reads this flag.
                // The flag is set during binding, so a range affects taps only after it has been
                // bound, and this class only ever sets it to true.
                timeList.get(position).isEnableSelect = true;
                itemHolder.tvTime.setBackgroundResource(R.drawable.bg_new_beauty_card_un_select);  //不可约
                itemHolder.imageView.setVisibility(View.GONE);
                itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
            }
        }else {
            // In select mode, every range gets the bookable style in bold, whatever the hour.
            itemHolder.tvTime.setBackgroundResource(R.drawable.bg_new_beauty_card_select_time_area);
            itemHolder.tvTime.setTextColor(Color.parseColor("#ff282828"));
            itemHolder.tvTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            itemHolder.imageView.setVisibility(View.GONE);
        }

        //选中
        if (selectedPosition != -1) {
            // This runs only after a selection exists. If the selected range is disabled outside
            // select mode, it keeps the plain background without the tip. Otherwise the selected
            // range gets the calendar-corner background and the tip icon.
            if (selectedPosition == position) {
                if (!selectMode&&timeList.get(position).isEnableSelect){
                    itemHolder.tvTime.setBackgroundResource(R.drawable.bg_new_beauty_card_select_time_area);
                    itemHolder.imageView.setVisibility(View.GONE);
                }else {
                    itemHolder.tvTime.setBackgroundResource(R.drawable.shape_bg_beauty_card_calendar_corner);  //选中
                    itemHolder.imageView.setVisibility(View.VISIBLE);
                }
            } else {    //非选中
                // Rows that are not selected get the plain background back. While a selection
                // exists, this also replaces the disabled background set above, though the grey
                // text stays.
                itemHolder.tvTime.setBackgroundResource(R.drawable.bg_new_beauty_card_select_time_area);
                itemHolder.imageView.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mContext comes from GMRecyclerAdapter, so this class keeps no context field of its own.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View projectNew = inflater.inflate(R.layout.item_beauty_card_time_area, parent, false);
        return new ProjectHolder(projectNew);
    }

    public class ProjectHolder extends GMViewHolder {
        @BindView(R.id.et_mobile)         //显示的时间
        public TextView tvTime;
        @BindView(R.id.iv_show_tip)
        public ImageView imageView;

        public ProjectHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        // Outside select mode, rows flagged with isEnableSelect during binding are
                        // ignored; in select mode, every tap reports.
                        if (!selectMode){
                            if (timeList.get(getLayoutPosition()).isEnableSelect){
                                return;
                            }
                        }
                        // Reports the bean and the position. The highlight changes only when the
                        // receiver calls setSelectedPosition.
                        clickCallBack.onClickCallback((BeautyCardIncreaseBean.TimeList) getTimeList().get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }



    public ClickCallBack clickCallBack;

    public interface ClickCallBack {
        void onClickCallback(BeautyCardIncreaseBean.TimeList selectCallBack, int position);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public static List getTimeList() {
        return timeList;
    }
    public static boolean isSelectMode(){
        return selectMode;
    }
}
