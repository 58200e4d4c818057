package com.torlelia.zhensuo.module.mark;

/**
 * The answer to posting a check-in: the new post's id and the page that shows it.
 */
public class UserTopic {
    public Topic topic;

    /** The new post. */
    public static class Topic {
        private int id;
        private String gm_url;

        public int getId() {
            return id;
        }

        public String getGm_url() {
            return gm_url;
        }
    }
}
