/*
 * Reuses the personal city picker in filter mode, but loads its cities from the welfare home
 * endpoint and decides what picking a city does. When pageType is "2", a pick goes through a
 * confirmation dialog. Otherwise the city is saved in CityManager at once, returned as the
 * activity result, and announced on EventBus with code 26. The list is re-requested after any
 * EventBus message, and on later resumes when location permission is granted and a location is
 * already known. Click, popup and city-filter statistics are reported along the way.
 */
package com.torlelia.zhensuo.module.welfare.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseApplication;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonDialog;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.personal.ui.PersonalUserCityActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CityManager;
import unnamed.ApiClient2;
import unnamed.DensityUtils4;
import unnamed.EventBusHelper;
import unnamed.EventMessage;
import unnamed.PermissionHelper;
import unnamed.ResponseCallback;
import unnamed.StatisticsEventsKt;

@Route(path = "/selledex/select_city")
public class PickCityActivity extends PersonalUserCityActivity {
    /**
     * Disposed in onDestroy when set; nothing in this class assigns it.
     */
    public Disposable disposable;

    /**
     * Makes onResume skip its location check on the first resume, so the check runs only when the
     * user returns to the screen.
     */
    public boolean isFirstResume = true;

    @Override
    public void initialize() {
        // Set before super.initialize() so the flag is already true while the parent's setup runs.
        isFilterMode = true;
        super.initialize();
    }

    @Override
    public void submitCity(CitiesBean cityBean) {
        // pageType is compared as a string. "2" routes through the dialog; any other value, null
        // included, saves the city immediately.
        if (TextUtils.equals(pageType, "2")) {
            showConfirmDialog(cityBean);
        } else {
            CityManager.setCityId(cityBean.id);
            CityManager.setCityName(cityBean.name);
            Intent intent = new Intent();
            intent.putExtra("city_id", cityBean.id);
            intent.putExtra("city_name", cityBean.name);
            setResult(RESULT_OK, intent);
            // This path posts code 26 with a null payload, while the dialog path sends the city
            // id.
            EventBusHelper.post(new EventMessage<>(26, null));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
        if (event == null) {
            return;
        }
        int eventId = event.getCode();
        if (eventId == 8) {
            cachedCityId = CityManager.getCityId();
        }
        requestWelfareCities();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstResume) {
            // Either coarse or fine location permission is enough. Without a located city, a
            // location request is scheduled instead of a reload; once located, the list is
            // requested again.
            if (PermissionHelper.checkSelfPermission(this, android.Manifest.permission
                    .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || PermissionHelper.checkSelfPermission
                    (this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (!CityManager.isLocated()) {//App没有定位成功时重新发起定位
                    BaseApplication.instance.scheduleLocationRequest(false, "splash_permisson_init");
                } else {
                    requestWelfareCities();
                }
            }
        }
        isFirstResume = false;
    }

    @Override
    public void loadCities() {
        requestWelfareCities();
    }

    public final void requestWelfareCities() {
        // On failure the loading view switches to its failed state. On success the result is cast
        // to PersonalUserCityBean and passed to bindCityData.
        ApiClient2.getApi().getWelfareHomeCities().enqueue(new ResponseCallback(0) {

            @Override
            public void onError(int status, int code, String msg) {
                mLoadingView.loadFailed();
            }

            @Override
            public void onSuccess(int status, Object result, GMResponse response) {
                bindCityData((PersonalUserCityBean) result);
            }
        });
    }

    /**
     * Reports a button click under PAGE_NAME with the link, business and referrer fields attached.
     */
    public final void trackClick(String actionId) {
        Map extension = new HashMap<>();
        extension.put("referrer_link", REFERER_LINK);
        extension.put("business_id", BUSINESS_ID);
        extension.put("referrer", REFERRER);
        extension.put("referrer_id", REFERRER_ID);
        StatisticsEventsKt.reportButtonClickMap(PAGE_NAME, actionId, extension);
    }

    /**
     * Kept in a field so the button listeners can dismiss it.
     */
    public CommonDialog dialog;

    public final void showConfirmDialog(CitiesBean city) {
        // Both the dialog and its content are 273 dp wide, converted to px. The content gets a 22
        // dp top margin and a negative 12 dp bottom margin, which pulls the buttons 12 dp closer
        // to the text.
        dialog = new CommonDialog(mContext, false);
        dialog.setTitleVisible(false);
        dialog.setDialogWidth(DensityUtils4.dpToPx(this, 273.0F));
        dialog.setContent(getString(R.string.location_confirm_hint, city.name));
        dialog.setContentLineSpacing(DensityUtils4.dpToPx(this, 12.0F), 1f);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils4.dpToPx(this, 273.0F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils4.dpToPx(this, 22.0F);
        params.bottomMargin = -DensityUtils4.dpToPx(this, 12.0F);
        dialog.setContentLayoutParams(params);
        final String leftText = mContext.getResources().getString(R.string.mark_double_check_wrong_select);
        final String rightText = mContext.getResources().getString(R.string.secret_rcmd_dialog_button_submit);
        dialog.setButtonText(leftText, rightText);
        dialog.setButtonTextColor(getResources().getColor(R.color.c_464646), getResources().getColor(R.color.c_464646));
        dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                // The left button only closes the dialog and records the click, so the user stays
                // on the picker to choose again.
                dialog.dismiss();
                trackConfirm(PickCityActivity.this, "wrong_choice");
            }

            @Override
            public void onClickButtonRight() {
                // The right button saves the city, posts code 26 with its id, reports the city
                // filter together with pendingRegion, and closes. Unlike the direct path it sets
                // no activity result.
                trackConfirm(PickCityActivity.this, "confirm");
                dialog.dismiss();
                CityManager.setCityId(city.id);
                CityManager.setCityName(city.name);
                //获取结果之后发送通知更新
                EventBusHelper.post(new EventMessage<>(26, city.id));
                StatisticsEventsKt.reportCityFilter(PAGE_NAME, pendingRegion, city.id, REFERRER);
                finish();
            }
        });
        dialog.show();

        // The popup impression is reported right after the dialog is shown.
        Map extension = new HashMap<>();
        extension.put("referrer", REFERRER);
        extension.put("referrer_id", REFERRER_ID);
        extension.put("business_id", BUSINESS_ID);
        StatisticsEventsKt.reportPopupDefault("confirm_location", PAGE_NAME, extension);
    }

    /**
     * A static helper so the anonymous listener can report clicks through the activity instance.
     */
    public static void trackConfirm(PickCityActivity activity, String action_id) {
        activity.trackClick(action_id);
    }


}
