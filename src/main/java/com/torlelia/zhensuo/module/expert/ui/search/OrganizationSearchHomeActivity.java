/*
 * Search entry page for a single organization. It reads the organization id, name and coordinates
 * from a deep-link URI or from intent extras, and shows the name as the title. It also lists up to
 * eight recent keywords in a four-column grid. A search starts from the keyboard's search action,
 * the search button or a tap on a history item; each path logs a click event and opens the result
 * page with the organization data and the keyword. The history is reloaded on initialize and again
 * on every resume.
 */
package com.torlelia.zhensuo.module.expert.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.ui.adapter.SearchHomeHistoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil;
import unnamed.GridSpacingItemDecoration;
import unnamed.SearchHistoryHelper;

@Route(path = "/selledex/organization_search_home")
public class OrganizationSearchHomeActivity extends BaseUiActivity {
    @BindView(7529)
    public RecyclerView historyRecyclerView;
    @BindView(7528)
    public ViewGroup historyLayout;
    @BindView(7750)
    public ImageView ivTrash;
    @BindView(10523)
    public TextView tvTitle;
    @BindView(R.id.search_tv_start_search)
    public TextView tvStartSearch;
    @BindView(R.id.search_et_content)
    public EditText search_et_content;
    @BindView(R.id.search_iv_clear)
    public ImageView search_iv_clear;
    @BindView(R.id.searchDefaultMode_iv_back)
    public ImageView search_iv_back;

    /**
     * Created on the first history refresh that finds at least one keyword, then only notified on
     * later refreshes.
     */
    public SearchHomeHistoryAdapter historyAdapter;
    /**
     * One instance for the activity's lifetime: refreshHistory clears and refills it instead of
     * replacing it, and history clicks index into it by position.
     */
    public List<String> historyList = new ArrayList<>();

    /**
     * Coordinates are kept as the raw strings received and passed on unchanged to the result page.
     */
    public String hosLng;
    public String hosLat;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_organization_search_home;
    }

    /**
     * 医院Id
     */
    public String organizationId;
    /**
     * 医院名称
     */
    public String hospitalName;

    @Override
    public void initialize() {
        super.initialize();
        // Set before any click can be reported, because reportButtonClick sends PAGE_NAME as
        // page_name.
        PAGE_NAME = "search_home_hospital_service";
        initViews();
        refreshHistory();
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        // getQueryParameter returns null for an absent key, so a link without organization_id
        // leaves the field null and passes null on to the result page.
        organizationId = uri.getQueryParameter("organization_id");
        hospitalName = uri.getQueryParameter("name");
        hosLng = uri.getQueryParameter("hos_lng");
        hosLat = uri.getQueryParameter("hos_lat");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // These are the same keys the URI path reads, so both ways of launching fill the same four
        // fields.
        organizationId = intent.getStringExtra("organization_id");
        hospitalName = intent.getStringExtra("name");
        hosLng = intent.getStringExtra("hos_lng");
        hosLat = intent.getStringExtra("hos_lat");
    }

    /**
     * Sends the typed or tapped keyword as button_name with a fixed button_type of search,
     * together with the page and referrer fields inherited from the base activity.
     */
    public void reportButtonClick(String buttonName) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("page_name", PAGE_NAME);
        parameters.put("business_id", BUSINESS_ID);
        parameters.put("referrer", REFERRER);
        parameters.put("referrer_id", REFERRER_ID);
        parameters.put("button_name", buttonName);
        parameters.put("button_type", "search");
        StatisticsSDK.onEventNow("on_click_button", parameters);
    }

    public final void initViews() {
        // A null hospitalName shows an empty title, since TextView displays null as empty text.
        tvTitle.setText(hospitalName);
        //软键盘回车
        search_et_content.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                submitSearch();
            }
            // Returning false leaves the action unconsumed, so the editor may still run its
            // default handling after the search starts.
            return false;
        });
        //开始搜索
        tvStartSearch.setOnClickListener(v -> submitSearch());

        ivTrash.setOnClickListener(v -> clearHistory(v));
        //返回时关闭整个页面
        search_iv_back.setOnClickListener(this::onBackClick);
        search_et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The text is not trimmed here, so spaces alone still show the clear icon even
                // though submitSearch would ignore them.
                search_iv_clear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        });
        //点击清除所有内容
        search_iv_clear.setOnClickListener(this::onClearClick);
        // Done last, after every listener is attached, so the keyboard opens on a fully wired
        // input.
        focusSearchInput();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Storage is read again on each return to this page, so the grid shows any change made
        // while another screen was on top.
        refreshHistory();
    }

    public final void focusSearchInput() {
        search_et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search_et_content, InputMethodManager.SHOW_FORCED);
    }

    public final void submitSearch() {
        // Trimming means "  " does nothing, while "  flu " searches for "flu".
        String keyword = search_et_content.getText().toString().trim();
        //do nothing
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        startSearchResult(keyword);
    }

    public final void refreshHistory() {
        List<String> history = SearchHistoryHelper.getHistoryList();
        // On an empty history only the layout is hidden; historyList keeps its old items, but they
        // cannot be tapped while the layout is hidden.
        if (history == null || history.isEmpty())
            historyLayout.setVisibility(View.GONE);
        else {
            // Caps the grid at eight items, two rows of four; with eleven stored keywords only the
            // first eight appear.
            if (history.size() > 8)
                history = history.subList(0, 8);
            
            historyList.clear();
            // addAll copies the elements, so historyList does not depend on the list the helper
            // returned.
            historyList.addAll(history);
            historyLayout.setVisibility(View.VISIBLE);
            setupHistoryAdapter();
        }
    }

    public final void setupHistoryAdapter() {
        // Later refreshes only notify, so the layout manager, the spacing decoration and the click
        // listener are set up exactly once rather than stacking up.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        } else {
            historyAdapter = new SearchHomeHistoryAdapter(this, R.layout.item_search_history);
            historyRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // The column count matches the GridLayoutManager's span of 4, and the 10 dp spacing is
            // converted to pixels.
            historyRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dpToPx(10.0F), false));
            historyRecyclerView.setAdapter(historyAdapter);
            historyAdapter.setNewData(historyList);
            historyAdapter.setItemClickListener(this::onHistoryItemClick);
        }
    }

    public final void startSearchResult(String keyword) {
        // Logged before navigating, with the keyword as the button name.
        reportButtonClick(keyword);//埋点
        Bundle bundle = new Bundle();
        bundle.putString("name", hospitalName);
        bundle.putString("organization_id", organizationId);
        bundle.putString("organization_search_key", keyword);
        bundle.putString("hos_lng", hosLng);
        bundle.putString("hos_lat", hosLat);
        // The bundle keys match the ones this page reads from its own intent, plus
        // organization_search_key for the keyword.
        startActivityWithPath("/selledex/organization_search_result", bundle);
    }

    private void clearHistory(View view) {
        SearchHistoryHelper.clearHistory();
        // After clearing, the refresh finds no history and hides the history section.
        refreshHistory();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onClearClick(View view) {
        search_et_content.setText("");
    }

    private void onHistoryItemClick(int position, View view) {
        // Position maps directly into historyList, the same list given to the adapter, so the
        // tapped keyword is the one shown.
        startSearchResult(historyList.get(position));
    }
}
