/*
 * Builds a PlatformApi Retrofit proxy from RetrofitManager's shared Rx Retrofit on every call,
 * without caching it.
 */
package com.selledex.share.platform;

import retrofit2.Retrofit;

import unnamed.RetrofitManager;

/**
 * 服务端与平台的交互
 */
public class PlatformApiService {

    public static synchronized PlatformApi instance(){
        Retrofit retrofit = RetrofitManager.getInstance().getRxRetrofit();
        return retrofit.create(PlatformApi.class);
    }
}
