package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.module.expert.bean.ExpertDetail;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosActivity;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosPicDetailActivity;

/** A tapped demo picture opens the pictures shown so far full screen, at the one tapped ("info": the expert with them, "id": its index). */
public class DemosItemClickListener implements AdapterView.OnItemClickListener {
    private final ExpertDemosActivity activity;

    public DemosItemClickListener(ExpertDemosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpertDetail detail = ExpertDemosActivity.getDetail(activity);
        detail.images = ExpertDemosActivity.getImages(activity);
        activity.startActivity(new Intent(activity, ExpertDemosPicDetailActivity.class)
                .putExtra("info", detail).putExtra("id", id));
    }
}
