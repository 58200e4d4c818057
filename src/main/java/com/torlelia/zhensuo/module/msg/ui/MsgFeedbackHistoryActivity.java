/*
 * Lists the user's past feedback threads by hosting a CommonListFragment. The fragment gets a
 * request factory for the feedback-history endpoint and an adapter factory. The adapter factory
 * also keeps the data list, so an item click can look up the tapped entry and open
 * MsgFeedbackActivity with its id. Returning to this screen forces the list to refresh.
 */
package com.torlelia.zhensuo.module.msg.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.CommonListFragment;
import com.torlelia.zhensuo.module.msg.bean.MsgFeedbackHistoryItemBean;
import com.torlelia.zhensuo.module.msg.ui.adapter.MsgFeedbackHistoryAdapter;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.BaseRecyclerAdapter;

@Route(path = "/selledex/feedback_history")
public class MsgFeedbackHistoryActivity extends BaseActivity implements View.OnClickListener
    , CommonListFragment.OnViewLoadCompleteListener{
    /**
     * Created once and reused if setupList runs again; the listeners are set again on each run.
     */
    public CommonListFragment<MsgFeedbackHistoryItemBean> historyFragment;

    public List<MsgFeedbackHistoryItemBean> historyList;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_common_fragment;
    }

    public final void setupList() {
        if(historyFragment == null){
            historyFragment = new CommonListFragment<>();
        }
        historyFragment.setListeners(new CommonListFragment.OnCreateRequestListener() {
            @Override
            public Call onCreateRequest(String startNum) {
                // The fragment supplies the paging offset as a string, which is passed straight to
                // the endpoint.
                return ApiClient2.getService().getFeedbackHistory(startNum);
            }
        }, new CommonListFragment.OnCreateAdapterListener<MsgFeedbackHistoryItemBean>() {

            @Override
            public BaseRecyclerAdapter<MsgFeedbackHistoryItemBean> onCreateAdapter(List<MsgFeedbackHistoryItemBean> dataList) {
                // Kept for the click handler, which reads item ids from it, so clicks depend on
                // this factory having run first.
                historyList = dataList;
                return new MsgFeedbackHistoryAdapter(MsgFeedbackHistoryActivity.this, historyList);
            }
        });
        historyFragment.setViewLoadCompleteListener(this);
        historyFragment.setItemClickListener(new CommonListFragment.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click id is cast to int and used as an index into historyList; the "id"
                // extra matches the key MsgFeedbackActivity reads in intentWithNormal.
                startActivity(new Intent(MsgFeedbackHistoryActivity.this, MsgFeedbackActivity.class).putExtra("id",historyList.get((int)id).id));
            }
        });
        // Attaches the fragment under TAG in the content container only after all its listeners
        // are set.
        replaceFragmentByTag(R.id.commonFragmentActivity_rl_content,historyFragment,TAG);
    }

    @Override
    public void initialize() {
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.msg_feedback_history_title);
        setupList();
    }

    @Override
    public void onViewLoadComplete(SmartRefreshLayout smartRefreshLayout) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.titlebarNormal_iv_leftBtn){
            if(!isFinishing()){
                finish();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the history whenever the activity comes back from the stopped state, such as
        // after closing a feedback chat opened from this list.
        historyFragment.refresh(true);
    }
}
