/*
 * Shows a product's header pictures in a ViewPager that can auto-advance and, when there is more
 * than one picture, adds an indicator with a page counter and video/image toggle icons.
 * setWelfareDetailNewBanners must run before any paging, since it creates the adapter and sets
 * mBannerCount, which the page callbacks use as a modulus. Pages map to pictures by position
 * modulo the picture count, and the pager starts near the middle of BANNER_MAX_COUNT. Attach,
 * visibility and touch events start and stop auto-play, which is one task reposted on a shared
 * Handler.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeaderPic;

import java.util.HashMap;
import java.util.Map;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.ServiceHeaderBannerAdapter;

public class WelfareDetailBannerView extends RelativeLayout implements
        ViewPager.OnPageChangeListener, View.OnTouchListener, View.OnClickListener {

    private static final String TAG = WelfareDetailBannerView.class.getSimpleName();


    /**
     * Delay in milliseconds between automatic page advances, and before the first advance after
     * startAutoPlay.
     */
    private static final int TIME_INTERVAL = 3 * 1000;
    /**
     * Used only to pick a start position: half of this value, rounded down to a multiple of the
     * picture count.
     */
    public static final int BANNER_MAX_COUNT = 1024;

    private Context mContext;
    private int mBannerCount;


    private ViewPager mViewPager;
    private View indicatorView;
    private LinearLayout mLlPoints;
    private ServiceHeaderBannerAdapter mBannerViewAdapter;

    private Handler mPagerHandler = new Handler();
    /**
     * Whether auto-advance is allowed at all; setWelfareDetailNewBanners resets it to false, so
     * setAutoPlay(true) must come after that call for the banner to advance.
     */
    private boolean mIsAutoPlaying = true;
    /**
     * True while mAutoPlayTask is posted or about to repost itself; it keeps startAutoPlay from
     * posting a second copy.
     */
    private boolean mIsPlaying;
    /**
     * Set only around the automatic setCurrentItem call, so onPageSelected, which ViewPager calls
     * during that call, can skip the click statistic.
     */
    private boolean mIsAutoAdvancing;
    private float mRadius = 0f;

    /**
     * Start position chosen in setWelfareDetailNewBanners and restored by resetSelect; the
     * same-named locals in onClick do not change it.
     */
    private int currentItem;
    private ImageView ivVideo;
    private ImageView ivImg;
    private String serviceId;


    /**
     * Advances one page and reposts itself. When there is only one picture or auto-play is off, it
     * clears mIsPlaying instead, so a later startAutoPlay can post it again.
     */
    private Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mBannerCount > 1 && mIsAutoPlaying) {
                mIsAutoAdvancing = true;
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                mIsAutoAdvancing = false;
                mPagerHandler.postDelayed(mAutoPlayTask, TIME_INTERVAL);
            } else {
                mIsPlaying = false;
            }
        }
    };
    private TextView tvTotalCount;
    private TextView tvShowCount;

    public WelfareDetailBannerView(Context context) {
        super(context);
        initialize(context);
    }

    public WelfareDetailBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public WelfareDetailBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        View.inflate(mContext, R.layout.layout_banner_view, this);
        mViewPager = (ViewPager) findViewById(R.id.autoSlide_vp_images);
        mViewPager.setPageMargin(DensityUtils.dp2px(10));
        mViewPager.addOnPageChangeListener(this);
        mLlPoints = (LinearLayout) findViewById(R.id.autoSlide_ll_points);

        // Inflated without a parent and added to mLlPoints only when there is more than one
        // picture.
        indicatorView = LayoutInflater.from(mContext).inflate(R.layout.layout_welfare_detail_new_banner_indicator, null);
        tvTotalCount = (TextView) indicatorView.findViewById(R.id.item_welfare_detail_new_totalCount);
        tvShowCount = (TextView) indicatorView.findViewById(R.id.item_welfare_detail_new_showCount);
        ivVideo = (ImageView) indicatorView.findViewById(R.id.item_welfare_detail_new_banner_video);
        ivImg = (ImageView) indicatorView.findViewById(R.id.item_welfare_detail_new_banner_img);

        ivVideo.setOnClickListener(this);
        ivImg.setOnClickListener(this);
    }

    /**
     * Sends an on_click_button event whose extra_param is the shown page over the total, e.g.
     * "2/5"; videoStatus tells whether the first picture has a video.
     */
    private void reportStatisticEvent(boolean videoStatus, int currentItem, int totalItem) {
        Map<String, Object> pParams = new HashMap<>();
        pParams.put("page_name", "welfare_detail");
        pParams.put("tab_name", "商品");
        pParams.put("button_name", videoStatus ? "welf_video_photo" : "welfare_head_photo");
        pParams.put("extra_param", "" + currentItem + "/" + totalItem);
        pParams.put("business_id", serviceId);
        StatisticsSDK.onEvent("on_click_button", pParams);
    }

    private void startAutoPlay() {
        if (!mIsPlaying) {
            mIsPlaying = true;
            mPagerHandler.postDelayed(mAutoPlayTask, TIME_INTERVAL);
        }
    }

    /**
     * Removes the pending task so no further advance runs until startAutoPlay is called again.
     */
    private void stopAutoPlay() {
        if (mIsPlaying) {
            mIsPlaying = false;
            mPagerHandler.removeCallbacks(mAutoPlayTask);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the 1-based counter (position 511 with 3 pictures shows 2) and the icon pair. Both
     * icons stay hidden when the first picture has no video; otherwise the video icon is
     * highlighted on a video page and the image icon on any other page.
     */
    @Override
    public void onPageSelected(int position) {
        tvShowCount.setText(position % mBannerCount + 1 + "");
        ServiceHeaderPic header = mBannerViewAdapter.pics.get(0);
        ServiceHeaderPic currenPos = mBannerViewAdapter.pics.get(position % mBannerCount);
        // Only page changes made by swipe or icon click are reported, not auto-advances.
        if (!mIsAutoAdvancing) {
            reportStatisticEvent(mBannerViewAdapter.pics.get(0).video_url != null && !TextUtils.isEmpty(mBannerViewAdapter.pics.get(0).video_url), position % mBannerCount + 1, mBannerCount);
        }
        if (TextUtils.isEmpty(header.video_url)) {
            ivVideo.setVisibility(GONE);
            ivImg.setVisibility(GONE);
        } else {
            if (!TextUtils.isEmpty(currenPos.video_url)) {
                ivVideo.setVisibility(VISIBLE);
                ivImg.setVisibility(VISIBLE);
                ivVideo.setImageResource(R.drawable.icon_welfare_detail_new_banner_video_selected);
                ivImg.setImageResource(R.drawable.icon_welfare_detail_new_banner_img_noselected);
            } else if (TextUtils.isEmpty(currenPos.video_url)) {
                ivVideo.setVisibility(VISIBLE);
                ivImg.setVisibility(VISIBLE);
                ivVideo.setImageResource(R.drawable.icon_welfare_detail_new_banner_video_noselected);
                ivImg.setImageResource(R.drawable.icon_welfare_detail_new_banner_img_selected);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Attached to the pager only when there is more than one picture. Returns false so the
     * ViewPager still receives the event and can swipe.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keeps ancestors from taking over the gesture while the finger is down, and
                // pauses auto-play until the finger lifts or the gesture is cancelled.
                mViewPager.requestDisallowInterceptTouchEvent(true);
                if (mIsAutoPlaying) {
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mViewPager.requestDisallowInterceptTouchEvent(false);
                if (mIsAutoPlaying) {
                    startAutoPlay();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Pauses auto-play while hidden and resumes it when shown; startAutoPlay does not check
     * mIsAutoPlaying, but the task does before each advance.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        switch (visibility) {
            case VISIBLE:
                startAutoPlay();
                break;
            case INVISIBLE:
            case GONE:
                stopAutoPlay();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            startAutoPlay();
        }
    }

    /**
     * Stopping before detach removes the task from the Handler, so it does not keep advancing a
     * detached pager.
     */
    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Each icon first logs its click, then jumps only when the current page is of the other kind.
     * The video icon goes to the start position, picture 0, and the image icon goes one past it,
     * picture 1. With 3 pictures, 512 - 512 % 3 = 510, so video goes to 510 and image to 511.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_welfare_detail_new_banner_video:
                setStatistics("video");
                ServiceHeaderPic pics = mBannerViewAdapter.pics.get(mViewPager.getCurrentItem() % mBannerCount);
                if (!TextUtils.isEmpty(pics.video_url))
                    return;
                int half = BANNER_MAX_COUNT / 2;
                int currentItem = half - half % mBannerCount;
                mViewPager.setCurrentItem(currentItem);
                break;
            case R.id.item_welfare_detail_new_banner_img:
                setStatistics("picture");
                pics = mBannerViewAdapter.pics.get(mViewPager.getCurrentItem() % mBannerCount);
                if (TextUtils.isEmpty(pics.video_url))
                    return;
                half = BANNER_MAX_COUNT / 2;
                currentItem = half - half % mBannerCount;
                mViewPager.setCurrentItem(currentItem + 1);
                break;
        }
    }

    /**
     * Logs welfare_detail_album_click_button with the adapter's service id, so it needs the
     * adapter that setWelfareDetailNewBanners creates.
     */
    public void setStatistics(String buttonType) {
        Map<String, Object> params = new HashMap<>();
        params.put("service_id", mBannerViewAdapter.getHeader().service_id + "");
        params.put("button_type", buttonType);
        StatisticsSDK.onEvent("welfare_detail_album_click_button", params);
    }

    /**
     * The adapter is created on the first call and reused on later calls through
     * notifyDataSetChanged, and auto-play is turned off each time. With more than one picture it
     * enables touch handling, jumps to the middle start position and shows the counter indicator;
     * with one it returns to position 0 and removes the indicator.
     */
    public void setWelfareDetailNewBanners(Context context, ServiceHeader header) {
        serviceId = String.valueOf(header.service_id);
        if (mBannerViewAdapter == null) {
            mBannerViewAdapter = new ServiceHeaderBannerAdapter(context, header);
            mViewPager.setAdapter(mBannerViewAdapter);
        } else {
            mBannerViewAdapter.setHeader(header);
            mBannerViewAdapter.notifyDataSetChanged();
        }
        mBannerCount = header.header_pic.size();
        mIsAutoPlaying = false;

        if (header.header_pic.size() > 1) {
            mViewPager.setOnTouchListener(this);
            int half = BANNER_MAX_COUNT / 2;
            // E.g. with 4 pictures, 512 % 4 = 0, so the pager starts at 512, which maps to picture
            // 0.
            currentItem = half - half % mBannerCount;
            mViewPager.setCurrentItem(currentItem);
            tvTotalCount.setText(mBannerCount + "");
            mLlPoints.removeAllViews();
            mLlPoints.addView(indicatorView);
            // addView without params gives the indicator default layout params, so this is
            // non-null; its width is then set to the screen width.
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth();

        } else {
            mViewPager.setOnTouchListener(null);
            mViewPager.setCurrentItem(0);
            mLlPoints.removeAllViews();
        }
    }

    public ServiceHeaderBannerAdapter getAdapter() {
        return mBannerViewAdapter;
    }

    /**
     * Returns to the start position from the last setWelfareDetailNewBanners call.
     */
    public void resetSelect() {
        mViewPager.setCurrentItem(currentItem);
    }

    public void setAutoPlay(boolean isAutoPlay) {
        mIsAutoPlaying = isAutoPlay;
    }

    /**
     * Replaces the pager's layout params with full width and the given height.
     */
    public void setBannerHeight(int height) {
        mViewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setBannerRadius(float radius) {
        mRadius = radius;
    }

}
