/*
 * Lets the user search for an expert by name, limited to the hospital id read from the launch
 * intent, and returns the pick to the calling screen as a result. Each search or text change
 * reported by the search bar sends the keyword and hospitalId to the server. A reply fills the
 * list through a new adapter, while a null, empty or failed reply shows the empty view instead.
 * Tapping a row returns that expert's and hospital's ids and names; the right button returns the
 * typed text flagged as a manually entered doctor.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.module.expert.bean.ExpertSearchForAddInfo;
import com.torlelia.zhensuo.module.expert.ui.adapter.ExpertSearchAdapter;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.ResponseCallback;

public class ExpertSearchForAddInfoActivity extends BaseActivity
        implements SearchLayout.SearchCallback{

    SearchLayout searchLayout;

    //选的医院的id
    String hospitalId;

    /**
     * Last non-empty result shown; row clicks index into it, and an empty reply leaves it as it
     * was.
     */
    private List<ExpertSearchForAddInfo> experts;

    private PullToRefreshListView resultListView;

    private RelativeLayout resultLayout;

    private RelativeLayout emptyLayout;

    //重搜需要的变量
    String keyword;


    @Override
    public void onClickBtnBack() {
        finish();
    }

    @Override
    public void onClickBtnRight() {
        // Manual entry: the result carries "is_input_doctor" true and the typed name but no expert
        // or hospital id.
        Intent intent = new Intent();
        intent.putExtra("is_input_doctor",true);
        intent.putExtra("expert_name",searchLayout.getContent());
        setResult(RESULT_OK,intent);
        finish();
    }


    @Override
    public void onSearch(String content) {
        keyword = content;
        searchExperts(content);
    }

    @Override
    public void onClickBtnDelete() {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The local shadows the field, so the field must be written through this.keyword.
        String keyword = s.toString();
        this.keyword = keyword;
        searchExperts(keyword);
    }

    private void searchExperts(String keyword) {
        // Both outcomes go through showExperts, and an error is passed as null so it is shown the
        // same way as an empty result.
        ApiClient2.getInstance().searchExpert(keyword, hospitalId).enqueue(new ResponseCallback<List<ExpertSearchForAddInfo>>(0) {

            @Override
            public void onSuccess(int flag, List<ExpertSearchForAddInfo> data, GMResponse<List<ExpertSearchForAddInfo>> response) {
                showExperts(data);
            }

            @Override
            public void onError(int flag, int code, String msg) {
                showExperts(null);
            }
        });
    }

    private void showExperts(List<ExpertSearchForAddInfo> beans){
        // The empty view is shown and experts and the current adapter are left untouched, so
        // earlier rows stay valid for the click handler.
        if(beans == null || beans.size() == 0){
            resultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            Logger2.log(TAG, "beans == null");
            return ;
        }
        emptyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        this.experts = beans;
        // A new adapter per reply replaces the previous rows rather than appending to them.
        ExpertSearchAdapter adapter = new ExpertSearchAdapter(mContext,beans);
        resultListView.getRefreshableView().setAdapter(adapter);
    }


    @Override
    public void initialize() {
        PAGE_NAME = "query_doctor";
        searchLayout = findViewById(R.id.search_title);
        //该界面的特殊性
        searchLayout.setHint(R.string.please_input_doc_name);
        searchLayout.setBtnRightText(R.string.add);
        searchLayout.setBackVisible(View.VISIBLE);
        searchLayout.setBackIcon(R.drawable.arrow_titlebar_left_black);
        searchLayout.getRightTextView().setTextColor(getResources().getColor(R.color.main));
        searchLayout.setSearchCallback(this);

        resultLayout = findViewById(R.id.search_rl_result);
        emptyLayout = findViewById(R.id.search_rl_empty);
        resultListView = findViewById(R.id.search_lv_searchContent);
        ListView innerListView = resultListView.getRefreshableView();
        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is the index into experts, so the adapter's item ids must equal bean
                // positions in the list last shown.
                ExpertSearchForAddInfo bean = experts.get((int) id);
                Intent intent = new Intent();
                intent.putExtra("expert_id",bean.doctor_id);
                intent.putExtra("expert_name",bean.doctor_name);
                intent.putExtra("hospital_id",bean.hospital_id);
                intent.putExtra("hospital_name",bean.hospital_name);
                setResult(RESULT_OK,intent);
                finish();
            }
        });


        // Runs one search as the screen opens, so the list can fill before the user types
        // anything.
        searchExperts(keyword);
    }


    @Override
    public int loadLayoutId() {
        return R.layout.activity_search_for_add_info;
    }

    @Override
    public void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // hospital_id is read only when extras exist; without them hospitalId stays null.
        if(intent.getExtras() != null){
            hospitalId = intent.getStringExtra("hospital_id");
        }
    }
}
