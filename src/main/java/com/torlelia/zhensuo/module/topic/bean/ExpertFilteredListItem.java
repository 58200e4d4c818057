/*
 * Carries one expert row for the fragment's list: portrait, title, name, department and hospital,
 * flags for private messages, calls and recommendation, an items list, a last active time, and int
 * counts such as rate, voucher_num, service_num and share_amount. Because it is Serializable, an
 * instance can be written with standard Java serialization.
 */
package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertFilteredListItem implements Serializable {

    /**
     * Fixed so that serialized forms stay compatible when fields are added or removed.
     */
    private static final long serialVersionUID = -3481861806501710250L;
    public String portrait;
    public String title;
    public String did;
    public String name;
    public String department;
    public String hospital;
    public boolean accept_private_msg;
    public boolean is_recommend;

    public List<String> items;
    public String last_active_time;

    public int rate;
    public int voucher_num;
    public boolean accept_call;

    public int service_num;
    public int share_amount;

    @Override
    public String toString() {
        // Covers the identity fields, the three flags, the active time and items, but not rate,
        // voucher_num, service_num or share_amount.
        return "ExpertFilteredListItem{" +
                "portrait='" + portrait + '\'' +
                ", did='" + did + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", department='" + department + '\'' +
                ", hospital='" + hospital + '\'' +
                ", is_recommend=" + is_recommend +
                ", accept_private_msg=" + accept_private_msg +
                ", accept_call=" + accept_call +
                ", last_active_time='" + last_active_time + '\'' +
                ", items=" + items +
                '}';
    }
}
