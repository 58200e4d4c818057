package com.torlelia.zhensuo.module.search.bean;

import java.util.List;

/**
 * One suggestion under the search box while typing. Hospital and doctor suggestions carry their
 * own page (skip_url) and the details shown in their row.
 */
public class TipKeysBean {
    public String ori_name;
    public String highlight_name;
    public String describe;
    public String type_flag;
    public String skip_url;
    public String name;
    public String portrait;
    public String hospital;
    public String good_at;
    public String instance;
    public String rate;
    public boolean has_v_certification;
    public int share_amount;
    public int subscribe_num;
    public List<CasesBean> cases;

    /**
     * Whether a suggestion of this type opens its own page instead of a search.
     */
    public static boolean isSkipUrl(String typeFlag) {
        return "hospital".equals(typeFlag) || "doctor".equals(typeFlag);
    }

    public static class CasesBean {
        public String name;
    }
}
