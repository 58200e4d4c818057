/*
 * Shows a full-screen, swipeable gallery of images that arrive as one comma-separated string of
 * URLs or file paths, taken either from a deep-link URI in intentWithActionView or from Intent
 * extras in intentWithNormal. initialize reads the fields those hooks fill, and finishes at once
 * if the image string is still empty. It builds one indicator dot per image, attaches the inner
 * ImagePagerAdapter to a ViewPager, and keeps the dots and the "n/total" text in step with the
 * selected page. When a diary id is given, it fetches product data in the background, and
 * bindSpuInfo fills a product card whose buttons log clicks and either open a chat link or request
 * an action that next turns into a phone-number dialog. Both network subscriptions are held in a
 * shared DisposableBag that finish disposes.
 */
package com.torlelia.zhensuo.module;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.selledex.common.base.BaseActivity;
import com.selledex.common.base.BaseUiActivity;
import com.selledex.common.bean.ActionBean;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.selledex.utils.ToastUtils2;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.DiaryImageListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import unnamed.PhoneNumberDialog;
import unnamed.StatusBarUtil;
import unnamed.PhoneNumberInputDialog;
import unnamed.ApiClient;
import unnamed.DisposableBag;
import unnamed.DiaryApiClient;
import unnamed.JsonHelper;
import unnamed.MainScheduler;
import unnamed.ExposureLog;
import unnamed.IoScheduler;

@Route(path = "/selledex/show_image")
public class ShowImageActivity extends BaseUiActivity {

    public ViewPager viewPager;
    /**
     * Zero-based index of the page shown first. It also decides which indicator dot starts
     * selected. Page swipes do not update it.
     */
    public int position;
    /**
     * Filled by splitting images on commas. ImagePagerAdapter uses its length as the page count
     * and each entry as a page's source.
     */
    public String[] imageUrls;
    public LinearLayout indicatorLayout;
    /**
     * One dot per entry of imageUrls, in the same order, so pager index i maps to dot i.
     */
    public ArrayList<ImageView> indicatorViews;
    public TextView indexText;
    /**
     * When true, entries are file paths decoded with BitmapFactory instead of URLs handed to
     * ImageLoader. Only the Intent path sets it; the URI path leaves it false.
     */
    public boolean isLocalFile;
    /**
     * When true, hides both the dot row and the index text.
     */
    public boolean isNotShowNum;
    /**
     * Defaults to empty. The intent hooks may replace it with null, which TextUtils.isEmpty also
     * treats as empty.
     */
    public String images = "";
    public String diaryId;
    public String cardId;
    /**
     * Chat link from the product data. If it is empty, the one-to-one button only shows an offline
     * toast.
     */
    public String messageUrl;
    public ActionBean actionBean;
    /**
     * The pop_window value exactly as the server returned it, kept so next can put it back on
     * actionBean.
     */
    public int popWindow;


    /**
     * Collects the subscriptions from the product fetch and from every action-trigger request.
     */
    public DisposableBag disposables = new DisposableBag();

    /**
     * Images are cached in memory and on disk and are not scaled down on decode. RGB_565 stores 2
     * bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory but drops alpha.
     */
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    @Override
    public boolean isSetUpStatusBar() {
        // Returns false; initialize sets up the status bar itself through StatusBarUtil.
        return false;
    }

    @Override
    public void pendingTransitionExit() {
        // Fades this screen out on exit, matching the fade-in started in initialize.
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Disposing here drops any pending response, so its callback cannot touch the views of a
        // finishing screen.
        disposables.dispose();
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initialize() {
        // PAGE_NAME is read by both tracking methods and sent with the action-trigger request.
        PAGE_NAME = "big_picture_recommand";
        overridePendingTransition(R.anim.activity_fade_in, 0);
        setDark(false);
        StatusBarUtil.setup(this);
        viewPager = (ViewPager) findViewById(R.id.bigImage_vp_content);
        indicatorLayout = (LinearLayout) findViewById(R.id.bigImage_ll_points);
        indexText = (TextView) findViewById(R.id.tv_index);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        if (TextUtils.isEmpty(images)) {
            finish();
            return;
        }
        // String.split drops trailing empty strings: "a.jpg,b.jpg" gives two pages, and "a.jpg,"
        // gives one.
        imageUrls = images.split(",");
        if (imageUrls == null || imageUrls.length == 0) finish();

        indicatorViews = new ArrayList<>();
        for (int i = 0; i < imageUrls.length; i++) {
            ImageView imageView = new ImageView(ShowImageActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 6 on each side, so neighbouring dots sit 12 px apart.
            layoutParams.setMargins(6, 0, 6, 0);
            imageView.setLayoutParams(layoutParams);
            if (position == i) {
                imageView.setBackgroundResource(R.drawable.big_image_indicator_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.big_image_indicator_normal);
            }
            indicatorLayout.addView(imageView);
            indicatorViews.add(imageView);
        }

        // A single image hides the dots, but the index text still reads "1/1" unless isNotShowNum
        // is set.
        if (1 == imageUrls.length || isNotShowNum) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        if (isNotShowNum) {
            indexText.setVisibility(View.GONE);
        }
        // Shown one-based: position 2 of 5 images reads "3/5".
        indexText.setText((position + 1) + "/" + indicatorViews.size());
        viewPager.setAdapter(new ImagePagerAdapter());
        try {
            viewPager.setCurrentItem(position);
        } catch (Exception e) {

        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicatorViews.size(); i++) {
                    if (i == position) {
                        indicatorViews.get(i).setBackgroundResource(R.drawable.big_image_indicator_selected);
                    } else {
                        indicatorViews.get(i).setBackgroundResource(R.drawable.big_image_indicator_normal);
                    }
                }
                indexText.setText((position + 1) + "/" + indicatorViews.size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        if (!TextUtils.isEmpty(diaryId)) {
            // EXTRA_PARAM stays empty until bindSpuInfo sets it to the card id as JSON.
            EXTRA_PARAM = "";
            disposables.add(DiaryApiClient.INSTANCE.getApi().getDiarySpu(diaryId)
                    .subscribeOn(IoScheduler.get())
                    .observeOn(MainScheduler.get())
                    .subscribe(gmResponse -> {
                        // The product card group is revealed only on a zero error code with
                        // spu_info present. Otherwise the server message is toasted, and stream
                        // errors are only logged.
                        if (gmResponse.error == 0 && ((DiaryImageListBean) gmResponse.data).spu_info != null) {
                            findViewById(R.id.gp_all).setVisibility(View.VISIBLE);
                            bindSpuInfo((DiaryImageListBean) gmResponse.data);
                        } else {
                            ToastUtils2.showToast(gmResponse.message);
                        }
                    }, ExposureLog::logError));
        }
    }

    @Override
    public void intentWithActionView(Uri uri) {
        super.intentWithActionView(uri);
        String positionStr = uri.getQueryParameter("position");
        // A missing position parameter falls back to the first page.
        position = positionStr == null ? 0 : Integer.parseInt(positionStr);
        images = uri.getQueryParameter("images");
        // The default is false. Android reads the value "false" or "0" as false and any other
        // value as true.
        isNotShowNum = uri.getBooleanQueryParameter("is_not_show_num", false);
        diaryId = uri.getQueryParameter("diary_id");
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Each extra falls back to its default when absent. images may come back null, which
        // initialize treats as empty.
        position = intent.getIntExtra("position", 0);
        images = intent.getStringExtra("images");
        isLocalFile = intent.getBooleanExtra("is_local_file", false);
        isNotShowNum = intent.getBooleanExtra("is_not_show_num", false);
        diaryId = intent.getStringExtra("diary_id");
    }

    /**
     * cardId is only set by bindSpuInfo, so clicks before the product data arrives send a null
     * card id.
     */
    public void trackClick(String text) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", PAGE_NAME);
        params.put("referrer_id", REFERRER_ID);
        params.put("referrer", REFERRER);
        params.put("referrer_link", REFERER_LINK);
        params.put("business_id", BUSINESS_ID);
        params.put("button_name", text);
        params.put("card_id", cardId);
        StatisticsSDK.onEvent("on_click_button", params);
    }

    public void requestActionTrigger() {
        // Sends the diary id and the product id (as service_id) as JSON. On success, the bean and
        // its original pop_window are stored before next shows a dialog. A non-zero error code
        // reports a RuntimeException with no message.
        HashMap params = new HashMap();
        params.put("diary_id", diaryId);
        params.put("service_id", cardId);
        disposables.add(ApiClient.getApi().getActionTriggleOb(0, JsonHelper.Companion.wrapPageName(PAGE_NAME), PAGE_NAME, JsonHelper.Companion.toJson(params))
                .subscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(gmResponse -> {
                    if (gmResponse.error == 0) {
                        actionBean = (ActionBean) gmResponse.data;
                        popWindow = actionBean.pop_window;
                        next();
                    } else {
                        ExposureLog.reportError(new RuntimeException());
                    }
                }, ExposureLog::reportError));
    }

    public final void bindSpuInfo(DiaryImageListBean bean) {
        // EXTRA_PARAM becomes a JSON object holding only the card id, for example
        // {"card_id":"12"}.
        Map params = new HashMap();
        params.put("card_id", bean.spu_info.id);
        EXTRA_PARAM = new Gson().toJson(params);

        RoundedImageView spuImage = findViewById(R.id.iv_image);
        // Glide refuses loads tied to a destroyed activity, so the header image is skipped if the
        // response arrives after the screen has closed.
        if (!isFinishing() && !isDestroyed()) {
            Glide.with(spuImage).load(bean.spu_info.image_header).into(spuImage);
        }
        cardId = bean.spu_info.id;
        messageUrl = bean.spu_info.message_url;
        findViewById(R.id.v_beauty_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a card click for this product, then opens its own link.
                HashMap<String, Object> params = new HashMap<>();
                params.put("page_name", PAGE_NAME);
                params.put("referrer_id", REFERRER_ID);
                params.put("referrer", REFERRER);
                params.put("business_id", BUSINESS_ID);
                params.put("card_id", cardId);
                params.put("card_type", "card");
                params.put("transaction_type", -1);
                params.put("in_page_pos", "top");
                params.put("card_content_type", "service");
                StatisticsSDK.onEvent("on_click_card", params);

                startActivityWithUri(Uri.parse(bean.spu_info.gm_url));
            }
        });
        ((TextView) findViewById(com.selledex.album.R.id.tv_title)).setText(bean.spu_info.name);
        ((TextView) findViewById(R.id.tv_money)).setText("" + (int) bean.spu_info.selledex_price);
        TextView mOld = findViewById(R.id.tv_old_money);
        // Strike-through marks the original price; anti-aliasing keeps the text smooth once the
        // paint flags are replaced.
        mOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置中划线
        mOld.getPaint().setAntiAlias(true);
        // The original price is truncated the same way and gets a ¥ prefix: 300.5 becomes "¥300".
        String money = "" + (int) bean.spu_info.original_price;
        if (!money.contains("¥")) {
            money = "¥" + money;
        }
        mOld.setText(money);

        findViewById(R.id.fr_expert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login, with no tracking and no request.
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    return;
                }
                trackClick("reserve_phone");
                requestActionTrigger();
            }
        });
        findViewById(R.id.fr_oneToOne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isLogin()) {
                    startLogin();
                    return;
                }
                // An empty link means chat is unavailable, so the user sees an offline toast and
                // no click is tracked.
                if (TextUtils.isEmpty(messageUrl)) {
                    ToastUtils2.showToast(getString(R.string.one_to_one_offline));
                    return;
                }
                trackClick("conversion");
                startActivityWithUri(Uri.parse(messageUrl));
            }
        });
    }

    public void next() {
        // With no authorized phone, the input dialog gets the server's pop_window. Otherwise
        // PhoneNumberDialog gets pop_window forced to 1.
        if (TextUtils.isEmpty(actionBean.authorize_phone)) {
            actionBean.pop_window = popWindow;
            (new PhoneNumberInputDialog(this, actionBean)).show();
        } else {
            actionBean.pop_window = 1;
            (new PhoneNumberDialog(this, actionBean)).show();
        }
    }


    /**
     * Builds each page on demand from imageUrls, using the views themselves as the page keys.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A fresh layout is inflated for every page. PhotoView allows pinch zoom up to 4x.
            View view = View.inflate(ShowImageActivity.this, R.layout.listitem_demos, null);
            PhotoView contentIV = (PhotoView) view.findViewById(R.id.vpItem_iv_contents);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.vpItem_pb_progressbar);
            contentIV.setMaximumScale(4.0f);
            // The whole file is decoded at full size. An empty path or a failed decode closes the
            // entire screen, not just that page.
            if (isLocalFile) {
                progressBar.setVisibility(View.GONE);
                Bitmap bitmap = BitmapFactory.decodeFile(imageUrls[position]);
                if (TextUtils.isEmpty(imageUrls[position]) || bitmap == null) {
                    finish();
                } else {
                    contentIV.setImageBitmap(bitmap);
                }
            } else {
                // The spinner shows from load start until the load completes or fails. A cancelled
                // load leaves it as it is.
                ImageLoader.getInstance()
                        .displayImage(imageUrls[position], contentIV, displayOptions,
                                new ImageLoadingListener() {

                                    @Override
                                    public void onLoadingStarted(String arg0, View arg1) {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }

                                    // A failed load hides the spinner; no error image is set.
                                    @Override
                                    public void onLoadingFailed(String arg0, View arg1,
                                                                FailReason arg2) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String arg0, View arg1) {
                                    }
                                });
            }


            container.addView(view);
            // A single tap on the photo closes the gallery, so tap-to-dismiss works on every page.
            contentIV.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches because instantiateItem returns the page view itself as its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Removes the page view that instantiateItem added, so off-screen pages free their
            // bitmaps' views.
            if (container != null) {
                container.removeView((View) object);
            }
        }

    }
}
