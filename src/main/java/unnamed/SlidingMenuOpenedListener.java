package unnamed;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.torlelia.zhensuo.ui.MainActivity;

/** The older main screen's sliding menu: the menu is open: the tab bar below the page hides while it is open. */
public class SlidingMenuOpenedListener implements SlidingMenu.OnOpenedListener {
    private final MainActivity activity;

    public SlidingMenuOpenedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        activity.getMenuContainer().setVisibility(View.GONE);
    }
}
