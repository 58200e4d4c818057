/*
 * Endpoints of the in-house libraries: the statistics log collector, the face scan and eyelid
 * simulation, the live rooms.
 */
package com.torlelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class LibsEndpoints {

    private LibsEndpoints() {
    }

    public static void register(Backend b) {
        registerLog(b);
        registerFace(b);
    }

    /** StatisticsSDK: the form field "events" holds a JSON array of events; each is kept. */
    private static void registerLog(Backend b) {
        b.route("POST", "log/collect", r -> {
            String events = r.require("events");
            JsonArray array;
            try {
                JsonElement parsed = JsonParser.parseString(events);
                if (!parsed.isJsonArray()) {
                    throw new Backend.ApiError(1, "events must be a JSON array");
                }
                array = parsed.getAsJsonArray();
            } catch (RuntimeException e) {
                throw new Backend.ApiError(1, "events is not JSON");
            }
            int kept = 0;
            for (JsonElement e : array) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("type")) {
                    throw new Backend.ApiError(1, "an event has no type");
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", e.getAsJsonObject().get("type").getAsString());
                row.put("event", e.toString());
                b.insert("log_events", row);
                kept++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", kept);
            return data;
        });
    }

    private static Map<String, Object> scan(Backend b, String token) throws Backend.ApiError {
        for (Map<String, Object> row : b.table("face_scans")) {
            if (token.equals(row.get("token"))) {
                return row;
            }
        }
        throw new Backend.ApiError(1, "no such scan");
    }

    /**
     * Face scan: a scan starts from an uploaded photo and is analysed on the first query (that
     * query answers 1000, "not ready yet", as the app polls); then its report can be read, and
     * eyelid shapes can be simulated on it.
     */
    private static void registerFace(Backend b) {
        b.route("POST", "api/face/scan/token", r -> {
            String image = r.require("image");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("token", UUID.randomUUID().toString().replace("-", ""));
            row.put("image_url", image);
            row.put("analyzed", false);
            b.insert("face_scans", row);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", row.get("token"));
            return data;
        });
        b.route("GET", "api/face/scan/query", r -> {
            Map<String, Object> row = scan(b, r.require("token"));
            if (!Boolean.TRUE.equals(row.get("analyzed"))) {
                row.put("analyzed", true);
                throw new Backend.ApiError(1000, "analysing");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", row.get("token"));
            return data;
        });
        b.route("GET", "api/face/scan/result", r -> {
            Map<String, Object> row = scan(b, r.require("token"));
            if (!Boolean.TRUE.equals(row.get("analyzed"))) {
                throw new Backend.ApiError(1000, "analysing");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", row.get("token"));
            data.put("image_url", row.get("image_url"));
            data.put("eyelid_simulated", row.containsKey("simulated_image_url"));
            data.put("simulated_image_url", row.get("simulated_image_url"));
            data.put("simulated_text", row.get("simulated_text"));
            data.put("tag_id", row.get("tag_id"));
            data.put("city_tag_id", row.get("city_tag_id"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("url", "face_scan/report?token=" + row.get("token"));
            share.put("image", row.get("image_url"));
            data.put("share_data", share);
            return data;
        });
        b.route("POST", "api/face/eyelid/simulate", r -> {
            Map<String, Object> row = scan(b, r.require("token"));
            String image = r.require("image");
            int eyelidId = r.intParam("eyelid_id", -1);
            if (eyelidId < 0) {
                throw new Backend.ApiError(1, "eyelid_id is required");
            }
            row.put("simulated_image_url", image);
            row.put("simulated_text", "eyelid " + eyelidId);
            row.put("tag_id", String.valueOf(eyelidId));
            row.put("city_tag_id", r.param("city_tag_id").isEmpty() ? "0" : r.param("city_tag_id"));
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("url", "face_scan/eyelid?token=" + row.get("token"));
            share.put("image", image);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tag_id", row.get("tag_id"));
            data.put("city_tag_id", row.get("city_tag_id"));
            data.put("share_data", share);
            return data;
        });
    }
}
