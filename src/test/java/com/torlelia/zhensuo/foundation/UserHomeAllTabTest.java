package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;
import com.torlelia.zhensuo.testing.Views;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TabFragmentFactory;

/**
 * A home page's "all" tab: my posts, then the community's recommendations, which don't list my post again; on another
 * user's, with no portrait, a post card's avatar opens the user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHomeAllTabTest {

    private static int shown(View v, String text) {
        int n = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += shown(((ViewGroup) v).getChildAt(i), text);
        }
        return n;
    }

    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void myPostIsListedOnce() {
        Map<String, Object> me = SignedIn.as("13800152213");
        PostRows.post(me.get("id"), "全部页里我自己的帖子");
        PostRows.post("0", "全部页推荐来的帖子");
        Fragment all = TabFragmentFactory.createFragment(new Tab("全部", TabFragmentFactory.TAB_ALL, "all"), String.valueOf(me.get("id")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        RecyclerView cards = list(all.getView());
        // the whole list laid out at once, as a user scrolls through it
        assertTrue("the recommendations follow my posts", Idle.until(() -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 320, 20000);
            return shown(cards, "全部页推荐来的帖子") == 1;
        }));
        assertEquals(1, shown(cards, "全部页里我自己的帖子"));
    }

    @Test
    public void aPostCardsAvatarWithNoPortraitOpensItsWritersPage() {
        Map<String, Object> writer = SignedIn.as("13800152214");
        PostRows.post(writer.get("id"), "没有头像的人写的帖子");
        SignedIn.as("13800152215");
        Taps.forgetEarlier();
        Fragment all = TabFragmentFactory.createFragment(new Tab("全部", TabFragmentFactory.TAB_ALL, "all"), String.valueOf(writer.get("id")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, all).commitNow();
        assertTrue("post card listed", Idle.until(() -> Views.withText(all.getView(), "没有头像的人写的帖子") != null));
        View card = Views.withText(all.getView(), "没有头像的人写的帖子");
        while (card.findViewById(R.id.gif_user_avatar) == null) {
            card = (View) card.getParent();
        }
        Taps.tap(card.findViewById(R.id.gif_user_avatar));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("selledex://user_homepage?uid=" + writer.get("id"), opened.getDataString());
    }
}
