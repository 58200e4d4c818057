package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.bean.AvailableCouponsBean;
import com.torlelia.zhensuo.module.personal.coupon.CouponsListRequest;

import retrofit2.Call;

/**
 * Loads a page of the user's coupons for an order: the beauty-card list for a beauty-card
 * purchase, otherwise api/coupon/available_list. scene is sent as is_create_groupbuy. Failures
 * reach the view as null.
 */
public class CouponListPresenterImpl extends CouponListPresenter {

    @Override
    public void requestCoupons(CouponsListRequest request, int scene) {
        Call<GMResponse<AvailableCouponsBean>> call = request.isFromBeautyCard
                ? ApiClient2.getApi().getBeautyCardCoupons(request.coupon_use_type, 0, request.service_item_id,
                10, request.number, request.start_num)
                : ApiClient2.getApi().getAvailableCoupons(request.valid_only, request.start_num,
                request.service_item_id, request.number, request.cart_item_info, request.coupon_type,
                request.price_id, request.groupbuy_code, request.coupon_use_type, scene, request.bc_times);
        call.enqueue(new ResponseCallback<AvailableCouponsBean>(0) {
            @Override
            public void onSuccess(int id, AvailableCouponsBean bean, GMResponse<AvailableCouponsBean> response) {
                if (isViewAttached()) {
                    getView().updateCouponData(bean);
                }
            }

            @Override
            public void onError(int id, int errorCode, String msg) {
                if (isViewAttached()) {
                    getView().updateCouponData(null);
                }
            }
        });
    }
}
