/*
 * First step of the profile setup flow. The user picks a gender and a birthday, then confirms or
 * skips to FaceSelectTagsOfInterestActivity, which receives both as extras. gender and birthday
 * are the shared state: selectGender and onDateSet fill them, resetSelection clears them for skip,
 * and openTagSelection reads them. The birthday starts as today's date in yyyy-MM-dd form, so
 * confirming without opening the picker sends today.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

@Route(path = "/selledex/face_user_complete")
public class FaceSelectUserInfoActivity extends BaseActivity
        implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.titlebarNormal_iv_leftBtn)
    public ImageView mLeftBtn;

    @BindView(R.id.titlebarNormal_tv_title)
    public TextView mTitleTv;

    @BindView(R.id.titlebarNormal_tv_rightText)
    public TextView mRightTv;

    @BindView(R.id.select_info_man_iv)
    public ImageView mSelectManIv;

    @BindView(R.id.select_info_woman_iv)
    public ImageView mSelectWomanIv;

    @BindView(R.id.select_info_select_birth_rl)
    public RelativeLayout mSelectBirthRl;

    @BindView(R.id.select_info_select_birth_tv)
    public TextView mSelectBirthTv;

    @BindView(R.id.select_info_confirm_tv)
    public TextView mSelectConfirmTv;

    /**
     * 0 when nothing is chosen or after skip, 1 for man, 2 for woman.
     */
    public int gender;
    public String birthday;

    @Override
    public void initialize() {
        PAGE_NAME = "face_select_gender_birthday";

        mTitleTv.setText(R.string.select_user_info_title);
        mRightTv.setText(R.string.skip);
        // formatBirthday takes seconds, so the millisecond clock is divided by 1000 here and
        // multiplied back inside.
        birthday = formatBirthday(System.currentTimeMillis() / 1000);
        mSelectBirthTv.setText(birthday);
        mLeftBtn.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mSelectManIv.setOnClickListener(this);
        mSelectWomanIv.setOnClickListener(this);
        mSelectBirthRl.setOnClickListener(this);
        mSelectConfirmTv.setOnClickListener(this);
    }

    public final void resetSelection() {
        gender = 0;
        birthday = "";
    }

    public final void reportSkipClick() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        StatisticsSDK.onEvent("face_click_skip", params);
    }

    public final void openTagSelection() {
        Intent intent = new Intent(FaceSelectUserInfoActivity.this, FaceSelectTagsOfInterestActivity.class);
        intent.putExtra("gender", gender);
        intent.putExtra("birthday", birthday);
        startActivity(intent);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_face_select_user_info;
    }

    /**
     * Picking either gender enables confirm. Giving the two images opposite selected states keeps
     * them mutually exclusive.
     */
    public final void selectGender(boolean isMan) {
        mSelectConfirmTv.setEnabled(true);
        mSelectManIv.setSelected(isMan);
        mSelectWomanIv.setSelected(!isMan);
        gender = isMan ? 1 : 2;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                finish();
                break;
            case R.id.titlebarNormal_tv_rightText:
                // Skip clears gender and birthday first, so the next screen gets 0 and an empty
                // birthday.
                resetSelection();
                openTagSelection();
                reportSkipClick();
                break;
            case R.id.select_info_confirm_tv:
                // Confirm does nothing while the view is disabled; selectGender is what enables
                // it.
                if (!mSelectConfirmTv.isEnabled()) {
                    return;
                }
                openTagSelection();
                break;
            case R.id.select_info_man_iv:
                selectGender(true);
                break;
            case R.id.select_info_woman_iv:
                selectGender(false);
                break;
            case R.id.select_info_select_birth_rl:
                // Always passes the current time, so the picker opens on today rather than on a
                // date picked earlier.
                showBirthPicker(System.currentTimeMillis());
                break;
        }
    }

    /**
     * The argument is in milliseconds, and a value of 0 or less keeps the calendar at now. Year,
     * month and day are read in Asia/Shanghai time, so near midnight the picker can open on a day
     * different from the device's local date.
     */
    public final void showBirthPicker(long birthday) {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (birthday > 0) {
            calendar.setTime(new Date(birthday));
        }
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FaceSelectUserInfoActivity.this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
        datePickerDialog.setCloseOnSingleTapDay(false);
        datePickerDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The picked day starts in the device's zone, as formatBirthday uses; formatBirthday takes seconds.
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(year, monthOfYear, dayOfMonth);
        birthday = formatBirthday(picked.getTimeInMillis() / 1000);
        mSelectBirthTv.setText(birthday);
    }

    /**
     * Formats in the device's default zone. For example, 86400 seconds gives 1970-01-02 in a UTC
     * zone.
     */
    public final String formatBirthday(long timeSeconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(Long.valueOf(timeSeconds) * 1000);
        return sdf.format(date);
    }
}
