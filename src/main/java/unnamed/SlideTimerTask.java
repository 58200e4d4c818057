package unnamed;

import com.torlelia.zhensuo.ui.fragment.TopicFragment;

import java.util.TimerTask;

/** The older topic tab's slide timer: each run asks the tab's handler for the next slide. */
public class SlideTimerTask extends TimerTask {
    private final TopicFragment fragment;

    public SlideTimerTask(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        TopicFragment.triggerSlide(fragment);
    }
}
