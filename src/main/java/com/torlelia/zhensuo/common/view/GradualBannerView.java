package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;

import java.util.List;

/**
 * The home and welfare headers' banner: the gradual banner's pager, dots and endless auto-play,
 * with a gap between pages. beans and smallBeans keep the banners that the header handed to the
 * pager's adapter.
 */
public class GradualBannerView extends GradualBannerSplitView {

    public ViewPager viewPager;
    public List<?> beans;
    public List<?> smallBeans;

    public GradualBannerView(Context context) {
        super(context);
        viewPager = findViewById(R.id.autoSlide_vp_images);
    }

    public GradualBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = findViewById(R.id.autoSlide_vp_images);
    }

    public GradualBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = findViewById(R.id.autoSlide_vp_images);
    }

    /**
     * The gap between neighbouring pages, in pixels.
     */
    public void setPageMargin(int pageMargin) {
        viewPager.setPageMargin(pageMargin);
    }
}
