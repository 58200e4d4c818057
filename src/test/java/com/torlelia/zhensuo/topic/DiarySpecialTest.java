package com.torlelia.zhensuo.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.util.Base64;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.share.DialogForShare;
import com.torlelia.zhensuo.module.topic.ui.DiariesSpecialActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.RouteNavigator2;

/** A diary special (link selledex://diaries_special?id=): its web page opens and hands over what sharing it needs; its share button shares it, and the poster it draws. */
@RunWith(RobolectricTestRunner.class)
public class DiarySpecialTest {

    @Test
    public void specialPageOpensWithItsShareData() {
        Application app = RuntimeEnvironment.getApplication();
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://diaries_special?id=42"),
                "home", "", "", "", null, 0, 0, 0);
        assertTrue(Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DiariesSpecialActivity.class.getName(), intent.getComponent().getClassName());

        DiariesSpecialActivity page = Robolectric.buildActivity(DiariesSpecialActivity.class, intent).setup().get();
        String url = BackendStandIn.BASE_URL.replaceAll("/$", "") + "/special_diarybook/42";
        assertEquals(url, page.hybridFragment.url);
        page.hybridFragment.jsBridge.handleMessage("{\"share_data\":{\"url\":\"" + url + "\",\"title\":\"Nose specials\"}}");
        assertTrue(Idle.until(() -> page.shareBean != null));
        assertEquals(url, page.shareBean.url);

        page.mImgShare.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogForShare && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the page's poster (an image it drew) is offered to share as a picture
        ((BaseJsToNative) page.hybridFragment.jsBridge).shareBase64ImageMethod("data:image/png;base64,"
                + Base64.getEncoder().encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForShare && ShadowDialog.getLatestDialog().isShowing()));
    }
}
