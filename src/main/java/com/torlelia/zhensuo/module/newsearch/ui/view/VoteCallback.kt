package com.torlelia.zhensuo.module.newsearch.ui.view

import com.selledex.networking.response.GMResponse

import unnamed.JsonObjectWrapper
import unnamed.ResponseCallback

/**
 * A success leaves the card and the bean as the tap set them; a failure runs onFailure, which
 * sets them back.
 */
class VoteCallback(private val onFailure: (() -> Unit)? = null): ResponseCallback<JsonObjectWrapper>(0) {
    override fun onSuccess(statusCode: Int, data: JsonObjectWrapper?, response: GMResponse<JsonObjectWrapper>?) {
    }

    override fun onError(statusCode: Int, errorCode: Int, message: String?) {
        onFailure?.invoke()
    }

}
