/*
 * Shows a vertical ticker that slides adapter items up one at a time. The adapter builds one view,
 * or two views of equal height; start posts a runnable that reschedules itself and runs a slide
 * animation. When a slide ends, the view that left the top gets the next item and is moved below.
 * onMeasure sets the slide distance, and attach and detach pause and resume the cycle.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;

import unnamed.RollingAdapter;

public class AutoRollingTextView extends LinearLayout {
    private static final float jdAdverHeight = 45;
    /**
     * Slide distance and child height in pixels. init sets it from 45dp, and onMeasure replaces it
     * with the measured height unless the height is wrap_content.
     */
    private float mAdverHeight = 0;
    private static final float TEXTSIZE = 20;

    private RollingAdapter mAdapter;

    /**
     * Counts finished slides; the view being rebound gets item mPosition modulo the item count.
     */
    private int mPosition;
    private View mFirstView;
    private View mSecondView;
    private boolean isStarted;

    private int mGap = 3000;//动画间隙

    private int mAnimDuration = 500;//动画时长
    private Paint mPaint;

    public AutoRollingTextView(Context context) {
        this(context, null);
    }

    public AutoRollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs,int defStyleAttr) {
        setOrientation(LinearLayout.VERTICAL);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.AutoRollingTextView);
        mAdverHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, jdAdverHeight, this.getResources().getDisplayMetrics());

        // Attributes are read by index in the styleable array. If the gap is not above the
        // duration, both read values are dropped and the field values 3000 and 500 stay. With no
        // attributes, the defaults 2000 and 500 pass the check, so the gap becomes 2000.
        int gap = typedArray.getInteger(1, 2000);
        int duration = typedArray.getInteger(0, 500);
        if(gap > duration){//间隙必须大于动画时长
            mGap = gap;
            mAnimDuration = duration;
        }
        typedArray.recycle();//释放资源
    }

    public void setAdapter(RollingAdapter adapter) {
        stop();
        mAdapter = adapter;
        setupAdapter();
    }

    public RollingAdapter getAdapter(){
        return mAdapter;
    }

    public void start(){
        // isStarted keeps a second call from posting a second self-repeating chain.
        if (mAdapter != null && !isStarted && mAdapter.getCount() > 1) {
            isStarted = true;
            post(mRunnable);
        }
    }

    public void stop(){
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
            isStarted = false;
        }
    }

    private void setupAdapter() {
        //清除所有View
        removeAllViews();
        int count = mAdapter.getCount();
        if (count == 1) {
            mFirstView =  mAdapter.createView(this);
            mAdapter.bindView(mFirstView, mAdapter.getItem(0));
            addView(mFirstView);
        } else {
            mFirstView = mAdapter.createView(this);
            mSecondView = mAdapter.createView(this);
            // The first view starts blank and item 0 waits below it, so the first slide reveals
            // item 0; with three items the order shown is then 0, 1, 2, 0.
            mAdapter.bindView(mFirstView, null);
            mAdapter.bindView(mSecondView, mAdapter.getItem(0));
            // 把前两个显示出来的视图添加到VIew中
            addView(mFirstView);
            addView(mSecondView);
            mPosition = 0;
            isStarted = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //这自己的高度和子View的高度
        if(LayoutParams.WRAP_CONTENT == this.getLayoutParams().height){
            // Only the layout params change here; the measured size of this pass stays as super
            // computed it.
            this.getLayoutParams().height = (int) mAdverHeight;
        }else{
            mAdverHeight = getMeasuredHeight();
        }

        if(mFirstView != null){
            // Children take the same height so that one slide moves exactly one entry.
            mFirstView.getLayoutParams().height = (int) mAdverHeight;
        }

        if(mSecondView != null){
            mSecondView.getLayoutParams().height = (int) mAdverHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.WHITE);//画笔颜色
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXTSIZE, getResources().getDisplayMetrics()));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText("", 20, getHeight()*2/3f, mPaint);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarted) {
            // Removing first keeps a reattach from running two chains. Detaching clears the
            // callbacks but leaves isStarted true, so the cycle resumes here.
            removeCallbacks(mRunnable);
            post(mRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 内部类，处理动画切换
     *
     */
    private class AnimRunnable implements Runnable {
        @Override
        public void run() {
            //下次执行
            AutoRollingTextView.this.postDelayed(AnimRunnable.this, mGap);
            // The next run is queued before this slide starts, so runs stay mGap apart, and a gap
            // above the duration lets each slide end before the next begins.
            performSwitch();
        }
    }

    private AnimRunnable mRunnable = new AnimRunnable();

    /**
     * 实现up动画，切换效果
     *
     */
    private void performSwitch() {
        //有两个动画：一个是带走手上的View，另一个是带来第二个View
        final ObjectAnimator animOut = ObjectAnimator.ofFloat(mFirstView, "translationY",
                mFirstView.getTranslationY() - mAdverHeight);

        // Both views move up one height together, so the child on top leaves and the one below
        // enters, whichever field refers to it.
        ObjectAnimator animIn = ObjectAnimator.ofFloat(mSecondView, "translationY",
                mSecondView.getTranslationY() - mAdverHeight);

        //合起来作为一个动画集合，一起执行
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animOut, animIn);
        animSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                // If setAdapter replaced the views during the slide, this stale animation ends
                // without touching them.
                if (animOut.getTarget() != mFirstView) {
                    return;
                }
                mFirstView.setTranslationY(0);
                mSecondView.setTranslationY(0);
                // Index 0 is now the child that left; it gets the next item and goes back in at
                // index 1, below the visible one.
                View view = getChildAt(0);
                mPosition++;
                mAdapter.bindView(view, mAdapter.getItem(mPosition % mAdapter.getCount()));
                AutoRollingTextView.this.removeView(view);
                AutoRollingTextView.this.addView(view, 1);//再添加进来
            }
        });
        animSet.setDuration(mAnimDuration);
        animSet.start();
    }
}
