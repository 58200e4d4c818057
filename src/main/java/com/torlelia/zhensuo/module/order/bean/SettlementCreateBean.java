package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * Answer to creating a settlement.
 */
public class SettlementCreateBean {
    public String id;
    public String status;
    public boolean has_error;
    public List<CreateErrorInfo> error_info;
}
