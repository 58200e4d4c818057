/*
 * Serializable push payload of numeric ids, a type and a jump value; the no-argument constructor
 * leaves the ints at 0 and the string null.
 */
package com.torlelia.zhensuo.common.push.bean;

import java.io.Serializable;

public class PushReceiverInfo implements Serializable {
    private static final long serialVersionUID = 6849424250570988158L;
    public int id;
    public int service_id;
    public int special_id;
    public int topic_id;
    public int type;
    public String jump_value;

    public PushReceiverInfo() {
    }
}
