/*
 * Shows a grid of interest categories fetched from the server and lets the user toggle at least
 * three of them, then posts the chosen ids and opens MainActivity. initialize wires up the views
 * and calls loadCategories. Its callback passes the list, or null on error, to showCategories,
 * which sets the loading view to failed, empty or success. Selection is stored in each bean's
 * selected flag, which ZoneRecommendAdapter reads, while selectedCount drives the next button. A
 * successful submitSelection and the skip button both end in startMainActivity and then
 * finishWithResult, passing on any protocol from the launching intent.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.HeightFixedGridView;
import com.selledex.uikit.view.LoadingStatusView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.zone.bean.CategoryListBean;
import com.torlelia.zhensuo.module.zone.bean.CategoryRecommendBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneRecommendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.ApiCallback;
import unnamed.ToastUtils;
import unnamed.PlasticApiProvider;
import unnamed.ScreenUtils;

public class ZoneRecommendActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, LoadingStatusView.LoadingCallback {

    public ImageView bgImage;
    public HeightFixedGridView contentGrid;
    public LoadingStatusView loadingView;
    public TextView skipText;
    public Button nextButton;

    /**
     * Replaced by the server list on a successful load; the adapter gets this same list, so grid
     * positions in onItemClick index straight into it.
     */
    public List<CategoryRecommendBean> categories = new ArrayList<>();
    /**
     * Rebuilt from the selected flags on every submit and joined into the request parameter.
     */
    public List<Integer> selectedIds = new ArrayList<>();
    public ZoneRecommendAdapter adapter;
    /**
     * Taken from the launching intent and passed on unchanged to MainActivity when it is not
     * empty.
     */
    public String protocol;
    /**
     * Number of categories currently selected; the next button unlocks only above 2, that is, from
     * three picks on.
     */
    public int selectedCount = 0;


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void initialize() {
        // Sent as page_name in both click reports below.
        PAGE_NAME = "page_choose_interest";
        bgImage = ((ImageView) findViewById(R.id.zone_recommend_bg));
        bgImage.setAlpha(0.3f);
        ViewGroup.LayoutParams bgImageLayoutParam = bgImage.getLayoutParams();
        // Keeps a 750:554 aspect ratio tied to screen width, e.g. a 1080 px wide screen gives 1080
        // * 554 / 750 = 797 px after integer division.
        bgImageLayoutParam.height = ScreenUtils.getScreenWidth() * 554 / 750;

        contentGrid = (HeightFixedGridView) findViewById(R.id.zone_recommend_gv_content);
        contentGrid.setOnItemClickListener(this);
        loadingView = ((LoadingStatusView) findViewById(R.id.commonList_loading));
        loadingView.setCallback(this);

        skipText = ((TextView) findViewById(R.id.tv_title_right_skip));
        skipText.setOnClickListener(this);
        nextButton = ((Button) findViewById(R.id.zone_recommend_btn_nextstep));
        // Disabled until three categories are picked; onItemClick re-enables it.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        // Starts with a count of 0 in the prompt text.
        nextButton.setText(getString(R.string.zone_recommend_unselect_btn, selectedCount));
        loadCategories();
    }

    @Override
    public void intentWithNormal(Intent extra) {
        super.intentWithNormal(extra);
        if (extra == null) {
            return;
        }
        if (extra.hasExtra("extra_protocol")) {
            protocol = extra.getStringExtra("extra_protocol");
        }

    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_zone_recommend;
    }

    public final void loadCategories() {
        PlasticApiProvider.getService()
                .getRecommendCategoryList()
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onError(int what, int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                        // Passing null makes showCategories show the failed state, from which
                        // clickReLoading can retry.
                        showCategories(null);
                    }

                    @Override
                    public void onSuccess(int what, Object data, GMResponse response) {
                        CategoryListBean categoryListBean = ((CategoryListBean) data);
                        categories = categoryListBean.category_list;
                        showCategories(categories);
                    }
                });
    }

    public final void showCategories(List<CategoryRecommendBean> categories) {
        // null means the request failed, an empty list means the server has nothing to offer, and
        // only a non-empty list builds the adapter.
        if (categories == null) {
            loadingView.loadFailed();
            return;
        }
        if (categories.size() == 0) {
            loadingView.loadEmptyData();
            return;
        }
        loadingView.loadSuccess();
        adapter = new ZoneRecommendAdapter(this, categories);
        contentGrid.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the bean's own flag and redraws, so the adapter's dimming and check mark follow
        // the tap at once.
        categories.get(position).selected = !categories.get(position).selected;
        adapter.notifyDataSetChanged();
        if (categories.get(position).selected) {
            selectedCount++;
        } else {
            // Keeps the counter from going below zero when a deselect arrives while it is already
            // 0.
            if (selectedCount > 0) {
                selectedCount--;
            }
        }
        // For example, the third pick makes the count 3, which enables the button, shows the
        // finish text and sets full opacity; dropping back to 2 restores the count prompt at 0.7
        // alpha.
        nextButton.setEnabled(selectedCount > 2);
        nextButton.setText(selectedCount > 2 ? getString(R.string.zone_recommend_select_finish) : getString(R.string.zone_recommend_unselect_btn, selectedCount));
        nextButton.setAlpha(selectedCount > 2 ? 1.0f : 0.7f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_recommend_btn_nextstep:
                submitSelection();
                break;
            case R.id.tv_title_right_skip:
                reportSkipClick();
                startMainActivity();
                // Skipping starts MainActivity first, then closes this screen with RESULT_OK, the
                // same order as a successful submit.
                finishWithResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //无视返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key means the screen can only be left through skip or a
            // successful submit.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickReLoading() {
        loadCategories();
    }

    public final void submitSelection() {
        showLD();
        // Quoted ids used only for the statistics report; e.g. ids 3 and 7 give the list string
        // ["3", "7"].
        List<String> selected = new ArrayList<>();
        for (CategoryRecommendBean category : categories) {
            if (category.selected) {
                selected.add("\"" + category.id + "\"");
            }
        }
        selectedIds.clear();
        for (CategoryRecommendBean category : categories) {
            if (category.selected) {
                selectedIds.add(category.id);
            }
        }
        PlasticApiProvider.getService()
                .reportSelectedRecommendCategory(joinIds(selectedIds))
                .enqueue(new ApiCallback(0) {
                    @Override
                    public void onComplete(int what, Call call) {
                        super.onComplete(what, call);
                        // The loading dialog shown at the start of submitSelection is closed here.
                        dismissLD();
                    }

                    @Override
                    public void onError(int what, int errorCode, String errorMsg) {
                        // On failure only a toast is shown and the user stays on this screen with
                        // the selection intact, so they can submit again.
                        ToastUtils.show(errorMsg);
                    }

                    @Override
                    public void onSuccess(int what, Object data, GMResponse response) {
                        reportNextClick(selected.toString());
                        startMainActivity();
                        finishWithResult();
                    }
                });
    }

    /**
     * Joins ids with commas and no trailing separator, e.g. [3, 7, 12] becomes "3,7,12"; null or
     * empty input gives an empty string.
     */
    public final String joinIds(List<Integer> selectedIds) {
        if (selectedIds == null || selectedIds.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < selectedIds.size(); i++) {
            stringBuilder.append(selectedIds.get(i));
            if (i != selectedIds.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    public final void finishWithResult() {
        // RESULT_OK tells the launching activity that the interest step is finished, whether it
        // was skipped or submitted.
        setResult(RESULT_OK);
        finish();
    }

    public void startMainActivity() {
        Intent intetn = new Intent(this, MainActivity.class);
        if (!TextUtils.isEmpty(protocol)) {
            intetn.putExtra("extra_protocol", protocol);
        }
        startActivity(intetn);
    }

    public final void reportNextClick(String selectedIds) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", "");
        map.put("button_name", "next");
        // A null or empty value is sent as an empty string, so extra_param is never null.
        map.put("extra_param", selectedIds == null || TextUtils.isEmpty(selectedIds) ? "" : selectedIds);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    public final void reportSkipClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", "");
        map.put("button_name", "skip");
        map.put("extra_param", "");
        StatisticsSDK.onEvent("on_click_button", map);
    }


}
