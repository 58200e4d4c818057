package com.torlelia.zhensuo.module.topic.bean;

import java.util.List;

/**
 * One diary entry as it is sent to the server: text, operation time and the uploaded keys of its
 * images or video.
 */
public class UploadTopicBean {
    public String content;
    public String operation_timestamp;
    public String video;
    public List<ImageBean> images;

    /** An uploaded image, by its key. */
    public static class ImageBean {
        public String image;
    }
}
