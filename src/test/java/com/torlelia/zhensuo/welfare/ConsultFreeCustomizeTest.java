package com.torlelia.zhensuo.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.ui.ConsultFreeCustomizeActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Free custom plan: a photo, a picked project and a phone proven by its SMS code send the request; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ConsultFreeCustomizeTest {

    private static long requestsFrom(String phone) {
        return BackendStandIn.BACKEND.table("free_custom_requests").stream().filter(q -> phone.equals(q.get("phone"))).count();
    }

    @Test
    public void aPickedProjectAndAProvenPhoneSendTheRequest() throws Exception {
        SignedIn.as("13800136100");
        ConsultFreeCustomizeActivity a = Robolectric.buildActivity(ConsultFreeCustomizeActivity.class).setup().get();
        assertTrue(Idle.until(() -> a.customizeBean != null));
        assertEquals("13800136100", a.phoneEdit.getText().toString()); // the bound phone, offered

        // A photo from the album is uploaded.
        File photo = File.createTempFile("consult", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x10, 0x20, 0x30});
        a.findViewById(R.id.horizontal_images_iv).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("pic_path", new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        View tiles = a.findViewById(R.id.horizontal_images_rv);
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        tiles.layout(0, 0, 1080, tiles.getMeasuredHeight());
        assertTrue(Idle.until(() -> a.imageLayout.getParamImages(false).startsWith("[\"")));
        String images = a.imageLayout.getParamImages(false);

        // What the project picker sends back.
        a.onActivityResult(601, Activity.RESULT_OK, new Intent()
                .putExtra("tags", "[{\"id\":\"6101\",\"name\":\"双眼皮\",\"isSelected\":true}]"));
        a.descriptionEdit.setText("想改善眼睛");
        // Another phone than the bound one needs its SMS code.
        a.findViewById(R.id.freeCustomize_bt_phone_verify).performClick();
        a.phoneEdit.setText("13800136101");
        a.findViewById(R.id.freeCustomize_bt_get_verification).performClick();
        assertTrue(Idle.until(() -> SignedIn.issuedCode("13800136101") != null));

        a.verificationEdit.setText("000000".equals(SignedIn.issuedCode("13800136101")) ? "111111" : "000000");
        a.commitText.performClick();
        Idle.settle();
        assertEquals(0, requestsFrom("13800136101"));
        assertFalse(a.isFinishing());

        a.verificationEdit.setText(SignedIn.issuedCode("13800136101"));
        a.commitText.performClick();
        assertTrue(Idle.until(a::isFinishing));
        Map<String, Object> sent = BackendStandIn.BACKEND.table("free_custom_requests").stream()
                .filter(q -> "13800136101".equals(q.get("phone"))).findFirst().get();
        assertEquals("[{\"items\":[\"6101\"]}]", sent.get("projects"));
        assertEquals("想改善眼睛", sent.get("desc"));
        assertEquals(images, sent.get("images"));
    }
}
