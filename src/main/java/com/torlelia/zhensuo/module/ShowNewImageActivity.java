/*
 * Full-screen image viewer that pages through a comma-separated list of image URLs or local file
 * paths and, when a diary id is given, shows a strip of related welfare cards with exposure
 * tracking. initialize reads imagesParam, diaryId, position and the flags, so intentWithActionView
 * or intentWithNormal must have filled them before it runs. The card list loads asynchronously. On
 * success, showWelfare fills the strip and hooks a one-shot layout listener that builds the
 * ExposureTracker. The RecyclerView scroll listener, onPause and onResume then share scrollOffset
 * and scrolling to feed that tracker.
 */
package com.torlelia.zhensuo.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.module.topic.bean.DetailsRecommendWelfareBean;
import com.torlelia.zhensuo.module.welfare.ui.WelfareDetailActivityNative;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.DensityUtils;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.ExposureTracker;
import unnamed.ApiClient2;
import unnamed.DensityUtils4;

/**
 * Registered under this route path so it can be opened by path as well as by explicit intent.
 */
@Route(path = "/selledex/diary_image")
public class ShowNewImageActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager imagePager;
    private TextView pageNumberText;
    private ImageView backImage;
    /**
     * Zero-based index of the page to open first.
     */
    private int position;
    /**
     * Comma-separated image list; empty or null makes initialize close the activity.
     */
    private String imagesParam = "";
    private String[] imageUrls;
    /**
     * Caches in memory and on disk, scales to the exact view size and decodes as RGB_565, which
     * uses two bytes per pixel and no alpha.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).
            cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).
            build();
    private UnifiedDetailTopWelfareView topWelfareView;
    /**
     * True means entries are file paths decoded with BitmapFactory; otherwise they go to the image
     * loader.
     */
    private boolean localFile;
    private String diaryId;
    private boolean notShowNum;
    private String channelId;
    private ExposureTracker exposureHelper;
    /**
     * Holds only the dy of the most recent scroll callback, not a running total.
     */
    private int scrollOffset = 0;
    /**
     * Set when the card strip starts settling after a fling and cleared once exposure is computed
     * at idle.
     */
    private boolean scrolling = false;
    /**
     * Passed to reportPreciseExposure in onPause and zeroed by resetExposure.
     */
    private int firstVisible = 0;
    private int lastVisible = 0;
    private boolean initialized = false;

    @Override
    public boolean isSetUpStatusBar() {
        // Returns false so the base class leaves the status bar alone; makeStatusBarTransparent
        // handles it here.
        return false;
    }

    @Override
    public void initialize() {
        overridePendingTransition(R.anim.activity_fade_in, 0);
        PAGE_NAME = "big_picture_recommand";
        channelId = "51";
        imagePager = findViewById(R.id.bigImage_vp_content);
        pageNumberText = findViewById(R.id.tv_page_number);
        backImage = findViewById(R.id.iv_back_show_image);
        topWelfareView = findViewById(R.id.view_show_image_topwelfare_unified);
        // Content now draws under the status bar, so the page counter and back button are pushed
        // down by its height below.
        makeStatusBarTransparent();
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pageNumberText.getLayoutParams();
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        pageNumberText.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
        layoutParams1.setMargins(0, statusBarHeight, 0, 0);
        backImage.setLayoutParams(layoutParams1);
        // The card request starts before the image list is checked.
        loadWelfare(diaryId);
        if (TextUtils.isEmpty(imagesParam)) {
            finish();
            return;
        }
        // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two pages.
        imageUrls = imagesParam.split(",");
        if (imageUrls == null || imageUrls.length == 0) {
            finish();
        }
        imagePager.setAdapter(new ImagePagerAdapter());
        // Any exception from moving to the start page is swallowed, and the pager stays on its
        // current page.
        try {
            imagePager.setCurrentItem(position);
        } catch (Exception e) {
        }
        // The counter is one-based, so start index 0 of 3 images shows page 1 of 3.
        updatePageNumber(position + 1, imageUrls.length);
        imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updatePageNumber(position + 1, imageUrls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        topWelfareView.rvTopWelfare.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A fling reaches idle after settling; the flag records that, is used for one
                // calculation, then is cleared.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (exposureHelper != null) {
                        exposureHelper.calculateExposure(scrolling,
                                scrollOffset, false);
                        scrolling = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    scrolling = true;
                }
            }
        });

    }

    @Override
    public void intentWithActionView(Uri intentData) {
        super.intentWithActionView(intentData);
        String position_string = intentData.getQueryParameter("position");
        diaryId = intentData.getQueryParameter("diary_id");
        // A missing position means page 0; a non-numeric value throws NumberFormatException.
        position = position_string == null ? 0 : Integer.parseInt(position_string);
        imagesParam = intentData.getQueryParameter("images");
        // Absent means false; per Uri rules, "false" or "0" (case-insensitive) is false and any
        // other value is true.
        notShowNum = intentData.getBooleanQueryParameter("is_not_show_num", false);
    }

    @Override
    public void intentWithNormal(Intent intentData) {
        super.intentWithNormal(intentData);
        position = intentData.getIntExtra("position", 0);
        imagesParam = intentData.getStringExtra("images");
        diaryId = intentData.getStringExtra("diary_id");
        // Only normal intents can mark files as local; deep links always load through the image
        // loader.
        localFile = intentData.getBooleanExtra("is_local_file", false);
        notShowNum = intentData.getBooleanExtra("is_not_show_num", false);
    }


    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without a parent and attached to the container at the end, so each page is
            // a fresh view.
            View imageLayout = View.inflate(ShowNewImageActivity.this, R.layout.listitem_newimage_demos, null);
            final PhotoView imageView = imageLayout.findViewById(R.id.vpItem_iv_contents);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.vpItem_pb_progressbar);
            imageView.setMaximumScale(4.0f);
            int displayWidth = DensityUtils4.getScreenWidth(imageView.getContext());
            // A portrait 4:3 box: width 1080 gives height 1440.
            int displayHeight = displayWidth * 4 / 3;
            int bottomHeight = new BigDecimal(DensityUtils.dpToPx(165f)).intValue();
            int titleHeight = DensityUtils4.getScreenHeight(imageView.getContext());
            // Integer arithmetic before the float conversion: screen height 2340, box 1440 and
            // bottom 495 px give (2340 − 1440 − 495) / 2 = 202, with the half dropped.
            float paddingValue = (titleHeight - displayHeight - bottomHeight) / 2;
            // The bottom padding gets an extra 120 dp on top of the centring value, so the image
            // sits higher than centre.
            imageView.setPadding(0, (int) paddingValue, 0, (int) (paddingValue + DensityUtils.dpToPx(120f)));
            if (localFile) {
                progressBar.setVisibility(View.GONE);
                // decodeFile returns null for a missing or unreadable file, which closes the
                // viewer.
                Bitmap bm = BitmapFactory.decodeFile(imageUrls[position]);
                if (!TextUtils.isEmpty(imageUrls[position]) && null != bm) {
                    imageView.setImageBitmap(bm);
                } else {
                    finish();
                }
            } else {
                // Loads asynchronously; the spinner shows on start and hides on completion or
                // failure, while a cancelled load leaves it as it is.
                ImageLoader.getInstance().displayImage(imageUrls[position], imageView, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load hides the spinner, as completion does.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            view.addView(imageLayout);

            // Tapping the photo closes the viewer.
            imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float v, float v1) {
                    finish();
                }
            });

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, as returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                container.removeView((View) object);
            }
        }
    }

    private void loadWelfare(String diaryId) {
        // No diary id means no card request, and the strip keeps its layout visibility.
        if (TextUtils.isEmpty(diaryId)) return;
        // A non-numeric diary id throws NumberFormatException here.
        ApiClient2.getInstance().getWelfareInformation(Integer.parseInt(diaryId)).enqueue(new ResponseCallback<List<DetailsRecommendWelfareBean>>(0) {
            @Override
            public void onSuccess(int flag, List<DetailsRecommendWelfareBean> rawData, GMResponse<List<DetailsRecommendWelfareBean>> response) {
                showWelfare(rawData);
            }

            @Override
            public void onError(int i, int i1, String s) {

            }
        });
    }

    private void startWelfareDetail(List<DetailsRecommendWelfareBean> welfareList, int position, boolean isBrowsed) {
        DetailsRecommendWelfareBean welfare = welfareList.get(position);
        // The card id comes from the exposure data when present, otherwise the service id.
        StatisticsUtils.trackCardClick(PAGE_NAME, "card", REFERRER_ID, REFERRER, position, BUSINESS_ID, "bottom", welfare.exposure == null ? welfare.service_id : welfare.exposure.card_id, TAB_NAME, channelId, welfare.exposure);
        Intent intent = new Intent(mContext, WelfareDetailActivityNative.class);
        intent.putExtra("service_id", String.valueOf(welfare.getService_id()));
        // is_cpc defaults to "0" when the card carries no exposure data.
        if (welfare.exposure != null)
            intent.putExtra("is_cpc", String.valueOf(welfare.exposure.is_cpc));
        else intent.putExtra("is_cpc", "0");
        intent.putExtra("cpc_referer", channelId);
        startActivity(intent);
    }

    private void updatePageNumber(int position, int length) {
        // The counter shows only for two or more images when not suppressed; a single image leaves
        // it blank.
        if (length > 1 && !notShowNum) {
            String pageNumberFormat = getResources().getString(R.string.page_number);
            pageNumberText.setText(String.format(pageNumberFormat, position, length));
        } else {
            pageNumberText.setText("");
        }
    }

    private void showWelfare(List<DetailsRecommendWelfareBean> welfareList) {
        // A null or empty result leaves the strip untouched.
        if (welfareList == null || welfareList.isEmpty()) return;
        topWelfareView.setVisibility(View.VISIBLE);
        topWelfareView.updateAllDataList(welfareList);
        setupExposureTracking(topWelfareView.rvTopWelfare);
        //设置卡牌点击事件
        topWelfareView.setOnItemClickListener(new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // The clicked index is looked up in the same list handed to the view.
                startWelfareDetail(welfareList, position, true);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports only when a tracker exists and has items, then zeroes the shared scroll state.
        if (exposureHelper != null && exposureHelper.getTotalCount() > 0) {
            exposureHelper.reportPreciseExposure(firstVisible, lastVisible, "page_precise_exposure");
            resetExposure();
        }
    }

    private void resetExposure() {
        firstVisible = 0;
        lastVisible = 0;
        scrolling = false;
        scrollOffset = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return, the tracker is resumed and exposure is recomputed from a zeroed offset,
        // counting the visible cards as a fresh view.
        if (exposureHelper != null) {
            exposureHelper.resume();
            resetExposure();
            exposureHelper.setScrollOffset(scrollOffset);
            exposureHelper.calculateExposure(scrolling,
                    scrollOffset, true);
        }
    }

    // 设置卡牌曝光收集
    private void setupExposureTracking(final RecyclerView recyclerView) {
        // Waits for the first layout so card positions are measured; the tracker is built once,
        // and later passes only recompute.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (exposureHelper == null) {
                    //参数上报
                    Map<String, Object> trackParam = new HashMap<>();
                    trackParam.put("page_name", PAGE_NAME);
                    trackParam.put("tab_name", getTabName());
                    trackParam.put("referrer", REFERRER);
                    trackParam.put("referrer_id", REFERRER_ID);
                    trackParam.put("business_id", "");
                    if (topWelfareView != null) {
                        // The tracker reads positions from the strip's layout manager and adapter,
                        // and uses filter and title bar heights and the screen height for
                        // visibility.
                        exposureHelper = new ExposureTracker().setLayoutManager(topWelfareView.rcvllmanager).setAdapter(topWelfareView.topWelfareAdapter)
                                .setExposureParams(trackParam).setFilterHeight(recyclerView.getResources().getDimensionPixelSize(R.dimen.filter_item_height)).setTitleBarHeight
                                        (recyclerView.getResources().getDimensionPixelSize(R.dimen.titlebar_height)).setScreenHeight
                                        (recyclerView.getResources().getDisplayMetrics().heightPixels);
                        exposureHelper.setChannelId(channelId);
                        exposureHelper.calculateExposure(scrolling, scrollOffset, true);
                    }
                } else {
                    exposureHelper.calculateExposure(scrolling,
                            scrollOffset, true);
                }
                // Removed after one pass, so later layouts do not trigger extra exposure
                // calculations.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }


    @OnClick(R.id.iv_back_show_image)
    @Override
    public void onClick(View view) {
        finish();
    }

    //设置状态栏透明
    public void makeStatusBarTransparent() {
        Window window = getWindow();
        // The translucent flag is cleared so the transparent colour set below takes effect instead
        // of the system scrim.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        View decorView = window.getDecorView();
        // Lays content out behind the status bar while keeping insets stable.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor needs API 21 or later.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    @Override
    public void pendingTransitionExit() {
        // Fades out on exit to match the fade-in set in initialize.
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_show_new_image;
    }

}
