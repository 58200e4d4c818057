package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.selledex.live.utils.GifImageView;
import com.torlelia.zhensuo.module.search.bean.SearchBannerBean;

import java.util.HashMap;
import java.util.List;

/**
 * Banners of the search home page; a tap opens the banner's url.
 */
public class SearchBannerPagerAdapter extends BannerPagerAdapter<SearchBannerBean.BannerListItem> {

    public String bannerTag = "";

    public SearchBannerPagerAdapter(Context context, List<SearchBannerBean.BannerListItem> list, float offset) {
        super(context, list, offset);
        init();
    }

    /**
     * Names the banner slot in the click event.
     */
    public void setBannerTag(String tag) {
        this.bannerTag = tag;
    }

    @Override
    public View getView(final int position) {
        final SearchBannerBean.BannerListItem bean = data.get(position);
        View root = View.inflate(context, R.layout.listitem_topic_home_banner, null);
        final GifImageView imageView = (GifImageView) root.findViewById(R.id.img_banner);
        if (radius != 0) {
            imageView.setRadius(radius);
        }
        imageView.setImageUrl(bean.pic, imageOptions);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.gm_url)) {
                    return;
                }
                HashMap<String, Object> props = new HashMap<>();
                props.put("banner_tag", bannerTag);
                props.put("banner_name", bean.name);
                props.put("position", position);
                StatisticsSDK.onEvent("search_home_click_banner", props);
                try {
                    ActivityLauncher.startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(bean.gm_url)), imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return root;
    }
}
