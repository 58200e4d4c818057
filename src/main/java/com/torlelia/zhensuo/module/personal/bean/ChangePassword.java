package com.torlelia.zhensuo.module.personal.bean;

public class ChangePassword {

    /**
     * 是否是重置密码
     */
    public boolean is_reset;
}
