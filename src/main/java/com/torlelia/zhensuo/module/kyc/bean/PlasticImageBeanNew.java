package com.torlelia.zhensuo.module.kyc.bean;

import java.util.List;

/**
 * Result of the image simulation (/gm_ai/plastic/analysis_v3): the face photo with and without
 * watermark, and for each face mould its analysis texts, shape changes and effect parameters.
 */
public class PlasticImageBeanNew {
    public String face_url;
    public String face_url_watermark;
    /** Path of the watermarked copy saved on the device. */
    public String face_url_watermark_local;
    public boolean privacy_status;
    public PlasticImageBean.PlasticShareUrlBean plastic_share_url;
    public List<FaceAnalyticsInfo> face_analytics_info;

    public static class FaceAnalyticsInfo {
        public String name;
        public boolean selected;
        public AnalyticsInfo analytics_info;
        public List<ParameterBean> all_parameter;
        public List<ShapeChange> shape_change;
        /** The shape changes that carry parameters, rebuilt by the page. */
        public List<ShapeChange> target_shape_change;
        public List<ShapeChange> left_shape_change;
        public List<ShapeChange> right_shape_change;

        /** An effect parameter: its type and strength in percent. */
        public static class ParameterBean {
            public int type;
            public int value;
        }

        public static class ShapeChange {
            public int tag_id;
            public String tag_name;
            public List<ParameterBean> parameter;
        }

        public static class AnalyticsInfo {
            public List<Unscramble> unscramble;

            public static class Unscramble {
                public String title;
                public List<ContentItem> content_items;

                /** A piece of text; a non-empty url makes it a link. */
                public static class ContentItem {
                    public String text;
                    public String url;
                }
            }
        }
    }
}
