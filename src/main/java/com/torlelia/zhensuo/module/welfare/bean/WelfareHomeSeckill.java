package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

/**
 * 特卖 block: background, clock image, seconds left and the services on sale.
 */
public class WelfareHomeSeckill {
    public String seckill_bg;
    public String seckill_alert;
    public long countdown;
    public List<WelfareHomeSeckillItem> welfares;
}
