package com.torlelia.zhensuo.libs;

import com.torlelia.zhensuo.testing.BackendStandIn;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Seeds a live room in the backend stand-in (table "live_rooms"), on air, with the fields its pages read. */
final class LiveRooms {

    private LiveRooms() {
    }

    /** Room test-channel-{name} (stream test-stream-{name}) of the anchor, Dr Lin, with no audience yet. */
    static Map<String, Object> onAir(String name, String title, String anchorId) {
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("channel_id", "test-channel-" + name);
        room.put("stream_id", "test-stream-" + name);
        room.put("title", title);
        room.put("user_id", anchorId);
        room.put("uname", "Dr Lin");
        room.put("url", "rtmp://127.0.0.1/live/test-channel-" + name);
        room.put("audience", 0);
        room.put("likes", 0);
        room.put("finished", false);
        room.put("started", System.currentTimeMillis());
        room.put("followers", ConcurrentHashMap.newKeySet());
        return BackendStandIn.BACKEND.insert("live_rooms", room);
    }
}
