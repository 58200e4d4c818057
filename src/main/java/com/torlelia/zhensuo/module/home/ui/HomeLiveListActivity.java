/*
 * Screen showing the live list inside a SimpleRecyclerFragment, with a title bar whose back button
 * closes it. initialize sets the page name and title, then initFragment gives the fragment two
 * callbacks. One builds the live-list request for a given wid, and the other builds a CardAdapter
 * that renders type 2 beans with LiveCardProvider.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.SimpleRecyclerFragment;
import com.torlelia.zhensuo.common.cards.LiveCardProvider;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import unnamed.CardAdapter;
import unnamed.ApiClient2;

/**
 * Opened through ARouter by the path /selledex/live_list.
 */
@Route(path = "/selledex/live_list")
public class HomeLiveListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initialize() {
        /**赋值页面名称*/
        PAGE_NAME = "live_list";
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        TextView textView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        textView.setText(R.string.live_list_title);

        initFragment();
    }

    public final void initFragment() {
        SimpleRecyclerFragment liveLisFragment = new SimpleRecyclerFragment<>();
        liveLisFragment.setListeners(new SimpleRecyclerFragment.OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String wid) {
                return ApiClient2.getService().getLiveList(wid);
            }
        }, new SimpleRecyclerFragment.OnCreateAdapterListener() {
            @Override
            public CardAdapter onCreateAdapter(List beans) {
                // Copies the beans into a new list before handing them to the adapter, so the
                // adapter holds its own list rather than the one it was given.
                List arrayList = new ArrayList<>();
                arrayList.addAll(beans);
                return new CardAdapter(mContext, arrayList).addProvider(2, new LiveCardProvider());
            }
        });
        // The fragment is placed in the content container under TAG, and each call creates a new
        // fragment instance.
        replaceFragmentByTag(R.id.commonFragmentActivity_rl_content, liveLisFragment, TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn: {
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
