/*
 * Keeps the answer-id lists for three questions in spareArray under keys 0, 1 and 2. postKyc joins
 * each list into a comma-separated string and posts the three strings with the intro text.
 * resultLive becomes true when error is 0. It becomes false after a long toast for a server error,
 * and also when the request fails. The subscription is held in disposable, which onCleared
 * disposes.
 */
package com.torlelia.zhensuo.module.home.ui.fragment.ai.question

import android.util.SparseArray
import android.widget.Toast
import androidx.lifecycle.ViewModel
import com.selledex.utils.ToastUtils2
import unnamed.ApiClient
import unnamed.DisposableBag
import unnamed.ExposureLog
import unnamed.ObservableLiveData
import unnamed.addTo
import unnamed.applySchedulers

class AiQuestionModel : ViewModel() {
    val disposable by lazy { DisposableBag() }
    val resultLive = ObservableLiveData<Boolean>()
    /**
     * postKyc reads keys 0, 1 and 2, so all three should be filled before it is called.
     */
    val spareArray = SparseArray<List<Int>>()

    fun cutList(data: List<Int>): String {
        var answerIds = ""
        (0..(data.size - 1)).forEach {
            answerIds += data[it].toString()
            if (it != data.size - 1) {
                answerIds += ","
            }
        }
        return answerIds
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }

    fun postKyc(newAiIntro: String?) {
        val api = ApiClient.getVideoApi()
        val answerList = listOf(cutList(spareArray[0]), cutList(spareArray[1]), cutList(spareArray[2]))
        // The answers are passed in key order 0, 1, 2.
        api.postAiKycQuestion(newAiIntro, answerList[0], answerList[1], answerList[2]).applySchedulers().subscribe({
            if (it.error == 0) {
                resultLive.value = true
            } else {
                ToastUtils2.showToastWithDuration(it.message, Toast.LENGTH_LONG)
                resultLive.value = false
            }
        }, {
            ExposureLog.logError(it)
            resultLive.value = false
        }).addTo(disposable)
    }
}
