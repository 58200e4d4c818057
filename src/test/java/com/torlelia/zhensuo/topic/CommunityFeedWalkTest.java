package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Swipe;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community tab by finger on the window: the feed under its title bar and tabs shows a post's card, and a finger on the card's title opens the post. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedWalkTest {

    @Test
    public void theFeedShowsAPostWhoseTitleOpensIt() {
        Map<String, Object> me = SignedIn.as("13800138375");
        Map<String, Object> post = PostRows.post(me.get("id"), "lip filler, the first week", "img-lip1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "community"))
                .setup().get();
        assertTrue(Idle.until(() -> main.communityHomeFragment != null && main.communityHomeFragment.choiceFragment != null
                && main.communityHomeFragment.choiceFragment.getView() != null
                && Views.withText(main.communityHomeFragment.choiceFragment.getView(), "lip filler, the first week") != null));
        Idle.settle();
        Taps.forgetEarlier();

        View title = Views.withText(main.communityHomeFragment.choiceFragment.getView(), "lip filler, the first week");
        Swipe.toSee(title);
        // a late answer of the feed (other classes' posts) may bind its cards anew after the swipe: the title is
        // looked for again once the list has settled
        Idle.settle();
        title = Views.withText(main.communityHomeFragment.choiceFragment.getView(), "lip filler, the first week");
        Swipe.toSee(title);
        Taps.tap(title);
        // the post's link goes through the router, whose interceptors run on its own thread before the page starts
        Intent[] opened = new Intent[1];
        assertTrue("the post opens", Idle.until(() -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertTrue(opened[0].toUri(0), opened[0].toUri(0).contains(String.valueOf(post.get("id"))));
    }
}
