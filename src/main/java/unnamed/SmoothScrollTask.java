/*
 * Timer task that animates a fling on a WheelView. Each run moves the wheel by one hundredth of
 * the current velocity, then lowers the velocity by 20 toward zero, and posts a message to the
 * wheel's handler. The task stops the fling once the speed is 20 or less. When the wheel does not
 * loop, scrolling is kept between the first and last item.
 */
package unnamed;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {

    public final float initialVelocity;
    public final WheelView wheelView;
    /**
     * Integer.MAX_VALUE marks that the first run has not yet taken the starting velocity.
     */
    public float velocity = Integer.MAX_VALUE;

    public SmoothScrollTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
    }

    @Override
    public final void run() {
        if (velocity == Integer.MAX_VALUE) {
            // The starting speed is capped at 2000 either way; for example -3500 becomes -2000,
            // while 1500 is kept.
            if (Math.abs(initialVelocity) > 2000F)
                velocity = initialVelocity > 0 ? 2000F : -2000F;
            else
                velocity = initialVelocity;
        }
        // At 20 or below, the future is cancelled and a different message is posted instead of
        // moving the wheel.
        if (Math.abs(velocity) >= 0F && Math.abs(velocity) <= 20F) {
            wheelView.cancelFuture();
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Truncated to an int, so 2000 moves 20 pixels and anything under 100 moves 0; a start of
        // 2000 moves on 99 runs before stopping.
        int dy = (int) (velocity / 100F);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - dy);
        // Bounds are enforced only when the wheel does not loop.
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            // Scroll offset of the first item relative to the initial position; bottom is the
            // offset of the last item.
            float top = (-wheelView.getInitPosition()) * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of either end, that end is moved to the position before this
            // step, so the step is undone by the clamp below.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top)
                top = wheelView.getTotalScrollY() + dy;
            else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
                bottom = wheelView.getTotalScrollY() + dy;

            if (wheelView.getTotalScrollY() <= top) {
                // Velocity set to 40 (or -40) drops to 20 (or -20) at the end of this run, so the
                // next run ends the fling at the edge.
                velocity = 40F;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40F;
            }
        }
        if (velocity < 0F)
            velocity += 20F;
        else
            velocity -= 20F;
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
