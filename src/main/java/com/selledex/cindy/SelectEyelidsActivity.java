/*
 * Lets the user try eyelid shapes on a face photo and submit the chosen look for simulation. The
 * launch intent supplies the token, the photo URL and the landmark JSON. initialize sizes the
 * views from the screen width, builds the eyelid list and hands the downloaded photo with its
 * landmarks to CindyView. Picking a list entry adds a left and a right layer to that view and
 * enables saving. Saving captures the view, writes it to a file off the UI thread, returns the
 * path through SaveHandler, uploads it, requests a simulation for the chosen eyelid and then opens
 * the result page, offering login first if the user is logged out.
 */
package com.selledex.cindy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.GMActivity;
import com.selledex.cindy.adapter.EyelidsListAdapter;
import com.selledex.cindy.bean.EyelidsImageBean;
import com.selledex.cindy.bean.LandmarkBean;
import com.selledex.cindy.bean.SimulateResultBean;
import com.selledex.cindy.core.Api;
import com.selledex.cindy.view.CindyView;
import com.selledex.networking.response.GMResponse;
import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.DialogForItems;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import unnamed.AssetBitmapLoader;
import unnamed.Constants2;
import unnamed.EyelidLayer;
import unnamed.EyelidOverlay;
import unnamed.FilePart;
import unnamed.JsonUtils;
import unnamed.RetrofitManager;
import unnamed.ResponseCallback;
import unnamed.ScreenUtils;
import unnamed.CacheManager;

public class SelectEyelidsActivity extends GMActivity implements View.OnClickListener,
        EyelidsListAdapter.OnItemClickListener {

    /**
     * Layout sizes in units of a 720 by 1280 reference screen; initialize multiplies them by the
     * ratio of the real screen width to designWidth, so only the width drives the scaling.
     */
    private final float designWidth = 720.0f;
    private final float designHeight = 1280.0f;
    private final float imageDesignWidth = 594.0f;
    private final float imageDesignTop = 193.0f;

    // 屏幕适配
    private float scale;
    /**
     * Example on a 1080-pixel-wide screen: scale is 1.5, imageWidth is 891, imageTop is 289 (289.5
     * truncated), and topMargin is 289 + 445 - 540 = 194, which puts the centre of the square,
     * screen-wide CindyView on the centre of the scaled photo area.
     */
    private int imageWidth;
    private int imageTop;
    private int topMargin;

    /**
     * These three come from the launch intent in intentWithNormal; initialize reads imageUrl and
     * the load callback reads landmark, so both must be set before those run.
     */
    private String token;
    private String imageUrl;
    private LandmarkBean landmark;
    // 模拟对比结果图url
    private String simulatedImageUrl;
    // 用户选择的睑型对应的图片Id
    private int selectedImageId;

    private SimulateResultBean simulateResult; //模拟结果

    private ImageView coverImage;
    private CindyView cindyView;
    private ImageView backButton;
    private LinearLayout doNotLikeLayout;
    private ImageView cancelButton;
    private ImageView saveButton;
    private RecyclerView eyelidsList;
    private EyelidsListAdapter adapter;

    private Api api;

    /**
     * eyelidsNames and imageBeans are both indexed by list position in selectEyelid, so the name
     * array and the bean list must line up entry by entry.
     */
    private String[] eyelidsNames;
    private List<EyelidsImageBean> imageBeans;
    /**
     * The layer pair currently on cindyView; selectEyelid removes the previous pair before it
     * creates a new one.
     */
    private EyelidLayer leftEyelidLayer;
    private EyelidOverlay rightEyelidLayer;

    private SaveHandler saveHandler;
    /**
     * Time of the last accepted save tap in milliseconds; because it starts at 0, the first tap
     * always passes the 5000 ms guard in onClick.
     */
    private long lastSaveTime;

    @Override
    public void initialize() {
        PAGE_NAME = "face_simulator";
        BUSINESS_ID = CacheManager.getCache(Constants2.CACHE_NAME).get("user_uid", "");
        saveHandler = new SaveHandler();
        eyelidsNames = getResources().getStringArray(R.array.eyelids_name);
        api = RetrofitManager.getInstance().getRxRetrofit().create(Api.class);
        // 计算屏幕缩放scale
        scale = ScreenUtils.getScreenWidth() / designWidth;
        imageWidth = (int) (imageDesignWidth * scale);
        imageTop = (int) (imageDesignTop * scale);
        topMargin = (imageTop + imageWidth / 2) - ScreenUtils.getScreenWidth() / 2;

        coverImage = this.findViewById(R.id.cindy_img_cover);
        cindyView = this.findViewById(R.id.cindy_img_cindy_view);
        backButton = this.findViewById(R.id.cindy_img_back);
        doNotLikeLayout = this.findViewById(R.id.cindy_ll_do_not_like);
        cancelButton = this.findViewById(R.id.cindy_img_cancel);
        saveButton = this.findViewById(R.id.cindy_img_save);
        // Saving stays off until selectEyelid adds a layer pair for a position above 0.
        saveButton.setEnabled(false);
        eyelidsList = this.findViewById(R.id.cindy_eyelids_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        eyelidsList.setLayoutManager(linearLayoutManager);
        backButton.setOnClickListener(this);
        doNotLikeLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        ViewGroup.LayoutParams coverImageParams = coverImage.getLayoutParams();
        coverImageParams.height = (int) (designHeight * scale);
        coverImage.setLayoutParams(coverImageParams);
        // CindyView is a square whose side is the screen width, moved down by topMargin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(),
                ScreenUtils.getScreenWidth());
        layoutParams.topMargin = topMargin;
        cindyView.setLayoutParams(layoutParams);

        // imageBeans must be built before the adapter is created, because the adapter receives
        // that list.
        loadEyelidsImages();
        adapter = new EyelidsListAdapter(mContext, imageBeans, this);
        eyelidsList.setAdapter(adapter);

        // Without an image URL the view gets no photo; the landmarks are applied only in the load
        // callback.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImageIntoCindy(imageUrl);
        }
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        token = intent.getStringExtra("token");
        imageUrl = intent.getStringExtra("image_url");
        String landmarkBeanSource = intent.getStringExtra("eyelids_landmark");
        // An absent or empty landmark extra leaves landmark null, and then the downloaded photo is
        // never passed to cindyView.
        if (!TextUtils.isEmpty(landmarkBeanSource)) {
            landmark = JsonUtils.fromJson(landmarkBeanSource, LandmarkBean.class);
        }
    }

    /**
     * Reached after the login opened by openLogin succeeds; openResultPage returns at once if no
     * simulation result has arrived yet.
     */
    @Override
    public void onLoginSuccess() {
        // 此次Activity登录成功后直接打开对比结果页面
        openResultPage(simulateResult);
    }

    /**
     * Opens the login screen through the app's own URI scheme; if it cannot be started, the
     * exception is only printed and the user stays on this page.
     */
    public void openLogin() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("selledex://login"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the photo without a target view; only a completed load with landmarks present reaches
     * cindyView, and a failed or cancelled load does nothing.
     */
    private void loadImageIntoCindy(String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (landmark != null) {
                    cindyView.setDestImage(loadedImage, landmark);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Builds one bean per entry of Constants2.EYELID_IMAGE_RES_IDS and takes the id, the left and
     * right asset ids and the display name at the same index, so each of those arrays must be at
     * least that long or the loop throws ArrayIndexOutOfBoundsException.
     */
    private void loadEyelidsImages() {
        String[] eyelidsImageNames = getResources().getStringArray(R.array.eyelids_image_name);
        imageBeans = new ArrayList<>();
        for (int i = 0; i < Constants2.EYELID_IMAGE_RES_IDS.length; i++) {
            EyelidsImageBean imageBean = new EyelidsImageBean();
            imageBean.id = Constants2.EYELID_IDS[i];
            imageBean.imageResourceId = Constants2.EYELID_IMAGE_RES_IDS[i];
            imageBean.left_id = Constants2.EYELID_LEFT_IDS[i];
            imageBean.right_id = Constants2.EYELID_RIGHT_IDS[i];
            imageBean.name = eyelidsImageNames[i];
            imageBeans.add(imageBean);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_select_eyelids;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cindy_img_back) {
            finish();
        } else if (v.getId() == R.id.cindy_ll_do_not_like) {
            showDislikeDialog();
        } else if (v.getId() == R.id.cindy_img_cancel) {
            finish();
        } else if (v.getId() == R.id.cindy_img_save) {
            // 双击保存按钮时，只保存一次，
            if (System.currentTimeMillis() - lastSaveTime > 5000) {
                // Example: a tap 3000 ms after an accepted one is ignored, and a tap 6000 ms after
                // it starts a new save. The time is stored before saving so that repeated taps
                // during capture and upload are dropped.
                lastSaveTime = System.currentTimeMillis();
                saveImage();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any capture result still queued, so a file written after the page closes does not
        // start an upload.
        saveHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 打开睑型选择结果页面
     */
    private void openResultPage(SimulateResultBean simulateResult) {
        // A null result, such as onLoginSuccess firing before the simulation answered, opens
        // nothing.
        if (simulateResult == null) {
            return;
        }
        Intent intent = new Intent(this, SelectEyelidsResultActivity.class);
        // The result page uses this value as an index into Constants2.EYELID_CLASS_IMAGES, so
        // every bean id must be a valid index into that array.
        intent.putExtra("eyelid_name_img_index", selectedImageId);
        intent.putExtra("simulated_image_url", simulatedImageUrl);
        intent.putExtra("simulate_result", JsonUtils.toJson(simulateResult));
        startActivity(intent);
    }

    /**
     * 检查是否登陆，已登陆就打开结果页面，未登陆就提示登陆
     */
    private void checkLoginAndOpenResult() {
        // The login state is read from the shared cache on each call and defaults to false when
        // the key is missing.
        if (CacheManager.getCache(Constants2.CACHE_NAME).get("islogon", false)) {
            openResultPage(simulateResult);
        } else {
            // 提示登陆
            List<String> items = new ArrayList<>();
            items.add(getString(R.string.login));
            DialogForItems dialog = new DialogForItems(mContext);
            // The single item offers login; cancelling the dialog still opens the result page, so
            // logging in is optional.
            dialog.setItems(items).setSelectedIndex(0).setTitle(R.string.confirm_login_select_eyelids_result).setItemClickListener(new DialogForItems.ItemClickListener() {
                @Override
                public void click(int index) {
                    if (index == 0) {
                        // 打开登陆页面
                        openLogin();
                    }
                }
            }).setCancelListener(new DialogForItems.CancelListener() {
                @Override
                public void onCancel() {
                    openResultPage(simulateResult);
                }
            });
            // Touches outside the dialog do not cancel it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.findViewById(R.id.popup_rl_root).setClickable(false);
            dialog.show();
        }
    }

    /**
     * 通过回调方式保存图片，此方法可防止阻塞主线程导致ANR的问题
     */
    private void saveImage() {
        // This loading indicator is dismissed in the upload callback's onComplete, or by
        // saveHandler when the capture fails.
        showLD();
        // The view is drawn into its cache here, on the UI thread; only the file write runs off it.
        // Its result goes back through saveHandler, which was created in initialize, so
        // handleMessage runs on that thread's looper.
        cindyView.setDrawingCacheEnabled(true);
        final Bitmap bitmap = cindyView.getDrawingCache();
        // The worker thread only writes the file; the resulting path, empty on failure, is posted
        // back to saveHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imageUrl = captureCindyBitmap(bitmap);
                Message message = saveHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("save_image_url", imageUrl);
                message.setData(bundle);
                saveHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 保存CindyView bitmap
     */
    private String captureCindyBitmap(Bitmap bitmap) {
        // The timestamp gives each save its own file name per millisecond; SaveHandler treats an
        // empty returned path as a failed write.
        String imageUrl = "cropped_simulate_" + System.currentTimeMillis() + ".jpg";
        return cindyView.saveBitmap(bitmap, imageUrl);
    }

    // 点击睑型列表触发函数
    @Override
    public void onItemClick(int position) {
        selectEyelid(position);
    }

    /**
     * Position 0 only clears the layers and leaves saving disabled, so it acts as no eyelid; any
     * higher position loads both asset bitmaps, adds a fresh layer pair and records the bean id
     * used by the simulate request and the result page.
     */
    private void selectEyelid(int position) {
        adapter.selectItem(position);
        cindyView.removeLayer(leftEyelidLayer);
        cindyView.removeLayer(rightEyelidLayer);
        saveButton.setEnabled(false);
        if (position > 0) {
            leftEyelidLayer = new EyelidLayer(this, eyelidsNames[position]);
            rightEyelidLayer = new EyelidOverlay(this, eyelidsNames[position]);
            EyelidsImageBean item = imageBeans.get(position);
            Bitmap leftBitmap = AssetBitmapLoader.loadBitmap(mContext, item.left_id);
            Bitmap rightBitmap = AssetBitmapLoader.loadBitmap(mContext, item.right_id);

            cindyView.addLayer(leftEyelidLayer, leftBitmap);
            cindyView.addLayer(rightEyelidLayer, rightBitmap);
            selectedImageId = item.id;
            saveButton.setEnabled(true);
        }
    }

    /**
     * 点击‘不喜欢’按钮弹起的dialog，选择不喜欢的原因后关闭此页面，并统计埋点事件
     */
    private void showDislikeDialog() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.dislike_dialog_content_one));
        items.add(getString(R.string.dislike_dialog_content_two));
        DialogForItems dialog = new DialogForItems(mContext);
        // The tapped index picks the reason text, which is logged as the event's choice after the
        // page is asked to finish.
        dialog.setItems(items).setSelectedIndex(0).setTitle(R.string.dislike_dialog_title).setItemClickListener(new DialogForItems.ItemClickListener() {
            @Override
            public void click(int index) {
                // 关闭页面
                finish();
                // 埋点
                Map<String, Object> params = new HashMap<>();
                params.put("choice", items.get(index));
                StatisticsSDK.onEvent("face_simulator_click_option", params);
            }
        }).show();
    }

    /**
     * 向后台请求模拟之后的图片
     */
    private void requestSimulate(String fileUrl) {
        // Shows its own loading indicator, which this request's onComplete closes; the server gets
        // the token, the uploaded file reference and the chosen eyelid id.
        showLD();
        api.getSimulateResult(token, fileUrl, selectedImageId).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int status, Object obj, GMResponse response) {
                // A null body is reported with the response message and nothing opens; otherwise
                // the result is kept for openResultPage and onLoginSuccess.
                simulateResult = (SimulateResultBean) obj;
                if (simulateResult == null) {
                    ToastUtils2.showCustomMessage(response.message);
                    return;
                }
                checkLoginAndOpenResult();
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                ToastUtils2.showCustomMessage(message);
            }
        });
    }

    /**
     * 将图片上传到服务器
     */
    private void uploadImage(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils2.showCustomMessage(getString(R.string.toast_save_photo_error));
            return;
        }
        // Uploads the saved file; the success body is read as a map holding file_url, passed on to
        // the result page, and file, passed on to requestSimulate.
        api.uploadFile("image", FilePart.create("file", filePath)).enqueue(new ResponseCallback(0) {
            @Override
            public void onComplete(int status, Call call) {
                super.onComplete(status, call);
                dismissLD();
            }

            @Override
            public void onSuccess(int status, Object obj, GMResponse response) {
                simulatedImageUrl = ((Map<String, String>) response.data).get("file_url");
                String fileUrl = ((Map<String, String>) response.data).get("file");
                // Each key is handled on its own: without file the simulate request never starts,
                // and without file_url the result page gets a null image URL.
                if (!TextUtils.isEmpty(simulatedImageUrl)) {
                    displaySimulatedImage();
                }
                if (!TextUtils.isEmpty(fileUrl)) {
                    requestSimulate(fileUrl);
                }
            }

            @Override
            public void onError(int code, int errorCode, String message) {
                ToastUtils2.showCustomMessage(message);
            }
        });
    }

    private void displaySimulatedImage() {
        // Fetches the simulated image through the loader with no target view and no listener, so
        // nothing is shown on this page.
        ImageLoader.getInstance().loadImage(simulatedImageUrl, Constants2.IMAGE_OPTIONS, null);
    }

    /**
     * Carries the saved file path from the capture thread. An empty path means the capture failed:
     * nothing is uploaded, the loading indicator closes and the save error is shown.
     */
    private class SaveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The key matches the one the capture thread sets in saveImage.
            String imageUrl = msg.getData().getString("save_image_url");
            if (!TextUtils.isEmpty(imageUrl)) {
                uploadImage(imageUrl);
            } else {
                dismissLD();
                ToastUtils2.showCustomMessage(getString(R.string.toast_save_photo_error));
            }
        }
    }
}
