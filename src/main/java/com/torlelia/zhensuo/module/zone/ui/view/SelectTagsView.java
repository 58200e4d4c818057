/*
 * A compound view that shows a list of selected tags in a FlowLayout, with a tip line, a
 * create-tag label and a clickable select row. initView inflates the layout and binds a
 * TagsAdapter to the shared tags list. setTags refills that list and toggles visibility, and
 * getTagIds turns it into a JSON list of integer ids. Callers set listeners, maxCount and the hint
 * through setters that return this, so calls can be chained.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.zone.ui.adapter.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

public class SelectTagsView extends FrameLayout {
    public RelativeLayout selectTagLayout;
    public FlowLayout tagFlowLayout;
    public TextView tipView;
    public TextView createTagView;
    public TagsAdapter tagsAdapter;
    /**
     * The same list object is handed to the adapter in initView, so setTags clears and refills it
     * in place and never assigns a new list.
     */
    public List<CommonTag> tags = new ArrayList<>();
    public int maxCount = 5;

    public SelectTagsView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SelectTagsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectTagsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), R.layout.layout_select_tag, this);
        selectTagLayout = findViewById(R.id.rl_select_tag);
        tagFlowLayout = findViewById(R.id.rv_select_tag);
        tipView = findViewById(R.id.tv_tip);
        createTagView = findViewById(R.id.tv_create_tag);
        tagsAdapter = new TagsAdapter(getContext(), tags);
        tagFlowLayout.setAdapter(tagsAdapter);
    }

    /**
     * 设置添加标签点击事件监听
     */
    public SelectTagsView setOnSelectTagClickListener(OnClickListener listener) {
        if (selectTagLayout != null) {
            selectTagLayout.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置点击标签事件监听
     */
    public SelectTagsView setOnClickTagListener(TagsAdapter.OnClickTagListener onClickTagListener) {
        if (tagsAdapter != null) {
            tagsAdapter.setClickTagListener(onClickTagListener);
        }
        return this;
    }

    /**
     * 标签数量上限
     */
    public SelectTagsView setMaxCount(int maxCount) {
        // Only affects later setTags calls; tags already shown are not trimmed.
        this.maxCount = maxCount;
        return this;
    }

    /**
     * 为创建标签按钮设置 add_tag_not_null 文字
     */
    public SelectTagsView showAddTagNotNullHint(boolean show) {
        // Passing false leaves the current text unchanged and does not restore an earlier one.
        if (show) {
            createTagView.setText(getResources().getString(R.string.add_tag_not_null));
        }
        return this;
    }

    public List<CommonTag> getTags() {
        return tags;
    }

    public String getTagIds() {
        List<Integer> jsonList = new ArrayList<>();
        for (CommonTag tag : tags) {
            // Prefers tag_id and falls back to id, and skips a tag whose two ids are both empty. A
            // non-numeric id makes Integer.parseInt throw NumberFormatException. For example,
            // tag_id "3" on one tag and only id "7" on another gives [3, 7] to JsonUtils.toJson.
            if (!TextUtils.isEmpty(tag.tag_id)) {
                jsonList.add(Integer.parseInt(tag.tag_id));
            } else if (!TextUtils.isEmpty(tag.id)) {
                jsonList.add(Integer.parseInt(tag.id));
            }
        }
        return JsonUtils.toJson(jsonList);
    }

    public void setTags(List<CommonTag> list) {
        tags.clear();
        // An empty or null list hides the flow layout and shows the select tip, and the adapter is
        // not notified in this branch.
        if (list == null || list.size() == 0) {
            tagFlowLayout.setVisibility(GONE);
            tipView.setText(getContext().getString(R.string.select_tag_tip));
        } else {
            // With 7 tags and maxCount 5, only the first five are kept; addAll then copies them
            // into tags.
            if (list.size() > maxCount) {
                list = list.subList(0, maxCount);
            }
            tipView.setText("");
            tags.addAll(list);
            tagFlowLayout.setVisibility(VISIBLE);
            if (tagsAdapter != null) {
                tagsAdapter.notifyDataSetChanged();
            }
            if (tagFlowLayout != null) {
                tagFlowLayout.notifyChange();
            }
        }
    }

}
