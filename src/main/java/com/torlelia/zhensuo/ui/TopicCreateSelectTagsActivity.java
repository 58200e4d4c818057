/*
 * Loads the tag groups from the server and shows them in an expandable list during topic creation.
 * requestTags passes this activity to TagsCallback, which delivers the result to renderTags; that
 * either fills the list with a TagsAdapter or shows the empty state. TagsRetryListener and
 * TagClickListener also receive this activity, and extras keeps the launching intent's bundle.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TagsBean;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import java.util.List;

import unnamed.RequestParams;
import unnamed.TagsAdapter;
import unnamed.ApiClient;
import unnamed.TagClickListener;
import unnamed.TagsCallback;
import unnamed.TagsRetryListener;

public class TopicCreateSelectTagsActivity extends BaseActivity implements
        OnClickListener {

    private PullToRefreshExpandableListView listView;
    private LoadingStatusView loadingView;
    private Bundle extras;
    private TagsAdapter adapter;
    private List<TagsBean> tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_tags);
        initViews();
    }

    private void requestTags() {
        ApiClient.loadTags(new RequestParams(), new TagsCallback(this));
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.text_title);
        titleView.setText(R.string.mine_tag_text);
        findViewById(R.id.btn_left).setOnClickListener(this);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.pulltorefresh_location_expandable);
        ((ExpandableListView) listView.getRefreshableView()).setGroupIndicator(null);
        loadingView = (LoadingStatusView) findViewById(R.id.loading_container);
        loadingView.setCallback(new TagsRetryListener(this));
        // The request starts before extras is read, but both happen within initViews, before any
        // row can be tapped.
        requestTags();
        extras = getIntent().getExtras();
        ((ExpandableListView) listView.getRefreshableView()).setOnChildClickListener(new TagClickListener(this));
    }

    public void renderTags(List<TagsBean> result) {
        // A null or empty result shows the empty state and leaves any earlier adapter in place.
        if (result == null || result.size() <= 0) {
            loadingView.loadEmptyData();
        } else {
            loadingView.loadSuccess();
            // Each successful load builds a new adapter rather than updating the old one.
            adapter = new TagsAdapter(this, result);
            ((ExpandableListView) listView.getRefreshableView()).setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;

            default:
                break;
        }
    }

}
