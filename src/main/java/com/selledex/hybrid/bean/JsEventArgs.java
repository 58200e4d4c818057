package com.selledex.hybrid.bean;

/**
 * A statistics event that a page asks the app to send: its type, its params (JSON) and whether it
 * goes out now ("1") or with the next batch.
 */
public class JsEventArgs {
    public String type;
    public String params;
    public String nowSend;
}
