/*
 * Handles HTTP responses. Every error callback goes to handleErrorCode and every success callback
 * goes to handleResponseExtras, whatever the tag, call or message arguments. Code 403 logs the
 * user out and opens the login route, and the phone-authorization code opens the authorization
 * route. A successful response may hand extra data to ApiLogger, show a task alert, and copy
 * user_type entries into application parameters.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.selledex.base.GMActivity;
import com.selledex.common.R;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseApplication;
import com.selledex.common.constants.Constants;
import com.selledex.common.view.global.GlobalTaskAlertView;
import com.selledex.networking.core.HttpResponseInterceptor;
import com.selledex.networking.response.GMExtra;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class ResponseInterceptor implements HttpResponseInterceptor {

    /**
     * Navigation waits for logout to succeed, and a failed logout opens nothing. The login screen
     * starts in a new task with clear-top, using the bottom-enter animation.
     */
    public final void navigateToLogin() {
        Context context = BaseApplication.instance.getApplicationContext();
        BaseApplication.instance.logout(context, new BaseApplication.OnLogOutCompleteListener() {
            @Override
            public void onLogOutSuccess() {
                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.activity_enter_bottom, R.anim.activity_standby);
                // An activity context starts the path itself; otherwise the route navigator opens
                // it with the same bundle and flags.
                if (context instanceof GMActivity) {
                    BaseActivity baseActivity = (BaseActivity) context;
                    baseActivity.startActivityWithPath("/selledex/login", options.toBundle(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    RouteNavigator2.navigateTo(context, "/selledex/login", options.toBundle(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            @Override
            public void onLogOutFailure() {
            }
        });
    }
    public final void navigateToAuthorize(){
        Context context = BaseApplication.instance.getApplicationContext();
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is passed to start
        // the screen from it.
        RouteNavigator2.navigateTo(context, "/selledex/authorize_phone", Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    public final void handleErrorCode(int code) {
        if (code == 403) {
            navigateToLogin();
        }
        if (code == Constants.ErrorCode.NEED_AUTHORIZE_PHONE) {
            navigateToAuthorize();
        }

    }
    public final void handleExtraAlert(GMExtra extra) {
        // This needs both a key and data, and only the "task_alert" key shows anything: a view
        // built from extra_data, shown through the toast helper. Failures while building or
        // showing it are logged, not rethrown.
        if (extra != null && !TextUtils.isEmpty(extra.extra_key) && !TextUtils.isEmpty(extra.extra_data)){
            try{
                if (extra.extra_key.equals("task_alert")){
                    Context context = AppContextHolder.getInstance().getContext();
                    ToastUtils2.showView(new GlobalTaskAlertView(context).build(extra.extra_data));
                }
            }catch (Exception e){
                Logger2.log(e.toString());
            }
        }
    }

    public final void handleResponseExtras(GMResponse<?> response) {
        try {
            // ret becomes true only when ApiLogger handles general_additional_data, and then the
            // extra alert is skipped. When ApiLogger says to skip, ret stays false and the alert
            // path runs.
            boolean ret = false;
            if (!ApiLogger.shouldSkip(AppContextHolder.getInstance().getContext())) {
                if (null != response.extra && !TextUtils.isEmpty(response.extra.general_additional_data)) {
                    ret = ApiLogger.handleAdditionalData(response.extra.general_additional_data);
                }
            }
            if (!ret){
                //是否有通用接口参数
                if (null != response.extra && !TextUtils.isEmpty(response.extra.extra_key)) {
                    handleExtraAlert(response.extra);
                }
            }
            // Each user_type entry is written into the application's parameters. A null response
            // throws on its first field access and ends in the catch, as does any other failure
            // here.
            if (null == response.user_type) {
                return;
            }
            for (Map.Entry<String, String> entry : response.user_type.entrySet()) {
                BaseApplication.instance.putParam(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage, String errorCodeMessage) {
        handleErrorCode(errorCode);
    }

    @Override
    public void onSuccess(Object result, GMResponse gmResponse) {
        handleResponseExtras(gmResponse);
    }

    /**
     * Handled the same as the shorter overload; tag, call and raw response are not used.
     */
    @Override
    public void onError(int tag, int errorCode, String errorMessage, Call call, Response response, String errorCodeMessage) {
        handleErrorCode(errorCode);
    }

    @Override
    public void onSuccess(int tag, Object result, GMResponse gmResponse) {
        handleResponseExtras(gmResponse);
    }
}
