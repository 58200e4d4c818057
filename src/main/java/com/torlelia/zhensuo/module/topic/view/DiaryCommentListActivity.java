package com.torlelia.zhensuo.module.topic.view;

import android.content.Intent;

import com.selledex.networking.response.GMResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import unnamed.ApiClient;
import unnamed.ReplyEvent;

/**
 * Bottom-sheet style list of the comments on one diary entry (see ReplyListActivity): diaryId comes
 * from the launching intent, replies are written in CreateDiaryCommentActivity.
 */
public class DiaryCommentListActivity extends ReplyListActivity {
    /** Type "2" asks for the replies of a diary entry. */
    public static final String TYPE_DIARY = "2";

    public String diaryId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyEvent replyEvent) {
        onReply(replyEvent);
    }

    @Override
    protected String listPageName() {
        return "diary_comment_list";
    }

    @Override
    protected String targetId() {
        return diaryId;
    }

    @Override
    protected String replyType() {
        return TYPE_DIARY;
    }

    @Override
    protected Call<? extends GMResponse<?>> voteCall(int replyId) {
        return ApiClient.getService().voteDiaryComments(replyId);
    }

    @Override
    protected Call<? extends GMResponse<?>> cancelVoteCall(int replyId) {
        return ApiClient.getService().voteNoDiaryComments(replyId);
    }

    @Override
    protected Intent createCommentIntent(String replyId, String userName, String position) {
        return new Intent(this, CreateDiaryCommentActivity.class)
                .putExtra("diary_id", diaryId)
                .putExtra("reply_id", replyId)
                .putExtra("comment_name", userName)
                .putExtra("position", position);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        diaryId = intent.getStringExtra("diary_id");
    }
}
