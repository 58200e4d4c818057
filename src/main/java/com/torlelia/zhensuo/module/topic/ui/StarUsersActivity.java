/*
 * Shows a paged list of star users inside a CommonListFragment and opens a user's home page when a
 * row is tapped. The page title comes from either a deep-link query parameter or an intent extra.
 * initialize reads that title, so one of those two entry methods has to run before it. initList
 * sets up the fragment with three pieces: a request factory keyed by cursor, an adapter factory
 * that also captures the loaded list, and a click handler that reads that captured list.
 * Follow-button taps and row taps are both reported as statistics events.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.CommonListFragment;
import com.torlelia.zhensuo.module.personal.bean.CommonUserItem;
import com.torlelia.zhensuo.module.personal.ui.OtherHomePageActivity;
import com.torlelia.zhensuo.module.personal.ui.adapter.CommonUserItemAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.BaseRecyclerAdapter;
import unnamed.ApiClient;

/**
 * 明星用户列表
 */
@Route(path = "/selledex/star_users")
public class StarUsersActivity extends BaseActivity implements View.OnClickListener, CommonListFragment.OnViewLoadCompleteListener {

    public String title;
    public List<CommonUserItem> userItems;
    public CommonListFragment<CommonUserItem> listFragment;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initialize() {
        PAGE_NAME = "star_users";

        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(title);

        initList();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // Deep-link entry: the title is the URI's title query parameter, which is null when the
        // parameter is absent.
        title = uri.getQueryParameter("title");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        title = intent.getStringExtra("title");
    }

    public final void initList() {
        // An existing fragment instance is reused, so calling initList again rebinds its listeners
        // instead of building a second list.
        if (listFragment == null) {
            listFragment = new CommonListFragment<>();
        }
        listFragment.setListeners(new CommonListFragment.OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String next_cursor) {
                // The fragment supplies next_cursor for each page it loads; the Call is only
                // created here, not executed.
                return ApiClient.getService().getStarUsers(next_cursor);
            }
        }, new CommonListFragment.OnCreateAdapterListener() {
            @Override
            public BaseRecyclerAdapter<CommonUserItem> onCreateAdapter(List datas) {
                // Keeps a reference to the fragment's data list so the item click handler can map
                // a row back to its CommonUserItem; userItems stays null until the adapter is
                // first created.
                userItems = datas;
                return new CommonUserItemAdapter(StarUsersActivity.this, userItems, actionListener);
            }
        });
        listFragment.setViewLoadCompleteListener(this);
        listFragment.setItemClickListener(new CommonListFragment.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, cast to int, is used as the index into the list captured at adapter
                // creation.
                int uid = userItems.get((int)id).user_id;

                Map<String,Object> map = new HashMap<>();
                map.put("uid",uid);
                StatisticsSDK.onEvent("star_users_click_item",map);
                startHomePage(uid);
            }
        });
        replaceFragmentByTag(R.id.commonFragmentActivity_rl_content, listFragment, TAG);
    }

    @Override
    public void onViewLoadComplete(SmartRefreshLayout view) {
    }

    public CommonUserItemAdapter.OnActionListener actionListener = new CommonUserItemAdapter.OnActionListener() {
        @Override
        public void onClickRightButton(CommonUserItem item) {
            Map<String, Object> map = new HashMap<>();
            map.put("from", "star_users");
            map.put("type", 0);
            map.put("business_id", String.valueOf(item.user_id));
            // Reports the action the tap stands for: a user already followed gives "undo",
            // otherwise "do". Only tracking happens here; the follow state itself is not changed
            // by this listener.
            map.put("action", item.is_following ? "undo" : "do");
            StatisticsSDK.onEvent("attention_click", map);
        }
    };

    public final void startHomePage(int uid){
        // The home page receives uid as a string extra, so 1024 is sent as "1024".
        String id=uid+"";
        Intent intent = new Intent(mContext, OtherHomePageActivity.class).putExtra("uid", id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarNormal_iv_leftBtn:
                // Skips finish when the activity is already finishing, so repeated taps do not
                // finish it twice.
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }
}
