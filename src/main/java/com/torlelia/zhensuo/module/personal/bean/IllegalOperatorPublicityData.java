/*
 * List of entries, each holding violate_op, violate_reason and down_time as strings, read from a
 * response.
 */
package com.torlelia.zhensuo.module.personal.bean;

import java.util.List;

public class IllegalOperatorPublicityData {
    public List<IllegalOperatorPublicityItem> violate_op_list;

    public static class IllegalOperatorPublicityItem{
        public String violate_op;
        public String violate_reason;
        public String down_time;
    }
}
