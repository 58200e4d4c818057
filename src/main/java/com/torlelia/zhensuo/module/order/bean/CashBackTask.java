package com.torlelia.zhensuo.module.order.bean;

public class CashBackTask {
    public String diary_id;
    public boolean is_cashback;
    public String cashback_fee;
    public String cashback_time;
    public CommentOrderTask comment_order_task;
    public FinishDiaryTask finish_diary_task;
}
