package unnamed;

import android.support.v4.view.ViewPager;

/** The older pagers' page listener: the support ViewPager's OnPageChangeListener under the name the screens implement. */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
