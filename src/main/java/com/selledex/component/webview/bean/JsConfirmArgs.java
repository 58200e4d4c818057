/*
 * Plain data holder for a confirm dialog: a title, content, and a label and callback name for each
 * of its two buttons.
 */
package com.selledex.component.webview.bean;

import android.support.annotation.Keep;

/**
 * 确认框的参数，html发过来的参数有 标题、内容、按钮文本、js回调方法名
 */
@Keep
public class JsConfirmArgs {

    public String title;

    public String content;

    public String confirm_text;

    public String cancel_text;

    public String confirm_callback;

    public String cancel_callback;

}
