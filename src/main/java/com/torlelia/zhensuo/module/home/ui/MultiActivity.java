/*
 * Hosts one MultiFragment under a title bar whose title comes from the opening URI. The layout is
 * set from loadLayoutId. initialize wires the back button, shows the title and puts the fragment
 * in the content area.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.MultiFragment;

public class MultiActivity extends BaseActivity implements View.OnClickListener {


    /**
     * title
     */
    private String title;
    /**
     * activity内唯一的fragment
     */
    private MultiFragment fragment;

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // This is the only place title is set. initialize reads it, so it must run first for the
        // title bar to show any text.
        title = uri.getQueryParameter("title");
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void initialize() {

        // Only the left title bar button gets this listener; onClick handles nothing else.
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(title);

        addFragment();

    }

    /**
     * The fragment is created once and keeps its page name. A later call reuses the same instance
     * and replaces it into the container again under TAG.
     */
    private void addFragment() {
        if(fragment == null){
            fragment = new MultiFragment();
            fragment.setPageName("multi_topic");
        }
        replaceFragment(R.id.commonFragmentActivity_rl_content, fragment, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // The isFinishing check stops a second tap from calling finish again while the
                // activity is already closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
