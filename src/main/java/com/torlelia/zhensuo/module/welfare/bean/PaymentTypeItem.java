/*
 * Describes one payment option row: an int type matching the PAY_TYPE constants, int values for
 * title, icon and description, and a selected flag.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.ArrayList;
import java.util.List;

public class PaymentTypeItem {
    public static final int PAY_TYPE_ALIPAY = 0;
    public static final int PAY_TYPE_WX = 1;
    public boolean selected;
    public int describe;
    public int icon;
    public int title;
    public int type;

    public PaymentTypeItem(int type, int title, int icon, int describe, boolean selected) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.describe = describe;
        this.selected = selected;
    }

    /**
     * Builds a new two-entry list each call: type 1 (PAY_TYPE_WX) first and preselected, then type
     * 0 (PAY_TYPE_ALIPAY) unselected.
     */
    public static List<PaymentTypeItem> getDataSource() {
        List<PaymentTypeItem> list = new ArrayList();
        PaymentTypeItem item = new PaymentTypeItem(1, 2131165433, 2130837667, 2131165436, true);
        list.add(item);
        item = new PaymentTypeItem(0, 2131165432, 2130837668, 2131165435, false);
        list.add(item);
        return list;
    }
}
