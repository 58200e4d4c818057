package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.kyc.bean.PlasticFeedbackBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The face simulator's user survey: its questions (api/feedback/questions), in their rank order. */
public class FeedbackDialog {

    public static class Builder {
        private final Context context;
        private final List<PlasticFeedbackBean> questions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<PlasticFeedbackBean> data) {
            questions.clear();
            questions.addAll(data);
            Collections.sort(questions, (a, b) -> Integer.compare(a.question_rank, b.question_rank));
            return this;
        }

        public AlertDialog create() {
            CharSequence[] titles = new CharSequence[questions.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = questions.get(i).question_title;
            }
            return new AlertDialog.Builder(context).setTitle(R.string.plastic_feedback_title).setItems(titles, null)
                    .setPositiveButton(R.string.plastic_feedback_close, null).create();
        }
    }
}
