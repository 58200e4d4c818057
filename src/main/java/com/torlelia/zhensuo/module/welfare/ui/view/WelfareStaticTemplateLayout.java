/*
 * Shows up to three operation banner images in left, centre and right slots and handles taps on
 * them. setStaticTemplateData stores the list, hides all three slots, and then shows each of the
 * first three entries that has an image, loading it through Universal Image Loader with rounded
 * corners. A tap maps the image to index 0, 1 or 2 and logs an on_click_card statistics event
 * built from that entry's exposure. It then opens the entry's url as an ACTION_VIEW intent.
 * getStaticTemplateLayoutExposure joins the entries' exposure strings with "##".
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.DensityUtils;
import unnamed.ExposureParams;
import unnamed.UrlParamAppender;

public class WelfareStaticTemplateLayout extends LinearLayout implements View.OnClickListener {

    public LinearLayout operationalLayout;
    public ImageView leftImage;
    public ImageView centreImage;
    public ImageView rightImage;
    public List<WelfareNewHomeOperational.OperLocBean> operLocBeans;
    public RelativeLayout leftLayout;
    public RelativeLayout rightLayout;
    public RelativeLayout centreLayout;
    public DisplayImageOptions displayOptions;
    public Context context;

    public WelfareStaticTemplateLayout(Context context) {
        super(context);
        // Set before initViews because the inflate call there uses this field.
        this.context = context;
        initViews();
    }

    public WelfareStaticTemplateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        View view = inflate(context, R.layout.layout_welfare_home_header_static_template, this);

        operationalLayout = (LinearLayout) view.findViewById(R.id.welfare_home_operational_ly);
        leftImage = (ImageView) view.findViewById(R.id.welfare_home_header_left);
        centreImage = (ImageView) view.findViewById(R.id.welfare_home_header_centre);
        rightImage = (ImageView) view.findViewById(R.id.welfare_home_header_right);

        leftLayout = (RelativeLayout) view.findViewById(R.id.welfare_home_header_rl_left);
        centreLayout = (RelativeLayout) view.findViewById(R.id.welfare_home_header_rl_centre);
        rightLayout = (RelativeLayout) view.findViewById(R.id.welfare_home_header_rl_right);

        // Listeners go on the ImageViews, so the ids in onClick's switch are image ids, not the
        // ids of the RelativeLayout containers.
        leftImage.setOnClickListener(this);
        centreImage.setOnClickListener(this);
        rightImage.setOnClickListener(this);

        // 图片圆角
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(4.0f)))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 处理banner点击
     *
     * @param position 福利首页静态化广告位位置
     */
    public final void handleBannerClick(int position) {
        // Reached only from onClick, which has already checked that operLocBeans is not null or
        // empty.
        WelfareNewHomeOperational.OperLocBean bean = operLocBeans.get(position);

        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }

        // Any exception while building the event or starting the activity is caught and printed,
        // so it does not leave the click handler.
        try {
            // The parsed exposure is copied into a new HashMap, and the puts below add to it; keys
            // such as position replace any value of the same name from the exposure.
            HashMap<String, Object> exposure = new HashMap<>(ExposureParams.toMap(bean.exposure));
            exposure.put("page_name", "welfare_home");
            exposure.put("banner_id", bean.banner_id);
            exposure.put("card_id", bean.jump_id);
            exposure.put("position", position); // 卡片位置
            exposure.put("banner_type", "static_banner");
            exposure.put("url", bean.url);
            // Appending "" stores the transaction type as a string.
            exposure.put("transaction_type", bean.transaction_type + "");
            StatisticsSDK.onEvent("on_click_card", exposure);

            // The url is first passed through UrlParamAppender.appendParam with referrer_pos and
            // operation, then parsed into the intent's data.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(UrlParamAppender.appendParam(bean.url, "referrer_pos", "operation")));
            ActivityLauncher.startActivity(context, intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 静态化模板exposure
     */
    public String getStaticTemplateLayoutExposure() {
        // A list that was never set gives "" rather than failing.
        if (operLocBeans == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < operLocBeans.size(); ++i) {
            if (operLocBeans.get(i) == null || TextUtils.isEmpty(operLocBeans.get(i).exposure)) {
                continue;
            }
            // The separator goes only between kept entries, so the exposures "a", empty and "b"
            // produce "a##b".
            if (builder.length() > 0) {
                builder.append("##");
            }
            builder.append(operLocBeans.get(i).exposure);
        }
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        if (null == operLocBeans || operLocBeans.size() <= 0) {
            return;
        }

        // A view with any other id matches no case, and nothing happens.
        int nPosition = 0;
        switch (v.getId()) {
            case R.id.welfare_home_header_left: // 左边广告位
                nPosition = 0;
                handleBannerClick(nPosition);
                break;
            case R.id.welfare_home_header_centre: // 中间广告位
                nPosition = 1;
                handleBannerClick(nPosition);
                break;
            case R.id.welfare_home_header_right: // 右边广告位
                nPosition = 2;
                handleBannerClick(nPosition);
                break;
        }
    }

    public void setStaticTemplateData(List<WelfareNewHomeOperational.OperLocBean> beans) {

        operLocBeans = beans;

        // All three slots are hidden first so images from an earlier call do not stay visible when
        // the new list is shorter or has gaps; INVISIBLE keeps their space in the layout.
        leftLayout.setVisibility(INVISIBLE);
        centreLayout.setVisibility(INVISIBLE);
        rightLayout.setVisibility(INVISIBLE);

        if (beans == null || beans.size() <= 0) {
            return;
        }

        // Entries past index 2 fall to default and are skipped, e.g. a list of five shows only the
        // first three.
        for (int i = 0; i < beans.size(); ++i) {
            if (beans.get(i) == null || TextUtils.isEmpty(beans.get(i).img)) {
                continue;
            }

            // The index picks the slot: 0 is left, 1 is centre, 2 is right, matching the positions
            // onClick passes to handleBannerClick.
            switch (i) {
                case 0:
                    if (beans.get(0) != null && !TextUtils.isEmpty(beans.get(0).img)) {
                        leftLayout.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(beans.get(0).img, leftImage, displayOptions);
                    }
                    break;
                case 1:
                    if (beans.get(1) != null && !TextUtils.isEmpty(beans.get(1).img)) {
                        centreLayout.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(beans.get(1).img, centreImage, displayOptions);
                    }
                    break;
                case 2:
                    if (beans.get(2) != null && !TextUtils.isEmpty(beans.get(2).img)) {
                        rightLayout.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(beans.get(2).img, rightImage, displayOptions);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
