package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;
import com.torlelia.zhensuo.module.topic.bean.SelectedQaComment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

/** A tap on the portrait of the answer shown under a mixed home Q&A row opens its author's home page. */
public class QaPortraitClickListener implements View.OnClickListener {
    private final MixDataAdapter adapter;
    private final SelectedQaComment answer;

    public QaPortraitClickListener(MixDataAdapter adapter, SelectedQaComment answer) {
        this.adapter = adapter;
        this.answer = answer;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), UserHomePageActivity.class).putExtra("uid", String.valueOf(answer.user_id)), v);
    }
}
