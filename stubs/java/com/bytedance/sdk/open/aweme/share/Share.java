// Stand-in for the Douyin (TikTok China) open SDK (com.bytedance.sdk), not served: it shares through the
// Douyin app, which is not here, so a share is never sent and no answer comes back.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.account.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.base.DYBaseRequest;
import com.bytedance.sdk.open.aweme.base.DYMediaContent;

public class Share {
    /** The type of a share request and its answer. */
    public static final int TYPE = 4;

    public static class Request extends DYBaseRequest {
        public DYMediaContent mMediaContent;
        public int mTargetApp;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
