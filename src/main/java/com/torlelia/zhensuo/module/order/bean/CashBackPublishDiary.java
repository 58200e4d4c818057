package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

public class CashBackPublishDiary {
    public String title;
    public List<CashBackPublishItemBean> topics;
}
