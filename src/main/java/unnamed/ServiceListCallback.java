package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.bean.Service;
import com.torlelia.zhensuo.module.personal.ui.PersonalServiceActivityActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.ui.fragment.ServiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of service activities; a failure hands on null, which shows the failure. The older
 * service tab (ServiceFragment) takes a page of the service list (ApiClient.getServiceList: its
 * services and the offset of the next page) in its list, after the rows it holds unless the page
 * is the first.
 */
public class ServiceListCallback extends DataCallback<List<CommonColumnItem>> {
    private PersonalServiceActivityActivity activity;
    private ServiceFragment fragment;

    public ServiceListCallback(PersonalServiceActivityActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    public ServiceListCallback(ServiceFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, List<CommonColumnItem> items, GMResponse<List<CommonColumnItem>> response) {
        PersonalServiceActivityActivity.showItems(activity, items);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        PersonalServiceActivityActivity.showItems(activity, null);
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject page = JSON.parseObject((String) data);
        List<Service> services = page.getJSONArray("services").toJavaList(Service.class);
        List<WelfareItem> rows = new ArrayList<>();
        ServiceListAdapter adapter = ServiceFragment.getAdapter(fragment);
        if (ServiceFragment.getCurrentStart(fragment) == 0) {
            ServiceFragment.setServices(fragment, services);
        } else {
            ServiceFragment.getServices(fragment).addAll(services);
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                rows.add(adapter.getItem(i));
            }
        }
        rows.addAll(page.getJSONArray("services").toJavaList(WelfareItem.class));
        adapter = new ServiceListAdapter(fragment.getActivity(), rows);
        ServiceFragment.setAdapter(fragment, adapter);
        ServiceFragment.getListView(fragment).setAdapter(adapter);
        ServiceFragment.setNextStart(fragment, page.getIntValue("offset"));
        ServiceFragment.getListView(fragment).onRefreshComplete();
        if (ServiceFragment.getServices(fragment).isEmpty()) {
            ServiceFragment.getLoadingView(fragment).loadEmptyData();
        } else {
            ServiceFragment.getLoadingView(fragment).loadSuccess();
        }
    }

    @Override
    public void onFail(String message) {
        ServiceFragment.getListView(fragment).onRefreshComplete();
        ServiceFragment.getLoadingView(fragment).loadFailed();
    }
}
