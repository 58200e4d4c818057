/*
 * Component tied to a given activity; its onInitialize hook does nothing.
 */
package org.lasque.tusdk.impl.components.base;

import android.app.Activity;

public class TuSdkHelperComponent extends TuSdkComponent
{
    public TuSdkHelperComponent(Activity activity)
    {
        super(activity);
    }

    @Override
    protected void onInitialize()
    {
    }
}
