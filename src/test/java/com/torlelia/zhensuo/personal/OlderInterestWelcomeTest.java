package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.InterestWelcomeActivity;
import com.torlelia.zhensuo.module.zone.bean.DiscoveryZone;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older first-start interest page: the circles are listed, a tapped one is picked, Done follows it. */
@RunWith(RobolectricTestRunner.class)
public class OlderInterestWelcomeTest {

    private static int positionOf(GridView grid, String name) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((DiscoveryZone) grid.getAdapter().getItem(i)).zone_name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aPickedCircleIsFollowedOnDone() {
        SignedIn.as("13700281003");
        BackendStandIn.BACKEND.insert("tag", BackendStandIn.row("name", "Chin circle 281"));

        InterestWelcomeActivity page = Robolectric.buildActivity(InterestWelcomeActivity.class).setup().get();
        GridView grid = page.findViewById(R.id.interestlist);
        assertTrue(Idle.until(() -> positionOf(grid, "Chin circle 281") >= 0));
        int at = positionOf(grid, "Chin circle 281");
        grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
        assertTrue(((DiscoveryZone) grid.getAdapter().getItem(at)).is_followed);

        page.findViewById(R.id.done).performClick();
        assertTrue(Idle.until(page::isFinishing));
        InterestWelcomeActivity again = Robolectric.buildActivity(InterestWelcomeActivity.class).setup().get();
        GridView followed = again.findViewById(R.id.interestlist);
        assertTrue(Idle.until(() -> positionOf(followed, "Chin circle 281") >= 0));
        assertTrue(((DiscoveryZone) followed.getAdapter().getItem(positionOf(followed, "Chin circle 281"))).is_followed);
    }
}
