package com.torlelia.zhensuo.common;

import static com.torlelia.zhensuo.testing.BackendStandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.DialogForPick;
import com.torlelia.zhensuo.common.view.DialogForPickTask;
import com.torlelia.zhensuo.common.view.bean.PickBean;
import com.torlelia.zhensuo.module.zone.ui.PickDetailWebActivity;
import com.torlelia.zhensuo.testing.BackendStandIn;
import com.torlelia.zhensuo.testing.Idle;
import com.torlelia.zhensuo.testing.SignedIn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LocalBroadcastHelper;

/** The vote page: a task done on the task sheet brings up the pick dialog; a user's pick counts once. */
@RunWith(RobolectricTestRunner.class)
public class PickVoteTest {

    public final List<Throwable> subscriberFaults = new ArrayList<>();

    @Subscribe
    public void onFault(SubscriberExceptionEvent event) {
        subscriberFaults.add(event.throwable);
    }

    @Before
    public void noOtherTasks() {
        BackendStandIn.BACKEND.table("pick_tasks").clear();
    }

    @After
    public void forgetTasks() {
        BackendStandIn.BACKEND.table("pick_tasks").clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aTaskDoneOpensThePickAndThePickCountsOnce() {
        SignedIn.as("13900006008");
        Map<String, Object> idol = BackendStandIn.BACKEND.insert("idols", row("group_id", "", "name", "小鹿", "image", "", "votes", 4));
        BackendStandIn.BACKEND.insert("pick_tasks", row("title", "分享给好友", "desc", "多一次助力", "btn_text", "去分享",
                "task_type", 2, "status", 0, "gm_url", ""));
        PickBean.DataBean bean = new PickBean.DataBean();
        bean.id = String.valueOf(idol.get("id"));
        bean.name = "小鹿";
        PickDetailWebActivity page = Robolectric.buildActivity(PickDetailWebActivity.class, new Intent()).setup().get();
        EventBus.getDefault().register(this);

        // the group page's "more votes" sheet lists the tasks
        DialogForPickTask tasks = new DialogForPickTask(page, bean);
        tasks.show();
        assertTrue(Idle.until(() -> "1个任务可多助力".equals(((TextView) tasks.findViewById(R.id.pick_num_desc)).getText().toString())));
        // the task's web page says it is done: the sheet closes and the page offers the pick
        LocalBroadcastHelper.getInstance(page).sendBroadcast(new Intent("pick_success_notification"));
        assertTrue(Idle.until(() -> ShadowDialog.getLatestDialog() instanceof DialogForPick));
        DialogForPick pick = (DialogForPick) ShadowDialog.getLatestDialog();
        assertEquals("小鹿", ((TextView) pick.findViewById(R.id.tv_name)).getText().toString());

        pick.findViewById(R.id.pick_dialog_to_pick).performClick();
        assertTrue(Idle.until(() -> Integer.valueOf(5).equals(idol.get("votes"))));
        Idle.settle();
        EventBus.getDefault().unregister(this);
        assertTrue(String.valueOf(subscriberFaults), subscriberFaults.isEmpty());
        // a second pick by the same user is not counted
        pick.findViewById(R.id.pick_dialog_to_pick).performClick();
        Idle.settle();
        assertEquals(5, idol.get("votes"));
    }
}
