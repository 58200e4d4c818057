package com.selledex.cindy.core;

import com.selledex.cindy.bean.FaceAnalyzedResultBean;
import com.selledex.cindy.bean.SimulateResultBean;
import com.selledex.networking.response.GMResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Face scan and eyelid simulation calls.
 */
public interface Api {

    @Multipart
    @POST("files/upload/")
    Call<GMResponse<Map<String, String>>> uploadFile(@Part("type") String type, @Part MultipartBody.Part file);

    /** Starts the analysis of an uploaded photo ("file" of the upload); data: {"token": ...}. */
    @FormUrlEncoded
    @POST("api/face/scan/token")
    Call<GMResponse<Map<String, String>>> getToken(@Field("image") String image);

    /** Error 1000 while the analysis is not ready yet. */
    @GET("api/face/scan/query")
    Call<GMResponse<Object>> queryAnalyzedResult(@Query("token") String token);

    @GET("api/face/scan/result")
    Call<GMResponse<FaceAnalyzedResultBean>> getAnalyzedResult(@Query("token") String token);

    @FormUrlEncoded
    @POST("api/face/eyelid/simulate")
    Call<GMResponse<SimulateResultBean>> getSimulateResult(@Field("token") String token,
                                                           @Field("image") String image,
                                                           @Field("eyelid_id") int eyelidId);
}
