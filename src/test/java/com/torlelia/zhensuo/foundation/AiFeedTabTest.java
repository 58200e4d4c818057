package com.torlelia.zhensuo.foundation;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.takePic.TakePicActivity;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.ai.question.AiQuestionActivity;
import com.torlelia.zhensuo.module.home.ui.fragment.ai.question.AiQuestionBean;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AiHomeFragment;
import unnamed.HomeFragment;

/**
 * The home page's AI tab stays locked until the user has sent a face photo and answered the face
 * questions; then it shows the feed.
 */
@RunWith(RobolectricTestRunner.class)
public class AiFeedTabTest {

    private final List<Map<String, Object>> seeded = new ArrayList<>();

    @After
    public void forgetSeededRows() {
        for (String table : Arrays.asList("home_tabs", "ai_kyc_questions", "ai_kyc", "topic")) {
            BackendStandIn.BACKEND.table(table).removeIf(seeded::contains);
        }
    }

    @Test
    public void answeringTheFaceQuestionsUnlocksTheAiFeed() {
        Map<String, Object> account = SignedIn.as("13900061061");
        Taps.forgetEarlier();
        seed("home_tabs", row("tab_name", "AI", "tab_type", "ai_feed", "tags_id", "", "content_type", "0"));
        String[] questions = {"脸型", "五官", "风格"};
        for (int i = 0; i < questions.length; i++) {
            seed("ai_kyc_questions", row("question", questions[i], "choices", Arrays.asList(
                    row("id", i * 10 + 1, "image", "", "text", "甲"), row("id", i * 10 + 2, "image", "", "text", "乙"))));
        }
        seed("topic", row("id", BackendStandIn.BACKEND.nextId(), "content", "AI 推荐的日记", "user", String.valueOf(account.get("id"))));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        assertTrue(Idle.until(() -> home.homeTabs.size() > 0 && home.viewPager.getAdapter() != null));
        home.viewPager.setCurrentItem(home.homeTabs.size() - 1);
        AiHomeFragment ai = (AiHomeFragment) home.getCurrentFragment();
        // locked: the tab lays its offer to start the analysis over the list
        assertTrue(Idle.until(() -> ai.getView() != null && ((ViewGroup) ai.getView().findViewById(R.id.cl_main)).getChildCount() > 0));
        ViewGroup over = ai.getView().findViewById(R.id.cl_main);

        Views.withText(over.getChildAt(0), "Ai open").performClick();
        Intent[] takePicture = {null};
        Idle.until(() -> {
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (TakePicActivity.class.getName().equals(next.getComponent().getClassName())) {
                    takePicture[0] = next;
                }
            }
            return takePicture[0] != null;
        });
        assertNotNull("no face photo asked for", takePicture[0]);
        // the photo page answers the main screen, which started it
        shadowOf(main).receiveResult(takePicture[0], Activity.RESULT_OK,
                new Intent().putExtra(TakePicActivity.Companion.getResultKey(), "/sdcard/face.jpg"));
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(AiQuestionActivity.class.getName(), asked.getComponent().getClassName());

        AiQuestionActivity page = Robolectric.buildActivity(AiQuestionActivity.class, asked).setup().get();
        RecyclerView choices = page.findViewById(R.id.recycleView);
        for (int i = 0; i < questions.length; i++) {
            layOut(choices);
            choices.getLayoutManager().findViewByPosition(1).findViewById(R.id.itemOrder).performClick();
            if (i > 0) {
                page.findViewById(R.id.nextText).performClick();
            }
        }
        assertTrue(Idle.until(() -> BackendStandIn.BACKEND.table("ai_kyc").stream()
                .anyMatch(row -> String.valueOf(account.get("id")).equals(String.valueOf(row.get("uid"))))));
        Map<String, Object> answers = BackendStandIn.BACKEND.table("ai_kyc").stream()
                .filter(row -> String.valueOf(account.get("id")).equals(String.valueOf(row.get("uid")))).findFirst().get();
        assertEquals("/sdcard/face.jpg", answers.get("scan_image"));
        assertEquals(Arrays.asList("2", "12", "22"), Arrays.asList(answers.get("face_shape_ids"),
                answers.get("face_feature_ids"), answers.get("face_style_ids")));

        // the question page reports completion, and the tab loads the feed
        ai.onActivityResult(0x567, AiQuestionActivity.AI_QUSTION_COMPLETE, null);
        assertTrue(Idle.until(() -> over.getChildCount() == 0));
        RecyclerView feed = ai.getView().findViewById(R.id.recyclerView);
        assertTrue(Idle.until(() -> !((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().isEmpty()));
    }

    @Test
    public void tappingHomeAgainReloadsTheAiFeedWithoutDoublingIt() {
        Map<String, Object> account = SignedIn.as("13900061063");
        Taps.forgetEarlier();
        seed("home_tabs", row("tab_name", "AI", "tab_type", "ai_feed", "tags_id", "", "content_type", "0"));
        seed("ai_kyc", row("uid", String.valueOf(account.get("id")), "scan_image", "/sdcard/face.jpg"));
        seed("topic", row("id", BackendStandIn.BACKEND.nextId(), "content", "AI 推荐的日记", "user", "1"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        assertTrue(Idle.until(() -> home.homeTabs.size() > 0 && home.viewPager.getAdapter() != null));
        home.viewPager.setCurrentItem(home.homeTabs.size() - 1);
        AiHomeFragment ai = (AiHomeFragment) home.getCurrentFragment();
        assertTrue(Idle.until(() -> ai.getView() != null));
        BaseQuickAdapter<?, ?> feed = (BaseQuickAdapter<?, ?>) ((RecyclerView) ai.getView().findViewById(R.id.recyclerView)).getAdapter();
        assertTrue(Idle.until(() -> !feed.getData().isEmpty()));
        // the first page's load-more lands before the tap, as a reader looks at the list first
        Idle.settle();
        int shown = feed.getData().size();

        // a second tap on the home menu reloads the shown tab from its first page
        Taps.tap(main.findViewById(R.id.main_rl_menu_home));
        Idle.settle();
        assertEquals(shown, feed.getData().size());
    }

    @Test
    public void backRightAfterTheLastAnswerShowsTheLastQuestionAgain() {
        SignedIn.as("13900061062");
        Taps.forgetEarlier();
        AiQuestionBean bean = new AiQuestionBean();
        for (String text : new String[]{"脸型", "五官", "风格"}) {
            AiQuestionBean.Question question = new AiQuestionBean.Question();
            question.setQuestion(text);
            for (int id = 1; id <= 2; id++) {
                AiQuestionBean.FaceShape choice = new AiQuestionBean.FaceShape();
                choice.setId(id);
                question.getChoices().add(choice);
            }
            bean.getQuestions().add(question);
        }
        AiQuestionActivity page = Robolectric.buildActivity(AiQuestionActivity.class, new Intent()
                .putExtra(AiQuestionActivity.AI_QUSTION_BEAN, bean)
                .putExtra(AiQuestionActivity.AI_QUSTION_IMAGE, "/sdcard/face.jpg")).setup().get();
        RecyclerView choices = page.findViewById(R.id.recycleView);
        for (int i = 0; i < 3; i++) {
            layOut(choices);
            choices.getLayoutManager().findViewByPosition(1).findViewById(R.id.itemOrder).performClick();
            if (i > 0) {
                page.findViewById(R.id.nextText).performClick();
            }
        }
        // the answers are on their way when the user steps back
        page.findViewById(R.id.im_back).performClick();
        assertEquals("风格", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    private void seed(String table, Map<String, Object> row) {
        BackendStandIn.BACKEND.insert(table, row);
        seeded.add(row);
    }

    private static void layOut(View view) {
        Idle.settle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
