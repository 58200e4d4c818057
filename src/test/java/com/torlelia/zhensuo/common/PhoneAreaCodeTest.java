package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SpringbackListView;
import com.torlelia.zhensuo.module.personal.ui.VerifyPhoneNumActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone area code: the phone form's code label opens the server's list of codes; a tapped code replaces the label. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAreaCodeTest {

    @Test
    public void tappedCodeFromTheServersListBecomesThePhonesCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneNumActivity.class);
        VerifyPhoneNumActivity form = Robolectric.buildActivity(VerifyPhoneNumActivity.class, intent).setup().get();
        assertTrue(Idle.until(() -> form.areaCodePopup.getAreaCodeStatus()));

        Taps.tap(form.mLoginRlPhoneLabel);
        assertTrue(form.areaCodePopup.isShowing());
        ListView codes = ((SpringbackListView) form.areaCodePopup.getContentView()
                .findViewById(R.id.overseas_country_code_lv_content)).getRefreshableView();
        assertTrue(Idle.until(() -> codes.getChildCount() > 1));
        Taps.tap(codes.getChildAt(1).findViewById(R.id.area_code_rl_root));

        assertEquals("+852", form.mLoginPhoneLabel.getText().toString());
        assertFalse(form.areaCodePopup.isShowing());
    }
}
