/*
 * Topic-creation screen for a consultation post that needs one domain tag, chosen on a separate
 * screen. initialize shows the domain row, picks a content hint from the stored isDoctor flag, and
 * restores a draft cached under topic_consult; showCancelDialog writes the current text back to
 * that cache. submit refuses to post until a tag is chosen, then logs a statistics event and sends
 * the tag id with topic type 0 through ApiService, using ConsultTopicCreateHandler for the
 * response. onTopicCreated turns a creation response into a feed item, built from the response,
 * stored profile preferences and the form, and stores it as JSON in
 * BaseApplication.newTopicHolder.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiService;
import unnamed.ConsultTopicCreateHandler;
import unnamed.Constants;
import unnamed.JsonUtil;
import unnamed.PreferenceHelper;
import unnamed.ToastUtils;

public class TopicCreateConsultActivity extends BaseTopicCreateActivity {

    private final String topicType = "topic_consult";
    /**
     * Set only from the domain picker result; while it is null, submit shows a tip instead of
     * posting.
     */
    private CommonTag selectedTag;

    private TextView domainView;

    // Called by the response handler once the topic has been created
    public static void onTopicCreated(TopicCreateConsultActivity activity, TopicNewResponseData data) {
        activity.publishTopic(data);
    }

    @Override
    protected void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
    }

    @Override
    protected void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
    }

    @Override
    protected void initialize() {
        super.initialize();

        findViewById(R.id.topicCreate_rl_domain).setVisibility(View.VISIBLE);
        findViewById(R.id.topicCreate_rl_domain).setOnClickListener(this);
        domainView = (TextView) findViewById(R.id.topicCreate_tv_domain);

        // Doctors get a different hint; the flag counts as false when it was never stored.
        boolean isDoctor = PreferenceHelper.from(Constants.APP_CONTEXT).get("isDoctor", false);
        if (isDoctor) {
            setContentHint(R.string.topic_create_content_hint_for_doctor);
        } else {
            setContentHint(R.string.topic_create_consult_content_hint);
        }
        // A draft saved by showCancelDialog on an earlier visit refills the content field.
        String draft = getCache(topicType);
        if (!TextUtils.isEmpty(draft)) {
            setContent(draft);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.topic_create_discuss_title);
    }

    @Override
    protected void submit(RequestParams params) {
        if (selectedTag == null) {
            ToastUtils.showResource(mContext, R.string.topic_create_consult_tag_empty_tip);
        } else {
            Map<String, Object> statisticData = new HashMap<String, Object>();
            statisticData.put("tag_id", selectedTag.tag_id);
            statisticData.put("name", selectedTag.name);
            StatisticsSDK.onEvent("topic_create_consult", statisticData);

            List<Integer> tagIds = new ArrayList<Integer>();
            // tag_id is a string on the bean but is sent as a JSON integer list, e.g. "12" becomes
            // [12]; an id that is not a number throws NumberFormatException here.
            tagIds.add(Integer.parseInt(selectedTag.tag_id));
            params.put("tag_ids", JsonUtil.toJson(tagIds));
            postTopic(params);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.topicCreate_rl_domain:
                Intent intent = new Intent(this, TopicCreateSelectDomainActivity.class);
                // Request code 304 is matched in onActivityResult, where the picked tag is read.
                startActivityForResult(intent, 304);
                break;
        }
    }

    private void postTopic(RequestParams params) {
        showLD();
        // Consultations are posted with topic_type_id 0, the same value written to topic_type in
        // publishTopic.
        params.put("topic_type_id", "0");
        ApiService.createTopic(mContext, params, (AsyncHttpResponseHandler) new ConsultTopicCreateHandler(this, mContext));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK return early and skip the superclass handler too.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 304:
                // A result without the tag extra sets selectedTag back to null while the domain
                // text keeps its old value, so submit will ask for a tag again.
                selectedTag = (CommonTag) data.getSerializableExtra("intent_extra_key_select_tag");
                if (selectedTag != null) {
                    domainView.setText(selectedTag.name);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the feed item for the new topic locally rather than fetching it: ids come from the
     * response, author fields from preferences, and content and images from the form.
     */
    private void publishTopic(TopicNewResponseData topicNewResponseData) {
        CommonTag keywordTag = null;
        // The response may carry a keyword tag; it is used only when both its name and its id are
        // non-empty.
        if (!TextUtils.isEmpty(topicNewResponseData.name) && !TextUtils.isEmpty(topicNewResponseData.tag_id)) {
            keywordTag = new CommonTag();
            keywordTag.name = topicNewResponseData.name;
            keywordTag.tag_id = topicNewResponseData.tag_id;
        }

        HomeMixBean topic = new HomeMixBean();
        topic.item_type = 0;
        topic.feed_id = topicNewResponseData.feed_id;
        topic.id = topicNewResponseData.topic_id;
        topic.uname = PreferenceHelper.from(Constants.APP_CONTEXT).get("nickname", "");
        // user_uid is stored as a string and parsed here; a missing value becomes user 0.
        topic.user_id = Integer.valueOf(PreferenceHelper.from(Constants.APP_CONTEXT).get("user_uid", "0"));
        topic.portrait = PreferenceHelper.from(Constants.APP_CONTEXT).get("potrait", "");
        // A fixed display string stands in for the date instead of a formatted timestamp.
        topic.date = "刚刚";
        topic.is_following = true;
        topic.topic_type = "0";
        topic.content = getContent();
        topic.images = getCachedImages();
        topic.tags = new ArrayList<CommonTag>();
        if (selectedTag != null) {
            topic.tags.add(selectedTag);
        }
        // The keyword tag goes after the domain tag unless the list already holds an equal tag, as
        // judged by CommonTag.equals.
        if (keywordTag != null && !topic.tags.contains(keywordTag)) {
            topic.tags.add(keywordTag);
        }
        BaseApplication.newTopicHolder.setJson(JsonUtil.toJson(topic));
    }

    @Override
    protected void showCancelDialog() {
        super.showCancelDialog();
        // The draft is written as soon as the cancel dialog is shown, so initialize can restore it
        // on the next visit.
        putCache(topicType, getContent());
    }
}
