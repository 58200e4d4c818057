package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeLiveAdapter;

import java.util.HashMap;

/** A tapped live cover of the older home page's live tab: the tab opens the stream, its playback or its link. */
public class LiveCoverClickListener implements View.OnClickListener {
    private final HomeLiveAdapter adapter;
    private final HomeLiveBean live;
    private HomeFeaturedListAdapter featuredAdapter;

    /** A live cover in the featured feed: a stream on air ("1") opens the player, a playback ("2") its link. */
    public LiveCoverClickListener(HomeFeaturedListAdapter adapter, HomeLiveBean live) {
        this.adapter = null;
        this.featuredAdapter = adapter;
        this.live = live;
    }

    public LiveCoverClickListener(HomeLiveAdapter adapter, HomeLiveBean live) {
        this.adapter = adapter;
        this.live = live;
    }

    @Override
    public void onClick(View v) {
        if (featuredAdapter != null) {
            if (TextUtils.equals("1", live.status)) {
                HashMap<String, String> param = new HashMap<>();
                param.put("channel_id", live.channel_id);
                featuredAdapter.startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", param)), v);
            } else if (TextUtils.equals("2", live.status) && !TextUtils.isEmpty(live.url)) {
                featuredAdapter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(live.url)), v);
            }
            return;
        }
        HomeLiveAdapter.OnLiveItemClickListener listener = HomeLiveAdapter.getListener(adapter);
        if (listener != null) {
            listener.onLiveItemClick(live, v);
        }
    }
}
