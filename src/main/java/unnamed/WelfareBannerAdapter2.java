/*
 * Displays one banner page per operation entry, loading its image with Glide and rounded corners.
 * On a tap it reports a card-click event to the statistics SDK, then opens the entry's URL.
 * homeMode switches between two click reports that differ only in page name and a referrer link,
 * while both share the same navigation rules.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.selledex.base.bean.PageData;
import com.selledex.common.base.BaseActivity;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.login.AccountActivity;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelfareBannerAdapter2 extends BannerPagerAdapter<WelfareNewHomeOperational.OperLocBean> {
    public DisplayImageOptions displayOptions;
    public boolean homeMode = false;

    public WelfareBannerAdapter2(Context context, List<WelfareNewHomeOperational.OperLocBean> beans, float ratio) {
        super(context, beans, ratio);
        // The ratio passed to the base adapter is also converted from dp to px for the corner
        // radius of these display options.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ratio)))  // 圆角
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        init();
    }

    @Override
    public View createView(int i) {
        final WelfareNewHomeOperational.OperLocBean bean = data.get(i);
        final int position = i;
        View view = View.inflate(context, R.layout.welfare_home_banner, null);
        final ImageView banner = (ImageView) view.findViewById(R.id.img_banner);
        // An empty image URL skips loading, so the layout's own default stays in the view.
        if (!TextUtils.isEmpty(bean.img)) {
            Glide.with(context).load(bean.img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.common_banner_bg)
                    .error(R.drawable.common_banner_bg)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransform(20)))
                    .into(banner);
        }

        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // homeMode is read at tap time, so setHomeMode also affects pages that are already
                // created.
                if (!homeMode) {
                    handleWelfareClick(bean, position, v);
                } else {
                    handleHomeClick(bean, position, v);
                }
            }
        });
        return view;
    }

    public final void handleWelfareClick(WelfareNewHomeOperational.OperLocBean bean, int position, View v) {
        // The analytics step sits in its own try block, so a failure there, such as missing page
        // data, does not stop navigation.
        try {
            // 埋点
            PageData pageData = ActivityLauncher.getPageData(v);
            // Starts from a copy of the exposure parameters, so the put calls below override any
            // of those keys without modifying the map returned by toMap.
            Map<String, Object> property = new HashMap<>(ExposureParams.toMap(bean.exposure));
            property.put("page_name", "welfare_home");
            property.put("business_id", pageData.businessId);
            property.put("referrer_id", pageData.referrerId);
            property.put("referrer", pageData.referrer);
            property.put("position", position);
            property.put("url", bean.url);
            // Concatenating with an empty string sends the transaction type as text, whatever its
            // field type.
            property.put("transaction_type", bean.transaction_type + "");

            StatisticsSDK.onEvent(
                    "on_click_card",
                    property
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(bean.url)) return;

        try {
            // Sign-detail URLs need a logged-in user, so logged-out users go to the account
            // screen. The cast requires the adapter's context to be a BaseActivity; otherwise the
            // exception is caught and nothing opens.
            if (bean.url.contains("/new_sign_details")) {
                // 未登陆跳转登陆
                if (!((BaseActivity) context).isLogin()) {
                    ActivityLauncher.startActivity(v.getContext(), new Intent(v.getContext(), AccountActivity.class), v);
                }
                // 已登陆跳转普通逻辑
                else {
                    ActivityLauncher.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), v);
                }
            } else {
                // Every other URL opens through a generic view intent, so the URL's scheme decides
                // which screen handles it.
                ActivityLauncher.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void handleHomeClick(WelfareNewHomeOperational.OperLocBean bean, int position, View v) {
        try {
            // 埋点
            PageData pageData = ActivityLauncher.getPageData(v);

            Map<String, Object> property = new HashMap<>(ExposureParams.toMap(bean.exposure));
            property.put("referrer", pageData.referrer);
            property.put("referrer_id", pageData.referrerId);
            // Only the home report carries referrer_link, taken from the page data's page_link.
            property.put("referrer_link", pageData.page_link);
            property.put("transaction_type", bean.transaction_type + "");
            property.put("url", bean.url);
            property.put("page_name", "home");
            property.put("position", position);
            property.put("business_id", pageData.businessId);

            StatisticsSDK.onEvent(
                    "on_click_card",
                    property
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(bean.url)) return;

        try {
            if (bean.url.contains("/new_sign_details")) {
                // 未登陆跳转登陆
                if (!((BaseActivity) context).isLogin()) {
                    ActivityLauncher.startActivity(v.getContext(), new Intent(v.getContext(), AccountActivity.class), v);
                }
                // 已登陆跳转普通逻辑
                else {
                    ActivityLauncher.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), v);
                }
            } else {
                ActivityLauncher.startActivity(v.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(bean.url)), v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setHomeMode(boolean homeMode) {
        this.homeMode = homeMode;
    }
}
