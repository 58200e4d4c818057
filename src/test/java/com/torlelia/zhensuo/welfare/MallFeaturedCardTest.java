package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.backend.WelfareEndpoints;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Taps;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mall's featured list (its first tab): a service card tapped by finger opens the service's page. */
@RunWith(RobolectricTestRunner.class)
public class MallFeaturedCardTest {

    /** The text view under root that shows the text and is shown (the header's hidden hot words name the best sellers too). */
    private static TextView shown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFeaturedServiceOpensWhenTapped() {
        SignedIn.as("13900516061");
        Map<String, Object> service = WelfareEndpoints.addService(BackendStandIn.BACKEND, "精选卡片的水光针", "精选分类", "6161",
                "北京", "精选医院", "精选医生", 1600, 160);
        service.put("sell_amount", 990000); // the best seller: first in the featured list
        Taps.forgetEarlier();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_menu", "welfare")).setup().get();
        View window = main.getWindow().getDecorView();
        assertTrue("the featured list shows the service", Idle.until(() -> shown(window, "精选卡片的水光针") != null));
        TextView card = shown(window, "精选卡片的水光针");
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        Idle.settle();
        // a late answer (other classes' services) may bind the cards anew: the card is looked for again as shown now
        card = shown(window, "精选卡片的水光针");
        card.requestRectangleOnScreen(new Rect(0, 0, card.getWidth(), card.getHeight()), true);
        Idle.settle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Taps.tap(card);
        assertTrue("the service page opens", Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String link = next.getData() != null ? String.valueOf(next.getData()) : next.getStringExtra("default_uri");
        assertTrue(link, link.contains("service_id=" + service.get("id") + "&"));
    }
}
