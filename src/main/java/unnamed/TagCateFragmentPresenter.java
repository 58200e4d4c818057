package unnamed;

import com.torlelia.zhensuo.module.tag.bean.HotTagBean;
import com.torlelia.zhensuo.module.tag.contract.TagCateFragmentContract;

/**
 * The list presenter of a tag search tab, over HotTagBean pages and the tab's view.
 */
public abstract class TagCateFragmentPresenter extends ListPresenter<HotTagBean, TagCateFragmentContract.View> {

}
