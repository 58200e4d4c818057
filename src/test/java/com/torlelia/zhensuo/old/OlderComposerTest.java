package com.torlelia.zhensuo.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.bean.TagsBean;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;
import com.torlelia.zhensuo.ui.TopicCreateActivity;
import com.torlelia.zhensuo.ui.TopicCreateMypayedOrderActivity;
import com.torlelia.zhensuo.ui.TopicCreateSelectTagsActivity;
import com.torlelia.zhensuo.ui.TopicCreateTypeActivity;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The older composer: pick a kind of post, then its order or its tag, write it and send it. */
@RunWith(RobolectricTestRunner.class)
public class OlderComposerTest {

    static final Backend B = BackendStandIn.BACKEND;

    static void tapRow(ListView list, String text) {
        View row = Views.withText(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    static Map<String, Object> send(Intent next, String title) {
        assertEquals(TopicCreateActivity.class.getName(), next.getComponent().getClassName());
        TopicCreateActivity composer = Robolectric.buildActivity(TopicCreateActivity.class, next).setup().get();
        ((EditText) composer.findViewById(R.id.edit_topic_title)).setText(title);
        ((EditText) composer.findViewById(R.id.edit_topic_content)).setText(title + ", in my words");
        composer.findViewById(R.id.btn_right).performClick();
        assertTrue(Idle.until(composer::isFinishing));
        for (Map<String, Object> t : B.table("topic")) {
            if (title.equals(t.get("title"))) {
                assertEquals(title + ", in my words", t.get("content"));
                return t;
            }
        }
        throw new AssertionError("no topic " + title);
    }

    @Test
    public void aPostAboutAPaidOrderGoesFromItsKindThroughTheOrder() {
        Map<String, Object> me = SignedIn.as("13700310401");
        Map<String, Object> order = B.insert("orders", BackendStandIn.row("user_id", me.get("id"),
                "name", "Composer botox", "total_price", "1200", "status", 1));
        TopicCreateTypeActivity kinds = Robolectric.buildActivity(TopicCreateTypeActivity.class).setup().get();
        ListView kindList = ((PullToRefreshListView) kinds.findViewById(R.id.pulltorefresh_profile_channel_list)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(kindList, "订单分享") != null));
        tapRow(kindList, "订单分享");
        Intent toOrders = shadowOf(kinds).getNextStartedActivity();
        assertEquals(TopicCreateMypayedOrderActivity.class.getName(), toOrders.getComponent().getClassName());
        assertEquals(1, toOrders.getIntExtra("topic_create_type_id", -1));

        TopicCreateMypayedOrderActivity orders = Robolectric.buildActivity(TopicCreateMypayedOrderActivity.class, toOrders).setup().get();
        ListView orderList = ((PullToRefreshListView) orders.findViewById(R.id.pulltorefresh_profile_my_orders)).getRefreshableView();
        assertTrue(Idle.until(() -> Views.withText(orderList, "Composer botox") != null));
        assertTrue(Views.withText(orderList, "不关联订单") != null);
        tapRow(orderList, "Composer botox");

        Map<String, Object> topic = send(shadowOf(orders).getNextStartedActivity(), "Botox, two weeks on");
        assertEquals(String.valueOf(order.get("id")), topic.get("order_id"));
        assertEquals("1", topic.get("topic_type_id"));
    }

    @Test
    public void aPostAboutABodyPartTakesTheTappedTag() {
        SignedIn.as("13700310402");
        Map<String, Object> part = B.insert("tag", BackendStandIn.row("name", "Composer jawline", "level", 1, "parent", null));
        Map<String, Object> chin = B.insert("tag", BackendStandIn.row("name", "Composer chin", "level", 2, "parent", part.get("id")));
        TopicCreateSelectTagsActivity tags = Robolectric.buildActivity(TopicCreateSelectTagsActivity.class,
                new Intent().putExtra("topic_create_type_id", 0)).setup().get();
        ExpandableListView list = ((PullToRefreshExpandableListView) tags.findViewById(R.id.pulltorefresh_location_expandable)).getRefreshableView();
        assertTrue(Idle.until(() -> list.getExpandableListAdapter() != null));
        int group = 0;
        while (!"Composer jawline".equals(((TagsBean) list.getExpandableListAdapter().getGroup(group)).name)) {
            group++;
        }
        list.setSelectedGroup(group);
        list.expandGroup(group);
        assertTrue(Idle.until(() -> Views.withText(list, "Composer chin") != null));
        tapRow(list, "Composer chin");

        Map<String, Object> topic = send(shadowOf(tags).getNextStartedActivity(), "Chin threads, a month on");
        assertEquals(Collections.singletonList(String.valueOf(chin.get("id"))), topic.get("tag_ids"));
        assertEquals("0", topic.get("topic_type_id"));
    }

    @Test
    public void aPostWithTwoPhotosKeepsBoth() throws Exception {
        SignedIn.as("13700310403");
        // a phone has its shared Pictures folder, where the composer's photos go
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        TopicCreateActivity composer = Robolectric.buildActivity(TopicCreateActivity.class,
                new Intent().putExtra("topic_create_type_id", 2)).setup().get();
        for (int shot = 0; shot < 2; shot++) {
            composer.findViewById(R.id.btn_add_image).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ListView items = sheet.findViewById(R.id.dialog_listview);
            String takePhoto = composer.getString(R.string.take_photo);
            assertTrue(Idle.until(() -> Views.withText(items, takePhoto) != null));
            View row = Views.withText(items, takePhoto);
            while (row.getParent() != items) {
                row = (View) row.getParent();
            }
            row.performClick();
            Intent camera = shadowOf(composer).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                Bitmap.createBitmap(40 + shot, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(composer).receiveResult(camera, Activity.RESULT_OK, null);
            Idle.settle();
        }
        ((EditText) composer.findViewById(R.id.edit_topic_title)).setText("Nose tip, two angles");
        ((EditText) composer.findViewById(R.id.edit_topic_content)).setText("Nose tip, two angles, side and front");
        composer.findViewById(R.id.btn_right).performClick();
        assertTrue(Idle.until(composer::isFinishing));
        for (Map<String, Object> t : B.table("topic")) {
            if ("Nose tip, two angles".equals(t.get("title"))) {
                List<?> images = (List<?>) t.get("images");
                assertEquals(2, images.size());
                for (Object key : images) {
                    assertTrue(String.valueOf(key), B.table("files").stream().anyMatch(f -> key.equals(f.get("key"))));
                }
                return;
            }
        }
        throw new AssertionError("no post with two photos");
    }
}
