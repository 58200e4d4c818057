package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Diary entry page: once its web page has loaded the entry, a favourite reaches the backend and can be taken back; a quick reply is posted as a comment and its panel closes; the related service card shows once the page is scrolled past its head, and its consult opens the chat, with exposure data or without. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    @Test
    public void favouriteADiaryEntryAndTakeItBack() {
        SignedIn.as("13800138104");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "day 30: the swelling is gone");
        t.put("vote_num", 0);
        t.put("favor_num", 0);
        t.put("reply_num", 0);
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", t);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topic_id", String.valueOf(entry.get("id")));
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("topic_detail_hybrid_content");
        // what the entry's web page hands to the app once it has loaded
        ((BaseJsToNative) page.jsBridge).globalDataLoaded(
                "{\"is_voted\":false,\"is_favored\":false,\"vote_num\":0,\"quickly_replies\":\"[]\"}");
        Idle.settle();

        View favourite = screen.graySearchBar.findViewById(R.id.iv_search_collect);
        View shown = screen.bottomBarView.findViewById(R.id.ll_collection_num);
        favourite.performClick();
        assertTrue(Idle.until(shown::isSelected));
        assertEquals(1, TopicTesting.count(entry, "favor_num"));
        favourite.performClick();
        assertTrue(Idle.until(() -> !shown.isSelected()));
        assertEquals(0, TopicTesting.count(entry, "favor_num"));
    }

    @Test
    public void aQuickReplyIsPostedAndTheServiceCardShowsPastAScroll() throws Exception {
        SignedIn.as("13800138105");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "day 12: stitches out");
        t.put("reply_num", 0);
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", t);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topic_id", String.valueOf(entry.get("id")));
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("topic_detail_hybrid_content");
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"is_voted\":false,\"is_favored\":false,\"scrollHeight\":100,"
                + "\"quickly_replies\":\"[{\\\"id\\\":\\\"1\\\",\\\"content\\\":\\\"在哪家医院做的？\\\"}]\","
                + "\"service_data\":[{\"service_id\":8,\"name\":\"全切双眼皮\",\"service_name\":\"双眼皮\",\"gm_url\":\"selledex://service?service_id=8\","
                + "\"message_url\":\"selledex://message_chat?user_id=hosp8\",\"exposure\":{\"card_id\":8,\"card_type\":\"service\"}}]}");
        Idle.settle();

        assertEquals(View.GONE, screen.bgQuickConsultationRl.getVisibility());
        screen.findViewById(R.id.ll_consult).performClick();
        assertEquals(View.VISIBLE, screen.bgQuickConsultationRl.getVisibility());
        RecyclerView replies = screen.rvQuickConsultation;
        replies.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        replies.layout(0, 0, 1080, 2000);
        // (the list's first row is its title)
        ((View) Views.withText(replies, "在哪家医院做的？").getParent()).performClick();
        assertTrue(Idle.until(() -> TopicTesting.count(entry, "reply_num") == 1));
        assertEquals(View.GONE, screen.bgQuickConsultationRl.getVisibility());

        assertEquals(View.GONE, screen.viewRelatedWelfare.getVisibility());
        ScrolledPage.scroll(screen.hybridFragment.getWebView().getOriginView(), 2000);
        assertEquals(View.VISIBLE, screen.viewRelatedWelfare.getVisibility());

        shadowOf(screen).clearNextStartedActivities();
        Views.withText(screen.viewRelatedWelfare, "Consult").performClick();
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        String link = chat.getData() != null ? String.valueOf(chat.getData()) : chat.getStringExtra("default_uri");
        assertEquals("hosp8", Uri.parse(link).getQueryParameter("user_id"));
    }

    @Test
    public void theConsultOfAServiceCardWithoutExposureOpensTheChat() throws Exception {
        SignedIn.as("13800138199");
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("content", "day 20: the scar fades");
        t.put("reply_num", 0);
        Map<String, Object> entry = TopicTesting.BACKEND.insert("topic", t);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topic_id", String.valueOf(entry.get("id")));
        TopicDetailActivity screen = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        GMHybridFragment page = (GMHybridFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("topic_detail_hybrid_content");
        // the service card arrives without exposure data
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"is_voted\":false,\"is_favored\":false,\"scrollHeight\":100,\"quickly_replies\":\"[]\","
                + "\"service_data\":[{\"service_id\":9,\"name\":\"全切双眼皮\",\"service_name\":\"双眼皮\",\"gm_url\":\"selledex://service?service_id=9\","
                + "\"message_url\":\"selledex://message_chat?user_id=hosp9\"}]}");
        Idle.settle();
        ScrolledPage.scroll(screen.hybridFragment.getWebView().getOriginView(), 2000);
        assertEquals(View.VISIBLE, screen.viewRelatedWelfare.getVisibility());

        shadowOf(screen).clearNextStartedActivities();
        Views.withText(screen.viewRelatedWelfare, "Consult").performClick();
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent chat = shadowOf(screen).getNextStartedActivity();
        String link = chat.getData() != null ? String.valueOf(chat.getData()) : chat.getStringExtra("default_uri");
        assertEquals("hosp9", Uri.parse(link).getQueryParameter("user_id"));
    }
}
