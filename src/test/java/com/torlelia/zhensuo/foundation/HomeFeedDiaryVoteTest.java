package com.torlelia.zhensuo.foundation;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeFeedFragment;
import unnamed.HomeFragment;

/** The home feed's card of a diary entry: a finger on its heart votes for that entry. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedDiaryVoteTest {

    @Test
    public void theHeartOfADiaryEntrysCardVotesForTheEntry() {
        Map<String, Object> author = SignedIn.as("13800152203");
        Map<String, Object> entry = BackendStandIn.BACKEND.insert("topic", row("content", "鼻综合第十天", "images", new ArrayList<>(),
                "user", String.valueOf(author.get("id")), "vote_num", 0, "favor_num", 0, "reply_num", 0));
        SignedIn.as("13800152202");
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && !feed[0].adapter.getData().isEmpty()
                && String.valueOf(entry.get("id")).equals(String.valueOf(((TopicItemBean780) feed[0].adapter.getData().get(0)).getId()))
                && feed[0].recyclerView.findViewHolderForAdapterPosition(0) != null));
        Idle.settle();
        TextView heart = feed[0].recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_number);
        int[] at = new int[2];
        int[] list = new int[2];
        heart.getLocationOnScreen(at);
        feed[0].recyclerView.getLocationOnScreen(list);
        int below = at[1] + heart.getHeight() - list[1] - feed[0].recyclerView.getHeight();
        if (below > 0) {
            feed[0].recyclerView.scrollBy(0, below);
            Idle.settle();
        }
        Taps.tap(heart);
        assertTrue("the entry counts the vote", Idle.until(() -> Integer.valueOf(1).equals(entry.get("vote_num"))));
    }
}
