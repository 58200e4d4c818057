/*
 * Generic list screen that hosts one list fragment under a title bar with a back button.
 * Subclasses supply the adapter, the fragment helper and the item-click handling. initViews wires
 * the title bar, then builds the fragment and hands it three things: this activity's adapter
 * factory, this activity as listener for the ready list view, and a forwarder from item clicks to
 * onItemClicked. Title, content type and top cover are plain settings read at different moments,
 * so content type and top cover take effect only if set before the fragment is created or its list
 * view is ready.
 */
package com.torlelia.zhensuo.module;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.base.CommonListFragment;

import java.util.List;

import unnamed.BaseListAdapter;

public abstract class CommonListActivity<T> extends BaseActivity implements View.OnClickListener, CommonListFragment.OnListViewReadyListener {
    /**
     * Kept so a title set before the views exist can be applied in initViews.
     */
    private String title;
    private TextView titleView;
    private boolean reloadOnRestart;
    /**
     * -1 means unset; only other values are passed on, and only to a newly created fragment.
     */
    private int contentType = -1;
    private CommonListFragment fragment;
    private int topCovered;

    public abstract BaseListAdapter createListAdapter(List data);

    public abstract CommonListFragment.FragmentHelper createFragmentHelper();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Assumes initViews has already created the fragment; the flag is handed over for the
        // fragment to decide whether to reload.
        fragment.onActivityRestart(reloadOnRestart);
    }

    public void setTitle(String title) {
        this.title = title;
        // Before initViews the view is still null, so the title is only stored and applied later.
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setTopCovered(int topCovered) {
        this.topCovered = topCovered;
    }

    @Override
    public void initViews() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);

        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(title);
        initFragment();
    }

    private void initFragment() {
        // An existing fragment is reused, so a content type set after it was created is never
        // applied to it. The helper, the adapter factory and the listeners are set again on every
        // call.
        if (fragment == null) {
            fragment = new CommonListFragment<>();
            if (contentType != -1) {
                fragment.setContentType(contentType);
            }
        }
        fragment.initList(createFragmentHelper(), new CommonListFragment.AdapterCreator() {
            @Override
            public BaseListAdapter createListAdapter(List data) {
                return CommonListActivity.this.createListAdapter(data);
            }
        });
        fragment.setOnListViewReadyListener(this);
        fragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonListActivity.this.onItemClicked(parent, view, position, id);
            }
        });
        replaceFragment(R.id.commonFragmentActivity_rl_content, fragment, fragmentTag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if (!CommonListActivity.this.isFinishing()) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onListViewReady(PullToRefreshListView listView) {
        listView.setTopCovered(topCovered);
    }

    public abstract void onItemClicked(AdapterView<?> parent, View view, int position, long id);
}
