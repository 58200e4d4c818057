package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.base.TuSdkComponent;

/**
 * <b>TuSDK 输入组件</b>
 * <p>
 * 基于 TuSdkComponent，用于构建用户输入用途的组件
 */
public abstract class TuSdkInputComponent extends TuSdkComponent
{
    /** TuSdkInputComponent - Protected Construct method      */
    protected TuSdkInputComponent()
    {
        // Input components are built without an Activity, so super receives null.
        super(null);
    }
}
