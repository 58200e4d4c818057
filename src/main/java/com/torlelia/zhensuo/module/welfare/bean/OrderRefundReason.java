/*
 * Builds the fixed refund-reason choices as selectable rows; each row carries its own isSelect
 * flag, so a screen can mark a reason as picked without separate state.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.content.Context;

import com.torlelia.zhensuo.R;

import java.util.ArrayList;
import java.util.List;

public class OrderRefundReason {
    public boolean isSelect;
    public String reason;

    /**
     * Returns a new list of four reasons, read in order 0 to 3 from string resources through the
     * given context, all unselected; because each call builds fresh objects, selections made on
     * one list never carry over to the next.
     */
    public static List<OrderRefundReason> getReasonList(Context context) {
        List<OrderRefundReason> dataSource = new ArrayList<>();

        OrderRefundReason reasonNo = new OrderRefundReason();
        reasonNo.reason = context.getString(R.string.order_refund_reason_0);
        reasonNo.isSelect = false;
        dataSource.add(reasonNo);

        OrderRefundReason reasonOne = new OrderRefundReason();
        reasonOne.reason = context.getString(R.string.order_refund_reason_1);
        reasonOne.isSelect = false;
        dataSource.add(reasonOne);

        OrderRefundReason reasonTwo = new OrderRefundReason();
        reasonTwo.reason = context.getString(R.string.order_refund_reason_2);
        reasonTwo.isSelect = false;
        dataSource.add(reasonTwo);

        OrderRefundReason reasonThree = new OrderRefundReason();
        reasonThree.reason = context.getString(R.string.order_refund_reason_3);
        reasonThree.isSelect = false;
        dataSource.add(reasonThree);

        return dataSource;
    }
}
