/*
 * Shows a bottom-anchored, dimmed dialog that lists tasks and adverts fetched from getPickTasks in
 * a RecyclerView. Building the dialog sets the layout and window, tracks exposure, finds the
 * views, starts the task request and registers a local receiver for "pick_success_notification".
 * When that broadcast arrives, the dialog posts an EventBus message carrying its pickBean and
 * closes. dismiss() always tries to unregister the receiver first. A failed, empty or late
 * response closes the dialog instead of filling it. The close button, the back key and adapter
 * button clicks all slide the panel down before dismissing.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.bean.PickBean;
import com.torlelia.zhensuo.module.zone.bean.PickTaskListBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.PickTaskAdapter;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.ResponseCallback;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.ScreenUtils;
import unnamed.ApiClient2;
import unnamed.LocalBroadcastHelper;

public class DialogForPickTask extends Dialog implements View.OnClickListener {

    /**
     * Must be non-null. initialize and the click tracking read page_name from it without checking.
     */
    private PickBean.DataBean pickBean;
    private Context mContext;
    private RecyclerView rv_task_content;
    private TextView tv_content;
    private TextView pick_num_desc;

    private RelativeLayout rlContent;
    private RelativeLayout rlPickSuccess;
    private FrameLayout rl_root;

    public DialogForPickTask(Context context, PickBean.DataBean data) {
        super(context, R.style.dialog_share_ad);
        this.pickBean = data;
        mContext = context;
        initialize();
    }

    private LocalBroadcastHelper localBroadcastManager;
    private PickSuccessBroadcastReceiver pickSuccessBroadcastReceiver;

    private void initialize() {
        setContentView(R.layout.dialog_pick_task);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.BOTTOM;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
        }
        // The exposure event is sent with no extra parameters.
        StatisticsUtils.trackDialogExposure(pickBean.page_name, "increase_ticket", null);

        initView();
        // Registered once, in the constructor. dismiss() removes it, so the receiver's lifetime
        // matches the dialog's open period.
        localBroadcastManager = LocalBroadcastHelper.getInstance(mContext);
        pickSuccessBroadcastReceiver = new PickSuccessBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("pick_success_notification");
        localBroadcastManager.registerReceiver(pickSuccessBroadcastReceiver, intentFilter);
    }

    /**
     * 接收助力成功广播：发送事件并关闭弹框
     */
    public class PickSuccessBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The payload is this dialog's own pickBean, under the same code 23 that DialogForPick
            // posts with an Integer. The isShowing check skips dismiss when the dialog is already
            // gone.
            EventMessage<PickBean.DataBean> msg = new EventMessage<>(23, pickBean);
            EventBusHelper.post(msg);
            if (isShowing()) {
                dismiss();
            }
        }
    }


    private void initView() {
        rv_task_content = findViewById(R.id.rv_task_content);
        rlContent = findViewById(R.id.rl_content);
        rl_root = findViewById(R.id.rl_root);
        ImageView ivClose = findViewById(R.id.pick_iv_close);
        rlPickSuccess = findViewById(R.id.rl_pick_task_success);
        pick_num_desc = findViewById(R.id.pick_num_desc);
        tv_content = findViewById(R.id.tv_content);
        ivClose.setOnClickListener(this);
        // The root is stretched to the full screen width. The params are changed in place before
        // the first layout pass.
        rl_root.getLayoutParams().width = ScreenUtils.getScreenWidth();

        //限制框高度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlContent.getLayoutParams();
        // The content box is limited to 80% of the screen height, for example 1600 px on a 2000 px
        // screen.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.8);
        rlContent.setLayoutParams(layoutParams);

        rv_task_content.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The request starts while the dialog is still being built, before show() is called.
        toGetData();
    }

    /**
     * 显示动画
     */
    private void showAnim() {
        // Slides the root up from one screen height below its resting place to 0 over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_root, View.TRANSLATION_Y, ScreenUtils.getScreenHeight(), 0f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 隐藏并退出
     */
    private void dismissLiveDialog() {
        // The slide distance is the content box's height, not the root's. The dialog is dismissed
        // only when the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(rl_root, View.TRANSLATION_Y, 0, rlContent.getHeight());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DialogForPickTask.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void startAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rlPickSuccess, View.ALPHA, 0f, 1f);
        animator.setDuration(500);
        animator.start();
        rlPickSuccess.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        // Any exception from unregistering is swallowed, so super.dismiss() always runs. This
        // method can be reached several times, from handleData, the receiver and the exit
        // animation.
        try {
            localBroadcastManager.unregisterReceiver(pickSuccessBroadcastReceiver);
        } catch (Exception e) {
            // 注销失败时忽略
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_iv_close:
                dismissLiveDialog();
                // The exit click is tracked with a null business id, unlike DialogForPick, which
                // passes pickBean.id.
                StatisticsUtils.trackDialogButtonClick(pickBean.page_name, null, "exit", "increase_ticket");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissLiveDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Both outcomes go through handleData. An error is passed as null, so a failed request simply
     * closes the dialog.
     */
    public void toGetData() {
        Call<GMResponse<PickTaskListBean>> call = ApiClient2.getService().getPickTasks();
        call.enqueue(new ResponseCallback<PickTaskListBean>(0) {
            @Override
            public void onSuccess(int what, PickTaskListBean data, GMResponse<PickTaskListBean> response) {
                handleData(data);
            }

            @Override
            public void onError(int what, int code, String message) {
                handleData(null);
            }
        });
    }

    /**
     * 处理数据
     */
    private void handleData(PickTaskListBean tasksBean) {
        // Closes at once when there is no response, the task list is null or empty, or the dialog
        // is not showing. So a response that arrives before show() never fills the views.
        if (tasksBean == null || tasksBean.tasks == null
                || tasksBean.tasks.size() == 0 || !isShowing()) {
            dismiss();
            return;
        }
        //将广告追加到任务列表
        if (tasksBean.adverts != null && tasksBean.adverts.size() > 0) {
            // Adverts are appended to the response's own task list, after the tasks. For example,
            // 3 tasks and 2 adverts give 5 rows, with the adverts last.
            tasksBean.tasks.addAll(tasksBean.adverts);
        }
        pick_num_desc.setText(tasksBean.title);
        tv_content.setText(tasksBean.note);
        // A new adapter is built for each response, together with the register-share data from the
        // same payload.
        PickTaskAdapter pickTaskAdapter = new PickTaskAdapter(mContext, tasksBean.tasks, tasksBean.user_register_share_data);
        rv_task_content.setAdapter(pickTaskAdapter);
        // Any button click the adapter reports slides the dialog out.
        pickTaskAdapter.setClickListener(new PickTaskAdapter.OnBtnClickListener() {
            @Override
            public void onClick() {
                dismissLiveDialog();
            }
        });
    }

    @Override
    public void show() {
        // Only the context is checked here. A null pickBean would already have failed in the
        // constructor.
        if (ActivityUtils.isContextInvalid(mContext)) {
            return;
        }
        showAnim();
        super.show();
    }
}
