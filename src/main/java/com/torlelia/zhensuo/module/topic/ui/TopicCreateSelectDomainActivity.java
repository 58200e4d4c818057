/*
 * Tag picker that loads the main types without a type filter and hands the tapped tag back to its
 * caller as the activity result.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;

/**
 * 创作页面的「选择话题领域」页面
 */
public class TopicCreateSelectDomainActivity extends TopicCreateSelectCommonActivity {

    private CommonTag selectedTag;

    @Override
    protected boolean shouldLoadByType() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.topic_create_consult_select_tags_title);
    }

    @Override
    public void onTagSelected(CommonTag commonTag) {

    }

    /**
     * The tag goes back under "intent_extra_key_select_tag" with RESULT_OK and the page finishes
     * at once, so one tap ends the selection.
     */
    @Override
    public void onTagClick(CommonTag commonTag) {
        selectedTag = commonTag;
        Intent intent = new Intent();
        intent.putExtra("intent_extra_key_select_tag", selectedTag);

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
