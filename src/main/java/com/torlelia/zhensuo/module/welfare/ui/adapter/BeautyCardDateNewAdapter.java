/*
 * Lays out calendar cells: the first offset positions are blank padding, and later cells show each
 * CalendarDataBean's number. The number of selectable days comes from the shared
 * Constants.retryCount. A count of 0 greys every cell and blocks taps; for a count from 1 to 29,
 * days at or past that count after the padding are grey. The list and the offset are static fields
 * read by both binding and the click listener, so the latest adapter's values apply to all
 * instances. setSelectedPosition highlights one cell and rebinds every row.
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
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.CalendarDataBean;

import java.util.Date;
import java.util.List;


public class BeautyCardDateNewAdapter extends GMRecyclerAdapter<CalendarDataBean> {

    public Context context;
    public static List<CalendarDataBean> calendarList;
    public int selectedPosition = -1;
    /**
     * offset is static, so it is shared by every instance, and the click listener reads it through
     * getOffset().
     */
    public static int offset;


    public BeautyCardDateNewAdapter(@NonNull Context context, List<CalendarDataBean> objects, int offset) {
        super(context, objects);
        this.calendarList = objects;
        this.offset = offset;
        this.context = context;

    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProjectHolder itemHolder = (ProjectHolder) holder;
        Date todayDate = new Date();
        // Padding cells are still bound but their text is hidden, and the list holds entries for
        // them too. For example, with offset 3, positions 0 to 2 are hidden and position 3 shows
        // calendarList.get(3).number.
        if (position < offset) {
            itemHolder.tvTime.setVisibility(View.GONE);
        } else {
            itemHolder.tvTime.setVisibility(View.VISIBLE);
            itemHolder.tvTime.setText(calendarList.get(position).number);
        }


        // retryCount 0 means nothing is bookable: the text turns grey and the method returns
        // early, so no selection styling is applied. For example, with offset 2 and retryCount 5,
        // positions 2 to 6 are dark and 7 onward are grey; padding positions fail the first test
        // and stay dark.
        if (Constants.retryCount == 0) {
            itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
            return;
        } else if (Constants.retryCount < 30 && Constants.retryCount > 0) {
            if (position >= offset && (position - offset) >= Constants.retryCount) {
                itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
            } else {
                itemHolder.tvTime.setTextColor(Color.parseColor("#ff282828"));
            }

        }

        // With no selection, every cell has its highlight cleared and keeps the limit colouring
        // above.
        if (selectedPosition != -1) {
            // The selected cell gets the rounded background and the accent text colour. Other
            // cells lose any background and are coloured by comparing position - offset with
            // retryCount, with no upper bound on retryCount here.
            if (selectedPosition == position) {
                itemHolder.tvTime.setBackgroundResource(R.drawable.shape_bg_beauty_card_calendar_corner);
                itemHolder.tvTime.setTextColor(Color.parseColor("#ff37c5dc"));
            } else {
                itemHolder.tvTime.setBackgroundResource(0);
                if ((position - offset) >= Constants.retryCount) {
                    itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
                } else {
                    itemHolder.tvTime.setTextColor(Color.parseColor("#ff282828"));
                }

            }
        } else {
            itemHolder.tvTime.setBackgroundResource(0);
            if ((position - offset) >= Constants.retryCount) {
                itemHolder.tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
            } else {
                itemHolder.tvTime.setTextColor(Color.parseColor("#ff282828"));
            }
        }


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View projectNew = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_card_calendar_view, parent, false);
        return new ProjectHolder(projectNew);
    }


    public class ProjectHolder extends GMViewHolder {
        public ProjectHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (clickCallBack != null) {
                        // The tap rules follow binding: retryCount 0 ignores every tap.
                        if (Constants.retryCount == 0) {
                            return;
                        }
                        // Only positions from offset onward are checked against retryCount;
                        // padding positions skip this test.
                        if (getLayoutPosition() >= getOffset()) {
                            if ((getLayoutPosition() - getOffset()) >= Constants.retryCount) {
                                return;
                            }
                        }

                        // Sends the cell's number text, its position and the current offset, and
                        // position - offset gives the index among the real day cells.
                        clickCallBack.onClickCallback(((CalendarDataBean) getCalendarList().get(getLayoutPosition())).number, getLayoutPosition(), getOffset());
                    }
                }
            });
        }

        @BindView(R.id.tv_show)
        public TextView tvTime;

    }


    public ClickCallBack clickCallBack;

    public interface ClickCallBack {
        void onClickCallback(String selectCallBack, int position, int offset);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Returns a raw List, which is why the click code casts the element to CalendarDataBean.
     */
    public static List getCalendarList() {
        return calendarList;
    }

    public static int getOffset() {
        return offset;
    }
}
