/*
 * Configures the web page fragment used by BaseHybridActivity: the page id, cookies, fixed app and
 * bridge names, and per-request device headers. It also creates a JsToNative bridge whose
 * callbacks it relays to the title, title-bar and page listeners its host sets. It lets the page
 * pick an image or a contact: openAlbum and pickContact store the page's key and start an activity
 * with request code 2 or 3, and onActivityResult matches that code. The picked image is then
 * uploaded, or the picked contact is read, and the result is pushed back into the page by a
 * javascript: URL under the stored key.
 */
package com.torlelia.zhensuo.common.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;

import com.selledex.ailab.webview.JsToNative;
import com.selledex.base.GMApplication;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.selledex.common.bean.DeviceInfo;
import com.selledex.hybrid.core.GMHybridFragment;
import com.selledex.hybrid.core.IWhiteList;
import com.selledex.hybrid.core.JsBridge;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.DialogLoad;
import com.selledex.utils.LocationServiceutils;
import com.torlelia.zhensuo.R;

import java.net.HttpCookie;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.RetrofitManager;
import unnamed.ApiService;
import unnamed.AppDirUtil;
import unnamed.CityManager;
import unnamed.CookieSyncInterceptor;
import unnamed.JsonObject;
import unnamed.JsonObjectWrapper;
import unnamed.PermissionRequester;
import unnamed.RequestParams;
import unnamed.SchemeUtils;
import unnamed.ScreenUtils;
import unnamed.ToastUtils;
import unnamed.DefaultWhiteList;

public class HybridFragment extends CommonHybridFragment implements JsToNative.GlobalDataLoadedListener, JsToNative.ExtraControlListener {
    private static final String DOMAIN = "acmeapp";
    public DialogLoad loadingDialog = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built once here, so showLoading and hideLoading assume onCreate has
        // already run.
        loadingDialog = new DialogLoad(getActivity());

    }

    /**
     * Any exception from showing the dialog is printed and swallowed.
     */
    protected void showLoading() {
        try {
            loadingDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only while the dialog is showing; exceptions are printed and swallowed as in
     * showLoading.
     */
    protected void hideLoading() {
        try {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The page id is the DOMAIN string; InsideHybridFragment compares URL schemes against it.
     */
    @Override
    public String getPageId() {
        return DOMAIN;
    }

    @Override
    public IWhiteList createWhiteList() {
        return new DefaultWhiteList();
    }

    /**
     * template method
     */
    @Override
    public GMHybridFragment.OnLoadCookiesListener getCookiesListener() {
        // Each onLoadCookies call appends one encrypted cookie, built for ApiService's base URL,
        // to the list returned by getCookies2 and returns that list.
        return new GMHybridFragment.OnLoadCookiesListener() {
            @Override
            public List<HttpCookie> onLoadCookies() {
                List<HttpCookie> cookies = RetrofitManager.getInstance().getCookies2();
                cookies.add(CookieSyncInterceptor.createEncryptCookie(URI.create(ApiService.getBaseUrl())));
                return cookies;
            }
        };
    }

    /**
     * template method
     */
    @Override
    public String getAppId() {
        return " AcmeApp/7.11.1";
    }

    /**
     * template method
     */
    @Override
    public String getBridgeName() {
        return "gmclient";
    }

    /**
     * 公共字段
     */
    @Override
    public ConcurrentHashMap<String, String> getExtraParams() {
        // A new map is built on each call, so the values are read at call time. ConcurrentHashMap
        // rejects null values, so each source here must yield a non-null string.
        ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
        // 设置头
        headers.put("app_name", AppDirUtil.getAppName());
        headers.put("version", AppDirUtil.getVersionName());
        headers.put("platform", "android");
        headers.put("device_id", ScreenUtils.deviceId);
        headers.put("os_version", ScreenUtils.osVersion);
        headers.put("model", ScreenUtils.model);
        // The screen is sent as width x height, for example 1080x1920.
        headers.put("screen", ScreenUtils.getWidth() + "x" + ScreenUtils.getHeight());
        headers.put("lat", String.valueOf(LocationServiceutils.getInstance().latitude));
        headers.put("lng", String.valueOf(LocationServiceutils.getInstance().longitude));
        headers.put("channel", GMApplication.channel);
        headers.put("current_city_id", CityManager.getCurrentCityId());
        headers.put("manufacturer", Build.MANUFACTURER);
        headers.put("android_device_id", DeviceInfo.ANDROID_DEVICE_ID);
        return headers;
    }

    private String pageKey;
    private String contactKey;
    private boolean isPrivate;

    @Override
    public JsBridge createJsBridge() {
        // This fragment serves as both the global-data and the extra-control listener, so bridge
        // events reach onGlobalDataLoadedListener and onExtraControlListener below.
        JsToNative jsToNative = new JsToNative(getActivity(), this);
        jsToNative.setGlobalDataLoadedListener(this);
        jsToNative.setExtraControlListener(this);
        return jsToNative;
    }

    /**
     * key names the page entry the upload result is stored under, and b picks the private upload
     * endpoint. Both are kept in fields until the result arrives, so a later call replaces them.
     * The album is opened through an app scheme URI asking for one picture without forced
     * cropping, under request code 2.
     */
    public void openAlbum(String key, boolean b) {
        this.pageKey = key;
        this.isPrivate = b;
        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("max_pic_num", String.valueOf(1));
            paramsMap.put("crop_only", String.valueOf(false));
            Uri webTagUri = SchemeUtils.buildUri("acmeapp", "open_album", paramsMap);
            Intent intent = new Intent(Intent.ACTION_VIEW, webTagUri);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores key for sendContactToJs and opens the system contact picker under request code 3.
     */
    public void pickContact(String key) {
        this.contactKey = key;
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; request codes 2 and 3 match openAlbum and
        // pickContact.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // album result
                case 2:
                    // Only the first path is uploaded; a missing or empty pic_path list shows an
                    // error toast instead.
                    List<String> list = data.getStringArrayListExtra("pic_path");
                    if (list == null || list.size() == 0) {
                        ToastUtils.showToast(R.string.choose_picture_err);
                    } else {
                        uploadImage(list.get(0));
                    }
                    break;
                // contact result
                case 3:

                    // The contact is read and sent to the page only from onGranted, once
                    // READ_CONTACTS is granted.
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.request(getActivity(), false, Manifest.permission.READ_CONTACTS);
                    permissionRequester.setCallback(new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            Uri uri = data.getData();
                            String[] contacts = getContactInfo(uri);
                            sendContactToJs(contacts);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * @param contactUri
     * @return name and phone string array
     */
    private String[] getContactInfo(Uri contactUri) {
        // Index 0 holds the display name and index 1 the first phone number, or "" when the
        // contact has no number. A slot stays null if its query fails or throws, which
        // sendContactToJs reports as an empty contact.
        String[] contactInfo = new String[2];
        Cursor cursor = null;
        Cursor phone = null;
        try {
            ContentResolver cr = getContext().getContentResolver();
            cursor = cr.query(contactUri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                contactInfo[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Phones are looked up in the phone table by the contact's _ID.
                phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
                if (phone != null) {
                    // HAS_PHONE_NUMBER is the string "1" when the contact has at least one number.
                    if (cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equals("1")) {
                        phone.moveToFirst();
                        contactInfo[1] = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    } else {
                        contactInfo[1] = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both cursors are closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
            if (phone != null) {
                phone.close();
            }
        }

        return contactInfo;
    }

    /**
     * upload file
     *
     * @param path
     */
    private void uploadImage(String path) {
        showLoading();

        Call<GMResponse<JsonObjectWrapper>> call;
        // isPrivate, set by openAlbum, picks the endpoint; the file is sent as a part named file
        // with type image.
        if (isPrivate) {
            call = ApiService.getInstance().uploadPrivateFile("image", RequestParams.part("file", path));
        } else {
            call = ApiService.getInstance().uploadFile("image", RequestParams.part("file", path));
        }
        call.enqueue(new ApiCallback(0) {
            @Override
            public void onSuccess(int type, final Object data, GMResponse response) {
                sendPageData((JsonObject) data);
            }

            @Override
            public void onError(int type, int code, final String message) {
                ToastUtils.showToast(message);
            }


            // The loading dialog shown at the start of uploadImage is hidden here.
            @Override
            public void onComplete(int type, Call call) {
                super.onComplete(type, call);
                hideLoading();
            }
        });
    }

    /**
     * For a private upload, both private_url and public_url come from the response; for a public
     * one, public_url is file_url and private_url stays "". For example, pageKey avatar and
     * file_url u produce {"avatar":{"private_url":"","public_url":"u"}}, which is passed to
     * gm.util.setPageData.
     */
    private void sendPageData(JsonObject data) {
        String privateUrl = "";
        String publicUrl;
        if (isPrivate) {
            privateUrl = data.getString("private_url");
            publicUrl = data.getString("public_url");
        } else {
            publicUrl = data.getString("file_url");
        }
        JsonObject object = new JsonObject();
        JsonObject subObject = new JsonObject();
        subObject.put("private_url", privateUrl);
        subObject.put("public_url", publicUrl);
        object.put(pageKey, subObject);
        getWebView().loadUrl("javascript:gm.util.setPageData(JSON.stringify(" + object.toJsonString() + "))");
    }

    private void sendContactToJs(String[] info) {
        // A null or empty array is dropped silently, while a missing name or number shows a toast.
        if (info == null || info.length == 0) {
            return;
        } else if (info[0] == null || info[1] == null) {
            ToastUtils.showMessage(R.string.choose_contact_empty);
            return;
        }
        JsonObject object = new JsonObject();
        JsonObject subObject = new JsonObject();
        String replace = info[0];
        String phone = info[1];

        // Runs of punctuation and whitespace are removed; for example, "+86 138-0000 1111" becomes
        // "8613800001111".
        phone = phone.replaceAll("[\\p{Punct}\\p{Space}]+", "");


        subObject.put("name", replace);
        subObject.put("phone", phone);
        object.put(contactKey, subObject);
        getWebView().loadUrl("javascript:gm.util.setContactPerson(JSON.stringify(" + object.toJsonString() + "))");
    }

    /**
     * The host sets these through the setters below; each may be null, in which case the matching
     * event is dropped.
     */
    private TitleListener titleListener;
    private TitleBarVisibilityListener titleBarListener;
    private PageListener pageListener;

    /** The page finished loading. */
    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if (pageListener != null) {
            pageListener.onPageFinished();
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Global-data events from the bridge are relayed to the title listener with the value passed
     * through unchanged.
     */
    @Override
    public void onGlobalDataLoadedListener(String url) {
        if (titleListener != null) {
            titleListener.onTitleChanged(url);
        }
    }

    /**
     * Extra-control events from the bridge are relayed as title-bar visibility requests.
     */
    @Override
    public void onExtraControlListener(boolean shouldShow) {
        if (titleBarListener != null) {
            titleBarListener.onVisibilityChanged(shouldShow);
        }
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public void setTitleBarListener(TitleBarVisibilityListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    public interface TitleListener {
        void onTitleChanged(String url);
    }

    public interface TitleBarVisibilityListener {
        void onVisibilityChanged(boolean shouldShow);
    }

    public interface PageListener {
        void onPageFinished();
    }
}
