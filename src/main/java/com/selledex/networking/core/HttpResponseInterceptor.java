package com.selledex.networking.core;

import com.selledex.networking.response.GMResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sees the outcome of every request before the caller's callback does.
 */
public interface HttpResponseInterceptor {
    void onError(int errorCode, String errorMessage, String errorCodeMessage);

    void onSuccess(Object result, GMResponse gmResponse);

    void onError(int tag, int errorCode, String errorMessage, Call call, Response response, String errorCodeMessage);

    void onSuccess(int tag, Object result, GMResponse gmResponse);
}
