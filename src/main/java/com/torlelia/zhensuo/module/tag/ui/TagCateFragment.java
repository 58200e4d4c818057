/*
 * Shows one tab's list of tag suggestions on the tag search screen and hands the chosen tag back
 * to the calling activity. The host's search listener supplies the current keyword. refreshSearch
 * reads it and, only while the view exists and the tab is visible, asks the presenter for default
 * suggestions (empty keyword) or for page 0 of keyword results. Lists arrive through
 * updateDefaultSearchInfo or setListData, which may first add a row for creating a custom tag.
 * Tapping a row, or getting a created custom tag back, ends in finishWithTag, which sets the
 * activity result and closes the activity.
 */
package com.torlelia.zhensuo.module.tag.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.CommonListFragment;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.common.view.decoration.SimpleDividerItemDecoration;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;
import com.torlelia.zhensuo.module.tag.contract.TagCateFragmentContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ClickGuard;
import unnamed.DensityUtils;
import unnamed.TagCateFragmentPresenter;
import unnamed.TagCatePresenter;

public class TagCateFragment extends CommonListFragment<HotTagBean, TagCateFragmentContract.View,
        TagCateFragmentPresenter> implements TagCateFragmentContract.View {
    public String tabType;
    public String tabName;
    public String keyword;
    public boolean viewReady; // 创建标识
    public TagSearchActivity.ISearchListener searchListener; // 用于获取关键字

    /**
     * The tab type and name travel in the arguments, which parseArguments reads back with
     * empty-string defaults. The listener is set directly on the instance instead.
     */
    public static TagCateFragment newInstance(String tabType, String tabName,
            TagSearchActivity.ISearchListener listener) {
        TagCateFragment fragment = new TagCateFragment();
        fragment.setSearchListener(listener);
        Bundle args = new Bundle();
        args.putString("key_tab_type", tabType);
        args.putString("key_tab_name", tabName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean needStatisticsPVEvent() {
        return false;
    }

    @Override
    public void initViews(View v) {
        super.initViews(v);
        PAGE_NAME = "tag_search";
        adapter.setOnLoadMoreListener(null, mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HotTagBean.HotTag tag = (HotTagBean.HotTag)adapter.getItem(position);
                finishWithTag(tag);

                // The source is default_suggest when no keyword was typed, which is when the list
                // holds default suggestions, and suggest otherwise.
                trackSearchClick(TextUtils.isEmpty(keyword) ? "default_suggest" : "suggest", tag);
            }
        });

        int padding = DensityUtils.dpToPx(15);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getContext(),
                padding, padding));
    }

    @Override
    public BaseQuickAdapter createAdapter() {
        return new BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder>(
                R.layout.layout_tag_cate_item) {

            @Override
            public void convert(BaseViewHolder helper, final HotTagBean.HotTag tag) {
                String text = TextUtils.isEmpty(tag.highlight) ? tag.name : tag.highlight;
                ((HighlightTextView)helper.getView(R.id.tv_desc)).setText(text, true);

                // setGone shows a view when the flag is true. The hot-score badge appears only
                // when a score is present, and the add button and custom-tag description appear
                // only on the custom-tag row.
                helper.setGone(R.id.ll_hot_num, !TextUtils.isEmpty(tag.hot_score));
                helper.setText(R.id.tv_num, tag.hot_score);

                helper.setGone(R.id.ll_add_tag, tag.isDiy);
                helper.setGone(R.id.tv_diy_desc, tag.isDiy);

                // Custom-tag rows are 60 dp tall and other rows 50 dp. The height is set on every
                // bind because recycled holders can move between both kinds of row.
                ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
                if (lp != null) {
                    lp.height = DensityUtils.dpToPx(tag.isDiy ? 60 : 50);
                    helper.itemView.setLayoutParams(lp);
                }

                // 用于创建标签埋点
                helper.getView(R.id.ll_add_tag).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ClickGuard filters rapid repeat taps, so one tap sends at most one
                        // creation request and one statistics event. The row's plain name is the
                        // requested tag name.
                        if (!ClickGuard.isFastClick()) {
                            getPresenter().createDiyTag(tag.name);
                            trackAddTagClick(tag);
                        }
                    }
                });
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void setListData(HotTagBean tagBean, int startPage) {
        // When the response names a tag that can be created, a synthetic row is put at index 0,
        // ahead of the suggestions, with isDiy set so that convert draws the add button. For
        // create_tag_name "cat" the row has name "cat" and highlight "<ems>cat</ems>". A null list
        // is replaced by an empty one first so the insert cannot fail.
        if (!TextUtils.isEmpty(tagBean.create_tag_name)) {
            if (tagBean.agile_tags == null) {
                tagBean.agile_tags = new ArrayList<>();
            }
            HotTagBean.HotTag tag = new HotTagBean.HotTag();
            tag.highlight = "<ems>" + tagBean.create_tag_name + "</ems>";
            tag.name = tagBean.create_tag_name;
            tag.isDiy = true;
            tagBean.agile_tags.add(0, tag);
        }
        super.setListData(tagBean, startPage);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_common_list_norefresh;
    }

    @NonNull
    @Override
    public TagCatePresenter getPresenter() {
        return (TagCatePresenter) super.getPresenter();
    }

    @Override
    public TagCateFragmentPresenter createPresenter() {

        // The presenter starts with an empty keyword; refreshSearch sets the real keyword and tab
        // type again before each load.
        TagCatePresenter presenter = new TagCatePresenter();
        presenter.setSearchParams("", tabType);
        return presenter;
    }

    @Override
    public void initDataInonViewCreated() {
        // The flag is set before refreshing so that the first refresh of a visible tab actually
        // loads.
        viewReady = true;
        refreshSearch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the flag cleared, later refreshSearch calls, for example from visibility changes,
        // do nothing until the view is created again.
        viewReady = false;
    }

    @Override
    public void parseArguments() {
        super.parseArguments();
        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getString("key_tab_type", "");
            tabName = args.getString("key_tab_name", "");
        }
    }

    @Override
    public void updateDefaultSearchInfo(HotTagBean result) {
        // A null result shows the error state; otherwise the list is replaced from page 0.
        if (result != null) {
            showContent();
            setListData(result, 0);
        } else {
            showError(null, 0);
        }
    }

    @Override
    public void updateCreateDiyTagResult(HotTagBean.HotTag tag) {
        finishWithTag(tag);
    }

    /**
     * Called when the view is created, on every visibility change, and by the host after a
     * debounced keyword change. The keyword is re-read from the listener each time, and a null
     * keyword counts as empty. Loading is skipped unless the view is ready and visible, so hidden
     * tabs load only once they are shown. Example: keyword "" loads default suggestions, while
     * keyword "red" loads page 0 of search results.
     */
    public void refreshSearch() {
        keyword = "";
        if (searchListener != null) {
            keyword = searchListener.getKeyword();
        }
        if (viewReady && getUserVisibleHint()) {
            getPresenter().setSearchParams(keyword, tabType);
            // without a keyword the default suggestions are shown
            if (TextUtils.isEmpty(keyword)) {
                getPresenter().loadDefaultSuggest(tabType);
            } else {
                loadData(0);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        refreshSearch();
    }

    public void setSearchListener(TagSearchActivity.ISearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public final void finishWithTag(HotTagBean.HotTag tag) {
        // An invalid tag is ignored. A valid one is returned under key_back_hottag with RESULT_OK,
        // and the host activity is closed.
        if (tag.isValid()) {
            Intent data = new Intent();
            data.putExtra("key_back_hottag", tag);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    public final void trackAddTagClick(HotTagBean.HotTag tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", "add_tag");
        map.put("tab_name", tabName);
        HashMap<String ,String> params = new HashMap<>(1);
        params.put("tag_name", tag.name);
        map.put("extra_param",params);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    public final void trackSearchClick(String type, HotTagBean.HotTag tag) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", tabName);
        // The query field carries the tag id, not the typed keyword.
        map.put("query", tag.tag_id);
        map.put("input_type", type);
        StatisticsSDK.onEvent("on_click_search", map);
    }
}
