/*
 * A floating button that toggles a column of text labels built by setLabelData. Tapping the button
 * slides it back into view, logs the click and calls scrollViewToShow. That call either hides
 * every label, or reveals them one by one from the bottom with staggered bounce animations over a
 * dimmed backdrop. While the labels are expanded the backdrop root is clickable, so a tap outside
 * the labels collapses them again. animIsStarted blocks both toggling and label clicks until the
 * last label animation ends. setClick binds the label clicks and has to run again after
 * setLabelData, because that call replaces every label view.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selledex.base.GMActivity;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtils;

/**
 * 悬浮按钮，点击展开闭合标签列表，展开后可点击任意标签
 */
public class FloatButtonView extends RelativeLayout implements View.OnClickListener {
    /**
     * Rotated 180 while collapsed and 0 while expanded.
     */
    private ImageView iv_float_chat_label;//展开收起按钮
    private LinearLayout rlFloatLabelContainer;
    private Context mContext;
    private View rootView;
    private boolean isExpand;//记住这个按钮是否展开
    private boolean animIsStarted;//记住这个按钮是否在动画状态，此时点击事件会屏蔽
    /**
     * True while hideFloatButton has the button slid out; showFloatButton slides it back.
     */
    private boolean hideFloat = false;
    private String myUserId;
    private String myPortrait;
    private RelativeLayout floatViewRoot;
    private OnShowListener onShowListener;
    private LinearLayout ll_float_button;

    public FloatButtonView(Context context) {
        this(context, null);
    }

    public FloatButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }


    /**
     * 初始化点击按钮
     *
     * @param context
     */
    private void initView(Context context) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_float_button_view, this);
        floatViewRoot = (RelativeLayout) rootView.findViewById(R.id.float_group_root);
        ll_float_button = rootView.findViewById(R.id.ll_float_button);
        rlFloatLabelContainer = (LinearLayout) rootView.findViewById(R.id.rl_float_button_container);
        iv_float_chat_label = (ImageView) rootView.findViewById(R.id.iv_float_chat_label);
        // Starts in the collapsed rotation, matching isExpand being false.
        iv_float_chat_label.setRotation(180);
        floatViewRoot.setOnClickListener(this);
        // The root takes clicks only while the labels are expanded.
        floatViewRoot.setClickable(false);
        floatViewRoot.setFocusable(false);
        ll_float_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowListener != null){
                    // Sends true on every button tap, whether the tap expands or collapses the
                    // labels.
                    onShowListener.onShowListener(true);
                }
                showFloatButton();
                onClickButton("put_question");
                scrollViewToShow();
            }
        });
    }

    private void onClickButton(String buttonName) {
        Map<String, Object> params = new HashMap<>();
        String pageName = null;
        String referrer = null;
        String referrerId = null;
        String businessId = null;
        // The page fields are read only when the context is such an activity; otherwise null
        // values are sent with the event.
        if (mContext instanceof BaseActivity) {
            pageName = ((GMActivity) mContext).PAGE_NAME;
            referrer = ((GMActivity) mContext).REFERRER;
            referrerId = ((GMActivity) mContext).REFERRER_ID;
            businessId = ((GMActivity) mContext).BUSINESS_ID;
        }
        params.put("page_name", pageName);
        params.put("referrer", referrer);
        params.put("referrer_id", referrerId);
        params.put("business_id", businessId);
        params.put("button_name", buttonName);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    private void popupView() {
        Map<String, Object> params = new HashMap<>();
        String pageName = null;
        String referrer = null;
        String referrerId = null;
        String businessId = null;
        if (mContext instanceof BaseActivity) {
            pageName = ((GMActivity) mContext).PAGE_NAME;
            referrer = ((GMActivity) mContext).REFERRER;
            referrerId = ((GMActivity) mContext).REFERRER_ID;
            businessId = ((GMActivity) mContext).BUSINESS_ID;
        }
        params.put("page_name", pageName);
        params.put("referrer", referrer);
        params.put("referrer_id", referrerId);
        params.put("business_id", businessId);
        params.put("popup_name", "question");
        StatisticsSDK.onEvent("popup_view", params);
    }

    /**
     * @param isLast      是否为最后一个执行动画的view
     * @param clickCardView 移动的view
     * @param startY      移动的起点y坐标
     * @param endY        移动的终点y坐标
     */
    private void startTranslateAnim(final boolean isLast, int startDelay,
                                    final LinearLayout clickCardView,
                                    final float startY, final float endY) {
        // Set here for every label but cleared only by the last one, so toggles stay blocked until
        // the whole sequence ends.
        animIsStarted = true;
        final ObjectAnimator alphaAnim =
                ObjectAnimator.ofFloat(clickCardView, ALPHA, 0.4f, 1f);
        // The translationY keyframes make a small bounce. With startY at 84px and 8dp at 16px, the
        // path is 84, 42, 0, -16, 0.
        ObjectAnimator translateAnim =
                ObjectAnimator.ofFloat(clickCardView,
                        "translationY", startY,startY *0.5f, endY, endY - DensityUtils.dp2px(8),endY);
        // With a single label the move takes no time and the label just appears; the alpha fade
        // keeps the animator's default length.
        translateAnim.setDuration(rlFloatLabelContainer.getChildCount() > 1 ? 300 : 0);
        translateAnim.setStartDelay(startDelay);
        alphaAnim.setStartDelay(startDelay);
        translateAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.start();
        translateAnim.start();
        translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float per = (float) animation.getAnimatedValue();
            }
        });
        translateAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A label stays hidden until its own delay has passed, since its visibility is
                // switched on only when its move starts.
                clickCardView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isLast is given to the label with the longest delay, so its end marks the end of
                // the whole sequence.
                if (isLast)
                    animIsStarted = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void hideFloatButton() {
        if (ll_float_button == null){
            return;
        }
        // An expanded panel keeps the button in place, and a second call while already hidden does
        // nothing.
        if (hideFloat || isExpand){
            return;
        }
        hideFloat = true;
        if (ll_float_button != null){
            // Slides the button 60dp to the right of its resting position.
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(ll_float_button,"translationX",0, DensityUtils.dp2px(60));
            translateAnim.setDuration(300);
            translateAnim.setInterpolator(new LinearInterpolator());
            translateAnim.start();
        }
    }

    public void showFloatButton(){
        if (ll_float_button == null){
            return;
        }
        if (!hideFloat){
            return;
        }
        hideFloat = false;
        // The flag is cleared first, so when the button was never slid out it simply stays where
        // it is.
        if (ll_float_button.getTranslationX() == 0){
            return;
        }
        if (ll_float_button != null){
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(ll_float_button, "translationX",ll_float_button.getTranslationX(),0);
            translateAnim.setDuration(300);
            translateAnim.setInterpolator(new LinearInterpolator());
            translateAnim.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.float_group_root:
                scrollViewToShow();
                break;
            default:
                break;
        }

    }

    // 上下滚动的入口控制
    public void scrollViewToShow() {
        // Taps made during an animation are dropped, not queued.
        if (animIsStarted)
            return;
        if (isExpand) {
            iv_float_chat_label.setRotation(180);
            // 已展开
            for (int i = 0; i < rlFloatLabelContainer.getChildCount(); i++) {
                floatViewRoot.setClickable(false);
                floatViewRoot.setFocusable(false);
                ((LinearLayout) rlFloatLabelContainer.getChildAt(i)).setVisibility(GONE);
                // isExpand changes only at the last child, so when there are labels it ends false
                // and the backdrop turns transparent.
                if (i == rlFloatLabelContainer.getChildCount() - 1) {// 最后一个子view
                    isExpand = false;
                    floatViewRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        } else {// 已收起
            iv_float_chat_label.setRotation(0);
            popupView();
            floatViewRoot.setClickable(true);
            floatViewRoot.setFocusable(true);
            int childCount = rlFloatLabelContainer.getChildCount();
            int delayValue = 0;
            // Walks from the bottom label up, adding 130ms per label. With three labels, index 2
            // starts at 130ms, index 1 at 260ms and index 0 at 390ms, so index 0 runs last and is
            // passed as isLast.
            for (int i = childCount - 1; i >= 0; i--) {// 从最后一个子view开始
                LinearLayout currentView = (LinearLayout) rlFloatLabelContainer.getChildAt(i);
                delayValue += 130;
                startTranslateAnim(i == 0, delayValue, currentView, DensityUtils.dp2px(42), 0);
                floatViewRoot.setBackgroundColor(getResources().getColor(R.color.c_99000000));
                // Ends true after the loop, once index 0 has been reached.
                isExpand = i == 0;
            }
        }
    }

    public void sendSuccess(View view) {
        // When the last label is removed, the whole view hides itself.
        rlFloatLabelContainer.removeView(view);
        if (rlFloatLabelContainer.getChildCount() == 0){
            setVisibility(GONE);
        }
    }

    public void setClick() {// 给每个标签设置点击事件
        for (int index = 0; index < rlFloatLabelContainer.getChildCount(); index++) {
            // The position passed to the listener is the label's index at the time setClick ran.
            final int finalI = index;
            rlFloatLabelContainer.getChildAt(index).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!animIsStarted && onItemClickListener != null)
                        onItemClickListener.onItemClickListener(finalI, v);
                }
            });
        }

    }

    public void setLabelData(List<String> label,boolean hasExpand) {
        // Every label is rebuilt and starts hidden, so none of the new labels shows until
        // scrollViewToShow runs.
        rlFloatLabelContainer.removeAllViews();
        for (int index = 0; index < label.size(); index++) {
            LinearLayout childView =
                    (LinearLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_float_chat_label, rlFloatLabelContainer,
                                    false);
            TextView labelContent =
                    (TextView) childView.findViewById(R.id.tv_label_content);
            labelContent.setText(label.get(index));
            childView.setVisibility(GONE);
            rlFloatLabelContainer.addView(childView);
        }
        // scrollViewToShow toggles, so if the panel was already expanded this call collapses it
        // instead of expanding it.
        if (hasExpand){
            scrollViewToShow();
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, View view);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@NonNull OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnShowListener{
        void onShowListener(boolean isShow);
    }

    public void setOnShowListener(@NonNull OnShowListener listener){
        this.onShowListener = listener;
    }
}
