package com.torlelia.zhensuo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.common.base.webview.CommonWebViewActivity;
import com.selledex.share.platform.EmptyActivity;
import com.selledex.share.platform.PlatformConst;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.ui.SignTaskActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.Taps;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.RouteNavigator2;

/**
 * Check-in share task: the web page hands its share texts over, then opens the task dialog, whose share row
 * goes to WeChat Moments through the platform relay (a host without WeChat is told so).
 */
@RunWith(RobolectricTestRunner.class)
public class SignTaskShareTest {

    @Before
    @After
    public void forgetEarlierTaps() {
        Taps.forgetEarlier();
        Idle.settle();
    }

    private static Intent next(Application app) {
        Intent[] next = {null};
        assertTrue(Idle.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        return next[0];
    }

    /** The texts the dialog shows outside its task rows. */
    private static void texts(View view, View rows, List<String> into) {
        if (view == rows) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), rows, into);
            }
        }
    }

    @Test
    public void thePagesShareTextsShowInTheTaskDialogWhoseRowSharesToMoments() {
        Application app = RuntimeEnvironment.getApplication();
        String page = BackendStandIn.baseUrl() + "/hybrid/sign_in";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next(app)).setup().get();
        Idle.settle();
        ShadowWebView shadowWeb = shadowOf((WebView) web.webViewFragment.getWebView().getOriginView());
        BaseJsToNative bridge = (BaseJsToNative) shadowWeb.getJavascriptInterface("gmclient");
        bridge.globalDataLoaded("{\"page_name\":\"sign_in\",\"name\":\"Check in\",\"share_config\":{"
                + "\"share_callback\":\"signShared()\",\"share_flag\":\"1\",\"task_type\":\"sign_b\","
                + "\"share_title\":\"Share to earn a check-in\",\"share_tip\":\"One share a day counts\"}}");
        Idle.settle();

        bridge.jsObjShowDiaryShareView("[{\"title\":\"Share my diary\",\"share_data\":{\"title\":\"My diary\","
                + "\"url\":\"https://example.invalid/diary/5\"}}]");
        Intent task = next(app);
        assertEquals(SignTaskActivity.class.getName(), task.getComponent().getClassName());
        SignTaskActivity tasks = Robolectric.buildActivity(SignTaskActivity.class, task).setup().get();
        Idle.settle();
        assertTrue(tasks.taskDialog.isShowing());
        ListView rows = tasks.taskDialog.findViewById(R.id.lv);
        List<String> texts = new ArrayList<>();
        texts(tasks.taskDialog.getWindow().getDecorView(), rows, texts);
        assertTrue(texts.toString(), texts.contains("Share to earn a check-in"));
        assertTrue(texts.toString(), texts.contains("One share a day counts"));
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Share my diary", ((TextView) row.findViewById(com.selledex.common.R.id.tvTitle)).getText().toString());

        row.findViewById(R.id.tvShare).performClick();
        Intent relay = next(app);
        assertEquals(EmptyActivity.class.getName(), relay.getComponent().getClassName());
        assertEquals(PlatformConst.FROM_SHARE, relay.getStringExtra(PlatformConst.FROM));
        Robolectric.buildActivity(EmptyActivity.class, relay).setup();
        assertEquals(app.getString(R.string.not_install_weixin),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.customToast_tv_message)).getText().toString());
        assertTrue(Idle.until(() -> !tasks.taskDialog.isShowing()));
    }

    @Test
    public void withoutThePagesShareTextsTheTaskDialogStillOpensAndCancelClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        String page = BackendStandIn.baseUrl() + "/hybrid/sign_in";
        RouteNavigator2.navigateUriWithTransition(app, Uri.parse("selledex://common_webview?url=" + Uri.encode(page)),
                "home", "", "", "", null, 0, 0, 0);
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, next(app)).setup().get();
        Idle.settle();
        BaseJsToNative bridge = (BaseJsToNative) shadowOf((WebView) web.webViewFragment.getWebView().getOriginView())
                .getJavascriptInterface("gmclient");

        bridge.jsObjShowDiaryShareView("[{\"title\":\"Share my diary\",\"share_data\":{\"title\":\"My diary\","
                + "\"url\":\"https://example.invalid/diary/5\"}}]");
        SignTaskActivity tasks = Robolectric.buildActivity(SignTaskActivity.class, next(app)).setup().get();
        Idle.settle();
        assertTrue(tasks.taskDialog.isShowing());

        Taps.tap(tasks.taskDialog.findViewById(R.id.tv_cancel));
        assertTrue(Idle.until(() -> !tasks.taskDialog.isShowing()));
        assertTrue(tasks.isFinishing());
    }
}
