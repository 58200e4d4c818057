/*
 * Stores two search flags as one JSON string under the key "search_grey" in the app preferences.
 * saveSearchConfig writes the whole object. getSearchConfig reads it back, and both flags are
 * false when nothing is stored.
 */
package com.torlelia.zhensuo.module.search.bean;

import android.text.TextUtils;

import com.torlelia.zhensuo.constant.Constants;

import unnamed.JsonUtils;
import unnamed.SharedPrefsUtils;

public class SearchGreyBean {

    /**
     * Defaults to false when no config has been saved.
     */
    public boolean search_gray;

    public boolean search_result_welfare;

    /** Reads the stored search grey config, or a default one when nothing is stored. */
    public static SearchGreyBean getSearchConfig() {
        String result = SharedPrefsUtils.of(Constants.APP_PREFS).get("search_grey", null);
        // TextUtils.isEmpty is true for both null and "", so either one gives a fresh bean with
        // both flags false.
        if (TextUtils.isEmpty(result)) {
            return new SearchGreyBean();
        }
        return JsonUtils.fromJson(result, SearchGreyBean.class);
    }

    public static void saveSearchConfig(SearchGreyBean config) {
        SharedPrefsUtils.of(Constants.APP_PREFS).put("search_grey", JsonUtils.toJson(config)).apply();
    }

}
