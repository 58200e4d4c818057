package com.torlelia.zhensuo.testing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Seeds users' posts (table "tractate") and replies to them (table "reply") in the backend stand-in, with the fields their pages read. */
public final class PostRows {

    private PostRows() {
    }

    public static Map<String, Object> post(Object user, String content, String... images) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", content);
        t.put("images", new ArrayList<>(Arrays.asList(images)));
        t.put("tag_ids", new ArrayList<String>());
        t.put("service_ids", new ArrayList<String>());
        t.put("video_url", "");
        t.put("user", String.valueOf(user));
        t.put("data_type", "user_post");
        t.put("vote_num", 0);
        t.put("favor_num", 0);
        t.put("reply_num", 0);
        t.put("created_at", System.currentTimeMillis() / 1000);
        return BackendStandIn.BACKEND.insert("tractate", t);
    }

    /** The user's reply to the post, now. */
    public static Map<String, Object> reply(Map<String, Object> post, String content, Object user) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", "4");
        r.put("target_id", String.valueOf(post.get("id")));
        r.put("content", content);
        r.put("user", String.valueOf(user));
        r.put("favor_amount", 0);
        r.put("reply_timestamp", System.currentTimeMillis() / 1000);
        r.put("comments", new ArrayList<Map<String, Object>>());
        return BackendStandIn.BACKEND.insert("reply", r);
    }
}
