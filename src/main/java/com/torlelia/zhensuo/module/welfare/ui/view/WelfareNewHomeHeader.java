/*
 * Builds the welfare home page header from one inflated layout and fills its sections from a
 * single header bean. setHeaderData stores the divider flag first, then hands each part of the
 * bean to a setter for that section. Each setter either shows its section with the data or hides
 * it when the data is null or empty. Countdown timeouts from the static templates, flash sale and
 * special list all go to one shared action listener. Category clicks come back through the pager's
 * item click callback and open the item's URL with a referrer parameter added.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selledex.common.statistics.presise.PreciseStatisticsHelper;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.BannerView;
import com.torlelia.zhensuo.common.view.GradualBannerView;
import com.torlelia.zhensuo.common.view.StaticTemplateLayout;
import com.torlelia.zhensuo.common.view.WelfareHomeViewPager;
import com.torlelia.zhensuo.module.welfare.bean.HotSearchBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeFindGoods;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeFlashSale;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeHeaderBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeRankingList;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeBackground;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;
import com.torlelia.zhensuo.utils.AppStatusBarUtil;

import java.util.List;

import unnamed.BannerPagerAdapter;
import unnamed.ActivityLauncher;
import unnamed.DensityUtils;
import unnamed.ImageLoader2;
import unnamed.ScreenUtils;
import unnamed.WelfareBannerAdapter2;

/**
 * 首页福利默认头布局
 * 新的首页导航样式
 */

public class WelfareNewHomeHeader extends LinearLayout implements WelfareHomeViewPager.OnViewItemClickListener {
    public LinearLayout headerLayout;
    public WelfareHomeViewPager categoryViewPager;
    public RelativeLayout operateLayout;
    public GradualBannerView operateBanner;
    public WelfareStaticTemplateLayout operateStaticTemplates;
    public WelfareSpecialRecyclerview specialRecyclerView;
    public ImageView headerBgImage;
    public LinearLayout headerBgLayout;
    public LinearLayout tabLayout;
    /**
     * Shared target for every countdown or timeout callback in the header. It may be null, so each
     * forwarding callback checks it when it fires, and a listener set after the data still
     * receives later timeouts.
     */
    public WelfareHomeHeader.OnActionListener actionListener;
    public StaticTemplateLayout staticTemplateLayout;
    public WelfareHomeHeaderFlashSale flashSaleView;        // 限时抢购
    public WelfareHomeHeaderFindGoods findGoodsView;        // 新品发现
    public WelfareHomeHeaderRankingListView rankingListView; // 热销排行
    public WelfareHomeHeaderSearchWords searchWordsView;    // 搜索热词
    public BannerView bannerView;
    public Context context;
    /**
     * Set only by setHeaderData. It decides whether each section's divider and the tab bar are
     * shown, and it hides the service title when true. It must hold its new value before the
     * section setters run, because they read it.
     */
    public boolean showDividers;  // 是否显示列表的分割线
    public TextView serviceTitle;
    public View dividerSpecial;
    public View dividerFlashSale;
    public View dividerFindGoods;
    public View dividerRankList;

    /**
     * Both constructors store the context before initViews, since inflation and the later setters
     * use this field rather than getContext().
     */
    public WelfareNewHomeHeader(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public WelfareNewHomeHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Triggers an exposure check on the category pager and on the flash sale, find goods and
     * ranking sections only. It needs initViews to have bound these views, or it throws on a null
     * reference.
     */
    public void checkExposure() {
        categoryViewPager.checkoutExposure();
        flashSaleView.checkExposure();
        findGoodsView.checkExposure();
        rankingListView.checkExposure();
    }

    /**
     * Inflates the header layout into this view and caches each child view. The static template
     * block has its divider turned off, and its countdown timeout is passed on to the action
     * listener that is current when it fires.
     */
    public final void initViews() {

        inflate(context, R.layout.layout_welfare_new_home_header, this);
        headerLayout = findViewById(R.id.welfareHomeHeader_ly);
        headerBgLayout = findViewById(R.id.ll_header_bg);
        categoryViewPager = findViewById(R.id.welfareHomeHeader_category_vp);
        operateLayout = findViewById(R.id.welfareHomeHeader_operate_rl);
        operateBanner = findViewById(R.id.welfareHomeHeader_operate_banner);
        operateStaticTemplates = findViewById(R.id.welfareHomeHeader_operate_staticTemplates);
        specialRecyclerView = findViewById(R.id.welfareHomeHeader_special_rv);
        headerBgImage = findViewById(R.id.welfareHomeHeader_bg);
        tabLayout = findViewById(R.id.welfareHomeHeader_tab);
        findGoodsView = findViewById(R.id.welfare_home_header_find_goods);
        bannerView = findViewById(R.id.welfare_home_header_banner_view);
        flashSaleView = findViewById(R.id.welfare_home_header_flash_sale);
        rankingListView = findViewById(R.id.welfare_home_header_ranking_list);
        searchWordsView = findViewById(R.id.welfare_home_header_search_words);
        serviceTitle = findViewById(R.id.tv_service_title);

        dividerSpecial = findViewById(R.id.divider_special);
        dividerFlashSale = findViewById(R.id.divider_flash_sale);
        dividerFindGoods = findViewById(R.id.divider_find_goods);
        dividerRankList = findViewById(R.id.divider_rank_list);

        staticTemplateLayout = findViewById(R.id.welfareHomeHeader_stl_staticTemplates);
        staticTemplateLayout.setDividerVisible(false);
        staticTemplateLayout.setOnActionListener(new StaticTemplateLayout.OnActionListener() {

            @Override
            public void onCountdownTimeOut() {
                if (actionListener != null) {
                    actionListener.onCountdownTimeOut();
                }
            }
        });
    }

    @Override
    public void onGridViewItemClick(WelfareNewHomeCategory bean, int pos) {
        if (bean != null && !TextUtils.isEmpty(bean.url)) {
            if (context == null) {
                return;
            }
            try {
                String url;
                // A URL that already has a query string gets the referrer appended with '&',
                // otherwise with '?'. For example, "x?a=1" becomes "x?a=1&cpc_referer=18" when
                // show_all is false, and 21 is used instead when it is true.
                if (bean.url.contains("?")) {
                    url = bean.url + "&" + "cpc_referer" + "=" + (bean.show_all ? "21" : "18");
                } else {
                    url = bean.url + "?" + "cpc_referer" + "=" + (bean.show_all ? "21" : "18");
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Launches through the category pager's own context and view. If parsing or
                // launching throws, the exception is printed and the click is dropped before the
                // statistic is recorded.
                ActivityLauncher.startActivity(categoryViewPager.getContext(), intent, categoryViewPager);
                StatisticsUtils.statisticsGridItemClick("welfare_home", pos, bean.getExposure());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty list hides the banner. Otherwise the banner is shown with 4-unit corner
     * radius and fed the list.
     */
    public void setBanner(List<CommonBanner> list) {
        if (null == list || list.size() == 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setBannerRadius(4.0F);
            bannerView.setData(context, list);
        }
    }

    /**
     * 设置分类数据
     */
    public void setCategoryData(List<WelfareNewHomeCategory> list) {
        // The pager height depends on item count: more than five items gets 166dp, five or fewer
        // gets 83dp. For example, 6 items gives 166dp and 5 gives 83dp. The click listener is
        // attached here, so clicks reach onGridViewItemClick only after data has been set.
        if (list != null && list.size() > 0 && categoryViewPager != null) {
            LinearLayout.LayoutParams categoryParams = (LinearLayout.LayoutParams) categoryViewPager.getLayoutParams();
            if (list.size() > 5) {
                categoryParams.height = DensityUtils.dpToPx(166.0F);
            } else {
                categoryParams.height = DensityUtils.dpToPx(83.0F);
            }
            categoryViewPager.setLayoutParams(categoryParams);
            categoryViewPager.setVisibility(View.VISIBLE);
            categoryViewPager.setOnGridItemClickListener(this);
            categoryViewPager.setData(list);
        } else {
            categoryViewPager.setVisibility(View.GONE);
        }
    }

    //新品发现
    public void setFindGoods(WelfareHomeFindGoods findGoods) {
        // Shown only when the bean has at least one service. The divider's visibility is updated
        // only in the shown branch.
        if (findGoods == null || findGoods.services == null || findGoods.services.size() == 0) {
            findGoodsView.setVisibility(GONE);
        } else {
            findGoodsView.setVisibility(VISIBLE);
            findGoodsView.setData(findGoods);
            if (showDividers) {
                dividerFindGoods.setVisibility(View.VISIBLE);
            } else {
                dividerFindGoods.setVisibility(View.GONE);
            }
        }
    }

    //限时抢购
    public void setFlashSale(WelfareHomeFlashSale flashSale) {
        if (flashSale == null || flashSale.services == null || flashSale.services.size() == 0) {
            flashSaleView.setVisibility(GONE);
        } else {
            flashSaleView.setVisibility(VISIBLE);
            flashSaleView.setData(flashSale);
            // A new listener is attached on each call, so only the latest one forwards the flash
            // sale countdown timeout to actionListener.
            flashSaleView.setOnActionListener(new WelfareHomeHeader.OnActionListener() {
                @Override
                public void onCountdownTimeOut() {
                    if (actionListener != null) {
                        actionListener.onCountdownTimeOut();
                    }
                }
            });

            if (showDividers) {
                dividerFlashSale.setVisibility(View.VISIBLE);
            } else {
                dividerFlashSale.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bean must be non-null, since its fields are read directly. Counts fall back to -1 when the
     * category list or operational details are missing, which separates "absent" from an empty
     * list of size 0. showDividers is assigned first, because setStyle and the section setters
     * that follow read it.
     */
    public void setHeaderData(WelfareHomeHeaderBean bean, boolean showDividers, PreciseStatisticsHelper preciseStatisticsHelper) {
        this.showDividers = showDividers;
        int addressCount = bean.pro_category != null ? bean.pro_category.size() : -1;
        int operationsCount = (bean.operational_location == null || bean.operational_location.details == null) ? -1 : bean.operational_location.details.size();
        setStyle(bean.index_background, addressCount, operationsCount);
        setCategoryData(bean.pro_category);
        setOperationalData(bean.operational_location);
        setStaticTemplates(bean.static_templates);
        setSpecial(context, bean.specials, preciseStatisticsHelper);
        setSearchWords(bean.hot_search);
        setBanner(bean.slides);
        setFindGoods(bean.findGoods);
        setFlashSale(bean.flashSale);
        setRankingList(bean.ranks);

        // The service title has the opposite visibility to the dividers: it is hidden when
        // dividers are shown.
        if (showDividers) {
            serviceTitle.setVisibility(GONE);
        } else {
            serviceTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置日常和促销的模板位数据
     */
    public void setOperationalData(WelfareNewHomeOperational data) {
        // With at least one detail entry, operation_type 0 shows the static template grid and any
        // other value shows an infinite banner carousel. With no details, the whole block is
        // hidden.
        if (data != null && data.details != null && data.details.size() > 0) {
            operateLayout.setVisibility(VISIBLE);
            if (data.operation_type == 0) {
                //静态模板
                operateBanner.setVisibility(GONE);
                operateStaticTemplates.setVisibility(VISIBLE);
                operateStaticTemplates.setStaticTemplateData(data.details);
            } else {
                operateStaticTemplates.setVisibility(GONE);
                operateBanner.setVisibility(VISIBLE);
                BannerPagerAdapter<WelfareNewHomeOperational.OperLocBean> adapter2 = new WelfareBannerAdapter2(context, data.details, 0.0F);
                adapter2.setReferrerPos("outer_banner");
                // The banner height and page margin are set before the adapter is attached. Beans
                // are also stored on the banner, holding the same list the adapter receives.
                operateBanner.setBannerHeight(getBannerHeight());
                operateBanner.beans = data.details;
                operateBanner.setPageMargin(DensityUtils.dpToPx(15.0F));
                operateBanner.setViewPagerAdapter(adapter2, data.details.size());
                operateBanner.setInfiniteCarousel(true, true);
            }
        } else {
            operateLayout.setVisibility(GONE);
        }
    }

    /**
     * @return 日常和促销上边banner的高度
     */
    private int getBannerHeight() {
        // The height is 3/10 of the screen width minus the banner's left and right margins. For
        // example, a 1080px screen with 30px margins on each side gives (1080 - 60) * 3 / 10 =
        // 306px. The cast requires the banner's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) operateBanner.getLayoutParams();
        int height = (int) ((ScreenUtils.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin) * 3.0F / 10.0F);
        return height;
    }

    public void setOnActionListener(WelfareHomeHeader.OnActionListener listener) {
        this.actionListener = listener;
    }

    public void setRankingList(WelfareHomeRankingList ranks) {
        // Only a null ranking bean hides the section. A non-null bean is shown and passed on
        // without checking its contents.
        if (ranks != null) {
            rankingListView.setVisibility(VISIBLE);
            rankingListView.setData(ranks);
            if (showDividers) {
                dividerRankList.setVisibility(View.VISIBLE);
            } else {
                dividerRankList.setVisibility(View.GONE);
            }
        } else {
            rankingListView.setVisibility(GONE);
        }
    }

    public void setSearchWords(List<HotSearchBean> words) {
        if (words != null && words.size() > 0) {
            searchWordsView.setVisibility(VISIBLE);
            searchWordsView.setData(words);
        } else {
            searchWordsView.setVisibility(GONE);
        }
    }

    /**
     * Convenience overload that passes no statistics helper.
     */
    public void setSpecial(Context context, List<WelfareSpecial> specials) {
        setSpecial(context, specials, null);
    }

    /**
     * 设置导航的广告位数据
     */
    public void setStaticTemplates(List<TemplateItem> templates) {
        // The templates are passed on with no null or empty check here, so any handling of empty
        // input is left to StaticTemplateLayout. The referrer position is set after the data.
        staticTemplateLayout.setData(templates);
        staticTemplateLayout.setReferrerPos("operation");
    }

    /**
     * 设置导航栏和背景图片.
     */
    public void setStyle(WelfareNewHomeBackground backgroundBean, int addressCount, int operationsCount) {
        // The title bar height is the title bar dimension plus the status bar height, and it
        // becomes the tab bar height whenever the tab bar is shown.
        int mTitleBarHeight = (int) (context.getResources().getDimension(R.dimen.titlebar_height) + AppStatusBarUtil.getStatusBarHeight(context));
        if (showDividers) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.height = mTitleBarHeight;
            tabLayout.setLayoutParams(layoutParams);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
        // Without a background image, the pager text color is forced to 1 and the background image
        // view is hidden. With an image, the tab bar is sized and shown even when showDividers is
        // false. The image is then loaded as the background of the header background layout, and
        // the pager takes the bean's font color.
        if (backgroundBean == null || TextUtils.isEmpty(backgroundBean.background_img)) {
            categoryViewPager.mTextColor = 1;
            headerBgImage.setVisibility(GONE);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            layoutParams.height = mTitleBarHeight;
            tabLayout.setLayoutParams(layoutParams);
            tabLayout.setVisibility(View.VISIBLE);
            headerBgImage.setVisibility(VISIBLE);
            ImageLoader2.getInstance().setBackground(getContext(), backgroundBean.background_img, headerBgLayout);
            categoryViewPager.mTextColor = backgroundBean.font_color;
        }
    }

    /**
     * 设置专题数据
     */
    public void setSpecial(Context context, List<WelfareSpecial> specials, PreciseStatisticsHelper preciseStatisticsHelper) {
        // Shows the special list with its statistics helper, which may be null, when at least one
        // special exists. Its timeout is forwarded to actionListener as a countdown timeout.
        if (specials != null && specials.size() > 0) {
            specialRecyclerView.setVisibility(VISIBLE);
            specialRecyclerView.setData(specials, preciseStatisticsHelper);
            specialRecyclerView.setOnActionListener(new WelfareSpecialRecyclerview.OnActionListener() {
                @Override
                public void onTimeOut() {
                    if (actionListener != null) {
                        actionListener.onCountdownTimeOut();
                    }
                }
            });

            if (showDividers) {
                dividerSpecial.setVisibility(View.VISIBLE);
            } else {
                dividerSpecial.setVisibility(View.GONE);
            }
        } else {
            specialRecyclerView.setVisibility(GONE);
        }
    }

    /**
     * Returns the tab bar layout whose height and visibility setStyle controls, not the outer
     * header layout.
     */
    public LinearLayout getWelfareHomeHeaderLy() {
        return tabLayout;
    }
}
