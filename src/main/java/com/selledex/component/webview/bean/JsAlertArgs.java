/*
 * Plain data holder of the strings an alert dialog needs: title, content, button text and callback
 * name.
 */
package com.selledex.component.webview.bean;

import android.support.annotation.Keep;

/**
 * 提示框的参数，html发过来的参数有 标题、内容、按钮文本、回调js方法名
 */
@Keep
public class JsAlertArgs {

    public String title;

    public String content;

    public String confirm_text;

    public String confirm_callback;

}
