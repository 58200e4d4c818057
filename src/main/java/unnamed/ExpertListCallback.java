package unnamed;

import com.torlelia.zhensuo.bean.ExpertCategoryBean;
import com.torlelia.zhensuo.ui.fragment.ExpertListFragment;

import java.util.ArrayList;
import java.util.List;

/** The categories of the older expert list (ApiClient.getCategories), shown above it after "all". */
public class ExpertListCallback extends ApiCallback {
    private final ExpertListFragment fragment;

    public ExpertListCallback(ExpertListFragment fragment) {
        super(ExpertCategoryBean.class);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.renderCategories(new ArrayList<>((List<ExpertCategoryBean>) data));
    }
}
