/*
 * Keeps a list of launch pages in a static current instance and saves it as JSON in a cache.
 * saveGrayInformation sets the current bean and writes it out, and getGrayInformation reads the
 * JSON back. saveHistoryBeanToCurrentBean loads the cached copy into currentBean. getNextPageUri
 * then takes entries off the front of currentBean's list one at a time, and removeInfomationPage
 * drops the first entry named "information"; neither change is written back to the cache.
 */
package com.torlelia.zhensuo.module.login.bean;

import android.text.TextUtils;

import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.constant.Constants;

import java.util.Iterator;
import java.util.List;

import unnamed.CacheManager;
import unnamed.JsonUtils;

/**
 * 路由页面信息列表
 */
public class GrayPageInformationBean implements IData {

    /**
     * Order matters: getNextPageUri hands out entries from index 0 upward.
     */
    public List<LaunchDataBean> launch_data;

    public static void saveGrayInformation(GrayPageInformationBean bean) {
        GrayPageInformationBean.currentBean = bean;
        CacheManager.getCache(Constants.selledexCacheOld).put("app_gray_information", JsonUtils.toJson(bean)).apply();
    }

    public static GrayPageInformationBean currentBean;

    public static void saveHistoryBeanToCurrentBean() {
        currentBean = getGrayInformation();
    }

    public static GrayPageInformationBean getGrayInformation() {
        String result = CacheManager.getCache(Constants.selledexCacheOld).get("app_gray_information", null);
        if (TextUtils.isEmpty(result)) {
            // Nothing is cached, so launch_data stays null and getNextPageUri returns null.
            return new GrayPageInformationBean();
        } else {
            return JsonUtils.fromJson(result, GrayPageInformationBean.class);
        }
    }

    public static String getNextPageUri() {
        if (currentBean != null && currentBean.launch_data != null && currentBean.launch_data.size() > 0) {
            String gm_url = currentBean.launch_data.get(0).gm_url;
            // Removing the head moves the queue forward: for [a, b], calls return a, then b, then
            // null.
            currentBean.launch_data.remove(0);
            return gm_url;
        }
        return null;
    }

    public static void removeInfomationPage() {
        if (currentBean != null && currentBean.launch_data != null && !currentBean.launch_data.isEmpty()) {
            Iterator<LaunchDataBean> iterator = currentBean.launch_data.iterator();
            while (iterator.hasNext()) {
                LaunchDataBean next = iterator.next();
                if (TextUtils.equals("information", next.name)) {
                    iterator.remove();
                    // Only the first matching entry is removed.
                    break;
                }
            }
        }
    }

    public static class LaunchDataBean implements IData {
        public String status;
        public String name;
        public String gm_url;
    }
}
