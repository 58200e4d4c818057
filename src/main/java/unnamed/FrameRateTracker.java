/*
 * Measures frame rate with Choreographer callbacks whose state lives in static fields, so every
 * instance shares one set of counters. doFrame counts frames and reposts itself until stop is
 * called. getFps turns the frames counted since the window start into a rate. reset clears the
 * counters only after stop.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Choreographer;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class FrameRateTracker implements Choreographer.FrameCallback {

    public static final FrameRateTracker INSTANCE = new FrameRateTracker();

    public static final long NANOS_PER_SECOND = TimeUnit.NANOSECONDS.convert(1, TimeUnit.SECONDS);

    public static final long WINDOW_NANOS = TimeUnit.NANOSECONDS.convert(10, TimeUnit.SECONDS);

    public static long mStartFrameTime = 0;
    public static long mLastFrameTime = 0;
    public static int mFrameCount = 0;
    public static int mFps = 0;
    public static boolean mStopped = false;

    public final void updateFps() {
        // Recomputes while no rate exists yet, or once ten seconds of frames have built up.
        // Example: 600 frames over 10,000,000,000 ns gives 1e9 × 600 / 1e10 = 60.
        if (mFps == 0 || (mLastFrameTime - mStartFrameTime) >= WINDOW_NANOS) {
            long duration = mLastFrameTime - mStartFrameTime;
            mFps = Math.round(NANOS_PER_SECOND * mFrameCount / (float) duration);
            mStartFrameTime = mLastFrameTime;
            mFrameCount = 0;
        }
    }

    public int getFps() {
        updateFps();
        return mFps;
    }

    public void reset() {
        if (!mStopped) {
            return;
        }

        mStopped = false;
        mFps = 0;
        mFrameCount = 0;
        mLastFrameTime = 0;
        mStartFrameTime = 0;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        mFrameCount++;

        // The first frame only sets the start time and reposts, though it is still counted.
        if (mStartFrameTime == 0) {
            mStartFrameTime = frameTimeNanos;
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }

        mLastFrameTime = frameTimeNanos;


        // After stop the callback removes itself instead of reposting, which ends the loop.
        if (mStopped) {
            Choreographer.getInstance().removeFrameCallback(this);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
    public void stop() {
        mStopped = true;
    }

}
