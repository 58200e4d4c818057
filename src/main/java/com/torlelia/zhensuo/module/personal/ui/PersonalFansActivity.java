/*
 * Shows a paged list of the users who follow, or are followed by, a given user, chosen by the type
 * and user id read from a deep-link query or intent extras. initialize checks those two values,
 * sets the title, wires the listeners and loads the first batch. Pull-to-refresh, load-more and
 * the retry button all go through loadData, which sends page to the server and hands the answer to
 * showUsers. page is shared state: it holds the number of items already shown, not a page index,
 * and showUsers uses it to choose between replacing the list and appending to it. Tapping a row
 * opens that user's gm_url as a view intent.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;
import com.torlelia.zhensuo.module.personal.ui.adapter.CommonUserItemAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.ResponseCallback;

/**
 * 粉丝、关注列表
 */
@Route(path = "/selledex/follow_fans")
public class PersonalFansActivity extends BaseActivity implements View.OnClickListener {
    public SmartRefreshLayout refreshLayout;
    public ListView listView;
    public String type;
    public String userId;
    public TextView titleView;
    public LoadingStatusView loadingStatusView;
    public CommonUserItemAdapter adapter;
    /**
     * Offset sent to the server as a string: 0 asks for the first batch, and once 20 items are
     * shown, load-more sets it to 20.
     */
    public int page = 0;
    public List<CommonUserItem> userItems;
    public String currentUserId;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_listview_normal;
    }

    public void initListeners() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The offset is the count already held, so when nothing has loaded yet, load-more
                // falls back to the first batch.
                page = userItems == null ? 0 : userItems.size();
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 0;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id is used directly as the index into userItems, so the adapter's item ids must
                // match list positions; -1 is skipped, and an empty or absent list makes taps do
                // nothing.
                if (userItems == null || userItems.size() == 0 || id == -1) return;
                CommonUserItem userItem = userItems.get((int) id);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userItem.gm_url));
                startActivity(intent);
            }
        });
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                // Retries with the current page, so a failed load-more retries the same offset.
                loadData();
            }
        });
    }

    public final void loadData() {
        ApiClient2.getService()
                .getFollowOrFans(String.valueOf(page), userId, type)
                .enqueue(new ResponseCallback<List<CommonUserItem>>(0) {
                    @Override
                    public void onComplete(int type, Call<GMResponse<List<CommonUserItem>>> call) {
                        super.onComplete(type, call);
                    }

                    @Override
                    public void onError(int type, int errorCode, String errorMessage) {
                        // A null list is how showUsers tells a failure apart from an empty result.
                        showUsers(null);
                    }

                    @Override
                    public void onSuccess(int type, List<CommonUserItem> data,
                                          GMResponse<List<CommonUserItem>> response) {
                        showUsers(data);
                    }
                });
    }

    /**
     * The parameter shadows the field of the same name; refresh and load-more are both finished on
     * every path because either one may have started the request.
     */
    public final void showUsers(List<CommonUserItem> userItems) {
        if (userItems == null) {
            loadingStatusView.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // An empty result counts as empty data only on the first batch; an empty later batch falls
        // through, shows success and appends nothing.
        if (page == 0 && (userItems == null || userItems.size() == 0)) {
            loadingStatusView.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        loadingStatusView.loadSuccess();
        // A first batch replaces the list and gets a new adapter, so a refresh drops all earlier
        // rows; later batches are appended in place to the held list.
        if (page == 0) {
            this.userItems = userItems;
            adapter = new CommonUserItemAdapter(this, this.userItems);
            listView.setAdapter(adapter);
        } else {
            this.userItems.addAll(userItems);
            adapter.notifyDataSetChanged();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initialize() {
        super.initialize();
        // Both values must already be set by intentWithActionView or intentWithNormal; without
        // them the screen closes before any view is touched.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(type)) {
            this.finish();
            return;
        }
        PAGE_NAME = "my_fans";
        titleView = findViewById(R.id.titlebarNormal_tv_title);
        loadingStatusView = findViewById(R.id.commonList_loading);
        loadingStatusView.loading();
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.lv_content);
        findViewById(R.id.commonList_iv_backToTheTop).setVisibility(View.GONE);
        // May be null when no id is cached; userId.equals then returns false and the other-user
        // title is shown.
        currentUserId = CacheManager.getCache(Constants.oldCacheName).get("user_uid", null);
        // Only "following" and "fans" set a title; any other type keeps the layout's default text.
        if (type.equals("following")) {
            if (userId.equals(currentUserId))
                titleView.setText(R.string.fans_my_follow_header_title);
            else titleView.setText(R.string.fans_other_follow_header_title);
        } else if (type.equals("fans")) {
            if (userId.equals(currentUserId))
                titleView.setText(R.string.fans_my_fans_header_title);
            else
                titleView.setText(R.string.fans_other_fans_header_title);
        }
        initListeners();
        // Reset so the first request asks for offset 0 and showUsers treats the answer as a first
        // batch.
        page = 0;
        loadData();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        userId = uri.getQueryParameter("user_id");
        type = uri.getQueryParameter("type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        BaseBundle b = intent.getExtras();
        // Without extras there is no user id or type, so the screen closes.
        if (b == null) {
            finish();
            return;
        }
        userId = b.getString("user_id");
        type = b.getString("type");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebarNormal_iv_leftBtn && !isFinishing()) finish();
    }
}
