package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredDiaryBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

/** The author of a staggered home card (diary): a tap opens the author's home page. */
public class DiaryPortraitClickListener implements View.OnClickListener {
    private final StaggeredDiaryBean bean;

    public DiaryPortraitClickListener(HomeStaggeredAdapter adapter, StaggeredDiaryBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), UserHomePageActivity.class).putExtra("uid", bean.user_id));
    }
}
