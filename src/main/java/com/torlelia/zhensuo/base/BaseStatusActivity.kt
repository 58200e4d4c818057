/*
 * Links request-state LiveData to this activity's UI. observeData registers an observer, and each
 * state it receives goes through handleStatus, which drives the loading indicator. Success data
 * goes to the caller's callback, and failures go to showError.
 */
package com.torlelia.zhensuo.base

import android.text.TextUtils
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.selledex.common.base.GMDataBindingActivity
import com.selledex.utils.ToastUtils2
import unnamed.RequestState

/**
 * Every state except Loading calls dismissLD; the error states also show a toast and run the optional error callback.
 */
abstract class BaseStatusActivity<T : ViewDataBinding> : GMDataBindingActivity<T>() {


    /**
     * Takes the activity explicitly, so every UI call goes to the activity that registered the
     * observer.
     */
    private fun <T> handleStatus(
        activity: BaseStatusActivity<*>,
        successFunc: (T) -> Unit,
        error_run: (() -> Unit)?,
        t: RequestState<T>
    ) {
        when (t) {
            is RequestState.Loading -> activity.showLD()
            is RequestState.Success -> {
                // The callback runs before the loader is dismissed, so the loader stays visible
                // while the result is applied.
                successFunc(t.data)
                activity.dismissLD()
            }
            is RequestState.RequestError -> {
                activity.dismissLD()
                activity.showError(t.message, error_run)
            }
            is RequestState.NetworkUnavailable -> {
                activity.dismissLD()
                activity.showError(t.message, error_run)
            }
            is RequestState.ServerError -> {
                activity.dismissLD()
                activity.showError(t.message, error_run)
            }
            is RequestState.Cancelled -> {
                // Shows fixed text here rather than any message taken from the state.
                activity.dismissLD()
                activity.showError("请求已取消", error_run)
            }
        }
    }

    fun showError(error: String?, error_run: (() -> Unit)?) {
        // A null or empty message skips the toast, but the error callback still runs.
        if (!TextUtils.isEmpty(error))
            ToastUtils2.showCustomMessage(error!!)
        error_run?.invoke()
    }

    /**
     * MutableLiveData<RequestState<T>>观察者模式
     */
    fun <T> observeData(
        liveData: MutableLiveData<RequestState<T>>,
        successFunc: (T) -> Unit,
        error_run: (() -> Unit)? = null
    ) {
        // The observer is tied to this activity's lifecycle, so states arrive only while it is
        // active and stop once it is destroyed.
        liveData.observe(this@BaseStatusActivity, Observer { t ->
            handleStatus(this@BaseStatusActivity, successFunc, error_run, t)
        })
    }
}
