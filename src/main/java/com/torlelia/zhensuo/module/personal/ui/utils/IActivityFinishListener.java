package com.torlelia.zhensuo.module.personal.ui.utils;

/** Told when the login flow is done and the page that hosts it should close. */
public interface IActivityFinishListener {
    void onActivityFinish();
}
