package com.torlelia.zhensuo.home;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.expert.ui.fragment.ExpertSearchFragment;
import com.torlelia.zhensuo.module.expert.ui.ExpertDetailActivity;
import com.torlelia.zhensuo.module.expert.ui.OrganizationDetailActivity;
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity;
import com.torlelia.zhensuo.module.search.ui.fragment.OldSearchContentFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchContentFragment;
import com.torlelia.zhensuo.module.search.ui.fragment.SearchPostFragment;
import com.torlelia.zhensuo.module.zone.catelist.view.CategoryDiaryFragment;
import com.torlelia.zhensuo.module.topic.bean.ExpertItem;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareByNameActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DoctorSearchFragment;

/**
 * What the search's cards read from its answers: the doctor search's link to the services named like the words, a
 * diary's author, a post opened from its row, the users card as high as its users, a doctor's hospital and services,
 * a question's picture, a doctor's or hospital's exposure (read as a card is tapped).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCardsReadTest {

    static final Backend B = BackendStandIn.BACKEND;

    /** The nearest view above view (or view) that a finger taps: the clickable row or card. */
    private static View tappable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first list under view that can scroll further down, or null. */
    private static RecyclerView scrollable(View view) {
        if (view instanceof RecyclerView && view.canScrollVertically(1)) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = scrollable(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Once the page lists text, scrolls its list down as a finger does until the text shows on the window; its row. */
    private static View scrolledTo(View page, String text) {
        assertTrue(text + " listed", Idle.until(() -> {
            TextView shown = Views.withText(page, text);
            if (shown != null && shown.getGlobalVisibleRect(new Rect())) {
                return true;
            }
            RecyclerView list = scrollable(page);
            if (list != null) {
                list.scrollBy(0, list.getHeight() / 2);
            }
            return false;
        }));
        return tappable(Views.withText(page, text));
    }

    /** Shows the tab in a page as its search page does (the older search pages' made layouts leave their tabs no room). */
    private static View show(Fragment tab) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        return tab.getView();
    }

    @Test
    public void theDoctorSearchTabLinksTheServicesNamedLikeTheWords() {
        B.insert("doctors", row("name", "雁栖程医生"));
        B.insert("services", row("name", "雁栖水光针", "item_id", 1, "price", 980, "hospital", "雁栖医院", "doctor", "程医生"));
        Taps.forgetEarlier();

        // the search page (module/SearchActivity) hands its words to the doctor tab as it opens it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        ExpertSearchFragment tab = new ExpertSearchFragment();
        tab.setKeyword("雁栖");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "tab").commitNow();
        View page = tab.getView();
        assertTrue("doctor found", Idle.until(() -> Views.withText(page, "雁栖程医生") != null));
        assertNotNull("the services named like the words", Views.withText(page, "雁栖水光针"));
        // the words set before the tab opens ask for the first page once more; a finger comes after both answers
        Idle.settle();
        Taps.tap(page.findViewById(R.id.ll_feature));
        Intent services = MsgChatActivityTest.started(WelfareByNameActivity.class);
        assertNotNull("services opened", services);
        assertEquals("雁栖", services.getStringExtra("info"));
    }

    @Test
    public void theOlderResultTabsOpenADoctorNameADiarysAuthorAndOpenAPost() {
        Map<String, Object> author = SignedIn.as("13700470021");
        author.put("nick_name", "澄湖日记人");
        String doctor = String.valueOf(B.insert("doctors", row("name", "澄湖叶医生")).get("id"));
        B.insert("diary", row("diary_title", "澄湖鼻综合第十天", "user", String.valueOf(author.get("id")), "topic_ids", new ArrayList<String>()));
        String post = String.valueOf(B.insert("topic", row("content", "澄湖的热玛吉值不值", "user", String.valueOf(author.get("id")))).get("id"));
        Taps.forgetEarlier();

        OldSearchContentFragment content = new OldSearchContentFragment();
        content.setKeyword("澄湖");
        View all = show(content);
        Taps.tap(scrolledTo(all, "澄湖叶医生"));
        Intent expert = MsgChatActivityTest.started(ExpertDetailActivity.class);
        assertNotNull("doctor opened", expert);
        assertEquals(doctor, expert.getStringExtra("expert_id"));

        CategoryDiaryFragment diaries = new CategoryDiaryFragment();
        diaries.setQuery("澄湖");
        View diary = show(diaries);
        assertTrue("diary listed", Idle.until(() -> Views.withText(diary, "澄湖鼻综合第十天") != null));
        assertNotNull("its author", Views.withText(diary, "澄湖日记人"));

        // the posts tab: a tapped post row opens the post
        SearchPostFragment posts = new SearchPostFragment();
        posts.setQuery("澄湖");
        View postTab = show(posts);
        View postRow = scrolledTo(postTab, "澄湖的热玛吉值不值");
        while (!(postRow.getParent() instanceof RecyclerView)) { // the row, under its title that takes its own touches
            postRow = (View) postRow.getParent();
        }
        Taps.tap(postRow);
        Intent opened = MsgChatActivityTest.started(TopicDetailActivity.class);
        assertNotNull("post opened", opened);
        assertEquals(post, Uri.parse(opened.getStringExtra("default_uri")).getQueryParameter("topic_id"));
    }

    @Test
    public void theUsersCardIsAsHighAsItsUsers() {
        Map<String, Object> user = SignedIn.as("13700470029");
        user.put("nick_name", "滨河用户");
        String doctor = String.valueOf(B.insert("doctors", row("name", "滨河许医生")).get("id"));
        Taps.forgetEarlier();

        OldSearchContentFragment content = new OldSearchContentFragment();
        content.setKeyword("滨河");
        View all = show(content);
        assertTrue("user and doctor found", Idle.until(() -> Views.withText(all, "滨河用户") != null
                && Views.withText(all, "滨河许医生") != null));
        Taps.tap(tappable(Views.withText(all, "滨河许医生"))); // under the users card, on the first screen
        Intent expert = MsgChatActivityTest.started(ExpertDetailActivity.class);
        assertNotNull("doctor opened", expert);
        assertEquals(doctor, expert.getStringExtra("expert_id"));
    }

    /** Lays the list out full size (the search bar's made layout takes the whole window, leaving the pager 0 px); whether it shows text. */
    private static boolean laidOut(Fragment tab, String text) {
        RecyclerView list = tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerView);
        if (list == null) {
            return false;
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return Views.withText(list, text) != null;
    }

    @Test
    public void theAllKindsTabLaysOutAQuestionAndTheDoctorTabShowsTheirHospitalAndServices() {
        String asker = String.valueOf(SignedIn.as("13700470022").get("id"));
        String hospital = String.valueOf(B.insert("hospitals", row("name", "栖枫医院")).get("id"));
        String doctor = String.valueOf(B.insert("doctors", row("name", "栖枫苏医生", "hospital_id", hospital)).get("id"));
        B.insert("services", row("name", "苏医生的水光针", "item_id", 1, "price", 1280, "doctor", "栖枫苏医生", "doctor_id", doctor));
        B.insert("question", row("title", "栖枫的水光针能管多久", "content", "打完一个月了", "user", asker, "answer_count", 0));

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search_content", "栖枫"))
                .setup().get();
        Fragment all = results.getFragments().get(0);
        assertTrue("question laid out", Idle.until(() -> laidOut(all, "栖枫的水光针能管多久")));
        assertTrue("doctor laid out", laidOut(all, "栖枫苏医生"));

        // the doctor card's "all" opens the doctor tab, as the search page opens on it
        SearchResultActivity doctors = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                        .putExtra("search_content", "栖枫").putExtra("search_tab", 3)).setup().get();
        Fragment tab = doctors.getFragments().stream().filter(f -> f instanceof DoctorSearchFragment).findFirst().get();
        assertTrue("their hospital", Idle.until(() -> laidOut(tab, "栖枫医院")));
        View row = Views.withText(tab.getView(), "栖枫医院");
        while (row.findViewById(R.id.expertItem_tv_check_all_service) == null) {
            row = (View) row.getParent();
        }
        assertNotNull("their services", Views.withText(row, "苏医生的水光针"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.expertItem_tv_check_all_service).getVisibility());
        assertNotNull("what a tap on the card reads", ((ExpertItem) ((BaseQuickAdapter<?, ?>) ((RecyclerView) tab.getView()
                .findViewById(R.id.recyclerView)).getAdapter()).getData().get(0)).parseExposure());
    }

    @Test
    public void theV5AllKindsTabOpensADoctorAndAHospital() {
        String hospital = String.valueOf(B.insert("hospitals", row("name", "枫桥整形医院")).get("id"));
        String doctor = String.valueOf(B.insert("doctors", row("name", "枫桥范医生")).get("id"));
        Taps.forgetEarlier();

        SearchContentFragment tab = new SearchContentFragment();
        tab.updateKeyword("枫桥");
        View root = show(tab);
        Taps.tap(scrolledTo(root, "枫桥范医生"));
        Intent expert = MsgChatActivityTest.started(ExpertDetailActivity.class);
        assertNotNull("doctor opened", expert);
        assertEquals(doctor, expert.getStringExtra("expert_id"));

        Taps.tap(scrolledTo(root, "枫桥整形医院"));
        Intent organization = MsgChatActivityTest.started(OrganizationDetailActivity.class);
        assertNotNull("hospital opened", organization);
        assertEquals(hospital, organization.getStringExtra("organization_id"));
    }
}
