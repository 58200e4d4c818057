package com.torlelia.zhensuo.module.search.bean;

/**
 * One card of the older search's results: its kind (wiki, user, topic, pgc, diary), title, the
 * entries as JSON text (read by the kind's bean) and whether a "see all" row follows.
 */
public class SynthesisResult {
    public String type;
    public String title;
    public String data;
    public boolean show_more;
}
