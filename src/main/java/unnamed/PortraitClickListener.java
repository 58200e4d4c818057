package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredTopicBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

/** The author of a staggered home card (topic): a tap opens the author's home page. */
public class PortraitClickListener implements View.OnClickListener {
    private final StaggeredTopicBean bean;

    public PortraitClickListener(HomeStaggeredAdapter adapter, StaggeredTopicBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), UserHomePageActivity.class).putExtra("uid", bean.user_id));
    }
}
