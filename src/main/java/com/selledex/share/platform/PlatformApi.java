package com.selledex.share.platform;

import com.selledex.share.bean.WBUserBean;
import com.selledex.share.bean.WXAccessTokenBean;
import com.selledex.share.bean.WXAuthAccessTokenBean;
import com.selledex.share.bean.WXUserBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The WeChat and Weibo open-platform calls of third-party login (token exchange and check, user
 * profile). Paths are relative to the Retrofit base URL of RetrofitManager.
 */
public interface PlatformApi {

    @GET("sns/auth")
    Call<WXAuthAccessTokenBean> authAccessToken(@Query("access_token") String accessToken,
                                                @Query("openid") String openId);

    @GET("sns/oauth2/access_token")
    Call<WXAccessTokenBean> getWXAccessToken(@Query("appid") String appId, @Query("secret") String secret,
                                             @Query("code") String code, @Query("grant_type") String grantType);

    @GET("sns/oauth2/refresh_token")
    Call<WXAccessTokenBean> getWXRefreshToken(@Query("appid") String appId, @Query("grant_type") String grantType,
                                              @Query("refresh_token") String refreshToken);

    @GET("sns/userinfo")
    Call<WXUserBean> getWXUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    @GET("2/users/show.json")
    Call<WBUserBean> getWBUserInfo(@Query("access_token") String accessToken, @Query("uid") String uid,
                                   @Query("screen_name") String screenName);
}
