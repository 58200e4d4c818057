package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/** A tap on a topic card's reason bar ("why you see this") opens the page it links to (reason_jump). */
public class ReasonClickListener implements View.OnClickListener {
    private final BaseListAdapter<?> adapter;
    private final TopicItem item;
    private com.torlelia.zhensuo.module.home.bean.HomeVideoBean video;

    public ReasonClickListener(TopicCommonAdapter adapter, TopicItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /** A video card's reason bar (the older home page's video tab). */
    public ReasonClickListener(com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter adapter, com.torlelia.zhensuo.module.home.bean.HomeVideoBean video) {
        this.adapter = adapter;
        this.item = null;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video != null ? video.reason_jump : item.reason_jump)), v);
    }
}
