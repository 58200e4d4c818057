/*
 * Shows the user's drafts in a pull-to-refresh ListView, loaded in pages from the API, and opens a
 * tapped draft in CreateDiaryActivity. onStart and pull-to-refresh reset page to 0, while
 * load-more sets page to the number of drafts already held, so the value sent is an offset, not a
 * page index. requestDrafts sends that offset and passes the result, or null on error, to
 * showDrafts. showDrafts picks a failed, empty, replace or append state and ends both refresh
 * animations on every path. The adapter is built once; after that, the same drafts list is cleared
 * or extended in place.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.DraftBean;
import com.torlelia.zhensuo.module.personal.ui.adapter.PersonalMyDraftAdapter;
import com.torlelia.zhensuo.module.topic.ui.CreateDiaryActivity;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ResponseCallback;

public class PersonalMyDraftActivity extends BaseActivity implements LoadingStatusView.LoadingCallback {

    private List<DraftBean> drafts;
    private PersonalMyDraftAdapter adapter;
    private View footerView;
    /**
     * Offset sent to the server; 0 also tells showDrafts to replace the list rather than append to
     * it.
     */
    private int page = 0;
    /**
     * Tracks whether the end-of-list footer is attached, so it is added at most once and can be
     * re-added after a fresh first page removes it.
     */
    private boolean footerAdded;

    @BindView(R.id.titlebarNormal_iv_leftBtn) ImageView ivBack;
    @BindView(R.id.titlebarNormal_tv_title) TextView tvTitle;
    @BindView(R.id.draft_list_loading) LoadingStatusView loading;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_content) ListView lvContent;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_personal_draft_list;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "draft_box";
        tvTitle.setText(R.string.personal_item_draft);

        // Inflated once and kept, because removeFooterView must receive the same instance that
        // addFooterView was given.
        footerView = View.inflate(mContext, R.layout.layout_discovery_home_footer, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with 20 drafts loaded, page becomes 20 and the next request starts at
                // offset 20.
                page = drafts == null ? 0 : drafts.size();
                requestDrafts();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                requestDrafts();
            }
        });

        loading.setCallback(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });

        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView reports id -1 for the footer row, so tapping the end marker returns
                // here instead of indexing drafts; otherwise id is used as the list index.
                if (drafts == null || drafts.size() == 0 || id == -1) {
                    return;
                }
                String diaryId = drafts.get((int) id).diary_id;
                int draftId = drafts.get((int) id).id;
                int isOnline = drafts.get((int) id).is_online;
                // Drafts with an empty or null diary_id do nothing when tapped.
                if (!TextUtils.isEmpty(diaryId)) {
                    // draft_id is sent as a string extra, while is_online stays an int extra.
                    startActivity(new Intent(mContext, CreateDiaryActivity.class)
                            .putExtra("draft_id", draftId + "")
                            .putExtra("diary_id", diaryId)
                            .putExtra("is_online", isOnline));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from offset 0 each time the screen becomes visible, so returning from the editor
        // shows the current drafts.
        page = 0;
        requestDrafts();
    }

    @Override
    public void clickReLoading() {
        requestDrafts();
    }


    private void requestDrafts() {
        Call call = ApiClient2.getApi().getMyDraftListV2(String.valueOf(page), REFERRER);
        call.enqueue(new ResponseCallback<List<DraftBean>>(0) {
            @Override
            public void onError(int type, int httpCode, String message) {
                // An error is passed on as null, which showDrafts treats as the failed state.
                showDrafts(null);
            }

            @Override
            public void onSuccess(int type, List<DraftBean> drafts, GMResponse<List<DraftBean>> gmResponse) {
                showDrafts(drafts);
            }

            @Override
            public void onComplete(int type, Call call) {
                super.onComplete(type, call);
            }
        });
    }

    /**
     * The parameter shadows the field; this.drafts is the list the adapter holds, and drafts is
     * the page just received.
     */
    private void showDrafts(List<DraftBean> drafts) {
        if (drafts == null) {
            loading.loadFailed();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // Only an empty first page shows the empty view; an empty later page falls through and
        // marks the end of the list.
        if (page == 0 && drafts.size() == 0) {
            loading.loadEmptyData();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        if (page == 0) {
            if (adapter == null) {
                // The first list received becomes the adapter's backing list, so later pages must
                // mutate it rather than replace it.
                this.drafts = drafts;
                adapter = new PersonalMyDraftAdapter(mContext, this.drafts);
                lvContent.setAdapter(adapter);
            } else {
                // A refreshed first page drops the end marker, because more pages may exist again.
                lvContent.removeFooterView(footerView);
                footerAdded = false;
                this.drafts.clear();
                this.drafts.addAll(drafts);
                adapter.notifyDataSetChanged();
            }
        } else {
            // An empty later page means no more drafts. Example: 20 held, a request at offset 20
            // returns 0 items, and the footer is added once.
            if (drafts.size() == 0 && !footerAdded) {
                footerAdded= true;
                lvContent.addFooterView(footerView);
            }
            this.drafts.addAll(drafts);
            adapter.notifyDataSetChanged();
        }
        loading.loadSuccess();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
