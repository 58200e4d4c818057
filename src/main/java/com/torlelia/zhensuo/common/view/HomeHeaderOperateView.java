/*
 * Shows the home header's operational block either as a static template grid or as an
 * auto-scrolling banner, chosen on each call from the bean's operation_type. Both constructors
 * inflate the layout through init, so the child fields are bound before setOperationalData runs. A
 * missing bean, or a missing or empty detail list, hides the whole block.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeOperational;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareStaticTemplateLayout;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.WelfareBannerAdapter2;

public class HomeHeaderOperateView extends LinearLayout {

    private RelativeLayout welfareHomeHeaderOperateRl;
    public GradualBannerView welfareHomeHeaderOperateBanner;
    public WelfareStaticTemplateLayout welfareHomeHeaderOperateStaticTemplates;

    public HomeHeaderOperateView(Context context) {
        super(context);
        init();
    }

    public HomeHeaderOperateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 计算banner 高度
     */
    private int getBannerHeight() {
        // Float math, truncated at the end. If ScreenUtils.getScreenWidthFloat() minus
        // DensityUtils.dp2px(10f) is 1070, then 1070 / 73 * 18 gives 263.
        int height;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) welfareHomeHeaderOperateBanner.getLayoutParams();
        height = (int) ((ScreenUtils.getScreenWidthFloat() - DensityUtils.dp2px(10f)) / 73f * 18);
        return height;
    }

    public void init() {
        // Inflating with this view as root attaches the children that the following findViewById
        // calls bind.
        View.inflate(getContext(), R.layout.home_header_operate_view, this);
        welfareHomeHeaderOperateRl = (RelativeLayout) findViewById(R.id.welfareHomeHeader_operate_rl);
        welfareHomeHeaderOperateBanner = (GradualBannerView) findViewById(R.id.welfareHomeHeader_operate_banner);
        welfareHomeHeaderOperateStaticTemplates = (WelfareStaticTemplateLayout) findViewById(R.id.welfareHomeHeader_operate_staticTemplates);
    }

    public void setOperationalData(Context context, WelfareNewHomeOperational operationalBean) {
        if (operationalBean == null || operationalBean.details == null || operationalBean.details.size() <= 0) {
            welfareHomeHeaderOperateRl.setVisibility(View.GONE);
        } else {
            // Each branch sets the visibility of both children, so a later call with the other
            // type hides whichever one was shown before.
            welfareHomeHeaderOperateRl.setVisibility(View.VISIBLE);
            /*0是静态，其余是动态*/
            if (operationalBean.operation_type == 0) {
                welfareHomeHeaderOperateBanner.setVisibility(View.GONE);
                welfareHomeHeaderOperateStaticTemplates.setVisibility(View.VISIBLE);
                welfareHomeHeaderOperateStaticTemplates.setStaticTemplateData(operationalBean.details);
            } else {
                welfareHomeHeaderOperateStaticTemplates.setVisibility(View.GONE);
                welfareHomeHeaderOperateBanner.setVisibility(View.VISIBLE);
                // A new adapter is built on each call, with 8f as its third argument, the
                // outer_banner type and home mode turned on.
                WelfareBannerAdapter2 adapter2 = new WelfareBannerAdapter2(context, operationalBean.details, 8f);
                adapter2.setBannerType("outer_banner");
                adapter2.setHomeMode(true);
                // The banner height is set before the adapter is attached.
                welfareHomeHeaderOperateBanner.setBannerHeight(getBannerHeight());
                welfareHomeHeaderOperateBanner.details = operationalBean.details;
                welfareHomeHeaderOperateBanner.setPageMargin(DensityUtils.dp2px(15f));
                // The page count comes from the size of the detail list, which is also stored on
                // the banner view.
                welfareHomeHeaderOperateBanner.setViewPagerAdapter(adapter2, operationalBean.details.size());
                welfareHomeHeaderOperateBanner.setInfiniteCarousel(true, true);

            }
        }
    }

}
