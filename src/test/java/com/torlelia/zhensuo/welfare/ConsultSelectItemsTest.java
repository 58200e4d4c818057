package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.CustomizeOperationMainType;
import com.torlelia.zhensuo.module.consult.ui.ConsultFreeCustomizeSelectItemActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Free consult plan, picking the projects: the backend's projects are offered by part; a pick goes back to the plan, none is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConsultSelectItemsTest {

    private static ConsultFreeCustomizeSelectItemActivity open(String items) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultFreeCustomizeSelectItemActivity.class)
                .putExtra("items", items);
        ConsultFreeCustomizeSelectItemActivity a = Robolectric.buildActivity(ConsultFreeCustomizeSelectItemActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> a.mainTypes != null));
        return a;
    }

    @Test
    public void aPickedProjectGoesBackToThePlan() {
        Map<String, Object> s = WelfareEndpoints.addService(BackendStandIn.BACKEND, "双眼皮咨询测试", "眼部咨询", "77",
                "北京", "咨询医院", "冯医生", 6000, 600);
        String id = String.valueOf(s.get("id"));
        ConsultFreeCustomizeSelectItemActivity a = open("[{\"id\":\"" + id + "\",\"name\":\"双眼皮咨询测试\"}]");
        int part = -1;
        for (int i = 0; i < a.mainTypes.size(); i++) {
            CustomizeOperationMainType t = a.mainTypes.get(i);
            if ("77".equals(t.id) && "眼部咨询".equals(t.name)) part = i;
        }
        assertTrue(part >= 0);
        a.leftListView.getRefreshableView().performItemClick(null, part, part);
        assertTrue(a.subTypes.stream().anyMatch(t -> id.equals(t.id) && t.isSelected));
        assertEquals("the part's projects are listed", a.subTypes.size(), a.rightAdapter.getCount());

        a.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("tags").contains(id));
    }

    @Test
    public void noPickIsRefused() {
        ConsultFreeCustomizeSelectItemActivity a = open("[]");
        a.findViewById(R.id.titlebarNormal_tv_rightText).performClick();
        assertFalse(a.isFinishing());
    }
}
