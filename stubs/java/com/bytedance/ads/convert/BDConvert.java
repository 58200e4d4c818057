// Stand-in for ByteDance's ad-conversion SDK (com.bytedance.ads.convert), which reports installs to
// ByteDance: it reports nothing.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvert() {
    }

    public void init(Context context, Activity activity) {
    }
}
