/*
 * Stacks a category's header sections vertically on a white, padded background: an optional
 * banner, one card per entry-area item, a static template block, hot brands and hot topics.
 * Chained setters store the page, category and business values that setData reads while it builds
 * each section, so they must be called first. Each setData call clears and rebuilds all sections,
 * and the static template's countdown expiry is passed on to the registered ICallBack.
 */
package com.torlelia.zhensuo.module.zone.catelist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.BannerView;
import com.torlelia.zhensuo.common.view.StaticTemplateLayout;
import com.torlelia.zhensuo.module.zone.catelist.data.model.CategoryCollectionData;
import com.torlelia.zhensuo.module.zone.catelist.view.card.BaseCateView;
import com.torlelia.zhensuo.module.zone.catelist.view.card.HotBrandView;
import com.torlelia.zhensuo.module.zone.catelist.view.card.HotTopicView;

import unnamed.CardFactory;
import unnamed.DensityUtils;

public class CategoryCollectionHeaderView extends LinearLayout {
    @Nullable
    public String pageName;
    @Nullable
    public String cateName;
    @Nullable
    public String cateId;
    /**
     * Context handed to every child view; initView unwraps a ContextThemeWrapper to its base
     * context.
     */
    public Context context;
    public ICallBack callBack;
    public String referrer;
    public String businessId;
    /**
     * Last banner built by setData; the fragment reads it to register the banner for exposure
     * tracking.
     */
    public View bannerView;

    public CategoryCollectionHeaderView(Context context) {
        super(context);
        initView();
    }
    public CategoryCollectionHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CategoryCollectionHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Gives the current last child a 28dp bottom margin in place of its 12dp. It is called just
     * before the brand and topic sections are added, so the section before each of them gets the
     * larger gap. With no children getChildAt(-1) returns null and nothing changes.
     */
    public final void setLastChildMargin() {
        View lastChild = getChildAt(getChildCount() - 1);
        if(lastChild != null){
           ((LayoutParams)lastChild.getLayoutParams()).bottomMargin = DensityUtils.dp2px(28.0f);
        }
    }


    public void initView() {
        // Theme wrappers are unwrapped, so children are created with the base context and not the
        // theme this view was given.
        if(getContext() instanceof ContextThemeWrapper){
            context = ((ContextThemeWrapper) getContext()).getBaseContext();
        } else {
            context = getContext();
        }
        setOrientation(VERTICAL);
        // 15dp on both sides, 12dp at the top and none at the bottom.
        int padding = DensityUtils.dp2px(15);
        setPadding(padding,DensityUtils.dp2px(12),padding,0);
        setBackgroundColor(Color.WHITE);
    }


    /**
     * Requires non-null data. Each section is added only when its list is non-null and non-empty,
     * each with a 12dp bottom margin. Removing all children first means repeated calls never stack
     * old sections.
     */
    public void setData(CategoryCollectionData categoryCollectionData) {
        removeAllViews();
        if (categoryCollectionData.slides != null && !categoryCollectionData.slides.isEmpty()) {
            // 顶部banner
            BannerView bannerView = new BannerView(context);
            this.bannerView = bannerView;
            bannerView.setPointBackground(R.drawable.icon_personal_banner_dot_selected, R.drawable.icon_personal_banner_dot_normal);
            bannerView.setVisibility(VISIBLE);
            bannerView.setBannerHeight(DensityUtils.dp2px(100.0f));
            // cateName, cateId and businessId are copied here, so they must be set before setData.
            bannerView.setCateName(cateName).setCate_ID(cateId).setBusinessId(businessId);
            bannerView.setPageMargin(DensityUtils.dp2px(15.0f));
            bannerView.setReferrerPos("banner");
            bannerView.setData(context, categoryCollectionData.slides);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtils.dp2px(12.0f);
            addView(bannerView, lp);
        }

        // 入口区
        if (categoryCollectionData.category_area != null && !categoryCollectionData.category_area.isEmpty()) {
            for (CategoryCollectionData.Category cate : categoryCollectionData.category_area) {
                // CardFactory picks the card type for each entry item, and the cards are added in
                // list order.
                BaseCateView baseCateView = CardFactory.createCard(context,cate);
                baseCateView.setPageName(pageName);
                baseCateView.setCateName(cateName);
                baseCateView.setCateID(cateId);
                baseCateView.setData(cate);
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = DensityUtils.dp2px(12.0f);
                addView(baseCateView.getView(), lp);
            }
        }


        // 静态模板
        if (categoryCollectionData.static_templates != null && !categoryCollectionData.static_templates.isEmpty()) {
            StaticTemplateLayout staticTemplateLayout = new StaticTemplateLayout(context);
            staticTemplateLayout.setCateID(cateId);
            staticTemplateLayout.setCateName(cateName);
            staticTemplateLayout.setReferrerPos("gadget");
            staticTemplateLayout.setReportReallyPos(true);
            staticTemplateLayout.setData(categoryCollectionData.static_templates);
            // callBack is read when the countdown ends, not when this listener is made, so setting
            // it after setData is enough; a null callBack ignores the event.
            staticTemplateLayout.setOnActionListener(new StaticTemplateLayout.OnActionListener() {
                @Override
                public void onCountdownTimeOut() {
                    if (callBack != null) {
                        callBack.onStaticTemplateCountdownTimeOut();
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtils.dp2px(12.0f);
            addView(staticTemplateLayout,lp);
        }

        // 热门品牌
        if (categoryCollectionData.brands != null && !categoryCollectionData.brands.isEmpty()) {
            // Enlarges the gap below whichever section came before the brands.
            setLastChildMargin();
            HotBrandView hotBrandView = new HotBrandView(context);
            hotBrandView.setCateName(cateName);
            hotBrandView.setPageName(pageName);
            hotBrandView.setCateID(cateId);
            hotBrandView.setData(categoryCollectionData.brands, categoryCollectionData.name);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtils.dp2px(12.0f);
            addView(hotBrandView,lp);
        }

        // 热门话题
        if (categoryCollectionData.groups != null && !categoryCollectionData.groups.isEmpty()) {
            // Enlarges the gap below whichever section came before the topics.
            setLastChildMargin();
            HotTopicView hotTopicView = new HotTopicView(context);
            hotTopicView.setCateName(cateName);
            hotTopicView.setPageName(pageName);
            hotTopicView.setCateID(cateId);
            hotTopicView.setData(categoryCollectionData.groups);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = DensityUtils.dp2px(12.0f);
            addView(hotTopicView, lp);
        }
    }

    /**
     * Setters return this so the host can chain them before setData.
     */
    public CategoryCollectionHeaderView setCallBack(ICallBack cb) {
        callBack = cb;
        return this;
    }

    public CategoryCollectionHeaderView setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public CategoryCollectionHeaderView setBusinessId(String businessId) {
        this.businessId = businessId;
        return this;
    }


    /**
     * Implemented by the host to react when a static template countdown ends; the fragment reloads
     * the page.
     */
    public interface ICallBack {
        void onStaticTemplateCountdownTimeOut();
    }


    public CategoryCollectionHeaderView setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public CategoryCollectionHeaderView setCateName(String cateName) {
        this.cateName = cateName;
        return this;
    }


    public CategoryCollectionHeaderView setCateId(String id) {
        cateId = id;
        return this;
    }
}
