package unnamed;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.personal.bean.Coupon;
import com.torlelia.zhensuo.module.personal.ui.PersonalMyCouponsActivity;

import java.util.List;

import retrofit2.Call;

/** A page of the older coupon page's coupons; a failure hands on null, which shows the failure. */
public class CouponListCallback extends ResponseCallback<List<Coupon>> {
    private final PersonalMyCouponsActivity activity;

    public CouponListCallback(PersonalMyCouponsActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, List<Coupon> coupons, GMResponse<List<Coupon>> response) {
        PersonalMyCouponsActivity.showCoupons(activity, coupons);
    }

    @Override
    public void onError(int requestCode, int errorCode, String error) {
        PersonalMyCouponsActivity.showCoupons(activity, null);
    }

    @Override
    public void onComplete(int requestCode, Call<GMResponse<List<Coupon>>> call) {
        super.onComplete(requestCode, call);
        PersonalMyCouponsActivity.getListView(activity).onRefreshComplete();
    }
}
