/*
 * Builds a booking calendar of up to three 7-column month grids covering about 30 days from today,
 * under a Sunday-first weekday header. setDataList fills the current month from today to its end,
 * setSecondDataList fills next month up to the 30-day total, and setThirdDataList fills the month
 * after that. Each builder stores its day count in monthCountMap and its blank-cell count in
 * offsetList, and the later builders read those values, so the three must run in that order. Day
 * cells carry a running index across the grids, blank cells carry -1, and the getters hand the
 * lists and the map to callers.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.CalendarDataBean;
import com.torlelia.zhensuo.module.welfare.bean.CalendarInfo;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardDateNewAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardDateSecondAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardDateThirdAdapter;
import com.torlelia.zhensuo.module.welfare.ui.adapter.BeautyCardWeakAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.CalendarUtils;

public class BeautyCardCalendarView extends LinearLayout {
    /**
     * Time at which the view was created; the first grid is based on it, while the second and
     * third grids read the clock again.
     */
    public Calendar baseCalendar = Calendar.getInstance();
    public List<CalendarDataBean> firstDays = new ArrayList<>();
    public List<CalendarInfo> calendarInfos = new ArrayList<>();
    public List<CalendarDataBean> secondDays = new ArrayList<>();
    public List<CalendarDataBean> thirdDays = new ArrayList<>();
    public List<String> weekNames = new ArrayList<>();
    public RecyclerView calendarList, thirdList, secondList, weekList;
    public TextView monthTitle, thirdMonthTitle, secondMonthTitle;
    public BeautyCardDateNewAdapter firstAdapter;
    public BeautyCardDateThirdAdapter thirdAdapter;
    public BeautyCardDateSecondAdapter secondAdapter;
    public BeautyCardWeakAdapter weekAdapter;
    public ConstraintLayout showTwoLayout, showThreeLayout;
    public Context context;
    /**
     * Key "0" holds the days shown in the first grid and key "1" those counted for the second; "1"
     * is absent when the second grid is hidden.
     */
    public HashMap<String, Integer> monthCountMap = new HashMap<>();
    /**
     * Blank cells before the first day, one entry for each grid that is built, in grid order.
     */
    public List<Integer> offsetList = new ArrayList<>();
    /**
     * Reused by each grid builder; after construction it holds the last value computed.
     */
    public int weekOffset;
    /**
     * Running index of the day cells in the first grid, starting at 0.
     */
    public int dayIndex = 0;

    public BeautyCardCalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public BeautyCardCalendarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }


    /**
     * Views are looked up before the lists are built, because the builders set titles and adapters
     * on them.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_beauty_card_calendar_view, this);
        calendarList = findViewById(R.id.rv_list_cal);
        monthTitle = findViewById(R.id.tv_show_mouth);
        thirdMonthTitle= findViewById(R.id.tv_show_mouth_3);
        secondMonthTitle = findViewById(R.id.tv_mouth_2);
        secondList = findViewById(R.id.rv_list_second);
        thirdList = findViewById(R.id.rv_list_third);
        showTwoLayout = findViewById(R.id.cos_show_two);
        showThreeLayout = findViewById(R.id.cos_show_three);
        initDataLists();
        initWeekView();
    }


    public void initWeekView() {
        setWeakList();
        weekAdapter = new BeautyCardWeakAdapter(context,weekNames);
        weekList = findViewById(R.id.rv_show_week);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 7);
        weekList.setLayoutManager(gridLayoutManager1);
        weekList.setAdapter(weekAdapter);
    }


    public void initDataLists() {
        setDataList();
        setSecondDataList();
        setThirdDataList();
    }


    public void setDataList() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        Calendar time = (Calendar) baseCalendar.clone();
        // Shows the two-digit month number followed by 月.
        monthTitle.setText(dateFormat.format(time.getTime())+"月");
        int mDay = time.get(Calendar.DAY_OF_MONTH);
        int count = 0;
        time.set(Calendar.DAY_OF_MONTH, mDay);
        //获取当前月剩余天数（含当天）
        int maxDate = CalendarUtils.getMonthDays(CalendarUtils.isLeapYear(time.get(Calendar.YEAR))
                , time.get(Calendar.MONTH) + 1) - mDay + 1;
        // Today being the 20th of a 31-day month gives 12.
        monthCountMap.put("0", maxDate);
        //获取前几天的天数
        weekOffset = time.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. On Wednesday this gives 3 blank cells. On
        // Sunday it gives 0, no blank cells.
        // Moves back to the first cell of the row, so calendarInfos holds one date per cell,
        // blanks included.
        time.add(Calendar.DAY_OF_MONTH, -weekOffset);
        offsetList.add(weekOffset);

        // Makes weekOffset blank cells, then one cell per remaining day. Wednesday the 20th of a
        // 31-day month gives 3 + 12 = 15 cells, labelled 20 to 31 with indices 0 to 11.
        while (count < weekOffset + maxDate) {
            Date date = time.getTime();
            CalendarInfo calendarInfo = new CalendarInfo();
            calendarInfo.setDate(date);
            calendarInfos.add(calendarInfo);
            time.add(Calendar.DAY_OF_MONTH, 1);
            if (count < weekOffset) {
                firstDays.add(new CalendarDataBean("", count,-1));
            } else {
                firstDays.add(new CalendarDataBean("" + mDay, count,dayIndex));
                mDay++;
                dayIndex++;
            }
            count++;
        }
        firstAdapter = new BeautyCardDateNewAdapter(context, firstDays, weekOffset);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7);
        calendarList.setLayoutManager(gridLayoutManager);
        calendarList.setAdapter(firstAdapter);
        // Hooks up the tap handler of the first grid.
        getData();
    }

    public void setSecondDataList() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        Calendar time = (Calendar) baseCalendar.clone();
        Date d = new Date();
        // Replaces the cloned time with the current clock before stepping one month ahead.
        time.setTime(d);
        time.add(Calendar.MONTH,1);
        //获取下个月份
        int month = time.get(Calendar.MONTH);
        //获取该月1号之前的空位数
        weekOffset = CalendarUtils.getFirstDayOffset(time.get(Calendar.YEAR),month);
        int maxDate = CalendarUtils.getMonthDays(CalendarUtils.isLeapYear(time.get(Calendar.YEAR))
                , month + 1);
        //28天或29天的月份在当前月剩余天数很少时保留整月天数，否则按30天总跨度计算
        int dayCount = maxDate;
        // Twelve remaining days trim the month to 30 - 12 - 1 = 17. A 28-day month with 2
        // remaining days keeps all 28. Thirty remaining days give -1, which hides the grid.
        if ((maxDate != 28 || monthCountMap.get("0") > 2) && (maxDate != 29 || monthCountMap.get("0") != 1)) {
            maxDate = 30 - monthCountMap.get("0")  -1;
            dayCount = maxDate + 1;
        }
        // A count of 0 or less hides the second grid and leaves out both key "1" and its
        // offsetList entry; the third builder checks for key "1".
        if(maxDate>0) {
            secondMonthTitle.setText(dateFormat.format(time.getTime())+"月");
            monthCountMap.put("1",maxDate);
        }else{
            showTwoLayout.setVisibility(GONE);
            return;
        }
        int count = 0;
        //上个月日
        int dayV = monthCountMap.get("0");

        offsetList.add(weekOffset);
        int nextDayV = 0;
        // Makes dayCount day cells, maxDate + 1 when trimmed. With 12 remaining days that is 18, so
        // 12 + 18 = 30 days in total.
        while (count < weekOffset + dayCount) {
            if (count < weekOffset) {
                secondDays.add(new CalendarDataBean("", count,-1));
            } else {
                nextDayV++;
                secondDays.add(new CalendarDataBean(""+nextDayV, count,dayV));
                dayV++;
            }
            ++count;
        }

        // The adapter gets the first grid's day count, where this grid's index starts.
        secondAdapter = new BeautyCardDateSecondAdapter(context, secondDays, weekOffset,monthCountMap.get("0"));
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 7);
        secondList.setLayoutManager(gridLayoutManager2);
        secondList.setAdapter(secondAdapter);

    }


    public void setThirdDataList() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        Calendar time = (Calendar) baseCalendar.clone();
        Date d = new Date();
        time.setTime(d);
        time.add(Calendar.MONTH,2);
        //获取下个月份
        int month = time.get(Calendar.MONTH);
        //获取该月1号之前的空位数
        weekOffset = CalendarUtils.getFirstDayOffset(time.get(Calendar.YEAR), month);
        int mouthCount;
        if(monthCountMap.get("1") != null) {
            // Days left of the 30 after the first two grids: 12 and 17 give 30 - 12 - 17 - 1 = 0,
            // which hides this grid.
            mouthCount = 30 -monthCountMap.get("0") - monthCountMap.get("1") -1;
        }else{
            mouthCount = 0;
        }
        if(mouthCount>0) {
            thirdMonthTitle.setText(dateFormat.format(time.getTime())+"月");
        }else{
            showThreeLayout.setVisibility(GONE);
            return;
        }
        int count = 0;
        //上个月日
        int dayV =  monthCountMap.get("0") + monthCountMap.get("1");
        offsetList.add(weekOffset);
        int nextDayV = 0;
        while (count <= weekOffset + mouthCount) {
            if (count < weekOffset) {
                thirdDays.add(new CalendarDataBean("", count,-1));
            } else {
                nextDayV++;
                thirdDays.add(new CalendarDataBean("" + nextDayV, nextDayV,dayV));
                dayV++;
            }
            ++count;
        }

        thirdAdapter = new BeautyCardDateThirdAdapter(context, thirdDays, weekOffset, monthCountMap.get("1") + monthCountMap.get("0"));
        GridLayoutManager gridLayoutManager3 = new GridLayoutManager(context, 7);
        thirdList.setLayoutManager(gridLayoutManager3);
        thirdList.setAdapter(thirdAdapter);

    }

    public void setWeakList(){

        // Sunday comes first, matching the DAY_OF_WEEK - 1 used for the blank cells.
        weekNames.add("日");
        weekNames.add("一");
        weekNames.add("二");
        weekNames.add("三");
        weekNames.add("四");
        weekNames.add("五");
        weekNames.add("六");

    }

    public BeautyCardDateNewAdapter getBeautyCardDateAdapter() {
        return firstAdapter;
    }

    public BeautyCardDateSecondAdapter getBeautyCardDateSecondAdapter() {
        return secondAdapter;
    }


    public BeautyCardDateThirdAdapter getBeautyCardDateThirdAdapter(){
        return thirdAdapter;
    }

    /**
     * Registers the tap handler that marks the tapped cell as selected in the first grid; the
     * one-slot array lets the anonymous callback write a value.
     */
    public String getData() {
        final String[] result = new String[1];
        this.firstAdapter.setClickCallBack(new BeautyCardDateNewAdapter.ClickCallBack() {
            @Override
            public void onClickCallback(String pos,int actualPosition,int selectedPosition) {
                firstAdapter.setSelectedPosition(actualPosition);
                result[0] = pos;
            }
        });
        return result[0];
    }

    /**
     * This getter and those below return the fields themselves, not copies.
     */
    public List<CalendarDataBean> getDataListShow(){
        return firstDays;
    }


    public List<CalendarDataBean> getDataListShowSecond(){
        return secondDays;
    }

    public List<CalendarDataBean> getDataListShowThird(){
        return thirdDays;
    }

    public HashMap<String,Integer> getMouthMap(){
        return monthCountMap;
    }

    public List<Integer> getOffSetList(){
        return offsetList;
    }
}
