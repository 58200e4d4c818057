/*
 * Subclasses name a fragment class and a style; createFragment instantiates that class by
 * reflection and stores the style as the fragment's root layout id. Both getters ask their
 * provider only once and cache the answer.
 */
package org.lasque.tusdk.impl.components.base;

import org.lasque.tusdk.core.utils.ReflectUtils;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * 组件配置项
 */
public abstract class TuSdkComponentOption {

    /**
     * 组件页面风格
     */
    private int style = 0;

    /** 组件页面 */
    private Class<?> fragmentClass;

    /**
     * 创建组件实例
     */
    @SuppressWarnings("unchecked")
    public <T extends TuFragment> T createFragment() {
        TuFragment fragment = (TuFragment) ReflectUtils.classInstance(getFragmentClass());
        // When reflection yields null, null is returned with no style applied.
        if (fragment != null) {
            fragment.setRootViewLayoutId(getStyle());
        }
        return (T) fragment;
    }

    /**
     * 配置页面样式
     */
    public abstract int provideStyle();

    /**
     * 配置页面
     *
     * @return 页面
     */
    public abstract Class<?> provideFragmentClass();

    /**
     * 组件页面
     */
    public Class<?> getFragmentClass() {

        if (fragmentClass == null) {
            fragmentClass = provideFragmentClass();
        }

        return fragmentClass;
    }

    /**
     * 组件页面风格
     *
     * @return the style
     */
    public int getStyle() {

        // Zero marks the style as not yet fetched, so a provider that returns 0 is asked again on
        // every call.
        if (style == 0) {
            style = provideStyle();
        }

        return style;
    }
}
