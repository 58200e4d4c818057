/*
 * Lets the user search hospitals by name and returns either the chosen hospital or the typed name
 * to the calling screen as a result. A submitted search or a non-empty text change sends the
 * keyword to the server. A reply fills the list through a new adapter, while a null, empty or
 * failed reply shows the empty view. Tapping a row returns that hospital's id and name; the right
 * button returns only the typed name.
 */
package com.torlelia.zhensuo.module.expert.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SearchLayout;
import com.torlelia.zhensuo.module.expert.bean.HospitalSearchForAddInfo;
import com.torlelia.zhensuo.module.expert.ui.adapter.HospitalSearchAdapter;

import java.util.List;

import unnamed.ApiClient2;
import unnamed.Logger2;
import unnamed.ResponseCallback;

public class HospitalSearchForAddInfoActivity extends BaseActivity
        implements SearchLayout.SearchCallback {


    private SearchLayout searchLayout;

    /**
     * Last non-empty result shown; row clicks index into it, and empty replies and the delete
     * button leave it as it was.
     */
    private List<HospitalSearchForAddInfo> hospitals;

    private PullToRefreshListView resultListView;

    private RelativeLayout resultLayout;

    private RelativeLayout emptyLayout;

    @Override
    public void onClickBtnBack() {
        finish();
    }

    @Override
    public void onClickBtnRight() {
        Intent intent = new Intent();
        // Manual entry: only the typed name is returned, with no hospital_id extra.
        intent.putExtra("hospital_name", searchLayout.getContent());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSearch(String content) {
        searchHospitals(content);
    }
    @Override
    public void onClickBtnDelete() {
        // Shows the empty view without clearing hospitals or the adapter.
        resultLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // Cleared text only hides the empty view and sends no request.
        if(TextUtils.isEmpty(keyword)){
            emptyLayout.setVisibility(View.GONE);
        }else {
            searchHospitals(keyword);
        }
    }


    private void searchHospitals(String keyword){
        // Blank keywords are dropped: "  " passes the isEmpty check in afterTextChanged but trims
        // to "" here, so no request is sent.
        if (keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return;
        }

        ApiClient2.getInstance().searchHospital(keyword).enqueue(new ResponseCallback<List<HospitalSearchForAddInfo>>(0) {

            @Override
            public void onSuccess(int flag, List<HospitalSearchForAddInfo> data, GMResponse<List<HospitalSearchForAddInfo>> response) {
                showHospitals(data);
            }

            @Override
            public void onError(int flag, int code, String msg) {
                // An error is passed as null and shown the same way as an empty result.
                showHospitals(null);
            }
        });
    }

    private void showHospitals(List<HospitalSearchForAddInfo> beans){
        // The empty view is shown and hospitals is kept, so the old rows still match the click
        // handler.
        if(beans == null || beans.size() == 0){
            resultLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            Logger2.log(TAG, "beans == null");
            return ;
        }
        resultLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        this.hospitals = beans;
        // A new adapter per reply replaces the previous rows.
        HospitalSearchAdapter adapter = new HospitalSearchAdapter(mContext,beans);
        resultListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void initialize() {
        PAGE_NAME = "query_hospital";
        searchLayout = findViewById(R.id.search_title);
        searchLayout.setHint(R.string.please_input_hospital_name);
        searchLayout.setBtnRightText(R.string.add);
        searchLayout.setBackVisible(View.VISIBLE);  //该界面后退箭头需要
        searchLayout.getRightTextView().setTextColor(getResources().getColor(R.color.main));
        searchLayout.setBackIcon(R.drawable.arrow_titlebar_left_black);
        searchLayout.setSearchCallback(this);

        resultLayout = findViewById(R.id.search_rl_result);
        emptyLayout = findViewById(R.id.search_rl_empty);
        resultListView = findViewById(R.id.search_lv_searchContent);
        ListView innerListView = resultListView.getRefreshableView();
        innerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // 作为回调,在用户选中某个医院的时候,点击跳转
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id is the index into hospitals, so the adapter's item ids must match
                // bean positions in the list last shown.
                HospitalSearchForAddInfo bean = hospitals.get((int)id);
                Intent intent = new Intent();
                intent.putExtra("hospital_id",bean.hospital_id);
                intent.putExtra("hospital_name",bean.hospital_name);
                setResult(RESULT_OK,intent);
                finish(); // 返回上一页
            }
        });

        // The screen opens on the empty view, and no search is sent until the user types or
        // submits.
        emptyLayout.setVisibility(View.VISIBLE); //显示emptyHospital
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_search_for_add_info;
    }
}
