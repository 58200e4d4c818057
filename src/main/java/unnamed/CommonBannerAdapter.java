package unnamed;

import android.content.Context;
import android.view.View;

import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

/**
 * The banners of BannerView and the home headers: each image (animated too) with the view's
 * corner radius; a tap is handled like the other common banners (BannerAdapter.handleBannerClick).
 */
public class CommonBannerAdapter extends BannerAdapter {
    public String businessId;

    public CommonBannerAdapter(Context context, List<CommonBanner> list, float radius) {
        super(context, list, radius);
    }

    public CommonBannerAdapter setBusinessId(String businessId) {
        this.businessId = businessId;
        return this;
    }

    @Override
    public View createItemView(final int position) {
        final CommonBanner banner = data.get(position);
        View root = View.inflate(context, R.layout.listitem_topic_home_banner, null);
        GifImageView imageView = (GifImageView) root.findViewById(R.id.img_banner);
        if (radius != 0) {
            imageView.setRadius(radius);
        }
        imageView.setImageUrl(banner.slide_img, imageOptions);
        imageView.setOnClickListener(v -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            handleBannerClick(banner, position, v);
        });
        return root;
    }
}
