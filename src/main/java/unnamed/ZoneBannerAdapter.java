package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selledex.live.utils.GifImageView;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.HashMap;
import java.util.List;

/**
 * The banners at the top of a zone's page: each shows its picture (rounded by radius) and opens
 * its slide_url, reporting the banner and the zone's title.
 */
public class ZoneBannerAdapter extends BannerPagerAdapter<CommonBanner> {

    public String topicTitle;

    public ZoneBannerAdapter(Context context, List<CommonBanner> list, float radius, String topicTitle) {
        super(context, list, radius);
        this.topicTitle = topicTitle;
        init();
    }

    @Override
    public View getView(int position) {
        final CommonBanner bean = data.get(position);
        View root = View.inflate(context, R.layout.listitem_topic_home_banner, null);
        final GifImageView imageView = (GifImageView) root.findViewById(R.id.img_banner);
        if (radius != 0) {
            imageView.setRadius(radius);
        }
        imageView.setImageUrl(TextUtils.isEmpty(bean.app_new_slide_img) ? bean.slide_img : bean.app_new_slide_img, imageOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> props = new HashMap<>();
                props.put("banner_id", bean.id);
                props.put("topic_title", topicTitle);
                props.put("exposure", bean.exposure);
                StatisticsSDK.onEvent("zone_detail_click_banner", props);
                if (TextUtils.isEmpty(bean.slide_url)) {
                    return;
                }
                try {
                    ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.slide_url)), imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }
}
