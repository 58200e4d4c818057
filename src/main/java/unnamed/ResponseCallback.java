/*
 * Acts as a Retrofit callback that unwraps GMResponse envelopes and reports to subclasses through
 * onSuccess or onError, along with the requestCode given at construction. onComplete runs first
 * for every response and failure. Success requires an HTTP success status and a body whose error
 * is 0. Otherwise onError receives -1002 for a network failure, -1004 for a missing body or an
 * exception in the success path, the body's own error code, or the HTTP status, which for 403
 * comes with the login message. The RetrofitManager response interceptor, if set, is notified
 * before the subclass.
 */
package unnamed;

import android.util.Log;

import com.selledex.networking.R;
import com.selledex.networking.response.GMResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T> implements Callback<GMResponse<T>> {

    private int requestCode;

    public ResponseCallback(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Gives the global interceptor the raw call, response and stack-trace text, then passes only
     * the codes and message to the subclass.
     */
    private void exception(int requestCode, int errorCode, String errorMessage, Call<GMResponse<T>> call,
                           Response<GMResponse<T>> response, String e) {
        if (RetrofitManager.getInstance().mResponseInterceptor != null) {
            RetrofitManager.getInstance().mResponseInterceptor.onError(requestCode, errorCode, errorMessage, call, response, e);
        }
        onError(requestCode, errorCode, errorMessage);
    }

    public abstract void onSuccess(int requestCode, final T t, GMResponse<T> response);

    public abstract void onError(int requestCode, int errorCode, String error);

    /**
     * Runs after onError for business errors so that a subclass can still use the body's data,
     * which is null when the body was missing.
     */
    public void onSpecialError(int requestCode, final T t, GMResponse<T> response) {
    }

    public void onComplete(int requestCode, Call<GMResponse<T>> call) {
    }

    @Override
    public void onFailure(Call<GMResponse<T>> call, Throwable e) {
        if (RetrofitManager.getInstance().mResponseInterceptor != null) {
            RetrofitManager.getInstance().mResponseInterceptor.onError(requestCode, -1002,
                    ResourceUtils.getString(R.string.network_server_exception),
                    call, null, Log.getStackTraceString(e));
        }
        // Follows the same order as onResponse: onComplete first, then onError.
        onComplete(requestCode, call);
        onError(requestCode, -1002, ResourceUtils.getString(R.string.network_server_exception));
        e.printStackTrace();

    }

    @Override
    public void onResponse(Call<GMResponse<T>> call, Response<GMResponse<T>> response) {
        onComplete(requestCode, call);
        if (response.isSuccessful()) {
            GMResponse<T> resp = response.body();
            if (resp != null && resp.error == 0) {
                // The try also covers onSuccess, so an exception thrown by the subclass's own
                // handler is reported as a -1004 parse error.
                try {
                    if (RetrofitManager.getInstance().mResponseInterceptor != null) {
                        RetrofitManager.getInstance().mResponseInterceptor.onSuccess(requestCode, resp.data, resp);
                    }
                    onSuccess(requestCode, resp.data, resp);
                } catch (Exception e) {
                    e.printStackTrace();
                    exception(requestCode, -1004, ResourceUtils.getString(R.string.parse_exception),
                            call, response, Log.getStackTraceString(e));
                }
            } else {
                // A null body becomes -1004 with the parse message, while a body such as error
                // 40001 passes its own code and message through.
                exception(requestCode, resp != null ? resp.error : -1004,
                        resp != null ? resp.message : ResourceUtils.getString(R.string.parse_exception),
                        call, response, "");
                onSpecialError(requestCode, resp != null ? resp.data : null, resp);
            }
        } else {
            if (response.code() == 403) {
                exception(requestCode, response.code(), ResourceUtils.getString(R.string.message_please_login),
                        call, response, "");
            } else {
                // A null HTTP reason phrase is replaced by an empty string so onError never
                // receives null.
                exception(requestCode, response.code(), response.message() == null ? "" : response.message(), call, response, "");
            }
        }
    }
}
