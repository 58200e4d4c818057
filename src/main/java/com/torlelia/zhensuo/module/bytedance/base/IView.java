/*
 * Exposes the Android Context that a view hands to IPresenter.attachView.
 */
package com.torlelia.zhensuo.module.bytedance.base;

import android.content.Context;

/**
 * 相机IView接口
 *
 */
public interface IView {

    Context getContext();

}
