/*
 * Tag picker for topic or diary creation that loads main types filtered by type and keeps a single
 * selected tag. Taps in the right list and onTagSelected both go through selectTag, which either
 * opens CreateAddInfoActivity for a diary or returns the tag as JSON to the caller.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 创建话题的「选择三级目录」界面
 */
public class TopicCreateSelectItemsActivity extends TopicCreateSelectCommonActivity {
    private List<CommonTag> selectedTags;
    private boolean isCreateDiary;

    @Override
    protected void initialize() {
        // selectedTags is created before super.initialize() starts loading and wires the
        // listeners, so selectTag finds a list to clear.
        PAGE_NAME = "items_select";
        selectedTags = new ArrayList<CommonTag>();
        super.initialize();
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        isCreateDiary = getIntent().getBooleanExtra("is_create_diary", false);
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.topic_create_add_type_title_create);
    }

    @Override
    protected boolean shouldLoadByType() {
        return true;
    }

    @Override
    public void onTagClick(CommonTag commonTag) {
        selectTag(commonTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only request code 302 with RESULT_OK closes this page too; any other result is
            // ignored.
            switch (requestCode) {
                case 302:
                    finish();
                    break;
            }
        }
    }


    @Override
    public void onTagSelected(CommonTag tag) {
        selectTag(tag);
    }

    public void selectTag(CommonTag tag) {
        // Clearing first keeps exactly one tag in the list, so the returned JSON is built from a
        // single-tag list.
        selectedTags.clear();
        selectedTags.add(tag);
        //创建日记时跳转到 CreateAddInfoActivity
        if(isCreateDiary) {
            // This branch finishes without setting a result, so the caller receives no
            // operation_items.
            Intent intent = new Intent(mContext, CreateAddInfoActivity.class);
            intent.putExtra("tag_id", tag.tag_id);
            intent.putExtra("name", tag.name);
            startActivity(intent);
            finish();
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra("operation_items", JsonUtils.toJson(selectedTags)));
            finish();
        }
    }
}
