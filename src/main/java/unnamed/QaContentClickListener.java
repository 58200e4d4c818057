package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;

/** A tap on a mixed home Q&A row's question opens the question. */
public class QaContentClickListener implements View.OnClickListener {
    private final MixDataAdapter adapter;
    private final HomeMixBean item;

    public QaContentClickListener(MixDataAdapter adapter, HomeMixBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), QuestionDetailActivity.class).putExtra("question_id", String.valueOf(item.id)), v);
    }
}
