package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import java.util.List;

/**
 * A branch (hospital) in a city selling the service, with its skus.
 */
public class WelfareServiceCitySku {
    public String city_name;
    public String hospital_name;
    public String distance;
    public boolean is_nearest;
    public boolean isSelect;
    public List<MultiattributeOptionsBean> normal_sku_list;
    public String selledex_price;

    /**
     * A branch is shown only when it has a name.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(hospital_name);
    }
}
