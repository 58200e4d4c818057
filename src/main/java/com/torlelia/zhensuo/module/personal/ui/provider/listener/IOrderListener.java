package com.torlelia.zhensuo.module.personal.ui.provider.listener;

import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.module.order.bean.OrderListItemBean;

/**
 * Callbacks for taps on an order list entry. The position argument identifies the tapped entry,
 * and action and extra come with the tapped button or title.
 */
public interface IOrderListener {
    /**
     * 底部按钮点击
     *
     * @param orderId 订单id
     * @param action  按钮动作标识
     * @param link    链接
     * @param share   分享信息
     */
    void onClickButton(String orderId, String action, String link, ShareBean share, int position, String extra);

    /**
     * 点击订单条目
     *
     * @param itemBean
     */
    void onItemClick(OrderListItemBean itemBean, int position);

    /**
     * 点击订单条目标题
     *
     * @param itemBean
     */
    void onTitleItemClick(OrderListItemBean itemBean, int position, String action, String extra);


    /*
     * 我要结算
     */
    void onClickSettlement(OrderListItemBean itemBean);

}
