/*
 * Shows a ranking card with a hospital image, a doctor image and a background image, and turns
 * taps on the first two into a statistics event followed by navigation. setData is the entry
 * point. It registers each container with the caller's PreciseStatisticsHelper, bound to a
 * one-item list, then loads the images and installs the click listeners. A click first checks the
 * login gate. It then builds the on_click_card parameters from the item's exposure data and the
 * tapped view's page data, and opens the item's gm_url through MainActivity.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.selledex.base.bean.PageData;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeResourceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.GlideOptions;
import unnamed.GlideRequests;
import unnamed.RoundedCornersTransform;

public class HomeOrderListView extends LinearLayout {

    private ImageView cornerImageView;
    private ImageView cornerImageViewDoctor;
    private ImageView imageView;
    private LinearLayout linearLayout;
    private RelativeLayout relativeLayoutHospitial;
    private RelativeLayout relativeLayoutDoctor;
    /**
     * Kept from the constructor. The click handlers cast it to BaseActivity for the login gate and
     * to MainActivity for navigation.
     */
    private Context mContext;

    public HomeOrderListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeOrderListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void initImageBackground(Context context, HomeResourceBean.HomeList.RankList bean) {
        //圆角
        RoundedCornersTransform transform = new RoundedCornersTransform(15);
        // One rounded-corners transform is shared by all three loads. Each load shows
        // home_seckill_bg while loading and on error.
        GlideRequests.with(context).load(bean.hospital.icon).placeholder(R.drawable.home_seckill_bg).error(R.drawable.home_seckill_bg)
                .apply(GlideOptions.bitmapTransform(transform))
                .into(cornerImageView);

        GlideRequests.with(context).load(bean.doctor.icon).placeholder(R.drawable.home_seckill_bg).error(R.drawable.home_seckill_bg)
                .apply(GlideOptions.bitmapTransform(transform))
                .into(cornerImageViewDoctor);
        // The background image goes through Glide.with rather than GlideRequests.with, but it uses
        // the same placeholder, error image and transform.
        Glide.with(context).load(bean.bg_img).placeholder(R.drawable.home_seckill_bg).error(R.drawable.home_seckill_bg)
                .apply(GlideOptions.bitmapTransform(transform))
                .into(imageView);
    }

    public void init() {
        View.inflate(getContext(), R.layout.home_order_list_view, this);
        cornerImageView = findViewById(R.id.iv_corner);
        cornerImageViewDoctor = findViewById(R.id.iv_corner_doctor);
        imageView = findViewById(R.id.iv_show);
        linearLayout = findViewById(R.id.linearLayout);
        relativeLayoutHospitial = findViewById(R.id.rl_bottom);
        relativeLayoutDoctor = findViewById(R.id.rl_right);
    }

    private void onClickDoctor(HomeResourceBean.HomeList.RankList bean) {
        // The listener captures this bean, so each setData call replaces it with one bound to the
        // new bean.
        cornerImageViewDoctor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCardDoctor(v, bean);
            }
        });
    }

    private void onClickHospital(HomeResourceBean.HomeList.RankList bean) {
        cornerImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCardHospital(v, bean);
            }
        });
    }

    public void onClickCardDoctor(View view, HomeResourceBean.HomeList.RankList bean) {
        // If the login page was opened, the tap logs nothing and does not navigate.
        if (startLoginIfBlocked()) return;
        // Referrer fields come from the page data attached to the tapped view.
        PageData pageData = ActivityLauncher.getPageData(view);
        // Copying into a new HashMap keeps the puts below out of the map returned by
        // ExposureParams.parse.
        Map<String, Object> extraParams = new HashMap<>(ExposureParams.parse(bean.doctor.exposure));
        extraParams.put("referrer", pageData.referrer);
        extraParams.put("referrer_id", pageData.referrerId);
        extraParams.put("page_name", "home");
        extraParams.put("referrer_link", pageData.page_link);
        // Position is always logged as 0 for both the doctor and hospital cards.
        extraParams.put("position", 0);
        extraParams.put("business_id", pageData.businessId);
        StatisticsSDK.onEvent("on_click_card", extraParams);
        // Requires mContext to be a MainActivity, because the cast is unconditional.
        MainActivity mainActivity = (MainActivity) mContext;
        mainActivity.startActivityWithUri(Uri.parse(bean.doctor.gm_url));
    }

    /**
     * Mirrors onClickCardDoctor but uses the hospital's exposure and gm_url.
     */
    public void onClickCardHospital(View view, HomeResourceBean.HomeList.RankList bean) {
        if (startLoginIfBlocked()) return;
        PageData pageData = ActivityLauncher.getPageData(view);
        Map<String, Object> extraParams = new HashMap<>(ExposureParams.parse(bean.hospital.exposure));
        extraParams.put("referrer", pageData.referrer);
        extraParams.put("referrer_id", pageData.referrerId);
        extraParams.put("page_name", "home");
        extraParams.put("referrer_link", pageData.page_link);
        extraParams.put("position", 0);
        extraParams.put("business_id", pageData.businessId);
        StatisticsSDK.onEvent("on_click_card", extraParams);
        MainActivity mainActivity = (MainActivity) mContext;
        mainActivity.startActivityWithUri(Uri.parse(bean.hospital.gm_url));
    }

    /**
     * 需要登录且未登录时跳转登录页
     */
    private boolean startLoginIfBlocked() {
        // Blocks only when the config flag is 1, the user is not logged in and mContext is a
        // BaseActivity. If any one of these fails, it returns false and the click goes ahead.
        if (AppConfig.getConfigV4().is_login_block == 1 && !BaseActivity.isLogin() && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startLogin();
            return true;
        }
        return false;
    }

    public void setData(Context context, HomeResourceBean.HomeList.RankList bean, PreciseStatisticsHelper preciseStatisticsHelper) {
        // A null bean returns before anything changes, so images and listeners from an earlier
        // call stay in place.
        if (bean == null) return;
        // Each container is attached to the helper before its one-item list is bound to it.
        preciseStatisticsHelper.attachView(relativeLayoutHospitial);
        List list = new ArrayList<>();
        list.add(bean.hospital);
        preciseStatisticsHelper.bindData(relativeLayoutHospitial, list);

        preciseStatisticsHelper.attachView(relativeLayoutDoctor);
        List list2 = new ArrayList<>();
        list2.add(bean.doctor);
        preciseStatisticsHelper.bindData(relativeLayoutDoctor, list2);
        // Images and click listeners are set up only after both containers are registered for
        // statistics.
        initImageBackground(context, bean);
        onClickDoctor(bean);
        onClickHospital(bean);
    }
}
