package unnamed;

import com.torlelia.zhensuo.bean.SlideBean;
import com.torlelia.zhensuo.ui.fragment.TopicFragment;

import java.util.List;

/** The older topic tab's slides (ApiClient.getSlides), shown above its topics. */
public class SlideLoadCallback extends ApiCallback {
    private final TopicFragment fragment;

    public SlideLoadCallback(TopicFragment fragment) {
        super(SlideBean.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        TopicFragment.applySlides(fragment, (List) data);
    }
}
