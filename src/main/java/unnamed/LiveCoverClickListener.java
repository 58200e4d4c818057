package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeLiveAdapter;

/** A tapped live cover of the older home page's live tab: the tab opens the stream, its playback or its link. */
public class LiveCoverClickListener implements View.OnClickListener {
    private final HomeLiveAdapter adapter;
    private final HomeLiveBean live;

    public LiveCoverClickListener(HomeLiveAdapter adapter, HomeLiveBean live) {
        this.adapter = adapter;
        this.live = live;
    }

    @Override
    public void onClick(View v) {
        HomeLiveAdapter.OnLiveItemClickListener listener = HomeLiveAdapter.getListener(adapter);
        if (listener != null) {
            listener.onLiveItemClick(live, v);
        }
    }
}
