package com.torlelia.zhensuo.module.kyc.bean;

import java.util.List;

/**
 * Result of the plastic-surgery simulation (/gm_ai/plastic/analysis_v2): the face photo, each
 * face's analysis card, its tags with effect parameters, the skin steps and the share page.
 */
public class PlasticImageBean {
    public String face_url;
    public String face_url_watermark;
    public List<FacesBean> faces;
    public List<SkinDataBean> skin_data;
    public PlasticShareUrlBean plastic_share_url;

    /** A piece of analysis text; a non-empty url makes it a link. */
    public static class ContentItem {
        public String text;
        public String url;
    }

    public static class SkinDataBean {
        public int type;
        public String content;
    }

    public static class PlasticShareUrlBean {
        public String code_url;
    }

    public static class FacesBean {
        public int id;
        public String name;
        public boolean selected;
        public CardInfoBean card_info;
        public List<TagInfoBean> tag_info;
        public List<TagInfoBean> target_tag_info;
        public List<TagInfoBean> left_target_tag_info;
        public List<TagInfoBean> right_target_tag_info;
        public List<ParameterBean> all_parameter;
        /** The ids of the face's tags, joined with commas. */
        public String tag_id_list;
        public String project_tag_ids;
        public String project_tags;
        public PlasticContentFeedsBean plasticContentFeedsBean;

        public static class CardInfoBean {
            public String analyze;
            public String analyze_desc;
            public String analyze_ideal_desc;
            public String content;
            public float level;
            public List<ContentItem> content_items;
        }

        /** An effect parameter: its type and strength in percent. */
        public static class ParameterBean {
            public int type;
            public int value;
        }

        public static class TagInfoBean {
            public String tag_id;
            public String tag_name;
            public int tag_type;
            public int is_skin;
            public boolean selected;
            /** Current strength, 0..1; -1 until the user moves the slider. */
            public float process = -1;
            public String loading_content;
            public String requestTabName;
            public String project_tag_ids;
            public String project_tags;
            public CardInfoBean card_info;
            public List<ParameterBean> parameter;
            public int first_page_diary_id;
            public int first_page_tractate_id;
            public PlasticContentFeedsBean plasticContentFeedsBean;

            public static class ParameterBean {
                public int type;
                public int value;
            }
        }
    }
}
