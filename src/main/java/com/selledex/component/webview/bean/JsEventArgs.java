package com.selledex.component.webview.bean;

import android.support.annotation.Keep;

/**
 * 页面统计埋点参数，html发过来的参数有事件类型、参数列表
 */
@Keep
public class JsEventArgs {

    /**
     * 事件类型
     */
    public String type;

    /**
     * 参数列表
     */
    public String params;

}
