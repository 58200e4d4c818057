/*
 * Builds a home-page header from the layout_home_header_7770 layout and fills each section from
 * server data. initContext inflates the layout and caches the child views; each set... method
 * shows its section when given a non-empty list or string and hides it otherwise. Category grid
 * taps are logged to StatisticsSDK and then open the item's url through the owning fragment.
 * Countdown time-outs from the static template layout pass through this view to the listener set
 * with setOnActionListener.
 */
package com.torlelia.zhensuo.common.view;

import com.selledex.live.utils.GifImageView;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;
import com.torlelia.zhensuo.module.home.bean.HomeSmallBannerBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeAreaSingleAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.HashMap;
import java.util.List;

import unnamed.CommonBannerAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.HomeSmallBannerAdapter;

public class HomeHeader7770 extends RelativeLayout implements StaticTemplateLayout.OnActionListener, WelfareHomeViewPager.OnViewItemClickListener {

    public static final String TAG = HomeHeader7770.class.getSimpleName();

    public StaticTemplateLayout stl_staticTemplates;
    public WelfareHomeViewPager welfareHomeHeaderCategoryVp;
    public Fragment fragment;
    public RecyclerView rv_areaSingle; // 首页 七区标签位 头部

    /**
     * Created by the first non-empty setAreaSingle call and reused on later calls.
     */
    public HomeAreaSingleAdapter mHomeAreaSingleAdapter;

    //大banner, 小banner, gif

    public GradualBannerView bv_slides, bv_smallSlides;
    public GifImageView gifSlogan;

    /**
     * Set only by the Fragment constructor; onGridViewItemClick returns early while it is null.
     */
    public Context context;

    /**
     * The constructor to use when grid taps must open pages, because it sets both context and the
     * fragment that starts the activity. initContext does not touch fragment, so assigning it
     * afterwards is harmless.
     */
    public HomeHeader7770(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        initContext(context);
        this.fragment = fragment;
    }

    /**
     * Inflates the child views, but context and fragment stay null.
     */
    public HomeHeader7770(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }


    /**
     * The layout is attached to this view, and every child field is looked up here, so this must
     * run before any setter that dereferences them.
     */
    private void initContext(Context context) {
        inflate(context, R.layout.layout_home_header_7770, this);

        welfareHomeHeaderCategoryVp = (WelfareHomeViewPager) findViewById(R.id.welfareHomeHeader_category_vp);
        rv_areaSingle = (RecyclerView) findViewById(R.id.homeHeader_rv_areaSingle);

        bv_smallSlides = (GradualBannerView) findViewById(R.id.homeHeader_bv_small_slides);
        bv_slides = (GradualBannerView) findViewById(R.id.homeHeader_bv_slides);

        gifSlogan = (GifImageView) findViewById(R.id.homeHeader_gif_slogan);
        stl_staticTemplates = (StaticTemplateLayout) findViewById(R.id.homeHeader_stl_staticTemplates);

        // Routes the template's countdown time-out into onCountdownTimeOut below.
        stl_staticTemplates.setOnActionListener(this);
    }

    public GradualBannerView getBv_slides() {
        return bv_slides;
    }

    public GradualBannerView getBv_smallSlides() {
        return bv_smallSlides;
    }

    public RecyclerView getRv_areaSingle() {
        return rv_areaSingle;
    }

    public StaticTemplateLayout getStl_staticTemplates() {
        return stl_staticTemplates;
    }

    public WelfareHomeViewPager getWelfareHomeHeaderCategoryVp() {
        return welfareHomeHeaderCategoryVp;
    }

    @Override
    public void onCountdownTimeOut() {
        // Does nothing when no outer listener has been set.
        if (mOnActionListener != null) {
            mOnActionListener.onCountdownTimeOut();
        }
    }

    @Override
    public void onGridViewItemClick(WelfareNewHomeCategory category, int position) {
        // A null category, an empty url or a missing context ends the tap silently, without
        // logging an event.
        if (category == null || TextUtils.isEmpty(category.url) || context == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("icon_name", category.name);
        map.put("icon_id", category.id);
        map.put("url", category.url);
        // The page index is shifted to be 1-based. For example, a tap on the second of three pages
        // logs current_position 2 and total_position 3.
        map.put("current_position", welfareHomeHeaderCategoryVp.getCurrentPageIndex() + 1);
        map.put("total_position", welfareHomeHeaderCategoryVp.getPageCount());
        StatisticsSDK.onEvent("home_click_section", map);
        // An ACTION_VIEW intent that no activity can handle throws, so the launch is wrapped and
        // the error is only printed.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(category.url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页 七区标签位   头部
     */
    public void setAreaSingle(Context context, List<HomeAreaSingleBean> function, String clazz_id) {
        if (function != null && function.size() > 0) {
            rv_areaSingle.setVisibility(VISIBLE);
            // A new horizontal layout manager is installed on every call, even when the adapter is
            // reused.
            rv_areaSingle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // On the first call the adapter is built with the list. Later calls keep the same
            // adapter and call refresh and then addData with the new list.
            if (mHomeAreaSingleAdapter == null) {
                mHomeAreaSingleAdapter = new HomeAreaSingleAdapter(context, function);
                rv_areaSingle.setAdapter(mHomeAreaSingleAdapter);
            } else {
                mHomeAreaSingleAdapter.refresh();
                mHomeAreaSingleAdapter.addData(function);
            }
            // The tag changes only for a non-empty clazz_id, so an empty one leaves the previous
            // tag in place.
            if (!TextUtils.isEmpty(clazz_id)) {
                rv_areaSingle.setTag(clazz_id);
            }

        } else {
            rv_areaSingle.setVisibility(GONE);
        }
    }

    public void setCategoryData(List<WelfareNewHomeCategory> data, int column) {
        if (data != null && data.size() > 0 && welfareHomeHeaderCategoryVp != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) welfareHomeHeaderCategoryVp.getLayoutParams();
            // More than five categories gives a height of 166dp, twice the 83dp used for five or
            // fewer. For example, 8 items get 166dp and 5 items get 83dp.
            if (data.size() > 5) {
                layoutParams.height = DensityUtils.dp2px(166);
            } else {
                layoutParams.height = DensityUtils.dp2px(83);
            }
            welfareHomeHeaderCategoryVp.setIsOpenShakeAnim(false);
            welfareHomeHeaderCategoryVp.setLayoutParams(layoutParams);
            welfareHomeHeaderCategoryVp.setVisibility(View.VISIBLE);
            // The click listener is attached before setData, so the grid pages that are built can
            // report taps.
            welfareHomeHeaderCategoryVp.setOnGridItemClickListener(this);
            welfareHomeHeaderCategoryVp.setData(data, column);
        } else {
            welfareHomeHeaderCategoryVp.setVisibility(GONE);
        }
    }

    /**
     * The list is passed on unchanged, with no null or empty check here.
     */
    public void setStaticTemplates(List<TemplateItem> staticTemplates) {
        stl_staticTemplates.setData(staticTemplates);
    }

    /**
     * 设置 大banner
     */
    public void setBanners(Context context, List<CommonBanner> banners) {
        if (null != banners && banners.size() > 0) {
            bv_slides.setVisibility(VISIBLE);
            CommonBannerAdapter adapter = new CommonBannerAdapter(context, banners, 0);
            // The banner is as wide as the screen minus 30dp, and its height is 30% of that width
            // minus 2px. For example, with a 1080px screen and dp2px(30) = 90, (990 × 0.3) − 2
            // gives 295.
            bv_slides.setBannerHeight((int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 0.3f - 2));
            bv_slides.setViewPagerAdapter(adapter, banners.size());
            bv_slides.setInfiniteCarousel(true, true);
            // The list is also stored on the banner view, next to the adapter's own copy.
            bv_slides.beans = banners;
            bv_slides.setPageMargin(DensityUtils.dp2px(15));
        } else {
            bv_slides.setVisibility(GONE);
        }
    }

    /**
     * 设置 小banner
     */
    public void setSmallBanners(Context context, List<HomeSmallBannerBean> smallBeans) {
        if (null != smallBeans && smallBeans.size() > 0) {
            bv_smallSlides.setVisibility(VISIBLE);
            // Integer math keeps a 670:150 aspect ratio. For example, a 990px width gives 990 ×
            // 150 / 670 = 221 after truncation.
            int bannerHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 150 / 670;
            bv_smallSlides.setBannerHeight(bannerHeight);
            HomeSmallBannerAdapter adapter = new HomeSmallBannerAdapter(context, smallBeans, 0);
            bv_smallSlides.setViewPagerAdapter(adapter, smallBeans.size());
            bv_smallSlides.setInfiniteCarousel(true, true);
            bv_smallSlides.smallBeans = smallBeans;
            bv_smallSlides.setPageMargin(DensityUtils.dp2px(15));
        } else {
            bv_smallSlides.setVisibility(GONE);
        }
    }

    /**
     * 设置 gif banner
     */
    public void setSloganImage(String slogan) {
        // Any non-empty string is shown as the image url. A null or empty one hides the view.
        if (null != slogan && !TextUtils.isEmpty(slogan)) {
            gifSlogan.setVisibility(VISIBLE);
            gifSlogan.setImageUrl(slogan);
        } else {
            gifSlogan.setVisibility(GONE);
        }
    }

    public OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener l) {
        mOnActionListener = l;
    }

    public interface OnActionListener {
        void onCountdownTimeOut();

    }
}
