package unnamed;

import java.util.UUID;

/**
 * Keys of uploaded files and the token uploads carry. A key is unique per upload
 * ("android/<date>/<uuid>"); the token comes from the backend (api/app/upload_token, images).
 */
public class UploadConfig {

    public static String createKey() {
        return "android/" + new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date())
                + "/" + UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateKey() {
        return createKey();
    }

    public static String newKey() {
        return createKey();
    }

    public static String createUploadKey() {
        return createKey();
    }

    public static String getDefault() {
        return createKey();
    }

    /** The address an uploaded image will have under a new key. */
    public static String generateImageUrl() {
        return UrlConfig.getBaseUrl() + "/" + createKey();
    }

    /** Asks the backend for an image upload token; "" when it can't be had. Not on the main thread. */
    public static String getToken() {
        okhttp3.OkHttpClient client = ApiClient2.client();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(UrlConfig.getBaseUrl() + "/api/app/upload_token")
                .post(new okhttp3.FormBody.Builder().add("token_type", "1").build())
                .build();
        try (okhttp3.Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            JsonObjectWrapper answer = JsonUtils.parseObject(response.body().string());
            JsonObjectWrapper data = answer == null ? null : answer.getJSONObject("data");
            String token = data == null ? null : data.getString("token");
            return token == null ? "" : token;
        } catch (java.io.IOException e) {
            return "";
        }
    }

    public static String getConfig() {
        return getToken();
    }
}
