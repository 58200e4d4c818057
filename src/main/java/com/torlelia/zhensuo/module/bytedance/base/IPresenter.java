package com.torlelia.zhensuo.module.bytedance.base;

/**
 * 相机IPresenter接口
 *
 */
public interface IPresenter {

    /**
     * 关联View层
     *
     * @param view
     */
    void attachView(IView view);

    /**
     * 解绑View层
     */
    void detachView();
}
