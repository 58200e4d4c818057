// Stand-in for the Douyin (TikTok China) open SDK (com.bytedance.sdk), not served: it shares through the
// Douyin app, which is not here, so a share is never sent and no answer comes back.
package com.bytedance.sdk.account.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();
}
