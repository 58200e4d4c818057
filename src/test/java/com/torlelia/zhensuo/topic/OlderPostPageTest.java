package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicNewDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older post page: the post's web page loads, its counts come from the page, and a like reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class OlderPostPageTest {

    @Test
    public void thePostPageShowsItsCountsAndALikeIsKept() {
        SignedIn.as("13700031304");
        Map<String, Object> post = PostRows.post("0", "旧帖子页水光第五天");
        String id = String.valueOf(post.get("id"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicNewDetailActivity.class)
                .putExtra("tractate_id", id).putExtra("data_type", "user_post");
        TopicNewDetailActivity screen = Robolectric.buildActivity(TopicNewDetailActivity.class, intent).setup().get();
        Idle.settle();
        WebView web = (WebView) screen.hybridFragment.getWebView().getOriginView();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BackendStandIn.baseUrl() + "/post/" + id + "?"));

        // the page hands over its counts and the post's data
        TopicNewDetailActivity.TopicDetailJsToNative page = (TopicNewDetailActivity.TopicDetailJsToNative) screen.hybridFragment.jsBridge;
        page.globalDataLoaded("{\"vote_num\":0,\"favord_count\":0,\"comment_num\":0,\"is_voted\":false,\"is_favored\":false}");
        TextView likes = screen.bottomBar.findViewById(R.id.tv_like_num);
        assertTrue(Idle.until(() -> screen.getString(R.string.answer_new_bottom_like).equals(likes.getText().toString())));
        page.parseTopicDetail("{\"tractate_id\":\"" + id + "\",\"data_type\":\"user_post\",\"user\":{\"user_name\":\"旧帖子页作者\",\"user_level\":{}}}");
        assertTrue(Idle.until(() -> screen.topicDetail != null));

        Taps.tap(screen.bottomBar.findViewById(R.id.ll_like_num));
        assertTrue(Idle.until(() -> "1".equals(likes.getText().toString())));
        assertEquals(1, TopicTesting.count(post, "vote_num"));
    }
}
