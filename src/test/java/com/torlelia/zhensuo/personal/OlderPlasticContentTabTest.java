package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.module.kyc.fragment.PlasticContentListFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The face simulator's older related-content tab (kyc PlasticContentListFragment): the posts of its tag show; a tapped one opens. */
@RunWith(RobolectricTestRunner.class)
public class OlderPlasticContentTabTest {

    @Test
    public void theTagsPostsShowAndATapOpensOne() {
        Map<String, Object> me = SignedIn.as("13800138393");
        String tagId = String.valueOf(BackendStandIn.BACKEND.insert("tag", BackendStandIn.row("name", "Jawline 393")).get("id"));
        Map<String, Object> post = PostRows.post(me.get("id"), "Jawline three weeks on 393");
        ((java.util.List<String>) post.get("tag_ids")).add(tagId);

        Bundle args = new Bundle();
        args.putInt("face_style_id", 1);
        args.putString("tab_name", "case");
        args.putInt("face_content_index", 0);
        args.putString("request_tab_name", "case");
        args.putString("face_content_tags_bean", "{\"tag_id\":\"" + tagId + "\",\"tag_name\":\"Jawline 393\"}");
        PlasticContentListFragment tab = new PlasticContentListFragment();
        tab.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        View list = tab.recyclerView;
        assertTrue(Idle.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return Views.withText(list, "Jawline three weeks on 393") != null;
        }));
        View card = Views.withText(list, "Jawline three weeks on 393");
        while (card.getParent() != list) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(String.valueOf(post.get("id")), next[0].getData().getQueryParameter("tractate_id"));
    }
}
