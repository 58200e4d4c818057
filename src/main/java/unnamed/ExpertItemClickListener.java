package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

/** A tapped expert of the older expert list opens the doctor's page. */
public class ExpertItemClickListener implements AdapterView.OnItemClickListener {
    private final ExpertListFragment fragment;

    public ExpertItemClickListener(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item instanceof ExpertInfoBean) {
            fragment.startActivity(new Intent(fragment.getActivity(), ExpertDetailActivity.class)
                    .putExtra("expert_id", ((ExpertInfoBean) item).id));
        }
    }
}
