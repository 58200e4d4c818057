/*
 * Displays a paged list of column items inside a shared CommonListFragment and opens a tapped
 * item's url with an ACTION_VIEW intent. The screen title comes from either the title query
 * parameter of the launching URI or the title intent extra. initialize copies it into the title
 * bar before installing the fragment. Paging is handled by the fragment, which asks this activity
 * for one request per page token and for an adapter over the loaded items.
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

@Route(path = "/selledex/dig_privacy")
public class DigPrivacyActivity extends BaseActivity implements View.OnClickListener,
        CommonListFragment.OnViewLoadCompleteListener{
    public CommonListFragment<CommonColumnItem> listFragment;
    public String title;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    /**
     * Reuses the fragment if it already exists but registers its threshold, listeners and click
     * handler again on each call, then places it in the content container under this activity's
     * TAG.
     */
    public final void setupFragment() {
        if (listFragment == null) {
            listFragment = new CommonListFragment<>();
            listFragment.setPageName("dig_privacy");
        }
        listFragment.setBackToTopThreshold(5);
        listFragment.setListeners(new CommonListFragment.OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String pn) {
                return ApiClient2.getApi().getDigPrivacy(pn);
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
                StatisticsSDK.onEvent("dig_privacy_click_item");
                // Items without an id or without a url are ignored; only the empty-url case is
                // logged.
                CommonColumnItem item = (CommonColumnItem) parent.getAdapter().getItem(position);
                if (TextUtils.isEmpty(item.id)) {
                    return;
                }
                String url = item.url;
                if (TextUtils.isEmpty(url)){
                    Logger2.d(TAG, "url is empty!");
                    return;
                }
                // Starting the intent can throw, for example ActivityNotFoundException when no app
                // handles the URI, so the error is printed and the tap does nothing.
                try {
                    DigPrivacyActivity.this.startActivity(new Intent(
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
