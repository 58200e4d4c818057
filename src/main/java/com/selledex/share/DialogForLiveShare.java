/*
 * Shows a bottom share sheet whose content slides up while a dark backdrop fades in, and hands the
 * chosen target to PlatformUtils. The caller must set a ShareBean through setShareParams before a
 * tap can share; setCanceledOutside and setShareListener are optional, and all three setters
 * return this for chaining. A target tap notifies the listener, starts sharing with this dialog as
 * the result callback, and plays the dismiss animation, which closes the dialog when it ends. The
 * share callbacks report the outcome with a toast.
 */
package com.selledex.share;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.selledex.base.GMActivity;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformUtils;

import unnamed.DensityUtils;

@Keep
public class DialogForLiveShare extends Dialog implements View.OnClickListener, PlatformUtils.OnPlatformShareListener {


    // 自定义分享弹框
    private DialogForLiveShare mDialogForLiveShare;
    // 内容部分
    private LinearLayout mLinearLayout;
    // 背景部分
    private View mBlackView;
    // 默认点空白取消弹框 false
    private boolean mCanceledOnTouchOutside;
    // 上下文对象
    private Context mContext;
    // 分享监听
    private OnShareListener mShareListener;
    // 分享参数
    private ShareBean mShareBean;

    /**
     * 构建一个弹框
     */
    public DialogForLiveShare(Context context) {
        // Delegates to the private constructor with the share style; that constructor already
        // builds the views through init.
        this(context, R.style.dialog_share);
        this.mContext = context;
    }

    /**
     * 构建一个dialog
     */
    private DialogForLiveShare(Context context, int resLayout) {
        super(context, resLayout);
        this.mContext = context;
        mDialogForLiveShare = this;
        init();
    }

    /**
     * 设置是否可点击区域外取消
     *
     * @param canceledOutside = true 可点击区域外取消弹框
     */
    public DialogForLiveShare setCanceledOutside(boolean canceledOutside) {
        mCanceledOnTouchOutside = canceledOutside;
        return this;
    }

    /**
     * 设置监听
     *
     * @param shareListener 分享监听
     */
    public DialogForLiveShare setShareListener(OnShareListener shareListener) {
        mShareListener = shareListener;
        return this;
    }

    /**
     * 设置分享参数，必须设置
     *
     * @param shareBean 分享参数
     */
    public DialogForLiveShare setShareParams(ShareBean shareBean) {
        mShareBean = shareBean;
        return this;
    }

    /**
     * 初始化 UI
     */
    public void init() {
        setCancelable(true);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        setContentView(R.layout.gm_dialog_layout_share_live);

        mLinearLayout = (LinearLayout) findViewById(R.id.ll_share_layout);
        mBlackView = findViewById(R.id.view_share_black);
        // Each target row and the cancel text route to onClick, and so does the backdrop, whose
        // tap is then filtered by mCanceledOnTouchOutside.
        findViewById(R.id.ll_share_wechat).setOnClickListener(this);  // 微信
        findViewById(R.id.ll_share_moments).setOnClickListener(this); // 朋友圈
        findViewById(R.id.ll_share_qq).setOnClickListener(this);  // qq
        findViewById(R.id.ll_share_weibo).setOnClickListener(this);  // weibo
        findViewById(R.id.tv_share_cancel).setOnClickListener(this); // 退出
        mBlackView.setOnClickListener(this);  // 退出
        getWindow().setGravity(Gravity.BOTTOM); // 底部出现
    }

    @Override
    public void show() {
        // The enter animation starts just before the dialog is shown, so the sheet begins 164 dp
        // below its resting place with the backdrop transparent.
        showAnim();
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_share_weibo) {
            share("SinaWeibo", false);
            dismissLiveDialog();
        } else if (v.getId() == R.id.ll_share_wechat) {
            share("Wechat", false);
            dismissLiveDialog();
        } else if (v.getId() == R.id.ll_share_qq) {
            share("QQ", false);
            dismissLiveDialog();
        } else if (v.getId() == R.id.ll_share_moments) {
            share("WechatMoments", false);
            dismissLiveDialog();
        } else if (mCanceledOnTouchOutside && v.getId() == R.id.view_share_black || v.getId() == R.id.tv_share_cancel) {
            dismissLiveDialog();
        }

    }

    /**
     * 底部弹框出现动画
     */
    private void showAnim() {
        ObjectAnimator blackAnim = ObjectAnimator.ofFloat(mBlackView, "alpha", 0.0f, 1.0f);
        // The sheet rises from 164 dp below its laid-out spot while the backdrop fades in, both
        // over 300 ms.
        ObjectAnimator linearLayoutAnim = ObjectAnimator.ofFloat(mLinearLayout, "translationY", DensityUtils.dpToPx(164), 0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(blackAnim, linearLayoutAnim);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * 底部弹框消失动画
     */
    public void dismissLiveDialog() {
        ObjectAnimator blackAnim = ObjectAnimator.ofFloat(mBlackView, "alpha", 1.0f, 0.0f);
        ObjectAnimator linearLayoutAnim = ObjectAnimator.ofFloat(mLinearLayout, "translationY", 0.0f, DensityUtils.dpToPx(164));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(blackAnim, linearLayoutAnim);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dismiss waits for the end of the reverse animation so the slide-out stays
                // visible.
                mDialogForLiveShare.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * 分享
     *
     * @param platform 分享平台
     */
    public void share(String platform, boolean isPosterShare) {
        // Without share parameters a tap does nothing here, though onClick still closes the sheet.
        if (mShareBean == null) {
            return;
        }
        if (mShareListener != null) {
            mShareListener.onShare(platform);
        }
        // The context must be a GMActivity or this cast throws; this dialog receives the outcome
        // through the callbacks below.
        PlatformUtils.getInstance().sharePlatform((GMActivity) mContext, platform, isPosterShare, mShareBean, this);
    }


    @Override
    public void onCancel() {
        // Each outcome shows a matching toast and then calls Utils.finishEmptyActivity; only
        // completion is forwarded to the listener.
        Toast.makeText(mContext, R.string.dialog_share_cancel, Toast.LENGTH_SHORT).show();
        Utils.finishEmptyActivity();
    }

    @Override
    public void onError() {
        Toast.makeText(mContext, R.string.dialog_share_failure, Toast.LENGTH_SHORT).show();
        Utils.finishEmptyActivity();
    }

    @Override
    public void onShareComplete(String platform) {
        Toast.makeText(mContext, R.string.dialog_share_success, Toast.LENGTH_SHORT).show();
        if (mShareListener != null) {
            mShareListener.onShareComplete(platform);
        }
        Utils.finishEmptyActivity();
    }

    /**
     * 分享监听
     */
    public interface OnShareListener {
        /**
         * Callers receive the chosen platform name when sharing starts and again when it
         * completes.
         */
        void onShare(String platform);

        void onShareComplete(String platform);
    }
}
