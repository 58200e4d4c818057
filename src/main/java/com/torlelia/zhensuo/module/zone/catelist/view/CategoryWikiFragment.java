/*
 * Category-page wiki list. It sets the page and tab names. When a wiki card is tapped, it logs a
 * click with the category, position, wiki type and id, then opens the card's url with a view
 * intent.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchWikiFragment;

import java.util.HashMap;

public class CategoryWikiFragment extends SearchWikiFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_NAME = "category";
        TAB_NAME = "wiki";
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onItemClick(int position, Bundle eventParams) {
        Object itemData = contentAdapter.mBeans.get(position);
        if (itemData instanceof SearchWikiBean) {
            SearchWikiBean mBean = (SearchWikiBean) itemData;
            HashMap<String, Object> mHashMap = new HashMap<>();
            mHashMap.put("page_name", PAGE_NAME);
            mHashMap.put("tab_name", TAB_NAME);
            // Category name and id come from the params' tagName and businessId, as in the diary
            // tab.
            mHashMap.put("category_name", getCategoryParams().tagName);
            mHashMap.put("category_id", getCategoryParams().businessId);

            mHashMap.put("position", position);
            mHashMap.put("business_type", mBean.getWikiType());
            mHashMap.put("wiki_id", mBean.wiki_id);
            StatisticsSDK.onEvent("on_click_wiki_card", mHashMap);
            // The url is opened only when it is non-empty. The click event is still logged for
            // cards without one.
            if (!TextUtils.isEmpty(mBean.url)) {
                // If parsing the url or starting the view intent throws, for example when no
                // activity can handle it, the stack trace is printed and the tap does nothing
                // more.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBean.url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected boolean needStatisticsPVEvent() {
        return false;
    }

}
