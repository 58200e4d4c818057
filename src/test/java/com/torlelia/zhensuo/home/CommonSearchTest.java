package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.ui.CommonSearchActivity;
import com.torlelia.zhensuo.module.search.ui.CommonSearchResultActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The older eight-tab search: words typed on a tab's search page open its results on that tab (the services
 * that hold them), and the all-kinds tab shows the diaries that hold them; a tapped one opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonSearchTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void typedWordsShowTheServicesAndThenTheDiariesThatHoldThem() {
        B.insert("services", row("name", "琥珀光子嫩肤", "item_id", 1, "price", 1280, "hospital", "琥珀医院", "doctor", "琥医生",
                "city", "北京", "sell_amount", 3));
        String diaryId = String.valueOf(B.insert("diary", row("diary_title", "琥珀光子嫩肤第七天", "user", "diarist",
                "topic_ids", new ArrayList<String>())).get("id"));

        CommonSearchActivity search = Robolectric.buildActivity(CommonSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonSearchActivity.class).putExtra("search_tab", 1))
                .setup().visible().get();
        Idle.settle();
        EditText input = search.findViewById(R.id.commonSearch_searchLayout).findViewById(R.id.search_et_content);
        input.setText("琥珀光子");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = MsgChatActivityTest.started(CommonSearchResultActivity.class);
        assertNotNull("results opened", next);
        assertEquals("琥珀光子", next.getStringExtra("search_content"));
        assertEquals(1, next.getIntExtra("search_tab", -1));

        CommonSearchResultActivity results = Robolectric.buildActivity(CommonSearchResultActivity.class, next).setup().visible().get();
        // the results sit under the search box; laid out full size, the services found show (above the ones to buy next)
        assertTrue("service listed", Idle.until(() -> shown(results.welfareFragment.getView(), "琥珀光子嫩肤")));

        Taps.forgetEarlier();
        results.findViewById(R.id.commonSearchResult_rl_content).performClick();
        assertTrue("diary listed", Idle.until(() -> shown(results.contentFragment.getView(), "琥珀光子嫩肤第七天")));
        ((View) Views.withText(results.contentFragment.getView(), "琥珀光子嫩肤第七天").getParent()).performClick();
        Intent opened = MsgChatActivityTest.started(DiaryDetailActivity.class);
        assertNotNull("diary opened", opened);
        assertEquals(diaryId, opened.getStringExtra("diary_id"));
    }

    static boolean shown(View page, String text) {
        if (page == null) {
            return false;
        }
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 5000);
        return Views.withText(page, text) != null;
    }
}
