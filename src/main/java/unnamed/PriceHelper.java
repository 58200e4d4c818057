package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

/**
 * The price a service card shows: "free" for a free service, the group-buy price for a group
 * buy, the seckill price while the seckill runs, else the service's price.
 */
public class PriceHelper {
    public static String getPrice(WelfareItem item) {
        if (item.payment_type == 2) {
            return AppContextHolder.getInstance().getContext().getString(R.string.welfare_detail_free);
        }
        if (item.is_groupbuy) {
            return item.groupbuy_price;
        }
        if (item.is_seckill && item.seckill_status == 1) {
            return item.seckill_price;
        }
        return item.selledex_price;
    }
}
