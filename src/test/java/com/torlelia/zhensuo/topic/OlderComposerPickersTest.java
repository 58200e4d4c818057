package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.RecentDiary;
import com.torlelia.zhensuo.module.topic.bean.WelfareOrder;
import com.torlelia.zhensuo.module.topic.ui.DiaryBookCreateActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryGridActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryLinkOrderActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectCommonActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectDomainActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectItemsActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.JsonUtils;

/**
 * The older composers' pickers: the tag tree pages (a searched tag, a tapped group go back), the
 * order a diary links to, a new diary book (created at the backend, handed back), the diary grid's search.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderComposerPickersTest {

    @Test
    public void aSearchedTagGoesBackAsTheItem() {
        TopicCreateSelectItemsActivity screen = Robolectric.buildActivity(TopicCreateSelectItemsActivity.class).setup().get();
        assertTrue(Idle.until(() -> TopicCreateSelectCommonActivity.getRightAdapter(screen) != null));

        ((EditText) screen.findViewById(R.id.view_search).findViewById(R.id.search_et_content)).setText("鼻尖");
        ListView results = screen.findViewById(R.id.lv_search_result);
        assertTrue(Idle.until(() -> results.getVisibility() == View.VISIBLE));
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("鼻尖整形", ((TextView) row.findViewById(R.id.tag_searchResult_tv_name)).getText().toString());
        results.performItemClick(row, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<CommonTag> items = JsonUtils.parseList(shadowOf(screen).getResultIntent().getStringExtra("operation_items"), CommonTag.class);
        assertEquals(TopicTesting.tag("鼻尖整形"), items.get(0).tag_id);
    }

    @Test
    public void aTappedLeafGoesBackAsTheItem() {
        TopicCreateSelectItemsActivity screen = Robolectric.buildActivity(TopicCreateSelectItemsActivity.class).setup().get();
        assertTrue(Idle.until(() -> TopicCreateSelectCommonActivity.getRightAdapter(screen) != null));
        ListView mains = TopicCreateSelectCommonActivity.getRightListView(screen).getRefreshableView();
        assertTrue(Idle.until(() -> mains.getChildCount() > mains.getHeaderViewsCount()));

        // the first group's leaves, shown under its name
        ViewGroup leaves = mains.getChildAt(mains.getHeaderViewsCount()).findViewById(R.id.fl_content);
        TextView leaf = (TextView) leaves.getChildAt(0);
        Taps.tap(leaf);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<CommonTag> items = JsonUtils.parseList(shadowOf(screen).getResultIntent().getStringExtra("operation_items"), CommonTag.class);
        assertEquals(leaf.getText().toString(), items.get(0).name);
    }

    @Test
    public void aTappedGroupGoesBackAsTheDomain() {
        TopicCreateSelectDomainActivity screen = Robolectric.buildActivity(TopicCreateSelectDomainActivity.class).setup().get();
        assertTrue(Idle.until(() -> TopicCreateSelectCommonActivity.getRightAdapter(screen) != null));
        ListView mains = TopicCreateSelectCommonActivity.getRightListView(screen).getRefreshableView();
        ListView left = screen.<com.torlelia.zhensuo.common.view.SpringbackListView>findViewById(R.id.lv_left).getRefreshableView();
        int nose = 0;
        while (!"鼻部".equals(((com.torlelia.zhensuo.module.topic.bean.OperationMainType) left.getAdapter().getItem(nose)).name)) {
            nose++;
        }
        int part = nose;
        assertTrue(Idle.until(() -> left.getChildCount() > part - left.getFirstVisiblePosition()));
        Taps.tap(left.getChildAt(part - left.getFirstVisiblePosition()));

        // the part's first group, its name in its tap target
        assertTrue(Idle.until(() -> mains.getChildCount() > mains.getHeaderViewsCount() && "鼻部整形".equals(((TextView) mains
                .getChildAt(mains.getHeaderViewsCount()).findViewById(R.id.tv_header)).getText().toString())));
        Taps.tap(mains.getChildAt(mains.getHeaderViewsCount()).findViewById(R.id.rl_header));

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CommonTag picked = (CommonTag) shadowOf(screen).getResultIntent().getSerializableExtra("intent_extra_key_select_tag");
        assertEquals(TopicTesting.tag("鼻部整形"), picked.tag_id);
    }

    @Test
    public void theTappedOrderGoesBackOnConfirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryLinkOrderActivity.class).putExtra("diary_orders",
                "[{\"order_id\":\"LO-1\",\"title\":\"Eyelid repair\"},{\"order_id\":\"LO-2\",\"title\":\"Nose tip shaping\"}]");
        DiaryLinkOrderActivity screen = Robolectric.buildActivity(DiaryLinkOrderActivity.class, intent).setup().get();
        ListView orders = screen.findViewById(R.id.diaryLinkOrder_lv_orders);
        View second = orders.getAdapter().getView(1, null, orders);
        assertEquals("Nose tip shaping", ((TextView) second.findViewById(R.id.diaryLinkOrder_tv_name)).getText().toString());
        orders.performItemClick(second, 1, 1);
        screen.findViewById(R.id.diaryLinkOrder_tv_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        WelfareOrder order = JsonUtils.fromJson(shadowOf(screen).getResultIntent().getStringExtra("welfare_order"), WelfareOrder.class);
        assertEquals("LO-2", order.order_id);
    }

    @Test
    public void aNewDiaryBookIsCreatedAndHandedBack() {
        Map<String, Object> me = SignedIn.as("13700029201");
        String tag = TopicTesting.tag("祛眼袋");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryBookCreateActivity.class)
                .putExtra("operation_items", "[{\"tag_id\":\"" + tag + "\",\"name\":\"祛眼袋\"}]");
        DiaryBookCreateActivity screen = Robolectric.buildActivity(DiaryBookCreateActivity.class, intent).setup().get();
        assertEquals("祛眼袋", screen.<TextView>findViewById(R.id.diarybook_create_tv_operation_content).getText().toString());
        screen.findViewById(R.id.titlebarWithTextBtn_tv_rightBtn).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        RecentDiary diary = JsonUtils.fromJson(shadowOf(screen).getResultIntent().getStringExtra("diary_info"), RecentDiary.class);
        Map<String, Object> row = TopicTesting.BACKEND.find("diary", diary.id);
        assertEquals(String.valueOf(me.get("id")), row.get("user"));
        assertEquals(List.of(tag), row.get("tag_ids"));
        assertEquals("祛眼袋", diary.tag);
    }

    @Test
    public void theDiaryGridSearchesFromItsTitleBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryGridActivity.class)
                .putExtra("filter_q", TopicTesting.tag("隆鼻")).putExtra("topic_search_title", "隆鼻");
        DiaryGridActivity screen = Robolectric.buildActivity(DiaryGridActivity.class, intent).setup().get();
        assertEquals(screen.getString(R.string.topic_list_title),
                screen.<TextView>findViewById(R.id.titlebarNormal_tv_title).getText().toString());
        screen.findViewById(R.id.titlebarNormal_iv_rightBtn).performClick();
        assertEquals(SearchHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
