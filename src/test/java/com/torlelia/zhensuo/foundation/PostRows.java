package com.torlelia.zhensuo.foundation;

import com.torlelia.zhensuo.testing.BackendStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Seeds a user's post (a "tractate" row) in the backend stand-in, with the fields that its post lists read. */
final class PostRows {

    private PostRows() {
    }

    static Map<String, Object> post(Object user, String content, String... images) {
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
}
