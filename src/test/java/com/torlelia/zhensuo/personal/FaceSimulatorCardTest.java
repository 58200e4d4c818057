package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.torlelia.zhensuo.common.cards.FaceSimulatorCardProvider;
import com.torlelia.zhensuo.common.cards.bean.FaceSimulatorCardBean;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.ui.FaceImitatePlasticActivity;
import com.torlelia.zhensuo.module.personal.ui.YouthModeActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CacheManager;

/**
 * The home feed's face simulator card: before the user has ever used the simulator it leads to the scan page's
 * simulator tab; once the simulator page has been open, the card opens the simulator (/selledex/face_simulator).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSimulatorCardTest {

    /** Shows the card on the host page and taps it; returns the page that it opens. */
    private static Intent tapCard(android.app.Activity host) {
        FaceSimulatorCardProvider provider = new FaceSimulatorCardProvider("choice");
        FaceSimulatorCardProvider.FaceSimulatorViewHolder holder =
                provider.inflateViewHolder(LayoutInflater.from(host), new FrameLayout(host));
        FaceSimulatorCardBean card = new FaceSimulatorCardBean();
        card.nickname = "Ai Lin";
        card.describe = "See yourself with a slimmer face";
        card.url = "selledex://face_simulator";
        provider.bindHolder(holder, card, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        provider.openCard(holder.itemView, card, 0);
        Intent[] next = {null};
        Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void cardLeadsToTheScanFirstAndToTheSimulatorOnceUsed() {
        CacheManager.getCache(Constants.cacheName).put("have_plastic_history", false);
        ActivityController<YouthModeActivity> host = Robolectric.buildActivity(YouthModeActivity.class).setup();

        Intent first = tapCard(host.get());
        assertNotNull(first);
        assertEquals("selledex://scan_faceimage?face_skin_tab_index=3", first.getDataString());

        ActivityController<FaceImitatePlasticActivity> simulator = Robolectric.buildActivity(FaceImitatePlasticActivity.class).setup();
        simulator.pause().stop().destroy();

        Intent second = tapCard(host.get());
        assertNotNull(second);
        assertEquals(FaceImitatePlasticActivity.class.getName(), second.getComponent().getClassName());
        host.pause().stop().destroy();
    }
}
