package unnamed;

import android.support.v4.view.ViewPager;

import com.torlelia.zhensuo.ui.fragment.TopicFragment;

/** The older topic tab's slides: the dot of the slide in view is the selected one. */
public class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final TopicFragment fragment;

    public SlidePageChangeListener(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
