/*
 * Presents a date picker that slides up from the bottom and returns the result to the caller
 * through setResult. Extras on the launching intent set the title visibility, output pattern,
 * starting date, upper bound and cancel label. showPicker builds the picker from them, and
 * initialize shows it. Choosing a date stores the formatted text in mIntent. Every exit path goes
 * through finish, which always reports RESULT_OK with mIntent, so callers tell a choice from a
 * cancel by the extras present rather than by the result code.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.contrarywind.pickerview.listener.CustomListener;
import com.contrarywind.pickerview.listener.OnDismissListener;
import com.contrarywind.pickerview.listener.OnTimeSelectListener;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;
import unnamed.DateUtils;

/**
 * 选取时间
 */

public class TimeSelectedActivity extends BaseActivity implements OnDismissListener {

    public TimePickerView pickerView;
    public Intent mIntent;

    public boolean titleVisible;
    public String dateFormat;
    public Calendar selectedDate;
    public long maxTimeMillis = 0;
    public String cancelText;
    public String diaryId = "";

    @Override
    public int loadLayoutId() {
        return R.layout.activity_time_selected;
    }

    @Override
    public void pendingTransitionExit() {
        transitionWithBottomEnter();
    }

    @Override
    public boolean isSetUpStatusBar() {
        return true;
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    @Override
    public void finish() {
        // A cancel or dismissal before any choice still returns an empty intent instead of null.
        if (mIntent == null) mIntent = new Intent();
        setResult(RESULT_OK, mIntent);
        super.finish();
    }

    @Override
    public void initialize() {
        overridePendingTransition(R.anim.activity_enter_bottom, 0);
        showPicker();
        pickerView.show();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to configure, so the activity closes at once.
        if (bundle == null) {
            this.finish();
            return;
        }
        titleVisible = bundle.getBoolean(Constants.TimeSelectorText.timeShowTitle);
        dateFormat = bundle.getString(Constants.TimeSelectorText.timeFormatData);
        // diary_id is read from getIntent(); when it is missing or empty, diaryId keeps "" for the
        // tracking event.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("diary_id"))) {
            diaryId = getIntent().getStringExtra("diary_id");
        }

        // getLong yields 0 when the key is absent, so 0 means no default, selectedDate stays null
        // and the picker starts at the current date.
        Long timeInMillis = bundle.getLong(Constants.TimeSelectorText.timeDefaultTime);
        if (timeInMillis != 0) {
            selectedDate = DateUtils.toCalendar(timeInMillis);
        }
        // 0 here likewise means no caller-supplied upper bound; showPicker then falls back to its
        // fixed maximum.
        maxTimeMillis = bundle.getLong(Constants.TimeSelectorText.timeEndTime);
        cancelText = bundle.getString(Constants.TimeSelectorText.timeLeftName);
    }

    /**
     * Keeps the picked calendar day but overwrites its time of day with the current clock,
     * mutating the passed Date. For example, if the clock reads 14:05:09, the chosen day is
     * formatted with 14:05:09 as its time under the default pattern. A non-empty dateFormat from
     * the extras replaces that pattern.
     */
    public final String formatDate(Date date) {
        //获取当前时间
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        int minute = t.minute;
        int second = t.second;

        //设置为当前的时分秒
        date.setHours(hour);
        date.setMinutes(minute);
        date.setSeconds(second);

        SimpleDateFormat dateFormat1 = TextUtils.isEmpty(dateFormat)
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat(dateFormat);
        return dateFormat1.format(date);
    }

    /**
     * 时间选取器
     */
    public final void showPicker() {
        //起始时间
        Calendar startDate = (selectedDate != null) ? selectedDate : Calendar.getInstance();
        //最小时间
        Calendar minDate = Calendar.getInstance();
        // Fixed lower bound of the selectable range.
        minDate.set(1989, Calendar.DECEMBER, 1);
        //最大时间
        Calendar maxDate = Calendar.getInstance();
        if (maxTimeMillis != 0) {
            // The supplied bound is handled as seconds: 60 seconds are added and the sum is
            // converted to milliseconds, so 1000 becomes (1000 + 60) * 1000 = 1,060,000 ms.
            long realTime = (maxTimeMillis + 60) * 1000;
            maxDate.setTimeInMillis(realTime);
        } else {
            // Fixed upper bound used when no bound was supplied.
            maxDate.set(2037, Calendar.DECEMBER, 31);
        }

        pickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A fresh intent replaces any earlier one, so only the latest selection is
                // returned.
                mIntent = new Intent();
                mIntent.putExtra(Constants.TimeSelectorText.timeSelectedDate, formatDate(date));
            }
        })
                .setDate(startDate)
                .setRangeDate(minDate, maxDate)
                .setLayoutRes(R.layout.layout_pickerview, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        TextView tvTitle = (TextView) v.findViewById(com.selledex.album.R.id.tv_title);
                        tvTitle.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
                        if (!TextUtils.isEmpty(cancelText))
                            tvCancel.setText(cancelText);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData comes before dismiss and finish, so a selection
                                // reported through onTimeSelect is already in mIntent when finish
                                // sets the result.
                                pickerView.returnData();
                                trackSureClick();
                                pickerView.dismiss();
                                finish();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel closes without creating a selected-date extra.
                                pickerView.dismiss();
                                finish();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDividerColor(getApplicationContext().getResources().getColor(R.color.zone_unfollow))
                .isCenterLabel(false)
                .build();
        // Ties every dismissal of the picker to onDismiss, which ends the activity.
        pickerView.setOnDismissListener(this);
    }

    public final void trackSureClick() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page_name", REFERRER);
        // diaryId is "" when the launching intent carried no diary_id.
        maps.put("diary_id", diaryId);
        StatisticsSDK.onEvent("project_change_time_wow_click_sure", maps);
    }

    @Override
    public void onDismiss(Object o) {
        if (mIntent == null) mIntent = new Intent();
        // Marks the result as having no chosen time; the flag is added to whatever mIntent already
        // holds.
        mIntent.putExtra(Constants.TimeSelectorText.timeNoChooseTime, true);
        finish();
    }
}
