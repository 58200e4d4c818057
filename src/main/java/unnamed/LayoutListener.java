package unnamed;

import android.view.ViewTreeObserver;

import com.torlelia.zhensuo.module.expert.ui.HospitalDetailActivity;

/**
 * Once laid out, the hospital page's info panel is put where it stands while the page is not
 * scrolled (onScroll(0)): at the header's top or just under the title bar, whichever is lower.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HospitalDetailActivity activity;

    public LayoutListener(HospitalDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.onScroll(0);
    }
}
