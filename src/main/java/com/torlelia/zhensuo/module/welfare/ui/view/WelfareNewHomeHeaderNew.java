/*
 * Builds the welfare home page header by inflating one layout and filling its sections (category
 * pager, operational slot, static templates, specials, promotion entry, ranking list, find-goods
 * and search words) from server beans. setHeaderData is the main entry point. It stores
 * dividerVisible first, because setStyle and the section setters read that field. Each section
 * setter hides its view when its data is null or empty. setFindGoods and setSearchWords are not
 * called by setHeaderData, so callers invoke them separately. Category clicks return through
 * onGridViewItemClick, which adds a cpc_referer parameter and launches the URL, and countdown
 * timeouts from the static template layout are forwarded to actionListener.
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
import com.torlelia.zhensuo.common.view.GradualBannerView;
import com.torlelia.zhensuo.common.view.StaticTemplateLayout;
import com.torlelia.zhensuo.common.view.WelfareHomeViewPager;
import com.torlelia.zhensuo.module.welfare.bean.HotSearchBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeFindGoods;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeHeaderBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeMallListEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeBackground;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;
import com.torlelia.zhensuo.module.welfare.bean.WelfareSpecial;
import com.torlelia.zhensuo.utils.AppStatusBarUtil;

import java.util.List;

import unnamed.BannerPagerAdapter;
import unnamed.DensityUtils;
import unnamed.ActivityLauncher;
import unnamed.ScreenUtils;
import unnamed.ImageLoader2;
import unnamed.WelfareBannerAdapter2;

/**
 *
 * @classname:      WelfareNewHomeHeaderNew
 * @description:    自定义视图控件，福利首页头部
 */
public class WelfareNewHomeHeaderNew extends LinearLayout implements WelfareHomeViewPager.OnViewItemClickListener {

    /**
     * Context from the constructor, kept for inflation, resource lookups and the banner adapter.
     */
    public Context context;

    public LinearLayout headerLayout; // 根布局
    public WelfareHomeViewPager categoryViewPager; // 频道分类卡片相关
    public RelativeLayout operateLayout; // 运营位卡片相关
    public GradualBannerView operateBanner;
    public WelfareStaticTemplateLayout operateStaticTemplates;
    public WelfareSpecialView specialView; // 大专题相关
    public ImageView backgroundImage; // 卡片背景图
    public LinearLayout tabLayout; // 头部tab背景
    public WelfareHomeHeaderSearchWordsNew searchWordsView; // 搜索词相关
    public StaticTemplateLayout staticTemplateLayout; // 静态配置
    public WelfareSeckillView seckillView; // 秒杀卡片相关
    public WelfareHomeHeaderFindGoods findGoodsView; // 发现好项目相关
    public WelfareNewOrderListView rankingListView; // 预约榜单相关
    public TextView serviceTitle; // 服务专区

    public View dividerFindGoods;
    public View dividerFlashSale;
    public View dividerRankList;
    public View dividerSpecial;
    public LinearLayout headerBgLayout;
    /**
     * Stays false until setHeaderData runs, so a setFindGoods call made earlier hides its divider.
     */
    public boolean dividerVisible; // 为 true 时显示头部tab和分割线，并隐藏服务专区标题

    /**
     * May be null; only countdown timeouts are forwarded to it from this view.
     */
    public WelfareHomeHeader.OnActionListener actionListener;

    public WelfareNewHomeHeaderNew(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WelfareNewHomeHeaderNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setOnActionListener(WelfareHomeHeader.OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Runs from both constructors. Inflating with this as root attaches the layout here, so every
     * findViewById below resolves inside this header and every field is set before any setter can
     * run.
     */
    public final void initView() {
        View.inflate(context, R.layout.layout_welfare_new_home_header_new, this);
        headerLayout = (LinearLayout) this.findViewById(R.id.welfareHomeHeader_ly);
        headerBgLayout = (LinearLayout) this.findViewById(R.id.ll_header_bg);
        categoryViewPager = (WelfareHomeViewPager) this.findViewById(R.id.welfareHomeHeader_category_vp);
        operateLayout = (RelativeLayout) this.findViewById(R.id.welfareHomeHeader_operate_rl);
        operateBanner = (GradualBannerView) findViewById(R.id.welfareHomeHeader_operate_banner);
        operateStaticTemplates = (WelfareStaticTemplateLayout) findViewById(R.id.welfareHomeHeader_operate_staticTemplates);
        specialView = (WelfareSpecialView) findViewById(R.id.welfareHomeHeader_special_rv);
        backgroundImage = this.findViewById(R.id.welfareHomeHeader_bg);
        tabLayout = (LinearLayout) this.findViewById(R.id.welfareHomeHeader_tab);
        findGoodsView = findViewById(R.id.welfare_home_header_find_goods);
        seckillView = findViewById(R.id.welfare_home_header_flash_sale);
        rankingListView = this.findViewById(R.id.welfare_home_header_ranking_list);
        searchWordsView = this.findViewById(R.id.welfare_home_header_search_words);
        serviceTitle = findViewById(R.id.tv_service_title);

        dividerSpecial = findViewById(R.id.divider_special);
        dividerFlashSale = findViewById(R.id.divider_flash_sale);
        dividerFindGoods = findViewById(R.id.divider_find_goods);
        dividerRankList = findViewById(R.id.divider_rank_list);

        staticTemplateLayout = this.findViewById(R.id.welfareHomeHeader_stl_staticTemplates);
        staticTemplateLayout.setDividerVisible(false);
        // The null check covers timeouts that fire before setOnActionListener has been called.
        staticTemplateLayout.setOnActionListener(new StaticTemplateLayout.OnActionListener() {
            @Override
            public void onCountdownTimeOut() {
                if (actionListener != null) {
                    actionListener.onCountdownTimeOut();
                }
            }
        });
    }

    // 设置头部数据
    public void setHeaderData(WelfareHomeHeaderBean welfareHomeHeaderBean, boolean dividerVisible, PreciseStatisticsHelper preciseStatisticsHelper) {
        // Assigned before setStyle and setRankingList run because both read the field rather than
        // a parameter.
        this.dividerVisible = dividerVisible;
        // -1 marks a missing list and 0 an empty one; both counts are passed to setStyle.
        int categorySize = -1;
        int operationalSize = -1;
        if (welfareHomeHeaderBean.pro_category != null) {
            categorySize = welfareHomeHeaderBean.pro_category.size();
        }
        if (welfareHomeHeaderBean.operational_location != null && welfareHomeHeaderBean.operational_location.details != null) {
            operationalSize = welfareHomeHeaderBean.operational_location.details.size();
        }

        // Style goes first so the tab height and category text color are set before the category
        // pager receives its data.
        setStyle(welfareHomeHeaderBean.index_background, categorySize, operationalSize);
        setCategoryData(welfareHomeHeaderBean.pro_category);
        setOperationalData(welfareHomeHeaderBean.operational_location);
        setStaticTemplates(welfareHomeHeaderBean.static_templates);
        setSpecial(context, welfareHomeHeaderBean.specials, preciseStatisticsHelper);

        // The promotion entry has no divider, so its result does not depend on dividerVisible.
        setPromotionEnter(welfareHomeHeaderBean.promotionEnterBean);
        setRankingList(welfareHomeHeaderBean.mallListEnter, preciseStatisticsHelper);

        if (dividerVisible) {
            // 显示分割线时隐藏服务专区标题
            serviceTitle.setVisibility(GONE);
        } else {
            serviceTitle.setVisibility(VISIBLE);
        }
    }

    // 设置头部样式：tab高度、背景图、分类文字颜色
    public void setStyle(WelfareNewHomeBackground index_background, int categorySize, int operationalSize) {
        // Tab height covers the title bar plus the status bar, e.g. a 144 px title bar dimension
        // plus a 72 px status bar gives 216 px.
        int headerTitleMinHeight = (int) (context.getResources().getDimension(R.dimen.titlebar_height) + AppStatusBarUtil.getStatusBarHeight(context));
        if (dividerVisible) {
            LinearLayout.LayoutParams tabAbsoluteLayoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            tabAbsoluteLayoutParams.height = headerTitleMinHeight;
            tabLayout.setLayoutParams(tabAbsoluteLayoutParams);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // 有背景图时显示tab和背景，并使用下发的文字颜色；否则文字颜色取 1
        if (index_background == null || TextUtils.isEmpty(index_background.background_img)) {
            // Only the text color changes here; the tab visibility set above is kept.
            categoryViewPager.mTextColor = 1;
        } else {
            // A background image forces the tab visible at the same height even when
            // dividerVisible hid it above, so the image also covers the status bar area.
            LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabLayout.getLayoutParams();
            tabLayoutParams.height = headerTitleMinHeight;
            tabLayout.setLayoutParams(tabLayoutParams);
            tabLayout.setVisibility(View.VISIBLE);

            backgroundImage.setVisibility(View.VISIBLE);
            // The image is applied as the background of headerBgLayout; backgroundImage is only
            // made visible.
            ImageLoader2.getInstance().setBackground(getContext(), index_background.background_img, headerBgLayout);

            categoryViewPager.mTextColor = index_background.font_color;
        }
    }
    /**
     * Returns the tab layout whose height and visibility setStyle controls.
     */
    public LinearLayout getWelfareHomeHeaderLy() {
        return tabLayout;
    }

    // 设置频道分类数据
    public void setCategoryData(List<WelfareNewHomeCategory> pro_category_list) {
        // The pager is shown only for a non-empty list; otherwise it is set to GONE.
        if (null != pro_category_list && pro_category_list.size() > 0 && null != categoryViewPager) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryViewPager.getLayoutParams();
            // Example: 6 categories give 166 dp and 5 categories give 83 dp.
            if (pro_category_list.size() > 5) { // 超过5个时高度加倍
                layoutParams.height = DensityUtils.dip2px(166.0F);
            } else {
                layoutParams.height = DensityUtils.dip2px(83.0F);
            }
            categoryViewPager.setLayoutParams(layoutParams);

            categoryViewPager.setVisibility(View.VISIBLE);
            // The click listener is registered before setData so items built from the data report
            // clicks to onGridViewItemClick.
            categoryViewPager.setOnGridItemClickListener(this);
            categoryViewPager.setData(pro_category_list);
        } else {
            categoryViewPager.setVisibility(View.GONE);
        }
    }

    // 设置运营位数据
    public void setOperationalData(WelfareNewHomeOperational operational) {
        // The whole operational block is hidden unless details holds at least one entry.
        if (null != operational && null != operational.details && operational.details.size() > 0) {
            operateLayout.setVisibility(View.VISIBLE);
            // 运营位样式: 0：模版样式 其他：banner样式
            if (operational.operation_type == 0) {
                operateBanner.setVisibility(View.GONE);
                operateStaticTemplates.setVisibility(View.VISIBLE);
                operateStaticTemplates.setStaticTemplateData(operational.details);
            } else {
                operateStaticTemplates.setVisibility(View.GONE);
                operateBanner.setVisibility(View.VISIBLE);
                BannerPagerAdapter<WelfareNewHomeOperational.OperLocBean> welfareBannerAdapter2 = new WelfareBannerAdapter2(context, operational.details, 0f);
                welfareBannerAdapter2.setReferrerPos("outer_banner");
                // Height comes from the banner's current margins and must be set before the
                // adapter is attached.
                operateBanner.setBannerHeight(getBannerHeight()); //  设置轮播图片高度
                operateBanner.beans = operational.details;
                operateBanner.setPageMargin(DensityUtils.dip2px(15));
                // The details size is passed alongside the adapter as the page count for the
                // carousel.
                operateBanner.setViewPagerAdapter(welfareBannerAdapter2, operational.details.size());
                operateBanner.setInfiniteCarousel(true,true);
            }
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Width is the screen width minus the banner's left and right margins, and the height is 3/10
     * of that. Example: 1080 px screen and 30 px margins on each side give (1080 - 60) * 3 / 10 =
     * 306 px. The banner's layout params must be RelativeLayout.LayoutParams.
     */
    private int getBannerHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) operateBanner.getLayoutParams();
        int sidesDistancePx = lp.leftMargin + lp.rightMargin; // banner 左右间距
        return (int) ((ScreenUtils.getScreenWidth() - sidesDistancePx) * 3.0F / 10.0F); // 高宽比 3:10
    }

    // 设置专题数据
    public void setSpecial(Context context, List<WelfareSpecial> list, PreciseStatisticsHelper preciseStatisticsHelper) {
        // The special list view is shown only for a non-empty list, and the statistics helper is
        // passed through to it.
        if (null != list && list.size() > 0) {
            specialView.setVisibility(View.VISIBLE);
            specialView.setData(list, preciseStatisticsHelper);
        } else {
            specialView.setVisibility(View.GONE);
        }
    }

    // 设置运营配置数据
    public void setStaticTemplates(List<TemplateItem> static_templates) {
        // Unlike the other setters there is no emptiness check here; the list goes straight to the
        // layout, and the referrer position is set after the data.
        staticTemplateLayout.setData(static_templates);
        staticTemplateLayout.setReferrerPos("operation");
    }

    /**
     * Shown only when services is non-empty. The divider is toggled only when the section is
     * shown, so it keeps its earlier state when the section is hidden.
     */
    public void setFindGoods(WelfareHomeFindGoods findGoods) {
        if (null != findGoods && null != findGoods.services && findGoods.services.size() != 0) {
            findGoodsView.setVisibility(VISIBLE);
            findGoodsView.setData(findGoods);

            if (dividerVisible) {
                dividerFindGoods.setVisibility(VISIBLE);
            } else {
                dividerFindGoods.setVisibility(GONE);
            }

        } else {
            findGoodsView.setVisibility(GONE);
        }
    }

    public void setPromotionEnter(WelfareHomeSeckillEnterBean promotionEnterBean) {
        // 有促销活动数据时显示
        if (null != promotionEnterBean && null != promotionEnterBean.items && promotionEnterBean.items.size() != 0) {
            seckillView.setVisibility(View.VISIBLE);
            seckillView.setData(promotionEnterBean);
        } else {
            seckillView.setVisibility(View.GONE);
        }
    }

    // 设置预约榜单数据
    public void setRankingList(WelfareHomeMallListEnterBean rankingListEnterBean, PreciseStatisticsHelper preciseStatisticsHelper) {
        // Any non-null bean shows the ranking list, with no check on its contents.
        if (null != rankingListEnterBean) {
            rankingListView.setVisibility(View.VISIBLE);
            rankingListView.setData(rankingListEnterBean, preciseStatisticsHelper);
            if (dividerVisible) {
                dividerRankList.setVisibility(VISIBLE);
            } else {
                dividerRankList.setVisibility(GONE);
            }
        } else {
            rankingListView.setVisibility(View.GONE);
        }
    }

    // 设置搜索词
    public void setSearchWords(List<HotSearchBean> list) {
        // Hidden for null or empty lists.
        if (list != null && list.size() > 0) {
            searchWordsView.setVisibility(View.VISIBLE);
            searchWordsView.setData(list);
        } else {
            searchWordsView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onGridViewItemClick(WelfareNewHomeCategory welfareNewHomeCategory, int position) { // 处理分类点击事件
        // Nothing happens without a non-empty url and a context.
        if (welfareNewHomeCategory != null && !TextUtils.isEmpty(welfareNewHomeCategory.url) && context != null) {
            // One try covers building the URL, launching and tracking, so a failed launch also
            // skips the click statistics.
            try {
                String url = welfareNewHomeCategory.url;
                if(url.contains("?")){
                    url  = url +"&"+ "cpc_referer" + "=" + (!welfareNewHomeCategory.show_all ? "18" : "21");
                }else{
                    url  = url +"?"+ "cpc_referer" + "=" + (!welfareNewHomeCategory.show_all ? "18" : "21");
                }

                // The pager is passed as the source view, along with its own context.
                ActivityLauncher.startActivity(categoryViewPager.getContext(),
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)),
                        categoryViewPager);

                // 埋点
                StatisticsUtils.onCategoryItemClick("welfare_home", position, welfareNewHomeCategory.getExposure());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
