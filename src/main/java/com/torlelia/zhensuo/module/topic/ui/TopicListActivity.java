/*
 * Shows a list of topics, optionally filtered by an expert id and/or an organization id, inside a
 * fragment under a title built from a display name. The three values come either from a view URI's
 * query parameters or from intent extras. initialize reads them, so one of those intent callbacks
 * has to run before it.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicListFragment;

@Route(path = "/selledex/topic_list")
public class TopicListActivity extends BaseActivity{
    public String expertId, organizationId, displayName;

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        expertId = uri.getQueryParameter("expert_id");
        organizationId = uri.getQueryParameter("organization_id");
        displayName = uri.getQueryParameter("name");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        expertId = getIntent().getStringExtra("expert_id");
        organizationId = getIntent().getStringExtra("organization_id");
        displayName = getIntent().getStringExtra("name");
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_list;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "topic_list";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking isFinishing keeps a second tap on the back button from calling finish
                // again.
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        // When no name is supplied, the layout's own title text stays. Otherwise the name is
        // substituted into the format string resource.
        if (!TextUtils.isEmpty(displayName)) {
            ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(String.format(getString(R.string.common_topic_list_title), displayName));
        }

        TopicListFragment fragment = new TopicListFragment();
        // Empty ids are not passed on, leaving the fragment's own values in place. Both filters
        // can be set together.
        if (!TextUtils.isEmpty(expertId)) {
            fragment.setExpertId(expertId);
        }
        if (!TextUtils.isEmpty(organizationId)) {
            fragment.setOrganizationId(organizationId);
        }
        // Puts the fragment into topic_list_content under the tag "topic_list", replacing whatever
        // that container held.
        replaceFragmentByTag(R.id.topic_list_content, fragment, "topic_list");
    }
}
