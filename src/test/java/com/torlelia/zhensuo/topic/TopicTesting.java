package com.torlelia.zhensuo.topic;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import com.selledex.common.base.BaseApplication;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.base.MainApplication;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

/** Seeds the backend stand-in for the topic tests (sign in with testing.SignedIn). */
final class TopicTesting {

    static final Backend BACKEND = BackendStandIn.BACKEND;

    private TopicTesting() {
    }

    /** Logs the app out through its own logout (caches and cookies cleared). */
    static void signOut() {
        boolean[] done = {false};
        MainApplication.instance2.logout(RuntimeEnvironment.getApplication(),
                new BaseApplication.OnLogOutCompleteListener() {
                    @Override
                    public void onLogOutSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onLogOutFailure() {
                        done[0] = true;
                    }
                });
        Idle.until(() -> done[0]);
    }

    static Map<String, Object> post(String content, Object authorId) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", content);
        t.put("user", String.valueOf(authorId));
        t.put("data_type", "user_post");
        t.put("vote_num", 0);
        t.put("favor_num", 0);
        t.put("reply_num", 0);
        t.put("tag_ids", new java.util.ArrayList<String>());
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

    /** The id of a tag that the stand-in seeds, by name. */
    static String tag(String name) {
        return String.valueOf(BACKEND.table("tag").stream().filter(t -> name.equals(t.get("name")))
                .findFirst().get().get("id"));
    }

    static int count(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }
}
