package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.order.ui.SettlementNewPreviewActivity;
import com.torlelia.zhensuo.module.welfare.ui.MultiattributeActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older spec picker: a spec chosen is priced, then bought (on to the settlement) or put in the cart. */
@RunWith(RobolectricTestRunner.class)
public class MultiattributeTest {

    @Test
    public void aChosenSpecIsPricedAndBought() {
        Map<String, Object> service = service("水光针三次");
        MultiattributeActivity picker = open(service, false);
        Button buy = picker.findViewById(R.id.welfare_multiattribute_tv_buy);
        assertTrue(Idle.until(buy::isEnabled));
        assertEquals("￥60", ((TextView) picker.findViewById(R.id.welfare_multiattribute_tv_advance)).getText().toString());

        buy.performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SettlementNewPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(service.get("item_id")), next.getStringExtra("welfare_multiattribute_tag"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aChosenSpecGoesIntoTheCart() {
        SignedIn.as("13900303051");
        Map<String, Object> service = service("热玛吉全脸");
        MultiattributeActivity picker = open(service, true);
        Button add = picker.findViewById(R.id.welfare_multiattribute_tv_buy);
        assertTrue(Idle.until(add::isEnabled));
        add.performClick();
        assertTrue(Idle.until(picker::isFinishing));
        assertTrue(BACKEND.table("cart").stream().anyMatch(i -> String.valueOf(service.get("item_id"))
                .equals(String.valueOf(i.get("service_item_id")))));
    }

    @Test
    public void aLinkWithTheCartFlagPutsTheSpecIntoTheCart() {
        SignedIn.as("13900303051");
        Map<String, Object> service = service("皮秒全脸");
        MultiattributeActivity picker = open(service, new Intent(RuntimeEnvironment.getApplication(), MultiattributeActivity.class)
                .setData(Uri.parse("selledex://welfare_multiattribute?service_id=" + service.get("id") + "&is_add_to_cart=1")));
        Button add = picker.findViewById(R.id.welfare_multiattribute_tv_buy);
        assertTrue(Idle.until(add::isEnabled));
        add.performClick();
        assertTrue(Idle.until(picker::isFinishing));
        assertTrue(BACKEND.table("cart").stream().anyMatch(i -> String.valueOf(service.get("item_id"))
                .equals(String.valueOf(i.get("service_item_id")))));
    }

    private static Map<String, Object> service(String name) {
        return WelfareEndpoints.addService(BACKEND, name, "皮肤", "3", "北京", "北京美丽医院", "钱医生", 600, 60);
    }

    /** Opens the picker on the service and taps its one option. */
    private static MultiattributeActivity open(Map<String, Object> service, boolean toCart) {
        return open(service, new Intent(RuntimeEnvironment.getApplication(), MultiattributeActivity.class)
                .putExtra("service_id", String.valueOf(service.get("id"))).putExtra("is_add_to_cart", toCart));
    }

    /** Opens the picker with the intent given (extras or a link) and taps its one option. */
    private static MultiattributeActivity open(Map<String, Object> service, Intent intent) {
        MultiattributeActivity picker = Robolectric.buildActivity(MultiattributeActivity.class, intent).setup().get();
        TextView title = picker.findViewById(R.id.welfare_multiattribute_tv_title);
        assertTrue(Idle.until(() -> String.valueOf(service.get("name")).contentEquals(title.getText())));
        ViewGroup options = picker.findViewById(R.id.multiattribute_flowLayout);
        options.getChildAt(0).performClick();
        return picker;
    }
}
