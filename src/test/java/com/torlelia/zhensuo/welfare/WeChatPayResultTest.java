package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.PayResultActivity;
import com.torlelia.zhensuo.module.order.ui.PaymentActivity;
import com.torlelia.zhensuo.module.order.ui.PersonalMyMaiDanOrderActivity;
import com.torlelia.zhensuo.module.order.ui.SettlementDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * WeChat Pay's answer: while a bill waits in WeChat, the answer comes to the app's pay entry page,
 * which closes and hands it to the pay page (paid: on to my bills; cancelled: the bill stays unpaid; a paid
 * settlement: on to the result page, whose "check order" opens the settlement).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayResultTest {

    private static final Application APP = RuntimeEnvironment.getApplication();

    /** An unpaid hospital bill on the pay page, paid with WeChat: returns once WeChat has its trade. */
    private static Map<String, Object> payingWithWeChat() throws Exception {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("doctor_id", "doc90");
        bill.put("tag_ids", "[\"2\"]");
        bill.put("total_price", 100);
        bill.put("payment", 95);
        bill.put("status", 0);
        BackendStandIn.BACKEND.insert("maidan", bill);
        payingWithWeChat(new Intent(APP, PaymentActivity.class).putExtra("maidan_id", String.valueOf(bill.get("id"))), bill);
        return bill;
    }

    /** The bill (its row) on the pay page that the intent opens, paid with WeChat: returns once WeChat has its trade. */
    private static void payingWithWeChat(Intent intent, Map<String, Object> bill) throws Exception {
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.paymentTypes != null));
        int weChat = -1;
        for (int i = 0; i < a.paymentTypes.size(); i++) {
            if (a.paymentTypes.get(i).type == 1) {
                weChat = i;
            }
        }
        a.paymentTypeList.performItemClick(null, weChat, weChat);
        a.findViewById(R.id.payment_rl_pay).performClick();
        // Runs the pay page's own steps one by one, and stops as soon as WeChat has the trade: the
        // app is then waiting for WeChat's answer.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (bill.get("wx_prepay_id") == null && System.currentTimeMillis() < end) {
            if (!main.isIdle()) {
                main.runOneTask();
            } else {
                Thread.sleep(5);
            }
        }
        assertNotNull("WeChat got the trade", bill.get("wx_prepay_id"));
        shadowOf(APP).clearNextStartedActivities();
    }

    /** The pay page's loading dialog closes with the test: the prepay answer may come after it. */
    @After
    public void closeTheLoadingDialog() {
        Dialog loading = ShadowDialog.getLatestDialog();
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /** The next started activity of this class, once the app has started it. */
    private static Intent started(Class<?> type) {
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(APP).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    /** What WeChat sends back to the app's pay entry page, over the open SDK's message channel. */
    private static Intent weChatAnswer(Map<String, Object> bill, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = String.valueOf(bill.get("wx_prepay_id"));
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = APP.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(APP, args);
        Intent answer = shadowOf(APP).getNextStartedActivity();
        return answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    @Test
    public void aPaidAnswerClosesTheEntryAndOpensMyBills() throws Exception {
        Map<String, Object> bill = payingWithWeChat();
        WelfareEndpoints.markMaidanPaid(BackendStandIn.BACKEND, String.valueOf(bill.get("id")));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(bill, BaseResp.ErrCode.ERR_OK)).create().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(APP).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PersonalMyMaiDanOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((Number) bill.get("status")).intValue());
    }

    @Test
    public void aCancelledAnswerLeavesTheBillUnpaid() throws Exception {
        Map<String, Object> bill = payingWithWeChat();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(bill, BaseResp.ErrCode.ERR_USER_CANCEL)).create().get();
        assertTrue(entry.isFinishing());
        assertEquals(null, shadowOf(APP).getNextStartedActivity());
        assertEquals(0, ((Number) bill.get("status")).intValue());
    }

    @Test
    public void aPaidSettlementsCheckOrderOpensTheSettlement() throws Exception {
        Map<String, Object> st = PaymentResultTest.seedSettlement("微信付款结算测试", 300);
        payingWithWeChat(new Intent(APP, PaymentActivity.class).putExtra("settlement_id", String.valueOf(st.get("id"))), st);
        Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(st, BaseResp.ErrCode.ERR_OK)).create();
        // the result page gets the link that pay/jump named before paying
        PayResultActivity result = Robolectric.buildActivity(PayResultActivity.class, started(PayResultActivity.class)).setup().get();
        Idle.settle();
        shadowOf(APP).clearNextStartedActivities();
        result.findViewById(R.id.tv_check_order).performClick();
        SettlementDetailActivity detail = Robolectric.buildActivity(SettlementDetailActivity.class,
                started(SettlementDetailActivity.class)).setup().get();
        assertTrue(Idle.until(() -> detail.settlementDetail != null));
        assertEquals(String.valueOf(st.get("id")), detail.settlementDetail.id);
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void weChatOnAHospitalBillLeavesThePayPageUsable() {
        Map<String, Object> hp = new LinkedHashMap<>();
        hp.put("order_id", "wx_hospital_1");
        hp.put("name", "到院尾款");
        hp.put("amount", 2700);
        hp.put("status", "0");
        hp.put("created", System.currentTimeMillis());
        BackendStandIn.BACKEND.insert("hospital_pays", hp);
        PaymentActivity a = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(APP, PaymentActivity.class).putExtra("hospital_pay_id", String.valueOf(hp.get("id")))).setup().get();
        assertTrue(Idle.until(() -> a.paymentTypes != null));
        for (int i = 0; i < a.paymentTypes.size(); i++) {
            if (a.paymentTypes.get(i).type == 1) {
                Taps.tap(a.paymentTypeList.getChildAt(i - a.paymentTypeList.getFirstVisiblePosition()));
            }
        }
        Taps.tap(a.findViewById(R.id.payment_rl_pay));
        Idle.settle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("the loading dialog closed", loading == null || !loading.isShowing());
        assertTrue(!a.isFinishing());
    }
}
