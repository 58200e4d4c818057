/*
 * Endpoints that the shared foundation calls: the privacy-consent choices of a user, the upload
 * tokens that image uploads ask for, the H5 bundle that the start caches, and the start's reports and lookups (the device's source, a
 * deferred deep link, the gray pages, the push-permission gift, channel statistics). Each request
 * is handled on the in-memory tables.
 */
package com.torlelia.backend;

import static com.torlelia.backend.CommonEndpoints.map;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FoundationEndpoints {
    /** Consent prompts: the private-message/detail page, its AI assistant, the order preview. */
    private static final int[] CONSENT_TYPES = {1, 2, 3};
    private static final String[] CONSENT_KEYS = {"is_private_detail_alert", "is_ai_detail_alert",
            "is_order_preview_alert"};
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private FoundationEndpoints() {
    }

    /** The user a request comes from: its session cookie, or one anonymous visitor without it. */
    static String visitor(Backend.Request request) {
        String session = request.cookies.get("sessionid");
        return session == null || session.isEmpty() ? "anonymous" : session;
    }

    private static Map<String, Object> consentRow(Backend b, String visitor) {
        for (Map<String, Object> row : b.table("consents")) {
            if (visitor.equals(row.get("visitor"))) {
                return row;
            }
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("visitor", visitor);
        for (String key : CONSENT_KEYS) {
            // A prompt shows (1) until the user has answered it.
            row.put(key, 1);
        }
        return b.insert("consents", row);
    }

    public static void register(Backend b) {
        // The prompts that are still to be shown to this user.
        b.route("GET", "api/app/consent_config", request -> {
            Map<String, Object> row = consentRow(b, visitor(request));
            Map<String, Object> pages = new LinkedHashMap<>();
            int open = 0;
            for (String key : CONSENT_KEYS) {
                pages.put(key, row.get(key));
                open += ((Number) row.get(key)).intValue();
            }
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("is_valid", open > 0 ? 1 : 0);
            config.put("core_page_consent_config", pages);
            return config;
        });

        // The user answered a prompt: it is not shown again; the answer is kept.
        b.route("POST", "api/app/consent_config", request -> {
            int type = request.intParam("action_type", -1);
            int agree = request.intParam("is_agree", -1);
            int index = -1;
            for (int i = 0; i < CONSENT_TYPES.length; i++) {
                if (CONSENT_TYPES[i] == type) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new Backend.ApiError(1, "unknown action_type");
            }
            if (agree != 0 && agree != 1) {
                throw new Backend.ApiError(1, "is_agree must be 0 or 1");
            }
            Map<String, Object> row = consentRow(b, visitor(request));
            row.put(CONSENT_KEYS[index], 0);
            row.put(CONSENT_KEYS[index] + "_agreed", agree);
            return null;
        });

        // Whether a doctor (expert_id) or else a hospital (organization_id) takes phone calls: the
        // row's accept_call flag; an unknown one is refused.
        b.route("GET", "api/expert/accept_call", request -> {
            String expert = request.param("expert_id");
            Map<String, Object> row = expert.isEmpty() ? b.find("hospitals", request.param("organization_id"))
                    : b.find("doctors", expert);
            if (row == null) {
                throw new Backend.ApiError(1, "no such doctor or hospital");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("accept_call", Boolean.TRUE.equals(row.get("accept_call")));
            return answer;
        });

        registerPlastic(b);
        registerPhoneAuthorize(b);
        registerDiscovery(b);
        registerReports(b);
        registerMyPosts(b);
        registerUserAlbum(b);

        // A token for one upload: type 1 for public images, 2 for private ones.
        b.route("POST", "api/app/upload_token", request -> {
            int type = request.intParam("token_type", -1);
            if (type != 1 && type != 2) {
                throw new Backend.ApiError(1, "token_type must be 1 or 2");
            }
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("visitor", visitor(request));
            token.put("token_type", type);
            token.put("token", UUID.randomUUID().toString().replace("-", ""));
            token.put("expire_at", now + TOKEN_LIFETIME_SECONDS);
            b.insert("upload_tokens", token);
            Map<String, Object> answer = new LinkedHashMap<>(token);
            answer.remove("visitor");
            return answer;
        });

        // A form upload to the file store: a valid, unexpired token and a key; the file is kept
        // under the key (its name and size), and a second upload to a key is refused.
        b.route("POST", "upload", request -> {
            Map<String, String> fields = new LinkedHashMap<>();
            Map<String, Integer> sizes = new LinkedHashMap<>();
            Map<String, String> files = new LinkedHashMap<>();
            parseMultipart(request.raw, fields, sizes, files);
            String tokenText = fields.getOrDefault("token", "");
            Map<String, Object> token = null;
            for (Map<String, Object> row : b.table("upload_tokens")) {
                if (tokenText.equals(row.get("token"))) {
                    token = row;
                }
            }
            if (token == null || ((Number) token.get("expire_at")).longValue() < System.currentTimeMillis() / 1000) {
                throw new Backend.ApiError(401, "invalid upload token");
            }
            String key = fields.getOrDefault("key", "");
            if (key.isEmpty() || !sizes.containsKey("file")) {
                throw new Backend.ApiError(1, "key and file are required");
            }
            for (Map<String, Object> row : b.table("uploads")) {
                if (key.equals(row.get("key"))) {
                    throw new Backend.ApiError(614, "file exists");
                }
            }
            Map<String, Object> upload = new LinkedHashMap<>();
            upload.put("key", key);
            upload.put("size", sizes.get("file"));
            upload.put("bytes", files.get("file").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            upload.put("hash", Integer.toHexString((key + sizes.get("file")).hashCode()));
            b.insert("uploads", upload);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("key", key);
            answer.put("hash", upload.get("hash"));
            return answer;
        });

        // The start reports the device: its first report fixes the source it came from (the
        // channel it was installed through), which every later report answers with.
        b.route("GET", "api/accounts/stat", request -> {
            String oaid = request.require("oaid");
            Map<String, Object> device = null;
            for (Map<String, Object> row : b.table("device_stats")) {
                if (oaid.equals(row.get("oaid"))) {
                    device = row;
                }
            }
            if (device == null) {
                device = new LinkedHashMap<>();
                device.put("oaid", oaid);
                device.put("source_code", request.param("humes_channel"));
                device.put("reports", 0);
                b.insert("device_stats", device);
            }
            device.put("reports", ((Number) device.get("reports")).intValue() + 1);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("source_code", device.get("source_code"));
            return answer;
        });

        // A deferred deep link left for this device (table "deeplinks": oaid, protocol): handed
        // out once, then gone; "" when there is none.
        b.route("GET", "api/deeplink/stat", request -> {
            request.require("req_source");
            String oaid = request.param("oaid");
            for (Map<String, Object> row : b.table("deeplinks")) {
                if (!oaid.isEmpty() && oaid.equals(row.get("oaid"))) {
                    b.table("deeplinks").remove(row);
                    return String.valueOf(row.get("protocol"));
                }
            }
            return "";
        });

        // The pages that are switched to another version for now (table "launch_pages": status,
        // name, gm_url).
        b.route("GET", "api/initiate/launch_data", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("launch_data", new java.util.ArrayList<>(b.table("launch_pages")));
            return answer;
        });

        // A signed-in user who turned push on gets the coupon once: status 1 the first time, 2
        // (already sent) after that. The answer is a JSON text, as the app reads it.
        b.route("POST", "api/push_authorization/gift", request -> {
            // once a user: keyed by the signed-in account, not by its session
            String user = HomeEndpoints.currentUser(b, request);
            if (user.isEmpty()) {
                throw new Backend.ApiError(401, "login required");
            }
            int status = 1;
            for (Map<String, Object> row : b.table("push_gifts")) {
                if (user.equals(row.get("visitor"))) {
                    status = 2;
                }
            }
            if (status == 1) {
                Map<String, Object> gift = new LinkedHashMap<>();
                gift.put("visitor", user);
                gift.put("given_at", System.currentTimeMillis() / 1000);
                b.insert("push_gifts", gift);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", status);
            return Backend.GSON.toJson(answer);
        });

        // The H5 bundle that the start caches (table "h5_bundles": version, file_name, files =
        // path -> text): the manifest names the newest; its zip is made from its files, and each
        // download is counted.
        b.route("GET", "phantomStatic/{name}", request -> {
            java.util.List<Map<String, Object>> bundles = b.table("h5_bundles");
            if (bundles.isEmpty()) {
                throw new Backend.ApiError(404, "no H5 bundle published");
            }
            String name = request.param("name");
            if ("manifest.json".equals(name)) {
                Map<String, Object> newest = bundles.get(bundles.size() - 1);
                Map<String, Object> manifest = new LinkedHashMap<>();
                manifest.put("version", newest.get("version"));
                manifest.put("fileName", newest.get("file_name"));
                return new Backend.Raw("application/json", Backend.GSON.toJson(manifest)
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            for (Map<String, Object> bundle : bundles) {
                if (("phantomStatic/" + name).equals(bundle.get("file_name"))) {
                    bundle.put("downloads", ((Number) bundle.getOrDefault("downloads", 0)).intValue() + 1);
                    return new Backend.Raw("application/zip", zip((Map<?, ?>) bundle.get("files")));
                }
            }
            throw new Backend.ApiError(404, "no such file: " + name);
        });

        // The push id of the device a user is signed in on: one row per user, the newest id
        // replaces the former one; an anonymous caller or an empty id is refused.
        b.route("POST", "api/push/registration", request -> {
            String user = visitor(request);
            if ("anonymous".equals(user)) {
                throw new Backend.ApiError(401, "login required");
            }
            String id = request.require("registration_id");
            Map<String, Object> row = null;
            for (Map<String, Object> r : b.table("push_registrations")) {
                if (user.equals(r.get("visitor"))) {
                    row = r;
                }
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("visitor", user);
                b.insert("push_registrations", row);
            }
            row.put("registration_id", id);
            return "";
        });

        // A channel statistic (a page type seen through a channel), counted per device.
        b.route("GET", "api/channel/stat", request -> {
            Map<String, Object> stat = new LinkedHashMap<>();
            stat.put("oaid", request.param("oaid"));
            stat.put("req_source", request.require("req_source"));
            stat.put("page_type", request.require("page_type"));
            b.insert("channel_stats", stat);
            return "";
        });
    }

    private static final String[] REPORT_REASONS = {"广告", "色情低俗", "人身攻击", "虚假信息", "其他"};
    /** The report fields that name what is reported (at least one is needed). */
    private static final String[] REPORT_TARGETS = {"topic_id", "reply_id", "diarybook_id", "sku_id", "docter_id",
            "hospital_id", "tractate_id", "answer_id", "question_id", "report_user_id", "report_video_info"};

    /**
     * Reports: the reasons a user may pick (table "report_reasons"), and a report of content with
     * one of them (table "reports": the reporter, the reason and what is reported). An unknown
     * reason, or a report that names nothing, is refused.
     */
    /**
     * The signed-in user's own posts (table "tractate", whose user is the author's id), newest
     * first, count a page from page 1, as post cards; no_more_data on the last page. The posts
     * the user replied to (table "reply", type 4: a post's top-level replies, whose target_id is
     * the post), latest reply first, each post once, go the same way; so do the posts the user
     * favourited (table "favors"), latest favourite first, and the diary entries they favourited.
     */
    private static void registerMyPosts(Backend b) {
        b.route("GET", "api/user/tractate", request -> {
            String uid = String.valueOf(PersonalEndpoints.requireUser(b, request).get("id"));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> t : b.table("tractate")) {
                if (uid.equals(String.valueOf(t.get("user")))) {
                    mine.add(0, t);
                }
            }
            return postCardPage(b, request, mine);
        });
        b.route("GET", "api/user/reply/tractate", request -> {
            String uid = String.valueOf(PersonalEndpoints.requireUser(b, request).get("id"));
            List<Map<String, Object>> replied = new ArrayList<>();
            for (Map<String, Object> reply : b.table("reply")) {
                if ("4".equals(String.valueOf(reply.get("type"))) && uid.equals(String.valueOf(reply.get("user")))) {
                    Map<String, Object> t = b.find("tractate", String.valueOf(reply.get("target_id")));
                    if (t != null) {
                        replied.remove(t);
                        replied.add(0, t);
                    }
                }
            }
            return postCardPage(b, request, replied);
        });
        b.route("GET", "api/user/favors/tractate", request -> postCardPage(b, request, favored(b, request, "tractate")));
        // the diary entries the user favourited (table "topic"), count from start_num, as topic cards
        b.route("GET", "api/user/favors/topics", request -> {
            List<Map<String, Object>> rows = favored(b, request, "topic");
            int start = Math.max(0, request.intParam("start_num", 0));
            int end = Math.min(rows.size(), start + Math.max(1, request.intParam("count", 10)));
            List<Object> topics = new ArrayList<>();
            for (Map<String, Object> t : rows.subList(Math.min(start, end), end)) {
                Map<String, Object> account = b.find("accounts", String.valueOf(t.get("user")));
                List<?> images = t.get("images") instanceof List ? (List<?>) t.get("images") : new ArrayList<>();
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("image_url", images.isEmpty() ? "" : images.get(0));
                image.put("video_url", t.get("video") == null ? "" : t.get("video"));
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("user_id", Integer.parseInt(String.valueOf(t.get("user"))));
                user.put("user_name", account == null ? "" : account.get("nick_name"));
                user.put("portrait", account == null ? "" : account.get("portrait"));
                user.put("gm_url", "selledex://user_homepage?uid=" + t.get("user"));
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("id", Integer.parseInt(String.valueOf(t.get("id"))));
                card.put("content", t.get("content"));
                card.put("data_type", "diary");
                card.put("gm_url", "selledex://topic?topic_id=" + t.get("id"));
                card.put("images", image);
                card.put("user", user);
                card.put("tags", new ArrayList<>());
                card.put("vote_num", t.get("vote_num"));
                card.put("reply_amount", t.get("reply_num"));
                topics.add(card);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("topics", topics);
            page.put("no_more_data", end >= rows.size());
            return page;
        });
    }

    /** The rows of table kind that the signed-in user favourited (table "favors", see TopicEndpoints), newest first. */
    private static List<Map<String, Object>> favored(Backend b, Backend.Request request, String kind) throws Backend.ApiError {
        String uid = String.valueOf(PersonalEndpoints.requireUser(b, request).get("id"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> f : b.table("favors")) {
            Map<String, Object> target = b.find(kind, String.valueOf(f.get("target")));
            if (kind.equals(f.get("kind")) && uid.equals(f.get("user")) && target != null) {
                rows.add(0, target);
            }
        }
        return rows;
    }

    /** One page (page from 1, count) of the posts as post cards, each with its author. */
    private static Map<String, Object> postCardPage(Backend b, Backend.Request request, List<Map<String, Object>> posts) {
        int count = Math.max(1, request.intParam("count", 10));
        int from = Math.max(0, request.intParam("page", 1) - 1) * count;
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> t : posts.subList(Math.min(from, posts.size()), Math.min(from + count, posts.size()))) {
            Map<String, Object> account = b.find("accounts", String.valueOf(t.get("user")));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", Integer.parseInt(String.valueOf(t.get("user"))));
            user.put("name", account == null ? "" : account.get("nick_name"));
            user.put("portrait", account == null ? "" : account.get("portrait"));
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("id", Integer.parseInt(String.valueOf(t.get("id"))));
            card.put("content", t.get("content"));
            card.put("images", t.get("images"));
            card.put("user", user);
            card.put("reply_num", t.get("reply_num"));
            card.put("favor_num", t.get("favor_num"));
            card.put("vote_num", t.get("vote_num"));
            card.put("data_type", t.get("data_type"));
            card.put("gm_url", "selledex://tractate?tractate_id=" + t.get("id") + "&data_type=" + t.get("data_type"));
            cards.add(card);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("tractates", cards);
        page.put("no_more_data", from + count >= posts.size());
        return page;
    }

    /**
     * A user home's album (api/user/my_page/photo_list): the pictures of the user's posts (table
     * "tractate", user = user_id) newest first, count posts a page from page 1, grouped under the
     * day they were posted; content_over once the album has no more pages.
     */
    private static void registerUserAlbum(Backend b) {
        b.route("GET", "api/user/my_page/photo_list", request -> {
            String uid = request.require("user_id");
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> t : b.table("tractate")) {
                if (uid.equals(String.valueOf(t.get("user"))) && t.get("images") instanceof List
                        && !((List<?>) t.get("images")).isEmpty()) {
                    posts.add(0, t);
                }
            }
            int count = Math.max(1, request.intParam("count", 20));
            int from = Math.max(0, request.intParam("page", 1) - 1) * count;
            List<Map<String, Object>> days = new ArrayList<>();
            Map<String, Object> day = null;
            for (Map<String, Object> t : posts.subList(Math.min(from, posts.size()), Math.min(from + count, posts.size()))) {
                Object at = t.get("created_at");
                String date = java.time.LocalDate.ofEpochDay((at instanceof Number ? ((Number) at).longValue() : 0L) / 86400).toString();
                if (day == null || !date.equals(day.get("content_time"))) {
                    day = new LinkedHashMap<>();
                    day.put("content_time", date);
                    day.put("show_data", new ArrayList<Map<String, Object>>());
                    days.add(day);
                }
                List<Map<String, Object>> media = new ArrayList<>();
                for (Object image : (List<?>) t.get("images")) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("img_url", HomeEndpoints.fileUrl(b, String.valueOf(image)));
                    media.add(m);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("media_id", String.valueOf(t.get("id")));
                item.put("media_type", "2");
                item.put("content", t.get("content"));
                item.put("comment_count", String.valueOf(t.getOrDefault("reply_num", 0)));
                item.put("vote_count", String.valueOf(t.getOrDefault("vote_num", 0)));
                item.put("favor_count", String.valueOf(t.getOrDefault("favor_num", 0)));
                item.put("gm_url", "selledex://tractate?tractate_id=" + t.get("id") + "&data_type=" + t.get("data_type"));
                item.put("media_data", media);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> shown = (List<Map<String, Object>>) day.get("show_data");
                shown.add(item);
            }
            Map<String, Object> album = new LinkedHashMap<>();
            album.put("result", days);
            album.put("content_over", from + count >= posts.size());
            return album;
        });
    }

    private static void registerReports(Backend b) {
        if (b.table("report_reasons").isEmpty()) {
            for (String reason : REPORT_REASONS) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("reason", reason);
                b.insert("report_reasons", row);
            }
        }
        b.route("GET", "api/report/reason", request -> {
            List<Object> reasons = new ArrayList<>();
            for (Map<String, Object> row : b.table("report_reasons")) {
                Map<String, Object> reason = new LinkedHashMap<>();
                reason.put("reason_id", row.get("id"));
                reason.put("reason", row.get("reason"));
                reasons.add(reason);
            }
            return reasons;
        });
        b.route("POST", "api/report", request -> {
            Map<String, Object> reason = b.findOr("report_reasons", request.require("reason_id"), "unknown reason");
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("visitor", visitor(request));
            report.put("reason_id", reason.get("id"));
            report.put("reason", reason.get("reason"));
            boolean named = false;
            for (String target : REPORT_TARGETS) {
                if (!request.param(target).isEmpty()) {
                    report.put(target, request.param(target));
                    named = true;
                }
            }
            if (!named) {
                throw new Backend.ApiError(1, "nothing to report");
            }
            b.insert("reports", report);
            return "";
        });
    }

    private static final int DISCOVERY_PAGE = 10;

    /**
     * The discovery home: the stored questions (table "question"), newest first, ten a page from
     * offset ("" or none the first page), each with the zone of its first tag; the first page also carries the zones (table "tag") to
     * recommend and those the signed-in user follows. offset in the answer is where the next page starts.
     */
    private static void registerDiscovery(Backend b) {
        b.route("GET", "api/question/index/v2", request -> {
            int start;
            try {
                start = request.param("offset").isEmpty() ? 0 : Integer.parseInt(request.param("offset"));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(1, "bad offset");
            }
            List<Map<String, Object>> questions = new ArrayList<>(b.table("question"));
            java.util.Collections.reverse(questions);
            List<Object> topics = new ArrayList<>();
            for (int i = start; i < questions.size() && topics.size() < DISCOVERY_PAGE; i++) {
                Map<String, Object> q = questions.get(i);
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("question_id", String.valueOf(q.get("id")));
                card.put("title", q.get("title"));
                card.put("desc", q.get("content"));
                card.put("images", new ArrayList<>());
                // the card's footer: the zone of the question's first tag (tags: a JSON list of tag ids)
                Map<String, Object> zone = null;
                for (String id : String.valueOf(q.get("tags")).replaceAll("[\\[\\]\" ]", "").split(",")) {
                    zone = zone == null ? b.find("tag", id) : zone;
                }
                card.put("zone_id", zone == null ? "" : String.valueOf(zone.get("id")));
                card.put("zone_name", zone == null ? "" : zone.get("name"));
                card.put("zone_icon", zone == null ? "" : String.valueOf(zone.getOrDefault("icon", "")));
                topics.add(card);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            if (start == 0) {
                Map<String, Object> user = PersonalEndpoints.currentUser(b, request);
                String uid = user == null ? "guest" : String.valueOf(user.get("id"));
                List<Object> zones = new ArrayList<>(), mine = new ArrayList<>();
                for (Map<String, Object> tag : b.table("tag")) {
                    Map<String, Object> zone = new LinkedHashMap<>();
                    zone.put("zone_id", String.valueOf(tag.get("id")));
                    // the followed zones' list opens a zone by its slider_id
                    zone.put("slider_id", String.valueOf(tag.get("id")));
                    zone.put("name", tag.get("name"));
                    zone.put("icon", tag.get("icon") == null ? "" : String.valueOf(tag.get("icon")));
                    zone.put("is_followed", TopicEndpoints.followers(b, "zone", tag.get("id")).contains(uid));
                    zones.add(zone);
                    if (Boolean.TRUE.equals(zone.get("is_followed"))) {
                        mine.add(zone);
                    }
                }
                page.put("recommend_zones", zones);
                page.put("my_zones", mine);
            }
            page.put("topics", topics);
            page.put("offset", String.valueOf(start + topics.size()));
            return page;
        });
    }

    /** The call-back slots offered after a call request is authorized. */
    private static final String[] CALL_BACK_SLOTS = {"09:00-12:00", "12:00-14:00", "14:00-18:00", "18:00-21:00"};

    /**
     * The user gives a phone number for a triggered action (table "trace_points"): type 2 the
     * number the action showed, type 1 a typed number with the SMS code sent to it (table
     * "sms_codes", ten minutes, used once). The number is kept on the action; an action that asked
     * for a call (action_type 1) is answered with the call-back slots, which choose_time books.
     */
    private static void registerPhoneAuthorize(Backend b) {
        b.route("POST", "api/action_triggle/phone_authorize", request -> {
            String id = request.require("action_triggle_id");
            Map<String, Object> point = b.findOr("trace_points", id, "no action " + id);
            String phone = PersonalEndpoints.normalizePhone(request.require("authorize_phone"));
            int type = request.intParam("authorize_type", -1);
            if (type == 1) {
                PersonalEndpoints.consumeCode(b, phone, request.param("code"));
            } else if (type != 2) {
                throw new Backend.ApiError(1, "authorize_type must be 1 or 2");
            }
            point.put("authorize_phone", phone);
            point.put("communication_type", request.intParam("communication_type", 0));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("action_triggle_id", id);
            List<String> times = new ArrayList<>();
            if (((Number) point.get("action_type")).intValue() == 1) {
                for (String slot : CALL_BACK_SLOTS) {
                    times.add(slot);
                }
            }
            answer.put("appointment_times", times);
            return answer;
        });
    }

    /** Publishes an H5 bundle (the test hook an operator's release stands for). */
    public static Map<String, Object> publishH5Bundle(Backend b, String version, Map<String, String> files) {
        Map<String, Object> bundle = new LinkedHashMap<>();
        bundle.put("version", version);
        bundle.put("file_name", "phantomStatic/phantom-" + version + ".zip");
        bundle.put("files", new LinkedHashMap<>(files));
        bundle.put("downloads", 0);
        return b.insert("h5_bundles", bundle);
    }

    private static byte[] zip(Map<?, ?> files) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<?, ?> file : files.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(String.valueOf(file.getKey())));
                zip.write(String.valueOf(file.getValue()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Reads the text fields of a multipart form, and the sizes of its file parts. */
    /** The parts of a multipart body given one char a byte (Request.raw): fields, and each file's size and bytes. */
    static void parseMultipart(String body, Map<String, String> fields, Map<String, Integer> sizes, Map<String, String> files) {
        int firstLine = body.indexOf("\r\n");
        if (!body.startsWith("--") || firstLine < 0) {
            return;
        }
        String boundary = body.substring(0, firstLine);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                sizes.put(name.group(1), content.length());
                files.put(name.group(1), content);
            } else {
                fields.put(name.group(1), content);
            }
        }
    }

    /** Name, parameter type (the app's effect types 0x23 cut face, 0x26 nose lean, 0x28 chin), tag. */
    private static final String[][] MOULDS = {{"瘦脸", "35", "脸颊"}, {"隆鼻", "38", "鼻梁"}, {"下巴", "40", "下巴"}};

    /**
     * The face-shape simulator: the face styles a photo is compared with (each says how strongly
     * it moves the cheeks, the nose and the chin, in percent), the analysis of the user's uploaded
     * face photo for one style (kept as the user's report), and the photo of the last report.
     */
    private static void registerPlastic(Backend b) {
        if (b.table("cheek_styles").isEmpty()) {
            Object[][] styles = {{"鹅蛋脸", 30, 20, 25}, {"瓜子脸", 50, 20, 40}, {"心形脸", 40, 30, 15}};
            for (Object[] style : styles) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", style[0]);
                row.put("strengths", new int[]{(int) style[1], (int) style[2], (int) style[3]});
                b.insert("cheek_styles", row);
            }
        }
        b.route("GET", "gm_ai/plastic/cheek_style_classify", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> style : b.table("cheek_styles")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", style.get("id"));
                item.put("name", style.get("name"));
                list.add(item);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("classifies", list);
            return answer;
        });
        // image_url: an uploaded photo's key; empty: the photo of the user's last report.
        b.route("POST", "gm_ai/plastic/analysis_v3", request -> {
            String uid = HomeEndpoints.requireUser(b, request);
            Map<String, Object> style = b.findOr("cheek_styles", request.require("cheek_style_classify_id"), "no such face style");
            String image = request.param("image_url");
            if (image.isEmpty()) {
                Map<String, Object> last = lastPlasticReport(b, uid);
                if (last == null) {
                    throw new Backend.ApiError(1, "no face photo yet");
                }
                image = String.valueOf(last.get("image_url"));
            } else {
                String key = image;
                if (b.table("uploads").stream().noneMatch(u -> key.equals(u.get("key")))) {
                    throw new Backend.ApiError(1, "the photo was not uploaded");
                }
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("uid", uid);
            report.put("image_url", image);
            report.put("style_id", style.get("id"));
            b.insert("plastic_reports", report);
            int[] strengths = (int[]) style.get("strengths");
            List<Map<String, Object>> cards = new ArrayList<>();
            for (int i = 0; i < MOULDS.length; i++) {
                Map<String, Object> parameter = new LinkedHashMap<>();
                parameter.put("type", Integer.parseInt(MOULDS[i][1]));
                parameter.put("value", strengths[i]);
                List<Map<String, Object>> parameters = new ArrayList<>();
                parameters.add(parameter);
                Map<String, Object> change = new LinkedHashMap<>();
                change.put("tag_id", i + 1);
                change.put("tag_name", MOULDS[i][2]);
                change.put("parameter", parameters);
                List<Map<String, Object>> changes = new ArrayList<>();
                changes.add(change);
                List<Map<String, Object>> unscramble = new ArrayList<>();
                unscramble.add(unscramble("分析", MOULDS[i][2] + "离" + style.get("name") + "还差" + strengths[i] + "%"));
                unscramble.add(unscramble("建议", MOULDS[i][0]));
                Map<String, Object> analytics = new LinkedHashMap<>();
                analytics.put("unscramble", unscramble);
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("name", MOULDS[i][0]);
                card.put("analytics_info", analytics);
                card.put("all_parameter", parameters);
                card.put("shape_change", changes);
                cards.add(card);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("face_url", image);
            answer.put("face_analytics_info", cards);
            return answer;
        });
        // A face photo (face_url: an uploaded key) starts a scan (table "face_scans"): its face_id.
        b.route("POST", "api/one_image/create/v3", request -> {
            String key = request.require("face_url");
            uploaded(b, key);
            Map<String, Object> scan = new LinkedHashMap<>();
            scan.put("visitor", HomeEndpoints.currentUser(b, request));
            scan.put("image_url", key);
            b.insert("face_scans", scan);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("face_id", String.valueOf(scan.get("id")));
            return answer;
        });
        // The face points of an uploaded photo (image_url: its key). Finding a face is an engine's
        // work that no package here does: this stand-in takes the face as the middle of the
        // picture (half its width and height, upright; its features and proportions: faceAnalysis),
        // and finds none in a file that is no picture.
        b.route("POST", "api/one_image/points/v3", request -> {
            String key = request.require("image_url");
            java.awt.image.BufferedImage image = picture(uploaded(b, key));
            Map<String, Object> answer = new LinkedHashMap<>();
            String faceId = "";
            for (Map<String, Object> scan : b.table("face_scans")) {
                faceId = key.equals(scan.get("image_url")) ? String.valueOf(scan.get("id")) : faceId;
            }
            answer.put("face_id", faceId);
            answer.put("img_url", HomeEndpoints.fileUrl(b, key));
            answer.put("url", HomeEndpoints.fileUrl(b, key));
            List<Object> faces = new ArrayList<>();
            if (image != null) {
                int w = image.getWidth();
                int h = image.getHeight();
                Map<String, Object> rect = new LinkedHashMap<>();
                rect.put("left", w / 4);
                rect.put("top", h / 4);
                rect.put("right", w * 3 / 4);
                rect.put("bottom", h * 3 / 4);
                Map<String, Object> temples = new LinkedHashMap<>();
                temples.put("left_x", w / 4f);
                temples.put("left_y", h * 0.4f);
                temples.put("right_x", w * 3 / 4f);
                temples.put("right_y", h * 0.4f);
                Map<String, Object> face = new LinkedHashMap<>();
                face.put("rect", rect);
                face.put("headpose", java.util.Collections.singletonMap("roll_angle", 0));
                face.put("roll", 0);
                face.put("temple_info", temples);
                face.put("analysis", faceAnalysis(w / 4f, h / 4f, w / 2f, h / 2f));
                faces.add(face);
            }
            answer.put("faces", faces);
            return answer;
        });
        // The fitting page's landmarks of an uploaded photo (source_url: its link or key), the face
        // taken as points/v3 takes it (the middle of the picture, upright): its temples, and its
        // contour, brows, eyes and nose laid out in that box as faceAnalysis lays them; a file
        // that is no picture has no face.
        b.route("POST", "gm_ai/face_fitting/points", request -> {
            String link = photoLink(b, request.require("source_url"));
            java.awt.image.BufferedImage image = picture(uploaded(b, link.substring((b.baseUrl + "/files/").length())));
            if (image == null) {
                throw new Backend.ApiError(1, "no face found");
            }
            float w = image.getWidth(), h = image.getHeight();
            return map("img_url", link, "headpose", map("roll_angle", 0),
                    "temple_info", map("left_x", w / 4f, "left_y", h * 0.4f, "right_x", w * 3 / 4f, "right_y", h * 0.4f),
                    "points", fittingPoints(w / 4f, h / 4f, w / 2f, h / 2f));
        });
        // ---- face tools of built screens (helper backend, session 11) ----
        // Drawing on a face (beauty filter, watermark, a simulated style or plastic change) is an engine's
        // work that no package here does: these answer with the uploaded photo itself, after checking it.
        b.route("POST", "api/one_image/beauty_image/get", request -> map("url", photoLink(b, request.require("image_url"))));
        b.route("GET", "api/one_image/common_pic/watermark", request -> map("w_img_url", photoLink(b, request.require("image_url"))));
        b.route("POST", "gm_ai/simulate/analyze", request -> {
            String link = photoLink(b, request.require("image_url"));
            return map("original_image_url", link, "plastic_image_url", link);
        });
        b.route("POST", "gm_ai/plastic/analysis_v2", request -> {
            String link = photoLink(b, request.require("image_url"));
            return map("face_url", link, "face_url_watermark", link, "faces", new ArrayList<>(), "skin_data", new ArrayList<>(),
                    "plastic_share_url", map("code_url", link));
        });
        // the user's answers about their face (business_type, data: JSON), kept in table "face_portraits"
        b.route("POST", "gm_ai/plastic/user_portrait", request -> {
            b.insert("face_portraits", map("uid", HomeEndpoints.currentUser(b, request), "business_type",
                    request.require("business_type"), "data", request.require("data")));
            return map();
        });
        // ShareBean of a face video: its link
        b.route("GET", "api/one_image/share_data", request -> {
            String video = request.require("video_url");
            Map<String, Object> item = map("title", "我的AI变脸视频", "content", "看看我的AI变脸");
            return map("url", video, "video_url", video, "image", "", "wechat", item, "wechatline", item, "qq", item, "weibo", item);
        });
        // the face pages' pop-up (table "ai_popups": pop_type, title, content, image_url, gm_url), the newest of its type
        b.route("GET", "gm_ai/pop_window", request -> {
            Map<String, Object> popup = null;
            for (Map<String, Object> row : b.table("ai_popups")) {
                popup = request.param("pop_type").equals(String.valueOf(row.get("pop_type"))) ? row : popup;
            }
            if (popup == null) {
                throw new Backend.ApiError(1, "no pop-up");
            }
            return popup;
        });
        // the plastic simulator's effects (table "plastic_effects": func_type, tag list), and the plans of a project
        // (table "plastic_schedules": project_id, ...), ten a page from 1
        b.route("GET", "gm_ai/plastic/common_config", request -> map("face_byte_effect", new ArrayList<>(b.table("plastic_effects"))));
        b.route("GET", "api/plastic/schedules", request -> {
            List<String> projects = java.util.Arrays.asList(request.param("project_ids").split(","));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : b.table("plastic_schedules")) {
                if (projects.contains(String.valueOf(row.get("project_id")))) {
                    rows.add(row);
                }
            }
            return map("schedules", HomeEndpoints.slice(rows, (Math.max(1, request.intParam("page", 1)) - 1) * 10, 10));
        });
        // RecommendFeedBean of a skin report: the community feed's newest cards (one page: page 1)
        b.route("GET", "api/skin/recommend_feeds", request -> {
            Object cards = request.intParam("page", 1) > 1 ? new ArrayList<>()
                    : ((Map<?, ?>) HomeEndpoints.feedPage(b, request)).get("features");
            return map("header", null, "features", cards);
        });
        // The photo of the last report, as the JSON text the page reads.
        b.route("GET", "gm_ai/plastic/history", request -> {
            Map<String, Object> last = lastPlasticReport(b, HomeEndpoints.requireUser(b, request));
            if (last == null) {
                throw new Backend.ApiError(1, "no report yet");
            }
            return Backend.GSON.toJson(java.util.Collections.singletonMap("image_url", last.get("image_url")));
        });
    }

    /** The upload of a key to the file store or to files/upload; refused when there is none. */
    private static Map<String, Object> uploaded(Backend b, String key) throws Backend.ApiError {
        for (Map<String, Object> u : b.table("uploads")) {
            if (key.equals(u.get("key"))) {
                return u;
            }
        }
        Map<String, Object> file = HomeEndpoints.fileByKey(b, key);
        if (file == null) {
            throw new Backend.ApiError(1, "the photo was not uploaded");
        }
        return file;
    }

    /** The link of an uploaded photo, sent as its key or as its link; refused when it was not uploaded. */
    /** The uploaded file as a picture, or null when it is none. */
    private static java.awt.image.BufferedImage picture(Map<String, Object> upload) {
        try {
            return upload.get("bytes") instanceof byte[]
                    ? javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream((byte[]) upload.get("bytes"))) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * A face's landmarks in the box (left, top, width, height; image pixels) as the fitting view
     * reads them: the contour from temple to temple round the chin; a brow (9 points) or an eye (8)
     * with its two ends and its upper and lower edge at the entries that the view joins (left brow:
     * upper 0-2-4-8, lower 0-6-8; right brow: upper 5-0-2-4, lower 5-7-4; eyes: upper 0-2-4, lower
     * 0-6-4); the nose (15): the bridge's top, three points down its ridge, then its left and its
     * right side down to the tip (0, 4-9 and 0, 10-14, 9). Where the features stand is
     * faceAnalysis's frontal face: brows .28-.32, eyes .37-.43 high, nose down to .65.
     */
    static Map<String, Object> fittingPoints(float left, float top, float w, float h) {
        java.util.function.Function<double[], List<Object>> pts = xy -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i + 1 < xy.length; i += 2) {
                list.add(map("x", left + (float) (xy[i] * w), "y", top + (float) (xy[i + 1] * h)));
            }
            return list;
        };
        return map("contour", pts.apply(new double[]{0, 0.40, 0.02, 0.55, 0.05, 0.68, 0.12, 0.85, 0.30, 0.96, 0.50, 1.0,
                        0.70, 0.96, 0.88, 0.85, 0.95, 0.68, 0.98, 0.55, 1.0, 0.40}),
                "left_eyebrow", pts.apply(new double[]{0.17, 0.31, 0.21, 0.29, 0.25, 0.28, 0.30, 0.28, 0.35, 0.28, 0.39, 0.29,
                        0.30, 0.32, 0.22, 0.32, 0.42, 0.31}),
                "right_eyebrow", pts.apply(new double[]{0.65, 0.28, 0.70, 0.28, 0.75, 0.28, 0.79, 0.29, 0.83, 0.31, 0.58, 0.31,
                        0.61, 0.29, 0.70, 0.32, 0.78, 0.32}),
                "left_eye", pts.apply(new double[]{0.20, 0.40, 0.25, 0.38, 0.30, 0.37, 0.35, 0.38, 0.40, 0.40, 0.35, 0.42,
                        0.30, 0.43, 0.25, 0.42}),
                "right_eye", pts.apply(new double[]{0.80, 0.40, 0.75, 0.38, 0.70, 0.37, 0.65, 0.38, 0.60, 0.40, 0.65, 0.42,
                        0.70, 0.43, 0.75, 0.42}),
                "nose", pts.apply(new double[]{0.50, 0.40, 0.50, 0.47, 0.50, 0.54, 0.50, 0.60, 0.46, 0.47, 0.45, 0.54, 0.41, 0.60,
                        0.42, 0.63, 0.46, 0.64, 0.50, 0.65, 0.54, 0.47, 0.55, 0.54, 0.59, 0.60, 0.58, 0.63, 0.54, 0.64}));
    }

    private static String photoLink(Backend b, String photo) throws Backend.ApiError {
        String key = photo.startsWith(b.baseUrl + "/files/") ? photo.substring((b.baseUrl + "/files/").length()) : photo;
        uploaded(b, key);
        return HomeEndpoints.fileUrl(b, key);
    }

    private static Map<String, Object> lastPlasticReport(Backend b, String uid) {
        Map<String, Object> last = null;
        for (Map<String, Object> report : b.table("plastic_reports")) {
            if (uid.equals(report.get("uid"))) {
                last = report;
            }
        }
        return last;
    }

    /**
     * The analysis of a face in the box (left, top, width, height; image pixels): the landmarks of an
     * upright face laid out in the box as a frontal face's features stand (the stand-in finds no
     * features itself, see api/one_image/points/v3), and the proportions measured between them:
     * three courts, five eyes, brows and eyes, nose and mouth, jaw, temples, the golden triangle.
     */
    static Map<String, Object> faceAnalysis(float left, float top, float w, float h) {
        java.util.function.BiFunction<Double, Double, Map<String, Object>> at =
                (fx, fy) -> map("x", left + (float) (fx * w), "y", top + (float) (fy * h));
        java.util.function.Function<double[], List<Object>> pts = xy -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i + 1 < xy.length; i += 2) {
                list.add(at.apply(xy[i], xy[i + 1]));
            }
            return list;
        };
        java.util.function.Function<double[], List<Object>> xy = f -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i + 1 < f.length; i += 2) {
                list.add(List.of(left + (float) (f[i] * w), top + (float) (f[i + 1] * h)));
            }
            return list;
        };
        java.util.function.Function<double[], Map<String, Object>> box = r -> map("left", (int) (left + r[0] * w),
                "top", (int) (top + r[1] * h), "right", (int) (left + r[2] * w), "bottom", (int) (top + r[3] * h));
        java.util.function.Function<Double, String> ratio = v -> String.format(java.util.Locale.ROOT, "%.2f", v);
        java.util.function.Function<Double, String> share = v -> Math.round(v * 100) + "%";
        // landmarks, as fractions of the box: brow .30, eye .40, nose tip .60, nose base .64,
        // lips .72-.80, chin 1; eyes .20-.40 and .60-.80 across, nose .40-.60, mouth .35-.65
        double brow = 0.30, eyeTop = 0.37, eyeLine = 0.40, eyeBottom = 0.43, tip = 0.60, base = 0.64;
        double lipTop = 0.72, lipMid = 0.76, lipBottom = 0.80, chin = 1.0;
        double[] wuyanX = {0, 0.20, 0.40, 0.60, 0.80, 1.0};
        double eyeWidth = wuyanX[2] - wuyanX[1];
        double middle = (base - brow) * h, lower = (chin - base) * h;

        Map<String, Object> santing = section("三庭比例", "标准 1:1", "中庭:下庭 1:" + ratio.apply(lower / middle),
                pts.apply(new double[]{0.5, brow, 0.5, base, 0.5, chin}), "中庭", "1", "下庭", ratio.apply(lower / middle));
        List<Object> wuyanContent = new ArrayList<>();
        String[] wuyanNames = {"左侧", "左眼", "眼距", "右眼", "右侧"};
        StringBuilder fiveEyes = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            String v = ratio.apply((wuyanX[i + 1] - wuyanX[i]) / eyeWidth);
            wuyanContent.add(map("title", wuyanNames[i], "value", v));
            fiveEyes.append(i == 0 ? "" : ":").append(v);
        }
        Map<String, Object> wuyan = map("sub_title", subTitle("五眼比例", "标准 1:1:1:1:1", fiveEyes.toString()),
                "content", wuyanContent, "real_line_points", pts.apply(new double[]{wuyanX[0], eyeLine, wuyanX[1], eyeLine,
                        wuyanX[2], eyeLine, wuyanX[3], eyeLine, wuyanX[4], eyeLine, wuyanX[5], eyeLine}),
                "dotted_points", pts.apply(new double[]{0.5, eyeTop, 0.5, eyeBottom}));
        double[] browBox = {0.17, 0.28, 0.42, 0.32};
        double[] eyeBox = {wuyanX[1], eyeTop, wuyanX[2], eyeBottom};
        Map<String, Object> eyes = map("sub_title", subTitle("眉眼", "眉长约为眼长的1.2倍",
                        "眉长是眼长的" + ratio.apply((browBox[2] - browBox[0]) / eyeWidth) + "倍"),
                "content", contents("眉高", share.apply((browBox[3] - browBox[1]) * h / w), "眉长", share.apply(browBox[2] - browBox[0]),
                        "眼高", share.apply((eyeBottom - eyeTop) * h / w), "眼长", share.apply(eyeWidth)),
                "eye_rect", box.apply(eyeBox), "eyebrow_rect", box.apply(browBox),
                "points_eye", pts.apply(new double[]{eyeBox[0], eyeLine, 0.30, eyeTop, eyeBox[2], eyeLine, 0.30, eyeBottom}),
                "points_eye_brow", pts.apply(new double[]{browBox[0], browBox[3], 0.30, browBox[1], browBox[2], 0.30, 0.30, browBox[3]}));
        double noseWidth = 0.20, mouthWidth = 0.30;
        Map<String, Object> mouthNose = map("sub_title", subTitle("鼻唇", "唇宽约为鼻宽的1.5倍",
                        "唇宽是鼻宽的" + ratio.apply(mouthWidth / noseWidth) + "倍"),
                "content", contents("鼻宽", share.apply(noseWidth), "唇厚", share.apply((lipBottom - lipTop) * h / w), "唇宽", share.apply(mouthWidth)),
                "points_nose", pts.apply(new double[]{0.5 - noseWidth / 2, tip, 0.5 + noseWidth / 2, tip, 0.5, base}),
                "mouth_rect", box.apply(new double[]{0.5 - mouthWidth / 2, lipTop, 0.5 + mouthWidth / 2, lipBottom}),
                // outlines of the brow, the eye, the nose's bridge and wings, the upper lip and the mouth
                "points_mouth", List.of(map("points", pts.apply(new double[]{browBox[0], browBox[3], 0.30, browBox[1], browBox[2], 0.30})),
                        map("points", pts.apply(new double[]{eyeBox[0], eyeLine, 0.30, eyeTop, eyeBox[2], eyeLine, 0.30, eyeBottom, eyeBox[0], eyeLine})),
                        map("points", pts.apply(new double[]{0.5, eyeLine, 0.5, tip})),
                        map("points", pts.apply(new double[]{0.5 - noseWidth / 2, tip, 0.5, base, 0.5 + noseWidth / 2, tip})),
                        map("points", pts.apply(new double[]{0.35, lipMid, 0.5, lipTop, 0.65, lipMid})),
                        map("points", pts.apply(new double[]{0.35, lipMid, 0.5, lipTop, 0.65, lipMid, 0.5, lipBottom, 0.35, lipMid}))));
        // the jaw line from the cheekbone down to the jaw's corner: its bend is the C line
        double[] cheek = {0.02, 0.50, 0.05, 0.68, 0.12, 0.85};
        double bend = Math.toDegrees(Math.atan2((cheek[1] - cheek[3]) * h, (cheek[0] - cheek[2]) * w)
                - Math.atan2((cheek[5] - cheek[3]) * h, (cheek[4] - cheek[2]) * w));
        bend = Math.abs(bend) > 180 ? 360 - Math.abs(bend) : Math.abs(bend);
        Map<String, Object> shuangC = map("sub_title", subTitle("面部C线", "", "下颌弧度" + Math.round(bend) + "°"),
                "content", contents("C线", Math.round(bend) + "°"), "point_list", pts.apply(cheek));
        Map<String, Object> renzhong = map("sub_title", subTitle("人中与唇颏", "人中:嘴唇:颏底 约1:1:2", ""),
                "content", contents("人中", "1", "嘴唇", ratio.apply((lipBottom - lipTop) / (lipTop - base)),
                        "颏底", ratio.apply((chin - lipBottom) / (lipTop - base))),
                "renzhong_points", pts.apply(new double[]{0.5, base, 0.5, lipTop}),
                "zuichun_points", pts.apply(new double[]{0.5, lipTop, 0.5, lipBottom}),
                "kedi_points", pts.apply(new double[]{0.5, lipBottom, 0.5, chin}));
        double pupils = 0.40;
        Map<String, Object> tongju = map("sub_title", subTitle("瞳距与鼻翼", "", ""),
                "content", contents("鼻翼:瞳距", ratio.apply(noseWidth / pupils)),
                "tongju_points", pts.apply(new double[]{0.5 - pupils / 2, eyeLine, 0.5 + pupils / 2, eyeLine}),
                "biyi_points", pts.apply(new double[]{0.5 - noseWidth / 2, 0.62, 0.5 + noseWidth / 2, 0.62}));
        double cheekbones = 1 - 2 * cheek[0], jaw = 1 - 2 * cheek[4];
        Map<String, Object> feature = map("sub_title", subTitle("脸型", "", "下颌宽是颧骨宽的" + share.apply(jaw / cheekbones)),
                "content", contents("颧骨宽", share.apply(cheekbones), "下颌宽", share.apply(jaw)),
                "points_left", pts.apply(new double[]{cheek[0], cheek[1], cheek[4], cheek[5]}),
                "points_right", pts.apply(new double[]{1 - cheek[0], cheek[1], 1 - cheek[4], cheek[5]}));
        double temples = 0.90;
        Map<String, Object> niebu = map("sub_title", subTitle("颞部与颧骨", "", "颞宽是颧骨宽的" + share.apply(temples / cheekbones)),
                "content", contents("颞颧比", ratio.apply(temples / cheekbones)),
                "niebu_points", pts.apply(new double[]{0.05, brow}), "quankuan_points", pts.apply(new double[]{cheek[0], cheek[1]}));
        double angle = Math.toDegrees(2 * Math.atan2(pupils / 2 * w, (tip - eyeLine) * h));
        Map<String, Object> triangle = map("sub_title", subTitle("黄金三角", "标准 约75°", "双眼与鼻尖夹角" + Math.round(angle) + "°"),
                "content", contents("黄金三角", Math.round(angle) + "°", "鼻唇距", share.apply((lipMid - tip) * h / w),
                        "唇颏距", share.apply((chin - lipBottom) * h / w), "下巴", share.apply((chin - lipBottom) / (chin - brow))),
                "points_triangle", pts.apply(new double[]{0.5 - pupils / 2, eyeLine, 0.5 + pupils / 2, eyeLine, 0.5, tip}),
                "points_chin", pts.apply(new double[]{0.45, chin, 0.5, chin}),
                "points_mouth", pts.apply(new double[]{0.5, lipMid, 0.5, lipBottom}));
        String courts = "中庭:下庭 1:" + ratio.apply(lower / middle);
        Map<String, Object> whole = map("conclusion", courts + "，五眼 " + fiveEyes, "desc", "双眼与鼻尖夹角" + Math.round(angle) + "°",
                // keypoints and linepoints as [x, y] pairs: the courts' lines (brow, nose base, chin), the five eyes'
                // borders on the eye line, the contour from cheek to cheek; a label's line leaves the face at the side
                "santing", map("sup_title", "三庭", "sub_title", courts, "keypoints", xy.apply(new double[]{0.5, brow, 0.5, base, 0.5, chin}),
                        "linepoints", xy.apply(new double[]{0.9, (brow + base) / 2, 1.0, brow})),
                "wuyan", map("sup_title", "五眼", "sub_title", fiveEyes.toString(), "keypoints", xy.apply(new double[]{wuyanX[0], eyeLine,
                        wuyanX[1], eyeLine, wuyanX[2], eyeLine, wuyanX[3], eyeLine, wuyanX[4], eyeLine, wuyanX[5], eyeLine}),
                        "linepoints", xy.apply(new double[]{wuyanX[4], eyeLine, 0.9, eyeLine - 0.1})),
                "contour", map("sup_title", "脸型", "sub_title", "下颌弧度" + Math.round(bend) + "°", "keypoints", xy.apply(new double[]{
                        cheek[0], cheek[1], cheek[2], cheek[3], cheek[4], cheek[5], 0.5, chin, 1 - cheek[4], cheek[5], 1 - cheek[2], cheek[3],
                        1 - cheek[0], cheek[1]}), "linepoints", xy.apply(new double[]{cheek[4], cheek[5], 0.0, chin})));
        return map("face_analysis", whole,
                "eyebrow_eye_analysis", map("conclusion", "眉长是眼长的" + ratio.apply((browBox[2] - browBox[0]) / eyeWidth) + "倍", "desc", "",
                        "core_rect", List.of((int) (left + browBox[0] * w), (int) (top + browBox[1] * h), (int) (left + eyeBox[2] * w), (int) (top + eyeBottom * h))),
                "nose_mouth_analysis", map("conclusion", "唇宽是鼻宽的" + ratio.apply(mouthWidth / noseWidth) + "倍", "desc", "",
                        "core_rect", List.of((int) (left + 0.35 * w), (int) (top + tip * h), (int) (left + 0.65 * w), (int) (top + lipBottom * h))),
                "eye_eyebrow_info", eyes, "feature_info", feature, "gold_triangle_info", triangle, "mouth_nose_info", mouthNose,
                "niebuquankuan_info", niebu, "santing_info", santing, "wuyan_info", wuyan, "shuangCxian_info", shuangC,
                "renzhongzuichunkedi_info", renzhong, "tongjubiyi_info", tongju);
    }

    private static Map<String, Object> section(String title, String best, String content, List<Object> line, Object... kv) {
        return map("sub_title", subTitle(title, best, content), "content", contents(kv), "real_line_points", line);
    }

    private static List<Object> subTitle(String title, String best, String content) {
        List<Object> list = new ArrayList<>();
        list.add(map("title", title, "best", best, "content", content));
        return list;
    }

    /** Titled values (title, value, title, value, ...), as a list the app may add to. */
    private static List<Object> contents(Object... kv) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            list.add(map("title", kv[i], "value", kv[i + 1]));
        }
        return list;
    }

    private static Map<String, Object> unscramble(String title, String text) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("text", text);
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("title", title);
        entry.put("content_items", items);
        return entry;
    }
}
