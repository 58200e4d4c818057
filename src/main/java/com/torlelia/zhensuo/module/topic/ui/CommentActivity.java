/*
 * Screen for typing a reply to a diary, a topic or an answer. The target ids and reply details
 * arrive either from a URI in intentWithActionView or from intent extras in intentWithNormal.
 * initialize then uses them to build a draft cache key and restore any saved text. Tapping outside
 * the input or pressing back stores the draft and closes; the publish button or the keyboard's
 * send action calls publish, which picks the target and sends the trimmed text through ApiClient2.
 * On success the draft is removed, a result is set or a detail screen is opened, and the screen
 * closes after 1500 ms.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.CommentDetailActivity;
import com.torlelia.zhensuo.module.topic.bean.ReplyBean;

import retrofit2.Call;

import unnamed.ApiClient2;
import unnamed.ColorUtil;
import unnamed.JsonUtils;
import unnamed.ResponseCallback;
import unnamed.SchemeUtils;
import unnamed.StatusBarUtil;

@Route(path = "/selledex/diary_comment")
public class CommentActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    public String topicId;
    public String diaryId;
    public String answerId;
    /*tree字段 用来区别是回复答案还是回复其他回复*/
    public String tree;
    //回复对象的id
    public String replyId;
    public String replyName;
    public String replyParentId;
    //输入的内容
    public String content;
    public EditText etContent;
    public TextView publishText;
    public LinearLayout publishLayout;
    public String placeholder;

    /**
     * At most one of these three keys is set, chosen in initialize by which id is present.
     */
    public String diaryCacheKey;
    public String topicCacheKey;
    public String answerCacheKey;
    public boolean isFromDiary;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_diary_comment;
    }

    @Override
    public void initialize() {
        StatusBarUtil.setColor(this, ColorUtil.getColor(mContext,R.color.transparent));
        // Resize mode lets the window shrink when the soft keyboard opens instead of being covered
        // by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        etContent = (EditText) findViewById(R.id.diaryComment_et_content);
        etContent.setHorizontallyScrolling(false);
        // With horizontal scrolling off and no line cap, long replies wrap onto as many lines as
        // they need.
        etContent.setMaxLines(Integer.MAX_VALUE);
        etContent.setOnEditorActionListener(this);
        findViewById(R.id.diaryComment_rl_root).setOnClickListener(this);
        findViewById(R.id.diaryComment_rl_root).setOnClickListener(this);
        publishLayout = (LinearLayout) findViewById(R.id.diaryComment_ll_publish);
        publishText = (TextView) findViewById(R.id.diaryComment_tv_publish);
        publishLayout.setOnClickListener(this);

        // Topic wins over diary, which wins over answer, so only one key is built. replyId is
        // appended even when it is null: topicId "12" with no replyId gives
        // "topic_comment_12_null". Each reply target therefore keeps its own draft.
        if (!TextUtils.isEmpty(topicId)){
            topicCacheKey = "topic_comment_" + topicId + "_" + replyId;
        }else if (!TextUtils.isEmpty(diaryId)){
            diaryCacheKey = "diary_comment_" + diaryId + "_" + replyId;
        }else if (!TextUtils.isEmpty(answerId)){
            answerCacheKey = "answer_comment_" + answerId + "_" + replyId;
        }
        // replyName goes through Html.fromHtml so any markup in it renders inside the hint. With
        // no name, the hint depends on whether a diary is being replied to.
        if (!TextUtils.isEmpty(replyName)) {
            etContent.setHint(getString(R.string.diary_comment_reply_hint, Html.fromHtml(replyName)));
        } else if(!TextUtils.isEmpty(diaryId)) {
            etContent.setHint(R.string.diary_detail_bottom_textview_hint);
        } else{
            etContent.setHint(R.string.diary_bottom_textview_hint);
        }
        if (!TextUtils.isEmpty(diaryCacheKey)) {
            // The cursor is placed at the end of the restored draft so typing continues after it.
            etContent.setText(getCache(diaryCacheKey));
            etContent.setSelection(getCache(diaryCacheKey).length());
        } else if (!TextUtils.isEmpty(topicCacheKey)){
            etContent.setText(getCache(topicCacheKey));
            etContent.setSelection(getCache(topicCacheKey).length());
        }else if (!TextUtils.isEmpty(answerCacheKey)){
            etContent.setText(getCache(answerCacheKey));
            etContent.setSelection(getCache(answerCacheKey).length());
        }
        // This only sets the active colour for a non-empty restored draft. The empty-state colour
        // is left to the layout until the watcher below first runs.
        updatePublishColor();
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit and switches between the muted and the active colour, so
                // the publish label tracks whether any text is present.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    publishText.setTextColor(ColorUtil.getColor(mContext, R.color.f_assist));
                } else {
                    publishText.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
                }
            }
        });
    }

    @Override
    public void pendingTransitionExit() {
        transitionWithBottomExit();
    }

    /**
     * The URI path reads the diary id from diarybook_id, and reads the reply name through
     * SchemeUtils.getBase64Param on the whole URI string. isFromDiary and placeholder are not set
     * here, so they keep their defaults.
     */
    @Override
    public void intentWithActionView(Uri data) {
        super.intentWithActionView(data);
        topicId = data.getQueryParameter("topic_id");
        diaryId = data.getQueryParameter("diarybook_id");
        answerId = data.getQueryParameter("answer_id");
        replyId = data.getQueryParameter("reply_id");
        replyName = SchemeUtils.getBase64Param(data.toString(), "reply_name");
        replyParentId = data.getQueryParameter("reply_parent_id");
        tree = data.getQueryParameter("tree");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        Bundle bundle = intent.getExtras();
        // Without extras there is nothing to reply to, so the screen closes and every id stays
        // null.
        if (bundle == null) {
            finish();
            return;
        }
        topicId = bundle.getString("topic_id");
        diaryId = bundle.getString("diary_id");
        answerId = bundle.getString("answer_id");
        replyId = bundle.getString("reply_id");
        replyName = bundle.getString("reply_name");
        isFromDiary = bundle.getBoolean("isFromDiary", false);
        replyParentId = bundle.getString("reply_parent_id");
        tree = bundle.getString("tree");
        placeholder = bundle.getString("placeholder");
    }

    @Override
    public void onClick(View v) {
        // Tapping the root outside the input saves the draft and closes, just as pressing back
        // does.
        switch (v.getId()) {
            case R.id.diaryComment_rl_root:
                content = etContent.getText().toString();
                saveDraftAndFinish(content);
                break;
            case R.id.diaryComment_ll_publish:
                publish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the draft, closes and is reported as handled. Other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            content = etContent.getText().toString();
            saveDraftAndFinish(content);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.action_up, R.anim.activity_standby);
    }

    /**
     * Stores the text under the one key built in initialize, then removes that entry again if the
     * text is empty. The second branch picks the key by id in the same topic, diary, answer order,
     * so both steps hit the same entry. For example, clearing the box and pressing back leaves no
     * draft behind.
     */
    public final void saveDraftAndFinish(String text) {
        if (!TextUtils.isEmpty(topicCacheKey)){
            putCache(topicCacheKey,text);
        }else if (!TextUtils.isEmpty(diaryCacheKey)) {
            putCache(diaryCacheKey,text);
        }else if (!TextUtils.isEmpty(answerCacheKey)) {
            putCache(answerCacheKey,text);
        }
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(topicId)){
                removeCache(topicCacheKey);
            }else if (!TextUtils.isEmpty(diaryId)) {
                removeCache(diaryCacheKey);
            }else if (!TextUtils.isEmpty(answerId)) {
                removeCache(answerCacheKey);
            }

        }
        finish();
    }

    /**
     * Called only from the diary send path, it reads comment_id out of the comment_data JSON. When
     * the screen came from a diary it opens CommentDetailActivity for that comment; otherwise the
     * raw reply and comment data go back to the caller as an OK result. Either way the screen
     * closes after 1500 ms rather than at once.
     */
    public final void finishWithReply(ReplyBean bean) {
        String commentId = JsonUtils.parseObject(bean.comment_data).getString("comment_id");
        Bundle bundle = new Bundle();
        if (isFromDiary) {
            bundle.putString("comment_id", commentId);
            bundle.putString("diary_id", diaryId);
            startActivity(new Intent(this, CommentDetailActivity.class).putExtras(bundle));
        } else {
            bundle.putString("reply_data", bean.reply_data);
            bundle.putString("comment_data", bean.comment_data);
            bundle.putString("reply_parent_id", replyParentId == null ? "" : replyParentId);
            bundle.putString("reply_id", replyId == null ? "" : replyId);
            bundle.putString("tree", tree);
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
        }
        finishDelayed(1500L);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            publish();
        }
        // Returning false leaves the event unconsumed, so the editor's default action handling
        // still runs after publish.
        return false;
    }

    /**
     * Here diary wins over topic, then answer. If no id is set, nothing is sent and no message is
     * shown.
     */
    public final void publish() {
        content = etContent.getText().toString();
        if (!TextUtils.isEmpty(diaryId)) {
            sendReply(content,true,false,false);
        }else if (!TextUtils.isEmpty(topicId)){
            sendReply(content,false,true,false);
        }else if (!TextUtils.isEmpty(answerId)) {
            sendReply(content,false,false,true);
        }
    }

    public final void updatePublishColor() {
        if (!TextUtils.isEmpty(etContent.getText().toString())) {
            publishText.setTextColor(ColorUtil.getColor(mContext, R.color.f_title));
        }
    }

    public final void sendReply(String content,boolean isDiary,boolean isTopic,boolean isAnswer) {
        // isEmpty rejects null and "", and the trim check rejects whitespace-only text such as "
        // ". In both cases a prompt is shown and nothing is sent.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            ToastUtils2.showResToast(R.string.please_input_content);
            return;
        }
        // The loading indicator is shown before the request and dismissed in each callback's
        // onComplete.
        showLD();
        // Only the local copy is trimmed; the content field keeps the untrimmed text.
        content = content.trim();
        if (isDiary) {
            // Inside each onSuccess, the parameter named content is the ReplyBean from the server,
            // and it shadows the text being sent.
            ApiClient2.getApi().replyDiary(diaryId, replyId, content).enqueue(new ResponseCallback<ReplyBean>(0) {
                @Override
                public void onSuccess(int code, ReplyBean content, GMResponse response) {
                    ToastUtils2.showCustomMessage(response.message);
                    // The draft is removed only on success, so after an error the text stays in
                    // the box for another attempt.
                    removeCache(diaryCacheKey);
                    finishWithReply(content);
                }

                @Override
                public void onError(int code, int httpCode, String errorMessage) {
                    ToastUtils2.showCustomMessage(errorMessage);
                }

                @Override
                public void onComplete(int code, Call call) {
                    dismissLD();
                }
            });
        } else if (isTopic) {
            ApiClient2.getApi().replyTopic(topicId, replyId, content).enqueue(new ResponseCallback<ReplyBean>(0) {
                @Override
                public void onSuccess(int code, ReplyBean content, GMResponse response) {
                    ToastUtils2.showCustomMessage(response.message);
                    // Uses the same result keys as finishWithReply plus topic_id. Null reply ids
                    // are sent back as empty strings, and tree is added only when it is non-empty.
                    Bundle bundle = new Bundle();
                    bundle.putString("reply_data", content.reply_data);
                    bundle.putString("comment_data", content.comment_data);
                    bundle.putString("reply_parent_id", replyParentId == null ? "" : replyParentId);
                    bundle.putString("reply_id", replyId == null ? "" : replyId);
                    bundle.putString("topic_id", topicId);
                    if(!TextUtils.isEmpty(tree)){
                        bundle.putString("tree", tree);
                    }
                    removeCache(topicCacheKey);
                    // The result is set before the delayed finish so the caller receives this
                    // bundle.
                    setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    finishDelayed(1500L);
                }

                @Override
                public void onError(int code, int httpCode, String errorMessage) {
                    ToastUtils2.showCustomMessage(errorMessage);
                }

                @Override
                public void onComplete(int code, Call call) {
                    dismissLD();
                }
            });
        } else if (isAnswer) {
            // 只有 tree 为 "2" 时才带上回复对象的 id
            ApiClient2.getApi().replyAnswer(answerId, "2".equals(tree) ? replyId : "", content).enqueue(new ResponseCallback<ReplyBean>(0) {
                // The answer result always carries tree, even when it is null, and adds answer_id
                // for the caller.
                @Override
                public void onSuccess(int code, ReplyBean content, GMResponse response) {
                    ToastUtils2.showCustomMessage(response.message);
                    Bundle bundle = new Bundle();
                    bundle.putString("reply_data", content.reply_data);
                    bundle.putString("comment_data", content.comment_data);
                    bundle.putString("reply_parent_id", replyParentId == null ? "" : replyParentId);
                    bundle.putString("reply_id", replyId == null ? "" : replyId);
                    bundle.putString("tree", tree);
                    bundle.putString("answer_id", answerId);
                    removeCache(answerCacheKey);
                    setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    finishDelayed(1500L);
                }

                @Override
                public void onError(int code, int httpCode, String errorMessage) {
                    ToastUtils2.showCustomMessage(errorMessage);
                }

                @Override
                public void onComplete(int code, Call call) {
                    dismissLD();
                }
            });
        }
    }
}
