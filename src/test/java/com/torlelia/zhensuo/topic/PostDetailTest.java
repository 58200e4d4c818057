package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TractateDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Post page: once its web page has handed over the post (counts, then the post's own data), like and favourite reach
 * the backend and add one to the counts others made; the consult tap offers the post's quick questions.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Test
    public void likeAndFavouriteAPost() {
        SignedIn.as("13800138233");
        Map<String, Object> post = PostRows.post("0", "three months after, the scar is gone");
        post.put("vote_num", 5); // liked and kept by others before
        post.put("favor_num", 2);
        String id = String.valueOf(post.get("id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TractateDetailActivity.class)
                .putExtra("tractate_id", id).putExtra("data_type", "user_post");
        TractateDetailActivity screen = Robolectric.buildActivity(TractateDetailActivity.class, intent).setup().get();
        TractateDetailActivity.TopicDetailJsToNative page =
                (TractateDetailActivity.TopicDetailJsToNative) screen.hybridFragment.jsBridge;
        // what the post's web page hands to the app once it has loaded
        page.globalDataLoaded("{\"vote_num\":5,\"favord_count\":2,\"comment_num\":0,\"is_voted\":false,\"is_favored\":false}");
        page.parseTopicDetail("{\"tractate_id\":\"" + id + "\",\"data_type\":\"user_post\",\"is_following\":false,"
                + "\"user\":{\"user_id\":7,\"user_name\":\"Lin\",\"user_type\":0,\"user_level\":{}}}");
        assertTrue(Idle.until(() -> screen.topicDetailBean != null));

        View like = screen.bottomBar.findViewById(R.id.ll_like_num);
        like.performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(post, "vote_num") == 6));
        assertTrue(Idle.until(() -> screen.isVoted));
        screen.bottomBar.findViewById(R.id.ll_collection_num).performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(post, "favor_num") == 3));
        assertTrue(Idle.until(() -> screen.isFavored));
        assertEquals(6, screen.voteNum);
    }

    @Test
    public void theConsultTapOffersThePostsQuickQuestions() {
        SignedIn.as("13800138234");
        Map<String, Object> post = PostRows.post("0", "is the swelling normal?");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TractateDetailActivity.class)
                .putExtra("tractate_id", String.valueOf(post.get("id"))).putExtra("data_type", "user_post");
        TractateDetailActivity screen = Robolectric.buildActivity(TractateDetailActivity.class, intent).setup().get();
        ((TractateDetailActivity.TopicDetailJsToNative) screen.hybridFragment.jsBridge).globalDataLoaded(
                "{\"vote_num\":0,\"quickly_replies\":[{\"id\":\"q1\",\"content\":\"How much does it cost?\"}]}");
        Idle.settle();

        screen.findViewById(R.id.ll_consult).performClick();

        assertEquals(1, screen.quicklyAdviceView.adapter.getData().size());
    }
}
