package com.torlelia.zhensuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** The older composer's on/off switch ("only doctors may see"): its now status is whether it is on. */
public class WiperSwitch extends Switch {
    public WiperSwitch(Context context) {
        super(context);
    }

    public WiperSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isNowStatus() {
        return isChecked();
    }
}
