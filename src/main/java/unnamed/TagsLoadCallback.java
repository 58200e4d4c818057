package unnamed;

import com.torlelia.zhensuo.bean.TagsBean;
import com.torlelia.zhensuo.ui.fragment.TopicSearchFragment;

import java.util.List;

/** The body parts and their tags of the older topic menu (ApiClient.getTags): kept, then shown. */
public class TagsLoadCallback extends ApiCallback {
    private final TopicSearchFragment fragment;

    public TagsLoadCallback(TopicSearchFragment fragment) {
        super(TagsBean.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        TopicSearchFragment.setTags(fragment, (List) data);
        TopicSearchFragment.applyTags(fragment, (List) data);
    }
}
