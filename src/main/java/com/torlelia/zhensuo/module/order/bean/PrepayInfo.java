/*
 * Plain holder for a payment's signed prepay parameters; every field is a public string except the
 * package value, which sits behind a getter and setter.
 */
package com.torlelia.zhensuo.module.order.bean;

import com.google.gson.annotations.SerializedName;

public class PrepayInfo  {
    public String appid;                    // 应用ID
    public String partnerid;                // 商家id
    public String prepayid;                 // 预支付订单
    /**
     * The field is named packagevalue because package is a reserved Java keyword and cannot be a
     * field name.
     */
    private String packagevalue;            // 对应 JSON 中的 "package" 字段

    public String noncestr;                 // 随机串
    public String timestamp;                // 时间戳
    public String sign;                     // 对数据进行的签名

    public String getPackagevalue() {
        return packagevalue;
    }

    @SerializedName("package")
    public void setPackagevalue(String packagevalue) {
        this.packagevalue = packagevalue;
    }
}
