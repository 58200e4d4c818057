/*
 * Hosts a web page on which a hospital picks welfare services, and returns the page's selection to
 * the caller. Launch data comes from intentWithActionView, which reads query parameters and
 * earlier picks as WebServiceID JSON in key_native_data. It can also come from intentWithNormal,
 * which reads extras. initialize and loadUrl then read hospitalId and maxNum. The page pushes its
 * current choice through SelectionJsToNative into selectedJson, and putNativeData hands the
 * earlier ids back to it. Tapping the confirm text returns selectedJson as RESULT_OK under
 * key_service_select_id, reports the chosen service ids, and finishes.
 */
package com.torlelia.zhensuo.module.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.BaseHybridActivity;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.google.gson.Gson;
import com.torlelia.zhensuo.R;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.topic.ui.WelfareSelectActivity;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.UrlConfig;
import unnamed.ActivityHybridFragment;
import unnamed.UrlParamAppender;
import unnamed.JsonObjectWrapper;
import unnamed.DensityUtils4;

/**
 * 医院选择福利优惠界面
 */
@Route(path = "/selledex/hospital_welfare_home")
public class HospitalSelectWelfareServiceActivity extends BaseHybridActivity {

    public String pageTitle;
    public String hospitalId;
    /**
     * Upper limit sent to the page as max_num; either launch path overwrites this default, with
     * null when the parameter or extra is absent.
     */
    public String maxNum = "3";

    /**
     * Last selection JSON pushed by the page; null until the page calls setSelectedJson.
     */
    public String selectedJson;

    /**
     * Selection passed in at launch; null when missing or when its JSON fails to parse.
     */
    public WelfareSelectActivity.WebServiceID webServiceId;

    public TextView mRightTextView;

    @Override
    public int loadLayoutId() {
        return super.loadLayoutId();
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    @Override
    public boolean isShareEnabled() {
        return false;
    }

    /**
     * Titles reported by the page are dropped; getPageTitle supplies pageTitle instead.
     */
    @Override
    public void onReceivedTitle(String s) {

    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        pageTitle = uri.getQueryParameter("name");
        hospitalId = uri.getQueryParameter("hospital_id");
        maxNum = uri.getQueryParameter("max_num");
        //跳转带入的已选福利
        String key_native_data = uri.getQueryParameter("key_native_data");
        String serviceSelectData = key_native_data;
        Gson g = new Gson();
        // A parse failure clears webServiceId rather than keeping an older value.
        try {
            webServiceId= g.fromJson(serviceSelectData, WelfareSelectActivity.WebServiceID.class);
        } catch (Exception e) {
            webServiceId = null;
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        if (intent != null) {
            pageTitle = intent.getStringExtra("name");
            hospitalId = intent.getStringExtra("hospital_id");
            maxNum = intent.getStringExtra("max_num");
        }

    }

    @Override
    public void initialize() {
        super.initialize();
        // PAGE_NAME and BUSINESS_ID are the keys reportConfirmStatistics sends, so hospitalId must
        // already be set here.
        PAGE_NAME = "post_service_choice";
        BUSINESS_ID = hospitalId;
        // Right padding from DensityUtils4.dp2px with 56 and an end ellipsis keep a long title
        // clear of the confirm text.
        mTitle.setPadding(0, 0, DensityUtils4.dp2px(this, 56.0F), 0);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mRightTextView = findViewById(R.id.titlebarNormal_tv_rightText);
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(R.string.confirm);
        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedJson goes back as is, null if the page never reported a selection.
                Intent intent = new Intent();
                intent.putExtra("key_service_select_id",selectedJson);
                setResult(Activity.RESULT_OK,intent);
                reportConfirmStatistics();
                finish();
            }
        });
    }
    @Override
    public void putNativeData(JsonObjectWrapper objectWrapper) {
        super.putNativeData(objectWrapper);
        //传入已选服务的ids
        if (webServiceId != null ) {
            objectWrapper.put("ids", webServiceId.ids);
        }
    }

    /** 确定按钮点击埋点 */
    public final void reportConfirmStatistics() {
        // Reports only items whose type is "1", and falls back to the launch selection when
        // selectedJson is empty or fails to parse. E.g. ids [{type "1", service_id "a"}, {type
        // "2", service_id "b"}] report ["a"].
        ArrayList<String> serviceIDs = new ArrayList<>();
        WelfareSelectActivity.WebServiceID serviceID = webServiceId;
        if (!TextUtils.isEmpty(selectedJson)) {
            Gson gson = new Gson();
            try {
                serviceID = gson.fromJson(selectedJson, WelfareSelectActivity.WebServiceID.class);
            } catch (Exception e) {
            }
        }
        if (serviceID != null && serviceID.ids != null) {
            for (WelfareSelectActivity.ServiceID itemId : serviceID.ids) {
                if ("1".equals(itemId.type)) {
                    serviceIDs.add(itemId.service_id);
                }
            }
        }
        StatisticsUtils.reportButtonClick(PAGE_NAME, BUSINESS_ID, "confirm",
                Collections.<String, Object>singletonMap("service_ids", serviceIDs));
    }

    @Override
    public String loadUrl() {
        // E.g. hospitalId "12" and maxNum "3" give the web host plus /post_service/12/ with
        // max_num 3 appended.
        String url = UrlConfig.getWebHost() + String.format("/post_service/%s/", hospitalId);
        url = UrlParamAppender.appendParam(url, "max_num", maxNum);
        return url;
    }

    @Override
    public CommonHybridFragment createHybridFragment() {
        ActivityHybridFragment fragment = new ActivityHybridFragment();
        // Passes this activity as the bridge context; SelectionJsToNative casts it back to reach
        // setSelectedJson.
        fragment.setJsToNative(new SelectionJsToNative(this, fragment));
        return fragment;
    }

    /** The page hands over the services ticked so far (WebServiceID JSON); the confirm button returns them. */
    public static class SelectionJsToNative extends JsToNative {

        public SelectionJsToNative(Context context, CommonHybridFragment fragment) {
            super(context, fragment);
        }

        /**
         * JavascriptInterface methods are called off the UI thread, so the write is moved to the
         * UI thread, where the confirm click reads it.
         */
        @JavascriptInterface
        public void setSelectedJson(final String json) {
            runOnUiThread(() -> ((HospitalSelectWelfareServiceActivity) mContext).setSelectedJson(json));
        }
    }

    public void setSelectedJson(String selectedJson) {
        this.selectedJson = selectedJson;
    }
}
