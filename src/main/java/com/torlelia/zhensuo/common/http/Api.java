package com.torlelia.zhensuo.common.http;

import io.reactivex.Observable;
import com.selledex.common.bean.ActionBean;
import com.selledex.common.bean.AuthorizeBean;
import com.selledex.common.bean.CityLocatedBean;
import com.selledex.common.bean.HomeTab;
import com.selledex.common.bean.MessageItem;
import com.selledex.common.bean.PrepayInfo;
import com.torlelia.zhensuo.module.order.bean.AliPayBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.common.bean.AccountStat;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.bean.AppUpdate;
import com.torlelia.zhensuo.common.bean.DiaryItemInfo;
import com.torlelia.zhensuo.common.bean.HomeIndexPopupBean;
import com.torlelia.zhensuo.common.bean.LiveItemInfo;
import com.torlelia.zhensuo.common.bean.QuestionItemInfo;
import com.torlelia.zhensuo.common.bean.SearchTags;
import com.torlelia.zhensuo.common.bean.ShareVo;
import com.torlelia.zhensuo.common.bean.StaticTemplatesData;
import com.torlelia.zhensuo.common.cards.bean.AnswerDetailBean;
import com.torlelia.zhensuo.common.cards.bean.DiaryBookData;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.common.cards.bean.GroupDetailPickBean;
import com.torlelia.zhensuo.common.cards.bean.LiveCardBean;
import com.torlelia.zhensuo.common.cards.bean.OtherWatchBean;
import com.torlelia.zhensuo.common.cards.bean.PersonalAnswerCardData;
import com.torlelia.zhensuo.common.cards.bean.PersonalQuestionCardData;
import com.torlelia.zhensuo.common.cards.bean.PersonalRecommendData;
import com.torlelia.zhensuo.common.cards.bean.PersonalShopCardData;
import com.torlelia.zhensuo.common.cards.bean.RecommendInterestData;
import com.torlelia.zhensuo.common.cards.bean.RecommendServiceCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicCardBean;
import com.torlelia.zhensuo.common.cards.bean.TopicCardData;
import com.torlelia.zhensuo.common.cards.bean.VideoCardBean;
import com.torlelia.zhensuo.common.shortcut.ShortcutInfo;
import com.torlelia.zhensuo.module.bytedance.model.bean.FacePlasticConfigBean;
import com.torlelia.zhensuo.module.consult.bean.ConsultHomeBean;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationMainType;
import com.torlelia.zhensuo.module.consult.bean.FreeCustomizeBean;
import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;
import com.torlelia.zhensuo.module.expert.bean.BlockInfoBean;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForAddInfo;
import com.torlelia.zhensuo.module.expert.bean.ExpertTopicBean;
import com.torlelia.zhensuo.module.expert.bean.HospitalSearchForAddInfo;
import com.torlelia.zhensuo.module.expert.bean.OrganizationSearchBean;
import com.torlelia.zhensuo.module.expert.bean.PersonalUserCityBean;
import com.torlelia.zhensuo.module.filter.bean.CommonFilterNewData;
import com.torlelia.zhensuo.module.filter.bean.CommonWelfareFilterNewData;
import com.torlelia.zhensuo.module.gallery.video.bean.VideoGalleryData;
import com.torlelia.zhensuo.module.home.bean.HomeCommunityHeaderBean;
import com.torlelia.zhensuo.module.home.bean.HomeTypeBean;
import com.torlelia.zhensuo.module.home.bean.StoryListBean;
import com.torlelia.zhensuo.module.home.bean.HomeFloatAcitivityBean;
import com.torlelia.zhensuo.module.home.bean.HomeFloatLiveBean;
import com.torlelia.zhensuo.module.home.bean.HomeHeadBean;
import com.torlelia.zhensuo.module.home.bean.HomeResourceBean;
import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.home.bean.IndexV8;
import com.torlelia.zhensuo.module.home.bean.RedPacketBean;
import com.torlelia.zhensuo.module.home.bean.SignResultBean;
import com.torlelia.zhensuo.module.kyc.bean.AIPopupBean;
import com.torlelia.zhensuo.module.kyc.bean.AllConfig;
import com.torlelia.zhensuo.module.kyc.bean.BeautyImageBean;
import com.torlelia.zhensuo.module.kyc.bean.CheekClassifyBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceFittingBean;
import com.torlelia.zhensuo.module.kyc.bean.FaceSkinTestBean;
import com.torlelia.zhensuo.module.kyc.bean.OneImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticFeedbackBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBean;
import com.torlelia.zhensuo.module.kyc.bean.PlasticImageBeanNew;
import com.torlelia.zhensuo.module.kyc.bean.PlasticSchedulesBean;
import com.torlelia.zhensuo.module.kyc.bean.Report;
import com.torlelia.zhensuo.module.kyc.bean.ReportConfig;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.login.bean.GrayPageInformationBean;
import com.torlelia.zhensuo.module.mark.LuckBean;
import com.torlelia.zhensuo.module.mark.MarkScoreResultBean;
import com.torlelia.zhensuo.module.mark.UserTopic;
import com.torlelia.zhensuo.module.mark.bean.MarkLimitBean;
import com.torlelia.zhensuo.module.msg.bean.AboutMeNotice;
import com.torlelia.zhensuo.module.msg.bean.BeautyProgram;
import com.torlelia.zhensuo.module.msg.bean.ChatQuickConsultationBean;
import com.torlelia.zhensuo.module.msg.bean.CollectionItem;
import com.torlelia.zhensuo.module.msg.bean.CommentItem;
import com.torlelia.zhensuo.module.msg.bean.MsgFeedbackHistoryItemBean;
import com.torlelia.zhensuo.module.msg.bean.ConsultationCounselReplayInfoBean;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetail;
import com.torlelia.zhensuo.module.msg.bean.ConversationDetailItem;
import com.torlelia.zhensuo.module.msg.bean.CounsellerInfoBean;
import com.torlelia.zhensuo.module.msg.bean.HospitalInfo;
import com.torlelia.zhensuo.module.msg.bean.MsgAnswerItemBean;
import com.torlelia.zhensuo.module.msg.bean.MsgChatBean;
import com.torlelia.zhensuo.module.msg.bean.MsgFollowDiaryData;
import com.torlelia.zhensuo.module.msg.bean.MsgFollowLiveData;
import com.torlelia.zhensuo.module.msg.bean.MsgFollowQuestionData;
import com.torlelia.zhensuo.module.msg.bean.MsgQa;
import com.torlelia.zhensuo.module.msg.bean.MsgUnreadData;
import com.torlelia.zhensuo.module.msg.bean.MyConversation;
import com.torlelia.zhensuo.module.msg.bean.NoticeItem;
import com.torlelia.zhensuo.module.msg.bean.NotificationBean;
import com.torlelia.zhensuo.module.msg.bean.ProductListData;
import com.torlelia.zhensuo.module.msg.bean.QuestionInfo;
import com.torlelia.zhensuo.module.msg.bean.Remind;
import com.torlelia.zhensuo.module.msg.bean.ReportInfo;
import com.torlelia.zhensuo.module.msg.bean.VoteItem;
import com.torlelia.zhensuo.module.order.bean.CancelHospitalPayment;
import com.torlelia.zhensuo.module.order.bean.CashBackPublishDiary;
import com.torlelia.zhensuo.module.order.bean.CashBackTask;
import com.torlelia.zhensuo.module.order.bean.CommodityOrder;
import com.torlelia.zhensuo.module.order.bean.DeleteBeautyCardPaymentBean;
import com.torlelia.zhensuo.module.order.bean.GiftSettlementDetailBean;
import com.torlelia.zhensuo.module.order.bean.GiftSettlementPreviewBean;
import com.torlelia.zhensuo.module.order.bean.MaiDanListItemBean;
import com.torlelia.zhensuo.module.order.bean.MaiDanPreviewBean;
import com.torlelia.zhensuo.module.order.bean.MaiDanTagsBean;
import com.torlelia.zhensuo.module.order.bean.MyOrderListBean;
import com.torlelia.zhensuo.module.home.bean.MultiIndex;
import com.torlelia.zhensuo.module.welfare.bean.MultiAttributeDetail;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeGetPriceBean;
import com.torlelia.zhensuo.module.welfare.bean.MyOrderStatusAmount;
import com.torlelia.zhensuo.module.welfare.bean.SuggestWelfareData;
import com.torlelia.zhensuo.module.order.bean.Order;
import com.torlelia.zhensuo.module.order.bean.OrderDetailBean;
import com.torlelia.zhensuo.module.order.bean.OrderPay;
import com.torlelia.zhensuo.module.order.bean.OrderPayJumpBean;
import com.torlelia.zhensuo.module.welfare.bean.OrderRefundInfo;
import com.torlelia.zhensuo.module.order.bean.PayAgainInfo;
import com.torlelia.zhensuo.module.order.bean.PayResultWelfareListBean;
import com.torlelia.zhensuo.module.order.bean.PayTypeBean;
import com.torlelia.zhensuo.module.order.bean.RefundDetail;
import com.torlelia.zhensuo.module.order.bean.ReservationDetail;
import com.torlelia.zhensuo.module.order.bean.ReservationInfo;
import com.torlelia.zhensuo.module.order.bean.SettlementCreateBean;
import com.torlelia.zhensuo.module.order.bean.SettlementDetailBean;
import com.torlelia.zhensuo.module.order.bean.SettlementPayBean;
import com.torlelia.zhensuo.module.order.bean.SettlementPreviewBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.order.bean.ShopCartDiscountPriceBean;
import com.torlelia.zhensuo.module.order.bean.StatusBean;
import com.torlelia.zhensuo.module.personal.bean.AiStatusBean;
import com.torlelia.zhensuo.module.personal.bean.AvailableCouponsBean;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.bean.CouponData;
import com.torlelia.zhensuo.module.personal.bean.DraftBean;
import com.torlelia.zhensuo.module.personal.bean.FaceQuestions;
import com.torlelia.zhensuo.module.personal.bean.IllegalOperatorPublicityData;
import com.torlelia.zhensuo.module.personal.bean.ImageGalleryItem;
import com.torlelia.zhensuo.module.personal.bean.LoginResultBean;
import com.torlelia.zhensuo.module.personal.bean.MyReservationItem;
import com.torlelia.zhensuo.module.personal.bean.PersonalCenter;
import com.torlelia.zhensuo.module.personal.bean.PersonalMyDiaryBean;
import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode;
import com.torlelia.zhensuo.module.personal.bean.PostCardMode;
import com.torlelia.zhensuo.module.personal.bean.PrivacyInfo;
import com.torlelia.zhensuo.module.personal.bean.SignInData;
import com.torlelia.zhensuo.module.personal.bean.UserBasicInfo;
import com.torlelia.zhensuo.module.recruit.mode.bean.RecruitDetail;
import com.torlelia.zhensuo.module.recruit.mode.bean.SignBack;
import com.torlelia.zhensuo.module.recruit.mode.bean.UserStatus;
import com.torlelia.zhensuo.module.search.bean.AssocBean;
import com.torlelia.zhensuo.module.search.bean.AutoCompleteStatus;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords;
import com.torlelia.zhensuo.module.search.bean.DiaryMoreResult;
import com.torlelia.zhensuo.module.search.bean.PGCMoreResult;
import com.torlelia.zhensuo.module.search.bean.DefaultSearchKeyWords715;
import com.torlelia.zhensuo.module.search.bean.SearchBannerBean;
import com.torlelia.zhensuo.module.search.bean.SearchKeyWordBean;
import com.torlelia.zhensuo.module.search.bean.SearchWordConfigBean;
import com.torlelia.zhensuo.module.search.bean.TopicMoreResult;
import com.torlelia.zhensuo.module.search.bean.WelfareResult;
import com.torlelia.zhensuo.module.search.bean.WikiMoreResult;
import com.torlelia.zhensuo.module.search.bean.WelfareMoreResult;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerMoreResult;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;
import com.torlelia.zhensuo.module.tag.bean.TagTabBean;
import com.torlelia.zhensuo.module.topic.bean.CommentListData;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.CommunityIndex;
import com.torlelia.zhensuo.module.topic.bean.CreateDiscussTopicBean;
import com.torlelia.zhensuo.module.topic.bean.CreateTopicBean;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryCreateResponseData;
import com.torlelia.zhensuo.module.topic.bean.DiaryListData;
import com.torlelia.zhensuo.module.topic.bean.DiaryOperationInfo;
import com.torlelia.zhensuo.module.topic.bean.DraftDetailBean;
import com.torlelia.zhensuo.module.topic.bean.ExpertResponseData;
import com.torlelia.zhensuo.module.topic.bean.FeedbackInfoBean;
import com.torlelia.zhensuo.module.topic.bean.OperationList;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OrderCommentBean;
import com.torlelia.zhensuo.module.topic.bean.OrderListBean;
import com.torlelia.zhensuo.module.topic.bean.PreCreateDiaryBean;
import com.torlelia.zhensuo.module.topic.bean.PreDiaryTopicBean;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.bean.RecentDiaryData;
import com.torlelia.zhensuo.module.topic.bean.ReplyBean;
import com.torlelia.zhensuo.module.topic.bean.TopicCheck;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateTagsData;
import com.torlelia.zhensuo.module.topic.bean.TopicDraftBean;
import com.torlelia.zhensuo.module.topic.bean.TopicItemData;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;
import com.torlelia.zhensuo.module.topic.bean.TopicReportReason;
import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;
import com.torlelia.zhensuo.module.topic.bean.TopicUpdateResponseData;
import com.torlelia.zhensuo.module.topic.bean.UpdateOperationDetailBean;
import com.torlelia.zhensuo.module.topic.bean.UpdateOperationInfoBean;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectBean;
import com.torlelia.zhensuo.module.topic.bean.WelfareSelectHospitalBean;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAllData;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeInfo;
import com.torlelia.zhensuo.module.welfare.bean.AcceptCallDataBean;
import com.torlelia.zhensuo.module.welfare.bean.AlbumBean;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardBookProjectInformBean;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardBookRecordBean;
import com.torlelia.zhensuo.module.welfare.bean.BeautyCardIncreaseBean;
import com.torlelia.zhensuo.module.welfare.bean.CartRecommendWelfareListBean;
import com.torlelia.zhensuo.module.welfare.bean.CommentTopBean;
import com.torlelia.zhensuo.module.welfare.bean.GetUseCouponPriceBean;
import com.torlelia.zhensuo.module.welfare.bean.LikeBean;
import com.torlelia.zhensuo.module.welfare.bean.MultiAttributeDetail;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeGetPriceBean;
import com.torlelia.zhensuo.module.welfare.bean.ShrinkBean;
import com.torlelia.zhensuo.module.welfare.bean.SkuReducedPriceBean;
import com.torlelia.zhensuo.module.welfare.bean.Welfare;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetail;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHome;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeHeaderBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeMallListEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.bean.WelfareServiceDetailSku;
import com.torlelia.zhensuo.module.welfare.bean.WelfareServiceDetailSkuLiveEnter;
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardDetailBean;
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardHospitalListBean;
import com.torlelia.zhensuo.module.zone.bean.AddCommentBean;
import com.torlelia.zhensuo.module.zone.bean.AiZoneDoctorRankBean;
import com.torlelia.zhensuo.module.zone.bean.AlienCommentsBean;
import com.torlelia.zhensuo.module.zone.bean.CategoryListBean;
import com.torlelia.zhensuo.module.zone.bean.CommentsBean;
import com.torlelia.zhensuo.module.zone.bean.CreateAnswerBean;
import com.torlelia.zhensuo.module.zone.bean.CreateQuestionBean;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryIndexV2;
import com.torlelia.zhensuo.module.zone.bean.GroupDetailBean;
import com.torlelia.zhensuo.module.zone.bean.GroupPickResultBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicBasicBean;
import com.torlelia.zhensuo.module.zone.bean.GroupTopicContentbean;
import com.torlelia.zhensuo.module.zone.bean.PickTaskListBean;
import com.torlelia.zhensuo.module.zone.bean.QuestionReplyBean;
import com.torlelia.zhensuo.module.zone.bean.RankListBean;
import com.torlelia.zhensuo.module.zone.bean.RelatedQuestionsBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTagWikiData;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailWelfareBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneRecommendBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneTopicData;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CommunityDataBean;
import com.torlelia.zhensuo.module.zone.catelist.data.model.TopicListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import unnamed.JsonObjectWrapper;

public interface Api {

    @GET("api/user/info/")
    Call<GMResponse<UserBasicInfo>> UserBasicInfo();

    @GET("api/accounts/stat/")
    Call<GMResponse<AccountStat>> accountsStat(@Query("oaid") String oaid, @Query("humes_channel") String humes_channel);

    /**
     * The leading slash resolves from the host root. is_first_open is an int and always sent.
     */
    @POST("/v2/device/shumei/active")
    @FormUrlEncoded
    Call<GMResponse<String>> activeShuMei(@Field("sm_id") String smId,
                                          @Field("is_first_open") int isFirstOpen);

    /**
     * imagePaths is sent under the key images.
     */
    @FormUrlEncoded
    @POST("api/diary/add_preoperation_images")
    Call<GMResponse<String>> addCoverGalleryImage(@Field("diary_id") String diaryId, @Field("images") String imagePaths);

    /**
     * Same path as followUser. doFollowWithUserType uses it without the leading slash. The reply
     * type is left raw, so the data part has no declared type. type is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/hybrid/user/add_follow/_data")
    Call<GMResponse> addFollow(@Field("id") String id, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/shopcart/add")
    Call<GMResponse<String>> addToCart(@Field("service_id") String serviceId,
                                       @Field("item_key") String itemKey);

    /** The older spec picker (MultiattributeActivity): a service's name, price and its specs with their options. */
    @GET("api/service/multiattribute")
    Call<GMResponse<MultiAttributeDetail>> getMultiAttributeDetail(@Query("service_id") String serviceId);

    /** The price of the specs chosen, by their option ids joined with "-" (the sku's key). */
    @GET("api/service/multiattribute/price")
    Call<GMResponse<MultiattributeGetPriceBean>> getMultiAttributePrice(@Query("service_item_key") String serviceItemKey);

    /** Services suggested for a diary (diary_id) whose own service is off sale, a page from start_num. */
    @GET("api/diary/suggest_services")
    Call<GMResponse<SuggestWelfareData>> getSuggestWelfare(@Query("start_num") String startNum, @Query("diary_id") String diaryId);

    /** Asks to be told when the service of a diary is on sale again. */
    @FormUrlEncoded
    @POST("api/diary/online_notify")
    Call<GMResponse<String>> requestOnlineNotify(@Field("diary_id") String diaryId);

    /**
     * service_item_id, number and times are always sent; from_live drops when null.
     */
    @FormUrlEncoded
    @POST("api/shopcart/add/v1")
    Call<GMResponse<String>> addToCartNew(@Field("service_item_id") int serviceItemId,
                                          @Field("number") int number,
                                          @Field("from_live") String fromLive,
                                          @Field("times") int times);

    @FormUrlEncoded
    @POST("api/addressbook/upload")
    Call<GMResponse<String>> addressbookUpload(@Field("address") String address);

    @FormUrlEncoded
    @POST("hybrid/answer/answer_reply_cancel_vote/_data")
    Call<GMResponse<Object>> answerReplyCancleVote(@Field("id") int id);

    @FormUrlEncoded
    @POST("hybrid/answer/answer_reply_vote/_data")
    Call<GMResponse<Object>> answerReplyVote(@Field("id") int id);

    @GET("api/janus/search/keyword/tip")
    Call<GMResponse<AssocBean>> autoComplete(@Query("query") String query, @Query("tab_type") String tabType);

    @FormUrlEncoded
    @POST("/api/im/auto_msg")
    Call<GMResponse<String>> autoMessageIM(@Field("conversation_id") int conversationId);

    /** Keeps the name and address that the older checkout sends a gift to. */
    @FormUrlEncoded
    @POST("api/user/bind_address")
    Call<GMResponse<String>> bindAddress(@Field("name") String name, @Field("address") String address);

    @GET("api/auto_complete/status")
    Call<GMResponse<AutoCompleteStatus>> canAutoComplete();

    /** Cancels a gift settlement that waits for payment. */
    @FormUrlEncoded
    @POST("api/settlement/cancel")
    Call<GMResponse<String>> cancelGiftSettlement(@Field("id") String settlementId);

    @FormUrlEncoded
    @POST("/api/account/directional_push")
    Call<GMResponse<String>> cancelLation(@Field("open") int open);

    @POST("api/maidan/cancel")
    @FormUrlEncoded
    Call<GMResponse<String>> cancelMaiDan(@Field("id") String param);

    /**
     * DELETE with only a path argument, so nothing is sent in a body. A null orderId throws.
     */
    @DELETE("api/order/{order_id}/refund")
    Call<GMResponse<String>> cancelRefundOrder(@Path("order_id") String orderId);

    @FormUrlEncoded
    @POST("api/reservation/cancel")
    Call<GMResponse<String>> cancelReservation(@Field("id") String id);

    /**
     * No arguments, so Retrofit sends the POST with an empty body.
     */
    @POST("/api/consultation_counsel/cancel_dispatch")
    Call<GMResponse<Object>> cancelVideoDispatch();

    /**
     * DELETE carries no form body here, so topic_id goes in the query string. voteTopic POSTs the
     * same key as a form field to the same path.
     */
    @DELETE("api/topic/vote/")
    Call<GMResponse<String>> cancelVoteTopic(@Query("topic_id") String topicId);

    @FormUrlEncoded
    @POST("/api/qa/favor/cancel")
    Call<GMResponse<String>> cancleQuestionAnswerCollect(@Field("answer_id") String answer_id);

    /**
     * authorize_phone_type is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/janus/beauty_card/update_phone")
    Call<GMResponse<StatusBean>> changePhoneNumber(@Field("authorize_phone") String phone,
                                                   @Field("authorize_phone_type") int type,
                                                   @Field("vfc_code") String code);

    /**
     * A POST with nothing but a path argument; Retrofit sends an empty body.
     * deleteServiceFavorStatus uses the same path with DELETE.
     */
    @POST("api/service/favor/{service_id}/")
    Call<GMResponse<String>> changeServiceFavorStatus(@Path("service_id") String service_id);

    @GET("api/channel/stat")
    Call<GMResponse<String>> channelStat(@Query("oaid") String oaid, @Query("req_source") String req_source,
                                         @Query("idfa") String idfa, @Query("page_type") String pageType);

    @FormUrlEncoded
    @POST("api/msg/draw_coupon")
    Call<GMResponse<String>> chatDetailGetCoupon(@Field("msg_id") int msg_id);

    @FormUrlEncoded
    @POST("/api/complete_task")
    Call<GMResponse<String>> completeTask(@Field("category") String category, @Field("task_type") String taskType, @Field("invite_code") String invide_code);

    /**
     * gender is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/face/user_info_complete")
    Call<GMResponse<String>> completeUserInfo(@Field("gender") int gender,
                                              @Field("birthday") String birthday,
                                              @Field("tag_ids") String tagIds,
                                              @Field("answer_one") String answerOne,
                                              @Field("answer_two") String answerTwo,
                                              @Field("face_token") String faceToken);

    @FormUrlEncoded
    @POST("pay/maidan/alipay_prepay")
    Call<GMResponse<AliPayBean>> createAlipayBuyPrepay(
            @Field("order_id") String orderId,
            @Field("version") String version
    );

    /**
     * is_huabei and huabei_period are ints and always sent, so 0 goes out as "0".
     */
    @FormUrlEncoded
    @POST("pay/alipay/prepay")
    Call<GMResponse<AliPayBean>> createAlipayPrepay(
            @Field("settlement_id") String settlementId,
            @Field("version") String version,
            @Field("is_huabei") int is_huabei,
            @Field("huabei_period") int huabei_period

    );

    /**
     * Same path as createAnswersNew and createEditAnswers. Which fields are sent is set by the
     * chosen method, not by a flag.
     */
    @FormUrlEncoded
    @POST("api/question/create_answer")
    Call<GMResponse<CreateAnswerBean>> createAnswers(@Field("content") String content,
                                                     @Field("question_id") String questionId,
                                                     @Field("images") String images);

    /**
     * Sends head_images and tags in place of images. answer_id is dropped when null.
     */
    @FormUrlEncoded
    @POST("api/question/create_answer")
    Call<GMResponse<CreateAnswerBean>> createAnswersNew(@Field("content") String content,
                                                        @Field("question_id") String questionId,
                                                        @Field("head_images") String headImage,
                                                        @Field("tags") String tags,
                                                        @Field("answer_id") String answerId);

    @FormUrlEncoded
    @POST("/api/janus/beauty_card/appointment/create")
    Call<GMResponse<BeautyCardBookProjectInformBean>> createBook(@Field("order_id") String orderId,
                                                                 @Field("doctor_id") String doctorId,
                                                                 @Field("appointment_date") String appointmentDate,
                                                                 @Field("start_time") String startTime,
                                                                 @Field("end_time") String endTime,
                                                                 @Field("user_notes") String userNotes

    );

    /**
     * Same endpoint as replyAnswer except for the leading slash. This one also sends images, and
     * its reply is parsed into AddCommentBean rather than ReplyBean.
     */
    @FormUrlEncoded
    @POST("/api/question/reply_answer")
    Call<GMResponse<AddCommentBean>> createComment(@Field("content") String content,
                                                   @Field("answer_id") String answerId,
                                                   @Field("answer_reply_id") String answerReplyId,
                                                   @Field("images") String images);

    /**
     * All sixteen fields are Strings, each left out when null. A text-only message therefore
     * carries just content plus whichever ids are non-null.
     */
    @FormUrlEncoded
    @POST("api/private_conversation/")
    Call<GMResponse<ConversationDetailItem>> createConversation(
            @Field("image") String imgPath,
            @Field("content") String content,
            @Field("audio") String audio,
            @Field("target_did") String targetDid,
            @Field("target_uid") String targetUid,
            @Field("service_id") String serviceId,
            @Field("referrer") String referrer,
            @Field("referrer_id") String referrerId,
            @Field("is_system") String isSystem,
            @Field("quick_consultation_id") String quickConsultationId,
            @Field("quick_consultation_type") String quickConsultationType,
            @Field("doctor_id") String doctorId,
            @Field("hospital_id") String hospitalId,
            @Field("diary_id") String diaryId,
            @Field("from_live") String fromLive,
            @Field("sku_id") String skuId);

    /**
     * Same fields as createCustomerSrvMsg on a different path.
     */
    @FormUrlEncoded
    @POST("api/call_center/send_message")
    Call<GMResponse<ConversationDetailItem>> createCounselorSMsg(@Field("image") String imgPath,
                                                                 @Field("content") String content,
                                                                 @Field("audio") String audio);

    /**
     * Same fields as createCounselorSMsg.
     */
    @FormUrlEncoded
    @POST("api/customer_srv/send_message")
    Call<GMResponse<ConversationDetailItem>> createCustomerSrvMsg(@Field("image") String imgPath,
                                                                  @Field("content") String content,
                                                                  @Field("audio") String audio);

    @FormUrlEncoded
    @POST("api/diary/create/v2")
    Call<GMResponse<DiaryCreateResponseData>> createDiary(@Field("diary_title") String diaryTitle,
                                                          @Field("tag_ids") String tagIds,
                                                          @Field("zone_tags") String zoneTags,
                                                          @Field("operation_timestamp") String operationTimestamp,
                                                          @Field("order_id") String orderId,
                                                          @Field("hospital_id") String hospitalId,
                                                          @Field("hospital_name") String hospitalName,
                                                          @Field("service_id") String serviceId,
                                                          @Field("service_name") String serviceName,
                                                          @Field("doctor_id") String doctorId,
                                                          @Field("doctor_name") String doctorName);

    @GET("api/auto_complete/bodypart")
    Call<GMResponse<List<CommonTag>>> createDiarySearchTag(@Query("q") String q);

    /**
     * Sends both tag_ids and tag_id; either drops when null.
     */
    @FormUrlEncoded
    @POST("api/topic/create_discuss")
    Call<GMResponse<CreateDiscussTopicBean>> createDiscussTopic(@Field("content") String content,
                                                                @Field("tag_ids") String tagIds,
                                                                @Field("tag_id") String tagId,
                                                                @Field("images") String images,
                                                                @Field("draft_id") String draftId);

    @FormUrlEncoded
    @POST("/api/agile/tag/create")
    Call<GMResponse<HotTagBean.HotTag>> createDiyTag(@Field("name") String name);

    @FormUrlEncoded
    @POST("api/draft/create")
    Call<GMResponse<TopicDraftBean>> createDraft(@Field("draft_type") String draftType,
                                                 @Field("diary_id") String diaryId,
                                                 @Field("tag_id") String tagId,
                                                 @Field("tag_ids") String tagIds,
                                                 @Field("content") String content,
                                                 @Field("images") String images,
                                                 @Field("cover") String cover,
                                                 @Field("video") String video);

    @FormUrlEncoded
    @POST("api/draft/create/v2")
    Call<GMResponse<TopicDraftBean>> createDraftV2(@Field("diary_title") String diaryTitle,
                                                   @Field("tag_ids") String tagIds,
                                                   @Field("polymer_ids") String polymerIds,
                                                   @Field("order_id") String orderId,
                                                   @Field("hospital_id") String hospitalId,
                                                   @Field("hospital_name") String hospitalName,
                                                   @Field("service_id") String serviceId,
                                                   @Field("service_name") String serviceName,
                                                   @Field("doctor_id") String doctorId,
                                                   @Field("doctor_name") String doctorName,
                                                   @Field("diary_id") String diaryId,
                                                   @Field("topic_list") String topicList);

    /**
     * Adds answer_id to the createAnswers fields. With a null answerId it sends the same form as
     * createAnswers.
     */
    @FormUrlEncoded
    @POST("api/question/create_answer")
    Call<GMResponse<CreateAnswerBean>> createEditAnswers(@Field("content") String content,
                                                         @Field("question_id") String questionId,
                                                         @Field("images") String images,
                                                         @Field("answer_id") String answerId);

    @FormUrlEncoded
    @POST("api/feedback/create")
    Call<GMResponse<String>> createFeedback(@Field("images") String images,
                                            @Field("id") String id,
                                            @Field("content") String content,
                                            @Field("order_id") String orderId,
                                            @Field("phone") String phoneNo,
                                            @Field("qq") String qq);

    /**
     * huabei_period is an int and always sent.
     */
    @FormUrlEncoded
    @POST("pay/hospital_pay/huabei_prepay")
    Call<GMResponse<AliPayBean>> createHospitalHuabeiPrepay(
            @Field("hospital_pay_id") String hospitalPayId,
            @Field("huabei_period") int huabei_period
    );

    @GET("/api/janus/beauty_card/appointment/create/field")
    Call<GMResponse<BeautyCardIncreaseBean>> createNewFiled(@Query("order_id") String orderId);

    @FormUrlEncoded
    @POST("api/topic/new")
    Call<GMResponse<TopicNewResponseData>> createNewTopic(@Field("topic_type_id") String topicTypeId,
                                                          @Field("content") String content,
                                                          @Field("images") String images,
                                                          @Field("tag_ids") String tagIds);

    /**
     * Ten-argument overload of createQuestions: it adds head_images and group_id to the
     * eight-argument form, and both post to the same path. in_white_list is a boolean, sent as
     * "true" or "false". is_invite_doctor is an int. Both are always sent.
     */
    @FormUrlEncoded
    @POST("api/question/create_question")
    Call<GMResponse<CreateQuestionBean>> createQuestions(@Field("title") String title,
                                                         @Field("content") String content,
                                                         @Field("question_type") String questionType,
                                                         @Field("tags") String tags,
                                                         @Field("images") String images,
                                                         @Field("head_images") String headImages,
                                                         @Field("city") String city,
                                                         @Field("in_white_list") boolean inWhiteList,
                                                         @Field("is_invite_doctor") int isInviteDoctor,
                                                         @Field("group_id") String groupId);

    /**
     * Eight-argument overload, without head_images and group_id. in_white_list and
     * is_invite_doctor are always sent.
     */
    @FormUrlEncoded
    @POST("api/question/create_question")
    Call<GMResponse<CreateQuestionBean>> createQuestions(@Field("title") String title,
                                                         @Field("content") String content,
                                                         @Field("question_type") String questionType,
                                                         @Field("tags") String tags,
                                                         @Field("images") String images,
                                                         @Field("city") String city,
                                                         @Field("in_white_list") boolean inWhiteList,
                                                         @Field("is_invite_doctor") int isInviteDoctor);

    /**
     * Overloaded with the four-argument createQuickQuestionReply, which posts to
     * /api/quality_question/reply. Choosing the overload by argument count also chooses the
     * endpoint.
     */
    @FormUrlEncoded
    @POST("/api/quality_question/answer")
    Call<GMResponse<CommentsBean>> createQuickQuestionReply(@Field("content") String content,
                                                            @Field("id") String id,
                                                            @Field("images") String images);

    /**
     * Four-argument overload: posts to the reply endpoint with quality_answer_id and replied_id.
     * The three-argument form posts to the answer endpoint with id.
     */
    @FormUrlEncoded
    @POST("/api/quality_question/reply")
    Call<GMResponse<CommentsBean>> createQuickQuestionReply(@Field("content") String content,
                                                            @Field("quality_answer_id") String qualityAnswerId,
                                                            @Field("replied_id") String repliedId,
                                                            @Field("images") String images);

    @FormUrlEncoded
    @POST("api/reservation/create")
    Call<GMResponse<String>> createReservation(@Field("order_id") String orderId,
                                               @Field("time_frame_id") String timeFrameId,
                                               @Field("type") String type);

    /**
     * The argument service_item_id is sent under the key item_key. use_insurance is an int and
     * always sent; every other field is dropped when null.
     */
    @FormUrlEncoded
    @POST("api/settlement/create")
    Call<GMResponse<JsonObjectWrapper>> createSettlement(@Field("service_id") String serviceId,
                                                         @Field("item_key") String service_item_id,
                                                         @Field("phone") String phone,
                                                         @Field("cart_item_id") String cart_item_id,
                                                         @Field("coupon_id") String couponId,
                                                         @Field("use_point") String usePoint,
                                                         @Field("is_doctor_see") String isDoctorSee,
                                                         @Field("use_insurance") int useInsurance,
                                                         @Field("insurance") String insuranceInfo
    );

    /**
     * The seven int fields (service_item_id, number, is_create_groupbuy, times and the three is_
     * flags) are always sent. Every String field is left out when null, so a coupon id that is not
     * chosen should be passed as null, not as an empty string.
     */
    @FormUrlEncoded
    @POST("api/settlement/create/v1")
    Call<GMResponse<SettlementCreateBean>> createSettlementV1(
            @Field("service_item_id") int service_item_id,
            @Field("number") int number,
            @Field("phone") String phone,
            @Field("platform_coupon_id") String platform_coupon_id,
            @Field("doctor_coupon_id") String doctor_coupon_id,
            @Field("use_point") String use_point,
            @Field("is_doctor_see") String is_doctor_see,
            @Field("insurance_info") String insurance_info,
            @Field("cart_item_info") String cartItemInfo,
            @Field("invite_code") String invite_code,
            @Field("price_id") String price_id,
            @Field("groupbuy_code") String groupbuy_code,
            @Field("promotion_id") String promotion_id,
            @Field("is_create_groupbuy") int is_create_groupbuy,
            @Field("distribute_id") String distribute_id,
            @Field("distribute_type") String distribute_type,
            @Field("times") int times,
            @Field("is_hospital_supplement") int is_hospital_supplement,
            @Field("is_hospital_new_user") int is_hospital_new_user,
            @Field("is_plt_final_discount") int is_plt_final_discount
    );

    @FormUrlEncoded
    @POST("api/tag/add")
    Call<GMResponse<CommonTag>> createTag(@Field("name") String name);

    /**
     * phone is sent as apply_phone and code as active_code.
     */
    @FormUrlEncoded
    @POST("api/activity/create_topic")
    Call<GMResponse<TopicNewResponseData>> createTopicActivity(
            @Field("content") String content,
            @Field("images") String images,
            @Field("activity_id") String activityId,
            @Field("apply_phone") String phone,
            @Field("active_code") String code);

    @FormUrlEncoded
    @POST("pay/maidan/wechat_prepay")
    Call<GMResponse<PrepayInfo>> createWechatBuyPrepay(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("pay/wechat/prepay")
    Call<GMResponse<PrepayInfo>> createWechatPrepay(@Field("settlement_id") String settlementId);

    /** Wikis related to one of: a keyword, a type, a category, a wiki or a note. */
    @GET("api/wiki/related")
    Call<GMResponse<List<Wiki>>> getRelatedWikis(@Query("keyword") String keyword, @Query("type_id") String typeId,
                                                  @Query("category_id") String categoryId, @Query("wiki_id") String wikiId,
                                                  @Query("note") String note);

    /** The wiki groups under one wiki (wiki_id), or the top groups when it is null. */
    @GET("api/wiki/groups")
    Call<GMResponse<List<WikiGroup>>> getWikiGroups(@Query("wiki_id") String wikiId);

    /** The older consult home: its customization card, themes and a page of knowledge items from start_num. */
    @GET("api/consult/home")
    Call<GMResponse<ConsultHomeBean>> getConsultHome(@Query("start_num") String startNum);

    /** WeChat prepay of a beauty-card payment. */
    @FormUrlEncoded
    @POST("api/janus/beauty_card/payment/wechat_prepay")
    Call<GMResponse<PrepayInfo>> payByWechat(@Field("payment_id") String paymentId);

    /** WeChat payment of an order that carries its own pay params (pay type 3). */
    @FormUrlEncoded
    @POST("pay/wechat/order_payment")
    Observable<GMResponse<com.selledex.common.utils.pay.bean.FaceWXPayBean>> orderWxPayment(
            @Field("order_id") String orderId,
            @Field("pay_param") String payParam,
            @Field("pay_extra") String payExtra);

    /**
     * Same path as unFollowUser, with the reply type left raw. doUnfollowWithUserType uses the
     * path without the leading slash.
     */
    @FormUrlEncoded
    @POST("/hybrid/user/del_follow/_data")
    Call<GMResponse> delFollow(@Field("id") String id, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/janus/beauty_card/payment/delete")
    Call<GMResponse<DeleteBeautyCardPaymentBean>> deleteBeautyCardPayment(@Field("payment_id") String paymentId,
                                                                          @Field("cancel_reason_value") String cancelReasonValue);

    @FormUrlEncoded
    @POST("api/diary/delete")
    Call<GMResponse<String>> deleteDiary(@Field("diary_id") String diaryId);

    /**
     * draft_id is an int here but a String in updateDraft and getDraftDetail.
     */
    @FormUrlEncoded
    @POST("api/draft/delete")
    Call<GMResponse<String>> deleteDraft(@Field("draft_id") int draftId);

    /**
     * Same path as changeServiceFavorStatus; only the HTTP method differs.
     */
    @DELETE("api/service/favor/{service_id}/")
    Call<GMResponse<String>> deleteServiceFavorStatus(@Path("service_id") String service_id);

    /**
     * cancel_reason_value is an int here, whereas deleteBeautyCardPayment sends the same key as a
     * String.
     */
    @FormUrlEncoded
    @POST("api/settlement/delete")
    Call<GMResponse<String>> deleteSettlement(@Field("id") String id, @Field("cancel_reason_value") int cancelReasonValue);

    /**
     * DELETE keyed only by the path. This path has a leading slash, unlike getTopicDetail on the
     * same resource.
     */
    @DELETE("/api/topic/{topic_id}/")
    Call<GMResponse<String>> deleteTopic(@Path("topic_id") String topicId);

    @POST("api/tractate/delete")
    @FormUrlEncoded
    Call<GMResponse<String>> deleteTractate(@Field("tractate_id") String tractate_id);

    @FormUrlEncoded
    @POST("hybrid/diary/isfavor/_data")
    Call<GMResponse<String>> diaryFavor(@Field("topic_id") String topicId, @Field("type") String type);

    @GET("api/topic/has_draft")
    Call<GMResponse<TopicDraftBean>> discussHasDraft(@Query("type") String type,
                                                     @Query("diary_id") String diary_id);

    /**
     * Empty-bodied POST. doUnFavorDiary uses the same path with DELETE.
     */
    @POST("api/diary/favor/{diary_id}")
    Call<GMResponse<String>> doFavorDiary(@Path("diary_id") String diaryId);

    @FormUrlEncoded
    @POST("api/user/follow/add")
    Call<GMResponse<String>> doFollow(@Field("uid") String uid);

    /**
     * No leading slash, unlike addFollow and followUser, so this resolves under the base URL's
     * path. type is a String here and is left out when null, whereas the int variants always send
     * it.
     */
    @FormUrlEncoded
    @POST("hybrid/user/add_follow/_data")
    Call<GMResponse<String>> doFollowWithUserType(@Field("id") String id, @Field("type") String type);

    /**
     * Same path as doFavorDiary; only the HTTP method differs.
     */
    @DELETE("api/diary/favor/{diary_id}")
    Call<GMResponse<String>> doUnFavorDiary(@Path("diary_id") String diaryId);

    @FormUrlEncoded
    @POST("api/user/follow/del")
    Call<GMResponse<String>> doUnfollow(@Field("uid") String uid);

    /**
     * No leading slash, unlike delFollow and unFollowUser, so this resolves under the base URL's
     * path. type is a String and is dropped when null.
     */
    @FormUrlEncoded
    @POST("hybrid/user/del_follow/_data")
    Call<GMResponse<String>> doUnfollowWithUserType(@Field("id") String id, @Field("type") String type);

    @GET
    Call<ResponseBody> downloadVoice(@Url String url);

    @FormUrlEncoded
    @HEAD("api/error_report/h5_load_err_report")
    Call<GMResponse<String>> errorReport(
            @Field("errMsg") String errMsg, @Field("stack") String stack, @Field("url") String url);

    @FormUrlEncoded
    @POST("api/coupon/claim")
    Call<GMResponse<String>> exchangeCoupon(@Field("code") String code);

    @FormUrlEncoded
    @POST("/api/user/sign_exchange")
    Call<GMResponse<String>> exchangeGift(@Field("prize_id") String prize_id);

    @GET("/gm_ai/scan_record/get_scan_face_record")
    Call<GMResponse<String>> faceLastReport();

    @GET("api/search/default/activity")
    Call<GMResponse<SearchWordConfigBean>> fetchConfigSearchWords();

    /**
     * Same request as addFollow; only the reply is typed as GMResponse<String>.
     */
    @FormUrlEncoded
    @POST("/hybrid/user/add_follow/_data")
    Call<GMResponse<String>> followUser(@Field("id") String id, @Field("type") int type);

    @GET("gm_ai/pop_window")
    Call<GMResponse<AIPopupBean>> getAIPop(@Query("pop_type") int popType);

    @GET("api/expert/accept_call")
    Call<GMResponse<AcceptCallDataBean>> getAcceptCall(@Query("expert_id") String expertId,
                                                       @Query("organization_id") String organizationId);

    /**
     * /api/group/content is also used by getGroupContent, getGroupRankList and
     * getGroupWelfareContent. They differ in the type the reply is parsed into, so picking the
     * method picks the parse target, not the request. target_id and target_type are Strings here
     * and are left out when null.
     */
    @GET("/api/group/content")
    Call<GMResponse<GroupDetailPickBean>> getActiveGroupCommunity(@Query("tabtype") String tabtype,
                                                                  @Query("group_id") String group_id,
                                                                  @Query("page") int page,
                                                                  @Query("target_id") String target_id,
                                                                  @Query("target_type") String target_type,
                                                                  @Query("sort") int sort);

    @GET("/api/feed/free_recruit/feed_tab_info_config")
    Call<GMResponse<HomeHeadBean>> getActiveTabs();

    /**
     * The argument named count is sent as visit_times and is always sent.
     */
    @GET("/gm_ai/common/ai_status")
    Call<GMResponse<AiStatusBean>> getAiStatus(@Query("visit_times") int count);

    /**
     * Same path as getQuestionSubReply; only the reply type differs. The three ints are always
     * sent.
     */
    @GET("api/common/reply/sub_reply")
    Call<GMResponse<AlienCommentsBean>> getAlienQuestionSubReply(@Query("start_num") int start_num, @Query("id") int id, @Query("reply_id") int replyId, @Query("type") String type, @Query("offset") String offset);

    @GET("api/answer/detail")
    Call<GMResponse<AnswerDetailBean>> getAnswerDetail(@Query("answer_id") int answer_id);

    @GET("api/answer/received")
    Call<GMResponse<List<MsgAnswerItemBean>>> getAnswerList(@Query("start_num") int startNum);

    /**
     * Same keys as getAppConfigV4 and getHomeIndexPopup. num is always sent.
     */
    @GET("api/app/config_v2")
    Call<GMResponse<AppConfig>> getAppConfig(@Query("city_alert") String cityAlert,
                                             @Query("popup_ad_id") String popupAdId, @Query("num") int num);

    /**
     * Same keys as getAppConfig, on the config_v4 path.
     */
    @GET("api/app/config_v4")
    Call<GMResponse<AppConfig>> getAppConfigV4(@Query("city_alert") String cityAlert,
                                               @Query("popup_ad_id") String popupAdId, @Query("num") int num);

    /**
     * Every int field is always sent, so an unset one goes out as "0" rather than being omitted.
     * valid_only is sent as "true" or "false". Only cart_item_info, price_id and groupbuy_code can
     * be left out, when null.
     */
    @FormUrlEncoded
    @POST("api/coupon/available_list")
    Call<GMResponse<AvailableCouponsBean>> getAvailableCoupons(@Field("valid_only") boolean validOnly,
                                                               @Field("start_num") int startNum,
                                                               @Field("service_item_id") int service_item_id,
                                                               @Field("number") int number,
                                                               @Field("cart_item_info") String cartItemInfo,
                                                               @Field("coupon_type") int couponType,
                                                               @Field("price_id") String priceId,
                                                               @Field("groupbuy_code") String groupBuyCode,
                                                               @Field("coupon_use_type") int couponuseType,
                                                               @Field("is_create_groupbuy") int is_create_groupbuy,
                                                               @Field("times") int times

    );

    /**
     * choose_id and community_id are always sent. The same pair goes to personalCenter.
     */
    @GET("api/get_badge/")
    Call<GMResponse<Remind>> getBadge(@Query("servicetab_badge") String servicetab_badge,
                                      @Query("choose_id") int choose_id, @Query("community_id") int community_id);

    /**
     * type is sent as coupon_use_type and skuId as service_item_id. All six ints are always sent.
     */
    @FormUrlEncoded
    @POST("api/janus/beauty_card/get_user_bc_coupon_available_list")
    Call<GMResponse<AvailableCouponsBean>> getBeautyCardCoupons(@Field("coupon_use_type") int type,
                                                                @Field("service_id") int serviceId,
                                                                @Field("service_item_id") int skuId,
                                                                @Field("count") int count,
                                                                @Field("number") int number,
                                                                @Field("start_num") int startNum
    );

    /**
     * skuId is sent as spu_id and itemId as sku_id. All three ints are always sent; the welfare id
     * key is the camel-cased welfareId.
     */
    @GET("/api/janus/beauty_card/detail")
    Call<GMResponse<BeautyCardDetailBean>> getBeautyCardDetail(@Query("spu_id") int skuId,
                                                               @Query("sku_id") int itemId,
                                                               @Query("bctraceid") String bcTraceId,
                                                               @Query("welfareId") int welfareId);

    /**
     * All four ints are always sent.
     */
    @GET("/api/janus/beauty_card/service_hospital")
    Call<GMResponse<BeautyCardHospitalListBean>> getBeautyCardHospital(@Query("offset") int offset,
                                                                       @Query("size") int size,
                                                                       @Query("sku_id") int skuId,
                                                                       @Query("sort_type") int sortType
    );

    @GET("/api/janus/beauty_card/order/detail")
    Call<GMResponse<OrderDetailBean>> getBeautyCardOrderDetail(@Query("order_id") String orderId);

    /**
     * skuId is sent as spu_id and itemId as sku_id, the same mapping as getBeautyCardDetail.
     */
    @GET("/api/janus/beauty_card/share")
    Call<GMResponse<ShareBean>> getBeautyCardShare(@Query("spu_id") int skuId,
                                                   @Query("sku_id") int itemId,
                                                   @Query("bctraceid") String bcTraceId);

    @GET("/api/janus/beauty_card/order/getcode")
    Call<GMResponse<OrderDetailBean.VertifiDetail>> getBeautyCardVerifyCode(@Query("order_id") String orderId);

    @GET("/api/ai_qa/recommend_case")
    Call<GMResponse<BeautyProgram>> getBeautyProgramList(@Query("msg_group_id") String msgGroupId,
                                                         @Query("start_num") int startNum);

    @GET("/api/consultation_counsel/block_info")
    Call<GMResponse<BlockInfoBean>> getBlockInfo();

    @GET("/api/consultation_counsel/recommend_doctors")
    Call<GMResponse<com.selledex.ailab.diagnose.bean.FaceConsultationBean>> getRecommendDoctors();

    @GET("/api/consultation_counsel/doctor_detail")
    Call<GMResponse<com.selledex.ailab.diagnose.bean.DiagnoseDoctorBean>> getDiagnoseDoctorDetail(@Query("doctor_id") String doctorId);

    @GET("/api/consultation_counsel/tab_doctors")
    Call<GMResponse<List<com.selledex.ailab.diagnose.bean.DoctorBean>>> getTabDoctors(@Query("tab_id") String tabId, @Query("start_num") int startNum);

    @GET("/api/consultation_counsel/expert_channel")
    Call<GMResponse<com.selledex.ailab.diagnose.bean.ExpertReceiveCallBean>> getExpertChannelId(@Query("consultation_record_id") String consultationRecordId);

    @FormUrlEncoded
    @POST("/api/consultation_counsel/video_state")
    Call<GMResponse<Object>> sendVideoStateReport(@Field("state") String state, @Field("consultation_record_id") String consultationRecordId);

    /**
     * status, page and size are always sent.
     */
    @GET("/api/janus/beauty_card/appointment/list")
    Call<GMResponse<BeautyCardBookRecordBean>> getBookRecord(@Query("order_id") String orderId,
                                                             @Query("status") int status,
                                                             @Query("page") int page,
                                                             @Query("size") int size
    );

    @GET("api/order/{order_id}/cashback_task")
    Call<GMResponse<CashBackTask>> getCashBack(@Path("order_id") String orderId);

    @GET("api/order/{order_id}/topics")
    Call<GMResponse<CashBackPublishDiary>> getCashBackForPublish(@Path("order_id") String orderId);

    @GET("/api/category/polymer")
    Call<GMResponse<CategoryCollectionData>> getCategoryCollectionData(@Query("category_polymer_id") String categoryPolymerId);

    /**
     * Same path as getWelfareListNew, with a different key set. Here the data part is declared as
     * String, so any structure in it has to be parsed by the caller.
     */
    @GET("api/feeds/tag_service")
    Call<GMResponse<String>> getCategoryWelfareData(
            @Query("offset") String offset,
            @Query("cp_id") String cp_id,
            @Query("tag_ids") String tag_ids,
            @Query("order_by") String order_by,
            @Query("page_ref") String pageRef,
            @Query("area_ref") String area_ref,
            @Query("referrer") String referrer,
            @Query("current_city_id") String currentCityId
    );

    /**
     * The data is a map from String to Boolean. A missing key gives null, not false.
     */
    @GET("api/live/get_channel_status")
    Call<GMResponse<Map<String, Boolean>>> getChannelStatus(@Query("channel_id") String channelId);

    /**
     * The reply data is untyped Object. filter_type and isfilternum are ints and always sent.
     */
    @FormUrlEncoded
    @POST("api/sensitivity/check")
    Call<GMResponse<Object>> getCheckSensitivity(@Field("content") String content, @Field("filter_type") int filter_type, @Field("isfilternum") int isfilternum);

    @GET("api/city/")
    Call<GMResponse<PersonalUserCityBean>> getCities();

    /**
     * lat and lng are Strings, so a null one is simply omitted rather than sent as 0.
     */
    @GET("api/city/located")
    Call<GMResponse<CityLocatedBean>> getCityLocated(@Query("lat") String lat, @Query("lng") String lng);

    /**
     * The argument named start_num is sent as the page key, alongside count.
     */
    @GET("/api/favors/received")
    Call<GMResponse<List<CollectionItem>>> getCollection(@Query("page") int start_num, @Query("count") int count);

    @GET("api/service/evaluate_list_data_v2")
    Call<GMResponse<CommentListData>> getCommentList(@Query("start_num") int startNum,
                                                     @Query("service_id") String serviceId,
                                                     @Query("offset") String offset,
                                                     @Query("evaluate_tag_id") String evaluateTagId);

    @GET("api/service/evaluate_list_v2")
    Call<GMResponse<CommentTopBean>> getCommentTopBean(@Query("service_id") String serviceId);

    @GET("api/services/offline_list")
    Call<GMResponse<WelfareResponseData>> getCommissionList(
            @Query("start_num") int startNum,
            @Query("area_id") String areaId,
            @Query("tag_id") String tagId,
            @Query("order_by") String orderBy,
            @Query("max_price") String max_price,
            @Query("min_price") String min_price,
            @Query("more_filters") String more_filters
    );

    @GET("/api/feed/community_activity/config_list")
    Call<GMResponse<HomeCommunityHeaderBean>> getCommunityConfig();

    @GET("/api/deeplink/stat/")
    Call<GMResponse<String>> getConfigProtocol(@Query("req_source") String req_source,
                                               @Query("oaid") String oaid,
                                               @Query("idfa") String idfa,
                                               @Query("type") String type);

    @GET("api/consultation_counsel/consultation_counsel_replay_info")
    Call<GMResponse<ConsultationCounselReplayInfoBean>> getConsultationCounselReplayInfo(@Query("consultation_record_id") String consultationRecordId);

    @GET("api/conversation/delta_message_detail/{detail_id}")
    Call<GMResponse<ConversationDetail>> getConversationDeltaDetail(@Path("detail_id") String detailId,
                                                                    @Query("last_msg_id") String lastMsgId);

    @GET("api/conversation/detail/{detail_id}/")
    Call<GMResponse<ConversationDetail>> getConversationDetail(@Path("detail_id") String detailId,
                                                               @Query("offset_msg_id") String offsetMsgId,
                                                               @Query("last_msg_id") String lastMsgId,
                                                               @Query("service_id") String serviceId,
                                                               @Query("referrer_id") String referrerId,
                                                               @Query("referrer") String referrer,
                                                               @Query("sku_id") String skuId
    );

    @GET("api/consultation_counsel/consultation_counseller_info")
    Call<GMResponse<CounsellerInfoBean>> getCounsellerInfo(
            @Query("consultation_counseller_id") String counsellerId, @Query("doctor_id")
            String doctorId);

    @GET("api/call_center/is_direct_talk")
    Call<GMResponse<MsgChatBean>> getCounselorDirectTalk();

    @GET("api/call_center/init_status")
    Call<GMResponse<String>> getCounselorStatus(@Query("entry_id") String entryID);

    @GET("api/customer_srv/is_direct_talk")
    Call<GMResponse<MsgChatBean>> getCustomerSrvDirectTalk();

    @GET("api/customer_srv/init_status")
    Call<GMResponse<String>> getCustomerSrvStatus(@Query("entry_id") String entryID);

    @GET("api/search/default/keywords")
    Call<GMResponse<DefaultSearchKeyWords>> getDefaultKeyWords();

    /**
     * Same reply type as getDefaultKeyWords734, which uses the v2 path.
     */
    @GET("api/search/default/new_keywords")
    Call<GMResponse<DefaultSearchKeyWords715>> getDefaultKeyWords715();

    /**
     * Parses the same DefaultSearchKeyWords715 type as getDefaultKeyWords715.
     */
    @GET("api/search/default/new_keywords/v2")
    Call<GMResponse<DefaultSearchKeyWords715>> getDefaultKeyWords734();

    @GET("/api/agile/tag/get")
    Call<GMResponse<HotTagBean>> getDefaultSearchInfo(@Query("agile_type") String agileType);

    /**
     * expertId is sent as doctor_id. start_num is always sent, and every other key is left out
     * when null.
     */
    @GET("api/diary")
    Call<GMResponse<DiaryListData>> getDiaries(@Query("start_num") int startNum,
                                               @Query("doctor_id") String expertId,
                                               @Query("service_id") String serviceId,
                                               @Query("organization_id") String organizationId,
                                               @Query("user_id") String userId,
                                               @Query("filter_name") String filterName,
                                               @Query("tag_id") String tagId,
                                               @Query("order_by") String orderBy,
                                               @Query("area_id") String areaId,
                                               @Query("from") String from);

    @GET("api/diary/recent")
    Call<GMResponse<RecentDiaryData>> getDiaryRecent(@Query("start_num") int startNum);

    /**
     * Same path and keys as getTopicTakeSofa; the reply is parsed as diary cards.
     */
    @GET("api/take_sofa")
    Call<GMResponse<List<DiaryCardBean>>> getDiaryTakeSofa(@Query("type") String type, @Query("start_num") String start_num);

    /** A page (start_num: offset) of the service activities, as the column items that the list shows. */
    @GET("api/service/activities")
    Call<GMResponse<List<CommonColumnItem>>> getServiceActivities(@Query("start_num") String startNum);

    @GET("api/community/dig_privacy")
    Call<GMResponse<List<CommonColumnItem>>> getDigPrivacy(@Query("start_num") String startNum);

    @FormUrlEncoded
    @POST("api/shopcart/get_discount_price")
    Call<GMResponse<ShopCartDiscountPriceBean>> getDiscountPrice(@Field("cart_item_info") String cartItemInfo);

    @GET("api/question/index/v2")
    Call<GMResponse<DiscoveryIndexV2>> getDiscoveryIndexV2(@Query("offset") String offset);

    @GET("api/double_12/config/data")
    Call<GMResponse<AppConfig>> getDouble12Config();

    @GET("api/draft/detail")
    Call<GMResponse<DraftDetailBean>> getDraftDetail(@Query("draft_id") String draftId);

    /**
     * start_num and is_officer are always sent.
     */
    @GET("api/experts/")
    Call<GMResponse<ExpertResponseData>> getExpertInfo(@Query("start_num") int startNum,
                                                       @Query("area_id") String areaId,
                                                       @Query("tag_id") String tagId,
                                                       @Query("order_by") String orderBy,
                                                       @Query("advanced_filter") String advancedFilter,
                                                       @Query("is_officer") int isOfficer);

    @GET("api/topic/doctor/{doctor_id}/")
    Call<GMResponse<List<ExpertTopicBean>>> getExpertTopics(@Path("doctor_id") String doctorId,
                                                            @Query("start_num") int startNum,
                                                            @Query("subtype") String subtype);

    /**
     * Same endpoint as getVote except for the leading slash. This one pages by int start_num and
     * count, which are always sent; getVote takes a String start_num only.
     */
    @GET("/api/votes/received")
    Call<GMResponse<List<VoteItem>>> getFabulous(@Query("start_num") int start_num, @Query("count") int count);

    /**
     * face_url is sent under the key image_url.
     */
    @FormUrlEncoded
    @POST("/api/one_image/points/v3")
    Call<GMResponse<FaceBean>> getFaceAnalysis(@Field("image_url") String face_url);

    /**
     * face_url is sent under the key image_url.
     */
    @FormUrlEncoded
    @POST("/api/one_image/beauty_image/get")
    Call<GMResponse<BeautyImageBean>> getFaceBeautyImage(@Field("image_url") String face_url);

    @FormUrlEncoded
    @POST("/gm_ai/face_fitting/points")
    Call<GMResponse<FaceFittingBean>> getFaceFitting(@Field("source_url") String source_url);

    /**
     * gender is an int and always sent.
     */
    @FormUrlEncoded
    @POST("gm_ai/fece_research/report")
    Call<GMResponse<String>> getFaceGeneReport(
            @Field("gender") int gender,
            @Field("face_image") String faceUrl
    );

    @GET("/gm_ai/plastic/common_config")
    Call<GMResponse<FacePlasticConfigBean>> getFacePlasticConfig();

    /** The face questionnaire's answers (the older expected time and price steps), kept for the signed-in user. */
    @FormUrlEncoded
    @POST("api/face/answers")
    Call<GMResponse<Object>> submitFaceAnswers(@Field("gender") int gender, @Field("birthday") String birthday,
                                               @Field("tag_ids") String tagIds, @Field("answer_one") String answerOne,
                                               @Field("answer_two") String answerTwo, @Field("face_token") String faceToken);

    @GET("api/face/questions")
    Call<GMResponse<FaceQuestions>> getFaceQuestions();

    @GET("/gm_ai/skin/user_had_test")
    Call<GMResponse<FaceSkinTestBean>> getFaceSkinTest();

    @GET("api/feedback/chat/{feedback_id}")
    Call<GMResponse<ConversationDetail>> getFeedbackChat(@Path("feedback_id") String feedbackId);

    @GET("/api/feedback/questions")
    Call<GMResponse<List<PlasticFeedbackBean>>> getFeedbackData(@Query("function") String function);

    @GET("api/feedback/history")
    Call<GMResponse<List<MsgFeedbackHistoryItemBean>>> getFeedbackHistory(@Query("start_num") String start_num);

    @GET("api/feedback_category/info")
    Call<GMResponse<FeedbackInfoBean>> getFeedbackInfo(@Query("id") String id);

    /**
     * filter_type fills the path and must not be null. The four query keys are each left out when
     * null.
     */
    @GET("api/cache/data/{filter_type}")
    Call<GMResponse<CommonFilterNewData>> getFilterData(@Path("filter_type") String filterType, @Query("from") String from, @Query("with_extra_filters") String withExtraFilters,
                                                        @Query("doctor_id") String doctorId, @Query("organization_id") String organizationId);

    @GET("api/user/following_or_fans")
    Call<GMResponse<List<CommonUserItem>>> getFollowOrFans(@Query("start_num") String start_num, @Query("uid") String uid, @Query("type") String type);

    /**
     * Despite the name, this is a form POST. Each field drops when null.
     */
    @FormUrlEncoded
    @POST("api/channel/getform")
    Call<GMResponse<LoginResultBean>> getForm(
            @Field("channel") String channel,
            @Field("phone_num") String phoneNum,
            @Field("city_id") String cityId,
            @Field("project") String project,
            @Field("source_code") String sourceCode,
            @Field("vfc_type") String vfcType,
            @Field("vfc_code") String vfcCode,
            @Field("phone_from_type") String phoneFromType,
            @Field("phone_data") String phoneData
    );

    @GET("api/consult/free_custom_made")
    Call<GMResponse<FreeCustomizeBean>> getFreeCustomize();

    @GET("api/consult/free_custom_select_tags")
    Call<GMResponse<List<CustomizeOperationMainType>>> getFreeCustomizeItems();

    @GET("/api/daily_check/get_general_data")
    Call<GMResponse<LuckBean>> getGeneralLuckInfo(@Query("daily_check_id") int daily_check_id);

    /**
     * No arguments; the POST goes out with an empty body.
     */
    @POST("api/push_authorization/gift")
    Call<GMResponse<String>> getGiftByOpenPush();

    /**
     * Same path and key as getSettlementDetail, parsed into GiftSettlementDetailBean.
     */
    @GET("api/settlement/detail")
    Call<GMResponse<GiftSettlementDetailBean>> getGiftSettlementDetail(@Query("id") String settlementId);

    /**
     * Same path as getSettlementPreview. The argument service_item_id is sent as item_key.
     */
    @GET("api/settlement/preview")
    Call<GMResponse<GiftSettlementPreviewBean>> getGiftSettlementPreview(@Query("service_id") String serviceId,
                                                                         @Query("item_key") String service_item_id);

    @GET("api/janus/product/detail")
    Call<GMResponse<WelfareDetail>> getGrayWelfareDetail(
            @Query("service_id") String serviceId,
            @Query("service_item_id") String serviceItemId,
            @Query("coupon_info_id") String couponInfoId,
            @Query("transparent_key") String transparentKey,
            @Query("is_gray") String isGray,
            @Query("is_cpc") String isCpc,
            @Query("cpc_referer") String cpcReferer,
            @Query("referrer_link") String referrerLink,
            @Query("diary_id") String diaryId
    );

    /**
     * /api/group_topic/content is also used by getTopicContent, getTopicRankList and
     * getTopicWelfareContent. This one takes String target_id and target_type, which are left out
     * when null.
     */
    @GET("/api/group_topic/content")
    Call<GMResponse<GroupDetailPickBean>> getGroupCommunity(@Query("tabtype") String tabtype,
                                                            @Query("topic_id") String topic_id,
                                                            @Query("page") int page,
                                                            @Query("target_id") String target_id,
                                                            @Query("target_type") String target_type,
                                                            @Query("sort") int sort);

    /**
     * Same path and keys as getActiveGroupCommunity; only the reply type, ZoneDetailTabBean,
     * differs. page and sort are always sent.
     */
    @GET("/api/group/content")
    Call<GMResponse<ZoneDetailTabBean>> getGroupContent(@Query("tabtype") String tabtype,
                                                        @Query("group_id") String group_id,
                                                        @Query("page") int page,
                                                        @Query("target_id") String target_id,
                                                        @Query("target_type") String target_type,
                                                        @Query("sort") int sort);

    @GET("api/group/detail")
    Call<GMResponse<GroupDetailBean>> getGroupInfo(@Query("group_id") String groupId);

    /**
     * Same path as the other group content calls, but it sends topic_id rather than group_id.
     * target_id and target_type are ints here, so they are always sent, 0 included.
     */
    @GET("/api/group/content")
    Call<GMResponse<RankListBean>> getGroupRankList(@Query("tabtype") String tabtype,
                                                    @Query("topic_id") String topic_id,
                                                    @Query("page") int page,
                                                    @Query("target_id") int target_id,
                                                    @Query("target_type") int target_type,
                                                    @Query("sort") int sort);

    /**
     * Same request as getGroupContent, parsed into ZoneDetailWelfareBean.
     */
    @GET("/api/group/content")
    Call<GMResponse<ZoneDetailWelfareBean>> getGroupWelfareContent(@Query("tabtype") String tabtype,
                                                                   @Query("group_id") String group_id,
                                                                   @Query("page") int page,
                                                                   @Query("target_id") String target_id,
                                                                   @Query("target_type") String target_type,
                                                                   @Query("sort") int sort);

    /**
     * style_id and type_id are ints and always sent.
     */
    @FormUrlEncoded
    @POST("gm_ai/simulate/analyze")
    Call<GMResponse<Report>> getHairReport(@Field("image_url") String image_url, @Field("style_id") int style_id, @Field("type_id") int type_id);

    @GET("gm_ai/simulate/conf")
    Call<GMResponse<AllConfig>> getHairReportConfig(@Query("type_id") int type_id);

    @GET("/api/ai_qa/message")
    Call<GMResponse<List<MsgQa>>> getHistoryMsgQa();

    @GET("api/index/float_activity")
    Call<GMResponse<HomeFloatAcitivityBean>> getHomeFloatActivity();

    /**
     * Same query keys as getAppConfig, parsed into HomeIndexPopupBean.
     */
    @GET("api/app/home_index_popup")
    Call<GMResponse<HomeIndexPopupBean>> getHomeIndexPopup(@Query("city_alert") String cityAlert, @Query("popup_ad_id") String popupAdId, @Query("num") int num);

    @GET("/api/live/floating")
    Call<GMResponse<HomeFloatLiveBean>> getHomeLive();

    /**
     * card_id is an int and always sent.
     */
    /** The home page style that the user chose (type "1" the new one, "0" the original). */
    @GET("api/user/home_type")
    Call<GMResponse<HomeTypeBean>> getHomeType();

    @GET("/api/user/other_watch_list")
    Call<GMResponse<OtherWatchBean>> getHomeRecommendCard(@Query("card_type") String cardType, @Query("card_id") int cardId, @Query("position") String position);

    @GET("api/janus/product/home_page/resource_bit")
    Call<GMResponse<HomeResourceBean>> getHomeResourceBit();

    @GET("api/index/static_templates")
    Call<GMResponse<StaticTemplatesData>> getHomeStaticTemplates();

    /**
     * The older home page's header (HomeFragment7770): banners, icon areas, templates, categories
     * and the background. tab_click is the tabs' click counts as JSON, or null.
     */
    @GET("api/index/head")
    Call<GMResponse<HomeHeadBean>> getHomeHead(@Query("offset") String offset, @Query("tabtype") String tabType,
                                               @Query("tab_click") String tabClick, @Query("face_simulator_time") String faceSimulatorTime);

    /**
     * The older home page's tabs and a page of one tab's feed (HomeFragment7770, HomeTabFragment)
     * from offset; gray 1 when the home page shows in grey.
     */
    @GET("api/index/home")
    Call<GMResponse<com.torlelia.zhensuo.module.home.bean.Index>> getHomeIndex(@Query("offset") String offset, @Query("tabtype") String tabType,
                                                                             @Query("tab_click") String tabClick, @Query("face_simulator_time") String faceSimulatorTime,
                                                                             @Query("gray") int gray);

    /**
     * type and start_num are ints and always sent.
     */
    @GET("api/hospital/album")
    Call<GMResponse<AlbumBean>> getHospitalAblum(@Query("hospital_id") String hospitalId,
                                                 @Query("type") int type,
                                                 @Query("start_num") int startNum);

    @GET("/api/plan/consult_hospitals")
    Call<GMResponse<HospitalInfo>> getHospitalList(@Query("plan_id") String planId, @Query("page") int page);

    @GET("api/hospital_pay/pay")
    Call<GMResponse<SettlementPayBean>> getHospitalPay(@Query("id") String id);

    /**
     * All three ints are always sent.
     */
    @GET("api/search/keywords/")
    Call<GMResponse<SearchKeyWordBean>> getHotSearch(@Query("search_tab") int searchTab,
                                                     @Query("start") int start,
                                                     @Query("world_random") int worldRandom);

    @GET("api/topic/hot_in_24hrs")
    Call<GMResponse<JsonObjectWrapper>> getHotTopic(@Query("start_num") String startNum);

    /**
     * begin_msg_id, end_msg_id and limit are ints and always sent, so 0 goes out as "0".
     */
    @GET("/api/im/conversation/detail")
    Call<GMResponse<ConversationDetail>> getIMDetail(
            @Query("conversation_type") String conversationType,
            @Query("begin_msg_id") int beginMsgId,
            @Query("end_msg_id") int endMsgId,
            @Query("limit") int limit
    );

    /**
     * This path is an absolute URL. Retrofit sends it as written and ignores the configured base
     * URL, so changing the base URL does not move this call.
     */
    @GET("http://backend-operator.example/api/violate/op_list")
    Call<GMResponse<IllegalOperatorPublicityData>> getIllegalOperatorPublicityList();

    /**
     * Same keys as getImgGalleryV2. start_num is always sent.
     */
    @GET("api/diary/image/getall")
    Call<GMResponse<List<ImageGalleryItem>>> getImgGallery(@Query("diary_id") String diaryId, @Query("type") String type, @Query("start_num") int startNum);

    @GET("api/diary/image/getall/v2")
    Call<GMResponse<List<ImageGalleryItem>>> getImgGalleryV2(@Query("diary_id") String diaryId, @Query("type") String type, @Query("start_num") int startNum);

    /**
     * Same seven keys and IndexV8 reply as getIndexV8 and getIndexV9; only the path differs.
     */
    @GET("api/feed/index/community")
    Call<GMResponse<IndexV8>> getIndexCommunity(@Query("offset") String offset, @Query("tabtype") String tabType, @Query("tags_id") String tagsId, @Query("tab_id") String tab_id, @Query("tab_click") String tabClick, @Query("deeplink_tags") String deeplinkTags, @Query("face_simulator_time") String faceSimulatorTime);

    /**
     * The older home page's (HomeFragment735) pager tabs: a feed page, or a welfare special with its id;
     * tab_click is the tabs' click counts as JSON, or null.
     */
    @GET("api/index/v5/home_tabs")
    Call<GMResponse<List<com.torlelia.zhensuo.module.home.bean.Home735Tab>>> getHomeTabs(@Query("tab_click") String tabClick);

    @GET("api/index/v5/tab")
    Call<GMResponse<List<HomeTab>>> getIndexV5Tab(@Query("tab_click") String tabClick);

    /**
     * The older home page (HomeFragment580): its tabs and header, and a page of one tab's feed
     * (tabtype; none for the first tab) from offset; tab_click is the tabs' click counts as JSON.
     */
    @GET("api/index/v5")
    Call<GMResponse<com.torlelia.zhensuo.module.home.bean.Index>> getIndex(@Query("offset") String offset, @Query("tabtype") String tabType,
                                                                         @Query("tab_click") String tabClick);

    /**
     * The home page HomeFragment700: its tabs and the first tab's feed from offset (getIndex's answer); getHomeTabData
     * a page of the tab tabtype's feed (topics, diaries, featured items, videos or lives, as its content_type lists).
     */
    @GET("api/index/v5")
    Call<GMResponse<com.torlelia.zhensuo.module.home.bean.Index>> getIndex(@Query("offset") int offset, @Query("tabtype") String tabType);

    @GET("api/index/v5")
    Call<GMResponse<com.torlelia.zhensuo.module.home.bean.Index>> getHomeTabData(@Query("offset") int offset, @Query("tabtype") String tabType);

    /**
     * Same keys as getIndexCommunity.
     */
    @GET("api/index/v8")
    Call<GMResponse<IndexV8>> getIndexV8(@Query("offset") String offset, @Query("tabtype") String tabType, @Query("tags_id") String tagsId, @Query("tab_id") String tab_id, @Query("tab_click") String tabClick, @Query("deeplink_tags") String deeplinkTags, @Query("face_simulator_time") String faceSimulatorTime);

    /**
     * Same keys as getIndexCommunity, parsed into IndexV8.
     */
    @GET("api/feed/index/v9")
    Call<GMResponse<IndexV8>> getIndexV9(@Query("offset") String offset, @Query("tabtype") String tabType, @Query("tags_id") String tagsId, @Query("tab_id") String tab_id, @Query("tab_click") String tabClick, @Query("deeplink_tags") String deeplinkTags, @Query("face_simulator_time") String faceSimulatorTime);

    /**
     * If the data part is null, unboxing it to int throws NullPointerException, so read it as
     * Integer first.
     */
    @GET("/api/search/keywords_status")
    Call<GMResponse<Integer>> getKeywordsStatus(@Query("q") String q);

    @GET("api/initiate/launch_data")
    Call<GMResponse<GrayPageInformationBean>> getLaunchData();

    @GET("api/live/list")
    Call<GMResponse<List<LiveCardBean>>> getLiveList(@Query("start_num") String start_num);

    @GET("/api/daily_check/get_luck_data")
    Call<GMResponse<LuckBean>> getLuckInfo(@Query("daily_check_id") int daily_check_id, @Query("skin_id") int skin_id);

    @GET("api/maidan/detail")
    Call<GMResponse<Order>> getMaiDanDetail(@Query("id") String id);

    @GET("api/maidan/list")
    Call<GMResponse<List<MaiDanListItemBean>>> getMaiDanList(@Query("start_num") String startNum, @Query("type") String type);

    @GET("api/maidan/status")
    Call<GMResponse<MyOrderStatusAmount>> getMaiDanOrdersMyStatus();

    @GET("api/maidan/preview")
    Call<GMResponse<MaiDanPreviewBean>> getMaiDanPreview(@Query("doctor_id") String doctor_id);

    @GET("api/maidan/tags")
    Call<GMResponse<MaiDanTagsBean>> getMaiDanTags();

    @GET("api/maidan/pay")
    Call<GMResponse<SettlementPayBean>> getMaidanPay(@Query("id") String id);

    @FormUrlEncoded
    @POST("/gm_ai/face_app/internal_func_check_skin")
    Call<GMResponse<MarkScoreResultBean>> getMarkSkinAnalysis(@Field("lookup_id") String lookupId,
                                                              @Field("image_url") String imageUrl);

    @GET("/api/daily_check/get_effective_count")
    Call<GMResponse<MarkLimitBean>> getMarkValidCount(@Query("daily_check_id") int daily_check_id);

    @GET("api/reply/received")
    Call<GMResponse<List<MsgAnswerItemBean>>> getMsgAnswerList(@Query("start_num") int start_num, @Query("count") int count);

    @GET("api/user/follow/answer/list")
    Call<GMResponse<MsgFollowQuestionData>> getMsgFollowAnswerList(@Query("page") int page, @Query("count") int count);

    /**
     * The argument named count is sent as the page key.
     */
    @GET("api/user/follow/diary/list")
    Call<GMResponse<MsgFollowDiaryData>> getMsgFollowDiaryList(@Query("page") int count);

    /**
     * The argument named count is sent as the page key.
     */
    @GET("api/user/follow/live/list")
    Call<GMResponse<MsgFollowLiveData>> getMsgFollowLiveList(@Query("page") int count);

    @GET("api/user_follow/tractate/list")
    Call<GMResponse<PostCardMode>> getMsgFollowTractateList(@Query("page") int page);

    @GET("api/notification/unread")
    Call<GMResponse<MsgUnreadData>> getMsgUnreadData();

    @GET("api/user/my_answer")
    Call<GMResponse<PersonalAnswerCardData>> getMyAnswers(@Query("start_num") int startNum,
                                                          @Query("count") int count);

    @GET("api/my_conversation/")
    Call<GMResponse<MyConversation>> getMyConversation(@Query("start_num") int start_num);

    /**
     * tab_id is an int and always sent; start_num drops when null.
     */
    /**
     * The older coupon page's list: the usable coupons held, from an offset (the service, its
     * attribute tag and the cart item name what the coupon is picked for).
     */
    @GET("api/coupon/list")
    Call<GMResponse<List<Coupon>>> getMyCoupons(@Query("start_num") String startNum, @Query("service_id") String serviceId,
                                                @Query("welfare_multiattribute_tag") String tag, @Query("cart_item_id") String cartItemId);

    @GET("api/janus/product/coupon/my_list")
    Call<GMResponse<CouponData>> getMyCoupons(@Query("start_num") String startNum, @Query("tab_id") int tabId);

    /**
     * valid_only is sent as "true" or "false". service_item_id and number are always sent, while
     * start_num and cart_item_info drop when null.
     */
    @GET("api/coupon/list/v1")
    Call<GMResponse<List<Coupon>>> getMyCouponsV1(
            @Query("valid_only") boolean validOnly,
            @Query("start_num") String startNum,
            @Query("service_item_id") int serviceItemId,
            @Query("number") int number,
            @Query("cart_item_info") String cartInfo
    );

    @GET("api/coupon/list/v2")
    Call<GMResponse<List<Coupon>>> getMyCouponsV2(
            @Query("start_num") String startNum,
            @Query("tab_id") int tabId
    );

    @GET("api/draft/list")
    Call<GMResponse<List<DraftBean>>> getMyDraftList(@Query("start_num") String startNum, @Query("from") String from);

    /**
     * Same keys as getMyDraftList on the v2 path.
     */
    @GET("api/draft/list/v2")
    Call<GMResponse<List<DraftBean>>> getMyDraftListV2(@Query("start_num") String startNum, @Query("from") String from);

    @GET("api/zone/my")
    Call<GMResponse<ZoneHomeBean>> getMyJoinZone(@Query("start_num") String startNum);

    /**
     * start_num and status are ints and always sent.
     */
    @GET("api/orders/my/v2")
    Call<GMResponse<MyOrderListBean>> getMyOrders(
            @Query("start_num") int startNum,
            @Query("status") int status
    );

    @GET("api/user/my_topic")
    Call<GMResponse<TopicItemData>> getMyPublicTopics(@Query("start_num") int startNum,
                                                      @Query("count") int count);

    @GET("api/user/my_diary")
    Call<GMResponse<List<DiaryCardBean>>> getMyPublishDiaryBook(@Query("start_num") String startNum);

    /**
     * Adds an int count that is always sent; start_num is a String and drops when null.
     */
    @GET("api/user/my_diary/v2")
    Call<GMResponse<PersonalMyDiaryBean>> getMyPublishDiaryBookV2(@Query("start_num") String startNum,
                                                                  @Query("count") int count);

    @GET("/api/user/tractate")
    Call<GMResponse<PostCardMode>> getMyPublishPostCard(@Query("page") int page, @Query("count") int count);

    @GET("api/user/my_question")
    Call<GMResponse<PersonalQuestionCardData>> getMyQuestions(@Query("start_num") int startNum,
                                                              @Query("count") int count);

    @GET("/api/user/reply/tractate")
    Call<GMResponse<PostCardMode>> getMyReplyPostCard(@Query("page") int page, @Query("count") int count);

    @GET("api/reservation/mine")
    Call<GMResponse<List<MyReservationItem>>> getMyReservation(@Query("start_num") String startNum);

    @GET("api/user/favors/services")
    Call<GMResponse<PersonalShopCardData>> getMyServices(@Query("start_num") int startNum,
                                                         @Query("count") int count);

    @GET("api/user/favors/answers")
    Call<GMResponse<PersonalAnswerCardData>> getMyStoreAnswer(@Query("page") int page,
                                                              @Query("count") int count);

    @GET("api/user/favors/diaries")
    Call<GMResponse<DiaryBookData>> getMyStoreDiaryBook(@Query("start_num") int startNum,
                                                        @Query("count") int count);

    @GET("/api/user/favors/tractate")
    Call<GMResponse<PostCardMode>> getMyStorePostCard(@Query("page") int page, @Query("count") int count);

    /** The older favourites tab's topics (start_num: the offset), as TopicItem rows. */
    @GET("api/user/favored_topics")
    Call<GMResponse<List<com.torlelia.zhensuo.module.topic.bean.TopicItem>>> getStoreTopics(@Query("start_num") int startNum);

    @GET("api/user/favors/topics")
    Call<GMResponse<TopicCardData>> getMyTopicFavors(@Query("start_num") int startNum,
                                                     @Query("count") int count);

    @GET("api/points/referral_code/my/")
    Call<GMResponse<ShareVo>> getMyWanmeiCode(@Query("from") String from);

    @GET("api/notification/index/v1")
    Call<GMResponse<NotificationBean>> getNewNotification(@Query("start_num") int startNum);

    /**
     * faceUrl is sent under the key image_url.
     */
    @FormUrlEncoded
    @POST("/gm_ai/skin/new_report")
    Call<GMResponse<String>> getNewSkinData(@Field("image_url") String faceUrl);

    @GET("api/app/version_info")
    Call<GMResponse<AppUpdate>> getNewVersionInfo();

    @GET("api/services/share_data")
    Call<GMResponse<ShareBean>> getNewWelfareShare(@Query("p_id") String pId, @Query("u_id") String uId);

    @GET("api/notification/v1")
    Call<GMResponse<AboutMeNotice>> getNotice(@Query("type") int type, @Query("start_num") int startNum);

    @GET("api/notification/index")
    Call<GMResponse<List<NoticeItem>>> getNotification(@Query("start_num") int start_num);

    /**
     * Same path as postOperationInfo, read with GET.
     */
    @GET("api/diary/operation/{diary_id}/")
    Call<GMResponse<DiaryOperationInfo>> getOperationInfo(@Path("diary_id") String diaryId);

    @GET("api/service/comment/info")
    Call<GMResponse<OrderCommentBean>> getOrderCommentData(@Query("order_id") String orderId);

    @GET("api/service/comment/detail")
    Call<GMResponse<UpdateOperationDetailBean>> getOrderCommentDetail(@Query("order_id") String orderId);

    /**
     * The argument named service_id fills the order_id path segment.
     */
    @GET("api/order/{order_id}/")
    Call<GMResponse<Order>> getOrderDetail(@Path("order_id") String service_id);

    /**
     * This overload shares its name with the one-argument getOrderDetail but hits an unrelated
     * endpoint: it POSTs a form and parses CommodityOrder, not Order. The five int fields are
     * always sent, so a coupon id of 0 goes out as "0".
     */
    @FormUrlEncoded
    @POST("api/janus/beauty_card/order/confirm")
    Call<GMResponse<CommodityOrder>> getOrderDetail(@Field("sku_id") String skuId,
                                                    @Field("number") int number,
                                                    @Field("bctraceid") String bcTraceId,
                                                    @Field("use_bc_coupon") int useBcCoupon,
                                                    @Field("bc_coupon_id") int bcCouponId,
                                                    @Field("auto_gain_coupon_id") int autoGainCouponId,
                                                    @Field("auto_user_gain_coupon_id") int autoUserGainCouponId
    );

    /**
     * The argument named serviceItemId fills the order_id path segment.
     */
    @GET("/api/order/{order_id}/is_used")
    Call<GMResponse<WelfareDetail>> getOrderIsUsed(@Path("order_id") String serviceItemId);

    @GET("api/order/list_for_diary_create")
    Call<GMResponse<OrderListBean>> getOrderListCreateDiary(@Query("start_num") int startNum,
                                                            @Query("count") String count,
                                                            @Query("order_id") String orderId);

    /**
     * status and page are always sent.
     */
    @GET("api/my_order/recommend/service/list")
    Call<GMResponse<CartRecommendWelfareListBean>> getOrderRecommend(@Query("page") int page,
                                                                     @Query("cpc_referer") String cpcReferer,
                                                                     @Query("page_source") String pageSource,
                                                                     @Query("status") int status);

    /**
     * first_load and start_num are ints and always sent.
     */
    @GET("api/order/recommend/service/list")
    Call<GMResponse<CartRecommendWelfareListBean>> getOrderRecommendWelfareList(
            @Query("current_city_id") String cityId,
            @Query("first_load") int firstLoad,
            @Query("settlement_id") String settlementId,
            @Query("start_num") int startNum
    );

    @GET("api/orders/my/status")
    Call<GMResponse<MyOrderStatusAmount>> getOrdersMyStatus();

    @GET("api/topic/organization/{doctor_id}/")
    Call<GMResponse<List<ExpertTopicBean>>> getOrganizationTopics(@Path("doctor_id") String doctorId,
                                                                  @Query("start_num") int startNum,
                                                                  @Query("subtype") String subtype);

    @GET("/api/order/recommend/promotion/combo")
    Call<GMResponse<PayResultWelfareListBean>> getPayResultWelfareList(
            @Query("settlement_id") String settlementId
    );

    @GET("/api/janus/beauty_card/payment/detail")
    Call<GMResponse<OrderDetailBean>> getPaymentDetail(@Query("payment_id") String paymentId);

    /**
     * The argument named orderId is sent under payment_id.
     */
    @GET("api/janus/beauty_card/payment_method")
    Call<GMResponse<PayTypeBean>> getPaymentMethod(@Query("payment_id") String orderId);

    @GET("api/user/my_page/recommends")
    Call<GMResponse<PersonalRecommendData>> getPersonalRecommendData(@Query("page_source") String pageSource,
                                                                     @Query("status") String status,
                                                                     @Query("offset") String offset,
                                                                     @Query("cpc_referer") String cpcReferer);

    @GET("api/phone_area_code")
    Call<GMResponse<List<PhoneAreaCode>>> getPhoneAreaCode();

    @GET("/api/variety_show/young_tasks")
    Call<GMResponse<PickTaskListBean>> getPickTasks();

    @GET("/gm_ai/plastic/cheek_style_classify")
    Call<GMResponse<CheekClassifyBean>> getPlasticCheekClassify();

    /**
     * face_id, page_size and both first-page ids are ints and always sent. The String keys drop
     * when null.
     */
    @GET("/api/face/plastic/feeds")
    Call<GMResponse<PlasticContentFeedsBean>> getPlasticFeeds(
            @Query("tab_name") String tab_name,
            @Query("tag_id") String tag_id,
            @Query("face_id") int face_id,
            @Query("offset") String offset,
            @Query("tag_id_list") String tag_id_list,
            @Query("page_size") int pageSize,
            @Query("first_page_diary_id") int first_page_diary_id,
            @Query("first_page_tractate_id") int first_page_tractate_id
    );

    @GET("/gm_ai/plastic/history")
    Call<GMResponse<String>> getPlasticHistory();

    /**
     * page and page_size are always sent; project_ids drops when null.
     */
    @GET("/api/plastic/schedules")
    Call<GMResponse<PlasticSchedulesBean>> getPlasticSchedules(
            @Query("project_ids") String projectIds,
            @Query("page") int page,
            @Query("page_size") int pageSize
    );

    @GET("api/polymerization")
    Call<GMResponse<ZoneDetailNewBean>> getPolymerization(@Query("new_tag") String newTag,
                                                          @Query("tag_id") String tagId,
                                                          @Query("polymer_id") String polymerId,
                                                          @Query("tab_type") String tabType,
                                                          @Query("source_from") String sourceFrom,
                                                          @Query("ai_unique_id") String aiUniqueId);

    /**
     * Shares its name and path with the ten-argument getPolymerizationContent but parses
     * CommunityDataBean. Its group_id argument is sent as category_polymer_id.
     */
    @GET("api/polymerization/content")
    Call<GMResponse<CommunityDataBean>> getPolymerizationContent(@Query("tabtype") String tabtype,
                                                                 @Query("category_polymer_id") String group_id,
                                                                 @Query("page") int page,
                                                                 @Query("tag_ids") String tag_ids);

    /**
     * Ten-argument overload: same path as the four-argument one, different query keys, and it
     * parses ZoneDetailTabBean. page and sort_type are ints and always sent.
     */
    @GET("api/polymerization/content")
    Call<GMResponse<ZoneDetailTabBean>> getPolymerizationContent(@Query("tabtype") String tabtype,
                                                                 @Query("new_tag") String new_tag,
                                                                 @Query("polymer_id") String polymer_id,
                                                                 @Query("page") int page,
                                                                 @Query("sort_type") int sort_type,
                                                                 @Query("tag_id") String tagId,
                                                                 @Query("target_id") String targetId,
                                                                 @Query("target_type") String targetType,
                                                                 @Query("source_from") String sourceFrom,
                                                                 @Query("ai_tag_id") String aiTagId);

    @GET("api/diary/pre_create_topic")
    Call<GMResponse<PreDiaryTopicBean>> getPreCreateDiary(
            @Query("diary_id") String diaryId
    );

    /**
     * questionId is sent under the key id. type is an int and always sent.
     */
    @GET("/api/query/preset_words")
    Call<GMResponse<SearchTags>> getPresetWords(@Query("id") String questionId, @Query("type") int type,
                                                @Query("content_type") String contentType);

    @GET("/api/account/privacy_info")
    Call<GMResponse<PrivacyInfo>> getPrivacyInfo();

    /**
     * scheme_id is sent under the key type. page is an int and always sent.
     */
    @GET("/api/ai_qa/services")
    Call<GMResponse<ProductListData>> getProductList(@Query("id") String id, @Query("type") String scheme_id, @Query("page") int page);

    @GET("api/push/history")
    Call<GMResponse<List<CommonColumnItem>>> getPushHistory(@Query("start_num") String startNum);

    @GET("/api/ai_qa/interested_question")
    Call<GMResponse<QuestionInfo>> getQuestionList(@Query("scheme_id") String schemeId);

    /**
     * The last value is sent under the key mDataType, as written. id and start_num are ints and
     * always sent.
     */
    @GET("api/common/reply")
    Call<GMResponse<QuestionReplyBean>> getQuestionReply(@Query("start_num") int start_num,
                                                         @Query("offset") String offset,
                                                         @Query("id") int id,
                                                         @Query("type") String type,
                                                         @Query("mDataType") String dataType);

    /**
     * Same request as getAlienQuestionSubReply, parsed into a list of CommentsBean.
     */
    @GET("api/common/reply/sub_reply")
    Call<GMResponse<List<CommentsBean>>> getQuestionSubReply(@Query("start_num") int start_num, @Query("id") int id, @Query("reply_id") int replyId, @Query("type") String type, @Query("offset") String offset);

    @GET("api/quick_consultation")
    Call<GMResponse<ChatQuickConsultationBean>> getQuickConsultation(@Query("only_available") int only_available,
                                                                     @Query("service_id") String serviceId,
                                                                     @Query("quick_consultation_type") String quickConsultationType,
                                                                     @Query("doctor_id") String doctorId,
                                                                     @Query("hospital_id") String hospitalId);

    @GET("/api/polymerization/recommend")
    Call<GMResponse<IndexV7>> getRecommend(@Query("tabtype") String tab_type,
                                           @Query("offset") String offset);

    @GET("/api/device/category/basic_category")
    Call<GMResponse<CategoryListBean>> getRecommendCategoryList();

    @GET("api/janus/service/promotion/related_service/_data")
    Call<GMResponse<RecommendServiceCardBean>> getRecommendDataService(@Query("service_id") int serviceId, @Query("page") int page);

    /**
     * card_type is always sent; card_id drops when null.
     */
    @GET("/api/index/interested")
    Call<GMResponse<RecommendInterestData>> getRecommendInterest(@Query("card_type") int cardType, @Query("card_id") String cardId);

    /**
     * card_type is always sent; the String keys drop when null.
     */
    @GET("/api/feed/user/interested")
    Call<GMResponse<IndexV8>> getRecommendInterestList(@Query("card_type") int cardType, @Query("card_id") String cardId, @Query("req_type") String reqType);

    @GET("api/tag/recommend_to_follow")
    Call<GMResponse<List<ZoneRecommendBean>>> getRecommendToFollow();

    /**
     * recruit_id is sent under the key id.
     */
    @GET("/api/feed/free_recruit/detail")
    Call<GMResponse<RecruitDetail>> getRecruitDetail(@Query("id") String recruit_id);

    @GET("api/refund_order/{refund_order_id}")
    Call<GMResponse<RefundDetail>> getRefundDetail(@Path("refund_order_id") String refundOrderId);

    @GET("api/order/refund/{order_id}/")
    Call<GMResponse<OrderRefundInfo>> getRefundInfo(@Path("order_id") String orderId);

    @GET("api/question/search_question")
    Call<GMResponse<RelatedQuestionsBean>> getRelatedQuestions(
            @Query("query") String query,
            @Query("offset") String offset,
            @Query("size") int size);

    @GET("api/msg/reply_msg/")
    Call<GMResponse<List<CommentItem>>> getReplyMsg(@Query("start_num") int startNum, @Query("type") String type);

    /**
     * style_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/gm_ai/eyelids/plastic")
    Call<GMResponse<Report>> getReport(@Field("image_url") String image_url, @Field("style_id") int style_id);

    @GET("/gm_ai/eyelids/conf")
    Call<GMResponse<ReportConfig>> getReportConfig();

    /**
     * Same three ids as postReportInfo sends, as query keys.
     */
    @GET("api/report/info")
    Call<GMResponse<ReportInfo>> getReportInfo(@Query("service_id") String serviceId,
                                               @Query("doctor_id") String doctorId,
                                               @Query("hospital_id") String hospitalId);

    @GET("api/report/reason/")
    Call<GMResponse<List<TopicReportReason>>> getReportReason();

    @GET("api/reservation/detail")
    Call<GMResponse<ReservationDetail>> getReservationDetail(@Query("id") String id);

    @GET("api/reservation/list")
    Call<GMResponse<ReservationInfo>> getReservationList(@Query("type") String type, @Query("order_id") String orderId);

    @GET("api/janus/search/banner_search")
    Call<GMResponse<SearchBannerBean>> getSearchBanner();

    /**
     * The argument referer is sent as the referrer key. The data part is declared as String and
     * must be parsed by the caller. start_num and is_gray are always sent.
     */
    @GET("api/search/v2/diary")
    Call<GMResponse<String>> getSearchDiary(@Query("start_num") int startNum,
                                            @Query("q") String q,
                                            @Query("area_id") String areaId,
                                            @Query("order_by") String orderBy,
                                            @Query("tag_id") String tagId,
                                            @Query("advanced_filter") String advancedFilter,
                                            @Query("input_type") String inputType,
                                            @Query("is_gray") int isGray,
                                            @Query("page_ref") String pageRef,
                                            @Query("area_ref") String areaRef,
                                            @Query("referrer") String referer);

    /**
     * The data is declared as String. start_num and is_gray are ints and always sent.
     */
    @GET("api/search/v2/doctor")
    Call<GMResponse<String>> getSearchDoctor(@Query("start_num") int startNum,
                                             @Query("q") String q,
                                             @Query("area_id") String areaId,
                                             @Query("order_by") String orderBy,
                                             @Query("tag_id") String tagId,
                                             @Query("advanced_filter") String advancedFilter,
                                             @Query("input_type") String inputType,
                                             @Query("is_gray") int isGray,
                                             @Query("page_ref") String pageRef,
                                             @Query("area_ref") String areaRef);

    /**
     * Same key set as getSearchDoctor on the hospital path; the data is declared as String.
     */
    @GET("api/search/v2/hospital")
    Call<GMResponse<String>> getSearchHospital(@Query("start_num") int startNum,
                                               @Query("q") String q,
                                               @Query("area_id") String areaId,
                                               @Query("order_by") String orderBy,
                                               @Query("tag_id") String tagId,
                                               @Query("advanced_filter") String advancedFilter,
                                               @Query("input_type") String inputType,
                                               @Query("is_gray") int isGray,
                                               @Query("page_ref") String pageRef,
                                               @Query("area_ref") String areaRef);

    /**
     * The data is declared as String, and every key is omitted when null.
     */
    @GET("api/search/v2/knowledge")
    Call<GMResponse<String>> getSearchKnowledge(@Query("q") String q,
                                                @Query("offset_detail") String offset_detail,
                                                @Query("input_type") String inputType);

    /**
     * is_gray is the only int, so it is the only key always sent; the data is declared as String.
     */
    @GET("api/search/v2/service")
    Call<GMResponse<String>> getSearchWelfare(@Query("q") String q,
                                              @Query("area_id") String areaId,
                                              @Query("order_by") String orderBy,
                                              @Query("tag_id") String tagId,
                                              @Query("more_filters") String moreFilters,
                                              @Query("input_type") String input_type,
                                              @Query("max_price") String maxPrice,
                                              @Query("min_price") String minPrice, @Query("offset") String offset,
                                              @Query("tag_ids") String tagIds,
                                              @Query("is_gray") int isGray,
                                              @Query("is_new_tag") String isNewTag);

    @GET("api/services/willbuy")
    Call<GMResponse<WelfareResult>> getSearchWelfareWillBuy(@Query("offset") int offset, @Query("size") int size);

    /**
     * The data is declared as String. start_num and is_gray are always sent.
     */
    @GET("api/search/v2/new_wiki")
    Call<GMResponse<String>> getSearchWiki(
            @Query("q") String q,
            @Query("start_num") int startNum,
            @Query("is_gray") int isGray,
            @Query("page_ref") String pageRef,
            @Query("area_ref") String areaRef
    );

    /**
     * q is sent under the key query. The five ints are always sent, so offset 0 goes out as "0".
     */
    @GET("api/janus/search/v7/content")
    Call<GMResponse<String>> getSearchWikiV7(
            @Query("query") String q,
            @Query("tab_type") int tabType,
            @Query("size") int size,
            @Query("offset") int offset,
            @Query("is_gray") int isGray,
            @Query("is_first") int isFirst,
            @Query("page_ref") String pageRef,
            @Query("area_ref") String areaRef
    );

    @GET("api/tag/list")
    Call<GMResponse<List<OperationMainType>>> getSelectTags(@Query("level") String levelType, @Query("tag_from") int tagFrom);

    @GET("api/serviceitem/{serviceItem}/price/")
    Call<GMResponse<MultiattributeGetPriceBean>> getServiceItemPrice(@Path("serviceItem") String serviceItem);

    @GET("api/settlement/detail")
    Call<GMResponse<SettlementDetailBean>> getSettlementDetail(@Query("id") String settlementId);

    @GET("api/settlement/pay")
    Call<GMResponse<SettlementPayBean>> getSettlementPay(@Query("id") String settlementId);

    /**
     * actual_pay and payment_final_price are ints and always sent. The two booleans are sent as
     * the query strings "true" or "false", never left out.
     */
    @GET("/api/settlement/pay/v1")
    Call<GMResponse<PayTypeBean>> getSettlementPayType(@Query("actual_pay") int actual_pay,
                                                       @Query("payment_final_price") int payment_final_price,
                                                       @Query("is_contains_groupbuy_order") boolean is_contains_groupbuy_order,
                                                       @Query("mul_orders_number") boolean mul_orders_number
    );

    /**
     * The argument service_item_id is sent as item_key. Null values drop out.
     */
    @GET("api/settlement/preview")
    Call<GMResponse<SettlementPreviewBean>> getSettlementPreview(@Query("service_id") String serviceId,
                                                                 @Query("item_key") String service_item_id,
                                                                 @Query("cart_item_id") String cart_item_id,
                                                                 @Query("coupon_id") String couponId);

    /**
     * use_platform_coupon and use_doctor_coupon are ints and always sent, even when their matching
     * coupon id is null and so omitted. use_coupon_grey is sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/settlement/preview/v1")
    Call<GMResponse<SettlementPreviewBean>> getSettlementPreviewV1(
            @Field("service_item_id") int service_item_id,
            @Field("number") int number,
            @Field("cart_item_info") String cartItemInfo,
            @Field("platform_coupon_id") String platform_coupon_id,
            @Field("use_platform_coupon") int use_platform_coupon,
            @Field("doctor_coupon_id") String doctor_coupon_id,
            @Field("use_doctor_coupon") int use_doctor_coupon,
            @Field("price_id") String price_id,
            @Field("groupbuy_code") String groupbuy_code,
            @Field("promotion_id") String promotion_id,
            @Field("use_coupon_grey") boolean use_coupon_grey,
            @Field("is_create_groupbuy") int is_create_groupbuy,
            @Field("from_live") String from_live,
            @Field("times") int times
    );

    //推荐清单列表数据
    @GET("api/shopcart/recommend/service/list")
    Call<GMResponse<CartRecommendWelfareListBean>> getShopCartRecommendWelfareList(
            @Query("current_city_id") String cityId,
            @Query("start_num") int startNum,
            @Query("cpc_referer") String cpcHonor,
            @Query("page_source") String pageSource,
            @Query("status") String status
    );

    //推荐清单商品
    @GET("api/janus/product/mine_guess_you_like")
    Call<GMResponse<LikeBean>> getShopCartRecommendWelfareListNew(
            @Query("page") int page
    );

    @GET("/api/account/app_unload_retention")
    Call<GMResponse<ShortcutInfo>> getShortcut();

    @GET("api/coupon/recommend")
    Call<GMResponse<ShrinkBean>> getShrink(@Query("service_id") String serviceId, @Query("service_item_id") String service_item_id, @Query("groupbuy_price_id") String groupbuyPriceId);

    /**
     * The older home tab's two-column feed (HomeTabFragment780): the same keys and reply as getIndexV8, and gray 1
     * when the home page shows in grey.
     */
    @GET("api/index/v7")
    Call<GMResponse<IndexV7>> getIndexV7(@Query("offset") String offset, @Query("tabtype") String tabType, @Query("tags_id") String tagsId,
                                         @Query("tab_id") String tabId, @Query("tab_click") String tabClick,
                                         @Query("face_simulator_time") String faceSimulatorTime, @Query("gray") int gray);

    /**
     * The topic square (MultiFragment), tab 0 newest or 1 hot: count items from offset (the newest tab
     * pages by cursor too), type 1 on a pull-down of the hot tab; the pinned topics and the cards.
     */
    @GET("api/multi_topic/index")
    Call<GMResponse<MultiIndex>> getMultiIndex(@Query("tab") int tab, @Query("offset") int offset, @Query("count") int count,
                                               @Query("cursor") String cursor, @Query("type") int type);

    /**
     * The older community home (CommunityHomeFragment), list type tab (0 hot, 1 new, 2 selected questions) from
     * offset: its topics or selected questions; on offset 0 also the header's zones, templates and pinned lines.
     */
    @GET("api/community/index")
    Call<GMResponse<CommunityIndex>> getCommunityIndex(@Query("offset") int offset, @Query("tab") int tab);

    /** The headline stories page (StoryListActivity), a page from offset: the next offset and the stories. */
    @GET("api/story/list")
    Call<GMResponse<StoryListBean>> getStoryList(@Query("offset") int offset);

    /**
     * Same endpoint as getSignState except for the leading slash. setSignState posts to the
     * slashless form.
     */
    @GET("/api/user/check_in")
    Call<GMResponse<SignInData>> getSignInData();

    /**
     * Same endpoint as getSignInData without the leading slash.
     */
    @GET("api/user/check_in")
    Call<GMResponse<SignInData>> getSignState();

    @GET("/gm_ai/scan_record/get_skin_record")
    Call<GMResponse<String>> getSkinRecord();

    /**
     * The return type is Observable, not Call, so the Retrofit instance that builds this interface
     * must have a call adapter factory that produces Observable. Without one, Retrofit throws when
     * the method is first called. The query keys match getGrayWelfareDetail minus referrer_link
     * and diary_id. They are all Strings, so any null one is simply left out.
     */
    @GET("api/janus/product/sku_coupon_info")
    Observable<GMResponse<SkuReducedPriceBean>> getSkuItemPrice(@Query("service_id") String serviceId,
                                                             @Query("service_item_id") String serviceItemId,
                                                             @Query("coupon_info_id") String couponInfoId,
                                                             @Query("transparent_key") String transparentKey,
                                                             @Query("is_gray") String isGray,
                                                             @Query("is_cpc") String isCpc,
                                                             @Query("cpc_referer") String cpcReferer);

    /**
     * Same three keys as the first three of getSkuListInfoNew.
     */
    @GET("api/service/sku_info")
    Call<GMResponse<WelfareServiceDetailSku>> getSkuListInfo(@Query("service_id") String serviceId,
                                                             @Query("service_item_id") String serviceItemId,
                                                             @Query("coupon_info_id") String couponId);

    /**
     * Adds from_live, which is left out when null.
     */
    @GET("api/janus/product/detail/sku_info")
    Call<GMResponse<WelfareServiceDetailSku>> getSkuListInfoNew(@Query("service_id") String serviceId,
                                                                @Query("service_item_id") String serviceItemId,
                                                                @Query("coupon_info_id") String couponId,
                                                                @Query("from_live") String fromLive);

    @GET("api/janus/live/service_page_live_enter")
    Call<GMResponse<WelfareServiceDetailSkuLiveEnter>> getSkuLiveEnter(@Query("service_id") String serviceId);

    @GET("api/community/star_users")
    Call<GMResponse<List<CommonUserItem>>> getStarUsers(@Query("start_num") String startNum);

    @GET("api/community/suozhang_column")
    Call<GMResponse<List<CommonColumnItem>>> getSuozhangColumn(@Query("type") String type, @Query("start_num") String start_num);

    @GET("/api/agile/tag/search")
    Call<GMResponse<HotTagBean>> getTagCateSearchInfo(@Query("q") String q, @Query("agile_tag_type") String agileTagType);

    @GET("api/janus/product/tag_list")
    Call<GMResponse<OperationList>> getTagList(@Query("level") String level, @Query("tag_from") int tag_from);

    @GET("/api/agile/tag/show_tab")
    Call<GMResponse<TagTabBean>> getTagSearchTabInfo();

    @FormUrlEncoded
    @POST("/api/app/upload_token")
    Call<GMResponse<TypeToken>> getToken(@Field("token_type") int tokenType);

    /**
     * The argument named group_id is sent as topic_id.
     */
    @GET("/api/group_topic/detail")
    Call<GMResponse<GroupTopicBasicBean>> getTopicBaisc(@Query("topic_id") String group_id);

    /**
     * Same path as getGroupCommunity, with int target_id and target_type that are always sent; the
     * reply is parsed into GroupTopicContentbean.
     */
    @GET("/api/group_topic/content")
    Call<GMResponse<GroupTopicContentbean>> getTopicContent(@Query("tabtype") String tabtype,
                                                            @Query("topic_id") String topic_id,
                                                            @Query("page") int page,
                                                            @Query("target_id") int target_id,
                                                            @Query("target_type") int target_type,
                                                            @Query("sort") int sort);

    @GET("api/tag/my")
    Call<GMResponse<TopicCreateTagsData>> getTopicCreateTags();

    @GET("api/topic/{topic_id}/")
    Call<GMResponse<TopicUpdateResponseData>> getTopicDetail(@Path("topic_id") String topicId);

    @GET("/api/feeds/tag_tractate")
    Call<GMResponse<TopicListData>> getTopicListData(@Query("page") int page,
                                                     @Query("cp_id") String cp_id,
                                                     @Query("tag_ids") String tag_ids,
                                                     @Query("page_ref") String page_ref,
                                                     @Query("area_ref") String area_ref);

    /**
     * Same request shape as getTopicContent, parsed into RankListBean.
     */
    @GET("/api/group_topic/content")
    Call<GMResponse<RankListBean>> getTopicRankList(@Query("tabtype") String tabtype,
                                                    @Query("topic_id") String topic_id,
                                                    @Query("page") int page,
                                                    @Query("target_id") int target_id,
                                                    @Query("target_type") int target_type,
                                                    @Query("sort") int sort);

    /**
     * Same request as getDiaryTakeSofa, parsed as topic cards.
     */
    @GET("api/take_sofa")
    Call<GMResponse<List<TopicCardBean>>> getTopicTakeSofa(@Query("type") String type, @Query("start_num") String start_num);

    /**
     * Same request shape as getTopicContent, parsed into ZoneDetailWelfareBean.
     */
    @GET("/api/group_topic/content")
    Call<GMResponse<ZoneDetailWelfareBean>> getTopicWelfareContent(@Query("tabtype") String tabtype,
                                                                   @Query("topic_id") String topic_id,
                                                                   @Query("page") int page,
                                                                   @Query("target_id") int target_id,
                                                                   @Query("target_type") int target_type,
                                                                   @Query("sort") int sort);

    /**
     * Same path as postTractateCreate; this GET returns CreateTopicBean without sending any
     * fields.
     */
    @GET("api/tractate/create")
    Call<GMResponse<CreateTopicBean>> getTractateCreate();

    @GET("api/coupon/use_coupon_price")
    Call<GMResponse<GetUseCouponPriceBean>> getUseCouponPrice(@Query("service_item_id") int serviceItemId);

    @GET("/api/user/my_page/diary")
    Call<GMResponse<DiaryItemInfo>> getUserDiary(@Query("user_id") String user_id, @Query("page") int page);

    @GET("api/user/my_page/photo_list")
    Call<GMResponse<UserHomeAlbumData>> getUserHomeAlbumData(@Query("user_id") String user_id, @Query("page") String page, @Query("count") String count);

    @GET("/api/user/my_page/all")
    Call<GMResponse<UserHomeAllData>> getUserHomeAll(@Query("user_id") String user_id, @Query("offset") String offset);

    @GET("/api/account/homepage")
    Call<GMResponse<UserHomeInfo>> getUserHomeInfo(@Query("user_id") String user_id);

    @GET("api/index/feed_content")
    Call<GMResponse<IndexV7>> getUserHomeRcmdData(@Query("offset") String offset);

    @GET("/api/user/my_page/live")
    Call<GMResponse<LiveItemInfo>> getUserLive(@Query("user_id") String user_id, @Query("page") int page);

    @GET("/api/user/my_page/question")
    Call<GMResponse<QuestionItemInfo>> getUserQuestion(@Query("user_id") String user_id, @Query("page") int page);

    @GET("/api/feed/free_recruit/user_status")
    Call<GMResponse<UserStatus>> getUserStatus(@Query("recruit_id") String recruit_id);

    @GET("/api/user/my_page/tractate")
    Call<GMResponse<UserHomeAllData>> getUserTractate(@Query("user_id") String user_id, @Query("page") int page);

    /**
     * Overloaded with the three-argument getVerificationCode, which posts to api/verification_code
     * and parses a String. This one posts authorize_phone to the beauty card path and parses
     * StatusBean.
     */
    @FormUrlEncoded
    @POST("api/janus/beauty_card/verification_code")
    Call<GMResponse<StatusBean>> getVerificationCode(@Field("authorize_phone") String phone);

    /**
     * The user authorizes a phone number for a triggered action's call or message (type 2: the
     * number on file; 1: a number typed with its SMS code). The answer may offer appointment times.
     */
    @FormUrlEncoded
    @POST("api/action_triggle/phone_authorize")
    Call<GMResponse<AuthorizeBean>> postPhoneAuthorize(@Field("action_triggle_id") String actionTriggleId,
                                                       @Field("authorize_phone") String phone,
                                                       @Field("communication_type") int communicationType,
                                                       @Field("authorize_type") int authorizeType,
                                                       @Field("code") String code);

    /** Sends an SMS code to the phone (area code included) for the phone-authorize dialog. */
    @FormUrlEncoded
    @POST("api/verification_code")
    Call<GMResponse<String>> getSmS(@Field("phone") String phone);

    /** The appointment time that the user picked for an action that the server triggered. */
    @FormUrlEncoded
    @POST("api/action_triggle/choose_time")
    Call<GMResponse<String>> submitATime(@Field("action_triggle_id") String actionTriggleId,
                                         @Field("choose_time") String chooseTime);

    /** The user asks, from the consult popup, to be messaged about an action that the server triggered. */
    @FormUrlEncoded
    @POST("api/action_triggle/send_msg")
    Call<GMResponse<String>> postActionSendMsg(@Field("action_triggle_id") String actionTriggleId);

    /**
     * A trace point of a page (action_type 0; 1: the user asked for a call): the page, its name
     * and the payload of what it shows. The server may answer with an action (a consult popup).
     */
    @FormUrlEncoded
    @POST("api/action_triggle/trigger")
    Call<GMResponse<ActionBean>> getActionTriggle(@Field("action_type") int actionType,
                                                 @Field("page_info") String pageInfo,
                                                 @Field("page_name") String pageName,
                                                 @Field("payload") String payload);

    @FormUrlEncoded
    @POST("api/action_triggle/trigger")
    Observable<GMResponse<ActionBean>> getActionTriggleOb(@Field("action_type") int actionType,
                                                         @Field("page_info") String pageInfo,
                                                         @Field("page_name") String pageName,
                                                         @Field("payload") String payload);

    /**
     * Three-argument overload; see the one-argument form for the other endpoint. Null values are
     * left out of the form.
     */
    @FormUrlEncoded
    @POST("api/verification_code")
    Call<GMResponse<String>> getVerificationCode(
            @Field("phone") String phone,
            @Field("type") String type,
            @Field("verifier") String verifier
    );

    @GET("/api/janus/beauty_card/use_beautycard_details")
    Call<GMResponse<BeautyCardBookRecordBean>> getVerticalRecord(@Query("order_id") String orderId, @Query("page") int page);

    /**
     * present_data is an int and always sent.
     */
    @GET("api/video_gallery/list")
    Call<GMResponse<VideoGalleryData>> getVideoGalleryData(@Query("id") String id, @Query("data_type") String data_type, @Query("from_type") String from_type, @Query("offset") String offset,
                                                           @Query("present_data") int present_data);

    @GET("api/video/list")
    Call<GMResponse<List<VideoCardBean>>> getVideoList(@Query("start_num") String start_num);

    /**
     * The video URL is a query value, so Retrofit percent-encodes it; an & or = inside it does not
     * split the query.
     */
    @GET("/api/one_image/share_data")
    Call<GMResponse<ShareBean>> getVideoShareData(@Query("video_url") String videoUrl);

    /**
     * The start_num String is left out when null. See getFabulous for the int-paged form.
     */
    @GET("api/votes/received")
    Call<GMResponse<List<VoteItem>>> getVote(@Query("start_num") String startNum);

    /**
     * Same shape as getHospitalAblum, keyed by service_id.
     */
    @GET("api/service/album")
    Call<GMResponse<AlbumBean>> getWelfareAblum(@Query("service_id") String serviceId,
                                                @Query("type") int type,
                                                @Query("start_num") int startNum);

    /**
     * Same query keys as getFilterData, with the filter fixed in the path.
     */
    @GET("api/cache/data/service_filter/v1")
    Call<GMResponse<CommonWelfareFilterNewData>> getWelfareFilterData(@Query("from") String from, @Query("with_extra_filters") String withExtraFilters,
                                                                      @Query("doctor_id") String doctorId, @Query("organization_id") String organizationId);

    @GET("api/service/home/v2")
    Call<GMResponse<WelfareHome>> getWelfareHome(@Query("start_num") int startNum, @Query("city_id") String cityId);

    @GET("api/filter/service_home_city")
    Call<GMResponse<PersonalUserCityBean>> getWelfareHomeCities();

    /**
     * Same path as getWelfareHomeList, but this one pages by int start_num and declares the data
     * as String.
     */
    @GET("api/service/home/feed")
    Call<GMResponse<String>> getWelfareHomeHDList(
            @Query("tab_value") String tabValue,
            @Query("start_num") int startNum,
            @Query("q") String q,
            @Query("area_id") String areaId,
            @Query("order_by") String orderBy,
            @Query("tag_id") String tagId,
            @Query("advanced_filter") String advancedFilter,
            @Query("input_type") String inputType,
            @Query("is_gray") int isGray,
            @Query("page_ref") String pageRef,
            @Query("area_ref") String areaRef
    );

    /**
     * Same path as getWelfareHomeHDList; this one pages by String offset and parses WelfareHome.
     * first_load is an int and always sent.
     */
    @GET("api/service/home/feed")
    Call<GMResponse<WelfareHome>> getWelfareHomeList(
            @Query("tab_value") String tabValue,
            @Query("area_id") String areaId,
            @Query("tag_id") String tagId,
            @Query("order_by") String orderBy,
            @Query("first_load") int firstLoad,
            @Query("max_price") String maxPrice,
            @Query("min_price") String minPrice,
            @Query("more_filters") String moreFilters,
            @Query("offset") String offset);

    /**
     * Same key set as getWelfareHomeList on a different path, parsed into WelfareHomeBean.
     */
    @GET("api/janus/product/mall/service_home_feed")
    Call<GMResponse<WelfareHomeBean>> getWelfareHomeListData(
            @Query("tab_value") String tabValue,
            @Query("area_id") String areaId,
            @Query("tag_id") String tagId,
            @Query("order_by") String orderBy,
            @Query("first_load") int firstLoad,
            @Query("max_price") String maxPrice,
            @Query("min_price") String minPrice,
            @Query("more_filters") String moreFilters,
            @Query("offset") String offset);

    @GET("api/service/home/static_templates")
    Call<GMResponse<StaticTemplatesData>> getWelfareHomeStaticTemplates();

    /**
     * Same endpoint as toServiceList except for the leading slash. The reply here is parsed into a
     * list of WelfareSelectBean.
     */
    @FormUrlEncoded
    @POST("/api/topic/to_service_list")
    Call<GMResponse<List<WelfareSelectBean>>> getWelfareInfo(@Field("service_ids") String serviceIds);

    @GET("api/diary/service")
    Call<GMResponse<List<DetailsRecommendWelfareBean>>> getWelfareInformation(@Query("diary_id") int diary_id);

    /**
     * Same path as getWelfareRelatedList, with a different key set and reply type.
     */
    @GET("api/services/")
    Call<GMResponse<WelfareResponseData>> getWelfareList(@Query("area_id") String areaId,
                                                         @Query("tag_id") String tagId,
                                                         @Query("order_by") String orderBy,
                                                         @Query("advanced_filter") String advancedFilter,
                                                         @Query("service_channel") String serviceChannel,
                                                         @Query("extra_filters") String extraFilters,
                                                         @Query("type") String type,
                                                         @Query("tag_ids") String tagIds);

    /**
     * The Java names don't match the wire keys. startNum is sent as page_size, areaId as cp_id,
     * and tagId as tag_ids. Same path as getCategoryWelfareData, but the reply is parsed as
     * WelfareResponseData instead of a String.
     */
    @GET("api/feeds/tag_service")
    Call<GMResponse<WelfareResponseData>> getWelfareListNew(
            @Query("page_size") String startNum,
            @Query("cp_id") String areaId,
            @Query("tag_ids") String tagId,
            @Query("order_by") String orderBy,
            @Query("page_ref") String pageRef,
            @Query("max_price") String max_price,
            @Query("min_price") String min_price,
            @Query("more_filters") String more_filters,
            @Query("offset") String offset,
            @Query("work_id") String work_id,
            @Query("work_type") String work_type,
            @Query("current_city_id") String cityId,
            @Query("is_new_tag") String isNewTag

    );

    @GET("api/service/attrinfo/{service_id}")
    Call<GMResponse<MultiAttributeDetail>> getWelfareMultiAttribute(@Path("service_id") String serviceId);

    @GET("/api/order/is_exist")
    Call<GMResponse<JsonObjectWrapper>> getWelfareOrderStatus();

    /**
     * Same path as getWelfareList. start_num is always sent.
     */
    @GET("api/services/")
    Call<GMResponse<Welfare>> getWelfareRelatedList(@Query("doctor_id") String doctorId, @Query("organization_id") String organizationIId,
                                                    @Query("start_num") int startNum, @Query("tag_id") String tag);

    /**
     * is_search is sent as "true" or "false" in the query.
     */
    @GET("/api/topic/to_hospital_list")
    Call<GMResponse<List<WelfareSelectHospitalBean>>> getWelfareSelectHospital(@Query("q") String q,
                                                                               @Query("is_search") boolean isSearch);

    /**
     * show_tag_distribution is the only int and is always sent. The other seventeen keys drop when
     * null.
     */
    @GET("api/services/v1")
    Call<GMResponse<WelfareResponseData>> getWelfareV1List(
            @Query("area_id") String areaId,
            @Query("tag_id") String tagId,
            @Query("order_by") String orderBy,
            @Query("service_channel") String serviceChannel,
            @Query("type") String type,
            @Query("tag_ids") String tagIds,
            @Query("max_price") String maxPrice,
            @Query("min_price") String minPrice,
            @Query("doctor_id") String doctorId,
            @Query("hospital_id") String hospitalId,
            @Query("more_filters") String moreFilters,
            @Query("offset") String offset,
            @Query("coupon_info_id") String couponInfoId,
            @Query("show_tag_distribution") int showTagDistribution,
            @Query("doctor_tag_id") String doctorTagId,
            @Query("page_ref") String pageRef,
            @Query("area_ref") String areaRef,
            @Query("is_new_tag") String isNewTag);

    /**
     * The data is declared as ArrayList rather than List, so the converter must build that
     * concrete type.
     */
    @GET("api/tool/qr_legal_url")
    Call<GMResponse<ArrayList<String>>> getWhiteList();

    @GET("api/zone/detail/v2")
    Call<GMResponse<ZoneDetailBean>> getZoneDetail(@Query("tag_id") String tagId, @Query("start_num") int startNum, @Query("tab_type") String tabType, @Query("sort_type") String sortType);

    @GET("gm_ai/common/wiki_list")
    Call<GMResponse<ZoneDetailTagWikiData>> getZoneDetailHeaderForFaceData(@Query("polymer_id") String polymerId,
                                                                           @Query("ai_tag_id") String aiTagId,
                                                                           @Query("source_from") String sourceFrom);

    @GET("api/zone/detail/v3")
    Call<GMResponse<ZoneDetailNewBean>> getZoneDetailV3(@Query("zone_id") String zoneId
            , @Query("tab_id") String tabId, @Query("tag_id") String tagId,
                                                        @Query("sort_id") String sortId,
                                                        @Query("offset") String offset,
                                                        @Query("size") int size,
                                                        @Query("from") String from);

    /**
     * Same keys as getDiaries minus area_id and from; expertId is again sent as doctor_id.
     */
    @GET("api/zone/diary_list")
    Call<GMResponse<DiaryListData>> getZoneDiaryList(@Query("start_num") int startNum,
                                                     @Query("doctor_id") String expertId,
                                                     @Query("service_id") String serviceId,
                                                     @Query("organization_id") String organizationId,
                                                     @Query("user_id") String userId,
                                                     @Query("filter_name") String filterName,
                                                     @Query("tag_id") String tagId,
                                                     @Query("order_by") String orderBy);

    /**
     * page and size are always sent.
     */
    @GET("/gm_ai/polymer/doctors")
    Call<GMResponse<List<AiZoneDoctorRankBean>>> getZoneDoctorRnak(@Query("polymer_id") String polymerId,
                                                                   @Query("page") int page,
                                                                   @Query("tag_id") String tagId,
                                                                   @Query("size") int size);

    @GET("api/zone")
    Call<GMResponse<ZoneHomeBean>> getZoneHome(@Query("start_num") int startNum, @Query("type") String type);

    /**
     * expertId is sent as expert_id and start_num is always sent. The other ids drop when null.
     */
    @GET("api/topic/postby/doctor")
    Call<GMResponse<ZoneTopicData>> getZoneRelatedConsult(@Query("start_num") int startNum, @Query("expert_id") String expertId, @Query("organization_id") String organizationId);

    /** Topics carrying a tag (tag_id) or matching a keyword (q); a null one drops. */
    @GET("api/topic/list")
    Call<GMResponse<ZoneTopicData>> getTopicList(@Query("start_num") int startNum, @Query("tag_id") String tagId, @Query("q") String keyword);

    /** The default topic list, narrowed by the screen's base query (empty: all topics). */
    @GET("api/topic/list")
    Call<GMResponse<ZoneTopicData>> getDefaultTopicList(@Query("start_num") int startNum, @Query("q") String baseQuery);

    /** The categories that a new user picked on the interest page, ids joined by commas. */
    @FormUrlEncoded
    @POST("/api/device/category/select")
    Call<GMResponse<Object>> reportSelectedRecommendCategory(@Field("category_ids") String categoryIds);

    @GET("api/zone/wiki/ask_topics")
    Call<GMResponse<ZoneTopicData>> getZoneTopicList(@Query("start_num") int startNum, @Query("tag_id") String tagId);

    /**
     * Same path as getPolymerizationContent without the target keys. page and sort_type are ints
     * and always sent.
     */
    @GET("api/polymerization/content")
    Call<GMResponse<ZoneDetailWelfareBean>> getZoneWelfare(@Query("tabtype") String tabtype,
                                                           @Query("new_tag") String new_tag,
                                                           @Query("polymer_id") String polymer_id,
                                                           @Query("page") int page,
                                                           @Query("sort_type") int sort_type,
                                                           @Query("tag_id") String tagId,
                                                           @Query("source_from") String sourceFrom,
                                                           @Query("ai_tag_id") String aiTagId);

    @FormUrlEncoded
    @POST("/api/janus/plans/agree_phone_authorize")
    Call<GMResponse<String>> grantPhoneAuthorization(@Field("lead_phone_request_id") int lead_phone_request_id);

    @GET("api/hospital_pay/cancel")
    Call<GMResponse<CancelHospitalPayment>> hospitalPayCancel(@Query("id") String id);

    @FormUrlEncoded
    @POST("api/hospital_pay/create")
    Call<GMResponse<JsonObjectWrapper>> hospitalPayCreate(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("api/service/listing_notify")
    Call<GMResponse<String>> listingNotify(@Field("diary_id") String diaryId);

    /**
     * account_type is an int and always sent; the nine String fields are each left out when null.
     */
    @FormUrlEncoded
    @POST("api/account/login/third_login")
    Call<GMResponse<LoginResultBean>> login3rdParty(@Field("account_type") int account_type,
                                                    @Field("third_user_id") String third_user_id,
                                                    @Field("third_nick_name") String third_nick_name,
                                                    @Field("third_profile_pic") String third_profile_pic,
                                                    @Field("third_detail") String third_detail,
                                                    @Field("ts") String ts,
                                                    @Field("sign") String sign,
                                                    @Field("phone_num") String phone_num,
                                                    @Field("vfc_code") String vfc_code,
                                                    @Field("face_token") String face_token);

    @FormUrlEncoded
    @POST("api/account/login/third_phone_login")
    Call<GMResponse<LoginResultBean>> loginOneKey(
            @Field("phone_from_type") String phoneType,
            @Field("phone_data") String phoneData
    );

    @FormUrlEncoded
    @POST("api/account/login/login_vfc")
    Call<GMResponse<LoginResultBean>> loginPhone(@Field("phone_num") String phone,
                                                 @Field("vfc_code") String code,
                                                 @Field("vfc_type") String vfcType,
                                                 @Field("face_token") String faceToken);

    /**
     * is_crypto is sent as "true" or "false". The password field carries the value exactly as the
     * caller passes it.
     */
    @FormUrlEncoded
    @POST("api/accounts/login/password")
    Call<GMResponse<LoginResultBean>> loginPhoneWithPass(@Field("phone") String phone,
                                                         @Field("password") String pass,
                                                         @Field("face_token") String faceToken,
                                                         @Field("is_crypto") boolean isCrypto);

    /**
     * No arguments; the POST goes out with an empty body. Any session headers come from outside
     * this interface.
     */
    @POST("api/accounts/logout/")
    Call<GMResponse<String>> logout();

    @FormUrlEncoded
    @POST("/api/feed/free_recruit/user_draw")
    Call<GMResponse<SignBack>> luckDraw(@Field("recruit_id") String recruit_id);

    @GET("/api/janus/product/mall/mall_list_enter")
    Call<GMResponse<WelfareHomeMallListEnterBean>> mallListEnter();

    /**
     * The image part has no name in its annotation because a MultipartBody.Part carries its own
     * name and headers; Retrofit rejects a name on such a part. growth_value_box is a named part.
     * Being an int, it is always sent.
     */
    @Multipart
    @POST("api/user/portrait/update")
    Call<GMResponse<JsonObjectWrapper>> modifyUserPortrait(@Part MultipartBody.Part image,
                                                           @Part("growth_value_box") int growthValueBox);

    /**
     * No arguments; the POST goes out with an empty body, and the reply is parsed as
     * MsgUnreadData.
     */
    @POST("api/notification/readall")
    Call<GMResponse<MsgUnreadData>> msgReadAll();

    @FormUrlEncoded
    @POST("api/order/{order_id}/request_arbit")
    Call<GMResponse<String>> orderArbit(@Path("order_id") String orderId);

    @FormUrlEncoded
    @POST("api/user/address/")
    Call<GMResponse<String>> orderBindAddress(@Field("name") String name, @Field("address") String address);

    /**
     * growth_value_box is always sent. The three Strings drop when null.
     */
    @FormUrlEncoded
    @POST("api/user/phone/")
    Call<GMResponse<String>> orderBindPhone(@Field("phone") String phone, @Field("active_code") String code, @Field("bind_type") String type, @Field("growth_value_box") int growthValueBox);

    @FormUrlEncoded
    @POST("pay/hospital_pay/jump")
    Call<GMResponse<String>> payHospitalJump(@Field("hospital_pay_id") String hospitalPayId);

    /**
     * The argument named orderId is sent as settlement_id.
     */
    @FormUrlEncoded
    @POST("pay/jump")
    Call<GMResponse<OrderPayJumpBean>> payJump(@Field("settlement_id") String orderId);

    @FormUrlEncoded
    @POST("pay/maidan/jump")
    Call<GMResponse<String>> payMaidanJump(@Field("order_id") String orderId);

    /**
     * choose_id and community_id are always sent.
     */
    @GET("api/user/personal_center")
    Call<GMResponse<PersonalCenter>> personalCenter(@Query("choose_id") int chooseId,
                                                    @Query("community_id") int communityId);

    @FormUrlEncoded
    @POST("/api/sales_lead/phone_authorize")
    Call<GMResponse<String>> phoneAuthorize(@Field("sales_lead_id") int salesLeadId);

    /**
     * cheek_style_classify_id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/gm_ai/plastic/analysis_v2")
    Call<GMResponse<PlasticImageBean>> plasticAnalysis(@Field("image_url") String image_url,
                                                       @Field("landmark") String landmark,
                                                       @Field("cheek_style_classify_id") int cheek_style_classify_id
    );

    /**
     * Same fields as plasticAnalysis, parsed into PlasticImageBeanNew.
     */
    @FormUrlEncoded
    @POST("/gm_ai/plastic/analysis_v3")
    Call<GMResponse<PlasticImageBeanNew>> plasticAnalysisV3(@Field("image_url") String image_url,
                                                            @Field("landmark") String landmark,
                                                            @Field("cheek_style_classify_id") int cheek_style_classify_id
    );

    /**
     * The form key is clcick_btn, not the parameter name click_btn; only the key reaches the
     * server.
     */
    @FormUrlEncoded
    @POST("api/alert_rating/")
    Call<GMResponse<String>> postAlertRating(@Field("clcick_btn") String click_btn);

    @FormUrlEncoded
    @POST("api/user/authorize_phone")
    Call<GMResponse<String>> postAuthorizePhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * buy_left is sent as "true" or "false", never omitted.
     */
    @FormUrlEncoded
    @POST("api/settlement/buy_again")
    Call<GMResponse<PayAgainInfo>> postBuyAgainInfo(@Field("id") String id, @Field("buy_left") boolean buyLeft);

    /**
     * change_type is an int and is_crypto a boolean, so both are always sent. The three password
     * fields go out as given.
     */
    @FormUrlEncoded
    @POST("api/user/change_pwd")
    Call<GMResponse<String>> postChangePass(
            @Field("password") String oldPass,
            @Field("new_password") String newPass,
            @Field("repeat_password") String againPass,
            @Field("change_type") int changeType,
            @Field("is_crypto") boolean isCrypto

    );

    @FormUrlEncoded
    @POST("api/diary/cover_image")
    Call<GMResponse<String>> postChooseCover(@Field("diary_id") String diaryId,
                                             @Field("pre_operation_cover") String preOperationCover,
                                             @Field("post_operation_cover") String postOperationCover);

    /**
     * The first argument fills {diary_id} in the path and must not be null. The other seven are
     * form fields, each left out when null.
     */
    @FormUrlEncoded
    @POST("api/diary/update/{diary_id}")
    Call<GMResponse<TopicNewResponseData>> postCreateDiary(@Path("diary_id") String diaryId, @Field("images") String images,
                                                           @Field("content") String content, @Field("tag_ids") String tagIds,
                                                           @Field("cover") String cover, @Field("draft_id") String draftId,
                                                           @Field("video") String video, @Field("operation_timestamp") String operationTimestamp);

    /**
     * Same path as postUserTopic, which omits video_url and create_source and parses UserTopic
     * instead.
     */
    @FormUrlEncoded
    @POST("/api/tractate/other_activity_creation")
    Call<GMResponse<CreateTopicBean>> postCreateTopic(@Field("content") String content,
                                                      @Field("tag_ids") String tagIds,
                                                      @Field("tag_version") String tagVersion,
                                                      @Field("images") String images,
                                                      @Field("video_url") String videoUrl,
                                                      @Field("create_source") String createSource);

    /**
     * operation_timestamp is a long and always sent as decimal digits, whereas createDiary takes
     * the same key as a String. The other fields are dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/diary/additional_info/v1")
    Call<GMResponse<RecentDiary>> postDiaryAdditionalInfo(@Field("diary_id") String diaryId,
                                                          @Field("tag_ids") String tagIds,
                                                          @Field("operation_timestamp") long operationTimestamp,
                                                          @Field("doctor_id") String doctorId,
                                                          @Field("doctor_name") String doctorName,
                                                          @Field("hospital_id") String hospitalId,
                                                          @Field("hospital_name") String hospitalName,
                                                          @Field("images") String images,
                                                          @Field("cover") String cover);

    /**
     * operation_timestamp and only_update_order_info are always sent. Each String field is dropped
     * when null.
     */
    @FormUrlEncoded
    @POST("/api/diary/additional_info/v2")
    Call<GMResponse<RecentDiary>> postDiaryAdditionalInfoV2(@Field("diary_id") String diaryId,
                                                            @Field("title") String title,
                                                            @Field("order_id") String orderId,
                                                            @Field("tag_ids") String tagIds,
                                                            @Field("operation_timestamp") long operationTimestamp,
                                                            @Field("doctor_id") String doctorId,
                                                            @Field("doctor_name") String doctorName,
                                                            @Field("hospital_id") String hospitalId,
                                                            @Field("hospital_name") String hospitalName,
                                                            @Field("pre_cover") String preCover,
                                                            @Field("post_cover") String postCover,
                                                            @Field("only_update_order_info") int onlyUpdateOrderInfo);

    /**
     * select_phone is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/consult/free_custom_made")
    Call<GMResponse<String>> postFreeCustomize(@Field("projects") String projects,
                                               @Field("images") String images,
                                               @Field("desc") String desc,
                                               @Field("code") String code,
                                               @Field("phone") String phone,
                                               @Field("select_phone") int selectPhone);

    @POST("/api/card/feedback")
    @FormUrlEncoded
    Call<GMResponse<String>> postLoseFeedback(@Field("type") String type,
                                              @Field("id") int id,
                                              @Field("feedback") String feedback);

    @FormUrlEncoded
    @POST("api/maidan/create")
    Call<GMResponse<JsonObjectWrapper>> postMaiDanInfo(
            @Field("doctor_id") String doctorId,
            @Field("tag_ids") String tagIds,
            @Field("payment") String payment
    );

    @FormUrlEncoded
    @POST("/api/notification/read_one")
    Call<GMResponse<String>> postNotificationRead(@Field("push_id") int pushId);

    @FormUrlEncoded
    @POST("/api/one_image/create/v3")
    Call<GMResponse<OneImageBean>> postOneImage(@Field("face_url") String faceUrl);

    /**
     * The four ratings and operation_timestamp are always sent, so an unset rating goes out as
     * "0". price is a String and is omitted when null. The diary id in the path must not be null.
     */
    @FormUrlEncoded
    @POST("api/diary/operation/{diary_id}/")
    Call<GMResponse<String>> postOperationInfo(@Path("diary_id") String diaryId,
                                               @Field("doctor_id") String doctor_id,
                                               @Field("doctor_name") String doctor_name,
                                               @Field("hospital_id") String hospital_id,
                                               @Field("hospital_name") String hospital_name,
                                               @Field("rating") int rating,
                                               @Field("operation_effect_rating") int operation_effect_rating,
                                               @Field("doctor_attitude_rating") int doctor_attitude_rating,
                                               @Field("hospital_env_rating") int hospital_env_rating,
                                               @Field("price") String price,
                                               @Field("operation_timestamp") long operation_timestamp,
                                               @Field("content") String content,
                                               @Field("images") String images);

    @FormUrlEncoded
    @POST("api/variety_show/young_vote")
    Call<GMResponse<GroupPickResultBean>> postPick(@Field("idol_id") String idol_id);

    @FormUrlEncoded
    @POST("/api/feedback/questions")
    Call<GMResponse<FaceBean>> postQuestions(@Field("function") String function,
                                             @Field("data") String data);

    @FormUrlEncoded
    @POST("api/conversation/message/read")
    Call<GMResponse<String>> postReadMessages(@Field("message_ids") String message_ids);

    @FormUrlEncoded
    @POST("api/report/upload")
    Call<GMResponse<ReportInfo>> postReportInfo(@Field("images") String images,
                                                @Field("content") String content,
                                                @Field("doctor_id") String doctorId,
                                                @Field("hospital_id") String hospitalId,
                                                @Field("service_id") String serviceId);

    @FormUrlEncoded
    @POST("hybrid/renmai_credit/grab/taobao/_data")
    Call<GMResponse<String>> postTaoBaoCookie(
            @Field("cookie") String cookie,
            @Field("url") String url
    );

    @FormUrlEncoded
    @POST("api/tractate/create")
    Call<GMResponse<CreateTopicBean>> postTractateCreate(@Field("content") String content,
                                                         @Field("tag_ids") String tagIds,
                                                         @Field("video_url") String videoUrl,
                                                         @Field("images") String images,
                                                         @Field("service_ids") String serviceIds,
                                                         @Field("order_service_ids") String orderServiceIds);

    @FormUrlEncoded
    @POST("api/user/city/")
    Call<GMResponse<String>> postUserCity(@Field("city_id") String cityId);

    /**
     * growth_value_box is an int and always sent. Each String field is omitted when null.
     */
    @FormUrlEncoded
    @POST("api/user/info/")
    Call<GMResponse<String>> postUserInfo(@Field("name") String name,
                                          @Field("phone") String phone,
                                          @Field("nick_name") String nickName,
                                          @Field("address") String address,
                                          @Field("zip_code") String zipCode,
                                          @Field("current_city_id") String currentCityId,
                                          @Field("birthday") String birthday,
                                          @Field("growth_value_box") int growthValueBox,
                                          @Field("blood_type") String bloodType);

    /**
     * Same path as postCreateTopic, with four of its six fields.
     */
    @FormUrlEncoded
    @POST("/api/tractate/other_activity_creation")
    Call<GMResponse<UserTopic>> postUserTopic(@Field("content") String content,
                                              @Field("tag_ids") String tagIds,
                                              @Field("tag_version") String tagVersion,
                                              @Field("images") String images);

    /**
     * rating, the three sub-ratings and create_diary are always sent.
     */
    @FormUrlEncoded
    @POST("api/service/comment/create")
    Call<GMResponse<UpdateOperationInfoBean>> postWelfareComment(@Field("comment_option") String commentOption,
                                                                 @Field("rating") int rating,
                                                                 @Field("comment_content") String commentContent,
                                                                 @Field("order_id") String orderId,
                                                                 @Field("operation_effect_rating") int operationEffectRating,
                                                                 @Field("doctor_attitude_rating") int doctorAttitudeRating,
                                                                 @Field("hospital_env_rating") int hospitalEnvRating,
                                                                 @Field("images") String images,
                                                                 @Field("create_diary") int createDiary);

    @GET("api/diary/pre_create_topic/v2")
    Call<GMResponse<PreCreateDiaryBean>> preCreateTopic(
            @Query("diary_id") String diaryId
    );

    /**
     * 记录日志
     */
    @POST("/api/tracking/push_accessing")
    Call<GMResponse<JsonObjectWrapper>> pushReport(@Body Map<String, String> trackingData);

    @FormUrlEncoded
    @POST("/api/qa/favor")
    Call<GMResponse<String>> questionAnswerCollect(@Field("answer_id") String answer_id);

    @FormUrlEncoded
    @POST("/api/topic/quickly_reply")
    Call<GMResponse<String>> quickDiaryTopicReply(@Field("topic_id") String topicId,
                                                  @Field("content") String content,
                                                  @Field("quickly_reply_id") String quicklyReplyId);

    @FormUrlEncoded
    @POST("/api/tractate/quickly_reply")
    Call<GMResponse<String>> quickPostReply(@Field("tractate_id") String tractateId,
                                            @Field("content") String content,
                                            @Field("data_type") String dataType,
                                            @Field("quickly_reply_id") String quicklyReplyId);

    @FormUrlEncoded
    @POST("/api/feed/free_recruit/user_register")
    Call<GMResponse<SignBack>> recruitSignUp(@Field("recruit_id") String recruit_id);

    /**
     * opened and type are ints and always sent.
     */
    @GET("api/packet/callback")
    Call<GMResponse<RedPacketBean>> redPacketCallback(@Query("opened") int opened, @Query("type") int type);

    /**
     * Argument order does not follow the URL. The first argument is the comment form field and the
     * second fills the path. Both are Strings, so swapping them still compiles and sends the id as
     * the comment.
     */
    @FormUrlEncoded
    @POST("api/order/refund/{refund_order_id}/")
    Call<GMResponse<String>> refundOrder(@Field("comment") String comment, @Path("refund_order_id") String refundOrderId);

    @FormUrlEncoded
    @POST("api/account/register")
    Call<GMResponse<LoginResultBean>> register(@Field("phone") String phone,
                                               @Field("code") String code,
                                               @Field("password") String pass,
                                               @Field("face_token") String face_token);

    /**
     * Slashless form of createComment's endpoint, without images.
     */
    @FormUrlEncoded
    @POST("api/question/reply_answer")
    Call<GMResponse<ReplyBean>> replyAnswer(@Field("answer_id") String answerId,
                                            @Field("answer_reply_id") String answerReplyId,
                                            @Field("content") String content);

    @FormUrlEncoded
    @POST("api/diary/create_reply")
    Call<GMResponse<ReplyBean>> replyDiary(@Field("diary_id") String diaryId,
                                           @Field("reply_id") String replyId,
                                           @Field("content") String content);

    @GET("api/diary/reply_share")
    Call<GMResponse<ShareBean>> replyShare(@Query("diary_id") String diaryId,
                                           @Query("topic_id") String topicId,
                                           @Query("reply_id") String replyId);

    /**
     * The replied id is sent twice: once in the path from replied_id and once as the replied_id
     * form field from replied_id2. These are two separate arguments, and nothing here ties them
     * together. The path value must not be null, but the field value may be, in which case it is
     * left out.
     */
    @FormUrlEncoded
    @POST("api/topic/reply/create/{replied_id}/")
    Call<GMResponse<ReplyBean>> replyTopic(@Path("replied_id") String replied_id,
                                           @Field("replied_id") String replied_id2,
                                           @Field("content") String content);

    /**
     * answer_id and report_type are always sent.
     */
    @FormUrlEncoded
    @POST("/api/ai_qa/answer")
    Call<GMResponse<List<MsgQa>>> reportMsgQa(@Field("answer_id") int answerId, @Field("report_type") int reportType,
                                              @Field("question_ids") String questionIds);

    /**
     * reason_id is always sent. Each of the other twelve fields is left out when null, so a report
     * carries only the targets it was given. The doctor key is docter_id, spelled as written.
     */
    @FormUrlEncoded
    @POST("api/report/")
    Call<GMResponse<String>> reportTopic(@Field("reason_id") int reasonId,
                                         @Field("reason") String reason,
                                         @Field("topic_id") String topic_id,
                                         @Field("reply_id") String reply_id,
                                         @Field("diarybook_id") String diarybook_id,
                                         @Field("sku_id") String sku_id,
                                         @Field("docter_id") String docter_id,
                                         @Field("hospital_id") String hospital_id,
                                         @Field("tractate_id") String tractate_id,
                                         @Field("answer_id") String answer_id,
                                         @Field("question_id") String question_id,
                                         @Field("report_user_id") String report_user_id,
                                         @Field("report_video_info") String report_video_info);

    @FormUrlEncoded
    @POST("/api/janus/plans/plan_phone_authorize")
    Call<GMResponse<MessageItem>> requestLowPrice(@Field("plan_id") String planId, @Field("plan_source") int plan_source);

    @GET("/api/ai_qa/restart")
    Call<GMResponse<List<MsgQa>>> restartMsgQa();

    /**
     * stay_duration is an int and always sent.
     */
    @FormUrlEncoded
    @POST("/api/sales_lead/stay_long")
    Call<GMResponse<MessageItem>> saleStayLong(@Field("page_id") String pageId,
                                               @Field("service_id") String serviceId,
                                               @Field("doctor_id") String doctorId,
                                               @Field("diary_id") String diaryId,
                                               @Field("stay_duration") int stayDuration);

    /** The older search's "see all" lists: a page of one kind of result from start_num, with a title. */
    @GET("api/search/more/diary")
    Call<GMResponse<DiaryMoreResult>> searchDiaryMore(@Query("start_num") String startNum, @Query("q") String q);

    @GET("api/search/more/pgc")
    Call<GMResponse<PGCMoreResult>> searchPgcMore(@Query("start_num") String startNum, @Query("q") String q,
                                                  @Query("category") String category);

    @GET("api/search/more/topic")
    Call<GMResponse<TopicMoreResult>> searchTopicMore(@Query("start_num") String startNum, @Query("q") String q);

    @GET("api/search/more/wiki")
    Call<GMResponse<WikiMoreResult>> searchWikiMore(@Query("start_num") String startNum, @Query("q") String q);

    @GET("api/search/more/service")
    Call<GMResponse<WelfareMoreResult>> searchWelfare(@Query("start_num") String startNum, @Query("q") String q);

    @GET("api/search/more/question")
    Call<GMResponse<QuestionAnswerMoreResult>> searchQuestionsAnswers(@Query("start_num") String startNum, @Query("q") String q);

    /** The older search's "more information" list (AllPGCActivity): cards of several kinds that hold q, from start_num. */
    @GET("api/search/pgc")
    Call<GMResponse<com.torlelia.zhensuo.module.search.bean.SearchAllPGCBean>> getSearchPGC(@Query("q") String q, @Query("offset") String offset,
                                                                                          @Query("start_num") String startNum);

    /** The older search's cards of one kind (type: wiki, pgc, topic, diary) that hold q, a page from start_num. */
    @GET("api/search/more")
    Call<GMResponse<List<com.torlelia.zhensuo.module.search.bean.SynthesisResult>>> getSearchResults(@Query("start_num") int startNum,
            @Query("type") String type, @Query("q") String q, @Query("area_id") String areaId, @Query("order_by") String orderBy,
            @Query("tag_id") String tagId, @Query("advanced_filter") String advancedFilter, @Query("input_type") String inputType);

    /** The older search's all-kinds tab: a page (size parts from offset) of the parts that hold q, filter naming a kind to keep. */
    @GET("api/search/v2/content")
    Call<GMResponse<com.torlelia.zhensuo.module.search.bean.NewSearchContentBean>> searchContent(@Query("q") String q, @Query("offset") int offset,
                                                                                               @Query("size") int size, @Query("filter") String filter);

    /** The older all-kinds tab (v5): on the first page doctors, hospitals, services, wiki entries and face scans that hold q, then size feed items from offset; channel names where the search came from. */
    @GET("api/search/v5/content")
    Call<GMResponse<com.torlelia.zhensuo.module.search.bean.SearchContentV5Bean>> searchContent(@Query("offset") int offset, @Query("q") String q,
                                                                                              @Query("size") int size, @Query("channel") String channel);

    /** As searchContent, from a page (page_ref) about one thing (source_id), e.g. a category. */
    @GET("api/search/v2/content")
    Call<GMResponse<com.torlelia.zhensuo.module.search.bean.NewSearchContentBean>> searchContent(@Query("q") String q, @Query("offset") int offset,
                                                                                               @Query("size") int size, @Query("filter") String filter,
                                                                                               @Query("page_ref") String pageRef, @Query("source_id") String sourceId);

    /** The older search's posts tab: posts that hold q from offset, and (load_type 1, few results) posts to read next. */
    @GET("api/search/v2/tractate")
    Call<GMResponse<com.torlelia.zhensuo.module.search.bean.SearchPostListBean>> searchPost(@Query("q") String q, @Query("offset") int offset,
                                                                                          @Query("load_type") int loadType);

    @GET("api/auto_complete/doctor/")
    Call<GMResponse<List<ExpertSearchForAddInfo>>> searchExpert(@Query("q") String q, @Query("hospital_id") String hospital_id);

    @GET("api/auto_complete/hospital/")
    Call<GMResponse<List<HospitalSearchForAddInfo>>> searchHospital(@Query("q") String q);

    /**
     * latitude and longitude are Strings and drop when null. offset and size are ints and always
     * sent.
     */
    @GET("api/janus/search/hospital_search")
    Call<GMResponse<OrganizationSearchBean>> searchHospitalSearch(@Query("query") String query,
                                                                  @Query("hospital_id") String hospital_id,
                                                                  @Query("latitude") String latitude,
                                                                  @Query("longitude") String longitude,
                                                                  @Query("offset") int offset,
                                                                  @Query("size") int size);

    @GET("api/auto_complete/tag/")
    Call<GMResponse<List<CommonTag>>> searchTag(@Query("q") String q);

    @GET("/api/janus/product/seckill_enter")
    Call<GMResponse<WelfareHomeSeckillEnterBean>> seckillEnter();

    @FormUrlEncoded
    @POST("api/tag/follow")
    Call<GMResponse<String>> sendBatchFollowZones(@Field("tag_ids") String tagIds);

    @FormUrlEncoded
    @POST("api/feedback/chat/{feedback_id}")
    Call<GMResponse<ConversationDetail>> sendFeedbackChat(@Path("feedback_id") String feedbackId,
                                                          @Field("text") String text,
                                                          @Field("image") String image);

    @FormUrlEncoded
    @POST("api/push/registration")
    Call<GMResponse<String>> sendJPushRegistrationId(@Field("registration_id") String registrationId);

    /**
     * conversation_id, is_system and msg_type are ints and always sent. The remaining fields are
     * dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/im/send_msg")
    Call<GMResponse<ConversationDetailItem>> sendMessageIM(@Field("conversation_id") int conversationId,
                                                           @Field("is_system") int is_system,
                                                           @Field("referrer") String referrer,
                                                           @Field("referrer_id") String referrerId,
                                                           @Field("msg_type") int msgType,
                                                           @Field("content") String content,
                                                           @Field("image") String imageUrl,
                                                           @Field("audio") String audioUrl,
                                                           @Field("service_id") String serviceId,
                                                           @Field("extra") String extra);

    /**
     * The key is seleted_questions while the parameter is selectedQuestions; only the key reaches
     * the server. Each field is dropped when null.
     */
    @FormUrlEncoded
    @POST("/api/ai_qa/send_question_to_hopstial")
    Call<GMResponse<String>> sendQuestionToHospital(@Field("plan_id") String plan_id,
                                                    @Field("case_name") String caseName,
                                                    @Field("seleted_questions") String selectedQuestions,
                                                    @Field("target_hos_infos") String targetHosInfos,
                                                    @Field("source_type") String sourceType);

    /**
     * post is an int and is always sent. The path matches getSignState's, not getSignInData's.
     */
    /** Sets the user's home page style (type: 1 the new one, 0 the original). */
    @FormUrlEncoded
    @POST("api/user/home_type")
    Call<GMResponse<String>> setHomeType(@Field("type") int type);

    @FormUrlEncoded
    @POST("api/user/check_in")
    Call<GMResponse<String>> setSignState(@Field("post") int post);

    /**
     * id is an int and always sent.
     */
    @FormUrlEncoded
    @POST("api/shopcart/delete")
    Call<GMResponse<String>> shopCartDelete(@Field("id") int id);

    /**
     * The argument named from is sent as count_only.
     */
    @GET("api/shopcart/list")
    Call<GMResponse<ShopCartBean>> shopCartList(@Query("count_only") String from);

    /**
     * The argument named from is sent as count_only, the same as in shopCartList.
     */
    @GET("api/shopcart/list/v2")
    Call<GMResponse<ShopCartBean>> shopCartListV2(@Query("count_only") String from);

    /**
     * id and number are always sent, so number 0 goes out as "0".
     */
    @FormUrlEncoded
    @POST("api/shopcart/set_number")
    Call<GMResponse<String>> shopCartSetNumber(@Field("id") int id, @Field("number") int number);

    @FormUrlEncoded
    @POST("api/user/sign_complete_task")
    Call<GMResponse<String>> signCompleteTask(@Field("task_type") int taskType,
                                              @Field("task_value") String taskValue);

    /**
     * is_doctor_see is a boolean here and goes out as "true" or "false". createSettlement sends
     * the same key as a caller-supplied String instead. number, gain_coupon_id and deduction_price
     * are always sent.
     */
    @FormUrlEncoded
    @POST("api/janus/beauty_card/order/submit")
    Call<GMResponse<OrderPay>> submitOrder(@Field("sku_id") String skuId,
                                           @Field("number") int number,
                                           @Field("phone") String phone,
                                           @Field("is_doctor_see") boolean isDoctorSee,
                                           @Field("bctraceid") String bcTraceId,
                                           @Field("gain_coupon_id") int gainCouponId,
                                           @Field("deduction_price") int deductionPrice);

    @FormUrlEncoded
    @POST("api/group/follow")
    Call<GMResponse<String>> toFollowGroup(@Field("group_id") String groupId);

    @FormUrlEncoded
    @POST("api/zone/follow")
    Call<GMResponse<String>> toFollowZone(@Field("tag_id") String tagId);

    /**
     * action fills the last path segment, so the endpoint is picked at runtime. Path values are
     * URL-encoded: an action of "a/b" goes out as a%2Fb and cannot reach a deeper path. This
     * overload differs from the one-argument toFollowZone, which posts tag_id to api/zone/follow.
     */
    @FormUrlEncoded
    @POST("api/zone/{action}")
    Call<GMResponse<String>> toFollowZone(@Path("action") String action, @Field("zone_id") String zone_id);

    /**
     * Slashless form of getWelfareInfo's endpoint, parsed into a list of TopicServiceBean.
     */
    @FormUrlEncoded
    @POST("api/topic/to_service_list")
    Call<GMResponse<List<TopicServiceBean>>> toServiceList(@Field("service_ids") String serviceIds);

    @FormUrlEncoded
    @POST("api/service/reserve/")
    Call<GMResponse<String>> toServiceReserve(@Field("service_id") String serviceId);

    @FormUrlEncoded
    @POST("api/zone/unfollow")
    Call<GMResponse<String>> toUnFollowZone(@Field("tag_id") String tagId);

    /**
     * Same path as topicFavor; only the HTTP method differs.
     */
    @DELETE("api/user/problem_favor/{topic_id}/")
    Call<GMResponse<String>> topicCancelFavor(@Path("topic_id") String topicId);

    @GET("api/topic/{topic_id}/check")
    Call<GMResponse<TopicCheck>> topicCheck(@Path("topic_id") String topicId);

    /**
     * Same path as tractatePublishReply, with reply_id and data_type added. Those are left out
     * when null.
     */
    @FormUrlEncoded
    @POST("/api/tractate/publish_reply")
    Call<GMResponse<AddCommentBean>> topicCommentReply(@Field("tractate_id") String tractateId,
                                                       @Field("content") String content,
                                                       @Field("reply_id") String replyId,
                                                       @Field("data_type") String data_type);

    /**
     * Empty-bodied POST. topicCancelFavor uses the same path with DELETE.
     */
    @POST("api/user/problem_favor/{topic_id}/")
    Call<GMResponse<String>> topicFavor(@Path("topic_id") String topicId);

    @FormUrlEncoded
    @POST("/api/group_topic/follow")
    Call<GMResponse<String>> topicGroupFollow(@Field("id") String id);

    @FormUrlEncoded
    @POST("/api/group_topic/unfollow")
    Call<GMResponse<String>> topicGroupUnFollow(@Field("id") String id);

    @FormUrlEncoded
    @POST("/api/tractate/favor/cancel")
    Call<GMResponse<JsonObjectWrapper>> tractateCancelFavor(@Field("tractate_id") String tractateId,
                                                            @Field("data_type") String dataType);

    @FormUrlEncoded
    @POST("/api/tractate/vote/cancel")
    Call<GMResponse<JsonObjectWrapper>> tractateCancelVote(@Field("tractate_id") String tractateId,
                                                           @Field("reply_id") String replyId,
                                                           @Field("data_type") String dataType);

    @FormUrlEncoded
    @POST("/api/tractate/favor")
    Call<GMResponse<JsonObjectWrapper>> tractateFavor(@Field("tractate_id") String tractateId,
                                                      @Field("data_type") String dataType);

    /**
     * Same path as topicCommentReply, with only tractate_id and content.
     */
    @FormUrlEncoded
    @POST("/api/tractate/publish_reply")
    Call<GMResponse<JsonObjectWrapper>> tractatePublishReply(@Field("tractate_id") String tractateId,
                                                             @Field("content") String content);

    @FormUrlEncoded
    @POST("/api/tractate/vote")
    Call<GMResponse<JsonObjectWrapper>> tractateVote(@Field("tractate_id") String tractateId,
                                                     @Field("reply_id") String replyId,
                                                     @Field("data_type") String dataType);

    @FormUrlEncoded
    @POST("/api/quality_question/vote")
    Call<GMResponse<String>> typeCommentVote(@Field("type") String type, @Field("id") String id);

    @FormUrlEncoded
    @POST("/api/quality_question/vote_cancel")
    Call<GMResponse<String>> typeCommentcancleVote(@Field("type") String type, @Field("id") String id);

    @FormUrlEncoded
    @POST("api/group/unfollow")
    Call<GMResponse<String>> unFollowGroup(@Field("group_id") String groupId);

    /**
     * Same request as delFollow, with the reply typed as GMResponse<String>.
     */
    @FormUrlEncoded
    @POST("/hybrid/user/del_follow/_data")
    Call<GMResponse<String>> unFollowUser(@Field("id") String id, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/diary/update_v2/{diary_id}")
    Call<GMResponse<TopicNewResponseData>> updateDiary(@Path("diary_id") String diaryId,
                                                       @Field("tag_ids") String tagIds,
                                                       @Field("polymer_ids") String polymerIds,
                                                       @Field("topic_list") String topicList,
                                                       @Field("zone_tags") String zoneTags);

    @FormUrlEncoded
    @POST("api/draft/update")
    Call<GMResponse<TopicDraftBean>> updateDraft(@Field("draft_id") String draftId,
                                                 @Field("tag_ids") String tagIds,
                                                 @Field("content") String content,
                                                 @Field("images") String images,
                                                 @Field("cover") String cover,
                                                 @Field("video") String video);

    @FormUrlEncoded
    @POST("api/topic/{topic_id}/update")
    Call<GMResponse<String>> updateTopicDetail(
            @Path("topic_id") String topicId,
            @Field("content") String content,
            @Field("images") String images);

    /**
     * Posts to an address the caller passes in. Because the reply is declared as a bare String
     * rather than GMResponse, a converter that can produce a String from the body must be
     * registered. All six values are Strings, so any that are null are left out of the form.
     */
    @Deprecated
    @FormUrlEncoded
    @POST
    Call<String> uploadExceptionInfo(@Url String requestUrl, @Field("url") String url,
                                     @Field("method") String method, @Field("params") String params, @Field("stack") String stack,
                                     @Field("timestamp") String timestamp);

    /**
     * type is a named part converted by the registered request body converter. file supplies its
     * own name and headers. A null type drops that part, but the file part is still sent.
     */
    @Multipart
    @POST("files/upload/")
    Call<GMResponse<JsonObjectWrapper>> uploadFile(@Part("type") String type,
                                                   @Part MultipartBody.Part file);

    /**
     * Same shape as uploadFile; only the path differs, so the two can't be told apart by their
     * arguments.
     */
    @Multipart
    @POST("files/upload/private")
    Call<GMResponse<JsonObjectWrapper>> uploadPrivateFile(@Part("type") String type,
                                                          @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("/gm_ai/plastic/user_portrait")
    Call<GMResponse<JsonObjectWrapper>> userPortraitReport(@Field("business_type") String businessType,
                                                           @Field("data") String data);

    /**
     * All three ints are always sent, so the caller must supply every component.
     */
    @FormUrlEncoded
    @POST("/api/user/sign")
    Call<GMResponse<SignResultBean>> userSign(@Field("year") int year, @Field("month") int month, @Field("day") int day);

    /**
     * action picks the endpoint under api/answer/ at runtime and is URL-encoded, so a "/" in it
     * arrives as %2F. A null action throws.
     */
    @FormUrlEncoded
    @POST("api/answer/{action}")
    Call<GMResponse<String>> voteAnswer(@Path("action") String action, @Field("answer_id") String answerId);

    /**
     * Same runtime-picked endpoint as voteAnswer, under api/diary/. The id goes in the form as
     * diary_id.
     */
    @FormUrlEncoded
    @POST("api/diary/{action}")
    Call<GMResponse<String>> voteDiary(@Path("action") String action, @Field("diary_id") String diaryId);

    /** Likes an article (a home feed card); cancelVoteArticle takes the like back. */
    @FormUrlEncoded
    @POST("api/article/vote")
    Call<GMResponse<String>> voteArticle(@Field("article_id") String articleId);

    @FormUrlEncoded
    @POST("api/article/cancel_vote")
    Call<GMResponse<String>> cancelVoteArticle(@Field("article_id") String articleId);

    @FormUrlEncoded
    @POST("/hybrid/api/topicreply/vote/_data")
    Call<GMResponse<String>> voteDiaryComments(@Field("id") int commentId);

    @FormUrlEncoded
    @POST("/hybrid/api/topicreply/cancel_vote/_data")
    Call<GMResponse<String>> voteNoDiaryComments(@Field("id") int commentId);

    /**
     * Same path as cancelVoteTopic. Only the method and where topic_id is carried differ.
     */
    @FormUrlEncoded
    @POST("api/topic/vote/")
    Call<GMResponse<String>> voteTopic(@Field("topic_id") String topicId);

    @GET("/api/service/home/v5")
    Call<GMResponse<WelfareHomeHeaderBean>> welfareHotSearch();

    @GET("/api/janus/product/mall/service_home_special")
    Call<GMResponse<WelfareHome>> welfareSpecials();

    @FormUrlEncoded
    @POST("api/settlement/fake/callback")
    Call<GMResponse<String>> zeroPayCallback(@Field("settlement_id") String settlementId);

    /**
     * A page of the older staggered home list (module/home HomeStaggeredListFragment) of one tab:
     * its topic, diary and operation-slot cards from start_num.
     */
    @GET("api/index/staggered")
    Call<GMResponse<List<com.torlelia.zhensuo.module.home.bean.HomeStaggeredBean>>> getStaggeredList(@Query("start_num") int startNum, @Query("tab") String tab);
}
