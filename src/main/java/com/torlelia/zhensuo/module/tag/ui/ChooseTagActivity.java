/*
 * Lets the user pick up to five tags and returns them to the caller as a JSON string under
 * "selected_tags". Tags can come from the intent, the server's hot list, the cached used list, or
 * a search screen opened from the search box or a tab; that screen reports back through
 * onActivityResult with request code 1004. setTagChecked keeps the checked mark in sync across the
 * hot and used lists, finding entries with contains/indexOf, so it depends on HotTag equality. The
 * selected strip shows incoming tags only if intentWithNormal has filled selectedTags before
 * initialize builds it.
 */
package com.torlelia.zhensuo.module.tag.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selledex.albumlibrary.album.view.AutoGridLayoutManager;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.tag.bean.HotTagBean;
import com.torlelia.zhensuo.module.tag.bean.TagTabBean;
import com.torlelia.zhensuo.module.tag.ui.view.TagTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.UsedTagCache;

public class ChooseTagActivity extends BaseActivity {
    @BindView(R.id.tag_titleber_iv_leftBtn)
    public ImageView tagTitleberIvLeftBtn;
    @BindView(R.id.tag_titleber_tv_search)
    public TextView tagTitleberTvSearch;
    @BindView(R.id.tag_titleber_tv_rightText)
    public TextView tagTitleberTvRightText;
    @BindView(R.id.tag_selected_rc)
    public RecyclerView tagSelectedRc;
    @BindView(R.id.tag_tab_rc)
    public RecyclerView tagTabRc;
    @BindView(R.id.tag_used_tv)
    public TextView tagUsedTv;
    @BindView(R.id.tag_used_rc)
    public RecyclerView tagUsedRc;
    @BindView(R.id.tag_hot_rc)
    public RecyclerView tagHotRc;


    /**
     * Click handlers index this list by adapter position, so it must keep the same order as
     * hotAdapter's items; it stays null until the hot tags load.
     */
    public List<HotTagBean.HotTag> hotTags;
    public List<HotTagBean.HotTag> usedTags;
    /**
     * Tags passed in by the caller; null when the "selected_tags" extra is absent or empty, which
     * every reader checks for.
     */
    public List<HotTagBean.HotTag> selectedTags;
    /**
     * Indexed by adapter position in the tab click handler, so its order must match tabAdapter's
     * items, including the removed "all" tab.
     */
    public List<TagTabBean.TagTab> tabs;

    public BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder> hotAdapter;
    public BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder> usedAdapter;
    /**
     * Its data is the single source of the current selection: the five-tag limit, duplicate checks
     * and the returned JSON all read from it.
     */
    public BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder> selectedAdapter;
    public BaseQuickAdapter<TagTabBean.TagTab, BaseViewHolder> tabAdapter;


    @Override
    public int loadLayoutId() {
        return R.layout.activity_choose_tag;
    }

    @Override
    public void initialize() {
        // Must be set before any track* call, since every statistics event sends it as page_name.
        PAGE_NAME = "tag_add";
        setupSelectedRecycler();
        setupTabRecycler();
        setupUsedRecycler();
        setupHotRecycler();
        // The loads start only after the adapters exist, because their callbacks call
        // tabAdapter.addData and hotAdapter.addData directly.
        loadTagTabs();
        loadHotTags();
    }

    @Override
    public void intentWithNormal(Intent bundle) {
        super.intentWithNormal(bundle);
        // Same key and JSON shape as the result built on confirm, so a caller can pass back what
        // it received to reopen the picker with that selection.
        String selectedTagsString = bundle.getStringExtra("selected_tags");
        if (!TextUtils.isEmpty(selectedTagsString)) {
            selectedTags = TextUtils.isEmpty(selectedTagsString) ? new ArrayList<>() :
                    JsonUtils.parseList(selectedTagsString, HotTagBean.HotTag.class);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying a HotTag is handled; a cancelled search or one without the extra
        // leaves the selection unchanged.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("key_back_hottag") != null) {
            switch (requestCode) {
                case 1004:
                    HotTagBean.HotTag tag = (HotTagBean.HotTag) data.getSerializableExtra("key_back_hottag");
                    // The limit is checked before adding, so the selection never exceeds five:
                    // with 4 selected the tag is added, making 5, and the next attempt shows the
                    // five-tag toast.
                    if (selectedAdapter != null && selectedAdapter.getData().size() < 5) {
                        // contains uses HotTag equality, so a search result equal to an already
                        // selected tag is refused even if it is a different object.
                        if (!selectedAdapter.getData().contains(tag)) {
                            addSelectedTag(tag);
                            setTagChecked(tag, true);
                        } else {
                            ToastUtils2.showResMessage(R.string.tag_add_error);
                        }
                    } else {
                        ToastUtils2.showResMessage(R.string.select_tags_toast_five_tags);
                    }
                    break;
            }
        }
    }

    public final void loadHotTags() {
        ApiClient2.getService().getDefaultSearchInfo("").enqueue(new ResponseCallback<HotTagBean>(1) {

            @Override
            public void onSuccess(int i, HotTagBean o, GMResponse<HotTagBean> gmResponse) {
                // With a null body or null list the hot list stays empty; onError does nothing, so
                // a failed load shows no message.
                if (o != null && o.agile_tags != null && o.agile_tags.size() >= 0) {
                    hotTags = o.agile_tags;
                    hotAdapter.addData(hotTags);
                    // Tags selected from the intent were added before this list existed, so they
                    // are marked checked here once the hot items are in the adapter.
                    if (selectedTags != null && selectedTags.size() > 0) {
                        for (HotTagBean.HotTag tag : selectedTags) {
                            setTagChecked(tag, true);
                        }
                    }
                }
            }

            @Override
            public void onError(int i, int i1, String s) {

            }
        });
    }

    public final void loadTagTabs() {
        ApiClient2.getService().getTagSearchTabInfo().enqueue(new ResponseCallback<TagTabBean>(0) {

            @Override
            public void onSuccess(int i, TagTabBean tagTabBean, GMResponse<TagTabBean> gmResponse) {
                if (tagTabBean != null && tagTabBean.show_agile_tag_types != null && tagTabBean.show_agile_tag_types.size() >= 0) {
                    tabs = tagTabBean.show_agile_tag_types;
                    //去掉“全部”tab
                    for (TagTabBean.TagTab tab : tabs) {
                        if (tab.tab_name.equals(getResources().getString(R.string.user_home_all))) {
                            tabs.remove(tab);
                            break;
                        }
                    }
                    // Added after the removal so tab positions in the adapter line up with tabs.
                    tabAdapter.addData(tabs);
                }
            }

            @Override
            public void onError(int i, int i1, String s) {

            }
        });
    }

    @OnClick({R.id.tag_titleber_iv_leftBtn, R.id.tag_titleber_tv_rightText, R.id.tag_titleber_tv_search})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tag_titleber_iv_leftBtn:
                trackButtonClick("back", "", "");
                finish();
                break;
            case R.id.tag_titleber_tv_rightText:
                // Confirming with nothing selected shows a tip and keeps the screen open instead
                // of returning an empty list.
                if (selectedAdapter == null || selectedAdapter.getData() == null || selectedAdapter.getData().size() <= 0) {
                    ToastUtils2.showResMessage(R.string.topic_update_diary_no_tag_tip);
                } else {
                    trackButtonClick("confirm_tag", "", JsonUtils.toJsonString(selectedAdapter.getData()));
                    // The JSON follows the selected strip's display order, which is the order tags
                    // were added minus any removed.
                    intent = new Intent().putExtra("selected_tags", JsonUtils.toJsonString(selectedAdapter.getData()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tag_titleber_tv_search:
                trackButtonClick("search", "", "");//搜索框点击
                // Request code 1004 is the one onActivityResult handles; the tab click opens the
                // same screen with the same code.
                startActivityForResult(new Intent(this, TagSearchActivity.class), 1004);
                break;
        }
    }

    public final void setupHotRecycler() {
        // Two-column vertical grid for the hot tags.
        LinearLayoutManager manager = new AutoGridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tagHotRc.setLayoutManager(manager);

        hotAdapter = createHotAdapter();
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is reported before the limit and duplicate checks, so refused clicks
                // are still counted.
                trackSearchClick("hot", hotTags.get(position).tag_id);//点击默认热门标签
                if (selectedAdapter != null && selectedAdapter.getData().size() < 5) {
                    if (!selectedAdapter.getData().contains(hotTags.get(position))) {
                        hotTags.get(position).isChecked = true;
                        hotAdapter.notifyItemChanged(position);
                        HotTagBean.HotTag hotTag = hotTags.get(position);
                        // Marks the shared tag object as coming from the hot list before it joins
                        // the selection; tags added from the used list or search do not set it
                        // here.
                        hotTag.tag_source = "hot";
                        addSelectedTag(hotTag);
                    } else {
                        ToastUtils2.showResMessage(R.string.tag_add_error);
                    }
                } else {
                    ToastUtils2.showResMessage(R.string.select_tags_toast_five_tags);
                }
            }
        });
        tagHotRc.setAdapter(hotAdapter);
    }

    public final void setupSelectedRecycler() {
        // A one-row grid laid out horizontally, giving a single scrolling strip of selected tags.
        LinearLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagSelectedRc.setLayoutManager(manager);

        selectedAdapter = createSelectedAdapter();
        // The empty layout is inflated into the recycler's parent and shown while no tag is
        // selected.
        selectedAdapter.setEmptyView(R.layout.item_selected_empty, (ViewGroup) tagSelectedRc.getParent());
        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                trackButtonClick("remove_tag", selectedAdapter.getData().get(position).tag_id, "");
                // The tag is read and unchecked before remove, because remove shifts later
                // positions and position would then point at a different tag or past the end.
                setTagChecked(selectedAdapter.getData().get(position), false);
                selectedAdapter.remove(position);
            }
        });
        tagSelectedRc.setAdapter(selectedAdapter);
        // Seeds the strip with the caller's tags; it runs only if selectedTags is already set when
        // initialize starts.
        if (selectedTags != null && selectedTags.size() > 0) {
            selectedAdapter.addData(selectedTags);
        }
    }

    public final void setupTabRecycler() {
        GridLayoutManager manager1 = new GridLayoutManager(this, 1);
        manager1.setOrientation(GridLayoutManager.HORIZONTAL);
        tagTabRc.setLayoutManager(manager1);
        tabAdapter = createTabAdapter();
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tab's type is passed as "key_tag_type" to the search screen; whatever it
                // returns arrives in onActivityResult like a search-box result.
                trackTabClick(tabs.get(position).tab_name);//点击tab进入搜索页
                startActivityForResult(new Intent(ChooseTagActivity.this, TagSearchActivity.class)
                                .putExtra("key_tag_type", tabs.get(position).tab_type),
                        1004);

            }
        });
        tagTabRc.setAdapter(tabAdapter);
    }

    public final void setupUsedRecycler() {
        // When the cache has no used tags, the title and list are hidden and usedAdapter stays
        // null, which setTagChecked and the other null checks allow for.
        usedTags = UsedTagCache.getUsedTags();
        if (usedTags != null && usedTags.size() > 0) {
            GridLayoutManager manager = new GridLayoutManager(this, 1);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagUsedRc.setLayoutManager(manager);
            usedAdapter = createUsedAdapter();
            usedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Like the hot list, the click is reported before the limit and duplicate
                    // checks.
                    trackSearchClick("history", usedTags.get(position).tag_id);//点击历史搜索标签
                    if (selectedAdapter != null && selectedAdapter.getData().size() < 5) {
                        if (!selectedAdapter.getData().contains(usedTags.get(position))) {
                            usedTags.get(position).isChecked = true;
                            usedAdapter.notifyItemChanged(position);
                            addSelectedTag(usedTags.get(position));
                        } else {
                            ToastUtils2.showResMessage(R.string.tag_add_error);
                        }
                    } else {
                        ToastUtils2.showResMessage(R.string.select_tags_toast_five_tags);
                    }
                }
            });
            tagUsedRc.setAdapter(usedAdapter);
            // Added after setAdapter so the list starts in the cache's order, matching usedTags
            // for position lookups.
            usedAdapter.addData(usedTags);
        } else {
            tagUsedTv.setVisibility(View.GONE);
            tagUsedRc.setVisibility(View.GONE);
        }
    }

    //通用点击上报
    public final void trackButtonClick(String name, String tagId, String tagsJson) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("button_name", name);
        map.put("button_id", tagId);
        map.put("extra_param", tagsJson);
        StatisticsSDK.onEvent("on_click_button", map);
    }

    //搜索点击统计
    public final void trackSearchClick(String inputType, String queryName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", "");
        map.put("query", queryName);
        map.put("input_type", inputType); //hot：默认热门标签，history：历史搜索
        StatisticsSDK.onEvent("on_click_search", map);
    }

    //点击tab上报
    public final void trackTabClick(String tabName){
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", PAGE_NAME);
        map.put("tab_name", tabName);
        map.put("tab_type", "in_tab");
        StatisticsSDK.onEvent("on_click_tab", map);
    }


    //修改选择状态
    public final void setTagChecked(HotTagBean.HotTag tag, boolean isChecked) {
        if (hotAdapter != null && hotAdapter.getData() != null && hotAdapter.getData().contains(tag)) {
            int index = hotAdapter.getData().indexOf(tag);
            hotAdapter.getData().get(index).isChecked = isChecked;
            hotAdapter.notifyItemChanged(index);
        }
        if (usedAdapter != null && usedAdapter.getData() != null && usedAdapter.getData().contains(tag)) {
            int index = usedAdapter.getData().indexOf(tag);
            usedAdapter.getData().get(index).isChecked = isChecked;
            usedAdapter.notifyItemChanged(index);
        }
    }

    //添加新tag
    public final void addSelectedTag(HotTagBean.HotTag tag) {
        setTagChecked(tag, true);
        selectedAdapter.addData(selectedAdapter.getData().size(), tag);
        tagSelectedRc.scrollToPosition(selectedAdapter.getData().size() - 1);
    }

    /**
     * Hot items show the name, the style image and the checked state; the used adapter below draws
     * the same fields with its own layout.
     */
    public final BaseQuickAdapter createHotAdapter() {
        return new BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder>(R.layout.item_choose_tag, null) {
            @Override
            public void convert(BaseViewHolder helper, HotTagBean.HotTag item) {
                TagTextView tv = helper.getView(R.id.item_tag_tv);
                tv.setTagText(item.name).
                        loadImage(item.style_image_url).
                        setChecked(item.isChecked);
            }
        };
    }

    public final BaseQuickAdapter createUsedAdapter() {
        return new BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder>(R.layout.item_choosetag_used, null) {
            @Override
            public void convert(BaseViewHolder helper, HotTagBean.HotTag item) {
                TagTextView tv = helper.getView(R.id.item_used_tv);
                tv.setTagText(item.name).
                        loadImage(item.style_image_url).
                        setChecked(item.isChecked);
            }
        };
    }

    /**
     * Selected items show only the name, without image or checked state.
     */
    public final BaseQuickAdapter createSelectedAdapter() {
        return new BaseQuickAdapter<HotTagBean.HotTag, BaseViewHolder>(R.layout.item_choosetag_selected, null) {
            @Override
            public void convert(BaseViewHolder helper, HotTagBean.HotTag item) {
                TagTextView tv = helper.getView(R.id.item_selected_tv);
                tv.setTagText(item.name);
            }
        };
    }

    public final BaseQuickAdapter createTabAdapter() {
        return new BaseQuickAdapter<TagTabBean.TagTab, BaseViewHolder>(R.layout.item_choosetag_tab, null) {
            @Override
            public void convert(BaseViewHolder helper, TagTabBean.TagTab item) {
                helper.setText(R.id.item_tab_tv, item.tab_name);
                // mContext is the adapter's context; each tab's icon string is loaded into its
                // image view with Glide.
                Glide.with(mContext).load(item.icon).into((ImageView) helper.getView(R.id.item_tab_iv));
            }
        };
    }
}
