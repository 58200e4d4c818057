package com.torlelia.zhensuo.module.kyc.bean;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.cards.bean.FeaturesItemV8;

import java.util.List;

/**
 * Content related to a simulated face or tag (/api/face/plastic/feeds): the first cases shown on
 * the card, the case count, and the feed of cards with its paging offset.
 */
public class PlasticContentFeedsBean {
    public int diary_num;
    public List<FirstRequestResp> first_request_resp;
    public List<FeaturesBean> features;
    public String offset_str;

    /** A case of the first page: card type 0 a diary, 0x13 a post. */
    public static class FirstRequestResp {
        public int id;
        public int card_type;
        public String title;
        public String describe;
        public List<Image> images;

        public static class Image {
            public String image_url;
            public String short_video_url;
            public String video_cover_url;
        }
    }

    /** A feed card: the V8 payloads plus the polymer cards (card types 33 and 34). */
    public static class FeaturesBean extends FeaturesItemV8 {
        public CardBean polymer;
    }
}
