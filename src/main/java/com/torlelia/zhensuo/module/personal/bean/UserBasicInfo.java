package com.torlelia.zhensuo.module.personal.bean;

/** The user's own profile (api/user/info/): names, contact, address, city and birthday. */
public class UserBasicInfo {
    public String name;
    public String nick_name;
    public String phone;
    public String portrait;
    public String address;
    public String zip_code;
    public String city;
    public String city_id;
    public String birthday;
    public String blood_type;
}
