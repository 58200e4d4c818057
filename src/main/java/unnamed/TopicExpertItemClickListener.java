package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForCreateTopic;
import com.torlelia.zhensuo.module.expert.ui.ExpertSearchForTopicActivity;

import java.util.List;

/** A tapped doctor is handed back to the post's details page (expert_id, expert_name, hospital_id, hospital_name). */
public class TopicExpertItemClickListener implements AdapterView.OnItemClickListener {
    private final ExpertSearchForTopicActivity activity;
    private final List<ExpertSearchForCreateTopic> experts;

    public TopicExpertItemClickListener(ExpertSearchForTopicActivity activity, List<ExpertSearchForCreateTopic> experts) {
        this.activity = activity;
        this.experts = experts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpertSearchForCreateTopic expert = experts.get((int) id);
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("expert_id", expert.doctor_id)
                .putExtra("expert_name", expert.doctor_name).putExtra("hospital_id", expert.hospital_id)
                .putExtra("hospital_name", expert.hospital_name));
        activity.finish();
    }
}
