/*
 * Diary share details parsed from the page's JSON message.
 */
package com.torlelia.zhensuo.module.diary;

public class DiaryShare {
    public String hospital;
    public String evaluation;
    public String contrast_img_before;
    public String contrast_img_after;
}
