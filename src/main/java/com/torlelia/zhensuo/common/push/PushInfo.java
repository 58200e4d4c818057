package com.torlelia.zhensuo.common.push;

import com.torlelia.zhensuo.common.push.bean.PushMsg;

/**
 * Push data. type and msgType are deprecated, and pushUrl holds the jump link.
 */
public class PushInfo {
    @Deprecated
    public int type;
    @Deprecated
    public int msgType;
    // 跳转链接
    public String pushUrl;
    public String user_key;

    public boolean is_activity_push;
    // 推送任务ID, marked read when the push is opened
    public int push_task_id;
    // 私信推送 (type 2) and 控制推送 (type 3)
    public PushMsg msg;
    public PushMsg ctrl;
}
