package org.lasque.tusdk.impl.components.base;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * SDK 组件错误提示接口
 * 当某个组件使用中物料出错时，抛出错误提示
 */
public interface TuSdkComponentErrorListener
{
    /**
     * 出错提示，在此类接口中，建议提供进一步提⽰示处理。
     *
     * @param component 所属组件
     * @param result    错误数据
     * @param error     系统error
     */
    void onComponentError(TuFragment component, TuSdkResult result, Error error);
}
