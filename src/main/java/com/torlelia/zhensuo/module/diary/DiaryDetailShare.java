/*
 * Topic state parsed from the page's JSON: like, favourite and private flags, text, thumbnail.
 */
package com.torlelia.zhensuo.module.diary;

public class DiaryDetailShare {

    public boolean is_liked;
    public boolean is_favord;
    public boolean is_private;
    public String  topic_content;
    public int     vote_num;
    public String  topic_thumb;

}
