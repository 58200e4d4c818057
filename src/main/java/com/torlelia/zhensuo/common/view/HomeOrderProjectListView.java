/*
 * A home-page card with two small images and one large background image, all loaded from a
 * MallListInfo bean with rounded corners. setData drives the flow. It loads the images, hands the
 * inner LinearLayout and the bean's details list to a PreciseStatisticsHelper for click and
 * exposure tracking, then installs click listeners on the two small images. A click may first
 * redirect to login. Otherwise it sends an "on_click_card" event built from the clicked detail's
 * exposure data and the page data, then opens that detail's gm_url through MainActivity.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selledex.base.bean.PageData;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.AppConfig;
import com.torlelia.zhensuo.module.MainActivity;
import com.torlelia.zhensuo.module.home.bean.HomeResourceBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.ExposureParams;
import unnamed.RoundedCornersTransform;
import unnamed.GlideRequests;
import unnamed.ImageOptions;

public class HomeOrderProjectListView extends LinearLayout {

    /**
     * Kept from the constructor for the login check and for navigation. Clicks cast it to
     * MainActivity, so navigation needs the view to be created with that activity as its context.
     */
    private Context mContext;
    private ImageView cornerImageView;
    private ImageView cornerImageViewShow;
    private ImageView imageView;
    private LinearLayout linearLayout;

    public HomeOrderProjectListView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public HomeOrderProjectListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Starts login and returns true only when the config flag is_login_block is 1, no user is
     * logged in and the context is a BaseActivity. Any other combination returns false so the
     * caller carries on.
     */
    private boolean startLoginIfBlocked() {

        if (AppConfig.getConfigV4().is_login_block == 1 && !BaseActivity.isLogin() && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).startLogin();
            return true;
        }
        return false;
    }

    /**
     * Runs from both constructors and caches the inflated children. initImageSrc, setData and the
     * click setters all use these fields, so this must run first.
     */
    public void init() {
        View.inflate(getContext(), R.layout.home_order_project_view, this);
        cornerImageView = (ImageView) findViewById(R.id.iv_ranking_project);
        cornerImageViewShow = (ImageView) findViewById(R.id.iv_ranking_mall);
        imageView = (ImageView) findViewById(R.id.iv_show_project);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
    }

    /**
     * Needs bean.details to hold at least two entries. Index 0 fills the left image, index 1 the
     * right one, and bg_img the large image. Each request shows home_seckill_bg while loading and
     * on error, with a corner radius of 15.
     */
    public void initImageSrc(Context context, HomeResourceBean.HomeList.MallListInfo bean) {

        GlideRequests.with(context)
                .load(bean.details.get(0).url)
                .placeholder(R.drawable.home_seckill_bg)
                .error(R.drawable.home_seckill_bg)
                .apply(ImageOptions.transformOf(new RoundedCornersTransform(15)))
                .into(cornerImageView);
        GlideRequests.with(context)
                .load(bean.details.get(1).url)
                .placeholder(R.drawable.home_seckill_bg)
                .error(R.drawable.home_seckill_bg)
                .apply(ImageOptions.transformOf(new RoundedCornersTransform(15)))
                .into(cornerImageViewShow);
        GlideRequests.with(context)
                .load(bean.bg_img)
                .placeholder(R.drawable.home_seckill_bg)
                .error(R.drawable.home_seckill_bg)
                .apply(ImageOptions.transformOf(new RoundedCornersTransform(15)))
                .into(imageView);
    }

    //统计点击图标
    public void onClickCardProject(View v, HomeResourceBean.HomeList.MallListInfo bean, int position) {

        // The login gate runs before any statistics, so a blocked click records no event and opens
        // nothing.
        if (startLoginIfBlocked())
            return;

        PageData pageData = ActivityLauncher.getPageData(v);
        // Starts from a new map seeded with the clicked detail's exposure fields, and the page
        // keys below are added to it. position is the same 0 or 1 used to pick the detail.
        Map<String, Object> params = new HashMap<>(ExposureParams.fromExposure(bean.details.get(position).exposure));
        params.put("referrer", pageData.referrer);
        params.put("referrer_id", pageData.referrerId);
        params.put("page_name", "home");
        params.put("referrer_link", pageData.page_link);
        params.put("position", position);
        params.put("business_id", pageData.businessId);
        // The event is sent before navigation, and gm_url is parsed into a Uri for MainActivity.
        StatisticsSDK.onEvent("on_click_card", params);
        ((MainActivity) mContext).startActivityWithUri(Uri.parse(bean.details.get(position).gm_url));
    }

    /**
     * A null bean returns early and leaves earlier images and listeners in place. Otherwise the
     * order is images, then tracking, then click listeners.
     */
    public void setData(Context context, HomeResourceBean.HomeList.MallListInfo bean, PreciseStatisticsHelper preciseStatisticsHelper) {

        if (bean == null) {
            return;
        }
        initImageSrc(context, bean);

        // 精准监听点击与曝光
        preciseStatisticsHelper.attachView(linearLayout);
        // The whole details list is bound to the container, so tracking sees both entries, not
        // just the clicked one.
        preciseStatisticsHelper.bindData(linearLayout, bean.details);

        onclickLeft(bean);
        onclickRight(bean);
    }


    /**
     * The left image always maps to detail index 0. Each call replaces the listener, so the latest
     * bean wins.
     */
    public void onclickLeft(HomeResourceBean.HomeList.MallListInfo bean) {
        cornerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCardProject(v, bean, 0);
            }
        });
    }

    /**
     * The right image always maps to detail index 1.
     */
    public void onclickRight(HomeResourceBean.HomeList.MallListInfo bean) {
        cornerImageViewShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCardProject(v, bean, 1);
            }
        });
    }

}
