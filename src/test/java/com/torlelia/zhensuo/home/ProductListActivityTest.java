package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.torlelia.backend.Backend;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.module.msg.ui.MsgChatActivity;
import com.torlelia.zhensuo.module.msg.ui.ProductListActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recommended plan's goods: listed under the plan's name; a tapped one opens its service; "consult" opens the chat with the plan's doctor. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void thePlansGoodsAreListedAndOneOpens() {
        Map<String, Object> plan = B.insert("services", BackendStandIn.row("name", "全切双眼皮方案", "price", 6800, "image_header", ""));
        Map<String, Object> good = B.insert("services", BackendStandIn.row("name", "全切双眼皮 定制款", "price", 7200,
                "image_header", "", "plan_id", String.valueOf(plan.get("id"))));
        B.insert("services", BackendStandIn.row("name", "全切双眼皮 经典款", "price", 5600,
                "image_header", "", "plan_id", String.valueOf(plan.get("id"))));

        ProductListActivity page = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://case_pop_goods?id=" + plan.get("id") + "&type=1"))
                        .setClass(RuntimeEnvironment.getApplication(), ProductListActivity.class)).setup().get();
        assertTrue("goods listed", Idle.until(() -> page.productAdapter != null && page.productAdapter.mBeans.size() == 2
                && page.rvPlList.getChildCount() > 0));
        assertEquals("全切双眼皮方案", page.tvTitle.getText().toString());
        assertEquals("全切双眼皮 定制款", page.productAdapter.mBeans.get(0).short_description);

        page.rvPlList.getChildAt(0).performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("service opened", opened);
        assertEquals(String.valueOf(good.get("id")), Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("service_id"));
    }

    @Test
    public void thePlansConsultOpensItsDoctorsChat() {
        String uid = MsgChatActivityTest.signIn("13700137113");
        String doc = String.valueOf(B.insert("accounts", BackendStandIn.row("nick_name", "严医生")).get("id"));
        MsgChatActivityTest.thread(uid, doc, "这几款都可以面诊再选", "2026-01-08 10:00:00");
        Map<String, Object> plan = WelfareEndpoints.addService(B, "隆鼻方案", "鼻部", "2", "北京", "方案医院", "严医生", 12000, 1200);
        plan.put("doctor_user_id", doc);
        WelfareEndpoints.addService(B, "隆鼻 定制款", "鼻部", "2", "北京", "方案医院", "严医生", 15000, 1500)
                .put("plan_id", String.valueOf(plan.get("id")));

        ProductListActivity page = Robolectric.buildActivity(ProductListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://case_pop_goods?id=" + plan.get("id") + "&type=1"))
                        .setClass(RuntimeEnvironment.getApplication(), ProductListActivity.class)).setup().get();
        assertTrue("the plan's buttons show", Idle.until(() -> Views.withText(page.rvPlActions, "咨询") != null));
        Taps.tap(Views.withText(page.rvPlActions, "咨询"));

        MsgChatActivity chat = Robolectric.buildActivity(MsgChatActivity.class, MsgChatActivityTest.started(MsgChatActivity.class)).setup().get();
        assertFalse("the chat stays open", chat.isFinishing());
        assertTrue("the doctor's message shows", Idle.until(() -> MsgChatActivityTest.hasText(chat, "这几款都可以面诊再选")));
    }
}
