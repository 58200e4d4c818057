// Stand-in for the Douyin (TikTok China) open SDK (com.bytedance.sdk), not served: it shares through the
// Douyin app, which is not here, so a share is never sent and no answer comes back.
package com.bytedance.sdk.open.aweme.api;

import android.content.Intent;

import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.open.aweme.share.Share;

public interface TiktokOpenApi {
    /** Reads an answer from Douyin out of the intent. @return whether it held one */
    boolean handleIntent(Intent intent, BDApiEventHandler handler);

    /** @return whether the request went to the Douyin app */
    boolean share(Share.Request request);
}
