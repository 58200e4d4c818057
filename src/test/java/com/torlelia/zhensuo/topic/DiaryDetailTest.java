package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import android.content.Intent;
import android.view.View;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.hybrid.core.GMHybridFragment;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.dialogfragment.DiaryWelfareDialogFragment;
import com.torlelia.zhensuo.module.welfare.ui.AccreditActivity;
import com.torlelia.zhensuo.utils.AppConfigFetchUtils;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Diary book page: its web page hands over the diary and the page's data; like and favourite reach the backend (the page's own bottom bar's heart, by finger, where the page reports an error); the diary's service card opens the service, whichever of the page's data and its global data comes first, and its free consult the chat (none offered before the page's data or without a service), and its service strip shows once the page is scrolled past its head; a reader who stays is asked to share their phone with the diary's hospital, one who leaves before the stay only once back for it. */
@RunWith(RobolectricTestRunner.class)
public class DiaryDetailTest {

    @Test
    public void likeAndFavouriteADiary() {
        SignedIn.as("13800138112");
        Map<String, Object> diary = diary("my nose job", "vote_num", 0, "favor_num", 0);
        DiaryDetailActivity screen = open(diary);
        GMHybridFragment page = page(screen);
        // what the diary's web page hands to the app once it has loaded
        ((BaseJsToNative) page.jsBridge).globalDataLoaded(
                "{\"diaryData\":{\"is_voted\":false,\"is_favored\":false},\"quickly_replies\":\"[]\"}");
        Idle.settle();
        // and the page's own data: who wrote it, what sharing it needs, whether it is mine
        page.jsBridge.handleMessage("{\"user\":{\"user_name\":\"Lin\",\"user_level\":{}},\"share_data\":{\"url\":\"/diary/"
                + diary.get("id") + "\"},\"is_author\":false}");
        assertTrue(Idle.until(() -> screen.shareBean != null));
        assertEquals("/diary/" + diary.get("id"), screen.shareBean.url);
        assertEquals(false, screen.isAuthor);

        // the diary's web page shows under the search bar, not behind it
        int[] bar = new int[2], web = new int[2];
        screen.graySearchView.getLocationInWindow(bar);
        screen.findViewById(R.id.diary_detail_hybrid_content).getLocationInWindow(web);
        assertTrue(web[1] >= bar[1] + screen.graySearchView.getHeight()
                && screen.findViewById(R.id.diary_detail_hybrid_content).getHeight() > 0);
        Taps.forgetEarlier();
        View like = screen.mGreyDiaryBottomBarView.findViewById(R.id.ll_like_num);
        View favour = screen.mGreyDiaryBottomBarView.findViewById(R.id.ll_collection_num);
        // the grey bottom bar is one row: its heart, collect and consult side by side, the web page above it
        int[] l = new int[2], f = new int[2], c = new int[2];
        like.getLocationInWindow(l);
        favour.getLocationInWindow(f);
        screen.mGreyDiaryBottomBarView.findViewById(R.id.ll_consult).getLocationInWindow(c);
        assertTrue(l[1] == f[1] && f[1] == c[1] && screen.findViewById(R.id.diary_detail_hybrid_content).getHeight() > 250);
        Taps.tap(like);
        assertTrue(Idle.until(like::isSelected));
        assertEquals(1, TopicTesting.count(diary, "vote_num"));
        Taps.tap(favour);
        assertTrue(Idle.until(screen.llCollect::isSelected));
        assertEquals(1, TopicTesting.count(diary, "favor_num"));
        Taps.tap(like);
        assertTrue(Idle.until(() -> !like.isSelected()));
        assertEquals(0, TopicTesting.count(diary, "vote_num"));
    }

    @Test
    public void aPageThatReportsAnErrorKeepsItsBottomBarWhoseHeartLikesTheDiary() {
        SignedIn.as("13800138115");
        Map<String, Object> diary = diary("my chin", "vote_num", 0);
        DiaryDetailActivity screen = open(diary);
        GMHybridFragment page = page(screen);
        // the page's data with an error: the grey bottom bar is not bound, and the page's own bottom bar stays
        page.jsBridge.handleMessage("{\"user\":{\"user_name\":\"Lin\",\"user_level\":{}},\"share_data\":{\"url\":\"/diary/"
                + diary.get("id") + "\"},\"is_author\":false,\"error\":\"1\",\"diaryData\":{\"is_voted\":false,\"is_favored\":false}}");
        assertTrue(Idle.until(() -> screen.diaryDetails != null));
        Taps.tap(screen.llLike);
        assertTrue(Idle.until(screen.llLike::isSelected));
        assertEquals(1, TopicTesting.count(diary, "vote_num"));
    }

    @Test
    public void consultInThePagesOwnBarWithoutAChatLinkShowsTheOffers() {
        SignedIn.as("13800138119");
        Map<String, Object> diary = diary("my lips");
        DiaryDetailActivity screen = open(diary);
        GMHybridFragment page = page(screen);
        // the page's own bottom bar stays (an error); the diary's service has no chat link
        page.jsBridge.handleMessage("{\"user\":{\"user_name\":\"Lin\",\"user_level\":{}},\"error\":\"1\",\"diaryData\":{"
                + "\"service_data\":{\"service_id\":9,\"name\":\"Lip filler\"}}}");
        assertTrue(Idle.until(() -> screen.diaryDetails != null));
        Taps.forgetEarlier();
        Taps.tap(screen.rlConsult);
        Idle.settle();
        View offers = ((DiaryWelfareDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog_welfare")).getDialog()
                .getWindow().getDecorView();
        assertTrue(Views.withText(offers, "Lip filler").isShown());
    }

    @Test
    public void aDiaryWithoutAServiceShowsNoFreeConsultBeforeOrAfterItsData() {
        SignedIn.as("13800138116");
        Map<String, Object> diary = diary("my brows");
        DiaryDetailActivity screen = open(diary);
        // before the page's data arrives neither bar offers a free consult (it reads the service it is shown for)
        assertFalse(Views.withText(screen.llBottomBar, "Free consult").isShown());
        assertFalse(Views.withText(screen.mGreyDiaryBottomBarView, "Free consult").isShown());
        GMHybridFragment page = page(screen);
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"diaryData\":{\"is_voted\":false,\"is_favored\":false},\"quickly_replies\":\"[]\"}");
        Idle.settle();
        // a diary with no service: the grey bar's row shows its consult, but no free consult
        assertTrue(screen.mGreyDiaryBottomBarView.findViewById(R.id.ll_consult).isShown());
        assertFalse(Views.withText(screen.mGreyDiaryBottomBarView, "Free consult").isShown());
    }

    @Test
    public void theServiceCardOpensTheServiceAndTheStripShowsPastAScroll() throws Exception {
        SignedIn.as("13800138113");
        Map<String, Object> diary = diary("my eyelids");
        DiaryDetailActivity screen = open(diary);
        GMHybridFragment page = page(screen);
        String service = "{\"service_id\":7,\"name\":\"双眼皮全切\",\"service_name\":\"双眼皮\",\"hospital_name\":\"测试医院\","
                + "\"selledex_price\":\"6800\",\"gm_url\":\"selledex://service?service_id=7\",\"message_url\":\"selledex://message_chat?user_id=free7\",\"exposure\":{\"card_id\":7,\"card_type\":\"service\"}}";
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"diaryData\":{\"is_voted\":false,\"is_favored\":false,\"service_data\":"
                + service + "},\"quickly_replies\":\"[]\"}");
        Idle.settle();
        page.jsBridge.handleMessage("{\"user\":{\"user_name\":\"Lin\",\"user_level\":{}},\"share_data\":{\"url\":\"/diary/"
                + diary.get("id") + "\"},\"is_author\":false,\"scrollHeight\":\"100\"}");
        Idle.settle();

        View card = screen.mGreyDiaryBottomBarView.findViewById(R.id.rl_welfare_content);
        assertEquals(View.VISIBLE, card.getVisibility());
        Taps.tap(card);
        // the router hands the link on after its interceptors, off the main thread
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        String link = next.getData() != null ? String.valueOf(next.getData()) : next.getStringExtra("default_uri");
        assertEquals("7", android.net.Uri.parse(link).getQueryParameter("service_id"));
        // the card's free consult, read by its word, opens the chat
        Taps.tap(Views.withText(screen.mGreyDiaryBottomBarView, "Free consult"));
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        next = shadowOf(screen).getNextStartedActivity();
        link = next.getData() != null ? String.valueOf(next.getData()) : next.getStringExtra("default_uri");
        assertEquals("free7", android.net.Uri.parse(link).getQueryParameter("user_id"));

        assertEquals(View.GONE, screen.topWelfareView.getVisibility());
        ScrolledPage.scroll(screen.hybridFragment.getWebView().getOriginView(), 2000);
        assertEquals(View.VISIBLE, screen.topWelfareView.getVisibility());
        ScrolledPage.scroll(screen.hybridFragment.getWebView().getOriginView(), 0);
        assertEquals(View.GONE, screen.topWelfareView.getVisibility());
    }

    @Test
    public void theServiceCardOpensTheServiceWhenThePagesDataComesFirst() {
        SignedIn.as("13800138127");
        Map<String, Object> diary = diary("my cheeks");
        DiaryDetailActivity screen = open(diary);
        GMHybridFragment page = page(screen);
        // the page's data, with the diary and its service, before the global data
        page.jsBridge.handleMessage("{\"user\":{\"user_name\":\"Lin\",\"user_level\":{}},\"is_author\":false,\"diaryData\":{"
                + "\"service_data\":{\"service_id\":8,\"name\":\"Cheek filler\",\"gm_url\":\"selledex://service?service_id=8\"}}}");
        Idle.settle();
        ((BaseJsToNative) page.jsBridge).globalDataLoaded("{\"diaryData\":{\"is_voted\":false,\"is_favored\":false},\"quickly_replies\":\"[]\"}");
        Idle.settle();

        Taps.forgetEarlier();
        Taps.tap(screen.mGreyDiaryBottomBarView.findViewById(R.id.rl_welfare_content));
        assertTrue(Idle.until(() -> shadowOf(screen).peekNextStartedActivity() != null));
        Intent next = shadowOf(screen).getNextStartedActivity();
        String link = next.getData() != null ? String.valueOf(next.getData()) : next.getStringExtra("default_uri");
        assertEquals("8", android.net.Uri.parse(link).getQueryParameter("service_id"));
    }

    @Test
    public void aReaderWhoStaysIsAskedToShareTheirPhoneWithTheHospital() {
        Map<String, Object> me = SignedIn.as("13800138114");
        Map<String, Object> config = TopicTesting.BACKEND.insert("app_config", new LinkedHashMap<>(Map.of("sales_lead_stay_duration", 2)));
        try {
            // the start-up configuration, as the splash fetches it
            AppConfigFetchUtils.fetchAppConfigV4();
            assertTrue(Idle.until(() -> AppConfig.getConfigV4().sales_lead_stay_duration == 2));
            Map<String, Object> diary = diary("my jawline", "hospital_id", "h-stay", "hospital_name", "Stayford Clinic");
            Taps.forgetEarlier();
            DiaryDetailActivity screen = open(diary);

            // after the configured stay the diary's hospital asks for the reader's phone
            Intent[] consent = {null};
            assertTrue(Idle.until(() -> {
                Intent next;
                while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
                    consent[0] = next.getComponent() != null && AccreditActivity.class.getName().equals(next.getComponent().getClassName()) ? next : consent[0];
                }
                return consent[0] != null;
            }));
            AccreditActivity page = Robolectric.buildActivity(AccreditActivity.class, consent[0]).setup().get();
            assertEquals("138****8114", page.authorizePhoneView.getText().toString());
            Map<String, Object> lead = TopicTesting.BACKEND.table("phone_leads").stream()
                    .filter(l -> String.valueOf(me.get("id")).equals(l.get("uid")) && String.valueOf(diary.get("id")).equals(l.get("diary_id")))
                    .findFirst().get();
            assertEquals("h-stay", lead.get("hospital_id"));
        } finally {
            TopicTesting.BACKEND.table("app_config").remove(config);
            AppConfigFetchUtils.fetchAppConfigV4();
            Idle.until(() -> AppConfig.getConfigV4().sales_lead_stay_duration == 20);
        }
    }

    @Test
    public void aReaderWhoLeavesBeforeTheStayIsNotAskedUntilTheyStayOnTheirReturn() {
        Map<String, Object> me = SignedIn.as("13800138128");
        Map<String, Object> config = TopicTesting.BACKEND.insert("app_config", new LinkedHashMap<>(Map.of("sales_lead_stay_duration", 2)));
        try {
            AppConfigFetchUtils.fetchAppConfigV4();
            assertTrue(Idle.until(() -> AppConfig.getConfigV4().sales_lead_stay_duration == 2));
            Map<String, Object> diary = diary("my temples", "hospital_id", "h-leave", "hospital_name", "Leaveford Clinic");
            ActivityController<DiaryDetailActivity> page = Robolectric.buildActivity(DiaryDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class).putExtra("diary_id", String.valueOf(diary.get("id"))))
                    .setup();
            // the reader goes to the home screen at once, and the configured stay passes there
            page.pause().stop();
            long end = System.currentTimeMillis() + 4000;
            while (System.currentTimeMillis() < end) {
                Idle.settle();
            }
            Predicate<Map<String, Object>> mine = l -> String.valueOf(me.get("id")).equals(l.get("uid")) && String.valueOf(diary.get("id")).equals(l.get("diary_id"));
            assertFalse(TopicTesting.BACKEND.table("phone_leads").stream().anyMatch(mine));
            assertNull(shadowOf(page.get()).getNextStartedActivity());
            // back on the diary, its stay is counted afresh and asks for the phone
            page.restart().resume();
            assertTrue(Idle.until(() -> TopicTesting.BACKEND.table("phone_leads").stream().anyMatch(mine)));
        } finally {
            TopicTesting.BACKEND.table("app_config").remove(config);
            AppConfigFetchUtils.fetchAppConfigV4();
            Idle.until(() -> AppConfig.getConfigV4().sales_lead_stay_duration == 20);
        }
    }

    /** A diary of someone's in the stand-in, with its title and further fields (key, value pairs). */
    private static Map<String, Object> diary(String title, Object... fields) {
        Map<String, Object> d = new LinkedHashMap<>(BackendStandIn.row(fields));
        d.put("diary_title", title);
        d.put("user", "someone");
        d.put("topic_ids", new ArrayList<String>());
        return TopicTesting.BACKEND.insert("diary", d);
    }

    /** The diary's page, as a link to it opens it. */
    private static DiaryDetailActivity open(Map<String, Object> diary) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiaryDetailActivity.class)
                .putExtra("diary_id", String.valueOf(diary.get("id")));
        return Robolectric.buildActivity(DiaryDetailActivity.class, intent).setup().get();
    }

    /** The page's web part, whose bridge the diary's web page talks through. */
    private static GMHybridFragment page(DiaryDetailActivity screen) {
        return (GMHybridFragment) screen.getSupportFragmentManager().findFragmentByTag("diary_detail_hybrid_webview");
    }
}
