/*
 * Holds prepay fields as plain strings; only the package value sits behind a getter and setter,
 * because package is a Java keyword and cannot be a field name.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.google.gson.annotations.SerializedName;

public class PrepayInfo {
    public String prepayid;
    public String appid;
    public String partnerid;
    public String noncestr;
    public String timestamp;
    public String sign;
    private String packagevalue;
    public String getPackagevalue() {
        return packagevalue;
    }
    @SerializedName("package")
    public void setPackagevalue(String packagevalue) {
        this.packagevalue = packagevalue;
    }
}
