package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.ShowImageActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A diary's pictures full screen: the picked one shows, with the card of the diary's service, which opens the service. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theDiarysServiceCardOpensTheService() {
        Map<String, Object> service = B.insert("services", BackendStandIn.row("name", "皮秒祛斑", "price", 1280,
                "image_header", ""));
        Map<String, Object> diary = B.insert("diary", BackendStandIn.row("diary_title", "祛斑日记",
                "service_id", String.valueOf(service.get("id")), "topic_ids", new java.util.ArrayList<String>()));

        ShowImageActivity page = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                        .putExtra("images", "/files/image/a.jpg,/files/image/b.jpg").putExtra("position", 1)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        assertEquals("2/2", page.indexText.getText().toString());
        assertTrue("service card bound", Idle.until(() -> String.valueOf(service.get("id")).equals(page.cardId)));

        // the made layouts give each picture page copies of the card's views too: the card is the one the answer filled
        TextView name = shown(page.getWindow().getDecorView(), "皮秒祛斑");
        assertNotNull("service name shown", name);
        ViewGroup card = (ViewGroup) name.getParent();
        assertEquals("1280", ((TextView) child(card, R.id.tv_money)).getText().toString());
        assertEquals(View.VISIBLE, child(card, R.id.gp_all).getVisibility());

        child(card, R.id.v_beauty_back).performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("service opened", opened);
        assertEquals(String.valueOf(service.get("id")), Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("service_id"));
    }

    /** The card's own view (not the copy inside a picture page, which the pager above it holds). */
    static View child(ViewGroup card, int id) {
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getId() == id) {
                return card.getChildAt(i);
            }
        }
        return null;
    }

    static TextView shown(View v, String text) {
        if (v instanceof TextView && v.getId() == R.id.tv_title && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
