package com.torlelia.zhensuo.topic;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.BaseSearchResultFragment;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.module.zone.catelist.view.CategoryDiaryFragment;
import com.torlelia.zhensuo.module.zone.catelist.view.CategoryWelfareFragment;
import com.torlelia.zhensuo.module.zone.catelist.view.CategoryWikiFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.robolectric.Shadows.shadowOf;

/** The category page's older tabs (diary, wiki, service): what the category finds is listed, a tapped row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabsTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** Shows the tab as a category page hands it its category, and taps the row that shows text once it shows. */
    private static void showAndTap(BaseSearchResultFragment tab, String name, String categoryId, String text) {
        Taps.forgetEarlier();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        tab.getCategoryParams().tagName = name;
        tab.getCategoryParams().businessId = categoryId;
        tab.setQuery(name);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        assertTrue(text + " listed", Idle.until(() -> shown(tab, text)));
        View row = Views.withText(tab.contentView, text);
        while (row.getParent() != tab.contentView) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** Laid out full size (the list sits under the filter bar), the row shows. */
    private static boolean shown(BaseSearchResultFragment tab, String text) {
        View page = tab.getView();
        if (page == null || tab.contentView == null) {
            return false;
        }
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 5000);
        return Views.withText(tab.contentView, text) != null;
    }

    private static Intent started(Class<?> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = {null};
        Idle.until(() -> {
            for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void aDiaryOfTheCategoryOpensItsPage() {
        String id = String.valueOf(B.insert("diary", row("diary_title", "椰林鼻综合第三十天", "user", "diarist",
                "topic_ids", new ArrayList<String>())).get("id"));

        showAndTap(new CategoryDiaryFragment(), "椰林鼻综合", "41", "椰林鼻综合第三十天");
        Intent page = started(DiaryDetailActivity.class);
        assertNotNull("diary opened", page);
        assertEquals(id, page.getStringExtra("diary_id"));
    }

    @Test
    public void aWikiEntryOfTheCategoryOpensItsPage() {
        String id = String.valueOf(B.insert("wikis", row("name", "椰林假体隆鼻", "new_wiki_type", 1, "description", "鼻子")).get("id"));

        showAndTap(new CategoryWikiFragment(), "椰林假体", "42", "椰林假体隆鼻");
        Intent page = started(WikiDetailActivity.class);
        assertNotNull("wiki opened", page);
        assertEquals(id, Uri.parse(page.getStringExtra("default_uri")).getQueryParameter("wiki_id"));
    }

    @Test
    public void aServiceOfTheCategoryOpensItsPage() {
        String tagId = String.valueOf(B.insert("tag", row("name", "椰林鼻尖")).get("id"));
        String categoryId = String.valueOf(B.insert("category_polymer", row("name", "椰林鼻子", "search_word", "椰林鼻子",
                "tag_ids", Collections.singletonList(tagId))).get("id"));
        String serviceId = String.valueOf(B.insert("services", row("name", "椰林鼻尖塑形", "item_id", 1, "price", 3600,
                "hospital", "椰林医院", "doctor", "椰医生", "city", "北京", "sell_amount", 2, "tag_id", tagId)).get("id"));

        CategoryWelfareFragment tab = new CategoryWelfareFragment();
        tab.setCategoryId(categoryId);
        tab.setCategoryName("椰林鼻子");
        showAndTap(tab, "椰林鼻子", categoryId, "椰林鼻尖塑形");
        Intent page = started(WelfareDetailActivityNative.class);
        assertNotNull("service opened", page);
        assertEquals(serviceId, page.getStringExtra("service_id"));
    }
}
