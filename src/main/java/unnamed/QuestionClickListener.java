package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.search.bean.QuestionAnswerResult;
import com.torlelia.zhensuo.module.search.ui.adapter.QuestionsAnswersResultAdapter;

/** A found question's title tapped: opens the question. */
public class QuestionClickListener implements View.OnClickListener {
    private final QuestionsAnswersResultAdapter adapter;
    private final QuestionAnswerResult data;
    private final QuestionsAnswersResultAdapter.QuestionAnswerResultViewHolder holder;

    public QuestionClickListener(QuestionsAnswersResultAdapter adapter, QuestionAnswerResult data,
                                 QuestionsAnswersResultAdapter.QuestionAnswerResultViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        QuestionsAnswersResultAdapter.jumpToQuestionDetail(adapter, data.question_id, holder.tvQuestions);
    }
}
