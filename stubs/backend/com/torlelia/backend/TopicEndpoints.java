/*
 * Endpoints of the topic and zone area (module/topic, zone, diary): posts (tractates), diary books
 * and their entries, replies and sub-comments, votes, favorites, zone and group follows. Paths and
 * fields are those of common/http/Api.java. Votes, favorites and follows are kept per user: the
 * account of the session (PersonalEndpoints), or one guest without a login. Writing (posts,
 * diaries, replies) needs a login.
 */
package com.torlelia.backend;

import com.torlelia.backend.Backend.ApiError;
import com.torlelia.backend.Backend.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class TopicEndpoints {

    /** Reply list types of api/common/reply: answer replies, diary-entry replies, post replies. */
    static final String TYPE_ANSWER = "1";
    static final String TYPE_DIARY = "2";
    static final String TYPE_TRACTATE = "4";
    /** Answers to a quality question, and replies to such an answer. */
    static final String TYPE_QUALITY_ANSWER = "5";
    static final String TYPE_QUALITY_REPLY = "6";

    private static final int PAGE = 10;

    private final Backend b;
    /** "kind:id" -> users who voted (kinds: tractate, diary, topic, reply). */
    private final Map<String, Set<String>> votes = new ConcurrentHashMap<>();
    /** "kind:id" -> users who favored (kinds: tractate, diary, topic, answer). */
    private final Map<String, Set<String>> favors = new ConcurrentHashMap<>();
    /** "kind:id" -> users who follow (kinds: zone, group, group_topic). */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();

    /** Each running backend's topic area: the other areas' lists read its votes (see voted). */
    private static final Map<Backend, TopicEndpoints> AREAS = new ConcurrentHashMap<>();

    private TopicEndpoints(Backend b) {
        this.b = b;
    }

    /** Whether user u voted for kind:id (kinds as in votes). */
    static boolean voted(Backend b, String kind, Object id, String u) {
        TopicEndpoints t = AREAS.get(b);
        return t != null && has(t.votes, kind, id, u);
    }

    /** The users who follow kind:id (the live set that api/zone/follow changes); the older interest page adds to it. */
    static Set<String> followers(Backend b, String kind, Object id) {
        return AREAS.get(b).follows.computeIfAbsent(kind + ":" + id, k -> ConcurrentHashMap.newKeySet());
    }

    public static void register(Backend b) {
        TopicEndpoints t = new TopicEndpoints(b);
        AREAS.put(b, t);
        // the older topic lists, zone and community pages (module/topic, module/zone), ahead of
        // the api/topic/{topic_id} routes below
        b.route("GET", "api/topic/hot_in_24hrs", t::hotTopics);
        b.route("GET", "api/special/{special_type}/{special_id}", t::specialList);
        b.route("GET", "api/diary/search", t::diarySearch);
        b.route("GET", "api/community/index", t::communityIndex);
        b.route("GET", "api/topic/index", t::topicIndex);
        // posts (tractates)
        b.route("GET", "api/tractate/create", t::tractateCreateInfo);
        b.route("POST", "api/tractate/create", t::tractateCreate);
        // services and hospitals linked to a post (WelfareSelectActivity)
        b.route("POST", "api/topic/to_service_list", t::servicesForPost);
        b.route("GET", "api/topic/to_hospital_list", t::hospitalsForPost);
        b.route("GET", "api/order/is_exist", t::hasOrders);
        b.route("POST", "api/tractate/delete", t::tractateDelete);
        b.route("POST", "api/activity/create_topic", t::activityPost);
        b.route("GET", "api/video_gallery/list", t::videoGallery);
        b.route("POST", "gm_ai/face_app/internal_func_check_skin", t::checkSkin);
        b.route("GET", "api/daily_check/get_effective_count", t::checkInsLeft);
        b.route("GET", "api/daily_check/get_luck_data", t::luck);
        b.route("GET", "api/daily_check/get_general_data", t::generalLuck);
        b.route("POST", "api/tractate/other_activity_creation", t::activityCreation);
        b.route("POST", "api/tractate/vote", r -> t.tractateVote(r, true));
        b.route("POST", "api/tractate/vote/cancel", r -> t.tractateVote(r, false));
        b.route("POST", "api/tractate/favor", r -> t.toggle(t.favors, "tractate", t.tractate(r).get("id"), r, true, "favor_num"));
        b.route("POST", "api/tractate/favor/cancel", r -> t.toggle(t.favors, "tractate", t.tractate(r).get("id"), r, false, "favor_num"));
        b.route("POST", "api/tractate/publish_reply", t::tractateReply);
        b.route("POST", "api/tractate/quickly_reply", t::tractateQuickReply);
        b.route("GET", "api/take_sofa", t::takeSofa);
        // replies of posts, diary entries and answers
        b.route("GET", "api/common/reply", t::replies);
        b.route("GET", "api/common/reply/sub_reply", t::subReplies);
        b.route("POST", "hybrid/api/topicreply/vote/_data", r -> t.replyVote(r, true));
        b.route("POST", "hybrid/api/topicreply/cancel_vote/_data", r -> t.replyVote(r, false));
        b.route("POST", "hybrid/answer/answer_reply_vote/_data", r -> t.replyVote(r, true));
        b.route("POST", "hybrid/answer/answer_reply_cancel_vote/_data", r -> t.replyVote(r, false));
        b.route("POST", "api/question/reply_answer", t::replyAnswer);
        b.route("POST", "api/quality_question/answer", t::qualityAnswer);
        b.route("POST", "api/quality_question/reply", t::qualityReply);
        b.route("GET", "api/answer/detail", t::answerDetail);
        b.route("POST", "api/answer/{action}", r -> t.toggleCount(t.votes, "answer", t.answer(r.require("answer_id")).get("id"), r,
                t.on(r.param("action"), "vote", "cancel_vote"), "vote_num"));
        b.route("POST", "api/qa/favor", r -> t.toggleCount(t.favors, "answer", r.require("answer_id"), r, true, null));
        b.route("POST", "api/qa/favor/cancel", r -> t.toggleCount(t.favors, "answer", r.require("answer_id"), r, false, null));
        b.route("GET", "api/user/favors/answers", t::favoredAnswers);
        b.route("GET", "api/user/my_answer", t::myAnswers);
        b.route("GET", "api/user/my_question", t::myQuestions);
        b.route("GET", "api/user/my_topic", t::myTopics);
        // ---- zone pages of built screens (helper backend, session 11) ----
        b.route("GET", "api/zone/my", t::myZones);
        b.route("GET", "api/feeds/tag_tractate", t::tagTractates);
        b.route("GET", "gm_ai/common/wiki_list", t::zoneWikis);
        b.route("GET", "gm_ai/polymer/doctors", t::zoneDoctors);
        b.route("GET", "api/tag/my", t::myTags);
        b.route("GET", "api/user/follow/diary/list", t::followedDiaries);
        // a diary entry's favourite from the older cards: type 0 adds it, 1 takes it back
        b.route("POST", "hybrid/diary/isfavor/_data", r -> t.toggleCount(t.favors, "topic", t.topic(r.require("topic_id")).get("id"),
                r, "0".equals(r.require("type")), "favor_num"));
        // questions
        b.route("POST", "api/question/create_question", t::questionCreate);
        b.route("POST", "api/question/create_answer", t::answerCreate);
        b.route("GET", "api/question/search_question", t::questionSearch);
        // diary books and their entries (topics)
        b.route("POST", "api/diary/create/v2", t::diaryCreate);
        b.route("GET", "api/diary", t::diaries);
        b.route("GET", "api/user/favors/diaries", t::favoredDiaries);
        b.route("GET", "api/diary/recent", t::diaryRecent);
        b.route("POST", "api/diary/update/{diary_id}", t::diaryAddEntry);
        b.route("GET", "api/diary/pre_create_topic/v2", t::diaryPreCreate);
        b.route("POST", "api/diary/update_v2/{diary_id}", t::diaryUpdateV2);
        b.route("POST", "api/sensitivity/check", t::sensitivityCheck);
        b.route("GET", "api/diary/operation/{diary_id}", t::diaryOperation);
        b.route("POST", "api/diary/additional_info/v2", t::diaryAdditionalInfo);
        b.route("POST", "api/diary/additional_info/v1", t::diaryAdditionalInfo);
        b.route("POST", "api/diary/delete", t::diaryDelete);
        b.route("POST", "api/diary/favor/{diary_id}", r -> t.toggleCount(t.favors, "diary", t.diary(r).get("id"), r, true, "favor_num"));
        b.route("DELETE", "api/diary/favor/{diary_id}", r -> t.toggleCount(t.favors, "diary", t.diary(r).get("id"), r, false, "favor_num"));
        b.route("POST", "api/diary/vote", r -> t.diaryVote(r, true));
        b.route("POST", "api/diary/cancel_vote", r -> t.diaryVote(r, false));
        b.route("POST", "api/diary/create_reply", t::diaryReply);
        b.route("POST", "api/topic/reply/create/{replied_id}", t::topicReply);
        b.route("POST", "api/topic/quickly_reply", t::topicQuickReply);
        b.route("POST", "api/topic/vote", r -> t.topicVote(r, true));
        b.route("DELETE", "api/topic/vote", r -> t.topicVote(r, false));
        b.route("POST", "api/user/problem_favor/{topic_id}", r -> t.toggleCount(t.favors, "topic", t.topic(r.param("topic_id")).get("id"), r, true, "favor_num"));
        b.route("DELETE", "api/user/problem_favor/{topic_id}", r -> t.toggleCount(t.favors, "topic", t.topic(r.param("topic_id")).get("id"), r, false, "favor_num"));
        // the older discussion composer and its drafts
        b.route("GET", "api/topic/has_draft", t::hasDraft);
        b.route("POST", "api/topic/create_discuss", t::discussCreate);
        b.route("POST", "api/draft/create", t::draftCreate);
        b.route("POST", "api/draft/update", t::draftUpdate);
        b.route("GET", "api/draft/detail", t::draftDetail);
        // the older composers, tag pages and topic lists (module/topic/ui, fragment)
        t.registerOlderComposers();
        // a diary book's draft (the diary composer with an order) and the drafts list
        b.route("POST", "api/draft/create/v2", t::diaryDraftCreate);
        b.route("GET", "api/draft/list/v2", t::draftList);
        b.route("DELETE", "api/topic/{topic_id}", t::topicDelete);
        b.route("GET", "api/topic/{topic_id}/check", t::topicCheck);
        b.route("GET", "api/topic/postby/doctor", t::topicsByDoctor);
        b.route("GET", "api/topic/{topic_id}", t::topicForEdit);
        b.route("POST", "api/topic/{topic_id}/update", t::topicUpdate);
        // tags and zones
        t.seedTags();
        b.route("GET", "api/tag/list", t::tagList);
        // all categories: the same tree (OperationList)
        b.route("GET", "api/janus/product/tag_list", r -> row("data", t.tagList(r)));
        b.route("GET", "api/polymerization", t::zonePage);
        b.route("GET", "api/zone/detail/v3", t::zonePage);
        b.route("GET", "api/zone/detail/v2", t::zoneDetailV2);
        b.route("GET", "api/polymerization/content", t::zoneContent);
        b.route("GET", "api/face/plastic/feeds", t::tagCases);
        // zones and groups
        b.route("POST", "api/zone/follow", r -> t.toggleCount(t.follows, "zone", t.zoneTag(r).get("id"), r, true, null));
        b.route("POST", "api/zone/unfollow", r -> t.toggleCount(t.follows, "zone", t.zoneTag(r).get("id"), r, false, null));
        t.seedGroups();
        t.seedAgileTags();
        b.route("GET", "api/group/detail", t::groupDetail);
        b.route("GET", "api/group/content", t::groupContent);
        b.route("GET", "api/agile/tag/show_tab", r -> t.agileTabs());
        b.route("GET", "api/community/suozhang_column", r -> t.columns(r, "suozhang"));
        b.route("GET", "api/community/dig_privacy", r -> t.columns(r, "dig_privacy"));
        b.route("GET", "api/community/star_users", t::starUsers);
        b.route("GET", "api/agile/tag/get", t::agileHot);
        b.route("GET", "api/agile/tag/search", t::agileSearch);
        b.route("POST", "api/agile/tag/create", t::agileCreate);
        b.route("GET", "api/group_topic/content", t::groupTopicContent);
        b.route("POST", "api/group/follow", r -> t.toggleCount(t.follows, "group", r.require("group_id"), r, true, null));
        b.route("POST", "api/group/unfollow", r -> t.toggleCount(t.follows, "group", r.require("group_id"), r, false, null));
        b.route("POST", "api/group_topic/follow", r -> t.toggleCount(t.follows, "group_topic", r.require("id"), r, true, null));
        b.route("POST", "api/group_topic/unfollow", r -> t.toggleCount(t.follows, "group_topic", r.require("id"), r, false, null));
        b.route("GET", "api/group_topic/detail", t::groupTopicDetail);
        t.seedCategories();
        b.route("GET", "api/category/polymer", t::categoryPage);
        b.route("GET", "api/search/v2/new_wiki", t::wikiSearch);
        b.route("GET", "api/device/category/basic_category", r -> t.basicCategories());
        b.route("GET", "api/topic/doctor/{doctor_id}", r -> t.repliedTopics(r, "doctor_id"));
        // a user's home page: its tabs
        b.route("GET", "api/user/my_page/all", t::userHomeAll);
        b.route("GET", "api/user/my_page/tractate", r -> row("features", t.pageFrom1(t.userFeatures(r, false, true), r)));
        b.route("GET", "api/user/my_page/diary", t::userHomeDiaries);
        b.route("GET", "api/user/my_page/question", t::userHomeQuestions);
        b.route("GET", "api/topic/organization/{doctor_id}", r -> t.repliedTopics(r, "hospital_id"));
    }

    // ---- the older topic lists (module/topic, module/zone) ----

    /** A diary entry as the older lists' TopicItem: its author (followed or not), text, pictures, tags and counts. */
    private Map<String, Object> topicItem(Map<String, Object> t, String u) {
        String author = String.valueOf(t.get("user"));
        boolean following = b.table("follows").stream().anyMatch(f -> u.equals(String.valueOf(f.get("follower")))
                && author.equals(String.valueOf(f.get("followee"))));
        List<Object> tags = new ArrayList<>();
        if (t.get("tag_ids") instanceof List) {
            for (Object id : (List<?>) t.get("tag_ids")) {
                Map<String, Object> tag = b.find("tag", String.valueOf(id));
                if (tag != null) {
                    tags.add(row("tag_id", String.valueOf(id), "name", tag.get("name")));
                }
            }
        }
        return row("id", t.get("id"), "topic_type", "0", "content", t.get("content"), "user_id", userId(author),
                "uname", nickname(author), "portrait", portrait(author), "is_following", following,
                "vote_num", num(t, "vote_num"), "reply_num", num(t, "reply_num"), "view_num", num(t, "view_num"),
                "is_voted", has(votes, "topic", t.get("id"), u), "images", topicImages(t.get("images")), "tags", tags);
    }

    /** The older lists' TopicItem of a diary entry, DiaryItem of a diary, and the asking user's vote, for the home page HomeFragment700 (HomeEndpoints). */
    static Map<String, Object> topicCard(Backend b, Map<String, Object> t, Request r) {
        TopicEndpoints e = AREAS.get(b);
        return e.topicItem(t, e.user(r));
    }

    static Map<String, Object> diaryCard(Backend b, Map<String, Object> d, Request r) {
        TopicEndpoints e = AREAS.get(b);
        return e.diaryListCard(d, e.user(r));
    }

    static boolean votedBy(Backend b, String kind, Object id, Request r) {
        TopicEndpoints e = AREAS.get(b);
        return has(e.votes, kind, id, e.user(r));
    }

    /** The hot topics of the last day (entries without a time count as new): most votes and replies first, a page from start_num. */
    private Object hotTopics(Request r) {
        String u = user(r);
        long dayAgo = System.currentTimeMillis() / 1000 - 24 * 3600;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : b.table("topic")) {
            if (!(t.get("created_at") instanceof Number) || ((Number) t.get("created_at")).longValue() >= dayAgo) {
                rows.add(t);
            }
        }
        rows.sort((x, y) -> (num(y, "vote_num") + num(y, "reply_num")) - (num(x, "vote_num") + num(x, "reply_num")));
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> t : rows) {
            all.add(topicItem(t, u));
        }
        return row("topics", page(all, r.intParam("start_num", 0)));
    }

    // ---- the older special list (TopicSpecialListActivity) ----

    /**
     * A special of table "topic_special" (type "doctor" or "topic", item_ids): its doctors as
     * ExpertFilteredListItem or its diary entries as TopicItem, a page from start_num.
     */
    private Object specialList(Request r) throws ApiError {
        Map<String, Object> special = b.find("topic_special", r.require("special_id"));
        if (special == null || !r.require("special_type").equals(special.get("type"))) {
            throw new ApiError(1, "no such special");
        }
        boolean doctors = "doctor".equals(special.get("type"));
        List<Object> all = new ArrayList<>();
        for (Object id : (List<?>) special.get("item_ids")) {
            Map<String, Object> x = b.find(doctors ? "doctors" : "topic", String.valueOf(id));
            if (x != null && doctors) {
                Map<String, Object> h = b.find("hospitals", String.valueOf(x.get("hospital_id")));
                all.add(row("did", String.valueOf(x.get("id")), "name", x.get("name"), "title", x.get("title"),
                        "portrait", x.get("portrait"), "hospital", h == null ? "" : h.get("name")));
            } else if (x != null) {
                all.add(topicItem(x, user(r)));
            }
        }
        return page(all, r.intParam("start_num", 0));
    }

    // ---- the older diary search (module/topic TopicSearchFragment, the topic tab of module/SearchActivity) ----

    /**
     * The diary entries (table "topic", newest first) whose text holds q, a page from start_num as
     * TopicSearch; service: the name of the first service (table "services") named with q, or "".
     */
    private Object diarySearch(Request r) {
        String q = r.param("q").trim();
        String u = user(r);
        List<Map<String, Object>> rows = new ArrayList<>(b.table("topic"));
        Collections.reverse(rows);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> t : rows) {
            if (String.valueOf(t.get("content")).contains(q)) {
                all.add(topicItem(t, u));
            }
        }
        String service = "";
        for (Map<String, Object> sv : b.table("services")) {
            if (!q.isEmpty() && String.valueOf(sv.get("name")).contains(q)) {
                service = String.valueOf(sv.get("name"));
                break;
            }
        }
        return row("service", service, "topics", page(all, r.intParam("start_num", 0)));
    }

    // ---- the older community home (module/topic TopicHomeFragment) ----

    /**
     * Index: the diaries (table "diary", newest first) a page from start_num; on the first page also
     * the slides (table "topic_slides": slide_img, url, name) and the specials (table
     * "topic_special": type, name, desc, item_ids), each with its items as TopicSpecialDataItem.
     */
    private Object topicIndex(Request r) {
        String u = user(r);
        int start = r.intParam("start_num", 0);
        List<Object> diaries = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("diary"));
        Collections.reverse(rows);
        for (Map<String, Object> d : rows) {
            if (d.get("topic_ids") instanceof List) {
                diaries.add(diaryListCard(d, u));
            }
        }
        Map<String, Object> index = row("diaries", page(diaries, start));
        if (start == 0) {
            List<Object> slides = new ArrayList<>();
            for (Map<String, Object> s : b.table("topic_slides")) {
                slides.add(row("id", String.valueOf(s.get("id")), "slide_type", 0, "slide_img", s.get("slide_img"),
                        "url", s.get("url"), "name", s.get("name")));
            }
            List<Object> specials = new ArrayList<>();
            for (Map<String, Object> sp : b.table("topic_special")) {
                String type = String.valueOf(sp.get("type"));
                String table = "doctor".equals(type) ? "doctors" : "service".equals(type) ? "services" : "topic";
                List<Object> data = new ArrayList<>();
                for (Object id : sp.get("item_ids") instanceof List ? (List<?>) sp.get("item_ids") : new ArrayList<>()) {
                    Map<String, Object> x = b.find(table, String.valueOf(id));
                    if (x != null) {
                        String title = String.valueOf("topic".equals(table) ? x.get("content") : x.get("name"));
                        data.add(row("topic_id", "topic".equals(table) ? num(x, "id") : 0, "title", title,
                                "doctor_id", "doctors".equals(table) ? String.valueOf(id) : "",
                                "service_id", "services".equals(table) ? String.valueOf(id) : ""));
                    }
                }
                specials.add(row("special_id", num(sp, "id"), "type", type, "special_name", sp.get("name"),
                        "special_desc", sp.get("desc"), "data", data));
            }
            index.put("slides", slides);
            index.put("specials", specials);
        }
        return index;
    }

    // ---- the older community home of tabs (module/topic CommunityHomeFragment) ----

    /**
     * A page from offset of list type tab: 0 hot (table "topic", most votes and replies first), 1 new
     * (newest first), 2 selected questions (the consultations, topic_type_id "0", that got a reply,
     * newest first, each with its first reply). On offset 0 also the header: the zones most topics
     * carry (hot_tags), the zones of table "activity_zones" (tag_id; hot_activity_tags), the
     * templates (table "index_templates") and the pinned lines of table "community_topup" (title, url).
     */
    private Object communityIndex(Request r) {
        String u = user(r);
        int offset = r.intParam("offset", 0);
        int tab = r.intParam("tab", 0);
        List<Map<String, Object>> rows = new ArrayList<>(b.table("topic"));
        Collections.reverse(rows);
        List<Object> topics = new ArrayList<>();
        List<Object> questions = new ArrayList<>();
        if (tab == 2) {
            for (Map<String, Object> t : rows) {
                if (!"0".equals(t.get("topic_type_id"))) {
                    continue;
                }
                for (Map<String, Object> reply : b.table("reply")) {
                    if (TYPE_DIARY.equals(reply.get("type")) && String.valueOf(t.get("id")).equals(reply.get("target_id"))) {
                        Object by = reply.get("user");
                        questions.add(row("topic_id", String.valueOf(t.get("id")), "content", t.get("content"),
                                "comment", Collections.singletonList(row("id", String.valueOf(reply.get("id")), "user_id", userId(by),
                                        "portrait", portrait(by), "membership_level", "0", "content", reply.get("content")))));
                        break;
                    }
                }
            }
        } else {
            if (tab == 0) {
                rows.sort((x, y) -> (num(y, "vote_num") + num(y, "reply_num")) - (num(x, "vote_num") + num(x, "reply_num")));
            }
            for (Map<String, Object> t : rows) {
                topics.add(topicItem(t, u));
            }
        }
        Map<String, Object> index = row("topics", page(topics, offset), "selected_qa", page(questions, offset));
        if (offset == 0) {
            Map<String, Integer> carried = new LinkedHashMap<>();
            for (Map<String, Object> t : rows) {
                for (Object id : t.get("tag_ids") instanceof List ? (List<?>) t.get("tag_ids") : new ArrayList<>()) {
                    carried.merge(String.valueOf(id), 1, Integer::sum);
                }
            }
            List<String> hot = new ArrayList<>(carried.keySet());
            hot.sort((x, y) -> carried.get(y) - carried.get(x));
            List<Object> hotZones = new ArrayList<>();
            for (String id : hot.subList(0, Math.min(PAGE, hot.size()))) {
                Map<String, Object> tag = b.find("tag", id);
                if (tag != null) {
                    hotZones.add(zoneEntrance(tag));
                }
            }
            List<Object> activityZones = new ArrayList<>();
            for (Map<String, Object> z : b.table("activity_zones")) {
                Map<String, Object> tag = b.find("tag", String.valueOf(z.get("tag_id")));
                if (tag != null) {
                    activityZones.add(zoneEntrance(tag));
                }
            }
            List<Object> topup = new ArrayList<>();
            for (Map<String, Object> line : b.table("community_topup")) {
                topup.add(row("title", line.get("title"), "url", line.get("url") == null ? "" : line.get("url")));
            }
            index.put("hot_tags", row("tags_url", "selledex://all_categories", "tag_list", hotZones));
            index.put("hot_activity_tags", row("tags_url", "selledex://all_categories", "tag_list", activityZones));
            index.put("static_templates", WelfareEndpoints.templates(b, "index_templates"));
            index.put("topup", topup);
        }
        return index;
    }

    /** A zone (a tag) as an entrance of the community header: its icon and name, opening its zone page. */
    private static Map<String, Object> zoneEntrance(Map<String, Object> tag) {
        return row("slide_id", String.valueOf(tag.get("id")), "name", tag.get("name"),
                "icon", tag.get("icon") == null ? "" : tag.get("icon"), "url", "selledex://new_zone_detail?tag_id=" + tag.get("id"));
    }

    // ---- tags and zones ----

    /**
     * The tag tree (main type > sub type > tag) that diaries, posts and zones use. A zone is a tag:
     * its page lists the posts carrying it.
     */
    private void seedTags() {
        String[][] tree = {
                {"眼部", "眼部整形", "双眼皮", "祛眼袋"},
                {"鼻部", "鼻部整形", "隆鼻", "鼻尖整形"},
                {"皮肤", "皮肤美容", "美白嫩肤", "补水保湿"}};
        for (String[] main : tree) {
            Map<String, Object> m = b.insert("tag", row("name", main[0], "level", 1, "parent", null));
            Map<String, Object> sub = b.insert("tag", row("name", main[1], "level", 2, "parent", m.get("id")));
            for (int i = 2; i < main.length; i++) {
                b.insert("tag", row("name", main[i], "level", 3, "parent", sub.get("id")));
            }
        }
    }

    private List<Map<String, Object>> tagChildren(Object parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> tag : b.table("tag")) {
            if (String.valueOf(parent).equals(String.valueOf(tag.get("parent")))) {
                out.add(tag);
            }
        }
        return out;
    }

    /** List of OperationMainType: main types with their sub types and leaf tags (CommonTag), each linking to its zone page. */
    private Object tagList(Request r) {
        List<Object> mains = new ArrayList<>();
        for (Map<String, Object> main : b.table("tag")) {
            if (num(main, "level") != 1) {
                continue;
            }
            List<Object> subs = new ArrayList<>();
            for (Map<String, Object> sub : tagChildren(main.get("id"))) {
                List<Object> leaves = new ArrayList<>();
                for (Map<String, Object> leaf : tagChildren(sub.get("id"))) {
                    leaves.add(row("tag_id", String.valueOf(leaf.get("id")), "name", leaf.get("name"),
                            "gm_url", "selledex://new_zone_detail?tag_id=" + leaf.get("id")));
                }
                subs.add(row("tag_id", String.valueOf(sub.get("id")), "name", sub.get("name"), "subtags", leaves,
                        "gm_url", "selledex://new_zone_detail?tag_id=" + sub.get("id")));
            }
            mains.add(row("tag_id", String.valueOf(main.get("id")), "name", main.get("name"), "subtags", subs));
        }
        return mains;
    }

    private Map<String, Object> zoneTag(Request r) throws ApiError {
        String id = r.param("polymer_id");
        if (id.isEmpty()) id = r.param("zone_id");
        if (id.isEmpty()) id = r.param("tag_id");
        if (id.isEmpty()) {
            throw new ApiError(1, "tag_id is required");
        }
        Map<String, Object> tag = b.find("tag", id);
        if (tag == null) {
            throw new ApiError(1, "no such zone");
        }
        return tag;
    }

    /** The posts carrying a tag, newest first, as zone feed items (type "5", a topic card). */
    private List<Object> zonePosts(String tagId, Request r) {
        String u = user(r);
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("tractate"));
        Collections.reverse(rows);
        for (Map<String, Object> t : rows) {
            if (((List<?>) t.get("tag_ids")).contains(tagId)) {
                out.add(row("type", "5", "topic", row("id", t.get("id"), "content", t.get("content"),
                        "vote_num", num(t, "vote_num"), "reply_num", num(t, "reply_num"), "uname", nickname(t.get("user")),
                        "is_voted", has(votes, "tractate", t.get("id"), u),
                        "images", topicImages(t.get("images")), "user", t.get("user"))));
            }
        }
        return out;
    }

    /** ZoneDetailNewBean: the zone's header, its one feed tab, and a page of its posts. */
    private Object zonePage(Request r) throws ApiError {
        Map<String, Object> tag = zoneTag(r);
        String id = String.valueOf(tag.get("id"));
        Set<String> followers = follows.getOrDefault("zone:" + id, Collections.emptySet());
        List<Object> posts = zonePosts(id, r);
        int start = r.intParam("offset", 0);
        List<Object> page = page(posts, start);
        // two tabs: the posts (sorted hot or new, the page's sort header) and the services of the zone
        String asked = r.param("tab_type");
        Map<String, Object> sorts = row("show_sort", Arrays.asList(row("id", "0", "name", "最热", "is_selected", true),
                row("id", "1", "name", "最新", "is_selected", false)));
        List<Object> tabs = Arrays.asList(
                row("tab_id", "1", "tab_name", "精选", "tab_type", "choice", "selected", !"service".equals(asked), "sort_types", sorts),
                row("tab_id", "2", "tab_name", "服务", "tab_type", "service", "selected", "service".equals(asked)));
        return row("zone_id", id, "zone_name", tag.get("name"), "desc", "", "show_select_new", true,
                "followed", followers.contains(user(r)), "followed_num", String.valueOf(followers.size()),
                "topic_num", String.valueOf(posts.size()), "is_polymer", true, "tabs", tabs,
                // its post button writes a post in the zone, its tag chosen, or (0, where the tag says so) offers the kinds of post
                "pub_type", tag.get("pub_type") == null ? "1" : tag.get("pub_type"),
                "tags", Collections.singletonList(row("id", id, "tag_id", id, "name", tag.get("name"), "is_new", true)),
                "data", page, "offset", String.valueOf(start + page.size()));
    }

    /**
     * ZoneDetailTabBean: a page (page, from 1) of the zone's posts as feed cards (card_type 19, a
     * post), sort_type 0 the most voted first, 1 the newest first; tabtype service: a page of the
     * services of the zone's tag (ZoneDetailWelfareBean).
     */
    private Object zoneContent(Request r) throws ApiError {
        List<Object> posts;
        if (!r.param("category_polymer_id").isEmpty()) {
            posts = categoryPosts(r);
        } else {
            Map<String, Object> tag = zoneTag(r);
            if ("service".equals(r.param("tabtype"))) {
                List<Object> services = new ArrayList<>();
                for (Map<String, Object> svc : b.table("services")) {
                    if (String.valueOf(tag.get("id")).equals(String.valueOf(svc.get("tag_id")))
                            || String.valueOf(tag.get("name")).equals(String.valueOf(svc.get("tag_name")))) {
                        services.add(serviceCard(svc));
                    }
                }
                return row("features", pageFrom1(services, r));
            }
            posts = zonePosts(String.valueOf(tag.get("id")), r);
            if (r.intParam("sort_type", 0) == 0) {
                posts.sort((x, y) -> num(topicOf(y), "vote_num") - num(topicOf(x), "vote_num"));
            }
        }
        List<Object> features = new ArrayList<>();
        for (Object item : posts) {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) item;
            @SuppressWarnings("unchecked")
            Map<String, Object> topic = (Map<String, Object>) m.get("topic");
            // The card's picture: the post's first image (the card is an image card: no video).
            List<?> images = (List<?>) topic.get("images");
            Map<String, Object> cover = row("image_url", images.isEmpty() ? "" : ((Map<?, ?>) images.get(0)).get("image"),
                    "width", 0, "height", 0, "video_url", "");
            features.add(row("card_type", 19, "id", topic.get("id"), "topic", row("id", topic.get("id"),
                    "content", topic.get("content"), "data_type", "user_post", "vote_num", topic.get("vote_num"),
                    "is_voted", topic.get("is_voted"), "reply_amount", topic.get("reply_num"), "images", cover,
                    "user", row("user_id", userId(topic.get("user")),
                            "user_name", topic.get("uname"), "portrait", portrait(topic.get("user"))), "tags", new ArrayList<>(),
                    "gm_url", "selledex://tractate?tractate_id=" + topic.get("id") + "&data_type=user_post")));
        }
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> slice = page(features, (page - 1) * PAGE);
        return row("features", slice, "ending", (page - 1) * PAGE + slice.size() >= features.size());
    }

    /**
     * PlasticContentFeedsBean: a face tag's cases, the posts carrying tag_id as post cards (type
     * 19), first_page_tractate_id first on the first page; offset is the cursor that the last
     * answer gave ("" for the first page), page_size the page's length.
     */
    private Object tagCases(Request r) throws ApiError {
        String tagId = r.require("tag_id");
        if (b.find("tag", tagId) == null) {
            throw new ApiError(1, "no such tag");
        }
        String first = r.param("first_page_tractate_id");
        List<Object> features = new ArrayList<>();
        for (Object item : zonePosts(tagId, r)) {
            @SuppressWarnings("unchecked")
            Map<String, Object> topic = (Map<String, Object>) ((Map<String, Object>) item).get("topic");
            List<?> images = (List<?>) topic.get("images");
            Map<String, Object> card = row("card_type", 19, "id", topic.get("id"), "topic", row("id", topic.get("id"),
                    "content", topic.get("content"), "data_type", "user_post", "vote_num", topic.get("vote_num"),
                    "is_voted", topic.get("is_voted"), "reply_amount", topic.get("reply_num"),
                    // the card reads images, user and tags unchecked: the post's first picture, if it has one
                    "images", row("image_url", images.isEmpty() ? "" : ((Map<?, ?>) images.get(0)).get("image"), "video_url", ""),
                    "user", row("user_name", topic.get("uname"), "portrait", "", "gm_url", "selledex://user_home?uid=" + topic.get("user")),
                    "tags", new ArrayList<>(),
                    "gm_url", "selledex://tractate?tractate_id=" + topic.get("id") + "&data_type=user_post"));
            if (String.valueOf(topic.get("id")).equals(first)) {
                features.add(0, card);
            } else {
                features.add(card);
            }
        }
        int start = r.intParam("offset", 0);
        int size = Math.max(1, r.intParam("page_size", PAGE));
        List<Object> slice = features.subList(Math.min(start, features.size()), Math.min(start + size, features.size()));
        return row("diary_num", 0, "features", new ArrayList<>(slice), "offset_str", String.valueOf(start + slice.size()));
    }

    // ---- the older composers, tag pages and topic lists (module/topic/ui, fragment) ----

    private void registerOlderComposers() {
        b.route("POST", "api/diary/create", this::diaryBookCreate);
        b.route("GET", "api/diary/brief", this::diaryBrief);
        b.route("GET", "api/auto_complete/tag", this::tagAutoComplete);
        b.route("POST", "api/tag/add", this::tagAdd);
        // the older operation-details page (TopicCreateAddInfoActivity) sends them on the path it reads
        b.route("POST", "api/diary/operation/{diary_id}", this::diaryOperationUpdate);
        registerOlderDiaryUpdate();
    }

    // ---- the older diary update pages: its covers (EditCoverActivity) ----

    private void registerOlderDiaryUpdate() {
        b.route("GET", "api/diary/cover_image", this::diaryCovers);
        b.route("POST", "api/diary/cover_image", this::diaryCoversUpdate);
    }

    /** EditCoverResponseData: the pictures before the operation and its cover; the entries' pictures (AfterImageItem) and the cover after. */
    private Object diaryCovers(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        List<Object> after = new ArrayList<>();
        for (Object id : (List<?>) d.get("topic_ids")) {
            Map<String, Object> entry = b.find("topic", String.valueOf(id));
            if (entry != null && entry.get("images") instanceof List && !((List<?>) entry.get("images")).isEmpty()) {
                after.add(row("interval", interval(entry.get("operation_timestamp"), d.get("operation_timestamp")),
                        "images", topicImages(entry.get("images"))));
            }
        }
        return row("pre_operation_images", topicImages(d.get("pre_images")), "pre_operation_cover", coverImage(d.get("pre_cover")),
                "post_operation_images", after, "post_operation_cover", coverImage(d.get("post_cover")));
    }

    /** The author's covers (pre_operation_cover, post_operation_cover: picture names) and pictures before added (images: uploaded names, JSON). */
    private Object diaryCoversUpdate(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "only the author can change this diary");
        }
        List<String> pre = new ArrayList<>();
        if (d.get("pre_images") instanceof List) {
            for (Object key : (List<?>) d.get("pre_images")) {
                pre.add(String.valueOf(key));
            }
        }
        pre.addAll(uploadedImages(r.param("images")));
        d.put("pre_images", pre);
        if (!r.param("pre_operation_cover").isEmpty()) {
            d.put("pre_cover", imageKey(r.param("pre_operation_cover")));
        }
        if (!r.param("post_operation_cover").isEmpty()) {
            d.put("post_cover", imageKey(r.param("post_operation_cover")));
        }
        return "";
    }

    /** The days from the operation (seconds) to a time (seconds; now when it has none), as the diary pages title them; "" without an operation time. */
    private static String interval(Object at, Object operation) {
        try {
            long from = Long.parseLong(String.valueOf(operation));
            long to = at == null || String.valueOf(at).isEmpty() ? System.currentTimeMillis() / 1000 : Long.parseLong(String.valueOf(at));
            return "术后" + Math.max(0, (to - from) / 86400) + "天";
        } catch (NumberFormatException none) {
            return "";
        }
    }

    /**
     * The author sets a diary's operation details: items (operation_item_ids, a JSON list), time,
     * doctor, hospital, price, rating and the chosen good and bad comments (comment, JSON).
     */
    private Object diaryOperationUpdate(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "only the author can change this diary");
        }
        // the older diary update page (DiaryUpdateOperation) sends no items: the diary keeps its own
        if (r.params.containsKey("operation_item_ids")) {
            List<String> items = csv(r.param("operation_item_ids"));
            if (items.isEmpty()) {
                throw new ApiError(1, "an operation item is required");
            }
            d.put("tag_ids", items);
        }
        for (String key : new String[]{"operation_timestamp", "doctor_id", "doctor_name", "hospital_id", "hospital_name",
                "price", "rating", "operation_effect_rating", "doctor_attitude_rating", "hospital_env_rating"}) {
            if (!r.param(key).isEmpty()) {
                d.put(key, r.param(key));
            }
        }
        if (!r.param("comment").isEmpty() && !"null".equals(r.param("comment"))) {
            d.put("comment", Backend.GSON.fromJson(r.param("comment"), Map.class));
        }
        // its text and pictures (images: DiaryImageInfo, JSON) are the diary's first entry while it has none
        String content = r.param("content").trim();
        if (!content.isEmpty() && !"null".equals(content) && ((List<?>) d.get("topic_ids")).isEmpty()) {
            Map<String, Object> t = b.insert("topic", row("diary_id", String.valueOf(d.get("id")), "content", content,
                    "images", uploadedImages(r.param("images")), "video", "", "operation_timestamp", r.param("operation_timestamp"),
                    "user", author(r), "vote_num", 0, "favor_num", 0, "reply_num", 0));
            @SuppressWarnings("unchecked")
            List<String> ids = (List<String>) d.get("topic_ids");
            ids.add(String.valueOf(t.get("id")));
        }
        return "";
    }

    /** The comments a diary's author can choose: those chosen before, else table "operation_comment" (kind good or bad, name). */
    private Object operationComments(Map<String, Object> d) {
        if (d.get("comment") != null) {
            return d.get("comment");
        }
        List<Object> good = new ArrayList<>();
        List<Object> bad = new ArrayList<>();
        for (Map<String, Object> c : b.table("operation_comment")) {
            ("bad".equals(c.get("kind")) ? bad : good).add(row("name", c.get("name"), "select", 0));
        }
        return row("good", good, "bad", bad);
    }

    /** A diary book of the older composer (tag_ids, doctor, hospital), answered as RecentDiary. */
    private Object diaryBookCreate(Request r) throws ApiError {
        return recentDiary(b.find("diary", String.valueOf(((Map<?, ?>) diaryCreate(r)).get("diary_id"))));
    }

    /** One of the user's diary books (diary_id), as RecentDiary. */
    private Object diaryBrief(Request r) throws ApiError {
        Map<String, Object> d = b.findOr("diary", r.require("diary_id"), "no such diary");
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "not your diary");
        }
        return recentDiary(d);
    }

    private Map<String, Object> recentDiary(Map<String, Object> d) {
        List<String> names = new ArrayList<>();
        for (Object tagId : (List<?>) d.get("tag_ids")) {
            Map<String, Object> tag = b.find("tag", String.valueOf(tagId));
            if (tag != null) {
                names.add(String.valueOf(tag.get("name")));
            }
        }
        return row("id", String.valueOf(d.get("id")), "title", d.get("diary_title"), "image", "",
                "tag", String.join(" ", names), "topics_num", ((List<?>) d.get("topic_ids")).size(), "like_num", num(d, "vote_num"));
    }

    /** The tags whose name holds the typed words (q), as CommonTag a topic may take. */
    private Object tagAutoComplete(Request r) throws ApiError {
        String q = r.require("q").trim();
        List<Object> tags = new ArrayList<>();
        for (Map<String, Object> tag : b.table("tag")) {
            if (String.valueOf(tag.get("name")).contains(q)) {
                tags.add(row("tag_id", String.valueOf(tag.get("id")), "name", tag.get("name"), "free_to_add", true));
            }
        }
        return tags;
    }

    /** A tag that the user names (name), or the one of that name already there, as CommonTag. */
    private Object tagAdd(Request r) throws ApiError {
        String name = r.require("name").trim();
        Map<String, Object> tag = b.table("tag").stream().filter(t -> name.equals(t.get("name"))).findFirst()
                .orElseGet(() -> b.insert("tag", row("name", name, "level", 3, "parent", null, "user", user(r))));
        return row("tag_id", String.valueOf(tag.get("id")), "name", tag.get("name"), "free_to_add", true);
    }

    // ---- community columns ----

    /**
     * A page (start_num: offset) of a community column's articles, newest first: rows of "column"
     * (kind: suozhang or dig_privacy; type: the director column's section, any when not asked;
     * title, banner, date, url).
     */
    private Object columns(Request r, String kind) {
        String type = r.param("type");
        List<Object> items = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("column"));
        Collections.reverse(rows);
        for (Map<String, Object> c : rows) {
            if (kind.equals(c.get("kind")) && (type.isEmpty() || type.equals(String.valueOf(c.get("type"))))) {
                items.add(row("id", String.valueOf(c.get("id")), "title", c.get("title"), "banner", c.getOrDefault("banner", ""),
                        "date", c.get("date"), "url", c.get("url")));
            }
        }
        return page(items, r.intParam("start_num", 0));
    }

    /**
     * A page (start_num: offset) of the star users: the authors of posts, by how many follow them,
     * then by posts; is_following is the signed-in user's own follow.
     */
    private Object starUsers(Request r) {
        Map<String, Integer> posts = new LinkedHashMap<>();
        for (Map<String, Object> t : b.table("tractate")) {
            posts.merge(String.valueOf(t.get("user")), 1, Integer::sum);
        }
        Map<String, Integer> fans = new LinkedHashMap<>();
        for (Map<String, Object> f : b.table("follows")) {
            fans.merge(String.valueOf(f.get("followee")), 1, Integer::sum);
        }
        List<String> users = new ArrayList<>();
        for (String uid : posts.keySet()) {
            if (b.find("accounts", uid) != null) {
                users.add(uid);
            }
        }
        users.sort((a, c) -> fans.getOrDefault(c, 0).equals(fans.getOrDefault(a, 0))
                ? posts.get(c) - posts.get(a) : fans.getOrDefault(c, 0) - fans.getOrDefault(a, 0));
        String u = user(r);
        List<Object> items = new ArrayList<>();
        for (String uid : users) {
            items.add(row("user_id", Integer.parseInt(uid), "username", nickname(uid),
                    "portrait", portrait(uid),
                    "describe", fans.getOrDefault(uid, 0) + "粉丝 · " + posts.get(uid) + "帖子",
                    "gm_url", "selledex://user_homepage?uid=" + uid, "is_following", followsUser(u, uid)));
        }
        return page(items, r.intParam("start_num", 0));
    }

    // ---- free (agile) tags ----

    /** The kinds of free tags: a project (1) or an experience (2); 0 is every kind. */
    private static final String[][] AGILE_TYPES = {{"全部", "0"}, {"项目", "1"}, {"经验", "2"}};

    /**
     * Free tags (table "agile_tag": name, agile_type, hot_score) that posts and diaries carry: the
     * leaf tags of the tag tree as projects, and a few experiences.
     */
    private void seedAgileTags() {
        int hot = 900;
        for (Map<String, Object> tag : b.table("tag")) {
            if (Integer.valueOf(3).equals(tag.get("level"))) {
                b.insert("agile_tag", row("name", tag.get("name"), "agile_type", 1, "hot_score", hot -= 50));
            }
        }
        for (String name : new String[]{"恢复期记录", "术后护理", "消肿经验"}) {
            b.insert("agile_tag", row("name", name, "agile_type", 2, "hot_score", hot -= 50));
        }
    }

    private Object agileTabs() {
        List<Object> tabs = new ArrayList<>();
        for (String[] t : AGILE_TYPES) {
            tabs.add(row("tab_name", t[0], "tab_type", Integer.parseInt(t[1]), "icon", ""));
        }
        return row("show_agile_tag_types", tabs);
    }

    private static boolean ofType(Map<String, Object> tag, String type) {
        return type.isEmpty() || "0".equals(type) || type.equals(String.valueOf(tag.get("agile_type")));
    }

    private static Map<String, Object> agileItem(Map<String, Object> tag) {
        return row("tag_id", String.valueOf(tag.get("id")), "name", tag.get("name"),
                "hot_score", String.valueOf(tag.get("hot_score")), "style_image_url", "");
    }

    /** HotTagBean: the hottest free tags of a kind (agile_type), hottest first. */
    private Object agileHot(Request r) {
        String type = r.param("agile_type");
        List<Map<String, Object>> tags = new ArrayList<>();
        for (Map<String, Object> tag : b.table("agile_tag")) {
            if (ofType(tag, type)) {
                tags.add(tag);
            }
        }
        tags.sort((a, c) -> num(c, "hot_score") - num(a, "hot_score"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> tag : tags.subList(0, Math.min(tags.size(), PAGE))) {
            out.add(agileItem(tag));
        }
        return row("agile_tags", out);
    }

    /**
     * HotTagBean: the free tags of a kind whose name holds q, the hit marked with ems; while no tag
     * is named q exactly, q is offered for creating (create_tag_name).
     */
    private Object agileSearch(Request r) {
        String q = r.param("q").trim();
        String type = r.param("agile_tag_type");
        List<Object> out = new ArrayList<>();
        boolean exact = false;
        for (Map<String, Object> tag : b.table("agile_tag")) {
            String name = String.valueOf(tag.get("name"));
            exact |= name.equals(q);
            if (!q.isEmpty() && name.contains(q) && ofType(tag, type)) {
                Map<String, Object> item = agileItem(tag);
                item.put("highlight", name.replace(q, "<ems>" + q + "</ems>"));
                out.add(item);
            }
        }
        return row("agile_tags", out, "create_tag_name", q.isEmpty() || exact ? "" : q);
    }

    /** A free tag the signed-in user names; a blank name is refused, a taken name gives that tag. */
    private Object agileCreate(Request r) throws ApiError {
        author(r);
        String name = r.param("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(1, "tag name is empty");
        }
        for (Map<String, Object> tag : b.table("agile_tag")) {
            if (name.equals(tag.get("name"))) {
                return agileItem(tag);
            }
        }
        return agileItem(b.insert("agile_tag", row("name", name, "agile_type", 0, "hot_score", 0)));
    }

    // ---- groups ----

    /** One group for each main type of the tag tree; its posts are those tagged under that type. */
    private void seedGroups() {
        for (Map<String, Object> main : tagChildren(null)) {
            b.insert("group", row("name", main.get("name") + "交流圈", "intro", main.get("name") + "的经验和问答",
                    "tag_id", String.valueOf(main.get("id")), "tag_name", main.get("name")));
        }
    }

    private Map<String, Object> group(Request r) throws ApiError {
        Map<String, Object> g = b.find("group", r.require("group_id"));
        if (g == null) {
            throw new ApiError(1, "no such group");
        }
        return g;
    }

    /** The ids of a tag and of every tag under it. */
    private Set<String> tagTree(String tagId) {
        Set<String> ids = new HashSet<>();
        ids.add(tagId);
        for (Map<String, Object> child : tagChildren(tagId)) {
            ids.addAll(tagTree(String.valueOf(child.get("id"))));
        }
        return ids;
    }

    /**
     * ZoneDetailBean of the older zone page: the tag's header, whether the user follows it, its one
     * tab (tab_type "0", diaries) with one sort, and a page (start_num) of the diaries carrying it.
     */
    private Object zoneDetailV2(Request r) throws ApiError {
        Map<String, Object> tag = zoneTag(r);
        String id = String.valueOf(tag.get("id"));
        Set<String> followers = follows.getOrDefault("zone:" + id, Collections.emptySet());
        return row("title", tag.get("name"), "zone_type", "0", "desc", followers.size() + "人关注", "icon", "",
                "banner", "", "followed", followers.contains(user(r)),
                "tag", row("id", id, "tag_id", id, "name", tag.get("name")),
                "tabs", Collections.singletonList(row("name", "日记", "tab_type", "0")),
                "sort_types", Collections.singletonList(row("sort_type", "0", "name", "最新")),
                "diaries", ((Map<?, ?>) diaries(r)).get("diaries"));
    }

    /**
     * A group topic's tab; tabtype rank_list is the topic's ranking (see rankList), topic_id the
     * group_topic's id. A group topic is a row of "group_topic" (name, tag_id).
     */
    private Object groupTopicContent(Request r) throws ApiError {
        Map<String, Object> topic = b.find("group_topic", r.require("topic_id"));
        if (topic == null) {
            throw new ApiError(1, "no such group topic");
        }
        if (!"rank_list".equals(r.param("tabtype"))) {
            throw new ApiError(1, "unknown tab");
        }
        return rankList(String.valueOf(topic.get("tag_id")), r);
    }

    /**
     * RankListBean: the authors of the posts under a tag, by hot score (ten a post plus the votes
     * those posts got), highest first; current_user is the signed-in user's own entry, when ranked.
     */
    private Object rankList(String tagId, Request r) {
        Set<String> tags = tagTree(tagId);
        Map<String, Integer> score = new LinkedHashMap<>();
        for (Map<String, Object> t : b.table("tractate")) {
            if (!Collections.disjoint((List<?>) t.get("tag_ids"), tags)) {
                score.merge(String.valueOf(t.get("user")), 10 + num(t, "vote_num"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(score.entrySet());
        ranked.sort((a, c) -> c.getValue() - a.getValue());
        String u = user(r);
        List<Object> users = new ArrayList<>();
        Map<String, Object> mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            String uid = ranked.get(i).getKey();
            Map<String, Object> item = row("rank", i + 1, "user_id", uid, "name", nickname(uid),
                    "portrait", portrait(uid),
                    "hot_score", String.valueOf(ranked.get(i).getValue()),
                    "gm_url", "selledex://user_homepage?uid=" + uid,
                    "followed", followsUser(u, uid));
            users.add(item);
            if (uid.equals(u)) {
                mine = item;
            }
        }
        int page = Math.max(1, r.intParam("page", 1));
        return row("billboard_users", page(users, (page - 1) * PAGE), "current_user", mine);
    }

    /** Whether user u follows user uid (table "follows" of the follow calls). */
    private boolean followsUser(String u, String uid) {
        for (Map<String, Object> f : b.table("follows")) {
            if (u.equals(String.valueOf(f.get("follower"))) && uid.equals(String.valueOf(f.get("followee")))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The member a pick group's users vote for (api/variety_show/young_vote, CommonEndpoints): the
     * row of "idols" whose group_id is the group's (name, image, votes, eliminated), or null for a
     * plain group.
     */
    private Map<String, Object> idolOf(Object groupId) {
        for (Map<String, Object> idol : b.table("idols")) {
            if (String.valueOf(groupId).equals(String.valueOf(idol.get("group_id")))) {
                return idol;
            }
        }
        return null;
    }

    /**
     * GroupDetailBean.PickInfo of a pick group: status 4 once its member is out, 3 after the user
     * used today's pick (more picks come from tasks), else 2 (may vote).
     */
    private Object pickInfo(Map<String, Object> idol, Request r) {
        String u = user(r);
        String day = HomeEndpoints.today();
        boolean voted = b.table("picks").stream()
                .anyMatch(p -> u.equals(String.valueOf(p.get("uid"))) && day.equals(String.valueOf(p.get("day"))));
        int status = Boolean.TRUE.equals(idol.get("eliminated")) ? 4 : voted ? 3 : 2;
        return row("status", status, "hit_entrance", row("gm_url", "selledex://group_detail?group_id=" + idol.get("group_id")),
                "idol_info", row("id", String.valueOf(idol.get("id")), "name", idol.get("name"),
                        "image", idol.getOrDefault("image", ""), "votes", num(idol, "votes"), "status", status));
    }

    /** GroupDetailBean: the group, who joined it, its two tabs (featured posts and services). */
    private Object groupDetail(Request r) throws ApiError {
        Map<String, Object> g = group(r);
        Set<String> members = follows.getOrDefault("group:" + g.get("id"), Collections.emptySet());
        List<Object> joinList = new ArrayList<>();
        for (String member : members) {
            joinList.add(row("portrait", portrait(member)));
        }
        Map<String, Object> tag = row("id", g.get("tag_id"), "tag_id", g.get("tag_id"), "name", g.get("tag_name"));
        Map<String, Object> idol = idolOf(g.get("id"));
        return row("hit_info", idol == null ? null : pickInfo(idol, r), "id", String.valueOf(g.get("id")), "name", g.get("name"), "intro", g.get("intro"),
                "header_image", "", "bg_img", "", "joined", members.contains(user(r)), "is_single_feed", singleFeed(g),
                "join_cnt", members.size(), "join_str", members.size() + "人已加入", "join_list", joinList,
                "tabs", Arrays.asList(row("tab_id", "1", "tab_name", "精选", "tab_type", "choice", "selected", true),
                        row("tab_id", "2", "tab_name", "服务", "tab_type", "service", "selected", false)),
                "tags", Collections.singletonList(tag),
                "tractate_create_info", row("create_source", "group", "tag_version", "", "tag_ids", g.get("tag_id"),
                        "tags", Collections.singletonList(tag)));
    }

    /**
     * A page (page counts from 1) of a group's tab: tabtype choice gives its posts as post cards
     * with ending; service gives the catalogue's services of the group's type.
     */
    private Object groupContent(Request r) throws ApiError {
        if ("rank_list".equals(r.param("tabtype"))) {
            // The ranking call names the group as topic_id.
            Map<String, Object> g = b.find("group", r.require("topic_id"));
            if (g == null) {
                throw new ApiError(1, "no such group");
            }
            return rankList(String.valueOf(g.get("tag_id")), r);
        }
        Map<String, Object> g = group(r);
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> features = new ArrayList<>();
        if ("service".equals(r.param("tabtype"))) {
            for (Map<String, Object> s : b.table("services")) {
                if (String.valueOf(g.get("tag_name")).equals(String.valueOf(s.get("tag_name")))) {
                    features.add(serviceCard(s));
                }
            }
            return row("features", page(features, (page - 1) * PAGE));
        }
        Set<String> tags = tagTree(String.valueOf(g.get("tag_id")));
        String u = user(r);
        // posts and diary books under the group's tags, newest first (ids grow with time)
        List<Map<String, Object>> rows = new ArrayList<>(b.table("tractate"));
        rows.addAll(b.table("diary"));
        rows.sort((x, y) -> Long.compare(Long.parseLong(String.valueOf(y.get("id"))), Long.parseLong(String.valueOf(x.get("id")))));
        for (Map<String, Object> t : rows) {
            if (!(t.get("tag_ids") instanceof List) || Collections.disjoint((List<?>) t.get("tag_ids"), tags)) {
                continue;
            }
            if (t.containsKey("diary_title")) {
                features.add(row("card_type", 0, "id", t.get("id"), "diary", diaryCard(t, u)));
            } else {
                features.add(postFeature(t, u));
            }
        }
        List<Object> slice = page(features, (page - 1) * PAGE);
        // the header's topic ranking: the group topics (table "group_topic") under the group's tags,
        // the most followed first; each item's exposure is a JSON object the page numbers
        List<Map<String, Object>> groupTopics = new ArrayList<>();
        for (Map<String, Object> topic : b.table("group_topic")) {
            if (tags.contains(String.valueOf(topic.get("tag_id")))) {
                groupTopics.add(topic);
            }
        }
        groupTopics.sort((x, y) -> follows.getOrDefault("group_topic:" + y.get("id"), Collections.emptySet()).size()
                - follows.getOrDefault("group_topic:" + x.get("id"), Collections.emptySet()).size());
        List<Object> ranking = new ArrayList<>();
        for (Map<String, Object> topic : groupTopics) {
            ranking.add(row("id", Integer.parseInt(String.valueOf(topic.get("id"))), "name", topic.get("name"),
                    "rank", ranking.size() + 1, "level", 0, "gm_url", "selledex://group_topic_detail?id=" + topic.get("id"), "exposure", "{}"));
        }
        // the header's strips: the group's pinned contents and check-in links (rows "top_contents",
        // "clock": lists of {theme, title, gm_url} and {name, gm_url}), empty when it has none
        List<Object> clock = new ArrayList<>();
        for (Object item : (List<?>) g.getOrDefault("clock", new ArrayList<>())) {
            Map<String, Object> entry = new LinkedHashMap<>((Map<String, Object>) item);
            entry.putIfAbsent("exposure", "{}");
            clock.add(entry);
        }
        return row("features", slice, "ending", (page - 1) * PAGE + slice.size() >= features.size(),
                "is_single_feed", singleFeed(g), "topics", row("data", ranking, "exposure", "{}"),
                "top_contents", g.getOrDefault("top_contents", new ArrayList<>()),
                "clock", row("data", clock, "exposure", "{}"));
    }

    /** ServiceCardBean of a catalogue service (table "services"). */
    private static Map<String, Object> serviceCard(Map<String, Object> s) {
        return row("service_id", String.valueOf(s.get("id")), "service_item_id", String.valueOf(s.get("item_id")),
                "service_name", s.get("name"), "hospital_name", s.get("hospital"), "doctor_name", s.get("doctor"),
                "city", s.get("city"), "selledex_price", String.valueOf(s.get("price")),
                "sell_amount", String.valueOf(s.get("sell_amount")), "image_header", "",
                "gm_url", "selledex://service?service_id=" + s.get("id"),
                // the card's exposure, a JSON object that the zone's services tab reads unchecked
                "exposure", Backend.GSON.toJson(row("card_id", String.valueOf(s.get("id")), "card_type", "service")));
    }

    private static boolean singleFeed(Map<String, Object> group) {
        return Boolean.TRUE.equals(group.get("single_feed"));
    }

    /** DiaryItemBean780 of a diary book: its title or newest entry, that entry's images, author. */
    private Map<String, Object> diaryCard(Map<String, Object> d, String u) {
        List<?> ids = d.get("topic_ids") instanceof List ? (List<?>) d.get("topic_ids") : Collections.emptyList();
        Map<String, Object> last = ids.isEmpty() ? null : b.find("topic", String.valueOf(ids.get(ids.size() - 1)));
        List<Object> images = new ArrayList<>();
        if (last != null && last.get("images") instanceof List) {
            for (Object img : (List<?>) last.get("images")) {
                images.add(row("image_url", HomeEndpoints.fileUrl(b, String.valueOf(img)), "width", 0, "height", 0));
            }
        }
        String author = String.valueOf(d.get("user"));
        String text = last == null ? String.valueOf(d.get("diary_title")) : String.valueOf(last.get("content"));
        return row("id", Long.parseLong(String.valueOf(d.get("id"))), "content", text, "images", images,
                "user", row("user_id", userId(author), "user_name", nickname(author),
                        "portrait", portrait(author), "gm_url", "selledex://user_homepage?uid=" + author),
                "tags", new ArrayList<>(), "vote_num", num(d, "vote_num"),
                "is_voted", has(votes, "diary", d.get("id"), u),
                "gm_url", "selledex://diary?diary_id=" + d.get("id"));
    }

    // ---- services linked to a post ----

    /** The catalogue services among service_ids (a JSON array); unknown ids are left out. */
    private Object servicesForPost(Request r) throws ApiError {
        List<Object> out = new ArrayList<>();
        for (String id : csv(r.require("service_ids"))) {
            Map<String, Object> s = b.find("services", id);
            if (s != null) {
                out.add(row("service_id", Long.parseLong(String.valueOf(s.get("id"))), "service_name", s.get("name"),
                        "selledex_price", String.valueOf(s.get("price")), "hospital_name", s.get("hospital"),
                        "image_header", "", "tag_id", s.get("tag_id") == null ? 0 : Integer.parseInt(String.valueOf(s.get("tag_id"))),
                        "tag_name", s.get("tag_name"), "gm_url", "selledex://service?service_id=" + s.get("id")));
            }
        }
        return out;
    }

    /**
     * Hospitals to pick services from. With is_search, those whose name holds q (the hit marked
     * with ems); otherwise q is a JSON array of picked service ids and the answer is their
     * hospitals, or every hospital while nothing is picked.
     */
    private Object hospitalsForPost(Request r) {
        String q = r.param("q").trim();
        boolean search = "true".equals(r.param("is_search"));
        List<String> picked = search ? Collections.<String>emptyList() : csv(q);
        List<String> names = new ArrayList<>();
        for (Map<String, Object> s : b.table("services")) {
            String name = String.valueOf(s.get("hospital"));
            boolean wanted = search ? !q.isEmpty() && name.contains(q)
                    : picked.isEmpty() || picked.contains(String.valueOf(s.get("id")));
            if (wanted && !names.contains(name)) {
                names.add(name);
            }
        }
        List<Object> out = new ArrayList<>();
        for (String name : names) {
            out.add(row("id", name, "name", name,
                    "highlight_name", search ? name.replace(q, "<ems>" + q + "</ems>") : name,
                    "portrait", "", "distance", "",
                    "gm_url", "selledex://hospital_welfare_home?hospital_id=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8)
                            + "&name=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8)));
        }
        return out;
    }

    /** Whether the logged-in user has any order (its phone placed one); false for a guest. */
    private Object hasOrders(Request r) {
        Map<String, Object> account = PersonalEndpoints.currentUser(b, r);
        boolean exists = false;
        if (account != null && account.get("phone") != null) {
            for (Map<String, Object> order : b.table("orders")) {
                if (String.valueOf(account.get("phone")).equals(String.valueOf(order.get("phone")))) {
                    exists = true;
                    break;
                }
            }
        }
        return row("is_exist", exists);
    }

    // ---- users ----

    private String user(Request r) {
        Map<String, Object> account = PersonalEndpoints.currentUser(b, r);
        return account == null ? "guest" : String.valueOf(account.get("id"));
    }

    /** The logged-in author's id; refuses a request without a login. */
    private String author(Request r) throws ApiError {
        return String.valueOf(PersonalEndpoints.requireUser(b, r).get("id"));
    }

    /** The name shown for a user id: the account's nickname. */
    private String nickname(Object userId) {
        Map<String, Object> account = b.find("accounts", String.valueOf(userId));
        Object name = account == null ? null : account.get("nick_name");
        return name == null ? "" : String.valueOf(name);
    }

    /** The account's portrait ("" when it has none). */
    private String portrait(Object userId) {
        Map<String, Object> account = b.find("accounts", String.valueOf(userId));
        return account == null ? "" : String.valueOf(account.getOrDefault("portrait", ""));
    }

    /** A user id as the cards' number (0 for the guest). */
    private static long userId(Object userId) {
        String id = String.valueOf(userId);
        return id.matches("\\d+") ? Long.parseLong(id) : 0;
    }

    /** Whether user u is in the vote/favor/follow set of kind:id (see toggle). */
    private static boolean has(Map<String, Set<String>> sets, String kind, Object id, String u) {
        return sets.getOrDefault(kind + ":" + id, Collections.emptySet()).contains(u);
    }

    /** TopicImage list of stored image keys: each a link to the file (image*) and its key (image_name). */
    private List<Object> topicImages(Object keys) {
        return topicImages(b, keys);
    }

    /** TopicImage list of stored image keys in backend b (the reviews of a service give theirs so too). */
    static List<Object> topicImages(Backend b, Object keys) {
        List<Object> out = new ArrayList<>();
        if (keys instanceof List) {
            for (Object key : (List<?>) keys) {
                String url = HomeEndpoints.fileUrl(b, String.valueOf(key));
                out.add(row("image", url, "image_half", url, "image_thumb", url, "image_name", String.valueOf(key), "image_type", 0));
            }
        }
        return out;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static int num(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<>();
        for (String p : s.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    /** Adds or removes the logged-in user in a vote/favor/follow set; refuses doing the same twice. */
    private Object toggle(Map<String, Set<String>> sets, String kind, Object id, Request r, boolean on, String counter)
            throws ApiError {
        Set<String> set = sets.computeIfAbsent(kind + ":" + id, k -> ConcurrentHashMap.newKeySet());
        String u = author(r);
        if (on ? !set.add(u) : !set.remove(u)) {
            throw new ApiError(1, on ? "already done" : "not done yet");
        }
        if (sets == favors) { // also kept in table "favors" (kind, target, user, time): the favourites lists read it
            b.table("favors").removeIf(f -> kind.equals(f.get("kind")) && String.valueOf(id).equals(f.get("target")) && u.equals(f.get("user")));
            if (on) {
                b.insert("favors", row("kind", kind, "target", String.valueOf(id), "user", u, "time", System.currentTimeMillis() / 1000));
            }
        }
        int count = set.size();
        Map<String, Object> target = counter == null ? null : b.find(kind, String.valueOf(id));
        if (target != null) {
            count = Math.max(0, num(target, counter) + (on ? 1 : -1));
            target.put(counter, count);
        }
        return row("count", count, "is_on", on);
    }

    /** The same, answered as the new count in text: the calls that read a GMResponse<String>. */
    private Object toggleCount(Map<String, Set<String>> sets, String kind, Object id, Request r, boolean on,
            String counter) throws ApiError {
        return String.valueOf(((Map<?, ?>) toggle(sets, kind, id, r, on, counter)).get("count"));
    }

    // ---- posts ----

    private Map<String, Object> tractate(Request r) throws ApiError {
        Map<String, Object> t = b.find("tractate", r.require("tractate_id"));
        if (t == null) {
            throw new ApiError(1, "no such post");
        }
        return t;
    }

    /**
     * VideoGalleryData: the swipe feed of video posts (video_url set), the opened one (id) first,
     * then the others newest first; offset is where a page starts ("" the first), present_data 1
     * asks for the opened one alone (its fresh counters).
     */
    private Object videoGallery(Request r) {
        String u = user(r);
        String id = r.param("id");
        List<Map<String, Object>> rows = new ArrayList<>(b.table("tractate"));
        Collections.reverse(rows);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> t : rows) {
            if (t.get("video_url") == null || String.valueOf(t.get("video_url")).isEmpty()) {
                continue;
            }
            String tid = String.valueOf(t.get("id"));
            Map<String, Object> item = row("id", tid, "data_type", "user_post", "topic_id", tid, "title", "",
                    "content", t.get("content"), "gm_url", "selledex://tractate?tractate_id=" + tid + "&data_type=user_post",
                    "video_url", t.get("video_url"), "video_cover_url", "",
                    "user", row("user_id", String.valueOf(t.get("user")), "portrait", portrait(t.get("user")),
                            "gm_url", "selledex://user_homepage?uid=" + t.get("user")),
                    "share_data", postShare(t), "vote_num", String.valueOf(num(t, "vote_num")),
                    "favor_num", String.valueOf(num(t, "favor_num")), "reply_num", String.valueOf(num(t, "reply_num")),
                    "is_voted", has(votes, "tractate", tid, u),
                    "is_favored", has(favors, "tractate", tid, u),
                    "is_followed", followsUser(u, String.valueOf(t.get("user"))));
            if (tid.equals(id)) {
                all.add(0, item);
            } else if (r.intParam("present_data", 0) != 1) {
                all.add(item);
            }
        }
        int start = r.intParam("offset", 0);
        List<Object> slice = page(all, start);
        return row("video_gallery_list", slice, "offset", String.valueOf(start + slice.size()));
    }

    /** The upload tokens of the post composer: tokens of the file store ("upload_tokens", see the upload route). */
    private Object tractateCreateInfo(Request r) {
        return row("image_token", uploadToken(r, 1), "video_token", uploadToken(r, 1), "teaching", null);
    }

    private String uploadToken(Request r, int type) {
        String token = UUID.randomUUID().toString().replace("-", "");
        b.insert("upload_tokens", row("visitor", user(r), "token_type", type, "token", token,
                "expire_at", System.currentTimeMillis() / 1000 + 3600));
        return token;
    }

    /**
     * The file-store keys of a post's images: images is a JSON array of keys or of image infos
     * (image_url or image, index: the place in the grid), taken in grid order; a key never uploaded
     * (to the file store or files/upload) is refused.
     */
    private List<String> uploadedImages(String images) throws ApiError {
        List<String> keys = new ArrayList<>();
        if (images.trim().isEmpty()) {
            return keys;
        }
        List<?> items = Backend.GSON.fromJson(images, List.class);
        List<Object> sorted = new ArrayList<>(items);
        sorted.sort((x, y) -> Double.compare(gridIndex(x), gridIndex(y)));
        for (Object item : sorted) {
            Map<?, ?> info = item instanceof Map ? (Map<?, ?>) item : null;
            String key = String.valueOf(info == null ? item : info.get(info.containsKey("image") ? "image" : "image_url"));
            boolean stored = HomeEndpoints.fileByKey(b, key) != null;
            for (Map<String, Object> upload : b.table("uploads")) {
                stored |= key.equals(upload.get("key"));
            }
            if (!stored) {
                throw new ApiError(1, "no uploaded image " + key);
            }
            keys.add(key);
        }
        return keys;
    }

    private static double gridIndex(Object imageInfo) {
        Object index = imageInfo instanceof Map ? ((Map<?, ?>) imageInfo).get("index") : null;
        return index == null ? Double.MAX_VALUE : Double.parseDouble(String.valueOf(index));
    }

    private Object tractateCreate(Request r) throws ApiError {
        String content = r.param("content").trim();
        List<String> images = uploadedImages(r.param("images"));
        if (content.isEmpty() && images.isEmpty() && r.param("video_url").isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        Map<String, Object> t = b.insert("tractate", row("content", content, "images", images,
                "tag_ids", csv(r.param("tag_ids")), "video_url", r.param("video_url"),
                "service_ids", csv(r.param("service_ids") + "," + r.param("order_service_ids")),
                "order_service_ids", csv(r.param("order_service_ids")),
                "user", author(r), "data_type", "user_post",
                "vote_num", 0, "favor_num", 0, "reply_num", 0, "created_at", System.currentTimeMillis() / 1000));
        String id = String.valueOf(t.get("id"));
        return row("tractate_id", id, "gm_url", "selledex://tractate?tractate_id=" + id + "&data_type=user_post",
                "share_data", postShare(t), "image_token", null, "video_token", null, "teaching", null);
    }

    /** ShareBean of a post: its page on this server, its first picture, its text for each channel. */
    private Map<String, Object> postShare(Map<String, Object> t) {
        List<?> images = t.get("images") instanceof List ? (List<?>) t.get("images") : Collections.emptyList();
        Map<String, Object> item = row("title", nickname(t.get("user")) + "的帖子", "content", t.get("content"));
        return row("url", b.baseUrl + "/tractate/" + t.get("id"), "video_url", t.getOrDefault("video_url", ""),
                "image", images.isEmpty() ? "" : HomeEndpoints.fileUrl(b, String.valueOf(images.get(0))),
                "wechat", item, "wechatline", item, "qq", item, "weibo", item);
    }

    /**
     * An entry to an activity (activity_id): a post of the logged-in user carrying the activity's id;
     * the applicant proves apply_phone with the code last sent to it (active_code: a row of
     * "sms_codes", ten minutes, used once). Content is required.
     */
    private Object activityPost(Request r) throws ApiError {
        String author = author(r);
        String activityId = r.require("activity_id");
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        String phone = PersonalEndpoints.normalizePhone(r.require("apply_phone"));
        List<String> images = uploadedImages(r.param("images"));
        PersonalEndpoints.consumeCode(b, phone, r.param("active_code"));
        Map<String, Object> t = b.insert("tractate", row("content", content, "images", images,
                "tag_ids", new ArrayList<String>(), "video_url", "", "service_ids", new ArrayList<String>(),
                "user", author, "data_type", "user_post", "activity_id", activityId, "apply_phone", phone,
                "vote_num", 0, "favor_num", 0, "reply_num", 0, "created_at", System.currentTimeMillis() / 1000));
        return row("topic_id", t.get("id"), "feed_id", String.valueOf(t.get("id")), "tag_id", "", "name", "");
    }

    // ---- daily check-in ----

    /**
     * A check-in activity: a row of "daily_checks" (daily_limit: skin checks a user may make a day,
     * camera_toast, and the post it suggests: post_content, tag_ids, tag_version).
     */
    private Map<String, Object> dailyCheck(String id) throws ApiError {
        Map<String, Object> check = b.find("daily_checks", id);
        if (check == null) {
            throw new ApiError(1, "no check-in " + id);
        }
        return check;
    }

    /** The skin checks (rows of "skin_checks") that user u made today for a check-in. */
    private int checksToday(String u, Map<String, Object> check) {
        String today = java.time.LocalDate.now().toString();
        int n = 0;
        for (Map<String, Object> s : b.table("skin_checks")) {
            n += u.equals(s.get("user")) && String.valueOf(check.get("id")).equals(s.get("daily_check_id"))
                    && today.equals(s.get("day")) ? 1 : 0;
        }
        return n;
    }

    /**
     * MarkScoreResultBean: a skin check of a check-in photo (lookup_id: the check-in, image_url: the
     * key of an uploaded image); refused once the user's checks of the day are used up.
     */
    private Object checkSkin(Request r) throws ApiError {
        String u = author(r);
        Map<String, Object> check = dailyCheck(r.require("lookup_id"));
        String image = uploadedImages(Backend.GSON.toJson(Collections.singletonList(r.require("image_url")))).get(0);
        if (checksToday(u, check) >= num(check, "daily_limit")) {
            throw new ApiError(1, "no check-ins left today");
        }
        Map<String, Object> skin = b.insert("skin_checks", row("user", u, "daily_check_id", String.valueOf(check.get("id")),
                "image_url", image, "day", java.time.LocalDate.now().toString()));
        return row("skin_id", String.valueOf(skin.get("id")));
    }

    /** MarkLimitBean: the skin checks left to the user today, and the camera's hint. */
    private Object checkInsLeft(Request r) throws ApiError {
        Map<String, Object> check = dailyCheck(r.require("daily_check_id"));
        return row("rest_count", Math.max(0, num(check, "daily_limit") - checksToday(author(r), check)),
                "camera_toast", check.get("camera_toast"));
    }

    /**
     * LuckBean: the user's fortune of the day (a row of "lucks", the same one all day) and the post
     * that the check-in suggests; skin_id must be the user's check of this check-in.
     */
    private Object luck(Request r) throws ApiError {
        String u = author(r);
        Map<String, Object> check = dailyCheck(r.require("daily_check_id"));
        Map<String, Object> skin = b.find("skin_checks", r.require("skin_id"));
        if (skin == null || !u.equals(skin.get("user")) || !String.valueOf(check.get("id")).equals(skin.get("daily_check_id"))) {
            throw new ApiError(1, "no such skin check");
        }
        return luckOf(u, check);
    }

    /** LuckBean without a skin check: the user's fortune of the day and the check-in's post. */
    private Object generalLuck(Request r) throws ApiError {
        return luckOf(author(r), dailyCheck(r.require("daily_check_id")));
    }

    private Object luckOf(String u, Map<String, Object> check) throws ApiError {
        List<Map<String, Object>> lucks = b.table("lucks");
        if (lucks.isEmpty()) {
            throw new ApiError(1, "no fortunes");
        }
        return row("luck", lucks.get(Math.floorMod((u + java.time.LocalDate.now()).hashCode(), lucks.size())),
                "tractate_data", row("content", check.get("post_content"), "tag_ids", check.get("tag_ids"),
                        "tag_version", check.get("tag_version")));
    }

    /**
     * A post made from an activity (the daily check-in): stored as tractateCreate stores one;
     * answers both shapes that its two calls read (CreateTopicBean, UserTopic's topic).
     */
    private Object activityCreation(Request r) throws ApiError {
        @SuppressWarnings("unchecked")
        Map<String, Object> created = (Map<String, Object>) tractateCreate(r);
        Map<String, Object> t = b.find("tractate", String.valueOf(created.get("tractate_id")));
        t.put("create_source", r.param("create_source"));
        created.put("topic", row("id", t.get("id"), "gm_url", created.get("gm_url")));
        return created;
    }

    private Object tractateDelete(Request r) throws ApiError {
        Map<String, Object> t = tractate(r);
        if (!author(r).equals(t.get("user"))) {
            throw new ApiError(1, "only the author can delete this post");
        }
        b.table("tractate").remove(t);
        return "";
    }

    /** No reply_id: a vote on the post; with one: a vote on that reply of the post. */
    private Object tractateVote(Request r, boolean on) throws ApiError {
        // a diary entry's feed card (data_type topic) sends the entry's id: its vote is the entry's
        if ("topic".equals(r.param("data_type")) && r.param("reply_id").isEmpty()) {
            return toggle(votes, "topic", topic(r.require("tractate_id")).get("id"), r, on, "vote_num");
        }
        Map<String, Object> t = tractate(r);
        String replyId = r.param("reply_id");
        if (replyId.isEmpty()) {
            return toggle(votes, "tractate", t.get("id"), r, on, "vote_num");
        }
        Map<String, Object> reply = b.find("reply", replyId);
        if (reply == null || !String.valueOf(t.get("id")).equals(reply.get("target_id"))) {
            throw new ApiError(1, "no such reply");
        }
        return toggle(votes, "reply", reply.get("id"), r, on, "favor_amount");
    }

    private Object tractateReply(Request r) throws ApiError {
        Map<String, Object> t = tractate(r);
        return addReply(TYPE_TRACTATE, String.valueOf(t.get("id")), r.param("reply_id"), r.require("content"), r, t);
    }

    private Object tractateQuickReply(Request r) throws ApiError {
        Map<String, Object> t = tractate(r);
        addReply(TYPE_TRACTATE, String.valueOf(t.get("id")), "", r.require("content"), r, t);
        return "";
    }

    /**
     * The newest posts that have no reply yet ("take the sofa"), as post cards (TopicCardBean);
     * type diary: the diary books without a reply, as diary cards (DiaryCardBean).
     */
    private Object takeSofa(Request r) {
        String u = user(r);
        boolean diaries = "diary".equals(r.param("type"));
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table(diaries ? "diary" : "tractate"));
        Collections.reverse(rows);
        for (Map<String, Object> t : rows) {
            if (num(t, "reply_num") != 0) {
                continue;
            }
            String author = String.valueOf(t.get("user"));
            if (diaries) {
                out.add(diaryBookCard(t, u));
            } else {
                out.add(row("id", t.get("id"), "content", t.get("content"), "vote_num", num(t, "vote_num"),
                        "reply_num", 0, "is_voted", has(votes, "tractate", t.get("id"), u),
                        "images", topicImages(t.get("images")), "uname", nickname(author), "portrait", portrait(author),
                        "user_id", userId(author), "user_gm_url", "selledex://user_homepage?uid=" + author,
                        "tags", t.get("tags") instanceof List ? t.get("tags") : new ArrayList<>()));
            }
        }
        return page(out, r.intParam("start_num", 0));
    }

    private static List<Object> page(List<Object> all, int start) {
        if (start < 0 || start >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(start, Math.min(all.size(), start + PAGE)));
    }

    // ---- replies ----

    /**
     * Adds a reply to a target (post, diary entry or answer). With a replyId it is a sub-comment
     * of that reply. Answers like AddCommentBean: reply_data for a new reply, commentData for a
     * sub-comment.
     */
    private Map<String, Object> addReply(String type, String targetId, String replyId, String content, Request r,
            Map<String, Object> target) throws ApiError {
        content = content.trim();
        if (content.isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        if (content.length() > 1000) {
            throw new ApiError(1, "content is too long");
        }
        String u = author(r);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (replyId.isEmpty() || "0".equals(replyId)) {
            Map<String, Object> reply = b.insert("reply", row("type", type, "target_id", targetId, "content", content,
                    "user", u, "favor_amount", 0, "reply_timestamp", System.currentTimeMillis() / 1000,
                    "comments", new ArrayList<Map<String, Object>>()));
            if (target != null) {
                target.put("reply_num", num(target, "reply_num") + 1);
            }
            answer.put("reply_data", row("reply_id", reply.get("id"), "nickname", nickname(u), "content", content, "vote_count", 0,
                    "reply_count", 0, "reply_timestamp", reply.get("reply_timestamp"), "comments", new ArrayList<>()));
            answer.put("commentData", null);
            notifyWriter(type, targetId, null, reply.get("id"), content, u);
        } else {
            Map<String, Object> parent = b.find("reply", replyId);
            String at = parent == null ? null : nickname(parent.get("user"));
            Object atUrl = parent == null ? null : "selledex://user_homepage?uid=" + parent.get("user");
            if (parent == null) { // a sub-comment answered: the comment goes under its reply
                for (Map<String, Object> reply : b.table("reply")) {
                    for (Object c : (List<?>) reply.getOrDefault("comments", Collections.emptyList())) {
                        if (replyId.equals(String.valueOf(((Map<?, ?>) c).get("id")))) {
                            parent = reply;
                            at = String.valueOf(((Map<?, ?>) c).get("nickname"));
                            atUrl = ((Map<?, ?>) c).get("comment_user_gm_url");
                        }
                    }
                }
            }
            if (parent == null || !targetId.equals(parent.get("target_id"))) {
                throw new ApiError(1, "no such reply");
            }
            Object id = b.nextId();
            Map<String, Object> comment = row("id", id, "comment_id", id, "nickname", nickname(u),
                    "comment_user_gm_url", "selledex://user_homepage?uid=" + u, "at_nickname", at, "at_user_gm_url", atUrl, "content", content);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> comments = (List<Map<String, Object>>) parent.get("comments");
            comments.add(0, comment);
            answer.put("reply_data", null);
            answer.put("commentData", comment);
            notifyWriter(type, targetId, parent, parent.get("id"), content, u);
        }
        return answer;
    }

    /**
     * A reply notice (table "notifications", kind reply: see HomeEndpoints.noticesOfKind) to the writer of what
     * a reply answers: the post, diary entry, answer or question replied to, or for a sub-comment the reply it
     * goes under (parent); its link opens the post at that reply (comment_id: replyId). None for one's own.
     */
    private void notifyWriter(String type, String targetId, Map<String, Object> parent, Object replyId, String content, String u) {
        String[] tables = {TYPE_TRACTATE, "tractate", TYPE_DIARY, "topic", TYPE_ANSWER, "answer", TYPE_QUALITY_ANSWER, "question",
                TYPE_QUALITY_REPLY, "reply"};
        Map<String, Object> post = null;
        for (int i = 0; i < tables.length; i += 2) {
            post = tables[i].equals(type) ? b.find(tables[i + 1], targetId) : post;
        }
        Map<String, Object> replied = parent != null ? parent : post;
        if (replied == null || replied.get("user") == null || u.equals(String.valueOf(replied.get("user")))) {
            return;
        }
        String url = TYPE_TRACTATE.equals(type) ? "selledex://tractate?data_type=user_post&tractate_id=" + targetId
                : TYPE_DIARY.equals(type) ? "selledex://topic?topic_id=" + targetId
                : TYPE_ANSWER.equals(type) ? "selledex://comment_detail?answer_id=" + targetId
                : "selledex://question_detail?question_id=" + (TYPE_QUALITY_REPLY.equals(type) && post != null ? post.get("target_id") : targetId);
        Object mine = replied.get("content") == null || "".equals(replied.get("content")) ? replied.get("title") : replied.get("content");
        b.insert("notifications", row("uid", String.valueOf(replied.get("user")), "kind", "reply", "from_uid", u,
                "from_name", nickname(u), "from_portrait", portrait(u), "content", content, "my_content", mine == null ? "" : String.valueOf(mine),
                "topic_id", TYPE_DIARY.equals(type) ? targetId : "",
                "diary_id", TYPE_DIARY.equals(type) && post != null && post.get("diary_id") != null ? String.valueOf(post.get("diary_id")) : "",
                "reply_id", String.valueOf(replyId), "url", url + "&comment_id=" + replyId, "create_time", HomeEndpoints.now()));
    }

    private Object replies(Request r) throws ApiError {
        String type = r.require("type");
        String id = r.require("id");
        String u = user(r);
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("reply"));
        Collections.reverse(rows);
        for (Map<String, Object> reply : rows) {
            if (type.equals(reply.get("type")) && id.equals(reply.get("target_id"))) {
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> comments = (List<Map<String, Object>>) reply.get("comments");
                all.add(row("id", id.matches("\\d+") ? (Object) Long.parseLong(id) : id, "reply_id", reply.get("id"), "type", type,
                        "content", reply.get("content"), "user_nickname", nickname(reply.get("user")),
                        "user", row("user_nickname", nickname(reply.get("user")), "user_portrait", portrait(reply.get("user")),
                                "gm_url", "selledex://user_homepage?uid=" + reply.get("user")),
                        "favor_amount", num(reply, "favor_amount"),
                        "is_voted", has(votes, "reply", reply.get("id"), u),
                        "reply_count", comments.size(),
                        "comments", new ArrayList<>(comments.subList(0, Math.min(2, comments.size())))));
            }
        }
        return row("first_reply_count", all.size(), "reply_data", page(all, r.intParam("start_num", 0)));
    }

    private Object subReplies(Request r) throws ApiError {
        Map<String, Object> parent = b.find("reply", r.require("reply_id"));
        if (parent == null) {
            throw new ApiError(1, "no such reply");
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> comments = (List<Map<String, Object>>) parent.get("comments");
        return page(new ArrayList<>(comments), r.intParam("start_num", 0));
    }

    private Object replyVote(Request r, boolean on) throws ApiError {
        Map<String, Object> reply = b.find("reply", r.require("id"));
        if (reply == null) {
            throw new ApiError(1, "no such reply");
        }
        return toggle(votes, "reply", reply.get("id"), r, on, "favor_amount");
    }

    /**
     * A reply to an answer. The answer page's composer (createComment: content first, then the
     * ids and images) reads an AddCommentBean; the comment page's (replyAnswer: answer_id first,
     * no images) reads a ReplyBean. A form sends its fields in the order the call declares them, and
     * both first fields are required (never left out), so the first field names the caller.
     */
    private Object replyAnswer(Request r) throws ApiError {
        String answerId = r.require("answer_id");
        Map<String, Object> answer = addReply(TYPE_ANSWER, answerId, r.param("answer_reply_id"), r.require("content"), r, null);
        boolean composer = r.body.startsWith("content=");
        return composer ? answer : replyBean(answer);
    }

    /** CommentsBean of what addReply answered: the new sub-comment, or the new reply as a comment. */
    private Object comment(Map<String, Object> answer) {
        return Backend.GSON.fromJson(((Map<?, ?>) replyBean(answer)).get("comment_data").toString(), Map.class);
    }

    /** An answer to a quality question (id), kept as a reply of that question; answers its CommentsBean. */
    private Object qualityAnswer(Request r) throws ApiError {
        return comment(addReply(TYPE_QUALITY_ANSWER, r.require("id"), "", r.require("content"), r, null));
    }

    /**
     * A reply to a quality answer (quality_answer_id), or to a reply of one (replied_id: then a
     * sub-comment of that reply); answers its CommentsBean.
     */
    private Object qualityReply(Request r) throws ApiError {
        String replied = r.param("replied_id");
        if (!replied.isEmpty()) {
            Map<String, Object> reply = b.find("reply", replied);
            if (reply == null || !TYPE_QUALITY_REPLY.equals(reply.get("type"))) {
                throw new ApiError(1, "no such reply");
            }
            return comment(addReply(TYPE_QUALITY_REPLY, String.valueOf(reply.get("target_id")), replied, r.require("content"), r, null));
        }
        Map<String, Object> answer = b.find("reply", r.require("quality_answer_id"));
        if (answer == null || !TYPE_QUALITY_ANSWER.equals(answer.get("type"))) {
            throw new ApiError(1, "no such answer");
        }
        return comment(addReply(TYPE_QUALITY_REPLY, String.valueOf(answer.get("id")), "", r.require("content"), r, answer));
    }

    /** An answer to a question: a row of "answer" (question_id, user, content, vote_num). */
    private Map<String, Object> answer(String id) throws ApiError {
        Map<String, Object> a = b.find("answer", id);
        if (a == null) {
            throw new ApiError(1, "no answer " + id);
        }
        return a;
    }

    /** Whether an action path asks to turn a mark on (on) or off (off); refuses any other. */
    private static boolean on(String action, String on, String off) throws ApiError {
        if (!action.equals(on) && !action.equals(off)) {
            throw new ApiError(1, "unknown action " + action);
        }
        return action.equals(on);
    }

    /**
     * AnswerDetailBean: the answer's question, its votes and the replies to it; its author gets the
     * answer's text to edit (editData).
     */
    private Object answerDetail(Request r) throws ApiError {
        Map<String, Object> a = answer(r.require("answer_id"));
        Map<String, Object> q = b.find("question", String.valueOf(a.get("question_id")));
        int comments = 0;
        for (Map<String, Object> reply : b.table("reply")) {
            comments += TYPE_ANSWER.equals(reply.get("type")) && String.valueOf(a.get("id")).equals(reply.get("target_id")) ? 1 : 0;
        }
        boolean mine = user(r).equals(String.valueOf(a.get("user")));
        return row("answer_id", String.valueOf(a.get("id")),
                "question", row("id", q == null ? "" : String.valueOf(q.get("id")), "title", q == null ? "" : q.get("title")),
                "header_images", new ArrayList<>(), "tags", new ArrayList<>(),
                "editData", !mine ? null : a.containsKey("content_items") ? a.get("content_items")
                        : Collections.singletonList(row("type", 0, "content", a.get("content"))),
                "is_voted", has(votes, "answer", a.get("id"), user(r)), "vote_num", num(a, "vote_num"), "comment_num", comments);
    }

    /**
     * PersonalAnswerCardData: the answers the signed-in user favourited (table "favors"), latest
     * favourite first, count of them from page, the 1-based place of the first (the app sends 1
     * plus the answers it has).
     */
    private Object favoredAnswers(Request r) throws ApiError {
        String u = author(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> f : b.table("favors")) {
            Map<String, Object> a = b.find("answer", String.valueOf(f.get("target")));
            if ("answer".equals(f.get("kind")) && u.equals(f.get("user")) && a != null) {
                all.add(0, a);
            }
        }
        int start = Math.max(0, Math.min(all.size(), r.intParam("page", 1) - 1));
        int end = Math.min(all.size(), start + Math.max(1, r.intParam("count", PAGE)));
        List<Object> answers = new ArrayList<>();
        for (Map<String, Object> a : all.subList(start, end)) {
            Map<String, Object> q = b.find("question", String.valueOf(a.get("question_id")));
            int comments = 0;
            for (Map<String, Object> reply : b.table("reply")) {
                comments += TYPE_ANSWER.equals(reply.get("type")) && String.valueOf(a.get("id")).equals(reply.get("target_id")) ? 1 : 0;
            }
            answers.add(row("answer_id", String.valueOf(a.get("id")), "question_id", String.valueOf(a.get("question_id")),
                    "title", q == null ? "" : q.get("title"), "content", a.get("content"),
                    "is_voted", has(votes, "answer", a.get("id"), u), "vote_num", num(a, "vote_num"), "comment_num", comments));
        }
        return row("answers", answers, "no_more_data", end >= all.size());
    }

    /** PersonalAnswerCardData: the signed-in user's answers, newest first, count from start_num. */
    private Object myAnswers(Request r) throws ApiError {
        String u = author(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> a : b.table("answer")) {
            if (u.equals(String.valueOf(a.get("user")))) {
                Map<String, Object> q = b.find("question", String.valueOf(a.get("question_id")));
                all.add(0, row("answer_id", String.valueOf(a.get("id")), "question_id", String.valueOf(a.get("question_id")),
                        "title", q == null ? "" : q.get("title"), "content", a.get("content"),
                        "is_voted", has(votes, "answer", a.get("id"), u), "vote_num", num(a, "vote_num")));
            }
        }
        int start = Math.max(0, Math.min(all.size(), r.intParam("start_num", 0)));
        int end = Math.min(all.size(), start + Math.max(1, r.intParam("count", PAGE)));
        return row("answers", new ArrayList<>(all.subList(start, end)), "no_more_data", end >= all.size());
    }

    /**
     * TopicItemData: the signed-in user's discussion posts (rows of "topic" outside a diary), newest
     * first, as TopicItem cards that open the topic page; count from start_num.
     */
    private Object myTopics(Request r) throws ApiError {
        String u = author(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> t : b.table("topic")) {
            if (u.equals(String.valueOf(t.get("user"))) && t.get("diary_id") == null) {
                all.add(0, row("id", t.get("id"), "content", t.get("content"), "uname", nickname(u), "portrait", portrait(u),
                        "user_id", userId(u), "view_num", num(t, "view_num"), "vote_num", num(t, "vote_num"),
                        "reply_num", num(t, "reply_num"), "is_voted", has(votes, "topic", t.get("id"), u),
                        "images", topicImages(t.get("images")), "tags", new ArrayList<>()));
            }
        }
        int start = Math.max(0, Math.min(all.size(), r.intParam("start_num", 0)));
        int end = Math.min(all.size(), start + Math.max(1, r.intParam("count", PAGE)));
        return row("topics", new ArrayList<>(all.subList(start, end)), "no_more_data", end >= all.size());
    }

    /** ZoneHomeBean: the zones (rows of "tag") the signed-in user follows, a page from start_num. */
    private Object myZones(Request r) throws ApiError {
        String u = author(r);
        List<Object> mine = new ArrayList<>();
        for (Map<String, Object> tag : b.table("tag")) {
            if (has(follows, "zone", tag.get("id"), u)) {
                mine.add(row("tag_id", String.valueOf(tag.get("id")), "name", tag.get("name"),
                        "icon", tag.get("icon") == null ? "" : tag.get("icon"), "latest_reply", "", "is_following", true));
            }
        }
        return row("title", "我关注的圈子", "my_tags", page(mine, r.intParam("start_num", 0)), "all_tags", new ArrayList<>());
    }

    /** TopicListData: the posts carrying one of tag_ids (a JSON list or commas), newest first, page from 0. */
    private Object tagTractates(Request r) {
        List<String> tags = csv(r.param("tag_ids"));
        String u = user(r);
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("tractate"));
        Collections.reverse(rows);
        for (Map<String, Object> t : rows) {
            List<?> own = t.get("tag_ids") instanceof List ? (List<?>) t.get("tag_ids") : new ArrayList<>();
            if (tags.isEmpty() || own.stream().anyMatch(tags::contains)) {
                List<Object> images = topicImages(t.get("images"));
                Object cover = images.isEmpty() ? "" : ((Map<?, ?>) images.get(0)).get("image");
                List<Object> tagRows = new ArrayList<>();
                for (Object id : own) {
                    Map<String, Object> tag = b.find("tag", String.valueOf(id));
                    tagRows.add(row("id", String.valueOf(id), "name", tag == null ? "" : tag.get("name")));
                }
                out.add(row("tractate_id", String.valueOf(t.get("id")), "data_type", "user_post", "content", t.get("content"),
                        "gm_url", "selledex://tractate?tractate_id=" + t.get("id") + "&data_type=user_post",
                        "is_voted", has(votes, "tractate", t.get("id"), u), "vote_amount", num(t, "vote_num"),
                        "header_show", row("image_url", cover, "video_url", t.get("video_url") == null ? "" : t.get("video_url"),
                                "video_cover_url", cover, "width", "0", "height", "0"),
                        "user", row("user_name", nickname(t.get("user")), "portrait", portrait(t.get("user"))), "tags", tagRows));
            }
        }
        return row("tractates", page(out, Math.max(0, r.intParam("page", 0)) * PAGE));
    }

    /**
     * ZoneDetailTagWikiData: the wiki entries of a zone (rows of "wikis" whose tag_id is the zone's,
     * or whose name holds the zone's name), the first selected; each links to its wiki page.
     */
    private Object zoneWikis(Request r) throws ApiError {
        Map<String, Object> zone = zoneTag(r);
        String name = String.valueOf(zone.get("name"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> w : b.table("wikis")) {
            String wikiName = String.valueOf(w.get("name"));
            if (String.valueOf(zone.get("id")).equals(String.valueOf(w.get("tag_id"))) || wikiName.contains(name)) {
                list.add(row("tag_id", String.valueOf(w.get("id")), "name", wikiName, "selected", list.isEmpty(),
                        "wiki_data", row("name", wikiName, "content", w.get("description"), "price", w.get("price") == null ? "" : w.get("price"),
                                "recovery", w.get("recovery") == null ? "" : w.get("recovery"), "gm_url", "selledex://wiki?wiki_id=" + w.get("id"))));
            }
        }
        return row("wiki_list", list);
    }

    /**
     * AiZoneDoctorRankBean list: the doctors (table "doctors") whose specialities (good_at) hold the
     * zone's name, most diaries first; size a page from page 1.
     */
    private Object zoneDoctors(Request r) throws ApiError {
        String name = String.valueOf(zoneTag(r).get("name"));
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> d : b.table("doctors")) {
            if (String.valueOf(d.get("good_at")).contains(name)) {
                doctors.add(d);
            }
        }
        doctors.sort((x, y) -> num(y, "diary_num") - num(x, "diary_num"));
        int size = Math.max(1, r.intParam("size", PAGE));
        int start = (Math.max(1, r.intParam("page", 1)) - 1) * size;
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : doctors.subList(Math.min(start, doctors.size()), Math.min(doctors.size(), start + size))) {
            String id = String.valueOf(d.get("id"));
            out.add(row("id", id, "name", d.get("name"), "portrait", d.get("portrait") == null ? "" : d.get("portrait"),
                    "title", d.get("title") == null ? "" : d.get("title"), "hospital", d.get("hospital") == null ? "" : d.get("hospital"),
                    "good_at", d.get("good_at"), "diary_num", num(d, "diary_num"), "subscribe_num", num(d, "subscribe_num"),
                    "doctor_user_id", (int) userId(d.get("user")), "accept_private_msg", d.get("user") != null, "project_tag", name,
                    "doctor_type", "0", "distance", "", "rate", 0.0, "doctor_url", "selledex://expert?expert_id=" + id,
                    "case", new ArrayList<>()));
        }
        return out;
    }

    /** TopicCreateTagsData: the tags of the user's own posts and questions, and the zones (tags) most followed. */
    private Object myTags(Request r) throws ApiError {
        String u = author(r);
        java.util.Set<String> ids = new java.util.LinkedHashSet<>();
        for (String table : new String[]{"tractate", "topic"}) {
            for (Map<String, Object> t : b.table(table)) {
                if (u.equals(String.valueOf(t.get("user"))) && t.get("tag_ids") instanceof List) {
                    for (Object id : (List<?>) t.get("tag_ids")) {
                        ids.add(String.valueOf(id));
                    }
                }
            }
        }
        List<Object> mine = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> tag = b.find("tag", id);
            if (tag != null) {
                mine.add(row("tag_id", id, "name", tag.get("name"), "free_to_add", true));
            }
        }
        List<Map<String, Object>> tags = new ArrayList<>(b.table("tag"));
        tags.sort((x, y) -> follows.getOrDefault("zone:" + y.get("id"), Collections.emptySet()).size()
                - follows.getOrDefault("zone:" + x.get("id"), Collections.emptySet()).size());
        List<Object> hot = new ArrayList<>();
        for (Map<String, Object> tag : tags.subList(0, Math.min(PAGE, tags.size()))) {
            hot.add(row("tag_id", String.valueOf(tag.get("id")), "name", tag.get("name"), "free_to_add", true));
        }
        return row("my_tags", mine, "hot_recommend_tags", hot);
    }

    /** The signed-in user's questions (PersonalQuestionCardBean), newest first, count from start_num. */
    private Object myQuestions(Request r) throws ApiError {
        String u = author(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> q : b.table("question")) {
            if (u.equals(String.valueOf(q.get("user")))) {
                all.add(0, row("question_id", String.valueOf(q.get("id")), "title", q.get("title"), "question_desc", q.get("content"),
                        "answer_num", String.valueOf(num(q, "answer_count")), "answer_desc", num(q, "answer_count") + "个回答",
                        "time", q.get("date") == null ? "" : q.get("date"), "user_name", nickname(u), "user_portrait", portrait(u)));
            }
        }
        int start = Math.max(0, Math.min(all.size(), r.intParam("start_num", 0)));
        int end = Math.min(all.size(), start + Math.max(1, r.intParam("count", PAGE)));
        // QuestionItemInfo's list
        return row("result", new ArrayList<>(all.subList(start, end)));
    }

    // ---- questions ----

    /**
     * CreateQuestionBean: the new question's id. As in the composer, a question needs a title of at
     * most 38 characters, and its text may have up to 666.
     */
    private Object questionCreate(Request r) throws ApiError {
        String title = r.param("title").trim();
        if (title.isEmpty()) {
            throw new ApiError(1, "the question needs a title");
        }
        if (title.length() > 38) {
            throw new ApiError(1, "the title is too long");
        }
        if (r.param("content").length() > 666) {
            throw new ApiError(1, "the text is too long");
        }
        Map<String, Object> q = b.insert("question", row("title", title, "content", r.param("content"),
                "question_type", r.param("question_type"), "tags", r.param("tags"), "images", r.param("images"),
                "user", author(r), "answer_count", 0, "date", java.time.LocalDate.now().toString()));
        return row("question_id", String.valueOf(q.get("id")));
    }

    /**
     * CreateAnswerBean: the signed-in user's answer to a question (a row of "answer"); with
     * answer_id, that answer of the author is rewritten. Text is required.
     */
    private Object answerCreate(Request r) throws ApiError {
        String u = author(r);
        String content = r.param("content").trim();
        // the rich editor's body is a JSON list of items (type 0 text, 1 picture): the text is theirs
        List<?> items = null;
        try {
            items = Backend.GSON.fromJson(content, List.class);
            StringBuilder text = new StringBuilder();
            for (Object item : items) {
                Map<?, ?> m = (Map<?, ?>) item;
                text.append(Double.valueOf(0).equals(m.get("type")) && m.get("content") != null ? m.get("content") : "");
            }
            content = text.toString();
        } catch (RuntimeException notItems) {
            items = null;
        }
        if (content.trim().isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        Map<String, Object> q = b.find("question", r.require("question_id"));
        if (q == null) {
            throw new ApiError(1, "no such question");
        }
        Map<String, Object> a;
        if (!r.param("answer_id").isEmpty()) {
            a = answer(r.param("answer_id"));
            if (!u.equals(String.valueOf(a.get("user")))) {
                throw new ApiError(1, "only the author can edit this answer");
            }
        } else {
            a = b.insert("answer", row("question_id", String.valueOf(q.get("id")), "user", u, "vote_num", 0));
            q.put("answer_count", num(q, "answer_count") + 1);
        }
        if (items == null) {
            a.remove("content_items");
        } else {
            a.put("content_items", items);
        }
        a.put("content", content);
        for (String key : new String[]{"images", "head_images", "tags"}) {
            if (r.params.containsKey(key)) {
                a.put(key, r.param(key));
            }
        }
        return row("answer_id", String.valueOf(a.get("id")));
    }

    /** RelatedQuestionsBean: stored questions whose title contains the query, newest first. */
    private Object questionSearch(Request r) throws ApiError {
        String query = r.require("query").trim();
        List<Object> hits = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("question"));
        Collections.reverse(rows);
        for (Map<String, Object> q : rows) {
            if (String.valueOf(q.get("title")).contains(query)) {
                hits.add(row("title", q.get("title"), "answer_count", num(q, "answer_count"),
                        "gm_url", "selledex://question_detail?question_id=" + q.get("id")));
            }
        }
        int offset = r.intParam("offset", 0);
        int size = Math.max(1, r.intParam("size", PAGE));
        List<Object> slice = offset >= hits.size() ? new ArrayList<>()
                : new ArrayList<>(hits.subList(offset, Math.min(hits.size(), offset + size)));
        return row("question_list", slice);
    }

    // ---- diaries ----

    private Map<String, Object> diary(Request r) throws ApiError {
        Map<String, Object> d = b.find("diary", r.require("diary_id"));
        if (d == null) {
            throw new ApiError(1, "no such diary");
        }
        return d;
    }

    private Map<String, Object> topic(String id) throws ApiError {
        Map<String, Object> t = b.find("topic", id);
        if (t == null) {
            throw new ApiError(1, "no such diary entry");
        }
        return t;
    }

    private Object diaryCreate(Request r) throws ApiError {
        String title = r.param("diary_title").trim();
        List<String> tags = csv(r.param("tag_ids"));
        if (title.isEmpty() && tags.isEmpty()) {
            throw new ApiError(1, "a title or a tag is required");
        }
        return row("diary_id", newDiary(r, title, tags).get("id"));
    }

    private Map<String, Object> newDiary(Request r, String title, List<String> tags) throws ApiError {
        return b.insert("diary", row("diary_title", title, "tag_ids", tags,
                "zone_tags", csv(r.param("zone_tags")), "operation_timestamp", r.param("operation_timestamp"),
                "order_id", r.param("order_id"), "hospital_id", r.param("hospital_id"),
                "hospital_name", r.param("hospital_name"), "service_id", r.param("service_id"),
                "service_name", r.param("service_name"), "doctor_id", r.param("doctor_id"),
                "doctor_name", r.param("doctor_name"), "user", author(r), "vote_num", 0, "favor_num", 0,
                "reply_num", 0, "topic_ids", new ArrayList<String>()));
    }

    private Object diaryAddEntry(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "only the author can write in this diary");
        }
        String content = r.param("content").trim();
        List<String> images = csv(r.param("images"));
        if (content.isEmpty() && images.isEmpty() && r.param("video").isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        Map<String, Object> t = b.insert("topic", row("diary_id", String.valueOf(d.get("id")), "content", content,
                "images", images, "video", r.param("video"), "operation_timestamp", r.param("operation_timestamp"),
                "user", author(r), "vote_num", 0, "favor_num", 0, "reply_num", 0));
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) d.get("topic_ids");
        ids.add(String.valueOf(t.get("id")));
        return row("topic_id", t.get("id"), "diary_id", d.get("id"));
    }

    /**
     * PreCreateDiaryBean: upload tokens, the diary's operation time, and the zones (level-3 tags)
     * the new entries go to; the diary's own tags come selected. A new diary (no diary_id yet: it
     * is made when published) has no time and no zone selected.
     */
    private Object diaryPreCreate(Request r) throws ApiError {
        Map<String, Object> d = r.param("diary_id").isEmpty() ? row("tag_ids", new ArrayList<>(), "operation_timestamp", "") : diary(r);
        List<Object> zones = new ArrayList<>();
        for (Map<String, Object> tag : b.table("tag")) {
            if (num(tag, "level") == 3) {
                String id = String.valueOf(tag.get("id"));
                boolean selected = ((List<?>) d.get("tag_ids")).contains(id);
                zones.add(row("polymer_id", tag.get("id"), "polymer_name", tag.get("name"),
                        "tag_ids", Collections.singletonList(id), "is_select", selected ? 1 : 0));
            }
        }
        return row("pre_create_data", row("image_token", uploadToken(r, 1),
                "video_token", uploadToken(r, 1), "operation_timestamp", d.get("operation_timestamp")),
                "deliver_polymer_data", zones);
    }

    /**
     * Checks texts before they are published: content is one text or a JSON list of texts; one
     * holding a word of table "sensitive_words" (word) is refused with that word, and with
     * isfilternum 1 so is one holding a phone number (a run of 11 digits).
     */
    private Object sensitivityCheck(Request r) throws ApiError {
        String content = r.param("content");
        List<String> texts = new ArrayList<>();
        try {
            for (Object o : Backend.GSON.fromJson(content, List.class)) {
                texts.add(String.valueOf(o));
            }
        } catch (RuntimeException e) {
            texts.add(content);
        }
        for (String text : texts) {
            for (Map<String, Object> w : b.table("sensitive_words")) {
                if (text.contains(String.valueOf(w.get("word")))) {
                    throw new ApiError(1, "内容包含敏感词: " + w.get("word"));
                }
            }
            if (r.intParam("isfilternum", 0) == 1 && text.matches("(?s).*\\d{11}.*")) {
                throw new ApiError(1, "内容不能包含电话号码");
            }
        }
        return row("is_pass", true);
    }

    /**
     * Adds the entries of topic_list (JSON: content, operation_timestamp, video, images[].image)
     * to the author's diary and sets its tags; answers like TopicNewResponseData with the last
     * entry's id. An empty list, or an entry without text, pictures or video, is refused.
     */
    private Object diaryUpdateV2(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "only the author can write in this diary");
        }
        List<?> entries;
        try {
            entries = Backend.GSON.fromJson(r.require("topic_list"), List.class);
        } catch (RuntimeException e) {
            throw new ApiError(1, "topic_list is not a JSON list");
        }
        if (entries == null || entries.isEmpty()) {
            throw new ApiError(1, "topic_list is empty");
        }
        List<Map<String, Object>> added = new ArrayList<>();
        for (Object o : entries) {
            Map<?, ?> e = o instanceof Map ? (Map<?, ?>) o : Collections.emptyMap();
            String content = e.get("content") == null ? "" : String.valueOf(e.get("content")).trim();
            List<String> images = new ArrayList<>();
            if (e.get("images") instanceof List) {
                for (Object img : (List<?>) e.get("images")) {
                    if (img instanceof Map && ((Map<?, ?>) img).get("image") != null) {
                        images.add(String.valueOf(((Map<?, ?>) img).get("image")));
                    }
                }
            }
            String video = e.get("video") == null ? "" : String.valueOf(e.get("video"));
            if (content.isEmpty() && images.isEmpty() && video.isEmpty()) {
                throw new ApiError(1, "an entry needs text, pictures or a video");
            }
            added.add(row("diary_id", String.valueOf(d.get("id")), "content", content, "images", images, "video", video,
                    "operation_timestamp", e.get("operation_timestamp") == null ? "" : String.valueOf(e.get("operation_timestamp")),
                    "user", d.get("user"), "vote_num", 0, "favor_num", 0, "reply_num", 0));
        }
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) d.get("topic_ids");
        Object lastId = null;
        for (Map<String, Object> entry : added) {
            lastId = b.insert("topic", entry).get("id");
            ids.add(String.valueOf(lastId));
        }
        if (!r.param("tag_ids").isEmpty()) {
            d.put("tag_ids", csv(r.param("tag_ids")));
        }
        if (!r.param("zone_tags").isEmpty()) {
            d.put("zone_tags", csv(r.param("zone_tags")));
        }
        return row("topic_id", lastId, "feed_id", lastId, "tag_id", null, "name", null);
    }

    /** DiaryOperationInfo: the diary's title, operation time (seconds), doctor and hospital. */
    private Object diaryOperation(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        long time = 0;
        try {
            time = Long.parseLong(String.valueOf(d.get("operation_timestamp")));
        } catch (NumberFormatException ignored) {
            // no operation time yet
        }
        List<Object> items = new ArrayList<>();
        for (Object id : (List<?>) d.getOrDefault("tag_ids", Collections.emptyList())) {
            Map<String, Object> tag = b.find("tag", String.valueOf(id));
            if (tag != null) {
                items.add(row("tag_id", String.valueOf(id), "name", tag.get("name")));
            }
        }
        return row("diary_title", d.get("diary_title"), "operation_timestamp", time, "operation_items", items,
                "doctor_id", d.get("doctor_id"), "doctor_name", d.get("doctor_name"),
                "hospital_id", d.get("hospital_id"), "hospital_name", d.get("hospital_name"),
                "pre_operation_image", coverImage(d.get("pre_cover")), "post_operation_image", coverImage(d.get("post_cover")),
                "pre_operation_images", topicImages(d.get("pre_images")),
                "price", d.getOrDefault("price", ""), "rating", Integer.parseInt(String.valueOf(d.getOrDefault("rating", "0"))), "comment", operationComments(d),
                "interval", interval(null, d.get("operation_timestamp")), "has_topics", !((List<?>) d.get("topic_ids")).isEmpty(),
                "operation_effect_rating", Integer.parseInt(String.valueOf(d.getOrDefault("operation_effect_rating", "0"))),
                "doctor_attitude_rating", Integer.parseInt(String.valueOf(d.getOrDefault("doctor_attitude_rating", "0"))),
                "hospital_env_rating", Integer.parseInt(String.valueOf(d.getOrDefault("hospital_env_rating", "0"))));
    }

    /** The TopicImage of a diary's cover (a stored key), with no picture while it has none. */
    private Map<String, Object> coverImage(Object key) {
        if (key == null || String.valueOf(key).isEmpty()) {
            return row("image", null, "image_half", null, "image_name", null);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> image = (Map<String, Object>) topicImages(Collections.singletonList(key)).get(0);
        return image;
    }

    /** A stored picture's key from what the app sends back: the key, or the link it was shown by. */
    private String imageKey(String value) {
        String prefix = HomeEndpoints.fileUrl(b, "");
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    /** Saves the extra information of the author's diary; answers like RecentDiary. */
    /** v1 without diary_id starts a new diary book of the picked tags (a tag is required) and answers it. */
    private Object diaryAdditionalInfo(Request r) throws ApiError {
        if (r.param("diary_id").isEmpty() && r.path.contains("/v1") && csv(r.param("tag_ids")).isEmpty()) {
            throw new ApiError(1, "a tag is required");
        }
        Map<String, Object> d = r.param("diary_id").isEmpty() && r.path.contains("/v1")
                ? newDiary(r, "", csv(r.param("tag_ids"))) : diary(r);
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "only the author can change this diary");
        }
        String title = r.param("title").trim();
        if (title.length() > 20) {
            throw new ApiError(1, "the title is too long");
        }
        for (String key : new String[]{"order_id", "operation_timestamp", "doctor_id", "doctor_name",
                "hospital_id", "hospital_name"}) {
            if (!r.param(key).isEmpty()) {
                d.put(key, r.param(key));
            }
        }
        if (!title.isEmpty()) {
            d.put("diary_title", title);
        }
        // the covers before and after (v2: pre_cover, post_cover; v1: cover) and the pictures before (v1: images)
        for (String[] cover : new String[][]{{"pre_cover", "pre_cover"}, {"post_cover", "post_cover"}, {"cover", "pre_cover"}}) {
            if (!r.param(cover[0]).isEmpty()) {
                d.put(cover[1], imageKey(r.param(cover[0])));
            }
        }
        if (!r.param("images").isEmpty()) {
            d.put("pre_images", uploadedImages(r.param("images")));
        }
        if (!r.param("tag_ids").isEmpty()) {
            d.put("tag_ids", csv(r.param("tag_ids")));
        }
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) d.get("topic_ids");
        return row("id", String.valueOf(d.get("id")), "title", d.get("diary_title"), "topics_num", ids.size(),
                "like_num", num(d, "vote_num"));
    }

    private Object diaryDelete(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        if (!author(r).equals(d.get("user"))) {
            throw new ApiError(1, "only the author can delete this diary");
        }
        b.table("diary").remove(d);
        return "";
    }

    /** Diary cards, newest first, filtered by tag, doctor, hospital, service or user. */
    private Object diaries(Request r) {
        String u = user(r);
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("diary"));
        Collections.reverse(rows);
        for (Map<String, Object> d : rows) {
            if (!matches(r, "tag_id", d.get("tag_ids")) || !matches(r, "doctor_id", d.get("doctor_id"))
                    || !matches(r, "organization_id", d.get("hospital_id")) || !matches(r, "service_id", d.get("service_id"))
                    || !matches(r, "user_id", d.get("user"))) {
                continue;
            }
            all.add(diaryListCard(d, u));
        }
        return row("diaries", page(all, r.intParam("start_num", 0)));
    }

    /** The diaries the signed-in user favourited (table "favors"), latest favourite first, count from start_num. */
    private Object favoredDiaries(Request r) throws ApiError {
        String u = author(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> f : b.table("favors")) {
            Map<String, Object> d = b.find("diary", String.valueOf(f.get("target")));
            if ("diary".equals(f.get("kind")) && u.equals(f.get("user")) && d != null) {
                all.add(0, diaryListCard(d, u));
            }
        }
        int start = Math.max(0, Math.min(all.size(), r.intParam("start_num", 0)));
        int end = Math.min(all.size(), start + Math.max(1, r.intParam("count", PAGE)));
        return row("diaries", new ArrayList<>(all.subList(start, end)), "no_more_data", end >= all.size());
    }

    /** DiaryCardBean of a diary book: its list card with the newest entry's photos, the author's portrait and its link. */
    private Map<String, Object> diaryBookCard(Map<String, Object> d, String u) {
        Map<String, Object> card = diaryListCard(d, u);
        String last = (String) card.get("latest_topic_id");
        Map<String, Object> entry = last == null ? null : b.find("topic", last);
        card.put("images", topicImages(entry == null ? null : entry.get("images")));
        card.put("user_portrait", portrait(d.get("user")));
        card.put("url", "selledex://diary?diary_id=" + d.get("id"));
        card.put("tags", new ArrayList<>());
        return card;
    }

    /** MsgFollowDiaryData: the diary books of the users the signed-in user follows (table "follows"), newest first; page from 1. */
    private Object followedDiaries(Request r) throws ApiError {
        String u = author(r);
        Set<String> followed = new HashSet<>();
        for (Map<String, Object> f : b.table("follows")) {
            if (u.equals(String.valueOf(f.get("follower")))) {
                followed.add(String.valueOf(f.get("followee")));
            }
        }
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> d : b.table("diary")) {
            if (followed.contains(String.valueOf(d.get("user"))) && d.get("topic_ids") instanceof List) {
                cards.add(0, diaryBookCard(d, u));
            }
        }
        return row("diary", pageFrom1(cards, r));
    }

    /** A diary's card in the diary lists: its title, author, last entry and counters. */
    private Map<String, Object> diaryListCard(Map<String, Object> d, String u) {
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) d.get("topic_ids");
        Map<String, Object> last = ids.isEmpty() ? null : b.find("topic", ids.get(ids.size() - 1));
        return row("diary_id", String.valueOf(d.get("id")), "diary_name", d.get("diary_title"),
                "user_nickname", nickname(d.get("user")), "user_id", d.get("user"),
                "content", last == null ? "" : last.get("content"),
                "latest_topic_id", last == null ? null : String.valueOf(last.get("id")),
                "vote_num", num(d, "vote_num"), "reply_num", num(d, "reply_num"),
                "is_voted", has(votes, "diary", d.get("id"), u));
    }

    private static boolean matches(Request r, String param, Object value) {
        String want = r.param(param);
        if (want.isEmpty()) {
            return true;
        }
        if (value instanceof List) {
            return ((List<?>) value).contains(want);
        }
        return want.equals(String.valueOf(value));
    }

    private Object diaryRecent(Request r) {
        String u = user(r);
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("diary"));
        Collections.reverse(rows);
        for (Map<String, Object> d : rows) {
            if (u.equals(d.get("user"))) {
                @SuppressWarnings("unchecked")
                List<String> ids = (List<String>) d.get("topic_ids");
                all.add(row("id", String.valueOf(d.get("id")), "title", d.get("diary_title"),
                        "topics_num", ids.size(), "like_num", num(d, "vote_num")));
            }
        }
        return row("diaries", page(all, r.intParam("start_num", 0)));
    }

    /** POST api/diary/vote or api/diary/cancel_vote (Api.voteDiary's action). */
    private Object diaryVote(Request r, boolean on) throws ApiError {
        Map<String, Object> d = diary(r);
        return toggleCount(votes, "diary", d.get("id"), r, on, "vote_num");
    }

    /** A reply on a diary book goes to its newest entry. */
    private Object diaryReply(Request r) throws ApiError {
        Map<String, Object> d = diary(r);
        @SuppressWarnings("unchecked")
        List<String> ids = (List<String>) d.get("topic_ids");
        if (ids.isEmpty()) {
            throw new ApiError(1, "this diary has no entry yet");
        }
        Map<String, Object> answer = addReply(TYPE_DIARY, ids.get(ids.size() - 1), r.param("reply_id"),
                r.require("content"), r, topic(ids.get(ids.size() - 1)));
        d.put("reply_num", num(d, "reply_num") + 1);
        return replyBean(answer);
    }

    /** The replied id is a diary entry, or a reply of one (then the answer is a sub-comment). */
    /**
     * The path's replied_id is a diary entry, or a reply of one; the replied_id field (when set)
     * names the reply, or the sub-comment, that this one answers (then it is a sub-comment).
     */
    private Object topicReply(Request r) throws ApiError {
        String replied = r.require("replied_id");
        String field = r.params.getOrDefault("replied_id", "");
        String content = r.require("content");
        Map<String, Object> t = b.find("topic", replied);
        if (t == null) {
            Map<String, Object> reply = b.find("reply", replied);
            if (reply == null || !TYPE_DIARY.equals(reply.get("type"))) {
                throw new ApiError(1, "no such diary entry or reply");
            }
            t = topic(String.valueOf(reply.get("target_id")));
            if (field.isEmpty() || field.equals(replied)) {
                field = replied;
            }
        }
        String topicId = String.valueOf(t.get("id"));
        return replyBean(addReply(TYPE_DIARY, topicId, field.equals(topicId) ? "" : field, content, r, t));
    }

    /**
     * ReplyBean: reply_data and comment_data as JSON strings; comment_data is the new sub-comment,
     * or for a new reply the reply in a comment's shape (comment_id: the reply's id).
     */
    private Object replyBean(Map<String, Object> answer) {
        @SuppressWarnings("unchecked")
        Map<String, Object> reply = (Map<String, Object>) answer.get("reply_data");
        Object comment = answer.get("commentData");
        if (comment == null && reply != null) {
            comment = row("comment_id", reply.get("reply_id"), "id", reply.get("reply_id"), "nickname", reply.get("nickname"),
                    "comment_user_gm_url", "selledex://user_homepage?uid=" + b.find("reply", String.valueOf(reply.get("reply_id"))).get("user"),
                    "at_nickname", "", "at_user_gm_url", "", "content", reply.get("content"));
        }
        return row("reply_data", reply == null ? null : Backend.GSON.toJson(reply),
                "comment_data", comment == null ? null : Backend.GSON.toJson(comment));
    }

    private Object topicQuickReply(Request r) throws ApiError {
        String id = r.require("topic_id");
        addReply(TYPE_DIARY, id, "", r.require("content"), r, topic(id));
        return "";
    }

    private Object topicVote(Request r, boolean on) throws ApiError {
        Map<String, Object> t = topic(r.require("topic_id"));
        return toggleCount(votes, "topic", t.get("id"), r, on, "vote_num");
    }

    private Object topicDelete(Request r) throws ApiError {
        Map<String, Object> t = topic(r.require("topic_id"));
        if (!author(r).equals(t.get("user"))) {
            throw new ApiError(1, "only the author can delete this entry");
        }
        if (num(t, "reply_num") > 0) {
            throw new ApiError(1, "an entry with comments can't be deleted");
        }
        b.table("topic").remove(t);
        Map<String, Object> d = b.find("diary", String.valueOf(t.get("diary_id")));
        if (d != null) {
            ((List<?>) d.get("topic_ids")).remove(String.valueOf(t.get("id")));
        }
        return "";
    }

    /**
     * ZoneTopicData: the diary entries of diaries linked to a doctor (expert_id) or a hospital
     * (organization_id), newest first, as topic cards.
     */
    private Object topicsByDoctor(Request r) throws ApiError {
        String expert = r.param("expert_id");
        String organization = r.param("organization_id");
        if (expert.isEmpty() && organization.isEmpty()) {
            throw new ApiError(1, "expert_id or organization_id is required");
        }
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("topic"));
        Collections.reverse(rows);
        for (Map<String, Object> t : rows) {
            Map<String, Object> d = b.find("diary", String.valueOf(t.get("diary_id")));
            if (d == null || (!expert.isEmpty() && !expert.equals(d.get("doctor_id")))
                    || (!organization.isEmpty() && !organization.equals(d.get("hospital_id")))) {
                continue;
            }
            // TopicCardBean: the entry with its author, images and the diary's tags
            List<Object> images = topicImages(t.get("images"));
            List<Object> tags = new ArrayList<>();
            if (d.get("tag_ids") instanceof List) {
                for (Object id : (List<?>) d.get("tag_ids")) {
                    Map<String, Object> tag = b.find("tag", String.valueOf(id));
                    if (tag != null) {
                        tags.add(row("id", String.valueOf(id), "tag_id", String.valueOf(id), "name", tag.get("name")));
                    }
                }
            }
            String author = String.valueOf(d.get("user"));
            all.add(row("id", t.get("id"), "content", t.get("content"), "vote_num", num(t, "vote_num"),
                    "reply_num", num(t, "reply_num"), "images", images, "tags", tags, "uname", nickname(author),
                    "user_id", userId(author), "portrait", portrait(author),
                    "user_gm_url", "selledex://user_homepage?uid=" + author,
                    "is_voted", has(votes, "topic", t.get("id"), user(r))));
        }
        return row("topics", page(all, r.intParam("start_num", 0)));
    }

    /** TopicUpdateResponseData: the author's entry, its text and images, for editing. */
    private Object topicForEdit(Request r) throws ApiError {
        Map<String, Object> t = topic(r.require("topic_id"));
        if (!author(r).equals(t.get("user"))) {
            throw new ApiError(1, "only the author can edit this entry");
        }
        return row("topic", row("content", t.get("content"), "images", topicImages(t.get("images"))));
    }

    /** Replaces the text and images of the author's entry; an entry left empty is refused. */
    private Object topicUpdate(Request r) throws ApiError {
        Map<String, Object> t = topic(r.require("topic_id"));
        if (!author(r).equals(t.get("user"))) {
            throw new ApiError(1, "only the author can edit this entry");
        }
        String content = r.param("content").trim();
        List<String> images = uploadedImages(r.param("images"));
        if (content.isEmpty() && images.isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        t.put("content", content);
        t.put("images", images);
        return "";
    }

    /** TopicCheck: whether the entry may be deleted; one with comments may not. */
    private Object topicCheck(Request r) throws ApiError {
        Map<String, Object> t = topic(r.require("topic_id"));
        boolean haveComments = num(t, "reply_num") > 0;
        return row("have_comments", haveComments,
                "message", haveComments ? "an entry with comments can't be deleted" : "");
    }

    // ---- the older discussion composer (CreateDiscussActivity) and its drafts ----

    /** TopicDraftBean: whether the user keeps a draft (of the diary diary_id, or of no diary). */
    private Object hasDraft(Request r) throws ApiError {
        String u = author(r);
        for (Map<String, Object> d : b.table("draft")) {
            if (u.equals(d.get("user")) && r.param("diary_id").equals(d.get("diary_id"))) {
                return row("has_draft", true, "draft_id", String.valueOf(d.get("id")));
            }
        }
        return row("has_draft", false, "draft_id", "");
    }

    /** CreateDiscussTopicBean: a discussion post under its tags (tag_ids, a JSON list) and zone tag; the draft it came from goes. */
    private Object discussCreate(Request r) throws ApiError {
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            throw new ApiError(1, "content is required");
        }
        List<String> tags = csv(r.param("tag_ids"));
        if (!r.param("tag_id").isEmpty() && !tags.contains(r.param("tag_id"))) {
            tags.add(r.param("tag_id"));
        }
        Map<String, Object> t = b.insert("topic", row("content", content, "images", csv(r.param("images")),
                "tag_ids", tags, "user", author(r), "vote_num", 0, "reply_num", 0, "favor_num", 0));
        b.table("draft").removeIf(d -> r.param("draft_id").equals(String.valueOf(d.get("id"))));
        return row("topic_id", String.valueOf(t.get("id")));
    }

    /** TopicDraftBean: a new draft of the user's text, tags and images. */
    private Object draftCreate(Request r) throws ApiError {
        Map<String, Object> d = b.insert("draft", row("user", author(r), "draft_type", r.param("draft_type"),
                "diary_id", r.param("diary_id"), "tag_id", r.param("tag_id")));
        fillDraft(d, r);
        return row("has_draft", true, "draft_id", String.valueOf(d.get("id")));
    }

    private Object draftUpdate(Request r) throws ApiError {
        Map<String, Object> d = draft(r);
        fillDraft(d, r);
        return row("has_draft", true, "draft_id", String.valueOf(d.get("id")));
    }

    /** DraftDetailBean: the draft's text, images, tags (CommonTag) and zone tag. */
    private Object draftDetail(Request r) throws ApiError {
        Map<String, Object> d = draft(r);
        List<Object> tags = new ArrayList<>();
        for (Object id : (List<?>) d.get("tag_ids")) {
            Map<String, Object> tag = b.find("tag", String.valueOf(id));
            if (tag != null) {
                tags.add(row("tag_id", String.valueOf(id), "name", tag.get("name")));
            }
        }
        List<Object> images = new ArrayList<>();
        for (Object key : (List<?>) d.get("images")) {
            images.add(row("image", key, "image_half", key, "image_name", key));
        }
        String zone = String.valueOf(d.get("tag_id"));
        return row("content", d.get("content"), "images", images, "tags", tags,
                "zone_tag_id", zone.matches("\\d+") ? Integer.parseInt(zone) : 0);
    }

    private Map<String, Object> draft(Request r) throws ApiError {
        Map<String, Object> d = b.find("draft", r.require("draft_id"));
        if (d == null || !author(r).equals(d.get("user"))) {
            throw new ApiError(1, "no such draft");
        }
        return d;
    }

    /**
     * TopicDraftBean: a diary book's draft (title, tags, the order's service, hospital and doctor,
     * and its entries: topic_list, the UploadTopicBean list in JSON); the first entry's text and
     * every entry's photos are the draft's.
     */
    private Object diaryDraftCreate(Request r) throws ApiError {
        Map<String, Object> d = b.insert("draft", row("user", author(r), "draft_type", "diary", "diary_id", r.param("diary_id"),
                "diary_title", r.param("diary_title"), "tag_ids", csv(r.param("tag_ids")), "polymer_ids", csv(r.param("polymer_ids"))));
        for (String key : new String[]{"order_id", "hospital_id", "hospital_name", "service_id", "service_name", "doctor_id", "doctor_name"}) {
            d.put(key, r.param(key));
        }
        List<Map<?, ?>> entries = new ArrayList<>();
        try {
            for (Object e : Backend.GSON.fromJson(r.param("topic_list").isEmpty() ? "[]" : r.param("topic_list"), List.class)) {
                entries.add((Map<?, ?>) e);
            }
        } catch (RuntimeException e) {
            throw new ApiError(1, "bad topic_list");
        }
        List<String> images = new ArrayList<>();
        for (Map<?, ?> e : entries) {
            if (e.get("images") instanceof List) {
                for (Object image : (List<?>) e.get("images")) {
                    images.add(String.valueOf(((Map<?, ?>) image).get("image")));
                }
            }
        }
        d.put("content", entries.isEmpty() || entries.get(0).get("content") == null ? "" : String.valueOf(entries.get(0).get("content")).trim());
        d.put("images", images);
        d.put("topic_list", entries);
        d.put("update_time", draftTime());
        return row("has_draft", true, "draft_id", String.valueOf(d.get("id")));
    }

    /** DraftBean list: the signed-in user's drafts, newest first, a page from start_num (the number already shown). */
    private Object draftList(Request r) throws ApiError {
        String u = author(r);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> d : b.table("draft")) {
            if (u.equals(d.get("user"))) {
                List<?> images = d.get("images") instanceof List ? (List<?>) d.get("images") : new ArrayList<>();
                all.add(0, row("id", d.get("id"), "diary_id", d.get("diary_id") == null ? "" : d.get("diary_id"), "is_online", 0,
                        "title", d.get("diary_title") == null ? "" : d.get("diary_title"), "content", d.get("content"),
                        "image", images.isEmpty() ? "" : HomeEndpoints.fileUrl(b, String.valueOf(images.get(0))),
                        "update_time", d.get("update_time") == null ? "" : d.get("update_time")));
            }
        }
        return page(all, r.intParam("start_num", 0));
    }

    /** When a draft was last written, as the drafts list shows it. */
    private static String draftTime() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    private static void fillDraft(Map<String, Object> d, Request r) {
        d.put("update_time", draftTime());
        d.put("content", r.param("content").trim());
        d.put("tag_ids", csv(r.param("tag_ids")));
        d.put("images", csv(r.param("images")));
    }

    // ---- group topic page ----

    /**
     * GroupTopicBasicBean: a group topic (row of "group_topic": name, intro, tag_id), whether the
     * user joined it, its one tab (the ranking of its tag's authors) and its tag.
     */
    private Object groupTopicDetail(Request r) throws ApiError {
        String id = r.require("topic_id");
        Map<String, Object> topic = b.find("group_topic", id);
        if (topic == null) {
            throw new ApiError(1, "no such group topic");
        }
        Map<String, Object> tag = b.find("tag", String.valueOf(topic.get("tag_id")));
        List<Object> tags = new ArrayList<>();
        if (tag != null) {
            tags.add(row("id", String.valueOf(tag.get("id")), "tag_id", String.valueOf(tag.get("id")), "name", tag.get("name"), "is_new", false));
        }
        boolean joined = has(follows, "group_topic", id, user(r));
        return row("name", topic.get("name"), "intro", topic.containsKey("intro") ? topic.get("intro") : "",
                "header_image", "", "bg_img", "", "joined", joined, "is_single_feed", false,
                "tabs", Collections.singletonList(row("tab_id", "0", "tab_name", "排行", "tab_type", "rank_list", "selected", true)),
                "tags", tags, "tractate_create_info", row("tags", tags));
    }

    // ---- category page ----

    /** One category a main type of the tag tree, over the tags under it. */
    private void seedCategories() {
        for (Map<String, Object> main : tagChildren(null)) {
            List<String> ids = new ArrayList<>();
            for (String id : tagTree(String.valueOf(main.get("id")))) {
                if (!id.equals(String.valueOf(main.get("id")))) {
                    ids.add(id);
                }
            }
            Collections.sort(ids);
            b.insert("category_polymer", row("name", main.get("name"), "search_word", main.get("name"), "tag_ids", ids));
        }
    }

    /**
     * CategoryListBean: the categories a new user picks interests from (rows of "category_polymer");
     * the pick goes to api/device/category/select (CommonEndpoints).
     */
    private Object basicCategories() {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : b.table("category_polymer")) {
            list.add(row("id", Integer.parseInt(String.valueOf(c.get("id"))), "name", c.get("name"), "img_url", ""));
        }
        return row("category_list", list);
    }

    /**
     * SearchWikiListBean: the wiki entries (rows of "wikis": name, new_wiki_type, description) whose
     * name or description holds q, a page from start_num; each links to its wiki page.
     */
    private Object wikiSearch(Request r) throws ApiError {
        List<Object> hits = new ArrayList<>(wikiHits(b, r.require("q").trim()));
        return row("new_wikis", page(hits, r.intParam("start_num", 0)), "recommend_keywords", new ArrayList<String>());
    }

    /** The wiki entries whose name or description holds q, as the search's wiki items. */
    static List<Map<String, Object>> wikiHits(Backend b, String q) {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> w : b.table("wikis")) {
            String name = String.valueOf(w.get("name"));
            if (name.contains(q) || String.valueOf(w.get("description")).contains(q)) {
                int id = Integer.parseInt(String.valueOf(w.get("id")));
                hits.add(row("id", id, "wiki_id", id, "name", name, "title", name, "description", w.get("description"),
                        "new_wiki_type", num(w, "new_wiki_type"), "wiki_unique_key", "wiki_" + id,
                        "url", "selledex://wiki?wiki_id=" + id + "&wiki_name=" + java.net.URLEncoder.encode(name, java.nio.charset.StandardCharsets.UTF_8)));
            }
        }
        return hits;
    }

    private Map<String, Object> category(Request r) throws ApiError {
        Map<String, Object> c = b.find("category_polymer", r.require("category_polymer_id"));
        if (c == null) {
            throw new ApiError(1, "no such category");
        }
        return c;
    }

    /**
     * CategoryCollectionData: a category (row of "category_polymer": name, search_word, tag_ids),
     * an entry area with one box a tag (opening the tag's zone), its groups, and its six tabs (overview,
     * community, tag, doctor, product, hospital).
     */
    private Object categoryPage(Request r) throws ApiError {
        Map<String, Object> c = category(r);
        List<Object> boxes = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Object id : (List<?>) c.get("tag_ids")) {
            Map<String, Object> tag = b.find("tag", String.valueOf(id));
            if (tag == null) {
                continue;
            }
            ids.add(String.valueOf(id));
            boxes.add(row("element_id", String.valueOf(id), "box_name", tag.get("name"), "icon", "", "background_img", "",
                    "gm_url", "selledex://new_zone_detail?tag_id=" + id, "is_main_cate", false));
        }
        List<Object> area = new ArrayList<>();
        for (int i = 0; i < boxes.size(); i += 4) {
            area.add(row("style", "2_4", "boxes", new ArrayList<>(boxes.subList(i, Math.min(boxes.size(), i + 4)))));
        }
        String[][] tabs = {{"综合", ""}, {"社区", "community"}, {"标签", "tag"}, {"医生", "doctor"}, {"商品", "service"}, {"医院", "hospital"}};
        List<Object> tabsInfo = new ArrayList<>();
        for (String[] tab : tabs) {
            tabsInfo.add(row("tab_name", tab[0], "tab_type", tab[1]));
        }
        return row("name", c.get("name"), "search_word", c.get("search_word"), "tag_ids", ids,
                "slides", new ArrayList<>(), "static_templates", new ArrayList<>(), "category_area", area,
                "brands", new ArrayList<>(), "groups", categoryGroups(c), "tabs_info", tabsInfo);
    }

    /** The hot-topics card of a category: the groups (table "group") of its main type, with who joined. */
    private List<Object> categoryGroups(Map<String, Object> c) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> g : b.table("group")) {
            if (String.valueOf(c.get("name")).equals(String.valueOf(g.get("tag_name")))) {
                int joined = follows.getOrDefault("group:" + g.get("id"), Collections.emptySet()).size();
                groups.add(row("group_id", String.valueOf(g.get("id")), "group_image", g.getOrDefault("header_image", ""),
                        "b_title", g.get("name"), "s_title", joined + "人已加入",
                        "gm_url", "selledex://group_detail?group_id=" + g.get("id")));
            }
        }
        return groups;
    }

    /**
     * The posts of a category's feed tab, newest first: those carrying one of the tag ids the tab
     * asks for (tag_ids, as the app writes a list: "[1, 2]"), else one of the category's tags.
     */
    private List<Object> categoryPosts(Request r) throws ApiError {
        Map<String, Object> c = category(r);
        Set<String> tags = new HashSet<>();
        for (Object id : (List<?>) c.get("tag_ids")) {
            tags.add(String.valueOf(id));
        }
        List<String> asked = csv(r.param("tag_ids"));
        if (!asked.isEmpty()) {
            tags.retainAll(asked);
        }
        Set<Object> seen = new HashSet<>();
        List<Object> out = new ArrayList<>();
        List<Object> all = new ArrayList<>();
        for (String tag : tags) {
            all.addAll(zonePosts(tag, r));
        }
        all.sort((x, y) -> Long.compare(Long.parseLong(String.valueOf(topicOf(y).get("id"))), Long.parseLong(String.valueOf(topicOf(x).get("id")))));
        for (Object item : all) {
            if (seen.add(topicOf(item).get("id"))) {
                out.add(item);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> topicOf(Object feedItem) {
        return (Map<String, Object>) ((Map<String, Object>) feedItem).get("topic");
    }

    // ---- a user's home page ----

    /** A post (tractate row) as a feed card (FeaturesItemV7 card_type 19: TopicItemBean780). */
    private Map<String, Object> postFeature(Map<String, Object> t, String u) {
        List<?> images = t.get("images") instanceof List ? (List<?>) t.get("images") : Collections.emptyList();
        String author = String.valueOf(t.get("user"));
        return row("card_type", 19, "id", t.get("id"), "topic", row("id", t.get("id"),
                "content", t.get("content"), "data_type", "user_post", "vote_num", num(t, "vote_num"),
                "is_voted", has(votes, "tractate", t.get("id"), u), "reply_amount", num(t, "reply_num"),
                "images", row("image_url", images.isEmpty() ? "" : HomeEndpoints.fileUrl(b, String.valueOf(images.get(0))),
                        "width", 0, "height", 0, "video_url", String.valueOf(t.getOrDefault("video_url", ""))),
                "user", row("user_id", userId(author), "user_name", nickname(author), "portrait", portrait(author),
                        "gm_url", "selledex://user_homepage?uid=" + author),
                "tags", new ArrayList<>(), "gm_url", "selledex://tractate?tractate_id=" + t.get("id") + "&data_type=user_post"));
    }

    /** The rows of a table written by the user of user_id, newest first. */
    private List<Map<String, Object>> byUser(String table, Request r) throws ApiError {
        String uid = r.require("user_id");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            if (uid.equals(String.valueOf(row.get("user")))) {
                rows.add(0, row);
            }
        }
        return rows;
    }

    /** The user's diary books (card_type 0) and posts (19) as feed cards, newest first. */
    private List<Object> userFeatures(Request r, boolean diaries, boolean posts) throws ApiError {
        String u = user(r);
        List<Map<String, Object>> rows = new ArrayList<>();
        if (diaries) {
            rows.addAll(byUser("diary", r));
        }
        if (posts) {
            rows.addAll(byUser("tractate", r));
        }
        rows.sort((x, y) -> Long.compare(Long.parseLong(String.valueOf(y.get("id"))), Long.parseLong(String.valueOf(x.get("id")))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(row.containsKey("diary_title") ? row("card_type", 0, "id", row.get("id"), "diary", diaryCard(row, u))
                    : postFeature(row, u));
        }
        return out;
    }

    private List<Object> pageFrom1(List<Object> all, Request r) {
        return page(all, (Math.max(1, r.intParam("page", 1)) - 1) * PAGE);
    }

    /** UserHomeAllData: the user's diaries and posts, ten from offset (the cards the app holds). */
    private Object userHomeAll(Request r) throws ApiError {
        return row("features", page(userFeatures(r, true, true), r.intParam("offset", 0)));
    }

    /** DiaryItemInfo: the user's diary books as diary cards (DiaryCardBean), a page from 1. */
    private Object userHomeDiaries(Request r) throws ApiError {
        String u = user(r);
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> d : byUser("diary", r)) {
            Map<String, Object> card = diaryListCard(d, u);
            String last = (String) card.get("latest_topic_id");
            Map<String, Object> entry = last == null ? null : b.find("topic", last);
            card.put("images", topicImages(entry == null ? null : entry.get("images")));
            card.put("user_portrait", portrait(d.get("user")));
            card.put("url", "selledex://diary?diary_id=" + d.get("id"));
            card.put("tags", new ArrayList<>());
            cards.add(card);
        }
        return row("diary", pageFrom1(cards, r));
    }

    /** QuestionItemInfo: the user's questions (PersonalQuestionCardBean), a page from 1. */
    private Object userHomeQuestions(Request r) throws ApiError {
        List<Object> cards = new ArrayList<>();
        for (Map<String, Object> q : byUser("question", r)) {
            String author = String.valueOf(q.get("user"));
            cards.add(row("question_id", String.valueOf(q.get("id")), "title", q.get("title"), "question_desc", q.get("content"),
                    "answer_num", String.valueOf(num(q, "answer_count")), "answer_desc", num(q, "answer_count") + "个回答",
                    "user_name", nickname(author), "user_portrait", portrait(author), "type", 0, "time", ""));
        }
        return row("result", pageFrom1(cards, r));
    }

    // ---- topics a doctor replied to ----

    /**
     * ExpertTopicBean list: the diary entries (table "topic") that a doctor answered, newest reply
     * first, a page from start_num. A doctor (row of "doctors") answers through the account of its
     * user_id; by hospital (key "hospital_id"), the answers of every doctor of that hospital.
     */
    private Object repliedTopics(Request r, String key) throws ApiError {
        String id = r.require("doctor_id");
        Set<String> users = new HashSet<>();
        for (Map<String, Object> d : b.table("doctors")) {
            String owner = "doctor_id".equals(key) ? String.valueOf(d.get("id")) : String.valueOf(d.get("hospital_id"));
            if (id.equals(owner) && d.get("user_id") != null) {
                users.add(String.valueOf(d.get("user_id")));
            }
        }
        if ("doctor_id".equals(key) && b.find("doctors", id) == null) {
            throw new ApiError(1, "no such doctor");
        }
        List<Object> all = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(b.table("reply"));
        Collections.reverse(rows);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        for (Map<String, Object> reply : rows) {
            if (!TYPE_DIARY.equals(reply.get("type")) || !users.contains(String.valueOf(reply.get("user")))) {
                continue;
            }
            Map<String, Object> t = b.find("topic", String.valueOf(reply.get("target_id")));
            if (t == null) {
                continue;
            }
            long at = ((Number) reply.get("reply_timestamp")).longValue() * 1000;
            all.add(row("topic_id", Integer.parseInt(String.valueOf(t.get("id"))), "old_content", t.get("content"),
                    "my_content", reply.get("content"), "like_num", num(t, "vote_num"), "reply_date", day.format(new java.util.Date(at))));
        }
        return page(all, r.intParam("start_num", 0));
    }
}
