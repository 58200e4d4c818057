package unnamed;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosActivity;

/** Pulling the demo grid down reloads it from the first picture; pulling it up loads the pictures after those shown. */
public class DemosRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    private final ExpertDemosActivity activity;

    public DemosRefreshListener(ExpertDemosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        ExpertDemosActivity.setStartNum(activity, 0);
        ExpertDemosActivity.loadDemosOf(activity);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        if (ExpertDemosActivity.getImages(activity) == null) {
            refreshView.onRefreshComplete();
            return;
        }
        ExpertDemosActivity.setStartNum(activity, ExpertDemosActivity.getImages(activity).size());
        ExpertDemosActivity.loadDemosOf(activity);
    }
}
