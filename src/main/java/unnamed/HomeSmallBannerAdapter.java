/*
 * Builds pages of a banner pager from a list of HomeSmallBannerBean items. Each position gets a
 * freshly inflated view that loads the slide image. A tap records a click event carrying the
 * banner id and then opens the slide URL.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.module.home.bean.HomeSmallBannerBean;

import java.util.HashMap;
import java.util.List;

public class HomeSmallBannerAdapter extends BannerPagerAdapter<HomeSmallBannerBean> {

    public HomeSmallBannerAdapter(Context context, List<HomeSmallBannerBean> list, float offset) {
        super(context, list, offset);
        init();
    }

    @Override
    public View getView(int position) {
        final HomeSmallBannerBean bean = data.get(position);
        View root = View.inflate(context, R.layout.listitem_topic_home_banner, null);
        final GifImageView imageView = (GifImageView) root.findViewById(R.id.img_banner);
        // A radius of 0 leaves the image view's own corners untouched.
        if (radius != 0) {
            imageView.setRadius(radius);
        }
        imageView.setImageUrl(bean.slide_img, imageOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The referrer_pos value is appended to slide_url before it is opened as an
                // ACTION_VIEW intent. Any exception from tracking, building the URL or launching
                // is printed and swallowed, so a tap cannot crash the pager.
                try {
                    HashMap<String, Object> props = new HashMap<>();
                    props.put("banner_id", bean.id);
                    StatisticsSDK.onEvent("home_click_little_banner", props);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(bean.slide_url, "referrer_pos", referrerPos)));
                    ActivityLauncher.startActivity(context, intent, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }
}
