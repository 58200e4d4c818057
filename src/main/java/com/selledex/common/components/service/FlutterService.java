package com.selledex.common.components.service;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;

/**
 * The Flutter module's service (route "/Flutter/flutter_service"): its home fragments, location
 * updates for Flutter pages, logout, and opening a Flutter page by url.
 */
public interface FlutterService extends IProvider {
    void registerLocation();

    void unregisterLocation();

    Fragment getMeHomeFragment();

    Fragment getPlanHomeFragment();

    void logout();

    void openPageByUrl(Context context, String url, HashMap<String, Object> params);
}
