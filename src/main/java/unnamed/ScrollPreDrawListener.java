package unnamed;

import android.view.ViewTreeObserver;

import com.torlelia.zhensuo.module.home.ui.fragment.HomeFragment580;

/** Before each draw of the older home page, its tab content is kept as tall as the page. */
public class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final HomeFragment580 fragment;

    public ScrollPreDrawListener(HomeFragment580 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        fragment.syncContentHeight();
        return true;
    }
}
