/*
 * Hosts a voting web page in an ActivityHybridFragment and keeps it in step with native events.
 * The page URL comes from a Uri's url query or from the url intent extra, and falls back to the
 * base URL plus /hit_call_activity when empty. Event code 23 runs the page's vote refresh script.
 * When that event also carries a PickBean.DataBean, it opens the pick dialog for it. A successful
 * login reloads the page.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForPick;
import com.torlelia.zhensuo.common.view.bean.PickBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHybridFragment;
import unnamed.EventMessage;
import unnamed.StatusBarUtil;
import unnamed.UrlConfig;

/***
 *    投票页
 */
@Route(path = "/selledex/activity_common_webView")
public class PickDetailWebActivity extends BaseActivity {

    private ActivityHybridFragment hybridFragment;
    @BindView(R.id.pick_web_container)
    FrameLayout webContainer;
    private String url;


    public void refreshIdolsVotes() {
        // Skips the script until the fragment has a WebView, so an event arriving before that does
        // nothing.
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            String jsStr= "javascript:window.gm.pack.run('updateIdolsVotes')";
            hybridFragment.executeJs(jsStr);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        switch (message.getCode()) {
            case 23:
                refreshIdolsVotes();
                // the pick dialog posts 23 with 1 after a pick; the task sheet posts the idol to pick
                if (message.getData() instanceof PickBean.DataBean) {
                    PickBean.DataBean data = (PickBean.DataBean) message.getData();
                    // The dialog gets this activity's page name, which initialize sets.
                    data.page_name = PAGE_NAME;
                    DialogForPick dialogForPick = new DialogForPick(this, data);
                    dialogForPick.show();
                }
                break;
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_pick_detail;
    }


    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        url = data.getQueryParameter("url");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        url = intent.getStringExtra("url");
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "activity_rankboard";
        StatusBarUtil.applyStatusBarStyle(this);
        hybridFragment = new ActivityHybridFragment();
        // commit only schedules the transaction, so the URL set just after this is already in
        // place when the transaction runs.
        getSupportFragmentManager().beginTransaction().add(R.id.pick_web_container, hybridFragment).commit();
        // An empty url from either intent path falls back to the default voting page.
        if (TextUtils.isEmpty(url)) {
            String loadUrl = UrlConfig.getBaseUrl() + "/hit_call_activity";
            hybridFragment.setLoadUrl(loadUrl);
        } else {
            hybridFragment.setLoadUrl(url);
        }
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        if (hybridFragment != null && hybridFragment.getWebView() != null) {
            hybridFragment.reload();
        }
    }

}
