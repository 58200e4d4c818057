package com.torlelia.zhensuo.module.newsearch.ui.view

import com.selledex.networking.response.GMResponse

import unnamed.JsonObjectWrapper
import unnamed.ResponseCallback

/**
 * Both handlers are empty, so a vote response never changes the card or the bean.
 */
class VoteCallback: ResponseCallback<JsonObjectWrapper>(0) {
    override fun onSuccess(statusCode: Int, data: JsonObjectWrapper?, response: GMResponse<JsonObjectWrapper>?) {
    }

    override fun onError(statusCode: Int, errorCode: Int, message: String?) {
    }

}
