package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.networking.response.GMResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareResponseData;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareAdapter;

import java.util.ArrayList;

/**
 * Product tab of the category page: the services of the category's tags, a page at a time from
 * the server's offset; a tap opens the service (its link, or the native detail page).
 */
public class CategoryProductFragment extends BaseFragment3 implements GMRecyclerAdapter.OnItemClickListener, OnLoadMoreListener {
    public final CategoryTabParams params = new CategoryTabParams();
    public String searchWord = "";
    public String tagIds = "";
    public String source = "";
    public String offset = "";
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public WelfareAdapter adapter;

    public CategoryTabParams getParams() {
        return params;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTabName(String tabName) {
        TAB_NAME = tabName;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        PAGE_NAME = "category";
        super.onCreate(savedInstanceState);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.fragment_categroy_community;
    }

    @Override
    public void initialize() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = (RecyclerView) findViewById(com.selledex.gm_flutter.R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onViewCreatedAndVisible() {
        super.onViewCreatedAndVisible();
        if (adapter == null) {
            offset = "";
            loadData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        loadData();
    }

    public final void loadData() {
        ApiClient2.getApi().getWelfareListNew("", params.businessId, tagIds, "", PAGE_NAME, "", "", "", offset, "", "",
                params.cityId, "").enqueue(new ResponseCallback<WelfareResponseData>(0) {
            @Override
            public void onSuccess(int flag, WelfareResponseData data, GMResponse<WelfareResponseData> response) {
                showServices(data);
            }

            @Override
            public void onError(int flag, int code, String msg) {
                refreshLayout.finishLoadMore();
            }
        });
    }

    /** The first page (empty offset) makes the adapter; later pages are added to it. */
    public final void showServices(WelfareResponseData data) {
        if (getActivity() == null) {
            return;
        }
        if (data == null) {
            refreshLayout.finishLoadMore();
            return;
        }
        ArrayList<WelfareItem> services = data.services == null ? new ArrayList<WelfareItem>() : new ArrayList<>(data.services);
        if (adapter == null) {
            adapter = new WelfareAdapter(getActivity(), services, "", "service_id");
            adapter.setOnItemClickListener(recyclerView, this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addWithoutDuplicate(services);
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(!services.isEmpty());
        offset = data.offset == null ? "" : data.offset;
    }

    @Override
    public void onItemClicked(int position, View view) {
        if (adapter == null || position < 0 || position >= adapter.mBeans.size()) {
            return;
        }
        WelfareItem item = adapter.mBeans.get(position);
        if (!TextUtils.isEmpty(item.gm_url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.gm_url)));
        } else {
            startActivity(new Intent(getActivity(), WelfareDetailActivityNative.class).putExtra("service_id", item.service_id));
        }
    }
}
