/*
 * Endpoints of the home, message and search area: feed tabs and pages, badges and notifications,
 * private chats with text and pictures, content search with its hot words, the QR scanner's link list.
 */
package com.torlelia.backend;

import static com.torlelia.backend.CommonEndpoints.map;
import static com.torlelia.backend.CommonEndpoints.str;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HomeEndpoints {

    private HomeEndpoints() {
    }

    public static void register(Backend b) {
        seedTabs(b);
        registerFeed(b);
        registerCommunity(b);
        registerNotifications(b);
        registerChats(b);
        registerSearch(b);
        registerLeads(b);
        registerDesks(b);
        registerIm(b);
        registerHospitalAlbum(b);
        registerScan(b);
        registerAiQa(b);
        registerDoctorList(b);
        registerOlderPages(b);
        registerFollowedContent(b);
        registerOlderHome(b);
    }

    /** The link prefixes that a scanned QR code may open at once (table "qr_legal_urls": prefix). */
    static void registerScan(Backend b) {
        b.route("GET", "api/tool/qr_legal_url", r -> {
            List<String> prefixes = new ArrayList<>();
            for (Map<String, Object> row : b.table("qr_legal_urls")) {
                prefixes.add(str(row, "prefix"));
            }
            return prefixes;
        });
    }

    // ------------------------------------------------------------------ AI beauty assistant

    static final String AI_NICKNAME = "美丽助手";

    /**
     * The assistant's questions (table "ai_qa_questions": step, type 1 grid / 2 list of choices /
     * 3 cards, content, answers [{answer_id, content, keyword, next}]): the first load. "next" names
     * the step asked after that answer; none: the talk ends with the services that match the keywords
     * picked. Each card of a type 3 question is a yes/no question of its own (its question_id).
     */
    static void seedAiQa(Backend b) {
        if (!b.table("ai_qa_questions").isEmpty()) {
            return;
        }
        List<Map<String, Object>> parts = new ArrayList<>();
        String[][] partSeed = {{"眼部", "眼"}, {"鼻部", "鼻"}, {"皮肤", "肤"}};
        for (String[] p : partSeed) {
            parts.add(map("answer_id", (int) b.nextId(), "content", p[0], "keyword", p[1], "next", "budget"));
        }
        b.insert("ai_qa_questions", map("step", "part", "type", 2, "content", "您最想改善哪里？", "answers", parts));
        List<Map<String, Object>> budgets = new ArrayList<>();
        for (String budget : new String[]{"5000以内", "5000-20000", "20000以上"}) {
            budgets.add(map("answer_id", (int) b.nextId(), "content", budget, "keyword", "", "next", "items"));
        }
        b.insert("ai_qa_questions", map("step", "budget", "type", 1, "content", "您的预算是多少？", "answers", budgets));
        List<Map<String, Object>> items = new ArrayList<>();
        String[][] itemSeed = {{"玻尿酸填充", "玻尿酸"}, {"光子嫩肤", "光子"}, {"双眼皮", "双眼皮"}};
        for (String[] item : itemSeed) {
            int id = (int) b.nextId();
            items.add(map("answer_id", id, "question_id", id, "content", item[0], "keyword", item[1], "next", ""));
        }
        b.insert("ai_qa_questions", map("step", "items", "type", 3, "content", "这些项目您感兴趣吗？", "answers", items));
    }

    static Map<String, Object> aiQuestion(Backend b, String step) {
        for (Map<String, Object> q : b.table("ai_qa_questions")) {
            if (step.equals(str(q, "step"))) {
                return q;
            }
        }
        return null;
    }

    /** The user's talk with the assistant, oldest first (table "ai_qa_messages"). */
    static List<Map<String, Object>> aiMessagesOf(Backend b, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : b.table("ai_qa_messages")) {
            if (uid.equals(str(m, "uid"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** A message as the app reads it (MsgQa): the row's id, its type, text and choices. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> aiItem(Map<String, Object> m) {
        List<Map<String, Object>> answers = new ArrayList<>();
        Object given = m.get("answers");
        if (given instanceof List) {
            for (Map<String, Object> a : (List<Map<String, Object>>) given) {
                answers.add(map("id", a.get("answer_id"), "answer_id", a.get("answer_id"),
                        "question_id", a.containsKey("question_id") ? a.get("question_id") : m.get("id"),
                        "answer_type", a.containsKey("gm_url") ? 1 : 0, "content", str(a, "content"),
                        "image_url", str(a, "image_url"), "gm_url", str(a, "gm_url"), "jump_gm_url", str(a, "gm_url")));
            }
        }
        // the recommended plans' page opens once, when the message first comes
        String popup = Boolean.TRUE.equals(m.get("popup_shown")) ? "" : str(m, "case_popup_url");
        m.put("popup_shown", true);
        return map("id", ((Number) m.get("id")).intValue(), "answer_id", ((Number) m.get("id")).intValue(),
                "type", m.get("type"), "is_mine", m.get("is_mine"), "content", str(m, "content"),
                "nickname", AI_NICKNAME, "icon", "", "answers", answers, "case_popup_url", popup);
    }

    static Map<String, Object> aiSay(Backend b, String uid, int type, String content, Object answers, String step) {
        return b.insert("ai_qa_messages", map("uid", uid, "is_mine", 0, "type", type, "content", content,
                "answers", answers, "step", step, "answered", false, "created", now()));
    }

    /** Opens a talk: a greeting and the first question. */
    static List<Map<String, Object>> aiStart(Backend b, String uid) {
        List<Map<String, Object>> said = new ArrayList<>();
        said.add(aiSay(b, uid, 0, "您好，我是您的" + AI_NICKNAME + "，回答几个问题，为您推荐合适的方案", null, ""));
        Map<String, Object> first = aiQuestion(b, "part");
        said.add(aiSay(b, uid, ((Number) first.get("type")).intValue(), str(first, "content"), first.get("answers"), "part"));
        return said;
    }

    /** The services (table "services") whose name holds one of the keywords the user picked, as cards. */
    static List<Map<String, Object>> aiRecommend(Backend b, String uid) {
        List<String> keywords = new ArrayList<>();
        for (Map<String, Object> a : b.table("ai_qa_answers")) {
            if (uid.equals(str(a, "uid")) && !str(a, "keyword").isEmpty()) {
                keywords.add(str(a, "keyword"));
            }
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> svc : b.table("services")) {
            for (String k : keywords) {
                if (str(svc, "name").contains(k)) {
                    cards.add(map("answer_id", ((Number) svc.get("id")).intValue(), "content", str(svc, "name"),
                            "image_url", str(svc, "image_header"), "gm_url", WelfareEndpoints.serviceLink(svc)));
                    break;
                }
            }
        }
        return slice(cards, 0, 3);
    }

    static List<Map<String, Object>> aiItems(List<Map<String, Object>> rows) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> m : rows) {
            items.add(aiItem(m));
        }
        return items;
    }

    /** The questions offered about a plan (table "ai_qa_plan_questions": question_name, type 1 ticked / 2 write your own). */
    static void seedPlanQuestions(Backend b) {
        if (!b.table("ai_qa_plan_questions").isEmpty()) {
            return;
        }
        for (String q : new String[]{"恢复期需要多久？", "价格包含哪些项目？", "医生做过多少例？"}) {
            b.insert("ai_qa_plan_questions", map("question_name", q, "type", 1));
        }
        b.insert("ai_qa_plan_questions", map("question_name", "我想自己提问", "type", 2));
    }

    /** A plan's buttons: consult its doctor about it (where the service has the doctor's account, as its page), and ask for its lowest price. */
    static List<Map<String, Object>> planButtons(Map<String, Object> svc) {
        List<Map<String, Object>> buttons = new ArrayList<>();
        if (svc.get("doctor_user_id") != null) {
            buttons.add(map("type", 1, "action", "咨询", "font_color", "#FF5A5F", "background_color", "#FFFFFF", "gm_url", WelfareEndpoints.doctorChatLink(svc)));
        }
        buttons.add(map("type", 2, "action", "获取底价", "font_color", "#FFFFFF", "background_color", "#FF5A5F", "gm_url", ""));
        return buttons;
    }

    @SuppressWarnings("unchecked")
    static void registerAiQa(Backend b) {
        seedAiQa(b);
        seedPlanQuestions(b);
        // The questions to send about a plan (scheme_id: its service), with the service's hospital
        // picked to receive them.
        b.route("GET", "api/ai_qa/interested_question", r -> {
            Map<String, Object> svc = b.findOr("services", r.require("scheme_id"), "no such plan");
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Map<String, Object> q : b.table("ai_qa_plan_questions")) {
                questions.add(map("question_name", str(q, "question_name"), "type", q.get("type"), "selected", intOf(q, "type") == 1));
            }
            List<Map<String, Object>> hospitals = new ArrayList<>();
            if (!str(svc, "hospital_id").isEmpty()) {
                hospitals.add(map("hospital_id", str(svc, "hospital_id"), "doctor_id", str(svc, "doctor_id")));
            }
            return map("question_list", questions, "default_selected_data", hospitals);
        });
        // The hospitals to ask about a plan: those that offer its project (services of the same
        // name), the plan's own first, ten a page, each with its rating and that project's prices there.
        b.route("GET", "api/plan/consult_hospitals", r -> {
            Map<String, Object> svc = b.findOr("services", r.require("plan_id"), "no such plan");
            Map<String, List<Map<String, Object>>> offers = new LinkedHashMap<>();
            offers.put(str(svc, "hospital_id"), new ArrayList<>());
            for (Map<String, Object> s : b.table("services")) {
                if (str(svc, "name").equals(str(s, "name"))) {
                    offers.computeIfAbsent(str(s, "hospital_id"), k -> new ArrayList<>()).add(s);
                }
            }
            List<Map<String, Object>> hospitals = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> offer : offers.entrySet()) {
                Map<String, Object> h = offer.getKey().isEmpty() ? null : b.find("hospitals", offer.getKey());
                if (h == null) {
                    continue;
                }
                int min = Integer.MAX_VALUE;
                int max = 0;
                for (Map<String, Object> s : offer.getValue()) {
                    min = Math.min(min, intOf(s, "price"));
                    max = Math.max(max, intOf(s, "price"));
                }
                hospitals.add(map("hospital_id", offer.getKey(), "doctor_id", str(offer.getValue().get(0), "doctor_id"),
                        "name", str(h, "name"), "portrait", str(h, "portrait"), "address", str(h, "address"),
                        "star", str(h, "star").isEmpty() ? "0" : str(h, "star"),
                        "min_price", String.valueOf(min), "max_price", String.valueOf(max)));
            }
            int page = Math.max(1, r.intParam("page", 1));
            return map("hospitals", slice(hospitals, (page - 1) * 10, 10));
        });
        // Sends the picked questions about a plan to the picked hospitals: each hospital gets them
        // as a message in its chat with the user (chat partner "hospital_<id>").
        b.route("POST", "api/ai_qa/send_question_to_hopstial", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> svc = b.findOr("services", r.require("plan_id"), "no such plan");
            List<String> questions;
            List<Map<String, Object>> targets;
            try {
                questions = Backend.GSON.fromJson(r.require("seleted_questions"), List.class);
                targets = Backend.GSON.fromJson(r.require("target_hos_infos"), List.class);
            } catch (RuntimeException e) {
                throw new Backend.ApiError(1, "bad questions or hospitals");
            }
            if (questions == null || questions.isEmpty()) {
                throw new Backend.ApiError(1, "pick a question");
            }
            if (targets == null || targets.isEmpty()) {
                throw new Backend.ApiError(1, "pick a hospital");
            }
            for (Map<String, Object> t : targets) {
                String hid = str(t, "hospital_id");
                if (b.find("hospitals", hid) == null) {
                    throw new Backend.ApiError(1, "no such hospital: " + hid);
                }
            }
            for (Map<String, Object> t : targets) {
                String desk = "hospital_" + str(t, "hospital_id");
                Map<String, Object> c = conversation(b, uid, desk);
                b.insert("chat_messages", map("conversation_id", c.get("id"), "from_uid", uid, "to_uid", desk,
                        "text", "关于「" + r.param("case_name") + "」：" + String.join(" ", questions), "image", "", "audio", "",
                        "type", 0, "send_time", now(), "is_read", false, "plan_id", str(svc, "id")));
            }
            return "";
        });
        // The plans recommended at the end of a talk (table "ai_qa_groups": uid, service_ids), each a
        // service with its consult and lowest-price buttons; ten a page from start_num.
        b.route("GET", "api/ai_qa/recommend_case", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> group = b.find("ai_qa_groups", r.require("msg_group_id"));
            if (group == null || !uid.equals(str(group, "uid"))) {
                throw new Backend.ApiError(1, "no such recommendation");
            }
            List<String> picked = new ArrayList<>();
            for (Map<String, Object> a : b.table("ai_qa_answers")) {
                if (uid.equals(str(a, "uid"))) {
                    picked.add(str(a, "content"));
                }
            }
            List<Map<String, Object>> plans = new ArrayList<>();
            for (Object id : (List<Object>) group.get("service_ids")) {
                Map<String, Object> svc = b.find("services", String.valueOf(id));
                if (svc == null) {
                    continue;
                }
                List<Map<String, Object>> buttons = planButtons(svc);
                plans.add(map("name", str(svc, "name"), "plan_id", str(svc, "id"), "plan_source", 1,
                        "project_image", str(svc, "image_header"), "min_price", str(svc, "price"), "max_price", str(svc, "price"),
                        "sales_count", String.valueOf(intOf(svc, "sell_num")), "positive_rate", "", "base_attrs", new ArrayList<>(),
                        "plan_btn_list", buttons, "gm_url", WelfareEndpoints.serviceLink(svc),
                        "exposure", Backend.GSON.toJson(map("card_id", str(svc, "id"), "card_type", "plan"))));
            }
            return map("title", "为您推荐的方案", "program_title", "根据您的选择：" + String.join("、", picked),
                    "program_list", slice(plans, r.intParam("start_num", 0), 10));
        });
        // The goods of a plan (id: the plan's service; its goods are the services whose plan_id is
        // it), ten a page from page 1, under the plan's card and buttons.
        b.route("GET", "api/ai_qa/services", r -> {
            Map<String, Object> plan = b.findOr("services", r.require("id"), "no such plan");
            int page = r.intParam("page", 1);
            if (page < 1) {
                throw new Backend.ApiError(1, "bad page");
            }
            List<Map<String, Object>> goods = new ArrayList<>();
            for (Map<String, Object> svc : b.table("services")) {
                if (str(plan, "id").equals(str(svc, "plan_id"))) {
                    Map<String, Object> hospital = str(svc, "hospital_id").isEmpty() ? null : b.find("hospitals", str(svc, "hospital_id"));
                    goods.add(map("service_id", str(svc, "id"), "short_description", str(svc, "name"),
                            "service_item_name_highlight", str(plan, "name"), "image_url", str(svc, "image_header"),
                            "hospital_name", hospital == null ? "" : str(hospital, "name"), "doctor_type", 1,
                            "price", str(svc, "price"), "selledex_price", str(svc, "price"), "show_price_key", 0,
                            "gm_url", WelfareEndpoints.serviceLink(svc),
                            "exposure", Backend.GSON.toJson(map("card_id", str(svc, "id"), "card_type", "service"))));
                }
            }
            return map("plan", map("name", str(plan, "name"), "plan_id", str(plan, "id"), "plan_source", 1,
                            "project_image", str(plan, "image_header"), "plan_btn_list", planButtons(plan),
                            "gm_url", WelfareEndpoints.serviceLink(plan),
                            "exposure", Backend.GSON.toJson(map("card_id", str(plan, "id"), "card_type", "plan"))),
                    "extra", map("title", str(plan, "name"), "sub_title", "共" + goods.size() + "件相关商品"),
                    "services", slice(goods, (page - 1) * 10, 10));
        });
        // The talk so far; a first visit opens it.
        b.route("GET", "api/ai_qa/message", r -> {
            String uid = requireUser(b, r);
            List<Map<String, Object>> mine = aiMessagesOf(b, uid);
            return aiItems(mine.isEmpty() ? aiStart(b, uid) : mine);
        });
        // Forgets the talk and the answers given, and opens a new talk.
        b.route("GET", "api/ai_qa/restart", r -> {
            String uid = requireUser(b, r);
            b.table("ai_qa_messages").removeIf(m -> uid.equals(str(m, "uid")));
            b.table("ai_qa_answers").removeIf(a -> uid.equals(str(a, "uid")));
            return aiItems(aiStart(b, uid));
        });
        // The user's answer to the open question (answer_id: the choice; report_type: the question's
        // type; 6: the user left the page): kept, and the assistant's next messages sent back.
        b.route("POST", "api/ai_qa/answer", r -> {
            String uid = requireUser(b, r);
            int reportType = r.intParam("report_type", -1);
            if (reportType == 6) {
                b.insert("ai_qa_exits", map("uid", uid, "time", now()));
                return new ArrayList<>();
            }
            Map<String, Object> open = null;
            for (Map<String, Object> m : aiMessagesOf(b, uid)) {
                if (!str(m, "step").isEmpty() && !Boolean.TRUE.equals(m.get("answered"))) {
                    open = m;
                }
            }
            if (open == null) {
                throw new Backend.ApiError(1, "no open question");
            }
            int answerId = r.intParam("answer_id", 0);
            List<Map<String, Object>> cardsOffered = (List<Map<String, Object>>) open.get("answers");
            List<Map<String, Object>> picked = new ArrayList<>();
            if (reportType == 3) {
                // the cards: answer_id names the open card question, question_ids the cards liked ("[12,34]")
                if (((Number) open.get("id")).intValue() != answerId) {
                    throw new Backend.ApiError(1, "no such question");
                }
                for (String id : r.param("question_ids").replaceAll("[\\[\\]\\s]", "").split(",")) {
                    if (id.isEmpty()) {
                        continue;
                    }
                    Map<String, Object> card = null;
                    for (Map<String, Object> a : cardsOffered) {
                        if (id.equals(str(a, "question_id"))) {
                            card = a;
                        }
                    }
                    if (card == null) {
                        throw new Backend.ApiError(1, "no such card");
                    }
                    picked.add(card);
                }
            } else {
                for (Map<String, Object> a : cardsOffered) {
                    if (((Number) a.get("answer_id")).intValue() == answerId) {
                        picked.add(a);
                    }
                }
                if (picked.isEmpty()) {
                    throw new Backend.ApiError(1, "no such answer");
                }
            }
            open.put("answered", true);
            List<String> contents = new ArrayList<>();
            for (Map<String, Object> choice : picked) {
                Object questionId = choice.containsKey("question_id") ? choice.get("question_id") : open.get("id");
                b.insert("ai_qa_answers", map("uid", uid, "question_id", questionId, "answer_id", choice.get("answer_id"),
                        "content", str(choice, "content"), "keyword", str(choice, "keyword")));
                contents.add(str(choice, "content"));
            }
            b.insert("ai_qa_messages", map("uid", uid, "is_mine", 1, "type", open.get("type"), "content", String.join("\n", contents),
                    "answers", null, "step", "", "answered", true, "created", now()));
            List<Map<String, Object>> said = new ArrayList<>();
            // every card of a card question leads on to the same step
            Map<String, Object> next = aiQuestion(b, str(picked.isEmpty() ? cardsOffered.get(0) : picked.get(0), "next"));
            if (next != null) {
                said.add(aiSay(b, uid, ((Number) next.get("type")).intValue(), str(next, "content"), next.get("answers"), str(next, "step")));
            } else {
                List<Map<String, Object>> cards = aiRecommend(b, uid);
                if (cards.isEmpty()) {
                    said.add(aiSay(b, uid, 0, "暂时没有找到适合您的项目，可以点击右上角重新开始", null, ""));
                } else {
                    said.add(aiSay(b, uid, 0, "根据您的选择，为您推荐以下项目", null, ""));
                    List<Object> serviceIds = new ArrayList<>();
                    for (Map<String, Object> card : cards) {
                        serviceIds.add(card.get("answer_id"));
                    }
                    Map<String, Object> group = b.insert("ai_qa_groups", map("uid", uid, "service_ids", serviceIds, "created", now()));
                    Map<String, Object> shown = aiSay(b, uid, 4, "", cards, "");
                    shown.put("case_popup_url", "selledex://recommend_case_pop?msg_group_id=" + group.get("id"));
                    said.add(shown);
                }
            }
            return aiItems(said);
        });
    }

    // ------------------------------------------------------------------ users

    /**
     * The signed-in user: the uid of the session named by the "sessionid" cookie (table
     * "sessions": sessionid, uid), else "" for a guest.
     */
    static String currentUser(Backend b, Backend.Request r) {
        String session = r.cookies.getOrDefault("sessionid", "");
        if (session.isEmpty()) {
            return "";
        }
        for (Map<String, Object> row : b.table("sessions")) {
            if (session.equals(String.valueOf(row.get("sessionid")))) {
                return String.valueOf(row.get("uid"));
            }
        }
        return "";
    }

    static String requireUser(Backend b, Backend.Request r) throws Backend.ApiError {
        String uid = currentUser(b, r);
        if (uid.isEmpty()) {
            throw new Backend.ApiError(401, "login required");
        }
        return uid;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ------------------------------------------------------------------ home feed

    /** The feed tabs of the home page: the first load of the table. */
    static void seedTabs(Backend b) {
        List<Map<String, Object>> tabs = b.table("home_tabs");
        if (!tabs.isEmpty()) {
            return;
        }
        String[][] seed = {{"推荐", "choice"}, {"日记", "star_diary"}, {"直播", "live"}};
        for (String[] s : seed) {
            b.insert("home_tabs", map("tab_name", s[0], "tab_type", s[1], "tags_id", "", "content_type", "0"));
        }
    }

    static void registerFeed(Backend b) {
        b.route("GET", "api/feed/free_recruit/feed_tab_info_config", r -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> row : b.table("home_tabs")) {
                tabs.add(map("id", row.get("id"), "tab_name", row.get("tab_name"), "tab_type", row.get("tab_type"),
                        "tags_id", row.get("tags_id"), "content_type", row.get("content_type")));
            }
            return map("tab_info", tabs);
        });
        // The live stream floated over the home page: the newest one on air (table "lives",
        // status 1), or none.
        b.route("GET", "api/live/floating", r -> {
            Map<String, Object> onAir = null;
            for (Map<String, Object> live : b.table("lives")) {
                if ("1".equals(str(live, "status"))) {
                    onAir = live;
                }
            }
            if (onAir == null) {
                return null;
            }
            return map("channel_id", str(onAir, "channel_id"), "stream_id", str(onAir, "stream_id"),
                    "stream_url", str(onAir, "stream_url"), "title", str(onAir, "title"),
                    "gm_url", "selledex://live_player?channel_id=" + str(onAir, "channel_id"));
        });
        // The live list: the streams of table "lives" (channel_id, title, cover, status 1 on air /
        // 0 playback / 2 preparing, uid), on air first, then newest first; ten a page from start_num.
        b.route("GET", "api/live/list", r -> {
            List<Map<String, Object>> lives = new ArrayList<>(b.table("lives"));
            lives.sort(Comparator.comparing((Map<String, Object> m) -> !"1".equals(str(m, "status")))
                    .thenComparing(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(str(m, "id"))).reversed()));
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> live : slice(lives, r.intParam("start_num", 0), 10)) {
                cards.add(liveCard(b, live));
            }
            return cards;
        });
        // LiveItemInfo of a user's home page: the user's streams (lives of uid user_id), a page from 1
        b.route("GET", "api/user/my_page/live", r -> {
            String uid = r.require("user_id");
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> live : b.table("lives")) {
                if (uid.equals(str(live, "uid"))) {
                    cards.add(0, liveCard(b, live));
                }
            }
            return map("live", slice(cards, (Math.max(1, r.intParam("page", 1)) - 1) * 10, 10));
        });
        // the recommendations under a user's home page: the community feed's cards from offset, less
        // the signed-in user's own posts and entries (the page lists them above)
        b.route("GET", "api/index/feed_content", r -> feedPage(b, r, currentUser(b, r)));
        // ---- feeds of built screens (helper backend, session 11) ----
        // a zone's recommend tab: the community feed's content cards (posts, diaries, answers: what a
        // zone's list shows) from offset (IndexV7)
        b.route("GET", "api/polymerization/recommend", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> page = (Map<String, Object>) feedPage(b, r);
            ((List<?>) page.get("features")).removeIf(c -> !List.of("0", "9", "19").contains(String.valueOf(((Map<?, ?>) c).get("card_type"))));
            return page;
        });
        // IndexV8: up to three cards of the tapped card's kind (card_type), the tapped one left out
        b.route("GET", "api/feed/user/interested", r -> {
            String type = r.require("card_type");
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> cards = (List<Map<String, Object>>) ((Map<String, Object>) feedPage(b, r)).get("features");
            cards.removeIf(c -> !type.equals(str(c, "card_type")) || str(c, "id").equals(r.param("card_id")));
            return map("features", slice(cards, 0, 3));
        });
        // RecommendInterestData: what others search (table "search_words", most searched first), each opening its results
        b.route("GET", "api/index/interested", r -> {
            List<Map<String, Object>> words = new ArrayList<>(b.table("search_words"));
            words.sort(Comparator.comparingInt((Map<String, Object> m) -> ((Number) m.get("count")).intValue()).reversed());
            List<Map<String, Object>> entries = new ArrayList<>();
            for (Map<String, Object> w : words.subList(0, Math.min(4, words.size()))) {
                entries.add(map("name", str(w, "word"), "images", "", "gm_url", moreLink(str(w, "word"), 0), "exposure", ""));
            }
            return map("search_entries", entries.isEmpty() ? null : map("title", "大家都在搜", "entries", entries, "exposure", ""));
        });
        // AppConfig of a festival's mall page: the operators' config (table "service_config": default_service_info), if any
        b.route("GET", "api/double_12/config/data", r -> {
            List<Map<String, Object>> rows = b.table("service_config");
            return rows.isEmpty() ? map("has_config", false)
                    : map("has_config", true, "default_service_info", rows.get(rows.size() - 1).get("default_service_info"));
        });
        // PersonalRecommendData: the recommendations under a user's own lists, the same cards from offset
        b.route("GET", "api/user/my_page/recommends", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> page = (Map<String, Object>) feedPage(b, r);
            return map("recommend_data", page.get("features"), "offset", page.get("offset"));
        });
        // The video list: the diary entries (table "topic") that carry a video, newest first; ten a
        // page from start_num.
        b.route("GET", "api/video/list", r -> {
            String me = currentUser(b, r);
            List<Map<String, Object>> videos = new ArrayList<>();
            for (Map<String, Object> t : b.table("topic")) {
                if (!str(t, "video").isEmpty()) {
                    videos.add(t);
                }
            }
            videos.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(str(m, "id"))).reversed());
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> t : slice(videos, r.intParam("start_num", 0), 10)) {
                Map<String, Object> author = authorOf(b, str(t, "user"));
                Object pictures = t.get("images");
                String cover = pictures instanceof List && !((List<?>) pictures).isEmpty() ? fileUrl(b, String.valueOf(((List<?>) pictures).get(0))) : "";
                cards.add(map("id", ((Number) t.get("id")).intValue(), "content", str(t, "content"),
                        "video_url", str(t, "video"), "video_cover", cover, "uname", author.get("user_name"),
                        "portrait", author.get("portrait"), "user_id", author.get("user_id"),
                        "vote_num", intOf(t, "vote_num"), "reply_num", intOf(t, "reply_num"), "view_num", intOf(t, "view_num"),
                        "is_voted", TopicEndpoints.voted(b, "topic", t.get("id"), me), "tags", new ArrayList<>()));
            }
            return cards;
        });
        // The floating activity icon of the home page (table "home_float_activities"), or none.
        b.route("GET", "api/index/float_activity", r -> {
            List<Map<String, Object>> rows = b.table("home_float_activities");
            if (rows.isEmpty()) {
                return map("show", 0);
            }
            Map<String, Object> a = rows.get(rows.size() - 1);
            return map("show", 1, "image", str(a, "image"), "url", str(a, "url"));
        });
        // The launcher shortcuts that the app sets on the home screen (table "shortcuts": id,
        // name, icon, url), in the order they were added.
        b.route("GET", "api/account/app_unload_retention", r -> {
            List<Map<String, Object>> shortcuts = new ArrayList<>();
            for (Map<String, Object> row : b.table("shortcuts")) {
                shortcuts.add(map("id", str(row, "id"), "name", str(row, "name"), "icon", str(row, "icon"),
                        "url", str(row, "url")));
            }
            return map("short_cut", shortcuts);
        });
        // The AI feed's face questionnaire: the signed-in user's picked face shape, feature and
        // style ids (comma lists), kept in table "ai_kyc" (one row a user, replaced on each post).
        b.route("POST", "gm_ai/tab/ai_feed/kyc", r -> {
            String uid = requireUser(b, r);
            String shapes = r.require("face_shape_ids");
            String features = r.param("face_feature_ids");
            String styles = r.param("face_style_ids");
            b.table("ai_kyc").removeIf(row -> uid.equals(str(row, "uid")));
            b.insert("ai_kyc", map("uid", uid, "scan_image", r.param("scan_image"), "face_shape_ids", shapes,
                    "face_feature_ids", features, "face_style_ids", styles));
            return "";
        });
        // The questionnaire itself (table "ai_kyc_questions": question, choices [{id, image, text}]);
        // need_scan while the user has sent no face picture with an earlier answer.
        b.route("GET", "gm_ai/tab/ai_feed/kyc", r -> {
            String uid = requireUser(b, r);
            boolean scanned = false;
            for (Map<String, Object> row : b.table("ai_kyc")) {
                if (uid.equals(str(row, "uid")) && !str(row, "scan_image").isEmpty()) {
                    scanned = true;
                }
            }
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Map<String, Object> q : b.table("ai_kyc_questions")) {
                questions.add(map("question", str(q, "question"), "choices", q.get("choices")));
            }
            return map("need_scan", !scanned, "questions", questions);
        });
        // The AI feed tab: locked (61000) until the user has answered the questionnaire, then the
        // feed's pages as the home tabs have them.
        b.route("GET", "api/tab/ai_feed", r -> {
            String uid = requireUser(b, r);
            boolean answered = false;
            for (Map<String, Object> row : b.table("ai_kyc")) {
                if (uid.equals(str(row, "uid"))) {
                    answered = true;
                }
            }
            if (!answered) {
                throw new Backend.ApiError(61000, "answer the face questions first");
            }
            return feedPage(b, r);
        });
        // The service linked to a diary (table "diary", its service_id, in table "services"),
        // shown under the diary's pictures; spu_info is null when the diary links none. Its one-to-one
        // consult is the chat with the service's doctor, as on the service's page (none, offline, without one).
        b.route("GET", "api/janus/sales_lead/spu_by_diary", r -> {
            Map<String, Object> diary = b.find("diary", r.require("diary_id"));
            if (diary == null) {
                throw new Backend.ApiError(404, "no such diary");
            }
            Map<String, Object> service = null;
            String serviceId = str(diary, "service_id");
            if (!serviceId.isEmpty()) {
                service = b.find("services", serviceId);
            }
            if (service == null) {
                return map("spu_info", null);
            }
            Object price = service.get("price");
            return map("spu_info", map("id", str(service, "id"), "name", str(service, "name"),
                    "image_header", str(service, "image_header"), "original_price", price, "selledex_price", price,
                    "gm_url", WelfareEndpoints.serviceLink(service),
                    "message_url", service.get("doctor_user_id") == null ? "" : WelfareEndpoints.doctorChatLink(service)));
        });
        // The services shown under a diary's pictures: the one the diary links (table "diary",
        // service_id), as welfare cards; none when it links none.
        b.route("GET", "api/diary/service", r -> {
            Map<String, Object> diary = b.find("diary", r.require("diary_id"));
            if (diary == null) {
                throw new Backend.ApiError(404, "no such diary");
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            Map<String, Object> service = str(diary, "service_id").isEmpty() ? null : b.find("services", str(diary, "service_id"));
            if (service != null) {
                cards.add(map("service_id", ((Number) service.get("id")).intValue(), "name", str(service, "name"),
                        "short_description", str(service, "name"), "img_header", str(service, "image_header"),
                        "price", intOf(service, "price"), "selledex_price", str(service, "price"), "show_price_key", 0,
                        "gm_url", WelfareEndpoints.serviceLink(service)));
            }
            return cards;
        });
        Backend.Handler page = r -> feedPage(b, r);
        b.route("GET", "api/feed/index/v9", page);
        b.route("GET", "api/index/v8", page);
        b.route("GET", "api/feed/index/community", page);
    }

    // ------------------------------------------------------------------ community tab

    /**
     * The community tab's feed tabs (table "community_tabs") and its sign-in activity (table
     * "sign_activity": one row with its texts, the wait before signing and the three awards by
     * days signed); the first load of both.
     */
    static void seedCommunity(Backend b) {
        if (b.table("community_tabs").isEmpty()) {
            String[][] seed = {{"精选", "choice"}, {"八卦", "gossip"}, {"问答", "question"}};
            for (String[] t : seed) {
                b.insert("community_tabs", map("tab_name", t[0], "tab_type", t[1], "tags_id", "", "content_type", "0"));
            }
        }
        if (b.table("sign_activity").isEmpty()) {
            b.insert("sign_activity", map("display_name", "每日签到", "subtitle", "连续签到领好礼", "wait_time", 10,
                    "gm_url", "selledex://daily_check", "awards", new int[][]{{3, 30}, {7, 50}, {15, 100}}));
        }
    }

    /** Days the user signed in, one row a day (table "user_signs": uid, date "yyyy-M-d"). */
    static List<String> signDays(Backend b, String uid) {
        List<String> days = new ArrayList<>();
        for (Map<String, Object> row : b.table("user_signs")) {
            if (uid.equals(str(row, "uid"))) {
                days.add(str(row, "date"));
            }
        }
        return days;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
    }

    static void registerCommunity(Backend b) {
        seedCommunity(b);
        // The header cards and tabs of the community tab. The sign card tells a signed-in user's
        // progress: days signed, whether today is signed ("1"), and each award's state (4 while it
        // can still be reached, 1 once reached).
        b.route("GET", "api/feed/community_activity/config_list", r -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> row : b.table("community_tabs")) {
                tabs.add(map("id", row.get("id"), "tab_name", row.get("tab_name"), "tab_type", row.get("tab_type"),
                        "tags_id", row.get("tags_id"), "content_type", row.get("content_type")));
            }
            Map<String, Object> activity = b.table("sign_activity").get(0);
            String uid = currentUser(b, r);
            List<String> days = uid.isEmpty() ? new ArrayList<>() : signDays(b, uid);
            int signed = days.size();
            int[][] awards = (int[][]) activity.get("awards");
            List<Map<String, Object>> awardList = new ArrayList<>();
            int remainder = 0;
            for (int[] award : awards) {
                int need = award[0];
                if (remainder == 0 && signed < need) {
                    remainder = need - signed;
                }
                awardList.add(map("award_img", "", "award_name", award[1] + "元美购券", "award_value", award[1],
                        "total_need_days", need, "need_days", Math.max(0, need - signed), "status", signed >= need ? 1 : 4));
            }
            Map<String, Object> progress = map("sign_status", days.contains(today()) ? "1" : "0",
                    "award_img", "", "award_name", awardList.get(0).get("award_name"),
                    "remainder_count", remainder, "signed_count", signed);
            Map<String, Object> config = map("display_name", activity.get("display_name"),
                    "subtitle", activity.get("subtitle"), "gm_url", activity.get("gm_url"),
                    "wait_time", activity.get("wait_time"), "activity_img", "", "recruit_img", "", "already_sign_in", "",
                    "detail_color", "#4C0022", "xss_sign_color", "#4C0022", "sign_color", "#F8F9FA", "login_color", "#767B8E",
                    "sign_progress", progress, "activity_award", awardList);
            List<Map<String, Object>> configList = new ArrayList<>();
            configList.add(map("type", 2, "config", config));
            return map("tab_info", tabs, "config_list", configList, "index_background_img", "");
        });
        // The search box's rotating placeholder words: the most searched words (table
        // "search_words": word, count), each opening its result page.
        Backend.Handler placeholders = r -> {
            List<Map<String, Object>> words = new ArrayList<>(b.table("search_words"));
            words.sort(Comparator.comparingInt((Map<String, Object> m) -> ((Number) m.get("count")).intValue()).reversed());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> w : words.subList(0, Math.min(5, words.size()))) {
                list.add(map("aggregate_id", str(w, "id"), "left_keyword", "", "keyword", str(w, "word"), "right_keyword", "",
                        "gm_url", "selledex://new_search_result?q=" + java.net.URLEncoder.encode(str(w, "word"), java.nio.charset.StandardCharsets.UTF_8),
                        "exposure", new ArrayList<>()));
            }
            return map("search_placeholder", list);
        };
        b.route("GET", "api/search/default/new_keywords", placeholders);
        b.route("GET", "api/search/default/new_keywords/v2", placeholders);
        // Signs the user in for the date sent (the device's date); a day signs once, and only
        // today can be signed.
        b.route("POST", "api/user/sign", r -> {
            String uid = requireUser(b, r);
            int year = r.intParam("year", 0);
            int month = r.intParam("month", 0);
            int day = r.intParam("day", 0);
            String date = year + "-" + month + "-" + day;
            if (!date.equals(today())) {
                throw new Backend.ApiError(1, "只能签到今天");
            }
            if (signDays(b, uid).contains(date)) {
                throw new Backend.ApiError(1, "今天已签到");
            }
            b.insert("user_signs", map("uid", uid, "date", date));
            return map("sign_msg", "签到成功", "status", 0);
        });
    }

    /**
     * The cards that the user marked "not interested" (table "card_feedback", kept by
     * POST api/card/feedback: uid, type = the card's card_type, card_id = its content's id), as
     * "type:id" keys.
     */
    static java.util.Set<String> dismissedCards(Backend b, String uid) {
        java.util.Set<String> keys = new java.util.HashSet<>();
        for (Map<String, Object> row : b.table("card_feedback")) {
            if (uid.equals(str(row, "uid"))) {
                keys.add(str(row, "type") + ":" + str(row, "card_id"));
            }
        }
        return keys;
    }

    /** LiveCardBean of a row of "lives". */
    static Map<String, Object> liveCard(Backend b, Map<String, Object> live) {
        Map<String, Object> author = authorOf(b, str(live, "uid"));
        return map("id", ((Number) live.get("id")).intValue(), "channel_id", str(live, "channel_id"),
                "title", str(live, "title"), "cover_url", str(live, "cover"), "status", str(live, "status"),
                "audience_num", str(live, "audience_num").isEmpty() ? "0" : str(live, "audience_num"),
                "uname", author.get("user_name"), "user_id", String.valueOf(author.get("user_id")),
                "user_portrait", author.get("portrait"), "topic_id", str(live, "topic_id"),
                "url", "selledex://live_player?channel_id=" + str(live, "channel_id"), "tags", new ArrayList<>());
    }

    /** A card's "type:id" key: its card_type and the id of the content it carries (else its own id). */
    static String cardKey(Map<String, Object> card) {
        for (Object v : card.values()) {
            if (v instanceof Map && ((Map<?, ?>) v).get("id") != null) {
                return str(card, "card_type") + ":" + ((Map<?, ?>) v).get("id");
            }
        }
        return str(card, "card_type") + ":" + str(card, "id");
    }

    /**
     * One page of ten cards, newest first: the rows of "feed_cards" (each a card in the shape the
     * app reads) and the diary entries and posts shown as topic cards (card_type 19; the diary tab,
     * star_diary, lists only the entries, the live tab neither), save the cards that the user
     * marked "not interested". offset is the index of the next card; past the last card the page
     * is empty.
     */
    static Object feedPage(Backend b, Backend.Request r) throws Backend.ApiError {
        return feedPage(b, r, "");
    }

    /** The same, less the diary entries and posts of the user whose id is mine (when not empty). */
    static Object feedPage(Backend b, Backend.Request r, String mine) throws Backend.ApiError {
        String tabType = r.param("tabtype");
        int start;
        try {
            start = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(1, "bad offset");
        }
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Map<String, Object> row : b.table("feed_cards")) {
            String rowTab = str(row, "tab_type");
            if (rowTab.isEmpty() || tabType.isEmpty() || rowTab.equals(tabType)) {
                cards.add(row);
            }
        }
        // the diary entries (table "topic") and the posts (table "tractate") users wrote
        String me = currentUser(b, r);
        for (String table : new String[]{"topic", "tractate"}) {
            boolean post = "tractate".equals(table);
            if ("live".equals(tabType) || post && "star_diary".equals(tabType)) {
                continue;
            }
            for (Map<String, Object> t : b.table(table)) {
                if (!mine.isEmpty() && mine.equals(str(t, "user"))) {
                    continue;
                }
                String url = post ? "selledex://tractate?tractate_id=" + t.get("id") + "&data_type=user_post"
                        : "selledex://topic?topic_id=" + t.get("id");
                Map<String, Object> topic = map("id", t.get("id"), "content", str(t, "content"),
                        "vote_num", intOf(t, "vote_num"), "data_type", post ? "user_post" : "topic",
                        "is_voted", TopicEndpoints.voted(b, table, t.get("id"), me), "gm_url", url);
                // the card's cover: the first picture, or the video
                Object pictures = t.get("images");
                String cover = pictures instanceof List && !((List<?>) pictures).isEmpty() ? fileUrl(b, String.valueOf(((List<?>) pictures).get(0))) : "";
                topic.put("images", map("image_url", cover, "video_url", str(t, post ? "video_url" : "video"), "width", 0, "height", 0));
                Map<String, Object> author = authorOf(b, str(t, "user"));
                author.put("gm_url", "selledex://user_homepage?uid=" + str(t, "user"));
                topic.put("user", author);
                topic.put("tags", tagsOf(b, t));
                topic.put("exposure", exposure(str(t, "id"), post ? "tractate" : "diary"));
                cards.add(map("id", t.get("id"), "card_type", 19, "topic", topic));
            }
        }
        java.util.Set<String> dismissed = dismissedCards(b, currentUser(b, r));
        cards.removeIf(card -> dismissed.contains(cardKey(card)));
        cards.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(String.valueOf(m.get("id")))).reversed());
        int end = Math.min(cards.size(), start + 10);
        List<Map<String, Object>> features = start < cards.size() ? new ArrayList<>(cards.subList(start, end)) : new ArrayList<>();
        return map("features", features, "offset", String.valueOf(end));
    }

    // ------------------------------------------------------------------ badges and notifications

    static int unreadMessages(Backend b, String uid) {
        int n = 0;
        for (Map<String, Object> m : b.table("chat_messages")) {
            if (uid.equals(str(m, "to_uid")) && !Boolean.TRUE.equals(m.get("is_read"))) {
                n++;
            }
        }
        return n;
    }

    static List<Map<String, Object>> notificationsOf(Backend b, String uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> n : b.table("notifications")) {
            String to = str(n, "uid");
            if (to.isEmpty() || to.equals(uid)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(String.valueOf(m.get("id")))).reversed());
        return list;
    }

    static boolean readBy(Map<String, Object> notice, String uid) {
        Object readers = notice.get("read_by");
        return readers instanceof List && ((List<?>) readers).contains(uid);
    }

    @SuppressWarnings("unchecked")
    static void markRead(Map<String, Object> notice, String uid) {
        List<String> readers = (List<String>) notice.computeIfAbsent("read_by", k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
        if (!readers.contains(uid)) {
            readers.add(uid);
        }
    }

    static int unreadNotifications(Backend b, String uid, String kind) {
        int n = 0;
        for (Map<String, Object> notice : notificationsOf(b, uid)) {
            if ((kind == null || kind.equals(str(notice, "kind"))) && !readBy(notice, uid)) {
                n++;
            }
        }
        return n;
    }

    /**
     * A page of the signed-in user's notices of one kind (all but pushes when kind is null),
     * marked read as they are listed. Other areas add the rows: table "notifications" with uid,
     * kind (push, reply, answer, vote, favor), title, content, url, from_name, create_time.
     */
    static List<Map<String, Object>> noticesOfKind(Backend b, Backend.Request r, String kind, int count) throws Backend.ApiError {
        String uid = requireUser(b, r);
        int start = r.intParam("start_num", r.intParam("page", 0));
        if (start < 0) {
            throw new Backend.ApiError(1, "bad start_num");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : notificationsOf(b, uid)) {
            String k = str(n, "kind");
            if (uid.equals(str(n, "uid")) && (kind == null ? !"push".equals(k) && !k.isEmpty() : kind.equals(k))) {
                Map<String, Object> item = new LinkedHashMap<>(n);
                item.put("is_view", readBy(n, uid));
                item.remove("read_by");
                mine.add(item);
                markRead(n, uid);
            }
        }
        return slice(mine, start, Math.max(1, count));
    }

    /** The replies that the signed-in user left on others' content (their reply notices from him), newest first. */
    static List<Map<String, Object>> sentReplies(Backend b, Backend.Request r) throws Backend.ApiError {
        String uid = requireUser(b, r);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : b.table("notifications")) {
            if ("reply".equals(str(n, "kind")) && uid.equals(str(n, "from_uid"))) {
                mine.add(0, n);
            }
        }
        return slice(mine, Math.max(0, r.intParam("start_num", 0)), 10);
    }

    static Map<String, Object> unreadData(Backend b, String uid) {
        int total = unreadMessages(b, uid) + unreadNotifications(b, uid, null);
        return map("unread_count", map("total_count", String.valueOf(total)));
    }

    static Map<String, Object> noticeItem(Map<String, Object> n, String uid) {
        return map("id", n.get("id"), "type", n.containsKey("type") ? n.get("type") : 1, "title", str(n, "title"),
                "first_title", str(n, "title"), "content", str(n, "content"), "url", str(n, "url"),
                "image", str(n, "image"), "create_time", str(n, "create_time"), "is_view", readBy(n, uid));
    }

    static void registerNotifications(Backend b) {
        b.route("GET", "api/get_badge", r -> {
            String uid = currentUser(b, r);
            if (uid.isEmpty()) {
                return map("private_num", 0, "notification_num", 0, "reply_msg_num", 0, "vote_num", 0);
            }
            return map("private_num", unreadMessages(b, uid),
                    "notification_num", unreadNotifications(b, uid, "push"),
                    "reply_msg_num", unreadNotifications(b, uid, "reply"),
                    "vote_num", unreadNotifications(b, uid, "vote"),
                    "fans_num", 0, "unused_order", 0, "unevaluated_order", 0,
                    "has_new_coupon", false, "servicetab_badge_new", false);
        });
        b.route("GET", "api/notification/unread", r -> unreadData(b, requireUser(b, r)));
        b.route("GET", "api/notification/index/v1", r -> {
            String uid = currentUser(b, r);
            int start = r.intParam("start_num", 0);
            if (start < 0) {
                throw new Backend.ApiError(1, "bad start_num");
            }
            List<Map<String, Object>> aboutMe = new ArrayList<>();
            List<Map<String, Object>> pushes = new ArrayList<>();
            for (Map<String, Object> n : notificationsOf(b, uid)) {
                if ("push".equals(str(n, "kind")) || str(n, "kind").isEmpty()) {
                    pushes.add(noticeItem(n, uid));
                }
            }
            if (start == 0 && !uid.isEmpty()) {
                for (String kind : new String[]{"reply", "vote"}) {
                    aboutMe.add(map("id", kind.hashCode() & 0xffff, "type", "reply".equals(kind) ? 2 : 3,
                            "title", "reply".equals(kind) ? "评论" : "赞", "unread_count", unreadNotifications(b, uid, kind), "is_view", true));
                }
            }
            int end = Math.min(pushes.size(), start + 10);
            return map("about_me", aboutMe, "push_notification", start < pushes.size() ? new ArrayList<>(pushes.subList(start, end)) : new ArrayList<>());
        });
        // The notices of one kind for the signed-in user, newest first, count a page from start_num.
        b.route("GET", "api/notification/v1", r -> map("about_me", noticesOfKind(b, r, null, 10)));
        b.route("GET", "api/msg/reply_msg", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : "sent".equals(r.param("type")) ? sentReplies(b, r) : noticesOfKind(b, r, "reply", 10)) {
                // reply_id: the reply (comment) that the notice tells of; nick_name (the older beans) and reply_user_name
                // the replier, author_nick_name the writer of my_content (the notice's receiver)
                list.add(map("reply_id", str(n, "reply_id"), "reply_user_name", str(n, "from_name"), "nick_name", str(n, "from_name"),
                        "author_nick_name", authorOf(b, str(n, "uid")).get("user_name"), "reply_user_portrait", str(n, "from_portrait"),
                        "reply_content", str(n, "content"), "my_content", str(n, "my_content"), "reply_date", str(n, "create_time"),
                        "topic_id", str(n, "topic_id"), "diary_id", str(n, "diary_id"), "url", str(n, "url"),
                        "is_new", !Boolean.TRUE.equals(n.get("is_view")), "is_deleted", false));
            }
            return list;
        });
        Backend.Handler answers = r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : noticesOfKind(b, r, "answer", r.intParam("count", 10))) {
                list.add(map("reply_user_name", str(n, "from_name"), "reply_user_portrait", str(n, "from_portrait"),
                        "reply_content", str(n, "content"), "my_content", str(n, "my_content"), "reply_date", str(n, "create_time"),
                        "url", str(n, "url"), "is_new", !Boolean.TRUE.equals(n.get("is_view")), "is_deleted", false));
            }
            return list;
        };
        b.route("GET", "api/reply/received", answers);
        b.route("GET", "api/answer/received", answers);
        b.route("GET", "api/votes/received", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : noticesOfKind(b, r, "vote", r.intParam("count", 10))) {
                list.add(map("nickname", str(n, "from_name"), "portrait", str(n, "from_portrait"), "content", str(n, "content"),
                        "url", str(n, "url"), "vote_time", str(n, "create_time"), "type", str(n, "target_type")));
            }
            return list;
        });
        b.route("GET", "api/favors/received", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : noticesOfKind(b, r, "favor", r.intParam("count", 10))) {
                list.add(map("nickname", str(n, "from_name"), "portrait", str(n, "from_portrait"), "content", str(n, "content"),
                        "url", str(n, "url"), "favor_time", n.get("time"), "type", str(n, "target_type")));
            }
            return list;
        });
        // POST api/notification/read_one: CommonEndpoints (a push opened from the notification bar or this list)
        b.route("POST", "api/notification/readall", r -> {
            String uid = requireUser(b, r);
            for (Map<String, Object> n : notificationsOf(b, uid)) {
                markRead(n, uid);
            }
            return unreadData(b, uid);
        });
    }

    // ------------------------------------------------------------------ chats

    /** Conversation key of two users, the same from both sides. */
    static String pairKey(String a, String c) {
        return a.compareTo(c) < 0 ? a + ":" + c : c + ":" + a;
    }

    static Map<String, Object> conversation(Backend b, String uid, String other) {
        String key = pairKey(uid, other);
        for (Map<String, Object> c : b.table("conversations")) {
            if (key.equals(str(c, "pair"))) {
                return c;
            }
        }
        return b.insert("conversations", map("pair", key, "created", now()));
    }

    static Map<String, Object> messageItem(Map<String, Object> m) {
        return map("id", m.get("id"), "uid", m.get("from_uid"), "text", str(m, "text"), "image", str(m, "image"),
                "image_thumb", str(m, "image"), "audio", str(m, "audio"), "type", m.get("type"),
                "send_time", m.get("send_time"), "reply_time", m.get("send_time"), "is_read", Boolean.TRUE.equals(m.get("is_read")),
                "extra", m.get("extra"), "content", m.get("content"));
    }

    static List<Map<String, Object>> messagesOf(Backend b, Object conversationId, long afterId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : b.table("chat_messages")) {
            if (String.valueOf(conversationId).equals(str(m, "conversation_id"))
                    && Long.parseLong(String.valueOf(m.get("id"))) > afterId) {
                list.add(messageItem(m));
            }
        }
        return list;
    }

    static Map<String, Object> detail(Backend b, String uid, String other, long afterId) {
        // the pair key "smaller_larger" (VoiceChatHelper.buildChatKey) names the user and the other party
        String[] ids = other.split("_");
        if (other.matches("\\d+_\\d+") && (ids[0].equals(uid) || ids[1].equals(uid))) {
            other = ids[0].equals(uid) ? ids[1] : ids[0];
        }
        Map<String, Object> c = conversation(b, uid, other);
        List<Map<String, Object>> messages = messagesOf(b, c.get("id"), afterId);
        Map<String, Object> partner = partner(b, other);
        return map("conversation_id", c.get("id"), "target_uid", other, "nickname", partner.get("nickname"),
                "msg_list", messages, "results", messages, "target_type", partner.get("target_type"),
                "target_doctor_id", partner.get("doctor_id"), "target_hospital_id", partner.get("hospital_id"),
                "custom_service_phone", CUSTOMER_SERVICE_PHONE);
    }

    /**
     * Who a chat partner key is: a service desk (target_type 1; conversation_type 2 customer
     * service, 3 counselor), a doctor (its row of "doctors", by id or by the user_id it answers
     * as) or a hospital ("hospitals") (target_type 0, reportable), else a user (target_type 2);
     * with the name and portrait that its table holds.
     */
    static Map<String, Object> partner(Backend b, String other) {
        if (CUSTOMER_SERVICE.equals(other) || COUNSELOR.equals(other) || other.startsWith("feedback_")) {
            boolean desk = CUSTOMER_SERVICE.equals(other);
            return map("nickname", desk ? "在线客服" : COUNSELOR.equals(other) ? "咨询师" : "意见反馈", "portrait", "",
                    "target_type", 1, "conversation_type", desk ? 2 : COUNSELOR.equals(other) ? 3 : 1, "doctor_id", "", "hospital_id", "");
        }
        for (Map<String, Object> d : b.table("doctors")) {
            if (keyNames(other, str(d, "id")) || keyNames(other, str(d, "user_id"))) {
                return map("nickname", str(d, "name"), "portrait", str(d, "portrait"), "target_type", 0, "conversation_type", 1,
                        "doctor_id", str(d, "id"), "hospital_id", str(d, "hospital_id"));
            }
        }
        for (Map<String, Object> h : b.table("hospitals")) {
            if (keyNames(other.replaceFirst("^hospital_", ""), str(h, "id")) || other.equals(str(h, "user_id"))) {
                return map("nickname", str(h, "name"), "portrait", str(h, "portrait"), "target_type", 0, "conversation_type", 1,
                        "doctor_id", "", "hospital_id", str(h, "id"));
            }
        }
        Map<String, Object> author = authorOf(b, other);
        return map("nickname", author.get("user_name"), "portrait", author.get("portrait"), "target_type", 2,
                "conversation_type", 1, "doctor_id", "", "hospital_id", "");
    }

    /**
     * Whether a chat key names this id: the id itself, or the key that the doctor and hospital pages build beside
     * the user's id ("<doctor id>_<uid>", "<uid>_<doctor id>"; a hospital's "hospital_<id>_<uid>" without its prefix).
     */
    static boolean keyNames(String key, String id) {
        return !id.isEmpty() && (key.equals(id) || key.startsWith(id + "_") || key.endsWith("_" + id));
    }

    static long longParam(Backend.Request r, String name) throws Backend.ApiError {
        String v = r.param(name);
        if (v.isEmpty() || "null".equals(v)) {
            return 0;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(1, "bad " + name);
        }
    }

    static Map<String, Object> fileByKey(Backend b, String key) {
        for (Map<String, Object> f : b.table("files")) {
            if (key.equals(str(f, "key"))) {
                return f;
            }
        }
        return null;
    }

    static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    static void registerChats(Backend b) {
        // ---- chat calls of built screens (helper backend, session 11) ----
        // a coupon a message carries (its extra.coupon_info: coupon_name, coupon_value, threshold) goes to
        // the coupons of its receiver, once
        b.route("POST", "api/msg/draw_coupon", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> m = b.findOr("chat_messages", r.require("msg_id"), "no such message");
            Object extra = m.get("extra");
            Object info = extra instanceof Map ? ((Map<?, ?>) extra).get("coupon_info") : null;
            if (!uid.equals(str(m, "to_uid")) || !(info instanceof Map)) {
                throw new Backend.ApiError(1, "no coupon in this message");
            }
            if (Boolean.TRUE.equals(m.get("coupon_drawn"))) {
                throw new Backend.ApiError(1, "已领取");
            }
            Map<?, ?> coupon = (Map<?, ?>) info;
            long now = System.currentTimeMillis();
            b.insert("coupons", map("code", "msg-" + m.get("id"), "title", String.valueOf(coupon.get("coupon_name")),
                    "value", Integer.parseInt("0" + String.valueOf(coupon.get("coupon_value")).replaceAll("\\D", "")),
                    "threshold", coupon.get("threshold") == null ? 0 : Integer.parseInt(String.valueOf(coupon.get("threshold"))),
                    "gained", now, "ends", now + 30L * 24 * 3600 * 1000, "status", 0));
            m.put("coupon_drawn", true);
            return "";
        });
        // AuthorizationInfo: whether the user let the desk pass on their phone (table "phone_grants"), and the phone
        b.route("GET", "api/janus/message/bdtransfer/authorization", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> grant = null;
            for (Map<String, Object> g : b.table("phone_grants")) {
                grant = uid.equals(str(g, "uid")) && str(g, "target").isEmpty() ? g : grant;
            }
            Map<String, Object> account = b.find("accounts", uid);
            return map("is_authorized", grant != null, "create_time", grant == null ? "" : str(grant, "time"),
                    "user_id", uid.matches("\\d+") ? Integer.parseInt(uid) : 0, "user_phone", account == null ? "" : str(account, "phone"));
        });
        b.route("POST", "api/janus/message/bdtransfer/authorize", r -> {
            String uid = requireUser(b, r);
            b.insert("phone_grants", map("uid", uid, "target", "", "time", now()));
            return map();
        });
        // ConversationAuthorize: whether the conversation's other side (user_key) asks for the phone,
        // and the lines it opens with; a grant (POST) keeps the user's phone for that side
        b.route("GET", "api/janus/message/conversation/phoneauth", r -> {
            String uid = requireUser(b, r);
            String other = r.require("user_key");
            Map<String, Object> partner = partner(b, other);
            boolean granted = b.table("phone_grants").stream().anyMatch(g -> uid.equals(str(g, "uid")) && other.equals(str(g, "target")));
            Map<String, Object> account = b.find("accounts", uid);
            return map("is_auth", !granted && "0".equals(str(partner, "target_type")) ? 1 : 0,
                    "user_phone", account == null ? "" : str(account, "phone"),
                    "phoneauth_gift", map("id", 0, "msg_gift", "授权手机号后，" + partner.get("nickname") + "会尽快联系您",
                            "hos_gift", "免费获取就诊人手机号，方便医生联系"));
        });
        b.route("POST", "api/janus/message/conversation/phoneauth", r -> {
            String uid = requireUser(b, r);
            b.insert("phone_grants", map("uid", uid, "target", r.require("user_key"), "msg_id", r.param("msg_id"), "time", now()));
            return "";
        });
        // a face scan's result sent to the desk as a message (skin_res_id: the scan; type: its kind)
        b.route("GET", "api/skin_finish/send_msg", r -> {
            String uid = requireUser(b, r);
            String scan = r.require("skin_res_id");
            b.insert("chat_messages", map("conversation_id", conversation(b, uid, CUSTOMER_SERVICE).get("id"), "from_uid", uid, "to_uid", CUSTOMER_SERVICE,
                    "text", "我的测脸报告 " + scan + " (" + r.param("type") + ")", "image", "", "audio", "", "type", 0,
                    "send_time", now(), "is_read", false));
            return null;
        });
        // every file part is kept (the older composer sends file1...fileN); file: their keys joined by ","
        b.route("POST", "files/upload", r -> {
            requireUser(b, r);
            List<String> keys = new ArrayList<>();
            for (Map<String, Object> upload : uploadedFiles(r)) {
                String type = str(upload, "type");
                if (!"image".equals(type) && !"audio".equals(type)) {
                    throw new Backend.ApiError(1, "bad type");
                }
                Map<String, Object> file = b.insert("files", upload);
                String key = type + "/" + file.get("id") + "/" + upload.get("name");
                file.put("key", key);
                keys.add(key);
            }
            return map("file", String.join(",", keys), "file_url", fileUrl(b, keys.get(0)));
        });
        // an uploaded file's bytes (files/<key>); a private one only to its owner
        for (String path : new String[]{"files/{a}", "files/{a}/{b}/{c}", "files/{a}/{b}/{c}/{d}"}) {
            b.route("GET", path, r -> {
                String key = r.path.replaceFirst("^/?files/", "");
                Map<String, Object> f = fileByKey(b, key);
                // a styled copy (the key plus "-" and the style's name, as the image server serves one) is the picture itself
                String plain = key.lastIndexOf('-') > key.lastIndexOf('/') ? key.substring(0, key.lastIndexOf('-')) : key;
                if (f == null) {
                    f = fileByKey(b, plain);
                }
                if (f == null) {
                    for (Map<String, Object> u : b.table("uploads")) {
                        f = key.equals(u.get("key")) || f == null && plain.equals(u.get("key")) ? u : f;
                    }
                }
                if (f == null || !(f.get("bytes") instanceof byte[])
                        || Boolean.TRUE.equals(f.get("private")) && !str(f, "owner").equals(currentUser(b, r))) {
                    throw new Backend.ApiError(404, "no such file");
                }
                String type = str(f, "type");
                return new Backend.Raw("audio".equals(type) ? "audio/mpeg" : "image/jpeg", (byte[]) f.get("bytes"));
            });
        }
        b.route("POST", "api/private_conversation", r -> {
            String uid = requireUser(b, r);
            String other = !r.param("target_uid").isEmpty() ? r.param("target_uid") : r.param("target_did");
            if (other.isEmpty()) {
                throw new Backend.ApiError(1, "target_uid is required");
            }
            if (other.equals(uid)) {
                throw new Backend.ApiError(1, "can not talk to yourself");
            }
            return send(b, r, uid, other);
        });
        b.route("GET", "api/conversation/detail/{detail_id}", r -> {
            String uid = requireUser(b, r);
            // the messages after last_msg_id and, with an offset_msg_id, before it (an earlier page, or those before a sent card)
            Map<String, Object> d = detail(b, uid, r.param("detail_id"), longParam(r, "last_msg_id"));
            long before = longParam(r, "offset_msg_id");
            ((List<?>) d.get("results")).removeIf(m -> before > 0 && Long.parseLong(String.valueOf(((Map<?, ?>) m).get("id"))) >= before);
            // a chat opened from a service is about it: the app sends its card, or the link's question, first
            Map<String, Object> s = r.param("service_id").isEmpty() ? null : b.find("services", r.param("service_id"));
            if (s != null) {
                d.put("service_info", map("id", String.valueOf(s.get("id")), "url", WelfareEndpoints.serviceLink(s)));
            }
            return d;
        });
        b.route("GET", "api/conversation/delta_message_detail/{detail_id}", r -> {
            String uid = requireUser(b, r);
            return detail(b, uid, r.param("detail_id"), longParam(r, "last_msg_id"));
        });
        b.route("POST", "api/conversation/message/read", r -> {
            String uid = requireUser(b, r);
            // message_ids: a JSON list of ids, or ids split by commas
            for (String id : r.require("message_ids").replaceAll("[\\[\\]\" ]", "").split(",")) {
                Map<String, Object> m = b.find("chat_messages", id.trim());
                if (m != null && uid.equals(str(m, "to_uid"))) {
                    m.put("is_read", true);
                }
            }
            return "";
        });
        b.route("GET", "api/my_conversation", r -> {
            String uid = requireUser(b, r);
            int start = r.intParam("start_num", 0);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : b.table("conversations")) {
                String[] pair = str(c, "pair").split(":", 2);
                if (pair.length < 2 || (!pair[0].equals(uid) && !pair[1].equals(uid))) {
                    continue;
                }
                String other = pair[0].equals(uid) ? pair[1] : pair[0];
                Map<String, Object> last = null;
                int unread = 0;
                List<Integer> unreadIds = new ArrayList<>();
                for (Map<String, Object> m : b.table("chat_messages")) {
                    if (String.valueOf(c.get("id")).equals(str(m, "conversation_id"))) {
                        last = m;
                        if (uid.equals(str(m, "to_uid")) && !Boolean.TRUE.equals(m.get("is_read"))) {
                            unread++;
                            unreadIds.add(Integer.parseInt(String.valueOf(m.get("id"))));
                        }
                    }
                }
                if (last == null) {
                    continue;
                }
                String preview = (Integer) last.get("type") == 2 ? "[图片]" : (Integer) last.get("type") == 1 ? "[语音]"
                        : (Integer) last.get("type") == 3 ? "[美购]" : str(last, "text");
                Map<String, Object> partner = partner(b, other);
                // jump_type 1: the row opens the chat with jump_value (0 would open a topic)
                list.add(map("id", c.get("id"), "conversation_id", c.get("id"), "user_key", other, "nickname", partner.get("nickname"),
                        "portrait", partner.get("portrait"), "doctor_id", partner.get("doctor_id"), "hospital_id", partner.get("hospital_id"),
                        "text", preview, "last_reply_time", last.get("send_time"), "is_new", unread > 0,
                        "unread_num", String.valueOf(unread), "msg_ids", unreadIds, "conversation_type", partner.get("conversation_type"),
                        "message_id", last.get("id"), "jump_type", 1, "jump_value", other));
            }
            list.sort(Comparator.comparingLong((Map<String, Object> m) -> Long.parseLong(String.valueOf(m.get("message_id")))).reversed());
            int end = Math.min(list.size(), start + 10);
            return map("conversation_list", start < list.size() ? new ArrayList<>(list.subList(start, end)) : new ArrayList<>());
        });
    }

    // ------------------------------------------------------------------ service desks, reports, feedback

    /** The agents behind the customer-service and counselor chats, as chat partners. */
    static final String CUSTOMER_SERVICE = "customer_service";
    static final String COUNSELOR = "call_center";
    /** The customer-service hotline that the service desk's chat offers to call. */
    static final String CUSTOMER_SERVICE_PHONE = "400-800-1234";

    /** A multipart upload's file part (name, size) and its "type" part; refused without a file. */
    static Map<String, Object> uploadedFile(Backend.Request r) throws Backend.ApiError {
        List<Map<String, Object>> files = uploadedFiles(r);
        return files.get(files.size() - 1);
    }

    /** Each file part of a multipart upload (name, size), with its "type" part; refused without a file. */
    static List<Map<String, Object>> uploadedFiles(Backend.Request r) throws Backend.ApiError {
        String type = "";
        List<Map<String, Object>> files = new ArrayList<>();
        for (String part : r.raw.split("\r\n--")) {
            Matcher m = PART_NAME.matcher(part);
            if (!m.find()) {
                continue;
            }
            int headerEnd = part.indexOf("\r\n\r\n");
            String value = headerEnd < 0 ? "" : part.substring(headerEnd + 4);
            if (m.group(2) != null) {
                if (!value.isEmpty()) {
                    files.add(map("name", new String(m.group(2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                            "size", value.length(), "bytes", value.getBytes(StandardCharsets.ISO_8859_1)));
                }
            } else if ("type".equals(m.group(1))) {
                // a String @Part goes through the app's Gson converter, so it comes as a JSON string
                type = value.trim().replaceAll("^\"(.*)\"$", "$1");
            }
        }
        if (files.isEmpty()) {
            throw new Backend.ApiError(1, "no file");
        }
        for (Map<String, Object> file : files) {
            file.put("type", type);
        }
        return files;
    }

    /** The link to an uploaded file: files/<key> of this server. */
    static String fileUrl(Backend b, String key) {
        return b.baseUrl + "/files/" + key;
    }

    static Map<String, Object> sendToDesk(Backend b, Backend.Request r, String desk) throws Backend.ApiError {
        return send(b, r, requireUser(b, r), desk);
    }

    /**
     * Sends the request's message (content, or an uploaded image or audio) from uid to another; with none of them, the
     * card (type 3) of the service it names, unless it names a quick question.
     */
    static Map<String, Object> send(Backend b, Backend.Request r, String uid, String to) throws Backend.ApiError {
        String text = r.param("content");
        String image = r.param("image");
        String audio = r.param("audio");
        Map<String, Object> s = text.isEmpty() && image.isEmpty() && audio.isEmpty() && r.param("quick_consultation_id").isEmpty()
                ? b.find("services", r.param("service_id")) : null;
        if (text.trim().isEmpty() && image.isEmpty() && audio.isEmpty() && s == null) {
            throw new Backend.ApiError(1, "empty message");
        }
        for (String key : new String[]{image, audio}) {
            if (!key.isEmpty() && fileByKey(b, key) == null) {
                throw new Backend.ApiError(1, "no such file: " + key);
            }
        }
        int type = s != null ? 3 : !image.isEmpty() ? 2 : !audio.isEmpty() ? 1 : 0;
        Map<String, Object> c = conversation(b, uid, to);
        Map<String, Object> m = b.insert("chat_messages", map("conversation_id", c.get("id"), "from_uid", uid, "to_uid", to,
                "text", text, "image", image.isEmpty() ? "" : fileUrl(b, image), "audio", audio.isEmpty() ? "" : fileUrl(b, audio),
                "type", type, "send_time", now(), "is_read", false, "content", s == null ? null : map("text", str(s, "name"),
                        "image", str(s, "image"), "selledex_price", str(s, "price"), "url", WelfareEndpoints.serviceLink(s))));
        return messageItem(m);
    }

    /**
     * A hospital's album (table "hospital_album": hospital_id, pic, is_video, video_url), ten from
     * start_num; type 0, every kind, is the one the album page asks for.
     */
    static void registerHospitalAlbum(Backend b) {
        b.route("GET", "api/hospital/album", r -> {
            String hospitalId = r.require("hospital_id");
            if (b.find("hospitals", hospitalId) == null) {
                throw new Backend.ApiError(1, "no such hospital");
            }
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Map<String, Object> p : b.table("hospital_album")) {
                if (hospitalId.equals(str(p, "hospital_id"))) {
                    pics.add(map("pic", str(p, "pic"), "pic_w", str(p, "pic"), "is_video", Boolean.TRUE.equals(p.get("is_video")),
                            "video_url", str(p, "video_url")));
                }
            }
            return map("pic", slice(pics, r.intParam("start_num", 0), 10));
        });
    }

    /** The consultant of an IM (transfer-consult) conversation type, as the user's chat partner. */
    static String imDesk(String conversationType) {
        return "im_" + conversationType;
    }

    /** The user's own conversation of that id (a conversation of others is refused). */
    static Map<String, Object> ownConversation(Backend b, String uid, String id) throws Backend.ApiError {
        Map<String, Object> c = b.findOr("conversations", id, "no such conversation");
        for (String side : str(c, "pair").split(":", 2)) {
            if (side.equals(uid)) {
                return c;
            }
        }
        throw new Backend.ApiError(1, "not your conversation");
    }

    /** IM transfer-consult chats: one conversation per user and conversation type, paged by message id. */
    static void registerIm(Backend b) {
        b.route("GET", "api/im/conversation/detail", r -> {
            String uid = requireUser(b, r);
            String type = r.require("conversation_type");
            Map<String, Object> c = conversation(b, uid, imDesk(type));
            long begin = longParam(r, "begin_msg_id");
            long end = longParam(r, "end_msg_id");
            int limit = r.intParam("limit", 20);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> m : messagesOf(b, c.get("id"), begin)) {
                if (end <= 0 || Long.parseLong(String.valueOf(m.get("id"))) < end) {
                    page.add(m);
                }
            }
            // the newest `limit` of them, oldest first
            page = new ArrayList<>(page.subList(Math.max(0, page.size() - Math.max(limit, 1)), page.size()));
            return map("conversation_id", c.get("id"), "target_uid", imDesk(type), "nickname", imDesk(type),
                    "target_type", 1, "msg_list", page, "results", page);
        });
        b.route("POST", "api/im/send_msg", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> c = ownConversation(b, uid, r.require("conversation_id"));
            String[] pair = str(c, "pair").split(":", 2);
            return sendToDesk(b, r, pair[0].equals(uid) ? pair[1] : pair[0]);
        });
        b.route("POST", "api/im/auto_msg", r -> {
            ownConversation(b, requireUser(b, r), r.require("conversation_id"));
            return "";
        });
        // The service robot's message (unnamed/ClickTracker.sendRobotMessage): in the user's conversation
        // with the doctor (doctor_user_id, or the user_id or id of doctor_id's row) or else the hospital
        // (hospital_id's row), the services the user looks at (spu_id: ids of table "services", by commas)
        b.route("POST", "api/im/robot/send_msg", r -> {
            String uid = requireUser(b, r);
            String other = r.param("doctor_user_id");
            if (other.isEmpty()) {
                Map<String, Object> row = !r.param("doctor_id").isEmpty() ? b.findOr("doctors", r.param("doctor_id"), "no such doctor")
                        : b.findOr("hospitals", r.require("hospital_id"), "no such hospital");
                other = str(row, "user_id").isEmpty() ? str(row, "id") : str(row, "user_id");
            }
            List<String> names = new ArrayList<>();
            for (String id : r.param("spu_id").split(",")) {
                Map<String, Object> service = id.trim().isEmpty() ? null : b.find("services", id.trim());
                if (service != null) {
                    names.add("「" + str(service, "name") + "」");
                }
            }
            b.insert("chat_messages", map("conversation_id", conversation(b, uid, other).get("id"), "from_uid", uid, "to_uid", other,
                    "text", names.isEmpty() ? "您好，我想咨询一下" : "您好，我在看" + String.join("、", names) + "，想咨询一下",
                    "image", "", "audio", "", "type", 0, "send_time", now(), "is_read", false));
            return map();
        });
    }

    static void registerDesks(Backend b) {
        b.route("GET", "api/customer_srv/is_direct_talk", r -> map("direct_talk", !currentUser(b, r).isEmpty(),
                "user_key", CUSTOMER_SERVICE, "entry_id", "1"));
        b.route("GET", "api/call_center/is_direct_talk", r -> map("direct_talk", !currentUser(b, r).isEmpty(),
                "user_key", COUNSELOR, "entry_id", "1"));
        b.route("GET", "api/customer_srv/init_status", r -> {
            requireUser(b, r);
            return "online";
        });
        b.route("GET", "api/call_center/init_status", r -> {
            requireUser(b, r);
            return "online";
        });
        b.route("POST", "api/customer_srv/send_message", r -> sendToDesk(b, r, CUSTOMER_SERVICE));
        b.route("POST", "api/call_center/send_message", r -> sendToDesk(b, r, COUNSELOR));

        // What a report is about: the service, doctor or hospital of tables services/doctors/hospitals.
        b.route("GET", "api/report/info", r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            String[][] kinds = {{"service_id", "services", "service"}, {"doctor_id", "doctors", "doctor"}, {"hospital_id", "hospitals", "hospital"}};
            for (String[] k : kinds) {
                String id = r.param(k[0]);
                if (id.isEmpty()) {
                    continue;
                }
                Map<String, Object> row = b.findOr(k[1], id, "no such " + k[2]);
                info.put(k[2], map("name", str(row, "name"), "image", str(row, "image"), "price", str(row, "price"),
                        "content", str(row, "content")));
            }
            if (info.isEmpty()) {
                throw new Backend.ApiError(1, "nothing to report");
            }
            return info;
        });
        b.route("POST", "api/report/upload", r -> {
            String uid = requireUser(b, r);
            String content = r.param("content").trim();
            String images = r.param("images").trim();
            if (content.isEmpty()) {
                throw new Backend.ApiError(1, "content is required");
            }
            if (images.isEmpty() || "[]".equals(images)) {
                throw new Backend.ApiError(1, "at least one picture is required");
            }
            if (r.param("service_id").isEmpty() && r.param("doctor_id").isEmpty() && r.param("hospital_id").isEmpty()) {
                throw new Backend.ApiError(1, "nothing to report");
            }
            b.insert("reports", map("uid", uid, "content", content, "images", images, "service_id", r.param("service_id"),
                    "doctor_id", r.param("doctor_id"), "hospital_id", r.param("hospital_id"), "created", now()));
            return new LinkedHashMap<>();
        });

        // The user's feedbacks (table "feedbacks": uid, title, content, replies as chat messages).
        b.route("GET", "api/feedback/history", r -> {
            String uid = requireUser(b, r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : b.table("feedbacks")) {
                if (uid.equals(str(f, "uid"))) {
                    list.add(map("id", String.valueOf(f.get("id")), "title", str(f, "title"), "content", str(f, "content"),
                            "unread", Boolean.TRUE.equals(f.get("unread"))));
                }
            }
            return slice(list, r.intParam("start_num", 0), 10);
        });
        b.route("GET", "api/feedback/chat/{feedback_id}", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> f = b.find("feedbacks", r.param("feedback_id"));
            if (f == null || !uid.equals(str(f, "uid"))) {
                throw new Backend.ApiError(1, "no such feedback");
            }
            f.put("unread", false);
            Map<String, Object> c = conversation(b, uid, "feedback_" + f.get("id"));
            List<Map<String, Object>> messages = messagesOf(b, c.get("id"), 0);
            return map("conversation_id", c.get("id"), "target_uid", "feedback_" + f.get("id"), "nickname", str(f, "title"),
                    "msg_list", messages, "results", messages, "target_type", 1);
        });
        // The user's reply in a feedback thread: text, or an uploaded picture (image: its file key).
        b.route("POST", "api/feedback/chat/{feedback_id}", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> f = b.find("feedbacks", r.param("feedback_id"));
            if (f == null || !uid.equals(str(f, "uid"))) {
                throw new Backend.ApiError(1, "no such feedback");
            }
            String text = r.param("text");
            String image = r.param("image");
            if (text.trim().isEmpty() && image.isEmpty()) {
                throw new Backend.ApiError(1, "empty message");
            }
            if (!image.isEmpty() && fileByKey(b, image) == null) {
                throw new Backend.ApiError(1, "no such file: " + image);
            }
            String desk = "feedback_" + f.get("id");
            Map<String, Object> c = conversation(b, uid, desk);
            b.insert("chat_messages", map("conversation_id", c.get("id"), "from_uid", uid, "to_uid", desk, "text", text,
                    "image", image.isEmpty() ? "" : fileUrl(b, image), "audio", "", "type", image.isEmpty() ? 0 : 2,
                    "send_time", now(), "is_read", false));
            List<Map<String, Object>> messages = messagesOf(b, c.get("id"), 0);
            return map("conversation_id", c.get("id"), "target_uid", desk, "nickname", str(f, "title"),
                    "msg_list", messages, "results", messages, "target_type", 1);
        });
    }

    /** A card's author as the cards read it (user_id, user_name, portrait), from table "users"; none given: no name. */
    static Map<String, Object> authorOf(Backend b, String uid) {
        for (Map<String, Object> u : b.table("users")) {
            if (!uid.isEmpty() && (uid.equals(str(u, "uid")) || uid.equals(str(u, "id")))) {
                return map("user_id", u.get("id"), "user_name", str(u, "nick_name"), "portrait", str(u, "portrait"));
            }
        }
        return map("user_id", 0, "user_name", "", "portrait", "");
    }

    // ------------------------------------------------------------------ phone leads

    /** The signed-in user's phone: table "users" (uid, phone), as the sign-in area keeps it. */
    static String phoneOf(Backend b, String uid) {
        for (Map<String, Object> u : b.table("users")) {
            if (uid.equals(str(u, "uid")) || uid.equals(str(u, "id"))) {
                return str(u, "phone");
            }
        }
        return "";
    }

    static void registerLeads(Backend b) {
        // A reader stayed on a diary (page_id 4) for stay_duration seconds, at least the start-up
        // config's sales_lead_stay_duration (20 unless set): the hospital of the diary asks once for the reader's phone (a sales lead in
        // phone_leads, agreed to at api/sales_lead/phone_authorize); a diary without a hospital,
        // a shorter stay or a lead already asked answer an empty message.
        b.route("POST", "api/sales_lead/stay_long", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> diary = b.find("diary", r.param("diary_id"));
            Map<String, Object> config = CommonEndpoints.newest(b.table("app_config"));
            Object least = config == null ? null : config.get("sales_lead_stay_duration");
            if (diary == null || str(diary, "hospital_id").isEmpty()
                    || r.intParam("stay_duration", 0) < (least instanceof Number ? ((Number) least).intValue() : 20)) {
                return map();
            }
            for (Map<String, Object> lead : b.table("phone_leads")) {
                if (uid.equals(str(lead, "uid")) && str(diary, "id").equals(str(lead, "diary_id"))) {
                    return map();
                }
            }
            String phone = phoneOf(b, uid);
            Map<String, Object> lead = b.insert("phone_leads", map("uid", uid, "diary_id", str(diary, "id"),
                    "hospital_id", str(diary, "hospital_id"), "phone", phone, "agreed", false, "created", now()));
            String shown = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
            return map("authorize_phone", shown, "lead_phone_request_id", lead.get("id"), "authorize_type", 1,
                    "title", str(diary, "hospital_name") + "想为你提供咨询", "tip", "同意后医院将通过此号码联系你", "icon", "",
                    "hospital_id", str(diary, "hospital_id"), "doctor_id", str(diary, "doctor_id"));
        });
        // Asks for the lowest price of a plan: a lead request the user then agrees to.
        b.route("POST", "api/janus/plans/plan_phone_authorize", r -> {
            String uid = requireUser(b, r);
            String planId = r.require("plan_id");
            String phone = phoneOf(b, uid);
            Map<String, Object> lead = b.insert("phone_leads", map("uid", uid, "plan_id", planId,
                    "plan_source", r.intParam("plan_source", 0), "phone", phone, "agreed", false, "created", now()));
            String shown = phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
            return map("authorize_phone", shown, "lead_phone_request_id", lead.get("id"));
        });
        b.route("POST", "api/janus/plans/agree_phone_authorize", r -> {
            String uid = requireUser(b, r);
            Map<String, Object> lead = b.find("phone_leads", r.require("lead_phone_request_id"));
            if (lead == null || !uid.equals(str(lead, "uid"))) {
                throw new Backend.ApiError(1, "no such request");
            }
            if (str(lead, "phone").isEmpty()) {
                throw new Backend.ApiError(1, "no phone number");
            }
            lead.put("agreed", true);
            return "";
        });
    }

    // ------------------------------------------------------------------ search

    static boolean matches(Map<String, Object> row, String q, String... keys) {
        for (String k : keys) {
            if (str(row, k).contains(q)) {
                return true;
            }
        }
        return false;
    }

    /** The doctors (table "doctors") whose name holds q, as the older search's ExpertCardBean, with their hospital's name. */
    static List<Map<String, Object>> doctorHits(Backend b, String q) {
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> d : b.table("doctors")) {
            if (str(d, "name").contains(q)) {
                Map<String, Object> h = b.find("hospitals", str(d, "hospital_id"));
                doctors.add(map("id", str(d, "id"), "doctor_id", str(d, "id"), "name", str(d, "name"), "title", str(d, "title"),
                        "portrait", str(d, "portrait"), "hospital", h == null ? "" : str(h, "name"), "is_hospital", false,
                        "exposure", exposure(str(d, "id"), "doctor")));
            }
        }
        return doctors;
    }

    /** The services (table "services") whose name holds q, as the older search's RecommendWelfareBean. */
    static List<Map<String, Object>> serviceHits(Backend b, String q) {
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> s : b.table("services")) {
            if (str(s, "name").contains(q)) {
                services.add(map("service_id", str(s, "id"), "service_item_id", str(s, "item_id"), "tag", str(s, "name"),
                        "doctor", str(s, "doctor"), "image_url", "", "price", str(s, "price")));
            }
        }
        return services;
    }

    /** Counts the query, so /api/search/hot lists what people search most. */
    static void countQuery(Backend b, String q) {
        for (Map<String, Object> row : b.table("search_words")) {
            if (q.equals(str(row, "word"))) {
                row.put("count", ((Number) row.get("count")).intValue() + 1);
                return;
            }
        }
        b.insert("search_words", map("word", q, "count", 1));
    }

    /**
     * Results for one tab (tab_type 0 all, with the services on sale, 1 diaries and topics, 4
     * doctors, 5 hospitals), ten a page from offset.
     */
    static Object searchContent(Backend b, Backend.Request r) throws Backend.ApiError {
        String q = r.require("query").trim();
        if (q.isEmpty()) {
            throw new Backend.ApiError(1, "query is required");
        }
        int tab = r.intParam("tab_type", 0);
        int offset = r.intParam("offset", 0);
        int size = Math.max(1, r.intParam("size", 10));
        if (offset == 0) {
            countQuery(b, q);
        }
        // Diary books (table "diary", data_type "0": the diary card) whose title or an entry (table
        // "topic") holds the query, and posts (table "tractate", data_type "19": the post card).
        List<Map<String, Object>> diaries = new ArrayList<>();
        for (Map<String, Object> d : b.table("diary")) {
            List<?> entries = d.get("topic_ids") instanceof List ? (List<?>) d.get("topic_ids") : new ArrayList<>();
            Map<String, Object> hit = matches(d, q, "diary_title") ? d : null;
            for (Object id : entries) {
                Map<String, Object> t = b.find("topic", String.valueOf(id));
                hit = hit == null && t != null && matches(t, q, "content") ? t : hit;
            }
            if (hit != null) {
                Map<String, Object> last = entries.isEmpty() ? null : b.find("topic", String.valueOf(entries.get(entries.size() - 1)));
                diaries.add(searchCard(b, d, hit == d ? str(d, "diary_title") : str(hit, "content"),
                        last == null ? null : last.get("images"), "0", "selledex://diary?diary_id=" + d.get("id")));
            }
        }
        for (Map<String, Object> t : b.table("tractate")) {
            if (matches(t, q, "content")) {
                diaries.add(searchCard(b, t, str(t, "content"), t.get("images"), "19",
                        "selledex://tractate?tractate_id=" + t.get("id") + "&data_type=user_post"));
            }
        }
        // Asked questions (table "question") whose title or text holds the query, as answer cards with their asker,
        // date and first picture (images: the keys it was asked with, a list or split by commas).
        List<Map<String, Object>> answers = new ArrayList<>();
        for (Map<String, Object> qa : b.table("question")) {
            if (matches(qa, q, "title", "content")) {
                String picture = str(qa, "images").replaceAll("[\\[\\]\" ]", "").split(",")[0];
                answers.add(map("id", qa.get("id"), "title", str(qa, "title"), "content", str(qa, "content"),
                        "images", map("image_url", picture.isEmpty() ? "" : fileUrl(b, picture)), "last_reply_time", str(qa, "date"),
                        "answer_num", String.valueOf(qa.containsKey("answer_count") ? qa.get("answer_count") : 0),
                        "gm_url", "selledex://question_detail?question_id=" + qa.get("id"), "user", authorOf(b, str(qa, "user"))));
            }
        }
        // Doctors by their name, their hospital's (looked up by hospital_id) or what they are good at, and hospitals,
        // each with its services
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> d : b.table("doctors")) {
            Map<String, Object> h = b.find("hospitals", str(d, "hospital_id"));
            String hospital = h == null ? "" : str(h, "name");
            if (matches(d, q, "name", "good_at") || hospital.contains(q)) {
                doctors.add(map("id", d.get("id"), "doctor_id", str(d, "id"), "name", str(d, "name"), "portrait", str(d, "portrait"),
                        "title", str(d, "title"), "hospital", hospital, "display_tags", displayTags(str(d, "good_at")),
                        "services", servicesOf(b, "doctor_id", str(d, "id")), "exposure", exposure(str(d, "id"), "doctor")));
            }
        }
        List<Map<String, Object>> hospitals = new ArrayList<>();
        for (Map<String, Object> h : b.table("hospitals")) {
            if (matches(h, q, "name", "address")) {
                hospitals.add(map("id", h.get("id"), "hospital_id", str(h, "id"), "name", str(h, "name"), "portrait", str(h, "portrait"),
                        "is_hospital", true, "display_tags", displayTags(str(h, "good_at")),
                        "services", servicesOf(b, "hospital_id", str(h, "id")), "exposure", exposure(str(h, "id"), "hospital")));
            }
        }
        // Services on sale whose name holds the query (the two-column services card, type 2)
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> s : b.table("services")) {
            if (!Boolean.FALSE.equals(s.get("is_online")) && matches(s, q, "name")) {
                services.add(WelfareEndpoints.likeCard(s));
            }
        }
        List<Map<String, Object>> page;
        List<Map<String, Object>> cards = new ArrayList<>();
        Map<String, Object> data = map("recommend_words", new ArrayList<>(), "show_mode", 1);
        switch (tab) {
            case 4:
                page = doctors;
                data.put("doctors", slice(page, offset, size));
                break;
            case 5:
                page = hospitals;
                data.put("hospitals", slice(page, offset, size));
                break;
            case 1:
                page = diaries;
                data.put("diaries", slice(page, offset, size));
                break;
            case 2:
                page = answers;
                data.put("answers", slice(page, offset, size));
                break;
            case 12:
                // the wiki tab: one card whose feed is a page of the matching wiki entries
                page = TopicEndpoints.wikiHits(b, q);
                if (offset < page.size()) {
                    cards.add(map("type", 12, "title", "百科", "feed", slice(page, offset, size), "show_mode", 1, "extra_data", map()));
                }
                break;
            default:
                if (offset == 0 && !services.isEmpty()) {
                    cards.add(map("type", 2, "title", "美购", "feed", slice(services, 0, size), "show_mode", 1, "extra_data", map()));
                }
                if (offset == 0 && !hospitals.isEmpty()) {
                    cards.add(map("type", 3, "title", "医院", "feed", slice(hospitals, 0, 3), "show_mode", 1, "extra_data", map("url", moreLink(q, 4))));
                }
                if (offset == 0 && !answers.isEmpty()) {
                    cards.add(map("type", 4, "title", "问答", "feed", slice(answers, 0, 3), "show_mode", 1, "extra_data", map("url", moreLink(q, 8))));
                }
                if (offset == 0 && !doctors.isEmpty()) {
                    cards.add(map("type", 6, "title", "医生", "feed", slice(doctors, 0, 3), "show_mode", 1, "extra_data", map("url", moreLink(q, 3))));
                }
                if (offset == 0 && !diaries.isEmpty()) {
                    cards.add(map("type", 5, "title", "经验", "feed", slice(diaries, 0, size), "show_mode", 1, "extra_data", map("url", moreLink(q, 2))));
                }
                break;
        }
        data.put("cards", cards);
        // the next page starts past this one (the all-kinds tab's cards come with its first page, even when no post matches)
        data.put("offset", offset + size);
        return data;
    }

    /** ExpertListServices of a doctor's or hospital's services (table "services" rows whose key names id), each opening its page. */
    static List<Map<String, Object>> servicesOf(Backend b, String key, String id) {
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> s : b.table("services")) {
            if (id.equals(str(s, key))) {
                services.add(map("service_id", str(s, "id"), "name", str(s, "name"), "price", str(s, "price"), "doctor_name", str(s, "doctor"),
                        "city", str(s, "city"), "image_header", str(s, "image"), "is_price_range", false,
                        "gm_url", WelfareEndpoints.serviceLink(s), "exposure", exposure(str(s, "id"), "service")));
            }
        }
        return services;
    }

    /** A search card's exposure (the cards parse it when tapped): what it shows, by id and kind. */
    static String exposure(String id, String kind) {
        return Backend.GSON.toJson(map("card_id", id, "card_type", kind, "is_cpc", 0));
    }

    /** A search card's "see all" link: the results page on the tab of that kind (its searchTabType). */
    static String moreLink(String q, int tabType) {
        return "selledex://new_search_result?q=" + java.net.URLEncoder.encode(q, StandardCharsets.UTF_8) + "&searchTabType=" + tabType;
    }

    /**
     * SearchDiaryItemBean of a diary book or a post: its text, author, first two pictures, tags,
     * votes, the exposure that a tap reads; data_type tells the card (0 a diary, 19 a post).
     */
    static Map<String, Object> searchCard(Backend b, Map<String, Object> row, String text, Object images, String dataType, String url) {
        List<Map<String, Object>> pictures = new ArrayList<>();
        if (images instanceof List) {
            for (Object key : (List<?>) images) {
                if (pictures.size() < 2) {
                    pictures.add(map("image_url", fileUrl(b, String.valueOf(key)), "width", 0, "height", 0, "video_url", ""));
                }
            }
        }
        String uid = str(row, "user");
        Map<String, Object> author = authorOf(b, uid);
        return map("id", row.get("id"), "content", text, "vote_num", intOf(row, "vote_num"), "is_voted", false,
                "data_type", dataType, "gm_url", url, "images", pictures, "tags", tagsOf(b, row),
                "exposure", exposure(str(row, "id"), "0".equals(dataType) ? "diary" : "tractate"),
                "user", map("user_id", author.get("user_id"), "user_name", author.get("user_name"), "portrait", author.get("portrait"),
                        "gm_url", "selledex://user_homepage?uid=" + uid));
    }

    /** TagsBean list of a diary's or post's tags (tag_ids), each named from table "tag". */
    static List<Map<String, Object>> tagsOf(Backend b, Map<String, Object> row) {
        return tagsOf(b, row.get("tag_ids"));
    }

    /** TagsBean list of tag ids (a list; anything else: none), each named from table "tag". */
    static List<Map<String, Object>> tagsOf(Backend b, Object tagIds) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Object id : tagIds instanceof List ? (List<?>) tagIds : new ArrayList<>()) {
            Map<String, Object> tag = b.find("tag", String.valueOf(id));
            if (tag != null) {
                tags.add(map("id", String.valueOf(id), "tag_id", String.valueOf(id), "name", tag.get("name")));
            }
        }
        return tags;
    }

    /** ExpertDisplayTag list: the words of a doctor's or hospital's specialities (good_at), type 0. */
    static List<Map<String, Object>> displayTags(String goodAt) {
        List<Map<String, Object>> tags = new ArrayList<>();
        for (String word : goodAt.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                tags.add(map("type", 0, "name", word));
            }
        }
        return tags;
    }

    static int intOf(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    static List<Map<String, Object>> slice(List<Map<String, Object>> list, int from, int size) {
        if (from >= list.size() || from < 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static void registerSearch(Backend b) {
        // Services of one hospital (table "services", hospital_id) whose name matches, then its
        // best sellers (sell_num) that don't match, ten a page.
        b.route("GET", "api/janus/search/hospital_search", r -> {
            String q = r.require("query").trim();
            String hospitalId = r.require("hospital_id");
            int offset = r.intParam("offset", 0);
            int size = Math.max(1, r.intParam("size", 10));
            List<Map<String, Object>> hits = new ArrayList<>();
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> svc : b.table("services")) {
                if (!hospitalId.equals(str(svc, "hospital_id"))) {
                    continue;
                }
                Map<String, Object> item = map("id", svc.get("id"), "service_id", svc.get("id"), "title", str(svc, "name"),
                        "image_url", str(svc, "image"), "show_price", str(svc, "price"), "gm_url", WelfareEndpoints.serviceLink(svc),
                        "price_info", map("has_discount", false));
                Map<String, Object> hospital = b.find("hospitals", hospitalId);
                item.put("hospital_info", map("id", hospitalId, "name", hospital == null ? "" : str(hospital, "name")));
                (matches(svc, q, "name", "content") ? hits : others).add(item);
            }
            others.sort(Comparator.comparingInt((Map<String, Object> m) -> -intOf(b.find("services", String.valueOf(m.get("id"))), "sell_num")));
            return map("offset", offset + size, "search_skus", slice(hits, offset, size),
                    "remai_skus", offset == 0 ? slice(others, 0, 5) : new ArrayList<>());
        });
        // Doctors and hospitals picked by name for a diary or topic (tables doctors, hospitals).
        b.route("GET", "api/auto_complete/doctor", r -> {
            String q = r.require("q").trim();
            String hospitalId = r.param("hospital_id");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> d : b.table("doctors")) {
                if (str(d, "name").contains(q) && (hospitalId.isEmpty() || hospitalId.equals(str(d, "hospital_id")))) {
                    Map<String, Object> h = b.find("hospitals", str(d, "hospital_id"));
                    list.add(map("doctor_id", String.valueOf(d.get("id")), "doctor_name", str(d, "name"),
                            "hospital_id", str(d, "hospital_id"), "hospital_name", h == null ? "" : str(h, "name")));
                }
            }
            return slice(list, 0, 20);
        });
        b.route("GET", "api/auto_complete/hospital", r -> {
            String q = r.require("q").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> h : b.table("hospitals")) {
                if (str(h, "name").contains(q)) {
                    list.add(map("hospital_id", String.valueOf(h.get("id")), "hospital_name", str(h, "name")));
                }
            }
            return slice(list, 0, 20);
        });
        b.route("GET", "api/janus/search/v7/content", r -> searchContent(b, r));
        b.route("GET", "api/search/v6/content", r -> searchContent(b, r));
        b.route("GET", "api/search/keywords", r -> {
            List<Map<String, Object>> words = new ArrayList<>(b.table("search_words"));
            words.sort(Comparator.comparingInt((Map<String, Object> m) -> ((Number) m.get("count")).intValue()).reversed());
            List<Map<String, Object>> result = new ArrayList<>();
            int start = Math.max(0, r.intParam("start", 0));
            List<Map<String, Object>> page = slice(words, start, 10);
            for (Map<String, Object> w : page) {
                // the card's exposure, as the other cards give it: the word, its kind and place
                String exposure = Backend.GSON.toJson(map("card_id", str(w, "word"), "card_type", "search_word",
                        "card_name", str(w, "word"), "absolute_position", start + result.size(), "in_page_pos", "热门"));
                result.add(map("keyword", w.get("word"), "is_special", false, "type_flag", "", "url", "", "exposure", exposure));
            }
            return map("result", result);
        });
        b.route("GET", "api/auto_complete/status", r -> map("available", true));
        b.route("GET", "api/search/default/activity", r -> {
            List<Map<String, Object>> words = new ArrayList<>();
            for (Map<String, Object> row : b.table("search_word_urls")) {
                words.add(map("keyword", str(row, "keyword"), "url", str(row, "url")));
            }
            return map("words", words);
        });
        b.route("GET", "api/janus/search/banner_search", r -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (Map<String, Object> row : b.table("search_banners")) {
                banners.add(map("id", row.get("id"), "image", str(row, "image"), "url", str(row, "url")));
            }
            return map("banner_list", banners);
        });
        b.route("GET", "api/search/hot", r -> {
            List<Map<String, Object>> words = new ArrayList<>(b.table("search_words"));
            words.sort(Comparator.comparingInt((Map<String, Object> m) -> ((Number) m.get("count")).intValue()).reversed());
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> w : slice(words, 0, 10)) {
                top.add(map("name", w.get("word"), "pic", "", "gm_url",
                        "selledex://new_search_result?q=" + java.net.URLEncoder.encode(str(w, "word"), java.nio.charset.StandardCharsets.UTF_8)));
            }
            return top;
        });
    }

    // ------------------------------------------------------------------ doctor list
    // (kept apart from the blocks above: the find-a-doctor page of module/expert)

    /**
     * The find-a-doctor list (is_officer 0: table "doctors", 1: table "hospitals"), ten a page from
     * start_num, narrowed by the filter bar: area_id (a row's "city"; "worldwide" or empty: all) and
     * tag_id (a row's "tag_id" or one of its "tag_ids"; "all" or empty: all); each with its services (servicesOf) and
     * the exposure that a tapped service reads.
     */
    static void registerDoctorList(Backend b) {
        b.route("GET", "api/experts/", r -> {
            boolean hospitals = r.intParam("is_officer", 0) == 1;
            // the older expert list (ui/) names them province_id ("all", "nearby": all) and category_id ("0": all)
            String province = "all".equals(r.param("province_id")) || "nearby".equals(r.param("province_id")) ? "" : r.param("province_id");
            String area = r.param("area_id").isEmpty() ? province : r.param("area_id");
            String tag = r.param("tag_id").isEmpty() && !"0".equals(r.param("category_id")) ? r.param("category_id") : r.param("tag_id");
            List<Map<String, Object>> experts = new ArrayList<>();
            for (Map<String, Object> row : b.table(hospitals ? "hospitals" : "doctors")) {
                if (!area.isEmpty() && !"worldwide".equals(area) && !area.equals(str(row, "city"))) {
                    continue;
                }
                Object tags = row.get("tag_ids");
                if (!tag.isEmpty() && !"all".equals(tag) && !tag.equals(str(row, "tag_id"))
                        && !(tags instanceof List && ((List<?>) tags).stream().anyMatch(t -> tag.equals(String.valueOf(t))))) {
                    continue;
                }
                String id = str(row, "id");
                Map<String, Object> hospital = hospitals ? row : b.find("hospitals", str(row, "hospital_id"));
                experts.add(map("id", id, "doctor_id", hospitals ? "" : id, "hospital_id", hospitals ? id : str(row, "hospital_id"),
                        "name", str(row, "name"), "title", str(row, "title"), "portrait", str(row, "portrait"),
                        "hospital", hospital == null ? "" : str(hospital, "name"), "ad_str", "",
                        "services", servicesOf(b, hospitals ? "hospital_id" : "doctor_id", id),
                        "exposure", exposure(id, hospitals ? "hospital" : "doctor")));
            }
            return map("experts", slice(experts, r.intParam("start_num", 0), 10));
        });
    }

    // ------------------------------------------------------------------ older home, doctor, message and search pages

    /**
     * The routes that only the older pages of module/home, module/expert, module/msg and module/search call:
     * a doctor's demo pictures (table "doctor_demos": doctor_id, image, image_t, description, w, h), ten a page
     * from start_num.
     */
    static void registerOlderPages(Backend b) {
        registerOlderSearchTabs(b);
        registerOlderSearchCards(b);
        b.route("GET", "api/doctor/{doctor_id}/demos", r -> {
            String doctor = r.vars.get("doctor_id");
            List<Map<String, Object>> images = new ArrayList<>();
            for (Map<String, Object> row : b.table("doctor_demos")) {
                if (doctor.equals(str(row, "doctor_id"))) {
                    images.add(map("image", str(row, "image"), "image_t", str(row, "image_t"),
                            "description", str(row, "description"), "w", row.getOrDefault("w", 0), "h", row.getOrDefault("h", 0)));
                }
            }
            return slice(images, r.intParam("start_num", 0), 10);
        });
        // The older search's "see all" lists: the diaries (table "diary": diary_title), posts ("topic": content),
        // wiki entries ("wikis": name, description), editors' articles ("pgc": title, category), services
        // ("services": name) and questions ("question": title, with their first answer) whose text holds q, ten a page
        // from start_num, with the list's title.
        b.route("GET", "api/search/more/{kind}", r -> {
            String kind = r.vars.get("kind");
            String q = r.require("q").trim();
            String[][] kinds = {{"diary", "diary", "diaries", "diary_title", "日记"}, {"topic", "topic", "topics", "content", "帖子"},
                    {"wiki", "wikis", "wikis", "name", "百科"}, {"pgc", "pgc", "pgc", "title", "专栏"},
                    {"service", "services", "service", "name", "美购"}, {"question", "question", "question", "title", "问答"}};
            for (String[] k : kinds) {
                if (!k[0].equals(kind)) {
                    continue;
                }
                List<Map<String, Object>> hits = new ArrayList<>();
                for (Map<String, Object> row : b.table(k[1])) {
                    String text = str(row, k[3]);
                    if (!text.contains(q) && !("wiki".equals(kind) && str(row, "description").contains(q))
                            || "pgc".equals(kind) && !r.param("category").isEmpty() && !r.param("category").equals(str(row, "category"))) {
                        continue;
                    }
                    String id = str(row, "id");
                    switch (kind) {
                        case "diary":
                            hits.add(map("diary_id", id, "title", text, "content", text, "user_id", str(row, "user"),
                                    "user_nickname", str(authorOf(b, str(row, "user")), "user_name")));
                            break;
                        case "topic":
                            Map<String, Object> author = authorOf(b, str(row, "user"));
                            hits.add(map("id", Integer.parseInt(id), "content", text, "user", author,
                                    "uname", author.get("user_name"), "portrait", author.get("portrait")));
                            break;
                        case "wiki":
                            hits.add(map("wiki_id", id, "name", text, "slogan", str(row, "description"), "fit_people", "",
                                    "image", str(row, "image"), "url", "selledex://wiki?wiki_id=" + id));
                            break;
                        case "service":
                            hits.add(WelfareEndpoints.card(row));
                            break;
                        case "question":
                            Map<String, Object> answer = null;
                            for (Map<String, Object> a : b.table("answer")) {
                                if (id.equals(str(a, "question_id"))) {
                                    answer = a;
                                    break;
                                }
                            }
                            hits.add(map("question_id", id, "title", text, "answer_id", answer == null ? "" : str(answer, "id"),
                                    "content", answer == null ? "" : str(answer, "content"),
                                    "vote_num", answer == null ? 0 : intOf(answer, "vote_num"), "comment_num", answer == null ? 0 : intOf(answer, "comment_num")));
                            break;
                        default:
                            hits.add(map("title", text, "image", str(row, "image"), "url", str(row, "url")));
                    }
                }
                return map("title", "“" + q + "”的" + k[4], k[2], slice(hits, r.intParam("start_num", 0), 10));
            }
            throw new Backend.ApiError(404, "no such result kind " + kind);
        });
    }

    // ------------------------------------------------------------------ followed content (older msg/MsgFollowActivity)

    /** The ids of the users that the signed-in user follows (table "follows": follower, followee). */
    static java.util.Set<String> followees(Backend b, String uid) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Map<String, Object> f : b.table("follows")) {
            if (uid.equals(str(f, "follower"))) {
                ids.add(str(f, "followee"));
            }
        }
        return ids;
    }

    /** The rows of a table that the followed users wrote (key: the author's column), newest first, ten a page from 1. */
    static List<Map<String, Object>> followedRows(Backend b, Backend.Request r, String table, String key) throws Backend.ApiError {
        java.util.Set<String> ids = followees(b, requireUser(b, r));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            if (ids.contains(str(row, key))) {
                rows.add(0, row);
            }
        }
        int from = (Math.max(1, r.intParam("page", 1)) - 1) * 10;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + 10, rows.size())));
    }

    /** The posts, questions and live streams of the users that the user follows (their diary books: TopicEndpoints). */
    static void registerFollowedContent(Backend b) {
        b.route("GET", "api/user_follow/tractate/list", r -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> t : followedRows(b, r, "tractate", "user")) {
                Map<String, Object> author = authorOf(b, str(t, "user"));
                cards.add(map("id", Integer.parseInt(str(t, "id")), "content", str(t, "content"), "images", new ArrayList<>(),
                        "user", map("id", author.get("user_id"), "name", author.get("user_name"), "portrait", author.get("portrait")),
                        "reply_num", intOf(t, "reply_num"), "favor_num", intOf(t, "favor_num"), "vote_num", intOf(t, "vote_num"),
                        "data_type", "user_post", "gm_url", "selledex://tractate?tractate_id=" + str(t, "id") + "&data_type=user_post"));
            }
            return map("tractates", cards, "no_more_data", cards.size() < 10);
        });
        b.route("GET", "api/user/follow/answer/list", r -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> q : followedRows(b, r, "question", "user")) {
                Map<String, Object> author = authorOf(b, str(q, "user"));
                cards.add(map("question_id", str(q, "id"), "title", str(q, "title"), "question_desc", str(q, "content"),
                        "answer_num", String.valueOf(intOf(q, "answer_count")), "answer_desc", intOf(q, "answer_count") + "个回答",
                        "user_name", author.get("user_name"), "user_portrait", author.get("portrait"), "type", 0, "time", ""));
            }
            return map("result", cards);
        });
        b.route("GET", "api/user/follow/live/list", r -> {
            List<Object> cards = new ArrayList<>();
            for (Map<String, Object> live : followedRows(b, r, "lives", "uid")) {
                cards.add(liveCard(b, live));
            }
            return map("live", cards);
        });
    }

    // ---- the older home pages (module/home) ----

    static void registerOlderHome(Backend b) {
        // ---- the older home page with its feed tabs (HomeFragment7770, HomeTabFragment; helper home2, session 13) ----
        // its tabs (table "older_home_tabs": tab_name, tab_type, content_type; "1" and "5" are feed tabs, any other
        // a zone page), seeded once, and its header background (table "older_home_background": background_img,
        // font_color: 1 dark text)
        if (b.table("older_home_tabs").isEmpty()) {
            b.insert("older_home_tabs", map("tab_name", "精选", "tab_type", "choice", "tags_id", "", "content_type", "1"));
            b.insert("older_home_tabs", map("tab_name", "直播", "tab_type", "live", "tags_id", "", "content_type", "5"));
        }
        if (b.table("older_home_background").isEmpty()) {
            b.insert("older_home_background", map("background_img", "", "font_color", 1));
        }
        // the header: the banners (table "home_slides": image, url), newest first, and the background
        b.route("GET", "api/index/head", r -> {
            List<Map<String, Object>> slides = new ArrayList<>();
            for (Map<String, Object> row : b.table("home_slides")) {
                slides.add(0, map("id", str(row, "id"), "image", str(row, "image"), "url", str(row, "url")));
            }
            Map<String, Object> background = b.table("older_home_background").get(0);
            return map("slides", slides, "small_banners", new ArrayList<>(), "function_area_single", new ArrayList<>(),
                    "static_templates", new ArrayList<>(), "pro_category", new ArrayList<>(), "exposure", "",
                    "index_background", map("background_img", str(background, "background_img"), "font_color", background.get("font_color")));
        });
        // the tabs and a page of a tab's feed (tabtype; under its tag, tags_id, when it has one): the diaries (table
        // "diary") newest first, each with its author and the reader's vote, ten a page from offset, with the offset
        // of the next page
        b.route("GET", "api/index/home", r -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> row : b.table("older_home_tabs")) {
                tabs.add(map("id", row.get("id"), "tab_name", row.get("tab_name"), "tab_type", row.get("tab_type"),
                        "tags_id", row.get("tags_id"), "content_type", row.get("content_type")));
            }
            String uid = currentUser(b, r);
            List<Map<String, Object>> features = new ArrayList<>();
            String tag = tabTag(b, "older_home_tabs", r.param("tabtype"));
            for (Map<String, Object> row : b.table("diary")) {
                if (!underTag(b, row, tag)) {
                    continue;
                }
                Map<String, Object> author = authorOf(b, str(row, "user"));
                String id = str(row, "id");
                features.add(0, map("type", 0, "diary", map("type", 0, "diary_id", id, "content", str(row, "diary_title"),
                        "user_id", String.valueOf(author.get("user_id")), "user_nickname", author.get("user_name"),
                        "user_portrait", author.get("portrait"), "vote_num", intOf(row, "vote_num"),
                        "is_voted", TopicEndpoints.voted(b, "diary", id, uid), "images", new ArrayList<>(),
                        "tags", new ArrayList<>(), "url", "selledex://diary?diary_id=" + id)));
            }
            int offset = r.param("offset").isEmpty() ? 0 : Integer.parseInt(r.param("offset"));
            List<Map<String, Object>> page = slice(features, offset, 10);
            return map("tab_info", tabs, "is_gray", false, "live_enable", false, "features", page,
                    "offset", String.valueOf(offset + page.size()));
        });
        // the headline stories (table "stories": title, slide_img, slide_url, expire), newest first, ten a page
        // from offset, with the offset of the next page
        b.route("GET", "api/story/list", r -> {
            List<Map<String, Object>> stories = new ArrayList<>();
            for (Map<String, Object> row : b.table("stories")) {
                stories.add(0, map("id", str(row, "id"), "title", str(row, "title"), "slide_img", str(row, "slide_img"),
                        "slide_url", str(row, "slide_url"), "date", str(row, "date"), "expire", Boolean.TRUE.equals(row.get("expire"))));
            }
            int offset = r.intParam("offset", 0);
            List<Map<String, Object>> page = slice(stories, offset, 10);
            return map("offset", offset + page.size(), "stories", page);
        });
        // the doctor search tab: doctors whose name or hospital holds q (tables doctors, hospitals), ten a page
        // from start_num, and the name of a service that holds q (its "see services" link)
        b.route("GET", "api/doctor/search", r -> {
            String q = r.param("q").trim();
            List<Map<String, Object>> experts = new ArrayList<>();
            for (Map<String, Object> d : b.table("doctors")) {
                Map<String, Object> h = b.find("hospitals", str(d, "hospital_id"));
                String hospital = h == null ? "" : str(h, "name");
                if (str(d, "name").contains(q) || hospital.contains(q)) {
                    experts.add(map("did", str(d, "id"), "name", str(d, "name"), "title", str(d, "title"),
                            "portrait", str(d, "portrait"), "department", str(d, "department"), "hospital", hospital));
                }
            }
            String service = "";
            for (Map<String, Object> svc : b.table("services")) {
                service = service.isEmpty() && !q.isEmpty() && str(svc, "name").contains(q) ? str(svc, "name") : service;
            }
            return map("service", service, "wiki_num", 0, "experts", slice(experts, r.intParam("start_num", 0), 10));
        });
        // ---- the older staggered home list (HomeStaggeredListFragment; helper home, session 11) ----
        // the posts (type 1, table "topic") and diaries (type 2, table "diary": diary_title) newest first, each
        // with its author, the reader's vote and follow, ten a page from start_num
        b.route("GET", "api/index/staggered", r -> {
            String uid = currentUser(b, r);
            java.util.Set<String> followed = followees(b, uid);
            List<Map<String, Object>> cards = new ArrayList<>();
            for (String table : new String[]{"topic", "diary"}) {
                boolean topic = "topic".equals(table);
                for (Map<String, Object> row : b.table(table)) {
                    Map<String, Object> author = authorOf(b, str(row, "user"));
                    String id = str(row, "id");
                    Map<String, Object> card = map("id", id, "user_id", str(author, "user_id"),
                            "content", str(row, topic ? "content" : "diary_title"), "user_nickname", author.get("user_name"),
                            "portrait", author.get("portrait"), "vote_num", intOf(row, "vote_num"),
                            "is_voted", TopicEndpoints.voted(b, table, id, uid),
                            "is_following", followed.contains(str(author, "user_id")), "tags", new ArrayList<>(), "reason", "");
                    card.put(topic ? "image" : "images", topic ? map("image_half", "") : new ArrayList<>());
                    cards.add(map("type", topic ? 1 : 2, "id", id, table, card));
                }
            }
            cards.sort((x, y) -> Long.compare(Long.parseLong(str(y, "id")), Long.parseLong(str(x, "id"))));
            return slice(cards, r.intParam("start_num", 0), 10);
        });
        // the older home tab's two-column feed (HomeTabFragment780): the home feed's cards, as api/index/v8 gives them
        b.route("GET", "api/index/v7", r -> feedPage(b, r));
        // the topic square (MultiFragment): the topics and questions (tables topic, question), tab 0 newest first
        // (created_at, else the later row), tab 1 hot (votes and replies, answers) first, count from offset; on the
        // first page the pinned topics (table "multi_top": title, url)
        b.route("GET", "api/multi_topic/index", r -> {
            List<Map<String, Object>> items = new ArrayList<>();
            List<Long> keys = new ArrayList<>();
            boolean hot = r.intParam("tab", 0) == 1;
            for (String table : new String[]{"topic", "question"}) {
                for (Map<String, Object> row : b.table(table)) {
                    Map<String, Object> author = authorOf(b, str(row, "user"));
                    boolean topic = "topic".equals(table);
                    Object card = topic
                            ? map("id", Integer.parseInt(str(row, "id")), "content", str(row, "content"), "date", str(row, "date"),
                            "vote_num", intOf(row, "vote_num"), "reply_num", intOf(row, "reply_num"), "view_num", intOf(row, "view_num"),
                            "images", new ArrayList<>(), "tags", new ArrayList<>(), "user_id", author.get("user_id"),
                            "uname", author.get("user_name"), "portrait", author.get("portrait"))
                            : map("question_id", str(row, "id"), "title", str(row, "title"), "content", str(row, "content"),
                            "answer_num", intOf(row, "answer_count"), "time", str(row, "date"), "images", new ArrayList<>(),
                            "tags", new ArrayList<>(), "user_id", str(author, "user_id"), "user_name", author.get("user_name"),
                            "user_portrait", author.get("portrait"));
                    long key = hot ? (topic ? intOf(row, "vote_num") + intOf(row, "reply_num") : intOf(row, "answer_count"))
                            : row.get("created_at") instanceof Number ? ((Number) row.get("created_at")).longValue() : Long.MAX_VALUE;
                    int at = 0;
                    while (at < keys.size() && keys.get(at) > key) {
                        at++;
                    }
                    keys.add(at, key);
                    items.add(at, map("type", topic ? 1 : 8, "unique_id", Integer.parseInt(str(row, "id")), topic ? "topic" : "question", card));
                }
            }
            int offset = r.intParam("offset", 0);
            List<Map<String, Object>> page = slice(items, offset, Math.max(1, r.intParam("count", 15)));
            List<Map<String, Object>> top = new ArrayList<>();
            for (Map<String, Object> row : offset == 0 ? b.table("multi_top") : new ArrayList<Map<String, Object>>()) {
                top.add(map("id", str(row, "id"), "title", str(row, "title"), "url", str(row, "url")));
            }
            return map("offset", String.valueOf(offset + page.size()), "top", top, "content", page);
        });
        // ---- the older home page HomeFragment580 (helper home, session 13) ----
        // its tabs (table home_tabs), headline stories (table stories: title, slide_img) and operator tiles (table
        // index_templates); then a page of the tab's feed (tabtype; under its tag, tags_id, when it has one): the
        // diaries (table diary) newest first, each with its author, as featured items, ten from offset, and the
        // offset of the next page
        b.route("GET", "api/index/v5", r -> {
            seedTabs(b);
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> row : b.table("home_tabs")) {
                tabs.add(map("id", row.get("id"), "tab_name", row.get("tab_name"), "tab_type", row.get("tab_type"),
                        "tags_id", row.get("tags_id"), "content_type", row.get("content_type")));
            }
            List<Map<String, Object>> stories = new ArrayList<>();
            for (Map<String, Object> row : b.table("stories")) {
                stories.add(0, map("title", str(row, "title"), "slide_img", str(row, "slide_img")));
            }
            List<Map<String, Object>> features = new ArrayList<>();
            String tag = tabTag(b, "home_tabs", r.param("tabtype"));
            for (Map<String, Object> row : b.table("diary")) {
                if (!underTag(b, row, tag)) {
                    continue;
                }
                Map<String, Object> author = authorOf(b, str(row, "user"));
                features.add(0, map("type", "0", "diary_id", str(row, "id"), "content", str(row, "diary_title"),
                        "diary", map("type", 0, "diary_id", str(row, "id"), "content", str(row, "diary_title"), "user_id", str(author, "user_id"),
                                "user_nickname", author.get("user_name"), "user_portrait", author.get("portrait"))));
            }
            int offset = r.intParam("offset", 0);
            List<Map<String, Object>> page = slice(features, offset, 10);
            Map<String, Object> index = map("tab_info", tabs, "live_enable", false, "slides", new ArrayList<>(),
                    "buttons", new ArrayList<>(), "horizontal_templates", new ArrayList<>(),
                    "static_templates", WelfareEndpoints.templates(b, "index_templates"), "story_slides", stories,
                    "welfare_slides", new ArrayList<>(), "features", page);
            index.put("offset", String.valueOf(offset + page.size()));
            addHome700Lists(b, r, index);
            return index;
        });
        // ---- the older home page's pager HomeFragment735 (helper home, session 14) ----
        // its tabs (table "home_735_tabs": name, type "0" a feed page, "1" another feed, "2" a welfare special with
        // its special_id; show_post_icon shows the post button on that tab), seeded once, in table order
        if (b.table("home_735_tabs").isEmpty()) {
            b.insert("home_735_tabs", map("name", "推荐", "type", "0", "special_id", "", "show_post_icon", true));
            b.insert("home_735_tabs", map("name", "精选", "type", "1", "special_id", "", "show_post_icon", false));
        }
        b.route("GET", "api/index/v5/home_tabs", r -> {
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (Map<String, Object> row : b.table("home_735_tabs")) {
                tabs.add(map("name", str(row, "name"), "type", str(row, "type"), "special_id", str(row, "special_id"),
                        "show_post_icon", Boolean.TRUE.equals(row.get("show_post_icon"))));
            }
            return tabs;
        });
    }

    // ---- the home page HomeFragment700 (helper home2, session 14) ----

    /**
     * The tag (tags_id) of the home tab of table tabs that tabType names (none: the first tab); "" for none (then
     * the tab lists all).
     */
    static String tabTag(Backend b, String tabs, String tabType) {
        for (Map<String, Object> tab : b.table(tabs)) {
            if (tabType.isEmpty() || tabType.equals(str(tab, "tab_type"))) {
                return str(tab, "tags_id");
            }
        }
        return "";
    }

    /** Whether a diary, post or diary entry (its diary's tags) carries the tag (tag_ids); every row is under no tag. */
    static boolean underTag(Backend b, Map<String, Object> row, String tag) {
        Object tags = row.get("tag_ids");
        Map<String, Object> diary = tags == null ? b.find("diary", str(row, "diary_id")) : null;
        tags = diary == null ? tags : diary.get("tag_ids");
        return tag.isEmpty() || tags instanceof List && ((List<?>) tags).stream().anyMatch(t -> tag.equals(String.valueOf(t)));
    }

    /**
     * What api/index/v5 sends for HomeFragment700's tabs, each of which lists what its content_type names: the
     * posts (topics: the diary entries of table "topic"), the diary books (diaries: "diary" rows with entries),
     * the videos (data_video: the entries that carry a video) and the lives (data_live: table "lives"), newest
     * first, ten from offset, under the tag of the tab (tabtype) when it has one; the featured diaries (features)
     * get their text and the user's vote.
     */
    static void addHome700Lists(Backend b, Backend.Request r, Map<String, Object> index) {
        int offset = r.intParam("offset", 0);
        String tag = tabTag(b, "home_tabs", r.param("tabtype"));
        List<Map<String, Object>> topics = new ArrayList<>();
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> t : b.table("topic")) {
            if (!underTag(b, t, tag)) {
                continue;
            }
            Map<String, Object> item = TopicEndpoints.topicCard(b, t, r);
            topics.add(0, item);
            if (!str(t, "video").isEmpty()) {
                Map<String, Object> video = new LinkedHashMap<>(item);
                video.put("video_url", str(t, "video"));
                video.put("video_cover", "");
                videos.add(0, video);
            }
        }
        List<Map<String, Object>> diaries = new ArrayList<>();
        for (Map<String, Object> d : b.table("diary")) {
            if (d.get("topic_ids") instanceof List && underTag(b, d, tag)) {
                diaries.add(0, TopicEndpoints.diaryCard(b, d, r));
            }
        }
        List<Map<String, Object>> lives = new ArrayList<>();
        for (Map<String, Object> live : b.table("lives")) {
            Map<String, Object> author = authorOf(b, str(live, "uid"));
            lives.add(0, map("id", live.get("id"), "channel_id", str(live, "channel_id"), "status", str(live, "status"),
                    "title", str(live, "title"), "cover_url", str(live, "cover"), "audience_num", "0", "tags", new ArrayList<>(),
                    "user_id", str(author, "user_id"), "uname", author.get("user_name"), "user_portrait", author.get("portrait")));
        }
        index.put("topics", slice(topics, offset, 10));
        index.put("diaries", slice(diaries, offset, 10));
        index.put("data_video", slice(videos, offset, 10));
        index.put("data_live", slice(lives, offset, 10));
        for (Object f : (List<?>) index.get("features")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> diary = (Map<String, Object>) ((Map<?, ?>) f).get("diary");
            Map<String, Object> row = b.find("diary", str(diary, "diary_id"));
            diary.put("content", ((Map<?, ?>) f).get("content"));
            diary.put("vote_num", intOf(row, "vote_num"));
            diary.put("reply_num", intOf(row, "reply_num"));
            diary.put("is_voted", TopicEndpoints.votedBy(b, "diary", row.get("id"), r));
        }
    }

    // ------------------------------------------------------------------ the older search's result tabs

    /**
     * The older search's result tabs (module/search CommonSearchResultActivity), each counting the
     * words it searches: services whose name holds q (from offset, with the next offset), diaries
     * ("diary": diary_title), doctors and hospitals (tables doctors, hospitals) from start_num,
     * knowledge (answers of table "answer" under a question whose title holds q, with the wiki
     * entries that hold q; the next page's key in offset_detail) and posts ("topic" rows outside a
     * diary whose content holds q; when they are fewer than ten, other posts to read next).
     */
    static void registerOlderSearchTabs(Backend b) {
        b.route("GET", "api/search/v2/service", r -> {
            String q = r.require("q").trim();
            countQuery(b, q);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> s : b.table("services")) {
                if (str(s, "name").contains(q)) {
                    hits.add(WelfareEndpoints.card(s));
                }
            }
            int offset = r.intParam("offset", 0);
            List<Map<String, Object>> page = slice(hits, offset, 10);
            return map("services", page, "offset", offset + page.size(), "total", hits.size());
        });
        b.route("GET", "api/search/v2/diary", r -> {
            String q = r.require("q").trim();
            countQuery(b, q);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> d : b.table("diary")) {
                if (str(d, "diary_title").contains(q)) {
                    Map<String, Object> author = authorOf(b, str(d, "user"));
                    hits.add(map("diary_id", str(d, "id"), "title", str(d, "diary_title"), "content", str(d, "diary_title"),
                            "user_id", str(author, "user_id"), "user_nickname", author.get("user_name"), "user_portrait", author.get("portrait")));
                }
            }
            return map("diaries", slice(hits, r.intParam("start_num", 0), 10));
        });
        for (String kind : new String[]{"doctor", "hospital"}) {
            b.route("GET", "api/search/v2/" + kind, r -> {
                String q = r.require("q").trim();
                countQuery(b, q);
                boolean hospital = kind.equals("hospital");
                List<Map<String, Object>> hits = new ArrayList<>();
                for (Map<String, Object> row : b.table(hospital ? "hospitals" : "doctors")) {
                    Map<String, Object> h = hospital ? row : b.find("hospitals", str(row, "hospital_id"));
                    String hospitalName = h == null ? "" : str(h, "name");
                    if (str(row, "name").contains(q) || hospitalName.contains(q)) {
                        hits.add(map("is_hospital", hospital, hospital ? "hospital_id" : "doctor_id", str(row, "id"),
                                "did", str(row, "id"), "name", str(row, "name"), "portrait", str(row, "portrait"),
                                "hospital", hospitalName, "ad_str", "", "exposure", "{}",
                                "services", servicesOf(b, hospital ? "hospital_id" : "doctor_id", str(row, "id"))));
                    }
                }
                return map(hospital ? "hospitals" : "doctors", slice(hits, r.intParam("start_num", 0), 10));
            });
        }
        b.route("GET", "api/search/v2/knowledge", r -> {
            String q = r.require("q").trim();
            countQuery(b, q);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (Map<String, Object> a : b.table("answer")) {
                Map<String, Object> question = b.find("question", str(a, "question_id"));
                if (question != null && str(question, "title").contains(q)) {
                    hits.add(map("content_type", "answer", "answer",
                            map("id", str(a, "id"), "title", str(question, "title"), "content", str(a, "content"))));
                }
            }
            List<Map<String, Object>> wiki = new ArrayList<>();
            for (Map<String, Object> w : TopicEndpoints.wikiHits(b, q)) {
                wiki.add(map("wiki_id", str(w, "wiki_id"), "name", str(w, "name"), "slogan", str(w, "description"), "label", "百科"));
            }
            int offset = r.param("offset_detail").isEmpty() ? 0 : Integer.parseInt(r.param("offset_detail"));
            List<Map<String, Object>> page = slice(hits, offset, 10);
            return map("knowledge", page, "wiki", offset == 0 ? wiki : new ArrayList<>(), "offset", String.valueOf(offset + page.size()));
        });
        // All kinds at once (NewSearchContentBean): on the first page the users ("users": nick_name), doctors,
        // services and wiki entries that hold q, each kind one part; then the diaries and answers that hold q
        // (feed items), size of them from offset. filter names a kind (diary, answer) to keep alone.
        b.route("GET", "api/search/v2/content", r -> {
            String q = r.require("q").trim();
            int offset = r.intParam("offset", 0);
            String filter = r.param("filter");
            List<Object> features = new ArrayList<>();
            if (offset == 0) {
                countQuery(b, q);
                List<Map<String, Object>> users = new ArrayList<>();
                for (Map<String, Object> u : b.table("users")) {
                    if (str(u, "nick_name").contains(q)) {
                        users.add(map("user_id", str(u, "id"), "nickname", str(u, "nick_name"), "portrait", str(u, "portrait")));
                    }
                }
                List<Map<String, Object>> wiki = TopicEndpoints.wikiHits(b, q);
                Object[][] parts = {{1, "user", users}, {2, "doctor", doctorHits(b, q)}, {5, "service", serviceHits(b, q)}, {6, "wiki", wiki}};
                for (Object[] part : parts) {
                    if (!((List<?>) part[2]).isEmpty() && filter.isEmpty()) {
                        features.add(map("type", part[0], (String) part[1], part[2]));
                    }
                }
            }
            List<Map<String, Object>> feed = new ArrayList<>();
            for (Map<String, Object> d : b.table("diary")) {
                if (str(d, "diary_title").contains(q) && (filter.isEmpty() || filter.equals("diary"))) {
                    feed.add(map("id", str(d, "id"), "type", "diary", "title", str(d, "diary_title"), "content", str(d, "diary_title"),
                            "author", str(authorOf(b, str(d, "user")), "user_name"), "city", "", "votes", 0,
                            "url", "selledex://diary?diary_id=" + str(d, "id")));
                }
            }
            for (Map<String, Object> a : b.table("answer")) {
                Map<String, Object> question = b.find("question", str(a, "question_id"));
                if (question != null && str(question, "title").contains(q) && (filter.isEmpty() || filter.equals("answer"))) {
                    feed.add(map("id", str(a, "id"), "type", "answer", "title", str(question, "title"), "content", str(a, "content"),
                            "author", str(authorOf(b, str(a, "user")), "user_name"), "votes", a.getOrDefault("vote_num", 0),
                            "url", "selledex://answer_detail?answer_id=" + str(a, "id")));
                }
            }
            List<Map<String, Object>> page = slice(feed, offset, r.intParam("size", 10));
            if (!page.isEmpty()) {
                features.add(map("type", 4, "feed", page));
            }
            return map("features", features);
        });
        // ---- the older all-kinds tab, v5 (module/search SearchContentFragment): on the first page a part a kind
        // of the doctors, hospitals, services and wiki entries that hold q; then the feed: the diaries ("diary":
        // diary_title), posts ("tractate": content) and answers of the questions ("question": title) that hold q,
        // size of them from offset, each item with the card of its kind.
        b.route("GET", "api/search/v5/content", r -> {
            String q = r.require("q").trim();
            int offset = r.intParam("offset", 0);
            List<Object> features = new ArrayList<>();
            if (offset == 0) {
                countQuery(b, q);
                List<Map<String, Object>> hospitals = new ArrayList<>();
                for (Map<String, Object> h : b.table("hospitals")) {
                    if (str(h, "name").contains(q)) {
                        hospitals.add(map("id", str(h, "id"), "hospital_id", str(h, "id"), "name", str(h, "name"),
                                "portrait", str(h, "portrait"), "is_hospital", true, "exposure", exposure(str(h, "id"), "hospital")));
                    }
                }
                Object[][] parts = {{2, "doctor", doctorHits(b, q)}, {3, "hospital", hospitals}, {5, "service", serviceHits(b, q)},
                        {6, "wiki", TopicEndpoints.wikiHits(b, q)}};
                for (Object[] part : parts) {
                    if (!((List<?>) part[2]).isEmpty()) {
                        features.add(map("type", part[0], "card_gray", 0, (String) part[1], part[2]));
                    }
                }
            }
            List<Map<String, Object>> feed = new ArrayList<>();
            for (Map<String, Object> d : b.table("diary")) {
                if (str(d, "diary_title").contains(q)) {
                    Map<String, Object> author = authorOf(b, str(d, "user"));
                    feed.add(map("type", 0, "diary", map("diary_id", str(d, "id"), "diary_name", str(d, "diary_title"),
                            "content", str(d, "diary_title"), "user_id", str(author, "user_id"), "user_nickname", str(author, "user_name"),
                            "user_portrait", str(author, "portrait"), "images", new ArrayList<>(), "tags", new ArrayList<>(),
                            "vote_num", intOf(d, "vote_num"), "reply_num", intOf(d, "reply_num"),
                            "url", "selledex://diary?diary_id=" + str(d, "id"))));
                }
            }
            for (Map<String, Object> t : b.table("tractate")) {
                if (str(t, "content").contains(q)) {
                    Map<String, Object> author = authorOf(b, str(t, "user"));
                    List<String> images = new ArrayList<>();
                    if (t.get("images") instanceof List) {
                        for (Object key : (List<?>) t.get("images")) {
                            images.add(fileUrl(b, String.valueOf(key)));
                        }
                    }
                    feed.add(map("type", 35, "tractate", map("id", Integer.parseInt(str(t, "id")), "content", str(t, "content"),
                            "images", images, "user", map("id", author.get("user_id"), "name", author.get("user_name"),
                                    "portrait", author.get("portrait")),
                            "vote_num", intOf(t, "vote_num"), "reply_num", intOf(t, "reply_num"), "favor_num", intOf(t, "favor_num"))));
                }
            }
            for (Map<String, Object> a : b.table("answer")) {
                Map<String, Object> question = b.find("question", str(a, "question_id"));
                if (question != null && str(question, "title").contains(q)) {
                    Map<String, Object> author = authorOf(b, str(a, "user"));
                    feed.add(map("type", 5, "answer", map("answer_id", str(a, "id"), "question_id", str(question, "id"),
                            "title", str(question, "title"), "content", str(a, "content"), "user_id", str(author, "user_id"),
                            "user_name", str(author, "user_name"), "user_portrait", str(author, "portrait"),
                            "vote_num", intOf(a, "vote_num"), "images", new ArrayList<>())));
                }
            }
            List<Map<String, Object>> page = slice(feed, offset, r.intParam("size", 10));
            if (!page.isEmpty()) {
                features.add(map("type", 4, "edgerank_feed", page));
            }
            return map("features", features);
        });
        b.route("GET", "api/search/v2/tractate", r -> {
            String q = r.require("q").trim();
            countQuery(b, q);
            List<Map<String, Object>> hits = new ArrayList<>();
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> t : b.table("topic")) {
                if (!str(t, "diary_id").isEmpty()) {
                    continue;
                }
                String id = str(t, "id");
                Map<String, Object> post = map("tractate_id", id, "data_type", "tractate", "content", str(t, "content"),
                        "gm_url", "selledex://topic?topic_id=" + id, "vote_amount", t.getOrDefault("vote_num", 0),
                        "user", authorOf(b, str(t, "user")), "exposure", Backend.GSON.toJson(map("card_id", id, "card_type", "tractate")));
                (str(t, "content").contains(q) ? hits : others).add(post);
            }
            int offset = r.intParam("offset", 0);
            boolean few = hits.size() < 10;
            return map("search_data", offset == 0 ? slice(hits, 0, 15) : few ? new ArrayList<>() : slice(hits, offset, 15),
                    "recommend_data", few ? slice(others, offset, 15) : new ArrayList<>());
        });
    }

    // ---- the older search's cards (SearchMoreFragment, SearchResultDetailActivity, AllPGCActivity; helper msgsearch, session 14) ----

    /**
     * The older search's cards of one kind (SynthesisResult: type, title, the entries as JSON text, show_more):
     * wiki entries (TopicEndpoints.wikiHits), users ("users": nick_name), posts ("topic": content), editors'
     * articles ("pgc": title) and diaries ("diary": diary_title) that hold q. type "other" gives the wiki, user
     * and post cards, each with the first entries and show_more when more than two hold q; a kind gives its one
     * card with ten entries from start_num. And the "more information" list: articles ("articles": title),
     * editors' articles, questions (with their first answer), posts and wiki entries that hold q, ten from
     * start_num, with the next start as offset.
     */
    static final Map<String, String> CARD_NAMES = Map.of("wiki", "百科", "user", "用户", "topic", "帖子", "pgc", "专栏", "diary", "日记");

    static void registerOlderSearchCards(Backend b) {
        b.route("GET", "api/search/more", r -> {
            String q = r.require("q").trim();
            String type = r.param("type").isEmpty() ? "other" : r.param("type");
            boolean other = "other".equals(type);
            List<Object> cards = new ArrayList<>();
            for (String kind : other ? new String[]{"wiki", "user", "topic"} : new String[]{type}) {
                List<Map<String, Object>> hits = cardHits(b, kind, q);
                List<Map<String, Object>> page = slice(hits, other ? 0 : r.intParam("start_num", 0), 10);
                if (!other || !page.isEmpty() || r.intParam("start_num", 0) > 0) {
                    cards.add(map("type", kind, "title", "相关" + CARD_NAMES.getOrDefault(kind, kind), "data", Backend.GSON.toJson(page),
                            "show_more", other && hits.size() > 2));
                }
            }
            return cards;
        });
        b.route("GET", "api/search/pgc", r -> {
            String q = r.require("q").trim();
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> a : b.table("articles")) {
                if (str(a, "title").contains(q)) {
                    cards.add(map("type", "article", "article", map("title", str(a, "title"), "image", str(a, "image"), "url", str(a, "url"))));
                }
            }
            for (String kind : new String[]{"pgc", "question", "topic", "wiki"}) {
                for (Map<String, Object> hit : cardHits(b, kind, q)) {
                    cards.add(map("type", kind, kind, hit));
                }
            }
            int start = r.intParam("start_num", 0);
            List<Map<String, Object>> page = slice(cards, start, 10);
            return map("pgc", page, "offset", String.valueOf(start + page.size()));
        });
    }

    /** The entries of one kind that hold q, in the shape of the kind's bean. */
    static List<Map<String, Object>> cardHits(Backend b, String kind, String q) {
        List<Map<String, Object>> hits = new ArrayList<>();
        if ("wiki".equals(kind)) {
            for (Map<String, Object> w : TopicEndpoints.wikiHits(b, q)) {
                hits.add(map("wiki_id", str(w, "wiki_id"), "name", str(w, "name"), "slogan", str(w, "description"),
                        "fit_people", "", "image", "", "url", str(w, "url")));
            }
            return hits;
        }
        String[] from = {"user", "users", "nick_name", "topic", "topic", "content", "pgc", "pgc", "title",
                "diary", "diary", "diary_title", "question", "question", "title"};
        for (int k = 0; k < from.length; k += 3) {
            if (!from[k].equals(kind)) {
                continue;
            }
            for (Map<String, Object> row : b.table(from[k + 1])) {
                String text = str(row, from[k + 2]);
                if (!text.contains(q)) {
                    continue;
                }
                String id = str(row, "id");
                Map<String, Object> author = authorOf(b, str(row, "user"));
                switch (kind) {
                    case "user":
                        hits.add(map("user_id", intOf(row, "id"), "nickname", text, "portrait", str(row, "portrait"),
                                "location", str(row, "city"), "membership_level", "0"));
                        break;
                    case "topic":
                        hits.add(map("id", Integer.parseInt(id), "content", text, "username", str(author, "user_name"),
                                "uname", str(author, "user_name"), "user_id", author.get("user_id"), "images", new ArrayList<>()));
                        break;
                    case "diary":
                        hits.add(map("diary_id", id, "title", text, "content", text, "user_id", str(row, "user"),
                                "user_nickname", str(author, "user_name")));
                        break;
                    case "question":
                        Map<String, Object> answer = null;
                        for (Map<String, Object> a : b.table("answer")) {
                            if (id.equals(str(a, "question_id"))) {
                                answer = a;
                                break;
                            }
                        }
                        hits.add(map("question_id", id, "title", text, "answer_id", answer == null ? "" : str(answer, "id"),
                                "content", answer == null ? "" : str(answer, "content"),
                                "vote_num", intOf(answer, "vote_num"), "comment_num", intOf(answer, "comment_num")));
                        break;
                    default:
                        hits.add(map("title", text, "image", str(row, "image"), "url", str(row, "url")));
                }
            }
        }
        return hits;
    }
}
