package unnamed;

import com.torlelia.zhensuo.module.userhome.contract.UserHomeAllContract;

/**
 * Subclasses supply list and detail loading for a UserHomeAllContract.View.
 */
public abstract class UserHomeAllPresenter extends BasePresenter<UserHomeAllContract.View> {
    public abstract void loadList(String uid, String lastID);

    public abstract void loadDetail(String userId);
}
