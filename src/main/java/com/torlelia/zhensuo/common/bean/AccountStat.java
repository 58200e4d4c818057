/*
 * Carries the registration source code of an account as a plain field.
 */
package com.torlelia.zhensuo.common.bean;

public class AccountStat {

    public String source_code; // 注册来源

}
