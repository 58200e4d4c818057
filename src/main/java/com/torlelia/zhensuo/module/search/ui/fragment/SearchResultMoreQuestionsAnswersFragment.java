/*
 * Shows one paged list of question-and-answer search results for the current query, and opens a
 * detail screen when a row is tapped. loadData sends the inherited offset and query to the search
 * API. dispatchResult passes a response to showResult, which builds the adapter on the first page
 * and appends to the shared results list on later pages. A tap first logs an analytics event, then
 * opens the answer when the item has an answer id and otherwise the question.
 */
package com.torlelia.zhensuo.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerMoreResult;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerResult;
import com.torlelia.zhensuo.module.search.ui.adapter.QuestionsAnswersResultAdapter;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Callback;

import unnamed.ApiClient;
import unnamed.QuestionsAnswersCallback;

public class SearchResultMoreQuestionsAnswersFragment extends BaseSearchResultMoreFragment {

    private QuestionsAnswersResultAdapter adapter;

    /**
     * A null response or a null question list shows the failure state. An empty list shows the
     * empty state only on page 0, so an empty later page appends nothing and still reports
     * success.
     */
    private void showResult(QuestionAnswerMoreResult data) {
        if (data != null && data.question != null) {
            if (offset == 0 && data.question.size() == 0) {
                loadingStatusView.loadEmptyData();
            } else {
                titleView.setText(data.title);
                List<QuestionAnswerResult> resultList = data.question;
                if (offset == 0) {
                    // Page 0 adopts the response list itself as results. Later pages append into
                    // that same list, so adapter and fragment share it.
                    results = resultList;
                    adapter = new QuestionsAnswersResultAdapter(mContext, results, true);
                    pullToRefreshList.getRefreshableView().setAdapter(adapter);
                } else {
                    results.addAll(resultList);
                    adapter.notifyDataSetChanged();
                }
                loadingStatusView.loadSuccess();
            }
        }else {
            loadingStatusView.loadFailed();
        }
    }


    public void setQuery(String query) {
        // Null and empty queries are both stored as an empty string, so a query set here is never
        // null.
        this.query = TextUtils.isEmpty(query) ? "" : query;
    }

    @Override
    protected void loadData() {
        // The callback is cast through the raw Callback type to match the request's response type,
        // and the current offset is sent as a string.
        ApiClient.getInstance()
                .searchQuestionsAnswers(String.valueOf(offset), query)
                .enqueue((Callback<GMResponse<QuestionAnswerMoreResult>>) (Callback) new QuestionsAnswersCallback(this, 0));
    }

    @Override
    protected void onItemClicked(int position) {

        trackItemClick();

        // The cast is needed because results is not typed to QuestionAnswerResult here; the
        // position indexes the same list the adapter shows.
        QuestionAnswerResult item = (QuestionAnswerResult)results.get(position);
        openResultDetail(item);
    }

    private void trackItemClick() {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("query", query);
        // Each click logs the query and a fixed type label under the single_result_click_item
        // event.
        properties.put("type", "问答");
        StatisticsSDK.onEvent("single_result_click_item", properties);

    }

    private void openResultDetail(QuestionAnswerResult item) {
        if (item != null) {
            // answer_id takes priority: an item with both ids opens the answer, and one with
            // neither opens nothing.
            if (!TextUtils.isEmpty(item.answer_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("answer_id", item.answer_id);
                Intent intent = new Intent(mContext, AnswerDetailActivity.class)
                        .putExtras(bundle);
                startActivity(intent);
            } else if (!TextUtils.isEmpty(item.question_id)) {
                Bundle bundle = new Bundle();
                bundle.putString("question_id", item.question_id);
                Intent intent = new Intent(mContext, QuestionDetailActivity.class)
                        .putExtras(bundle);
                startActivity(intent);
            }
        }
    }


    // Entry point used by the request callback.
    public static void dispatchResult(SearchResultMoreQuestionsAnswersFragment fragment, QuestionAnswerMoreResult data) {
        fragment.showResult(data);
    }
}
