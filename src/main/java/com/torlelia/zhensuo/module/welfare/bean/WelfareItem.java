package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;

import java.util.List;

import unnamed.JsonUtils;

/**
 * A service card. getCardType returns card_type, and getUniqueId returns service_id.
 */
public class WelfareItem extends CardBean {
    /**
     * Fixed serialVersionUID, so previously serialized items stay readable only while field
     * changes remain compatible.
     */
    private static final long serialVersionUID = 5766590667100832778L;
    /**
     * 服务item id
     */
    public String service_item_id;
    /** The service as a gift settlement shows it (id, name, image). */
    public String id;
    public String name;
    public String image;
    public String service_item_name;
    /**
     * 服务名称
     */
    public String service_name;
    /**
     * 图片链接
     */
    public String image_header;
    /**
     * 热销人数
     */
    public String sell_amount;
    /**
     * 涂图跳转链接
     */
    public String gm_url;
    /**
     * 短描述
     */
    public String short_description;
    /**
     * 三者差价，即红色价格
     */
    public String selledex_price;
    public String default_price;
    /**
     * 原价 或者 分期+原价
     */
    public String original_price;
    /**
     * 距离
     */
    public String distance;
    /**
     * 医院名字
     */
    public String hospital_name;
    /**
     * 分期描述
     */
    public String fenqi_new_desc;
    /**
     * 是否支持保险 只有支持时展示
     */
    public boolean is_support_insurance;
    /**
     * 保险描述
     */
    public String insurance_description;
    /**
     * 联系到的医生名字
     */
    public String doctor_name;
    /**
     * 推荐理由
     */
    public List<String> tips;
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
     * 发福利赠送
     */
    public boolean can_discount_new;
    /**
     * 视频标记
     */
    public boolean has_video;
    /**
     * 支付方式 1 ： 分期 2：全款 3： 都可以
     */
    public int payment_type;
    /**
     * 城市
     */
    public String city;

    public String sell_or_diary_num_desc; //预购人数
    public String sell_or_diary_num_home_desc;
    /**
     * 标签
     */
    public List<WelfareItemOperateTag> operate_tag;
    /**
     * 埋点数据
     */
    public String exposure;

    /**
     * 透传参数
     */
    public String ordering;
    /**
     * 秒杀状态
     * 0: 非秒杀状态
     * 1: 秒杀预热
     * 2: 秒杀正常
     * 3: 秒杀结束
     * 4: 秒杀库存抢完
     */
    public int seckill_status;

    /* 角标*/
    public MarkInfo mark_info;

    public String business_type;

    public String ad_str;//广告词

    public int doctor_type; //用户性别 0、未知 1、男 2、女

    /**
     * multibuy_price is an int, while selledex_price and the other prices are strings.
     */
    public int multibuy_price;//福利改版，多抢价格

    public String double_eleven_image;//点券话术

    /**
     * 绑定bc_sku信息
     */
    public List<WelfareItem.BcSkuInfo> bc_sku_infos;

    /**
     * Static nested. Both fields are ints, so they stay 0 when unset.
     */
    public static class BcSkuInfo {
        public int times;
        public int selledex_price;
    }

    public boolean is_price_range; //三者差价是否为一个范围
    /**
     * 是否支持任脉支付
     */
    public boolean is_support_renmai_payment;
    /**
     * 任脉花呗分期文案
     * 过程和普通的分期等同
     * 展示在侧滑的相应位置
     */
    public String renmai_installment;


    /**
     * 是否秒杀
     */
    public boolean is_seckill;
    /*是否团购*/
    public boolean is_groupbuy;
    /**
     * 团购价
     */
    public String groupbuy_price;
    /*秒杀预售现售价格*/
    public String seckill_price;
    /**
     * 需要输入积分，医美花费最多减免多少，精确到分
     */
    public String exchange_points_ceiling;

    /**
     * 医院分级
     */
    public String hospital_scale;
    /**
     * 短推荐理由
     */
    public String short_appraise;

    public String hospital;

    public String commission_price;
    /**
     * discount_price_new is an int. This class has no string discount_price to pair it with.
     */
    public int discount_price_new;
    /**
     * 多属性
     * 1: 选择商品
     * 0: 不选择该商品。直接进入服务单品详情页
     */
    public int number;

    public int show_price_key;

    public WelfareMark corner_mark;
    /**
     * 服务发福利奖励 - 在 PPS 商品搜索微详透出
     */
    public String service_home_coupon_desc;
    /**
     * 服务所在医院可兑换日记数量
     */
    public String service_dairy_num;
    /**
     * 多属性
     * 0:单属性
     * 1:多属性
     */
    public String service_channel;

    /**
     * getCardType returns this value, so 2 applies unless something reassigns it.
     */
    public int card_type = 2; //卡片类型，默认为2

    /**
     * 服务id
     */
    public String service_id;

    public String welfareSpecialCard;

    /* 是否支持新人价 */
    public boolean is_hospital_new_user;

    /**
     * 解析埋点数据
     */
    public Exposure parseExposure() {
        // Returns null for a null or empty exposure, so the parser only sees text. Callers must
        // handle null.
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(exposure, Exposure.class);
        }

        return null;
    }

    /**
     * 获取卡片类型
     *
     * @return int
     */
    @Override
    public int getCardType() {
        return card_type;
    }

    /**
     * 获取列表项每一项区分的标识
     *
     * @return String
     */
    @Override
    public String getUniqueId() {
        // Returns service_id, which is null until set.
        return service_id;
    }

    @Override
    public String getExposure() {
        // Never null: a null or empty exposure becomes "".
        return TextUtils.isEmpty(exposure) ? "" : exposure;

    }

}
