/*
 * Wiki card shown in search results as card type 27, identified by wiki_id, with tabbed detail
 * info. Its exposure string is enriched on read: getExposure adds an in-page position before
 * returning the JSON.
 */
package com.torlelia.zhensuo.module.search.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

import java.util.HashMap;
import java.util.List;

import unnamed.ExposureParams;
import unnamed.JsonUtils;

public class SearchWikiBean extends CardBean {
    public String description;
    public String recover_time;
    public String price;


    public int id;
    public String name;
    public String wiki_unique_key;
    public String url;
    public int wiki_id;
    public int new_wiki_type;  //1-品牌  2-药物  3-器械  4-材料  5-项目 6-术语

    public String title;
    public String content;
    public String exposure;

    public List<DetailInfo> detail_info;

    @Override
    public String getExposure() {
        // The parsed map is copied into a new HashMap before the key is added, so the map
        // jsonToMap returns is left unchanged. Example: exposure {"card_id":7} gives a map with
        // card_id plus in_page_pos "百科", serialized by JsonUtils. An empty exposure gives "" and
        // no map is built.
        HashMap<String, Object> map = null;
        if (!TextUtils.isEmpty(exposure)) {
            map = new HashMap<String, Object>(ExposureParams.jsonToMap(exposure));
            map.put("in_page_pos", "百科");
        }
        return TextUtils.isEmpty(exposure) ? "" : JsonUtils.toJson(map);
    }

    @Override
    public int getCardType() {
        return 27;
    }

    @Override
    public String getUniqueId() {
        // Example: wiki_id 12 gives "12", and an unset wiki_id of 0 gives "0".
        return wiki_id + "";
    }

    public String getWikiType() {
        // Maps type codes to tracking names, for example 3 to "wiki_instrument". Codes outside 1
        // to 6 give "".
        switch (new_wiki_type) {
            case 1:
                return "wiki_brand";
            case 2:
                return "wiki_drug";
            case 3:
                return "wiki_instrument";
            case 4:
                return "wiki_material";
            case 5:
                return "wiki_item";
            case 6:
                return "wiki_collect";
            default:
                return "";
        }
    }

    public static class DetailInfo {
        public int tab_type;
        public String name;
        public boolean show_more;
        public boolean show_sep_line;
        public List<SearchDetailTab> tab_content;
    }

    public static class SearchDetailTab {
        public String title;
        public String second_title;
        public String content;
        public int tab_type;
        public String gm_url;
        public String wiki_id;
    }
}
