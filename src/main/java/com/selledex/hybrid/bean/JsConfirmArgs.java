package com.selledex.hybrid.bean;

/**
 * What a page asks the app to show in a dialog: title, content, button texts, and the page's
 * functions to call for each button.
 */
public class JsConfirmArgs {
    public String title;
    public String content;
    public String confirm_text;
    public String cancel_text;
    public String confirm_callback;
    public String cancel_callback;
}
