package com.torlelia.zhensuo.module.zone.ui.view;

import android.content.Intent;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.topic.view.ReplyListActivity;
import com.torlelia.zhensuo.module.zone.ui.CreateCommentActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import unnamed.ApiClient;
import unnamed.ReplyEvent;

/**
 * Bottom-sheet style list of the comments on one answer (see ReplyListActivity): answerId (and
 * questionId, from, video_token) come from the launching intent; replies are written in
 * CreateCommentActivity.
 */
public class QuestionShowReplyActivity extends ReplyListActivity {
    /** Type "1" asks for the replies of an answer. */
    public static final String TYPE_ANSWER = "1";

    public String answerId;
    public String questionId;
    public String from;
    public String videoToken;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyEvent replyEvent) {
        onReply(replyEvent);
    }

    @Override
    protected String listPageName() {
        return "answer_comment_list";
    }

    @Override
    protected String targetId() {
        return answerId;
    }

    @Override
    protected String replyType() {
        return TYPE_ANSWER;
    }

    @Override
    protected Call<? extends GMResponse<?>> voteCall(int replyId) {
        return ApiClient.getService().answerReplyVote(replyId);
    }

    @Override
    protected Call<? extends GMResponse<?>> cancelVoteCall(int replyId) {
        return ApiClient.getService().answerReplyCancleVote(replyId);
    }

    @Override
    protected Intent createCommentIntent(String replyId, String userName, String position) {
        return new Intent(this, CreateCommentActivity.class)
                .putExtra("answer_id", answerId)
                .putExtra("creat_answer_reply_id", replyId)
                .putExtra("comment_name", userName)
                .putExtra("from", from)
                .putExtra("position", position);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        answerId = intent.getStringExtra("answer_id");
        questionId = intent.getStringExtra("question_id");
        from = intent.getStringExtra("from");
        videoToken = intent.getStringExtra("video_token");
    }
}
