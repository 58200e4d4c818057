package com.torlelia.zhensuo.personal;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.cards.TopicCardProvider7230;
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.HomeFeedFragment;
import unnamed.HomeFragment;

/** A guest's like on a feed card leads to the code sign-in page; by finger: phone, code, licence, "Login immediately". */
@RunWith(RobolectricTestRunner.class)
public class GuestLikeSignInTest {

    @Before
    @After
    public void noOtherCards() {
        BackendStandIn.BACKEND.table("feed_cards").clear();
        Taps.forgetEarlier();
    }

    @Test
    public void aGuestsLikeLeadsToTheCodeSignInAndSignsIn() {
        long id = BackendStandIn.BACKEND.nextId();
        BackendStandIn.BACKEND.insert("feed_cards", row("card_type", 19, "tab_type", "", "topic", row("id", id,
                "content", "访客点赞的帖子", "vote_num", 3, "gm_url", "selledex://topic?topic_id=" + id,
                "images", row("image_url", "", "width", 300, "height", 400, "video_url", ""),
                "user", row("user_name", "小周", "portrait", "", "gm_url", "selledex://user_home?uid=7"),
                "tags", new ArrayList<>())));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homeFragment;
        HomeFeedFragment[] feed = {null};
        assertTrue(Idle.until(() -> home.getCurrentFragment() instanceof HomeFeedFragment
                && (feed[0] = (HomeFeedFragment) home.getCurrentFragment()).adapter != null
                && !feed[0].adapter.getData().isEmpty()
                && ((TopicItemBean780) feed[0].adapter.getData().get(0)).getId() == id));
        Idle.settle();
        RecyclerView list = feed[0].recyclerView;
        TopicCardProvider7230.TopicCardViewHolder card = (TopicCardProvider7230.TopicCardViewHolder) list.findViewHolderForAdapterPosition(0);
        // (scrolled up as a finger does, where the card's like lies below the fold)
        int[] like = new int[2];
        int[] shown = new int[2];
        card.ivToLike.getLocationOnScreen(like);
        list.getLocationOnScreen(shown);
        int below = like[1] + card.ivToLike.getHeight() - shown[1] - list.getHeight();
        if (below > 0) {
            list.scrollBy(0, below);
            Idle.settle();
        }
        shadowOf(main.getApplication()).clearNextStartedActivities();
        Taps.tap(card.ivToLike);
        Intent next = shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotNull("the like sends a guest to sign in", next);
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());

        String phone = "13800138473";
        AccountActivity page = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        Idle.settle();
        assertEquals("the area code kept", "86", ((TextView) page.findViewById(R.id.account_authentication_tv_phone_label)).getText().toString());
        EditText number = page.findViewById(R.id.account_authentication_et_phone_number);
        assertTrue(number.isShown());
        number.setText(phone);
        Taps.tap(page.findViewById(R.id.account_authentication_tv_get_verifycode));
        assertTrue(Idle.until(() -> SignedIn.issuedCode(phone) != null));
        EditText code = page.findViewById(R.id.account_authentication_et_verify_label);
        assertTrue(code.isShown());
        code.setText(SignedIn.issuedCode(phone));
        Taps.tap(page.findViewById(R.id.cb_license));
        Taps.tap(page.findViewById(R.id.account_authentication_tv_main));
        assertTrue("signed in", Idle.until(() -> SignedIn.account(phone) != null && SignedIn.sessions(SignedIn.account(phone)) == 1));
        assertTrue(Idle.until(page::isFinishing));
    }
}
