package com.selledex.common.base.webview.bean;

/**
 * The button a page puts on the right of the title bar: its text or icon, and what a tap does (a
 * page function to call, or an address to open).
 */
public class CommonWebViewRightBtnBean {
    public String text;
    public String icon;
    public String js_function;
    public String url;
}
