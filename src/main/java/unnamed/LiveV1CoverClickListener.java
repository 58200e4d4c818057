package unnamed;

import com.torlelia.zhensuo.module.home.bean.HomeLiveV1Bean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter;

/** A tapped cover of a featured live (the newer live card): opens it as LiveCoverClickListener does. */
public class LiveV1CoverClickListener extends LiveCoverClickListener {
    public LiveV1CoverClickListener(HomeFeaturedListAdapter adapter, HomeLiveV1Bean live) {
        super(adapter, live);
    }
}
