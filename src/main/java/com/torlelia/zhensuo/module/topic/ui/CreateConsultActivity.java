/*
 * Deprecated screen for posting a consultation: free text, optional images from the base class,
 * and a required domain tag. The text draft is restored from and saved to the cache key
 * "topic_consult". The tag is chosen in TopicCreateSelectDomainActivity under request 304. publish
 * checks the input, records a statistics event and sends createNewTopic through PublishCallback.
 * onPublished then writes a local feed entry, clears the draft, opens the home follow tab and
 * finishes. showCover is never set here, so it keeps Java's default of false: images use type -1
 * and tapping a thumbnail previews it.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseApplication;
import com.torlelia.zhensuo.common.view.FlowImageLayout;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeMixBean;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicNewResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiClient;
import unnamed.AppGlobals;
import unnamed.JsonUtil;
import unnamed.PreferenceHelper;
import unnamed.PublishCallback;
import unnamed.ToastUtil;

@Deprecated
public class CreateConsultActivity extends BaseCreateActivity {
    /**
     * Read again by createFeed after publishing, so it must still hold the sent text at that
     * point.
     */
    private EditText contentEdit;
    private TextView domainText;
    /**
     * Null until a tag comes back from the domain picker; publish refuses to send without it.
     */
    private CommonTag selectedTag;

    // Called by PublishCallback once the consultation is posted: the feed keeps it, the draft goes,
    // and the home page's follow tab shows it
    public static void onPublished(CreateConsultActivity activity, TopicNewResponseData data) {
        // createFeed runs before the draft is cleared and the screen finishes, because it still
        // reads the edit text, the selected tag and the cached images.
        activity.createFeed(data);
        activity.onClearDraft();
        activity.openFollowTab();
        activity.finish();
    }

    @Override
    protected int loadLayoutId() {
        return R.layout.activity_create_consult;
    }

    @Override
    protected void initialize() {
        // Must come first: the base class builds imageLayout here through createImageLayout.
        super.initialize();
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.create_consult_title);
        TextView rightText = (TextView) findViewById(R.id.titlebarNormal_tv_rightText);
        rightText.setText(R.string.publish);
        rightText.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.createConsult_et_content);
        findViewById(R.id.createConsult_rl_domain).setOnClickListener(this);
        domainText = (TextView) findViewById(R.id.createConsult_tv_domain);

        // The content hint depends on the "isDoctor" user preference, which defaults to false.
        if (PreferenceHelper.getInstance(AppGlobals.userPrefs).getBoolean("isDoctor", false))
            contentEdit.setHint(R.string.topic_create_content_hint_for_doctor);
        else
            contentEdit.setHint(R.string.create_consult_content_hint);
        //恢复草稿
        String draft = getCache("topic_consult");
        if(!TextUtils.isEmpty(draft)){
            contentEdit.setText(draft);
        }
    }

    @Override
    protected FlowImageLayout createImageLayout() {
        return (FlowImageLayout) findViewById(R.id.createConsult_fil_images);
    }

    @Override
    protected void publish(String paramImages) {
        // Trimmed text, so input made only of whitespace counts as empty and shows the no-content
        // tip.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.topic_update_diary_no_content_tip);
        } else if (selectedTag == null) {
            ToastUtil.show(R.string.topic_create_consult_tag_empty_tip);
        } else {
            HashMap<String, Object> data = new HashMap<>();
            // The statistics event carries the chosen tag's id and name.
            data.put("tag_id",selectedTag.tag_id);
            data.put("name",selectedTag.name);
            StatisticsSDK.onEvent("topic_create_consult", data);

            List<Integer> tags = new ArrayList<>();
            // tag_id is parsed as an integer, so for example "12" becomes the one-element list
            // [12]. A non-numeric id would throw NumberFormatException here.
            tags.add(Integer.parseInt(selectedTag.tag_id));
            publishConsult(content, paramImages, JsonUtil.toJson(tags));
        }
    }

    @Override
    public void onClick(View v) {
        // The base handles the title-bar buttons first; this switch only adds the domain row.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.createConsult_rl_domain:
                Intent intent = new Intent(this, TopicCreateSelectDomainActivity.class);
                startActivityForResult(intent, 304);
                break;
        }
    }

    /**
     * 提交问诊
     *
     * @param content 内容
     * @param images  网络存储图（已经上传成功时有，其他情况为空）
     * @param tags    标签
     */
    private void publishConsult(String content, String images, String tags) {
        showLD();
        // The first argument, "0", matches the topic_type "0" written into the local feed entry.
        // The tags argument is the JSON built in publish.
        ApiClient.getApi().createNewTopic("0", content, images, tags).enqueue(new PublishCallback(this,0));
    }

    private void openFollowTab() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // Asks MainActivity to land on the home menu's follow tab, where the new entry is shown.
        intent.putExtra("target_menu", "home");
        intent.putExtra("target_tab", "follow");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 304:
                    // The picked tag replaces selectedTag; the label changes only when the
                    // returned tag is not null.
                    selectedTag = (CommonTag) data.getSerializableExtra("intent_extra_key_select_tag");
                    if (selectedTag != null) {
                        domainText.setText(selectedTag.name);
                    }
                    break;
                default:
                    break;
            }
            // Forwarding to the base keeps its album result (277) working.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void createFeed(TopicNewResponseData data){
        CommonTag topicTag = null;
        // The server tag is used only when the response carries both a name and a tag_id.
        if(!TextUtils.isEmpty(data.name) && !TextUtils.isEmpty(data.tag_id)){
            topicTag = new CommonTag();
            topicTag.name = data.name;
            topicTag.tag_id = data.tag_id;
        }

        HomeMixBean mixBean = new HomeMixBean();
        mixBean.item_type = 0;
        mixBean.feed_id = data.feed_id;
        mixBean.id = data.topic_id;
        mixBean.uname = PreferenceHelper.getInstance(AppGlobals.userPrefs).getString("nickname", "");
        // The stored uid string is parsed to an int, and "0" is used when none is saved.
        mixBean.user_id = Integer.parseInt(PreferenceHelper.getInstance(AppGlobals.userPrefs).getString("user_uid", "0"));
        mixBean.portrait = PreferenceHelper.getInstance(AppGlobals.userPrefs).getString("potrait", "");

        mixBean.date = "刚刚";
        mixBean.is_following = true;
        // Builds the entry from local state, not from the server reply: content, tags and images
        // come from this screen.
        mixBean.topic_type = "0";
        mixBean.content = contentEdit.getText().toString().trim();
        mixBean.images = getCachedImages();
        mixBean.tags = new ArrayList<>();
        if(selectedTag != null){
            mixBean.tags.add(selectedTag);
        }
        // The selected tag goes first. The server tag is added only if the list does not already
        // contain a tag that equals it.
        if(topicTag != null && !mixBean.tags.contains(topicTag)){
            mixBean.tags.add(topicTag);
        }
        BaseApplication.feedStore.save(JsonUtil.toJson(mixBean));
    }

    @Override
    public void onSaveDraft() {
        super.onSaveDraft();
        // Uses the same key that initialize reads back and onClearDraft removes.
        putCache("topic_consult",contentEdit.getText().toString().trim());
    }

    @Override
    public void onClearDraft() {
        super.onClearDraft();
        removeCache("topic_consult");
    }


}
