/*
 * Header view for a home page that inflates a layout with a static-template strip, a large banner,
 * a small banner with a divider, a multi-item area banner and a horizontal list of single items.
 * Each section setter takes a list and either shows and fills its section, or hides it when the
 * list is null or empty. Template countdown timeouts are forwarded to an optional listener.
 * Getters expose the child views to callers that drive them directly.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.home.bean.HomeAreaMultipleBean;
import com.torlelia.zhensuo.module.home.bean.HomeAreaSingleBean;
import com.torlelia.zhensuo.module.home.bean.HomeSmallBannerBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeAreaSingleAdapter;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.List;

import unnamed.CommonBannerAdapter;
import unnamed.DensityUtils;
import unnamed.HomeAreaBannerAdapter;
import unnamed.ScreenUtils;
import unnamed.HomeSmallBannerAdapter;

public class HomeHeader  extends RelativeLayout implements StaticTemplateLayout.OnActionListener {
    public static final String TAG = HomeHeader.class.getSimpleName();
    public StaticTemplateLayout stl_staticTemplates;
    public GradualBannerView bv_slides;
    public GradualBannerView bv_smallSlides;
    public View headerSplit;
    public GradualBannerSplitView bv_areaMutiple;
    public RecyclerView rv_areaSingle;
    public OnActionListener mOnActionListener;
    public HomeAreaSingleAdapter mHomeAreaSingleAdapter;

    /**
     * Unlike the one-argument constructor, this one neither inflates the layout nor looks up child
     * views, so every child view field stays null.
     */
    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeHeader(Context context){
        super(context);
        initContext(context);
    }


    private void initContext(Context context){
        // Because this view is the inflation root, the layout's children become direct children of
        // this header.
        View.inflate(context, R.layout.layout_home_header,this);
        bv_areaMutiple = (GradualBannerSplitView) findViewById(R.id.homeHeader_bv_areaMutiple);
        rv_areaSingle = (RecyclerView) findViewById(R.id.homeHeader_rv_areaSingle);
        bv_smallSlides = (GradualBannerView) findViewById(R.id.homeHeader_bv_small_slides);
        headerSplit = (View) findViewById(R.id.header_split);
        bv_slides = (GradualBannerView)findViewById(R.id.homeHeader_bv_slides);
        stl_staticTemplates = (StaticTemplateLayout) findViewById(R.id.homeHeader_stl_staticTemplates);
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

    @Override
    public void onCountdownTimeOut() {
        // The listener is optional, and timeouts that arrive before one is set are dropped.
        if(mOnActionListener != null){
            mOnActionListener.onCountdownTimeOut();
        }
    }

    public interface OnActionListener{
        void onCountdownTimeOut();
    }

    public void setOnActionListener(OnActionListener onActionListener){
        mOnActionListener = onActionListener;
    }

    public void setStaticTemplates(List<TemplateItem> list){
        stl_staticTemplates.setData(list);
    }

    /**
     * Each non-empty call builds a new adapter. The banner is given the list size as its page
     * count, the list is also stored on its beans field, and a 15 dp page margin is converted to
     * pixels.
     */
    public void setBanners(Context ctx, final List<com.torlelia.zhensuo.module.zone.bean.CommonBanner> beans){
        if(beans != null && beans.size() > 0){
            bv_slides.setVisibility(VISIBLE);
            CommonBannerAdapter bannerAdapter = new CommonBannerAdapter(ctx, beans, DensityUtils.dp2pxFloat(4.0F));
            bv_slides.setBannerHeight(0);
            bv_slides.setViewPagerAdapter(bannerAdapter,beans.size());
            bv_slides.setInfiniteCarousel(true,true);
            bv_slides.beans = beans;
            bv_slides.setPageMargin(DensityUtils.dp2px(15.0F));
        }else{
            bv_slides.setVisibility(GONE);
        }
    }


    /**
     * The adapter is created only on the first non-empty call. Later calls run refresh() and then
     * addData on the same adapter, while a new LinearLayoutManager is set every time. moduleId
     * becomes the list's tag only when it is non-empty, so an empty id leaves any earlier tag in
     * place.
     */
    public void setAreaSingle(Context ctx, final List<HomeAreaSingleBean> areaSingle, String moduleId){
        if(areaSingle != null && areaSingle.size() > 0) {
            rv_areaSingle.setVisibility(VISIBLE);
            rv_areaSingle.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
            if (mHomeAreaSingleAdapter == null) {
                mHomeAreaSingleAdapter = new HomeAreaSingleAdapter(ctx, areaSingle);
                rv_areaSingle.setAdapter(mHomeAreaSingleAdapter);
            } else {
                mHomeAreaSingleAdapter.refresh();
                mHomeAreaSingleAdapter.addData(areaSingle);
            }
            if(!TextUtils.isEmpty(moduleId)) {
                rv_areaSingle.setTag(moduleId);
            }
        }else{
            rv_areaSingle.setVisibility(GONE);
        }

    }

    public void setSmallBanners(Context ctx, final List<HomeSmallBannerBean> smallBeans){
        if(smallBeans != null && smallBeans.size() > 0){
            bv_smallSlides.setVisibility(VISIBLE);
            // The divider is shown and hidden together with the small banner.
            headerSplit.setVisibility(VISIBLE);
            // Height is (screen width - 30 dp) * 150 / 670 in integer math. For a 1080 px screen
            // where 30 dp is 90 px, that is 990 * 150 / 670 = 221 px.
            int height = (ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30.0F)) * 150 / 670;
            bv_smallSlides.setBannerHeight(height);
            HomeSmallBannerAdapter bannerAdapter = new HomeSmallBannerAdapter(ctx, smallBeans, DensityUtils.dp2pxFloat(2.0F));
            bv_smallSlides.setViewPagerAdapter(bannerAdapter,smallBeans.size());
            bv_smallSlides.setInfiniteCarousel(true,true);
            bv_smallSlides.smallBeans = smallBeans;
            bv_smallSlides.setPageMargin(DensityUtils.dp2px(15.0F));
        }else{
            bv_smallSlides.setVisibility(GONE);
            headerSplit.setVisibility(GONE);
        }
    }

    public void setAreaMultiple(Context ctx,final List<HomeAreaMultipleBean> areaMultiple){
        if(areaMultiple != null && areaMultiple.size() > 0){
            bv_areaMutiple.setVisibility(VISIBLE);
            HomeAreaBannerAdapter areaMultipleAdapter = new HomeAreaBannerAdapter(getContext(), areaMultiple);
            bv_areaMutiple.setViewPagerAdapter(areaMultipleAdapter, areaMultipleAdapter.getCount());
            // Height is screen width * 256 / 670. For example, 1080 * 256 / 670 = 412 px after
            // integer division.
            bv_areaMutiple.setBannerHeight(ScreenUtils.getScreenWidth()*256/670);
            bv_areaMutiple.setBannerIndicatorHeight(12,11);
            // The list is handed to the adapter again after the banner is configured, and the
            // adapter is then told to redraw.
            areaMultipleAdapter.updateData(areaMultiple);
            areaMultipleAdapter.notifyDataSetChanged();
        }else{
            bv_areaMutiple.setVisibility(GONE);
        }
    }
}
