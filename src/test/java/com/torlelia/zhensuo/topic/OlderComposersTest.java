package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowImageLayout;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.topic.ui.CreateConsultActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateConsultActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateDiaryActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateDiscussActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectDomainActivity;
import com.torlelia.zhensuo.module.topic.ui.TopicCreateSelectTagsActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The older composers: a consultation with a photo under the domain picked on its tag page, a discussion
 * (no photo) under a tag found on the topic tag page, an entry into the user's latest diary book, the older consultation
 * page's post (on to the follow tab); each reaches the backend and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderComposersTest {

    @Test
    public void aConsultationWithItsPhotoGoesUnderItsDomain() throws Exception {
        Map<String, Object> me = SignedIn.as("13700029301");
        TopicCreateConsultActivity screen = Robolectric.buildActivity(TopicCreateConsultActivity.class).setup().get();
        // a photo: picked in the album, cropped, uploaded
        File photo = File.createTempFile("consult", ".png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", photo);
        ViewGroup tiles = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.topicCreate_fil_images)).getChildAt(0);
        Taps.tap(tiles.getChildAt(tiles.getChildCount() - 1));
        ShadowActivity.IntentForResult album = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", photo.getPath()));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("pic_path", photo.getPath()));
        FlowImageLayout images = screen.findViewById(R.id.topicCreate_fil_images);
        assertTrue(Idle.until(() -> !images.hasLoadingImage()));

        screen.findViewById(R.id.topicCreate_rl_domain).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TopicCreateSelectDomainActivity.class.getName(), pick.intent.getComponent().getClassName());
        CommonTag domain = new CommonTag();
        domain.tag_id = TopicTesting.tag("眼部整形");
        domain.name = "眼部整形";
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intent_extra_key_select_tag", domain));
        assertEquals("眼部整形", screen.<TextView>findViewById(R.id.topicCreate_tv_domain).getText().toString());

        String text = "Is a second eyelid surgery safe after two years?";
        screen.<EditText>findViewById(R.id.topicCreate_et_content).setText(text);
        screen.findViewById(R.id.titlebarWithTextBtn_tv_rightBtn).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        Map<String, Object> post = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        assertEquals(List.of(domain.tag_id), post.get("tag_ids"));
        assertEquals("0", post.get("topic_type_id"));
        List<?> keys = (List<?>) post.get("images");
        assertEquals(1, keys.size());
        assertTrue("the photo's key, as the file store keeps it", TopicTesting.BACKEND.table("files").stream()
                .anyMatch(u -> keys.get(0).equals(u.get("key"))));
    }

    @Test
    public void aDiscussionGoesUnderTheTagFoundOnTheTagPage() {
        Map<String, Object> me = SignedIn.as("13700029302");
        TopicCreateDiscussActivity screen = Robolectric.buildActivity(TopicCreateDiscussActivity.class).setup().get();
        screen.findViewById(R.id.topicCreate_rl_tags).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();

        TopicCreateSelectTagsActivity tags = Robolectric.buildActivity(TopicCreateSelectTagsActivity.class, pick.intent).setup().get();
        ((EditText) tags.findViewById(R.id.selectTags_searchLayout).findViewById(R.id.search_et_content)).setText("补水");
        ListView results = tags.<com.torlelia.zhensuo.common.view.SpringbackListView>findViewById(R.id.selectTags_slv_searchResult)
                .getRefreshableView();
        assertTrue(Idle.until(() -> results.getAdapter() != null && results.getAdapter().getCount() > results.getHeaderViewsCount()));
        int first = results.getHeaderViewsCount();
        results.performItemClick(results.getAdapter().getView(first, null, results), first, first);
        tags.findViewById(R.id.selectTags_searchLayout).findViewById(R.id.search_tv_btnRight).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals("补水保湿", screen.<TextView>findViewById(R.id.topicCreate_tv_tags).getText().toString());
        String text = "Which moisturising treatment lasts longest?";
        screen.<EditText>findViewById(R.id.topicCreate_et_content).setText(text);
        screen.findViewById(R.id.titlebarWithTextBtn_tv_rightBtn).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        Map<String, Object> post = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        assertEquals(List.of(), post.get("images")); // none picked
        assertEquals(List.of(TopicTesting.tag("补水保湿")), post.get("tag_ids"));
        assertEquals("2", post.get("topic_type_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEntryGoesIntoTheLatestDiaryBook() {
        Map<String, Object> me = SignedIn.as("13700029303");
        Map<String, Object> book = new LinkedHashMap<>();
        book.put("diary_title", "my older-composer nose diary");
        book.put("user", String.valueOf(me.get("id")));
        book.put("tag_ids", List.of(TopicTesting.tag("隆鼻")));
        book.put("vote_num", 0);
        book.put("topic_ids", new ArrayList<String>());
        TopicTesting.BACKEND.insert("diary", book);

        TopicCreateDiaryActivity screen = Robolectric.buildActivity(TopicCreateDiaryActivity.class).setup().get();
        ListView diaries = screen.findViewById(R.id.topicCreate_hlv_diaries);
        assertTrue(Idle.until(() -> diaries.getAdapter() != null));
        String text = "Day three: the swelling is going down.";
        screen.<EditText>findViewById(R.id.topicCreate_et_content).setText(text);
        screen.findViewById(R.id.titlebarWithTextBtn_tv_rightBtn).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        @SuppressWarnings("unchecked")
        List<String> entries = (List<String>) book.get("topic_ids");
        assertEquals(1, entries.size());
        assertEquals(text, TopicTesting.BACKEND.find("topic", entries.get(0)).get("content"));
    }

    @Test
    public void theOlderConsultationPageGoesOnToTheFollowTab() {
        Map<String, Object> me = SignedIn.as("13700029304");
        CreateConsultActivity screen = Robolectric.buildActivity(CreateConsultActivity.class).setup().get();
        screen.findViewById(R.id.createConsult_rl_domain).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TopicCreateSelectDomainActivity.class.getName(), pick.intent.getComponent().getClassName());
        CommonTag domain = new CommonTag();
        domain.tag_id = TopicTesting.tag("皮肤美容");
        domain.name = "皮肤美容";
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("intent_extra_key_select_tag", domain));

        String text = "How many sessions does a skin course take?";
        screen.<EditText>findViewById(R.id.createConsult_et_content).setText(text);
        screen.findViewById(R.id.titlebarNormal_tv_rightText).performClick();

        assertTrue(Idle.until(screen::isFinishing));
        Map<String, Object> post = TopicTesting.BACKEND.table("topic").stream()
                .filter(t -> text.equals(t.get("content"))).findFirst().get();
        assertEquals(String.valueOf(me.get("id")), post.get("user"));
        assertEquals(List.of(domain.tag_id), post.get("tag_ids"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheOlderConsultationPageAsksBeforeLeaving() {
        SignedIn.as("13700029305");
        CreateConsultActivity screen = Robolectric.buildActivity(CreateConsultActivity.class).setup().get();
        screen.<EditText>findViewById(R.id.createConsult_et_content).setText("Half a question about my skin");
        screen.onBackPressed();
        assertFalse("the page waits for the answer", screen.isFinishing());
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        choices.getAdapter().getView(2, null, choices).performClick(); // "leave"
        assertTrue(screen.isFinishing());
    }
}
