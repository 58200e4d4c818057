package com.torlelia.zhensuo.common.statistics;

import android.text.TextUtils;
import android.view.View;

import com.selledex.base.bean.PageData;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.common.bean.PageInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;

/**
 * The app's statistics events, one method a tracked action. Each builds the event's parameters
 * (page, action, card position and exposure, referrer, business id, ...) and hands them to
 * StatisticsSDK: card taps as on_click_card, buttons as on_click_button, tabs as on_click_tab,
 * pop-ups as popup_view / popup_click, votes, comments and follows as their own events. Calls
 * that pass a view take the page's referrer and business id from it.
 */
public class StatisticsUtils {

    private static final String CLICK_CARD = "on_click_card";
    private static final String CLICK_BUTTON = "on_click_button";
    private static final String CLICK_TAB = "on_click_tab";
    private static final String POPUP_VIEW = "popup_view";
    private static final String POPUP_CLICK = "popup_click";

    // ---- cards: view, page, position, exposure, action ----

    public static void trackClick(View view, String page, int position, String exposure, String action, boolean now) {
        card(view, page, position, exposure, action, 0, 0, now, null);
    }

    public static void trackClick(View view, String page, int position, String exposure, String action,
                                  int contentType, int cardLevel, boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, contentType, cardLevel, now, extra);
    }

    public static void trackCardAction(View view, String page, int position, String exposure, String action,
                                       int contentType, int cardLevel, boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, contentType, cardLevel, now, extra);
    }

    public static void trackCardClick(View view, String page, int position, String exposure, String action, boolean now) {
        card(view, page, position, exposure, action, 0, 0, now, null);
    }

    public static void trackCardClick(View view, String page, int position, String exposure, String action,
                                      boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, 0, 0, now, extra);
    }

    public static void trackCardClick(View view, String page, int position, String exposure, String action,
                                      int contentType, int cardLevel, boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, contentType, cardLevel, now, extra);
    }

    /** A ranking entry on the home page: position, list name, action, module. */
    public static void trackCardClick(View view, int position, String listName, String action, String module) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("list_name", listName);
        extra.put("module", module);
        card(view, pageName(view), position, null, action, 0, 0, true, extra);
    }

    public static void trackCardClick(PageInfo pageInfo, int position, String exposure) {
        pageCard(pageInfo, position, exposure);
    }

    public static void trackCardClick(String page, String tabName, String businessId, String action, String referrerId,
                                      String referrer, int position, String cardId, String cardType, Object exposure) {
        Map<String, Object> p = params("page_name", page, "tab_name", tabName, "business_id", businessId,
                "card_type", action, "referrer_id", referrerId, "referrer", referrer, "position", position,
                "card_id", cardId, "card_content_type", cardType);
        putExposure(p, exposure);
        StatisticsSDK.onEvent(CLICK_CARD, p);
    }

    public static void trackCardClick(String page, String action, String referrerId, String referrer, int position,
                                      String businessId, String module, Object cardId, String tabName, Object channelId,
                                      Object exposure) {
        clickCard(page, action, referrerId, referrer, position, businessId, module, cardId, tabName, channelId, exposure);
    }

    /** A tap on a list item (card_id: the item's id) as on_click_card. */
    public static void trackItemClick(View view, String itemId, String page, int position) {
        card(view, page, position, null, "card", 0, 0, false, params("card_id", itemId));
    }

    public static void trackCardClickWithParams(View view, String page, int position, String exposure, String action,
                                                boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, 0, 0, now, extra);
    }

    public static void trackCardEvent(View view, String page, int position, String exposure, String action, boolean now) {
        card(view, page, position, exposure, action, 0, 0, now, null);
    }

    public static void trackCardEvent(View view, String page, int position, String exposure, String action,
                                      int contentType, int cardLevel, boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, contentType, cardLevel, now, extra);
    }

    public static void trackCardEventWithParams(View view, String page, int position, String exposure, String action,
                                                boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, 0, 0, now, extra);
    }

    public static void trackClickWithParams(View view, String page, int position, String exposure, String action,
                                            boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, 0, 0, now, extra);
    }

    public static void onCardActionClick(View view, String page, int position, String exposure, String action, boolean now) {
        card(view, page, position, exposure, action, 0, 0, now, null);
    }

    public static void onCardClick(View view, String page, int position, String exposure, String action,
                                   boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, 0, 0, now, extra);
    }

    public static void reportCardClick(View view, String page, int position, String exposure, String action,
                                       boolean now, Map<String, Object> extra) {
        card(view, page, position, exposure, action, 0, 0, now, extra);
    }

    public static void clickCard(String page, String action, String referrerId, String referrer, int position,
                                 String businessId, String module, Object cardId, String tabName, Object tabId,
                                 Object exposure) {
        Map<String, Object> p = params("page_name", page, "card_type", action, "referrer_id", referrerId,
                "referrer", referrer, "position", position, "business_id", businessId, "module", module,
                "card_id", cardId, "tab_name", tabName, "tab_id", tabId);
        putExposure(p, exposure);
        StatisticsSDK.onEvent(CLICK_CARD, p);
    }

    /** A card in a horizontal list: page, referrer, referrer id, row and column, id, name, exposure. */
    public static void trackInCardItemClick(String page, String referrer, String referrerId, int position,
                                            int subPosition, String cardId, String name, Object exposure) {
        Map<String, Object> p = params("page_name", page, "referrer", referrer, "referrer_id", referrerId,
                "position", position, "in_card_position", subPosition, "card_id", cardId, "card_name", name);
        putExposure(p, exposure);
        StatisticsSDK.onEvent(CLICK_CARD, p);
    }

    public static void onCategoryItemClick(String page, int position, String exposure) {
        gridItem(page, position, exposure);
    }

    public static void statisticsGridItemClick(String page, int position, String exposure) {
        gridItem(page, position, exposure);
    }

    public static void trackServiceItemClick(View view, int position, String exposure, int contentType, String module) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("module", module);
        card(view, pageName(view), position, exposure, "card", contentType, 0, true, extra);
    }

    public static void trackExposureClick(View view, int position, String exposure, String module) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("module", module);
        card(view, pageName(view), position, exposure, "card", 0, 0, true, extra);
    }

    public static void trackExposureClick(String page, String exposure, Map<String, Object> extra) {
        Map<String, Object> p = params("page_name", page);
        putExposure(p, exposure);
        putAll(p, extra);
        StatisticsSDK.onEvent(CLICK_CARD, p);
    }

    public static void reportBannerExposure(View view, int position, String exposure, String module) {
        Map<String, Object> p = params("page_name", pageName(view), "position", position, "module", module);
        putExposure(p, exposure);
        putPage(p, view);
        StatisticsSDK.onEvent("on_click_banner", p);
    }

    // ---- page, action [, extra] ----

    public static void trackClick(String page, String action) {
        button(page, action, null);
    }

    public static void trackClick(String page, String action, Map<String, Object> extra) {
        button(page, action, extra);
    }

    public static void trackClick(String page, String businessId, String action) {
        button(page, businessId, action, null);
    }

    public static void trackClick(String page, String businessId, String referrer, String referrerId, String action) {
        button(page, businessId, action, params("referrer", referrer, "referrer_id", referrerId));
    }

    public static void clickButton(String page, String action) {
        button(page, action, null);
    }

    public static void clickEvent(String page, String action) {
        button(page, action, null);
    }

    public static void clickEvent(String page, String action, Map<String, Object> extra) {
        button(page, action, extra);
    }

    public static void report(String page, String action) {
        button(page, action, null);
    }

    public static void reportButtonClick(String page, String action) {
        button(page, action, null);
    }

    public static void reportButtonClick(String page, String businessId, String action, Map<String, Object> extra) {
        button(page, businessId, action, extra);
    }

    public static void reportClick(String page, String action) {
        button(page, action, null);
    }

    public static void reportClick(String page, String action, String businessId, int appStartCount) {
        button(page, businessId, action, params("start_app_count", appStartCount));
    }

    public static void reportClickWithState(String page, String action, int state) {
        button(page, action, params("state", state));
    }

    public static void reportEnteringFail(String page, String action) {
        button(page, action, null);
    }

    public static void reportPageClick(String page, String action, int appStartCount) {
        button(page, action, params("start_app_count", appStartCount));
    }

    public static void reportPageRetain(String page, String action, int appStartCount) {
        button(page, action, params("start_app_count", appStartCount));
    }

    public static void reportRetain(String page, String action, int appStartCount) {
        button(page, action, params("start_app_count", appStartCount));
    }

    public static void reportRegister(String page, String action, int appStartCount) {
        button(page, action, params("start_app_count", appStartCount));
    }

    public static void reportBackClick(String page) {
        button(page, "back", null);
    }

    public static void trackBack(String page) {
        button(page, "back", null);
    }

    public static void trackBackClick(String page, String businessId, String referrer, String referrerId, String action) {
        button(page, businessId, action, params("referrer", referrer, "referrer_id", referrerId));
    }

    public static void trackButtonClick(String page, String businessId, String action) {
        button(page, businessId, action, null);
    }

    public static void trackClickBusinessButton(String page, String businessId, String action) {
        button(page, businessId, action, null);
    }

    public static void trackClickButton(String page, String action) {
        button(page, action, null);
    }

    public static void trackClickItem(String page, String action, Map<String, Object> extra) {
        button(page, action, extra);
    }

    public static void trackClickWithParams(String page, String businessId, String action, Map<String, Object> extra) {
        button(page, businessId, action, extra);
    }

    public static void trackPageAction(String page, String businessId, String action) {
        button(page, businessId, action, null);
    }

    public static void trackPageAction(String page, String businessId, String referrer, String referrerId, String action) {
        button(page, businessId, action, params("referrer", referrer, "referrer_id", referrerId));
    }

    public static void trackPageClick(String page, String action) {
        button(page, action, null);
    }

    public static void trackPageEvent(String page, String action) {
        button(page, action, null);
    }

    public static void trackTaskClick(String page, String taskType) {
        button(page, "task", params("task_type", taskType));
    }

    public static void trackCardButtonClick(String page, String referrer, String referrerId, String action, String module) {
        button(page, action, params("referrer", referrer, "referrer_id", referrerId, "module", module));
    }

    public static void trackClickEvent(String page, String referrer, String referrerId, String action, String module) {
        button(page, action, params("referrer", referrer, "referrer_id", referrerId, "module", module));
    }

    public static void trackEvent(String page, String action, String type) {
        button(page, action, params("type", type));
    }

    public static void reportTabClick(String page, String tabName, int position, String businessId, Map<String, Object> extra) {
        Map<String, Object> p = merge(params("page_name", page, "tab_name", tabName, "business_id", businessId), extra);
        p.put("position", position);
        StatisticsSDK.onEvent(CLICK_TAB, p);
    }

    public static void trackPrivacyItemClick(String page, String tabName, String action) {
        button(page, action, params("tab_name", tabName));
    }

    public static void trackFilterClick(String page, String filter, String tabName) {
        button(page, "filter", params("filter_name", filter, "tab_name", tabName));
    }

    public static void trackPublishClick(String page, String type, String referrer, String referrerId, String businessId) {
        button(page, businessId, "publish", params("type", type, "referrer", referrer, "referrer_id", referrerId));
    }

    public static void trackGroupSendClick(String zoneId, String action, String referrer, String module, String name) {
        button("group_detail", zoneId, action, params("referrer", referrer, "module", module, "name", name));
    }

    public static void trackGroupJoinClick(String action, String referrer, String referrerId, String businessId) {
        button("group_detail", businessId, action, params("referrer", referrer, "referrer_id", referrerId));
    }

    public static void trackParticipateTopicClick(String referrer, String referrerId, String businessId) {
        button("topic_detail", businessId, "participate", params("referrer", referrer, "referrer_id", referrerId));
    }

    public static void trackParticipateTopicClick(String tabName, String businessId) {
        button("topic_detail", businessId, "participate", params("tab_name", tabName));
    }

    public static void clickParticipate(String tabName, String businessId) {
        trackParticipateTopicClick(tabName, businessId);
    }

    public static void trackBuyMode(String businessId, String mode) {
        button("welfare_detail", businessId, "buy_mode", params("mode", mode));
    }

    public static void onClickStatusEvent(String page, String referrerLink, String action, Map<String, Object> extra) {
        button(page, action, merge(params("referrer_link", referrerLink), extra));
    }

    /** A search box's default word: page, referrer, referrer id, word, where it stands, page link, business id, tab. */
    public static void trackSearchDefaultWordClick(String page, String referrer, String referrerId, String word,
                                                   String module, String pageLink, String businessId, String tabName) {
        button(page, businessId, "search_default_word", params("referrer", referrer, "referrer_id", referrerId,
                "query", word, "module", module, "page_link", pageLink, "tab_name", tabName));
    }

    /** Services picked on a page: page, business id, tab, action, service ids, extra. */
    public static void trackServicesClick(String page, String businessId, String tabName, String action,
                                          Object serviceIds, Map<String, Object> extra) {
        button(page, businessId, action, merge(params("tab_name", tabName, "service_ids", serviceIds), extra));
    }

    /** A page_precise_exposure event with only the page and business id (sent when the search box is tapped). */
    public static void trackPagePreciseExposure(String page, String businessId) {
        StatisticsSDK.onEvent("page_precise_exposure", params("page_name", page, "business_id", businessId));
    }

    /** A birthday card answered: page, action, birthday, blood type. */
    public static void trackBirthdayCardClick(String page, String action, String birthday, String bloodType) {
        button(page, action, params("birthday", birthday, "blood_type", bloodType));
    }

    // ---- votes, comments, follows ----

    public static void trackVoteClick(String page, String action, Map<String, Object> extra) {
        StatisticsSDK.onEvent("on_click_vote", merge(params("page_name", page, "click_type", action), extra));
    }

    public static void trackCommentClick(String page, String action, Map<String, Object> extra) {
        StatisticsSDK.onEvent("on_click_comment", merge(params("page_name", page, "click_type", action), extra));
    }

    public static void trackFollowClick(String page, String action, Map<String, Object> extra) {
        StatisticsSDK.onEvent("attention_click", merge(params("page_name", page, "click_type", action), extra));
    }

    public static void trackFollowAction(String businessId, String type, String action) {
        follow(businessId, type, action);
    }

    public static void clickFollow(String businessId, String type, String action) {
        follow(businessId, type, action);
    }

    // ---- tabs ----

    public static void clickTab(String page, String tabName, String businessId) {
        tab(page, tabName, businessId, -1);
    }

    public static void trackTabChange(String page, String tabName, String businessId) {
        tab(page, tabName, businessId, -1);
    }

    public static void trackTabClick(String page, String tabName, String businessId) {
        tab(page, tabName, businessId, -1);
    }

    public static void trackTabClick(String page, String tabName, int position) {
        tab(page, tabName, null, position);
    }

    public static void onTabSelected(String page, String tabName, int position, String businessId) {
        tab(page, tabName, businessId, position);
    }

    public static void trackTabSwitch(String page, String tabName, int position, String businessId) {
        tab(page, tabName, businessId, position);
    }

    // ---- pop-ups and dialogs ----

    public static void trackHomeDialogShow(String page, String popupName) {
        StatisticsSDK.onEvent(POPUP_VIEW, params("page_name", page, "popup_name", popupName));
    }

    public static void trackPopupView(String page, String popupName, Map<String, Object> extra) {
        StatisticsSDK.onEvent(POPUP_VIEW, merge(params("page_name", page, "popup_name", popupName), extra));
    }

    public static void trackPopupExposure(String popupName) {
        StatisticsSDK.onEvent(POPUP_VIEW, params("page_name", popupName, "popup_name", popupName));
    }

    public static void trackPopupExposure(String page, String popupName, Map<String, Object> extra) {
        trackPopupView(page, popupName, extra);
    }

    public static void reportPopupExposure(String page, String popupName) {
        trackHomeDialogShow(page, popupName);
    }

    public static void trackDialogExposure(String page, String popupName, Map<String, Object> extra) {
        trackPopupView(page, popupName, extra);
    }

    public static void trackQuitDialogExposure() {
        trackHomeDialogShow("home", "quit_app");
    }

    public static void trackPopupClick(String page, String popupName, String action) {
        popupClick(page, popupName, action, null);
    }

    public static void reportPopupClick(String page, String popupName, String action) {
        popupClick(page, popupName, action, null);
    }

    public static void trackQuitDialogClick(String action) {
        popupClick("home", "quit_app", action, null);
    }

    public static void trackPopupAction(String page, String popupName, String action, String url) {
        popupClick(page, popupName, action, params("url", url));
    }

    public static void trackPopupButtonClick(String page, String businessId, String action, Map<String, Object> extra) {
        popupClick(page, null, action, merge(params("business_id", businessId), extra));
    }

    public static void trackDialogButtonClick(String page, String businessId, String popupName, String action) {
        popupClick(page, popupName, action, params("business_id", businessId));
    }

    public static void trackDialogConfirmClick(String page, String businessId, String popupName) {
        popupClick(page, popupName, "confirm", params("business_id", businessId));
    }

    // ---- login, payment, app ----

    public static void trackGetCode(String page, String action, String phone, int appStartCount) {
        button(page, action, params("phone", phone, "start_app_count", appStartCount));
    }

    public static void trackGetVerifyCode(String page, String action, String phone, int appStartCount) {
        trackGetCode(page, action, phone, appStartCount);
    }

    public static void trackLogin(String page, String action, String loginType, String phone, int appStartCount) {
        button(page, action, params("login_type", loginType, "phone", phone, "start_app_count", appStartCount));
    }

    /** "1" when the payment was sent, with the settlement id, name, pay type and amount. */
    public static void trackPayStatus(String status, Object settlementId, String name, String payType, Object amount) {
        StatisticsSDK.onEventNow("pay_status", params("status", status, "settlement_id", settlementId,
                "name", name, "pay_type", payType, "amount", amount));
    }

    /** The pay type reported for a payment handler class and channel (1 is Huabei instalments). */
    public static String resolvePayType(Class<?> paymentClass, int payChannel) {
        if (paymentClass == null) {
            return "";
        }
        String name = paymentClass.getSimpleName().toLowerCase();
        if (name.contains("wechat")) {
            return "wechat";
        }
        if (name.contains("alipay")) {
            return payChannel == 1 ? "huabei" : "alipay";
        }
        return name;
    }

    /** Ad channel and medium the app was installed from; they go with every later event. */
    public static void setAdParams(String adChannel, String mediumName) {
        if (!TextUtils.isEmpty(adChannel)) {
            StatisticsSDK.addSafeParams("ad_channel", adChannel);
        }
        if (!TextUtils.isEmpty(mediumName)) {
            StatisticsSDK.addSafeParams("medium_name", mediumName);
        }
    }

    public static void trackHomeLaunch() {
        StatisticsSDK.onEvent("home_launch", new HashMap<>());
    }

    /** Face or skin analysis finished: first start of the app (1 or 0), and 0 for success, 1 for failure. */
    public static void trackSkinAnalysisResult(int firstStart, int failed) {
        StatisticsSDK.onEvent("skin_analysis_result", params("is_first_start", firstStart, "is_failed", failed));
    }

    // ---- helpers ----

    private static void card(View view, String page, int position, String exposure, String action,
                             int contentType, int cardLevel, boolean now, Map<String, Object> extra) {
        Map<String, Object> p = params("page_name", page, "position", position, "card_type", action);
        if (contentType != 0) {
            p.put("card_content_type", contentType);
        }
        if (cardLevel != 0) {
            p.put("card_level", cardLevel);
        }
        putPage(p, view);
        putExposure(p, exposure);
        putAll(p, extra);
        if (now) {
            StatisticsSDK.onEventNow(CLICK_CARD, p);
        } else {
            StatisticsSDK.onEvent(CLICK_CARD, p);
        }
    }

    private static void pageCard(PageInfo pageInfo, int position, String exposure) {
        Map<String, Object> p = new HashMap<>();
        if (pageInfo != null) {
            p.putAll(params("page_name", pageInfo.pageName, "tab_name", pageInfo.tabName,
                    "business_id", pageInfo.businessId, "referrer", pageInfo.referrer,
                    "referrer_id", pageInfo.referrerID));
            position -= pageInfo.deviation;
        }
        p.put("position", position);
        p.put("card_type", "card");
        putExposure(p, exposure);
        StatisticsSDK.onEvent(CLICK_CARD, p);
    }

    private static void gridItem(String page, int position, String exposure) {
        Map<String, Object> p = params("page_name", page, "position", position, "card_type", "card");
        putExposure(p, exposure);
        StatisticsSDK.onEvent(CLICK_CARD, p);
    }

    private static void button(String page, String action, Map<String, Object> extra) {
        StatisticsSDK.onEvent(CLICK_BUTTON, merge(params("page_name", page, "button_name", action), extra));
    }

    private static void button(String page, String businessId, String action, Map<String, Object> extra) {
        StatisticsSDK.onEvent(CLICK_BUTTON, merge(params("page_name", page, "business_id", businessId,
                "button_name", action), extra));
    }

    private static void tab(String page, String tabName, String businessId, int position) {
        Map<String, Object> p = params("page_name", page, "tab_name", tabName, "business_id", businessId);
        if (position >= 0) {
            p.put("position", position);
        }
        StatisticsSDK.onEvent(CLICK_TAB, p);
    }

    private static void follow(String businessId, String type, String action) {
        StatisticsSDK.onEvent("attention_click", params("business_id", businessId, "type", type, "click_type", action));
    }

    private static void popupClick(String page, String popupName, String action, Map<String, Object> extra) {
        StatisticsSDK.onEvent(POPUP_CLICK, merge(params("page_name", page, "popup_name", popupName,
                "button_name", action), extra));
    }

    private static String pageName(View view) {
        PageData data = view == null ? null : ActivityLauncher.getPageInfo(view);
        return data == null ? "" : data.pageName;
    }

    private static void putPage(Map<String, Object> p, View view) {
        PageData data = view == null ? null : ActivityLauncher.getPageInfo(view);
        if (data == null) {
            return;
        }
        p.put("referrer", data.referrer);
        p.put("referrer_id", data.referrerId);
        if (!TextUtils.isEmpty(data.businessId)) {
            p.put("business_id", data.businessId);
        }
        if (!p.containsKey("tab_name") && !TextUtils.isEmpty(data.tabName)) {
            p.put("tab_name", data.tabName);
        }
    }

    private static void putExposure(Map<String, Object> p, Object exposure) {
        if (exposure instanceof String) {
            // The card's exposure JSON (card id, type, ...) goes in as parameters of their own.
            Map<String, Object> parsed = ExposureParams.toMap((String) exposure);
            if (parsed != null) {
                p.putAll(parsed);
            }
        } else if (exposure instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) exposure).entrySet()) {
                p.put(String.valueOf(e.getKey()), e.getValue());
            }
        } else if (exposure != null) {
            p.put("exposure", exposure);
        }
    }

    private static void putAll(Map<String, Object> p, Map<String, Object> extra) {
        if (extra != null) {
            p.putAll(extra);
        }
    }

    private static Map<String, Object> merge(Map<String, Object> p, Map<String, Object> extra) {
        putAll(p, extra);
        return p;
    }

    /** Key/value pairs to a map; null values are left out. */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> p = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                p.put((String) keyValues[i], keyValues[i + 1]);
            }
        }
        return p;
    }

    /**
     * The login button's click (on_click_button): the page, the button, the login tab, the phone
     * number typed (extra_param, as the other login pages send it) and how often the app was started.
     */
    public static void trackLoginClick(String pageName, String buttonName, String tabName, String phone, int startAppCount) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", pageName);
        map.put("button_name", buttonName);
        map.put("tab_name", tabName);
        map.put("extra_param", phone);
        map.put("start_app_count", startAppCount);
        StatisticsSDK.onEventNow("on_click_button", map);
    }
}
