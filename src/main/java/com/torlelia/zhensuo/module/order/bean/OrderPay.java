/*
 * Payment result: payment id, status, reserve link and a list of PaymentResource cards.
 */
package com.torlelia.zhensuo.module.order.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.ArrayList;

public class OrderPay {

    public String payment_id;
    public int status;
    public ArrayList<PaymentResource> payment_resouce;
    public String reserve_url;

    /**
     * Static nested card with an image and a link. It reports card type 0 and no unique id, and
     * reads exposure through GMDeserializer.
     */
    public static class PaymentResource extends CardBean {

        public String image_url;
        public String gm_url;
        @JsonAdapter(GMDeserializer.class)
        public String exposure;

        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getUniqueId() {
            return null;
        }

        /**
         * A null or empty exposure comes back as an empty string.
         */
        @Override
        public String getExposure() {
            return TextUtils.isEmpty(exposure) ? "" : exposure;
        }
    }
}
