package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.PostRows;
import com.torlelia.zhensuo.testing.SignedIn;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TabFragmentFactory;

/** My home page's "all" tab: my posts, then the community's recommendations, which don't list my post again. */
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
}
