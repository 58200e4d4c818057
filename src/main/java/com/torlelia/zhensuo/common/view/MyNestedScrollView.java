/*
 * Nested-scrolling parent that scrolls itself before its nested child does. During pre-scroll and
 * pre-fling it takes downward motion while it can still scroll down, and upward motion once the
 * child is at its top; otherwise it defers to FixNestedScrollView. canScrollVertically reports the
 * target view's ability for non-negative directions. Static spline helpers relate fling velocity
 * to travel distance through a shared physical coefficient, which is set when an instance is
 * created from attributes.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;

public class MyNestedScrollView extends FixNestedScrollView {
    private String TAG = MyNestedScrollView.class.getSimpleName();
    private View mtTarget;

    private int mMinimumVelocity;
    private int mMaximumVelocity;

    private static float mFlingFriction = ViewConfiguration.getScrollFriction();
    /**
     * Stays 0 until initFling runs, and the one-argument constructor does not call it. Each
     * instance that does run initFling overwrites this shared value using its own density.
     */
    private static float mPhysicalCoeff;
    private static final float INFLEXION = 0.35f; // Tension lines cross at (INFLEXION, 1)
    /**
     * Equals ln(0.78)/ln(0.9), about 2.358, and serves as the exponent in the spline formulas
     * below.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));

    public MyNestedScrollView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFling(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFling(context);
    }

    private void initFling(Context context) {
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        mMaximumVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        mMinimumVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // Sets the shared mPhysicalCoeff and the velocity limits.
        mPhysicalCoeff = SensorManager.GRAVITY_EARTH * 39.37f * ppi * 0.84f;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private double getSplineDeceleration(int velocity) {
        // Computes l = ln(0.35*|v| / (friction*coeff)); both fling distance and fling duration are
        // derived from l.
        return Math.log(INFLEXION * Math.abs(velocity) / (mFlingFriction * mPhysicalCoeff));
    }

    private double getSplineFlingDistance(int velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Distance = friction*coeff*exp(D/(D-1)*l), where D is DECELERATION_RATE.
        return mFlingFriction * mPhysicalCoeff * Math.exp(DECELERATION_RATE / decelMinusOne * l);
    }

    private int getSplineFlingDuration(int velocity) {
        final double l = getSplineDeceleration(velocity);
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Duration in milliseconds = 1000*exp(l/(D-1)).
        return (int) (1000.0 * Math.exp(l / decelMinusOne));
    }

    private static double getSplineDecelerationByDistance(double distance) {
        final double decelMinusOne = DECELERATION_RATE - 1.0;
        // Inverts the distance formula: l = (D-1)/D * ln(distance/(friction*coeff)).
        return decelMinusOne * Math.log(distance / (mFlingFriction * mPhysicalCoeff))/DECELERATION_RATE;
    }
    public static int getVelocityByDistance(double distance) {
        // Inverts getSplineDeceleration to turn l back into a velocity, so passing this result to
        // getSplineFlingDistance gives back about the same distance. mPhysicalCoeff must already
        // be set by an initFling call.
        return Math.abs((int) (Math.exp(getSplineDecelerationByDistance(distance)) *
                mFlingFriction * mPhysicalCoeff / INFLEXION));
    }

    public void setTarget(View vTarget) {
        this.mtTarget = vTarget;
    }


    @Override
    public boolean canScrollVertically(int direction) {
        // Once a target is set, downward and zero-direction queries follow the target, so this
        // view reports it can scroll only while the target can. Upward queries use this view's own
        // state.
        if (mtTarget != null && direction>=0) {
            return ViewCompat.canScrollVertically(mtTarget, direction);
        } else {
            return super.canScrollVertically(direction);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // super.canScrollVertically bypasses this class's target-based override. A positive
        // velocity with room left below, or a negative velocity once the target is at its top,
        // makes this view fling and consume the whole fling.
        if ((velocityY > 0f && super.canScrollVertically(1)) || (velocityY < 0f && !ViewCompat.canScrollVertically(target, -1))) {
            fling((int) velocityY);
            return true;
        }
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean scrollDown = dy > 0 && super.canScrollVertically(1);
        boolean scrollUp = dy < 0 && this.getScrollY()>=0 && !ViewCompat.canScrollVertically(target, -1);
        if(scrollDown || scrollUp){
            int oldY = getScrollY();
            this.scrollBy(0, dy);
            // Reports only what actually moved. With dy 50 and 20px of room left, consumed[1] is
            // 20 and the other 30 is left for the child.
            int myConsumed = getScrollY() - oldY;
            consumed[1] = myConsumed;
        }else{
            super.onNestedPreScroll(target, dx, dy, consumed);
        }
    }

    // 子控件获取焦点时不自动滚动
    @Override
    public void requestChildFocus(View child, View focused) {
    }

}
