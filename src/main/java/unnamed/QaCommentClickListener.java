package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaComment;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;

/** A tap on the answer shown under a mixed home Q&A row opens that answer. */
public class QaCommentClickListener implements View.OnClickListener {
    private final MixDataAdapter adapter;
    private final SelectedQaComment answer;

    public QaCommentClickListener(MixDataAdapter adapter, HomeMixBean item, SelectedQaComment answer) {
        this.adapter = adapter;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), AnswerDetailActivity.class).putExtra("answer_id", answer.id), v);
    }
}
