package com.torlelia.zhensuo.bean;

import android.graphics.Bitmap;

/**
 * 通讯录联系人
 */
public class UserPhoneInfo {
    /**
     * Holds a decoded Bitmap, so each instance keeps its image in memory while referenced.
     */
    public Bitmap portrait; // 头像
    public String name; // 名称
    public String phone; // 手机号

    public String address; // 地址

    public String nick_name;

    public String phoneNumber; // 手机号码
}
