/*
 * Endpoints of the service shop: the service catalogue and its lists, a service's detail, the
 * cart, settlements (checkout) and their payment, my orders and refunds. Payment is billing: no
 * endpoint marks a paid settlement paid on the app's word; the Alipay/WeChat prepay endpoints
 * only sign an order for the pay SDK, and a settlement becomes paid through markPaid (the pay
 * provider's notice, which tests call themselves) or, for a bill of 0, the zero-pay callback.
 */
package com.torlelia.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WelfareEndpoints {

    /** Settlement states: 0 waiting for payment, 1 paid, 2 cancelled. */
    static final String UNPAID = "0", PAID = "1", CANCELLED = "2";
    /** Order states, as the order list tabs count them. */
    static final int ORDER_NOT_PAID = 0, ORDER_NOT_USED = 1, ORDER_USED = 2, ORDER_REFUNDING = 3, ORDER_REFUNDED = 4;
    private static final int PAGE = 10;

    private WelfareEndpoints() {
    }

    public static void register(Backend b) {
        seedCatalogue(b);
        registerServices(b);
        registerCart(b);
        registerSettlements(b);
        registerOrders(b);
        registerHome(b);
        registerMaiDan(b);
        registerFilter(b);
        registerAfterSale(b);
        registerBeautyCard(b);
        registerTraceLine(b);
        registerBeautyCardBooking(b);
        registerHospitalPay(b);
        registerCoupons(b);
        registerRecommendations(b);
        registerServiceComments(b);
        registerSalesLeads(b);
        registerWikiGroups(b);
        registerManagedOrders(b);
        registerGiftSettlements(b);
        registerServiceAlbum(b);
        registerInsurance(b);
        registerOlderOrders(b);
        registerMultiAttributes(b);
        registerConsultHome(b);
        registerSuggestedServices(b);
        registerOlderServiceDetail(b);
        registerOlderZoneHome(b);
    }

    // ---------------------------------------------------------------- service reviews

    static final String[][] COMMENT_OPTIONS = {{"1", "效果明显"}, {"2", "医生专业"}, {"3", "环境干净"}, {"4", "服务贴心"}, {"5", "性价比高"}, {"6", "效果一般"}, {"7", "等待太久"}};

    /** The tags a review may carry for a number of stars (fewer stars, the critical ones too). */
    private static List<Map<String, Object>> commentOptions(int stars) {
        List<Map<String, Object>> options = new ArrayList<>();
        for (int i = 0; i < COMMENT_OPTIONS.length; i++) {
            boolean critical = i >= 5;
            if (critical == (stars > 3)) {
                continue;
            }
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("option_id", COMMENT_OPTIONS[i][0]);
            o.put("option_name", COMMENT_OPTIONS[i][1]);
            o.put("option_type", critical ? "2" : "1");
            o.put("is_selected", false);
            options.add(o);
        }
        return options;
    }

    private static Map<String, Object> reviewOf(Backend b, String orderId) {
        for (Map<String, Object> c : b.table("service_comments")) {
            if (orderId.equals(c.get("order_id"))) {
                return c;
            }
        }
        return null;
    }

    private static int rating(Backend.Request r, String name) throws Backend.ApiError {
        int v = r.intParam(name, 0);
        if (v < 1 || v > 5) {
            throw new Backend.ApiError(1, name + " must be 1 to 5 stars");
        }
        return v;
    }

    private static List<Map<String, Object>> reviewsOf(Backend b, String serviceId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : b.table("service_comments")) {
            if (serviceId.equals(c.get("service_id"))) {
                list.add(c);
            }
        }
        java.util.Collections.reverse(list);
        return list;
    }

    /**
     * A hospital's request for the user's phone number (a sales lead, in phone_leads, pushed to the
     * app): only the user it was asked of can agree to it.
     */
    private static void registerSalesLeads(Backend b) {
        b.route("POST", "/api/sales_lead/phone_authorize", r -> {
            String uid = HomeEndpoints.requireUser(b, r);
            Map<String, Object> lead = b.find("phone_leads", r.require("sales_lead_id"));
            if (lead == null || !uid.equals(String.valueOf(lead.get("uid")))) {
                throw new Backend.ApiError(1, "no such request");
            }
            lead.put("agreed", true);
            return "";
        });
    }

    /**
     * A used order is reviewed once: stars (overall, effect, doctor, place), tags of the stars,
     * text and images; the service's page shows the scores, the tags and the reviews.
     */
    private static void registerServiceComments(Backend b) {
        b.route("GET", "api/service/comment/info", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            if (num(o.get("status")) != ORDER_USED) {
                throw new Backend.ApiError(1, "order " + o.get("id") + " is not used yet");
            }
            List<Map<String, Object>> byStars = new ArrayList<>();
            for (int stars = 0; stars <= 5; stars++) {
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("options", commentOptions(stars == 0 ? 4 : stars));
                byStars.add(entry);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("service_image", "");
            data.put("hint", "说说" + o.get("name") + "的效果和体验");
            data.put("comment_options", byStars);
            return data;
        });

        b.route("POST", "api/service/comment/create", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            String orderId = String.valueOf(o.get("id"));
            if (num(o.get("status")) != ORDER_USED) {
                throw new Backend.ApiError(1, "order " + orderId + " is not used yet");
            }
            if (reviewOf(b, orderId) != null) {
                throw new Backend.ApiError(1, "order " + orderId + " is reviewed already");
            }
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("order_id", orderId);
            c.put("service_id", String.valueOf(o.get("service_id")));
            c.put("rating", rating(r, "rating"));
            c.put("operation_effect_rating", rating(r, "operation_effect_rating"));
            c.put("doctor_attitude_rating", rating(r, "doctor_attitude_rating"));
            c.put("hospital_env_rating", rating(r, "hospital_env_rating"));
            c.put("content", r.param("comment_content"));
            List<Object> options = new ArrayList<>(), images = new ArrayList<>();
            try {
                if (!r.param("comment_option").isEmpty()) {
                    options.addAll(Backend.GSON.fromJson(r.param("comment_option"), List.class));
                }
                if (!r.param("images").isEmpty()) {
                    images.addAll(Backend.GSON.fromJson(r.param("images"), List.class));
                }
            } catch (RuntimeException e) {
                throw new Backend.ApiError(1, "comment_option and images must be JSON lists");
            }
            c.put("options", options);
            c.put("images", images);
            c.put("created", System.currentTimeMillis());
            b.insert("service_comments", c);
            Map<String, Object> data = new LinkedHashMap<>();
            // "0": the review made no diary for the app to open.
            data.put("diary_id", "0");
            return data;
        });

        b.route("GET", "api/service/comment/detail", r -> {
            String orderId = r.require("order_id");
            Map<String, Object> c = reviewOf(b, orderId);
            if (c == null) {
                throw new Backend.ApiError(1, "order " + orderId + " has no review");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("portrait", "");
            data.put("rating", String.valueOf(c.get("rating")));
            data.put("operation_effect_rating", String.valueOf(c.get("operation_effect_rating")));
            data.put("doctor_attitude_rating", String.valueOf(c.get("doctor_attitude_rating")));
            data.put("hospital_env_rating", String.valueOf(c.get("hospital_env_rating")));
            data.put("content", c.get("content"));
            data.put("images", c.get("images"));
            data.put("comment_option", c.get("options"));
            return data;
        });

        b.route("GET", "api/service/evaluate_list_v2", r -> {
            String serviceId = String.valueOf(service(b, r.require("service_id")).get("id"));
            List<Map<String, Object>> reviews = reviewsOf(b, serviceId);
            String[][] parts = {{"rating", "总体"}, {"operation_effect_rating", "效果"}, {"doctor_attitude_rating", "医生"}, {"hospital_env_rating", "环境"}};
            List<Map<String, Object>> details = new ArrayList<>();
            String total = "0.0";
            for (String[] part : parts) {
                double sum = 0;
                for (Map<String, Object> c : reviews) {
                    sum += num(c.get(part[0]));
                }
                String avg = reviews.isEmpty() ? "0.0" : String.format(java.util.Locale.US, "%.1f", sum / reviews.size());
                if (part[0].equals("rating")) {
                    total = avg;
                    continue;
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("desc", part[1]);
                d.put("score", avg);
                details.add(d);
            }
            Map<String, Integer> tagCounts = new LinkedHashMap<>();
            for (Map<String, Object> c : reviews) {
                for (Object o : (List<?>) c.get("options")) {
                    if (o instanceof Map && ((Map<?, ?>) o).get("option_id") != null) {
                        tagCounts.merge(((Map<?, ?>) o).get("option_id") + "\t" + ((Map<?, ?>) o).get("option_name"), 1, Integer::sum);
                    }
                }
            }
            List<Map<String, Object>> tags = new ArrayList<>();
            for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("option_id", e.getKey().split("\t")[0]);
                t.put("option_name", e.getKey().split("\t", -1)[1] + "(" + e.getValue() + ")");
                t.put("option_type", "1");
                t.put("is_selected", false);
                tags.add(t);
            }
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("total_score", total);
            score.put("total_desc", reviews.isEmpty() ? "暂无评价" : reviews.size() + "条评价");
            score.put("score_detail", details);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("evaluate_score", score);
            data.put("evaluate_tags", tags);
            data.put("evaluate_count", reviews.size());
            return data;
        });

        // The diaries of a service (newest first, none when a tag is picked) and its reviews (those carrying the tag), one
        // list a page from start_num: the diaries first.
        b.route("GET", "api/service/evaluate_list_data_v2", r -> {
            Map<String, Object> s = service(b, r.require("service_id"));
            String serviceId = String.valueOf(s.get("id"));
            String tagId = r.param("evaluate_tag_id");
            List<Map<String, Object>> diaries = new ArrayList<>();
            for (Map<String, Object> d : b.table("diary")) {
                if ((tagId.isEmpty() || "0".equals(tagId)) && serviceId.equals(text(d.get("service_id"))) && d.get("topic_ids") instanceof List) {
                    // the page draws a diary as a comment card of its writer (user) and the service's sku
                    Map<String, Object> card = TopicEndpoints.diaryCard(b, d, r);
                    Map<String, Object> writer = b.find("accounts", text(d.get("user")));
                    card.put("user", cardUser(card.get("user_nickname"), writer == null ? "" : text(writer.get("portrait"))));
                    card.put("relation_service_sku", cardSku(s));
                    // its newest entry's pictures, as the diary lists' cards give them; with pictures before (pre_images), its
                    // first one and the newest after one as a pair, whose left opens the pictures before (pre_image_list)
                    Map<String, Object> last = b.find("topic", text(card.get("latest_topic_id")));
                    List<Object> after = cardImages(b, card, last == null ? null : last.get("images"));
                    List<Object> before = TopicEndpoints.topicImages(b, d.get("pre_images"));
                    if (!before.isEmpty()) {
                        List<Object> pair = new ArrayList<>(before.subList(0, 1));
                        pair.addAll(after.subList(0, Math.min(1, after.size())));
                        card.put("images", pair);
                        card.put("pre_image_list", links(before));
                    }
                    diaries.add(0, card);
                }
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> c : reviewsOf(b, serviceId)) {
                boolean tagged = tagId.isEmpty() || "0".equals(tagId);
                for (Object o : (List<?>) c.get("options")) {
                    tagged |= o instanceof Map && tagId.equals(String.valueOf(((Map<?, ?>) o).get("option_id")));
                }
                if (!tagged) {
                    continue;
                }
                // the writer: the account that placed the reviewed order (by its buyer, else its phone)
                Map<String, Object> order = b.find("orders", text(c.get("order_id")));
                Map<String, Object> writer = null;
                for (Map<String, Object> a : b.table("accounts")) {
                    if (order != null && writer == null && (order.get("user_id") != null
                            ? text(order.get("user_id")).equals(text(a.get("id")))
                            : order.get("phone") != null && order.get("phone").equals(a.get("phone")))) {
                        writer = a;
                    }
                }
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("id", String.valueOf(c.get("id")));
                card.put("user_nickname", writer == null ? "" : text(writer.get("nick_name")));
                card.put("user_portrait", writer == null ? "" : text(writer.get("portrait")));
                // a service review card names its writer as the author
                Map<String, Object> author = new LinkedHashMap<>();
                author.put("user_name", card.get("user_nickname"));
                author.put("user_portrait", card.get("user_portrait"));
                card.put("author", author);
                // a card with a named writer (user) shows its pictures, as a diary's; its author keeps a tap on it from opening a diary
                card.put("user", cardUser(card.get("user_nickname"), card.get("user_portrait")));
                card.put("relation_service_sku", cardSku(s));
                card.put("content", c.get("content"));
                cardImages(b, card, c.get("images"));
                card.put("vote_num", 0);
                card.put("reply_num", 0);
                cards.add(card);
            }
            int start = Math.max(0, r.intParam("start_num", 0)), end = Math.min(diaries.size() + cards.size(), start + PAGE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("diaries", new ArrayList<>(diaries.subList(Math.min(start, diaries.size()), Math.min(end, diaries.size()))));
            data.put("default_comments", new ArrayList<>(cards.subList(Math.min(Math.max(0, start - diaries.size()), cards.size()), Math.max(0, end - diaries.size()))));
            data.put("offset", String.valueOf(end));
            return data;
        });
    }

    /** Puts a card's pictures (TopicImage) from their stored keys, and their links, which the picture viewer opens; returns the pictures. */
    private static List<Object> cardImages(Backend b, Map<String, Object> card, Object keys) {
        List<Object> images = TopicEndpoints.topicImages(b, keys);
        card.put("images", images);
        card.put("post_image_list", links(images));
        return images;
    }

    /** The links of pictures (TopicImage), as the picture viewer opens them. */
    private static List<Object> links(List<Object> images) {
        List<Object> links = new ArrayList<>();
        for (Object image : images) {
            links.add(((Map<?, ?>) image).get("image"));
        }
        return links;
    }

    /** Whether service o is of service s's hospital (by its name; a service with none has no hospital to share). */
    private static boolean sameHospital(Map<String, Object> s, Map<String, Object> o) {
        return s.get("hospital") != null && s.get("hospital").equals(o.get("hospital"));
    }

    /** A comment card's writer (CommentCardBean.User): a card with a named one shows as a diary's. */
    private static Map<String, Object> cardUser(Object name, Object portrait) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_name", name);
        u.put("portrait", portrait);
        return u;
    }

    /** A comment card's service sku (CommentCardBean.RelationServiceSkuBean): the service's only one. */
    private static Map<String, Object> cardSku(Map<String, Object> s) {
        Map<String, Object> sku = new LinkedHashMap<>();
        sku.put("service_id", num(s.get("id")));
        sku.put("service_item_id", num(s.get("item_id")));
        sku.put("service_item_name", s.get("name"));
        return sku;
    }

    // ---------------------------------------------------------------- recommendations

    /**
     * Services to suggest: those the signed-in user hasn't bought yet, the ones of the bought
     * services' tags first (related: the tags of the given services only, or all bought ones),
     * then the rest.
     */
    private static List<Map<String, Object>> recommended(Backend b, Backend.Request r, List<String> relatedServiceIds) {
        List<String> bought = new ArrayList<>();
        Map<String, Object> me = PersonalEndpoints.currentUser(b, r);
        for (Map<String, Object> o : me == null ? new ArrayList<Map<String, Object>>() : mine(b, "orders", me)) {
            bought.add(String.valueOf(o.get("service_id")));
        }
        List<String> tags = new ArrayList<>();
        for (String id : relatedServiceIds == null ? bought : relatedServiceIds) {
            Map<String, Object> sv = b.find("services", id);
            if (sv != null) {
                tags.add(String.valueOf(sv.get("tag_id")));
            }
        }
        List<Map<String, Object>> first = new ArrayList<>(), rest = new ArrayList<>();
        for (Map<String, Object> sv : b.table("services")) {
            String id = String.valueOf(sv.get("id"));
            if (bought.contains(id) || (relatedServiceIds != null && relatedServiceIds.contains(id))) {
                continue;
            }
            (tags.contains(String.valueOf(sv.get("tag_id"))) ? first : rest).add(sv);
        }
        first.addAll(rest);
        return first;
    }

    /** The seconds left to pay a settlement: the same half hour as the pay page counts down; none once paid or cancelled. */
    private static long payCountdown(Map<String, Object> s) {
        long left = 30 * 60 - (System.currentTimeMillis() - ((Number) s.getOrDefault("created", System.currentTimeMillis())).longValue()) / 1000;
        return UNPAID.equals(s.get("status")) ? Math.max(0, left) : 0;
    }

    /** OrderListItemBean of a settlement (type 1, the settlement card): its services, its pre-payment and what is paid of it, the time left to pay. */
    private static Map<String, Object> settlementItem(Map<String, Object> s) {
        int total = prePaymentTotal(linesOf(s)), pay = num(s.get("actual_pay"));
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("total", String.format("%.2f", (double) total));
        price.put("pay", String.format("%.2f", (double) pay));
        price.put("discount", String.format("%.2f", (double) (total - pay)));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", 1);
        item.put("settlement_id", String.valueOf(s.get("id")));
        item.put("settlement_status", num(s.get("status")));
        item.put("settlement_pay_countdown", payCountdown(s));
        item.put("settlement", linesOf(s));
        item.put("price_info", price);
        item.put("buttons", new ArrayList<>());
        return item;
    }

    private static List<String> settlementServiceIds(Backend b, String settlementId) throws Backend.ApiError {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> l : linesOf(settlement(b, settlementId))) {
            ids.add(String.valueOf(l.get("id")));
        }
        return ids;
    }

    private static Map<String, Object> recommendPage(List<Map<String, Object>> services, int start) {
        List<Map<String, Object>> cards = new ArrayList<>();
        for (int i = Math.max(0, start); i < Math.min(services.size(), start + PAGE); i++) {
            cards.add(card(services.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("recommend_services", cards);
        return data;
    }

    private static void registerRecommendations(Backend b) {
        // The service detail's "related" tab: the services of the same tag first (page from 1).
        b.route("GET", "api/janus/service/promotion/related_service/_data", r -> {
            String id = r.require("service_id");
            service(b, id);
            List<String> related = new ArrayList<>();
            related.add(id);
            List<Map<String, Object>> all = recommended(b, r, related);
            int start = (Math.max(1, r.intParam("page", 1)) - 1) * PAGE;
            List<Map<String, Object>> services = new ArrayList<>();
            for (int i = start; i < Math.min(all.size(), start + PAGE); i++) {
                Map<String, Object> sv = all.get(i);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", num(sv.get("id")));
                c.put("service_id", num(sv.get("id")));
                c.put("service_item_id", num(sv.get("item_id")));
                c.put("title", sv.get("name"));
                c.put("content", sv.get("name"));
                c.put("doctor_hospital_name", sv.get("doctor") + " " + sv.get("hospital"));
                c.put("sell_num_desc", String.valueOf(sv.get("sell_amount")));
                c.put("gm_url", "selledex://service?service_id=" + sv.get("id"));
                c.put("is_price", true);
                services.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", services);
            return data;
        });

        // The shop's cities (where its services are), for the city picker: China first, then abroad
        // (a city the "cities" table marks abroad), each with one group of hot cities.
        b.route("GET", "api/filter/service_home_city", r -> PersonalEndpoints.unlocated(shopCountries(b)));

        // Services kept as favourites (once each), listed newest first.
        // Each user's own favourites.
        b.route("POST", "api/service/favor/{service_id}", r -> {
            String user = String.valueOf(PersonalEndpoints.requireUser(b, r).get("id"));
            String id = String.valueOf(service(b, r.require("service_id")).get("id"));
            for (Map<String, Object> f : b.table("service_favors")) {
                if (id.equals(f.get("service_id")) && user.equals(f.get("user_id"))) {
                    throw new Backend.ApiError(1, "service " + id + " is a favourite already");
                }
            }
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("service_id", id);
            f.put("user_id", user);
            b.insert("service_favors", f);
            return "";
        });

        b.route("DELETE", "api/service/favor/{service_id}", r -> {
            String user = String.valueOf(PersonalEndpoints.requireUser(b, r).get("id"));
            String id = r.require("service_id");
            if (!b.table("service_favors").removeIf(f -> id.equals(f.get("service_id")) && user.equals(f.get("user_id")))) {
                throw new Backend.ApiError(1, "service " + id + " is not a favourite");
            }
            return "";
        });

        b.route("GET", "api/user/favors/services", r -> {
            String user = String.valueOf(PersonalEndpoints.requireUser(b, r).get("id"));
            List<Map<String, Object>> favors = new ArrayList<>();
            for (Map<String, Object> f : b.table("service_favors")) {
                if (user.equals(f.get("user_id"))) {
                    favors.add(f);
                }
            }
            java.util.Collections.reverse(favors);
            int start = Math.max(0, r.intParam("start_num", 0)), count = Math.max(1, r.intParam("count", PAGE));
            List<Map<String, Object>> services = new ArrayList<>();
            for (int i = start; i < Math.min(favors.size(), start + count); i++) {
                Map<String, Object> sv = b.find("services", String.valueOf(favors.get(i).get("service_id")));
                if (sv != null) {
                    services.add(card(sv));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", services);
            data.put("no_more_data", start + count >= favors.size());
            data.put("recommend_services", new ArrayList<>());
            return data;
        });

        // Under the order list (page from 1).
        b.route("GET", "api/my_order/recommend/service/list", r ->
                recommendPage(recommended(b, r, null), (Math.max(1, r.intParam("page", 1)) - 1) * PAGE));

        // Under my favourite services (its only caller): start_num counts pages there.
        b.route("GET", "api/shopcart/recommend/service/list", r ->
                recommendPage(recommended(b, r, null), Math.max(0, r.intParam("start_num", 0)) * PAGE));

        // After paying a settlement: related to what it bought.
        b.route("GET", "api/order/recommend/service/list", r -> recommendPage(
                recommended(b, r, settlementServiceIds(b, r.require("settlement_id"))), r.intParam("start_num", 0)));

        b.route("GET", "api/order/recommend/promotion/combo", r -> {
            String settlementId = r.require("settlement_id");
            List<Map<String, Object>> commodities = new ArrayList<>();
            for (Map<String, Object> sv : recommended(b, r, settlementServiceIds(b, settlementId))) {
                if (commodities.size() == 3) {
                    break;
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", String.valueOf(sv.get("id")));
                c.put("name", sv.get("name"));
                c.put("service_name", sv.get("name"));
                c.put("commodity_name", sv.get("hospital") + " " + sv.get("doctor"));
                c.put("commodity_count", "1");
                c.put("price", price(sv));
                c.put("original_price", price(sv));
                c.put("images", new ArrayList<>());
                c.put("gm_url", "selledex://service?service_id=" + sv.get("id"));
                commodities.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", "买了它的人还买了");
            data.put("button_title", "查看更多");
            data.put("gm_url", "selledex://service_list");
            data.put("commodities", commodities);
            return data;
        });

        // "Guess you like" under the new cart: a page of services (page from 1) and the next offset.
        b.route("GET", "api/janus/product/mine_guess_you_like", r -> {
            List<Map<String, Object>> all = recommended(b, r, null);
            int start = (Math.max(1, r.intParam("page", 1)) - 1) * PAGE;
            List<Map<String, Object>> services = new ArrayList<>();
            for (int i = start; i < Math.min(all.size(), start + PAGE); i++) {
                services.add(likeCard(all.get(i)));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("offset", start + services.size());
            data.put("services", services);
            return data;
        });
    }

    /** A service as the two-column cards read it (the cart's guess-you-like, the search's services), with its exposure (read on a tap). */
    static Map<String, Object> likeCard(Map<String, Object> sv) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("service_id", num(sv.get("id")));
        c.put("service_item_id", num(sv.get("item_id")));
        c.put("title", sv.get("name"));
        c.put("gm_url", "selledex://service?service_id=" + sv.get("id"));
        c.put("sell_num_desc", String.valueOf(sv.get("sell_amount")));
        c.put("distance", "");
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("total_payment_desc", "¥" + price(sv));
        price.put("original_payment_desc", "¥" + price(sv));
        price.put("has_discount", false);
        c.put("price_info", price);
        Map<String, Object> hospital = new LinkedHashMap<>();
        hospital.put("name", sv.get("hospital"));
        hospital.put("city_name", sv.get("city"));
        c.put("hospital_info", hospital);
        c.put("exposure", HomeEndpoints.exposure(String.valueOf(sv.get("id")), "service"));
        return c;
    }

    // ---------------------------------------------------------------- coupons

    static final int COUPON_USABLE = 0, COUPON_USED = 1, COUPON_EXPIRED = 2;

    /** A coupon the shop hands out by code (tests may add their own). */
    public static Map<String, Object> addCouponCode(Backend b, String code, String title, int value, int threshold, int days) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("code", code);
        c.put("title", title);
        c.put("value", value);
        c.put("threshold", threshold);
        c.put("days", days);
        b.insert("coupon_codes", c);
        return c;
    }

    static Map<String, Object> couponCard(Map<String, Object> held, int amount) {
        int threshold = num(held.get("threshold"));
        boolean reachable = amount < 0 || amount >= threshold;
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy.MM.dd");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", String.valueOf(held.get("id")));
        c.put("coupon_title", held.get("title"));
        c.put("name", held.get("title"));
        c.put("value", String.valueOf(held.get("value")));
        c.put("value_text", String.valueOf(held.get("value")));
        c.put("unit", "元");
        c.put("threshold_text", threshold > 0 ? "满" + threshold + "可用" : "无门槛");
        c.put("condition", threshold > 0 ? "满" + threshold + "元可用" : "无门槛");
        c.put("start_time", day.format(new java.util.Date(((Number) held.get("gained")).longValue())));
        c.put("end_time", day.format(new java.util.Date(((Number) held.get("ends")).longValue())));
        c.put("use_time_range", c.get("start_time") + "-" + c.get("end_time"));
        c.put("status_code", num(held.get("status")));
        c.put("status_text", new String[]{"可使用", "已使用", "已过期"}[num(held.get("status"))]);
        c.put("show_use_button", num(held.get("status")) == COUPON_USABLE);
        c.put("has_gain", true);
        c.put("is_selected", false);
        c.put("reason", reachable ? "" : "未满" + threshold + "元");
        return c;
    }

    /** The user's coupons, expired ones marked so first. */
    static List<Map<String, Object>> heldCoupons(Backend b) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> held : b.table("coupons")) {
            if (num(held.get("status")) == COUPON_USABLE && ((Number) held.get("ends")).longValue() < now) {
                held.put("status", COUPON_EXPIRED);
            }
        }
        return b.table("coupons");
    }

    private static Map<String, Object> couponPage(List<Map<String, Object>> cards, int start) {
        int from = Math.max(0, start);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coupon_list", from >= cards.size() ? new ArrayList<>() : new ArrayList<>(cards.subList(from, Math.min(cards.size(), from + PAGE))));
        data.put("no_more_data", from + PAGE >= cards.size());
        return data;
    }

    /**
     * The coupons usable for an amount (all coupons, with the unreachable ones after, unless validOnly);
     * coupon_use_type 1 asks for the held coupons that the amount can't use.
     */
    private static Map<String, Object> availableCoupons(Backend b, int amount, boolean validOnly, int start, int useType) {
        List<Map<String, Object>> usable = new ArrayList<>(), other = new ArrayList<>();
        for (Map<String, Object> held : heldCoupons(b)) {
            if (num(held.get("status")) != COUPON_USABLE) {
                continue;
            }
            (usableFor(held, amount) ? usable : other).add(couponCard(held, amount));
        }
        List<Map<String, Object>> cards = new ArrayList<>(useType == 1 ? other : usable);
        if (!validOnly && useType != 1) {
            cards.addAll(other);
        }
        Map<String, Object> data = couponPage(cards, start);
        data.put("is_can_discount", !usable.isEmpty());
        data.put("discount_desc", usable.isEmpty() ? "暂无可用美券" : usable.size() + "张可用");
        return data;
    }

    /** Whether a held coupon can take money off an amount: not used or expired, and its threshold reached. */
    private static boolean usableFor(Map<String, Object> held, int amount) {
        return num(held.get("status")) == COUPON_USABLE && amount >= num(held.get("threshold"));
    }

    private static void registerCoupons(Backend b) {
        if (b.table("coupon_codes").isEmpty()) {
            addCouponCode(b, "WELCOME50", "新人专享券", 50, 300, 30);
            addCouponCode(b, "BIG200", "大额满减券", 200, 2000, 15);
        }

        // A code gives its coupon once.
        b.route("POST", "api/coupon/claim", r -> {
            String code = r.require("code").trim().toUpperCase();
            Map<String, Object> template = null;
            for (Map<String, Object> c : b.table("coupon_codes")) {
                if (code.equals(c.get("code"))) {
                    template = c;
                }
            }
            if (template == null) {
                throw new Backend.ApiError(1, "no coupon for code " + code);
            }
            for (Map<String, Object> held : b.table("coupons")) {
                if (code.equals(held.get("code"))) {
                    throw new Backend.ApiError(1, "the coupon of " + code + " was already claimed");
                }
            }
            long now = System.currentTimeMillis();
            Map<String, Object> held = new LinkedHashMap<>();
            held.put("code", code);
            held.put("title", template.get("title"));
            held.put("value", template.get("value"));
            held.put("threshold", template.get("threshold"));
            held.put("gained", now);
            held.put("ends", now + num(template.get("days")) * 24L * 3600 * 1000);
            held.put("status", COUPON_USABLE);
            b.insert("coupons", held);
            return "";
        });

        // The coupon tabs: 0 usable, 1 used, 2 expired.
        b.route("GET", "api/janus/product/coupon/my_list", r -> {
            int tab = r.intParam("tab_id", 0);
            if (tab < 0 || tab > 2) {
                throw new Backend.ApiError(1, "tab_id must be 0, 1 or 2");
            }
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> held : heldCoupons(b)) {
                if (num(held.get("status")) == tab) {
                    cards.add(couponCard(held, -1));
                }
            }
            return couponPage(cards, r.intParam("start_num", 0));
        });

        // Coupons for a service sku times a number (or the cart items chosen).
        b.route("POST", "api/coupon/available_list", r -> {
            int amount = 0;
            for (Map<String, Object> l : lines(b, r)) {
                amount += num(l.get("selledex_price")) * num(l.get("number"));
            }
            return availableCoupons(b, amount, "true".equals(r.param("valid_only")), r.intParam("start_num", 0),
                    r.intParam("coupon_use_type", 0));
        });

        // The coupons a beauty card page hands out (the shop's coupon campaigns), whether each was
        // gained, and whether it reaches the card's price.
        b.route("POST", "/api/janus/beauty_card/get_bc_coupon_available_list", r -> {
            Map<String, Object> card = beautyCard(b, r.require("service_item_id"));
            int amount = num(card.get("price")) * Math.max(1, r.intParam("number", 1));
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map<String, Object> campaign : b.table("coupon_codes")) {
                Map<String, Object> held = null;
                for (Map<String, Object> h : b.table("coupons")) {
                    if (campaign.get("code").equals(h.get("code"))) {
                        held = h;
                    }
                }
                Map<String, Object> shown = new LinkedHashMap<>(campaign);
                shown.put("gained", held == null ? System.currentTimeMillis() : held.get("gained"));
                shown.put("ends", held == null ? System.currentTimeMillis() + num(campaign.get("days")) * 24L * 3600 * 1000 : held.get("ends"));
                shown.put("status", held == null ? COUPON_USABLE : held.get("status"));
                Map<String, Object> c = couponCard(shown, amount);
                c.put("id", String.valueOf(campaign.get("id")));
                c.put("has_gain", held != null);
                cards.add(c);
            }
            return couponPage(cards, 0);
        });

        b.route("POST", "/api/janus/beauty_card/coupon/gain", r -> {
            Map<String, Object> campaign = b.findOr("coupon_codes", r.require("campaign_id"), "no coupon campaign " + r.param("campaign_id"));
            for (Map<String, Object> h : b.table("coupons")) {
                if (campaign.get("code").equals(h.get("code"))) {
                    throw new Backend.ApiError(1, "the coupon was gained already");
                }
            }
            long now = System.currentTimeMillis();
            Map<String, Object> held = new LinkedHashMap<>();
            held.put("code", campaign.get("code"));
            held.put("title", campaign.get("title"));
            held.put("value", campaign.get("value"));
            held.put("threshold", campaign.get("threshold"));
            held.put("gained", now);
            held.put("ends", now + num(campaign.get("days")) * 24L * 3600 * 1000);
            held.put("status", COUPON_USABLE);
            b.insert("coupons", held);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bc_coupon_id", ((Number) held.get("id")).longValue());
            return data;
        });

        b.route("POST", "api/janus/beauty_card/get_user_bc_coupon_available_list", r -> {
            Map<String, Object> card = beautyCard(b, r.require("service_item_id"));
            int amount = num(card.get("price")) * Math.max(1, r.intParam("number", 1));
            return availableCoupons(b, amount, false, r.intParam("start_num", 0), r.intParam("coupon_use_type", 0));
        });
    }

    // ---------------------------------------------------------------- paying the hospital

    /**
     * The rest of an order's price (its price times the number, less the pre-payment) is paid
     * at the hospital through the app: a hospital payment is made for a paid, unused order, paid
     * like a settlement (only the provider's notice pays it), or cancelled.
     */
    private static void registerHospitalPay(Backend b) {
        b.route("POST", "api/hospital_pay/create", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            if (num(o.get("status")) != ORDER_NOT_USED) {
                throw new Backend.ApiError(1, "order " + o.get("id") + " has nothing to pay at the hospital");
            }
            int rest = num(o.get("total_price")) * Math.max(1, num(o.get("number"))) - num(o.get("payment"));
            if (rest <= 0) {
                throw new Backend.ApiError(1, "order " + o.get("id") + " is paid in full");
            }
            Map<String, Object> hp = openHospitalPay(b, String.valueOf(o.get("id")));
            if (hp == null) {
                hp = new LinkedHashMap<>();
                hp.put("order_id", String.valueOf(o.get("id")));
                hp.put("name", o.get("name"));
                hp.put("amount", rest);
                hp.put("status", UNPAID);
                hp.put("created", System.currentTimeMillis());
                b.insert("hospital_pays", hp);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hospital_pay_id", String.valueOf(hp.get("id")));
            return data;
        });

        b.route("GET", "api/hospital_pay/pay", r -> {
            Map<String, Object> hp = b.find("hospital_pays", r.require("id"));
            if (hp == null || !UNPAID.equals(hp.get("status"))) {
                throw new Backend.ApiError(1, "no hospital payment waiting for " + r.param("id"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(hp.get("id")));
            data.put("name", hp.get("name"));
            data.put("actual_pay", String.valueOf(hp.get("amount")));
            data.put("is_zero_pay", false);
            data.put("is_show_all_pay_tool", true);
            long left = 30 * 60 - (System.currentTimeMillis() - ((Number) hp.get("created")).longValue()) / 1000;
            data.put("pay_countdown", Math.max(0, left));
            Map<String, Object> toggle = new LinkedHashMap<>();
            toggle.put("alipay", true);
            toggle.put("wechat", true);
            toggle.put("huabei", true);
            data.put("pay_toggle", toggle);
            return data;
        });

        b.route("POST", "pay/hospital_pay/jump", r -> {
            Map<String, Object> hp = b.findOr("hospital_pays", r.require("hospital_pay_id"), "no hospital payment " + r.param("hospital_pay_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gm_url", "selledex://order_detail?order_id=" + hp.get("order_id"));
            data.put("jump_delay_seconds", 0);
            return data;
        });

        // Huabei instalments (3, 6 or 12) of a hospital payment: the Alipay order string.
        b.route("POST", "pay/hospital_pay/huabei_prepay", r -> {
            Map<String, Object> hp = b.find("hospital_pays", r.require("hospital_pay_id"));
            if (hp == null || !UNPAID.equals(hp.get("status"))) {
                throw new Backend.ApiError(1, "no hospital payment waiting for " + r.param("hospital_pay_id"));
            }
            int period = r.intParam("huabei_period", 0);
            if (period != 3 && period != 6 && period != 12) {
                throw new Backend.ApiError(1, "huabei_period must be 3, 6 or 12");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_info", "out_trade_no=hospital" + hp.get("id") + "&total_amount=" + hp.get("amount") + "&hb_fq_num=" + period);
            return data;
        });

        // The order list cancels the open hospital payment of an order (id is the order's).
        b.route("GET", "api/hospital_pay/cancel", r -> {
            Map<String, Object> hp = openHospitalPay(b, r.require("id"));
            if (hp == null) {
                throw new Backend.ApiError(1, "order " + r.param("id") + " has no open hospital payment");
            }
            hp.put("status", CANCELLED);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_success", true);
            return data;
        });
    }

    /** The pay provider's notice that a hospital payment was paid. */
    public static Map<String, Object> markHospitalPaid(Backend b, String hospitalPayId) throws Backend.ApiError {
        Map<String, Object> hp = b.find("hospital_pays", hospitalPayId);
        if (hp == null || !UNPAID.equals(hp.get("status"))) {
            throw new Backend.ApiError(1, "hospital payment " + hospitalPayId + " is not waiting for payment");
        }
        hp.put("status", PAID);
        return hp;
    }

    private static Map<String, Object> openHospitalPay(Backend b, String orderId) {
        for (Map<String, Object> hp : b.table("hospital_pays")) {
            if (orderId.equals(hp.get("order_id")) && UNPAID.equals(hp.get("status"))) {
                return hp;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- beauty card booking

    static final int APPOINTMENT_BOOKED = 0, APPOINTMENT_USED = 1, APPOINTMENT_CANCELLED = 2;
    static final String[][] BOOKING_SLOTS = {{"09:00", "11:00"}, {"11:00", "13:00"}, {"14:00", "16:00"}, {"16:00", "18:00"}};

    /** A paid beauty card order that still has uses left. */
    private static Map<String, Object> orderToUse(Backend b, String orderId) throws Backend.ApiError {
        Map<String, Object> o = b.findOr("bc_orders", orderId, "no beauty card order " + orderId);
        if (num(o.get("status")) != BC_ORDER_TO_USE) {
            throw new Backend.ApiError(1, "order " + orderId + " can't be booked");
        }
        return o;
    }

    /** The doctors a beauty card can be used with: the catalogue's, one a hospital. */
    private static List<Map<String, Object>> bookingDoctors(Backend b) {
        List<Map<String, Object>> doctors = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> s : b.table("services")) {
            String key = s.get("hospital") + "/" + s.get("doctor");
            if (seen.contains(key)) {
                continue;
            }
            seen.add(key);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", String.valueOf(seen.size()));
            d.put("hospital_id", String.valueOf(s.get("id")));
            d.put("name", s.get("doctor") + " · " + s.get("hospital"));
            d.put("distance", "");
            d.put("address", s.get("city") + " " + s.get("hospital"));
            d.put("message_url", "");
            doctors.add(d);
        }
        return doctors;
    }

    private static List<Map<String, Object>> appointmentsOf(Backend b, String orderId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : b.table("bc_appointments")) {
            if (orderId.equals(a.get("order_id"))) {
                list.add(a);
            }
        }
        return list;
    }

    private static Map<String, Object> appointmentCard(Map<String, Object> a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", a.get("status"));
        m.put("appointment_date", a.get("appointment_date"));
        m.put("appointment_time", a.get("start_time") + "-" + a.get("end_time"));
        m.put("sku_name", a.get("sku_name"));
        m.put("doctor_address", a.get("doctor_address"));
        m.put("doctor_name", a.get("doctor_name"));
        m.put("user_notes", a.get("user_notes"));
        return m;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static void registerBeautyCardBooking(Backend b) {
        // What a booking form offers: the doctors, the day's time slots and the order's own lines.
        b.route("GET", "api/janus/beauty_card/appointment/create/field", r -> {
            String orderId = r.require("order_id");
            Map<String, Object> o = orderToUse(b, orderId);
            Map<String, Object> card = beautyCard(b, String.valueOf(o.get("sku_id")));
            boolean booked = false;
            for (Map<String, Object> a : appointmentsOf(b, orderId)) {
                booked |= num(a.get("status")) == APPOINTMENT_BOOKED;
            }
            List<Map<String, Object>> times = new ArrayList<>();
            for (String[] slot : BOOKING_SLOTS) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("start_time", slot[0]);
                t.put("end_time", slot[1]);
                t.put("join", "-");
                times.add(t);
            }
            List<Map<String, Object>> fields = new ArrayList<>();
            // the form's rows: the project, the time and hospital row (its hint), the note box (its hint)
            String[][] lines = {{"项目", String.valueOf(card.get("title"))}, {"预约时间", "请选择医生和预约时间"},
                    {"备注", "请填写备注（选填）"}};
            for (int i = 0; i < lines.length; i++) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("id", i + 1);
                f.put("title", lines[i][0]);
                f.put("value", lines[i][1]);
                fields.add(f);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("exist_appointment", booked);
            data.put("create_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            data.put("doctor_list", bookingDoctors(b));
            data.put("time_list", times);
            data.put("filed_list", fields);
            return data;
        });

        // One open booking an order: a doctor of the list, a day from today on, one of the slots.
        b.route("POST", "/api/janus/beauty_card/appointment/create", r -> {
            String orderId = r.require("order_id");
            Map<String, Object> o = orderToUse(b, orderId);
            for (Map<String, Object> a : appointmentsOf(b, orderId)) {
                if (num(a.get("status")) == APPOINTMENT_BOOKED) {
                    throw new Backend.ApiError(1, "order " + orderId + " already has a booking");
                }
            }
            String doctorId = r.require("doctor_id");
            Map<String, Object> doctor = null;
            for (Map<String, Object> d : bookingDoctors(b)) {
                if (doctorId.equals(d.get("id"))) {
                    doctor = d;
                }
            }
            if (doctor == null) {
                throw new Backend.ApiError(1, "no doctor " + doctorId);
            }
            String date = r.require("appointment_date");
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
            day.setLenient(false);
            try {
                if (day.parse(date).before(day.parse(day.format(new java.util.Date())))) {
                    throw new Backend.ApiError(1, "appointment_date is in the past");
                }
            } catch (java.text.ParseException e) {
                throw new Backend.ApiError(1, "appointment_date must be yyyy-MM-dd");
            }
            String start = r.require("start_time"), end = r.require("end_time");
            boolean slot = false;
            for (String[] s : BOOKING_SLOTS) {
                slot |= s[0].equals(start) && s[1].equals(end);
            }
            if (!slot) {
                throw new Backend.ApiError(1, "no time slot " + start + "-" + end);
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("order_id", orderId);
            a.put("doctor_id", doctorId);
            a.put("doctor_name", doctor.get("name"));
            a.put("doctor_address", doctor.get("address"));
            a.put("sku_name", beautyCard(b, String.valueOf(o.get("sku_id"))).get("title"));
            a.put("appointment_date", date);
            a.put("start_time", start);
            a.put("end_time", end);
            a.put("user_notes", r.param("user_notes"));
            a.put("status", APPOINTMENT_BOOKED);
            b.insert("bc_appointments", a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("error", 0);
            data.put("message", "预约成功");
            return data;
        });

        // The phone a beauty card order is bound to: a code is sent to the new number (kept in
        // sms_codes by PersonalEndpoints.issueCode, as the login's), and update_phone takes it once.
        b.route("POST", "api/janus/beauty_card/verification_code", r -> {
            PersonalEndpoints.issueCode(b, r.require("authorize_phone"), "beauty_card");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("success", true);
            return data;
        });

        b.route("POST", "api/janus/beauty_card/update_phone", r -> {
            String phone = r.require("authorize_phone");
            PersonalEndpoints.consumeCode(b, phone, r.require("vfc_code"));
            Map<String, Object> bound = new LinkedHashMap<>();
            bound.put("phone", phone);
            bound.put("type", r.intParam("authorize_phone_type", 0));
            b.insert("bc_phones", bound);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("success", true);
            return data;
        });

        // An order's bookings (status -1: all), a page at a time.
        b.route("GET", "/api/janus/beauty_card/appointment/list", r -> {
            String orderId = r.require("order_id");
            if (b.find("bc_orders", orderId) == null) {
                throw new Backend.ApiError(1, "no beauty card order " + orderId);
            }
            int status = r.intParam("status", -1);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : appointmentsOf(b, orderId)) {
                if (status < 0 || num(a.get("status")) == status) {
                    list.add(appointmentCard(a));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appointment_list", page(list, r.intParam("page", 1), Math.max(1, r.intParam("size", PAGE))));
            return data;
        });

        // The uses of an order: its bookings that the hospital has marked used.
        b.route("GET", "/api/janus/beauty_card/use_beautycard_details", r -> {
            String orderId = r.require("order_id");
            if (b.find("bc_orders", orderId) == null) {
                throw new Backend.ApiError(1, "no beauty card order " + orderId);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : appointmentsOf(b, orderId)) {
                if (num(a.get("status")) == APPOINTMENT_USED) {
                    list.add(appointmentCard(a));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("appointment_list", page(list, r.intParam("page", 1), PAGE));
            return data;
        });
    }

    // ---------------------------------------------------------------- trace line

    /**
     * A page's trace points (where the user showed interest in a service, hospital, doctor or
     * diary) are kept; a call request (action_type 1) is answered with an action that asks the
     * user to pick a time for the adviser's call back, which choose_time then books.
     */
    private static void registerTraceLine(Backend b) {
        b.route("POST", "api/action_triggle/trigger", r -> {
            String pageName = r.require("page_name");
            String payload = r.param("payload");
            Map<?, ?> parsed;
            try {
                parsed = Backend.GSON.fromJson(payload == null || payload.isEmpty() ? "{}" : payload, Map.class);
            } catch (RuntimeException e) {
                throw new Backend.ApiError(1, "payload is not a JSON object");
            }
            int actionType = r.intParam("action_type", 0);
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("page_name", pageName);
            point.put("page_info", r.param("page_info"));
            point.put("payload", parsed);
            point.put("action_type", actionType);
            b.insert("trace_points", point);
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("action_triggle_id", String.valueOf(point.get("id")));
            action.put("pop_window", actionType == 1 ? 1 : 0);
            action.put("communication_type", actionType == 1 ? 1 : 0);
            action.put("phone_window_title", actionType == 1 ? "预约顾问回电" : "");
            // Interest in a service (not a call asked for) is answered with the consult popup about it.
            Map<String, Object> service = actionType == 1 || parsed.get("service_id") == null ? null
                    : b.find("services", String.valueOf(parsed.get("service_id")));
            if (service != null) {
                Map<String, Object> popup = new LinkedHashMap<>();
                popup.put("title", "想了解「" + service.get("name") + "」的更多信息吗？");
                popup.put("consult", service.get("hospital") + "的顾问为您解答");
                popup.put("desc", "可以电话咨询，也可以让机构私信您");
                popup.put("no_disturb_tip", "7天内不再提醒");
                popup.put("issue_type", 1);
                popup.put("no_disturb_day", 7);
                action.put("pop_window_data", popup);
                point.put("service_id", String.valueOf(service.get("id")));
            }
            return action;
        });

        // From the consult popup, a signed-in user asks the service's organization to message them.
        b.route("POST", "api/action_triggle/send_msg", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> point = b.find("trace_points", r.require("action_triggle_id"));
            if (point == null || point.get("service_id") == null) {
                throw new Backend.ApiError(1, "no consult action " + r.param("action_triggle_id"));
            }
            point.put("message_requested_by", user.get("id"));
            return "";
        });

        b.route("POST", "api/action_triggle/choose_time", r -> {
            String id = r.require("action_triggle_id");
            Map<String, Object> point = b.findOr("trace_points", id, "no action " + id);
            if (num(point.get("action_type")) != 1) {
                throw new Backend.ApiError(1, "action " + id + " asked for no call");
            }
            point.put("choose_time", r.require("choose_time"));
            return "";
        });
    }

    // ---------------------------------------------------------------- catalogue

    /** The shop's catalogue: services with one sku each, sold by a hospital and a doctor. */
    private static void seedCatalogue(Backend b) {
        if (!b.table("services").isEmpty()) {
            return;
        }
        addService(b, "双眼皮手术", "眼部", "1", "北京", "北京美丽医院", "王医生", 3800, 500);
        addService(b, "玻尿酸填充", "注射", "2", "北京", "北京美丽医院", "李医生", 1980, 200);
        addService(b, "光子嫩肤", "皮肤", "3", "上海", "上海光彩诊所", "张医生", 680, 100);
    }

    /** Adds a service to the catalogue (tests may add their own) and returns its row. */
    public static Map<String, Object> addService(Backend b, String name, String tagName, String tagId, String city,
                                                 String hospital, String doctor, int price, int prePayment) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("name", name);
        row.put("tag_name", tagName);
        row.put("tag_id", tagId);
        row.put("city", city);
        row.put("hospital", hospital);
        row.put("doctor", doctor);
        row.put("price", price);
        row.put("pre_payment", prePayment);
        row.put("sell_amount", 0);
        row.put("is_online", true);
        b.insert("services", row);
        // The service's only sku shares its id, so service_item_id == service_id.
        row.put("item_id", row.get("id"));
        return row;
    }

    private static Map<String, Object> service(Backend b, String id) throws Backend.ApiError {
        return b.findOr("services", id, "no service " + id);
    }

    /** A field a row doesn't set reads as 0. */
    /** A service's price as the app reads it; a row stored without one costs 0. */
    private static String price(Map<String, Object> service) {
        return String.valueOf(num(service.get("price")));
    }

    private static int num(Object o) {
        return o == null ? 0 : o instanceof Number ? ((Number) o).intValue() : Integer.parseInt(String.valueOf(o));
    }

    /** The signed-in user's phone, "" for a guest or an account with none. */
    private static String boundPhone(Backend b, Backend.Request r) {
        Map<String, Object> user = PersonalEndpoints.currentUser(b, r);
        return user == null || user.get("phone") == null ? "" : String.valueOf(user.get("phone"));
    }

    /** The signed-in user's orders: those the account placed (a row without its buyer: placed with the account's phone). */
    private static List<Map<String, Object>> myOrders(Backend b, Backend.Request r) throws Backend.ApiError {
        return mine(b, "orders", PersonalEndpoints.requireUser(b, r));
    }

    /** The rows of an order table that the user placed. */
    private static List<Map<String, Object>> mine(Backend b, String table, Map<String, Object> user) {
        Object phone = user.get("phone");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : b.table(table)) {
            if (o.get("user_id") != null ? String.valueOf(user.get("id")).equals(String.valueOf(o.get("user_id")))
                    : phone != null && !"".equals(phone) && phone.equals(o.get("phone"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    /** A service as the list cards (WelfareItem) read it. */
    static Map<String, Object> card(Map<String, Object> s) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("service_id", String.valueOf(s.get("id")));
        c.put("service_item_id", String.valueOf(s.get("item_id")));
        c.put("service_name", s.get("name"));
        c.put("short_description", s.get("name"));
        c.put("selledex_price", price(s));
        // the points a service sold for points costs (0 for the others)
        c.put("exchange_points_ceiling", String.valueOf(num(s.get("exchange_points_ceiling"))));
        c.put("hospital_name", s.get("hospital"));
        c.put("doctor_name", s.get("doctor"));
        c.put("city", s.get("city"));
        c.put("sell_or_diary_num_desc", "已售" + s.get("sell_amount"));
        c.put("exposure", exposure(s));
        return c;
    }

    /** A service card's exposure (WelfareItem and the cart read is_cpc from it): no card here is a paid placement. */
    static String exposure(Map<String, Object> s) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("card_id", String.valueOf(s.get("id")));
        e.put("card_type", "service");
        e.put("card_name", s.get("name"));
        e.put("is_cpc", 0);
        return Backend.GSON.toJson(e);
    }

    private static void registerServices(Backend b) {
        Backend.Handler list = r -> {
            String tagId = r.param("tag_id");
            String city = r.param("area_id");
            // The services of one doctor or hospital (rows that name their doctor_id, hospital_id).
            String doctorId = r.param("doctor_id"), hospitalId = r.param("hospital_id");
            // service_channel (the older mall's tabs): 1 on sale, 0 famous doctors and hospitals, 2
            // bought with points; a row names its channel (service_channel), else it is on sale (1)
            String channel = r.param("service_channel");
            int min = r.intParam("min_price", 0);
            int max = r.intParam("max_price", Integer.MAX_VALUE);
            if (!r.param("min_price").isEmpty() && !r.param("max_price").isEmpty() && min > max) {
                throw new Backend.ApiError(1, "min_price is above max_price");
            }
            // more_filters: a JSON list of the ticked project tag ids; a service must carry one of them.
            List<String> more = new ArrayList<>();
            java.util.regex.Matcher quoted = java.util.regex.Pattern.compile("\"([^\"]*)\"").matcher(r.param("more_filters"));
            while (quoted.find()) {
                more.add(quoted.group(1));
            }
            // cp_id (a category page's service tabs): a service must carry one of the category's tags.
            Map<String, Object> category = r.param("cp_id").isEmpty() ? null : b.findOr("category_polymer", r.param("cp_id"), "no such category");
            List<String> categoryTags = new ArrayList<>();
            for (Object t : category == null ? new ArrayList<>() : (List<?>) category.get("tag_ids")) {
                categoryTags.add(String.valueOf(t));
            }
            List<Map<String, Object>> found = new ArrayList<>();
            Map<String, Integer> tagCounts = new LinkedHashMap<>();
            for (Map<String, Object> s : b.table("services")) {
                int price = num(s.get("price"));
                if (Boolean.FALSE.equals(s.get("is_online"))) continue;
                if (!channel.isEmpty() && !channel.equals(s.getOrDefault("service_channel", "1").toString())) continue;
                if (category != null && !categoryTags.contains(String.valueOf(s.get("tag_id")))) continue;
                if (!city.isEmpty() && !"worldwide".equals(city) && !city.equals(s.get("city"))) continue;
                if (!doctorId.isEmpty() && !doctorId.equals(s.get("doctor_id"))) continue;
                if (!hospitalId.isEmpty() && !hospitalId.equals(s.get("hospital_id"))) continue;
                if (price < min || price > max) continue;
                if (!more.isEmpty() && !more.contains(String.valueOf(s.get("tag_id")))) continue;
                tagCounts.merge(String.valueOf(s.get("tag_id")) + "\t" + s.get("tag_name"), 1, Integer::sum);
                if (!tagId.isEmpty() && !tagId.equals(s.get("tag_id"))) continue;
                found.add(s);
            }
            String order = r.param("order_by");
            if ("1".equals(order)) {
                found.sort((x, y) -> num(x.get("price")) - num(y.get("price")));
            } else if ("2".equals(order)) {
                found.sort((x, y) -> num(y.get("price")) - num(x.get("price")));
            } else if ("3".equals(order)) {
                found.sort((x, y) -> num(y.get("sell_amount")) - num(x.get("sell_amount")));
            }
            int offset = r.intParam("offset", r.intParam("start_num", 0));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = offset; i < found.size() && i < offset + PAGE; i++) {
                page.add(card(found.get(i)));
            }
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String key : tagCounts.keySet()) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("id", key.split("\t")[0]);
                t.put("name", key.split("\t")[1]);
                t.put("selected", key.split("\t")[0].equals(tagId));
                tags.add(t);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", page);
            data.put("offset", offset + page.size());
            data.put("tag_distribution", tags);
            return data;
        };
        b.route("GET", "api/services/v1", list);
        // The commission list sells the same catalogue offline, with the same filters.
        b.route("GET", "api/services/offline_list", list);
        b.route("GET", "api/services", list);
        b.route("GET", "api/feeds/tag_service", list);

        b.route("GET", "api/janus/product/detail", r -> {
            Map<String, Object> s = service(b, r.require("service_id"));
            Map<String, Object> service = card(s);
            service.put("service_id", num(s.get("id")));
            service.put("service_item_id", num(s.get("item_id")));
            service.put("name", s.get("name"));
            service.put("sell_amount", s.get("sell_amount"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_id", num(s.get("id")));
            d.put("service_name", s.get("name"));
            d.put("city", s.get("city"));
            d.put("is_online", !Boolean.FALSE.equals(s.get("is_online")));
            d.put("can_sell", d.get("is_online"));
            d.put("is_can_be_sold", d.get("is_online"));
            d.put("total_price", price(s));
            d.put("prepay_price", String.valueOf(s.get("pre_payment")));
            d.put("service", service);
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("selledex_price", price(s));
            price.put("pre_payment_price", String.valueOf(s.get("pre_payment")));
            price.put("total_price", price(s));
            d.put("price", price);
            Map<String, Object> hospital = new LinkedHashMap<>();
            hospital.put("hospital_name", s.get("hospital"));
            hospital.put("doctor_name", s.get("doctor"));
            hospital.put("hospital_address", (text(s.get("city")) + " " + text(s.get("hospital"))).trim());
            hospital.put("doctor_id", s.get("doctor_id"));
            hospital.put("hospital_id", s.get("hospital_id"));
            hospital.put("hospital_score", 5);
            // the entries of the hospital's diaries: those kept with the hospital (hospital_id) or with one of its services
            int entries = 0;
            for (Map<String, Object> diary : b.table("diary")) {
                Map<String, Object> o = b.find("services", text(diary.get("service_id")));
                boolean its = !text(diary.get("hospital_id")).isEmpty() && text(diary.get("hospital_id")).equals(text(s.get("hospital_id")))
                        || o != null && sameHospital(s, o);
                if (its && diary.get("topic_ids") instanceof List) {
                    entries += ((List<?>) diary.get("topic_ids")).size();
                }
            }
            hospital.put("diary_topic_count", entries);
            // the hospital's other services
            List<Map<String, Object>> others = new ArrayList<>();
            for (Map<String, Object> o : b.table("services")) {
                if (o != s && sameHospital(s, o)) {
                    Map<String, Object> c = card(o);
                    c.put("gm_url", serviceLink(o));
                    others.add(c);
                }
            }
            hospital.put("services", others);
            d.put("service_hospital", hospital);
            // a call goes to the hospital's number, a message to the doctor's account, where the rows keep them
            Map<String, Object> clinic = s.get("hospital_id") == null ? null : b.find("hospitals", String.valueOf(s.get("hospital_id")));
            d.put("accept_call", s.get("call_url") != null || clinic != null && clinic.get("phone") != null);
            d.put("accept_private_msg", s.get("doctor_user_id") != null);
            d.put("doctor_user_id", s.get("doctor_user_id") == null ? null : String.valueOf(s.get("doctor_user_id")));
            // the consult icon and the consultation tags (questions on the service) open that chat with the doctor, a tag's with its question
            if (d.get("doctor_user_id") != null) {
                String chat = doctorChatLink(s);
                List<Map<String, Object>> asks = new ArrayList<>();
                for (String q : new String[]{"", s.get("name") + "多少钱", s.get("doctor") + "什么时候能面诊"}) {
                    Map<String, Object> ask = new LinkedHashMap<>();
                    ask.put("id", String.valueOf(asks.size()));
                    ask.put("content", q);
                    ask.put("tag_content", q);
                    ask.put("message_url", q.isEmpty() ? chat : chat + "&text_message=" + java.net.URLEncoder.encode(q, java.nio.charset.StandardCharsets.UTF_8));
                    asks.add(ask);
                }
                d.put("big_quick_consultation", asks.remove(0));
                d.put("quick_consultation", asks);
            }
            // The service sells at its one hospital, which is so the nearest.
            Map<String, Object> city = citySku(s, String.valueOf(s.get("item_id")));
            city.put("is_nearest", true);
            List<Map<String, Object>> cities = new ArrayList<>();
            cities.add(city);
            d.put("city_sku_list", cities);
            d.put("nearby_hospital", city);
            service.put("header_pic", new ArrayList<>());
            // The page's tab bar: the service itself, its hospital, then its reviews.
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (String name : new String[]{"商品", "机构", "评价"}) {
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("name", name);
                tab.put("tab_type", "native");
                tabs.add(tab);
            }
            d.put("tabs", tabs);
            d.put("groupbuy_suc_top", new ArrayList<>());
            List<Map<String, Object>> reviews = reviewsOf(b, String.valueOf(s.get("id")));
            double sum = 0;
            for (Map<String, Object> c : reviews) {
                sum += num(c.get("rating"));
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("count", reviews.size());
            comment.put("comment_rate", reviews.isEmpty() ? "0.0"
                    : String.format(java.util.Locale.US, "%.1f", sum / reviews.size()));
            Map<String, Integer> picked = new LinkedHashMap<>();
            for (Map<String, Object> c : reviews) {
                for (Object option : (List<?>) c.getOrDefault("options", new ArrayList<>())) {
                    String id = option instanceof Number ? String.valueOf(((Number) option).intValue()) : String.valueOf(option);
                    picked.merge(id, 1, Integer::sum);
                }
            }
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String[] option : COMMENT_OPTIONS) {
                if (picked.containsKey(option[0])) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("option_id", option[0]);
                    t.put("option_name", option[1] + " " + picked.get(option[0]));
                    t.put("option_type", Integer.parseInt(option[0]) >= 6 ? "2" : "1");
                    t.put("is_selected", false);
                    tags.add(t);
                }
            }
            tags.sort((x, y) -> picked.get(String.valueOf(y.get("option_id"))) - picked.get(String.valueOf(x.get("option_id"))));
            comment.put("tags", tags);
            d.put("service_comment", comment);
            Map<String, Object> cases = new LinkedHashMap<>();
            cases.put("count", reviews.size());
            cases.put("case_diaries", new ArrayList<>());
            d.put("service_case", cases);
            return d;
        });
        b.route("GET", "api/service/sku_info", r -> {
            Map<String, Object> s = service(b, r.require("service_id"));
            List<Map<String, Object>> cities = new ArrayList<>();
            cities.add(citySku(s, r.param("service_item_id")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("city_sku_list", cities);
            return data;
        });
    }

    /** The service's city and hospital with its one sku (marked selected when its id is selectedItemId). */
    private static Map<String, Object> citySku(Map<String, Object> s, String selectedItemId) {
        Map<String, Object> sku = new LinkedHashMap<>();
        sku.put("service_id", String.valueOf(s.get("id")));
        sku.put("service_item_id", num(s.get("item_id")));
        sku.put("name", s.get("name"));
        sku.put("price_id", String.valueOf(s.get("item_id")));
        sku.put("selledex_price", price(s));
        sku.put("pre_payment_price", String.valueOf(s.get("pre_payment")));
        sku.put("selected", String.valueOf(s.get("item_id")).equals(selectedItemId));
        List<Map<String, Object>> normal = new ArrayList<>();
        normal.add(sku);
        Map<String, Object> city = new LinkedHashMap<>();
        city.put("city_name", s.get("city"));
        city.put("hospital_name", s.get("hospital"));
        city.put("distance", "");
        city.put("selledex_price", price(s));
        city.put("normal_sku_list", normal);
        city.put("groupbuy_sku_list", new ArrayList<>());
        return city;
    }

    // ---------------------------------------------------------------- cart

    private static Map<String, Object> cartItem(Backend b, String id) throws Backend.ApiError {
        return b.findOr("cart", id, "no cart item " + id);
    }

    private static void registerCart(Backend b) {
        // The service detail's cart button: one of the service's sku (item_key, when given, must be it).
        b.route("POST", "api/shopcart/add", r -> {
            Map<String, Object> s = service(b, r.require("service_id"));
            String key = r.param("item_key");
            if (!key.isEmpty() && !key.equals(String.valueOf(s.get("item_id")))) {
                throw new Backend.ApiError(1, "service " + s.get("id") + " has no sku " + key);
            }
            for (Map<String, Object> item : b.table("cart")) {
                if (num(item.get("service_item_id")) == num(s.get("item_id"))) {
                    item.put("number", num(item.get("number")) + 1);
                    return "";
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("service_item_id", num(s.get("item_id")));
            item.put("number", 1);
            b.insert("cart", item);
            return "";
        });

        b.route("POST", "api/shopcart/add/v1", r -> {
            String itemId = r.require("service_item_id");
            Map<String, Object> s = service(b, itemId);
            int number = r.intParam("number", 0);
            if (number < 1) {
                throw new Backend.ApiError(1, "number must be at least 1");
            }
            for (Map<String, Object> item : b.table("cart")) {
                if (itemId.equals(String.valueOf(item.get("service_item_id")))) {
                    item.put("number", num(item.get("number")) + number);
                    return "";
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("service_item_id", num(s.get("item_id")));
            item.put("number", number);
            b.insert("cart", item);
            return "";
        });

        Backend.Handler list = r -> {
            Map<String, List<Map<String, Object>>> byHospital = new LinkedHashMap<>();
            int count = 0;
            for (Map<String, Object> item : b.table("cart")) {
                Map<String, Object> s = b.find("services", String.valueOf(item.get("service_item_id")));
                if (s == null) continue;
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", num(item.get("id")));
                c.put("service_id", num(s.get("id")));
                c.put("service_item_id", num(s.get("item_id")));
                c.put("name", s.get("name"));
                c.put("pre_payment_price", String.valueOf(s.get("pre_payment")));
                c.put("number", item.get("number"));
                c.put("buy_limit", 99);
                c.put("exposure", exposure(s));
                // In the cart's own terms selected 0 is chosen and 1 not, status 0 valid: a line is
                // valid and unchosen until the user picks it.
                c.put("selected", 1);
                c.put("status", 0);
                byHospital.computeIfAbsent(String.valueOf(s.get("hospital")), k -> new ArrayList<>()).add(c);
                count += num(item.get("number"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", count);
            if (!"1".equals(r.param("count_only"))) {
                List<Map<String, Object>> cart = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byHospital.entrySet()) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("title", e.getKey());
                    group.put("is_hospital", true);
                    group.put("is_valid", true);
                    group.put("selected", false);
                    group.put("services", e.getValue());
                    cart.add(group);
                }
                data.put("cart", cart);
                data.put("is_installment", false);
                data.put("interesting", new ArrayList<>());
            }
            return data;
        };
        b.route("GET", "api/shopcart/list/v2", list);
        b.route("GET", "api/shopcart/list", list);

        b.route("POST", "api/shopcart/set_number", r -> {
            Map<String, Object> item = cartItem(b, r.require("id"));
            int number = r.intParam("number", 0);
            if (number < 1 || number > 99) {
                throw new Backend.ApiError(1, "number must be between 1 and 99");
            }
            item.put("number", number);
            return "";
        });

        b.route("POST", "api/shopcart/delete", r -> {
            Map<String, Object> item = cartItem(b, r.require("id"));
            b.table("cart").remove(item);
            return "";
        });

        b.route("POST", "api/shopcart/get_discount_price", r -> {
            // No coupon is held, so nothing is taken off.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pre_deduction", "0");
            return data;
        });
    }

    // ---------------------------------------------------------------- settlements and payment

    /**
     * The lines a settlement is made of: one service item and number, or the cart items named in
     * cart_item_info (a JSON list of {"id": cart item id, "number": ...}).
     */
    private static List<Map<String, Object>> lines(Backend b, Backend.Request r) throws Backend.ApiError {
        List<Map<String, Object>> lines = new ArrayList<>();
        String cartInfo = r.param("cart_item_info");
        if (!cartInfo.isEmpty()) {
            com.google.gson.JsonArray items;
            try {
                items = com.google.gson.JsonParser.parseString(cartInfo).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Backend.ApiError(1, "cart_item_info is not a JSON list");
            }
            for (com.google.gson.JsonElement e : items) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("id")) {
                    throw new Backend.ApiError(1, "a cart item has no id");
                }
                Map<String, Object> item = cartItem(b, e.getAsJsonObject().get("id").getAsString());
                int number = e.getAsJsonObject().has("number") ? e.getAsJsonObject().get("number").getAsInt() : num(item.get("number"));
                if (number < 1) {
                    throw new Backend.ApiError(1, "number must be at least 1");
                }
                lines.add(line(onSale(service(b, String.valueOf(item.get("service_item_id")))), number, item));
            }
        } else {
            int number = r.intParam("number", 1);
            if (number < 1) {
                throw new Backend.ApiError(1, "number must be at least 1");
            }
            lines.add(line(onSale(service(b, r.require("service_item_id"))), number, null));
        }
        if (lines.isEmpty()) {
            throw new Backend.ApiError(1, "nothing to settle");
        }
        return lines;
    }

    /** A service taken off sale (is_online false) can't be settled. */
    private static Map<String, Object> onSale(Map<String, Object> s) throws Backend.ApiError {
        if (Boolean.FALSE.equals(s.get("is_online"))) {
            throw new Backend.ApiError(1, s.get("name") + " is off sale");
        }
        return s;
    }

    private static Map<String, Object> line(Map<String, Object> s, int number, Map<String, Object> cartItem) {
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("service_item_id", num(s.get("item_id")));
        l.put("id", String.valueOf(s.get("id")));
        l.put("name", s.get("name"));
        l.put("number", number);
        l.put("selledex_price", price(s));
        l.put("pre_payment_price", String.valueOf(s.get("pre_payment")));
        l.put("cart_id", cartItem == null ? null : cartItem.get("id"));
        return l;
    }

    private static int prePaymentTotal(List<Map<String, Object>> lines) {
        int total = 0;
        for (Map<String, Object> l : lines) {
            total += Integer.parseInt((String) l.get("pre_payment_price")) * num(l.get("number"));
        }
        return total;
    }

    private static Map<String, Object> settlement(Backend b, String id) throws Backend.ApiError {
        return b.findOr("settlements", id, "no settlement " + id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> linesOf(Map<String, Object> settlement) {
        return (List<Map<String, Object>>) settlement.get("services");
    }

    /**
     * The pay provider's notice that a settlement was paid: the settlement turns paid and its
     * orders wait to be used. Not reachable over HTTP; tests call it as the provider would.
     */
    public static void markPaid(Backend b, String settlementId) throws Backend.ApiError {
        Map<String, Object> s = settlement(b, settlementId);
        if (!UNPAID.equals(s.get("status"))) {
            throw new Backend.ApiError(1, "settlement " + settlementId + " is not waiting for payment");
        }
        s.put("status", PAID);
        for (Map<String, Object> order : b.table("orders")) {
            if (settlementId.equals(String.valueOf(order.get("settlement_id")))) {
                order.put("status", ORDER_NOT_USED);
                order.put("paid_at", System.currentTimeMillis());
                Map<String, Object> svc = b.find("services", String.valueOf(order.get("service_id")));
                if (svc != null) {
                    svc.put("sell_amount", num(svc.get("sell_amount")) + num(order.get("number")));
                }
            }
        }
    }

    private static final String[] SETTLEMENT_CANCEL_REASONS = {"不想买了", "信息填写错误", "其他原因"};

    /** The pay tools offered: Alipay and WeChat, no Huabei instalments. */
    private static Map<String, Object> payToggle() {
        Map<String, Object> toggle = new LinkedHashMap<>();
        toggle.put("alipay", true);
        toggle.put("wechat", true);
        toggle.put("huabei", false);
        return toggle;
    }

    /** What the app hands the WeChat SDK for a prepaid trade: its prepay id, a nonce and the time. */
    private static Map<String, Object> wechatPrepay(Backend b, Object prepayId) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("prepayid", prepayId);
        data.put("noncestr", Long.toHexString(b.nextId()));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return data;
    }

    private static Map<String, Object> payable(Backend b, String id) throws Backend.ApiError {
        Map<String, Object> s = settlement(b, id);
        if (!UNPAID.equals(s.get("status"))) {
            throw new Backend.ApiError(1, "settlement " + id + " is not waiting for payment");
        }
        return s;
    }

    /** What the lines cost in full: each price times its number (what a coupon's threshold is reached by). */
    private static int fullPrice(List<Map<String, Object>> lines) {
        int total = 0;
        for (Map<String, Object> l : lines) {
            total += num(l.get("selledex_price")) * num(l.get("number"));
        }
        return total;
    }

    /**
     * The user's coupon that platform_coupon_id names, or null when none is named (no coupon is
     * picked for the user); a coupon that is used, expired or not reached by the price is refused.
     */
    private static Map<String, Object> platformCoupon(Backend b, Backend.Request r, int fullPrice) throws Backend.ApiError {
        String id = r.param("platform_coupon_id");
        if (id.isEmpty() || "0".equals(r.param("use_platform_coupon"))) {
            return null;
        }
        for (Map<String, Object> held : heldCoupons(b)) {
            if (id.equals(String.valueOf(held.get("id")))) {
                if (!usableFor(held, fullPrice)) {
                    throw new Backend.ApiError(1, "coupon " + id + (num(held.get("status")) != COUPON_USABLE
                            ? " can't be used any more" : " needs " + held.get("threshold")));
                }
                return held;
            }
        }
        throw new Backend.ApiError(1, "no coupon " + id);
    }

    /** A coupon takes its value off the pre-payment, down to nothing. */
    private static int deduction(Map<String, Object> coupon, List<Map<String, Object>> lines) {
        return coupon == null ? 0 : Math.min(num(coupon.get("value")), prePaymentTotal(lines));
    }

    private static void registerSettlements(Backend b) {
        b.route("POST", "api/settlement/preview/v1", r -> {
            List<Map<String, Object>> lines = lines(b, r);
            int full = fullPrice(lines);
            Map<String, Object> coupon = platformCoupon(b, r, full);
            int usable = 0;
            for (Map<String, Object> held : heldCoupons(b)) {
                if (usableFor(held, full)) {
                    usable++;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", lines);
            data.put("pre_payment_total_price", prePaymentTotal(lines));
            // the balance paid at the hospital: the full price less what is paid ahead
            data.put("payment_final_price", String.valueOf(full - prePaymentTotal(lines)));
            data.put("payment_final_price_total_price", String.valueOf(full - prePaymentTotal(lines)));
            data.put("coupon_count", usable);
            data.put("platform_coupon_count", usable);
            data.put("coupon_pre_payment_deduction", String.valueOf(deduction(coupon, lines)));
            if (coupon != null) {
                data.put("platform_coupon", couponCard(coupon, full));
                data.put("platform_choose_text", "-¥" + deduction(coupon, lines));
            }
            data.put("phone", boundPhone(b, r));
            Map<String, Object> points = new LinkedHashMap<>();
            points.put("deduction", 0);
            points.put("deduction_desc", "");
            data.put("points", points);
            return data;
        });

        b.route("POST", "api/settlement/create/v1", r -> {
            List<Map<String, Object>> lines = lines(b, r);
            String phone = r.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError(1, "phone is not a mobile number");
            }
            Map<String, Object> coupon = platformCoupon(b, r, fullPrice(lines));
            Map<String, Object> buyer = PersonalEndpoints.currentUser(b, r);
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("status", UNPAID);
            s.put("phone", phone);
            s.put("user_id", buyer == null ? null : buyer.get("id"));
            s.put("services", lines);
            s.put("actual_pay", prePaymentTotal(lines) - deduction(coupon, lines));
            if (coupon != null) {
                // The coupon is spent on this settlement.
                s.put("coupon_id", String.valueOf(coupon.get("id")));
                coupon.put("status", COUPON_USED);
            }
            s.put("name", lines.get(0).get("name") + (lines.size() > 1 ? "等" + lines.size() + "项" : ""));
            s.put("created", System.currentTimeMillis());
            b.insert("settlements", s);
            String sid = String.valueOf(s.get("id"));
            for (Map<String, Object> l : lines) {
                Map<String, Object> order = new LinkedHashMap<>();
                order.put("settlement_id", sid);
                order.put("service_id", l.get("id"));
                order.put("name", l.get("name"));
                order.put("number", l.get("number"));
                // What the order cost: its pre-payment times the number bought.
                order.put("payment", String.valueOf(Integer.parseInt((String) l.get("pre_payment_price")) * num(l.get("number"))));
                order.put("total_price", l.get("selledex_price"));
                order.put("phone", phone);
                order.put("user_id", s.get("user_id"));
                order.put("status", ORDER_NOT_PAID);
                b.insert("orders", order);
                if (l.get("cart_id") != null) {
                    Map<String, Object> item = b.find("cart", String.valueOf(l.get("cart_id")));
                    if (item != null) b.table("cart").remove(item);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", sid);
            data.put("status", UNPAID);
            data.put("has_error", false);
            data.put("error_info", new ArrayList<>());
            return data;
        });

        b.route("GET", "api/settlement/pay", r -> {
            Map<String, Object> s = payable(b, r.require("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(s.get("id")));
            data.put("name", s.get("name"));
            data.put("actual_pay", String.valueOf(s.get("actual_pay")));
            data.put("is_zero_pay", num(s.get("actual_pay")) == 0);
            data.put("is_show_all_pay_tool", true);
            long left = 30 * 60 - (System.currentTimeMillis() - ((Number) s.get("created")).longValue()) / 1000;
            data.put("pay_countdown", Math.max(0, left));
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> l : linesOf(s)) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("service_id", l.get("id"));
                c.put("service_name", l.get("name"));
                c.put("selledex_price", l.get("pre_payment_price"));
                c.put("number", l.get("number"));
                services.add(c);
            }
            data.put("services", services);
            data.put("pay_toggle", payToggle());
            return data;
        });

        b.route("GET", "api/settlement/detail", r -> {
            Map<String, Object> s = settlement(b, r.require("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(s.get("id")));
            data.put("status", s.get("status"));
            data.put("phone", s.get("phone"));
            data.put("services", linesOf(s));
            data.put("actual_pay", String.valueOf(s.get("actual_pay")));
            data.put("pre_payment_total_price", String.valueOf(s.get("actual_pay")));
            // what is left to pay at the hospital: each line's price less its pre-payment
            int atHospital = 0;
            for (Map<String, Object> l : linesOf(s)) {
                atHospital += (num(l.get("selledex_price")) - num(l.get("pre_payment_price"))) * Math.max(1, num(l.get("number")));
            }
            data.put("hospital_pay", String.valueOf(Math.max(0, atHospital)));
            data.put("pay_countdown", payCountdown(s));
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (int i = 0; i < SETTLEMENT_CANCEL_REASONS.length; i++) {
                Map<String, Object> reason = new LinkedHashMap<>();
                reason.put("value", i + 1);
                reason.put("desc", SETTLEMENT_CANCEL_REASONS[i]);
                reason.put("is_selected", false);
                reasons.add(reason);
            }
            data.put("cancel_reason_list", reasons);
            data.put("cancel_reason_desc", s.get("cancel_reason"));
            // a gift settlement's service, the name and address it goes to, and the points it earns
            data.put("service", s.get("service"));
            data.put("username", s.get("username"));
            data.put("address", s.get("address"));
            data.put("points", num(s.get("points")));
            return data;
        });

        b.route("POST", "api/settlement/delete", r -> {
            Map<String, Object> s = payable(b, r.require("id"));
            int reason = r.intParam("cancel_reason_value", 0);
            if (reason < 1 || reason > 3) {
                throw new Backend.ApiError(1, "pick a reason to cancel");
            }
            s.put("status", CANCELLED);
            s.put("cancel_reason", SETTLEMENT_CANCEL_REASONS[reason - 1]);
            b.table("orders").removeIf(order -> String.valueOf(s.get("id")).equals(String.valueOf(order.get("settlement_id"))));
            // A coupon spent on it can be used again.
            Map<String, Object> coupon = s.get("coupon_id") == null ? null : b.find("coupons", String.valueOf(s.get("coupon_id")));
            if (coupon != null) {
                coupon.put("status", COUPON_USABLE);
            }
            return "";
        });

        b.route("POST", "api/settlement/fake/callback", r -> {
            // A bill of 0 needs no pay provider; anything else must be paid for real.
            Map<String, Object> s = payable(b, r.require("settlement_id"));
            if (num(s.get("actual_pay")) != 0) {
                throw new Backend.ApiError(1, "settlement " + s.get("id") + " has an amount to pay");
            }
            markPaid(b, String.valueOf(s.get("id")));
            return "";
        });

        b.route("POST", "pay/alipay/prepay", r -> {
            Map<String, Object> s = payable(b, r.require("settlement_id"));
            int huabei = r.intParam("is_huabei", 0);
            int period = r.intParam("huabei_period", 0);
            if (huabei == 1 && period != 3 && period != 6 && period != 12) {
                throw new Backend.ApiError(1, "huabei_period must be 3, 6 or 12");
            }
            // The order string the Alipay SDK takes; only the provider's notice can pay it.
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_info", "out_trade_no=" + s.get("id") + "&total_amount=" + s.get("actual_pay")
                    + "&subject=" + s.get("name") + (huabei == 1 ? "&hb_fq_num=" + period : ""));
            return data;
        });

        b.route("POST", "pay/wechat/prepay", r -> {
            Map<String, Object> s = payable(b, r.require("settlement_id"));
            s.put("wx_prepay_id", "wx" + s.get("id")); // the trade opened with WeChat for it
            return wechatPrepay(b, s.get("wx_prepay_id"));
        });
        // FaceWXPayBean: the WeChat prepay of an order paid by the older pay presenter (order_id)
        b.route("POST", "pay/wechat/order_payment", r -> java.util.Collections.singletonMap("payment_params",
                wechatPrepay(b, "wxo" + r.require("order_id"))));

        // Buying a settlement again puts its services back in the cart, to check out from there.
        // A SKU taken off sale can't be bought again: the user is first shown what is gone (2) and
        // may then put the rest in the cart (buy_left); when nothing is left, only a message (3).
        b.route("POST", "api/settlement/buy_again", r -> {
            Map<String, Object> st = settlement(b, r.require("id"));
            List<Map<String, Object>> left = new ArrayList<>(), gone = new ArrayList<>();
            for (Map<String, Object> l : linesOf(st)) {
                Map<String, Object> sku = b.find("services", String.valueOf(l.get("service_item_id")));
                if (sku != null && !Boolean.FALSE.equals(sku.get("is_online"))) {
                    left.add(l);
                } else {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("image", "");
                    info.put("name", l.get("name"));
                    info.put("options_desc", "已下架");
                    gone.add(info);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("buy_sku_ids", new ArrayList<>());
            data.put("sku_infos", gone);
            if (left.isEmpty() || (!gone.isEmpty() && !"true".equals(r.param("buy_left")))) {
                data.put("buy_result", left.isEmpty() ? 3 : 2);
                data.put("message", left.isEmpty() ? "商品已全部下架" : "部分商品已下架");
                return data;
            }
            List<String> skus = new ArrayList<>();
            for (Map<String, Object> l : left) {
                String itemId = String.valueOf(l.get("service_item_id"));
                Map<String, Object> existing = null;
                for (Map<String, Object> item : b.table("cart")) {
                    if (itemId.equals(String.valueOf(item.get("service_item_id")))) {
                        existing = item;
                    }
                }
                if (existing != null) {
                    existing.put("number", num(existing.get("number")) + num(l.get("number")));
                } else {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("service_item_id", num(l.get("service_item_id")));
                    item.put("number", l.get("number"));
                    b.insert("cart", item);
                }
                skus.add(itemId);
            }
            data.put("buy_result", 1);
            data.put("message", "已加入购物车");
            data.put("buy_sku_ids", skus);
            return data;
        });

        // Where the app goes once the settlement is paid, asked before paying.
        b.route("POST", "pay/jump", r -> {
            Map<String, Object> s = settlement(b, r.require("settlement_id"));
            if (CANCELLED.equals(s.get("status"))) {
                throw new Backend.ApiError(1, "settlement " + s.get("id") + " is cancelled");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gm_url", "selledex://settlement_detail?id=" + s.get("id"));
            data.put("jump_delay_seconds", 0);
            return data;
        });

        // The pay methods offered for an amount: Alipay and WeChat; a bill of 0 needs none.
        b.route("GET", "api/settlement/pay/v1", r -> {
            int actualPay = r.intParam("actual_pay", -1);
            if (actualPay < 0) {
                throw new Backend.ApiError(1, "actual_pay is required");
            }
            Map<String, Object> toggle = payToggle();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("actual_pay", String.valueOf(actualPay));
            data.put("pay_toggle", toggle);
            data.put("is_zero_pay", actualPay == 0);
            data.put("is_show_all_pay_tool", true);
            return data;
        });
    }

    // ---------------------------------------------------------------- orders and refunds

    /** Where the visit is: the service's hospital, at the place its row in "hospitals" (by id, else by name) keeps. */
    private static Map<String, Object> reservationAddress(Backend b, Map<String, Object> sv) {
        Map<String, Object> clinic = sv.get("hospital_id") == null ? null : b.find("hospitals", String.valueOf(sv.get("hospital_id")));
        for (Map<String, Object> h : b.table("hospitals")) {
            if (clinic == null && String.valueOf(sv.get("hospital")).equals(String.valueOf(h.get("name")))) {
                clinic = h;
            }
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("name", sv.get("hospital"));
        address.put("location", clinic != null && clinic.get("address") != null ? clinic.get("address") : sv.get("city") + " " + sv.get("hospital"));
        address.put("lat", clinic == null || clinic.get("lat") == null ? 0.0 : ((Number) clinic.get("lat")).doubleValue());
        address.put("lng", clinic == null || clinic.get("lng") == null ? 0.0 : ((Number) clinic.get("lng")).doubleValue());
        return address;
    }

    private static Map<String, Object> order(Backend b, String id) throws Backend.ApiError {
        return b.findOr("orders", id, "no order " + id);
    }

    /** The hospital checked the order's code in: it is used. */
    public static Map<String, Object> markOrderUsed(Backend b, String orderId) throws Backend.ApiError {
        Map<String, Object> o = order(b, orderId);
        if (num(o.get("status")) != ORDER_NOT_USED) {
            throw new Backend.ApiError(1, "order " + orderId + " is not waiting to be used");
        }
        o.put("status", ORDER_USED);
        return o;
    }

    private static final String[] STATUS_TEXT = {"待付款", "待使用", "已使用", "退款中", "已退款"};

    /** An order bought at this time (ms; now when not known) is good for a year: the last day, yyyy-MM-dd. */
    static String expireDate(Object boughtAt) {
        long at = boughtAt instanceof Number ? ((Number) boughtAt).longValue() : System.currentTimeMillis();
        return java.time.Instant.ofEpochMilli(at).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .plusYears(1).toString();
    }

    /** A beauty-card order as my orders list it (type 4: its card opens the card order's page). */
    private static Map<String, Object> beautyCardOrderItem(Backend b, Map<String, Object> o) throws Backend.ApiError {
        Map<String, Object> card = beautyCard(b, String.valueOf(o.get("sku_id")));
        boolean refunding = num(o.get("status")) == BC_ORDER_REFUNDING;
        Map<String, Object> st = new LinkedHashMap<>();
        st.put("status", refunding ? "6" : "4");
        st.put("text", refunding ? "退款中" : "待使用");
        Map<String, Object> orderItem = new LinkedHashMap<>();
        orderItem.put("order_id", String.valueOf(o.get("id")));
        orderItem.put("title", card.get("title"));
        orderItem.put("service_name", card.get("title"));
        orderItem.put("image", card.get("image_url") == null ? "" : card.get("image_url"));
        orderItem.put("number", num(o.get("number")));
        orderItem.put("order_price", String.valueOf(card.get("price")));
        orderItem.put("sku_times", card.get("times") == null ? 1 : num(card.get("times")));
        orderItem.put("is_times_card", true);
        orderItem.put("expire_time", expireDate(o.get("paid_at")));
        orderItem.put("order_status", st);
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("pay", num(o.get("total")) + ".00");
        price.put("total", num(o.get("total")) + ".00");
        price.put("discount", "0.00");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type", 4);
        item.put("gm_url", "selledex://order_beauty_card_detail?order_id=" + o.get("id") + "&type=4");
        item.put("order", orderItem);
        item.put("price_info", price);
        item.put("buttons", new ArrayList<>());
        return item;
    }

    private static void registerOrders(Backend b) {
        // The order detail polls this while it shows the code for the hospital to check.
        b.route("GET", "api/order/{order_id}/is_used", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_is_used", num(o.get("status")) == ORDER_USED);
            return data;
        });

        // A refund under way can be taken to arbitration, once.
        b.route("POST", "api/order/{order_id}/request_arbit", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            if (num(o.get("status")) != ORDER_REFUNDING) {
                throw new Backend.ApiError(1, "order " + o.get("id") + " has no refund to arbitrate");
            }
            if (Boolean.TRUE.equals(o.get("arbitration"))) {
                throw new Backend.ApiError(1, "order " + o.get("id") + " is in arbitration already");
            }
            o.put("arbitration", true);
            return "";
        });

        b.route("GET", "api/orders/my/status", r -> {
            int[] counts = new int[5];
            for (Map<String, Object> o : myOrders(b, r)) {
                counts[num(o.get("status"))]++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("not_paid", counts[ORDER_NOT_PAID]);
            data.put("paid", counts[ORDER_NOT_USED]);
            data.put("used", counts[ORDER_USED]);
            data.put("refunded", counts[ORDER_REFUNDING] + counts[ORDER_REFUNDED]);
            return data;
        });

        b.route("GET", "api/orders/my/v2", r -> {
            int tab = r.intParam("status", -1);
            if (tab < -1 || tab > 3) {
                throw new Backend.ApiError(1, "unknown status " + tab);
            }
            List<Map<String, Object>> items = new ArrayList<>();
            // Service orders and beauty-card orders, newest (the higher id) first.
            List<Map<String, Object>> orders = myOrders(b, r);
            orders.addAll(mine(b, "bc_orders", PersonalEndpoints.requireUser(b, r)));
            orders.sort((x, y) -> Long.compare(((Number) y.get("id")).longValue(), ((Number) x.get("id")).longValue()));
            java.util.Set<String> settlementsListed = new java.util.HashSet<>();
            for (Map<String, Object> o : orders) {
                if (o.get("sku_id") != null) {
                    // a beauty card: to use (tab 1) or refunding (tab 3)
                    boolean refunding = num(o.get("status")) == BC_ORDER_REFUNDING;
                    if (tab == -1 || tab == (refunding ? 3 : 1)) {
                        items.add(beautyCardOrderItem(b, o));
                    }
                    continue;
                }
                int status = num(o.get("status"));
                boolean match = tab == -1 || (tab == 3 ? status >= ORDER_REFUNDING : status == tab);
                if (!match) continue;
                if (status == ORDER_NOT_PAID) {
                    // an unpaid order is listed in its settlement's card (type 1), once: its rows open the
                    // settlement, to pay it or cancel it
                    if (settlementsListed.add(String.valueOf(o.get("settlement_id")))) {
                        items.add(settlementItem(settlement(b, String.valueOf(o.get("settlement_id")))));
                    }
                    continue;
                }
                Map<String, Object> orderItem = new LinkedHashMap<>();
                orderItem.put("order_id", String.valueOf(o.get("id")));
                orderItem.put("title", o.get("name"));
                orderItem.put("service_name", o.get("name"));
                orderItem.put("number", o.get("number"));
                orderItem.put("order_fee", o.get("payment"));
                // the card shows the service's price, the whole of it
                orderItem.put("total_price", num(o.get("total_price")) * Math.max(1, num(o.get("number"))));
                orderItem.put("expire_time", expireDate(o.get("paid_at")));
                Map<String, Object> st = new LinkedHashMap<>();
                st.put("status", String.valueOf(status));
                st.put("text", STATUS_TEXT[status]);
                orderItem.put("order_status", st);
                // a group-buy order (its team in table "groupbuy_teams": size, ends_at in ms): while the team
                // waits for members (the paid orders of the team) and has time left, the row shows how many and how long
                Map<String, Object> team = o.get("groupbuy_team") == null ? null : b.find("groupbuy_teams", String.valueOf(o.get("groupbuy_team")));
                orderItem.put("is_groupbuy", team != null);
                if (team != null) {
                    long members = b.table("orders").stream().filter(m -> String.valueOf(team.get("id")).equals(String.valueOf(m.get("groupbuy_team")))
                            && num(m.get("status")) != ORDER_NOT_PAID).count();
                    int left = (int) Math.max(0, num(team.get("size")) - members);
                    int countdown = (int) Math.max(0, (((Number) team.get("ends_at")).longValue() - System.currentTimeMillis()) / 1000);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("status", left == 0 ? 1 : 0);
                    info.put("countdown", countdown);
                    info.put("min_user_number", String.valueOf(num(team.get("size"))));
                    info.put("left_user_number", String.valueOf(left));
                    info.put("members", new ArrayList<>());
                    orderItem.put("groupbuy_status", left == 0 ? "拼团成功" : "拼团中");
                    orderItem.put("groupbuy_team_info", info);
                    orderItem.put("display_groupbuy_team_info", left > 0 && countdown > 0);
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", 0);
                item.put("settlement_id", String.valueOf(o.get("settlement_id")));
                item.put("order", orderItem);
                // An order to use whose price isn't paid in full: the rest is paid at the hospital
                // through the app (or the open hospital payment is cancelled).
                List<Map<String, Object>> buttons = new ArrayList<>();
                int rest = num(o.get("total_price")) * Math.max(1, num(o.get("number"))) - num(o.get("payment"));
                if (status == ORDER_NOT_USED && rest > 0) {
                    boolean open = openHospitalPay(b, String.valueOf(o.get("id"))) != null;
                    Map<String, Object> button = new LinkedHashMap<>();
                    button.put("title", open ? "取消尾款分期" : "申请尾款分期");
                    button.put("button_id", open ? "cancel_hospital_pay" : "hospital_pay");
                    button.put("type", open ? 2 : 1);
                    button.put("url", "");
                    buttons.add(button);
                }
                item.put("buttons", buttons);
                items.add(item);
            }
            int start = r.intParam("start_num", 0);
            List<Map<String, Object>> page = items.subList(Math.min(start, items.size()), Math.min(start + PAGE, items.size()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("orders", new ArrayList<>(page));
            data.put("no_more_data", start + PAGE >= items.size());
            return data;
        });

        b.route("GET", "api/order/{order_id}", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            int status = num(o.get("status"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(o.get("id")));
            data.put("order_name", o.get("name"));
            data.put("service_id", String.valueOf(o.get("service_id")));
            data.put("payment", o.get("payment"));
            data.put("total_price", o.get("total_price"));
            data.put("phone", o.get("phone"));
            data.put("status_code", status);
            data.put("order_status_code", status);
            data.put("status", STATUS_TEXT[status]);
            data.put("selledex_price", o.get("total_price"));
            data.put("short_description", o.get("name"));
            data.put("times", 1);
            Map<String, Object> svc = b.find("services", String.valueOf(o.get("service_id")));
            Map<String, Object> hospital = new LinkedHashMap<>();
            hospital.put("id", svc == null ? "" : String.valueOf(svc.get("hospital")));
            hospital.put("name", svc == null ? "" : svc.get("hospital"));
            hospital.put("address", svc == null ? "" : svc.get("city"));
            // the service's doctor (a call goes to it, or else a message to its account)
            hospital.put("doctor_id", svc == null ? null : svc.get("doctor_id"));
            hospital.put("doctor_user_id", svc == null ? null : svc.get("doctor_user_id"));
            hospital.put("call_url", svc == null ? null : svc.get("call_url"));
            data.put("hospital_info", hospital);
            data.put("can_be_request_refund", status == ORDER_NOT_USED);
            data.put("refund_order_id", o.get("refund_id") == null ? null : String.valueOf(o.get("refund_id")));
            // While the order waits to be used, the user shows the hospital its code, which the hospital checks off.
            data.put("show_pwd_button", status == ORDER_NOT_USED);
            data.put("order_status_hint", STATUS_TEXT[status]);
            data.put("user_phone", o.get("phone"));
            data.put("payment_date", o.get("paid_at") == null ? "" : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new java.util.Date(((Number) o.get("paid_at")).longValue())));
            data.put("actual_pay", String.valueOf(o.get("payment")));
            data.put("hospital_payment", String.valueOf(Math.max(0,
                    num(o.get("total_price")) * Math.max(1, num(o.get("number"))) - num(o.get("payment")))));
            // The top button: a refund of an order to use, or taking back the refund under way.
            if (status == ORDER_NOT_USED || status == ORDER_REFUNDING) {
                data.put("action_button_top", status == ORDER_NOT_USED ? "action_refund" : "action_cancel_refund");
                data.put("order_action_button_txt", status == ORDER_NOT_USED ? "申请退款" : "取消退款");
            }
            // The bottom button: a used order leads to its cash back; one to use books a visit, or shows the visit booked.
            data.put("show_cash_back_button", status == ORDER_USED);
            data.put("cash_back_action_button_txt", "分享拿返现");
            data.put("accept_reservation", status == ORDER_NOT_USED);
            data.put("show_reserve", status == ORDER_NOT_USED);
            Map<String, Object> booked = null;
            for (Map<String, Object> res : b.table("reservations")) {
                if (String.valueOf(o.get("id")).equals(String.valueOf(res.get("order_id"))) && num(res.get("status")) == 0) {
                    booked = res;
                }
            }
            data.put("reservation_id", booked == null ? 0 : num(booked.get("id")));
            data.put("reservation_action_button_txt", booked == null ? "预约" : "查看预约详情");
            data.put("action_button_bottom", status == ORDER_USED ? "action_cashback" : status != ORDER_NOT_USED ? ""
                    : booked == null ? "action_reservation_info" : "action_reservation_detail");
            if (status == ORDER_NOT_USED) {
                data.put("password", o.computeIfAbsent("password",
                        k -> String.format("%08d", new java.security.SecureRandom().nextInt(100000000))));
            }
            return data;
        });

        b.route("GET", "api/order/refund/{order_id}", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            if (num(o.get("status")) != ORDER_NOT_USED) {
                throw new Backend.ApiError(1, "only a paid, unused order can be refunded");
            }
            Map<String, Object> popup = new LinkedHashMap<>();
            popup.put("prompt", "确定申请退款吗？");
            popup.put("confirm", "确定");
            popup.put("cancel", "取消");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(o.get("id")));
            data.put("payment_type", 0);
            data.put("order_payment", o.get("payment"));
            data.put("popup", popup);
            return data;
        });

        b.route("POST", "api/order/refund/{refund_order_id}", r -> {
            Map<String, Object> o = order(b, r.require("refund_order_id"));
            String comment = r.require("comment");
            if (num(o.get("status")) != ORDER_NOT_USED) {
                throw new Backend.ApiError(1, "only a paid, unused order can be refunded");
            }
            Map<String, Object> refund = new LinkedHashMap<>();
            refund.put("order_id", String.valueOf(o.get("id")));
            refund.put("comment", comment);
            refund.put("amount", o.get("payment"));
            refund.put("state", "申请退款");
            refund.put("at", System.currentTimeMillis());
            b.insert("refunds", refund);
            o.put("status", ORDER_REFUNDING);
            o.put("refund_id", refund.get("id"));
            return "";
        });

        b.route("DELETE", "api/order/{order_id}/refund", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            if (num(o.get("status")) != ORDER_REFUNDING) {
                throw new Backend.ApiError(1, "the order has no refund under way");
            }
            Map<String, Object> refund = b.find("refunds", String.valueOf(o.get("refund_id")));
            if (refund != null) {
                refund.put("state", "已撤销");
            }
            o.put("status", ORDER_NOT_USED);
            o.remove("refund_id");
            return "";
        });

        b.route("GET", "api/refund_order/{refund_order_id}", r -> {
            Map<String, Object> refund = b.findOr("refunds", r.require("refund_order_id"), "no refund " + r.param("refund_order_id"));
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("title", refund.get("state"));
            step.put("content", refund.get("comment"));
            step.put("operate_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date((Long) refund.get("at"))));
            List<Map<String, Object>> flow = new ArrayList<>();
            flow.add(step);
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("title", "退款金额");
            value.put("value", num(refund.get("amount")));
            value.put("content", "退回原支付账户");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payment_channel_name", "原路退回");
            data.put("refund_value_info", value);
            data.put("refund_flow", flow);
            return data;
        });
    }

    // ---------------------------------------------------------------- welfare home

    static String serviceLink(Map<String, Object> s) {
        return "selledex://service?service_id=" + s.get("id");
    }

    /** The chat with the doctor of service s (its doctor_user_id's account) about the service. */
    static String doctorChatLink(Map<String, Object> s) {
        return "selledex://message_chat?user_id=" + s.get("doctor_user_id") + "&service_id=" + s.get("id");
    }

    private static Map<String, Object> tab(String type, String title) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("type", type);
        t.put("title", title);
        t.put("head", title);
        return t;
    }

    /**
     * The operators' tiles of a table (image, url; special_id optional) as TemplateItem rows, two
     * tiles a row (a, b) in the order they were added.
     */
    static List<Map<String, Object>> templates(Backend b, String table) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> row : b.table(table)) {
            Map<String, Object> tile = new LinkedHashMap<>();
            tile.put("id", String.valueOf(row.get("id")));
            tile.put("image", row.get("image"));
            tile.put("url", row.get("url"));
            tile.put("special_id", row.get("special_id") == null ? "" : String.valueOf(row.get("special_id")));
            tile.put("exposure", "{\"card_id\":\"" + row.get("id") + "\",\"card_type\":\"template\"}");
            Map<String, Object> last = items.isEmpty() ? null : items.get(items.size() - 1);
            if (last != null && last.get("b") == null) {
                last.put("b", tile);
            } else {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("a", tile);
                item.put("b", null);
                item.put("countdown", 0);
                items.add(item);
            }
        }
        return items;
    }

    private static void registerHome(Backend b) {
        // The home header: its tabs, one category a catalogue tag, and the best sellers as hot words.
        b.route("GET", "api/service/home/v5", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            List<Map<String, Object>> tabs = new ArrayList<>();
            tabs.add(tab("service", "精选"));
            tabs.add(tab("hospital", "医院"));
            tabs.add(tab("doctor", "医生"));
            data.put("service_tabs", tabs);
            Map<String, Map<String, Object>> categories = new LinkedHashMap<>();
            List<Map<String, Object>> hot = new ArrayList<>(b.table("services"));
            hot.sort((x, y) -> num(y.get("sell_amount")) - num(x.get("sell_amount")));
            for (Map<String, Object> s : b.table("services")) {
                categories.computeIfAbsent(String.valueOf(s.get("tag_id")), k -> {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("name", s.get("tag_name"));
                    c.put("url", "selledex://service_list?tag_id=" + k);
                    c.put("exposure", "{\"card_id\":\"" + k + "\",\"card_type\":\"category\"}");
                    return c;
                });
            }
            data.put("pro_category", new ArrayList<>(categories.values()));
            List<Map<String, Object>> words = new ArrayList<>();
            for (int i = 0; i < hot.size() && i < 5; i++) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("words", hot.get(i).get("name"));
                w.put("gm_url", serviceLink(hot.get(i)));
                words.add(w);
            }
            data.put("hot_search", words);
            // the operators' banners (table "mall_slides": image, url, title) and slots (table
            // "mall_operations": image, url), newest first
            List<Map<String, Object>> slides = new ArrayList<>(), slots = new ArrayList<>();
            for (Map<String, Object> row : b.table("mall_slides")) {
                Map<String, Object> slide = new LinkedHashMap<>();
                slide.put("id", String.valueOf(row.get("id")));
                slide.put("slide_img", row.get("image"));
                slide.put("app_new_slide_img", row.get("image"));
                slide.put("slide_url", row.get("url"));
                slide.put("title", row.get("title"));
                slide.put("exposure", "{\"card_id\":\"" + row.get("id") + "\",\"card_type\":\"slide\"}");
                slides.add(0, slide);
            }
            for (Map<String, Object> row : b.table("mall_operations")) {
                Map<String, Object> slot = new LinkedHashMap<>();
                slot.put("banner_id", String.valueOf(row.get("id")));
                slot.put("img", row.get("image"));
                slot.put("url", row.get("url"));
                slot.put("exposure", "{\"card_id\":\"" + row.get("id") + "\",\"card_type\":\"operation\"}");
                slots.add(0, slot);
            }
            if (!slides.isEmpty()) {
                data.put("slides", slides);
            }
            if (!slots.isEmpty()) {
                Map<String, Object> operational = new LinkedHashMap<>();
                operational.put("operation_type", 1);
                operational.put("details", slots);
                data.put("operational_location", operational);
            }
            List<Map<String, Object>> templates = templates(b, "mall_templates");
            if (!templates.isEmpty()) {
                data.put("static_templates", templates);
            }
            return data;
        });
        // WelfareResult of a service search that found nothing: the best sellers (the services people go on to
        // buy), size from offset
        b.route("GET", "api/services/willbuy", r -> {
            List<Map<String, Object>> hot = new ArrayList<>(b.table("services"));
            hot.sort((x, y) -> num(y.get("sell_amount")) - num(x.get("sell_amount")));
            int from = Math.min(hot.size(), Math.max(0, r.intParam("offset", 0)));
            List<Map<String, Object>> services = new ArrayList<>();
            for (Map<String, Object> s : hot.subList(from, Math.min(hot.size(), from + Math.max(1, r.intParam("size", PAGE))))) {
                Map<String, Object> c = card(s);
                c.put("hospital", s.get("hospital"));
                c.put("default_price", price(s));
                c.put("image_header", s.get("image") == null ? "" : s.get("image"));
                c.put("tips", new ArrayList<>());
                c.put("operate_tag", new ArrayList<>());
                services.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", services);
            data.put("total", hot.size());
            data.put("recommend_keywords", new ArrayList<>());
            return data;
        });
        // the operators' tiles of the home, community and zone headers (table "index_templates")
        b.route("GET", "api/index/static_templates", r -> java.util.Collections.singletonMap("static_templates",
                templates(b, "index_templates")));

        // Specials: one a catalogue tag, with its services.
        b.route("GET", "api/janus/product/mall/service_home_special", r -> {
            Map<String, Map<String, Object>> specials = new LinkedHashMap<>();
            for (Map<String, Object> s : b.table("services")) {
                Map<String, Object> special = specials.computeIfAbsent(String.valueOf(s.get("tag_id")), k -> {
                    Map<String, Object> sp = new LinkedHashMap<>();
                    sp.put("special_id", k);
                    sp.put("name", s.get("tag_name"));
                    sp.put("banner_url", "selledex://service_list?tag_id=" + k);
                    sp.put("services", new ArrayList<Map<String, Object>>());
                    return sp;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> services = (List<Map<String, Object>>) special.get("services");
                Map<String, Object> c = card(s);
                c.put("gm_url", serviceLink(s));
                // as the special's horizontal cards read them
                c.put("service_tag", s.get("name"));
                c.put("city_doctor", s.get("city") + " " + s.get("doctor"));
                c.put("service_url", serviceLink(s));
                c.put("service_image", s.get("image") == null ? "" : s.get("image"));
                services.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("specials", new ArrayList<>(specials.values()));
            return data;
        });

        // The ranking entry: the doctor and hospital ranking lists' entrances (the lists are Flutter
        // pages); no other ranking is kept, so it has no list cards.
        b.route("GET", "api/janus/product/mall/mall_list_enter", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, Object> ranks = new LinkedHashMap<>();
            ranks.put("hospital", CommonEndpoints.map("icon", "", "gm_url", "selledex://mall_rank_list?mall_rank_list_id=1"));
            ranks.put("doctor", CommonEndpoints.map("icon", "", "gm_url", "selledex://mall_rank_list?mall_rank_list_id=2"));
            data.put("ranks", ranks);
            data.put("mall_list_info", new ArrayList<>());
            return data;
        });

        // No service is on a time-limited sale, so the seckill entry lists none.
        b.route("GET", "api/janus/product/seckill_enter", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("items", new ArrayList<>());
            data.put("countdown_seconds", 0);
            return data;
        });

        // The home's hospital and doctor tabs: the catalogue's hospitals or doctors, with how many
        // services each sells. The answer is the page's JSON as text, which the tab parses itself.
        b.route("GET", "api/service/home/feed", r -> {
            String tab = r.param("tab_value");
            if (!tab.equals("hospital") && !tab.equals("doctor")) {
                throw new Backend.ApiError(1, "tab_value must be hospital or doctor");
            }
            boolean hospitals = tab.equals("hospital");
            Map<String, Map<String, Object>> cards = new LinkedHashMap<>();
            for (Map<String, Object> s : b.table("services")) {
                String name = String.valueOf(s.get(hospitals ? "hospital" : "doctor"));
                Map<String, Object> card = cards.computeIfAbsent(name, k -> {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("id", k);
                    c.put(hospitals ? "hospital_id" : "doctor_id", k);
                    c.put("name", k);
                    c.put("hospital", s.get("hospital"));
                    c.put("is_hospital", hospitals);
                    c.put("service_num", 0);
                    return c;
                });
                card.put("service_num", num(card.get("service_num")) + 1);
            }
            int start = r.intParam("start_num", 0);
            List<Map<String, Object>> all = new ArrayList<>(cards.values());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put(hospitals ? "hospitals" : "doctors",
                    new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(start + PAGE, all.size()))));
            return Backend.GSON.toJson(page);
        });

        // The home feed: the catalogue in pages of ten, best sellers first.
        b.route("GET", "api/janus/product/mall/service_home_feed", r -> {
            List<Map<String, Object>> all = new ArrayList<>(b.table("services"));
            all.sort((x, y) -> num(y.get("sell_amount")) - num(x.get("sell_amount")));
            int offset = r.intParam("offset", 0);
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = offset; i < all.size() && i < offset + PAGE; i++) {
                Map<String, Object> s = all.get(i);
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("title", s.get("name"));
                c.put("sell_num_desc", String.valueOf(s.get("sell_amount")));
                c.put("image_url", "");
                c.put("gm_url", serviceLink(s));
                c.put("comment_num_desc", String.valueOf(reviewsOf(b, String.valueOf(s.get("id"))).size()));
                Map<String, Object> price = new LinkedHashMap<>();
                price.put("price", price(s));
                price.put("total_payment_desc", "¥" + num(s.get("price")));
                c.put("price_info", price);
                Map<String, Object> hospital = new LinkedHashMap<>();
                hospital.put("name", s.get("hospital"));
                c.put("hospital_info", hospital);
                c.put("exposure", Backend.GSON.fromJson(exposure(s), Map.class)); // an object here (WelfareHomeBean's Exposure)
                page.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("offset", String.valueOf(offset + page.size()));
            data.put("result", page);
            return data;
        });
    }

    // ---------------------------------------------------------------- hospital bills (maidan)

    private static final String[][] MAIDAN_TAGS = {{"1", "面诊"}, {"2", "注射"}, {"3", "皮肤护理"}, {"4", "手术"}};
    /** Discount on hospital bills, in percent of the bill. */
    private static final int MAIDAN_DISCOUNT = 95;

    private static Map<String, Object> maidan(Backend b, String id) throws Backend.ApiError {
        return b.findOr("maidan", id, "no bill " + id);
    }

    /** A bill that waits for payment (status 0); any other is refused. */
    private static Map<String, Object> unpaidMaidan(Backend b, String id) throws Backend.ApiError {
        Map<String, Object> m = maidan(b, id);
        if (num(m.get("status")) != 0) {
            throw new Backend.ApiError(1, "bill " + m.get("id") + " is not waiting for payment");
        }
        return m;
    }

    /** The pay provider's notice that a hospital bill was paid (tests call it as the provider would). */
    public static void markMaidanPaid(Backend b, String id) throws Backend.ApiError {
        Map<String, Object> m = unpaidMaidan(b, id);
        m.put("status", 1);
        m.put("paid_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
    }

    private static void registerMaiDan(Backend b) {
        b.route("GET", "api/maidan/tags", r -> {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (String[] t : MAIDAN_TAGS) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", t[0]);
                tag.put("name", t[1]);
                tags.add(tag);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tags", tags);
            return data;
        });

        b.route("GET", "api/maidan/preview", r -> {
            r.require("doctor_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("discount", MAIDAN_DISCOUNT);
            return data;
        });

        b.route("POST", "api/maidan/create", r -> {
            String doctor = r.require("doctor_id");
            String tagIds = r.require("tag_ids");
            int total;
            try {
                total = Integer.parseInt(r.require("payment"));
            } catch (NumberFormatException e) {
                throw new Backend.ApiError(1, "payment must be a whole number of yuan");
            }
            if (total <= 0) {
                throw new Backend.ApiError(1, "payment must be above 0");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("doctor_id", doctor);
            m.put("tag_ids", tagIds);
            m.put("total_price", total);
            m.put("payment", (total * MAIDAN_DISCOUNT + 99) / 100);
            m.put("status", 0);
            m.put("created", System.currentTimeMillis());
            b.insert("maidan", m);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(m.get("id")));
            return data;
        });

        b.route("GET", "api/maidan/list", r -> {
            String type = r.param("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : b.table("maidan")) {
                // type -1 (the "all" tab) or none lists every bill; else the bills of that status.
                if (!type.isEmpty() && !"-1".equals(type) && !type.equals(String.valueOf(m.get("status")))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(m.get("id")));
                item.put("name", "医院买单");
                item.put("payment", String.valueOf(m.get("payment")));
                item.put("status", m.get("status"));
                list.add(item);
            }
            int start = r.intParam("start_num", 0);
            return new ArrayList<>(list.subList(Math.min(start, list.size()), Math.min(start + PAGE, list.size())));
        });

        b.route("GET", "api/maidan/status", r -> {
            int notPaid = 0, paid = 0;
            for (Map<String, Object> m : b.table("maidan")) {
                if (num(m.get("status")) == 0) notPaid++;
                else if (num(m.get("status")) == 1) paid++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("not_paid", notPaid);
            data.put("paid", paid);
            return data;
        });

        b.route("GET", "api/maidan/detail", r -> {
            Map<String, Object> m = maidan(b, r.require("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(m.get("id")));
            data.put("short_description", "医院买单");
            data.put("total_price", String.valueOf(m.get("total_price")));
            data.put("selledex_price", String.valueOf(m.get("payment")));
            data.put("discount", MAIDAN_DISCOUNT);
            data.put("payment_date", m.get("paid_at"));
            return data;
        });

        b.route("POST", "api/maidan/cancel", r -> {
            Map<String, Object> m = maidan(b, r.require("id"));
            if (num(m.get("status")) != 0) {
                throw new Backend.ApiError(1, "only an unpaid bill can be cancelled");
            }
            m.put("status", 2);
            return "";
        });

        b.route("GET", "api/maidan/pay", r -> {
            Map<String, Object> m = unpaidMaidan(b, r.require("id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(m.get("id")));
            data.put("name", "医院买单");
            data.put("actual_pay", String.valueOf(m.get("payment")));
            data.put("is_show_all_pay_tool", true);
            data.put("pay_toggle", payToggle());
            return data;
        });

        // Where the app goes once the bill is paid, asked before paying: the bill's detail.
        b.route("POST", "pay/maidan/jump", r -> {
            Map<String, Object> m = maidan(b, r.require("order_id"));
            if (num(m.get("status")) == 2) {
                throw new Backend.ApiError(1, "bill " + m.get("id") + " is cancelled");
            }
            return "selledex://my_maidan";
        });

        b.route("POST", "pay/maidan/wechat_prepay", r -> {
            Map<String, Object> m = unpaidMaidan(b, r.require("order_id"));
            // The trade opened with WeChat for this bill; its notice (markMaidanPaid) pays it.
            m.put("wx_prepay_id", "wxmaidan" + m.get("id"));
            return wechatPrepay(b, m.get("wx_prepay_id"));
        });

        b.route("POST", "pay/maidan/alipay_prepay", r -> {
            Map<String, Object> m = unpaidMaidan(b, r.require("order_id"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_info", "out_trade_no=maidan" + m.get("id") + "&total_amount=" + m.get("payment"));
            return data;
        });
    }

    // ---------------------------------------------------------------- service list filter

    /** The shop's cities (where its services are): China, then abroad (a city the "cities" table marks abroad), each with one group of hot cities. */
    static List<Map<String, Object>> shopCountries(Backend b) {
        List<String> names = new ArrayList<>();
        for (Map<String, Object> sv : b.table("services")) {
            String city = String.valueOf(sv.get("city"));
            if (sv.get("city") != null && !names.contains(city)) {
                names.add(city);
            }
        }
        java.util.Set<Object> abroadNames = b.table("cities").stream().filter(c -> Boolean.TRUE.equals(c.get("abroad")))
                .map(c -> c.get("name")).collect(java.util.stream.Collectors.toSet());
        List<Map<String, Object>> countries = new ArrayList<>();
        for (boolean abroad : new boolean[]{false, true}) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (String name : names) {
                if (abroadNames.contains(name) != abroad) {
                    continue;
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", name);
                c.put("name", name);
                c.put("city_name", name);
                cities.add(c);
            }
            List<Map<String, Object>> groups = new ArrayList<>();
            groups.add(PersonalEndpoints.cityGroup("热", "热门城市", true, cities));
            countries.add(PersonalEndpoints.country(abroad, groups));
        }
        return countries;
    }

    private static Map<String, Object> named(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    /** The filter of the service lists, built from the catalogue: its cities, its tags, the orders. */
    private static void registerFilter(Backend b) {
        Backend.Handler filter = r -> {
            Map<String, Map<String, Object>> tagGroups = new LinkedHashMap<>();
            for (Map<String, Object> s : b.table("services")) {
                String tagId = String.valueOf(s.get("tag_id"));
                tagGroups.computeIfAbsent(tagId, k -> {
                    Map<String, Object> g = named(k, String.valueOf(s.get("tag_name")));
                    List<Map<String, Object>> sub = new ArrayList<>();
                    sub.add(named(k, "全部" + s.get("tag_name")));
                    g.put("sub_tags", sub);
                    return g;
                });
            }
            // the city popup's two pages: China and abroad
            List<Map<String, Object>> areas = shopCountries(b);
            List<Map<String, Object>> orders = new ArrayList<>();
            orders.add(named("0", "智能排序"));
            orders.add(named("1", "价格从低到高"));
            orders.add(named("2", "价格从高到低"));
            orders.add(named("3", "销量最高"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("areas", areas);
            data.put("tags", new ArrayList<>(tagGroups.values()));
            data.put("orders", orders);
            // The advanced panel ticks projects (the catalogue's tags) and takes a price range.
            List<Map<String, Object>> projectTags = new ArrayList<>();
            for (Map<String, Object> g : tagGroups.values()) {
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("tag_id", g.get("id"));
                t.put("name", g.get("name"));
                projectTags.add(t);
            }
            Map<String, Object> projects = new LinkedHashMap<>();
            projects.put("name", "项目");
            projects.put("tags", projectTags);
            List<Map<String, Object>> advanced = new ArrayList<>();
            if (!projectTags.isEmpty()) {
                advanced.add(projects);
            }
            data.put("advanced_filter_new", advanced);
            data.put("extra_filters_new", new ArrayList<>());
            data.put("advanced_filter", new ArrayList<>());
            data.put("extra_filters", new ArrayList<>());
            return data;
        };
        b.route("GET", "api/cache/data/service_filter/v1", filter);
        b.route("GET", "api/cache/data/{filter_type}", filter);
    }

    // ---------------------------------------------------------------- after the sale: cash back, reservations, free consults

    private static Map<String, Object> diaryOfOrder(Backend b, String orderId) {
        for (Map<String, Object> d : b.table("diary")) {
            if (orderId.equals(String.valueOf(d.get("order_id")))) {
                return d;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> diaryTopics(Backend b, Map<String, Object> diary) {
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> t : b.table("topic")) {
            if (String.valueOf(diary.get("id")).equals(String.valueOf(t.get("diary_id")))) {
                topics.add(t);
            }
        }
        return topics;
    }

    /** A time frame id (its day yyyyMMdd times ten plus its slot) as the day and the slot's hours. */
    static String reservationDate(String frame) {
        if (!frame.matches("\\d{9}")) {
            return frame;
        }
        int slot = frame.charAt(8) - '0';
        return frame.substring(0, 4) + "-" + frame.substring(4, 6) + "-" + frame.substring(6, 8)
                + (slot < BOOKING_SLOTS.length ? " " + BOOKING_SLOTS[slot][0] + "-" + BOOKING_SLOTS[slot][1] : "");
    }

    /**
     * A kept reservation (status 0 booked, 1 cancelled) in the app's terms: 2 booked (the doctor
     * takes every booking), 3 cancelled, 4 a booked day gone by; 0 is only a visit picked and not yet booked.
     */
    static int reservationStatus(Map<String, Object> res) {
        if (num(res.get("status")) != 0) {
            return 3;
        }
        String day = reservationDate(String.valueOf(res.get("time_frame_id")));
        return day.matches("\\d{4}-\\d{2}-\\d{2}.*") && day.substring(0, 10).compareTo(java.time.LocalDate.now().toString()) < 0 ? 4 : 2;
    }

    private static void registerAfterSale(Backend b) {
        // A paid order pays cash back once the user reviews it and an entry of the diary kept for
        // it (a diary row with its order_id) has passed review (review_status 1).
        b.route("GET", "api/order/{order_id}/cashback_task", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            if (num(o.get("status")) == ORDER_NOT_PAID) {
                throw new Backend.ApiError(1, "the order is not paid");
            }
            String orderId = String.valueOf(o.get("id"));
            boolean commented = reviewOf(b, orderId) != null;
            Map<String, Object> d = diaryOfOrder(b, orderId);
            boolean published = false;
            for (Map<String, Object> t : d == null ? new ArrayList<Map<String, Object>>() : diaryTopics(b, d)) {
                published |= t.get("review_status") != null && num(t.get("review_status")) == 1;
            }
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("title", "评价订单");
            comment.put("desc", "评价后可领返现");
            comment.put("commented", commented);
            Map<String, Object> diary = new LinkedHashMap<>();
            diary.put("title", "写日记");
            diary.put("desc", "发布术后日记");
            diary.put("published", published);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("diary_id", d == null ? null : String.valueOf(d.get("id")));
            data.put("is_cashback", commented && published);
            data.put("cashback_fee", (num(o.get("payment")) + 9) / 10);
            data.put("comment_order_task", comment);
            data.put("finish_diary_task", diary);
            return data;
        });

        // The entries of the order's diary, each with its review for cash back (0 waiting, 1
        // passed, 2 refused with a reason).
        b.route("GET", "api/order/{order_id}/topics", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            Map<String, Object> d = diaryOfOrder(b, String.valueOf(o.get("id")));
            List<Map<String, Object>> topics = new ArrayList<>();
            for (Map<String, Object> t : d == null ? new ArrayList<Map<String, Object>>() : diaryTopics(b, d)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", t.get("id"));
                item.put("review_status", t.get("review_status") == null ? 0 : num(t.get("review_status")));
                item.put("review_reason", t.get("review_reason") == null ? "" : t.get("review_reason"));
                topics.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", "返现日记");
            data.put("topics", topics);
            return data;
        });

        // Reservations: a paid order books one of the next days' slots, and can cancel it.
        b.route("POST", "api/reservation/create", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            String slot = r.require("time_frame_id");
            int type = r.intParam("type", -1);
            if (type != 0 && type != 1) {
                throw new Backend.ApiError(1, "type must be 0 (diagnosis) or 1 (operation)");
            }
            if (num(o.get("status")) != ORDER_NOT_USED) {
                throw new Backend.ApiError(1, "only a paid, unused order can be booked");
            }
            for (Map<String, Object> res : b.table("reservations")) {
                if (String.valueOf(o.get("id")).equals(res.get("order_id")) && num(res.get("status")) == 0) {
                    throw new Backend.ApiError(1, "the order is booked already");
                }
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("order_id", String.valueOf(o.get("id")));
            res.put("time_frame_id", slot);
            res.put("type", type);
            res.put("status", 0);
            b.insert("reservations", res);
            return String.valueOf(res.get("id"));
        });

        // The days (a week from tomorrow) and time frames an order's doctor can see it; a frame's
        // id is its day (yyyyMMdd) times ten plus its slot. Frames that others booked are left out.
        b.route("GET", "api/reservation/list", r -> {
            Map<String, Object> o = order(b, r.require("order_id"));
            int type = r.intParam("type", -1);
            if (type != 0 && type != 1) {
                throw new Backend.ApiError(1, "type must be 0 (diagnosis) or 1 (operation)");
            }
            if (num(o.get("status")) != ORDER_NOT_USED) {
                throw new Backend.ApiError(1, "only a paid, unused order can be booked");
            }
            Map<String, Object> sv = service(b, String.valueOf(o.get("service_id")));
            List<String> taken = new ArrayList<>();
            for (Map<String, Object> res : b.table("reservations")) {
                if (num(res.get("status")) == 0) {
                    taken.add(String.valueOf(res.get("time_frame_id")));
                }
            }
            java.text.SimpleDateFormat key = new java.text.SimpleDateFormat("yyyyMMdd");
            java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("yyyy-MM-dd");
            java.util.Calendar day = java.util.Calendar.getInstance();
            List<Map<String, Object>> days = new ArrayList<>();
            for (int d = 1; d <= 7; d++) {
                day.add(java.util.Calendar.DAY_OF_MONTH, 1);
                List<Map<String, Object>> frames = new ArrayList<>();
                for (int slot = 0; slot < BOOKING_SLOTS.length; slot++) {
                    String id = String.valueOf(Long.parseLong(key.format(day.getTime())) * 10 + slot);
                    if (taken.contains(id)) {
                        continue;
                    }
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("id", Long.parseLong(id));
                    f.put("full_time", shown.format(day.getTime()) + " " + BOOKING_SLOTS[slot][0] + "-" + BOOKING_SLOTS[slot][1]);
                    frames.add(f);
                }
                Map<String, Object> df = new LinkedHashMap<>();
                df.put("date", shown.format(day.getTime()));
                df.put("address", reservationAddress(b, sv));
                df.put("time_frame", frames);
                days.add(df);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("doctor_id", String.valueOf(sv.get("id")));
            data.put("doctor_name", sv.get("doctor"));
            data.put("order", o.get("name"));
            data.put("date_frame", days);
            return data;
        });

        b.route("GET", "api/reservation/detail", r -> {
            Map<String, Object> res = b.findOr("reservations", r.require("id"), "no reservation " + r.param("id"));
            Map<String, Object> o = order(b, String.valueOf(res.get("order_id")));
            Map<String, Object> sv = service(b, String.valueOf(o.get("service_id")));
            String frame = String.valueOf(res.get("time_frame_id"));
            String date = reservationDate(frame);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(o.get("id")));
            data.put("doctor_id", String.valueOf(sv.get("id")));
            data.put("doctor_name", sv.get("doctor"));
            data.put("order", o.get("name"));
            data.put("address", reservationAddress(b, sv));
            data.put("date", date);
            data.put("time_frame_id", frame.matches("\\d{1,9}") ? Integer.parseInt(frame) : 0);
            data.put("type", res.get("type"));
            data.put("status", reservationStatus(res));
            return data;
        });

        b.route("POST", "api/reservation/cancel", r -> {
            Map<String, Object> res = b.find("reservations", r.require("id"));
            if (res == null || num(res.get("status")) != 0) {
                throw new Backend.ApiError(1, "no open reservation " + r.param("id"));
            }
            res.put("status", 1);
            return "";
        });

        // The free custom plan: the projects to ask about, and the requests people send.
        b.route("GET", "api/consult/free_custom_select_tags", r -> {
            List<Map<String, Object>> mains = new ArrayList<>();
            Map<String, Map<String, Object>> byTag = new LinkedHashMap<>();
            for (Map<String, Object> s : b.table("services")) {
                Map<String, Object> main = byTag.computeIfAbsent(String.valueOf(s.get("tag_id")), k -> {
                    Map<String, Object> m = named(k, String.valueOf(s.get("tag_name")));
                    m.put("sub_tags", new ArrayList<Map<String, Object>>());
                    mains.add(m);
                    return m;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> subs = (List<Map<String, Object>>) main.get("sub_tags");
                subs.add(named(String.valueOf(s.get("id")), String.valueOf(s.get("name"))));
            }
            return mains;
        });

        b.route("GET", "api/consult/free_custom_made", r -> {
            List<Map<String, Object>> projects = new ArrayList<>();
            Map<String, Object> items = new LinkedHashMap<>();
            items.put("project_id", "items");
            items.put("title", "想做的项目");
            // type 1: a row of picked tags; its first entry is the button that opens the picker
            items.put("type", 1);
            items.put("necessary", true);
            List<Map<String, Object>> row = new ArrayList<>();
            Map<String, Object> picker = new LinkedHashMap<>();
            picker.put("item_id", "0");
            picker.put("name", "+ 添加项目");
            row.add(picker);
            items.put("items", row);
            projects.add(items);
            Map<String, Object> data = new LinkedHashMap<>();
            // The signed-in user's bound phone is offered; it needs no code.
            data.put("phone", boundPhone(b, r));
            data.put("projects", projects);
            return data;
        });

        b.route("POST", "api/consult/free_custom_made", r -> {
            r.require("projects");
            // The phone is optional; another number than the bound one needs the code sent to it.
            String phone = r.param("phone");
            if (!phone.isEmpty() && !phone.matches("1\\d{10}")) {
                throw new Backend.ApiError(1, "phone is not a mobile number");
            }
            if (!phone.isEmpty() && !phone.equals(boundPhone(b, r))) {
                String issued = PersonalEndpoints.issuedCode(b, phone);
                if (issued == null || !issued.equals(r.param("code").trim())) {
                    throw new Backend.ApiError(1, "wrong verification code");
                }
                b.table("sms_codes").removeIf(c -> phone.equals(c.get("phone")));
            }
            Map<String, Object> req = new LinkedHashMap<>(r.params);
            b.insert("free_custom_requests", req);
            return String.valueOf(req.get("id"));
        });
    }

    // ---------------------------------------------------------------- wiki groups (consult)

    private static String text(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** A row of "wikis" as the app's Wiki bean reads it. */
    private static Map<String, Object> wikiOf(Map<String, Object> w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("wiki_id", text(w.get("id")));
        m.put("wiki_name", text(w.get("name")));
        m.put("tag_id", text(w.get("tag_id")));
        m.put("icon", text(w.get("icon")));
        m.put("wiki_url", "selledex://wiki?wiki_id=" + w.get("id"));
        return m;
    }

    /**
     * The wiki tree of the consult pages: a row of "wikis" sits under the wiki its parent_id names
     * (none: the top), in the group that group_name names.
     */
    private static void registerWikiGroups(Backend b) {
        b.route("GET", "api/wiki/groups", r -> {
            String parent = r.param("wiki_id");
            Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> w : b.table("wikis")) {
                if (!parent.equals(text(w.get("parent_id")))) {
                    continue;
                }
                String name = text(w.get("group_name"));
                Map<String, Object> g = groups.computeIfAbsent(name, k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("group_name", k);
                    m.put("icon", text(w.get("group_icon")));
                    m.put("wiki", new ArrayList<Map<String, Object>>());
                    return m;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> wikis = (List<Map<String, Object>>) g.get("wiki");
                wikis.add(wikiOf(w));
            }
            return new ArrayList<>(groups.values());
        });

        // Related to a keyword (in the name or description), a type, a category, a wiki (those
        // beside it under its parent) or a note (the wikis it names).
        b.route("GET", "api/wiki/related", r -> {
            String keyword = r.param("keyword"), type = r.param("type_id"), category = r.param("category_id");
            String wikiId = r.param("wiki_id"), note = r.param("note");
            Map<String, Object> of = wikiId.isEmpty() ? null : b.find("wikis", wikiId);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> w : b.table("wikis")) {
                String name = text(w.get("name"));
                boolean hit = !keyword.isEmpty() && (name.contains(keyword) || text(w.get("description")).contains(keyword))
                        || !type.isEmpty() && type.equals(text(w.get("new_wiki_type")))
                        || !category.isEmpty() && category.equals(text(w.get("category_id")))
                        || of != null && w != of && text(of.get("parent_id")).equals(text(w.get("parent_id")))
                        || !note.isEmpty() && !name.isEmpty() && note.contains(name);
                if (hit) {
                    list.add(wikiOf(w));
                }
            }
            return list;
        });
    }

    // ---------------------------------------------------------------- a hospital's managed orders

    /**
     * The detail of an order that a hospital looks up by its number (info): what it is, what the
     * user paid ahead and what is left to pay at the hospital, when it was paid and used.
     */
    private static void registerManagedOrders(Backend b) {
        b.route("GET", "api/hospital/order/detail", r -> {
            Map<String, Object> order = b.findOr("orders", r.require("info"), "no order " + r.param("info"));
            Map<String, Object> svc = b.find("services", String.valueOf(order.get("service_id")));
            int number = Math.max(1, num(order.get("number")));
            int price = num(order.get("total_price")), paid = num(order.get("payment"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(order.get("id")));
            data.put("order_name", order.get("name"));
            data.put("description", svc == null ? "" : text(svc.get("short_description")));
            data.put("selledex_price", String.valueOf(price * number));
            data.put("pre_payment_price", String.valueOf(paid));
            data.put("hospital_payment", String.valueOf(price * number - paid));
            Map<String, Object> s = b.find("settlements", String.valueOf(order.get("settlement_id")));
            boolean isPaid = s != null && !UNPAID.equals(s.get("status")) && !CANCELLED.equals(s.get("status"));
            data.put("payment_date", isPaid ? new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                    .format(new java.util.Date(((Number) s.get("created")).longValue())) : "");
            data.put("order_use_time", text(order.get("used_at")));
            olderOrderFields(order, svc, s, data);
            return data;
        });
    }

    // ---------------------------------------------------------------- gift settlements (older checkout)

    /** The address a user keeps for deliveries (name and address), or null. */
    private static Map<String, Object> addressOf(Backend b, Map<String, Object> user) {
        for (Map<String, Object> a : b.table("addresses")) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(a.get("user_id")))) {
                return a;
            }
        }
        return null;
    }

    /** A service as the older settlement pages read it (WelfareItem: id, name, image, price). */
    private static Map<String, Object> giftService(Map<String, Object> svc) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(svc.get("id")));
        m.put("service_id", String.valueOf(svc.get("id")));
        m.put("name", svc.get("name"));
        m.put("image", text(svc.get("image")));
        m.put("selledex_price", price(svc));
        return m;
    }

    /**
     * The older one-service checkout (a small gift sent to the user's address): its preview, the
     * settlement it makes, and its cancelling; the address the user keeps for it. The user earns a
     * point a yuan paid ahead.
     */
    private static void registerGiftSettlements(Backend b) {
        b.route("POST", "api/user/bind_address", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> a = addressOf(b, user);
            if (a == null) {
                a = b.insert("addresses", new LinkedHashMap<>(Map.of("user_id", String.valueOf(user.get("id")))));
            }
            a.put("name", r.require("name"));
            a.put("address", r.require("address"));
            return "";
        });

        b.route("GET", "api/settlement/preview", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> svc = onSale(service(b, r.require("service_id")));
            Map<String, Object> a = addressOf(b, user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("service", giftService(svc));
            data.put("phone", boundPhone(b, r));
            data.put("name", a == null ? "" : a.get("name"));
            data.put("address", a == null ? "" : a.get("address"));
            data.put("actual_pay", String.valueOf(num(svc.get("pre_payment"))));
            data.put("points", num(svc.get("pre_payment")));
            return data;
        });

        b.route("POST", "api/settlement/create", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> svc = onSale(service(b, r.require("service_id")));
            String phone = r.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError(1, "phone is not a mobile number");
            }
            Map<String, Object> a = addressOf(b, user);
            if (a == null) {
                throw new Backend.ApiError(1, "no address to send the gift to");
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            lines.add(line(svc, 1, null));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("status", UNPAID);
            s.put("phone", phone);
            s.put("services", lines);
            s.put("actual_pay", prePaymentTotal(lines));
            s.put("name", svc.get("name"));
            s.put("created", System.currentTimeMillis());
            s.put("service", giftService(svc));
            s.put("username", a.get("name"));
            s.put("address", a.get("address"));
            s.put("points", prePaymentTotal(lines));
            b.insert("settlements", s);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("settlement_id", String.valueOf(s.get("id")));
            order.put("service_id", svc.get("id"));
            order.put("name", svc.get("name"));
            order.put("number", 1);
            order.put("payment", String.valueOf(prePaymentTotal(lines)));
            order.put("total_price", price(svc));
            order.put("phone", phone);
            order.put("user_id", String.valueOf(user.get("id")));
            order.put("status", ORDER_NOT_PAID);
            b.insert("orders", order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", String.valueOf(s.get("id")));
            data.put("status", UNPAID);
            return data;
        });

        b.route("POST", "api/settlement/cancel", r -> {
            Map<String, Object> s = payable(b, r.require("id"));
            s.put("status", CANCELLED);
            b.table("orders").removeIf(order -> String.valueOf(s.get("id")).equals(String.valueOf(order.get("settlement_id"))));
            return "";
        });
    }

    // ---------------------------------------------------------------- a service's album

    /**
     * A service's album (table "service_album": service_id, pic, is_video, video_url), ten from
     * start_num; type 1 keeps the photos, 2 the videos, any other all.
     */
    private static void registerServiceAlbum(Backend b) {
        b.route("GET", "api/service/album", r -> {
            String serviceId = service(b, r.require("service_id")).get("id").toString();
            int type = r.intParam("type", 0);
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Map<String, Object> p : b.table("service_album")) {
                boolean video = Boolean.TRUE.equals(p.get("is_video"));
                if (serviceId.equals(text(p.get("service_id"))) && (type != 1 || !video) && (type != 2 || video)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("pic", text(p.get("pic")));
                    m.put("pic_w", text(p.get("pic")));
                    m.put("is_video", video);
                    m.put("video_url", text(p.get("video_url")));
                    pics.add(m);
                }
            }
            int start = Math.min(Math.max(0, r.intParam("start_num", 0)), pics.size());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pic", new ArrayList<>(pics.subList(start, Math.min(start + 10, pics.size()))));
            return data;
        });
    }

    // ---------------------------------------------------------------- checkout insurance

    /** What the surgery insurance offered at checkout costs, in yuan. */
    static final int INSURANCE_PREMIUM = 30;

    /**
     * The surgery insurance offered at checkout: its premium and documents, and the insured person
     * (table "insured": user_id, name, id_card) that each user keeps.
     */
    private static void registerInsurance(Backend b) {
        b.route("GET", "api/insurance/info", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("premium", INSURANCE_PREMIUM);
            data.put("insurance_hybrid_doc", "/hybrid/insurance/user_rule");
            data.put("surgery_hybrid_doc", "/hybrid/insurance/surgery_rule");
            Map<String, Object> insured = null;
            for (Map<String, Object> i : b.table("insured")) {
                if (String.valueOf(user.get("id")).equals(i.get("user_id"))) {
                    insured = new LinkedHashMap<>();
                    insured.put("name", i.get("name"));
                    insured.put("id_card", i.get("id_card"));
                }
            }
            data.put("insurance_user_info", insured);
            return data;
        });

        b.route("POST", "api/insurance/user_info", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            String name = r.require("name"), idCard = r.require("id_card");
            if (!idCard.matches("\\d{17}[\\dXx]")) {
                throw new Backend.ApiError(1, "id_card is not an identity card number");
            }
            String uid = String.valueOf(user.get("id"));
            b.table("insured").removeIf(i -> uid.equals(i.get("user_id")));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", uid);
            row.put("name", name);
            row.put("id_card", idCard);
            b.insert("insured", row);
            return row;
        });
    }

    // ---------------------------------------------------------------- beauty cards

    /** Beauty card payments: 0 waiting, 1 paid, 2 cancelled. Card orders: 1 to use, 3 refunding. */
    static final int BC_UNPAID = 0, BC_PAID = 1, BC_CANCELLED = 2, BC_ORDER_TO_USE = 1, BC_ORDER_REFUNDING = 3;
    private static final String[] REFUND_REASONS = {"计划有变", "买多了", "医院服务不满意", "其他"};

    private static Map<String, Object> beautyCardShare(Map<String, Object> card) {
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("title", card.get("title"));
        share.put("content", card.get("title") + "，" + card.get("price") + "元");
        share.put("url", "beauty_card/detail?spu_id=" + card.get("spu_id"));
        share.put("image", "");
        return share;
    }

    private static Map<String, Object> beautyCard(Backend b, String skuId) throws Backend.ApiError {
        for (Map<String, Object> card : b.table("beauty_cards")) {
            if (skuId.equals(String.valueOf(card.get("sku_id")))) {
                return card;
            }
        }
        throw new Backend.ApiError(1, "no beauty card sku " + skuId);
    }

    private static Map<String, Object> bcPayment(Backend b, String id) throws Backend.ApiError {
        return b.findOr("bc_payments", id, "no payment " + id);
    }

    /** A beauty-card payment that waits for payment; any other is refused. */
    private static Map<String, Object> unpaidBcPayment(Backend b, String id) throws Backend.ApiError {
        Map<String, Object> p = bcPayment(b, id);
        if (num(p.get("status")) != BC_UNPAID) {
            throw new Backend.ApiError(1, "payment " + p.get("id") + " is not waiting for payment");
        }
        return p;
    }

    private static List<Map<String, Object>> bcServices(Map<String, Object> card, int number) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("spu_id", String.valueOf(card.get("spu_id")));
        item.put("sku_id", String.valueOf(card.get("sku_id")));
        item.put("title", card.get("title"));
        item.put("order_price", card.get("price"));
        item.put("number", String.valueOf(number));
        List<Map<String, Object>> services = new ArrayList<>();
        services.add(item);
        return services;
    }

    /** The pay provider's notice that a beauty card payment was paid: its card order is made. */
    public static Map<String, Object> markBeautyCardPaid(Backend b, String paymentId) throws Backend.ApiError {
        Map<String, Object> p = unpaidBcPayment(b, paymentId);
        p.put("status", BC_PAID);
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("payment_id", paymentId);
        order.put("sku_id", p.get("sku_id"));
        order.put("number", p.get("number"));
        order.put("total", p.get("total"));
        order.put("phone", p.get("phone"));
        order.put("user_id", p.get("user_id"));
        order.put("paid_at", System.currentTimeMillis());
        order.put("status", BC_ORDER_TO_USE);
        order.put("code", String.format("%08d", b.nextId() % 100000000));
        b.insert("bc_orders", order);
        return order;
    }

    private static void registerBeautyCard(Backend b) {
        if (b.table("beauty_cards").isEmpty()) {
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("spu_id", 201);
            card.put("sku_id", 2001);
            card.put("title", "光子嫩肤3次卡");
            card.put("price", 1680);
            card.put("times", 3);
            b.insert("beauty_cards", card);
            Map<String, Object> five = new LinkedHashMap<>();
            five.put("spu_id", 201);
            five.put("sku_id", 2002);
            five.put("title", "光子嫩肤5次卡");
            five.put("price", 2680);
            five.put("times", 5);
            b.insert("beauty_cards", five);
        }

        // A card's page: its skus (one a number of times), the times and city selectors, the
        // number sold, and its share.
        b.route("GET", "/api/janus/beauty_card/detail", r -> {
            String spu = r.require("spu_id");
            List<Map<String, Object>> skus = new ArrayList<>();
            for (Map<String, Object> card : b.table("beauty_cards")) {
                if (spu.equals(String.valueOf(card.get("spu_id")))) {
                    skus.add(card);
                }
            }
            if (skus.isEmpty()) {
                throw new Backend.ApiError(1, "no beauty card " + spu);
            }
            String wanted = r.param("sku_id");
            boolean known = false;
            for (Map<String, Object> card : skus) {
                known |= wanted.equals(String.valueOf(card.get("sku_id")));
            }
            String selected = known ? wanted : String.valueOf(skus.get(0).get("sku_id"));
            List<Map<String, Object>> carts = new ArrayList<>(), times = new ArrayList<>();
            for (Map<String, Object> card : skus) {
                int n = Math.max(1, card.get("times") == null ? 1 : num(card.get("times")));
                boolean isSelected = selected.equals(String.valueOf(card.get("sku_id")));
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("sku_id", num(card.get("sku_id")));
                c.put("spu_id", num(card.get("spu_id")));
                c.put("name", card.get("title"));
                c.put("title", card.get("title"));
                c.put("sub_title", n + "次");
                c.put("times_value", n + "次");
                c.put("original_price", num(card.get("price")));
                c.put("selledex_price", num(card.get("price")));
                c.put("single_price", String.valueOf(num(card.get("price")) / n));
                c.put("has_discount", false);
                c.put("is_selected", isSelected);
                carts.add(c);
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("level", 1);
                t.put("sku_id", num(card.get("sku_id")));
                t.put("node_id", String.valueOf(card.get("sku_id")));
                t.put("attr_name", "次数");
                t.put("attr_value", n + "次");
                t.put("is_selected", isSelected);
                t.put("next", new ArrayList<>());
                times.add(t);
            }
            Map<String, Object> city = new LinkedHashMap<>();
            city.put("level", 0);
            city.put("node_id", "0");
            city.put("attr_name", "城市");
            city.put("attr_value", "全国");
            city.put("is_selected", true);
            city.put("next", times);
            List<Map<String, Object>> cities = new ArrayList<>();
            cities.add(city);
            int sold = 0;
            for (Map<String, Object> o : b.table("bc_orders")) {
                for (Map<String, Object> card : skus) {
                    if (String.valueOf(card.get("sku_id")).equals(String.valueOf(o.get("sku_id")))) {
                        sold += num(o.get("number"));
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_online", true);
            data.put("welfare_id", "");
            data.put("beautycart_list", carts);
            data.put("specification_city_selector", cities);
            data.put("specification_times_selector", times);
            data.put("sell_amount", sold);
            // The card's picture heads the page (the chosen sku's picture takes its place).
            List<Map<String, Object>> header = new ArrayList<>();
            Map<String, Object> pic = new LinkedHashMap<>();
            pic.put("pic", skus.get(0).get("image_url") == null ? "" : skus.get(0).get("image_url"));
            header.add(pic);
            data.put("header_pic", header);
            // The page's sections, as the title bar's tabs: the card, its hospitals, its details.
            List<Map<String, Object>> tabs = new ArrayList<>();
            String[][] sections = {{"service", "商品"}, {"hospitals", "机构"}, {"detail", "详情"}};
            for (String[] section : sections) {
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("tab_type", section[0]);
                tab.put("name", section[1]);
                tabs.add(tab);
            }
            data.put("tabs", tabs);
            data.put("spu_detail_images", new ArrayList<>());
            data.put("share_data", beautyCardShare(skus.get(0)));
            return data;
        });

        b.route("GET", "/api/janus/beauty_card/share", r -> {
            for (Map<String, Object> card : b.table("beauty_cards")) {
                if (r.require("spu_id").equals(String.valueOf(card.get("spu_id")))) {
                    return beautyCardShare(card);
                }
            }
            throw new Backend.ApiError(1, "no beauty card " + r.param("spu_id"));
        });

        // The hospitals a card can be used at: the catalogue's, a page from offset.
        b.route("GET", "/api/janus/beauty_card/service_hospital", r -> {
            beautyCard(b, r.require("sku_id"));
            Map<String, Map<String, Object>> hospitals = new LinkedHashMap<>();
            for (Map<String, Object> sv : b.table("services")) {
                Map<String, Object> h = hospitals.computeIfAbsent(String.valueOf(sv.get("hospital")), k -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    String id = sv.get("hospital_id") == null ? String.valueOf(hospitals.size() + 1) : String.valueOf(sv.get("hospital_id"));
                    m.put("hospital_id", id);
                    m.put("hospital_name", k);
                    m.put("gm_url", "selledex://organization_detail?organization_id=" + id);
                    m.put("hospital_address", sv.get("city") + " " + k);
                    m.put("hospital_portrait", "");
                    m.put("distance", "");
                    m.put("subscribe_num", 0);
                    m.put("share_amount", 0);
                    m.put("cases", new ArrayList<Map<String, Object>>());
                    return m;
                });
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> cases = (List<Map<String, Object>>) h.get("cases");
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("name", sv.get("tag_name"));
                // a tag id other areas' rows keep as text reads as 0
                c.put("tag_id", String.valueOf(sv.get("tag_id")).matches("\\d+") ? num(sv.get("tag_id")) : 0);
                cases.add(c);
            }
            List<Map<String, Object>> all = new ArrayList<>(hospitals.values());
            int offset = Math.max(0, r.intParam("offset", 0)), size = Math.max(1, r.intParam("size", PAGE));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("hospital_total_num", all.size());
            data.put("service_hospital_list", offset >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + size))));
            data.put("offset", Math.min(all.size(), offset + size));
            return data;
        });

        b.route("POST", "api/janus/beauty_card/order/confirm", r -> {
            Map<String, Object> card = beautyCard(b, r.require("sku_id"));
            int number = r.intParam("number", 0);
            if (number < 1 || number > 10) {
                throw new Backend.ApiError(1, "number must be between 1 and 10");
            }
            int total = num(card.get("price")) * number;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", bcServices(card, number));
            data.put("payment_total_fee", String.valueOf(total));
            data.put("payment_total_price", String.valueOf(total));
            // The order goes to the signed-in user's phone unless they change it.
            String uid = HomeEndpoints.currentUser(b, r);
            Map<String, Object> account = uid.isEmpty() ? null : b.find("accounts", uid);
            data.put("tel_phone", account == null || account.get("phone") == null ? "" : String.valueOf(account.get("phone")));
            data.put("user_buy_lower_limit", 1);
            data.put("user_buy_upper_limit", 10);
            return data;
        });

        b.route("POST", "api/janus/beauty_card/order/submit", r -> {
            Map<String, Object> card = beautyCard(b, r.require("sku_id"));
            int number = r.intParam("number", 0);
            if (number < 1 || number > 10) {
                throw new Backend.ApiError(1, "number must be between 1 and 10");
            }
            String phone = r.require("phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError(1, "phone is not a mobile number");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("sku_id", String.valueOf(card.get("sku_id")));
            p.put("number", number);
            p.put("total", num(card.get("price")) * number);
            p.put("phone", phone);
            Map<String, Object> buyer = PersonalEndpoints.currentUser(b, r);
            p.put("user_id", buyer == null ? null : buyer.get("id"));
            p.put("status", BC_UNPAID);
            p.put("created", System.currentTimeMillis());
            b.insert("bc_payments", p);
            if (num(p.get("total")) == 0) {
                // Nothing to pay: the card order is made at once (the app skips the pay page).
                markBeautyCardPaid(b, String.valueOf(p.get("id")));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payment_id", String.valueOf(p.get("id")));
            data.put("status", p.get("status"));
            // The promotion banners shown once paid (the app names the key so); none are set up.
            data.put("payment_resouce", new ArrayList<>());
            return data;
        });

        b.route("GET", "api/janus/beauty_card/payment_method", r -> {
            Map<String, Object> p = unpaidBcPayment(b, r.require("payment_id"));
            Map<String, Object> toggle = payToggle();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payment_id", String.valueOf(p.get("id")));
            data.put("actual_pay", String.valueOf(p.get("total")));
            data.put("pay_toggle", toggle);
            data.put("pay_countdown", Math.max(0, 30 * 60 - (System.currentTimeMillis() - ((Number) p.get("created")).longValue()) / 1000));
            data.put("is_show_all_pay_tool", true);
            data.put("is_zero_pay", false);
            return data;
        });

        b.route("GET", "api/janus/beauty_card/payment/detail", r -> {
            Map<String, Object> p = bcPayment(b, r.require("payment_id"));
            Map<String, Object> card = beautyCard(b, String.valueOf(p.get("sku_id")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("payment_id", String.valueOf(p.get("id")));
            data.put("payment_status", p.get("status"));
            data.put("payment_total_fee", String.valueOf(p.get("total")));
            data.put("payment_total_price", String.valueOf(p.get("total")));
            data.put("sku_id", String.valueOf(p.get("sku_id")));
            data.put("phone", p.get("phone"));
            data.put("services", bcServices(card, num(p.get("number"))));
            return data;
        });

        // WeChat prepay of a beauty-card payment: only an unpaid payment has one; only the
        // provider's notice can pay it.
        b.route("POST", "api/janus/beauty_card/payment/wechat_prepay", r -> {
            Map<String, Object> p = unpaidBcPayment(b, r.require("payment_id"));
            return wechatPrepay(b, "wxbc" + p.get("id"));
        });

        b.route("POST", "api/janus/beauty_card/payment/delete", r -> {
            Map<String, Object> p = bcPayment(b, r.require("payment_id"));
            if (num(p.get("status")) != BC_UNPAID) {
                throw new Backend.ApiError(1, "only an unpaid order can be cancelled");
            }
            p.put("status", BC_CANCELLED);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_cancel", true);
            data.put("message", "订单已取消");
            return data;
        });

        b.route("GET", "api/janus/beauty_card/order/detail", r -> {
            Map<String, Object> o = b.findOr("bc_orders", r.require("order_id"), "no order " + r.param("order_id"));
            Map<String, Object> card = beautyCard(b, String.valueOf(o.get("sku_id")));
            Map<String, Object> verify = new LinkedHashMap<>();
            verify.put("vertifi_code", o.get("code"));
            verify.put("vertifi_count", String.valueOf(o.get("number")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(o.get("id")));
            data.put("payment_id", String.valueOf(o.get("payment_id")));
            // The page's order states: 4 to use, 6 refunding.
            data.put("order_status", num(o.get("status")) == BC_ORDER_REFUNDING ? 6 : 4);
            data.put("payment_status", BC_PAID);
            data.put("payment_total_fee", String.valueOf(o.get("total")));
            data.put("phone", o.get("phone"));
            data.put("sku_id", String.valueOf(o.get("sku_id")));
            data.put("services", bcServices(card, num(o.get("number"))));
            data.put("vertifi_detail", verify);
            // The card as it was sold, kept with the order (the snapshot page).
            data.put("gm_snapshot_url", "selledex://beauty_card_order_snapshot?order_id=" + o.get("id"));
            // "预约使用" books a visit with the card; the card is good for a year from its purchase.
            data.put("gm_appoint_url", "selledex://order_beauty_card_reserve?order_id=" + o.get("id"));
            data.put("expire_time", expireDate(o.get("paid_at")));
            data.put("payment_total_price", String.valueOf(o.get("total")));
            if (num(o.get("status")) == BC_ORDER_REFUNDING) {
                // A refunding card: the amount, the way back, and its progress so far.
                List<Map<String, Object>> progress = new ArrayList<>();
                Map<String, Object> asked = new LinkedHashMap<>();
                asked.put("title", "退款申请");
                asked.put("refund_text", "退款申请已提交");
                asked.put("refund_time_text", o.get("refund_time"));
                progress.add(asked);
                Map<String, Object> handling = new LinkedHashMap<>();
                handling.put("title", "退款处理");
                handling.put("refund_text", "退款处理中");
                handling.put("refund_desc", "如有疑问请联系在线客服");
                progress.add(handling);
                Map<String, Object> refund = new LinkedHashMap<>();
                refund.put("refund_type", "原路退回");
                refund.put("refund_fee_text", String.valueOf(o.get("total")));
                refund.put("refund_process_time", "1-3个工作日");
                refund.put("refund_details", progress);
                data.put("refund_info", refund);
            }
            return data;
        });

        b.route("GET", "api/janus/beauty_card/refund/info", r -> {
            Map<String, Object> o = b.find("bc_orders", r.require("order_id"));
            if (o == null || num(o.get("status")) != BC_ORDER_TO_USE) {
                throw new Backend.ApiError(1, "only a paid, unused card can be refunded");
            }
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (int type = 0; type < 2; type++) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("title", type == 0 ? "个人原因" : "医院原因");
                group.put("type", type);
                List<Map<String, Object>> items = new ArrayList<>();
                for (int i = type * 2; i < type * 2 + 2; i++) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", i + 1);
                    item.put("text", REFUND_REASONS[i]);
                    items.add(item);
                }
                group.put("text_list", items);
                reasons.add(group);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_real_price", String.valueOf(o.get("total")));
            data.put("refund_method_text", "原路退回");
            data.put("refund_time_text", "1-3个工作日");
            data.put("refund_notice", "退款须知：退款将原路退回");
            data.put("reason_list", reasons);
            return data;
        });

        b.route("POST", "api/janus/beauty_card/refund/submit", r -> {
            Map<String, Object> o = b.find("bc_orders", r.require("order_id"));
            if (o == null || num(o.get("status")) != BC_ORDER_TO_USE) {
                throw new Backend.ApiError(1, "only a paid, unused card can be refunded");
            }
            int type = r.intParam("reason_type", -1);
            int reason = r.intParam("reason_id", 0);
            if (type < 0 || type > 1 || reason < type * 2 + 1 || reason > type * 2 + 2) {
                throw new Backend.ApiError(1, "pick a refund reason");
            }
            if (reason == 4 && r.param("reason_text").isEmpty()) {
                throw new Backend.ApiError(1, "say why");
            }
            o.put("status", BC_ORDER_REFUNDING);
            o.put("refund_reason", reason);
            o.put("refund_text", r.param("reason_text"));
            o.put("refund_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            return new LinkedHashMap<>();
        });
    }

    // ---------------------------------------------------------------- the older order flow (welfare/ui)

    /**
     * The older confirmation's order of one service for the signed-in buyer (user_name, user_phone and,
     * where the service is sent, user_address): a settlement of that one line and its order, unpaid, as
     * the settlement checkout makes them; answers both ids.
     */
    /**
     * What the older order page (welfare OrderStatusActivity) reads of an order, beside the managed
     * order's fields of the same answer: its state in that page's codes (0 waiting for payment, 1 paid,
     * 3 used, 5 refunded, 6 cancelled), the service, its hospital and doctor, and the buyer's phone.
     */
    static void olderOrderFields(Map<String, Object> order, Map<String, Object> svc, Map<String, Object> s,
                                 Map<String, Object> data) {
        int status = num(order.get("status"));
        boolean cancelled = s != null && CANCELLED.equals(s.get("status"));
        int code = cancelled ? 6 : status == ORDER_NOT_PAID ? 0 : status == ORDER_NOT_USED ? 1 : status == ORDER_USED ? 3 : 5;
        data.put("status_code", code);
        data.put("status", cancelled ? "已取消" : STATUS_TEXT[status]);
        data.put("payment", String.valueOf(order.get("payment")));
        data.put("short_description", order.get("name"));
        data.put("service_id", String.valueOf(order.get("service_id")));
        data.put("image", svc == null ? "" : text(svc.get("image")));
        data.put("doctor", svc == null ? "" : svc.get("doctor"));
        data.put("hospital", svc == null ? "" : svc.get("hospital"));
        data.put("is_can_be_sold", svc != null && Boolean.TRUE.equals(svc.get("is_online")));
        data.put("limit_hint", "");
        data.put("refund_hint", new ArrayList<>(List.of("随时退", "过期退")));
        data.put("user_phone", order.get("phone"));
        data.put("password", "");
        data.put("payment_type", 0);
    }

    private static void registerOlderOrders(Backend b) {
        // The older order page cancels the buyer's order while it waits for payment: its settlement is cancelled.
        b.route("POST", "api/order/cancel", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> o = order(b, r.require("order_id"));
            Map<String, Object> s = b.find("settlements", String.valueOf(o.get("settlement_id")));
            if (!String.valueOf(user.get("id")).equals(String.valueOf(o.get("user_id")))) {
                throw new Backend.ApiError(1, "not your order");
            }
            if (num(o.get("status")) != ORDER_NOT_PAID || s == null || !UNPAID.equals(s.get("status"))) {
                throw new Backend.ApiError(1, "order " + o.get("id") + " is not waiting for payment");
            }
            s.put("status", CANCELLED);
            return "";
        });
        b.route("POST", "api/order/create", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            Map<String, Object> svc = onSale(service(b, r.require("service_id")));
            String phone = r.require("user_phone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.ApiError(1, "phone is not a mobile number");
            }
            List<Map<String, Object>> lines = new ArrayList<>();
            lines.add(line(svc, 1, null));
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("status", UNPAID);
            s.put("phone", phone);
            s.put("user_id", user.get("id"));
            s.put("services", lines);
            s.put("actual_pay", prePaymentTotal(lines));
            s.put("name", svc.get("name"));
            s.put("created", System.currentTimeMillis());
            s.put("username", r.param("user_name"));
            s.put("address", r.param("user_address"));
            b.insert("settlements", s);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("settlement_id", String.valueOf(s.get("id")));
            order.put("service_id", svc.get("id"));
            order.put("name", svc.get("name"));
            order.put("number", 1);
            order.put("payment", String.valueOf(prePaymentTotal(lines)));
            order.put("total_price", price(svc));
            order.put("phone", phone);
            order.put("user_name", r.param("user_name"));
            order.put("address", r.param("user_address"));
            order.put("user_id", user.get("id"));
            order.put("status", ORDER_NOT_PAID);
            b.insert("orders", order);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order_id", String.valueOf(order.get("id")));
            data.put("settlement_id", String.valueOf(s.get("id")));
            return data;
        });
    }

    // ---------------------------------------------------------------- the older zone home (zone/ui)

    /**
     * The zone home (Api.getZoneHome, the older zone home's loopj call too): every zone (a tag of the
     * tag tree) a page from start_num, as the zone square lists them (all_tags) and as the older pager
     * shows them (zones, each opening its topics by its name: filter_q); the signed-in user's followed
     * zones (my_tags); and the topics, newest first, a page from start_num.
     */
    private static void registerOlderZoneHome(Backend b) {
        b.route("GET", "api/zone", r -> {
            Map<String, Object> user = PersonalEndpoints.currentUser(b, r);
            String uid = user == null ? "guest" : String.valueOf(user.get("id"));
            int start = Math.max(0, r.intParam("start_num", 0));
            List<Map<String, Object>> mine = new ArrayList<>(), all = new ArrayList<>(), zones = new ArrayList<>();
            for (Map<String, Object> tag : b.table("tag")) {
                Map<String, Object> z = new LinkedHashMap<>();
                z.put("tag_id", String.valueOf(tag.get("id")));
                z.put("name", tag.get("name"));
                z.put("icon", text(tag.get("icon")));
                z.put("latest_reply", "");
                z.put("is_following", TopicEndpoints.followers(b, "zone", tag.get("id")).contains(uid));
                if (Boolean.TRUE.equals(z.get("is_following"))) {
                    mine.add(z);
                }
                all.add(z);
                Map<String, Object> type = new LinkedHashMap<>();
                type.put("id", num(tag.get("id")));
                type.put("icon", text(tag.get("icon")));
                type.put("name", tag.get("name"));
                type.put("filter_q", tag.get("name"));
                zones.add(type);
            }
            List<Map<String, Object>> topics = new ArrayList<>();
            List<Map<String, Object>> rows = new ArrayList<>(b.table("topic"));
            java.util.Collections.reverse(rows);
            for (Map<String, Object> t : rows) {
                topics.add(CommonEndpoints.topicCard(b, t, r));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", "圈子广场");
            data.put("my_tags", mine);
            data.put("all_tags", new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + PAGE))));
            data.put("zones", zones);
            data.put("topics", new ArrayList<>(topics.subList(Math.min(start, topics.size()), Math.min(topics.size(), start + PAGE))));
            return data;
        });
    }

    // ---------------------------------------------------------------- the older spec picker

    /**
     * A service's specs for the older picker: one spec whose options are the service's skus (here its
     * one sku, option id = item id); a chosen key (option ids joined with "-") is priced as its sku.
     */
    private static void registerMultiAttributes(Backend b) {
        b.route("GET", "api/service/multiattribute", r -> {
            Map<String, Object> s = service(b, r.require("service_id"));
            Map<String, Object> option = new LinkedHashMap<>();
            option.put("id", num(s.get("item_id")));
            option.put("name", s.get("name"));
            option.put("service_id", String.valueOf(s.get("id")));
            option.put("service_item_id", num(s.get("item_id")));
            Map<String, Object> spec = new LinkedHashMap<>();
            spec.put("id", 1);
            spec.put("name", "规格");
            spec.put("options", new ArrayList<>(List.of(option)));
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("selledex_price", price(s));
            price.put("pre_payment_price", String.valueOf(num(s.get("pre_payment"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("service_name", s.get("name"));
            data.put("price", price);
            data.put("multiattribute", new ArrayList<>(List.of(spec)));
            return data;
        });
        b.route("GET", "api/service/multiattribute/price", r -> {
            String key = r.require("service_item_key");
            for (Map<String, Object> s : b.table("services")) {
                if (key.equals(String.valueOf(s.get("item_id")))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("price", price(s));
                    data.put("pre_payment_price", String.valueOf(num(s.get("pre_payment"))));
                    return data;
                }
            }
            throw new Backend.ApiError(1, "no sku " + key);
        });
    }

    // ---------------------------------------------------------------- the older consult home

    /**
     * The older consult home: the free plan's card, the top wikis as themes, and the wikis that
     * describe themselves as knowledge items (each tagged with itself), newest first, ten from start_num.
     */
    private static void registerConsultHome(Backend b) {
        b.route("GET", "api/consult/home", r -> {
            Map<String, Object> custom = new LinkedHashMap<>();
            custom.put("title", "免费定制方案");
            custom.put("image", "");
            custom.put("url", "selledex://free_customize");
            List<Map<String, Object>> themes = new ArrayList<>();
            List<Map<String, Object>> knowledge = new ArrayList<>();
            for (Map<String, Object> w : b.table("wikis")) {
                if (text(w.get("parent_id")).isEmpty()) {
                    Map<String, Object> t = new LinkedHashMap<>();
                    t.put("title", text(w.get("name")));
                    t.put("desc", text(w.get("description")));
                    t.put("image", text(w.get("icon")));
                    t.put("url", "selledex://wiki?wiki_id=" + w.get("id"));
                    themes.add(t);
                }
                if (!text(w.get("description")).isEmpty()) {
                    Map<String, Object> k = new LinkedHashMap<>();
                    k.put("title", text(w.get("name")));
                    k.put("desc", text(w.get("description")));
                    k.put("image", text(w.get("icon")));
                    k.put("wiki_url", "selledex://wiki?wiki_id=" + w.get("id"));
                    k.put("wikis", new ArrayList<>(List.of(wikiOf(w))));
                    knowledge.add(0, k);
                }
            }
            int start = Math.max(0, Math.min(knowledge.size(), r.intParam("start_num", 0)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("customization", custom);
            data.put("theme", themes);
            data.put("science_knowledge", new ArrayList<>(knowledge.subList(start, Math.min(knowledge.size(), start + PAGE))));
            return data;
        });
    }

    // ---------------------------------------------------------------- services suggested for a diary

    /**
     * The services suggested for a diary (the older page under a diary whose service is off sale): the
     * services on sale of the diary's service's tag, ten from start_num, under that tag's name; and
     * the signed-in user's wish to be told when the diary's service is on sale again.
     */
    private static void registerSuggestedServices(Backend b) {
        b.route("GET", "api/diary/suggest_services", r -> {
            Map<String, Object> diary = b.findOr("diary", r.require("diary_id"), "no diary " + r.param("diary_id"));
            Map<String, Object> own = diary.get("service_id") == null ? null : b.find("services", String.valueOf(diary.get("service_id")));
            String tag = own == null ? "" : text(own.get("tag_id"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> s : b.table("services")) {
                if (s != own && !Boolean.FALSE.equals(s.get("is_online")) && tag.equals(text(s.get("tag_id")))) {
                    found.add(card(s));
                }
            }
            int start = Math.max(0, Math.min(found.size(), r.intParam("start_num", 0)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("item_name", own == null ? "" : text(own.get("tag_name")));
            data.put("services", new ArrayList<>(found.subList(start, Math.min(found.size(), start + PAGE))));
            return data;
        });
        b.route("POST", "api/diary/online_notify", r -> {
            Map<String, Object> user = PersonalEndpoints.requireUser(b, r);
            String diaryId = text(b.findOr("diary", r.require("diary_id"), "no diary " + r.param("diary_id")).get("id"));
            for (Map<String, Object> n : b.table("online_notify")) {
                if (diaryId.equals(n.get("diary_id")) && text(user.get("id")).equals(text(n.get("user_id")))) {
                    return "";
                }
            }
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("diary_id", diaryId);
            n.put("user_id", user.get("id"));
            b.insert("online_notify", n);
            return "";
        });
    }

    // ---------------------------------------------------------------- the older service detail and search

    /**
     * The older service detail (WelfareDetailActivity): the service with its price, doctor and hospital,
     * its four steps, and what its order button does (action_type 2: the order confirmation while it
     * is on sale, 3: the "not on sale" sheet); is_favored is the signed-in user's. The older search
     * result page finds services whose name holds q, ten from start_num.
     */
    private static void registerOlderServiceDetail(Backend b) {
        b.route("GET", "api/service_detail/{service_id}", r -> {
            Map<String, Object> s = service(b, r.require("service_id"));
            boolean onSale = !Boolean.FALSE.equals(s.get("is_online"));
            Map<String, Object> user = PersonalEndpoints.currentUser(b, r);
            boolean favored = false;
            for (Map<String, Object> f : b.table("service_favors")) {
                favored |= user != null && String.valueOf(s.get("id")).equals(f.get("service_id"))
                        && String.valueOf(user.get("id")).equals(f.get("user_id"));
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("service_id", num(s.get("id")));
            d.put("service_name", s.get("name"));
            d.put("service_status", onSale ? "立即预约" : "已下架");
            d.put("city", s.get("city"));
            d.put("detail_description", text(s.get("short_description")));
            d.put("special_remind", "");
            d.put("payment_type", 1);
            d.put("action_type", onSale ? 2 : 3);
            d.put("total_price", price(s));
            d.put("need_address", false);
            d.put("is_can_be_sold", onSale);
            d.put("is_favored", favored);
            // the posts shared on the service: the entries of its diaries (as api/topic/search finds them), the newest last
            Map<String, Object> latest = null;
            int shared = 0;
            for (Map<String, Object> t : b.table("topic")) {
                Map<String, Object> diary = b.find("diary", text(t.get("diary_id")));
                if (diary != null && text(s.get("id")).equals(text(diary.get("service_id")))) {
                    shared++;
                    latest = t;
                }
            }
            d.put("share_amount", shared);
            if (latest != null) {
                Map<String, Object> writer = b.find("accounts", text(latest.get("user")));
                Map<String, Object> share = new LinkedHashMap<>();
                share.put("user_id", text(latest.get("user")));
                share.put("user_nickname", writer == null ? "" : text(writer.get("nick_name")));
                share.put("user_portrait", writer == null ? "" : text(writer.get("portrait")));
                share.put("content", text(latest.get("content")));
                share.put("created_time", text(latest.get("created_at")));
                d.put("latest_share", share);
            }
            d.put("share_image", "");
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("selledex_price", price(s));
            price.put("pre_payment_price", String.valueOf(num(s.get("pre_payment"))));
            price.put("exchange_points_ceiling", "0");
            d.put("price", price);
            Map<String, Object> doctor = new LinkedHashMap<>();
            doctor.put("id", text(s.get("doctor_id")));
            doctor.put("name", s.get("doctor"));
            doctor.put("hospital", s.get("hospital"));
            Map<String, Object> doctorRow = b.find("doctors", text(s.get("doctor_id")));
            doctor.put("title", doctorRow == null ? "" : text(doctorRow.get("title")));
            doctor.put("rate", 5);
            d.put("doctor", doctor);
            Map<String, Object> limit = new LinkedHashMap<>();
            limit.put("content", onSale ? "" : "已下架");
            d.put("sell_time_limit", limit);
            List<Map<String, Object>> flow = new ArrayList<>();
            for (String step : new String[]{"预约", "到院", "面诊", "治疗"}) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("title", step);
                f.put("content", "");
                f.put("image_url", "");
                flow.add(f);
            }
            d.put("service_flow", flow);
            return d;
        });
        b.route("GET", "api/search/service", r -> {
            String q = r.require("q");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> s : b.table("services")) {
                if (text(s.get("name")).contains(q)) {
                    found.add(card(s));
                }
            }
            int start = Math.max(0, Math.min(found.size(), r.intParam("start_num", 0)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("services", new ArrayList<>(found.subList(start, Math.min(found.size(), start + PAGE))));
            return data;
        });
    }
}
