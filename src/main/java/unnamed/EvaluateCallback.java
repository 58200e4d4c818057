package unnamed;

import android.view.View;

import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.module.order.bean.ShopCartBean;
import com.torlelia.zhensuo.module.welfare.ui.ServiceCommentActivity;

/** The cart's count (Api.shopCartList with count_only) to the review page's cart badge: shown while the cart holds anything. */
public class EvaluateCallback extends ApiCallback<ShopCartBean> {
    private final ServiceCommentActivity activity;

    public EvaluateCallback(ServiceCommentActivity activity, int requestCode) {
        super(requestCode);
        this.activity = activity;
    }

    @Override
    public void onSuccess(int requestCode, ShopCartBean data, GMResponse<ShopCartBean> response) {
        activity.iv_cartBadge.setVisibility(data != null && data.count > 0 ? View.VISIBLE : View.GONE);
    }
}
