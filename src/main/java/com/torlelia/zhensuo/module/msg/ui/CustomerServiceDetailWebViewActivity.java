/*
 * Web page screen for a customer-service detail that swaps the share button for a customer-service
 * icon and turns its tap into opening the chat screen. Whichever intent path runs stores user_key
 * and entry_id in the two fields, and share later forwards them as extras to
 * CustomerServiceActivity.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.torlelia.zhensuo.R;

@Route(path = "/selledex/custom_kefu_detail")
public class CustomerServiceDetailWebViewActivity extends CommonWebViewActivity {
    public String userKey;
    public String entryId;

    @Override
    public void initialize() {
        super.initialize();
        imgShare.setVisibility(View.VISIBLE);
        imgShare.setImageResource(R.drawable.ic_kefu);
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        userKey = uri.getQueryParameter("user_key");
        entryId = uri.getQueryParameter("entry_id");
        // The extras are a fallback only when the URI lacks user_key, and then both values are
        // replaced: for a URI carrying only entry_id=5, the 5 is discarded in favour of the
        // entry_id extra.
        if (TextUtils.isEmpty(userKey) && null != getIntent()) {
            userKey = getIntent().getStringExtra("user_key");
            entryId = getIntent().getStringExtra("entry_id");
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        userKey = intent.getStringExtra("user_key");
        entryId = intent.getStringExtra("entry_id");
    }

    @Override
    public void share() {
        startActivity(new Intent(mContext, CustomerServiceActivity.class).putExtra("user_key", userKey).putExtra("entry_id", entryId));
    }
}
