package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.search.bean.QuestionAnswerMoreResult;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchResultMoreQuestionsAnswersFragment;

/** A page of the questions found for a query, handed to the "see all" list; a failure hands on null, which shows the failure. */
public class QuestionsAnswersCallback extends ResponseCallback<QuestionAnswerMoreResult> {
    private final SearchResultMoreQuestionsAnswersFragment fragment;

    public QuestionsAnswersCallback(SearchResultMoreQuestionsAnswersFragment fragment, int requestCode) {
        super(requestCode);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, QuestionAnswerMoreResult result, GMResponse<QuestionAnswerMoreResult> response) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreQuestionsAnswersFragment.dispatchResult(fragment, result);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        fragment.pullToRefreshList.onRefreshComplete();
        SearchResultMoreQuestionsAnswersFragment.dispatchResult(fragment, null);
    }
}
