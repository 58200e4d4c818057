package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.dialog.CallDialog;
import com.torlelia.zhensuo.module.personal.ui.YoungPasswordSetActivity;
import com.torlelia.zhensuo.module.personal.ui.YouthModeActivity;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.YoungModeUtil;

/** Youth mode on, password forgotten: the close page's help line opens the call dialog, whose call row dials the service number. */
@RunWith(RobolectricTestRunner.class)
public class YouthPasswordCallTest {

    @Before
    @After
    public void youthModeOff() {
        YoungModeUtil.setYoungMode(false);
        YoungModeUtil.setPassword("");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Intent next() {
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    @Test
    public void theClosePagesHelpLineDialsTheServiceNumber() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        YoungModeUtil.setYoungMode(true);
        YoungModeUtil.setPassword("2580");
        YouthModeActivity youth = Robolectric.buildActivity(YouthModeActivity.class).setup().get();
        youth.findViewById(R.id.btn_open_young_mode).performClick(); // "turn youth mode off"
        Intent close = next();
        assertEquals(YoungPasswordSetActivity.class.getName(), close.getComponent().getClassName());
        YoungPasswordSetActivity page = Robolectric.buildActivity(YoungPasswordSetActivity.class, close).setup().get();

        page.findViewById(R.id.title_desc_tip2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallDialog && dialog.isShowing());
        assertEquals(app.getString(R.string.younger_pwd_call_view),
                ((TextView) dialog.findViewById(R.id.tv_call)).getText().toString());
        dialog.findViewById(R.id.ly_call).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + app.getString(R.string.younger_pwd_call_number).replace(" ", ""), dial.getData().toString());
        assertTrue(YoungModeUtil.isYoungMode()); // calling changes nothing
        dialog.dismiss();
    }
}
