/*
 * Endpoints of the in-house libraries: the statistics log collector, the face scan and eyelid
 * simulation, the live rooms, the video consultation.
 */
package com.torlelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class LibsEndpoints {

    private LibsEndpoints() {
    }

    public static void register(Backend b) {
        registerLog(b);
        registerFace(b);
        registerLive(b);
        registerLiveGifts(b);
        registerLiveWelfare(b);
        registerConsultation(b);
    }

    /**
     * StatisticsSDK: the form field "events" holds a JSON array of events; each is kept (page
     * events at log/collect, precise exposures at log/precise_exposure).
     */
    private static void registerLog(Backend b) {
        b.route("POST", "log/precise_exposure", r -> collect(b, r));
        b.route("POST", "log/collect", r -> collect(b, r));
    }

    private static Object collect(Backend b, Backend.Request r) throws Backend.ApiError {
        String events = r.require("events");
        JsonArray array;
        try {
            JsonElement parsed = JsonParser.parseString(events);
            if (!parsed.isJsonArray()) {
                throw new Backend.ApiError(1, "events must be a JSON array");
            }
            array = parsed.getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Backend.ApiError(1, "events is not JSON");
        }
        int kept = 0;
        for (JsonElement e : array) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("type")) {
                throw new Backend.ApiError(1, "an event has no type");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", e.getAsJsonObject().get("type").getAsString());
            row.put("event", e.toString());
            b.insert("log_events", row);
            kept++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("count", kept);
        return data;
    }

    private static Map<String, Object> scan(Backend b, String token) throws Backend.ApiError {
        for (Map<String, Object> row : b.table("face_scans")) {
            if (token.equals(row.get("token"))) {
                return row;
            }
        }
        throw new Backend.ApiError(1, "no such scan");
    }

    /**
     * Face scan: a scan starts from an uploaded photo and is analysed on the first query (that
     * query answers 1000, "not ready yet", as the app polls); then its report (with the eye
     * landmarks that the scan row holds) can be read, and eyelid shapes can be simulated on it.
     */
    private static void registerFace(Backend b) {
        b.route("POST", "api/face/scan/token", r -> {
            String image = r.require("image");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("token", UUID.randomUUID().toString().replace("-", ""));
            row.put("image_url", image);
            row.put("analyzed", false);
            b.insert("face_scans", row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", row.get("token"));
            return data;
        });
        b.route("GET", "api/face/scan/query", r -> {
            Map<String, Object> row = scan(b, r.require("token"));
            if (!Boolean.TRUE.equals(row.get("analyzed"))) {
                row.put("analyzed", true);
                throw new Backend.ApiError(1000, "analysing");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", row.get("token"));
            return data;
        });
        b.route("GET", "api/face/scan/result", r -> {
            Map<String, Object> row = scan(b, r.require("token"));
            if (!Boolean.TRUE.equals(row.get("analyzed"))) {
                throw new Backend.ApiError(1000, "analysing");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", row.get("token"));
            data.put("image_url", row.get("image_url"));
            data.put("landmark", row.get("landmark"));
            data.put("eyelid_simulated", row.containsKey("simulated_image_url"));
            data.put("simulated_image_url", row.get("simulated_image_url"));
            data.put("simulated_text", row.get("simulated_text"));
            data.put("tag_id", row.get("tag_id"));
            data.put("city_tag_id", row.get("city_tag_id"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("url", b.baseUrl + "/face_scan/report?token=" + row.get("token"));
            share.put("image", row.get("image_url"));
            data.put("share_data", share);
            return data;
        });
        b.route("POST", "api/face/eyelid/simulate", r -> {
            Map<String, Object> row = scan(b, r.require("token"));
            String image = r.require("image");
            int eyelidId = r.intParam("eyelid_id", -1);
            if (eyelidId < 0) {
                throw new Backend.ApiError(1, "eyelid_id is required");
            }
            row.put("simulated_image_url", image);
            row.put("simulated_text", "eyelid " + eyelidId);
            row.put("tag_id", String.valueOf(eyelidId));
            row.put("city_tag_id", r.param("city_tag_id").isEmpty() ? "0" : r.param("city_tag_id"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("url", b.baseUrl + "/face_scan/eyelid?token=" + row.get("token"));
            share.put("image", image);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tag_id", row.get("tag_id"));
            data.put("city_tag_id", row.get("city_tag_id"));
            data.put("share_data", share);
            return data;
        });
    }

    /** The signed-in user: the user_id of the session named by the "sessionid" cookie, or "". */
    private static String uid(Backend b, Backend.Request r) {
        String session = r.cookies.getOrDefault("sessionid", "");
        if (!session.isEmpty()) {
            for (Map<String, Object> row : b.table("sessions")) {
                if (session.equals(String.valueOf(row.get("session")))) {
                    return String.valueOf(row.get("user_id"));
                }
            }
        }
        return "";
    }

    private static String uname(Backend b, String uid) {
        Map<String, Object> account = uid.isEmpty() ? null : b.find("accounts", uid);
        Object name = account == null ? null : account.get("nick_name");
        return name == null ? "" : String.valueOf(name);
    }

    private static Map<String, Object> room(Backend b, String channelId) throws Backend.ApiError {
        for (Map<String, Object> row : b.table("live_rooms")) {
            if (channelId.equals(row.get("channel_id"))) {
                return row;
            }
        }
        for (Map<String, Object> live : b.table("lives")) {
            if (channelId.equals(String.valueOf(live.get("channel_id")))) {
                return listedRoom(b, live);
            }
        }
        throw new Backend.ApiError(1, "no such channel");
    }

    private static Map<String, Object> roomByStream(Backend b, String streamId) throws Backend.ApiError {
        for (Map<String, Object> row : b.table("live_rooms")) {
            if (streamId.equals(row.get("stream_id"))) {
                return row;
            }
        }
        for (Map<String, Object> live : b.table("lives")) {
            if (streamId.equals(String.valueOf(live.get("stream_id")))) {
                return listedRoom(b, live);
            }
        }
        throw new Backend.ApiError(1, "no such stream");
    }

    /**
     * The room of a stream that the live list and the float show (table "lives": channel_id,
     * stream_id, stream_url, title, cover, uid, status 1 on air / 0 playback / 2 preparing), made
     * the first time the stream is entered and kept in live_rooms from then on.
     */
    private static Map<String, Object> listedRoom(Backend b, Map<String, Object> live) {
        String uid = live.get("uid") == null ? "" : String.valueOf(live.get("uid"));
        Map<String, Object> account = uid.isEmpty() ? null : b.find("accounts", uid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("channel_id", String.valueOf(live.get("channel_id")));
        row.put("stream_id", live.get("stream_id") == null ? "st" + b.nextId() : String.valueOf(live.get("stream_id")));
        row.put("title", live.get("title"));
        row.put("cover_url", live.get("cover"));
        row.put("notice", "");
        row.put("user_id", uid);
        row.put("uname", uname(b, uid));
        row.put("user_portrait", account == null || account.get("portrait") == null ? "" : account.get("portrait"));
        row.put("url", live.get("stream_url"));
        row.put("audience", 0);
        row.put("likes", 0);
        row.put("finished", "0".equals(String.valueOf(live.get("status"))));
        row.put("topic_id", live.get("topic_id"));
        row.put("started", System.currentTimeMillis());
        row.put("followers", java.util.concurrent.ConcurrentHashMap.newKeySet());
        row.put("beauty", new LinkedHashMap<String, Object>());
        return b.insert("live_rooms", row);
    }

    private static Map<String, Object> share(Backend b, Map<String, Object> room) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("url", b.baseUrl + "/live/room?channel_id=" + room.get("channel_id"));
        share.put("image", room.get("cover_url"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", room.get("title"));
        item.put("content", room.get("notice"));
        share.put("wechat", item);
        share.put("wechatline", item);
        share.put("qq", item);
        share.put("weibo", item);
        return share;
    }

    private static Map<String, Object> playerInfo(Backend b, Map<String, Object> room, String viewer) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"channel_id", "stream_id", "url", "cover_url", "title", "notice", "user_id",
                "uname", "user_portrait"}) {
            data.put(key, room.get(key));
        }
        data.put("audience_num", String.valueOf(room.get("audience")));
        data.put("live_duration", (int) ((System.currentTimeMillis() - (Long) room.get("started")) / 1000));
        @SuppressWarnings("unchecked")
        java.util.Set<String> followers = (java.util.Set<String>) room.get("followers");
        data.put("is_following", followers.contains(viewer));
        data.put("share_data", share(b, room));
        return data;
    }

    /**
     * Live rooms: an anchor opens a broadcast (push info), the audience enters and leaves (the
     * audience count follows), likes, follows the anchor; polling tells whether the stream has
     * finished; the anchor keeps a beauty setting and finishes the broadcast.
     */
    private static void registerLive(Backend b) {
        b.route("POST", "api/live/push_info", r -> {
            String title = r.require("title");
            String cover = r.require("cover_url");
            Map<String, Object> row = new LinkedHashMap<>();
            String channelId = "ch" + b.nextId();
            row.put("channel_id", channelId);
            row.put("stream_id", "st" + b.nextId());
            row.put("title", title);
            row.put("cover_url", cover);
            row.put("tag", r.param("tag"));
            row.put("notice", r.param("notice"));
            row.put("quality", r.intParam("quality", 0));
            row.put("user_id", uid(b, r));
            row.put("uname", uname(b, uid(b, r)));
            row.put("user_portrait", "");
            row.put("url", "rtmp://127.0.0.1/live/" + channelId);
            row.put("audience", 0);
            row.put("likes", 0);
            row.put("finished", false);
            row.put("started", System.currentTimeMillis());
            row.put("followers", java.util.concurrent.ConcurrentHashMap.newKeySet());
            row.put("beauty", new LinkedHashMap<String, Object>());
            b.insert("live_rooms", row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", row.get("url"));
            data.put("channel", channelId);
            return data;
        });
        b.route("POST", "api/live/enter_room", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            if (Boolean.TRUE.equals(room.get("finished"))) {
                throw new Backend.ApiError(2, "the broadcast has finished");
            }
            room.put("audience", (Integer) room.get("audience") + 1);
            return playerInfo(b, room, uid(b, r));
        });
        b.route("POST", "api/live/leave_room", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            room.put("audience", Math.max(0, (Integer) room.get("audience") - 1));
            return null;
        });
        b.route("GET", "api/live/channel_status", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            // PLVideoTextureActivity reads a boolean: true while the broadcast goes on
            data.put("status", !Boolean.TRUE.equals(room.get("finished")));
            return data;
        });
        // the older player's check (a Map<String, Boolean>): status true while the broadcast goes on
        b.route("GET", "api/live/get_channel_status", r -> java.util.Collections.singletonMap("status",
                !Boolean.TRUE.equals(room(b, r.require("channel_id")).get("finished"))));
        b.route("POST", "api/live/finish", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            if (!Boolean.TRUE.equals(room.get("finished"))) {
                room.put("finished", true);
                // the finished broadcast becomes a replay, found by its topic id
                room.put("topic_id", String.valueOf(b.nextId()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("topic_id", room.get("topic_id"));
            return data;
        });
        b.route("GET", "api/live/room_info", r -> playerInfo(b, room(b, r.require("channel_id")), ""));
        b.route("GET", "api/live/player_info", r ->
                playerInfo(b, room(b, r.require("channel_id")), uid(b, r)));
        b.route("GET", "api/live/player_share", r ->
                playerInfo(b, room(b, r.require("channel_id")), uid(b, r)));
        b.route("GET", "api/live/share_data", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("delay", 0);
            data.put("share_data", share(b, room(b, r.require("channel_id"))));
            return data;
        });
        b.route("GET", "api/live/beauty", r -> room(b, r.require("channel_id")).get("beauty"));
        b.route("POST", "api/live/beauty", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            Map<String, Object> beauty = new LinkedHashMap<>();
            beauty.put("is_open", Boolean.parseBoolean(r.param("is_open")));
            for (String key : new String[]{"smooth", "white", "rosy"}) {
                try {
                    beauty.put(key, Float.parseFloat(r.require(key)));
                } catch (NumberFormatException e) {
                    throw new Backend.ApiError(1, key + " must be a number");
                }
            }
            room.put("beauty", beauty);
            return beauty;
        });
        b.route("GET", "api/live/polling", r -> {
            Map<String, Object> room = roomByStream(b, r.require("stream_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("delay", 5);
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("is_finish", room.get("finished"));
            data.put("stream_status", status);
            // the service the anchor presents (welfare/sign) and a gift set to pop up, if any
            for (Map<String, Object> entry : roomServices(room)) {
                if (Boolean.TRUE.equals(entry.get("is_marked"))) {
                    Map<String, Object> pop = new LinkedHashMap<>();
                    pop.put("live_service_id", String.valueOf(entry.get("live_service_id")));
                    pop.put("pop_type", "1");
                    data.put("pop_service", pop);
                }
            }
            // a gift set to pop up goes to each viewer once, while one is left that the viewer doesn't hold
            String popId = String.valueOf(room.get("pop_gift_id"));
            String viewer = uid(b, r);
            @SuppressWarnings("unchecked")
            java.util.Set<String> popped = (java.util.Set<String>) room.computeIfAbsent("gift_popped_to",
                    k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
            if (room.get("pop_gift_id") != null && roomGifts(room).contains(popId) && left(coupon(b, popId)) > 0
                    && (viewer.isEmpty() || !holds(b, viewer, popId)) && popped.add(viewer + "/" + popId)) {
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("gift_id", Integer.parseInt(String.valueOf(room.get("pop_gift_id"))));
                data.put("pop_gift", gift);
            }
            return data;
        });
        b.route("GET", "api/live/service_polling", r -> {
            Map<String, Object> room = roomByStream(b, r.require("stream_id"));
            Map<String, Object> entry = roomService(room, r.require("live_service_id"));
            Map<String, Object> svc = b.findOr("services", String.valueOf(entry.get("service_id")), "no such service");
            Map<String, Object> card = serviceCard(b, svc, entry);
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"service_id", "service_item_id", "service_name", "service_image",
                    "display_price", "gm_url"}) {
                data.put(key, card.get(key) == null ? "" : String.valueOf(card.get(key)));
            }
            data.put("hospital_id", svc.get("hospital_id") == null ? "" : String.valueOf(svc.get("hospital_id")));
            data.put("discount_desc", "");
            data.put("pop_type", r.intParam("pop_type", 1));
            data.put("order", 0);
            return data;
        });
        b.route("POST", "api/live/share_click", r -> {
            Map<String, Object> room = roomByStream(b, r.require("stream_id"));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("stream_id", room.get("stream_id"));
            row.put("share_type", r.require("share_type"));
            row.put("user_id", uid(b, r));
            b.insert("live_share_clicks", row);
            return null;
        });
        // hospitals (by name) and services (by name, of one hospital if given) for a broadcast
        b.route("GET", "api/live/search_hospital", r -> {
            String q = r.require("q").trim();
            java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
            for (Map<String, Object> h : b.table("hospitals")) {
                if (String.valueOf(h.get("name")).contains(q)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("hospital_id", String.valueOf(h.get("id")));
                    item.put("hospital_name", h.get("name"));
                    list.add(item);
                }
            }
            return list;
        });
        b.route("GET", "api/live/search_welfare", r -> {
            // no words yet (the search page opens so): every service, of the hospital if one is given
            String q = r.param("q").trim();
            String hospitalId = r.param("hospital_id") == null ? "" : r.param("hospital_id");
            java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
            for (Map<String, Object> svc : b.table("services")) {
                if (String.valueOf(svc.get("name")).contains(q)
                        && (hospitalId.isEmpty() || hospitalId.equals(String.valueOf(svc.get("hospital_id"))))) {
                    list.add(serviceCard(b, svc, null));
                }
            }
            return list;
        });
        b.route("POST", "api/live/thumbs_up", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            room.put("likes", (Integer) room.get("likes") + 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("likes", room.get("likes"));
            return data;
        });
        b.route("POST", "api/live/follow", r -> {
            String uid = uid(b, r);
            if (uid.isEmpty()) {
                throw new Backend.ApiError(401, "not signed in");
            }
            Map<String, Object> room = roomByStream(b, r.require("stream_id"));
            if (!String.valueOf(room.get("user_id")).equals(r.require("user_id"))) {
                throw new Backend.ApiError(1, "user_id is not this stream's anchor");
            }
            @SuppressWarnings("unchecked")
            java.util.Set<String> followers = (java.util.Set<String>) room.get("followers");
            followers.add(uid);
            return null;
        });
        b.route("POST", "api/live/unfollow", r -> {
            String uid = uid(b, r);
            String anchor = r.require("user_id");
            for (Map<String, Object> room : b.table("live_rooms")) {
                if (anchor.equals(String.valueOf(room.get("user_id")))) {
                    ((java.util.Set<?>) room.get("followers")).remove(uid);
                }
            }
            return null;
        });
        b.route("POST", "api/live/danmu", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            String content = r.require("content").trim();
            if (content.isEmpty() || content.length() > 200) {
                throw new Backend.ApiError(1, "content must be 1 to 200 characters");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("channel_id", room.get("channel_id"));
            String uid = uid(b, r);
            row.put("uname", uid.isEmpty() ? "guest" : uname(b, uid));
            row.put("content", content);
            row.put("second", (int) ((System.currentTimeMillis() - (Long) room.get("started")) / 1000));
            b.insert("live_danmu", row);
            return row;
        });
        b.route("GET", "api/live/danmu", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            long since;
            try {
                since = Long.parseLong(r.param("since").isEmpty() ? "0" : r.param("since"));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(1, "since must be a number");
            }
            java.util.List<Map<String, Object>> messages = new java.util.ArrayList<>();
            long last = since;
            for (Map<String, Object> row : b.table("live_danmu")) {
                long id = ((Number) row.get("id")).longValue();
                if (room.get("channel_id").equals(row.get("channel_id")) && id > since) {
                    messages.add(row);
                    last = Math.max(last, id);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("audience_num", String.valueOf(room.get("audience")));
            data.put("rate", String.valueOf(messages.size()));
            data.put("title", room.get("title"));
            data.put("last_id", last);
            data.put("messages", messages);
            return data;
        });
        b.route("GET", "api/live/playback_danmu", r -> {
            String topicId = r.require("topic_id");
            java.util.List<Map<String, Object>> messages = new java.util.ArrayList<>();
            for (Map<String, Object> room : b.table("live_rooms")) {
                if (topicId.equals(String.valueOf(room.get("topic_id")))) {
                    for (Map<String, Object> row : b.table("live_danmu")) {
                        if (room.get("channel_id").equals(row.get("channel_id"))) {
                            messages.add(row);
                        }
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("messages", messages);
            return data;
        });
        b.route("GET", "api/live/playback_info", r -> {
            String topicId = r.require("topic_id");
            for (Map<String, Object> room : b.table("live_rooms")) {
                if (topicId.equals(String.valueOf(room.get("topic_id")))) {
                    return playerInfo(b, room, uid(b, r));
                }
            }
            // a replay of the live list (table "lives", status 0): its room, made as it is first opened
            for (Map<String, Object> live : b.table("lives")) {
                if (topicId.equals(String.valueOf(live.get("topic_id")))) {
                    return playerInfo(b, room(b, String.valueOf(live.get("channel_id"))), uid(b, r));
                }
            }
            throw new Backend.ApiError(1, "no such replay");
        });
        b.route("POST", "api/live/play_video", r -> {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("topic_id", r.require("topic_id"));
            row.put("play_from", r.param("play_from"));
            b.insert("live_video_plays", row);
            return null;
        });
    }
    /** A coupon row of live_coupons by its gift id. */
    private static Map<String, Object> coupon(Backend b, String giftId) throws Backend.ApiError {
        return b.findOr("live_coupons", giftId, "no such gift");
    }

    /** The gift ids an anchor has added to the room, in the order added. */
    @SuppressWarnings("unchecked")
    private static java.util.List<String> roomGifts(Map<String, Object> room) {
        return (java.util.List<String>) room.computeIfAbsent("gifts", k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    private static int left(Map<String, Object> coupon) {
        Object left = coupon.get("left");
        return left instanceof Number ? ((Number) left).intValue() : 0;
    }

    /** A coupon as the coupon lists show it. */
    private static Map<String, Object> giftCard(Map<String, Object> coupon, boolean added, boolean hasLeft) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("gift_id", ((Number) coupon.get("id")).intValue());
        for (String key : new String[]{"gift_type", "gift_name", "desc", "threshold_desc", "expense", "valid_period",
                "valid_time", "discount_desc", "doctor_coupon_use_desc"}) {
            card.put(key, coupon.get(key));
        }
        card.put("has_gift_left", hasLeft);
        card.put("has_added", added);
        card.put("coupons_info", couponsInfo(coupon));
        return card;
    }

    /**
     * The coupons a gift hands out: a platform gift (type 1) may bundle several (its row's "coupons",
     * each a desc and valid_time); any other gift is one coupon, itself.
     */
    @SuppressWarnings("unchecked")
    private static java.util.List<Map<String, Object>> couponsInfo(Map<String, Object> coupon) {
        if (coupon.get("coupons") instanceof java.util.List) {
            return (java.util.List<Map<String, Object>>) coupon.get("coupons");
        }
        Map<String, Object> one = new LinkedHashMap<>();
        one.put("desc", coupon.get("desc") == null ? coupon.get("gift_name") : coupon.get("desc"));
        one.put("valid_time", coupon.get("valid_time"));
        java.util.List<Map<String, Object>> list = new java.util.ArrayList<>();
        list.add(one);
        return list;
    }

    /** A page of cards under key: the items from offset, at most count, with the offset of the next page. */
    private static Map<String, Object> page(java.util.List<Map<String, Object>> cards, Backend.Request r, String key) {
        int offset = Math.max(0, r.intParam("offset", 0));
        int count = Math.max(1, r.intParam("count", 20));
        java.util.List<Map<String, Object>> page = cards.subList(Math.min(offset, cards.size()),
                Math.min(offset + count, cards.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(key, new java.util.ArrayList<>(page));
        data.put("offset", offset + page.size());
        return data;
    }

    /** The room's coupons; for a viewer (uid not null) one counts as left only if the viewer holds none. */
    private static java.util.List<Map<String, Object>> roomCards(Backend b, Map<String, Object> room, String uid)
            throws Backend.ApiError {
        java.util.List<Map<String, Object>> cards = new java.util.ArrayList<>();
        for (String giftId : roomGifts(room)) {
            Map<String, Object> coupon = coupon(b, giftId);
            cards.add(giftCard(coupon, true, left(coupon) > 0 && (uid == null || !holds(b, uid, giftId))));
        }
        return cards;
    }

    private static boolean holds(Backend b, String uid, String giftId) {
        for (Map<String, Object> held : b.table("live_coupon_claims")) {
            if (uid.equals(held.get("user_id")) && giftId.equals(held.get("gift_id"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A signed-in viewer claims one of a coupon: refused when none is left or the viewer holds one
     * already; the count goes down by one.
     */
    private static synchronized void claim(Backend b, Backend.Request r, String giftId) throws Backend.ApiError {
        String uid = uid(b, r);
        if (uid.isEmpty()) {
            throw new Backend.ApiError(401, "not signed in");
        }
        Map<String, Object> coupon = coupon(b, giftId);
        if (holds(b, uid, giftId)) {
            throw new Backend.ApiError(1, "this coupon is already in your wallet");
        }
        if (left(coupon) <= 0) {
            throw new Backend.ApiError(1, "no coupons left");
        }
        coupon.put("left", left(coupon) - 1);
        Map<String, Object> held = new LinkedHashMap<>();
        held.put("user_id", uid);
        held.put("gift_id", giftId);
        b.insert("live_coupon_claims", held);
    }

    /**
     * Coupons in live rooms (table live_coupons: gift_type 1 platform, 2 the anchor's own, and how
     * many are left): the anchor searches them by type and adds or removes them in the room; the
     * audience lists the room's coupons and claims them (live_coupon_claims), also from a gift
     * popped up in the room.
     */
    private static void registerLiveGifts(Backend b) {
        b.route("GET", "api/live/coupons/search", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            int type = r.intParam("type", 0);
            java.util.List<Map<String, Object>> cards = new java.util.ArrayList<>();
            for (Map<String, Object> coupon : b.table("live_coupons")) {
                Object gType = coupon.get("gift_type");
                if (gType instanceof Number && ((Number) gType).intValue() == type) {
                    cards.add(giftCard(coupon, roomGifts(room).contains(String.valueOf(coupon.get("id"))), left(coupon) > 0));
                }
            }
            return page(cards, r, "gifts");
        });
        b.route("GET", "api/live/coupons/anchor", r -> page(roomCards(b, room(b, r.require("channel_id")), null), r, "gifts"));
        b.route("GET", "api/live/coupons/audience", r ->
                page(roomCards(b, room(b, r.require("channel_id")), uid(b, r)), r, "gifts"));
        b.route("POST", "api/live/coupons/add", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (String field : new String[]{"platform_ids", "tail_ids"}) {
                int type = field.equals("platform_ids") ? 1 : 2;
                for (String id : r.param(field) == null ? new String[0] : r.param(field).split(",")) {
                    if (id.trim().isEmpty()) {
                        continue;
                    }
                    Object gType = coupon(b, id.trim()).get("gift_type");
                    if (!(gType instanceof Number) || ((Number) gType).intValue() != type) {
                        throw new Backend.ApiError(1, "gift " + id.trim() + " is not of " + field);
                    }
                    ids.add(id.trim());
                }
            }
            if (ids.isEmpty()) {
                throw new Backend.ApiError(1, "no coupon chosen");
            }
            int added = 0;
            for (String id : ids) {
                if (!roomGifts(room).contains(id)) {
                    roomGifts(room).add(id);
                    added++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("toast", "added " + added + " coupons");
            data.put("has_gift_left", true);
            return data;
        });
        b.route("POST", "api/live/coupons/delete", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            if (!roomGifts(room).remove(r.require("gift_id"))) {
                throw new Backend.ApiError(1, "the coupon is not in this room");
            }
            return "removed";
        });
        b.route("POST", "api/live/coupons/get", r -> {
            claim(b, r, r.require("gift_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("toast", "the coupon is in your wallet");
            // the viewer holds one now, so none is left to claim for them
            data.put("has_gift_left", false);
            return data;
        });
        b.route("GET", "api/live/pop_gift", r -> {
            Map<String, Object> room = roomByStream(b, r.require("stream_id"));
            String giftId = r.require("gift_id");
            if (!roomGifts(room).contains(giftId)) {
                throw new Backend.ApiError(1, "the gift is not in this room");
            }
            Map<String, Object> coupon = coupon(b, giftId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gift_id", ((Number) coupon.get("id")).intValue());
            data.put("gift_type", coupon.get("gift_type"));
            data.put("gift_name", coupon.get("gift_name"));
            data.put("desc", coupon.get("desc"));
            data.put("channel", room.get("channel_id"));
            data.put("coupon_display_desc", coupon.get("discount_desc") == null ? "" : coupon.get("discount_desc"));
            data.put("belong_desc", coupon.get("threshold_desc") == null ? "" : coupon.get("threshold_desc"));
            String viewer = uid(b, r);
            data.put("has_gift_left", left(coupon) > 0 && (viewer.isEmpty() || !holds(b, viewer, giftId)) ? 1 : 2);
            return data;
        });
        // a popped-up gift: 1 claimed, 2 none was left (nothing claimed)
        b.route("POST", "api/live/get_gift", r -> {
            String giftId = r.require("gift_id");
            Map<String, Object> data = new LinkedHashMap<>();
            if (left(coupon(b, giftId)) <= 0) {
                data.put("toast", "no coupons left");
                data.put("has_gift_left", 2);
                return data;
            }
            claim(b, r, giftId);
            data.put("toast", "the coupon is in your wallet");
            data.put("has_gift_left", 1);
            return data;
        });
    }

    /** The services an anchor has added to the room (live_service_id, service_id, is_marked). */
    @SuppressWarnings("unchecked")
    private static java.util.List<Map<String, Object>> roomServices(Map<String, Object> room) {
        return (java.util.List<Map<String, Object>>) room.computeIfAbsent("services",
                k -> new java.util.concurrent.CopyOnWriteArrayList<Map<String, Object>>());
    }

    private static Map<String, Object> roomService(Map<String, Object> room, String liveServiceId) throws Backend.ApiError {
        for (Map<String, Object> entry : roomServices(room)) {
            if (String.valueOf(entry.get("live_service_id")).equals(liveServiceId)) {
                return entry;
            }
        }
        throw new Backend.ApiError(1, "the service is not in this room");
    }

    /** A service (table services) as the live goods lists show it. */
    private static Map<String, Object> serviceCard(Backend b, Map<String, Object> svc, Map<String, Object> entry) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("service_id", ((Number) svc.get("id")).intValue());
        card.put("service_item_id", ((Number) svc.get("id")).intValue());
        card.put("live_service_id", entry == null ? 0 : ((Number) entry.get("live_service_id")).intValue());
        card.put("service_name", svc.get("name"));
        card.put("service_image", svc.get("image"));
        card.put("display_price", svc.get("price") == null ? "" : String.valueOf(svc.get("price")));
        // the number sold, which the lists put after their own "销量"
        card.put("sell_num_desc", String.valueOf(svc.get("sell_num") != null ? svc.get("sell_num")
                : svc.get("sell_amount") == null ? 0 : svc.get("sell_amount")));
        Map<String, Object> hospital = svc.get("hospital_id") == null ? null : b.find("hospitals", String.valueOf(svc.get("hospital_id")));
        card.put("hospital_name", hospital == null ? "" : hospital.get("name"));
        card.put("gm_url", WelfareEndpoints.serviceLink(svc));
        card.put("is_marked", entry != null && Boolean.TRUE.equals(entry.get("is_marked")));
        card.put("has_added", entry != null);
        return card;
    }

    private static Map<String, Object> roomServicePage(Backend b, Backend.Request r) throws Backend.ApiError {
        java.util.List<Map<String, Object>> cards = new java.util.ArrayList<>();
        for (Map<String, Object> entry : roomServices(room(b, r.require("channel_id")))) {
            Map<String, Object> svc = b.find("services", String.valueOf(entry.get("service_id")));
            if (svc != null) {
                cards.add(serviceCard(b, svc, entry));
            }
        }
        return page(cards, r, "services");
    }

    /**
     * Services in live rooms (table services): the anchor searches them by name, adds them to the
     * room, removes them and marks one as the one being presented; the audience lists the room's.
     */
    private static void registerLiveWelfare(Backend b) {
        b.route("GET", "api/live/welfare/anchor", r -> roomServicePage(b, r));
        b.route("GET", "api/live/welfare/audience", r -> roomServicePage(b, r));
        b.route("GET", "api/live/welfare/search", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            String q = r.param("q") == null ? "" : r.param("q").trim();
            java.util.List<Map<String, Object>> cards = new java.util.ArrayList<>();
            for (Map<String, Object> svc : b.table("services")) {
                if (!String.valueOf(svc.get("name")).contains(q)) {
                    continue;
                }
                Map<String, Object> entry = null;
                for (Map<String, Object> e : roomServices(room)) {
                    if (String.valueOf(e.get("service_id")).equals(String.valueOf(svc.get("id")))) {
                        entry = e;
                    }
                }
                cards.add(serviceCard(b, svc, entry));
            }
            return page(cards, r, "services");
        });
        b.route("POST", "api/live/welfare/add", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            java.util.List<String> ids = new java.util.ArrayList<>();
            for (String id : r.require("service_ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    if (b.find("services", id.trim()) == null) {
                        throw new Backend.ApiError(1, "no such service: " + id.trim());
                    }
                    ids.add(id.trim());
                }
            }
            if (ids.isEmpty()) {
                throw new Backend.ApiError(1, "no service chosen");
            }
            int added = 0;
            for (String id : ids) {
                boolean present = false;
                for (Map<String, Object> e : roomServices(room)) {
                    present |= String.valueOf(e.get("service_id")).equals(id);
                }
                if (!present) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("live_service_id", b.nextId());
                    entry.put("service_id", id);
                    entry.put("is_marked", false);
                    roomServices(room).add(entry);
                    added++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("toast", "added " + added + " services");
            data.put("has_gift_left", false);
            return data;
        });
        b.route("POST", "api/live/welfare/delete", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            roomServices(room).remove(roomService(room, r.require("live_service_id")));
            return "removed";
        });
        b.route("POST", "api/live/welfare/sign", r -> {
            Map<String, Object> room = room(b, r.require("channel_id"));
            Map<String, Object> entry = roomService(room, r.require("live_service_id"));
            boolean sign = r.intParam("is_sign", 0) == 1;
            if (sign) {
                // one service is presented at a time
                for (Map<String, Object> e : roomServices(room)) {
                    e.put("is_marked", false);
                }
            }
            entry.put("is_marked", sign);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("toast", sign ? "marked" : "unmarked");
            data.put("has_gift_left", false);
            return data;
        });
    }

    /** A doctor row as the app reads it, with whether the signed-in user follows the doctor. */
    private static Map<String, Object> doctor(Backend b, Map<String, Object> row, String uid) {
        Map<String, Object> data = new LinkedHashMap<>(row);
        boolean following = false;
        for (Map<String, Object> f : b.table("follows")) {
            if (String.valueOf(f.get("follower")).equals(uid)
                    && String.valueOf(f.get("followee")).equals(String.valueOf(row.get("user_id")))) {
                following = true;
            }
        }
        data.put("is_follow", following);
        return data;
    }

    private static Map<String, Object> consultation(Backend b, String recordId) throws Backend.ApiError {
        return b.findOr("consultation_records", recordId, "no such consultation");
    }

    /**
     * Video consultation: the doctors (table consult_doctors, by tab of consult_tabs, some marked
     * recommended), a doctor's details, whether the user is blocked (consult_blocks), and the
     * expert's side of a call: the record to answer and the state it moves to (3 failed to join,
     * 4 accepted, 5 rejected).
     */
    private static void registerConsultation(Backend b) {
        b.route("GET", "api/consultation_counsel/recommend_doctors", r -> {
            String uid = uid(b, r);
            java.util.List<Map<String, Object>> recommended = new java.util.ArrayList<>();
            for (Map<String, Object> row : b.table("consult_doctors")) {
                if (Boolean.TRUE.equals(row.get("recommended"))) {
                    recommended.add(doctor(b, row, uid));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tabs", b.table("consult_tabs"));
            data.put("recommends_counsellors", recommended);
            return data;
        });
        b.route("GET", "api/consultation_counsel/tab_doctors", r -> {
            String tabId = r.require("tab_id");
            int start = r.intParam("start_num", 0);
            if (start < 0) {
                throw new Backend.ApiError(1, "start_num must not be negative");
            }
            String uid = uid(b, r);
            java.util.List<Map<String, Object>> page = new java.util.ArrayList<>();
            int index = 0;
            for (Map<String, Object> row : b.table("consult_doctors")) {
                if (tabId.equals(String.valueOf(row.get("tab_id")))) {
                    if (index >= start && page.size() < 10) {
                        page.add(doctor(b, row, uid));
                    }
                    index++;
                }
            }
            return page;
        });
        b.route("GET", "api/consultation_counsel/doctor_detail", r -> {
            String doctorId = r.require("doctor_id");
            for (Map<String, Object> row : b.table("consult_doctors")) {
                if (doctorId.equals(String.valueOf(row.get("doctor_id")))) {
                    return doctor(b, row, uid(b, r));
                }
            }
            throw new Backend.ApiError(1, "no such doctor");
        });
        b.route("GET", "api/consultation_counsel/block_info", r -> {
            String uid = uid(b, r);
            Map<String, Object> block = new LinkedHashMap<>();
            block.put("status", 0);
            block.put("alert", "");
            for (Map<String, Object> row : b.table("consult_blocks")) {
                if (!uid.isEmpty() && uid.equals(String.valueOf(row.get("user_id")))) {
                    block.put("status", 1);
                    block.put("alert", row.get("alert"));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("block_info", block);
            return data;
        });
        b.route("GET", "api/consultation_counsel/expert_channel",
                r -> consultation(b, r.require("consultation_record_id")));
        // a consultation's record, for its replay from the chat (the chat page reads no field of it)
        b.route("GET", "api/consultation_counsel/consultation_counsel_replay_info",
                r -> consultation(b, r.require("consultation_record_id")));
        b.route("POST", "api/consultation_counsel/video_state", r -> {
            String state = r.require("state");
            if (!state.equals("3") && !state.equals("4") && !state.equals("5")) {
                throw new Backend.ApiError(1, "unknown state " + state);
            }
            Map<String, Object> record = consultation(b, r.require("consultation_record_id"));
            // A ringing call (2, or no state yet) may be accepted, rejected or fail; an accepted
            // one may still fail to join.
            String current = record.get("state") == null ? "2" : String.valueOf(record.get("state"));
            boolean allowed = current.equals("2") || (current.equals("4") && state.equals("3"));
            if (!allowed) {
                throw new Backend.ApiError(1, "the call is already answered or over");
            }
            record.put("state", state);
            return "";
        });
    }
}
