/*
 * Stand-in for the TuSdk image SDK (org.lasque.tusdk, not served by a registry): no GPU filter
 * engine and no online resources run in this host; the classes carry what the app calls.
 */
package org.lasque.tusdk.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TuSdkImageView extends ImageView {
    public TuSdkImageView(Context context) {
        super(context);
    }

    public TuSdkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
