package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;

import com.selledex.common.base.webview.BaseJsToNative;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.QuestionDetailFragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Question page: the favourite star is kept by the backend, and taken back there; the recommended services strip shows once the page is scrolled past its head. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest {

    @Test
    public void favouriteAQuestionAndTakeItBack() {
        SignedIn.as("13800138106");
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("title", "does a nose job hurt?");
        q.put("content", "asking before I book");
        Map<String, Object> question = TopicTesting.BACKEND.insert("question", q);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("question_id", String.valueOf(question.get("id")));
        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        QuestionDetailFragment page = (QuestionDetailFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("QuestionDetailFragment");
        Idle.settle();

        View star = page.searchBar.findViewById(R.id.iv_search_collect);
        star.performClick();
        assertTrue(Idle.until(() -> page.collected));
        assertTrue(favoured(question));
        star.performClick();
        assertTrue(Idle.until(() -> !page.collected));
        assertFalse(favoured(question));
    }

    @Test
    public void theServiceStripShowsPastAScroll() throws Exception {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("title", "how long does filler last?");
        q.put("content", "six months?");
        Map<String, Object> question = TopicTesting.BACKEND.insert("question", q);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                .putExtra("question_id", String.valueOf(question.get("id")));
        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        QuestionDetailFragment page = (QuestionDetailFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("QuestionDetailFragment");
        // what the question's web page hands to the app once it has loaded
        ((BaseJsToNative) page.hybridFragment.jsBridge).globalDataLoaded("{\"is_favored\":false,\"scrollHeight\":100,"
                + "\"new_recommend_service\":[{\"service_id\":9,\"name\":\"玻尿酸\",\"gm_url\":\"selledex://welfare_detail?service_id=9\"}]}");
        Idle.settle();

        assertEquals(View.GONE, page.topWelfareView.getVisibility());
        ScrolledPage.scroll(page.hybridFragment.getWebView().getOriginView(), 2000);
        assertEquals(View.VISIBLE, page.topWelfareView.getVisibility());
    }

    private static boolean favoured(Map<String, Object> question) {
        return TopicTesting.BACKEND.table("favors").stream().anyMatch(f -> String.valueOf(question.get("id")).equals(f.get("target")));
    }
}
