/*
 * Represents one shopping-cart entry as a CardBean that reports card type 0 and no unique id. The
 * exposure field keeps raw JSON text, read by Gson through GMDeserializer, and parseExposure turns
 * that text into an Exposure object only when asked.
 */
package com.torlelia.zhensuo.module.order.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

public class ShopCartItemBean extends CardBean {
    @Override
    public int getCardType() {
        return 0;
    }

    public int service_id;
    public int service_item_id;
    public String business_type;
    public String image;
    public String pre_payment_price;
    public int times;
    public String name;
    public String options_desc;
    public int number;
    public int buy_limit;
    /**
     * Defaults to 1 for an entry built without a selected value.
     */
    public int selected = 1;
    public String ordering;
    public String detail;
    public boolean is_times_card;
    public String gm_url;
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public int status;
    public String price_change_desc;
    public int remnant_inventory;
    public boolean is_seckill;
    public int id;
    public String remnant_description;

    public Exposure parseExposure() {
        // Null and empty text both return null without calling the parser.
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.parseObject(exposure, Exposure.class);
        } else {
            return null;
        }
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    @Override
    public String getUniqueId() {
        return null;
    }
}
