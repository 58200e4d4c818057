package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.DiscoveryHomeV2Fragment;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older community home (DiscoveryHomeV2Fragment, in the main screen's content): the newest questions show as cards under the zone header. */
@RunWith(RobolectricTestRunner.class)
public class OldDiscoveryHomeTest {

    @Test
    public void newestQuestionsShow() {
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("title", "Does a nose tip job change my smile?");
        q.put("content", "asking before I book");
        TopicTesting.BACKEND.insert("question", q);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryHomeV2Fragment page = new DiscoveryHomeV2Fragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_ll_content, page, "discovery_v2").commitNow();

        assertTrue(Idle.until(() -> Views.withText(page.getView(), "Does a nose tip job change my smile?") != null));
        assertNotNull("the header lists the zones", Views.withText(page.getView(), "眼部"));
    }
}
