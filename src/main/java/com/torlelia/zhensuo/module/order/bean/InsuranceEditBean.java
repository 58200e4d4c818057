package com.torlelia.zhensuo.module.order.bean;

import com.google.gson.Gson;
import org.json.JSONObject;

public class InsuranceEditBean {
    public boolean isSelected;
    public int premium;
    public String insurance_hybrid_doc;
    public String surgery_hybrid_doc;
    public InsuranceUserInfo insurance_user_info;
    
    public static InsuranceEditBean objectFromData(JSONObject data) {
        return new Gson().fromJson(data.toString(), InsuranceEditBean.class);
    }
    
    public static class InsuranceUserInfo {
        public String name;
        public String id_card;
    }
}
