/*
 * Base for category cards: it holds one Category plus page, area and category labels, opens a
 * box's link and logs clicks. Callers set those fields through the setters, and subclasses render
 * the data and call openUrl and trackClick from click handlers. The handlers read the fields at
 * click time, so later setter calls change what is sent.
 */
package com.torlelia.zhensuo.module.zone.catelist.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;

import java.util.HashMap;

import unnamed.DensityUtils;
import unnamed.UrlParamAppender;

public abstract class BaseCateView extends LinearLayout {
    /**
     * Default area label, sent as area_name unless setAreaName replaces it.
     */
    public String areaName = "category";
    public String pageName;
    public String cateId;
    public String cateName;
    public CategoryCollectionData.Category data;
    /**
     * Shared by every card: memory and disk caching, corners rounded by 5dp, and RGB_565 bitmaps.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(5.0F)))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public BaseCateView(Context context) {
        super(context);
    }

    public BaseCateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setCateID(String id) {
        this.cateId = id;
    }

    public void setCateName(String name) {
        this.cateName = name;
    }

    public void setData(CategoryCollectionData.Category data) {
        this.data = data;
    }

    /**
     * Appends three params in turn: a fixed cpc_referer, then page_name and area_name taken from
     * the fields.
     */
    public String addTrackingParams(String url){
        url = UrlParamAppender.addParam(url,"cpc_referer","20");
        url = UrlParamAppender.addParam(url,"page_name",pageName);
        url = UrlParamAppender.addParam(url,"area_name",areaName);
        return url;
    }

    public void openUrl(String gmUrl) {
        // A null or empty URL is ignored, so no params are added and nothing is started.
        if (!TextUtils.isEmpty(gmUrl)) {
            gmUrl = addTrackingParams(gmUrl);
            Context context = getContext();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gmUrl));
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (!(context instanceof Activity))
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public abstract View getView();

    public void trackClick(int position, String style, String elementId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("category_id", cateId);
        map.put("style", style);
        map.put("element_id", elementId);
        map.put("category_name", cateName);
        map.put("page_name", pageName);
        // position is whatever index the caller passes, so its meaning depends on the card that
        // logs it.
        map.put("position", position);
        StatisticsSDK.onEventNow("on_click_category", map);
    }
}
