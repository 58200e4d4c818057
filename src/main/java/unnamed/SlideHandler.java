package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.torlelia.zhensuo.ui.fragment.TopicFragment;

/** The older topic tab's slides: each message (100) turns the pager to the next slide, after the last back to the first. */
public class SlideHandler extends Handler {
    private final TopicFragment fragment;

    public SlideHandler(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewPager pager = fragment.slidePager;
        if (msg.what == 100 && pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            pager.setCurrentItem((pager.getCurrentItem() + 1) % pager.getAdapter().getCount());
        }
    }
}
