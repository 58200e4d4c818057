package com.torlelia.zhensuo.scratch;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DumpTest {
    public static void dump(View v, String ind) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = "#" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { id = "#?"; }
        }
        Rect r = new Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + text + " " + (v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? "GONE " : "INVIS ")
                + v.getWidth() + "x" + v.getHeight() + (vis ? " @" + r.toShortString() : " off") + (v.isClickable() ? " CLICK" : ""));
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    @Test
    public void coupon() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        unnamed.AnchorCouponFragment fragment = new unnamed.AnchorCouponFragment("test-stream-coupons", "test-channel-coupons", leave -> { });
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Idle.settle();
        dump(host.getWindow().getDecorView(), "");
    }

    @Test
    public void topicSearch() {
        java.util.Map<String, Object> me = com.torlelia.zhensuo.testing.SignedIn.as("13700310391");
        com.torlelia.zhensuo.testing.BackendStandIn.BACKEND.insert("topic", com.torlelia.zhensuo.testing.BackendStandIn.row("user", String.valueOf(me.get("id")), "content", "Hyaluronic filler, week two"));
        android.app.Activity page = Robolectric.buildActivity(com.torlelia.zhensuo.ui.TopicSearchActivity.class).setup().get();
        android.widget.EditText input = page.findViewById(com.torlelia.zhensuo.R.id.et_search_input);
        input.setText("filler");
        input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        Idle.settle();
        dump(page.getWindow().getDecorView(), "");
    }

    @Test
    public void feed() {
        java.util.Map<String, Object> topic = com.torlelia.zhensuo.testing.BackendStandIn.row("id", 99999L, "content", "水光针第七天", "vote_num", 12,
                "gm_url", "selledex://topic_detail?topic_id=99999",
                "images", com.torlelia.zhensuo.testing.BackendStandIn.row("image_url", "", "width", 300, "height", 400, "video_url", ""),
                "user", com.torlelia.zhensuo.testing.BackendStandIn.row("user_name", "小林", "portrait", "", "gm_url", "selledex://user_home?uid=7"),
                "tags", new java.util.ArrayList<>());
        com.torlelia.zhensuo.testing.BackendStandIn.BACKEND.insert("feed_cards", com.torlelia.zhensuo.testing.BackendStandIn.row("card_type", 19, "tab_type", "", "topic", topic));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> false);
        Idle.settle();
        dump(main.getWindow().getDecorView(), "");
        View v = com.torlelia.zhensuo.testing.Views.withText(main.getWindow().getDecorView(), "水光针第七天");
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            Rect r = new Rect();
            boolean ok = p.getGlobalVisibleRect(r);
            System.out.println("CHAIN " + p.getClass().getSimpleName() + " " + ok + " " + r.toShortString() + " " + p.getWidth() + "x" + p.getHeight() + " t=" + p.getTranslationY() + " clip=" + (p instanceof ViewGroup ? ((ViewGroup) p).getClipChildren() : ""));
        }
        System.out.println("ROOT " + main.getWindow().getDecorView().getParent());
        RecyclerViewHolderFinder: {
            androidx.recyclerview.widget.RecyclerView rv = null;
            for (ViewParent q = v.getParent(); q != null; q = q.getParent()) if (q instanceof androidx.recyclerview.widget.RecyclerView) { rv = (androidx.recyclerview.widget.RecyclerView) q; break; }
            View item = rv.findContainingItemView(v);
            System.out.println("ITEM clickable " + item.isClickable() + " hasOnClick " + item.hasOnClickListeners());
            androidx.recyclerview.widget.RecyclerView.Adapter ad = rv.getAdapter();
            System.out.println("ADAPTER " + ad.getClass() + " type " + rv.getChildViewHolder(item).getItemViewType() + " holder " + rv.getChildViewHolder(item).getClass());
            if (ad instanceof com.selledex.base.recycler.CardAdapter) System.out.println("CARD " + ((com.selledex.base.recycler.CardAdapter) ad).cardsByType.get(rv.getChildViewHolder(item).getItemViewType()));
            item.performClick();
            Idle.until(() -> org.robolectric.Shadows.shadowOf(main.getApplication()).peekNextStartedActivity() != null);
            System.out.println("STARTED act " + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() + " app " + org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void orders() {
        java.util.Map<String, Object> me = com.torlelia.zhensuo.testing.SignedIn.as("13700310191");
        com.torlelia.zhensuo.testing.BackendStandIn.BACKEND.insert("orders", com.torlelia.zhensuo.testing.BackendStandIn.row("user_id", me.get("id"), "name", "Laser toning",
                "total_price", "800", "status", 0));
        com.torlelia.zhensuo.testing.BackendStandIn.BACKEND.insert("orders", com.torlelia.zhensuo.testing.BackendStandIn.row("user_id", me.get("id"), "name", "Filler",
                "total_price", "2600", "status", 1));
        android.app.Activity page = Robolectric.buildActivity(com.torlelia.zhensuo.ui.OrderActivity.class).setup().get();
        Idle.until(() -> false);
        Idle.settle();
        Idle.settle();
        dump(page.getWindow().getDecorView(), "");
    }

    @Test
    public void tabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> com.torlelia.zhensuo.testing.Views.withText(main.getWindow().getDecorView(), "直播") != null);
        Idle.settle();
        View decor = main.getWindow().getDecorView();
        com.torlelia.zhensuo.testing.Taps.tap(com.torlelia.zhensuo.testing.Views.withText(decor, "日记"));
        Idle.settle();
        Idle.settle();
        View live = com.torlelia.zhensuo.testing.Views.withText(decor, "直播");
        ViewGroup p = (ViewGroup) live.getParent();
        while (!(p instanceof android.widget.HorizontalScrollView)) p = (ViewGroup) p.getParent();
        java.lang.reflect.Field f = android.widget.HorizontalScrollView.class.getDeclaredField("mScroller");
        f.setAccessible(true);
        android.widget.OverScroller sc = (android.widget.OverScroller) f.get(p);
        System.out.println("SCROLL " + p.getScrollX() + " finished " + sc.isFinished() + " pressed " + live.isPressed());
        dump(decor, "");
        try { com.torlelia.zhensuo.testing.Taps.tap(live); System.out.println("TAPPED OK"); } catch (AssertionError e) { System.out.println("TAP FAIL " + e.getMessage()); }
        System.out.println("SCROLL2 " + p.getScrollX() + " finished " + sc.isFinished() + " pressed " + live.isPressed());
    }

    @Test
    public void main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.settle();
        dump(main.getWindow().getDecorView(), "");
    }
}
