package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BottomWelfareDialog;
import com.torlelia.zhensuo.module.topic.ui.CreateDiarySelectTagActivity;
import com.torlelia.zhensuo.module.topic.ui.TimeSelectedActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Order picker of a new diary: the sheet lists only the writer's paid orders; the one picked is
 * linked to the diary, and the operation date is asked for next.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryOrderPickerTest {

    private static final String PHONE = "13900139366";
    private final List<Map<String, Object>> seeded = new ArrayList<>();

    @After
    public void dropOrders() {
        BackendStandIn.BACKEND.table("orders").removeAll(seeded);
        BackendStandIn.BACKEND.table("services").removeAll(seeded);
    }

    @Test
    public void onlyPaidOrdersAreListedAndThePickedOneIsLinked() {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as(PHONE);
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "鼻综合", "鼻部", "7",
                "北京", "北京塑形医院", "赵医生", 12000, 1000);
        seeded.add(service);
        order(service, PHONE, 1);
        order(service, PHONE, 0);
        order(service, "13900139367", 1);

        CreateDiarySelectTagActivity page = Robolectric.buildActivity(CreateDiarySelectTagActivity.class,
                new Intent(app, CreateDiarySelectTagActivity.class)).setup().get();
        assertTrue(Idle.until(() -> page.welfareDialog != null && page.rlGotoBandOrder.getVisibility() == View.VISIBLE));
        page.tvGotoBind.performClick();
        BottomWelfareDialog sheet = (BottomWelfareDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView list = sheet.findViewById(R.id.dialog_rv_content);
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() > 0));
        Idle.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("鼻综合", ((TextView) row.itemView.findViewById(R.id.tv_welfare_name)).getText().toString());
        assertEquals("北京塑形医院", ((TextView) row.itemView.findViewById(R.id.tv_welfare_organize)).getText().toString());

        row.itemView.performClick();
        sheet.findViewById(R.id.tv_confirm).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(View.VISIBLE, page.rlHadBandOrder.getVisibility());
        assertEquals("鼻综合", page.tvWelfareName.getText().toString());
        assertEquals("鼻部", page.selectedOrder.tags.get(0).name);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TimeSelectedActivity.class.getName(), next.getComponent().getClassName());
    }

    private void order(Map<String, Object> service, String phone, int status) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("service_id", String.valueOf(service.get("id")));
        row.put("name", service.get("name"));
        row.put("number", 1);
        row.put("phone", phone);
        row.put("status", status);
        seeded.add(BackendStandIn.BACKEND.insert("orders", row));
    }
}
