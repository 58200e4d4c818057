/*
 * Endpoints of the common area: the home page's pop-up (update, ad, city change, splash ad), card
 * "not interested" feedback, push-open tracking, the advisor page link, the red packet, the "pick" vote and the
 * orders that a new diary can be linked to.
 */
package com.torlelia.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CommonEndpoints {

    private CommonEndpoints() {
    }

    public static void register(Backend b) {
        registerHomePopup(b);
        registerRedPacket(b);
        registerAppConfig(b);
        registerPresetWords(b);
        registerFeedback(b);
        registerTracking(b);
        registerTopicList(b);
        registerCategorySelect(b);
        registerArticleVote(b);
        registerPrivateUpload(b);
        registerTagSearch(b);
        registerKeywordTips(b);
        registerPick(b);
        registerDiaryOrders(b);
        registerHybridFollow(b);
        registerOldGeneration(b);
        registerOldComposer(b);
    }

    /**
     * The older composers (ui/TopicCreateType, TopicCreateSelectTags, TopicCreate; module/topic's, answered as
     * TopicNewResponseData with the first tag): the kinds of post
     * (table "topic_create_types"; kind 1, about an order, says whether the user has a paid one), the
     * body parts (level-1 rows of table "tag") with their tags, and the new post, kept in table
     * "topic" where the topic lists and searches read it.
     */
    static void registerOldComposer(Backend b) {
        String[][] kinds = {{"0", "部位讨论", "说说你关心的部位"}, {"1", "订单分享", "说说你做过的项目"},
                {"2", "自由话题", "想说什么都可以"}, {"11", "意见反馈", "告诉我们你的建议"}};
        for (String[] k : kinds) {
            b.insert("topic_create_types", map("type_id", parseOrZero(k[0]), "name", k[1], "hint", k[2]));
        }
        b.route("GET", "api/topic/create/types", r -> {
            String uid = HomeEndpoints.currentUser(b, r);
            boolean paid = false;
            for (Map<String, Object> o : b.table("orders")) {
                int status = parseOrZero(str(o, "status"));
                paid |= uid.equals(str(o, "user_id")) && (status == WelfareEndpoints.ORDER_NOT_USED || status == WelfareEndpoints.ORDER_USED);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> k : b.table("topic_create_types")) {
                rows.add(map("type_id", k.get("type_id"), "name", k.get("name"), "hint", k.get("hint"), "icon", "",
                        "has_purchased_order", Integer.valueOf(1).equals(k.get("type_id")) && paid));
            }
            return rows;
        });
        b.route("GET", "api/topic/create/tags", r -> {
            List<Map<String, Object>> parts = new ArrayList<>();
            for (Map<String, Object> main : b.table("tag")) {
                if (!"1".equals(str(main, "level"))) {
                    continue;
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> sub : b.table("tag")) {
                    if (str(main, "id").equals(str(sub, "parent"))) {
                        items.add(map("item_id", str(sub, "id"), "name", sub.get("name")));
                    }
                }
                parts.add(map("body_part_id", str(main, "id"), "name", main.get("name"), "section_icon", "", "items", items));
            }
            return parts;
        });
        b.route("POST", "api/topic/new", r -> {
            String uid = str(PersonalEndpoints.requireUser(b, r), "id");
            String content = r.param("content").trim();
            String title = r.param("title").trim();
            if (content.isEmpty() && title.isEmpty()) {
                throw new Backend.ApiError(1, "content is required");
            }
            String orderId = r.param("order_id");
            if (!orderId.isEmpty() && !"0".equals(orderId)) {
                Map<String, Object> order = b.find("orders", orderId);
                if (order == null || !uid.equals(str(order, "user_id"))) {
                    throw new Backend.ApiError(1, "no such order");
                }
            }
            List<String> tags = new ArrayList<>();
            // tag_ids: "12,7" or, from the older composers, a JSON list "[12,7]"
            for (String tag : (r.param("sub_tag_id") + "," + r.param("tag_ids").replaceAll("[\\[\\]\"]", "")).split(",")) {
                if (!tag.trim().isEmpty() && !"0".equals(tag.trim())) {
                    tags.add(tag.trim());
                }
            }
            List<String> images = new ArrayList<>();
            // images: keys joined by commas or, from the composers, a JSON list ("[]" for none)
            for (String image : r.param("images").replaceAll("[\\[\\]\"]", "").split(",")) {
                if (!image.trim().isEmpty()) {
                    images.add(image.trim());
                }
            }
            Map<String, Object> t = b.insert("topic", map("title", title, "content", content.isEmpty() ? title : content,
                    "images", images, "tag_ids", tags, "user", uid, "topic_type_id", r.param("topic_type_id"),
                    "order_id", orderId, "doctor_id", r.param("doctor_id"), "filter_q", r.param("filter_q"), "only_doctor_can_see", "0".equals(r.param("only_doctor_can_see")),
                    "vote_num", 0, "reply_num", 0, "favor_num", 0, "created_at", System.currentTimeMillis() / 1000));
            Map<String, Object> tag = tags.isEmpty() ? null : b.find("tag", tags.get(0));
            return map("topic_id", String.valueOf(t.get("id")), "feed_id", String.valueOf(t.get("id")),
                    "tag_id", tag == null ? "" : tags.get(0), "name", tag == null ? "" : tag.get("name"));
        });
    }

    /** The older generation's screens (ui/), where Api.java names no call of their own. */
    static void registerOldGeneration(Backend b) {
        // the older nickname page: the signed-in user's nick_name
        b.route("POST", "api/user/nickname", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            String nickname = r.require("nickname").trim();
            if (nickname.isEmpty()) {
                throw new Backend.ApiError(1, "nickname must not be empty");
            }
            user.put("nick_name", nickname);
            return "";
        });
        // the older order list: the signed-in user's orders (table "orders"), newest first, ten from
        // start_num; purchased=1 keeps the paid ones (to use or used); each as a Service row
        b.route("GET", "api/orders", r -> {
            String uid = str(PersonalEndpoints.requireUser(b, r), "id");
            boolean purchasedOnly = "1".equals(r.param("purchased"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : b.table("orders")) {
                int status = parseOrZero(str(o, "status"));
                boolean paid = status == WelfareEndpoints.ORDER_NOT_USED || status == WelfareEndpoints.ORDER_USED;
                if (uid.equals(str(o, "user_id")) && (paid || !purchasedOnly)) {
                    Map<String, Object> service = b.find("services", str(o, "service_id"));
                    rows.add(0, map("order_id", str(o, "id"), "service_id", parseOrZero(str(o, "service_id")),
                            "service_name", o.get("name"), "doctor_name", service == null ? "" : service.get("doctor"),
                            "total_price", str(o, "total_price"), "purchased", paid,
                            "service_status_text", new String[]{"待付款", "待使用", "已使用", "退款中", "已退款"}[status]));
                }
            }
            if ("1".equals(r.param("in_topic_create"))) {
                // the older composer's order list begins with the choice of no order (order_id "0")
                rows.add(0, map("order_id", "0", "service_id", 0, "service_name", "不关联订单", "doctor_name", "",
                        "total_price", "", "purchased", false, "service_status_text", ""));
            }
            int from = Math.min(rows.size(), Math.max(0, r.intParam("start_num", 0)));
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10)));
        });
        // the older topic searches: topics (table "topic") with the words q, of a tag (tag_id, in
        // tag_ids), a section (section_id) or whose diary is of a service (service_id); selected_qa=1 keeps the selected ones; newest first, ten
        // from start_num; a signed-in user's first page of words goes to table "search_history"
        b.route("GET", "api/topic/search", r -> {
            String q = r.param("q").trim();
            String uid = HomeEndpoints.currentUser(b, r);
            if (!q.isEmpty() && !uid.isEmpty() && r.intParam("start_num", 0) == 0) {
                b.table("search_history").removeIf(h -> uid.equals(str(h, "uid")) && q.equals(str(h, "q")));
                b.insert("search_history", map("uid", uid, "q", q));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> t : b.table("topic")) {
                Object tags = t.get("tag_ids");
                if ((q.isEmpty() || str(t, "content").contains(q))
                        && (r.param("tag_id").isEmpty() || tags instanceof List && ((List<?>) tags).contains(r.param("tag_id")))
                        && (r.param("section_id").isEmpty() || r.param("section_id").equals(str(t, "section_id")))
                        && (r.param("service_id").isEmpty() || b.find("diary", str(t, "diary_id")) != null
                            && r.param("service_id").equals(str(b.find("diary", str(t, "diary_id")), "service_id")))
                        && (!"1".equals(r.param("selected_qa")) || Boolean.TRUE.equals(t.get("selected_qa")))) {
                    Map<String, Object> author = b.find("accounts", str(t, "user"));
                    rows.add(0, map("id", str(t, "id"), "title", str(t, "title"), "content", str(t, "content"),
                            "user_name", author == null ? "" : str(author, "nick_name"), "uid", parseOrZero(str(t, "user")),
                            "reply_num", parseOrZero(str(t, "reply_num")), "date", str(t, "created_at"),
                            "selected_qa", Boolean.TRUE.equals(t.get("selected_qa")), "is_topic", true));
                }
            }
            int from = Math.min(rows.size(), Math.max(0, r.intParam("start_num", 0)));
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10)));
        });
        // the older favourite doctors: the doctors (table "doctors") that the signed-in user favoured
        // (table "favors", kind "doctor"), latest favourite first, ten from start_num
        b.route("GET", "api/user/favors/doctors", r -> {
            String uid = str(PersonalEndpoints.requireUser(b, r), "id");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> f : b.table("favors")) {
                Map<String, Object> d = "doctor".equals(f.get("kind")) && uid.equals(str(f, "user")) ? b.find("doctors", str(f, "target")) : null;
                if (d != null) {
                    Map<String, Object> h = b.find("hospitals", str(d, "hospital_id"));
                    rows.add(0, map("id", str(d, "id"), "did", str(d, "id"), "name", str(d, "name"), "title", str(d, "title"),
                            "hospital", h == null ? "" : str(h, "name"), "hospital_id", str(d, "hospital_id"), "portrait", str(d, "portrait"),
                            "good_at", str(d, "good_at"), "is_favored", true));
                }
            }
            int from = Math.min(rows.size(), Math.max(0, r.intParam("start_num", 0)));
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10)));
        });
        // the older main screen (ui/MainActivity): the slides above its topic tab (table "slides": slide_img,
        // title, slide_type, url), newest first; and its expert list's categories: the tags (table "tag")
        // that a doctor (table "doctors", tag_id or tag_ids) carries, each once
        b.route("GET", "api/topic/slides", r -> {
            List<Map<String, Object>> slides = new ArrayList<>();
            for (Map<String, Object> s : b.table("slides")) {
                slides.add(0, map("id", parseOrZero(str(s, "id")), "slide_img", str(s, "slide_img"), "title", str(s, "title"),
                        "slide_type", parseOrZero(str(s, "slide_type")), "url", str(s, "url")));
            }
            return slides;
        });
        b.route("GET", "api/experts/categories", r -> {
            Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
            for (Map<String, Object> d : b.table("doctors")) {
                List<Object> tags = new ArrayList<>();
                tags.add(d.get("tag_id"));
                if (d.get("tag_ids") instanceof List) {
                    tags.addAll((List<?>) d.get("tag_ids"));
                }
                for (Object id : tags) {
                    Map<String, Object> tag = id == null ? null : b.find("tag", String.valueOf(id));
                    if (tag != null) {
                        categories.putIfAbsent(String.valueOf(id), map("id", String.valueOf(id), "name", str(tag, "name")));
                    }
                }
            }
            return new ArrayList<>(categories.values());
        });
        b.route("GET", "api/topic/search/history", r -> {
            String uid = str(PersonalEndpoints.requireUser(b, r), "id");
            List<String> words = new ArrayList<>();
            for (Map<String, Object> h : b.table("search_history")) {
                if (uid.equals(str(h, "uid"))) {
                    words.add(0, str(h, "q"));
                }
            }
            return words;
        });
    }

    /**
     * POST hybrid/user/add_follow/_data and del_follow/_data (id: the user to follow, an account or
     * the user a doctor or hospital answers as; type: its kind): the signed-in user's follow in
     * table "follows" (follower, followee), as api/user/follow/add keeps it; following oneself is refused.
     */
    static void registerHybridFollow(Backend b) {
        for (boolean add : new boolean[]{true, false}) {
            b.route("POST", add ? "hybrid/user/add_follow/_data" : "hybrid/user/del_follow/_data", r -> {
                Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
                String id = r.require("id");
                Map<String, Object> account = b.find("accounts", id);
                Object followee = account == null ? id : account.get("id");
                if (String.valueOf(user.get("id")).equals(id)) {
                    throw new Backend.ApiError(1, "you cannot follow yourself");
                }
                b.table("follows").removeIf(f -> String.valueOf(f.get("follower")).equals(String.valueOf(user.get("id")))
                        && String.valueOf(f.get("followee")).equals(id));
                if (add) {
                    b.insert("follows", map("follower", user.get("id"), "followee", followee));
                }
                return "";
            });
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static String str(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    // ------------------------------------------------------------------ home pop-up

    /**
     * GET api/app/home_index_popup: the pop-up that the home page shows when it opens. Tables:
     * "app_versions" (version, apk, description, force: the newest row, by id, is the current
     * version), "home_ads" (image, url, url_type; the newest one not already shown, popup_ad_id
     * being the last shown) and "splash_ads" (image, url, video_url, video_seconds,
     * video_duration: the newest is the greeting for the next start). A version newer than the
     * app's (the common param version that each of the app's requests carries) wins with type 1
     * (forced) or 2; else an unseen ad gives type 3; else city_alert=1 with a city in "cities"
     * gives type 4; else type 0.
     */
    static void registerHomePopup(Backend b) {
        b.route("GET", "api/app/home_index_popup", r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            Map<String, Object> version = newest(b.table("app_versions"));
            String appVersion = r.param("version");
            int type = 0;
            if (version != null && !appVersion.isEmpty() && compareVersions(str(version, "version"), appVersion) > 0) {
                type = "1".equals(str(version, "force")) || "true".equals(str(version, "force")) ? 1 : 2;
                out.put("current_version", map("version", version.get("version"), "apk", version.get("apk"),
                        "description", version.get("description")));
            }
            String lastAd = r.param("popup_ad_id");
            Map<String, Object> ad = newest(b.table("home_ads"));
            if (ad != null && !str(ad, "id").equals(lastAd)) {
                out.put("popup", map("id", ad.get("id"), "image", ad.get("image"), "url", ad.get("url"),
                        "url_type", ad.containsKey("url_type") ? ad.get("url_type") : 0));
                if (type == 0) {
                    type = 3;
                }
            }
            if (type == 0 && "1".equals(r.param("city_alert"))) {
                Map<String, Object> city = newest(b.table("cities"));
                if (city != null) {
                    out.put("city", city);
                    type = 4;
                }
            }
            Map<String, Object> splash = newest(b.table("splash_ads"));
            out.put("greeting", splash == null ? map("id", 0, "image", "", "url", "", "video_url", "",
                    "video_seconds", 0, "video_duration", 0) : splash);
            out.put("type", type);
            return out;
        });
        // The video file of a splash ad (a "splash_ads" row whose video_url ends in this path; its
        // bytes are the row's "video"), as the home pop-up downloads it for the next start.
        b.route("GET", "splash_video/{name}", r -> {
            for (Map<String, Object> splash : b.table("splash_ads")) {
                if (str(splash, "video_url").endsWith("/splash_video/" + r.param("name")) && splash.get("video") != null) {
                    splash.put("downloads", ((Number) splash.getOrDefault("downloads", 0)).intValue() + 1);
                    return new Backend.Raw("video/mp4", str(splash, "video").getBytes(java.nio.charset.StandardCharsets.UTF_8));
                }
            }
            throw new Backend.ApiError(404, "no such splash video");
        });
    }

    static Map<String, Object> newest(List<Map<String, Object>> rows) {
        Map<String, Object> best = null;
        for (Map<String, Object> row : rows) {
            if (best == null || Long.parseLong(str(row, "id")) > Long.parseLong(str(best, "id"))) {
                best = row;
            }
        }
        return best;
    }

    /** Compares dotted versions number by number: "7.43.1" is newer than "7.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOrZero(x[i]) : 0;
            int q = i < y.length ? parseOrZero(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    static int parseOrZero(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ red packet

    /**
     * GET api/packet/callback (common/view/RedPacketDialog): the signed-in user's answer to a red
     * packet of a kind (type 1 cash, 0 invite), kept in table "red_packets" (uid, type, opened,
     * amount). Opening (opened=1) draws an amount once a kind and answers it again after; leaving
     * it unopened answers 0. url: the user's invite page, where the packet is claimed.
     */
    static void registerRedPacket(Backend b) {
        b.route("GET", "api/packet/callback", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            String uid = str(user, "id");
            String type = r.require("type");
            boolean opened = "1".equals(r.require("opened"));
            String amount = "0";
            for (Map<String, Object> p : b.table("red_packets")) {
                if (uid.equals(str(p, "uid")) && type.equals(str(p, "type")) && Boolean.TRUE.equals(p.get("opened"))) {
                    amount = str(p, "amount");
                }
            }
            if (opened && "0".equals(amount)) {
                amount = String.format(java.util.Locale.ROOT, "%.2f", 1 + java.util.concurrent.ThreadLocalRandom.current().nextInt(900) / 100.0);
            }
            b.insert("red_packets", map("uid", uid, "type", type, "opened", opened, "amount", opened ? amount : "0",
                    "time", HomeEndpoints.now()));
            String code = user.get("invite_code") == null ? uid : String.valueOf(user.get("invite_code"));
            return map("amount", opened ? amount : "0", "url", b.baseUrl + "/invite?code=" + code);
        });
    }

    // ------------------------------------------------------------------ app config

    /**
     * GET api/app/config_v2 (and config_v4): the app's start-up configuration (bottom tabs, search
     * hint, login switches, welfare special, ...), the newest row of table "app_config" without
     * its id, over the service's own switches (posting and commenting on; a reader's stay on a
     * diary counts as a sales lead after 20 s; the search has its knowledge tab) and the search
     * hint (the most searched word); while no row is set, the app keeps its other defaults.
     */
    static void registerAppConfig(Backend b) {
        Backend.Handler config = r -> {
            Map<String, Object> row = newest(b.table("app_config"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_post_and_comment", true);
            out.put("sales_lead_stay_duration", 20);
            out.put("has_search_knowledge_tab", true);
            // the search box's hint: the most searched word (table "search_words": word, count)
            Map<String, Object> top = null;
            for (Map<String, Object> w : b.table("search_words")) {
                top = top == null || parseOrZero(str(w, "count")) > parseOrZero(str(top, "count")) ? w : top;
            }
            if (top != null) {
                out.put("search_placeholder", str(top, "word"));
            }
            if (row != null) {
                out.putAll(row);
                out.remove("id");
                out.put("has_config", true);
            }
            return out;
        };
        b.route("GET", "api/app/config_v2", config);
        b.route("GET", "api/app/config_v4", config);
    }

    // ------------------------------------------------------------------ preset words

    /**
     * GET /api/query/preset_words: the words a search box rotates through as its hint, from table
     * "preset_words" (name, type, question_id): the rows of the asked type, and of the question
     * when an id is given, oldest first.
     */
    static void registerPresetWords(Backend b) {
        b.route("GET", "api/query/preset_words", r -> {
            String type = r.param("type");
            String question = r.param("id");
            List<Map<String, Object>> tags = new java.util.ArrayList<>();
            for (Map<String, Object> row : b.table("preset_words")) {
                if (!type.isEmpty() && !str(row, "type").isEmpty() && !type.equals(str(row, "type"))) {
                    continue;
                }
                if (!question.isEmpty() && !str(row, "question_id").isEmpty() && !question.equals(str(row, "question_id"))) {
                    continue;
                }
                tags.add(map("name", row.get("name")));
            }
            return map("tags", tags);
        });
    }

    // ------------------------------------------------------------------ card feedback

    /**
     * POST /api/card/feedback: a card marked "not interested": its content type, id and the
     * reason picked (feedback). Kept in "card_feedback" for the user; the same card twice is
     * refused.
     */
    static void registerFeedback(Backend b) {
        b.route("POST", "api/card/feedback", r -> {
            String type = r.require("type");
            String cardId = r.require("id");
            String uid = HomeEndpoints.currentUser(b, r);
            for (Map<String, Object> row : b.table("card_feedback")) {
                if (cardId.equals(str(row, "card_id")) && type.equals(str(row, "type"))
                        && uid.equals(str(row, "uid"))) {
                    throw new Backend.ApiError(1, "feedback already given");
                }
            }
            b.insert("card_feedback", map("uid", uid, "card_id", cardId, "type", type,
                    "feedback", r.param("feedback")));
            return "";
        });
    }

    // ------------------------------------------------------------------ tracking and advisor

    /**
     * POST /api/tracking/push_accessing: a push notification was opened; the JSON body's fields
     * are kept in "push_tracking". POST /api/notification/read_one: the push (push_id, a row of
     * kind push in "notifications") that the signed-in user opened is read. GET /api/qw/advisor/link: the advisor page for a device, an
     * H5 page of this host (zhensuo.base_url); the device id is required.
     */
    static void registerTracking(Backend b) {
        b.route("POST", "api/tracking/push_accessing", r -> {
            Map<String, Object> row = new LinkedHashMap<>(r.params);
            if (!r.body.isEmpty() && r.body.trim().startsWith("{")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> body = Backend.GSON.fromJson(r.body, Map.class);
                row.putAll(body);
            }
            if (row.isEmpty()) {
                throw new Backend.ApiError(1, "no tracking data");
            }
            return b.insert("push_tracking", row);
        });
        b.route("POST", "api/notification/read_one", r -> {
            String uid = HomeEndpoints.requireUser(b, r);
            String pushId = r.require("push_id");
            for (Map<String, Object> n : HomeEndpoints.notificationsOf(b, uid)) {
                if (pushId.equals(str(n, "id")) && "push".equals(str(n, "kind"))) {
                    HomeEndpoints.markRead(n, uid);
                    return "";
                }
            }
            throw new Backend.ApiError(1, "no such push");
        });
        b.route("GET", "api/qw/advisor/link", r -> {
            String device = r.require("device_id");
            return map("url", System.getProperty("zhensuo.base_url", "") + "/advisor?device_id=" + device);
        });
    }

    // ------------------------------------------------------------------ topic list and interests

    /**
     * GET api/topic/list: the diaries' topics ("topic", newest first) whose diary carries tag_id
     * and whose text holds q (or filter_q; each filter only when given), ten from start_num, as ZoneTopicData.
     */
    static void registerTopicList(Backend b) {
        b.route("GET", "api/topic/list", r -> {
            String tagId = r.param("tag_id");
            // the older zone topic tab asks by its zone's query (filter_q)
            String q = (r.param("q").isEmpty() ? r.param("filter_q") : r.param("q")).trim();
            List<Object> all = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>(b.table("topic"));
            Collections.reverse(rows);
            for (Map<String, Object> t : rows) {
                if (!tagId.isEmpty()) {
                    Map<String, Object> d = b.find("diary", str(t, "diary_id"));
                    Object tags = d == null ? null : d.get("tag_ids");
                    if (!(tags instanceof List) || !((List<?>) tags).contains(tagId)) {
                        continue;
                    }
                }
                // a topic posted in a circle (the older zone picker's filter_q) is that circle's too
                if (!q.isEmpty() && !str(t, "content").contains(q) && !q.equals(str(t, "filter_q"))) {
                    continue;
                }
                all.add(topicCard(b, t, r));
            }
            int start = r.intParam("start_num", 0);
            List<Object> page = start < 0 || start >= all.size() ? new ArrayList<>()
                    : new ArrayList<>(all.subList(start, Math.min(all.size(), start + 10)));
            return map("topics", page);
        });
    }

    /**
     * A topic of table "topic" as the topic lists' cards read it (TopicCardBean, the older TopicItem):
     * its text, counts, pictures, tags (its own, else its diary's) and writer, and whether the
     * signed-in user voted for it.
     */
    static Map<String, Object> topicCard(Backend b, Map<String, Object> t, Backend.Request r) {
        List<Object> images = new ArrayList<>();
        for (Object key : t.get("images") instanceof List ? (List<?>) t.get("images") : new ArrayList<>()) {
            String url = HomeEndpoints.fileUrl(b, String.valueOf(key));
            images.add(map("image", url, "image_half", url, "image_thumb", url, "image_name", String.valueOf(key)));
        }
        Map<String, Object> diary = b.find("diary", str(t, "diary_id"));
        Object tagIds = t.get("tag_ids") instanceof List ? t.get("tag_ids") : diary == null ? null : diary.get("tag_ids");
        List<Map<String, Object>> tags = HomeEndpoints.tagsOf(b, tagIds);
        String uid = str(t, "user");
        Map<String, Object> writer = b.find("accounts", uid);
        Map<String, Object> viewer = PersonalEndpoints.currentUser(b, r);
        return map("id", t.get("id"), "content", t.get("content"), "vote_num", parseOrZero(str(t, "vote_num")),
                "reply_num", parseOrZero(str(t, "reply_num")), "view_num", parseOrZero(str(t, "view_num")), "images", images,
                "tags", tags, "user_id", parseOrZero(uid), "uname", str(writer, "nick_name"), "portrait", str(writer, "portrait"),
                "user_gm_url", "selledex://user_homepage?uid=" + uid, "date", str(t, "created_at"),
                "is_voted", TopicEndpoints.voted(b, "topic", t.get("id"), viewer == null ? "guest" : str(viewer, "id")));
    }

    /**
     * POST /api/device/category/select: the categories (category_ids, numbers joined by commas)
     * that the user or device picked on the interest page; the new pick replaces the last one in
     * "selected_categories". An empty or non-numeric list is refused.
     */
    static void registerCategorySelect(Backend b) {
        b.route("POST", "api/device/category/select", r -> {
            List<String> ids = new ArrayList<>();
            for (String id : r.require("category_ids").split(",")) {
                if (!id.trim().matches("\\d+")) {
                    throw new Backend.ApiError(1, "bad category id: " + id);
                }
                ids.add(id.trim());
            }
            String uid = HomeEndpoints.currentUser(b, r);
            b.table("selected_categories").removeIf(row -> uid.equals(str(row, "uid")));
            b.insert("selected_categories", map("uid", uid, "category_ids", ids));
            return "";
        });
    }

    /**
     * POST api/article/vote and api/article/cancel_vote (article_id): the user's like of an
     * article, one row per user and article in "article_votes". Liking twice, or taking back a like
     * never given, is refused.
     */
    static void registerArticleVote(Backend b) {
        b.route("POST", "api/article/vote", r -> {
            String articleId = r.require("article_id");
            String uid = HomeEndpoints.currentUser(b, r);
            for (Map<String, Object> row : b.table("article_votes")) {
                if (articleId.equals(str(row, "article_id")) && uid.equals(str(row, "uid"))) {
                    throw new Backend.ApiError(1, "already liked");
                }
            }
            b.insert("article_votes", map("uid", uid, "article_id", articleId));
            return "";
        });
        b.route("POST", "api/article/cancel_vote", r -> {
            String articleId = r.require("article_id");
            String uid = HomeEndpoints.currentUser(b, r);
            if (!b.table("article_votes").removeIf(row -> articleId.equals(str(row, "article_id"))
                    && uid.equals(str(row, "uid")))) {
                throw new Backend.ApiError(1, "not liked");
            }
            return "";
        });
    }

    // ------------------------------------------------------------------ private upload

    /**
     * POST files/upload/private (multipart: type "image" and a file): a picture that a web page
     * uploads for its owner only (an ID card, a receipt). It is kept in "files" with private=true
     * and its owner; the answer names it (file) and gives its link (private_url), readable by the
     * owner alone, and no public copy (public_url ""). Needs a signed-in user, a non-empty file
     * and type image.
     */
    static void registerPrivateUpload(Backend b) {
        b.route("POST", "files/upload/private", r -> {
            String uid = HomeEndpoints.requireUser(b, r);
            Map<String, Object> upload = HomeEndpoints.uploadedFile(r);
            if (!"image".equals(upload.get("type"))) {
                throw new Backend.ApiError(1, "bad type");
            }
            upload.put("private", true);
            upload.put("owner", uid);
            Map<String, Object> file = b.insert("files", upload);
            String key = "private/" + uid + "/" + file.get("id") + "/" + upload.get("name");
            file.put("key", key);
            return map("file", key, "private_url", HomeEndpoints.fileUrl(b, key), "public_url", "");
        });
    }

    // ------------------------------------------------------------------ tag search

    /**
     * GET api/auto_complete/bodypart (q): the tags (table "tag": name, level) whose name holds the
     * typed text, as CommonTag (tag_id, name), for the tag picker of a new diary; blank text is
     * refused.
     */
    static void registerTagSearch(Backend b) {
        b.route("GET", "api/auto_complete/bodypart", r -> {
            String q = r.require("q").trim();
            if (q.isEmpty()) {
                throw new Backend.ApiError(1, "nothing typed");
            }
            List<Object> tags = new ArrayList<>();
            for (Map<String, Object> tag : b.table("tag")) {
                if (str(tag, "name").contains(q)) {
                    tags.add(map("id", tag.get("id"), "tag_id", String.valueOf(tag.get("id")), "name", tag.get("name")));
                }
            }
            return tags;
        });
    }

    // ------------------------------------------------------------------ search box suggestions

    /**
     * GET api/janus/search/keyword/tip (query, tab_type): the words under the search box while the
     * user types, as AssocBean: tip_keys (ori_name, highlight_name with the typed text marked, 
     * type_flag "word") from the names of the tags (table "tag") and services (table "services")
     * and the searched words ("search_words") that hold the typed text, each once, shorter names
     * first, then the doctors and hospitals of that name; at most 10. Blank text is refused.
     */
    static void registerKeywordTips(Backend b) {
        b.route("GET", "api/janus/search/keyword/tip", r -> {
            String q = r.require("query").trim();
            if (q.isEmpty()) {
                throw new Backend.ApiError(1, "nothing typed");
            }
            List<String> words = new ArrayList<>();
            for (String table : new String[]{"tag", "services", "search_words"}) {
                for (Map<String, Object> row : b.table(table)) {
                    String name = str(row, "search_words".equals(table) ? "word" : "name");
                    if (name.contains(q) && !words.contains(name)) {
                        words.add(name);
                    }
                }
            }
            words.sort((x, y) -> Integer.compare(x.length(), y.length()));
            List<Object> tips = new ArrayList<>();
            for (String w : words) {
                tips.add(map("ori_name", w, "highlight_name", w.replace(q, "<ems>" + q + "</ems>"),
                        "type_flag", "word"));
            }
            // doctors and hospitals of that name open their own page (skip_url)
            for (String[] kind : new String[][]{{"doctors", "doctor", "expert?expert_id="},
                    {"hospitals", "hospital", "organization_detail?organization_id="}}) {
                for (Map<String, Object> row : b.table(kind[0])) {
                    String name = str(row, "name");
                    if (name.contains(q)) {
                        tips.add(map("ori_name", name, "highlight_name", name.replace(q, "<ems>" + q + "</ems>"),
                                "type_flag", kind[1], "skip_url", "selledex://" + kind[2] + row.get("id"),
                                "name", name, "portrait", str(row, "portrait"), "good_at", str(row, "good_at")));
                    }
                }
            }
            return map("tip_keys", tips.subList(0, Math.min(10, tips.size())), "aggregation_card", null);
        });
    }

    // ------------------------------------------------------------------ pick (vote for an idol)

    /**
     * POST api/variety_show/young_vote: the signed-in user picks (votes for) the idol idol_id of
     * table "idols" (name, image, votes): one pick a user a day (more for invitees), kept in "picks" (uid, idol_id,
     * day); the idol's votes go up and status 1 says it counted. GET /api/variety_show/young_tasks:
     * the tasks that earn more picks in a pick group (table "pick_tasks", in order; rows with
     * advert true come after the others); the title counts the tasks not done yet (status 1 is done).
     */
    static void registerPick(Backend b) {
        b.route("POST", "api/variety_show/young_vote", r -> {
            String uid = str(PersonalEndpoints.requireUser(b, r), "id");
            Map<String, Object> idol = b.findOr("idols", r.require("idol_id"), "no such idol");
            String day = HomeEndpoints.today();
            // one pick a day, and one more for each invitee credited today (api/complete_task)
            int left = 1;
            for (Map<String, Object> row : b.table("completed_tasks")) {
                left += uid.equals(str(row, "inviter")) && day.equals(str(row, "day")) ? 1 : 0;
            }
            for (Map<String, Object> row : b.table("picks")) {
                left -= uid.equals(str(row, "uid")) && day.equals(str(row, "day")) ? 1 : 0;
            }
            if (left <= 0) {
                throw new Backend.ApiError(1, "no picks left today");
            }
            b.insert("picks", map("uid", uid, "idol_id", str(idol, "id"), "day", day));
            idol.put("votes", parseOrZero(str(idol, "votes")) + 1);
            return map("status", 1);
        });
        // A new user signed in with an inviter's code (invite_code: the inviter's account id, or
        // the invite_code an account holds): the task (category, task_type) is done once a user,
        // and credits the inviter once (completed_tasks: uid, category, task_type, inviter, day).
        b.route("POST", "api/complete_task", r -> {
            String uid = str(PersonalEndpoints.requireUser(b, r), "id");
            String code = r.require("invite_code");
            Map<String, Object> inviter = null;
            for (Map<String, Object> a : b.table("accounts")) {
                inviter = code.equals(str(a, "id")) || code.equals(str(a, "invite_code")) ? a : inviter;
            }
            if (inviter == null || uid.equals(str(inviter, "id"))) {
                throw new Backend.ApiError(1, "invalid invite code");
            }
            for (Map<String, Object> row : b.table("completed_tasks")) {
                if (uid.equals(str(row, "uid")) && r.param("category").equals(str(row, "category"))) {
                    return ""; // done before: credited once
                }
            }
            b.insert("completed_tasks", map("uid", uid, "category", r.param("category"), "task_type", r.param("task_type"),
                    "inviter", str(inviter, "id"), "day", HomeEndpoints.today()));
            return "";
        });
        b.route("GET", "api/variety_show/young_tasks", r -> {
            List<Map<String, Object>> tasks = new ArrayList<>();
            List<Map<String, Object>> adverts = new ArrayList<>();
            int open = 0;
            for (Map<String, Object> row : b.table("pick_tasks")) {
                Map<String, Object> task = new LinkedHashMap<>(row);
                task.remove("id");
                task.remove("advert");
                if (Boolean.TRUE.equals(row.get("advert"))) {
                    adverts.add(task);
                } else {
                    tasks.add(task);
                    open += parseOrZero(str(row, "status")) == 1 ? 0 : 1;
                }
            }
            return map("title", open + "个任务可多助力", "note", "完成任务可多助力", "tasks", tasks,
                    "adverts", adverts, "user_register_share_data", null);
        });
    }

    // ------------------------------------------------------------------ orders for a new diary

    /**
     * GET api/order/list_for_diary_create: the signed-in user's paid orders (to use or used; not
     * unpaid, refunding or refunded) from the shop's "orders" table, newest first, count of them
     * from start_num; each with its service's hospital, doctor and tag.
     */
    static void registerDiaryOrders(Backend b) {
        b.route("GET", "api/order/list_for_diary_create", r -> {
            String phone = str(PersonalEndpoints.requireUser(b, r), "phone");
            List<Map<String, Object>> paid = new ArrayList<>();
            for (Map<String, Object> o : b.table("orders")) {
                int status = parseOrZero(str(o, "status"));
                if (!phone.isEmpty() && phone.equals(str(o, "phone"))
                        && (status == WelfareEndpoints.ORDER_NOT_USED || status == WelfareEndpoints.ORDER_USED)) {
                    paid.add(o);
                }
            }
            Collections.reverse(paid);
            int start = Math.max(0, r.intParam("start_num", 0));
            int count = Math.max(0, r.intParam("count", 10));
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> o : paid.subList(Math.min(start, paid.size()), Math.min(start + count, paid.size()))) {
                Map<String, Object> service = b.find("services", str(o, "service_id"));
                page.add(map("order_id", str(o, "id"), "service_id", str(o, "service_id"), "service_name", str(o, "name"),
                        "hospital_name", str(service, "hospital"), "doctor_name", str(service, "doctor"),
                        "tags", service == null ? new ArrayList<>()
                                : Collections.singletonList(map("tag_id", str(service, "tag_id"), "name", str(service, "tag_name")))));
            }
            return map("order_list", page);
        });
    }
}
