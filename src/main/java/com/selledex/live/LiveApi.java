package com.selledex.live;

import com.selledex.live.bean.BeautyBean;
import com.selledex.live.bean.CouponBean;
import com.selledex.live.bean.DanMuBean;
import com.selledex.live.bean.GetGiftBean;
import com.selledex.live.bean.HospitalSearchBean;
import com.selledex.live.bean.LivePolling;
import com.selledex.live.bean.PlayerBean;
import com.selledex.live.bean.PlayerShareBean;
import com.selledex.live.bean.PollingService;
import com.selledex.live.bean.PopGiftBean;
import com.selledex.live.bean.StreamingPushBean;
import com.selledex.live.bean.StreamingRoomBean;
import com.selledex.live.bean.StreamingShareData;
import com.selledex.live.bean.ToastBean;
import com.selledex.live.bean.WelfareSearch;
import com.selledex.live.bean.WelfareSearchBean;
import com.selledex.networking.response.GMResponse;

import java.util.List;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import unnamed.JsonObjectWrapper;

/**
 * Live streaming calls: rooms (enter, leave, status, polling), the anchor's broadcast, gifts,
 * coupons and goods of a room, follow, replays.
 */
public interface LiveApi {

    @Multipart
    @POST("files/upload/")
    Call<GMResponse<JsonObjectWrapper>> uploadFile(@Part("type") String type, @Part MultipartBody.Part file);

    /** Opens a broadcast for the signed-in anchor; data carries the push URL and channel. */
    @FormUrlEncoded
    @POST("api/live/push_info")
    Call<GMResponse<StreamingPushBean>> getPushLiveInfo(@Field("title") String title, @Field("cover_url") String coverUrl,
                                                        @Field("tag") String tag, @Field("service_id") String serviceId,
                                                        @Field("notice") String announcement, @Field("quality") int quality,
                                                        @Field("live_type") int liveType);

    @FormUrlEncoded
    @POST("api/live/enter_room")
    Call<GMResponse<Object>> enterRoom(@Field("channel_id") String channelId, @Field("from") String from,
                                       @Field("platform") String platform);

    @FormUrlEncoded
    @POST("api/live/leave_room")
    Call<GMResponse<Object>> leaveRoom(@Field("channel_id") String channelId);

    @GET("api/live/channel_status")
    Call<GMResponse<Object>> getChannelStatus(@Query("channel_id") String channelId);

    @FormUrlEncoded
    @POST("api/live/finish")
    Call<GMResponse<Object>> finishLive(@Field("channel_id") String channelId);

    @GET("api/live/room_info")
    Call<GMResponse<StreamingRoomBean>> getStreamingRoomInfo(@Query("channel_id") String channelId);

    @GET("api/live/share_data")
    Call<GMResponse<StreamingShareData>> getStreamingShareData(@Query("channel_id") String channelId);

    @GET("api/live/beauty")
    Call<GMResponse<BeautyBean>> getBeautySetting(@Query("channel_id") String channelId);

    @FormUrlEncoded
    @POST("api/live/beauty")
    Call<GMResponse<Object>> setBeautySetting(@Field("channel_id") String channelId, @Field("is_open") boolean isOpen,
                                              @Field("smooth") float smooth, @Field("white") float white,
                                              @Field("rosy") float rosy);

    @GET("api/live/player_info")
    Call<GMResponse<PlayerBean>> getPlayerInfo(@Query("channel_id") String channelId);

    @GET("api/live/player_share")
    Call<GMResponse<PlayerShareBean>> getShareInfo(@Query("channel_id") String channelId);

    @GET("api/live/polling")
    Call<GMResponse<LivePolling>> livePolling(@Query("stream_id") String streamId, @Query("type") String type);

    @GET("api/live/service_polling")
    Call<GMResponse<PollingService>> servicePolling(@Query("stream_id") String streamId,
                                                    @Query("live_service_id") String serviceId,
                                                    @Query("pop_type") String popType);

    @GET("api/live/pop_gift")
    Call<GMResponse<PopGiftBean>> popGift(@Query("stream_id") String streamId, @Query("gift_id") String giftId);

    @FormUrlEncoded
    @POST("api/live/get_gift")
    Call<GMResponse<GetGiftBean>> getGift(@Field("gift_id") String giftId);

    @FormUrlEncoded
    @POST("api/live/thumbs_up")
    Call<GMResponse<Object>> doThumbsUp(@Field("channel_id") String channelId);

    @FormUrlEncoded
    @POST("api/live/share_click")
    Call<GMResponse<Object>> pushShareClick(@Field("stream_id") String streamId, @Field("share_type") String shareType);

    @FormUrlEncoded
    @POST("api/live/follow")
    Call<GMResponse<Object>> doFollow(@Field("type") String type, @Field("user_id") String userId,
                                      @Field("stream_id") String streamId);

    @FormUrlEncoded
    @POST("api/live/unfollow")
    Call<GMResponse<Object>> doUnfollow(@Field("user_id") String userId);

    @GET("api/live/coupons/anchor")
    Call<GMResponse<CouponBean>> getCouponListAnchor(@Query("stream_id") String streamId, @Query("channel_id") String channelId,
                                                     @Query("type") int type, @Query("offset") int offset,
                                                     @Query("count") int count);

    @GET("api/live/coupons/audience")
    Call<GMResponse<CouponBean>> getCouponListAudience(@Query("stream_id") String streamId, @Query("channel_id") String channelId,
                                                       @Query("type") int type, @Query("offset") int offset,
                                                       @Query("count") int count);

    @GET("api/live/coupons/search")
    Call<GMResponse<CouponBean>> getCouponSearch(@Query("stream_id") String streamId, @Query("channel_id") String channelId,
                                                 @Query("type") int type, @Query("offset") int offset,
                                                 @Query("count") int count);

    @FormUrlEncoded
    @POST("api/live/coupons/add")
    Call<GMResponse<ToastBean>> addCoupon(@Field("platform_ids") String platformIds, @Field("tail_ids") String tailIds,
                                          @Field("channel_id") String channelId, @Field("stream_id") String streamId);

    @FormUrlEncoded
    @POST("api/live/coupons/delete")
    Call<GMResponse<String>> deleteCoupon(@Field("stream_id") String streamId, @Field("channel_id") String channelId,
                                          @Field("gift_id") int giftId, @Field("gift_type") int giftType);

    @FormUrlEncoded
    @POST("api/live/coupons/get")
    Call<GMResponse<ToastBean>> getCoupon(@Field("gift_id") int giftId);

    @GET("api/live/welfare/anchor")
    Call<GMResponse<WelfareSearch>> getWelfareList(@Query("stream_id") String streamId, @Query("channel_id") String channelId,
                                                   @Query("offset") int offset, @Query("count") int count);

    @GET("api/live/welfare/audience")
    Call<GMResponse<WelfareSearch>> getWelfareListAudience(@Query("stream_id") String streamId, @Query("channel_id") String channelId,
                                                           @Query("offset") int offset, @Query("count") int count);

    @GET("api/live/welfare/search")
    Call<GMResponse<WelfareSearch>> getSearchWelfare(@Query("q") String query, @Query("channel_id") String channelId,
                                                     @Query("offset") int offset, @Query("count") int count);

    @FormUrlEncoded
    @POST("api/live/welfare/add")
    Call<GMResponse<ToastBean>> addWelfare(@Field("service_ids") String serviceIds, @Field("channel_id") String channelId);

    @FormUrlEncoded
    @POST("api/live/welfare/delete")
    Call<GMResponse<String>> deleteWelfare(@Field("channel_id") String channelId, @Field("live_service_id") int liveServiceId);

    @FormUrlEncoded
    @POST("api/live/welfare/sign")
    Call<GMResponse<ToastBean>> signWelfare(@Field("stream_id") String streamId, @Field("channel_id") String channelId,
                                            @Field("live_service_id") int liveServiceId, @Field("is_sign") int isSign);

    @GET("api/live/search_hospital")
    Call<GMResponse<List<HospitalSearchBean>>> searchHospital(@Query("q") String query);

    @GET("api/live/search_welfare")
    Call<GMResponse<List<WelfareSearchBean>>> searchWelfare(@Query("q") String query, @Query("hospital_id") String hospitalId);

    @FormUrlEncoded
    @POST("api/live/play_video")
    Call<GMResponse<Object>> notiServerPlayVideo(@Field("topic_id") String topicId, @Field("play_from") String playFrom);

    /** The room's danmu after message id since, with the audience count. */
    @GET("api/live/danmu")
    Call<GMResponse<DanMuBean>> getDanmu(@Query("channel_id") String channelId, @Query("since") long since);

    @FormUrlEncoded
    @POST("api/live/danmu")
    Call<GMResponse<Object>> sendDanmu(@Field("channel_id") String channelId, @Field("content") String content);

    /** A replay's danmu, each with the second of the replay it was sent at. */
    @GET("api/live/playback_danmu")
    Call<GMResponse<DanMuBean>> getPlaybackDanmu(@Query("topic_id") String topicId);

    @GET("api/live/playback_info")
    Call<GMResponse<PlayerBean>> getPlaybackInfo(@Query("topic_id") String topicId);
}
