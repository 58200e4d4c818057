package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.torlelia.zhensuo.bean.ExpertInfoBean;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

/** A page of the older expert list (ApiClient.getExperts: its "experts"); a failure shows the failed state. */
public class ExpertResponseCallback extends ApiCallback {
    private final ExpertListFragment fragment;

    public ExpertResponseCallback(ExpertListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.progressBar.setVisibility(View.GONE);
        ExpertListFragment.setExperts(fragment, JSON.parseObject((String) data).getJSONArray("experts").toJavaList(ExpertInfoBean.class));
    }

    @Override
    public void onFail(String message) {
        fragment.progressBar.setVisibility(View.GONE);
        ExpertListFragment.getListView(fragment).onRefreshComplete();
        ExpertListFragment.getStatusView(fragment).loadFailed();
    }
}
