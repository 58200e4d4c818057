/*
 * Serializable account data: ids, names, phone and portrait, plus flags such as new_reg,
 * nickname_require_update and has_password.
 */
package com.torlelia.zhensuo.module.personal.bean;

import java.io.Serializable;

public class LoginResultBean implements Serializable {
    public String doctor_id;
    public String doctor_name;
    public String phone;
    public String nickname;
    public String portrait;
    public String user_id;
    public boolean nickname_require_update;
    public boolean new_reg;
    public int alert;
    public boolean has_password;
}
