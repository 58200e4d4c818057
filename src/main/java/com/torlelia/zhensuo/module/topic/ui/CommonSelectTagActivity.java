/*
 * Lets the user pick tags from a catalogue fetched from the API: main types go in the left list,
 * the clicked main type's sub types (with optional nested tags) go in the right list, and there is
 * a search box and a horizontal strip of chosen tags on top. Intent extras set the mode, the limit
 * and any preselected tags. In single-choice mode the first pick ends the screen. In multi-choice
 * mode picks toggle isSelected flags in the fetched tree, with selectedTags and selectedTagMap
 * kept in step until confirm returns the list as JSON.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.uikit.view.LoadingStatusView;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SelectTagSearchLayout;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.OperationMainType;
import com.torlelia.zhensuo.module.topic.bean.OperationSubType;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommonSelectTagLeftAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommonSelectTagRightAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.CommonSelectTagTopAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;

public class CommonSelectTagActivity extends BaseActivity implements View.OnClickListener, CommonSelectTagRightAdapter.OnOperationItemClickListener, SelectTagSearchLayout.OnActionListener, AbsListView.OnScrollListener {


    /**
     * Passed unchanged as the second argument of the tag request in loadSelectTags; read from the
     * "tag_form" extra, and 0 when that extra is absent.
     */
    public int tagForm;
    /**
     * When true, any pick finishes the screen with that one tag; when false, picks toggle until
     * confirm. It is overwritten from the "is_single_choice" extra.
     */
    public boolean singleChoice = true;

    public SelectTagSearchLayout searchLayout;

    public RecyclerView selectedTagsView;
    public SpringbackListView leftList;

    public SpringbackListView rightList;

    public LoadingStatusView loadingStatusView;
    /**
     * Full tree from the last successful load; leftAdapter is built from this same list.
     */
    public List<OperationMainType> mainTypes;

    /**
     * Sub types of the main type currently shown in the right list.
     */
    public List<OperationSubType> subTypes;

    public CommonSelectTagTopAdapter topAdapter;
    public CommonSelectTagLeftAdapter leftAdapter;
    public CommonSelectTagRightAdapter rightAdapter;
    /**
     * When true, a single-choice pick opens CreateAddInfoActivity instead of returning a result.
     */
    public boolean isCreateDiary;
    /**
     * Upper bound on chosen tags in multi-choice mode. A sub type pick at the limit shows a toast
     * naming this number, while a main type pick at the limit is skipped without one.
     */
    public int maxTagCount = 3;

    /**
     * Backs the top strip. topAdapter holds this same list, so replacing the reference after
     * setupTopList would leave the strip showing the old list.
     */
    public List<CommonTag> selectedTags = new ArrayList<>();
    /**
     * Maps tag id to name for every entry of selectedTags. It serves duplicate checks and the main
     * type limit check, so both collections must always change together.
     */
    public Map<String, String> selectedTagMap = new HashMap<>();

    @Override
    public int loadLayoutId() {
        return R.layout.activity_topic_create_operation_items;
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        isCreateDiary = getIntent().getBooleanExtra("is_create_diary", false);
        singleChoice = getIntent().getBooleanExtra("is_single_choice", true);
        tagForm = getIntent().getIntExtra("tag_form", 0);
        maxTagCount = getIntent().getIntExtra("max_tag_count", 3);
        // Preselected tags arrive as a JSON list. Each is flagged selected, so syncTagSelection
        // copies true onto matching tree nodes and a later toggle of one deselects it. If parsing
        // yields null, the empty default list stays.
        String tagsString = intent.getStringExtra("selected_tags");
        if (!TextUtils.isEmpty(tagsString)) {
            List<CommonTag> commonTags = JsonUtils.parseList(tagsString, CommonTag.class);
            if (commonTags != null) {
                selectedTags = commonTags;
                for (CommonTag commonTag : selectedTags) {
                    commonTag.isSelected = true;
                }
            }
        }
    }

    @Override
    public void initialize() {
        PAGE_NAME = "items_select";
        findViewById(R.id.title_bar_iv_leftBtn).setOnClickListener(this);
        selectedTagsView = (RecyclerView) this.findViewById(R.id.rl_searchtag);
        // setupTopList fills selectedTagMap from selectedTags, so it must run after the intent
        // extras are read, or the preselected tags would be missing from both the map and the
        // strip.
        setupTopList();
        leftList = (SpringbackListView) this.findViewById(R.id.lv_left);
        rightList = (SpringbackListView) this.findViewById(R.id.lv_right);
        // Both lists share this activity as scroll listener, which hides the soft keyboard
        // whenever either list's scroll state changes.
        leftList.setOnScrollListener(this);
        rightList.setOnScrollListener(this);
        searchLayout = (SelectTagSearchLayout) this.findViewById(R.id.view_search);
        searchLayout.setHint(getResources().getString(R.string.add_tag));
        searchLayout.setRightButtonLabel(getResources().getString(R.string.confirm));
        searchLayout.setBottomLineVisibility(true);
        searchLayout.setSearchCallback(this);

        loadingStatusView = (LoadingStatusView) findViewById(R.id.topicCreateAddInfo_loading);
        loadingStatusView.setCallback(new LoadingStatusView.LoadingCallback() {
            @Override
            public void clickReLoading() {
                loadSelectTags();
            }
        });

        // This is the first load; the reload callback above repeats it after a failure.
        loadSelectTags();

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with id -1, which ListView reports for header and footer rows, are ignored.
                // Any other id is used directly as an index into leftAdapter.data.
                if (id == -1) {
                    return;
                }
                leftAdapter.setSelectedPosition((int) id);
                subTypes = leftAdapter.data.get((int) id).subtags;
                // Reuses the right adapter when setupLeftList already created one. Otherwise the
                // adapter is built on the first click, which happens when the first main type had
                // no sub types, and preselected tags are synced only in multi-choice mode.
                if (rightAdapter != null) {
                    rightAdapter.setSubTypeList(subTypes);
                    rightAdapter.notifyDataSetChanged();
                } else {
                    rightAdapter = new CommonSelectTagRightAdapter(mContext, subTypes, CommonSelectTagActivity.this);
                    if (!singleChoice) {
                        syncTagSelection(selectedTags);
                    }
                    rightList.setAdapter(rightAdapter);
                }
            }
        });
    }

    public final void finishPage() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // A RESULT_OK for request code 302 closes this screen as well; other codes and non-OK
        // results are ignored.
        if (requestCode == 302) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_iv_leftBtn:
                finishPage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the title bar's left button both close the screen without setting a result, so
        // any multi-choice picks are dropped.
        finishPage();
    }

    @Override
    public void onOperationItemClick(CommonTag commonTag) {
        // The same dispatch serves right-list rows and, below, search results: single choice
        // finishes at once, and multi choice toggles through the main type tree.
        if (singleChoice) {
            finishWithTag(commonTag);
        } else {
            toggleMainTypeTag(commonTag);
        }
    }


    @Override
    public void onTitleConfirmClicked() {
        confirmSelection();
    }

    @Override
    public void onSearchTagSelected(CommonTag tag) {
        if (singleChoice) {
            finishWithTag(tag);
        } else {
            // The keyboard is hidden only in multi-choice mode, where the screen stays open after
            // the pick.
            ScreenUtils.hideSoftInput(this);
            toggleMainTypeTag(tag);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        ScreenUtils.hideSoftInput(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Removes by the exact object, and only when it is flagged selected; the map and list entries
     * are dropped together and the strip is refreshed. Called after toggleMainTypeTag, it covers
     * tags the tree walk did not find, and does nothing further if the object is no longer in the
     * list.
     */
    public final void removeSelectedTag(CommonTag tag) {
        if (tag.isSelected) {
            selectedTagMap.remove(tag.tag_id);
            selectedTags.remove(tag);
            topAdapter.notifyDataSetChanged();
        }
    }


    public final void setupLeftList(List<OperationMainType> types) {
        // A null or empty tree shows the empty state instead. Only the first main type's sub types
        // are shown right away, and only when it has some; otherwise rightAdapter stays null until
        // a left row is clicked.
        if (types != null && types.size() > 0) {
            leftAdapter = new CommonSelectTagLeftAdapter(mContext, types);
            leftList.setAdapter(leftAdapter);
            if (types.get(0).subtags != null && types.get(0).subtags.size() > 0) {
                subTypes = types.get(0).subtags;
                if (subTypes == null) {
                    subTypes = new ArrayList<>();
                }
                rightAdapter = new CommonSelectTagRightAdapter(mContext, subTypes, this);
                if (!singleChoice) {
                    syncTagSelection(selectedTags);
                }
                rightList.setAdapter(rightAdapter);
            }
        } else {
            loadingStatusView.loadEmptyData();
        }
    }

    public final void confirmSelection() {
        Intent intent = new Intent();
        // Returns the tags in pick order as a JSON list, under the same "selected_tags" key the
        // screen reads on entry.
        intent.putExtra("selected_tags", JsonUtils.toJson(selectedTags));
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void finishWithTag(CommonTag tag) {
        // The single pick replaces any preselected tags. With isCreateDiary, the tag id and name
        // are forwarded to CreateAddInfoActivity and no result is set. Otherwise the one-element
        // list is returned as JSON under "operation_items", a different key from the one
        // confirmSelection uses.
        selectedTags.clear();
        selectedTags.add(tag);
        if (isCreateDiary) {
            Intent intent = new Intent(mContext, CreateAddInfoActivity.class);
            intent.putExtra("tag_id", tag.tag_id);
            intent.putExtra("name", tag.name);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent().putExtra("operation_items", JsonUtils.toJson(selectedTags));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Toggles nodes in one main type's sub types whose tag_id matches, using commonTag.isSelected
     * as the current state: true means deselect, false means select. A matching sub type is
     * handled as a node and its nested tags are skipped. Otherwise its nested tags are scanned,
     * and the scan of that sub type stops at the first match.
     */
    public final void toggleSubTypeTag(List<OperationSubType> types, CommonTag commonTag) {
        for (OperationSubType sub : types) {
            if (sub.tag_id.equals(commonTag.tag_id)) {
                // A fresh copy is what enters selectedTags, so removing it from the list relies on
                // CommonTag equality rather than identity.
                CommonTag tag = new CommonTag();
                tag.tag_id = sub.tag_id;
                tag.name = sub.name;
                if (commonTag.isSelected) {
                    sub.isSelected = false;
                    tag.isSelected = false;
                    selectedTagMap.remove(tag.tag_id);
                    selectedTags.remove(tag);
                    topAdapter.notifyDataSetChanged();
                } else {
                    // Selection stops early if the tag is already chosen or the limit is reached.
                    // Example: with maxTagCount 3 and three tags chosen, the count toast shows 3
                    // and no flag changes.
                    if (selectedTags.contains(commonTag)) {
                        return;
                    }
                    if (selectedTags.size() >= maxTagCount) {
                        ToastUtils2.showToast(getResources().getString(R.string.select_tags_toast_tags_count, maxTagCount));
                        return;
                    }
                    sub.isSelected = true;
                    tag.isSelected = true;
                    if (!selectedTagMap.containsKey(tag.tag_id)) {
                        selectedTagMap.put(tag.tag_id, tag.name);
                        selectedTags.add(tag);
                        topAdapter.notifyDataSetChanged();
                    }
                }
                continue;
            }
            List<CommonTag> subtags = sub.subtags;
            if (subtags != null) {
                for (CommonTag sSub : subtags) {
                    if (sSub.tag_id.equals(commonTag.tag_id)) {
                        if (commonTag.isSelected) {
                            sSub.isSelected = false;
                            selectedTagMap.remove(sSub.tag_id);
                            selectedTags.remove(sSub);
                            topAdapter.notifyDataSetChanged();
                            break;
                        } else {
                            if (selectedTags.contains(commonTag)) {
                                return;
                            }
                            if (selectedTags.size() >= maxTagCount) {
                                ToastUtils2.showToast(getResources().getString(R.string.select_tags_toast_tags_count, maxTagCount));
                                return;
                            }
                            sSub.isSelected = true;
                            if (!selectedTagMap.containsKey(sSub.tag_id)) {
                                selectedTagMap.put(sSub.tag_id, sSub.name);
                                // Nested tags are added as the tree object itself, not as a copy,
                                // so one instance carries the flag in both the tree and the strip.
                                selectedTags.add(sSub);
                                topAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void setupTopList() {
        selectedTagsView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Puts ten dp between chips, converted to pixels; see SpacingItemDecoration.
        selectedTagsView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dip2px(10.0f)));
        // Seeds the map so it matches the preselected list before any toggle.
        for (CommonTag tag : selectedTags) {
            selectedTagMap.put(tag.tag_id, tag.name);
        }
        topAdapter = new CommonSelectTagTopAdapter(this, selectedTags).setActionListener(new CommonSelectTagTopAdapter.OnActionListener() {
            @Override
            public void showConfirmDeleteTag(CommonTag tag) {
                // First clears tree flags and entries for tree-matched tags, then removes the
                // exact strip object, which catches tags the tree walk did not cover, such as
                // preselected ones absent from the loaded catalogue.
                toggleMainTypeTag(tag);
                removeSelectedTag(tag);
            }
        });
        selectedTagsView.setAdapter(topAdapter);
    }

    /**
     * Copies each preselected tag's flag onto nodes with the same tag_id: first in the right
     * list's sub types and nested tags, then across every main type in leftAdapter.data. Both
     * adapters must already be set, which holds at its two call sites. The right list is refreshed
     * once, after all tags are processed.
     */
    public final void syncTagSelection(List<CommonTag> selectedTags) {
        for (CommonTag tag : selectedTags) {
            // Stops scanning the right list at the first match under a named sub type
            rightLoop:
            for (OperationSubType sub : rightAdapter.data) {
                // The sub type check runs before the nested scan, so a match on a sub type does
                // not end the loop. Only a nested match under a sub type with a non-empty name
                // ends it; under an unnamed sub type, scanning continues.
                if (sub.tag_id.equals(tag.tag_id)) {
                    sub.isSelected = tag.isSelected;
                }
                if (sub.subtags == null) continue;
                for (CommonTag sSub : sub.subtags) {
                    if (sSub.tag_id.equals(tag.tag_id)) {
                        sSub.isSelected = tag.isSelected;
                        if (!TextUtils.isEmpty(sub.name)) {
                            break rightLoop;
                        }
                    }
                }
            }
            // Moves on to the next main type after a match under a named sub type
            mainLoop:
            for (OperationMainType main : leftAdapter.data) {
                if (main.subtags == null) continue;
                for (OperationSubType sub : main.subtags) {
                    if (sub.tag_id.equals(tag.tag_id)) {
                        sub.isSelected = tag.isSelected;
                    }
                    if (sub.subtags != null) {
                        for (CommonTag sSub : sub.subtags) {
                            if (sSub.tag_id.equals(tag.tag_id)) {
                                sSub.isSelected = tag.isSelected;
                                if (!TextUtils.isEmpty(sub.name)) {
                                    continue mainLoop;
                                }
                            }
                        }
                    }
                }
            }
        }
        rightAdapter.notifyDataSetChanged();
    }

    public final void loadSelectTags() {
        loadingStatusView.setVisibility(View.VISIBLE);
        // onSuccess casts the response to the main type list without checks. Null data shows the
        // empty state, and any error shows the failed state, whose retry reloads.
        ApiClient2.getApi().getSelectTags("3", tagForm).enqueue(new ResponseCallback(0) {
            @Override
            public void onSuccess(int httpStatus, Object response, GMResponse rsp) {
                if (response != null) {
                    loadingStatusView.loadSuccess();
                    mainTypes = (List<OperationMainType>) response;
                    setupLeftList(mainTypes);
                } else {
                    loadingStatusView.loadEmptyData();
                }
            }

            @Override
            public void onError(int httpStatus, int errNum, String message) {
                loadingStatusView.loadFailed();
            }
        });
    }

    public final void toggleMainTypeTag(CommonTag commonTag) {
        // Does nothing until the first load has built leftAdapter, so multi-choice search picks
        // made before then change nothing in the tree or the strip.
        if (leftAdapter == null) return;
        if (leftAdapter.data == null) return;
        for (OperationMainType main : leftAdapter.data) {
            if (main.tag_id.equals(commonTag.tag_id)) {
                CommonTag tag = new CommonTag();
                tag.tag_id = main.tag_id;
                tag.name = main.name;
                if (commonTag.isSelected) {
                    main.isSelected = false;
                    tag.isSelected = false;
                    selectedTagMap.remove(tag.tag_id);
                    selectedTags.remove(tag);
                    topAdapter.notifyDataSetChanged();
                } else {
                    tag.isSelected = true;
                    main.isSelected = true;
                    // Unlike the sub type path, reaching the limit here is silent, and
                    // main.isSelected is set either way. The map size, not the list size, is
                    // compared with the limit.
                    if (selectedTagMap.size() < maxTagCount && !selectedTagMap.containsKey(tag.tag_id)) {
                        selectedTagMap.put(tag.tag_id, tag.name);
                        selectedTags.add(tag);
                        topAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The nested walk runs under every main type, not only under a matching one, so
            // matching sub types and nested tags are looked for across the whole tree.
            if (main.subtags != null) toggleSubTypeTag(main.subtags, commonTag);
        }
        // The right list is redrawn so it shows flags changed by the walk.
        if (rightAdapter != null) rightAdapter.notifyDataSetChanged();
    }

    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item except the first gets spacing on its left, so chips are separated without
            // a leading gap. Example: three chips get left offsets of 0, spacing and spacing.
            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }
}
