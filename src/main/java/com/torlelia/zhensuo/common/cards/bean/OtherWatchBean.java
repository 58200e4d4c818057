/*
 * Wraps one nested RecommendCardBean716 card with its own id and exposure text, and reports card
 * type 29, the same code RecommendCardBean716 returns. The exposure can be read as text through
 * getExposure or as an Exposure object through parseExposure.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;

import unnamed.JsonUtils;

public class OtherWatchBean extends CardBean {
    private String id;
    private RecommendCardBean716 other_watch;
    public String exposure;
    private String card_type;

    @Override
    public int getCardType() {
        return 29;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }


    public String getId() {
        return id;
    }

    public RecommendCardBean716 getOther_watch() {
        return other_watch;
    }

    public void setOther_watch(RecommendCardBean716 other_watch) {
        this.other_watch = other_watch;
    }

    @Override
    public String getUniqueId() {
        // String.valueOf turns a null id into the text "null", so this never returns null.
        return String.valueOf(id);
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Exposure parseExposure() {
        // Null or empty text skips parsing and returns null; any other text goes to
        // JsonUtils.fromJson unchanged.
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        } else {
            return null;
        }
    }
}
