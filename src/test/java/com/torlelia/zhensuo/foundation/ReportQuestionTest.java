package com.torlelia.zhensuo.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.selledex.common.base.webview.BaseJsToNative;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareGridItemBean;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.ui.QuestionDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.fragment.QuestionDetailFragment;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;
import com.torlelia.zhensuo.testing.Views;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reporting a question (TopicReportHelper): the page's share sheet offers "report", which lists
 * the server's reasons; the picked one reports the question.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportQuestionTest {

    @Test
    public void aPickedReasonReportsTheQuestion() {
        SignedIn.as("13800138680");
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("title", "is this clinic licensed?");
        q.put("content", "cheap offers everywhere");
        Map<String, Object> question = BackendStandIn.BACKEND.insert("question", q);
        String id = String.valueOf(question.get("id"));

        QuestionDetailActivity screen = Robolectric.buildActivity(QuestionDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class)
                        .putExtra("question_id", id)).setup().get();
        QuestionDetailFragment page = (QuestionDetailFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("QuestionDetailFragment");
        Idle.settle();
        // the question's web page hands the page its data (with the share link) through the bridge
        WebView web = (WebView) page.hybridFragment.getWebView().getOriginView();
        BaseJsToNative bridge = (BaseJsToNative) shadowOf(web).getJavascriptInterface("gmclient");
        bridge.globalDataLoaded("{\"share_data\":{\"url\":\"https://m.example.com/question/" + id + "\"}}");
        assertTrue(Idle.until(() -> page.shareBean != null));

        page.searchBar.findViewById(R.id.iv_search_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof DialogForShare);
        AdapterView<?> grid = sheet.findViewById(R.id.share_grid);
        int report = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareGridItemBean) grid.getAdapter().getItem(i)).operation == ShareGridItemBean.OPERATE_REPORT) {
                report = i;
            }
        }
        assertTrue("report offered", report >= 0);
        grid.performItemClick(null, report, report);

        assertTrue("reasons listed", Idle.until(() -> reason(ShadowDialog.getLatestDialog(), "虚假信息") != null));
        int before = BackendStandIn.BACKEND.table("reports").size();
        reason(ShadowDialog.getLatestDialog(), "虚假信息").performClick();
        assertTrue("reported", Idle.until(() -> BackendStandIn.BACKEND.table("reports").size() == before + 1));
        Map<String, Object> filed = BackendStandIn.BACKEND.table("reports").get(before);
        assertEquals(id, filed.get("question_id"));
        assertEquals("虚假信息", filed.get("reason"));
    }

    private static View reason(Dialog dialog, String text) {
        View root = dialog == null ? null : dialog.findViewById(R.id.popup_rl_root);
        return root == null ? null : Views.withText(root, text);
    }
}
