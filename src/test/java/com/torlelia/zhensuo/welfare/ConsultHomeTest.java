package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.ui.ConsultFreeCustomizeActivity;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.consult.ui.fragment.ConsultHomeFragment;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The older consult home: the free plan's card and the wikis' knowledge items; a wiki tag opens its wiki. */
@RunWith(RobolectricTestRunner.class)
public class ConsultHomeTest {

    @Test
    public void aKnowledgeItemsTagOpensItsWiki() {
        Map<String, Object> wiki = new LinkedHashMap<>();
        wiki.put("name", "咨询首页玻尿酸");
        wiki.put("description", "透明质酸填充，维持六到十二个月");
        wiki.put("parent_id", "");
        BACKEND.insert("wikis", wiki);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConsultHomeFragment home = new ConsultHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        TextView card = home.getView().findViewById(R.id.fragment_consult_header_custom_tv_title);
        assertTrue(Idle.until(() -> "免费定制方案".contentEquals(card.getText())));
        home.getView().findViewById(R.id.fragment_consult_header_custom_rl).performClick();
        assertEquals(ConsultFreeCustomizeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // the header's theme grid holds every top wiki: scroll down to the newest knowledge item, this one
        ListView list = home.lvContent.getRefreshableView();
        int header = list.getHeaderViewsCount();
        assertTrue(Idle.until(() -> list.getCount() > header));
        list.setSelection(header);
        View[] row = new View[1];
        assertTrue(Idle.until(() -> (row[0] = rowTitled(list, "咨询首页玻尿酸")) != null));
        ViewGroup tags = row[0].findViewById(R.id.list_item_consult_science_fl_tag);
        tags.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WikiDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(wiki.get("id")), opened.getStringExtra("wiki_id"));
    }

    private static View rowTitled(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.list_item_consult_science_tv_title);
            if (t != null && title.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
