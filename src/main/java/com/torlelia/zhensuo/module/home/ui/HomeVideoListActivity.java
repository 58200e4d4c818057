/*
 * Screen showing the video list in a SimpleRecyclerFragment, laid out and titled the same way as
 * the live list screen but with its own page name and request. initFragment supplies a request
 * callback that fetches the video list for a given wid. It also supplies an adapter callback that
 * renders type 3 beans with VideoCardProvider.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.VideoCardProvider;
import com.torlelia.zhensuo.common.cards.bean.VideoCardBean;

import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import unnamed.ApiClient2;

/**
 * Opened through ARouter by the path /selledex/video_list.
 */
@Route(path = "/selledex/video_list")
public class HomeVideoListActivity extends BaseActivity implements View.OnClickListener {

    public SimpleRecyclerFragment<VideoCardBean> videoFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initialize() {
        /**赋值页面名称*/
        PAGE_NAME = "video_list";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        textView.setText(R.string.video_list_title);

        initFragment();
    }

    public final void initFragment() {
        // Creates the fragment and sets its page name only once. If the field is already set, the
        // same instance is reused and only its listeners are replaced.
        if (videoFragment == null) {
            videoFragment = new SimpleRecyclerFragment<>();
            videoFragment.setPageName("video_list");
        }
        videoFragment.setListeners(new SimpleRecyclerFragment.OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String wid) {
                return ApiClient2.getService().getVideoList(wid);
            }
        }, new SimpleRecyclerFragment.OnCreateAdapterListener() {
            @Override
            public GMRecyclerAdapter onCreateAdapter(List beans) {
                // Unlike the live list screen, this passes the bean list to the adapter without
                // copying it.
                return new CardAdapter(HomeVideoListActivity.this, beans).addProvider(3, new VideoCardProvider());
            }
        });
        replaceFragmentByTag(R.id.commonFragmentActivity_rl_content, videoFragment, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn: {
                // The back arrow closes the screen unless it is already finishing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }
}
