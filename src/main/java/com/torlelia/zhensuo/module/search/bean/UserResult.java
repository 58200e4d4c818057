/*
 * Carries one user's id, nickname, portrait, location and membership level as public fields.
 */
package com.torlelia.zhensuo.module.search.bean;

public class UserResult {
    public int user_id;
    public String nickname;
    public String portrait;
    public String location;
    public String membership_level;
}
