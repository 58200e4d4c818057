package unnamed;

import android.content.Context;

import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader;

/**
 * The service detail's header pictures (ServiceHeaderBannerAdapter) under the name BannerView
 * uses.
 */
public class WelfareBannerAdapter extends ServiceHeaderBannerAdapter {
    public WelfareBannerAdapter(Context context, ServiceHeader header) {
        super(context, header);
    }
}
