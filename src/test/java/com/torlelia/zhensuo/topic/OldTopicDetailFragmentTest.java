package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.ui.fragment.TopicDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older topic page fragment (TopicDetailFragment, no caller): it opens and shows its services strip. */
@RunWith(RobolectricTestRunner.class)
public class OldTopicDetailFragmentTest {

    @Test
    public void opensWithItsServicesStrip() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopicDetailFragment page = new TopicDetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(page.topWelfareView);
        assertTrue(page.topWelfareView == page.getView().findViewById(R.id.view_detail_topwelfare_unified));
        assertTrue(page.topWelfareView.isShown());
    }
}
