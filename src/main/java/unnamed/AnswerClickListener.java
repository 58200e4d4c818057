package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.search.bean.QuestionAnswerResult;
import com.torlelia.zhensuo.module.search.ui.adapter.QuestionsAnswersResultAdapter;

/** The answer under a found question tapped: opens the answer. */
public class AnswerClickListener implements View.OnClickListener {
    private final QuestionsAnswersResultAdapter adapter;
    private final QuestionAnswerResult data;
    private final QuestionsAnswersResultAdapter.QuestionAnswerResultViewHolder holder;

    public AnswerClickListener(QuestionsAnswersResultAdapter adapter, QuestionAnswerResult data,
                                 QuestionsAnswersResultAdapter.QuestionAnswerResultViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        QuestionsAnswersResultAdapter.jumpToAnswerDetail(adapter, data.answer_id, holder.tvAnswers);
    }
}
