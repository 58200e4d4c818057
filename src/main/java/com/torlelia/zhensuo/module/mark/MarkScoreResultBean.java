package com.torlelia.zhensuo.module.mark;

/**
 * The answer to a skin check of a check-in photo: the id of the skin record.
 */
public class MarkScoreResultBean {
    public String skin_id;
}
