package com.torlelia.zhensuo.welfare;

import static com.torlelia.zhensuo.testing.BackendStandIn.BACKEND;
import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.ui.AllWikiActivity;
import com.torlelia.zhensuo.module.consult.ui.LevelTwoWikiActivity;
import com.torlelia.zhensuo.module.consult.ui.RelatedWikiActivity;
import com.torlelia.zhensuo.module.consult.ui.WikiDetailActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The older consult wiki tree: all wikis, one wiki's groups (rows padded with blank cells), an entry's page; and the wikis related to a keyword. */
@RunWith(RobolectricTestRunner.class)
public class ConsultWikiTreeTest {

    private static String wiki(String name, Object parentId, String group, String description) {
        Map<String, Object> w = BACKEND.insert("wikis", row("name", name, "parent_id", parentId, "group_name", group,
                "description", description, "new_wiki_type", 1));
        return String.valueOf(w.get("id"));
    }

    /** Taps the grid cell that shows this wiki, as a user does; false when no grid under root shows it. */
    private static boolean tapWiki(View root, String name) {
        if (root instanceof GridView) {
            GridView grid = (GridView) root;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof Wiki && name.equals(((Wiki) item).wiki_name)) {
                    return grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapWiki(((ViewGroup) root).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The cells that pad a row of three (no wiki in them) show nothing. */
    private static void assertBlankPadding(View root) {
        if (root instanceof GridView) {
            GridView grid = (GridView) root;
            for (int i = 0; i < grid.getChildCount(); i++) {
                Object item = grid.getAdapter().getItem(grid.getFirstVisiblePosition() + i);
                if (item instanceof Wiki && (((Wiki) item).wiki_name == null || ((Wiki) item).wiki_name.isEmpty())) {
                    assertEquals("", ((TextView) grid.getChildAt(i).findViewById(R.id.WikiChild_tv_childName)).getText().toString());
                }
            }
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            assertBlankPadding(((ViewGroup) root).getChildAt(i));
        }
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aWikiOfAllOpensItsGroupsAndAnEntryOpensItsPage() {
        String face = wiki("面部轮廓", null, "整形部位", "");
        String jaw = wiki("下颌角", face, "骨性轮廓", "");
        wiki("苹果肌", face, "软组织", "");

        AllWikiActivity all = Robolectric.buildActivity(AllWikiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllWikiActivity.class)).setup().get();
        View root = all.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "整形部位") != null));
        assertTrue(tapWiki(root, "面部轮廓"));
        Intent groups = next(all, LevelTwoWikiActivity.class);
        assertEquals(face, groups.getStringExtra("wiki_id"));

        LevelTwoWikiActivity two = Robolectric.buildActivity(LevelTwoWikiActivity.class, groups).setup().get();
        View page = two.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(page, "下颌角") != null));
        assertNotNull(Views.withText(page, "苹果肌"));
        assertNotNull(Views.withText(page, "面部轮廓"));
        assertBlankPadding(page);
        assertTrue(tapWiki(page, "下颌角"));
        Intent detail = next(two, WikiDetailActivity.class);
        assertEquals(jaw, detail.getStringExtra("wiki_id"));
    }

    @Test
    public void theWikisOfAKeywordShowAndATappedOneOpens() {
        String nose = wiki("鼻综合", null, "鼻部", "假体隆鼻与鼻尖整形");
        wiki("玻尿酸", null, "注射", "填充");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelatedWikiActivity.class)
                .putExtra("search_type", 1).putExtra("search_content", "隆鼻");
        RelatedWikiActivity related = Robolectric.buildActivity(RelatedWikiActivity.class, intent).setup().get();
        View root = related.getWindow().getDecorView();
        assertTrue(Idle.until(() -> Views.withText(root, "鼻综合") != null));
        assertEquals(null, Views.withText(root, "玻尿酸"));
        assertTrue(tapWiki(root, "鼻综合"));
        assertEquals(nose, next(related, WikiDetailActivity.class).getStringExtra("wiki_id"));
    }
}
