/*
 * Abstract presenter for the tag search view. Subclasses supply loadTags.
 */
package unnamed;

import com.torlelia.zhensuo.module.tag.contract.TagSearchActivityContract;

public abstract class TagSearchPresenter extends BasePresenter<TagSearchActivityContract.View> {

    public abstract void loadTags();
}
