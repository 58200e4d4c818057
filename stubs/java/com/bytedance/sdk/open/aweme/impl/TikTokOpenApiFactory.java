// Stand-in for the Douyin (TikTok China) open SDK (com.bytedance.sdk), not served: it shares through the
// Douyin app, which is not here, so a share is never sent and no answer comes back.
package com.bytedance.sdk.open.aweme.impl;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

public class TikTokOpenApiFactory {
    private static BDOpenConfig config;

    public static boolean init(BDOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null;
    }

    /** The Douyin app is not here: a share is not sent, and no intent holds an answer (the handler hears an error intent). */
    public static TiktokOpenApi create(Activity activity) {
        return new TiktokOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, BDApiEventHandler handler) {
                if (handler != null) handler.onErrorIntent(intent);
                return false;
            }

            @Override
            public boolean share(Share.Request request) {
                return false;
            }
        };
    }
}
