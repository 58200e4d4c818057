package com.torlelia.zhensuo.common.bean;

import java.io.Serializable;

/**
 * A user's badges: membership, level and constellation icon URLs (empty when the user has none).
 */
public class UserLevel implements Serializable {
    public String membership_icon;
    public String level_icon;
    public String constellation_icon;
}
