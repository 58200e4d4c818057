/*
 * Declares the app's HTTP endpoints for Retrofit, which builds the implementation at runtime: each
 * method becomes one request, @Query values go into the URL, and @Field values go into a
 * form-encoded body, which Retrofit accepts only on methods marked @FormUrlEncoded. Each reply is
 * parsed into a GMResponse wrapper and delivered through RxJava, so no request is sent until the
 * returned Flowable or Observable is subscribed. Paths starting with "/" resolve from the host
 * root, while those without it resolve relative to the base URL's path, so the two styles reach
 * the same server path only if the base URL has no path segment.
 */
package com.torlelia.zhensuo.common.http;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import com.selledex.common.bean.Watermark;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.common.bean.ConsentConfig;
import com.torlelia.zhensuo.common.bean.ConversationAuthorize;
import com.torlelia.zhensuo.common.bean.RobotSendSecond;
import com.torlelia.zhensuo.module.kyc.bean.RecommendFeedBean;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.msg.bean.AuthorizationInfo;
import com.torlelia.zhensuo.module.newsearch.bean.SearchResponseBean;
import com.torlelia.zhensuo.module.newsearch.bean.TopListBean;
import com.torlelia.zhensuo.module.order.bean.RefundInfo;
import com.torlelia.zhensuo.module.personal.bean.CouponData;
import com.torlelia.zhensuo.module.personal.bean.CouponGain;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.bean.LogoutStatus;
import com.torlelia.zhensuo.module.topic.bean.CreateTopicBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import unnamed.JsonObjectWrapper;

public interface RxApi {

    /**
     * Int parameters are always sent, even as 0, while Retrofit drops any String query parameter
     * passed as null, so unused filters such as max_price or ai_name can be left null to omit
     * them.
     */
    @GET("api/search/v6/content")
    Flowable<GMResponse<SearchResponseBean>> getSearchContent(
            @Query("query") String query,
            @Query("tab_type") int tab_type,
            @Query("is_first") int is_first,
            @Query("offset") int offset,
            @Query("size") int size,
            @Query("area_id") String area_id,
            @Query("order_by") String order_by,
            @Query("advanced_filter") String advanced_filter,
            @Query("area_ref") String area_ref,
            @Query("max_price") String max_price,
            @Query("min_price") String min_price,
            @Query("ai_name") String ai_name,
            @Query("ai_tab_type") int ai_tab_type,
            @Query("is_gray") int is_gray,
            @Query("sort_type") int sort_type
    );

    /**
     * Takes only the device id, and the reply is wrapped in JsonObjectWrapper rather than a
     * dedicated bean.
     */
    @GET("/api/qw/advisor/link")
    Flowable<GMResponse<JsonObjectWrapper>> getAdvisorLink(
            @Query("device_id") String device_id
    );

    @FormUrlEncoded
    @POST("api/channel/getform")
    Flowable<GMResponse<LoginResultBean>> getForm(
            @Field("channel") String channel,
            @Field("phone_num") String phone_num,
            @Field("city_id") String city_id,
            @Field("project") String project,
            @Field("source_code") String source_code,
            @Field("vfc_type") String vfc_type,
            @Field("vfc_code") String vfc_code,
            @Field("phone_from_type") String phone_from_type,
            @Field("phone_data") String phone_data
    );

    /**
     * Returns Observable instead of Flowable, as do postBcCouponAvailableList, getSecond and the
     * robot sendMsg; changing the return type changes every caller.
     */
    @FormUrlEncoded
    @POST("/api/janus/beauty_card/coupon/gain")
    Observable<GMResponse<CouponGain>> postBcCouponGain(
            @Field("campaign_id") String campaign_id,
            @Field("channel_id") int channel_id);

    /**
     * All four ids are ints and so always present in the form body; a 0 is sent as "0" rather than
     * omitted.
     */
    @FormUrlEncoded
    @POST("/api/janus/beauty_card/get_bc_coupon_available_list")
    Observable<GMResponse<CouponData>> postBcCouponAvailableList(
            @Field("service_id") int service_id,
            @Field("service_item_id") int service_item_id,
            @Field("number") int number,
            @Field("coupon_use_type") int coupon_use_type);

    /**
     * Uses the raw GMResponse with no type argument, so no type is given for the reply's data;
     * getConsentConfig below reads the same setting.
     */
    @FormUrlEncoded
    @POST("/api/app/consent_config")
    Flowable<GMResponse> consentConfig(@Field("action_type") int type,
                                          @Field("is_agree") int is_agree);

    /**
     * This path lacks the leading slash that the POST to the same endpoint has.
     */
    @GET("api/app/consent_config")
    Flowable<GMResponse<ConsentConfig>> getConsentConfig();

    @GET("/api/search/hot")
    Flowable<GMResponse<List<TopListBean>>> getSearchTopList();

    @GET("/api/im/robot/get_second")
    Observable<GMResponse<RobotSendSecond>> getSecond(@Query("page_type") String page_type);

    /**
     * Shares its name with the skin-result sendMsg below; Java picks between them by argument
     * list, eight Strings here versus a String and an int there, so changing either signature can
     * change which one a call site binds to.
     */
    @FormUrlEncoded
    @POST("/api/im/robot/send_msg")
    Observable<GMResponse<Object>> sendMsg(@Field("target_user_id") String target_user_id,
                                        @Field("doctor_user_id") String doctor_user_id,
                                        @Field("doctor_id") String doctor_id,
                                        @Field("hospital_id") String hospital_id,
                                        @Field("page_type") String page_type,
                                        @Field("spu_id") String spu_id,
                                        @Field("is_system") String is_system,
                                        @Field("req_source") String req_source);

    /**
     * A GET whose GMResponse<Void> gives callers only the wrapper's status, with no data type.
     */
    @GET("/api/skin_finish/send_msg")
    Flowable<GMResponse<Void>> sendMsg(@Query("skin_res_id") String skin_res_id,
                                          @Query("type") int type);

    /**
     * Pages by a page number instead of the offset and size used by the search calls.
     */
    @GET("/api/skin/recommend_feeds")
    Flowable<GMResponse<RecommendFeedBean>> recommendFeeds(@Query("skin_res_id") String skin_res_id,
                                                              @Query("tf_tag_id") String tf_tag_id,
                                                              @Query("page") int page,
                                                              @Query("scan_type") String scan_type);

    @GET("api/one_image/common_pic/watermark")
    Flowable<GMResponse<Watermark>> getWaterMark(@Query("image_url") String image_url);

    @GET("/api/janus/message/bdtransfer/authorization")
    Flowable<GMResponse<AuthorizationInfo>> getAuthorizationInfo();

    /**
     * Posts with no parameters and no body annotation at all, so the request carries no form
     * fields.
     */
    @POST("/api/janus/message/bdtransfer/authorize")
    Flowable<GMResponse<Object>> authorize();

    @FormUrlEncoded
    @POST("/api/app/upload_token")
    Flowable<GMResponse<TypeToken>> getToken(@Field("token_type") int type);

    /**
     * Same path as logoutStatus: the POST issues the cancellation and the GET reads its state,
     * with the POST reply left as a raw GMResponse.
     */
    @POST("/api/user/cancel")
    Flowable<GMResponse> logout();

    @GET("/api/user/cancel")
    Flowable<GMResponse<LogoutStatus>> logoutStatus();

    /**
     * These three record calls each post two String ids and return GMResponse<Object>, so no typed
     * data comes back.
     */
    @FormUrlEncoded
    @POST("/gm_ai/appearance/tractate_record")
    Flowable<GMResponse<Object>> appearanceTractateRecord(@Field("tractate_id") String tractate_id, @Field("id") String id);

    @FormUrlEncoded
    @POST("/gm_ai/test_skin/tag_record")
    Flowable<GMResponse<Object>> tagRecord(@Field("tag_ids") String tag_ids, @Field("id") String id);

    @FormUrlEncoded
    @POST("/gm_ai/test_skin/tractate_record")
    Flowable<GMResponse<Object>> tractateRecord(@Field("tractate_id") String tractate_id, @Field("id") String id);

    @GET("/api/janus/beauty_card/refund/info")
    Flowable<GMResponse<RefundInfo>> refundInfo(@Query("order_id") String order_id);

    /**
     * reasonType and reason_id are ints and always sent, while reason_text may be null and is then
     * omitted.
     */
    @FormUrlEncoded
    @POST("/api/janus/beauty_card/refund/submit")
    Flowable<GMResponse<Object>> submitRefund(@Field("order_id") String order_id, @Field("reason_type") int reasonType, @Field("reason_id") int reason_id, @Field("reason_text") String reason_text);

    @FormUrlEncoded
    @POST("/api/channel/formcheck")
    Flowable<GMResponse<JsonObjectWrapper>> submitChannelFormCheck(@Field("check") int check);


    /**
     * tag_ids, tag_v3_ids and images each travel as a single String, so any list must be joined
     * into one value before the call.
     */
    @FormUrlEncoded
    @POST("/api/tractate/create")
    Flowable<GMResponse<CreateTopicBean>> postCreateTopic(@Field("content") String content,
                                                             @Field("tag_ids") String tag_ids,
                                                             @Field("tag_v3_ids") String tag_v3_ids,
                                                             @Field("images") String images,
                                                             @Field("create_source") String create_source);

    /**
     * Shares this relative path with phoneAuth's POST: this GET sends a user key and service id,
     * while the POST adds a message id and gift id.
     */
    @GET("api/janus/message/conversation/phoneauth")
    Flowable<GMResponse<ConversationAuthorize>> getConversationAuthorize(
            @Query("user_key") String user_key,
            @Query("service_id") String service_id);

    @FormUrlEncoded
    @POST("api/janus/message/conversation/phoneauth")
    Flowable<GMResponse> phoneAuth(
            @Field("user_key") String user_key,
            @Field("msg_id") String msg_id,
            @Field("phoneauth_gift_id") String phoneauth_gift_id);

    /**
     * Same filter set as getSearchContent plus a leading show_mode, but under the janus v7 path
     * with a leading slash, so the two search calls can resolve against different base paths.
     */
    @GET("/api/janus/search/v7/content")
    Flowable<GMResponse<SearchResponseBean>> getSearchContentV7(@Query("show_mode") int show_mode, @Query("query") String query,
                                                                   @Query("tab_type") int tab_type, @Query("is_first") int is_first,
                                                                   @Query("offset") int offset, @Query("size") int size,
                                                                   @Query("area_id") String area_id, @Query("order_by") String order_by,
                                                                   @Query("advanced_filter") String advanced_filter,
                                                                   @Query("area_ref") String area_ref,
                                                                   @Query("max_price") String max_price,
                                                                   @Query("min_price") String min_price,
                                                                   @Query("ai_name") String ai_name,
                                                                   @Query("ai_tab_type") int ai_tab_type,
                                                                   @Query("is_gray") int is_gray,
                                                                   @Query("sort_type") int sort_type);
}
