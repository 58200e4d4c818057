/*
 * Shows a check-in topic detail page as a web page inside a hybrid fragment, with a native search
 * bar on top and an optional fortune dialog. The topic id and type come from a Uri's query or from
 * intent extras. initialize then builds the page URL from them and sets up the title bar. Calls
 * from the page's JavaScript arrive through TopicDetailJsToNative, which forwards them to a
 * listener here: one call tints or hides the bar's overlay, and the other picks a comment or reply
 * screen from the JSON it gets. An event with code 25 dismisses the fortune dialog.
 */
package com.torlelia.zhensuo.module.zone.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CommonSearchView;
import com.torlelia.zhensuo.common.view.dialog.FortuneDialog;
import com.selledex.ailab.webview.JsToNative;
import com.torlelia.zhensuo.module.mark.LuckBean;
import com.torlelia.zhensuo.module.topic.view.CreateTopicCommentActivity;
import com.torlelia.zhensuo.module.topic.view.TopicCommentListActivity;
import com.torlelia.zhensuo.module.zone.ui.view.QuestionShowReplyActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityHybridFragment;
import unnamed.EventMessage;
import unnamed.JsonObjectWrapper;
import unnamed.JsonUtils;
import unnamed.UrlConfig;

@Route(path = "/selledex/daily_check_detail")
public class MarkTopicDetailActivity extends BaseActivity implements CommonSearchView.OnClickTitleBarListener {

    @BindView(R.id.mark_topic_search_view)
    CommonSearchView markTopicSearch;

    @BindView(R.id.mark_topic_search_view_mongolia)
    View markTopicSearchMongolia;

    @BindView(R.id.mark_topic_fl)
    FrameLayout topicContent;

    /**
     * Created and shown only when a luck object came with the intent, and null otherwise, which is
     * why the event handler checks it before dismissing.
     */
    private FortuneDialog fortuneDialog;

    /**
     * Read only in intentWithActionView, from the serializable extra luck_bean_type; null means no
     * fortune dialog is built.
     */
    private LuckBean.Luck luck;

    /**
     * Used both for the web URL and for the title bar's setIdAndType; an empty or null id makes
     * loadUrl return null.
     */
    private String topicId;
    private String topicType;

    private CommonHybridFragment hybridFragment;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message == null)
            return;
        // Only code 25 is handled; every other code is ignored.
        switch (message.getCode()) {
            case 25:
                if (fortuneDialog != null) {
                    fortuneDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_mark_topic_detail;
    }

    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);

        // getQueryParameter gives null for an absent key, so a Uri without top_content_id leaves
        // topicId null and loadUrl returns null.
        topicId = data.getQueryParameter("top_content_id");
        topicType = data.getQueryParameter("top_content_type");

        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // On this Uri path the luck object still comes from the intent extras; a missing
                // extra leaves luck null, so no dialog is shown.
                luck = (LuckBean.Luck) b.getSerializable("luck_bean_type");
            }
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);

        Bundle b = intent.getExtras();
        if (null != b) {
            // Both values come from the same extras; without extras, topicId and topicType stay
            // null.
            topicId = b.getString("top_content_id");
            topicType = intent.getStringExtra("top_content_type");
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "diary_check_detail";
        // Relies on topicId and topicType already being set, since the load URL is built from them
        // here.
        initHybridFragment();
        // The share and collect buttons are shown or hidden together by the same config flag.
        markTopicSearch.showShare(AppConfig.isPostAndComment());
        markTopicSearch.showCollect(AppConfig.isPostAndComment());
        markTopicSearch.setOnClickTitleBarListener(this);
        markTopicSearch.setIdAndType(topicId, 8, topicType);

        // Only a luck object passed with the intent opens the fortune dialog and records the
        // statistics event.
        if (luck != null) {
            fortuneDialog = new FortuneDialog.FortuneDialogBuilder(this)
                    .setShare(FortuneDialog.FortuneType.SHOW)
                    .setData(luck)
                    .build();
            fortuneDialog.show();
            StatisticsUtils.trackEvent(PAGE_NAME, "completc_luck", null);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickCollect() {
    }

    @Override
    public void onEditClick() {
    }

    @Override
    public void onClickShare() {
    }

    /**
     * Bridges the page's JavaScript to the activity: each JavascriptInterface method hands its raw
     * JSON string to the listener, and calls are dropped while no listener is set.
     */
    private static class TopicDetailJsToNative extends JsToNative {

        private OnCallbackListener listener;

        public interface OnCallbackListener {
            void showShadow(String shadowJson);

            void showCommentList(String json);
        }

        public TopicDetailJsToNative(Context context, CommonHybridFragment fragment) {
            super(context, fragment);
        }

        @JavascriptInterface
        public void showClientShadow(final String json) {
            if (listener != null) {
                // JavaScript bridge calls arrive off the main thread and applyShadow changes
                // views, so the call goes through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.showShadow(json);
                    }
                });
            }
        }

        @JavascriptInterface
        public void showCommentList(String json) {
            // Unlike showClientShadow, this forwards on the calling thread.
            if (listener != null)
                listener.showCommentList(json);
        }

        public void setListener(OnCallbackListener listener) {
            this.listener = listener;
        }
    }

    private void initHybridFragment() {
        hybridFragment = new ActivityHybridFragment();
        ActivityHybridFragment f = (ActivityHybridFragment) hybridFragment;
        TopicDetailJsToNative jsToNative = new TopicDetailJsToNative(this, f);
        jsToNative.setListener(new TopicDetailJsToNative.OnCallbackListener() {
            @Override
            public void showShadow(String shadowJson) {
                MarkTopicDetailActivity.this.applyShadow(JsonUtils.parse(shadowJson));
            }

            @Override
            public void showCommentList(String json) {
                // Example: for {id:"7", type:"1", replied_id:"7"} with no commentType, type is 1
                // and replied_id equals id, so startCommentCreate runs with an empty reply id and
                // comment type "0".
                JsonObjectWrapper jsonObject = JsonUtils.parse(json);
                String id = jsonObject.getString("id");
                String type = jsonObject.getString("type");
                String replied_id = jsonObject.getString("replied_id");
                String replied_name = jsonObject.getString("commentName");
                String commentType = jsonObject.getString("commentType");
                String data_type = jsonObject.getString("data_type");
                // Type "1" opens an answer comment editor, or opens the answer reply screen when
                // there is neither a commentType nor a replied_id. Type "4" opens the topic
                // comment list when replied_id is empty, and the topic comment editor otherwise.
                // Any other type does nothing.
                if (type.equals("1")) {
                    if (commentType != null) {
                        startCommentCreate(id, replied_id, replied_name, commentType);
                    } else if (TextUtils.isEmpty(replied_id)) {
                        startAnswerReply(String.valueOf(id));
                    } else if (TextUtils.equals(replied_id, id)) {
                        startCommentCreate(id, "", replied_name, "0");
                    } else {
                        startCommentCreate(id, replied_id, replied_name, "0");
                    }
                } else if (type.equals("4")) {
                    if (TextUtils.isEmpty(replied_id)) {
                        startTopicCommentList(id, type);
                    } else if (TextUtils.equals(replied_id, id)) {
                        startTopicCommentCreate(id, "", replied_name, data_type);
                    } else {
                        startTopicCommentCreate(id, replied_id, replied_name, data_type);
                    }
                }
            }
        });
        // This bridge listener does nothing; page global data is handled by the fragment listener
        // set at the end of this method.
        jsToNative.setGlobalDataLoadedListener(new BaseJsToNative.GlobalDataLoadedListener() {
            @Override
            public void onGlobalDataLoadedListener(String message) {
            }
        });
        // The URL and the bridge are given to the fragment before it is placed in mark_topic_fl; a
        // null URL from loadUrl is passed on unchanged.
        hybridFragment.setLoadUrl(loadUrl());
        hybridFragment.setJsToNative(jsToNative);
        replaceFragmentByTag(R.id.mark_topic_fl, hybridFragment, "mark_topic_detail");

        hybridFragment.setHybridGlobalDataLoadedListener(new CommonHybridFragment.HybridGlobalDataLoadedListener() {
            @Override
            public void handleHybridGlobalData(String message) {
                // An empty global data message closes the whole activity.
                if (TextUtils.isEmpty(message)) {
                    MarkTopicDetailActivity.this.finish();
                }
            }
        });
    }

    private String loadUrl() {
        if (!TextUtils.isEmpty(topicId)) {
            // For topicId "12" and topicType "3" this yields the base URL plus
            // "/content_ploymer/12?content_type=3"; String.format writes a null topicType as the
            // text "null".
            String url = UrlConfig.getBaseUrl() + String.format("/content_ploymer/%s?content_type=%s", topicId, topicType);
            // The referrer values from BaseActivity are appended only when non-empty, each as an
            // extra query parameter after content_type.
            if (!TextUtils.isEmpty(REFERRER)) {
                url += "&referrer=" + REFERRER;
            }
            if (!TextUtils.isEmpty(REFERRER_ID)) {
                url += "&referrer_id=" + REFERRER_ID;
            }

            return url;
        }
        return null;
    }

    /**
     * 显示或隐藏搜索栏的阴影；color 为逗号分隔的两段十六进制，拼接时后一段在前
     */
    private void applyShadow(JsonObjectWrapper json) {

        boolean is = json.getBoolean("isShow");
        String colorR = json.getString("color");
        // Example: color "FF0000,80" becomes "80FF0000" once the parts swap; the string must
        // contain a comma, since index 1 is read.
        String ARGB = colorR.split(",")[1] + colorR.split(",")[0];
        // Parsed as a long because a value with the top bit set, such as 80FF0000 = 2164195328,
        // exceeds int range. intValue keeps the low 32 bits, giving -2130771968, which
        // setBackgroundColor reads as ARGB.
        Long color = Long.parseLong(ARGB, 16);
        markTopicSearchMongolia.setVisibility(is ? View.VISIBLE : View.GONE);
        // The color is set whether or not the overlay is visible.
        markTopicSearchMongolia.setBackgroundColor(color.intValue());

    }

    private void startCommentCreate(String mAnswerId, String creat_answer_reply_id, String comment_name,
                                    String create_comment_type) {
        // A logged-out user is sent to login and the editor is not opened; nothing about the
        // tapped comment is kept here.
        if (!isLogin()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(this, CreateCommentActivity.class)
                .putExtra("is_show_question_page", true)
                .putExtra("answer_id", mAnswerId)
                .putExtra("creat_answer_reply_id", creat_answer_reply_id)
                .putExtra("comment_name", comment_name)
                .putExtra("create_comment_type", create_comment_type);
        startActivity(intent);
    }

    private void startTopicCommentCreate(String TRACTATE_ID, String TOPIC_TOP_ID, String comment_name, String data_type) {
        if (!isLogin()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(this, CreateTopicCommentActivity.class)
                .putExtra("tractate_id", TRACTATE_ID)
                .putExtra("TOPIC_TOP_ID", TOPIC_TOP_ID)
                .putExtra("comment_name", comment_name)
                .putExtra("data_type", data_type)
                .putExtra("topic_create_show_list", true);
        startActivity(intent);
    }

    private void startAnswerReply(String answer_id) {
        // Opens the reply screen without a login check, unlike the two comment editors.
        Intent intent = new Intent(this, QuestionShowReplyActivity.class)
                .putExtra("answer_id", answer_id);
        startActivity(intent);
    }

    private void startTopicCommentList(String tractateId, String type) {
        startActivity(new Intent(this, TopicCommentListActivity.class)
                .putExtra("tractate_id", tractateId)
                .putExtra("data_type", type));
    }
}
