/*
 * Abstract presenter base bound to MsgHomeContract.View that adds no members.
 */
package unnamed;

import com.torlelia.zhensuo.module.msg.contract.MsgHomeContract;

public abstract class MsgHomeBasePresenter extends BasePresenter<MsgHomeContract.View> {
}
