/*
 * Declares welcome-screen view callbacks for a task's start and end, plus an empty presenter base
 * bound to that view.
 */
package com.torlelia.zhensuo.module.bytedance.presenter.contract;

import com.torlelia.zhensuo.module.bytedance.base.IView;

import unnamed.BasePresenter;

public interface WelcomeContract {
    interface View extends IView {

        void onStartTask();

        void onEndTask(boolean isCopyFinish);
    }

    abstract class WelcomePresenterBase extends BasePresenter<View> {

    }
}
