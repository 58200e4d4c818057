package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;

import java.util.List;

/**
 * The home and welfare headers' banner: the gradual banner's pager, dots and endless auto-play,
 * with a gap between pages. beans and smallBeans (details: an operation block's) keep the banners that the
 * header handed to the pager's adapter.
 */
public class GradualBannerView extends GradualBannerSplitView {

    public ViewPager viewPager;
    public List<?> beans;
    public List<?> smallBeans;
    public List<?> bannerListItemsList;
    public List<?> details;
    private ViewPager.OnPageChangeListener changeListener;

    /** Told of each page the banner turns to: the page's title, its index among the banners, the pager position. */
    public interface OnChangeListener {
        void onChange(String tag, int initPos, int pos);
    }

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

    /** Turns to the banner at this index, in the pager's present run of banners. */
    public void setPosition(int position) {
        int current = viewPager.getCurrentItem();
        viewPager.setCurrentItem(pointSize > 0 ? current - current % pointSize + position : position, false);
    }

    public void setOnChangeListener(final OnChangeListener listener) {
        if (changeListener != null) {
            viewPager.removeOnPageChangeListener(changeListener);
        }
        changeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CharSequence title = viewPager.getAdapter() == null ? null : viewPager.getAdapter().getPageTitle(position);
                listener.onChange(title == null ? null : title.toString(), pointSize > 0 ? position % pointSize : position, position);
            }
        };
        viewPager.addOnPageChangeListener(changeListener);
    }
}
