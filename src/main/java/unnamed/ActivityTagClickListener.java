package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.ActivityTopicTagBean;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/** A tap on the activity a topic takes part in opens the activity's page. */
public class ActivityTagClickListener implements View.OnClickListener {
    private final BaseListAdapter<?> adapter;
    private final ActivityTopicTagBean activity;

    public ActivityTagClickListener(TopicCommonAdapter adapter, ActivityTopicTagBean activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    /** A mixed home post row's activity (the older home page's mixed tab). */
    public ActivityTagClickListener(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, ActivityTopicTagBean activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    /** A video card's activity (the older home page's video tab). */
    public ActivityTagClickListener(com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter adapter, ActivityTopicTagBean activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.url)), v);
    }
}
