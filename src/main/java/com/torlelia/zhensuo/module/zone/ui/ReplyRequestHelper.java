package com.torlelia.zhensuo.module.zone.ui;

import com.selledex.networking.response.GMResponse;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CommentRequest;
import unnamed.ResponseCallback;
import unnamed.ShapeType;

public class ReplyRequestHelper {
    /**
     * Picks the endpoint from shapeType. Any other type, null included, posts a plain comment. On
     * success the callback gets the request's original shapeType; on error, only the message. The
     * endpoints answer different types, so the call is taken raw.
     */
    public void sendReply(final CommentRequest request, final ReplyCallback callback) {
        ShapeType type = request.shapeType;
        ((Call) (type == ShapeType.SPECIAL_SHAPE_REPLY
                ? ApiClient2.getApi().createQuickQuestionReply(request.content, request.answerId, "", request.images)
                : type == ShapeType.TYPE_SHAPE_REPLY1
                ? ApiClient2.getApi().createQuickQuestionReply(request.content, "", request.replyId, request.images)
                : type == ShapeType.SPECIAL_SHAPE
                ? ApiClient2.getApi().createQuickQuestionReply(request.content, request.answerId, request.images)
                : ApiClient2.getApi().createComment(request.content, request.answerId, request.replyId, request.images)))
                .enqueue(new ResponseCallback<Object>(0) {
            @Override
            public void onError(int responseCode, int errorCode, String message) {
                callback.replyFail(message);
            }

            @Override
            public void onSuccess(int commentId, Object obj, GMResponse response) {
                callback.replySuccess(obj, request.shapeType);
            }
        });
    }
}
