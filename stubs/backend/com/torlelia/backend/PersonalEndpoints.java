/*
 * Endpoints of the personal and login area: SMS codes (issued and kept here, since no SMS is
 * sent), login by phone + code or password with a session cookie, registration, logout, password
 * and phone changes, the user's profile and personal centre, follows, another user's homepage,
 * privacy info, account deletion requests, check-in, the face-profile questionnaire, feedback and
 * the free-recruit lottery.
 *
 * Tables: accounts (also listed as users, with a string uid), sms_codes, carrier_lines (one-key login), sessions (session and
 * sessionid, user_id and uid), follows, check_ins, cancel_requests, feedback_categories, feedbacks, recruits,
 * recruit_entries, eyelid_styles, eyelid_simulations, cities (the city picker's list), skin_reports, gene_reports.
 * Passwords are kept as the MD5 hex of the password: a request with is_crypto=true already
 * carries that MD5 (the app's PasswordEncoder), a plain one is hashed here.
 */
package com.torlelia.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PersonalEndpoints {

    /** The envelope error code the app answers by opening the login page. */
    static final int NEED_LOGIN = 403;
    static final String SESSION_COOKIE = "sessionid";
    private static final SecureRandom RANDOM = new SecureRandom();

    private PersonalEndpoints() {
    }

    public static void register(Backend b) {
        b.route("GET", "api/phone_area_code", r -> areaCodes());
        b.route("POST", "api/verification_code", r -> issueCode(b, r.require("phone"), r.param("type")));
        // The settings page's version check: the newest of "app_versions" when it is newer than the
        // app's (the common param version), else nothing (the app is up to date).
        b.route("GET", "api/app/version_info", r -> {
            Map<String, Object> newest = CommonEndpoints.newest(b.table("app_versions"));
            if (newest == null || r.param("version").isEmpty()
                    || CommonEndpoints.compareVersions(String.valueOf(newest.get("version")), r.param("version")) <= 0) {
                return null;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version_code", newest.get("version_code") == null ? 0 : intOf(newest.get("version_code")));
            data.put("version", newest.get("version"));
            data.put("apk", newest.get("apk"));
            data.put("description", newest.get("description"));
            return data;
        });

        b.route("POST", "api/account/login/login_vfc", r -> {
            String phone = normalizePhone(r.require("phone_num"));
            consumeCode(b, phone, r.require("vfc_code"));
            Map<String, Object> account = findAccount(b, phone);
            boolean created = account == null;
            if (created) {
                // vfc_type 2: the code proves the phone before a new password is set
                if ("2".equals(r.param("vfc_type"))) {
                    throw new Backend.ApiError(1, "no account has this phone number");
                }
                account = createAccount(b, phone);
            }
            return startSession(b, r, account, created);
        });
        // ---- the older login page (module/personal/ui/LoginActivity, helper backend, session 11) ----
        // username the phone, password the SMS code that api/verification_code issued: signs in as login_vfc does
        b.route("POST", "api/account/login", r -> {
            String phone = normalizePhone(r.require("username"));
            consumeCode(b, phone, r.require("password"));
            Map<String, Object> account = findAccount(b, phone);
            boolean created = account == null;
            return startSession(b, r, created ? createAccount(b, phone) : account, created);
        });
        b.route("POST", "api/accounts/login/password", r -> {
            String phone = normalizePhone(r.require("phone"));
            String password = r.require("password");
            Map<String, Object> account = findAccount(b, phone);
            if (account == null || account.get("password_md5") == null
                    || !account.get("password_md5").equals(passwordHash(password, r.param("is_crypto")))) {
                throw new Backend.ApiError(1, "wrong phone number or password");
            }
            return startSession(b, r, account, false);
        });
        // A WeChat (5), Weibo (2) or QQ (3) user signs in by the platform's user id: the first time makes an
        // account with no phone, which the app then asks to bind
        b.route("POST", "api/account/login/third_login", r -> {
            int type = r.intParam("account_type", -1);
            if (type != 2 && type != 3 && type != 5) {
                throw new Backend.ApiError(1, "unknown account_type");
            }
            String thirdId = r.require("third_user_id");
            r.require("sign");
            Map<String, Object> account = null;
            for (Map<String, Object> a : b.table("accounts")) {
                if (thirdId.equals(a.get("third_user_id")) && Integer.valueOf(type).equals(a.get("account_type"))) {
                    account = a;
                }
            }
            boolean created = account == null;
            if (created) {
                account = createAccount(b, "");
                account.put("nick_name", r.param("third_nick_name"));
                account.put("portrait", r.param("third_profile_pic"));
                account.put("account_type", type);
                account.put("third_user_id", thirdId);
            }
            return startSession(b, r, account, created);
        });
        // one-key login (see oneKeyLogin)
        b.route("POST", "api/account/login/third_phone_login", r -> oneKeyLogin(b, r));
        // ---- channel lead forms (helper backend, session 11) ----
        // A channel's lead form (table "channel_leads": phone, city, project, source_code): with a one-key token
        // (phone_from_type 1) it signs the phone's owner in as one-key login does; with phone_num it keeps the
        // lead beside the code login that the page runs. A phone that already left a lead gets alert 1: the
        // new lead waits for the user's check (api/channel/formcheck).
        b.route("POST", "api/channel/getform", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = "1".equals(r.param("phone_from_type")) ? (Map<String, Object>) oneKeyLogin(b, r)
                    : new LinkedHashMap<>(Collections.singletonMap("alert", 0));
            String phone = data.get("phone") != null ? (String) data.get("phone") : normalizePhone(r.require("phone_num"));
            boolean again = b.table("channel_leads").stream().anyMatch(l -> phone.equals(l.get("phone")));
            Map<String, Object> lead = new LinkedHashMap<>();
            lead.put("phone", phone);
            lead.put("city", r.param("city_id"));
            lead.put("project", r.param("project"));
            lead.put("source_code", r.param("source_code"));
            lead.put("status", again ? "waiting" : "kept");
            b.insert("channel_leads", lead);
            data.put("alert", again ? 1 : 0);
            return data;
        });
        // the phone the user lets doctors and hospitals call (api/user/authorize_phone), proved by its SMS code
        b.route("POST", "api/user/authorize_phone", r -> {
            Map<String, Object> user = requireUser(b, r);
            String phone = normalizePhone(r.require("phone"));
            consumeCode(b, phone, r.require("code"));
            user.put("authorized_phone", phone);
            return "";
        });
        // a check-in task done (task_type 1: a service browsed, task_value its id; 5: a face report read),
        // once a day each (table "sign_tasks_done")
        b.route("POST", "api/user/sign_complete_task", r -> {
            Object uid = requireUser(b, r).get("id");
            String type = r.require("task_type");
            String day = LocalDate.now().toString();
            for (Map<String, Object> done : b.table("sign_tasks_done")) {
                if (uid.equals(done.get("uid")) && type.equals(done.get("task_type")) && day.equals(done.get("day"))) {
                    throw new Backend.ApiError(1, "task already done today");
                }
            }
            Map<String, Object> done = new LinkedHashMap<>();
            done.put("uid", uid);
            done.put("task_type", type);
            done.put("task_value", r.param("task_value"));
            done.put("day", day);
            b.insert("sign_tasks_done", done);
            return "";
        });
        // the user's check of a repeated lead: 1 keeps the waiting lead, 0 drops it
        b.route("POST", "api/channel/formcheck", r -> {
            Object phone = requireUser(b, r).get("phone");
            boolean keep = "1".equals(r.require("check"));
            for (Map<String, Object> l : b.table("channel_leads")) {
                if ("waiting".equals(l.get("status")) && String.valueOf(phone).equals(l.get("phone"))) {
                    l.put("status", keep ? "kept" : "dropped");
                }
            }
            return new LinkedHashMap<>();
        });
        b.route("POST", "api/account/register", r -> {
            String phone = normalizePhone(r.require("phone"));
            String password = r.require("password");
            checkPasswordRule(password);
            consumeCode(b, phone, r.require("code"));
            Map<String, Object> account = findAccount(b, phone);
            if (account != null && account.get("password_md5") != null) {
                throw new Backend.ApiError(1, "this phone number is already registered");
            }
            boolean created = account == null;
            if (created) {
                account = createAccount(b, phone);
            }
            account.put("password_md5", md5(password));
            return startSession(b, r, account, created);
        });
        b.route("POST", "api/accounts/logout", r -> {
            String session = r.cookies.get(SESSION_COOKIE);
            if (session != null) {
                b.table("sessions").removeIf(s -> session.equals(s.get("session")));
            }
            r.setCookies.put(SESSION_COOKIE, "");
            return "";
        });
        b.route("POST", "api/user/change_pwd", r -> {
            Map<String, Object> user = requireUser(b, r);
            String crypto = r.param("is_crypto");
            String next = passwordHash(r.require("new_password"), crypto);
            if (!next.equals(passwordHash(r.require("repeat_password"), crypto))) {
                throw new Backend.ApiError(1, "the two new passwords differ");
            }
            // change_type 0 changes a password and must name the old one; 1 sets the first one.
            if (r.intParam("change_type", 0) == 0
                    && !passwordHash(r.param("password"), crypto).equals(user.get("password_md5"))) {
                throw new Backend.ApiError(1, "the old password is wrong");
            }
            user.put("password_md5", next);
            return "";
        });
        b.route("POST", "api/user/phone", r -> {
            Map<String, Object> user = requireUser(b, r);
            String phone = normalizePhone(r.require("phone"));
            consumeCode(b, phone, r.require("active_code"));
            Map<String, Object> other = findAccount(b, phone);
            if (other != null && other != user) {
                throw new Backend.ApiError(1, "this phone number belongs to another account");
            }
            user.put("phone", phone);
            return "";
        });

        b.route("GET", "api/user/info", r -> userInfo(requireUser(b, r)));
        b.route("POST", "api/user/info", r -> {
            Map<String, Object> user = requireUser(b, r);
            if (r.params.containsKey("nick_name") && r.param("nick_name").trim().isEmpty()) {
                throw new Backend.ApiError(1, "nick_name must not be empty");
            }
            // phone here is the address's contact phone, kept apart from the login phone
            if (r.params.containsKey("phone")) {
                user.put("contact_phone", r.params.get("phone"));
            }
            for (String field : new String[]{"name", "nick_name", "address", "zip_code", "birthday", "blood_type"}) {
                if (r.params.containsKey(field)) {
                    user.put(field, r.params.get(field));
                }
            }
            if (r.params.containsKey("current_city_id")) {
                user.put("city_id", r.params.get("current_city_id"));
            }
            return "";
        });
        b.route("GET", "api/city", r -> cityList(b));
        b.route("POST", "api/user/city", r -> {
            Map<String, Object> user = requireUser(b, r);
            String cityId = r.require("city_id");
            if (b.table("cities").stream().noneMatch(c -> cityId.equals(String.valueOf(c.get("id"))))) {
                throw new Backend.ApiError(1, "no such city: " + cityId);
            }
            user.put("city_id", cityId);
            return "";
        });
        b.route("POST", "api/user/portrait/update", r -> {
            Map<String, Object> user = requireUser(b, r);
            // the photo is kept in table files, as files/upload keeps one, and served by files/<key>
            Map<String, Object> file = b.insert("files", HomeEndpoints.uploadedFile(r));
            file.put("type", "image");
            String key = "portrait/" + file.get("id") + "/" + file.get("name");
            file.put("key", key);
            String url = HomeEndpoints.fileUrl(b, key);
            user.put("portrait", url);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("portrait", url);
            return data;
        });

        b.route("GET", "api/user/personal_center", r -> personalCenter(b, requireUser(b, r)));
        b.route("GET", "api/user/following_or_fans", r -> followList(b, r));
        b.route("POST", "api/user/follow/add", r -> {
            Map<String, Object> user = requireUser(b, r);
            Map<String, Object> target = requireRow(b, "accounts", "user", r.require("uid"));
            if (target == user) {
                throw new Backend.ApiError(1, "you cannot follow yourself");
            }
            if (!follows(b, user, target)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("follower", user.get("id"));
                row.put("followee", target.get("id"));
                b.insert("follows", row);
            }
            return "";
        });
        b.route("POST", "api/user/follow/del", r -> {
            Map<String, Object> user = requireUser(b, r);
            Map<String, Object> target = requireRow(b, "accounts", "user", r.require("uid"));
            b.table("follows").removeIf(f -> f.get("follower").equals(user.get("id"))
                    && f.get("followee").equals(target.get("id")));
            return "";
        });
        b.route("GET", "api/account/homepage", r -> homepage(b, r));

        b.route("GET", "api/account/privacy_info", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> user = currentUser(b, r);
            data.put("open", user != null && Boolean.TRUE.equals(user.get("privacy_open")));
            // the app's own account-deletion page (LogoutActivity), which files the request
            data.put("cancellation_url", "selledex://logout");
            return data;
        });
        b.route("GET", "api/user/cancel", r -> {
            Map<String, Object> user = requireUser(b, r);
            Map<String, Object> data = new LinkedHashMap<>();
            // 0: a deletion request is already submitted; 1: none yet.
            data.put("status", cancelRequest(b, user) != null ? 0 : 1);
            return data;
        });
        b.route("POST", "api/user/cancel", r -> {
            Map<String, Object> user = requireUser(b, r);
            if (cancelRequest(b, user) != null) {
                throw new Backend.ApiError(1, "a deletion request is already submitted");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.get("id"));
            row.put("date", LocalDate.now().toString());
            b.insert("cancel_requests", row);
            return "";
        });

        b.route("GET", "api/user/check_in", r -> signInData(b, requireUser(b, r)));
        b.route("POST", "api/user/check_in", r -> {
            Map<String, Object> user = requireUser(b, r);
            if (checkedIn(b, user, LocalDate.now())) {
                throw new Backend.ApiError(1, "already checked in today");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.get("id"));
            row.put("date", LocalDate.now().toString());
            b.insert("check_ins", row);
            user.put("points", intOf(user.get("points")) + 5);
            return "";
        });

        // the interest tags a new user picks from: the leaf tags of the tag tree (table "tag")
        b.route("GET", "api/tag/recommend_to_follow", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> tag : b.table("tag")) {
                if (intOf(tag.get("level")) == 3) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", String.valueOf(tag.get("id")));
                    item.put("name", tag.get("name"));
                    item.put("icon", "");
                    list.add(item);
                }
            }
            return list;
        });
        b.route("POST", "api/face/user_info_complete", r -> {
            Map<String, Object> user = requireUser(b, r);
            int gender = r.intParam("gender", -1);
            if (gender < 0) {
                throw new Backend.ApiError(1, "gender is required");
            }
            user.put("gender", gender);
            user.put("birthday", r.param("birthday"));
            user.put("interest_tags", r.param("tag_ids"));
            user.put("face_info_complete", true);
            return "";
        });
        b.route("GET", "api/user/my_diary/v2",
                r -> myDiaries(b, requireUser(b, r), r.intParam("start_num", 0), r.intParam("count", 10)));
        b.route("GET", "api/diary/image/getall/v2", r -> diaryAlbum(b, r));
        // The diary's author adds pictures from before the operation (images: a JSON list of their addresses).
        b.route("POST", "api/diary/add_preoperation_images", r -> {
            Map<String, Object> diary = requireRow(b, "diary", "diary", r.require("diary_id"));
            if (!String.valueOf(requireUser(b, r).get("id")).equals(diary.get("user"))) {
                throw new Backend.ApiError(1, "only the author can add pictures to this diary");
            }
            List<?> images;
            try {
                images = Backend.GSON.fromJson(r.require("images"), List.class);
            } catch (RuntimeException e) {
                throw new Backend.ApiError(1, "images is no JSON list");
            }
            if (images == null || images.isEmpty()) {
                throw new Backend.ApiError(1, "no images");
            }
            @SuppressWarnings("unchecked")
            List<Object> before = (List<Object>) diary.computeIfAbsent("preoperation_images", k -> new ArrayList<>());
            before.addAll(images);
            return "";
        });
        // operators taken off the platform for breaking its rules, latest first (table "violate_ops", with
        // violate_op, violate_reason and down_time; the backend has no admin side)
        b.route("GET", "api/violate/op_list", r -> {
            List<Map<String, Object>> ops = new ArrayList<>(b.table("violate_ops"));
            Collections.reverse(ops);
            return CommonEndpoints.map("violate_op_list", ops);
        });
        b.route("GET", "api/reservation/mine", r -> myReservations(b, requireUser(b, r), r.intParam("start_num", 0)));
        registerRecruit(b);
        registerEyelids(b);
        registerFaceReports(b);
        registerOlderPages(b);
        registerOlderPersonalPages(b);
        registerOlderInterestPages(b);
        registerOlderFaceSimulator(b);
        if (b.table("feedback_categories").isEmpty()) {
            // the categories the feedback entry page offers (the backend has no admin side)
            String[][] categories = {{"Product suggestion", "false"}, {"Order or payment", "true"}, {"Other", "false"}};
            for (String[] c : categories) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", c[0]);
                row.put("show_order_input", Boolean.parseBoolean(c[1]));
                b.insert("feedback_categories", row);
            }
        }
        b.route("GET", "api/feedback_category/info", r -> {
            Map<String, Object> category = requireRow(b, "feedback_categories", "feedback category", r.require("id"));
            Map<String, Object> user = currentUser(b, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("phone", user == null ? "" : user.get("phone"));
            data.put("show_order_input", category.get("show_order_input"));
            return data;
        });
        b.route("POST", "api/feedback/create", r -> {
            requireRow(b, "feedback_categories", "feedback category", r.require("id"));
            String content = r.require("content");
            Map<String, Object> row = new LinkedHashMap<>();
            Map<String, Object> user = currentUser(b, r);
            row.put("user_id", user == null ? null : user.get("id"));
            row.put("category_id", r.param("id"));
            row.put("content", content);
            row.put("images", r.param("images"));
            row.put("phone", r.param("phone"));
            b.insert("feedbacks", row);
            return "";
        });
    }

    /**
     * The user's diary books (the topic area's "diary" rows), newest first, a page of count from start: title,
     * entries, tags (names from "tag"), the last entry's first two images as the cover, views, and a hint for each
     * thing the diary still lacks (its operation time, its order).
     */
    private static Object myDiaries(Backend b, Map<String, Object> user, int start, int count) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> d : b.table("diary")) {
            if (String.valueOf(user.get("id")).equals(d.get("user"))) {
                mine.add(0, d);
            }
        }
        List<Map<String, Object>> diaries = new ArrayList<>();
        for (Map<String, Object> d : page(mine, start, count)) {
            List<?> topicIds = d.get("topic_ids") instanceof List ? (List<?>) d.get("topic_ids") : new ArrayList<>();
            List<Map<String, Object>> tags = new ArrayList<>();
            if (d.get("tag_ids") instanceof List) {
                for (Object tagId : (List<?>) d.get("tag_ids")) {
                    Map<String, Object> tag = b.find("tag", String.valueOf(tagId));
                    if (tag != null) {
                        Map<String, Object> t = new LinkedHashMap<>();
                        t.put("id", String.valueOf(tagId));
                        t.put("name", tag.get("name"));
                        tags.add(t);
                    }
                }
            }
            List<Map<String, Object>> cover = new ArrayList<>();
            Map<String, Object> last = topicIds.isEmpty() ? null : b.find("topic", String.valueOf(topicIds.get(topicIds.size() - 1)));
            if (last != null && last.get("images") instanceof List) {
                for (Object image : (List<?>) last.get("images")) {
                    if (cover.size() < 2) {
                        Map<String, Object> c = new LinkedHashMap<>();
                        c.put("image", image);
                        c.put("image_half", image);
                        cover.add(c);
                    }
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(d.get("id")));
            item.put("title", d.get("diary_title"));
            item.put("topics_num", topicIds.size());
            item.put("tags", tags);
            item.put("cover", cover);
            item.put("view_num", intOf(d.get("view_num")));
            // an operation time of 0 (an order bound without one) is no time
            item.put("additional_info", isBlank(d.get("operation_timestamp")) || "0".equals(String.valueOf(d.get("operation_timestamp")).trim())
                    ? "补充手术时间，日记更有参考价值" : "");
            item.put("order_bind", isBlank(d.get("order_id")) ? "关联你的订单" : "");
            diaries.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("diaries", diaries);
        data.put("offset", String.valueOf(start + diaries.size()));
        data.put("no_more_data", start + diaries.size() >= mine.size());
        data.put("recommend_data", new ArrayList<>());
        return data;
    }

    /** At most count rows of list from start (a start past the end gives none). */
    private static <T> List<T> page(List<T> list, int start, int count) {
        int from = Math.max(0, Math.min(start, list.size()));
        return list.subList(from, Math.max(from, Math.min(from + count, list.size())));
    }

    private static boolean isBlank(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    /**
     * The AI skin test and the face "gene" report on an uploaded photo. No model runs here: the findings are
     * read off the upload itself (its size and hash), so the same photo always gives the same report and another
     * photo another one. Reports are kept per user (skin_reports, gene_reports); a photo that was never uploaded
     * is refused.
     */
    private static void registerFaceReports(Backend b) {
        // image_url: the photo's address, made from its upload key; empty: the signed-in user's last report.
        b.route("POST", "gm_ai/skin/new_report", r -> {
            Map<String, Object> user = currentUser(b, r);
            String image = r.param("image_url");
            if (image.isEmpty()) {
                Map<String, Object> last = lastReport(b, "skin_reports", requireUser(b, r));
                if (last == null) {
                    throw new Backend.ApiError(1, "no skin report yet");
                }
                return last.get("report");
            }
            int seed = photoSeed(uploadIn(b, image));
            String[] concerns = {"黑头", "毛孔", "痘痘", "色斑", "皱纹", "黑眼圈"};
            List<Map<String, Object>> items = new ArrayList<>();
            int total = 0;
            for (int i = 0; i < concerns.length; i++) {
                int level = (seed >> (i * 2)) & 3;
                total += level;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", concerns[i]);
                item.put("level", level);
                items.add(item);
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("image_url", image);
            report.put("skin_age", 18 + seed % 20);
            report.put("score", 100 - total * 100 / (concerns.length * 3 + 1));
            report.put("items", items);
            // the report's buttons: the projects for the worst concern, and another scan
            String worst = concerns[0];
            for (Map<String, Object> item : items) {
                if (intOf(item.get("level")) > intOf(items.get(java.util.Arrays.asList(concerns).indexOf(worst)).get("level"))) {
                    worst = String.valueOf(item.get("name"));
                }
            }
            List<Map<String, Object>> buttons = new ArrayList<>();
            Map<String, Object> projects = new LinkedHashMap<>();
            projects.put("name", "查看" + worst + "项目");
            projects.put("gm_url", "selledex://new_search_result?q=" + worst);
            buttons.add(projects);
            Map<String, Object> again = new LinkedHashMap<>();
            again.put("name", "再测一次");
            again.put("gm_url", "selledex://scan_faceimage");
            buttons.add(again);
            report.put("bottom_buttons", buttons);
            String text = Backend.GSON.toJson(report);
            keepReport(b, "skin_reports", user, image, text);
            return text;
        });
        // gender 0 female, 1 male; face_image: the upload key of the photo.
        b.route("POST", "gm_ai/fece_research/report", r -> {
            int gender = r.intParam("gender", -1);
            if (gender != 0 && gender != 1) {
                throw new Backend.ApiError(1, "gender must be 0 or 1");
            }
            String image = r.require("face_image");
            int seed = photoSeed(uploadIn(b, image));
            String[] types = gender == 1 ? new String[]{"清秀型", "阳刚型", "少年型", "儒雅型"}
                    : new String[]{"甜美型", "优雅型", "少女型", "知性型"};
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("face_image", image);
            report.put("gender", gender);
            report.put("face_type", types[seed % types.length]);
            report.put("similarity", 60 + seed % 40);
            String text = Backend.GSON.toJson(report);
            keepReport(b, "gene_reports", currentUser(b, r), image, text);
            return text;
        });
    }

    /** The upload whose key the photo address names; refused when there is none. */
    private static Map<String, Object> uploadIn(Backend b, String image) throws Backend.ApiError {
        Map<String, Object> found = null;
        for (Map<String, Object> u : b.table("uploads")) {
            String key = String.valueOf(u.get("key"));
            if (!key.isEmpty() && image.contains(key) && (found == null || key.length() > String.valueOf(found.get("key")).length())) {
                found = u;
            }
        }
        if (found == null) {
            throw new Backend.ApiError(1, "the photo was not uploaded");
        }
        return found;
    }

    /** What the findings are read off: the same upload always gives the same number. */
    private static int photoSeed(Map<String, Object> upload) {
        return Math.abs(String.valueOf(upload.get("hash")).hashCode() ^ intOf(upload.get("size")));
    }

    private static void keepReport(Backend b, String table, Map<String, Object> user, String image, String report) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user == null ? null : user.get("id"));
        row.put("image", image);
        row.put("report", report);
        b.insert(table, row);
    }

    private static Map<String, Object> lastReport(Backend b, String table, Map<String, Object> user) {
        Map<String, Object> last = null;
        for (Map<String, Object> row : b.table(table)) {
            if (user.get("id").equals(row.get("user_id"))) {
                last = row;
            }
        }
        return last;
    }

    /**
     * A diary's cloud album, 20 a page from start_num: type 0 the pictures from before the operation, type 1 those
     * of its entries (the topic area's "topic" rows), in the order they were added. Each picture's name is the
     * last part of its address.
     */
    private static Object diaryAlbum(Backend b, Backend.Request r) throws Backend.ApiError {
        Map<String, Object> diary = requireRow(b, "diary", "diary", r.require("diary_id"));
        String type = r.param("type");
        List<Object> images = new ArrayList<>();
        if ("0".equals(type)) {
            if (diary.get("preoperation_images") instanceof List) {
                images.addAll((List<?>) diary.get("preoperation_images"));
            }
        } else if ("1".equals(type)) {
            if (diary.get("topic_ids") instanceof List) {
                for (Object topicId : (List<?>) diary.get("topic_ids")) {
                    Map<String, Object> topic = b.find("topic", String.valueOf(topicId));
                    if (topic != null && topic.get("images") instanceof List) {
                        images.addAll((List<?>) topic.get("images"));
                    }
                }
            }
        } else {
            throw new Backend.ApiError(1, "type must be 0 or 1");
        }
        List<Map<String, Object>> page = new ArrayList<>();
        int start = r.intParam("start_num", 0);
        for (int i = start; i < images.size() && i < start + 20; i++) {
            String url = String.valueOf(images.get(i));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", i + 1);
            item.put("url", url);
            item.put("image_name", url.substring(url.lastIndexOf('/') + 1));
            page.add(item);
        }
        return page;
    }

    /**
     * The user's reservations (table reservations of the order area): those whose order was
     * placed with the user's phone. Status 2 booked, 3 cancelled, as the reservation list shows.
     */
    private static Object myReservations(Backend b, Map<String, Object> user, int start) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> res : b.table("reservations")) {
            Map<String, Object> order = b.find("orders", String.valueOf(res.get("order_id")));
            if (order == null || (order.get("user_id") != null ? !String.valueOf(user.get("id")).equals(String.valueOf(order.get("user_id")))
                    : !String.valueOf(user.get("phone")).equals(String.valueOf(order.get("phone"))))) {
                continue;
            }
            Map<String, Object> service = b.find("services", String.valueOf(order.get("service_id")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", res.get("id"));
            item.put("doctor_name", service == null ? "" : service.get("doctor"));
            item.put("date", WelfareEndpoints.reservationDate(String.valueOf(res.get("time_frame_id"))));
            item.put("status", WelfareEndpoints.reservationStatus(res));
            list.add(item);
        }
        return page(list, start, 10);
    }

    // ---- double-eyelid try-on ----

    /**
     * The eyelid shapes the simulator offers (the first is chosen at first; the backend has no admin
     * side); a simulation takes an uploaded photo (its key in the file store) and a shape, and keeps
     * the simulated picture under a key of its own.
     */
    private static void registerEyelids(Backend b) {
        if (b.table("eyelid_styles").isEmpty()) {
            for (int i = 0; i < 4; i++) {
                Map<String, Object> style = new LinkedHashMap<>();
                style.put("is_chose", i == 0 ? 1 : 0);
                b.insert("eyelid_styles", style);
            }
        }
        b.route("GET", "gm_ai/eyelids/conf", r -> {
            List<Map<String, Object>> eyelids = new ArrayList<>();
            for (Map<String, Object> style : b.table("eyelid_styles")) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", style.get("id"));
                item.put("is_chose", style.get("is_chose"));
                eyelids.add(item);
            }
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("code_url", "phantom/simulation/eyelid/qr");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("eyelids", eyelids);
            data.put("share", share);
            return data;
        });
        // AllConfig of the face simulator: each kind's styles (tables eyelid_styles, hairdo_styles, lipcolor_styles,
        // heircolchange_styles, eyebrow_styles, colorcon_styles: id, is_chose)
        b.route("GET", "gm_ai/simulate/conf", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            String[][] kinds = {{"eyelid", "eyelids"}, {"hairdo", "hairdos"}, {"lipcolor", "lipcolor"},
                    {"heircolchange", "heircolchange"}, {"eyebrow", "eyebrow"}, {"colorcon", "colorcon"}};
            for (String[] kind : kinds) {
                List<Map<String, Object>> styles = new ArrayList<>();
                for (Map<String, Object> style : b.table(kind[0] + "_styles")) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", style.get("id"));
                    item.put("is_chose", style.get("is_chose"));
                    styles.add(item);
                }
                data.put(kind[0] + "_configs", Collections.singletonMap(kind[1], styles));
            }
            return data;
        });
        b.route("POST", "gm_ai/eyelids/plastic", r -> {
            String image = r.require("image_url");
            Map<String, Object> style = requireRow(b, "eyelid_styles", "eyelid style", r.require("style_id"));
            uploadIn(b, image);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("image_url", image);
            row.put("style_id", style.get("id"));
            row.put("plastic_image_url", "eyelids/" + style.get("id") + "/" + image);
            b.insert("eyelid_simulations", row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("plastic_image_url", row.get("plastic_image_url"));
            return data;
        });
    }

    // ---- free-recruit lottery ----

    /**
     * The campaign table starts with one running campaign (the backend has no admin side); a
     * sign-up gives one draw, a draw uses one and may win.
     */
    private static void registerRecruit(Backend b) {
        if (b.table("recruits").isEmpty()) {
            Map<String, Object> campaign = new LinkedHashMap<>();
            campaign.put("award_name", "Free skin care session");
            campaign.put("end_time", LocalDate.now().plusDays(30).toString());
            campaign.put("main_img", "");
            campaign.put("rule_img", "");
            campaign.put("browse_sec", 5);
            campaign.put("is_finish", false);
            b.insert("recruits", campaign);
        }
        b.route("GET", "api/feed/free_recruit/detail", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("free_recruit", requireRow(b, "recruits", "campaign", r.require("id")));
            return data;
        });
        b.route("GET", "api/feed/free_recruit/user_status", r -> {
            Map<String, Object> campaign = requireRow(b, "recruits", "campaign", r.require("recruit_id"));
            Map<String, Object> entry = recruitEntry(b, currentUser(b, r), campaign);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_regist", entry != null);
            // the number of the user's next draw, as the page counts it (1 right after signing up)
            data.put("current_draw_count", entry == null ? 0 : intOf(entry.get("draws")) + 1);
            data.put("surplus_draw_count", entry == null ? 0 : intOf(entry.get("left")));
            data.put("is_winning", entry != null && Boolean.TRUE.equals(entry.get("won")));
            // as the detail page reads it: 4 the draw is open, 3 the campaign is over (winners out)
            data.put("free_recruit_status", Boolean.TRUE.equals(campaign.get("is_finish")) ? 3 : 4);
            return data;
        });
        b.route("POST", "api/feed/free_recruit/user_register", r -> {
            Map<String, Object> user = requireUser(b, r);
            Map<String, Object> campaign = requireRow(b, "recruits", "campaign", r.require("recruit_id"));
            if (Boolean.TRUE.equals(campaign.get("is_finish"))) {
                return signBack(false, "the campaign has ended");
            }
            if (recruitEntry(b, user, campaign) != null) {
                return signBack(false, "already signed up");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("user_id", user.get("id"));
            entry.put("recruit_id", campaign.get("id"));
            entry.put("draws", 0);
            entry.put("left", 1);
            entry.put("won", false);
            b.insert("recruit_entries", entry);
            return signBack(true, "");
        });
        b.route("POST", "api/feed/free_recruit/user_draw", r -> {
            Map<String, Object> user = requireUser(b, r);
            Map<String, Object> campaign = requireRow(b, "recruits", "campaign", r.require("recruit_id"));
            Map<String, Object> entry = recruitEntry(b, user, campaign);
            if (entry == null) {
                return signBack(false, "sign up first");
            }
            if (intOf(entry.get("left")) <= 0) {
                return signBack(false, "no draws left");
            }
            entry.put("left", intOf(entry.get("left")) - 1);
            entry.put("draws", intOf(entry.get("draws")) + 1);
            boolean won = RANDOM.nextInt(10) == 0;
            if (won) {
                entry.put("won", true);
            }
            return signBack(true, won ? "won" : "not won");
        });
    }

    private static Map<String, Object> recruitEntry(Backend b, Map<String, Object> user, Map<String, Object> campaign) {
        if (user == null) {
            return null;
        }
        for (Map<String, Object> e : b.table("recruit_entries")) {
            if (e.get("user_id").equals(user.get("id")) && e.get("recruit_id").equals(campaign.get("id"))) {
                return e;
            }
        }
        return null;
    }

    private static Map<String, Object> signBack(boolean success, String msg) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("success", success);
        data.put("msg", msg);
        return data;
    }

    // ---- codes, accounts and sessions ----

    /** "+86 138-0013-8000", "8613800138000" and "13800138000" are the same mainland number. */
    static String normalizePhone(String phone) throws Backend.ApiError {
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        if (digits.length() < 6 || digits.length() > 15) {
            throw new Backend.ApiError(1, "invalid phone number");
        }
        return digits;
    }

    static Object issueCode(Backend b, String rawPhone, String type) throws Backend.ApiError {
        String phone = normalizePhone(rawPhone);
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        b.table("sms_codes").removeIf(c -> phone.equals(c.get("phone")));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("code", code);
        row.put("type", type);
        row.put("issued_at", System.currentTimeMillis());
        b.insert("sms_codes", row);
        return "";
    }

    /** The code last issued to the phone, for the tests (no SMS is sent). */
    public static String issuedCode(Backend b, String phone) throws Backend.ApiError {
        String p = normalizePhone(phone);
        for (Map<String, Object> c : b.table("sms_codes")) {
            if (p.equals(c.get("phone"))) {
                return (String) c.get("code");
            }
        }
        return null;
    }

    static void consumeCode(Backend b, String phone, String code) throws Backend.ApiError {
        for (Map<String, Object> c : b.table("sms_codes")) {
            if (phone.equals(c.get("phone"))) {
                long age = System.currentTimeMillis() - (long) c.get("issued_at");
                if (age > 10 * 60 * 1000L) {
                    throw new Backend.ApiError(1, "the verification code has expired");
                }
                if (!c.get("code").equals(code.trim())) {
                    throw new Backend.ApiError(1, "wrong verification code");
                }
                b.table("sms_codes").remove(c);
                return;
            }
        }
        throw new Backend.ApiError(1, "no verification code was sent to this number");
    }

    static Map<String, Object> findAccount(Backend b, String phone) {
        for (Map<String, Object> a : b.table("accounts")) {
            if (phone.equals(a.get("phone"))) {
                return a;
            }
        }
        return null;
    }

    private static Map<String, Object> createAccount(Backend b, String phone) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("phone", phone);
        row.put("nick_name", "user" + phone.substring(Math.max(0, phone.length() - 4)));
        row.put("portrait", "");
        row.put("points", 0);
        b.insert("accounts", row);
        // The other areas read the same user as table "users" with a string "uid".
        row.put("uid", String.valueOf(row.get("id")));
        b.table("users").add(row);
        return row;
    }

    /** The row of table with this id; refused as "no such <what>" when there is none. */
    private static Map<String, Object> requireRow(Backend b, String table, String what, String id) throws Backend.ApiError {
        return b.findOr(table, id, "no such " + what);
    }

    /**
     * One-key login (phone_from_type 1): phone_data carries the token that the carrier's SDK gave the app (the
     * SIM's subscriber id). The server trades it with the carrier for the phone number; no carrier can be asked
     * here, so the carrier's subscriber records are the rows of "carrier_lines" (subscriber, phone). A token
     * the carrier doesn't know is refused.
     */
    private static Object oneKeyLogin(Backend b, Backend.Request r) throws Backend.ApiError {
        if (!"1".equals(r.param("phone_from_type"))) {
            throw new Backend.ApiError(1, "unknown phone_from_type");
        }
        Object token;
        try {
            token = Backend.GSON.fromJson(r.require("phone_data"), Map.class).get("token");
        } catch (RuntimeException e) {
            throw new Backend.ApiError(1, "phone_data is no JSON object");
        }
        String phone = null;
        for (Map<String, Object> line : b.table("carrier_lines")) {
            if (token != null && token.equals(line.get("subscriber"))) {
                phone = normalizePhone((String) line.get("phone"));
            }
        }
        if (phone == null) {
            throw new Backend.ApiError(1, "the carrier does not know this token");
        }
        Map<String, Object> account = findAccount(b, phone);
        boolean created = account == null;
        if (created) {
            account = createAccount(b, phone);
        }
        return startSession(b, r, account, created);
    }

    private static Object startSession(Backend b, Backend.Request r, Map<String, Object> account,
                                       boolean created) {
        String session = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("session", session);
        row.put("user_id", account.get("id"));
        // the same session under the names other areas read it by
        row.put("sessionid", session);
        row.put("uid", String.valueOf(account.get("id")));
        b.insert("sessions", row);
        r.setCookies.put(SESSION_COOKIE, session);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", String.valueOf(account.get("id")));
        data.put("nickname", account.get("nick_name"));
        data.put("portrait", account.get("portrait"));
        data.put("phone", account.get("phone"));
        data.put("doctor_id", "");
        data.put("doctor_name", "");
        data.put("new_reg", created);
        data.put("has_password", account.get("password_md5") != null);
        data.put("nickname_require_update", created);
        data.put("alert", 0);
        return data;
    }

    /**
     * The city picker's list from the "cities" table (id, name, initial: the pinyin letter, abroad,
     * hot): China first, then abroad; each with its hot cities in one inline group, then a group a
     * letter. Nothing is located here (auto_located type 0).
     */
    private static Map<String, Object> cityList(Backend b) {
        List<Map<String, Object>> countries = new ArrayList<>();
        for (boolean abroad : new boolean[]{false, true}) {
            List<Map<String, Object>> hot = new ArrayList<>();
            java.util.TreeMap<String, List<Map<String, Object>>> byInitial = new java.util.TreeMap<>();
            for (Map<String, Object> c : b.table("cities")) {
                if (abroad != Boolean.TRUE.equals(c.get("abroad"))) {
                    continue;
                }
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("id", String.valueOf(c.get("id")));
                city.put("name", c.get("name"));
                if (Boolean.TRUE.equals(c.get("hot"))) {
                    hot.add(city);
                }
                String initial = String.valueOf(c.getOrDefault("initial", "#")).toUpperCase();
                byInitial.computeIfAbsent(initial, k -> new ArrayList<>()).add(city);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            if (!hot.isEmpty()) {
                groups.add(cityGroup("热", "热门城市", true, hot));
            }
            byInitial.forEach((initial, cities) -> groups.add(cityGroup(initial, initial, false, cities)));
            countries.add(country(abroad, groups));
        }
        return unlocated(countries);
    }

    /** A country of the city picker: China, or abroad, with its groups of cities. */
    static Map<String, Object> country(boolean abroad, List<Map<String, Object>> groups) {
        Map<String, Object> country = new LinkedHashMap<>();
        country.put("name", abroad ? "海外" : "中国");
        country.put("is_located", false);
        country.put("groups", groups);
        return country;
    }

    /** The city picker's answer: these countries, nothing located (auto_located type 0). */
    static Map<String, Object> unlocated(List<Map<String, Object>> countries) {
        Map<String, Object> located = new LinkedHashMap<>();
        located.put("id", "");
        located.put("name", "");
        located.put("type", 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("auto_located", located);
        data.put("countries", countries);
        return data;
    }

    /** A group of the city picker: the hot cities (inline) or the cities of one initial. */
    static Map<String, Object> cityGroup(String initial, String title, boolean hot, List<Map<String, Object>> cities) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("initial", initial);
        group.put("title", title);
        group.put("is_hot", hot);
        group.put("inline_block", hot);
        group.put("cities", cities);
        return group;
    }

    /** The user of the request's session cookie, or null. */
    public static Map<String, Object> currentUser(Backend b, Backend.Request r) {
        String session = r.cookies.get(SESSION_COOKIE);
        if (session == null || session.isEmpty()) {
            return null;
        }
        for (Map<String, Object> s : b.table("sessions")) {
            if (session.equals(s.get("session"))) {
                return b.find("accounts", String.valueOf(s.get("user_id")));
            }
        }
        return null;
    }

    public static Map<String, Object> requireUser(Backend b, Backend.Request r) throws Backend.ApiError {
        Map<String, Object> user = currentUser(b, r);
        if (user == null) {
            throw new Backend.ApiError(NEED_LOGIN, "please log in");
        }
        return user;
    }

    private static String passwordHash(String password, String isCrypto) {
        return "true".equals(isCrypto) || "1".equals(isCrypto) ? password.toLowerCase() : md5(password);
    }

    private static void checkPasswordRule(String password) throws Backend.ApiError {
        String p = password.trim();
        if (p.length() < 6 || p.length() > 16) {
            throw new Backend.ApiError(1, "a password has 6 to 16 characters");
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : digest) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int intOf(Object o) {
        return o instanceof Number ? ((Number) o).intValue() : 0;
    }

    // ---- answers ----

    private static List<Map<String, Object>> areaCodes() {
        String[][] codes = {{"86", "中国大陆"}, {"852", "中国香港"}, {"853", "中国澳门"}, {"886", "中国台湾"},
                {"1", "美国/加拿大"}, {"81", "日本"}, {"82", "韩国"}, {"65", "新加坡"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] c : codes) {
            Map<String, Object> m = new LinkedHashMap<>();
            // with its "+", which the forms that show the code without it cut off
            m.put("area_code", "+" + c[0]);
            m.put("area_name", c[1]);
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> userInfo(Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"name", "nick_name", "phone", "portrait", "address", "zip_code",
                "city_id", "birthday", "blood_type"}) {
            data.put(field, user.get(field));
        }
        if (user.get("contact_phone") != null) {
            data.put("phone", user.get("contact_phone"));
        }
        data.put("city", user.get("city_id"));
        return data;
    }

    private static boolean follows(Backend b, Map<String, Object> follower, Map<String, Object> followee) {
        for (Map<String, Object> f : b.table("follows")) {
            if (f.get("follower").equals(follower.get("id")) && f.get("followee").equals(followee.get("id"))) {
                return true;
            }
        }
        return false;
    }

    /** The rows of table whose field holds value (ids compared as text). */
    private static int count(Backend b, String table, String field, Object value) {
        int n = 0;
        for (Map<String, Object> f : b.table(table)) {
            if (String.valueOf(value).equals(String.valueOf(f.get(field)))) {
                n++;
            }
        }
        return n;
    }

    private static Map<String, Object> personalCenter(Backend b, Map<String, Object> user) {
        Map<String, Object> u = new LinkedHashMap<>();
        Object id = user.get("id");
        int fans = count(b, "follows", "followee", id);
        u.put("nick_name", user.get("nick_name"));
        u.put("portrait", user.get("portrait"));
        u.put("gm_url", "selledex://user_homepage?uid=" + id);
        u.put("fans_count", fans);
        u.put("fans_num", String.valueOf(fans));
        u.put("following_count", count(b, "follows", "follower", id));
        u.put("growth_value", intOf(user.get("points")));
        u.put("favorite_count", "0");
        u.put("favor_answer_unread_count", 0);
        u.put("my_answer_unread_count", 0);
        u.put("tractate_count", String.valueOf(count(b, "tractate", "user", id)));
        u.put("diary_count", String.valueOf(count(b, "diary", "user", id)));
        u.put("topic_count", "0");
        u.put("user_level", new LinkedHashMap<String, Object>());

        // the order area's orders placed with the user's phone, by status
        Map<String, Object> order = new LinkedHashMap<>();
        for (String s : new String[]{"paid", "refund", "unpaid", "used"}) {
            order.put(s, 0);
        }
        // WelfareEndpoints.ORDER_*: 0 not paid, 1 paid and not used, 2 used, 3 refunding, 4 refunded
        String[] byStatus = {"unpaid", "paid", "used", "refund", "refund"};
        for (Map<String, Object> o : b.table("orders")) {
            int status = intOf(o.get("status"));
            if (String.valueOf(user.get("phone")).equals(String.valueOf(o.get("phone"))) && status >= 0 && status < byStatus.length) {
                order.merge(byStatus[status], 1, (x, y) -> (Integer) x + (Integer) y);
            }
        }
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("fresh", 0);
        coupon.put("stale", 0);
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("cart", "0");

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user", u);
        data.put("order_info", order);
        data.put("coupon_red_point", coupon);
        data.put("header_info", header);
        return data;
    }

    /** type "following": the users uid follows; "fans": the users following uid. */
    private static Object followList(Backend b, Backend.Request r) throws Backend.ApiError {
        Map<String, Object> viewer = currentUser(b, r);
        String uid = r.param("uid");
        Map<String, Object> owner = uid.isEmpty() ? requireUser(b, r) : requireRow(b, "accounts", "user", uid);
        String type = r.require("type");
        boolean fans = "fans".equals(type);
        if (!fans && !"following".equals(type)) {
            throw new Backend.ApiError(1, "type is following or fans");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : b.table("follows")) {
            if (f.get(fans ? "followee" : "follower").equals(owner.get("id"))) {
                Map<String, Object> other = b.find("accounts", String.valueOf(f.get(fans ? "follower" : "followee")));
                if (other == null) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("user_id", other.get("id"));
                item.put("username", other.get("nick_name"));
                item.put("portrait", other.get("portrait"));
                item.put("describe", "");
                item.put("gm_url", "selledex://user_homepage?uid=" + other.get("id"));
                item.put("is_following", viewer != null && follows(b, viewer, other));
                list.add(item);
            }
        }
        return page(list, r.intParam("start_num", 0), 10);
    }

    private static Object homepage(Backend b, Backend.Request r) throws Backend.ApiError {
        Map<String, Object> owner = requireRow(b, "accounts", "user", r.require("user_id"));
        Map<String, Object> viewer = currentUser(b, r);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", String.valueOf(owner.get("id")));
        info.put("nick_name", owner.get("nick_name"));
        info.put("portrait", owner.get("portrait"));
        info.put("is_following", viewer != null && follows(b, viewer, owner));

        List<Map<String, Object>> tabs = new ArrayList<>();
        // tab_type as the app's TabFragmentFactory reads it: 0 all, 1 diary, 2 posts, 3 questions, 5 album
        String[][] names = {{"0", "全部"}, {"1", "日记"}, {"2", "帖子"}, {"3", "问答"}, {"5", "相册"}};
        for (String[] n : names) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("tab_type", Integer.parseInt(n[0]));
            tab.put("tab_name", n[1]);
            tabs.add(tab);
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", owner.get("nick_name"));
        share.put("url", b.baseUrl + "/user/" + owner.get("id") + "/profile");

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_info", info);
        data.put("show_tabs", tabs);
        data.put("share_data", share);
        return data;
    }

    private static Map<String, Object> cancelRequest(Backend b, Map<String, Object> user) {
        for (Map<String, Object> c : b.table("cancel_requests")) {
            if (c.get("user_id").equals(user.get("id"))) {
                return c;
            }
        }
        return null;
    }

    private static boolean checkedIn(Backend b, Map<String, Object> user, LocalDate day) {
        for (Map<String, Object> c : b.table("check_ins")) {
            if (c.get("user_id").equals(user.get("id")) && day.toString().equals(c.get("date"))) {
                return true;
            }
        }
        return false;
    }

    /** The current month from day 1, which the check-in page indexes by day of month. */
    private static Map<String, Object> signInData(Backend b, Map<String, Object> user) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> days = new ArrayList<>();
        int checked = 0;
        for (int d = 1; d <= today.lengthOfMonth(); d++) {
            LocalDate day = today.withDayOfMonth(d);
            boolean done = checkedIn(b, user, day);
            if (done) {
                checked++;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("day", d);
            item.put("day_of_week", day.getDayOfWeek().getValue() % 7);
            item.put("is_checked", done);
            days.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("is_checked_today", checkedIn(b, user, today));
        data.put("check_in_days", String.valueOf(checked));
        data.put("user_total_value", intOf(user.get("points")));
        // the growth rights page, in the app's web page (the page opens only selledex:// links)
        data.put("url", "selledex://common_webview?url=" + java.net.URLEncoder.encode(b.baseUrl + "/user/rights_v1",
                java.nio.charset.StandardCharsets.UTF_8));
        data.put("days", days);
        return data;
    }

    // ---- the older personal pages ----

    private static void registerOlderPages(Backend b) {
        // the older coupon page: the usable coupons held (api/coupon/claim adds one), 20 from an offset
        b.route("GET", "api/coupon/list", r -> {
            requireUser(b, r);
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> held : WelfareEndpoints.heldCoupons(b)) {
                if (intOf(held.get("status")) == WelfareEndpoints.COUPON_USABLE) {
                    cards.add(WelfareEndpoints.couponCard(held, -1));
                }
            }
            int from = Math.min(cards.size(), Math.max(0, r.intParam("start_num", 0)));
            return new ArrayList<>(cards.subList(from, Math.min(cards.size(), from + 20)));
        });
        // the older points page: the balance and what earned it (5 a check-in, as api/user/check_in
        // adds them), newest first; and the ways to earn points (table "point_rules"), for the oldest rules page
        b.route("GET", "api/points/history", r -> {
            Map<String, Object> user = requireUser(b, r);
            List<Map<String, Object>> history = new ArrayList<>();
            for (Map<String, Object> row : b.table("check_ins")) {
                if (String.valueOf(user.get("id")).equals(String.valueOf(row.get("user_id")))) {
                    history.add(0, CommonEndpoints.map("img_url", "", "reason", "check-in " + row.get("date"),
                            "result", "+5", "operation", "add"));
                }
            }
            return CommonEndpoints.map("points_amount", String.valueOf(intOf(user.get("points"))), "history", history,
                    "rules", b.table("point_rules"));
        });
    }

    // ---- the older personal pages (module/personal/ui Personal*Activity) ----
    private static void registerOlderPersonalPages(Backend b) {
        // the home page style the user chose: "1" the new one, "0" the original (the default)
        b.route("GET", "api/user/home_type", r -> CommonEndpoints.map("type",
                String.valueOf(requireUser(b, r).getOrDefault("home_type", "0"))));
        b.route("POST", "api/user/home_type", r -> {
            String type = r.require("type");
            if (!type.equals("0") && !type.equals("1")) {
                throw new Backend.ApiError(1, "unknown home style");
            }
            requireUser(b, r).put("home_type", type);
            return "";
        });
        // the service activities, newest first, 20 from an offset: rows of "column" of kind service_activity
        b.route("GET", "api/service/activities", r -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> c : b.table("column")) {
                if ("service_activity".equals(c.get("kind"))) {
                    items.add(0, CommonEndpoints.map("id", String.valueOf(c.get("id")), "title", c.get("title"),
                            "banner", c.getOrDefault("banner", ""), "date", c.get("date"), "url", c.get("url")));
                }
            }
            return page(items, r.intParam("start_num", 0), 20);
        });
        // the diary entries (table "topic") that the user favoured (table "favors"), latest first, 10 from start_num
        b.route("GET", "api/user/favored_topics", r -> page(favoredTopics(b, r), r.intParam("start_num", 0), 10));
        // the user's own diary books (table "diary"), newest first, 10 from start_num, as the older list's DiaryItem
        b.route("GET", "api/user/my_diary", r -> {
            Map<String, Object> user = requireUser(b, r);
            List<Object> diaries = new ArrayList<>();
            for (Map<String, Object> d : b.table("diary")) {
                if (String.valueOf(user.get("id")).equals(String.valueOf(d.get("user")))) {
                    diaries.add(0, CommonEndpoints.map("diary_id", String.valueOf(d.get("id")), "content", d.get("diary_title"),
                            "user_id", String.valueOf(user.get("id")), "user_nickname", user.get("nick_name"),
                            "images", new ArrayList<>(), "tags", new ArrayList<>()));
                }
            }
            return page(diaries, r.intParam("start_num", 0), 10);
        });
        // the hospital's order manager: the orders it verified (verified_by), latest first, 20 from start_num;
        // verifying takes an unused order's password (its owner's order page shows it) and marks the order used
        b.route("GET", "api/hospital/orders", r -> {
            String uid = String.valueOf(requireUser(b, r).get("id"));
            List<Object> orders = new ArrayList<>();
            for (Map<String, Object> o : b.table("orders")) {
                if (uid.equals(o.get("verified_by"))) {
                    Map<String, Object> svc = b.find("services", String.valueOf(o.get("service_id")));
                    orders.add(0, CommonEndpoints.map("order_id", String.valueOf(o.get("id")), "service_name", o.get("name"),
                            "image", svc == null ? "" : String.valueOf(svc.getOrDefault("image", "")),
                            "selledex_price", String.valueOf(o.get("total_price"))));
                }
            }
            return page(orders, r.intParam("start_num", 0), 20);
        });
        b.route("POST", "api/hospital/order/verify", r -> {
            String uid = String.valueOf(requireUser(b, r).get("id"));
            String pwd = r.require("pwd");
            for (Map<String, Object> o : b.table("orders")) {
                if (pwd.equals(o.get("password")) && intOf(o.get("status")) == WelfareEndpoints.ORDER_NOT_USED) {
                    o.put("status", WelfareEndpoints.ORDER_USED);
                    o.put("used_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                    o.put("verified_by", uid);
                    return String.valueOf(o.get("id"));
                }
            }
            throw new Backend.ApiError(1, "no unused order has this code");
        });
        // the signed-in user's invitation: the code others enter (api/complete_task, category invite),
        // the link, a text for each share channel, and whether the user entered an inviter's code
        b.route("GET", "api/invite/info", r -> {
            Map<String, Object> user = requireUser(b, r);
            String code = user.get("invite_code") == null ? String.valueOf(user.get("id")) : String.valueOf(user.get("invite_code"));
            boolean verified = false;
            for (Map<String, Object> task : b.table("completed_tasks")) {
                verified |= String.valueOf(user.get("id")).equals(task.get("uid")) && "invite".equals(task.get("category"));
            }
            String link = b.baseUrl + "/invite?code=" + code + ("slide".equals(r.param("from")) ? "&from=slide" : "");
            Map<String, Object> info = CommonEndpoints.map("has_verified", verified, "referral_code", code, "urls", link,
                    "hint", verified ? "You entered a friend's invite code" : "Enter a friend's invite code: you both get 50 points",
                    "user_portrait", user.getOrDefault("portrait", ""));
            for (String channel : new String[]{"weixin", "qq", "qzone", "weibo", "t_weibo", "mail", "sms"}) {
                info.put(channel, CommonEndpoints.map("title", "Join me with code " + code,
                        "content", "Sign up with my invite code " + code + " and we both get 50 points", "share_url", link,
                        "image_url", b.baseUrl + "/img/invite.png"));
            }
            return info;
        });
    }

    // ---- the older face simulator's camera page (kyc/ui/FaceImitatePlasticTakePhotoActivity, session 13) ----
    private static void registerOlderFaceSimulator(Backend b) {
        // the survey questions of a function (table "feedback_questions": function, question_title, question_rank)
        b.route("GET", "api/feedback/questions", r -> {
            String function = r.require("function");
            List<Object> questions = new ArrayList<>();
            for (Map<String, Object> q : b.table("feedback_questions")) {
                if (function.equals(q.get("function"))) {
                    questions.add(CommonEndpoints.map("question_title", q.get("question_title"),
                            "question_rank", intOf(q.get("question_rank")), "question_answers", new ArrayList<>()));
                }
            }
            return questions;
        });
    }

    // ---- the older personal pages, session 11 (module/personal InterestWelcomeActivity, PersonalPointRuleActivity,
    // FaceSelectExpectedTimeActivity and FaceSelectExpectedPriceActivity) ----
    private static void registerOlderInterestPages(Backend b) {
        // the circles (table "tag") to pick at first start, each with whether the user follows it
        b.route("GET", "api/zone/list", r -> {
            String uid = String.valueOf(requireUser(b, r).get("id"));
            List<Object> zones = new ArrayList<>();
            for (Map<String, Object> tag : b.table("tag")) {
                zones.add(CommonEndpoints.map("zone_id", intOf(tag.get("id")), "zone_name", tag.get("name"),
                        "icon", tag.getOrDefault("icon", ""), "desc", tag.getOrDefault("desc", ""), "filter_q", tag.get("name"),
                        "is_followed", TopicEndpoints.followers(b, "zone", tag.get("id")).contains(uid)));
            }
            return zones;
        });
        // the older rules page: the user's points and the ways to earn them (table "point_rules"), grouped
        // by each rule's "group" in the order the groups first appear
        b.route("GET", "api/points/rules", r -> {
            Map<String, Object> user = requireUser(b, r);
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> rule : b.table("point_rules")) {
                groups.computeIfAbsent(String.valueOf(rule.getOrDefault("group", "0")), g -> new ArrayList<>()).add(rule);
            }
            String points = String.valueOf(intOf(user.get("points")));
            return CommonEndpoints.map("points_amount", points, "points_amount_text", "My points: " + points,
                    "rules", new ArrayList<>(groups.values()));
        });
        // the older face questionnaire: its two questions (expected time, step 1; expected price, step 2) and their
        // answers, rows of table "face_questions" (step, question, value); the answers picked are kept on the user
        b.route("GET", "api/face/questions", r -> {
            Map<String, Object> q = CommonEndpoints.map("question_one", "", "answer_one", new ArrayList<>(),
                    "question_two", "", "answer_two", new ArrayList<>());
            for (Map<String, Object> row : b.table("face_questions")) {
                String step = intOf(row.get("step")) == 2 ? "two" : "one";
                q.put("question_" + step, row.get("question"));
                @SuppressWarnings("unchecked")
                List<Object> answers = (List<Object>) q.get("answer_" + step);
                answers.add(CommonEndpoints.map("id", String.valueOf(row.get("id")), "value", row.get("value")));
            }
            return q;
        });
        b.route("POST", "api/face/answers", r -> {
            Map<String, Object> user = requireUser(b, r);
            for (String step : new String[]{"one", "two"}) {
                String answer = r.param("answer_" + step);
                if (!answer.isEmpty() && b.find("face_questions", answer) == null) {
                    throw new Backend.ApiError(1, "no such answer");
                }
                user.put("face_answer_" + step, answer);
            }
            user.put("face_gender", r.param("gender"));
            user.put("face_birthday", r.param("birthday"));
            user.put("face_tag_ids", r.param("tag_ids"));
            return "";
        });
        // the user follows each circle of zone_ids (a JSON array), as api/zone/follow does one
        b.route("POST", "api/zone/follow_batch", r -> {
            String uid = String.valueOf(requireUser(b, r).get("id"));
            for (String id : r.require("zone_ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (b.find("tag", id) == null) {
                    throw new Backend.ApiError(1, "no such zone");
                }
                TopicEndpoints.followers(b, "zone", id).add(uid);
            }
            return "";
        });
    }

    /** The diary entries (table "topic") that the signed-in user favoured (table "favors"), latest first. */
    private static List<Map<String, Object>> favoredTopics(Backend b, Backend.Request r) throws Backend.ApiError {
        String uid = String.valueOf(requireUser(b, r).get("id"));
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> f : b.table("favors")) {
            Map<String, Object> t = b.find("topic", String.valueOf(f.get("target")));
            if ("topic".equals(f.get("kind")) && uid.equals(f.get("user")) && t != null) {
                Map<String, Object> author = b.find("accounts", String.valueOf(t.get("user")));
                topics.add(0, CommonEndpoints.map("id", String.valueOf(t.get("id")), "uid", CommonEndpoints.parseOrZero(String.valueOf(t.get("user"))),
                        "user_name", author == null ? "" : author.get("nick_name"),
                        "user_id", CommonEndpoints.parseOrZero(String.valueOf(t.get("user"))), "uname", author == null ? "" : author.get("nick_name"), "title", t.getOrDefault("title", ""),
                        "content", t.get("content"), "reply_num", intOf(t.get("reply_num")), "date", t.getOrDefault("date", "")));
            }
        }
        return topics;
    }
}
