/*
 * Holds prepay parameters as string fields.
 */
package com.selledex.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PrepayInfo {

    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String appid;
    private String packagevalue;

    public String getPackagevalue() {
        return packagevalue;
    }

    /**
     * package is a Java reserved word, so this annotation binds the JSON key package to
     * packagevalue when reading.
     */
    @JSONField(name = "package")
    public void setPackagevalue(String packagevalue) {
        this.packagevalue = packagevalue;
    }

}
