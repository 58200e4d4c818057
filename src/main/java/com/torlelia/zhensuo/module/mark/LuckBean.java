package com.torlelia.zhensuo.module.mark;

import java.io.Serializable;
import java.util.List;

/**
 * The fortune of a daily check-in: the luck card and the post that shares it.
 */
public class LuckBean {
    public Luck luck;
    public TractateData tractate_data;

    /** The luck card: titles, portrait, notes, and the things to do (positive) and avoid. */
    public static class Luck implements Serializable {
        public String major_title_solid;
        public String major_title_hollow;
        public String minor_title;
        public String portrait;
        public List<String> notes;
        public List<Taboo> positive;
        public List<Taboo> negative;
    }

    /** A thing to do or avoid, with its picture. */
    public static class Taboo implements Serializable {
        public String desc;
        public String image_url;
    }

    /** What the check-in post is created with. */
    public static class TractateData {
        public String content;
        public String tag_ids;
        public String tag_version;
    }
}
