/*
 * Builds a home-page header from the layout_home_header_780 layout and fills each section from
 * server data. initContext inflates the layout and caches the child views; each set... method
 * shows its section for non-empty input and hides it otherwise. The area row also gets exposure
 * records as its tag and posts its window position once it is laid out. Category grid taps are
 * logged and then open the url through the owning fragment, with a referrer parameter added for
 * the all_categories host. Countdown time-outs from both the static templates and the special list
 * reach the single OnActionListener.
 */
package com.torlelia.zhensuo.common.view;

import com.selledex.live.utils.GifImageView;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.transition.Transition;
import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;
import com.torlelia.zhensuo.module.home.bean.HomeSmallBannerBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeAreaSingleAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareSpecialRecyclerview;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BitmapTarget;
import unnamed.BannerPagerAdapter;
import unnamed.CommonBannerAdapter;
import unnamed.DensityUtils;
import unnamed.EventBusHelper;
import unnamed.ExposureUtils;
import unnamed.HomeSmallBannerAdapter;
import unnamed.GlideRequests;
import unnamed.JsonUtils;
import unnamed.MessageEvent;
import unnamed.ScreenUtils;

public class HomeHeader780 extends RelativeLayout implements StaticTemplateLayout.OnActionListener, WelfareHomeViewPager.OnViewItemClickListener {

    public static final String TAG = HomeHeader780.class.getSimpleName();

    public StaticTemplateLayout stl_staticTemplates;
    public WelfareHomeViewPager welfareHomeHeaderCategoryVp;
    public WelfareSpecialRecyclerview welfareHomeHeaderSpecialLv;
    public Fragment fragment;
    public RecyclerView rv_areaSingle; // 首页 七区标签位 头部

    public HomeAreaSingleAdapter mHomeAreaSingleAdapter;
    /**
     * Its measured height is exposed through bgContentHeight.
     */
    public View bgContentView;
    //大banner, 小banner, gif

    public GradualBannerView bv_slides, bv_smallSlides;
    public GifImageView gifSlogan;
    public FrameLayout flHomeHeaderRoot;

    public Context context;

    /**
     * The only constructor here that calls initContext and sets context and fragment, which grid
     * taps need.
     */
    public HomeHeader780(Context context, Fragment fragment) {
        super(context);
        this.context = context;
        initContext(context);
        this.fragment = fragment;
    }

    public HomeHeader780(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取 功能区指定顺序卡位的 曝光上报
     */
    private List<String> getFunctionExposures(List<HomeAreaSingleBean> beans) {
        // Builds one JSON string per bean that has a non-empty exposure and adds
        // absolute_position, the bean's index in the full list. For example, if only the beans at
        // indexes 0 and 2 carry exposures, the result holds two strings with positions 0 and 2. A
        // null list gives an empty list.
        List<String> exposures = new ArrayList<>();
        if (beans == null) return exposures;
        for (int i = 0; i < beans.size(); i++) {
            HomeAreaSingleBean item = beans.get(i);
            if (!TextUtils.isEmpty(item.exposure)) {
                Map<String, Object> map = ExposureUtils.toMap(item.getExposure());
                map.put("absolute_position", i);
                exposures.add(JsonUtils.toJson(map));
            }
        }
        return exposures;
    }

    private void initContext(Context context) {
        // The layout is attached to this view, and every child field is looked up here, so this
        // must run before any setter or getter that uses them.
        inflate(context, R.layout.layout_home_header_780, this);

        welfareHomeHeaderCategoryVp = (WelfareHomeViewPager) findViewById(R.id.welfareHomeHeader_category_vp);
        rv_areaSingle = (RecyclerView) findViewById(R.id.homeHeader_rv_areaSingle);

        bv_smallSlides = (GradualBannerView) findViewById(R.id.homeHeader_bv_small_slides);
        bv_slides = (GradualBannerView) findViewById(R.id.homeHeader_bv_slides);

        gifSlogan = (GifImageView) findViewById(R.id.homeHeader_gif_slogan);
        stl_staticTemplates = (StaticTemplateLayout) findViewById(R.id.homeHeader_stl_staticTemplates);
        stl_staticTemplates.setOnActionListener(this);

        welfareHomeHeaderSpecialLv = (WelfareSpecialRecyclerview) findViewById(R.id.welfareHomeHeader_special_rv);
        bgContentView = findViewById(R.id.ll_bg_content);
        flHomeHeaderRoot = (FrameLayout) findViewById(R.id.fl_home_header_root);
    }

    /**
     * Returns the height from the last measure pass, so it is 0 before the view has been measured.
     */
    public int bgContentHeight() {
        return bgContentView.getMeasuredHeight();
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

    /**
     * Returns the special list through its MaxHeightRecyclerView type.
     */
    public MaxHeightRecyclerView getSpecialView() {
        return welfareHomeHeaderSpecialLv;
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
        // logging.
        if (category == null || TextUtils.isEmpty(category.url) || context == null) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("position", position);
        map.put("icon_name", category.name);
        map.put("icon_id", category.id);
        map.put("url", category.url);
        // The page index is shifted to be 1-based. For example, the second of three pages logs 2
        // and 3.
        map.put("current_position", welfareHomeHeaderCategoryVp.getCurrentPageIndex() + 1);
        map.put("total_position", welfareHomeHeaderCategoryVp.getPageCount());
        // Uses onEventNow here, where the 7770 header uses onEvent.
        StatisticsSDK.onEventNow("home_click_section", map);
        String url = category.url;
        String host = Uri.parse(url).getHost();
        // Only a url whose host is all_categories, ignoring case, gets cpc_referer=6. It is joined
        // with & if the url already has a query and with ? otherwise. A url with no host is left
        // unchanged.
        if (host != null && host.equalsIgnoreCase("all_categories")) {
            url += (url.contains("?") ? "&" : "?") + "cpc_referer=6";
        }
        // An ACTION_VIEW intent that no activity can handle throws, so the launch is wrapped and
        // the error is only printed.
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页 七区标签位   头部
     */
    public void setAreaSingle(final Context context, List<HomeAreaSingleBean> function, String clazz_id) {
        if (function != null && function.size() > 0) {
            rv_areaSingle.setVisibility(VISIBLE);
            // A one-shot listener: after the next layout pass it posts the row's window
            // coordinates as MessageEvent 11 and then removes itself. Each call registers a fresh
            // listener.
            rv_areaSingle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] loc = new int[2];
                    rv_areaSingle.getLocationInWindow(loc);
                    EventBusHelper.post(new MessageEvent(11, loc));

                    rv_areaSingle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            rv_areaSingle.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is created once. Later calls reuse it through refresh and addData.
            if (mHomeAreaSingleAdapter == null) {
                mHomeAreaSingleAdapter = new HomeAreaSingleAdapter(context, function);
                rv_areaSingle.setAdapter(mHomeAreaSingleAdapter);
            } else {
                mHomeAreaSingleAdapter.refresh();
                mHomeAreaSingleAdapter.addData(function);
            }
            //上报数据
            rv_areaSingle.setTag(getFunctionExposures(function));
        } else {
            rv_areaSingle.setVisibility(GONE);
        }
    }

    public void setCategoryData(List<WelfareNewHomeCategory> data, int column) {
        if (data != null && data.size() > 0 && welfareHomeHeaderCategoryVp != null) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) welfareHomeHeaderCategoryVp.getLayoutParams();
            // More than five categories gives 166dp, twice the 83dp used for five or fewer.
            if (data.size() > 5) {
                layoutParams.height = DensityUtils.dp2px(166);
            } else {
                layoutParams.height = DensityUtils.dp2px(83);
            }
            welfareHomeHeaderCategoryVp.setIsOpenShakeAnim(false);
            welfareHomeHeaderCategoryVp.setLayoutParams(layoutParams);
            welfareHomeHeaderCategoryVp.setVisibility(View.VISIBLE);
            welfareHomeHeaderCategoryVp.setOnGridItemClickListener(this);
            welfareHomeHeaderCategoryVp.setData(data, column);
        } else {
            welfareHomeHeaderCategoryVp.setVisibility(GONE);
        }
    }

    public void setStaticTemplates(List<TemplateItem> staticTemplates) {
        stl_staticTemplates.setData(staticTemplates);
        // Marks every template as coming from the gadget position.
        stl_staticTemplates.setReferrerPos("gadget");
    }

    /**
     * 设置 大banner
     */
    public void setBanners(Context context, List<CommonBanner> banners) {
        if (null != banners && banners.size() > 0) {
            bv_slides.setVisibility(VISIBLE);
            BannerPagerAdapter<CommonBanner> adapter = new CommonBannerAdapter(context, banners, 0);
            // Tags the adapter's items with the source type banner.
            adapter.setSourceType("banner");
            // Height is 30% of the screen width minus 30dp, less 2px. For example, (1080 − 90) ×
            // 0.3 − 2 = 295 when dp2px(30) is 90.
            bv_slides.setBannerHeight((int) ((ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 0.3f - 2));
            bv_slides.setViewPagerAdapter(adapter, banners.size());
            bv_slides.beans = banners;
            bv_slides.setPageMargin(DensityUtils.dp2px(15));
            bv_slides.setInfiniteCarousel(true, true);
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
            // Integer math keeps a 670:150 aspect ratio. For example, a 990px width gives 221.
            int bannerHeight = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 150 / 670;
            bv_smallSlides.setBannerHeight(bannerHeight);
            BannerPagerAdapter<HomeSmallBannerBean> adapter = new HomeSmallBannerAdapter(context, smallBeans, 0);
            adapter.setSourceType("banner");
            bv_smallSlides.setViewPagerAdapter(adapter, smallBeans.size());
            bv_smallSlides.smallBeans = smallBeans;
            bv_smallSlides.setPageMargin(DensityUtils.dp2px(15));
            bv_smallSlides.setInfiniteCarousel(true, true);
        } else {
            bv_smallSlides.setVisibility(GONE);
        }
    }

    /**
     * 设置 gif banner
     */
    public void setSloganImage(String slogan) {
        if (null != slogan && !TextUtils.isEmpty(slogan)) {
            gifSlogan.setVisibility(VISIBLE);
            // The divider and the slogan take turns: the divider is hidden while the slogan is
            // shown and shown again when the slogan is hidden.
            findViewById(R.id.divider1).setVisibility(GONE);
            // Uses a 670:80 ratio of the screen width minus 30dp. For example, 990 × 80 / 670
            // truncates to 118.
            gifSlogan.getLayoutParams().height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30)) * 80 / 670;
            gifSlogan.setImageUrl(slogan);
        } else {
            gifSlogan.setVisibility(GONE);
            findViewById(R.id.divider1).setVisibility(VISIBLE);
        }
    }

    /**
     * A time-out in the special list is forwarded as onCountdownTimeOut, the same call the static
     * templates trigger.
     */
    public void setSpecial(final Context context, List<WelfareSpecial> specials) {
        if (specials != null && specials.size() > 0) {
            welfareHomeHeaderSpecialLv.setVisibility(VISIBLE);
            welfareHomeHeaderSpecialLv.setData(specials);
            welfareHomeHeaderSpecialLv.setOnActionListener(new WelfareSpecialRecyclerview.OnActionListener() {
                @Override
                public void onTimeOut() {
                    if (mOnActionListener != null) {
                        mOnActionListener.onCountdownTimeOut();
                    }
                }
            });
        } else {
            welfareHomeHeaderSpecialLv.setVisibility(GONE);
        }
    }

    public void setHeaderBackground(String topBgColor) {
        // The string is loaded by Glide as a bitmap source. An empty value returns at once and
        // keeps the current background.
        if (TextUtils.isEmpty(topBgColor)) return;
        GlideRequests.with(this)
                .asBitmap()
                .load(topBgColor)
                .into(new BitmapTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(resource);
                        // On API levels below JELLY_BEAN the loaded bitmap is discarded and the
                        // background is left as it was.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            flHomeHeaderRoot.setBackground(drawable);
                        }
                    }
                });
    }

    public OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener l) {
        mOnActionListener = l;
    }

    public interface OnActionListener {
        void onCountdownTimeOut();

    }
}
