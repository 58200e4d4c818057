package unnamed;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.home.bean.StaggeredOperationBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeStaggeredAdapter;
import com.torlelia.zhensuo.module.userhome.ui.UserHomePageActivity;

/** The author of a staggered home card (operation slot): a tap opens the author's home page. */
public class OperationPortraitClickListener implements View.OnClickListener {
    private final StaggeredOperationBean bean;

    public OperationPortraitClickListener(HomeStaggeredAdapter adapter, StaggeredOperationBean bean) {
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), UserHomePageActivity.class).putExtra("uid", bean.user_id));
    }
}
