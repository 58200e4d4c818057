/*
 * Collects a birthday and a blood type, submits both to the server and closes itself only after
 * the request succeeds. onCreate copies the current values, defaulting to 1990-01-01 and A, into
 * two labels, so setBirthday and setBloodType must run before show. Tapping either row builds a
 * fresh wheel picker shown as its own dialog pinned to the bottom of the screen. The picker's
 * callback writes the chosen value back into the field and the label. dismiss also closes any
 * picker that is still showing.
 */
package com.torlelia.zhensuo.module.mark.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.contrarywind.pickerview.listener.CustomListener;
import com.contrarywind.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.pickerview.listener.OnTimeSelectListener;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.BloodType;
import unnamed.DateUtils;
import unnamed.OptionsPickerBuilder;
import unnamed.OptionsPickerView;
import unnamed.ResponseCallback;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;

public class DialogForMarkUserInfo extends Dialog{

    @BindView(R.id.dialog_mark_userinfo_birthday_desc)
    public TextView mBirthdayView;

    @BindView(R.id.dialog_mark_userinfo_blood_type_desc)
    public TextView mBloodTypeView;

    /**
     * Filled from BloodType.values() in onCreate; a picker row index is therefore the enum
     * ordinal.
     */
    public Object[] bloodTypeValues;

    /**
     * Kept in yyyy-MM-dd form, the pattern showBirthdayPicker parses and formatDate produces.
     */
    public String birthday = "1990-01-01";
    /**
     * setBloodType only replaces this on a successful parse, so submit and the label can call
     * ordinal() and label without a null check.
     */
    public BloodType bloodType = BloodType.A;

    public String source;
    public Context context;

    // 日期选择器和血型选择器实例
    public TimePickerView timePicker;
    public OptionsPickerView<Object> optionsPicker;

    public DialogForMarkUserInfo(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // The pickers are separate dialogs, so without these checks they would stay on screen
        // after this dialog closes.
        super.dismiss();
        if(timePicker != null && timePicker.isShowing()){
            timePicker.dismiss();
        }
        if(optionsPicker != null && optionsPicker.isShowing()){
            optionsPicker.dismiss();
        }
    }

    /**
     * The null fallback 0 selects the first row.
     */
    public final int getBloodTypeIndex() {
        if (bloodType != null) {
            return bloodType.ordinal();
        }else{
            return 0;
        }
    }

    public final String formatDate(Date date) {
        Time time = new Time();
        time.setToNow();
        // Uses the same pattern as the stored birthday so a pick round-trips: 5 March 1990 becomes
        // "1990-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 设置半透明遮罩和透明背景
     */
    public final void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dim flag must be set for dimAmount to take effect; 0.6 darkens what is behind the
        // dialog to 60 percent.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        // A transparent window background lets the layout's own background show.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * 设置生日，空值时忽略
     *
     * @param birthday 生日
     */
    public void setBirthday(String birthday) {
        // A null or empty value keeps the current birthday.
        if (!TextUtils.isEmpty(birthday)) {
            this.birthday = birthday;
        }
    }

    /**
     * Applied to the pickers' dialogs: full width, content height, pinned to the bottom.
     */
    public final void setBottomLayout(final Dialog dialog) {
        final Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                // Full width, content height, pinned to the bottom.
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.BOTTOM;
                window.setAttributes(layoutParams);
            }
        }
    }

    public final void resetHorizontalMargins(View view) {
        if (view != null) {
            // Casts to FrameLayout params, so the view's parent must give it
            // FrameLayout.LayoutParams or this throws ClassCastException.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            view.setLayoutParams(params);
        }
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.dialog_mark_userinfo_birthday_item, R.id.dialog_mark_userinfo_blood_type_item,
            R.id.dialog_mark_userinfo_submit, R.id.dialog_mark_userinfo_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_mark_userinfo_birthday_item:
                showBirthdayPicker();
                break;
            case R.id.dialog_mark_userinfo_blood_type_item:
                showBloodTypePicker();
                break;
            case R.id.dialog_mark_userinfo_submit:
                // The server receives the enum ordinal while statistics get the label; the dialog
                // stays open until the request succeeds.
                submitUserInfo(birthday, bloodType.ordinal());
                StatisticsUtils.trackBirthdayCardClick(source, "submit", birthday, bloodType.label);
                break;
            case R.id.dialog_mark_userinfo_skip:
                // Skipping sends empty strings for both values and closes without a request.
                StatisticsUtils.trackBirthdayCardClick(source, "close", "", "");
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mark_user_info);
        // 设置窗口样式
        setupWindow();
        // Binding must follow setContentView and precede the setText calls below, which use the
        // bound TextViews.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        // Must run before either picker opens, because both picker paths index this array.
        loadBloodTypeValues();

        // The labels reflect values set before show; later setter calls do not update them.
        mBirthdayView.setText(birthday);
        mBloodTypeView.setText(this.bloodType.label);
    }

    public final void showBloodTypePicker() {
        // A new picker is built on every tap and replaces the previous reference. Choosing a row
        // updates both the label and bloodType.
        optionsPicker = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the chosen row; since the data is values(), row 2 is the constant
                // with ordinal 2.
                String bloodTypeStr = ((BloodType) bloodTypeValues[options1]).label;
                mBloodTypeView.setText(bloodTypeStr);
                bloodType = (BloodType) bloodTypeValues[options1];
            }
        })
        .setCyclic(false, false, false)
        .setSelectOptions(getBloodTypeIndex())
        .isDialog(true)
        .build();
        Dialog dialog = optionsPicker.getDialog();
        // 设置底布局
        setBottomLayout(dialog);
        // 设置横向边距
        resetHorizontalMargins(optionsPicker.getDialogContainerLayout());
        // 设置数据源
        optionsPicker.setPicker(Arrays.asList(bloodTypeValues));
        optionsPicker.show();
    }

    public final void showBirthdayPicker() {
        // Parsed with the pattern the field is kept in, so the picker opens on the current
        // birthday.
        Calendar selectedCalendar = DateUtils.parseCalendar(birthday, "yyyy-MM-dd");
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so 0 here and 11 below give the range 1 January 1900 to
        // 31 December 2037.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2037, 11, 31);
        timePicker = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String birthday = formatDate(date);
                mBirthdayView.setText(birthday);
                DialogForMarkUserInfo.this.birthday = birthday;
            }
        }).setDate(selectedCalendar)
            .setRangeDate(startDate, endDate)
            .setLayoutRes(R.layout.layout_pickerview, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    // The custom layout brings its own buttons: finish calls returnData, which
                    // triggers onTimeSelect above, before dismissing; cancel only dismisses.
                    final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timePicker.returnData();
                            timePicker.dismiss();
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            timePicker.dismiss();
                        }
                    });
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
            .setDividerColor(getContext().getResources().getColor(R.color.zone_unfollow))
            .isDialog(true)
            .isCenterLabel(false)
            .build();
            timePicker.setOnDismissListener(new com.contrarywind.pickerview.listener.OnDismissListener() {
                @Override
                public void onDismiss(Object o) {

                }
            });
        Dialog timeDialog = timePicker.getDialog();
        // The container's side margins are cleared so the picker spans the full width set by
        // setBottomLayout.
        resetHorizontalMargins(timePicker.getDialogContainerLayout());
        setBottomLayout(timeDialog);
        timePicker.show();
    }

    public final void submitUserInfo(String birthday, int bloodType) {
        // Only the birthday and the blood-type ordinal, sent as a string, carry values; the other
        // arguments are null or 0.
        ApiClient2.getInstance().postUserInfo(null, null, null, null,
                null, null, birthday, 0, String.valueOf(bloodType))
            .enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
            }
            @Override
            public void onError(int requestCode, int errorCode, String errorMsg) {
                // On failure the server message is shown as a toast and the dialog stays open for
                // a retry.
                ToastUtils2.showToast(errorMsg);
            }

            @Override
            public void onSuccess(int requestCode, Object o, GMResponse gmResponse) {
                // dismiss also closes any picker still showing.
                dismiss();
            }
        });
    }

    public String getBirthday() {
        return this.birthday;
    }
    public String getBloodTypeName() {
        return this.bloodType.label;
    }
    public final void loadBloodTypeValues() {
        this.bloodTypeValues = BloodType.values();
    }
    public void setBloodType(String bloodType) {
        try {
            // valueOf needs an exact constant name such as "A"; any other string, or null, throws
            // and is caught, so the previous value stays.
            this.bloodType = BloodType.valueOf(bloodType);
        } catch (Exception e) {
            // 无法转换时保留原血型
        }
    }
    public void setSource(String source){
        this.source = source;
    }
}
