package unnamed;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torlelia.zhensuo.ui.MainActivity;

/** The older main screen's sliding menu: the menu starts to open: the page's list stops taking touches at the edge (the whole page slides the menu back). */
public class SlidingMenuOpenListener implements SlidingMenu.OnOpenListener {
    private final MainActivity activity;

    public SlidingMenuOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen() {
        activity.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
    }
}
