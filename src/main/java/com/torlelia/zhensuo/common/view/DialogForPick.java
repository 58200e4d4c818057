/*
 * Shows a bottom-anchored, dimmed dialog with a portrait, name and prompt taken from a
 * PickBean.DataBean, and lets the user confirm a pick or leave. The constructor builds the views
 * and fills them. show() slides the panel up from the bottom. The pick button sends the pick
 * request through ApiClient2. On success it posts an EventBus message, plays the Lottie success
 * animation and reports the server status to the optional listener. When that animation ends, a
 * DialogForPickTask opens with the same data and this dialog closes. The close button, the back
 * key and request errors all slide the panel down before dismissing.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.bean.PickBean;
import com.torlelia.zhensuo.module.zone.bean.GroupPickResultBean;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import unnamed.ActivityUtils;
import unnamed.ResponseCallback;
import unnamed.EventMessage;
import unnamed.EventBusHelper;
import unnamed.ScreenUtils;
import unnamed.ImageLoadUtils;
import unnamed.ApiClient2;

/**
 * for pick dialog
 */
public class DialogForPick extends Dialog implements View.OnClickListener {

    /**
     * Optional and may stay null. It receives the server's status on a successful pick, or 2 when
     * the request fails.
     */
    private PickStatusListener mPickStatusListener;

    private Context mContext;
    private ConstraintLayout pickRoot;
    private TextView tvPick;
    private ImageView ivClose;
    private LottieAnimationView ivSuccess;
    private Group pick_success_group;
    /**
     * May be null. initData then leaves the views empty, and show() never displays the dialog. So
     * the click handlers, which read this field, only run when it is set.
     */
    private PickBean.DataBean pickBean;
    private TextView tvName;
    private TextView tvContent;
    private ImageView ivPortrait;

    public DialogForPick(Context context, PickBean.DataBean data) {
        this(context, R.style.dialog_share_ad, data);
    }

    public DialogForPick(Context context, int theme, PickBean.DataBean dataBean) {
        super(context, theme);
        // Stored before initialize() runs, because initView and initData both read it.
        this.pickBean = dataBean;
        mContext = context;
        initialize();
    }

    private void initialize() {
        // The layout must be set before any findViewById call in initView.
        setContentView(R.layout.dialog_pick);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Pins the window to the bottom edge and dims what is behind it to 50%.
            lp.gravity = Gravity.BOTTOM;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
        }
        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initData() {
        if (pickBean == null) {
            return;
        }
        ImageLoadUtils.loadImage(mContext, pickBean.image,
                ivPortrait);
        tvName.setText(pickBean.name);
        tvContent.setText(mContext.getString(R.string.for_user_pick, pickBean.name));
    }

    private void initView() {
        tvPick = findViewById(R.id.pick_dialog_to_pick);
        // Exposure is tracked once, when the dialog is built rather than when it is shown, and
        // only when data is present. The event carries business_id = id.
        if (pickBean != null) {
            Map<String, Object> param = new HashMap<>(2);
            param.put("business_id", pickBean.id);
            StatisticsUtils.trackDialogExposure(pickBean.page_name, "pick", param);
        }
        pickRoot = findViewById(R.id.pick_root_view);
        ivClose = findViewById(R.id.pick_iv_close);
        ivSuccess = findViewById(R.id.pick_success);
        tvName = findViewById(R.id.tv_name);
        tvContent = findViewById(R.id.tv_content);
        ivPortrait = findViewById(R.id.pick_iv_portrait);
        // Fires only after startPickLoading plays the animation. If the context is still valid, it
        // hides the success group, chains to the task dialog and closes this one.
        ivSuccess.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (ActivityUtils.isContextInvalid(mContext)) return;
                pick_success_group.setVisibility(View.GONE);
                new DialogForPickTask(mContext, pickBean).show();
                DialogForPick.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Looked up after the listener is registered. This is fine, because the listener reads the
        // field only when the animation ends.
        pick_success_group = findViewById(R.id.pick_success_group);


        // The cast requires pickRoot's parent to be a FrameLayout. The panel height is 80% of the
        // screen, so a 2000 px screen gives 1600 px.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pickRoot.getLayoutParams();
        params.height = (int) (ScreenUtils.getScreenHeight() * 0.8);
        pickRoot.setLayoutParams(params);
        //底部监听
        tvPick.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // The params are changed in place without setLayoutParams. This takes effect because the
        // first layout pass has not happened yet.
        findViewById(R.id.top_bg).getLayoutParams().width = ScreenUtils.getScreenWidth();


    }

    /**
     * 显示动画
     */
    private void showAnim() {
        // Starts one full screen height below its resting place and slides to 0 over 500 ms.
        // show() calls this before super.show(), so the panel never flashes in place.
        ObjectAnimator animator = ObjectAnimator.ofFloat(pickRoot, View.TRANSLATION_Y, ScreenUtils
                .getScreenHeight(), 0f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 隐藏并退出
     */
    private void dismissLiveDialog() {
        // Slides down by the panel's own height, and dismisses only when the 500 ms slide ends.
        // The dialog stays open and clickable until then.
        ObjectAnimator animator = ObjectAnimator.ofFloat(pickRoot, View.TRANSLATION_Y, 0, pickRoot.getHeight());
        animator.setDuration(500);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DialogForPick.this.dismiss();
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

    private void startPickLoading() {
        pick_success_group.setVisibility(View.VISIBLE);
        // A repeat count of 0 plays the animation once. That lets onAnimationEnd fire and open the
        // task dialog.
        ivSuccess.setRepeatCount(0);
        ivSuccess.playAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_dialog_to_pick:
                // Disabled so that repeated taps cannot send duplicate requests. onComplete
                // enables it again.
                tvPick.setEnabled(false);
                StatisticsUtils.trackDialogConfirmClick(pickBean.page_name, pickBean.id, "pick");
                toPick();
                break;
            case R.id.pick_iv_close:
                StatisticsUtils.trackDialogButtonClick(pickBean.page_name, pickBean.id, "exit", "pick");
                dismissLiveDialog();
                break;
        }
    }

    public interface PickStatusListener {
        void onPickStatus(int status);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Back is routed through the same animated exit as the close button and consumed, so the
        // system never cancels the dialog abruptly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissLiveDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setOnPickListener(PickStatusListener listener) {
        this.mPickStatusListener = listener;
    }


    @Override
    public void show() {
        // Nothing is shown when the context is invalid or there is no data.
        if (ActivityUtils.isContextInvalid(mContext) || pickBean == null) {
            return;
        }
        showAnim();
        super.show();
    }

    /**
     * 去助力
     */
    private void toPick() {
        // Posts the pick for pickBean.id. The 0 given to ResponseCallback comes back as "what" in
        // every callback.
        Call<GMResponse<GroupPickResultBean>> pickCall = ApiClient2.getService().postPick(pickBean.id);
        pickCall.enqueue(new ResponseCallback<GroupPickResultBean>(0) {
            @Override
            public void onComplete(int what, Call call) {
                super.onComplete(what, call);
                // Runs in addition to the success or error branch and re-enables the pick button.
                tvPick.setEnabled(true);
            }

            @Override
            public void onError(int what, int code, String message) {
                // On failure the panel slides out, and the listener gets status 2.
                dismissLiveDialog();
                if (mPickStatusListener != null) {
                    mPickStatusListener.onPickStatus(2);
                }
            }

            @Override
            public void onSuccess(int what, GroupPickResultBean data, GMResponse<GroupPickResultBean> response) {
                // With an invalid context the method returns before the event, the animation and
                // the listener call, so the listener hears nothing.
                if (ActivityUtils.isContextInvalid(mContext)) {
                    return;
                }
                // The event, built with 23 and the value 1, is posted before the success animation
                // starts.
                EventMessage<Integer> msg = new EventMessage<>(23, 1);
                EventBusHelper.post(msg);
                startPickLoading();
                if (mPickStatusListener != null) {
                    mPickStatusListener.onPickStatus(data.status);
                }
            }
        });
    }
}
