package com.selledex.common.base.webview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.selledex.base.GMApplication;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.JsBridge;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CityManager;
import unnamed.CookieSyncInterceptor;
import unnamed.JsonUtils;
import unnamed.RetrofitManager;
import unnamed.SchemeUtils;
import unnamed.ScreenUtils;
import unnamed.UrlConfig;

/**
 * The app's web page fragment: the page talks to the app through BaseJsToNative (bridge
 * "gmclient"), carries the user's cookies and the app's common params, and passes the data and
 * switches that the page sends on to the screen that shows it.
 */
public class CommonHybridFragment extends GMHybridFragment implements BaseJsToNative.GlobalDataLoadedListener,
        BaseJsToNative.ExtraControlListener, BaseJsToNative.GlobalPageFinishedCallback {
    public static final String BRIDGE_NAME = "gmclient";
    /** The scheme of the app links that a page opens (ProtocolFilter's custom scheme). */
    public static final String SCHEME = "selledex";
    public static final String USER_AGENT_SUFFIX = " AcmeApp/7.11.1";

    public HybridGlobalDataLoadedListener hybridGlobalDataLoadedListener;
    public HybridExtraControl hybridExtraControl;
    private static final int REQUEST_ALBUM = 7001;
    private static final int REQUEST_CONTACT = 7002;
    private String albumCallback;
    private String contactCallback;

    @Override
    public String getPageId() {
        return SCHEME;
    }

    @Override
    public String getAppId() {
        return USER_AGENT_SUFFIX;
    }

    @Override
    public String getBridgeName() {
        return BRIDGE_NAME;
    }

    /** The user's cookies for the backend, with the app's signed token. */
    @Override
    public GMHybridFragment.OnLoadCookiesListener getCookiesListener() {
        return () -> {
            List<HttpCookie> cookies = new ArrayList<>();
            URI uri = URI.create(UrlConfig.getBaseUrl());
            if (RetrofitManager.getInstance().getCookieManager() != null) {
                cookies.addAll(RetrofitManager.getInstance().getCookieManager().getCookieStore().get(uri));
            }
            cookies.add(CookieSyncInterceptor.createEncryptCookie(uri));
            return cookies;
        };
    }

    @Override
    public ConcurrentHashMap<String, String> getExtraParams() {
        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
        params.put("platform", "android");
        params.put("os_version", text(ScreenUtils.osVersion));
        params.put("model", text(ScreenUtils.model));
        params.put("device_id", text(ScreenUtils.deviceId));
        params.put("channel", text(GMApplication.channel));
        params.put("current_city_id", text(CityManager.getCurrentCityId()));
        params.put("manufacturer", text(Build.MANUFACTURER));
        return params;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public JsBridge createJsBridge() {
        return new BaseJsToNative(getActivity(), this)
                .setGlobalDataLoadedListener(this)
                .setExtraControlListener(this);
    }

    public CommonHybridFragment setJsToNative(JsBridge jsBridge) {
        setJsBridge(jsBridge);
        return this;
    }

    public CommonHybridFragment setLoadUrl(String url) {
        setUrl(url);
        return this;
    }

    /** Runs script in the page ("javascript:..."); nothing happens before the page exists. */
    public void loadJavaScript(String script) {
        if (webView != null && !TextUtils.isEmpty(script)) {
            webView.loadUrl(script);
        }
    }

    public void loadJavascript(String script) {
        loadJavaScript(script);
    }

    public void refresh() {
        reload();
    }

    public void setHybridGlobalDataLoadedListener(HybridGlobalDataLoadedListener listener) {
        hybridGlobalDataLoadedListener = listener;
    }

    public void setHybridExtraControl(HybridExtraControl control) {
        hybridExtraControl = control;
    }

    @Override
    public void onGlobalDataLoadedListener(String args) {
        if (hybridGlobalDataLoadedListener != null) {
            hybridGlobalDataLoadedListener.handleHybridGlobalData(args);
        }
    }

    @Override
    public void onExtraControlListener(boolean show) {
        if (hybridExtraControl != null) {
            hybridExtraControl.onHybridExtraControl(show);
        }
    }

    /** One picture from the album (cropped when asked); its path goes to the page's callback. */
    public void openAlbum(String callback, boolean needCrop) {
        albumCallback = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put("max_pic_num", "1");
        params.put("crop_only", String.valueOf(needCrop));
        startActivityForResult(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "open_album", params)), REQUEST_ALBUM);
    }

    /** One person from the contacts; {"name", "phone"} goes to the page's callback. */
    public void chooseContact(String callback) {
        contactCallback = callback;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_CONTACT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_ALBUM && data.getStringArrayListExtra("pic_path") != null) {
            loadJavaScript("javascript:" + albumCallback + "(" + JsonUtils.toJson(data.getStringArrayListExtra("pic_path")) + ")");
        } else if (requestCode == REQUEST_CONTACT && data.getData() != null) {
            String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            try (Cursor cursor = requireContext().getContentResolver().query(data.getData(), columns, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    HashMap<String, String> person = new HashMap<>();
                    person.put("name", cursor.getString(0));
                    person.put("phone", cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[\\p{Punct}\\p{Space}]+", ""));
                    loadJavaScript("javascript:" + contactCallback + "(" + JsonUtils.toJson(person) + ")");
                }
            }
        }
    }

    /** The page reports that it finished (-1: it failed to load). */
    @Override
    public void onPageFinished(int status) {
    }

    /** The data a page sends when its common data has loaded. */
    public interface HybridGlobalDataLoadedListener {
        void handleHybridGlobalData(String data);
    }

    /** A page's switch for the screen around it (e.g. show or hide a part of the title bar). */
    public interface HybridExtraControl {
        void onHybridExtraControl(boolean show);
    }
}
