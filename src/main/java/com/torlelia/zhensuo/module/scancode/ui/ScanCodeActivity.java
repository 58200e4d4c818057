/*
 * Scan screen opened through its router path. It asks for a URL whitelist when created, restarts
 * the scanner on every resume, and sorts each decoded string into one of three cases. Text that is
 * not an http(s) link gets the unsupported dialog. A link that passes isWhiteListed opens directly
 * in the in-app web view. Any other link goes to a confirmation dialog first.
 */
package com.torlelia.zhensuo.module.scancode.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.qrcode.CaptureActivity;

import java.util.ArrayList;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

@Route(path = "/selledex/open_qrcode")
public class ScanCodeActivity extends CaptureActivity {
    /**
     * Left empty, so this screen ignores any parameters in the route URI.
     */
    @Override
    public void parseUriParams(Uri uri) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so the result arrives after onCreate returns. A null or
        // empty list then closes the screen.
        loadWhiteList();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupScanner();
    }

    public void loadWhiteList() {
        ApiClient2.getService().getWhiteList().enqueue(new ResponseCallback<ArrayList<String>>(0){
            @Override
            public void onSuccess(int i, ArrayList<String> list, GMResponse<ArrayList<String>> gmResponse) {
                whiteList = list;
                //whiteList null 说明白名单没有下载到
                if(whiteList == null || whiteList.size() == 0)
                    finish();
            }

            @Override
            public void onError(int n, int i, String s) {
            }
        });
    }

    @Override
    public void handleDecode(String url){
        inactivityTimer.onActivity();
        if(TextUtils.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://")))
        {
            showUnsupportedDialog(url);
        } else
        {
            if(isWhiteListed(url))
            {
                startActivity((new Intent(ScanCodeActivity.this, CommonWebViewActivity.class)).putExtra("url", url));
                finish();
            } else
            {
                showOpenUrlDialog(url);
            }
            return;
        }
    }



}
