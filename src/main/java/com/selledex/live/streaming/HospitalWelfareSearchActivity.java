/*
 * Searches hospitals or welfare items as the user types and returns the chosen one to the screen
 * that opened it. The intent extras set searchType (0 for hospital, 1 for welfare) and hospitalId.
 * Input from the SearchLayout callbacks goes to search, which sends a LiveApi request and marks it
 * as the latest call. The reply callback ignores replies to older calls and passes results to
 * showSearchResults, which builds the adapter for the current type. A tap on a row puts that row's
 * id and name into the result intent and finishes.
 */
package com.selledex.live.streaming;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.selledex.base.GMActivity;
import com.selledex.live.LiveApi;
import com.selledex.live.R;
import com.selledex.live.bean.HospitalSearchBean;
import com.selledex.live.bean.WelfareSearchBean;
import com.selledex.live.player.widget.SearchLayout;
import com.selledex.networking.response.GMResponse;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import retrofit2.Call;

import unnamed.AppGlobals;
import unnamed.HospitalSearchAdapter2;
import unnamed.ResponseCallback;
import unnamed.RetrofitManager;
import unnamed.WelfareSearchAdapter;

public class HospitalWelfareSearchActivity extends GMActivity implements SearchLayout.SearchCallback {
    private int searchType;
    private LiveApi liveApi;
    private SearchLayout searchLayout;
    private RelativeLayout resultLayout;
    private PullToRefreshListView resultListView;
    private String hospitalId;
    /**
     * The call most recently sent by search. A reply whose call no longer matches it is dropped,
     * so results from a slower earlier request cannot overwrite newer ones.
     */
    private Call latestCall;
    private ListAdapter resultAdapter;
    /**
     * These hold the last shown results so onItemClick can map a tapped row back to its bean. Only
     * the list for the current searchType is filled.
     */
    private List<HospitalSearchBean> hospitalResults;
    private List<WelfareSearchBean> welfareResults;

    @Override
    public int loadLayoutId() {
        return R.layout.live_activity_search_hospital_welfare;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text does not search, so clearing the field leaves the previous results in place.
        if (!TextUtils.isEmpty(s.toString())) {
            search(s.toString());
        }
    }

    @SuppressWarnings("unchecked")
    public void showSearchResults(List results) {
        // Null comes from onError and an empty list from a search with no hits. Both hide the
        // result area instead of showing an empty list.
        if (results == null || results.size() == 0) {
            resultLayout.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.VISIBLE);
            if (searchType == 0) {
                try {
                    // This is an unchecked assignment: the raw list is taken to hold the bean type
                    // for the current searchType.
                    hospitalResults = results;
                    resultAdapter = new HospitalSearchAdapter2(mContext, hospitalResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (1 == searchType && !TextUtils.isEmpty(hospitalId)) {
                try {
                    welfareResults = results;
                    resultAdapter = new WelfareSearchAdapter(mContext, welfareResults);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            resultListView.getRefreshableView().setAdapter(resultAdapter);
        }
    }

    private void search(String searchText) {
        Call call = null;
        if (searchType == 0) {
            // Hospital search needs non-blank text. Welfare search accepts any text, including the
            // empty string that initialize sends when the screen opens.
            if (searchText == null || TextUtils.isEmpty(searchText.trim()))
                return;
            call = liveApi.searchHospital(searchText);
        } else if (1 == searchType && !TextUtils.isEmpty(hospitalId)) {
            call = liveApi.searchWelfare(searchText, hospitalId);
        }

        if (null != call) {
            // Each request is captured here so its callback can compare its own call against
            // latestCall. Example: typing "ab" then "abc" sends two calls; if the "ab" reply
            // arrives last, currentCall differs from latestCall and that reply is ignored.
            final Call currentCall = call;
            latestCall = call;
            call.enqueue(new ResponseCallback<List>(0) {
                @Override
                public void onSuccess(int code, List data, GMResponse rsp) {
                    if (currentCall != latestCall) {
                        return;
                    }
                    // searchType and hospitalId are checked again when the reply arrives, using
                    // the same conditions under which the call was built.
                    if (0 == searchType) {
                        showSearchResults(data);
                    } else if (1 == searchType && !TextUtils.isEmpty(hospitalId)) {
                        showSearchResults(data);
                    }
                }

                @Override
                public void onError(int code, int httpCode, String message) {
                    if (currentCall != latestCall) {
                        return;
                    }
                    // A failed latest request hides the results.
                    showSearchResults(null);
                }
            });
        }
    }

    @Override
    public void initialize() {
        liveApi = RetrofitManager.getInstance().getRxRetrofit().create(LiveApi.class);
        searchLayout = (SearchLayout) findViewById(R.id.search_title);
        if (searchType == 0) {
            searchLayout.setHint(R.string.please_input_hospital_name);
        } else if (1 == searchType) {
            searchLayout.setHint(R.string.please_input_welfare_name);
        }
        searchLayout.setBackVisible(0);
        searchLayout.setRightBtnVisible(8);
        searchLayout.setBackIcon(R.drawable.arrow_titlebar_left_black);
        searchLayout.setSearchCallback(this);
        resultLayout = (RelativeLayout) findViewById(R.id.search_rl_result);
        resultListView = (PullToRefreshListView) findViewById(R.id.search_lv_searchContent);
        resultListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (searchType == 0) {
                    // The row id is used as the index into the stored list, so that list must
                    // still be the one the adapter was built from.
                    HospitalSearchBean hospitalSearchBean = hospitalResults.get((int) id);
                    intent.putExtra("hospital_id", hospitalSearchBean.hospital_id);
                    intent.putExtra("hospital_name", hospitalSearchBean.hospital_name);
                } else if (1 == searchType) {
                    WelfareSearchBean welfareSearchBean = welfareResults.get((int) id);
                    intent.putExtra("welfare_id", welfareSearchBean.service_item_id);
                    intent.putExtra("welfare_name", welfareSearchBean.service_name);
                }
                // The caller reads these extras in its own result handler.
                // StreamingPrepareActivity opens this screen with type 1 and request code 1003.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Welfare mode loads results at once with an empty query. Hospital mode waits for input.
        if (1 == searchType) {
            search("");
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // A missing key reads as 0 and null, which selects hospital search and turns off the
            // welfare branches.
            searchType = bundle.getInt(AppGlobals.KEY_SEARCH_TYPE);
            hospitalId = bundle.getString("hospital_id");
        }
    }

    @Override
    public void onClickBtnBack() {
        finish();
    }

    @Override
    public void onClickBtnDelete() {
        // Clearing the input only hides the list. The stored results and the adapter stay as they
        // are.
        resultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClickBtnRight() {

    }

    @Override
    public void onSearch(String keyword) {
        // Submitting a keyword runs the same search as typing, including the blank check for
        // hospital mode.
        search(keyword);
    }
}
