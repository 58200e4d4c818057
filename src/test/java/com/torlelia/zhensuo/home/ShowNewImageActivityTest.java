package com.torlelia.zhensuo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlelia.backend.Backend;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.module.ShowNewImageActivity;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A diary's pictures with its welfare strip: the diary's service shows under the pictures and opens. */
@RunWith(RobolectricTestRunner.class)
public class ShowNewImageActivityTest {

    static final Backend B = BackendStandIn.BACKEND;

    @Test
    public void theDiarysServiceShowsUnderThePicturesAndOpens() {
        Map<String, Object> service = B.insert("services", BackendStandIn.row("name", "热玛吉五代", "price", 12800, "image_header", ""));
        Map<String, Object> diary = B.insert("diary", BackendStandIn.row("diary_title", "热玛吉日记",
                "service_id", String.valueOf(service.get("id")), "topic_ids", new java.util.ArrayList<String>()));

        ShowNewImageActivity page = Robolectric.buildActivity(ShowNewImageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://diary_image?images=" + Uri.encode("/files/image/a.jpg,/files/image/b.jpg")
                        + "&position=1&diary_id=" + diary.get("id")))
                        .setClass(RuntimeEnvironment.getApplication(), ShowNewImageActivity.class)).setup().get();
        assertTrue("welfare strip shown", Idle.until(() -> filled(page.getWindow().getDecorView()) != null));
        UnifiedDetailTopWelfareView strip = filled(page.getWindow().getDecorView());
        assertEquals(View.VISIBLE, strip.getVisibility());

        strip.rvTopWelfare.getChildAt(0).performClick();
        Intent opened = MsgChatActivityTest.started(WelfareDetailActivityNative.class);
        assertNotNull("service opened", opened);
        assertEquals(String.valueOf(service.get("id")), opened.getStringExtra("service_id"));
    }

    @Test
    public void theCounterShowsWhichPictureOfHowMany() {
        ShowNewImageActivity page = Robolectric.buildActivity(ShowNewImageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://diary_image?images="
                        + Uri.encode("/files/image/a.jpg,/files/image/b.jpg,/files/image/c.jpg") + "&position=1"))
                        .setClass(RuntimeEnvironment.getApplication(), ShowNewImageActivity.class)).setup().get();
        Idle.settle();
        assertEquals("2/3", ((TextView) page.findViewById(R.id.tv_page_number)).getText().toString());
    }

    /** The strip the answer filled (the made layouts give each picture page a copy of it too). */
    static UnifiedDetailTopWelfareView filled(View v) {
        if (v instanceof UnifiedDetailTopWelfareView && ((UnifiedDetailTopWelfareView) v).rvTopWelfare.getChildCount() > 0) {
            return (UnifiedDetailTopWelfareView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                UnifiedDetailTopWelfareView found = filled(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
