// Stand-in for the Douyin (TikTok China) open SDK (com.bytedance.sdk), not served: it shares through the
// Douyin app, which is not here, so a share is never sent and no answer comes back.
package com.bytedance.sdk.open.aweme.base;

import com.bytedance.sdk.account.common.model.BaseReq;

public abstract class DYBaseRequest extends BaseReq {
    public String mState;
}
