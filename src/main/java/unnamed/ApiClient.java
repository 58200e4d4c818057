package unnamed;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.common.http.Api;
import com.torlelia.zhensuo.common.http.VideoApi;

/**
 * The app's API service under its older name: the same Api service as ApiClient2, on the base URL
 * that UrlConfig gives.
 */
public class ApiClient {
    /** A base URL that a hybrid page set for itself; empty unless one was set. */
    public static String baseUrl;

    public static Api getService() {
        return ApiClient2.getService();
    }

    public static Api getApi() {
        return ApiClient2.getService();
    }

    public static Api getInstance() {
        return ApiClient2.getService();
    }

    public static Api instance() {
        return ApiClient2.getService();
    }

    /** The AI feed and video service (common/http/VideoApi), on the same base URL. */
    public static VideoApi getVideoApi() {
        return ApiClient2.createRetrofit().create(VideoApi.class);
    }

    /** The older points page's balance and history, as the signed-in user. */
    public static void getPointHistory(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/points/history", params, handler);
    }

    /**
     * The loopj client of every older call: it sends the session cookies that the app's Retrofit client
     * keeps for url, so the old pages act as the signed-in user, as the Retrofit calls do.
     */
    static AsyncHttpClient signedIn(String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        java.net.CookieManager cookies = RetrofitManager.getInstance().getCookieManager();
        if (cookies != null) {
            StringBuilder header = new StringBuilder();
            for (java.net.HttpCookie cookie : cookies.getCookieStore().get(java.net.URI.create(url))) {
                header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=').append(cookie.getValue());
            }
            if (header.length() > 0) {
                client.addHeader("Cookie", header.toString());
            }
        }
        return client;
    }

    /** GET path (under the base URL) with params (may be null) as the signed-in user. */
    static void get(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + path;
        signedIn(url).get(context, url, params, handler);
    }

    /** POST path (under the base URL) with params (may be null) as the signed-in user. */
    static void post(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
        String url = getBaseUrl() + path;
        signedIn(url).post(context, url, params, handler);
    }

    public static String getBaseUrl() {
        return UrlConfig.getBaseUrl();
    }

    public static String getApiHost() {
        return UrlConfig.getApiHost();
    }

    /** The web host that H5 pages such as the scan tips live on. */
    public static String getWebHost() {
        return UrlConfig.getWebHost();
    }

    /**
     * The old welfare filter bar's options (provinces, sections, orders, the user's location), read
     * through loopj as FilterWelfare expects. Api.java names no path for it.
     */
    public static void requestWelfareFilter(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/filter/service", null, handler);
    }

    /** A managed order's detail (ManageOrderDetail), by the order number the hospital entered. */
    public static void getOrderDetail(Context context, String info, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("info", info);
        get(context, "/api/hospital/order/detail", params, handler);
    }

    /** An expert's demo pictures, a page from start_num (the older doctor page's grid). */
    public static void getExpertDemos(Context context, String doctorId, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/doctor/" + doctorId + "/demos", params, handler);
    }

    /** The services a doctor (doctor_id) takes part in, a page from start_num: the service list's "services". */
    public static void getExpertServices(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/services", params, handler);
    }

    /** The diaries shared under a doctor (doctor_id), a page from start_num: the diary list's "diaries". */
    public static void loadDoctorSharedDiaries(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/diary", params, handler);
    }

    /** Doctors by name (q), as Api.searchExpert asks for them. */
    public static void searchExperts(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/auto_complete/doctor/", params, handler);
    }

    /** Hospitals by name (q), as Api.searchHospital asks for them. */
    public static void searchHospitals(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/auto_complete/hospital/", params, handler);
    }

    // ---- older calls of module/home and module/expert ----

    /** The doctor search tab's results (q), a page from start_num: the doctors found ("experts"). */
    public static void searchExpertList(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/doctor/search", params, handler);
    }

    /** The older search's result cards (type "other": the wiki, user and post cards) for q, as getSearchResults reads them. */
    public static void searchMore(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/search/more", params, handler);
    }

    // ---- older calls of module/personal, login, face ----

    /** A page (start_num) of diary books from path: the user's own or favoured ones (DiaryItem). */
    public static void fetchDiaryList(Context context, String path, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, path, params, handler);
    }

    /** The orders that the signed-in hospital verified, a page from start_num (ManageOrderItem). */
    public static void getOrders(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/hospital/orders", params, handler);
    }

    /** The hospital verifies (uses) the order whose code is pwd; answers the order's id. */
    public static void verifyOrder(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/hospital/order/verify", params, handler);
    }

    /** The topics that the signed-in user favoured, a page from start_num (TopicListItemBean). */
    public static void getFavoredTopics(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/user/favored_topics", params, handler);
    }

    /** The invitation that the signed-in user shares: texts, link and picture, and what an invitation gives. */
    public static void getInviteInfo(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/invite/info", null, handler);
    }

    /** The invitation, as getInviteInfo; from=slide when the page was opened from a slide. */
    public static void getInviteInfo(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/invite/info", params, handler);
    }

    /** The signed-in user was invited by the holder of code: the invite task, as Api.completeTask sends it. */
    public static void submitInviteCode(Context context, String code, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("category", "invite");
        params.put("task_type", "1");
        params.put("invite_code", code);
        post(context, "/api/complete_task", params, handler);
    }

    /** A page (start_num) of the signed-in user's private conversations: the old "my messages" list. */
    public static void getMessageConversations(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/my_conversation", params, handler);
    }

    /** A page (start_num) of the doctors that the signed-in user favoured (ExpertFilteredListItem). */
    public static void getStoredExperts(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/user/favors/doctors", params, handler);
    }

    /** The circles to pick at first start, each with whether the signed-in user follows it (DiscoveryZone). */
    public static void getZones(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/zone/list", null, handler);
    }

    /** The signed-in user follows the circles of zone_ids (a JSON array). */
    public static void submitZones(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/zone/follow_batch", params, handler);
    }

    /** The signed-in user's points and the groups of rules that earn points (WelfarePoint). */
    public static void getPointRules(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/points/rules", null, handler);
    }

    /** An SMS code for the phone, for the older login page (with its verifier: the MD5 of the number and a suffix) and the older phone binding of an order. */
    public static void sendVerifyCode(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/verification_code", params, handler);
    }

    /** The older login page's sign-in: username the phone, password the SMS code; the answer sets the session. */
    public static void login(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/account/login", params, handler);
    }

    /** A page (start_num) of the replies that the signed-in user received: the older "replies to me" page. */
    public static void getReplies(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/msg/reply_msg", params, handler);
    }

    // ---- older calls of module/topic, diary, zone ----

    /** A comment on a topic (content; replied_id: the comment answered, when one is). */
    public static void postTopicReply(Context context, String topicId, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/topic/reply/create/" + topicId + "/", params, handler);
    }

    /** A page of a special (start_num): its doctors (special_type doctor) or its topics. */
    public static void getSpecialList(Context context, RequestParams params, String specialType, int specialId, AsyncHttpResponseHandler handler) {
        get(context, "/api/special/" + specialType + "/" + specialId + "/", params, handler);
    }

    /** The circles a topic can be posted in (SelectZoneInfo: zone_id, zone_name, filter_q). */
    public static void getZoneList(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/zone/list", null, handler);
    }

    /** A new topic (topic_type_id, content, images, filter_q: the circle it is posted in). */
    public static void postTopic(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/topic/new", params, handler);
    }

    /** The operation items to pick from: main types, their groups and items (OperationMainType, as api/tag/list). */
    public static void fetchOperationItems(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/tag/list", null, handler);
    }

    /** A diary's operation details (TopicOperationInfo: items, time, doctor, hospital, price, rating, comment). */
    public static void fetchOperationInfo(Context context, String diaryId, AsyncHttpResponseHandler handler) {
        get(context, "/api/diary/operation/" + diaryId + "/", null, handler);
    }

    /** The diary's operation details as the author sets them (the fields of TopicOperationInfo; operation_item_ids). */
    public static void updateOperationInfo(Context context, String diaryId, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/diary/operation/" + diaryId + "/", params, handler);
    }

    /** The hot search words, as Api.getHotSearch asks for them (its first page): the older diary search's tags. */
    public static void getHotWords(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/search/keywords/", null, handler);
    }

    /** The older diary search (q), a page from start_num, as the doctor tab beside it asks (api/doctor/search): its topics and a service named like q. */
    public static void searchTopics(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/diary/search", params, handler);
    }

    /** The older community home (start_num): its slides, specials and alert with the first page of diaries, or a later page of diaries. */
    public static void getTopicIndex(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/topic/index", params, handler);
    }

    /** A picture of the older composers (type image, file), kept by the file store: answers its name (file) and url (file_url). */
    public static void uploadImage(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/files/upload", params, handler);
    }

    /** A diary's covers and its pictures before the operation (EditCoverResponseData), to choose the covers from. */
    public static void getDiaryCover(Context context, String diaryId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("diary_id", diaryId);
        get(context, "/api/diary/cover_image", params, handler);
    }

    /** The covers chosen (pre_operation_cover, post_operation_cover) and the pictures before added (images: their names, JSON). */
    public static void updateDiaryCover(Context context, String diaryId, RequestParams params, AsyncHttpResponseHandler handler) {
        params.put("diary_id", diaryId);
        post(context, "/api/diary/cover_image", params, handler);
    }

    // ---- older calls of module/welfare, consult, order ----

    /** The signed-in user's name, phone and address (UserBasicInfo), for the older order confirmation. */
    public static void getUserBasicInfo(Context context, AsyncHttpResponseHandler handler) {
        get(context, "/api/user/info", null, handler);
    }

    /** Binds phone to the account with its code (active_code). */
    public static void bindPhone(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/user/phone", params, handler);
    }

    /** Creates an order of one service (service_id, user_name, user_phone, user_address); answers its order and settlement ids. */
    public static void createOrder(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/order/create", params, handler);
    }

    /** The older service detail of serviceId (from: "slide" when opened by a swipe). */
    public static void getWelfareDetail(Context context, String serviceId, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/service_detail/" + serviceId, params, handler);
    }

    /** Services by name (q), a page from start_num: the older search result page's list. */
    public static void searchWelfare(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/search/service", params, handler);
    }

    /** Cancels an order that waits for payment (the older order page's action dialog). */
    public static void cancelOrder(Context context, String orderId, AsyncHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        post(context, "/api/order/cancel", params, handler);
    }

    /** The older mall tab's services, a page from start_num (province_id, section_id, order_by, service_channel). */
    public static void getWelfareList(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/services", params, handler);
    }

    /** The wiki groups (wiki_id in params, or the top groups), as Api.getWikiGroups asks for them: the older community's wiki tab. */
    public static void getWikiGroups(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/wiki/groups", params, handler);
    }

    /** The topics of a zone's query (filter_q), a page from start_num, as Api.getTopicList lists them: the older zone's topic tab. */
    public static void getZoneTopics(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/topic/list", params, handler);
    }

    /** The zone home, a page from start_num, as Api.getZoneHome asks for it: the older zone home's zones and topics. */
    public static void getZoneHome(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        get(context, "/api/zone", params, handler);
    }

    /** Keeps the name and address that the older order confirmation sends the order to (as Api.bindAddress). */
    public static void bindAddress(Context context, RequestParams params, AsyncHttpResponseHandler handler) {
        post(context, "/api/user/bind_address", params, handler);
    }

    // ---- older calls of the old generation (ui/, common/, live) ----

    /** The older nickname page's save (nickname) of the signed-in user's nickname. */
    public static void updateNickname(RequestParams params, ApiCallback callback) {
        post(null, "/api/user/nickname/", params, callback.handler());
    }

    /** The signed-in user's profile (nick_name, name, phone, address), as Api.UserBasicInfo reads it. */
    public static void getUserInfo(ApiCallback callback) {
        get(null, "/api/user/info/", null, callback.handler());
    }

    /** Saves the profile fields given (nick_name, name, phone, address), as Api.postUserInfo does. */
    public static void saveUserInfo(RequestParams params, ApiCallback callback) {
        post(null, "/api/user/info/", params, callback.handler());
    }

    /** The signed-in user's points: the balance, the rules that earn points and the history. */
    public static void getPoints(ApiCallback callback) {
        get(null, "/api/points/history", null, callback.handler());
    }

    /** A page of the signed-in user's orders (start_num; purchased "1": only the paid ones), as Service rows. */
    public static void getOrders(RequestParams params, ApiCallback callback) {
        get(null, "/api/orders/", params, callback.handler());
    }

    /** The buyer's details for the older order page: the signed-in user's profile (name, phone, address). */
    public static void loadConfig(ApiCallback callback) {
        get(null, "/api/user/info/", null, callback.handler());
    }

    /** The older inbox's badge counts (replies, private messages), as Api.getBadge reads them. */
    public static void fetchRemind(RequestParams params, ApiCallback callback) {
        get(null, "/api/get_badge", params, callback.handler());
    }

    /** A page (start_num) of the signed-in user's private conversations, as the message tab lists them. */
    public static void getConversations(RequestParams params, ApiCallback callback) {
        get(null, "/api/my_conversation", params, callback.handler());
    }

    /** A page (start_num) of the replies that the signed-in user received. */
    public static void getMessageReplies(RequestParams params, ApiCallback callback) {
        get(null, "/api/msg/reply_msg", params, callback.handler());
    }

    /** Topics whose words hold q, a page from start_num (the older topic search); the server keeps q in the user's history. */
    public static void searchTopics(RequestParams params, ApiCallback callback) {
        get(null, "/api/topic/search", params, callback.handler());
    }

    /** The words that the signed-in user searched topics for, latest first. */
    public static void getSearchHistory(ApiCallback callback) {
        get(null, "/api/topic/search/history", null, callback.handler());
    }

    /** Topics of a section (section_id), a tag (tag_id) or with words (q), a page from start_num; selected_qa "1": the selected ones. */
    public static void getKeywordTopics(RequestParams params, ApiCallback callback) {
        get(null, "/api/topic/search", params, callback.handler());
    }

    /**
     * A page of the topics shared under a service (searchId, the service id): url is the list's path
     * that the service page hands on (the topic search, by the service of each topic's diary).
     */
    public static void getSharedTopics(String url, String searchId, RequestParams params, ApiCallback callback) {
        params.put("service_id", searchId);
        get(null, url, params, callback.handler());
    }

    /** A page (start_num) of the doctors that the signed-in user favoured. */
    public static void loadFavoredDoctors(RequestParams params, ApiCallback callback) {
        get(null, "/api/user/favors/doctors", params, callback.handler());
    }

    /** The kinds of post that the older composer offers (type_id, name, hint, has_purchased_order). */
    public static void loadTypes(ApiCallback callback) {
        get(null, "/api/topic/create/types", null, callback.handler());
    }

    /** The body parts (body_part_id, name) with their tags (items: item_id, name) that an older post can be about. */
    public static void loadTags(RequestParams params, ApiCallback callback) {
        get(null, "/api/topic/create/tags", params, callback.handler());
    }

    /** A new post of the older composer (title, content, images, topic_type_id, sub_tag_id, order_id, doctor_id), as Api.createNewTopic posts one. */
    public static void createTopic(RequestParams params, ApiCallback callback) {
        post(null, "/api/topic/new", params, callback.handler());
    }

    /** A reply (content, images, replied_id: the reply answered) to the topic topicId, as Api.replyTopic sends one. */
    public static void replyTopic(String topicId, RequestParams params, ApiCallback callback) {
        post(null, "/api/topic/reply/create/" + topicId + "/", params, callback.handler());
    }

    /** The older composer's pictures (type "image", file1...) stored before the post; data: the stored file's key. */
    public static void uploadFiles(RequestParams params, ApiCallback callback) {
        post(null, "/files/upload", params, callback.handler());
    }

    /** A page of the service list (start_num): its services and the offset of the next page, as Api.getWelfareRelatedList reads them. */
    public static void getServiceList(RequestParams params, ApiCallback callback) {
        get(null, "/api/services/", params, callback.handler());
    }

    /** A service's detail for the older service page, as getWelfareDetail asks for it. */
    public static void getServiceDetail(int serviceId, RequestParams params, ApiCallback callback) {
        get(null, "/api/service_detail/" + serviceId, params, callback.handler());
    }

    /** Keeps (favored) or drops the service among the signed-in user's favourites, as Api.changeServiceFavorStatus and deleteServiceFavorStatus do. */
    public static void setServiceFavored(int serviceId, boolean favored, RequestParams params, ApiCallback callback) {
        String url = getBaseUrl() + "/api/service/favor/" + serviceId + "/";
        if (favored) {
            signedIn(url).post(null, url, params, callback.handler());
        } else {
            signedIn(url).delete(null, url, callback.handler());
        }
    }

    /** The older main screen's reminders (device_id): the unread replies and private messages, as Api.getBadge reads them. */
    public static void getRemind(RequestParams params, ApiCallback callback) {
        get(null, "/api/get_badge", params, callback.handler());
    }

    /** A page (start_num) of the older topic tab's topics; selected_qa "1": the selected ones (its diary tab). */
    public static void getTopicList(RequestParams params, ApiCallback callback) {
        get(null, "/api/topic/search", params, callback.handler());
    }

    /** The slides above the older topic tab's topics. */
    public static void getSlides(ApiCallback callback) {
        get(null, "/api/topic/slides", null, callback.handler());
    }

    /** The body parts and their tags of the older topic menu, as loadTags reads them. */
    public static void getTags(RequestParams params, ApiCallback callback) {
        get(null, "/api/topic/create/tags", params, callback.handler());
    }

    /** A page (start_num) of the older expert list: a category's (category_id, "0": all) experts of a province (province_id, "all" or "nearby": all). */
    public static void getExperts(RequestParams params, ApiCallback callback) {
        get(null, "/api/experts/", params, callback.handler());
    }

    /** The categories of the older expert list (id, name). */
    public static void getCategories(ApiCallback callback) {
        get(null, "/api/experts/categories", null, callback.handler());
    }

    /** The cities of the older expert city menu, as Api.getCities lists them. */
    public static void getCities(ApiCallback callback) {
        get(null, "/api/city/", null, callback.handler());
    }
}
