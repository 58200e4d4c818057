package com.selledex.common.base.webview.bean;

/**
 * The signed-in user that a login page hands to the app: the account, and the session cookie for
 * the domain.
 */
public class SyncSSOBean {
    public String user_id;
    public String nickname;
    public String portrait;
    public String doctor_id;
    public String doctor_name;
    public String account_phone;
    public boolean has_password;
    public String cookie;
    public String domain;
}
