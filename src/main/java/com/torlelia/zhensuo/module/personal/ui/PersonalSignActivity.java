/*
 * Shows the monthly sign-in calendar, growth value and sign-in day count. initialize sizes the
 * status-bar spacer, shows today's date and calls loadSignInData, whose success goes to
 * showSignInData. That opens a SignInDialog when today is not signed in yet, fills the text, marks
 * today, and pads the day list with blank items so it lines up in a seven-column grid for
 * PersonalSignAdapter. checkInUrl keeps the page opened by a click on the growth value.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.GMActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.R2;
import com.torlelia.zhensuo.module.personal.bean.SignInData;
import com.torlelia.zhensuo.module.personal.bean.SignInDayItem;
import com.torlelia.zhensuo.module.personal.ui.adapter.PersonalSignAdapter;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.StatusBarUtil;
import unnamed.SchemeUtils;
import unnamed.DateUtils2;
import unnamed.SignInRuleDialog;
import unnamed.ApiClient2;
import unnamed.SignInDialog;

/**
 * Registered with ARouter under this path so the screen can be opened by path.
 */
@Route(path = "/selledex/check_in_detail")
public class PersonalSignActivity extends GMActivity implements View.OnClickListener {
    @BindView(R2.id.sign_in_iv_back) public ImageView mIvBack;
    @BindView(R2.id.sign_in_rl_titlebar) public RelativeLayout mTitleBar;
    @BindView(R2.id.sign_in_top_view) public View mStatusBar;
    @BindView(R2.id.sign_in_rl_rules) public RelativeLayout mRlRules;
    @BindView(R2.id.sign_in_growth) public TextView mTvGrowth;
    @BindView(R2.id.sign_in_current_date) public TextView mCurrentDate;
    @BindView(R2.id.sign_in_check_in_days) public TextView mTvCheckInDays;
    @BindView(R2.id.sign_in_rlv) public RecyclerView mRlvContent;

    /**
     * Null until data loads; a click on the growth value does nothing while it is empty.
     */
    public String checkInUrl;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "sign_in";

        // The spacer gets the status bar's height so the title bar sits below it; this goes with
        // isImageViewStatusBar returning true.
        mStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(mContext);
        mIvBack.setOnClickListener(this);
        mRlRules.setOnClickListener(this);
        mTvGrowth.setOnClickListener(this);
        mCurrentDate.setText(DateUtils2.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd"));
        loadSignInData();
    }

    @Override
    public boolean isImageViewStatusBar() {
        return true;
    }

    /**
     * 请求签到数据
     */
    public final void loadSignInData() {
        // The loading dialog cannot be cancelled, so the user waits for the result before using
        // the screen.
        mDialogLoad.setCancelable(false);
        showLD();
        ApiClient2.getService()
                .getSignInData()
                .enqueue(new ResponseCallback<SignInData>(0) {
                    @Override
                    public void onComplete(int requestId, Call call) {
                        super.onComplete(requestId, call);
                        dismissLD();
                    }

                    @Override
                    public void onError(int requestId, int errCode, String error) {
                        ToastUtils2.showCustomMessage(error);
                    }

                    @Override
                    public void onSuccess(int requestId, SignInData rspData, GMResponse rsp) {
                        showSignInData(rspData);
                    }
                });
    }

    /**
     * 显示签到数据
     */
    public final void showSignInData(final SignInData data) {
        if (data == null) return;
        if (!data.is_checked_today) {
            SignInDialog dialog = new SignInDialog(mContext);
            dialog.show();
            dialog.setDuration(200);
            dialog.setData(data);

        }
        checkInUrl = data.url;
        mTvGrowth.setText(getString(R.string.fragment_personal_growth_value_, data.user_total_value));
        mTvCheckInDays.setText(data.check_in_days);

        Calendar calendar = Calendar.getInstance();
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Assumes days holds every day of the current month in order, so today sits at dayOfMonth
        // - 1; on the 15th that is index 14.
        data.days.get(dayOfMonth - 1).is_today = true;

        // A day_of_week of 7 takes the first grid column and values 1 to 6 the columns after it. A
        // month starting on 3 gets 3 leading blanks, putting day one in column 4; one ending on 4
        // gets 6 - 4 = 2 trailing blanks, and one ending on 7 gets 6.
        int firstDayWeek = data.days.get(0).day_of_week;
        int lastDayWeek = data.days.get(data.days.size() - 1).day_of_week;

        List<SignInDayItem> days = data.days;
        if (firstDayWeek != 7) {
            for (int i = 0; i < firstDayWeek; i++) {
                // Inserting at increasing indexes from the front puts every blank before the first
                // real day.
                days.add(i, new SignInDayItem());
            }
        }

        if (lastDayWeek == 7) {
            for (int i = 0; i < 6; i++) {
                days.add(new SignInDayItem());
            }
        } else {
            for (int i = 0; i < (6 - lastDayWeek); i++) {
                days.add(new SignInDayItem());
            }
        }

        GridLayoutManager manager = new GridLayoutManager(mContext, 7);
        mRlvContent.setLayoutManager(manager);
        mRlvContent.setItemAnimator(null);
        // days is the same list as data.days, so the adapter receives the padded list with today
        // already marked.
        PersonalSignAdapter adapter = new PersonalSignAdapter(mContext, data.days);
        mRlvContent.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_iv_back:
                if (!isFinishing()) finish();
                break;
            case R.id.sign_in_rl_rules: // 显示签到规则
                new SignInRuleDialog(mContext).show();
                break;
            case R.id.sign_in_growth:   // 打开 url 对应页面
                // Opens the sign-in page from the server URL only once one has been loaded.
                if (!TextUtils.isEmpty(checkInUrl)) {
                    SchemeUtils.openScheme(mContext, checkInUrl);
                }
                break;
        }
    }
}
