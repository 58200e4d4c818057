package unnamed;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torlelia.zhensuo.ui.MainActivity;

/** The older main screen's sliding menu: the menu is closed: it slides open again only from the page's edge, and the tab bar shows again. */
public class SlidingMenuClosedListener implements SlidingMenu.OnClosedListener {
    private final MainActivity activity;

    public SlidingMenuClosedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClosed() {
        activity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        activity.getMenuContainer().setVisibility(View.VISIBLE);
    }
}
