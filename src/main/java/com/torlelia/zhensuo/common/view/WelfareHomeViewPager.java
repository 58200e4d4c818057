/*
 * Shows a horizontally paged grid of welfare categories with one indicator dot per page and
 * reports which category items become visible. setData sizes the pager, builds the adapter,
 * rebuilds the dots and, on the first layout, may schedule a one-time shake that hints the content
 * scrolls sideways. Exposure runs through two entry points: onPageSelected reports the newly shown
 * page, and checkoutExposure reports the current page only when the whole view turns visible. Both
 * locate the page view by its laid-out position and map its visible children to category indexes
 * in beans.
 */
package com.torlelia.zhensuo.common.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareNewHomeCategory;
import com.torlelia.zhensuo.module.welfare.ui.view.WelfareSpecialItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.DensityUtils;
import unnamed.WelfarePagerAdapter;

public class WelfareHomeViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private Context mContext;
    public ViewPager mViewPager;
    private LinearLayout mPointsLayout;
    private WelfarePagerAdapter mViewPagerAdapter;
    private int mViewPagerCount = 0;

    private OnViewItemClickListener mListener;
    /**
     * One dot per page, in page order; updateViewPagerPoints indexes this list with the same
     * numbers as mViewPagerCount.
     */
    private List<ImageView> mViewPagerPoints = new ArrayList<>();

    public int mTextColor = 1;
    public boolean isOpenShakeAnim = true;
    private WelfareSpecialItemView.OnExposureListener mExposureListener;
    /**
     * Last page passed to onPageSelected, so checkoutExposure knows which page to report when the
     * view reappears.
     */
    private int currentPage;
    /**
     * Visibility seen on the previous checkoutExposure call, so exposure fires on the change from
     * hidden to visible rather than on every check.
     */
    private boolean visible;

    public WelfareHomeViewPager(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WelfareHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated without a parent and then added as a single child, so the layout's own root
        // params are not applied inside this RelativeLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_zone_home_viewpager,null);
        mViewPager = (ViewPager) view.findViewById(R.id.zone_main_viewpager);
        mViewPager.setOnPageChangeListener(this);
        mPointsLayout = (LinearLayout) view.findViewById(R.id.zone_main_viewpager_images);
        this.addView(view);
    }

    /**
     * Rebuilds the dots from scratch for the current page count, so calling it again after new
     * data leaves no stale dots.
     */
    private void initViewPagerPoints() {
        mViewPagerPoints.clear();
        mPointsLayout.removeAllViews();
        for (int i = 0; i < mViewPagerCount; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(params);
            mPointsLayout.addView(imageView);
            mViewPagerPoints.add(imageView);
        }
        // A single page or none needs no indicator, so the whole row is hidden.
        if (mViewPagerCount <= 1) {
            mPointsLayout.setVisibility(GONE);
        } else {
            mPointsLayout.setVisibility(VISIBLE);
        }
        // A new adapter starts at page 0, so the first dot is marked selected.
        updateViewPagerPoints(0);
    }

    private void updateViewPagerPoints(int selected) {
        for (int i = 0; i < mViewPagerCount; i++) {
            if (i == selected) {
                mViewPagerPoints.get(i).setBackgroundResource(R.drawable.home_banner_indicator_selected);
            } else {
                mViewPagerPoints.get(i).setBackgroundResource(R.drawable.home_banner_indicator_normal);
            }
        }
    }

    /**
     * Call this when scrolling or visibility may have changed. A report is sent only when
     * getGlobalVisibleRect finds part of the view on screen and it is VISIBLE, and only when the
     * previous call saw it hidden.
     */
    public void checkoutExposure() {
        Rect rect = new Rect();

        boolean newVisible = this.getGlobalVisibleRect(rect)
                && this.getVisibility() == VISIBLE;

        if (newVisible && !visible) {
            collectExposeData(currentPage);
        }
        visible = newVisible;
    }

    /**
     * No report is sent when the page view cannot be found, when it is not a WelfareHomeGridView,
     * when no listener is set, or when no visible item maps into beans.
     */
    public void collectExposeData(int position) {
        View child = findPageView(position);

        List<String> expose = getExposeData(position, child);
        if (expose != null && mExposureListener != null && expose.size() > 0) {
            mExposureListener.onChange(expose);
        }
    }

    // Pager children are kept in insertion order, so the page is found by where it is laid out.
    private View findPageView(int position) {
        // Expected left edge of a page: with a width of 1080, no padding and no page margin, page
        // 2 starts at 2160. A tolerance of one pixel absorbs rounding.
        int pageWidth = mViewPager.getWidth() - mViewPager.getPaddingLeft() - mViewPager.getPaddingRight();
        int expectedLeft = mViewPager.getPaddingLeft() + position * (pageWidth + mViewPager.getPageMargin());
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View child = mViewPager.getChildAt(i);
            if (Math.abs(child.getLeft() - expectedLeft) <= 1) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        updateViewPagerPoints(position);
        // Exposure is collected for the new position before currentPage is updated, and the dots
        // are refreshed first.
        collectExposeData(position);
        currentPage = position;
    }

    private List<String> getExposeData(int position, View child) {
        if (child instanceof WelfareHomeGridView && beans != null) {
            List<String> expose = new ArrayList<>();
            WelfareHomeGridView grid = (WelfareHomeGridView) child;
            int count = grid.getChildCount();
            for (int i = 0; i < count; i++) {
                View items = grid.getChildAt(i);
                if (items.getVisibility() == VISIBLE) {
                    // Items map to beans with ten slots per page, so child 3 on page 2 reads
                    // beans[23]. Indexes past the end of beans are skipped, which covers a short
                    // last page.
                    int index = position * 10 + i;

                    if (beans.size() > index) {
                        String exposure = beans.get(index).exposure;
                        expose.add(exposure);
                    }
                }
            }
            return expose;
        }

        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    public int getCurrentPageIndex() {
        return mViewPager.getCurrentItem();
    }

    public int getPageCount() {
        return mViewPagerCount;
    }

    /**
     * Reattaches the adapter built by the last setData, which rebuilds the pages; it does nothing
     * before setData has run.
     */
    public void reLoadViewPager() {
        if (mViewPagerAdapter != null) {
            mViewPager.setAdapter(mViewPagerAdapter);
        }
    }

    public List<WelfareNewHomeCategory> beans;

    /**
     * Uses mTextColor, which defaults to 1, as the text color.
     */
    public void setData(List<WelfareNewHomeCategory> data) {
        setData(data, mTextColor);
    }

    public void setData(final List<WelfareNewHomeCategory> data, int textColor) {
        // Null data keeps the previous content and adapter.
        if (data == null) {
            return;
        }
        beans = data;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewPager
                .getLayoutParams();
        // More than five categories get 140dp of height, otherwise 70dp.
        if (data.size() > 5) {
            params.height = DensityUtils.dp2px(140f);
        } else {
            params.height = DensityUtils.dp2px(70f);
        }
        mViewPager.setLayoutParams(params);
        mViewPagerAdapter = new WelfarePagerAdapter(data,mContext, mListener, textColor);
        this.mViewPager.setAdapter(mViewPagerAdapter);
        // The page count is read from the adapter after it is attached, and the dots are built
        // from it.
        mViewPagerCount = mViewPagerAdapter.getCount();
        initViewPagerPoints();
        // 增加布局改变监听器
        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除监听器
                        mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The cached flag defaults to true until shakeAnim stores false. The shake
                        // is scheduled only while the flag is true and there are more than ten
                        // categories.
                        boolean firstOpenApp = CacheManager.getCache(Constants.CACHE_NAME).get("open_app_welfarehome_frist", true);
                        if (!firstOpenApp || data.size() <= 10) {
                            return;
                        }
                        // A Handler created here posts to the thread running the layout pass,
                        // which is the UI thread, two seconds after the first layout.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                triggerShakeAnim(WelfareHomeViewPager.this);
                            }
                        },2000);
                    }
                }
        );
    }

    public static void triggerShakeAnim(WelfareHomeViewPager view) {
        view.shakeAnim();
    }

    /**
     * A ValueAnimator from 0 to 1 and back to 0 over 1700 ms scrolls the pager's content 700 px to
     * the left and back: halfway through, the fraction is 1 and scrollX is 700. The cached flag is
     * then set to false so the shake runs only once.
     */
    private void shakeAnim() {
        if (mViewPager == null) {
            return;
        }
        if (!isOpenShakeAnim) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1, 0);
        animator.setDuration(1700);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float fraction = (Float) animation.getAnimatedValue();
                mViewPager.scrollTo((int) (fraction * 700), 0);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        CacheManager.getCache(Constants.CACHE_NAME).put("open_app_welfarehome_frist", false).apply();
    }

    /**
     * Must be set before setData, because the listener is passed into the adapter when it is built
     * there.
     */
    public void setOnGridItemClickListener(OnViewItemClickListener listener) {
        mListener = listener;
    }

    public void setIsOpenShakeAnim(boolean isOpenShakeAnim) {
        this.isOpenShakeAnim = isOpenShakeAnim;
    }

    /**
     * viewpager中item点击事件回调
     */
    public interface OnViewItemClickListener {
        void onGridViewItemClick(WelfareNewHomeCategory category, int position);
    }

    public void setOnExposureListener(WelfareSpecialItemView.OnExposureListener listener) {
        mExposureListener = listener;
    }

}
