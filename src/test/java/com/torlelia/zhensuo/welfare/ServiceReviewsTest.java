package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.order.ui.ShopCartActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDiaryAndCommentActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A service's reviews page: the count, the average score and the reviews the backend holds for it, each named by its
 * writer; opened from the service page's reviews card, it lists the service's diaries first, and a review's picture
 * opens the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceReviewsTest {

    private static void review(Map<String, Object> service, int stars, String text, String orderId, String... images) {
        Map<String, Object> tag = new LinkedHashMap<>();
        tag.put("option_id", "41");
        tag.put("option_name", "效果好");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("order_id", orderId);
        c.put("service_id", String.valueOf(service.get("id")));
        c.put("rating", stars);
        c.put("operation_effect_rating", stars);
        c.put("doctor_attitude_rating", stars);
        c.put("hospital_env_rating", stars);
        c.put("content", text);
        c.put("options", new ArrayList<>(Collections.singletonList(tag)));
        c.put("images", new ArrayList<>(Arrays.asList(images)));
        c.put("created", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("service_comments", c);
    }

    /** A new service, bought (a paid order) by the named buyer, who then reviews it with the pictures. */
    private static Map<String, Object> boughtAndReviewed(String phone, String nick, String name, String text, String... images) {
        Map<String, Object> buyer = SignedIn.as(phone);
        buyer.put("nick_name", nick);
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, name, "皮肤", "3",
                "北京", "评价医院", "何医生", 700, 70);
        Map<String, Object> order = BackendStandIn.BACKEND.insert("orders", BackendStandIn.row("service_id", s.get("id"),
                "user_id", String.valueOf(buyer.get("id")), "status", 2));
        review(s, 5, text, String.valueOf(order.get("id")), images);
        return s;
    }

    @Test
    public void theReviewsOfAServiceAreCountedScoredAndListed() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "评价页测试", "皮肤", "3",
                "北京", "评价医院", "何医生", 700, 70);
        review(s, 5, "效果很好，很满意", "0");
        review(s, 4, "医生很耐心", "0");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelfareDiaryAndCommentActivity.class)
                .putExtra("service_id", String.valueOf(s.get("id")));
        WelfareDiaryAndCommentActivity a = Robolectric.buildActivity(WelfareDiaryAndCommentActivity.class, intent).setup().get();
        TextView count = a.findViewById(R.id.diary_comment_rb_case);
        assertTrue(Idle.until(() -> "评价(2)".equals(count.getText().toString())));
        assertEquals("4.5", ((TextView) a.findViewById(R.id.comment_tv_num)).getText().toString());
        RecyclerView list = a.findViewById(R.id.commonList_lv_content);
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void aReviewIsNamedByTheBuyerWhoWroteIt() {
        Map<String, Object> s = boughtAndReviewed("13800138657", "评价的小鹿", "评价名字测试", "做完很自然");

        WelfareDiaryAndCommentActivity a = Robolectric.buildActivity(WelfareDiaryAndCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDiaryAndCommentActivity.class)
                        .putExtra("service_id", String.valueOf(s.get("id")))).setup().get();
        RecyclerView list = a.findViewById(R.id.commonList_lv_content);
        assertTrue(Idle.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return Views.withText(list, "做完很自然") != null;
        }));
        assertTrue(Views.withText(list, "评价的小鹿") != null);
    }

    /** The reviews page of the service, opened by a finger on the reviews card of its service page. */
    private static WelfareDiaryAndCommentActivity fromServicePage(Map<String, Object> s) {
        WelfareDetailActivityNative page = Robolectric.buildActivity(WelfareDetailActivityNative.class,
                new Intent(RuntimeEnvironment.getApplication(), WelfareDetailActivityNative.class)
                        .putExtra("service_id", String.valueOf(s.get("id")))).setup().get();
        assertTrue(Idle.until(() -> page.findViewById(R.id.welfare_detail_new_comment) != null
                && page.findViewById(R.id.welfare_detail_new_comment).getVisibility() == View.VISIBLE));
        Views.bringOnWindow(page.findViewById(R.id.welfare_detail_new_comment));
        Taps.forgetEarlier();
        Taps.tap(page.findViewById(R.id.welfare_detail_new_comment));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelfareDiaryAndCommentActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(WelfareDiaryAndCommentActivity.class, opened).setup().get();
    }

    /** A diary of the service by the writer, with one entry of the text and the pictures. */
    private static Map<String, Object> diary(Map<String, Object> s, Object writer, String title, String content, String... images) {
        List<String> entries = new ArrayList<>();
        Map<String, Object> diary = BackendStandIn.BACKEND.insert("diary", BackendStandIn.row("diary_title", title,
                "service_id", String.valueOf(s.get("id")), "user", String.valueOf(writer), "topic_ids", entries,
                "vote_num", 0, "reply_num", 0));
        entries.add(String.valueOf(BackendStandIn.BACKEND.insert("topic", BackendStandIn.row("diary_id", String.valueOf(diary.get("id")),
                "content", content, "images", new ArrayList<>(Arrays.asList(images)), "user", String.valueOf(writer),
                "vote_num", 0, "reply_num", 0)).get("id")));
        return diary;
    }

    /** The first picture of the list's card that holds the view: its only one, else the left of its pair. */
    private static View pictureOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        View only = row.findViewById(R.id.Images_image1);
        return only.getVisibility() == View.VISIBLE ? only : row.findViewById(R.id.Images_image2Left);
    }

    /** The text shown on the page's list, brought onto the window, or null when the list doesn't show it. */
    private static TextView shown(WelfareDiaryAndCommentActivity page, String text) {
        RecyclerView list = page.findViewById(R.id.commonList_lv_content);
        Idle.until(() -> Views.withText(list, text) != null);
        TextView found = Views.withText(list, text);
        if (found != null) {
            Views.bringOnWindow(found);
        }
        return found != null && found.isShown() && Views.wholeOnWindow(found) ? found : null;
    }

    @Test
    public void theReviewsCardOpensAPageListingTheServicesDiary() {
        Map<String, Object> writer = SignedIn.as("13800138658");
        writer.put("nick_name", "写日记的小鹿");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "日记评价页测试", "皮肤", "3",
                "北京", "日记医院", "何医生", 700, 70);
        review(s, 5, "医生很细心", "0");
        diary(s, writer.get("id"), "水光针日记", "水光针第七天皮肤透亮");

        WelfareDiaryAndCommentActivity page = fromServicePage(s);
        assertNotNull("the diary shows", shown(page, "水光针第七天皮肤透亮"));
    }

    @Test
    public void theTitleBarShowsTheReviewCountBesideTheCart() {
        SignedIn.as("13800138663");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "标题栏评价数测试", "皮肤", "3",
                "北京", "标题栏医院", "何医生", 700, 70);
        review(s, 5, "很满意", "0");
        BackendStandIn.BACKEND.insert("cart", BackendStandIn.row("service_item_id", s.get("item_id"), "number", 1));

        WelfareDiaryAndCommentActivity page = fromServicePage(s);
        TextView count = page.findViewById(R.id.diary_comment_rb_case);
        assertTrue(Idle.until(() -> "评价(1)".equals(count.getText().toString())
                && page.findViewById(R.id.common_red_single).isShown()));
        assertTrue("the count shows whole", Views.wholeOnWindow(count));
        // a finger on the bar's middle, where nothing takes a tap (Taps reaches only what does)
        View bar = (View) count.getParent();
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            page.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), action, at[0] + bar.getWidth() / 2f, at[1] + bar.getHeight() / 2f, 0));
        }
        Idle.settle();
        assertNull("a finger on the bar's middle opens nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Taps.tap(page.findViewById(R.id.diary_comment_iv_btnCart));
        assertEquals(ShopCartActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page's card of the text, dragged by finger till it shows whole on the window, or null where no drag gets it there. */
    private static TextView draggedTo(WelfareDiaryAndCommentActivity page, String text) {
        RecyclerView list = page.findViewById(R.id.commonList_lv_content);
        Idle.until(() -> Views.withText(list, text) != null);
        TextView found = Views.withText(list, text);
        if (found != null) {
            Swipe.toSee(found);
        }
        return found != null && found.isShown() && Views.wholeOnWindow(found) ? found : null;
    }

    @Test
    public void everyCardOfTheReviewsPageIsReachedByDrags() {
        Map<String, Object> s = boughtAndReviewed("13800138652", "拖到底的小鹿", "评价拖动测试", "两个月后依然自然", "image/review/later.jpg");
        review(s, 4, "消肿用了一周", "0");
        String writer = String.valueOf(SignedIn.account("13800138652").get("id"));
        diary(s, writer, "热玛吉日记", "热玛吉第三天紧致了");

        WelfareDiaryAndCommentActivity page = fromServicePage(s);
        assertNotNull("the diary shows", draggedTo(page, "热玛吉第三天紧致了"));
        assertNotNull("the review after it is dragged to", draggedTo(page, "消肿用了一周"));
        TextView last = draggedTo(page, "两个月后依然自然");
        assertNotNull("the last review is dragged to", last);
        View picture = pictureOf(last);
        Swipe.toSee(picture);
        Taps.tap(picture);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
    }

    @Test
    public void aPullUpAtTheEndOfTheReviewsLoadsTheNextPage() {
        SignedIn.as("13800138653");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "评价翻页测试", "皮肤", "3",
                "北京", "翻页医院", "何医生", 700, 70);
        for (int i = 1; i <= 11; i++) {
            review(s, 5, "翻页评价" + i, "0");
        }

        WelfareDiaryAndCommentActivity page = fromServicePage(s);
        for (int i = 11; i >= 3; i--) {
            assertNotNull("the first page's review " + i + " is dragged to", draggedTo(page, "翻页评价" + i));
        }
        // on to the end of the first page, and a pull-up there
        RecyclerView list = page.findViewById(R.id.commonList_lv_content);
        for (int pulls = 0; pulls < 3 && Views.withText(list, "翻页评价1") == null; pulls++) {
            Swipe.up(list);
        }
        assertNotNull("a pull-up at its end loads the next page", draggedTo(page, "翻页评价1"));
    }

    @Test
    public void aReviewsPictureShowsAndOpensTheViewer() {
        Map<String, Object> s = boughtAndReviewed("13800138659", "晒图的小鹿", "评价图片测试", "一个月后很自然", "image/review/after.jpg");

        TextView text = shown(fromServicePage(s), "一个月后很自然");
        assertNotNull("the review shows", text);
        View picture = pictureOf(text);
        Views.bringOnWindow(picture);
        Taps.tap(picture);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(BackendStandIn.baseUrl() + "/files/image/review/after.jpg", viewer.getStringExtra("images"));
    }

    /** A diary with a picture before: its card pairs it with the newest one after, and the left opens the pictures before. */
    @Test
    public void aDiarysPictureShowsAndOpensTheViewerWithTheService() {
        Map<String, Object> writer = SignedIn.as("13800138662");
        writer.put("nick_name", "晒日记的小鹿");
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "日记图片测试", "皮肤", "3",
                "北京", "日记图片医院", "何医生", 700, 70);
        review(s, 5, "恢复得很快", "0");
        Map<String, Object> diary = diary(s, writer.get("id"), "热玛吉日记", "热玛吉第三十天紧致了", "image/diary/day30.jpg");
        diary.put("pre_images", new ArrayList<>(Collections.singletonList("image/diary/before.jpg")));

        TextView text = shown(fromServicePage(s), "热玛吉第三十天紧致了");
        assertNotNull("the diary shows", text);
        View picture = pictureOf(text);
        Views.bringOnWindow(picture);
        Taps.tap(picture);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(BackendStandIn.baseUrl() + "/files/image/diary/before.jpg", opened.getStringExtra("images"));
        assertEquals(String.valueOf(diary.get("id")), opened.getStringExtra("diary_id"));
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, opened).setup().get();
        assertTrue("the service's card shows", Idle.until(() -> String.valueOf(s.get("id")).equals(viewer.cardId)
                && Views.withText(viewer.getWindow().getDecorView(), "日记图片测试") != null));
    }
}
