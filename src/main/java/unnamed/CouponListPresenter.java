/*
 * Declares a presenter for the coupon list view; subclasses fetch coupons for a given request and
 * scene.
 */
package unnamed;

import com.torlelia.zhensuo.module.personal.coupon.CouponsListRequest;
import com.torlelia.zhensuo.module.personal.coupon.contract.CouponListFragmentContract;

public abstract class CouponListPresenter extends BasePresenter<CouponListFragmentContract.View> {
    public abstract void requestCoupons(CouponsListRequest request, int scene);
}
