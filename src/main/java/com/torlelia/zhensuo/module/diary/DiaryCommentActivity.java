/*
 * Lets the user write a comment on a topic, optionally as a reply, and posts it through the API
 * client. Topic and reply ids come from a view intent's query or from extras, and an empty topic
 * id finishes the screen. The send button trims and validates the text before posting, and the
 * mention button starts a mention flow for the same topic.
 */
package com.torlelia.zhensuo.module.diary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;

import unnamed.MentionProcedureImpl;
import unnamed.ToastUtil;
import unnamed.ApiClient;
import unnamed.PostCommentCallback;

public class DiaryCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These fields are filled once in initViews; topicId is also passed to the post request and
     * the mention flow.
     */
    private String topicId;
    private String replyId;
    private String replyName;
    private String replyParentId;

    private EditText contentEdit;

    @Override
    protected int loadLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initViews();
    }

    /**
     * Only the view-intent path reads reply_name, so the reply hint appears only for links that
     * carry it; otherwise the normal hint is shown.
     */
    private void initViews() {
        final Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri == null) {
                finish();
            } else {
                topicId = uri.getQueryParameter("topic_id");
                replyId = uri.getQueryParameter("reply_id");
                replyName = uri.getQueryParameter("reply_name");
                replyParentId = uri.getQueryParameter("reply_parent_id");
            }
        } else {
            Bundle bundle = intent.getExtras();
            topicId = bundle.getString("topic_id");
            replyId = bundle.getString("reply_id");
            replyParentId = bundle.getString("reply_parent_id");
        }
        if (TextUtils.isEmpty(topicId)) {
            finish();
        }

        contentEdit = ((EditText)findViewById(R.id.et_comment_content));

        if (!TextUtils.isEmpty(replyName)) {
            contentEdit.setHint(getString(R.string.comment_hint_reply,replyName));
        }else {
            contentEdit.setHint(R.string.comment_hint_normal);
        }

        findViewById(R.id.tv_comment_back).setOnClickListener(this);
        findViewById(R.id.tv_comment_send).setOnClickListener(this);
        findViewById(R.id.tv_comment_at).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment_back:
                finish();
                break;
            case R.id.tv_comment_send:
                postComment(contentEdit.getText().toString());
                break;
            case R.id.tv_comment_at:
                new MentionProcedureImpl(this).setTopicId(topicId).start();
                break;
        }
    }


    /**
     * Whitespace-only text such as three spaces trims to length zero and gets the empty-content
     * toast instead of a request. Otherwise the loading indicator is shown, the trimmed content is
     * sent, and replied_id is added only when a reply id is present; the response goes to
     * PostCommentCallback.
     */
    private void postComment(String contentStr) {
        if (TextUtils.isEmpty(contentStr) || contentStr.trim().length() == 0) {
            ToastUtil.showRes(mContext,R.string.tip_comment_content_empty);
        } else {
            showLD();
            RequestParams params = new RequestParams();
            params.put("content", contentStr.trim());
            if (!TextUtils.isEmpty(replyId)) {
                params.put("replied_id", replyId);
            }
            ApiClient.postTopicReply(this, topicId, params, new PostCommentCallback(this));
        }
    }
}
