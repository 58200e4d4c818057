/*
 * Declares Retrofit endpoints for uploading a file, reporting a notification event, loading the AI
 * feed, skin analysis, and reading and submitting AI questionnaire answers. Each method returns an
 * RxJava Observable that emits the body wrapped in GMResponse.
 */
package com.torlelia.zhensuo.common.http

import io.reactivex.Observable
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.common.bean.DiaryImageListBean
import com.torlelia.zhensuo.module.home.bean.AiIndexV8
import com.torlelia.zhensuo.module.home.ui.fragment.ai.question.AiQuestionBean

import okhttp3.MultipartBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

import unnamed.JsonObjectWrapper

interface VideoApi {

	/**
	 * Sends the type as one text part and the file as a ready-built MultipartBody.Part.
	 */
	@Multipart
	@POST("files/upload/")
	fun uploadFile(
			@Part("type") type: String?,
			@Part file: MultipartBody.Part?): Observable<GMResponse<JsonObjectWrapper>>

	/**
	 * Under Retrofit's URL resolution, paths with a leading slash resolve from the host root and
	 * ignore any path on the base URL, while paths without one are appended to it.
	 */
	@FormUrlEncoded
	@POST("/api/netease_im/report_notification")
	fun reportNotification(
			@Field("event_type") event_type:String,
			@Field("channel_id") channel_id:String?
	): Observable<GMResponse<Any?>>

	/**
	 * Retrofit leaves out any query parameter whose value is null, so callers can pass null for
	 * filters that do not apply.
	 */
	@GET("api/tab/ai_feed")
	fun getIndexV8(
			@Query("offset") offset: String?,
			@Query("tabtype") tab_type: String?,
			@Query("tags_id") tags_id: String?,
			@Query("tab_id") tab_id: String?,
			@Query("tab_click") tab_click: String?,
			@Query("face_simulator_time") face_simulator_time: String?
	): Observable<GMResponse<AiIndexV8>>

	// 皮肤AI
	@GET("/gm_ai/face_app/test_skin_v2")
	fun getSkinData(@Query("image_url") image_url: String?): Observable<GMResponse<String>>

	/**
	 * This shares its path with getAiKycQuestion below, but uses POST and sends form fields
	 * instead of GET. The scan image and the three id fields are sent as plain strings, so any id
	 * lists must be joined into one string beforehand.
	 */
	@FormUrlEncoded
	@POST("gm_ai/tab/ai_feed/kyc")
	fun postAiKycQuestion(
			@Field("scan_image") scan_image: String?,
			@Field("face_shape_ids") face_shape_ids: String?,
			@Field("face_feature_ids") face_feature_ids: String?,
			@Field("face_style_ids") face_style_ids: String?
	): Observable<GMResponse<String>>

	// ai问题列表
	@GET("gm_ai/tab/ai_feed/kyc")
	fun getAiKycQuestion(): Observable<GMResponse<AiQuestionBean>>

	//日记关联品牌/医美项目
	@GET("/api/janus/sales_lead/spu_by_diary")
	fun getDiarySpu(
			@Query("diary_id") diary_id: String,
	): Observable<GMResponse<DiaryImageListBean>>
}
