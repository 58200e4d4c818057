package com.torlelia.zhensuo.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.PersonalHomePageStyleActivity;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page style page: the style in use shows, and a tapped style is saved and shows as in use. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeStyleTest {

    @Test
    public void aTappedStyleIsSavedAndShownInUse() {
        java.util.Map<String, Object> user = SignedIn.as("13800138401");
        PersonalHomePageStyleActivity page = Robolectric.buildActivity(PersonalHomePageStyleActivity.class).setup().get();
        TextView newStyle = page.findViewById(R.id.activity_set_home_style_tv_new);
        TextView oldStyle = page.findViewById(R.id.activity_set_home_style_tv_old);
        String using = page.getString(R.string.personal_set_home_using);
        assertTrue(Idle.until(() -> using.equals(oldStyle.getText().toString())));

        page.findViewById(R.id.activity_set_home_style_rl_new).performClick();

        assertTrue(Idle.until(() -> using.equals(newStyle.getText().toString())));
        assertEquals(page.getString(R.string.personal_set_home_nouse), oldStyle.getText().toString());
        assertEquals("1", SignedIn.account("13800138401").get("home_type"));
    }
}
