package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Intent;

import com.torlelia.zhensuo.common.view.CommonRatingBar;
import com.torlelia.zhensuo.module.topic.ui.UpdateOperationInfoActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reviewing a used order from its diary: the four ratings and the text are needed; the review is kept for the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderReviewTest {

    private static void rate(CommonRatingBar bar, int stars) {
        bar.findViewWithTag(stars - 1).performClick();
    }

    @Test
    public void reviewAUsedOrder() {
        SignedIn.as("13800138236");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("name", "水光针");
        o.put("service_id", "0");
        o.put("status", 2);
        Map<String, Object> order = TopicTesting.BACKEND.insert("orders", o);
        String orderId = String.valueOf(order.get("id"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateOperationInfoActivity.class)
                .putExtra("order_id", orderId).putExtra("diary_id", "0");
        UpdateOperationInfoActivity screen = Robolectric.buildActivity(UpdateOperationInfoActivity.class, intent).setup().get();
        assertTrue("the review form comes from the backend", Idle.until(() -> screen.orderCommentBean != null));

        screen.commentEdit.setText("the glow lasted three weeks, nurse was gentle");
        rate(screen.generalRatingBar, 5);
        rate(screen.effectRatingBar, 4);
        rate(screen.attitudeRatingBar, 5);
        screen.rightTextView.performClick();
        Idle.settle();
        assertTrue("a missing rating keeps the review back", TopicTesting.BACKEND.table("service_comments").stream()
                .noneMatch(c -> orderId.equals(c.get("order_id"))));

        rate(screen.environmentRatingBar, 3);
        screen.rightTextView.performClick();
        assertTrue(Idle.until(() -> TopicTesting.BACKEND.table("service_comments").stream()
                .anyMatch(c -> orderId.equals(c.get("order_id")))));
        Map<String, Object> review = TopicTesting.BACKEND.table("service_comments").stream()
                .filter(c -> orderId.equals(c.get("order_id"))).findFirst().get();
        assertEquals("the glow lasted three weeks, nurse was gentle", review.get("content"));
        assertEquals(4, ((Number) review.get("operation_effect_rating")).intValue());
        assertEquals(3, ((Number) review.get("hospital_env_rating")).intValue());
        // A review that makes no diary closes the form and opens no diary page (the answer's diary id is "0").
        assertTrue(Idle.until(screen::isFinishing));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
