package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.personal.ui.YoungPasswordConfirmActivity;
import com.torlelia.zhensuo.module.personal.ui.YoungPasswordSetActivity;
import com.torlelia.zhensuo.module.personal.ui.YouthModeActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.utils.view.verifyedittext.PhoneCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.YoungModeUtil;

/** Youth mode (/selledex/youth_mode): a 4-digit password, typed twice, turns it on; only it turns it off. */
@RunWith(RobolectricTestRunner.class)
public class YouthModeTest {

    private static Intent next() {
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return next[0];
    }

    private static void type(android.app.Activity page, String code) {
        ((PhoneCode) page.findViewById(R.id.young_pwd)).inputView.setText(code);
        Idle.settle();
    }

    @Test
    public void passwordTypedTwiceTurnsModeOn() {
        YouthModeActivity youth = Robolectric.buildActivity(YouthModeActivity.class).setup().get();
        assertEquals("青少年模式未开启", ((TextView) youth.findViewById(R.id.tv_title)).getText().toString());
        youth.findViewById(R.id.btn_open_young_mode).performClick();
        Intent set = next();
        assertEquals(YoungPasswordSetActivity.class.getName(), set.getComponent().getClassName());
        YoungPasswordSetActivity setPage = Robolectric.buildActivity(YoungPasswordSetActivity.class, set).setup().get();
        type(setPage, "2580");
        Intent confirm = next();
        assertEquals(YoungPasswordConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        YoungPasswordConfirmActivity confirmPage = Robolectric.buildActivity(YoungPasswordConfirmActivity.class, confirm).setup().get();
        type(confirmPage, "2581");
        assertFalse(YoungModeUtil.isYoungMode());
        type(confirmPage, "2580");
        assertTrue(YoungModeUtil.isYoungMode());
        assertEquals("2580", YoungModeUtil.getPassword());
        assertTrue(confirmPage.isFinishing() && setPage.isFinishing() && youth.isFinishing());
    }

    @Test
    public void onlyStoredPasswordTurnsModeOff() {
        YoungModeUtil.setYoungMode(true);
        YoungModeUtil.setPassword("2580");
        YoungPasswordSetActivity page = Robolectric.buildActivity(YoungPasswordSetActivity.class).setup().get();
        type(page, "1111");
        assertTrue(YoungModeUtil.isYoungMode());
        type(page, "2580");
        assertFalse(YoungModeUtil.isYoungMode());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
