/*
 * Shows CalendarDataBean cells as a calendar grid. The first leadingBlankCount positions are
 * invisible placeholders, and the rest display each bean's number. Each cell's text color,
 * background and tap handling come from selectedPosition, the static Constants.retryCount and the
 * offset position - leadingBlankCount + dayCount. A dated cell whose offset reaches retryCount is
 * muted and ignores taps. setSelectedPosition triggers a full redraw, and ProjectHolder forwards
 * permitted taps to the ClickCallBack registered through setClickCallBack. The list and both
 * counts are static fields of this class, read by holders through the static getters and shared by
 * every instance.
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

import java.util.List;

/**
 * 日历日期适配器
 */
public class BeautyCardDateThirdAdapter extends GMRecyclerAdapter<CalendarDataBean> {

    public Context context;
    /**
     * Static, so it holds the list passed to whichever constructor of this class ran last, for all
     * instances and holders.
     */
    public static List<CalendarDataBean> dateList;
    /**
     * Number of placeholder cells ahead of the first date. It is static and rewritten by each
     * constructor through this.
     */
    public static int leadingBlankCount;
    /**
     * Added to the index past the placeholders to give the offset tested against
     * Constants.retryCount.
     */
    public static int dayCount;
    /**
     * -1 marks no selection. Otherwise it is the position that gets the corner background.
     */
    public int selectedPosition = -1;
    /**
     * This adapter's own: holders look it up at click time.
     */
    public ClickCallBack clickCallback;

    public BeautyCardDateThirdAdapter(@NonNull Context context, List<CalendarDataBean> dataList, int leadingBlankCount, int dayCount) {
        super(context, dataList);
        dateList = dataList;
        this.leadingBlankCount = leadingBlankCount;
        this.context = context;
        this.dayCount = dayCount;
    }


    /**
     * Uses pos unchecked and calls notifyDataSetChanged so every cell, including the previous
     * selection, is restyled. A pos outside the grid highlights nothing.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholders become GONE without text but are still styled below. Dated cells index
        // dateList by adapter position, so the list has entries for the placeholders too.
        if (position < leadingBlankCount) {
            ((ProjectHolder) holder).tvTime.setVisibility(View.GONE);
        } else {
            ((ProjectHolder) holder).tvTime.setVisibility(View.VISIBLE);
            ((ProjectHolder) holder).tvTime.setText(dateList.get(position).number);
        }

        //初始没点击的字体
        if (Constants.retryCount == 0) {
            ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
        } else if (Constants.retryCount > 0 && Constants.retryCount < 30) {
            // Example with leadingBlankCount 2, dayCount 5 and retryCount 15. Position 11 gives 11
            // - 2 + 5 = 14, which is below 15, so styling continues. Position 12 gives 15, so the
            // cell is muted without a background and the method returns, even if it is selected.
            if (position >= leadingBlankCount) {
                if (position - leadingBlankCount + dayCount >= Constants.retryCount) {
                    ((ProjectHolder) holder).tvTime.setBackgroundResource(0);
                    ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
                    return;
                }
            }
            // The selected cell gets the corner drawable and #ff37c5dc text. Other cells have
            // their background reset so recycled holders drop any earlier highlight.
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    ((ProjectHolder) holder).tvTime.setBackgroundResource(R.drawable.shape_bg_beauty_card_calendar_corner);
                    ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ff37c5dc"));
                } else {
                    ((ProjectHolder) holder).tvTime.setBackgroundResource(0);
                    if ((position - leadingBlankCount + dayCount) >= Constants.retryCount) {
                        ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
                    } else {
                        ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ff282828"));
                    }
                }
            } else {
                ((ProjectHolder) holder).tvTime.setBackgroundResource(0);
                ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ff282828"));
            }
        } else {
            // Runs for a negative retryCount or one of 30 and above. Without the early return, a
            // cell past the cutoff only gets muted text and can still be highlighted when
            // selected.
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    ((ProjectHolder) holder).tvTime.setBackgroundResource(R.drawable.shape_bg_beauty_card_calendar_corner);
                    ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ff37c5dc"));
                } else {
                    ((ProjectHolder) holder).tvTime.setBackgroundResource(0);
                    if ((position - leadingBlankCount + dayCount) >= Constants.retryCount) {
                        ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ffd5d5d5"));
                    } else {
                        ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ff282828"));
                    }
                }
            } else {
                ((ProjectHolder) holder).tvTime.setBackgroundResource(0);
                ((ProjectHolder) holder).tvTime.setTextColor(Color.parseColor("#ff282828"));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_beauty_card_calendar_view, parent, false);
        return new BeautyCardDateThirdAdapter.ProjectHolder(v);
    }

    /**
     * Non-static so the listener can reach the adapter's clickCallback.
     */
    public class ProjectHolder extends BaseViewHolder {

        @BindView(11217)
        public TextView tvTime;

        public ProjectHolder(View itemView) {
            super(itemView);

            // Installed once per holder. getLayoutPosition is read at tap time, so the position
            // stays current after recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickCallback != null) {
                        // A retryCount of 0 blocks every tap. For any other value, a dated cell
                        // whose offset reaches retryCount is blocked, including values of 30 and
                        // above. Placeholder cells bypass the cutoff test.
                        if (Constants.retryCount == 0) {
                            return;
                        } else {
                            if (getLayoutPosition() >= getLeadingBlankCount()) {
                                if (getLayoutPosition() - getLeadingBlankCount() + getDayCount() >= Constants.retryCount)
                                    return;
                            }
                        }
                        // Sends the cell's number, its position and the placeholder count, letting
                        // the receiver compute the day index as position - leadingBlankCount.
                        clickCallback.onClickCallback(((CalendarDataBean) getDateList().get(getLayoutPosition())).number, getLayoutPosition(), getLeadingBlankCount());
                    }
                }
            });
        }
    }

    /**
     * Raw List of the static field, so elements need a cast to CalendarDataBean.
     */
    public static List getDateList() {
        return dateList;
    }

    public static int getDayCount() {
        return dayCount;
    }

    public static int getLeadingBlankCount() {
        return leadingBlankCount;
    }

    //回调
    public interface ClickCallBack {
        /**
         * numberTime carries the tapped bean's number field.
         */
        void onClickCallback(String numberTime, int position, int leadingBlankCount);
    }

    /**
     * Overwrites any previous callback. null silences row taps.
     */
    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallback = clickCallBack;
    }
}
