package unnamed;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Follows an AppBarLayout's offset and tells onOffsetStopped once the offset has not changed
 * for STOP_DELAY ms (the bar came to rest after a drag or fling).
 */
public abstract class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public static final long STOP_DELAY = 200;
    private AppBarLayout appBar;
    private final Runnable stopped = new Runnable() {
        @Override
        public void run() {
            onOffsetStopped();
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBar != null) {
            appBar.removeCallbacks(stopped);
        }
        appBar = appBarLayout;
        appBarLayout.postDelayed(stopped, STOP_DELAY);
    }

    public abstract void onOffsetStopped();
}
