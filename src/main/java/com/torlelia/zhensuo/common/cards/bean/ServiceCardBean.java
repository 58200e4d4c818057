/*
 * Holds a service listing card: names, several price fields, sales figures, doctor and hospital
 * details, purchaser diaries, tags, and flags for seckill, group buying, coupons and installments.
 * It reports card type 22 and uses service_id as its unique id. The exposure text is returned as
 * "" when unset, or turned into an Exposure object by parseExposure, which gives null for null or
 * empty text.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.torlelia.zhensuo.module.welfare.bean.MarkInfo;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

import unnamed.JsonUtils;

public class ServiceCardBean extends CardBean {

    public String coupon_desc;
    public String exposure;//埋点
    public String hospital_name;
    public PurchaserDiary purchaser_diary;
    /**
     * A list of the same PurchaserDiary type as the single purchaser_diary above.
     */
    public List<PurchaserDiary> carousel_widgets;

    public boolean is_support_insurance;
    public int seckill_status;
    public String selledex_price;
    public String default_price;
    public int show_price_key;
    public String distance;
    public boolean has_video;
    public String service_item_id;
    /**
     * Price fields are mixed in type: discount_price_new and multibuy_price are ints, while the
     * other price fields are strings, so each must be read with its own type.
     */
    public int discount_price_new;

    public boolean is_seckill;
    public boolean is_price_range;
    public String city;

    public String image_header; // 列表显示图片
    public String service_name; // 商品名称
    public int doctor_type;
    public String doctor_user_id;
    public String doctor_name;
    public String service_id; // 商品id
    public String sell_or_diary_num_desc; // 销量
    public String groupbuy_price; // 集齐即享价格
    public String seckill_price;
    public String service_item_name; // 服务名称
    public String hospital_scale; // 店铺规格
    public String sell_amount; // 销量
    public int payment_type; // 付款方式
    public String original_price; // 原价
    public int number;
    public String ad_str;
    public boolean is_support_coupon;
    public boolean is_groupbuy;
    public String commission_price;
    public int multibuy_price;
    public String coupon_new_desc; // 代金券新描述文字
    public String project_tag; // 项目标签
    public String exchange_points_ceiling;
    public String short_description; // 简短描述文案
    public String fenqi_new_desc; // 分期新描述文字
    public String double_eleven_image;//双11闪屏图片
    public String gm_url;

    public boolean can_discount_new;
    public boolean is_support_renmai_payment;
    public String renmai_installment;
    public MarkInfo mark_info;
    public List<String> purchasers; // 成交用户用户头像

    public List<WelfareItemOperateTag> operate_tag; // 福利项目展示标签

    @Override
    public int getCardType() {
        return 22;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    @Override
    public String getUniqueId() {
        // Returns service_id as is, so it is null when unset; service_item_id is not used here.
        return service_id;
    }

    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        } else {
            return null;
        }
    }
}
