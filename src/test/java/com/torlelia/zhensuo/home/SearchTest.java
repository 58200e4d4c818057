package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryItemBean;
import com.torlelia.zhensuo.module.newsearch.bean.SearchDoctorBean;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchHomeActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.module.search.bean.SearchWikiListV6Bean;
import com.torlelia.zhensuo.module.search.ui.fragment.WikiV6SearchResultFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExperienceSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DoctorSearchFragment;
import unnamed.SearchQaFragment;

/** Search: a keyword typed on the search home opens the results, whose first tab shows the matching doctors and posts; a doctor search (or the doctor card's link) opens the doctor tab; the wiki tab lists wiki entries; the answers tab lists the questions asked about the word; the hot words seen are reported with their exposure; the box's cancel button closes the page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void typedKeywordShowsMatchingDoctors() {
        B.insert("doctors", BackendStandIn.row("name", "周医生", "good_at", "热玛吉 抗衰", "portrait", ""));
        B.insert("doctors", BackendStandIn.row("name", "吴医生", "good_at", "双眼皮", "portrait", ""));
        PostRows.post(MsgChatActivityTest.signIn("13700137031"), "热玛吉三个月后的样子");

        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        // The search box's own field: a history row (item_search_history) holds a view of the same id.
        EditText input = home.findViewById(R.id.searchLayout).findViewById(R.id.search_et_content);
        input.setText("热玛吉");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = MsgChatActivityTest.started(SearchResultActivity.class);
        assertNotNull("results opened", next);
        assertEquals("热玛吉", next.getStringExtra("search_content"));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        Fragment first = results.getFragments().get(0);
        assertTrue("doctor listed", Idle.until(() -> doctorsShown(first).contains("周医生")));
        assertFalse(doctorsShown(first).contains("吴医生"));
        RecyclerView doctors = first.getView().findViewById(R.id.recyclerView);
        doctors.measure(0, 0);
        doctors.layout(0, 0, 1080, 5000); // the doctor's row draws (its display tags)
        assertTrue(doctors.getChildCount() > 0);
        // the cases tab: a post written in the app with the word comes as a post card (data_type 19); the rows draw
        Fragment cases = results.getFragments().stream().filter(f -> f instanceof ExperienceSearchFragment).findFirst().get();
        assertTrue(Idle.until(() -> postsShown(cases).contains("热玛吉三个月后的样子")));
        RecyclerView list = cases.getView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertTrue(list.getChildCount() > 0);
        assertTrue(B.table("search_words").stream().anyMatch(w -> "热玛吉".equals(w.get("word"))));

        // the doctor card's link opens the results on the doctor tab
        String link = ((BaseQuickAdapter<?, ?>) doctors.getAdapter()).getData().stream().filter(c -> c instanceof SearchDoctorBean)
                .map(c -> ((SearchDoctorBean) c).getUrl()).findFirst().get();
        SearchResultActivity all = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Idle.settle();
        assertEquals("医生", all.getTabTitles().get(((ViewPager) all.findViewById(R.id.viewPager)).getCurrentItem()));
    }

    @Test
    public void theSearchBoxsCancelButtonClosesThePage() {
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().visible().get();
        View box = home.findViewById(R.id.searchLayout);
        ((EditText) box.findViewById(R.id.search_et_content)).setText("热玛吉");
        Taps.forgetEarlier();
        Taps.tap(box.findViewById(R.id.search_tv_btnRight));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theHotWordsSeenAreReportedWithTheirExposure() {
        B.insert("search_words", BackendStandIn.row("word", "曝光热词水光针", "count", 100000000));
        ActivityController<SearchHomeActivity> controller = Robolectric.buildActivity(SearchHomeActivity.class).setup();
        View page = controller.get().getWindow().getDecorView();
        // the word seen: drawn, and scrolled to where the banners above it leave it below the screen, as a user does
        assertTrue(Idle.until(() -> Views.withText(page, "曝光热词水光针") != null && Views.withText(page, "曝光热词水光针").getHeight() > 0));
        View word = Views.withText(page, "曝光热词水光针");
        word.requestRectangleOnScreen(new android.graphics.Rect(0, 0, word.getWidth(), word.getHeight()), true);
        Idle.settle();
        // what the page saw goes out when the user leaves it (each event at once, as the server's config can set it:
        // batched ones are keyed by the clock, which the test's looper holds still, so the page view would replace it)
        boolean realtime = StatisticsSDK.isSendInRealtime();
        StatisticsSDK.setSendInRealtime(true);
        try {
            controller.pause();
            assertTrue(Idle.until(() -> B.table("log_events").stream().anyMatch(e -> "page_precise_exposure".equals(e.get("type"))
                    && String.valueOf(e.get("event")).replace("\\", "").contains("\"card_id\":\"曝光热词水光针\""))));
        } finally {
            StatisticsSDK.setSendInRealtime(realtime);
        }
    }

    @Test
    public void theWikiTabListsMatchingEntries() {
        B.insert("wikis", BackendStandIn.row("name", "超声炮", "description", "紧致提升的光电项目", "new_wiki_type", 6));
        B.insert("wikis", BackendStandIn.row("name", "隆鼻", "description", "鼻部整形", "new_wiki_type", 6));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search_content", "超声");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ((ViewPager) results.findViewById(R.id.viewPager)).setCurrentItem(results.getTabTitles().indexOf("百科"));

        WikiV6SearchResultFragment wiki = (WikiV6SearchResultFragment) results.getFragments().stream()
                .filter(f -> f instanceof WikiV6SearchResultFragment).findFirst().get();
        assertTrue(Idle.until(() -> wiki.contentAdapter != null && wiki.contentAdapter.mBeans != null
                && wiki.contentAdapter.mBeans.size() == 1));
        assertEquals("超声炮", ((SearchWikiListV6Bean.Card.Feed) wiki.contentAdapter.mBeans.get(0)).name);
    }

    @Test
    public void theDoctorTabOpensOnItsOwnPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("search_content", "热玛吉").putExtra("search_tab", 3);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        Idle.settle();

        ViewPager pager = results.findViewById(R.id.viewPager);
        assertEquals("医生", results.getTabTitles().get(pager.getCurrentItem()));
        Fragment shown = results.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::isResumed).findFirst().orElse(null);
        assertTrue(String.valueOf(shown), shown instanceof DoctorSearchFragment);
    }

    @Test
    public void theAnswersTabListsQuestionsAboutTheWord() {
        String asker = MsgChatActivityTest.signIn("13700137032");
        B.insert("question", BackendStandIn.row("title", "水光针能管多久？", "content", "打完一个月了", "user", asker, "answer_count", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search_content", "水光针");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ViewPager pager = results.findViewById(R.id.viewPager);
        pager.setCurrentItem(results.getTabTitles().indexOf("问答"));
        Fragment answers = results.getFragments().stream().filter(f -> f instanceof SearchQaFragment).findFirst().get();
        assertTrue(Idle.until(() -> answers.getView() != null && answers.getView().findViewById(R.id.recyclerView) != null
                && ((RecyclerView) answers.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0));

        RecyclerView list = answers.getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, 5000);
        assertNotNull("the answer card shows the question", Views.withText(list, "水光针能管多久？"));
    }

    static List<String> postsShown(Fragment tab) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerView);
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object card : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                if (card instanceof SearchDiaryItemBean && "19".equals(((SearchDiaryItemBean) card).data_type)) {
                    texts.add(((SearchDiaryItemBean) card).getContent());
                }
            }
        }
        return texts;
    }

    static List<String> doctorsShown(Fragment tab) {
        List<String> names = new ArrayList<>();
        View view = tab.getView();
        RecyclerView list = view == null ? null : view.findViewById(R.id.recyclerView);
        if (list != null && list.getAdapter() instanceof BaseQuickAdapter) {
            for (Object card : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                if (card instanceof SearchDoctorBean) {
                    for (ExpertItem doctor : ((SearchDoctorBean) card).getDoctors()) {
                        names.add(doctor.name);
                    }
                }
            }
        }
        return names;
    }
}
