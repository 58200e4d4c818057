/*
 * Holds one expert from the server as four strings: portrait, id, name and description. It is
 * Serializable with a fixed serialVersionUID, and toString prints all four fields quoted.
 */
package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;

public class ActiveExpert implements Serializable{

    private static final long serialVersionUID = -212164261848824667L;

    /**
     * 专家头像
     */
    public String portrait;

    /**
     * 专家ID
     */
    public String doctor_id;

    /**
     * 专家名字
     */
    public String doctor_name;

    /**
     * 专家描述
     */
    public String desc;

    @Override
    public String toString() {
        return "ActiveExpert{" +
                "portrait='" + portrait + '\'' +
                ", doctor_id='" + doctor_id + '\'' +
                ", doctor_name='" + doctor_name + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
