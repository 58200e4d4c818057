/*
 * Shows the director column as a paged list inside a shared CommonListFragment and opens a tapped
 * item's url through ACTION_VIEW. Title and type are read from the launching URI's query
 * parameters, while a normal intent supplies only the title extra. initialize writes the title
 * into the title bar and then installs the fragment, and each of its page requests carries the
 * current type.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.CommonListFragment;
import com.torlelia.zhensuo.module.topic.bean.CommonColumnItem;
import com.torlelia.zhensuo.module.zone.ui.adapter.CommonColumnAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.BaseRecyclerAdapter;
import unnamed.Logger2;

/**
 * 所长专栏
 */
@Route(path = "/selledex/suozhang_column")
public class DirectorColumnActivity extends BaseActivity implements View.OnClickListener, CommonListFragment.OnViewLoadCompleteListener{
    public CommonListFragment<CommonColumnItem> listFragment;
    public String title;
    /**
     * Column type sent with every page request; it is set only from the URI's type query
     * parameter.
     */
    public String type;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    /**
     * Creates the fragment once and keeps it, but sets the threshold, request and adapter
     * listeners and the click handler on every call before replacing the content container's
     * fragment by TAG.
     */
    public final void setupFragment() {
        if (listFragment == null) {
            listFragment = new CommonListFragment<>();
            listFragment.setPageName("director_column");
        }
        listFragment.setBackToTopThreshold(5);
        listFragment.setListeners(new CommonListFragment.OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String pn) {
                // type is read each time a request is built, so a later change to the field
                // affects the pages loaded after it.
                return ApiClient2.getApi().getSuozhangColumn(type, pn);
            }
        }, new CommonListFragment.OnCreateAdapterListener() {
            @Override
            public BaseRecyclerAdapter onCreateAdapter(List dataList) {
                return new CommonColumnAdapter(mContext, dataList);
            }
        });
        listFragment.setItemClickListener(new CommonListFragment.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsSDK.onEvent("director_column_click_item");
                // The item is taken from the clicked parent's adapter by position; entries lacking
                // an id or a url are skipped, and the missing-url case is logged.
                CommonColumnItem item = (CommonColumnItem) parent.getAdapter().getItem(position);
                if (TextUtils.isEmpty(item.id)) {
                    return;
                }
                String url = item.url;
                if (TextUtils.isEmpty(url)){
                    Logger2.d(TAG, "url is empty!");
                    return;
                }
                // Any exception from launching, such as no activity being able to handle the url,
                // is caught and printed so the tap has no effect.
                try {
                    DirectorColumnActivity.this.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        replaceFragmentByTag(R.id.commonFragmentActivity_rl_content, listFragment, this.TAG);
    }

    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView)(findViewById(R.id.titlebarNormal_tv_title))).setText(title);
        setupFragment();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        String titleArg = uri.getQueryParameter("title");
        title = titleArg;

        type = uri.getQueryParameter("type");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        title = intent.getStringExtra("title");
    }

    @Override
    public void onViewLoadComplete(SmartRefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                if(!isFinishing()) finish();
                break;

        }
    }
}
