/*
 * Passes an owner's lifecycle events to a WinningProcessView: ON_RESUME calls start, ON_PAUSE
 * calls stop and ON_DESTROY calls destroy, and no other event reaches the view.
 */
package com.torlelia.zhensuo.module.recruit.view.wdiget;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * 自定义中奖信息滚动，使其在页面生命周期中自动销毁和恢复
 */
public class WinningProcessView_LifecycleAdapter implements GeneratedAdapter {
    public final WinningProcessView view;

    public WinningProcessView_LifecycleAdapter(WinningProcessView receiver) {
        this.view = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger each matching method runs. With one, the method runs only if
        // approveCall allows that method name for this event.
        boolean hasLogger = logger != null;
        // Calls flagged onAny are ignored, so only the three specific events above reach the view.
        if (!onAny) {
            if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("start", 1)) {
                    this.view.start();
                }

            } else if (event == Lifecycle.Event.ON_PAUSE) {
                if (!hasLogger || logger.approveCall("stop", 1)) {
                    this.view.stop();
                }

            } else if (event == Lifecycle.Event.ON_DESTROY) {
                if (!hasLogger || logger.approveCall("destroy", 1)) {
                    this.view.destroy();
                }

            }
        }
    }
}
