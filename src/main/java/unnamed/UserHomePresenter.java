/*
 * Declares the user home presenter's three requests, each keyed by a user id, for a
 * UserHomeContract.View.
 */
package unnamed;

import com.torlelia.zhensuo.module.userhome.contract.UserHomeContract;

public abstract class UserHomePresenter extends BasePresenter<UserHomeContract.View> {
    public abstract void requestUserInfo(String userId);

    public abstract void requestFollow(String userId);

    public abstract void requestHomeTab(String userId);
}
