package com.torlelia.zhensuo.topic;

import java.net.HttpCookie;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.testing.BackendStandIn;

import unnamed.RetrofitManager;

/** Seeds the backend stand-in for the topic tests and signs the app in with a session cookie. */
final class TopicTesting {

    static final Backend BACKEND = BackendStandIn.BACKEND;

    private TopicTesting() {
    }

    /** Makes an account with a session and hands the app its cookie; returns the account. */
    static Map<String, Object> signIn(String nickname) {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("nick_name", nickname);
        account.put("phone", "138" + (10000000 + (int) (Math.random() * 89999999)));
        BACKEND.insert("accounts", account);
        String session = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("session", session);
        row.put("user_id", account.get("id"));
        BACKEND.insert("sessions", row);
        HttpCookie cookie = new HttpCookie("sessionid", session);
        cookie.setPath("/");
        cookie.setVersion(0);
        RetrofitManager.getInstance().mCookieManager.getCookieStore().add(URI.create(BackendStandIn.BASE_URL), cookie);
        return account;
    }

    /** Drops the app's cookies, so its calls go without a session. */
    static void signOut() {
        RetrofitManager.getInstance().mCookieManager.getCookieStore().removeAll();
    }

    static Map<String, Object> post(String content, Object authorId) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", content);
        t.put("user", String.valueOf(authorId));
        t.put("data_type", "user_post");
        t.put("vote_num", 0);
        t.put("favor_num", 0);
        t.put("reply_num", 0);
        return BACKEND.insert("tractate", t);
    }

    static Map<String, Object> reply(Map<String, Object> post, String content, Object userId) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", "4");
        r.put("target_id", String.valueOf(post.get("id")));
        r.put("content", content);
        r.put("user", String.valueOf(userId));
        r.put("favor_amount", 0);
        r.put("reply_timestamp", System.currentTimeMillis() / 1000);
        r.put("comments", new java.util.ArrayList<Map<String, Object>>());
        return BACKEND.insert("reply", r);
    }

    static int count(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }
}
