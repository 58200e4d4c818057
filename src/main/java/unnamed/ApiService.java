package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.common.http.Api;

/**
 * Another name under which screens reach the app's Api service (see ApiClient2).
 */
public class ApiService {
    public static Api getInstance() {
        return ApiClient2.getService();
    }

    public static Api getService() {
        return ApiClient2.getService();
    }

    public static Api get() {
        return ApiClient2.getService();
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }

    /** The insurance offered at checkout and the insured person the user gave (InsuranceEditBean), through loopj. */
    public static void getInsuranceInfo(Context context, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + "/api/insurance/info";
        ApiClient.signedIn(url).get(context, url, handler);
    }

    /** Keeps the insured person (name, id_card) for the user's checkouts. */
    public static void saveInsuranceUserInfo(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + "/api/insurance/user_info";
        ApiClient.signedIn(url).post(context, url, params, handler);
    }

    // ---- older calls of module/topic (the older composers) ----

    /** A new diary book (doctor_id, doctor_name, hospital_id, hospital_name, tag_ids: a JSON list); answers its RecentDiary. */
    public static void createDiaryBook(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiClient.post(context, "/api/diary/create", params, handler);
    }

    /** A post of the older composers (content, images, tag_ids, tag_id, topic_type_id); answers TopicNewResponseData. */
    public static void createTopic(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiClient.post(context, "/api/topic/new", params, handler);
    }

    /** An entry written into the user's diary book (content, images, tag_ids); answers TopicNewResponseData. */
    public static void createDiaryTopic(Context context, String diaryId, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiClient.post(context, "/api/diary/update/" + diaryId, params, handler);
    }

    /** The signed-in user's diary books, latest first (RecentDiaryData). */
    public static void getRecentDiaries(Context context, AsyncHttpResponseHandler handler) {
        ApiClient.get(context, "/api/diary/recent", null, handler);
    }

    /** One of the user's diary books (diary_id) as RecentDiary. */
    public static void getDiaryDetail(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        ApiClient.get(context, "/api/diary/brief", params, handler);
    }
}
