/*
 * Runs the discussion-post screen on top of BaseTopicCreateActivity. parseIntent reads the
 * preselected tags and tag id. initialize then calls bindViews, which shows the tags, picks a
 * content hint and restores a cached draft. Tapping the tags row opens the tag picker, and its
 * result replaces selectedTags. submit logs a statistics event, adds tag parameters and posts
 * through ApiService, and publishTopic builds a local copy of the new post for newTopicStore. The
 * draft lives under cacheKey, which is written on cancel and read in bindViews, so bindViews must
 * run after parseIntent has set tagId.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiService;
import unnamed.Constants;
import unnamed.CreateDiscussResponseHandler;
import unnamed.JsonUtil;
import unnamed.LogUtil;
import unnamed.PreferenceHelper;
import unnamed.StatisticsTag;

public class TopicCreateDiscussActivity extends BaseTopicCreateActivity {

    /**
     * Shows the joined tag names and is refreshed both in bindViews and when the picker returns.
     */
    protected TextView tagsView;
    /**
     * Null means no tags, so every loop over it checks for null first.
     */
    protected List<CommonTag> selectedTags;
    private String tagId;
    private String cacheKey;
    private PreferenceHelper userPrefs;

    /**
     * These static accessors let code outside the class reach the private tagId, cacheKey and
     * openFollowTab.
     */
    public static String getTagId(TopicCreateDiscussActivity activity) {
        return activity.tagId;
    }

    public static void goToFollowTab(TopicCreateDiscussActivity activity) {
        activity.openFollowTab();
    }

    public static String getCacheKey(TopicCreateDiscussActivity activity) {
        return activity.cacheKey;
    }

    @Override
    protected void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        Bundle extras = intent.getExtras();
        // With no extras, selectedTags and tagId both stay null.
        if (extras != null) {
            String tags = extras.getString("selected_tags");
            // An empty or missing tag string gives null, not an empty list.
            selectedTags = TextUtils.isEmpty(tags) ? null : JsonUtil.parseList(tags, CommonTag.class);
            tagId = extras.getString("tag_id");
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        // userPrefs is set here before bindViews, and publishTopic reads the user fields from it
        // later.
        userPrefs = PreferenceHelper.getInstance(Constants.PREFS_NAME);
        bindViews();
    }

    protected void bindViews() {
        findViewById(R.id.topicCreate_rl_tags).setVisibility(View.VISIBLE);
        findViewById(R.id.topicCreate_rl_tags).setOnClickListener(this);
        tagsView = (TextView) findViewById(R.id.topicCreate_tv_tags);
        tagsView.setText(joinTagNames(selectedTags));

        // The isDoctor flag defaults to false when absent, so users without it get the general
        // discussion hint.
        if (PreferenceHelper.getInstance(Constants.PREFS_NAME).getBoolean("isDoctor", false)) {// 如果是医生
            setContentHint(R.string.topic_create_content_hint_for_doctor);
        } else {
            setContentHint(R.string.topic_create_discuss_content_hint);
        }

        // With tagId "12" the key is "topic_discuss12". With no tag id, Java string concatenation
        // gives "topic_discussnull", so all untagged drafts share one key.
        cacheKey = "topic_discuss" + tagId;
        String cachedContent = getCache(cacheKey);
        // Only a non-empty draft is restored, so the hint stays visible otherwise.
        if (!TextUtils.isEmpty(cachedContent)) {
            setContent(cachedContent);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.topic_create_discuss_title);
    }

    @Override
    protected void submit(RequestParams requestParams) {
        // The event is still sent with an empty tag list when nothing is selected.
        List<StatisticsTag> tags = new ArrayList<>();
        if (selectedTags != null) {
            for (CommonTag tag : selectedTags) {
                tags.add(new StatisticsTag(tag.tag_id, tag.name));
            }
        }
        Map<String, Object> args = new HashMap<>();
        args.put("tags", tags);
        StatisticsSDK.onEvent("topic_create_discuss", args);
        // addTagParams changes the given RequestParams and returns that same object.
        submitDiscuss(addTagParams(requestParams));
    }

    protected RequestParams addTagParams(RequestParams requestParams) {
        // tag_ids goes out as a JSON array of ints, so tag ids "3" and "7" become [3,7]. A
        // non-numeric tag_id makes parseInt throw NumberFormatException.
        if (selectedTags != null) {
            List<Integer> list = new ArrayList<>();
            for (CommonTag tag : selectedTags) {
                list.add(Integer.parseInt(tag.tag_id));
            }
            requestParams.put("tag_ids", JsonUtil.toJson(list));
        }
        // tag_id is always put, even when it is null.
        requestParams.put("tag_id",tagId);
        return requestParams;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topicCreate_rl_tags:
                LogUtil.d(TAG, "mTags = " + JsonUtil.toJson(selectedTags));
                Intent intent = new Intent(this, TopicCreateSelectTagsActivity.class);
                // The current selection goes to the picker as JSON so the picker can start from
                // it.
                intent.putExtra("selected_tags", JsonUtil.toJson(selectedTags));
                // Request code 301 must match the case in onActivityResult, or the picked tags are
                // never read.
                startActivityForResult(intent, 301);
                break;
            default:
                break;
        }
    }

    private void submitDiscuss(RequestParams params) {
        showLD();
        // topic_type_id is fixed to "2" for every discussion and is added after the tag
        // parameters.
        params.put("topic_type_id", "2");
        // CreateDiscussResponseHandler receives this activity as well as the context.
        ApiService.createTopic(mContext, params, (AsyncHttpResponseHandler) new CreateDiscussResponseHandler(this, mContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and super.onActivityResult is reached only in that
        // case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 301: {
                    String tags = data.getStringExtra("selected_tags");
                    LogUtil.d(TAG, "tags = " + tags);
                    // An empty result clears the selection to null, and the label is redrawn from
                    // that.
                    selectedTags = TextUtils.isEmpty(tags) ? null : JsonUtil.parseList(tags, CommonTag.class);
                    tagsView.setText(joinTagNames(selectedTags));
                    break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds a local record of the post just created and saves it as JSON. The main tag comes from
     * the response's name and tag_id, and only when both are non-empty.
     */
    public void publishTopic(TopicNewResponseData data, String topicType) {
        CommonTag mainTag = null;
        if (!TextUtils.isEmpty(data.name) && !TextUtils.isEmpty(data.tag_id)) {
            mainTag = new CommonTag();
            mainTag.name = data.name;
            mainTag.tag_id = data.tag_id;
        }
        // With no tagId the record is a HomeMixBean with item_type 0 and the feed_id. Otherwise it
        // is a TopicItem without a feed id. Both take the user fields from preferences and the
        // content and images from the base screen.
        if (TextUtils.isEmpty(tagId)) {
            HomeMixBean homeMixBean = new HomeMixBean();
            homeMixBean.item_type = 0;
            homeMixBean.feed_id = data.feed_id;
            homeMixBean.id = data.topic_id;
            homeMixBean.uname = userPrefs.getString("nickname", "");
            // The uid is stored as text with a default of "0", so a non-numeric stored value makes
            // Integer.valueOf throw NumberFormatException.
            homeMixBean.user_id = Integer.valueOf(userPrefs.getString("user_uid", "0"));
            homeMixBean.portrait = userPrefs.getString("potrait", "");
            homeMixBean.date = "刚刚";
            homeMixBean.is_following = true;
            homeMixBean.topic_type = topicType;
            homeMixBean.content = getContent();
            homeMixBean.images = getCachedImages();
            homeMixBean.tags = new ArrayList<>();
            if (selectedTags != null) {
                // The selected tags are copied into a new list, so adding mainTag leaves
                // selectedTags unchanged.
                homeMixBean.tags.addAll(selectedTags.subList(0, selectedTags.size()));
            }
            // mainTag is appended only if it is not already in the list, as judged by CommonTag's
            // equals.
            if (mainTag != null && !homeMixBean.tags.contains(mainTag)) {
                homeMixBean.tags.add(mainTag);
            }
            BaseApplication.newTopicStore.save(JsonUtil.toJson(homeMixBean));
        } else {
            TopicItem topicItem = new TopicItem();
            topicItem.id = data.topic_id;
            topicItem.uname = PreferenceHelper.getInstance(Constants.PREFS_NAME).getString("nickname", "");
            topicItem.user_id = Integer.valueOf(PreferenceHelper.getInstance(Constants.PREFS_NAME).getString("user_uid", "0"));
            topicItem.portrait = PreferenceHelper.getInstance(Constants.PREFS_NAME).getString("potrait", "");
            topicItem.date = "刚刚";
            topicItem.is_following = true;
            topicItem.topic_type = topicType;
            topicItem.content = getContent();
            topicItem.images = getCachedImages();
            topicItem.tags = new ArrayList<>();
            if (selectedTags != null) {
                // The selected tags are copied here as well, so mainTag never reaches
                // selectedTags.
                topicItem.tags.addAll(selectedTags.subList(0, selectedTags.size()));
            }
            if (mainTag != null && !topicItem.tags.contains(mainTag)) {
                topicItem.tags.add(mainTag);
            }
            BaseApplication.newTopicStore.save(JsonUtil.toJson(topicItem));
        }
    }

    /**
     * Opens MainActivity with extras that point it at the home menu's follow tab.
     */
    private void openFollowTab() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("target_menu", "home");
        intent.putExtra("target_tab", "follow");
        startActivity(intent);
    }

    @Override
    protected void showCancelDialog() {
        super.showCancelDialog();
        // Saves the typed content under the same cacheKey that bindViews reads, so the draft
        // returns the next time the screen opens with this tagId.
        putCache(cacheKey, getContent());
    }

}
