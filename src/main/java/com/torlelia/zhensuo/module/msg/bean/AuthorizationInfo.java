/*
 * Plain data holder for a user's authorization flag, its creation time, user id and phone.
 */
package com.torlelia.zhensuo.module.msg.bean;

public class AuthorizationInfo {

    public boolean is_authorized;
    public String create_time;
    public int user_id;
    public String user_phone;
}
