/*
 * Shows the outcome of an eyelid simulation passed in by the selection page: the uploaded photo, a
 * class image chosen by index, and actions built from the simulation result. initialize sizes the
 * cover and photo views with the same 720-wide design scaling as the selection page and starts a
 * floating animation on the staff text. Sharing and the welfare link act only when the result
 * carries the fields they need, and the entrance button closes every page of the flow.
 */
package com.selledex.cindy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.selledex.cindy.bean.SimulateResultBean;
import com.selledex.share.DialogForShare;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnimationUtils2;
import unnamed.CacheManager;
import unnamed.Constants2;
import unnamed.DensityUtils;
import unnamed.JsonUtils;
import unnamed.ScreenUtils;
import unnamed.SchemeUtils;

public class SelectEyelidsResultActivity extends GMActivity implements View.OnClickListener {

    private final float designWidth = 720.0f;
    private final float designHeight = 1280.0f;
    private final float imageDesignWidth = 594.0f;
    private final float imageDesignTop = 193.0f;

    // 屏幕适配
    private float scale;
    /**
     * Same formula as the selection page: at 1080 pixels wide, topMargin is 289 + 445 - 540 = 194,
     * so the square photo view lines up with the photo area of the scaled cover.
     */
    private int imageWidth;
    private int imageTop;
    private int topMargin;

    /**
     * eyelidIndex defaults to 0 when the extra is missing; simulatedImageUrl and simulateResult
     * stay null if their extras are absent or empty.
     */
    private int eyelidIndex;
    private String simulatedImageUrl;
    private SimulateResultBean simulateResult;

    private RelativeLayout rootLayout;
    private ImageView coverImage;
    private ImageView photoImage;
    private ImageView backButton;
    private LinearLayout entranceLayout;
    private ImageView eyelidClassImage;
    private TextView shareText;
    private TextView welfareText;
    private TextView staffText;

    @Override
    public void initialize() {
        PAGE_NAME = "face_simulator_result";
        BUSINESS_ID = CacheManager.getCache(Constants2.CACHE_NAME).get("user_uid", "");

        // 计算屏幕缩放scale
        scale = ScreenUtils.getScreenWidth() / designWidth;
        imageWidth = (int) (imageDesignWidth * scale);
        imageTop = (int) (imageDesignTop * scale);
        topMargin = (imageTop + imageWidth / 2) - ScreenUtils.getScreenWidth() / 2;

        rootLayout = this.findViewById(R.id.cindy_scan_result_root);
        coverImage = this.findViewById(R.id.cindy_img_cover);
        photoImage = this.findViewById(R.id.cindy_img_photo);
        backButton = this.findViewById(R.id.cindy_img_back);
        entranceLayout = this.findViewById(R.id.cindy_ll_go_to_entrance);
        eyelidClassImage = this.findViewById(R.id.cindy_img_eyelid_class);
        shareText = this.findViewById(R.id.cindy_tv_share);
        welfareText = this.findViewById(R.id.cindy_tv_go_to_welfare);
        staffText = this.findViewById(R.id.cindy_tv_let_other_staff);
        backButton.setOnClickListener(this);
        entranceLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        welfareText.setOnClickListener(this);

        ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
        coverImageParams.height = (int) (designHeight * scale);
        coverImage.setLayoutParams(coverImageParams);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenWidth());
        layoutParams.topMargin = topMargin;
        photoImage.setLayoutParams(layoutParams);

        showEyelidImage();
        // The staff text gets a float animation whose offset is 7 dp converted to pixels.
        AnimationUtils2.startFloatAnimation(staffText, DensityUtils.dp2px(7.0F), 3000);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        eyelidIndex = intent.getIntExtra("eyelid_name_img_index", 0);
        simulatedImageUrl = intent.getStringExtra("simulated_image_url");
        String json = intent.getStringExtra("simulate_result");
        if (!TextUtils.isEmpty(json)) {
            simulateResult = JsonUtils.fromJson(json, SimulateResultBean.class);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_select_eyelids_result;
    }

    private void showEyelidImage() {
        // eyelidIndex is used directly as an array index, so a value outside EYELID_CLASS_IMAGES
        // throws; the photo loads only when a URL was passed.
        eyelidClassImage.setImageResource(Constants2.EYELID_CLASS_IMAGES[eyelidIndex]);
        if (!TextUtils.isEmpty(simulatedImageUrl)) {
            ImageLoader.getInstance().displayImage(simulatedImageUrl, photoImage, Constants2.IMAGE_OPTIONS);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cindy_img_back) {
            finish();
        } else if (v.getId() == R.id.cindy_ll_go_to_entrance) {
            returnToHome();
        } else if (v.getId() == R.id.cindy_tv_share) {
            // Sharing needs share_data from the simulation result; without it the tap does
            // nothing.
            if (simulateResult == null || simulateResult.share_data == null) {
                return;
            }
            new DialogForShare.Builder(this).setShareParams(simulateResult.share_data).build().show();
        } else if (v.getId() == R.id.cindy_tv_go_to_welfare) {
            // Both tag ids must be non-empty; the list opens through the app URI scheme with
            // tag_id and area_id, and the event is logged even if starting the activity threw.
            if (simulateResult != null && !TextUtils.isEmpty(simulateResult.tag_id) && !TextUtils.isEmpty( simulateResult.city_tag_id)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("tag_id", simulateResult.tag_id);
                params.put("area_id", simulateResult.city_tag_id);
                try {
                    // Both branches start the same intent; only the type the call goes through
                    // differs.
                    if (mContext instanceof GMActivity) {
                        ((GMActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "service_list", params)));
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, SchemeUtils.buildUri("selledex", "service_list", params)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 埋点
                Map<String, Object> values = new HashMap<>();
                values.put("tag_id", simulateResult.tag_id);
                values.put("from", PAGE_NAME);
                StatisticsSDK.onEvent("goto_related_welfare_list", values);
            }
        }
    }

    private void returnToHome() {
        // Passes every page class of the flow, this one included, to finishActivities.
        ArrayList<Class> classes = new ArrayList<>();
        classes.add(TakePhotoActivity.class);
        classes.add(FaceScanActivity.class);
        classes.add(FaceScanResultActivity.class);
        classes.add(SelectEyelidsActivity.class);
        classes.add(SelectEyelidsResultActivity.class);
        finishActivities(classes);
    }
}
