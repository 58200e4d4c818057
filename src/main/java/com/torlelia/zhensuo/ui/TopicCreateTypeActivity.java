/*
 * Fetches the list of topic types from the server and shows them in a list that cannot be pulled,
 * below a fixed header row. requestTypes passes this activity to TypesCallback, while
 * TypeItemClickListener handles taps and TypeRetryListener handles the loading view's retry.
 * extras is read in onCreate before initViews, so it is already set when the first request or tap
 * happens.
 */
package com.torlelia.zhensuo.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TopicCreateType;
import com.torlelia.zhensuo.common.view.LoadingStatusView;

import java.util.List;

import unnamed.ApiClient;
import unnamed.TypeItemClickListener;
import unnamed.TypeRetryListener;
import unnamed.TypesCallback;

public class TopicCreateTypeActivity extends BaseActivity implements OnClickListener {

    private PullToRefreshListView listView;
    private LoadingStatusView loadingView;
    private Bundle extras = null;
    private List<TopicCreateType> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_topic_pick_type);
        extras = this.getIntent().getExtras();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_title)).setText(R.string.mine_channel_text);

        loadingView = (LoadingStatusView) findViewById(R.id.loading_container);
        listView = (PullToRefreshListView) findViewById(R.id.pulltorefresh_profile_channel_list);
        // DISABLED turns off both pull-down and pull-up, so the list loads only once unless the
        // loading view's retry is used.
        listView.setMode(Mode.DISABLED);

        // The header inflated here sits above the type rows and shifts their positions by one.
        View footerView = View.inflate(this, R.layout.topic_pick_type_header, null);
        ((ListView) listView.getRefreshableView()).addHeaderView(footerView);

        listView.setOnItemClickListener(new TypeItemClickListener(this));
        loadingView.setCallback(new TypeRetryListener(this));
        requestTypes();
    }

    private void requestTypes() {
        // The request takes no parameters; only the callback receives the activity.
        ApiClient.loadTypes(new TypesCallback(this));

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
