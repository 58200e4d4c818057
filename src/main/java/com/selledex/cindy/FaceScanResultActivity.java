/*
 * Shows a face analysis result fetched by the token in the intent, drawn on screen with sizes
 * scaled from a 720×1280 design to the device width. The initialize method works out the card and
 * photo geometry, finds the views and then calls loadResult. On success, loadResult shows the
 * photo, places one FaceTagView per face part at the analyzed coordinates and sets the eyelid
 * button image. Clicks pass through onClick to sharing, retaking the photo, a two-step eyelid
 * simulation dialog, or handleExit, which may show an appraisal dialog first. Flags in the custom
 * cache remember that the guide was dismissed, the share animation was played and the appraisal
 * dialog was turned off.
 */
package com.selledex.cindy;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.cindy.bean.FaceAnalyzedDetailBean;
import com.selledex.cindy.bean.FaceAnalyzedPartBean;
import com.selledex.cindy.bean.FaceAnalyzedResultBean;
import com.selledex.cindy.core.Api;
import com.selledex.cindy.view.EyelidsResultDialog;
import com.selledex.cindy.view.FaceTagView;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.AnimationUtils2;
import unnamed.CacheManager;
import unnamed.Constants2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.RetrofitManager;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;
import unnamed.TagDetailDialog;

/**
 * 分析结果页
 */
public class FaceScanResultActivity extends GMActivity implements View.OnClickListener {

    /**
     * The screen width divided by this gives scale, and DESIGN_HEIGHT times scale gives the cover
     * image height.
     */
    public final float DESIGN_WIDTH = 720f;//设计图宽度
    public final float DESIGN_HEIGHT = 1280f;//设计图高度

    /**
     * Design-pixel values that initialize multiplies by scale; for example, a 1080-wide screen
     * gives scale 1.5, so cardHeight is 891 and topOffset is 289 (193 × 1.5 = 289.5, truncated).
     */
    public final float CARD_HEIGHT = 594;//照片卡片高度(圆和方)单位像素
    public final float TOP_OFFSET = 193;//照片卡片顶部偏移量(圆和方)单位像素

    public RelativeLayout rootLayout;
    public ImageView coverImage;
    public ImageView photoImage;
    public ImageView backButton;
    public TextView shareText, shareShortText;
    public LinearLayout reUploadLayout;
    public ImageView guideImage;
    public ImageView statusImage;

    /**
     * Half of cardHeight is used as the card radius when addTagView decides whether a tag fits.
     */
    public int cardHeight, topOffset;
    /**
     * Chosen so the centre of the square photo lines up with the card centre; with the 1080
     * example it is 289 + 445 − 540 = 194.
     */
    public int photoTopMargin;//照片在顶部的偏移量
    public float scale;//以720为基准，测试图与当前设备的缩放比例
    /**
     * addTagView subtracts this from a point's distance, so points up to radius + padding from the
     * centre still get a tag.
     */
    public int padding;//标签距离卡片边缘的间距，不让标签贴边
    /**
     * Built from the same topOffset and cardHeight as photoTopMargin, so it is also the centre of
     * the square photo view.
     */
    public Point center;//照片卡片的圆心

    public Api api;
    /**
     * Set in intentWithNormal and sent to getAnalyzedResult, so it must be set before initialize
     * runs loadResult.
     */
    public String token;
    /**
     * Null until loadResult succeeds, which is why the click handlers check it first.
     */
    public FaceAnalyzedResultBean result;
    /**
     * When true, handleExit may show the appraisal dialog instead of finishing.
     */
    public boolean hasNewResult;//是否有新的分析结果
    /**
     * Created only when the status button is clicked for an already simulated result;
     * showEyelidsResultDialog reuses this same instance for the second step.
     */
    public EyelidsResultDialog eyelidsDialog;

    @Override
    public void initialize() {
        // PAGE_NAME is also sent as "from" in the related-welfare event.
        PAGE_NAME = "face_analyze_result";
        BUSINESS_ID = CacheManager.getCache(Constants2.TYPE_COMMON).get("user_uid", "");

        api = RetrofitManager.getInstance().getRxRetrofit().create(Api.class);

        // Every size based on the design is multiplied by this factor.
        scale = ScreenUtils.getScreenWidth() / DESIGN_WIDTH;
        cardHeight = (int) (CARD_HEIGHT * scale);//照片卡片的高度
        topOffset = (int) (TOP_OFFSET * scale);
        // Photo top = card centre − half the photo side, where the side equals the screen width.
        photoTopMargin = topOffset + cardHeight / 2 - ScreenUtils.getScreenWidth() / 2;
        padding = (int) DensityUtils.dp2px(10);

        center = new Point(ScreenUtils.getScreenWidth() / 2, topOffset + cardHeight / 2);

        rootLayout = findViewById(R.id.cindy_scan_result_root);
        coverImage = findViewById(R.id.cindy_img_cover);
        photoImage = findViewById(R.id.cindy_img_photo);
        backButton = findViewById(R.id.cindy_img_back);
        shareText = findViewById(R.id.cindy_tv_share);
        shareShortText = findViewById(R.id.cindy_tv_share_short);
        reUploadLayout = findViewById(R.id.cindy_ll_re_upload);
        guideImage = findViewById(R.id.cindy_img_guide_result);
        statusImage = findViewById(R.id.cindy_img_status);

        // The multiply is done before the divide to keep integer precision; for a 1080 width the
        // height is 1080 × 303 / 1125 = 290.
        ViewGroup.LayoutParams layoutParams = statusImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenWidth() * 303 / 1125;//叠加图宽高比0.269
        statusImage.setLayoutParams(layoutParams);

        // The guide shows until the user taps it, which stores the flag in onClick.
        if (!CacheManager.getCache(Constants2.TYPE_CUSTOM).get("cindy_cache_guide_04", false)) {
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setOnClickListener(this);
        }

        backButton.setOnClickListener(this);
        shareText.setOnClickListener(this);
        reUploadLayout.setOnClickListener(this);
        statusImage.setOnClickListener(this);

        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        // For example, scale 1.5 gives 1280 × 1.5 = 1920.
        coverParams.height = (int) (DESIGN_HEIGHT * scale);
        coverImage.setLayoutParams(coverParams);

        // A square the width of the screen with no left margin, so detail.x values map straight to
        // root x coordinates.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth());
        params.topMargin = photoTopMargin;
        photoImage.setLayoutParams(params);

        // Runs last because the callback needs the views and photoTopMargin that are set above.
        loadResult();
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        token = intent.getStringExtra("token");//分析结果id
        hasNewResult = intent.getBooleanExtra("has_new_analyze_result", false);
    }

    /**
     * 添加面部发现标签
     *
     * @param detail 部位分析详情
     * @param style  标签样式
     */
    public final void addTagView(final FaceAnalyzedDetailBean detail, int style) {
        // A face part missing from the response gets no tag.
        if (detail == null) return;

        // detail.y is relative to the photo's top, so adding photoTopMargin turns it into a
        // root-layout y.
        int tagY = photoTopMargin + detail.y;

        //关键点距圆心的距离大于半径，则不显示标签.减去10的原因是标注点图片左上角的圆点作为坐标点
        int offsetX = Math.abs(center.x - detail.x);
        int offsetY = Math.abs(center.y - tagY);
        // Example with center (540, 734): a point at photo y 100 gives tagY 294 and distance 440;
        // with a 30 px padding, 410 is not above 445, so the tag is kept, while a distance of 500
        // (470) skips it.
        int distance = (int) Math.sqrt((Math.pow(offsetX, 2) + Math.pow(offsetY, 2)));
        if (distance - padding > cardHeight / 2) {
            return;
        }

        // The same params object is set on the tag below and changed later by the layout listener,
        // so the margins are filled in only after the tag's inner image has been laid out.
        final RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        FaceTagView tag = new FaceTagView(mContext);
        // Tapping the tag opens the detail dialog for this part and logs its title.
        tag.setData(style, detail.category, new FaceTagView.OnTagClickListener() {
            @Override
            public void onTagClick(View view) {
                new TagDetailDialog(FaceScanResultActivity.this, detail.image_url, detail.title,
                        detail.content, detail.tag_id).show();

                Map<String, Object> map = new HashMap<>();
                map.put("item_name", detail.title);
                StatisticsSDK.onEvent("face_result_click_result", map);
            }
        });

        //布局监听
        View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A callback that still reports the origin is ignored; the listener then removes
                // itself so the margins are set once for each tag.
                if (left == 0 && top == 0) return;
                v.removeOnLayoutChangeListener(this);

                //图标的左上角为标注点,考虑到图片四周的留白，所以再减去10
                tagParams.leftMargin = detail.x - left - (int) DensityUtils.dp2px(10);
                tagParams.topMargin = photoTopMargin + detail.y - top - (int) DensityUtils.dp2px(10);

                //显示分享按钮
                shareText.setVisibility(View.VISIBLE);
                // The first time, the long label is shown and after 3 seconds its width animates
                // down to the short label's width; ShareAnimListener sets the flag when the
                // animation ends.
                if (!CacheManager.getCache(Constants2.TYPE_CUSTOM).get("show_share_anim", false)) {
                    shareText.setText(getString(R.string.scan_result_share_long));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AnimationUtils2.animateWidth(shareText, shareText.getWidth(), shareShortText.getWidth(), new ShareAnimListener());
                        }
                    }, 3000);
                } else {
                    shareText.setText(getString(R.string.scan_result_share));
                }
            }
        };

        // The listener is attached to the inner image, not the tag, because that image's offset
        // decides where the marked point falls.
        ImageView breatheImg = tag.findViewById(R.id.cindy_img_breathe);
        breatheImg.addOnLayoutChangeListener(onLayoutChangeListener);

        tag.setLayoutParams(tagParams);
        rootLayout.addView(tag);
    }

    /**
     * 渲染面部各部位特征标签
     *
     * @param resultBean 各部位分析结果
     */
    public final void addPartTags(FaceAnalyzedPartBean resultBean) {
        if (resultBean == null) return;

        //眉
        addTagView(resultBean.eyebrow, 0);

        //眼
        addTagView(resultBean.eye, 1);

        //鼻
        addTagView(resultBean.nose, 0);

        //唇
        addTagView(resultBean.lip, 1);

        //轮廓
        addTagView(resultBean.contour, 0);

        //下巴
        addTagView(resultBean.chin, 1);
    }

    /**
     * Clears the text while the width shrinks, then sets the short label and stores the flag so
     * the animation does not play again.
     */
    public class ShareAnimListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
            shareText.setText("");
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            shareText.setText(getString(R.string.scan_result_share));
            CacheManager.getCache(Constants2.TYPE_CUSTOM).put("show_share_anim", true).apply();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * 分享
     *
     * @param isExit    分享后是否退出界面
     * @param eventId   统计事件id,为空时不统计
     * @param shareBean 分享数据
     */
    public final void share(boolean isExit, String eventId, ShareBean shareBean) {
        // An empty eventId skips the statistics call, as the appraisal dialog's share option
        // relies on.
        if (shareBean == null) return;
        if (!TextUtils.isEmpty(eventId))
            StatisticsSDK.onEvent(eventId);
        new DialogForShare.Builder(this)
                .setShareParams(shareBean)
                .setOnShareListener(new ShareListener(isExit)).build().show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cindy_img_back) {
            handleExit();
        } else if (v.getId() == R.id.cindy_tv_share) {
            // Share needs the loaded result; before it arrives the click does nothing.
            if (result == null || result.share_data == null)
                return;

            share(false, "face_analyze_share", result.share_data);
        } else if (v.getId() == R.id.cindy_img_guide_result) {
            guideImage.setVisibility(View.GONE);
            CacheManager.getCache(Constants2.TYPE_CUSTOM)
                    .put("cindy_cache_guide_04", true)
                    .apply();
        } else if (v.getId() == R.id.cindy_ll_re_upload) {
            openTakePhoto();
        } else if (v.getId() == R.id.cindy_img_status) {
            if (result == null) return;

            // An already simulated result opens the first-step dialog showing the simulated image;
            // otherwise the user goes straight to eyelid selection.
            if (result.eyelid_simulated) {//眼皮模拟过
                eyelidsDialog = new EyelidsResultDialog(mContext, result.simulated_image_url,
                        getString(R.string.eyelids_result_dialog_one_content, result.simulated_text),
                        getString(R.string.eyelids_result_dialog_one_cancel),
                        getString(R.string.eyelids_result_dialog_one_confirm),
                        new EyelidsClickListener(true));
                eyelidsDialog.show();
            } else {//未模拟
                openEyelidsSelect();
            }

            Map<String, Object> map = new HashMap<>();
            // Logged as 1 or 0 so the event records which of the two branches ran.
            map.put("has_eyelid_result", result.eyelid_simulated ? 1 : 0);
            StatisticsSDK.onEvent("face_result_click_banner", map);

        }
    }

    /**
     * isSimulated true means the first-step dialog: cancel turns the same dialog into the second
     * step and confirm opens related welfare. false means the second step: cancel shares and
     * closes, and confirm selects eyelids again.
     */
    public class EyelidsClickListener implements EyelidsResultDialog.ClickListener {

        public boolean isSimulated;

        public EyelidsClickListener(boolean simulated) {
            isSimulated = simulated;
        }

        @Override
        public void clickCancel() {
            if (isSimulated) {//切换到第二步弹窗
                showEyelidsResultDialog();
            } else {//分享
                // Without share data the dialog stays open, since dismiss is not reached.
                if (result == null || result.simulated_share_data == null)
                    return;

                share(false, "on_click_simulator_alert_share", result.simulated_share_data);
                eyelidsDialog.dismiss();
            }
        }

        @Override
        public void clickConfirm() {
            if (result == null) return;

            if (isSimulated) {//相关福利
                openRelatedWelfare();
            } else {//重新模拟
                openEyelidsSelect();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so exiting always goes through handleExit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理退出
     */
    public void handleExit() {
        // The appraisal dialog shows only for a new result and only until the user picks the "no
        // show" option.
        boolean isShow = CacheManager.getCache(Constants2.TYPE_CUSTOM).get("show_appraise_dialog", false);
        //退出并弹出好评弹窗
        if (!isShow && hasNewResult) {
            showAppraiseDialog();
        } else {
            finishDelayed();
        }
    }

    /**
     * Finishes the page after a share completes only when created with isExit true, which happens
     * from the appraisal dialog.
     */
    public class ShareListener implements DialogForShare.OnShareListener {

        public boolean isExit;

        public ShareListener(boolean isExit) {
            this.isExit = isExit;
        }

        @Override
        public void onShare(String s) {

        }

        @Override
        public void onShareComplete(String s) {
            if (isExit) {
                finishDelayed();
            }
        }
    }

    /**
     * 打开眼皮选型
     */
    public void openEyelidsSelect() {
        // Reads result without a null check; the callers in onClick and clickConfirm return early
        // when result is null.
        if (TextUtils.isEmpty(result.image_url) || result.landmark == null || TextUtils.isEmpty(result.token))
            return;

        Intent intent = new Intent(FaceScanResultActivity.this, SelectEyelidsActivity.class);
        intent.putExtra("token", result.token);
        intent.putExtra("image_url", result.image_url);
        // The landmark object goes across as a JSON string, since the extra holds a String.
        intent.putExtra("eyelids_landmark", JsonUtils.toJson(result.landmark));
        startActivity(intent);
    }

    /**
     * 打开拍照页面,重新上传照片
     */
    public final void openTakePhoto() {
        startActivity(new Intent(this, TakePhotoActivity.class));
        finishDelayed();
    }

    /**
     * 打开相关福利,服务列表
     */
    public void openRelatedWelfare() {
        // Both tag_id and city_tag_id are needed to build the service_list URI; otherwise nothing
        // happens and no event is logged.
        if (result != null && !TextUtils.isEmpty(result.tag_id) && !TextUtils.isEmpty(result.city_tag_id)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("tag_id", result.tag_id);
            params.put("area_id", result.city_tag_id);
            // Any exception from building or starting the intent is printed, and the event below
            // is still logged.
            try {
                if (mContext instanceof GMActivity) {
                    ((GMActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW,
                            SchemeUtils.buildUri("selledex", "service_list", params)));
                } else {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            SchemeUtils.buildUri("selledex", "service_list", params)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, Object> map = new HashMap<>();
            map.put("tag_id", result.tag_id);
            map.put("from", PAGE_NAME);
            StatisticsSDK.onEvent("goto_related_welfare_list", map);
        }
    }

    /**
     * 分析结果弹窗
     */
    public final void showAppraiseDialog() {
        // The list order must match the indices 0–3 handled in click; items.get(i) also logs the
        // chosen label.
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.appraise_dialog_very_accurate));
        items.add(getString(R.string.appraise_dialog_not_accurate));
        items.add(getString(R.string.appraise_dialog_share));
        items.add(getString(R.string.appraise_dialog_no_show));

        DialogForItems appraiseDialog = new DialogForItems(mContext).setItems(items).setStyle(0).setTitle(R.string.appraise_dialog_hint)
                .setItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int i) {
                        //非常准确，退出
                        if (0 == i) {
                            ToastUtils2.showResMessage(R.string.alert_appraise_very_accurate);
                            finishDelayed();
                        } else if (1 == i) {//不太准确，重新拍照
                            openTakePhoto();
                            finishDelayed();
                        } else if (2 == i) {//分享
                            // The share path passes isExit true so that a completed share closes
                            // the page; with no share data it returns before logging.
                            if (result == null || result.share_data == null)
                                return;

                            share(true, "", result.share_data);
                        } else if (3 == i) {//不再显示
                            // Storing this flag makes handleExit finish directly from now on.
                            CacheManager.getCache(Constants2.TYPE_CUSTOM).put("show_appraise_dialog", true).apply();
                            finishDelayed();
                        }

                        Map<String, Object> map = new HashMap<>();
                        map.put("choice", items.get(i));
                        StatisticsSDK.onEvent("face_result_click_option", map);
                    }
                });
        appraiseDialog.show();
    }

    /**
     * 获取分析结果详情
     */
    public final void loadResult() {
        // The loading indicator is dismissed in onComplete, which runs on both success and error.
        showLD();
        api.getAnalyzedResult(token).enqueue(new ResponseCallback<FaceAnalyzedResultBean>(0) {
            @Override
            public void onSuccess(int requestCode, FaceAnalyzedResultBean bean, GMResponse response) {
                result = bean;
                // A null body closes the page, since every view below needs a result.
                if (result == null) {
                    finish();
                    return;
                }

                //预加载模拟原图
                if (!TextUtils.isEmpty(result.simulated_image_url))
                    ImageLoader.getInstance().loadImage(result.simulated_image_url, Constants2.UNIVERSAL_OPTIONS, null);

                //照片
                ImageLoader.getInstance().displayImage(result.image_url, photoImage, Constants2.UNIVERSAL_OPTIONS);

                //面部各部位特征标签
                addPartTags(result.face_analyzed);

                //模拟按钮状态更新
                statusImage.setImageResource(result.eyelid_simulated ? R.drawable.cindy_btn_selected_eyelid
                        : R.drawable.cindy_btn_select_eyelid);
            }

            @Override
            public void onError(int requestCode, int type, String desc) {
                // Shows the server's message, then closes, because the page has nothing to show
                // without a result.
                ToastUtils2.showCustomMessage(desc);
                finish();
            }

            @Override
            public void onComplete(int requestCode, Call call) {
                super.onComplete(requestCode, call);
                dismissLD();
            }
        });
    }

    /**
     * 更新新的弹窗数据和监听
     */
    public final void showEyelidsResultDialog() {
        // Does nothing unless the first-step dialog was created in onClick; it updates that open
        // dialog rather than making a new one.
        if (eyelidsDialog == null) return;

        eyelidsDialog.setContent(getString(R.string.eyelids_result_dialog_two_content));
        eyelidsDialog.setCancelText(getString(R.string.eyelids_result_dialog_two_share));
        eyelidsDialog.setConfirmText(getString(R.string.eyelids_result_dialog_two_start_again));
        // The new listener with false makes the next button presses act as the second step.
        eyelidsDialog.setClickListener(new EyelidsClickListener(false));
    }

    @Override
    public int loadLayoutId() {
        return R.layout.cindy_activity_face_scan_result;
    }
}
