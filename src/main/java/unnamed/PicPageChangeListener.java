package unnamed;

import android.support.v4.view.ViewPager;

import com.torlelia.zhensuo.module.expert.bean.ExpertDetail;
import com.torlelia.zhensuo.module.expert.ui.ExpertDemosPicDetailActivity;

/** The picture pager's place ("3/5") and the shown picture's caption follow the swipes. */
public class PicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final ExpertDemosPicDetailActivity activity;
    private final ExpertDetail detail;

    public PicPageChangeListener(ExpertDemosPicDetailActivity activity, ExpertDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onPageSelected(int position) {
        ExpertDemosPicDetailActivity.getIndexView(activity).setText((position + 1) + "/" + detail.images.size());
        ExpertDemosPicDetailActivity.getDescView(activity).setText(detail.images.get(position).description);
    }
}
