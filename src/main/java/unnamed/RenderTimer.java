package unnamed;

/**
 * Counts rendered frames between start and stop; fps is the rate over the last second.
 */
public class RenderTimer {
    private boolean running;
    private long windowStart;
    private int framesInWindow;
    private float fps;

    public void start() {
        running = true;
        windowStart = System.currentTimeMillis();
        framesInWindow = 0;
    }

    public void stop() {
        running = false;
    }

    /** One frame was drawn. */
    public void tick() {
        if (!running) {
            return;
        }
        framesInWindow++;
        long now = System.currentTimeMillis();
        if (now - windowStart >= 1000) {
            fps = framesInWindow * 1000f / (now - windowStart);
            windowStart = now;
            framesInWindow = 0;
        }
    }

    public float getFps() {
        return fps;
    }
}
