package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalAddressActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My mailing address: what is typed and confirmed is kept, the contact phone apart from the login phone, and shows when the page opens again. */
@RunWith(RobolectricTestRunner.class)
public class MailingAddressTest {

    @Test
    public void aSavedAddressShowsWhenThePageOpensAgain() {
        SignedIn.as("13800138641");
        PersonalAddressActivity page = Robolectric.buildActivity(PersonalAddressActivity.class).setup().get();
        assertTrue(Idle.until(() -> "13800138641".equals(page.phoneEdit.getText().toString())));
        page.nameEdit.setText("林小邮");
        page.phoneEdit.setText("13911112222");
        page.addressEdit.setText("朝阳区邮寄路8号");
        page.postCodeEdit.setText("100020");
        page.findViewById(R.id.btn_save).performClick();
        ListView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.items);
        confirm.getAdapter().getView(0, null, confirm).performClick();
        assertTrue(Idle.until(page::isFinishing));

        PersonalAddressActivity again = Robolectric.buildActivity(PersonalAddressActivity.class).setup().get();
        assertTrue(Idle.until(() -> "林小邮".equals(again.nameEdit.getText().toString())));
        assertEquals("13911112222", again.phoneEdit.getText().toString());
        assertEquals("朝阳区邮寄路8号", again.addressEdit.getText().toString());
    }
}
