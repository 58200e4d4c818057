package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's floating activity icon: shown when the server has one; a tap opens its link. */
@RunWith(RobolectricTestRunner.class)
public class HomeFloatActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    Map<String, Object> floating;

    @After
    public void removeTheActivity() {
        B.table("home_float_activities").remove(floating);
    }

    @Test
    public void theFloatingIconOpensItsLink() {
        Map<String, Object> service = B.insert("services", MsgChatActivityTest.row("name", "双十二特惠", "price", 99, "image_header", ""));
        floating = B.insert("home_float_activities", MsgChatActivityTest.row("image", "", "url",
                "selledex://service?service_id=" + service.get("id")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("icon shown", Idle.until(() -> main.mIvFloat.getVisibility() == View.VISIBLE));

        main.mIvFloat.performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("link opened", opened);
        assertEquals(String.valueOf(service.get("id")), Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("service_id"));
    }
}
