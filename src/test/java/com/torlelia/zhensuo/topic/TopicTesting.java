package com.torlelia.zhensuo.topic;

import java.util.Map;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.testing.BackendStandIn;

/** What the topic tests read from the backend stand-in (seed posts with testing.PostRows, sign in with testing.SignedIn). */
final class TopicTesting {

    static final Backend BACKEND = BackendStandIn.BACKEND;

    private TopicTesting() {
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
