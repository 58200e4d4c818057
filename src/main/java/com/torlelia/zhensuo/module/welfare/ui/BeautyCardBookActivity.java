/*
 * Drives a booking page for a beauty-card order: it loads the order's form fields, lets the user
 * pick a doctor and then a date and time slot, and submits the booking with an optional remark.
 * Field loading starts in initialize and fills the header texts through showFields, which also
 * wires the detail row to DoctorSelectListener. That listener and DoctorClickCallback write the
 * chosen doctor id, hospital name and distance back through the static accessors and open the date
 * dialog. The picked slot arrives as an EventBus message that sets rangeStart, rangeEnd and
 * appointDate, and the book icon submits only once those and doctorId are set.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.bean.PageData;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardBookProjectInformBean;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BeautyCardDateDialog;
import unnamed.BeautyCardProjectDialog;
import unnamed.ClickGuard;
import unnamed.ActivityLauncher;
import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.EventMessage;
import unnamed.ResponseCallback;
import unnamed.ToastUtil;

/**
 * Reached through this ARouter path; the order id comes either from a deep-link query or from an
 * intent extra, see intentWithActionView and intentWithNormal.
 */
@Route(path = "/selledex/order_beauty_card_reserve")
public class BeautyCardBookActivity extends BaseUiActivity implements LoadingStatusView.LoadingCallback,
        View.OnClickListener {

    public TextView selectTimeText;

    public String orderId;
    public BeautyCardIncreaseBean increaseBean;
    public TextView projectTitleText;
    public TextView projectDesText;
    public TextView timeTitleText;
    public TextView hospitalText;
    public TextView remarksTitleText;
    public EditText remarksInput;
    public TextView tipsText;

    public LoadingStatusView loadingView;

    /**
     * Recreated on every tap of the detail row and dismissed together with the date dialog once a
     * slot is chosen.
     */
    public BeautyCardProjectDialog doctorDialog;
    public String doctorId;
    public String hospitalName;
    public String distanceValue;
    public TextView distanceText;
    public ConstraintLayout detailLayout;
    /**
     * Bookable-day window from calcAppointDays, handed to the date dialog; it stays 0 until the
     * fields have loaded.
     */
    public int appointDays;
    public BeautyCardDateDialog dateDialog;
    public TextView recordText;

    public PageData pageData;
    public ImageView bookIcon;
    public ConstraintLayout bgLayout;
    public Date appointTime;
    /**
     * Start and end of the chosen slot, split from the event's range string; both must be
     * non-empty for isFormValid to pass.
     */
    public String rangeStart;
    public String rangeEnd;
    /**
     * Chosen day reformatted as yyyy-MM-dd, sent to createBook and shown in selectTimeText.
     */
    public String appointDate;

    public TextView titleText;

    /**
     * Called from showFields only after the bean has loaded, so the doctor picker always receives
     * the loaded bean rather than null.
     */
    public final void bindDetailClick(final BeautyCardIncreaseBean bean) {
        detailLayout = (ConstraintLayout) findViewById(R.id.cos_lay_detail);
        detailLayout.setOnClickListener(new DoctorSelectListener(this, bean));
    }

    /**
     * Gives the dialog the window computed by calcAppointDays, both through the setter and as an
     * argument to build.
     */
    public final void showDateDialog(BeautyCardIncreaseBean bean, PageData pd) {
        dateDialog = new BeautyCardDateDialog(this);
        dateDialog.setAppointDays(appointDays);
        dateDialog.build(bean, appointDays, pd).show();
    }

    /**
     * A failure only shows a toast and leaves the form as it is; on success the response data is
     * cast to BeautyCardBookProjectInformBean and handed to onBookSuccess.
     */
    public void submitBook(String orderId, String doctorId, String appointDate, String startTime, String endTime, String remark) {
        ApiClient2.getInstance().createBook(orderId, doctorId, appointDate, startTime,
                endTime, remark).enqueue(new ResponseCallback(0) {
            @Override
            public void onError(int status, int errorCode, String message) {
                ToastUtil.show("预约失败，请稍后再试~");
            }

            @Override
            public void onSuccess(int status, Object data, GMResponse response) {
                onBookSuccess((BeautyCardBookProjectInformBean) data);
            }
        });
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_beauty_card_book;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void initialize() {
        super.initialize();
        // The page name and business id feed the base class's statistics; BUSINESS_ID takes
        // whatever orderId holds at this point.
        PAGE_NAME = "service_self_appointment";
        BUSINESS_ID = orderId;

        ToastUtil.init(this);
        remarksInput = (EditText) findViewById(R.id.et_input);
        loadingView = (LoadingStatusView) findViewById(R.id.lod_to_refersh);
        // Lets the loading view's retry call clickReLoading, which repeats loadFieldList.
        loadingView.setCallback(this);

        bookIcon = (ImageView) findViewById(R.id.iv_book_icon);
        bookIcon.setOnClickListener(this);

        projectTitleText = (TextView) findViewById(R.id.tv_header_project);
        projectDesText = (TextView) findViewById(R.id.tv_header_project_des);
        timeTitleText = (TextView) findViewById(R.id.tv_project_time);
        hospitalText = (TextView) findViewById(R.id.tv_hospital);
        remarksTitleText = (TextView) findViewById(R.id.tv_remarks);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        selectTimeText = (TextView) findViewById(R.id.tv_select_time);
        // Page data captured from the book icon is reused later by the dialogs and by trackClick.
        pageData = ActivityLauncher.createPageData(bookIcon);
        bgLayout = (ConstraintLayout) findViewById(R.id.cos_show_bg);
        // Must run before loadFieldList, because it assigns recordText, which showFields writes to
        // when an appointment already exists.
        initTitleBar();

        // Shows the loading state until the field request succeeds or fails.
        loadingView.loading();
        loadFieldList();
        addFocusListener();
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        // Deep-link entry: the order id is read from the order_id query parameter.
        orderId = data.getQueryParameter("order_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        orderId = intent.getStringExtra("order_id");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_book_icon:
                // Nothing is sent until a slot and a doctor have been chosen; the remark is
                // optional.
                if (!isFormValid()) return;
                // A remark longer than 100 characters is cut to its first 100 without trimming,
                // while a shorter one is trimmed. The watcher only warns past 100, so this is
                // where the limit is actually applied.
                String remark = remarksInput.getText().toString().length() > 100
                        ? remarksInput.getText().toString().substring(0, 100) : remarksInput.getText().toString().trim();

                // Taps that ClickGuard judges too fast are dropped after validation, so repeated
                // taps do not each send a request.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                submitBook(orderId, doctorId, appointDate, rangeStart, rangeEnd, remark);
                // Logged only after the request is enqueued, so invalid or dropped taps are not
                // counted.
                trackClick(v);
                break;
            // The title-bar right text opens the booking detail page for this order, the same
            // target a successful booking opens.
            case R.id.titlebarNormal_tv_rightText:
                Bundle bundle = new Bundle();
                bundle.putString("order_id", orderId);
                bundle.putBoolean("is_book", true);
                startActivityWithPath("/selledex/order_beauty_card_reserve_detail", bundle);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        // Only messages with code 56 are handled here; their data is a String array with the date
        // at index 0 and the time range at index 1.
        if (eventMessage.getCode() == 56) {

            // Switches the book icon to its confirm image once a slot has been chosen.
            bookIcon.setImageResource(R.drawable.bg_confirm_beauty_card_book);

            String[] time = (String[]) eventMessage.getData();
            // The range is split on its hyphen: for a range a-b, rangeStart becomes a and rangeEnd
            // becomes b.
            String[] ranges = time[1].split("-");
            rangeStart = ranges[0];
            rangeEnd = ranges[1];
            // The incoming date uses the yyyy/MM.dd pattern and is reformatted to yyyy-MM-dd; if
            // parsing fails, the exception is only printed and appointDate keeps its previous
            // value.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM.dd");
            SimpleDateFormat formatting = new SimpleDateFormat("yyyy-MM-dd");
            try {
                appointTime = formatter.parse(time[0]);
                appointDate = formatting.format(appointTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.YEAR);
            selectTimeText.setVisibility(View.VISIBLE);
            selectTimeText.setText("预约时间: " + appointDate + " " + time[1]);
            selectTimeText.setTextColor(Color.parseColor("#ff282828"));
            // The hospital name and distance were stored by DoctorClickCallback when the doctor
            // was tapped, and they are shown only now that a slot is confirmed.
            hospitalText.setText(hospitalName);
            hospitalText.setTextColor(Color.parseColor("#ff282828"));
            distanceText.setVisibility(View.VISIBLE);
            distanceText.setText(distanceValue);
            // Both dialogs close together because the date dialog was opened from a doctor tap
            // inside the project dialog.
            dateDialog.dismiss();
            doctorDialog.dismiss();
        }
    }

    // Remaining bookable days, derived from how long ago the order was created
    public int calcAppointDays(String dateString) {
        // Today and the creation date are both reduced to day precision through the yyyy-MM-dd
        // pattern, so the millisecond difference divides into whole days.
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern("yyyy-MM-dd");
        int days = 0;
        Date nowDate = new Date();
        String nowTime = formatter.format(nowDate);
        SimpleDateFormat formatting = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date created = formatting.parse(dateString);
            Date current = formatting.parse(nowTime);
            // Under 150 elapsed days gives the full 30, and over 180 gives 0. In between it counts
            // down to 180: 160 days gives 180 - 160 = 20, and 150 gives 30. An unparseable date
            // leaves days at 0.
            if ((int) ((current.getTime() - created.getTime()) / (1000 * 60 * 60 * 24)) < 150) {
                days = 30;
            } else if ((int) ((current.getTime() - created.getTime()) / (1000 * 60 * 60 * 24)) > 180) {
                days = 0;
            } else {
                days = 180 - (int) ((current.getTime() - created.getTime()) / (1000 * 60 * 60 * 24));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    public void loadFieldList() {
        ApiClient2.getInstance().createNewFiled(orderId)
                .enqueue(new ResponseCallback(0) {
                    @Override
                    public void onError(int status, int errorCode, String message) {
                        loadingView.loadFailed();
                    }

                    @Override
                    public void onSuccess(int status, Object data, GMResponse response) {
                        BeautyCardIncreaseBean bean = (BeautyCardIncreaseBean) data;
                        // Kept in increaseBean because the remarks watcher later restores the hint
                        // from it.
                        increaseBean = bean;
                        showFields(bean);
                    }
                });
    }

    public void showFields(BeautyCardIncreaseBean data) {
        if (data == null) {
            loadingView.loadFailed();
            return;
        }
        loadingView.loadSuccess();
        if (data.exist_appointment) {
            // An existing appointment turns the title-bar right text into a visible record link.
            recordText.setTextSize(14);
            recordText.setTextColor(Color.parseColor("#ff282828"));
            recordText.setText("预约记录");
        }
        // filed_list is read by fixed position, so it needs at least three entries: 0 for the
        // project header, 1 for the time title and hospital hint, 2 for the remarks title and
        // hint.
        projectTitleText.setText(data.filed_list.get(0).title);
        projectDesText.setText((data.filed_list.get(0)).value);
        timeTitleText.setText(data.filed_list.get(1).title);
        hospitalText.setHint(data.filed_list.get(1).value);
        hospitalText.setHintTextColor(Color.parseColor("#ff999999"));
        remarksTitleText.setText(data.filed_list.get(2).title);
        remarksInput.setHint(data.filed_list.get(2).value);
        remarksInput.setHintTextColor(Color.parseColor("#ff999999"));
        bindDetailClick(data);
        // The computed window is stored both here and in Constants.retryCount.
        appointDays = Constants.retryCount = calcAppointDays(data.create_date);
    }

    public void onBookSuccess(BeautyCardBookProjectInformBean data) {
        ToastUtil.show("机构已收到您的预约");
        // Opens the same detail page as the title-bar record link, with is_book set to true.
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putBoolean("is_book", true);
        startActivityWithPath("/selledex/order_beauty_card_reserve_detail", bundle);
    }

    public final void initTitleBar() {
        titleText = (TextView) findViewById(R.id.titlebarNormal_tv_new_title);
        titleText.setText(R.string.beauty_card_title);
        titleText.setTextColor(Color.parseColor("#ff282828"));
        titleText.setTextSize(15);
        titleText.getPaint().setFakeBoldText(true);
        // Shares this activity as the click listener, and onClick routes the tap by view id.
        recordText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        recordText.setOnClickListener(this);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void trackClick(View v) {
        // Any exception while building or sending the event is caught and printed, so tracking
        // cannot break the booking tap.
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("page_name", pageData.pageName);
            params.put("business_id", pageData.businessId);
            params.put("referrer_id", pageData.referrerId);
            params.put("referrer", pageData.referrer);
            params.put("referrer_link", pageData.page_link);
            params.put("button_name", "confirm_appointment");

            StatisticsSDK.onEvent(
                    "on_click_button",
                    params
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These static accessors let DoctorSelectListener and DoctorClickCallback read and set the
     * dialog and the doctor selection held by the activity.
     */
    public static BeautyCardProjectDialog getDoctorDialog(BeautyCardBookActivity activity) {
        return activity.doctorDialog;
    }

    public static PageData getPageData(BeautyCardBookActivity activity) {
        return activity.pageData;
    }

    public static void setDoctorDialog(BeautyCardBookActivity activity, BeautyCardProjectDialog dialog) {
        activity.doctorDialog = dialog;
    }

    public static void setDistance(BeautyCardBookActivity activity, String distance) {
        activity.distanceValue = distance;
    }

    public static void setDoctorId(BeautyCardBookActivity activity, String doctorId) {
        activity.doctorId = doctorId;
    }

    public static void setHospitalName(BeautyCardBookActivity activity, String hospitalName) {
        activity.hospitalName = hospitalName;
    }

    public static void openDateDialog(BeautyCardBookActivity activity, BeautyCardIncreaseBean bean, PageData pd) {
        activity.showDateDialog(bean, pd);
    }

    // hide soft input
    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The system service can be null, and the call is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Layout params are written back only when the size actually changes, so no layout is
        // requested otherwise.
        if (layoutParams.height != height || layoutParams.width != width) {
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
        }
    }

    public void addFocusListener() {
        remarksInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus expands the remarks box to 125dp, starts the counter at 0/100,
                // asks for the keyboard and attaches the text watcher. Losing focus does nothing
                // here.
                if (hasFocus) {
                    remarksInput.setHint("");
                    remarksInput.setGravity(Gravity.START | Gravity.TOP);
                    remarksInput.setPadding(25, 25, 15, 0);
                    setViewSize(v, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(125));
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText("0/100");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(remarksInput, 1);
                    addRemarksWatcher();
                }
            }
        });
    }

    /**
     * appointDate is not checked here; it is set from the same event as the range.
     */
    public boolean isFormValid() {
        return !TextUtils.isEmpty(rangeStart) && !TextUtils.isEmpty(rangeEnd)
                && !TextUtils.isEmpty(doctorId);
    }

    private TextWatcher remarksWatcher;

    public void addRemarksWatcher() {
        // This guard keeps later focus changes from stacking a second watcher on the field.
        if (remarksWatcher != null) {
            return;
        }
        remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Past 100 characters only a toast is shown and the text is not cut;
                // afterTextChanged still updates the counter, for example to 101/100.
                if (s.length() > 100) {
                    Toast.makeText(BeautyCardBookActivity.this, R.string.beauty_card_remarks_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing the text undoes the focus listener's changes: the box collapses back to
                // 35dp, the keyboard and counter are hidden, the hint from the loaded bean is
                // restored, and focus is dropped.
                if (s.length() == 0) {
                    setViewSize(remarksInput, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(35));
                    hideKeyboard(BeautyCardBookActivity.this);
                    tipsText.setVisibility(View.GONE);
                    remarksInput.setHint(increaseBean.filed_list.get(2).value);
                    remarksInput.setHintTextColor(Color.parseColor("#ff999999"));
                    remarksInput.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tipsText.setText(s.length() + "/100");
            }
        };
        remarksInput.addTextChangedListener(remarksWatcher);
    }

    @Override
    public void clickReLoading() {
        loadFieldList();
    }
}
