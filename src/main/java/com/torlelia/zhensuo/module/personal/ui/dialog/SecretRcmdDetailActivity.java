/*
 * Opens an agreement page in a hybrid web fragment. The URL comes from the url query parameter,
 * read from the data of a VIEW intent or else from a default_uri string extra. A non-empty URL
 * that fails the host check closes the activity before any fragment is created. A missing or empty
 * URL skips the check and is passed to the fragment as it is.
 */
package com.torlelia.zhensuo.module.personal.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.GMCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;

import unnamed.SecretRcmdDetailFragment;
import unnamed.UrlConfig;

@Route(path = "/selledex/secret_rcmd_detail")
public class SecretRcmdDetailActivity extends GMCompatActivity {

    /**
     * Stays null until intentWithActionView or intentWithNormal finds a url parameter.
     */
    public String url;

    public final void intentWithActionView(Uri actionView) {
        url = actionView.getQueryParameter("url");
    }

    /**
     * A missing or empty default_uri leaves url unchanged.
     */
    public final void intentWithNormal(Intent intent) {
        String defaultUri = intent.getStringExtra("default_uri");
        if (!TextUtils.isEmpty(defaultUri)) {
            Uri uri = Uri.parse(defaultUri);
            url = uri.getQueryParameter("url");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_rcmd_detail);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri actionView = intent.getData();
            if (actionView == null) {
                finish();
            } else {
                intentWithActionView(actionView);
            }
        } else {
            intentWithNormal(intent);
        }

        // For example, a file: URL, or an https URL on another host, finishes the activity and
        // returns.
        if (!TextUtils.isEmpty(url) && !isBaseHostUrl(url)) {
            finish();
            return;
        }

        GMHybridFragment hFragment = new SecretRcmdDetailFragment();

        hFragment.setUrl(url);

        replaceFragmentByTag(R.id.secret_rcmd_container_fl, hFragment, "secret_rcmd_detail_fragment");
    }

    /**
     * Needs an http or https scheme and a host equal to the base URL's host, ignoring case. Port
     * and path are not compared, and a base URL without a host rejects every target.
     */
    private boolean isBaseHostUrl(String target) {
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String baseHost = Uri.parse(UrlConfig.getBaseUrl()).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * executePendingTransactions runs the replace at once, so the fragment is attached before
     * onCreate returns. commitAllowingStateLoss does not throw if state has already been saved.
     */
    public void replaceFragmentByTag(@IdRes int viewId, Fragment fragment, @Nullable String tag) {
        FragmentManager supportMgr = getSupportFragmentManager();
        FragmentTransaction supportTrans = supportMgr.beginTransaction();
        supportTrans.replace(viewId, fragment, tag);
        supportTrans.commitAllowingStateLoss();
        supportMgr.executePendingTransactions();
    }

}
