package unnamed;

import com.torlelia.zhensuo.module.tag.bean.HotTagBean;
import com.torlelia.zhensuo.module.tag.contract.TagCateFragmentContract$View;

/**
 * Binds BasePresenter to HotTagBean data and this contract's View; adds no members.
 */
public abstract class TagCateFragmentPresenter extends BasePresenter<HotTagBean, TagCateFragmentContract$View> {

}
