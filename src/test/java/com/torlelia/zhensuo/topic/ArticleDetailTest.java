package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.ArticleDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Article page: once its web page has handed over the article's data, a like reaches the backend and a second tap takes it back; so does following its author. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {

    @Test
    public void likeAnArticleAndTakeItBack() {
        SignedIn.as("13800138237");
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("content", "how long does a filler last");
        a.put("user", "0");
        a.put("vote_num", 0);
        a.put("reply_num", 0);
        a.put("images", new ArrayList<String>());
        Map<String, Object> article = TopicTesting.BACKEND.insert("topic", a);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("article_id", String.valueOf(article.get("id")));
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("article_detail_hybrid_content");
        // what the article's web page hands to the app once it has loaded
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"vote_num\":0,\"is_voted\":false,\"comment_num\":0,"
                + "\"user\":{\"user_id\":7,\"user_name\":\"Dr Lin\",\"user_level\":{}}}");
        View bar = screen.findViewById(R.id.view_detail_bottombar_unified);
        assertTrue(Idle.until(() -> bar.getVisibility() == View.VISIBLE));

        View like = bar.findViewById(R.id.ll_like_num);
        assertTrue(Idle.until(like::hasOnClickListeners));
        like.performClick();
        assertTrue(Idle.until(like::isSelected));
        assertEquals(1, TopicTesting.count(article, "vote_num"));
        like.performClick();
        assertTrue(Idle.until(() -> !like.isSelected()));
        assertEquals(0, TopicTesting.count(article, "vote_num"));
    }

    @Test
    public void followTheAuthorAndTakeItBack() {
        Map<String, Object> me = SignedIn.as("13800138642");
        Map<String, Object> author = TopicTesting.BACKEND.insert("accounts", new LinkedHashMap<>(Map.of("nick_name", "文章作者小宋")));
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("content", "what a thread lift feels like");
        a.put("user", String.valueOf(author.get("id")));
        a.put("images", new ArrayList<String>());
        Map<String, Object> article = TopicTesting.BACKEND.insert("topic", a);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("article_id", String.valueOf(article.get("id")));
        ArticleDetailActivity screen = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("article_detail_hybrid_content");
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"vote_num\":0,\"comment_num\":0,\"user\":{\"user_id\":\""
                + author.get("id") + "\",\"user_type\":0,\"show_following\":1,\"is_following\":false,\"user_name\":\"文章作者小宋\",\"user_level\":{}}}");
        TextView follow = screen.findViewById(R.id.topic_detail_titlebar_follow);
        assertTrue(Idle.until(follow::hasOnClickListeners));
        follow.performClick();
        assertTrue(Idle.until(() -> follows(me, author)));
        assertTrue(Idle.until(() -> screen.getString(R.string.fans_follow_btn).contentEquals(follow.getText())));
        follow.performClick();
        assertTrue(Idle.until(() -> !follows(me, author)));
    }

    private static boolean follows(Map<String, Object> follower, Map<String, Object> followee) {
        return TopicTesting.BACKEND.table("follows").stream().anyMatch(f -> follower.get("id").equals(f.get("follower"))
                && String.valueOf(followee.get("id")).equals(String.valueOf(f.get("followee"))));
    }
}
