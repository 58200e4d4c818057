package com.torlelia.zhensuo.common.view;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone field of sign-in and phone binding groups the digits as they are typed. */
@RunWith(RobolectricTestRunner.class)
public class PhoneNumEditTextTest {

    @Test
    public void groupsPhoneDigitsThreeFourRest() {
        PhoneNumEditText field = new PhoneNumEditText(RuntimeEnvironment.getApplication());
        field.setIsPhoneType(true);
        field.setText("13812345678");
        assertEquals("138 1234 5678", field.getText().toString());
        field.setText("13812");
        assertEquals("138 12", field.getText().toString());
    }

    @Test
    public void leavesTextAloneUnlessPhoneType() {
        PhoneNumEditText field = new PhoneNumEditText(RuntimeEnvironment.getApplication());
        field.setText("13812345678");
        assertEquals("13812345678", field.getText().toString());
    }
}
