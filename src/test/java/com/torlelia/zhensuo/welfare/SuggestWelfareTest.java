package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.ui.SuggestWelfareActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The services suggested under a diary: those of its service's kind, under the kind's name; one tapped
 * opens its page, and the user asks to be told when the diary's own service is on sale again.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestWelfareTest {

    @Test
    public void theDiarysKindIsSuggestedAndItsReturnAwaited() {
        Map<String, Object> user = SignedIn.as("13900303061");
        Map<String, Object> own = WelfareEndpoints.addService(BACKEND, "下架的隆鼻", "鼻部整形", "977", "北京", "北京美丽医院", "钱医生", 9000, 900);
        own.put("is_online", false);
        Map<String, Object> other = WelfareEndpoints.addService(BACKEND, "假体隆鼻", "鼻部整形", "977", "北京", "北京美丽医院", "钱医生", 8000, 800);
        WelfareEndpoints.addService(BACKEND, "光子嫩肤", "皮肤", "3", "北京", "北京美丽医院", "钱医生", 800, 80);
        Map<String, Object> diary = new LinkedHashMap<>();
        diary.put("diary_title", "隆鼻日记");
        diary.put("service_id", String.valueOf(own.get("id")));
        diary.put("topic_ids", new ArrayList<String>());
        BACKEND.insert("diary", diary);

        SuggestWelfareActivity page = Robolectric.buildActivity(SuggestWelfareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestWelfareActivity.class)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        TextView title = page.findViewById(R.id.titlebarNormal_tv_title);
        assertTrue(Idle.until(() -> "鼻部整形".contentEquals(title.getText())));
        RecyclerView list = ((PullToRefreshRecyclerView) page.findViewById(R.id.commonList_lv_content)).getRefreshableView();
        // the header, then the one service of the kind on sale
        assertTrue(Idle.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2));

        list.getChildAt(1).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WelfareDetailActivityNative.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(other.get("id")), opened.getStringExtra("service_id"));

        list.getChildAt(0).findViewById(R.id.suggest_welfare_header_tv_notify).performClick();
        assertTrue(Idle.until(() -> BACKEND.table("online_notify").stream().anyMatch(n ->
                String.valueOf(diary.get("id")).equals(n.get("diary_id")) && String.valueOf(user.get("id")).equals(String.valueOf(n.get("user_id"))))));
    }

    @Test
    public void aPullDownLoadsTheListAnewAndStopsItsSpinner() {
        Map<String, Object> own = WelfareEndpoints.addService(BACKEND, "下架的瘦脸针", "瘦脸", "9781", "北京", "北京美丽医院", "钱医生", 2000, 200);
        own.put("is_online", false);
        WelfareEndpoints.addService(BACKEND, "瘦脸针一次", "瘦脸", "9781", "北京", "北京美丽医院", "钱医生", 1800, 180);
        Map<String, Object> diary = new LinkedHashMap<>();
        diary.put("diary_title", "瘦脸日记");
        diary.put("service_id", String.valueOf(own.get("id")));
        diary.put("topic_ids", new ArrayList<String>());
        BACKEND.insert("diary", diary);

        SuggestWelfareActivity page = Robolectric.buildActivity(SuggestWelfareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestWelfareActivity.class)
                        .putExtra("diary_id", String.valueOf(diary.get("id")))).setup().get();
        PullToRefreshRecyclerView pull = page.findViewById(R.id.commonList_lv_content);
        RecyclerView list = pull.getRefreshableView();
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));

        // pulled down (the pull-to-refresh stand-in has no gesture of its own): the list comes anew and the spinner stops
        pull.setRefreshing();
        assertTrue(Idle.until(() -> !pull.isRefreshing()));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
