/*
 * Builds one page per banner for a pager, with an image loaded through Glide and a click handler.
 * The click path goes through a fast-click guard and then handleBannerClick. That method reports
 * exposure first, sends users who are not logged in to the account screen for sign-in links, and
 * otherwise opens the banner URL with its position appended.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.selledex.common.base.BaseActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

public class BannerAdapter extends BannerPagerAdapter<CommonBanner> {

  public BannerAdapter(Context context, List<CommonBanner> list, float ratio) {
    super(context, list, ratio);
    init();
  }

  @Override
  public View createItemView(int position) {
    final CommonBanner banner = data.get(position);
    View convertView = View.inflate(context, R.layout.listitem_topic_home_7230_banner, null);
    ImageView imgBanner = convertView.findViewById(R.id.img_banner);
    // 优先加载大图

    String imageUrl = TextUtils.isEmpty(banner.slide_img_big) ? banner.slide_img : banner.slide_img_big;
    // Placeholder and error share one background drawable, so a failed load looks the same as one
    // still loading. RESOURCE caching stores the transformed, rounded image.
    Glide.with(context).load(imageUrl)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        .placeholder(R.drawable.common_banner_bg)
        .error(R.drawable.common_banner_bg)
        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(20)))
        .into(imgBanner);

    imgBanner.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped, so one quick double tap does not
        // launch twice.
        if (ClickGuard.isFastClick()) {
          return;
        }
        handleBannerClick(banner, position, v);
      }
    });
    return convertView;
  }

  public final void handleBannerClick(CommonBanner banner, int index, View view) {
    // Exposure is reported before the URL check, so banners without a link still report on click.
    StatisticsUtils.reportBannerExposure(view, index, banner.getExposure(), "top");

    // A null or empty slide_url ends the click here, after reporting.
    if (TextUtils.isEmpty(banner.slide_url)) return;
    try {
      if (banner.slide_url.contains("/new_sign_details")
          && !BaseActivity.isLogin()) { // 签到页面需要先登录
        // 没有账号，去登录
        ActivityLauncher.launch(view.getContext(), new Intent(view.getContext(), AccountActivity.class), view);
      } else {
        // The banner's position goes in as referrer_pos, so the banner at index 2 opens its
        // slide_url with referrer_pos=2 appended by UrlParamAppender.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.append(banner.slide_url, "referrer_pos", String.valueOf(index))));
        ActivityLauncher.launch(view.getContext(), intent, view);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
