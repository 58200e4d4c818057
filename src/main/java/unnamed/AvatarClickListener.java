package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

/**
 * A tap on a diary or topic card's avatar opens the author's home page.
 */
public class AvatarClickListener implements View.OnClickListener {
    private BaseListAdapter<?> adapter;
    private DiaryItem item;
    private TopicItem topic;
    private HomeLiveBean live;
    private String uid;

    /** A featured card's avatar (the older home page's featured and video tabs): opens the author's home page. */
    public AvatarClickListener(BaseListAdapter<?> adapter, String uid) {
        this.adapter = adapter;
        this.uid = uid;
    }

    public AvatarClickListener(BaseListAdapter<?> adapter, com.torlelia.zhensuo.module.home.bean.HomeMixBean item) {
        this(adapter, String.valueOf(item.user_id));
    }

    public AvatarClickListener(BaseListAdapter<?> adapter, com.torlelia.zhensuo.module.home.bean.HomeVideoBean video) {
        this(adapter, String.valueOf(video.user_id));
    }

    public AvatarClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /** A topic card's avatar: opens the author's home page. */
    public AvatarClickListener(TopicCommonAdapter adapter, TopicItem topic) {
        this.adapter = adapter;
        this.topic = topic;
    }

    /** A live card's avatar (the older home page's live tab): opens the host's home page. */
    public AvatarClickListener(BaseListAdapter<?> adapter, HomeLiveBean live, View avatar) {
        this.adapter = adapter;
        this.live = live;
    }

    @Override
    public void onClick(View v) {
        adapter.startActivity(new Intent(v.getContext(), UserHomePageActivity.class).putExtra("uid", uid != null ? uid : topic != null ? String.valueOf(topic.user_id) : live != null ? live.user_id : item.user_id), v);
    }
}
