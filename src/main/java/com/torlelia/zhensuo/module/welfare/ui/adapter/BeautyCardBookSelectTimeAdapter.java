/*
 * Lists booking day labels as text cells, greys out days past a limit, and reports taps on enabled
 * days to a callback. The constructor replaces the first two labels with "today" and "tomorrow"
 * text. It also stores the list and the limit in static fields, which both onBindViewHolder and
 * the holder's click listener read. setSelectedPosition marks one cell and rebinds every row, and
 * taps report only after setClickCallBack has been given a callback.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;

import java.util.List;

public class BeautyCardBookSelectTimeAdapter extends GMRecyclerAdapter<String> {

    public Context context;
    public static List<String> timeList;
    public int selectedPosition = -1;
    public static int limit;
    public static List<String> timeItems;

    public BeautyCardBookSelectTimeAdapter(@NonNull Context context, List<String> objects,int limit) {
        super(context, objects);
        // timeList and timeItems are static and alias the caller's list, so the holder's
        // click code reads the list of the most recently built adapter.
        this.timeList = objects;
        timeItems = objects;

        // Needs at least two entries, or this throws IndexOutOfBoundsException. The write changes
        // the caller's list in place.
        timeList.set(0,"今天");
        timeList.set(1,"明天");
        this.context = context;
        // limit is static, so building a second adapter overwrites the limit the first one uses.
        this.limit = limit;

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProjectHolder itemHolder = (ProjectHolder) holder;
        itemHolder.tvTime.setText(timeItems.get(position));

        // Limit 0 makes every cell grey and returns early, which skips the selection styling. For
        // a limit from 1 to 29, positions at or past the limit are light grey and earlier ones are
        // mid grey; for example, with limit 3, positions 0 to 2 are enabled and 3 onward are grey.
        // A limit of 30 or more, or a negative one, leaves the layout's colour here.
        if (limit ==0){
            itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
            return;
        }else if (limit<30&&limit>0){
            if (position>=limit){
                itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
            }else {
                itemHolder.tvTime.setTextColor(Color.parseColor("#ff999999"));
            }
        }

        // The selected cell turns dark. Other cells are recoloured, and here any position at or
        // past the limit is grey, whatever the limit's size.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                itemHolder.tvTime.setTextColor(Color.parseColor("#ff282828"));
            }else {
                if (position>=limit){
                    itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
                }else {
                    itemHolder.tvTime.setTextColor(Color.parseColor("#ff999999"));
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View projectNew = inflater.inflate(R.layout.item_beauty_card_time, parent, false);
        return new ProjectHolder(projectNew);
    }

    public class ProjectHolder extends GMViewHolder {
        @BindView(R.id.et_mobile)
        public TextView tvTime;

        public ProjectHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        // This uses the same rule as binding: limit 0 ignores every tap, and a
                        // limit from 1 to 29 ignores taps at or past it, so grey cells never
                        // report.
                        if (getLimit()==0){
                            return;
                        }else if (getLimit()<30&&getLimit()>0){
                            if (getLayoutPosition()>=getLimit()){
                                return;
                            }
                        }
                        // Reports the label and the layout position. The listener does not change
                        // selectedPosition, so a cell is highlighted only when setSelectedPosition
                        // is called.
                        clickCallBack.onClickCallback((String) getTimeList().get(getLayoutPosition()), getLayoutPosition());
                    }
                }
            });
        }
    }



    public ClickCallBack clickCallBack;

    public interface ClickCallBack {
        void onClickCallback(String selectCallBack, int position);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Returns a raw List, which is why the click code casts the element to String.
     */
    public static List getTimeList() {
        return timeList;
    }
    public static int getLimit(){
        return limit;
    }
}
