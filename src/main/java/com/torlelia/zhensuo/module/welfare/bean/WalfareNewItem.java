/*
 * Holds one service item for a service list: names, several price strings, hospital, tags,
 * flash-sale and group-buy flags, coupon and installment text, and a JSON exposure string. Two
 * readers serve exposure: one decodes it into an Exposure object, and the other returns it as a
 * string that is never null.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.common.bean.Exposure;

import java.util.List;

import unnamed.JsonUtils;

/**
 * Description :新福利 - 服务列表 - 单个item
 */
public class WalfareNewItem {

    public String service_name; //名称
    public String discount_price; //优惠价
    public String selledex_price; //到手价/ 三者差价
    public String default_price; //当三者差价都为0时显示的默认价格
    public String original_price; //原价/分期供多少元起
    public boolean is_price_range; //三者差价是否为一个范围
    public String hospital; // 机构
    public String hospital_name; //医院名
    public int payment_type; //支付方式 1、分期 2、全款 3、分期 + 全款
    public boolean is_support_insurance; //是否支持医美保险 1、是 0、否
    public String insurance_description; //医美保险文案
    public List<String> tips; //特色标签
    public List<WelfareItemOperateTag> operate_tag; //热销、多抢、团购标签

    public String service_id;
    public String service_channel; //服务渠道
    public String image_header; //图片
    public String fenqi_new_desc; //新分期描述
    public String short_description;//短描述
    public boolean is_seckill; /*是否秒杀*/
    public boolean is_groupbuy; /*是否团购*/
    public String groupbuy_price; /*团购价*/
    public String seckill_price; /*秒杀预售现售价格*/
    public String service_item_id;
    /**
     * An int, while the other prices in this class are Strings, so the two kinds need different
     * formatting.
     */
    public int multibuy_price; /*多抢支付金额*/
    public String service_item_name;

    public String renmai_installment;
    public String doctor_name; /*聊过的医生名字*/
    public String ad_str; /*广告词*/
    /*需要输入积分，医美花费最多减免多少，精确到分*/
    public String exchange_points_ceiling;

    public String ordering; /*推荐排序*/

    public boolean has_video;
    public String distance;
    public String city;
    /**
     * 是否支持优惠券
     */
    public boolean is_support_coupon;

    /**
     * 优惠券抵扣
     */
    public String coupon_desc;
    /**
     * 申请优惠券
     */
    public String coupon_new_desc;
    /**
     * 是否可发福利
     */
    public boolean can_discount;
    /**
     * 发福利赠送
     */
    public boolean can_discount_new;

    /**
     * 是否是任脉的福利
     */
    public boolean is_support_renmai_payment;
    public String business_type;

    /* 公司秒杀 */
    public int seckill_status;
    /* 角标*/
    public MarkInfo mark_info;

    public String exposure;

    /**返回推荐理由时，用到*/
    public String short_appraise;

    public String hospital_scale;

    public String commission_price;



    /**
     * An int kept beside the String discount_price; the two are separate fields.
     */
    public int discount_price_new;
    public int number;

    public String sell_or_diary_num_desc;

    public int show_price_key;

    public String sell_amount; //预售额
    public String double_eleven_image; //点券话术

    public int doctor_type; //用户性别 0、未知 1、男 2、女

    public String gm_url;

    /**
     * Decodes the exposure JSON into an Exposure through JsonUtils; when exposure is null or empty
     * it returns null without calling the parser, so callers must check the result.
     */
    public Exposure parseExposure(){
        if(exposure !=null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(exposure, Exposure.class);
        }
        return null;
    }
    /**
     * Returns an empty string instead of null for null or empty exposure, so callers can use the
     * result directly.
     */
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }
}
