package com.torlelia.zhensuo.common.bean;

import android.text.TextUtils;

import com.selledex.cache.core.ICache;
import com.selledex.common.bean.BaseAppConfig;
import com.torlelia.zhensuo.constant.Constants;

import java.util.List;

import unnamed.CacheManager;
import unnamed.JsonUtils;

/**
 * Two cached copies of this config exist: "app_config" in the old cache and "app_config_v4" in
 * Constants.selledexCache. Each has its own save and get pair.
 */
public class AppConfig extends BaseAppConfig {

    /**
     * Type codes. Value 5 is not defined among them.
     */
    public static final int TYPE_FORCE_UPDATE = 1;
    public static final int TYPE_UPDATE = 2;
    public static final int TYPE_AD = 3;
    public static final int TYPE_CHANGE_CITY = 4;
    public static final int TYPE_CASH_RED_PACKET = 6;
    public static final int TYPE_INVITE_FRIENDS = 7;

    public YoungMode young_mode;

    public static class YoungMode {
        public String enter_url;
    }

    public class HaveScanFaceAndSkin {
        public boolean have_ai_shape_change_history;
        public boolean have_plastic_history;
        public boolean have_scan_face;
        public boolean have_scan_skin;
    }

    /**
     * 用户引导图
     */
    public static class UserGuide {
        public String image_url; //引导图url
        public String gm_url;  // 链接
    }

    public UserGuide user_guide;

    public HaveScanFaceAndSkin have_scan_face_and_skin;

    public boolean service_city_list_745;
    public boolean is_746_send_private_message_gray;
    public boolean  user_interested_content;



    /**
     * 签到
     */
    public static class OtherConfigsBean {
        public SignInBean sign_in;// 签到
        public DailyCheck daily_check; // 日签

        public static class DailyCheck {
            public String gm_url;
            public String icon;
        }

        public static class SignInBean {
            public String image_url;
            public String gm_url;
            public String desc;
        }
    }

    public OtherConfigsBean other_configs;

    /**
     * 初始化 tab
     */
    public List<IndexTab> tab_config;

    /**
     * 是否全局开启手机号登录
     */
    public int is_login_block = 0;
    /**
     * 登录页 登录注册框 上方展示文案
     */
    public String login_tips_text;
    /** Lets a guest log in with the one-tap (carrier) login where a card action needs an account. */
    public boolean silent_login;


    public String search_placeholder;
    /** The home search box opens the search page on its second tab. */
    public boolean is_search;
    public DefaultServiceInfo default_service_info;
    public String gray_info;
    public boolean has_config;
    public int sales_lead_stay_duration; //  今日到院销售线索 留存时长
    public List<String> form_project_word;
    public boolean show_selected_apps;
    public boolean is_post_and_comment;
    public boolean is_400;//是否有400电话优化
    public boolean is_share;
    /** The older post page's 7.23.0 trial: the gray title bar and quick replies. */
    public boolean detail_7230_gray;
    /** The older post page's 7.12.0 trial: its page address. */
    public boolean is_7120_tractate_detail_gray;
    /** The launch page opens the notification-permission page before the main page. */
    public boolean launch_gray;
    /** The user's face profile (sign-up questions) is filled in. */
    public boolean is_face_user_info_complete;
    public boolean ai_consult_gray;
    public boolean is_7770_homepage_gray;
    public boolean is_content_search;
    public boolean has_search_knowledge_tab;

    public int default_bar;

    /**
     * Never returns null. A missing or empty entry, or JSON that parses to null, gives a new
     * AppConfig with default field values.
     */
    public static AppConfig getConfig() {
        ICache cache = CacheManager.getCache(Constants.selledexCacheOld);
        String pStr = cache.get("app_config", null);
        AppConfig app = null;
        if (!TextUtils.isEmpty(pStr)) {
            app = JsonUtils.fromJson(pStr, AppConfig.class);
        }
        if (app == null) {
            app = new AppConfig();
        }
        return app;
    }

    /**
     * Uses the same fallback as getConfig, but reads only the v4 key from the newer cache.
     */
    public static AppConfig getConfigV4() {
        ICache cache = CacheManager.getCache(Constants.selledexCache);
        String pStr = cache.get("app_config_v4", null);
        AppConfig app = null;
        if (!TextUtils.isEmpty(pStr)) {
            app = JsonUtils.fromJson(pStr, AppConfig.class);
        }
        if (app == null) {
            app = new AppConfig();
        }
        return app;
    }

    /**
     * Makes three separate applied writes. The full JSON is the copy that isPostAndComment and
     * isShare read. The two flag keys are extra copies and are not read back here.
     */
    public static void saveConfigV4(AppConfig client) {
        String json = JsonUtils.toJson(client);
        CacheManager.getCache(Constants.selledexCache)
                .put("app_config_v4", json)
                .apply();
        CacheManager.getCache(Constants.selledexCache)
                .put("is_post_and_comment", client.is_post_and_comment)
                .apply();
        CacheManager.getCache(Constants.selledexCache)
                .put("is_share", client.is_share)
                .apply();
    }

    /**
     * Parses the whole v4 JSON on every call. Returns false when nothing is cached.
     */
    public static boolean isPostAndComment() {
        return getConfigV4().is_post_and_comment;
    }

    public static boolean isShare() {
        return getConfigV4().is_share;
    }


    /**
     * Touches only the old-cache entry, so it can drift from the v4 copy.
     */
    public static void saveConfig(AppConfig client) {
        String json = JsonUtils.toJson(client);
        CacheManager.getCache(Constants.selledexCacheOld)
                .put("app_config", json)
                .apply();
    }
}
