/*
 * Shows the operations area of the welfare home header either as static templates or as a looping
 * banner, chosen by operation_type, and hides the whole area when there is nothing to show.
 * initView inflates and binds the views at construction. setData then switches visibility between
 * the two children and, for the banner, builds its adapter and sizes it from the screen width.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.GradualBannerView;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;

import unnamed.BannerPagerAdapter;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.WelfareBannerAdapter2;

public class WelfareHomeHeaderOperateView extends RelativeLayout{

    @BindView(R.id.welfareHomeHeader_operate_banner)
    public GradualBannerView welfareHomeHeaderOperateBanner;
    @BindView(R.id.welfareHomeHeader_operate_staticTemplates)
    public WelfareStaticTemplateLayout welfareHomeHeaderOperateStaticTemplates;
    @BindView(R.id.welfareHomeHeader_operate_rl)
    public RelativeLayout welfareHomeHeaderOperateRl;
    public WelfareHomeHeaderOperateView(Context context) {
        super(context);
        initView();
    }

    public WelfareHomeHeaderOperateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareHomeHeaderOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView(){
        View.inflate(getContext(), R.layout.layout_welfare_home_header_operate,this);
        ButterKnife.bind(this);
    }

    /**
     * Banner height is 3/10 of the width left after the banner's side margins, rounded to nearest.
     * A 1080 px screen with 30 px margins on each side gives 1020 × 0.3 + 0.5 = 306.5, cast to
     * 306. The cast requires the banner's parent to be a RelativeLayout.
     */
    private int getBannerHeight(){
        RelativeLayout.LayoutParams lp = (LayoutParams) welfareHomeHeaderOperateBanner.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        return (int) ((screenWidth - lp.leftMargin - lp.rightMargin) * 3.0f / 10.0f + 0.5f);
    }

    public void setData(WelfareNewHomeOperational operational) {
        // A null object, null details or an empty list all hide the area and leave both children
        // as they were.
        if (operational == null || operational.details == null || operational.details.size() <= 0){
            welfareHomeHeaderOperateRl.setVisibility(GONE);
            return;
        }
        welfareHomeHeaderOperateRl.setVisibility(VISIBLE);
        // Each branch hides the other child, so changing the type on a later call never leaves
        // both visible.
        if(operational.operation_type == 0){//静态
            welfareHomeHeaderOperateBanner.setVisibility(GONE);
            welfareHomeHeaderOperateStaticTemplates.setVisibility(VISIBLE);
            welfareHomeHeaderOperateStaticTemplates.setStaticTemplateData(operational.details);
        } else { // 动态
            welfareHomeHeaderOperateStaticTemplates.setVisibility(GONE);
            welfareHomeHeaderOperateBanner.setVisibility(VISIBLE);
            //轮播图显示
            BannerPagerAdapter<WelfareNewHomeOperational.OperLocBean> adapter = new WelfareBannerAdapter2(getContext(), operational.details, 0.0f);
            adapter.setBannerType("outer_banner");
            welfareHomeHeaderOperateBanner.setBannerHeight(getBannerHeight());
            welfareHomeHeaderOperateBanner.setPageMargin(DensityUtils.dp2px(15f));
            welfareHomeHeaderOperateBanner.setViewPagerAdapter(adapter, operational.details.size());
            welfareHomeHeaderOperateBanner.setInfiniteCarousel(true, true);
        }

    }
}
