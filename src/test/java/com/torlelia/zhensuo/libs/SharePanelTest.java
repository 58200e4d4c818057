package com.torlelia.zhensuo.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.selledex.share.DialogForShare;
import com.selledex.share.R;
import com.selledex.share.bdopen.BdEntryActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareGridItemBean;
import com.selledex.share.platform.EmptyActivity;
import com.selledex.share.platform.PlatformConst;
import com.torlelia.zhensuo.testing.Idle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The share panel: what it offers, and what a tap on an item does. */
@RunWith(RobolectricTestRunner.class)
public class SharePanelTest {

    private final List<String> shared = new ArrayList<>();
    private final boolean[] deleted = {false};

    private DialogForShare panel(Activity host) {
        ShareBean bean = new ShareBean();
        bean.url = "https://example.invalid/topic/7";
        DialogForShare dialog = new DialogForShare.Builder(host)
                .setShareParams(bean)
                .setCopyLinkUrl("https://example.invalid/topic/7")
                .setOnDeleteListener(() -> deleted[0] = true)
                .setOnShareListener(new DialogForShare.OnShareListener() {
                    @Override
                    public void onShare(String channel) {
                        shared.add(channel);
                    }

                    @Override
                    public void onShareComplete(String channel) {
                    }
                })
                .build();
        dialog.show();
        Idle.settle();
        return dialog;
    }

    /** Taps the grid item of this operation; false when the panel doesn't offer it. */
    private static boolean tap(DialogForShare dialog, int operation) {
        GridView grid = dialog.findViewById(R.id.share_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((ShareGridItemBean) grid.getAdapter().getItem(i)).operation == operation) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                Idle.settle();
                return true;
            }
        }
        return false;
    }

    @Test
    public void wechatHandsTheShareToThePlatformRelay() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogForShare dialog = panel(host);

        assertTrue(tap(dialog, ShareGridItemBean.SHARE_WECHAT));

        assertEquals(List.of("Wechat"), shared);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PlatformConst.FROM_SHARE, next.getStringExtra(PlatformConst.FROM));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void douyinsAnswerToAFreshProcessClosesItsPage() {
        // the app was killed while the user was in Douyin: no share of this run waits for the answer
        Activity entry = Robolectric.buildActivity(BdEntryActivity.class, new Intent()).setup().get();

        assertTrue(entry.isFinishing());
    }

    @Test
    public void copyLinkFillsTheClipboardAndDeleteCallsTheOwnerBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(tap(panel(host), ShareGridItemBean.OPERATE_COPY_LINK));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.invalid/topic/7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertTrue(tap(panel(host), ShareGridItemBean.OPERATE_DELETE));
        assertTrue(deleted[0]);
        assertTrue(shared.isEmpty());
    }
}
