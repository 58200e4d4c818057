package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/** A tap on the activity a topic takes part in opens the activity's page. */
public class ActivityTagClickListener implements View.OnClickListener {
    private final TopicCommonAdapter adapter;
    private final ActivityTopicTagBean activity;

    public ActivityTagClickListener(TopicCommonAdapter adapter, ActivityTopicTagBean activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)), v);
    }
}
