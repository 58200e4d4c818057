package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the app's file store (form upload to the backend's "upload" address with the
 * upload token and the key), off the main thread; the handler hears the key, how it ended and the
 * store's answer on the main thread.
 */
public class QiniuUploader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Set<String> TEMP_FILES = Collections.synchronizedSet(new HashSet<String>());

    public void upload(final String filePath, final String key, final String token,
                       final UpCompletionHandler handler, Object options) {
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject answer = null;
                File file = filePath == null ? null : new File(filePath);
                if (file == null || !file.isFile()) {
                    info = new ResponseInfo(400, "no such file: " + filePath);
                } else {
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token == null ? "" : token)
                            .addFormDataPart("key", key == null ? "" : key)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file))
                            .build();
                    Request request = new Request.Builder().url(UrlConfig.getBaseUrl() + "/upload").post(body).build();
                    try (Response response = ApiClient2.client().newCall(request).execute()) {
                        // The backend answers {"error": 0, "message": "", "data": {"key": ..., "hash": ...}}.
                        String text = response.body() == null ? "" : response.body().string();
                        JSONObject envelope = text.isEmpty() ? null : new JSONObject(text);
                        String error = envelope == null ? "empty answer"
                                : envelope.optInt("error", -1) == 0 ? null : envelope.optString("message");
                        answer = envelope == null ? null : envelope.optJSONObject("data");
                        info = new ResponseInfo(response.code(), response.isSuccessful() ? error : response.message());
                    } catch (java.io.IOException e) {
                        info = new ResponseInfo(-1, e.getMessage());
                    } catch (org.json.JSONException e) {
                        info = new ResponseInfo(500, "bad answer");
                    }
                }
                if (file != null && TEMP_FILES.remove(filePath)) {
                    file.delete();
                }
                final ResponseInfo result = info;
                final JSONObject json = answer;
                final String resultKey = result.isOK() ? key : null;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.complete(resultKey, result, json);
                        }
                    }
                });
            }
        });
    }

    /** Uploads bytes (an encoded image) by way of a temporary file. */
    public void uploadBytes(byte[] data, String key, String token, UpCompletionHandler handler, Object options) {
        File file = null;
        try {
            file = File.createTempFile("upload", null);
            java.nio.file.Files.write(file.toPath(), data);
            TEMP_FILES.add(file.getPath());
            upload(file.getPath(), key, token, handler, options);
        } catch (java.io.IOException e) {
            if (file != null) {
                file.delete();
            }
            if (handler != null) {
                handler.complete(null, new ResponseInfo(-1, e.getMessage()), null);
            }
        }
    }
}
