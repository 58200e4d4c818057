/*
 * Holds an operation type and a list of operation-slot cards, each with business and transaction
 * types, ids, a URL, an image and exposure.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

import java.util.List;

/**
 * Description：os配置的一些栏位
 **/

public class WelfareNewHomeOperational {

    public int operation_type;
    public List<OperLocBean> details;

    /**
     * An inner, non-static class, so each OperLocBean instance is tied to an enclosing
     * WelfareNewHomeOperational.
     */
    public class OperLocBean extends CardBean{
        public String business_type;
        public String jump_id;
        public String transaction_type;
        public String banner_id;
        public String url;
        public String img;
        public String exposure;

        /**
         * 获取卡片类型
         *
         * @return int
         */
        @Override
        public int getCardType() {
            return 0;
        }

        /**
         * 获取列表项每一项区分的标识
         *
         * @return String
         */
        @Override
        public String getUniqueId() {
            return null;
        }

        @Override
        public String getExposure() {
            // An empty string stands in for a null or empty exposure.
            return TextUtils.isEmpty(exposure) ? "" : exposure;
        }
    }
}
