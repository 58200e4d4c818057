/*
 * Shows a task list sheet. data is parsed as a list of SpaceSignBean, each row shows one element's
 * title and a share button, and the first element's share_data is the bean that every row shares.
 * Texts and the list adapter come from the cached share_config. A row's share button hands the
 * bean to PlatformUtils with this dialog as listener and starts the slide-out at once. The share
 * callbacks only show a toast and call Utils.finishEmptyActivity, and success also posts
 * "share_success" on EventBus.
 */
package com.torlelia.zhensuo.common.view;

import com.selledex.cache.core.ICache;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.selledex.share.Utils;
import com.selledex.share.bean.QQUserBean;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.WBUserBean;
import com.selledex.share.bean.WXUserBean;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.ShareConfigBean;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.personal.bean.SpaceSignBean;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.JsonUtils;

/*
 * @desc b类任务弹窗
 * */
public class SignTaskBDialog extends Dialog implements View.OnClickListener, PlatformUtils.OnPlatformShareListener, PlatformUtils.OnLoginListener {
    private View viewBlack;
    private LinearLayout llShareLayout;
    private TextView tv_cancel;

    private Context context;

    private String data;

    private String shareType;

    /**
     * Parsed rows; TaskAdapter reads this list for the row count and for each title.
     */
    private List<SpaceSignBean> list;

    /**
     * Share data of the first row only; the share button on every row sends this same bean.
     */
    private ShareBean shareBean;

    private String imagePath;

    private TextView tvInfo, tvTitle;
    private ListView lv;

    public SignTaskBDialog(@NonNull Context context, String data) {
        super(context, R.style.dialog_share);
        this.context = context;
        this.data = data;
        this.list = JsonUtils.fromJsonList(data, SpaceSignBean.class);
        // With no rows, dismiss is called on the dialog before it is shown, and the constructor
        // returns before any layout is set or any view is bound.
        if (list == null || list.size() <= 0) {
            dismiss();
            return;
        }
        shareBean = list.get(0).share_data;
        setContentView(R.layout.dialog_sign_share_taskb);
        initView();
        setClick();
    }

    private void initView() {
        ICache oldCache = CacheManager.getCache(Constants.oldCacheName);

        ShareConfigBean shareConfigBean = JsonUtils.fromJson(oldCache.get("share_config", ""), ShareConfigBean.class);

        // Views are always bound. The texts and the list adapter are set only when the cached
        // config has a share_config entry.
        viewBlack = findViewById(R.id.screen_shot_share_view_black);
        llShareLayout = findViewById(R.id.screen_shot_ll_share_layout);
        tv_cancel = findViewById(R.id.tv_cancel);
        tvInfo = findViewById(R.id.tvInfo);
        tvTitle = findViewById(com.selledex.common.R.id.tvTitle);
        lv = findViewById(R.id.lv);

        ShareConfigBean.ShareConfigBeanInfo info = shareConfigBean == null ? null : shareConfigBean.share_config;
        if (info != null) {
            shareType = info.task_type;
            String share_title = info.share_title;
            String share_tip = info.share_tip;

            tvTitle.setText(share_title);
            // The tip goes into tvInfo. Empty values are not hidden here, so the views stay
            // visible.
            tvInfo.setText(share_tip);

            // The adapter is attached only inside this branch, so without a cached share_config
            // the list shows no rows.
            TaskAdapter adapter = new TaskAdapter();
            lv.setAdapter(adapter);
        }

    }

    private void onScreenshotShareStatistics(String channel) {
        //截图弹窗统计
        HashMap<String, Object> params = new HashMap<>();
        params.put("share_channel", channel);
        StatisticsSDK.onEvent("screenshot_click_share_channel", params);
    }

    private void onShareStatistics() {
        //自定义分享弹窗统计
        HashMap<String, Object> params = new HashMap<>();
        params.put("task_type", shareType);
        params.put("business", "channel");
        StatisticsSDK.onEvent("page_click_share_channel", params);
    }

    /**
     * Only the backdrop and the cancel button use this dialog as their click listener; row buttons
     * get their own listeners in TaskAdapter.
     */
    private void setClick() {
        viewBlack.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    /**
     * Fades the backdrop from alpha 0 to 1 and slides the panel up from 250dp, over 300 ms.
     */
    private void showAnim() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewBlack, View.ALPHA, 0f, 1f);
        ObjectAnimator llShareLayoutAni = ObjectAnimator.ofFloat(llShareLayout, View.TRANSLATION_Y, DensityUtils.dp2px(250), 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, llShareLayoutAni);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * dismiss runs in onAnimationEnd, so the dialog stays until the panel has slid out.
     */
    public void dismissShareDialog() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(viewBlack, View.ALPHA, 1f, 0);
        ObjectAnimator llShareLayoutAni = ObjectAnimator.ofFloat(llShareLayout, View.TRANSLATION_Y, 0, DensityUtils.dp2px(250));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alphaAnimator, llShareLayoutAni);
        animatorSet.setDuration(300);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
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
     * These platform callbacks start no slide-out, because the row tap already started it before
     * the share result arrived.
     */
    @Override
    public void onCancel() {
        ToastUtils2.showResMessage(R.string.dialog_share_cancel);
        Utils.finishEmptyActivity();
    }

    /**
     * Whichever view was tapped, the result is the animated dismiss.
     */
    @Override
    public void onClick(View v) {
        ShareBean shareBean = new ShareBean();
        shareBean.image = imagePath;
        shareBean.isScreenshot = true;

        v.getId();
        dismissShareDialog();
    }

    @Override
    public void onError() {
        ToastUtils2.showResMessage(R.string.dialog_share_failure);
        Utils.finishEmptyActivity();
    }

    @Override
    public void show() {
        // Started before super.show so the first frame draws the start values.
        showAnim();
        super.show();
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLoginSuccess(WXUserBean wxUserBean, WBUserBean wbUserBean, QQUserBean qqUserBean) {

    }

    /**
     * The toast comes before the EventBus post, and there is no finish listener to notify.
     */
    @Override
    public void onShareComplete(String platformName) {
        //向其他界面发送信息 并销毁当前activity
        ToastUtils2.showResMessage(R.string.dialog_share_success);
        EventBus.getDefault().post("share_success");
        Utils.finishEmptyActivity();
    }

    /**
     * Builds one row per element of list from share_task_item.
     */
    public class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list == null) return 0;
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row, so a recycled convertView is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_task_item, null);
            TextView tvTitle = convertView.findViewById(com.selledex.common.R.id.tvTitle);
            TextView tvShare = convertView.findViewById(R.id.tvShare);
            // A null element keeps the layout's default title and gets no share action.
            if (list.get(position) != null) {
                tvTitle.setText(list.get(position).title);
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row position is not used: any row shares the first element's bean on
                        // the moments channel, and the slide-out starts straight after the call
                        // without waiting for the share result.
                        PlatformUtils.getInstance().sharePlatform((GMActivity) context, "WechatMoments", false, shareBean, SignTaskBDialog.this);
                        dismissShareDialog();
                    }
                });
            }
            return convertView;
        }

    }
}
