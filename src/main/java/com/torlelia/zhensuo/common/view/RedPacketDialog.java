/*
 * Shows a red packet dialog whose reopen button, for a logged-in user, plays a frame animation,
 * locks closing and sends a claim request with flag 1. A success crossfades the unopened layout
 * into the opened one, fills in the amount and link, and hides the unopened layout 600 ms later. A
 * logged-out tap starts login instead, and a local "login_success" broadcast runs the same request
 * while the dialog is showing. The request callbacks, the click handler and onDismiss share
 * isRequest and redPacketOpened, and these decide on close whether to send a flag 0 request with
 * an unopened event or to log an opened event.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.RedPacketBean;

import java.util.HashMap;

import retrofit2.Call;

import unnamed.ResponseCallback;
import unnamed.ApiClient2;
import unnamed.LocalBroadcastHelper;

public class RedPacketDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    private Context context;
    private ImageView ivClose, ivReopenTitle, ivReopenBtn;
    private RelativeLayout rlReopen, rlOpened;
    private TextView tvReopenDescribe, tvTitle, tvDescribe, tvBottomBtn,tvMoney;
    private AnimationDrawable frameAnim;
    /**
     * isRequest stays true until a flag 1 request succeeds, so dismissing before then sends the
     * unopened request; redPacketOpened becomes true on that success and makes dismissal log the
     * opened event.
     */
    private boolean isRequest = true, redPacketOpened = false;
    private static final int HINT_UN_OPEN_LAYOUT = 1;
    /**
     * amount starts as "0", so the money text shows "0" from layout load until a response supplies
     * a value.
     */
    private String redPacketUrl, amount = "0";
    private LocalBroadcastHelper localBroadcastManager;
    private LoginSuccessBroadcastReceiver loginSuccessBroadcastReceiver;
    private int type;
    /**
     * Request code sent with each claim call, set from type in loadLayout: type 6 gives 1, type 7
     * gives 0, and any other type leaves the default 0.
     */
    private int redPacketType;

    /**
     * Registered in initView and unregistered in onDismiss; the isShowing check stops a login
     * broadcast from starting a request once the dialog is no longer visible.
     */
    public  class LoginSuccessBroadcastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (isShowing()) {
                requestAndAnim();
            }
        }
    }

    public RedPacketDialog(@NonNull Context context) {
        super(context);
    }


    public RedPacketDialog(@NonNull Context context, int theme) {
        this(context, theme, 6);
    }

    /**
     * The layout is built and the receiver registered here, and the cast below throws
     * ClassCastException unless the context is a BaseActivity; the two-argument constructor passes
     * type 6.
     */
    public RedPacketDialog(@NonNull Context context, int theme,int type) {
        super(context, theme);
        this.context = (BaseActivity) context;
        this.type = type;
        loadLayout();
        getWindow().setGravity(Gravity.CENTER);
    }


    private void handleData(RedPacketBean bean) {
        amount = bean.amount;
        redPacketUrl = bean.url;
        tvMoney.setText(amount);
    }

    private void initView() {
        ivClose = findViewById(R.id.red_packet_iv_close);
        rlReopen = findViewById(R.id.red_packet_rl_reopen);
        ivReopenTitle = findViewById(R.id.red_packet_iv_reopen_title);
        tvReopenDescribe = findViewById(R.id.red_packet_tv_reopen_describe);
        ivReopenBtn = findViewById(R.id.red_packet_iv_reopen_btn);
        rlOpened = findViewById(R.id.red_packet_rl_opened);
        tvTitle = findViewById(R.id.red_packet_tv_title);
        tvMoney = findViewById(R.id.red_packet_tv_money);
        tvDescribe = findViewById(R.id.red_packet_tv_describe);
        tvBottomBtn = findViewById(R.id.red_packet_tv_bottom_btn);
        frameAnim = (AnimationDrawable) context.getResources().getDrawable(R.drawable.anim_red_packet_button);
        ivReopenBtn.setImageDrawable(frameAnim);
        localBroadcastManager = LocalBroadcastHelper.getInstance(context);
        loginSuccessBroadcastReceiver = new LoginSuccessBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("login_success");
        localBroadcastManager.registerReceiver(loginSuccessBroadcastReceiver, intentFilter);
    }

    private void loadLayout() {
        setContentView(R.layout.layout_red_packet_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        setClick();
        // Type 6 shows the cash texts and type 7 the invite texts; other types keep the texts from
        // the inflated layout.
        switch (type) {
            case 6:
                redPacketType = 1;
                tvTitle.setText(context.getResources().getString(R.string.red_packet_get_cash));
                tvDescribe.setText(context.getResources().getString(R.string.red_packet_cash_describe));
                tvBottomBtn.setText(context.getResources().getString(R.string.red_packet_see_more));
                break;
            case 7:
                redPacketType = 0;
                tvTitle.setText(context.getResources().getString(R.string.red_packet_get_invite));
                tvDescribe.setText(context.getResources().getString(R.string.red_packet_invite_friends));
                tvBottomBtn.setText(context.getResources().getString(R.string.red_packet_withdraw_now));
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(amount)) {
            tvMoney.setText(amount);
        }
    }

    private void onStatisticsEvent(String url, String type) {
        HashMap<String, Object> pmap = new HashMap<>();
        pmap.put("url", url);
        pmap.put("type", type);
        StatisticsSDK.onEvent("home_click_awards_popup", pmap);
    }

    /**
     * Locks the close icon, the reopen button and back-press cancel while the flag 1 request runs;
     * onComplete restores close and cancel, and only onError makes the reopen button clickable
     * again.
     */
    private void requestAndAnim() {
        frameAnim.start();
        ivReopenBtn.setClickable(false);
        ivClose.setClickable(false);
        setCancelable(false);
        toRequestPacket(true);
    }

    private void setClick() {
        ivReopenBtn.setOnClickListener(this);
        tvBottomBtn.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        setOnDismissListener(this);
    }

    private void startAnim() {
        // All four animators share 19 keyframes over one 1800 ms set, so each step is 1/18 of the
        // progress: the unopened layout fades to 0 by step 5, the opened layout rises by 0.1 per
        // step from step 6 to full at step 15, and the bottom button dips to 0.8, swells to 1.1
        // and settles at 1.0 in the last three steps.
        ObjectAnimator redPacketHide = ObjectAnimator.ofFloat(rlReopen, View.ALPHA, 1.0f, 0.8f, 0.6f, 0.4f, 0.2f, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        ObjectAnimator redPacketShow = ObjectAnimator.ofFloat(rlOpened, View.ALPHA, 0, 0, 0, 0, 0, 0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1, 1, 1, 1);
        ObjectAnimator sureBtnAnim_x = ObjectAnimator.ofFloat(tvBottomBtn, View.SCALE_X, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1, 0.8f, 1.1f, 1.0f);
        ObjectAnimator sureBtnAnim_y = ObjectAnimator.ofFloat(tvBottomBtn, View.SCALE_Y, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1, 0.8f, 1.1f, 1.0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(redPacketHide, redPacketShow, sureBtnAnim_x, sureBtnAnim_y);
        animSet.setDuration(1800);
        animSet.start();
        animSet.addListener(new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {
            }

            @Override public void onAnimationEnd(Animator animation) {
            }

            @Override public void onAnimationCancel(Animator animation) {
            }

            @Override public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.red_packet_iv_close:
                dismiss();
                break;
            case R.id.red_packet_iv_reopen_btn:
                try {
                    // The reopen tap only acts when the context is a GMActivity and then calls it
                    // as a BaseActivity; any exception thrown here is printed and the dialog stays
                    // as it is.
                    if (context instanceof GMActivity) {
                        if (((BaseActivity )context).isLogin()) {
                            requestAndAnim();
                        } else {
                            ((BaseActivity )context).startLogin();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.red_packet_tv_bottom_btn:
                // Only types 6 and 7 log an event here; other types dismiss and open the link
                // without logging.
                switch (type) {
                    case 6:
                        onStatisticsEvent(redPacketUrl, this.context.getString(R.string.red_packet_statistics_cash));
                        break;
                    case 7:
                        onStatisticsEvent(redPacketUrl, this.context.getString(R.string.red_packet_statistics_invite));
                        break;
                }
                // isRequest and redPacketOpened are cleared before dismiss so that onDismiss skips
                // the unopened request and the opened event logged above. The page is opened after
                // dismissing, and a failure to start it is only printed.
                isRequest = false;
                redPacketOpened = false;
                dismiss();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redPacketUrl)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        // Removing the pending hide message and clearing the handler keeps the unopened layout
        // from being changed after the dialog has closed.
        if (handler != null) {
            handler.removeMessages(HINT_UN_OPEN_LAYOUT);
            handler = null;
        }
        // Example: the user closes the dialog without a successful open, so isRequest is still
        // true and a flag 0 request goes out with an unopened event.
        if (isRequest) {
            toRequestPacket(false);
        }
        if (redPacketOpened) {
            switch (type) {
                case 6:
                    onStatisticsEvent(redPacketUrl, context.getString(R.string.red_packet_statistics_cash));
                    break;
                case 7:
                    onStatisticsEvent(redPacketUrl, this.context.getString(R.string.red_packet_statistics_invite));
                    break;
            }
        }
        // An exception from unregistering, such as when the receiver is no longer registered, is
        // ignored so dismissal completes.
        try {
            localBroadcastManager.unregisterReceiver(loginSuccessBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Messages with HINT_UN_OPEN_LAYOUT hide the unopened layout; returning false lets the
     * handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HINT_UN_OPEN_LAYOUT:
                    rlReopen.setVisibility(View.GONE);
                    break;
            }
            return false;
        }
    });


    /**
     * filterTag true is the user-driven open and is sent as 1; false is the close-without-opening
     * report, sent as 0 after logging an unopened event with an empty url.
     */
    public void toRequestPacket(boolean filterTag) {
        if (!filterTag) {
            onStatisticsEvent("", context.getString(R.string.red_packet_statistics_unopen));
        }
        Call call = ApiClient2.getInstance().redPacketCallback(filterTag ? 1 : 0, redPacketType);
        call.enqueue(new ResponseCallback<RedPacketBean>(0) {

            @Override public void onError(int httpStatus, int errorCode, String message) {
                // Restoring isRequest means a failed open still lets dismissal send the unopened
                // report, and rewinding the frames shows the button at rest before it can be
                // tapped again.
                isRequest = true;
                ivReopenBtn.setClickable(true);
                frameAnim.selectDrawable(0);
                frameAnim.stop();
                ToastUtils2.showCustomMessage(message);
            }

            @Override public void onSuccess(int httpStatus, RedPacketBean data, GMResponse responseHeader) {
                // The server message is toasted for both flags, but only a flag 1 response changes
                // the dialog.
                ToastUtils2.showCustomMessage(responseHeader.message);
                if (filterTag) {
                    startAnim();
                    redPacketOpened = true;
                    // The unopened layout is set to GONE 600 ms after the crossfade starts, unless
                    // onDismiss removes the message first.
                    handler.sendEmptyMessageDelayed(HINT_UN_OPEN_LAYOUT, 600);
                    isRequest = false;
                    rlOpened.setVisibility(View.VISIBLE);
                    // A null body keeps the previous amount and link.
                    if (data != null) {
                        handleData(data);
                    }
                }
            }

            // Runs after either outcome, so close and cancel are restored whether the claim
            // succeeded or failed.
            @Override public void onComplete(int httpStatus, Call httpCall) {
                super.onComplete(httpStatus, httpCall);
                setCancelable(true);
                ivClose.setClickable(true);
            }
        });
    }
}
