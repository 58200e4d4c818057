/*
 * Package-private contract: replySuccess receives the reply data and its ShapeType, and replyFail
 * receives a reason text.
 */
package com.torlelia.zhensuo.module.zone.ui;

import unnamed.ShapeType;

/**
 * 提交评论回复后执行的回调方法
 */
interface ReplyCallback {
    void replySuccess(Object replyData, ShapeType type);
    void replyFail(String reason);
}
