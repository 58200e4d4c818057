package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.webview.HybridFragment;
import com.torlelia.zhensuo.common.cards.bean.DiaryCardBean;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailTab;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareDetailTabDiaryFragment;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareDetailTabHybirdFragment;
import com.torlelia.zhensuo.module.welfare.ui.fragment.WelfareDiaryFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import unnamed.CardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** The diary tabs of the older service detail: the diaries listed, a tap opens one as a review's diary; its web tab loads its page. */
@RunWith(RobolectricTestRunner.class)
public class WelfareDiaryTabsTest {

    @Test
    public void theDetailTabListsDiariesAndOpensOne() {
        diary("水光针第一周");
        String id = diary("热玛吉三个月");
        RecyclerView list = host(new WelfareDetailTabDiaryFragment());
        assertTrue(Idle.until(() -> list.getAdapter() != null && list.getChildCount() > 0));
        // newest first
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DiaryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(id, opened.getStringExtra("diary_id"));
        assertEquals("1", opened.getStringExtra("from_comment"));
    }

    @Test
    public void theOlderTabListsTheDiaries() {
        String id = diary("双眼皮恢复记");
        RecyclerView list = host(new WelfareDiaryFragment());
        // newest first
        assertTrue(Idle.until(() -> list.getChildCount() > 0
                && id.equals(((DiaryCardBean) ((CardAdapter<?>) list.getAdapter()).getItem(0)).diary_id)));
    }

    @Test
    public void theDetailsWebTabLoadsItsPage() {
        WelfareDetailTab tab = new WelfareDetailTab();
        tab.tab_type = "detail";
        tab.hybrid_url = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/promotion/detail/5";
        WelfareDetailTabHybirdFragment web = WelfareDetailTabHybirdFragment.newInstance(tab, 40);
        host(web);
        HybridFragment page = (HybridFragment) web.getChildFragmentManager().findFragmentByTag("detail");
        Idle.settle();
        WebView view = (WebView) page.getWebView().getOriginView();
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(tab.hybrid_url + "?"));
    }

    private static String diary(String title) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("diary_title", title);
        d.put("user", "diarist");
        d.put("topic_ids", new ArrayList<String>());
        BACKEND.insert("diary", d);
        return String.valueOf(d.get("id"));
    }

    private static RecyclerView host(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab.getView().findViewById(R.id.rv_content);
    }
}
