/*
 * Shows a paged list of extra search results for the query passed in the "search_content" extra.
 * initialize binds the views and asks for the first page. Each load-more asks for the next page
 * with the offset taken from the last reply. handleSearchResult either builds a new adapter or
 * appends to the list it shares with that adapter. Taps on items open detail screens, open schemes
 * or open URLs, depending on the item kind.
 */
package com.torlelia.zhensuo.module.search.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.bean.ArticleResult;
import com.torlelia.zhensuo.module.search.bean.PGCResult;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerResult;
import com.torlelia.zhensuo.module.search.bean.SearchAllPGCBean;
import com.torlelia.zhensuo.module.search.bean.SearchPGCBean;
import com.torlelia.zhensuo.module.search.bean.WikiResult;
import com.torlelia.zhensuo.module.search.ui.adapter.SearchResultPGCAdapter;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.PlasticApiProvider;
import unnamed.SchemeUtils;

public class AllPGCActivity extends BaseActivity implements LoadingStatusView.LoadingCallback, View.OnClickListener, SearchResultPGCAdapter.onClickItemListener {

    public TextView titleView;
    public LinearLayoutManager layoutManager;

    public RecyclerView recyclerView;
    public SmartRefreshLayout smartRefreshLayout;
    public LoadingStatusView loadingStatusView;

    public String searchContent;
    /**
     * Starts as null. It is replaced by each usable reply's offset and sent back with the next
     * request.
     */
    public String nextOffset;
    /**
     * The number of items already shown, sent as a string. 0 means first page: the list is
     * replaced and an empty reply shows the empty state. Any other value means the reply is
     * appended.
     */
    public int page;

    /**
     * The same list object the adapter holds, so later pages are appended to it in place and the
     * adapter is then notified.
     */
    public List<SearchPGCBean> pgcList;
    public SearchResultPGCAdapter adapter;
    public ImageView backButton;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_search_all_pgc;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // With no extras, searchContent stays null and initialize stops before binding any
            // view.
            searchContent = bundle.getString("search_content");
        }
    }

    @Override
    public void initialize() {
        // PAGE_NAME is set before the early return, so it holds even when no query was passed.
        PAGE_NAME = "search_result_more_infomation";
        // With no query nothing is bound and no request is sent. handleSearchResult would fail on
        // the unbound views if it ever ran.
        if (TextUtils.isEmpty(searchContent)) {
            return;
        }

        layoutManager = new LinearLayoutManager(this);
        titleView = (TextView) findViewById(R.id.titlebarNormal_tv_title);
        backButton = (ImageView) findViewById(R.id.titlebarNormal_iv_leftBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AllPGCActivity.this.isFinishing()) {
                    finish();
                }
            }
        });
        titleView.setText(R.string.common_search_more_info);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        loadingStatusView = (LoadingStatusView) findViewById(R.id.search_all_pgc_loading);

        // Pull-to-refresh is off, so only load-more triggers further requests.
        smartRefreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(layoutManager);
        loadingStatusView.setCallback(this);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The item count becomes the page value. For example, after 20 items have loaded,
                // the request sends page "20" along with the stored nextOffset.
                page = pgcList == null ? 0 : pgcList.size();
                getData();
            }
        });
        // The first request runs with page 0 and a null offset.
        page = 0;
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn && !isFinishing()) {
            finish();
        }
    }

    public final void getData() {
        // Uses apiId 0. Both outcomes go through handleSearchResult, so the loading footer is
        // stopped on failure as well as on success.
        PlasticApiProvider.getService().getSearchPGC(searchContent, nextOffset, String.valueOf(page)).enqueue(new ApiCallback(0) {
            @Override
            public void onComplete(int apiId, Call call) {
                super.onComplete(apiId, call);
            }

            @Override
            public void onError(int apiId, int error, String msg) {
                // An error is passed on as null, which handleSearchResult shows as a failed load.
                handleSearchResult(null);
            }

            @Override
            public void onSuccess(int apiId, Object object, GMResponse response) {
                handleSearchResult((SearchAllPGCBean) object);
            }
        });
    }

    public final void handleSearchResult(SearchAllPGCBean allPGCBean) {
        // Both finishRefresh and finishLoadMore are called on every path, because the same handler
        // serves the first load and load-more.
        if (allPGCBean == null || allPGCBean.pgc == null) {
            loadingStatusView.loadFailed();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        // Only an empty first page shows the empty state. An empty later page falls through: it
        // shows success, stores the offset and appends nothing.
        if (page == 0 && allPGCBean.pgc.size() == 0) {
            loadingStatusView.loadEmptyData();
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
            return;
        }
        loadingStatusView.loadSuccess();

        // The offset is stored before the list is updated, so the next load-more sends what this
        // reply returned.
        nextOffset = allPGCBean.offset;
        if (page == 0) {
            // The reply's own list becomes the backing list. The else branch relies on the list
            // and adapter made here when the first page loaded.
            pgcList = allPGCBean.pgc;

            adapter = new SearchResultPGCAdapter(mContext, pgcList);
            adapter.setOnClickItemListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            pgcList.addAll(allPGCBean.pgc);
            adapter.notifyDataSetChanged();
        }

        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    @Override
    public void clickReLoading() {
        // page and nextOffset are not reset, so a retry repeats the request that last ran.
        getData();
    }

    @Override
    public void clickItemArticle(ArticleResult data, int position) {
        SchemeUtils.openScheme(mContext, data.url);
    }

    @Override
    public void clickItemPGC(PGCResult data, int position) {
        openPgcUrl(data);
    }

    @Override
    public void clickItemQAAnswer(QuestionAnswerResult data, int position) {
        openQuestionAnswer(data);
    }

    @Override
    public void clickItemQAQuestion(QuestionAnswerResult data, int position) {
        openQuestionAnswer(data);
    }

    @Override
    public void clickItemQAToAddAnswer(QuestionAnswerResult data, int position) {
        // When the user is not logged in, checkLogin has already started the login flow, and the
        // tap does nothing more.
        if (!checkLogin()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("question_id", data.question_id);
        bundle.putString("type", "answer");
        // Along with type "answer", this asks the question screen to open with the keyboard shown
        // for writing an answer.
        bundle.putString("show_keyboard", "1");
        startActivity(new Intent(mContext, QuestionDetailActivity.class).putExtras(bundle));
    }

    @Override
    public void clickItemTopic(TopicItem data, int position) {
        openTopicDetail(data);
    }

    @Override
    public void clickItemWiki(WikiResult data, int position) {
        openWikiDetail(data);
    }

    public final void openWikiDetail(WikiResult wiki) {
        startActivity(new Intent(mContext, WikiDetailActivity.class)
                .putExtra("wiki_id", wiki.wiki_id)
                .putExtra("wiki_name", HighlightTextView.highlight2Normal(wiki.name)));
    }

    public final void openPgcUrl(PGCResult pgcResult) {
        // An empty or null URL is ignored. The try/catch turns a failed start, such as no app
        // handling the VIEW intent, into a printed stack trace instead of a crash.
        if (!TextUtils.isEmpty(pgcResult.url)) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(pgcResult.url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void openTopicDetail(TopicItem topicItem) {
        // A null topic or an id of 0 or less is ignored. A valid id is sent to the detail screen
        // as a string.
        if (topicItem == null || topicItem.id <= 0) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", String.valueOf(topicItem.id));
        startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(bundle));
    }

    public final void openQuestionAnswer(QuestionAnswerResult questionAnswerResult) {
        if (questionAnswerResult == null) {
            return;
        }
        // An answer id takes priority over a question id. When both are empty the tap does
        // nothing.
        if (!TextUtils.isEmpty(questionAnswerResult.answer_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("answer_id", questionAnswerResult.answer_id);
            startActivity(new Intent(mContext, AnswerDetailActivity.class).putExtras(bundle));
        } else if (!TextUtils.isEmpty(questionAnswerResult.question_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("question_id", questionAnswerResult.question_id);
            startActivity(new Intent(mContext, QuestionDetailActivity.class).putExtras(bundle));
        }
    }

    /**
     * Returns true only when already logged in. Otherwise it starts login through mContext when
     * that is a BaseActivity, and returns false either way.
     */
    public final boolean checkLogin() {
        if (BaseActivity.isLogin()) {
            return true;
        }
        // This local copy shadows the field of the same name and is used only for the instanceof
        // check and the cast.
        Context mContext = this.mContext;
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startLogin();
        }
        return false;
    }
}
