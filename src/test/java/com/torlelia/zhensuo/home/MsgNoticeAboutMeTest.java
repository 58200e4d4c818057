package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.msg.ui.MsgNoticeAboutMeActivity;
import com.torlelia.zhensuo.module.msg.ui.adapter.MsgNoticeAboutMeAdapter;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices about me: the user's own notices are listed; a tapped one opens its in-app link. */
@RunWith(RobolectricTestRunner.class)
public class MsgNoticeAboutMeTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void aNoticeAboutMeIsListedAndOpensItsLink() {
        String uid = MsgChatActivityTest.signIn("13700137331");
        Map<String, Object> service = B.insert("services", BackendStandIn.row("name", "预约成功的光子嫩肤", "price", 880, "image_header", ""));
        B.insert("notifications", BackendStandIn.row("uid", uid, "kind", "order", "title", "您的预约已确认",
                "content", "光子嫩肤 周六 10:00", "url", "selledex://service?service_id=" + service.get("id"),
                "create_time", "2026-01-03 12:00"));

        MsgNoticeAboutMeActivity page = Robolectric.buildActivity(MsgNoticeAboutMeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgNoticeAboutMeActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_content);
        assertTrue("notice listed", Idle.until(() -> list.getAdapter() != null && list.getChildCount() > 0));
        assertEquals("您的预约已确认", ((MsgNoticeAboutMeAdapter) list.getAdapter()).mBeans.get(0).title);

        list.getChildAt(0).performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("link opened", opened);
        assertEquals(String.valueOf(service.get("id")), Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("service_id"));
    }
}
