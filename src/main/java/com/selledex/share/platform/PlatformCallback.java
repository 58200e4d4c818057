/*
 * Turns Retrofit's Callback into onSuccess and onError calls tagged with the request code given at
 * construction, so one handler can tell several requests apart. onComplete runs first for every
 * outcome. A non-2xx response also goes to RetrofitManager's response interceptor, when one is
 * set, before onError.
 */
package com.selledex.share.platform;

import com.selledex.share.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ResourceUtils;
import unnamed.RetrofitManager;

/**
 * 登陆、分享 平台:微信、微博、QQ 回调的统一
 */
public abstract class PlatformCallback implements Callback {

    //请求码
    private int requestCode;

    public PlatformCallback(int requestCode) {
        this.requestCode = requestCode;
    }

    public abstract void onSuccess(int requestCode, Object object);

    public abstract void onError(int requestCode, int code, String msg);

    public void onComplete(int requestCode, Call call) {
    }

    /**
     * 请求失败
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        onComplete(requestCode, call);
        // Transport or conversion failures report the fixed code -1002 with a string-resource
        // message; the stack trace is printed after the callbacks.
        onError(requestCode, -1002, ResourceUtils.getString(R.string.network_server_exception));
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        onComplete(requestCode, call);
        // isSuccessful means HTTP 200 to 299. For example, a 404 goes to exception with code 404
        // and the response message.
        if (response.isSuccessful()) {
            onSuccess(requestCode, response.body());
        } else {
            // A null message becomes an empty string, so onError never gets a null message here.
            exception(requestCode, response.code(), response.message() == null ? "" : response.message());
        }
    }

    /**
     * 异常处理
     *
     * @param requestCode 自定义的请求标记
     * @param code        异常码
     * @param error       错误信息
     */
    private void exception(int requestCode, int code, String error) {
        if (RetrofitManager.getInstance().mResponseInterceptor != null) {
            RetrofitManager.getInstance().mResponseInterceptor.onError(requestCode, code + "", error);
        }
        onError(requestCode, code, error);
    }
}
