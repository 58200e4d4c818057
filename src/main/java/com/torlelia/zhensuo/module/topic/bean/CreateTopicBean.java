package com.torlelia.zhensuo.module.topic.bean;

import com.selledex.share.bean.ShareBean;

/**
 * The answer of the post composer: upload tokens and teaching picture before posting, and the
 * new post's id, link and share data after.
 */
public class CreateTopicBean {
    public String image_token;
    public String video_token;
    public Teaching teaching;
    public String tractate_id;
    public String gm_url;
    public ShareBean share_data;

    /** A picture that teaches how to write a good post, and the page it opens. */
    public static class Teaching {
        public String img_url;
        public String gm_url;
    }
}
