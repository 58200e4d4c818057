/*
 * A RelativeLayout that holds a ViewPager and a row of dot indicators, pages through banner items,
 * and advances on its own every three seconds through a Runnable posted on a Handler. Each set*
 * method creates the adapter on its first call and only updates it on later calls. It then stores
 * mBannerCount and, when there is more than one item, jumps to a page index that is a multiple of
 * mBannerCount and rebuilds the dots. Page changes map the index back to an item with %
 * mBannerCount. Touch, visibility and detach events pause or resume playback, and mIsPlaying keeps
 * more than one task from being posted at once.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeAreaMultipleBean;
import com.torlelia.zhensuo.module.home.bean.HomeSmallBannerBean;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.CommonBannerAdapter;
import unnamed.WelfareBannerAdapter;
import unnamed.ZoneBannerAdapter;
import unnamed.HomeSmallBannerAdapter;
import unnamed.ScreenUtils;
import unnamed.BannerPagerAdapter;
import unnamed.HomeAreaBannerAdapter;

/**
 * 自动轮播的 View
 */
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener {
    private static final String TAG = BannerView.class.getSimpleName();
    public ViewPager mViewPager;
    private LinearLayout mLlPoints;
    private List<ImageView> mIVPoints = new ArrayList<>();
    private Context mContext;
    private BannerPagerAdapter mBannerViewAdapter;
    private String mBusinessId;
    /**
     * Used only to pick the start page: half of it, rounded down to a multiple of mBannerCount.
     */
    public static final int BANNER_MAX_COUNT = 1024;
    /**
     * Created on the thread that builds the view, so the auto-play task runs there.
     */
    private Handler mPagerHandler = new Handler();
    private boolean mIsPlaying;//是否正在播放
    /**
     * 是否自动播放
     */
    private boolean mIsAutoPlaying = true;
    private int mBannerCount;
    private String mCate_ID;
    private String mReferrerPos;
    private String mCateName;
    private float mRadius = 0;

    /**
     * Each run moves forward one page and reposts itself. Once there are one or fewer items, or
     * auto-play is off, it stops reposting and clears mIsPlaying, so a later startAutoPlay can
     * post again.
     */
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerCount > 1 && mIsAutoPlaying) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                mPagerHandler.postDelayed(mAutoPlayTask, TIME_INTERVAL);
            } else {
                mIsPlaying = false;
            }
        }
    };
    /**
     * Delay in milliseconds between pages. startAutoPlay uses its own literal 3000 for the first
     * delay.
     */
    private static final int TIME_INTERVAL = 3000;
    /**
     * Default dot drawables. setPointBackground replaces them, and the change shows at the next
     * updatePoints.
     */
    private int dotSelected = R.drawable.banner_dot_selected;
    private int dotNormal = R.drawable.banner_dot_normal;

    public BannerView(Context context) {
        super(context);
        initialize(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Example: if the screen is 1080 px wide and dip2px(20) returns 60, the pager height is (1080
     * - 60) / 4 = 255 px. setBannerHeight can override this.
     */
    private void initialize(Context context) {
        this.mContext = context;
        //这几个方法都是给自定义控件用的。
        View.inflate(context, R.layout.layout_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.autoSlide_vp_images);
        //设置ViewPager之间的间隔
        mViewPager.setPageMargin(DensityUtils.dip2px(10));

        //4:1的比例
        //宽度：屏幕宽度 - 两边空出来的空间
        //高度：宽度/4
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (ScreenUtils.getScreenWidth() - DensityUtils.dip2px(20)) / 4));

        // Routes onPageSelected and onPageScrolled back to this view for the dots and the exposure
        // reports.
        mViewPager.setOnPageChangeListener(this);
        mLlPoints = (LinearLayout) findViewById(R.id.autoSlide_ll_points);
    }

    /**
     * Rebuilds one ImageView per item; the margins are raw pixels, not dp. Every start page is a
     * multiple of the count, so selecting dot 0 matches the item shown.
     */
    private void addPoints(int pointCount) {
        mLlPoints.removeAllViews();
        mIVPoints.clear();
        for (int i = 0; i < pointCount; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.setMargins(5, 0, 5, 18);
            imageView.setLayoutParams(l);
            mLlPoints.addView(imageView);
            mIVPoints.add(imageView);
        }

        updatePoints(0);
    }

    /**
     * An index outside the list leaves every dot in the normal state.
     */
    private void updatePoints(int index) {
        for (int i = 0; i < mIVPoints.size(); i++) {
            if (i == index)
                mIVPoints.get(i).setBackgroundResource(dotSelected);
            else mIVPoints.get(i).setBackgroundResource(dotNormal);
        }
    }

    /**
     * 是否自动轮播
     *
     * @param isAutoPlaying
     */
    public void setAutoPlay(boolean isAutoPlaying) {
        // Only sets the flag. If it is turned off, the task already posted stops at its next run;
        // nothing here starts or cancels playback.
        this.mIsAutoPlaying = isAutoPlaying;
    }

    /**
     * 开始自动播放
     */
    private void startAutoPlay() {
        // Without this guard, a second call would post a second task and the pages would advance
        // twice as often.
        if (!mIsPlaying) {
            mIsPlaying = true;
            mPagerHandler.postDelayed(mAutoPlayTask, 3000);
        }
    }

    /**
     * 结束自动播放
     */
    private void stopAutoPlay() {
        if (mIsPlaying) {
            mIsPlaying = false;
            mPagerHandler.removeCallbacks(mAutoPlayTask);
        }
    }

    /**
     * Reports the exposure string of the current item to onChangeListener while scrolling.
     * oldPosition stops the many scroll callbacks for one position from reporting it again.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //banner 曝光
        if (onChangeListener != null) {
            // The % mBannerCount indexing needs mBannerCount to be positive and beans to hold at
            // least mBannerCount items, so an empty list is skipped.
            if (beans != null && mBannerCount > 0 && !TextUtils.isEmpty(beans.get(mViewPager.getCurrentItem() % mBannerCount).exposure)) {
                // -2 means nothing has been reported yet, so the first scroll always reports.
                if (oldPosition == -2 || oldPosition != position) {
                    onChangeListener.onChange(beans.get(mViewPager.getCurrentItem() % mBannerCount).exposure, mViewPager.getCurrentItem() % mBannerCount);
                    oldPosition = position;
                }
            }
        }
    }

    /**
     * Last position reported by onPageScrolled. Its starting value of -2 is never a real page.
     */
    private int oldPosition = -2;

    @Override
    public void onPageSelected(int position) {
        // Example: with 3 items on page 511, 511 % 3 = 1, so the second dot is selected.
        updatePoints(position % mBannerCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * While a finger is down or moving, it pauses auto-play and asks the pager's parents not to
     * steal the gesture. On up or cancel, it gives the gesture back and resumes. It returns false
     * so the ViewPager still handles the swipe itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mViewPager.requestDisallowInterceptTouchEvent(true);
                if (mIsAutoPlaying)
                    stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mViewPager.requestDisallowInterceptTouchEvent(false);
                if (mIsAutoPlaying)
                    startAutoPlay();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE starts playback; INVISIBLE and GONE stop it.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending task so the Handler does not keep paging a view that has left the
        // window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }


    /**
     * Keeps the list in beans for exposure lookups. The adapter takes the business id, category
     * fields and radius only when it is first created, so those setters must be called before the
     * first setData.
     */
    public void setData(Context context, List<CommonBanner> images) {
        beans = images;
        mBannerCount = images.size();
        if (null == mBannerViewAdapter) {
            mBannerViewAdapter = new CommonBannerAdapter(context, images, mRadius)
                    .setBusinessId(mBusinessId);
            mBannerViewAdapter.setCateName(mCateName);
            mBannerViewAdapter.setCateId(mCate_ID);
            mBannerViewAdapter.setReferrerPos(mReferrerPos);

            mViewPager.setAdapter(mBannerViewAdapter);
        } else {
            mBannerViewAdapter.updateData(images);
            mBannerViewAdapter.notifyDataSetChanged();
        }
        if (images.size() > 1) {
            mViewPager.setOnTouchListener(this);
            // Example: with 3 items, 512 - 512 % 3 = 510, and 510 % 3 = 0, so the pager opens on
            // the first item.
            mViewPager.setCurrentItem(BANNER_MAX_COUNT / 2 - BANNER_MAX_COUNT / 2 % mBannerCount);
            addPoints(mBannerCount);
            startAutoPlay();
        } else {
            // With zero or one item there are no dots and no swiping listener. A task still
            // running stops at its next run because mBannerCount is no longer above 1.
            mViewPager.setOnTouchListener(null);
            mViewPager.setCurrentItem(0);
            mLlPoints.removeAllViews();
            mIVPoints.clear();
        }
    }

    /**
     * Stored for the adapter. It only takes effect if set before setData creates the adapter.
     */
    public BannerView setBusinessId(String businessId) {
        this.mBusinessId = businessId;
        return this;
    }

    private OnChangeListener onChangeListener;

    public BannerView setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
        return this;
    }

    /**
     * Reports the current item's exposure on demand, using the same lookup as onPageScrolled but
     * without the oldPosition check.
     */
    public void addBeans() {
        if (onChangeListener != null && beans != null && mBannerCount > 0 && !TextUtils.isEmpty(beans.get(mViewPager.getCurrentItem() % mBannerCount).exposure)) {
            onChangeListener.onChange(beans.get(mViewPager.getCurrentItem() % mBannerCount).exposure, mViewPager.getCurrentItem() % mBannerCount);
        }
    }


    public interface OnChangeListener {
        /**
         * img receives the item's exposure string, and position receives its index within the
         * list.
         */
        void onChange(String img, int position);
    }

    /**
     * Replaces the layout params, overriding the 4:1 height set in initialize.
     */
    public void setBannerHeight(int height) {
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                height));
    }

    public void setPageMargin(int pageMargin) {
        if (mViewPager != null) {
            mViewPager.setPageMargin(pageMargin);

        }
    }

    /**
     * Set only by setData, so exposure reports always read the list passed to setData, not the
     * lists passed to the other set* methods.
     */
    public List<CommonBanner> beans;

    public void setBanners(Activity context, List<CommonBanner> list) {
        setData(context, list);
    }

    public BannerView setCate_ID(String cate_ID) {
        this.mCate_ID = cate_ID;
        return this;
    }

    public BannerView setReferrerPos(String referrerPos) {
        this.mReferrerPos = referrerPos;
        return this;
    }

    public BannerView setCateName(String cateName) {
        this.mCateName = cateName;
        return this;
    }

    /**
     * set the radius
     * @param radius
     */
    public void setBannerRadius(float radius) {
        mRadius = radius;
    }

    /**
     * Here mBannerCount counts pages, not items: 20 or more items gives 2, 10 to 19 gives 1, and
     * fewer than 10 gives 0, which hides the pager. For example, 15 items gives one page and no
     * dots. Dot pages start at index 0, and this method does not start auto-play itself.
     */
    public void setHomeAreaMultipleBanner(Context mContext, List<HomeAreaMultipleBean> bannerList) {
        if (null == mBannerViewAdapter) {
            mBannerViewAdapter = new HomeAreaBannerAdapter(mContext, bannerList);
            mViewPager.setAdapter((HomeAreaBannerAdapter) mBannerViewAdapter);
        } else {
            mBannerViewAdapter.updateData(bannerList);
            mBannerViewAdapter.notifyDataSetChanged();
        }
        if (bannerList.size() >= 20) {
            mBannerCount = 2;
        } else if (bannerList.size() >= 10) {
            mBannerCount = 1;
        } else {
            mBannerCount = 0;
        }
        mViewPager.setVisibility(View.VISIBLE);
        if (mBannerCount > 1) {
            RelativeLayout.LayoutParams params = (LayoutParams) mLlPoints.getLayoutParams();
            mLlPoints.setLayoutParams(params);
            mViewPager.setOnTouchListener(this);
            mViewPager.setCurrentItem(0);
            addPoints(mBannerCount);
        } else if (mBannerCount == 1) {
            mViewPager.setOnTouchListener(null);
            mViewPager.setCurrentItem(0);
            mLlPoints.removeAllViews();
            mIVPoints.clear();
        } else {
            mViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Like setData, but the adapter also gets the topic title and the dots sit dip2px(5) above the
     * bottom. beans is not updated here.
     */
    public void setZoneDetailBanners(Activity context, List<CommonBanner> list, String topic_title) {
        if (null == mBannerViewAdapter) {
            mBannerViewAdapter = new ZoneBannerAdapter(context, list, mRadius, topic_title);
            mViewPager.setAdapter((ZoneBannerAdapter) mBannerViewAdapter);
        } else {
            mBannerViewAdapter.updateData(list);
            mBannerViewAdapter.notifyDataSetChanged();
        }
        mBannerCount = list.size();

        if (list.size() > 1) {
            RelativeLayout.LayoutParams params = (LayoutParams) mLlPoints.getLayoutParams();
            params.setMargins(0, 0, 0, DensityUtils.dip2px(5));
            mLlPoints.setLayoutParams(params);
            mViewPager.setOnTouchListener(this);
            mViewPager.setCurrentItem(BANNER_MAX_COUNT / 2 - BANNER_MAX_COUNT / 2 % mBannerCount);
            addPoints(mBannerCount);
            startAutoPlay();
        } else {
            mViewPager.setOnTouchListener(null);
            mViewPager.setCurrentItem(0);
            mLlPoints.removeAllViews();
            mIVPoints.clear();
        }
    }

    /**
     * Takes effect at the next updatePoints call, such as the next page change or the next
     * addPoints.
     */
    public void setPointBackground(int dotSelected, int dotNormal) {
        this.dotSelected = dotSelected;
        this.dotNormal = dotNormal;
    }

    /**
     * Counts header_pic entries and turns auto-play off for good, so the task stops and onTouch
     * never restarts it. On a second call, the existing adapter must be a WelfareBannerAdapter, or
     * the cast throws ClassCastException.
     */
    public void setWelfareDetailBanners(Context context, ServiceHeader list) {
        if (null == mBannerViewAdapter) {
            mBannerViewAdapter = new WelfareBannerAdapter(context, list);
            mViewPager.setAdapter((WelfareBannerAdapter) mBannerViewAdapter);
        } else {
            ((WelfareBannerAdapter) mBannerViewAdapter).setHeader(list);
            mBannerViewAdapter.notifyDataSetChanged();
        }
        mBannerCount = list.header_pic.size();
        mIsAutoPlaying = false;
        if (list.header_pic.size() > 1) {
            RelativeLayout.LayoutParams params = (LayoutParams) mLlPoints.getLayoutParams();
            // This bottom margin is 20 raw pixels, unlike the dp margins in the other set*
            // methods.
            params.setMargins(0, 0, 0, 20);
            mLlPoints.setLayoutParams(params);
            mViewPager.setOnTouchListener(this);
            mViewPager.setCurrentItem(BANNER_MAX_COUNT / 2 - BANNER_MAX_COUNT / 2 % mBannerCount);
            addPoints(mBannerCount);
        } else {
            mViewPager.setOnTouchListener(null);
            mViewPager.setCurrentItem(0);
            mLlPoints.removeAllViews();
            mIVPoints.clear();
        }
    }

    /**
     * Same flow as setData, but with HomeSmallBannerBean items, dots dip2px(5) above the bottom,
     * and beans left unchanged.
     */
    public void setHomeSmallBanners(Activity context, List<HomeSmallBannerBean> list) {
        if (null == mBannerViewAdapter) {
            mBannerViewAdapter = new HomeSmallBannerAdapter(context, list, mRadius);
            mViewPager.setAdapter((HomeSmallBannerAdapter) mBannerViewAdapter);
        } else {
            mBannerViewAdapter.updateData(list);
            mBannerViewAdapter.notifyDataSetChanged();
        }
        mBannerCount = list.size();

        if (list.size() > 1) {
            RelativeLayout.LayoutParams params = (LayoutParams) mLlPoints.getLayoutParams();
            params.setMargins(0, 0, 0, DensityUtils.dip2px(5));
            mLlPoints.setLayoutParams(params);
            mViewPager.setOnTouchListener(this);
            mViewPager.setCurrentItem(BANNER_MAX_COUNT / 2 - BANNER_MAX_COUNT / 2 % mBannerCount);
            addPoints(mBannerCount);
            startAutoPlay();
        } else {
            mViewPager.setOnTouchListener(null);
            mViewPager.setCurrentItem(0);
            mLlPoints.removeAllViews();
            mIVPoints.clear();
        }
    }
}
