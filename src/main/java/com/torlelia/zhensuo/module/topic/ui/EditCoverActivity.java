/*
 * Lets the user choose cover images for one diary, identified by a diary id taken from a
 * view-intent URI or from intent extras. It fetches the diary's current covers and image lists
 * from the server and shows them in two panels: a grid of uploaded images with an add button, and
 * a list built by TopicImageAdapter. New images come from the camera or a gallery pick, are copied
 * into captureFile, cropped, added to the grid and uploaded at once. Confirm sends the chosen pre
 * and post cover names plus the names of the locally added images. The request, retry, pick and
 * upload callback classes receive this activity and reach its private state through the static
 * access methods.
 */
package com.torlelia.zhensuo.module.topic.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseActivity;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.TopicCreateImageView;
import com.torlelia.zhensuo.module.topic.bean.EditCoverResponseData;
import com.torlelia.zhensuo.module.topic.bean.TopicCreateImageInfo;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.RetryLoadListener;
import unnamed.CoverDataResponseHandler;
import unnamed.PreviewImageLoadListener;
import unnamed.CoverUploadResponseHandler;
import unnamed.ImageSourcePickListener;
import unnamed.ImageFileUploadHandler;
import unnamed.TopicImageAdapter;
import unnamed.ImageAddCallback;
import unnamed.ScreenUtil;
import unnamed.ListDialogBuilder;
import unnamed.FileCopyUtil;
import unnamed.DensityUtil;
import unnamed.ImageCachePaths;
import unnamed.UriUtils;
import unnamed.ScreenUtils;
import unnamed.ToastUtil;
import unnamed.JsonUtils;
import unnamed.ApiClient;
import unnamed.FileNameGenerator;
import unnamed.ImageDisplayOptions;

/**
 * Acts as the click listener for the toolbar and tabs, as the callback for grid image views
 * (delete, retry, click), and as the ImageAddCallback that the post-image adapter reports
 * selections to.
 */
public class EditCoverActivity extends BaseActivity implements ImageAddCallback, View.OnClickListener,
        TopicCreateImageView.OnClickCallback {
    private ImageView confirmButton;
    private TextView titleView;

    /**
     * Set in initSizes to half the screen width, so the cover strip keeps a 2:1 width-to-height
     * ratio.
     */
    private int coverHeight;
    /**
     * Side length of each grid tile, fitting three tiles per row between two 15dp margins and two
     * 7.5dp gaps.
     */
    private int imageSize;
    /**
     * Shared by the picker, the result handler, the crop step and addLocalImage; every pick
     * overwrites it, so only the latest image is tracked.
     */
    private File captureFile;
    /**
     * Holds only images added from this device, newest first when added through the crop result;
     * submitCover sends the imageName of each entry.
     */
    private List<TopicCreateImageInfo> imageInfos = new ArrayList<TopicCreateImageInfo>();

    private String diaryId;
    private int type;
    private String action;

    private LinearLayout coverLayout;
    private RelativeLayout tabPreLayout;
    private RelativeLayout tabPostLayout;
    private ImageView preCoverImage;
    private ImageView postCoverImage;
    private View preOperationPanel;
    private View postOperationPanel;

    private TextView hintText;
    private FlowLayout imageFlowLayout;
    private View addImageButton;

    private ListView postImageList;

    private LoadingStatusView loadingView;

    /**
     * Server image names of the chosen covers; submitCover sends each one only when it is
     * non-empty.
     */
    private String preCoverName;
    private String postCoverName;

    // Accessors used by the callback classes
    public static void accessLoadData(EditCoverActivity activity) {
        activity.loadData();
    }

    public static void accessBindData(EditCoverActivity activity, EditCoverResponseData data) {
        activity.bindData(data);
    }

    public static ImageView accessConfirmButton(EditCoverActivity activity) {
        return activity.confirmButton;
    }

    public static List accessImageInfos(EditCoverActivity activity) {
        return activity.imageInfos;
    }

    public static void accessRefreshChecked(EditCoverActivity activity) {
        activity.refreshChecked();
    }

    /**
     * Returns the same mContext as accessActivityContext below.
     */
    public static Context accessContext(EditCoverActivity activity) {
        return activity.mContext;
    }

    public static Context accessActivityContext(EditCoverActivity activity) {
        return activity.mContext;
    }

    public static void accessDismissLoading(EditCoverActivity activity) {
        activity.dismissLD();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cover);
        Intent intent = this.getIntent();
        // A view intent carries its arguments as URI query parameters; any other intent must carry
        // them as extras, or the activity closes at once.
        if(intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            if(uri == null){
                finish();
                return;
            }else {
                String id = uri.getQueryParameter("diary_id");
                if(TextUtils.isEmpty(id)){
                    finish();
                    return;
                }
                diaryId = id;
                try{
                    // A missing "type" parameter yields null, and Integer.parseInt(null) throws
                    // NumberFormatException, so absent or non-numeric values fall back to 0.
                    type = Integer.parseInt(uri.getQueryParameter("type"));
                }catch (NumberFormatException e){
                    type = 0;
                }

                // Read only on the URI path; the value "add_pre" makes bindData open the image
                // source dialog once data has loaded.
                action = uri.getQueryParameter("action");
            }

        }else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                finish();
                return;
            }

            String id = bundle.getString("diary_id");
            if(TextUtils.isEmpty(id)){
                finish();
                return;
            }
            diaryId = id;
            // On the extras path action stays null, so the source dialog never opens by itself.
            type = bundle.getInt("type", 0);
        }


        // Must run before initViews, which reads coverHeight and imageSize to size the cover strip
        // and the add button.
        initSizes();
        initViews();
    }

    @Override
    protected int loadLayoutId() {
        return 0;
    }

    private void initSizes(){
        // For a 1080px-wide screen this gives a 540px cover strip.
        coverHeight = ScreenUtil.getScreenWidth(mContext) / 2;

        int margin = DensityUtil.dip2px(mContext, 15.0f);
        int spaing = DensityUtil.dip2px(mContext, 7.5f);

        // With a 1080px screen at density 2, margin is 30 and spacing 15, so imageSize = (1080 -
        // 60 - 30) / 3 = 330px.
        imageSize = (ScreenUtil.getScreenWidth(mContext) - margin * 2 - spaing * 2) / 3;
    }

    private void initViews() {
        titleView = (TextView)findViewById(R.id.edit_cover_title);
        findViewById(R.id.edit_cover_close).setOnClickListener(this);
        confirmButton = (ImageView)findViewById(R.id.edit_cover_confirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);

        coverLayout = (LinearLayout)findViewById(R.id.cover_layout);
        // The cast assumes the cover layout's parent is a RelativeLayout; any other parent type
        // makes this line throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)coverLayout.getLayoutParams();
        layoutParams.height = coverHeight;
        coverLayout.setLayoutParams(layoutParams);

        tabPreLayout = (RelativeLayout)findViewById(R.id.cover_tab_pre_layout);
        tabPostLayout = (RelativeLayout)findViewById(R.id.cover_tab_post_layout);
        tabPreLayout.setOnClickListener(this);
        tabPostLayout.setOnClickListener(this);

        preCoverImage = (ImageView)findViewById(R.id.pre_operation_cover);
        postCoverImage = (ImageView)findViewById(R.id.post_operation_cover);

        preOperationPanel = findViewById(R.id.pre_operation_panel);
        postOperationPanel = findViewById(R.id.post_operation_panel);

        hintText = (TextView)findViewById(R.id.hint_text);
        hintText.setText(Html.fromHtml(getString(R.string.post_cover_hint)));

        imageFlowLayout = (FlowLayout) findViewById(R.id.edit_cover_image_list);
        addImageButton = findViewById(R.id.edit_cover_add_image);
        addImageButton.setOnClickListener(this);

        ViewGroup.LayoutParams ps = addImageButton.getLayoutParams();
        ps.width = imageSize;
        ps.height = imageSize;
        addImageButton.setLayoutParams(ps);

        postImageList = (ListView)findViewById(R.id.post_list);

        loadingView = (LoadingStatusView)findViewById(R.id.loading_status_view);
        // The retry listener holds this activity so a retry tap can run loadData again.
        loadingView.setCallback(new RetryLoadListener(this));

        // The starting tab follows the type argument before the request starts, so the right panel
        // is visible while loading.
        showTab(type);
        loadData();
    }

    /**
     * Type 0 shows the hint and the image grid and hides the post list and the pre panel; type 1
     * does the opposite and hides the hint.
     */
    private void showTab(int type){
        switch (type){
            case 0:
                titleView.setText(getString(R.string.pre_cover_title));
                preOperationPanel.setVisibility(View.GONE);
                postOperationPanel.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                imageFlowLayout.setVisibility(View.VISIBLE);
                postImageList.setVisibility(View.GONE);
                break;
            case 1:
                titleView.setText(getString(R.string.post_cover_title));
                preOperationPanel.setVisibility(View.VISIBLE);
                postOperationPanel.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
                imageFlowLayout.setVisibility(View.GONE);
                postImageList.setVisibility(View.VISIBLE);
                break;
            // Any type other than 0 or 1 leaves the title and every panel as set in the layout.
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_cover_close:
                finish();
                break;
            case R.id.edit_cover_confirm:
                onConfirm();
                break;
            case R.id.edit_cover_add_image:
                showImageSourceDialog();
                break;
            case R.id.cover_tab_post_layout:
                showTab(1);
                break;
            case R.id.cover_tab_pre_layout:
                showTab(0);
                break;
            default:
                break;
        }
    }

    private void loadData() {
        loadingView.loading();
        // Confirm stays disabled while the request is in flight so nothing can be submitted before
        // the data is bound.
        confirmButton.setEnabled(false);
        ApiClient.getDiaryCover(mContext, diaryId, new CoverDataResponseHandler(this));
    }

    private void bindData(EditCoverResponseData data) {
        // A null response switches the status view to its failed state, which offers the retry set
        // in initViews.
        if (data == null) {
            loadingView.loadFailed();
        } else {
            addPreImages(data.pre_operation_images);

            if(data.pre_operation_cover != null && !TextUtils.isEmpty(data.pre_operation_cover.image_name)){
                preCoverName = data.pre_operation_cover.image_name;
                ImageLoader.getInstance().displayImage(data.pre_operation_cover.image, preCoverImage, ImageDisplayOptions.defaultOptions);
            }

            // The adapter gets the current post cover name so it can mark that image; it is null
            // when the response has no post cover.
            String postCover = data.post_operation_cover != null ? data.post_operation_cover.image_name : null;
            TopicImageAdapter topicImageAdapter = new TopicImageAdapter(mContext, data.post_operation_images, imageSize, postCover, this);
            postImageList.setAdapter(topicImageAdapter);
            if(data.post_operation_cover != null && !TextUtils.isEmpty(data.post_operation_cover.image_name)){
                postCoverName = data.post_operation_cover.image_name;
                ImageLoader.getInstance().displayImage(data.post_operation_cover.image, postCoverImage, ImageDisplayOptions.defaultOptions);
            }
            loadingView.loadSuccess();

            // Runs after loadSuccess so the source dialog opens over loaded content, on every
            // successful bind while action is "add_pre".
            if(!TextUtils.isEmpty(action) && action.equals("add_pre")){
                showImageSourceDialog();
            }
        }
    }

    /**
     * Server images go into the grid only; they are not put into imageInfos, so submitCover does
     * not list them.
     */
    public void addPreImages(List<TopicImage> data) {
        if (data == null || data.size() == 0) {
            return;
        }

        for (TopicImage image : data) {
            TopicCreateImageView addImage = new TopicCreateImageView(mContext);
            addImage.setImageUrl(image.image);
            addImage.setImageThumbUrl(image.image_thumb);
            addImage.setImageName(image.image_name);
            addImage.setSize(imageSize);
            addImage.setOnClickCallback(this);
            // Each view is inserted at index 1, so later images land before earlier ones: for
            // images A then B the grid reads child 0, B, A, then the remaining children.
            imageFlowLayout.addView(addImage, 1);
            loadPreviewImage(addImage);
        }
    }

    private void loadPreviewImage(final TopicCreateImageView imageView) {
        // Each preview load disables confirm again; the listener gets the view so it can update
        // that tile when loading ends.
        confirmButton.setEnabled(false);
        imageView.showProgressBarAndHideDelete();
        imageView.hideRetry();
        ImageLoader.getInstance().loadImage(imageView.getImageUrl(),
                ImageDisplayOptions.defaultOptions,
                new PreviewImageLoadListener(this, imageView));
    }

    private void onConfirm() {
        // Uploading is checked before failure, so a grid with both states shows the uploading
        // message.
        if(TopicCreateImageView.isUploading(imageFlowLayout)){
            ToastUtil.show(mContext, R.string.post_uploading);
        }else if(TopicCreateImageView.isUploadFailed(imageFlowLayout)){
            ToastUtil.show(mContext, R.string.post_upload_failed);
        }else {
            submitCover();
        }
    }

    private void submitCover(){
        showLD();

        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(preCoverName)){
            params.put("pre_operation_cover", preCoverName);
        }
        if(!TextUtils.isEmpty(postCoverName)){
            params.put("post_operation_cover", postCoverName);
        }

        List<String> imageNames = new ArrayList<String>();
        for(TopicCreateImageInfo info : imageInfos){
            imageNames.add(info.imageName);
        }
        // The images field is always sent, as a JSON array in imageInfos order, even when the list
        // is empty.
        params.put("images", JsonUtils.toJson(imageNames));

        ApiClient.updateDiaryCover(mContext, diaryId, params, new CoverUploadResponseHandler(this));
    }

    /******************* 下面是上传图片相关代码 ********************************/

    private void showImageSourceDialog() {
        // The keyboard is hidden first so it does not stay open behind the dialog.
        ScreenUtils.hideSoftInput(this);

        List<String> values = new ArrayList<String>();
        values.add(this.getString(R.string.source_camera));
        values.add(this.getString(R.string.source_photo));
        // Item 0 is the camera and item 1 the gallery; the listener receives this activity and
        // calls launchImagePicker with the choice.
        new ListDialogBuilder(mContext)
                .setItems(values)
                .setCheckedItem(0)
                .setTitle(R.string.dialog_title)
                .setOnItemClickListener(new ImageSourcePickListener(this))
                .show();
    }

    public void launchImagePicker(boolean fromCampera){
        try{
            // The name combines a random number from 0 to 999, a fixed text and the current time
            // before FileNameGenerator turns it into the file name.
            captureFile = new File(ImageCachePaths.imageDir, new FileNameGenerator().generate(new Random().nextInt(1000) + "patient_image_file" + System.currentTimeMillis()));
            // This creates an empty file; a gallery pick whose copy fails leaves it at length 0,
            // which onActivityResult checks before cropping.
            captureFile.createNewFile();
        }catch (IOException e){
            showPickError();
            return;
        }
        //lauch image pick for result activity
        if(fromCampera){
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes its photo straight into captureFile, so request 293 needs no copy
            // step.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            startActivityForResult(intent, 293);
        }else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Two request codes are used by SDK level, but onActivityResult treats 296 and 312 the
            // same way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(intent, 312);
            } else {
                startActivityForResult(intent, 296);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and only successful results are passed on to
        // the superclass.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 293: {
                    if (captureFile == null) {
                        showPickError();
                    } else {
                        startCrop();
                    }
                    break;
                }
                case 296: {
                    copyPickedImage(UriUtils.getPath(mContext, data.getData()));
                    // Cropping starts only when the copy put bytes into captureFile; a failed copy
                    // has already shown the pick error.
                    if (captureFile.length() > 0) {
                        startCrop();
                    }
                    break;
                }
                case 312: {
                    copyPickedImage(UriUtils.getPath(mContext, data.getData()));
                    if (captureFile.length() > 0) {
                        startCrop();
                    }
                    break;
                }
                case 344:{
                    // The crop result is added at the front of the grid and of imageInfos, then
                    // uploaded right away.
                    addLocalImage(false);
                    break;
                }
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void copyPickedImage(String fileName) {
        // An empty path, for example when UriUtils cannot resolve the returned URI, shows the pick
        // error and leaves captureFile empty.
        if (TextUtils.isEmpty(fileName)) {
            showPickError();
        } else {
            try {
                FileCopyUtil.copy(fileName, captureFile.getAbsolutePath());
            } catch (IOException ex) {
                showPickError();
            }
        }
    }

    public void showPickError() {
        ToastUtil.show(mContext, R.string.pick_image_error);
    }

    /**
     * The crop screen gets captureFile's path, and its result arrives under request code 344.
     */
    private void startCrop(){
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("pic_path", captureFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    public void addLocalImage(boolean isAppend) {
        if (captureFile != null) {
            final TopicCreateImageView addImage = new TopicCreateImageView(mContext);
            addImage.setOnClickCallback(this);
            addImage.setFilePath(captureFile.getAbsolutePath());
            addImage.setSize(imageSize);
            TopicCreateImageInfo info = new TopicCreateImageInfo();
            info.filePath = captureFile.getAbsolutePath();
            info.imageView = addImage;

            // Appending puts the view before the last grid child and the info at the list end;
            // otherwise both go first, so the grid index 1 matches imageInfos index 0.
            if(isAppend){
                imageInfos.add(info);
                imageFlowLayout.addView(addImage, imageFlowLayout.getChildCount() - 1);
            }else{
                imageInfos.add(0, info);
                imageFlowLayout.addView(addImage, 1);
            }

            // Upload starts as soon as the view is added; the progress bar shows until the handler
            // reports back.
            uploadImage(info);
        }
    }

    private void uploadImage(TopicCreateImageInfo info) {
        info.imageView.showProgressBarAndHideDelete();

        RequestParams params = new RequestParams();
        params.put("type", "image");
        try {
            params.put("file", new File(info.filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The handler receives the info so it can update that entry and its view when the upload
        // completes.
        ApiClient.uploadImage(mContext, params, new ImageFileUploadHandler(this, info));
    }

    /******************* 下面是点击事件相关代码 ********************************/

    @Override
    public void onDelete(TopicCreateImageView view) {
        // The view leaves the grid even when no local entry matches, as for an image loaded from
        // the server.
        imageFlowLayout.removeView(view);
        for(TopicCreateImageInfo info : imageInfos){
            if(view.getFilePath().equals(info.filePath)){
                // Returning right after remove stops the loop before the iterator runs on the
                // changed list, which would throw ConcurrentModificationException; only the first
                // entry with that path is removed.
                imageInfos.remove(info);
                return;
            }
        }
    }

    @Override
    public void onRetry(TopicCreateImageView view) {
        // Only the first entry whose path matches is uploaded again; a view with no matching entry
        // just loses its retry mark.
        view.hideRetry();
        for(TopicCreateImageInfo info : imageInfos){
            if(view.getFilePath().equals(info.filePath)){
                uploadImage(info);
                return;
            }
        }
    }

    @Override
    public void onClick(TopicCreateImageView view) {
        // A tile still loading cannot become the cover; the user gets the uploading message
        // instead.
        if(view.isLoading()){
            ToastUtil.show(mContext, R.string.post_uploading);
        }else {
            // The preview comes from the local file path, while the name stored for submission is
            // the tile's server image name.
            ImageLoader.getInstance().displayImage("file://"+view.getFilePath(), preCoverImage);
            preCoverName = view.getImageName();
            refreshChecked();
        }
    }

    @Override
    public void onImageSelected(TopicCreateImageView view) {
        // Called by the post-image adapter; it shows the chosen image as the post cover and stores
        // its name for submission.
        ImageLoader.getInstance().displayImage(view.getImageUrl(), postCoverImage, ImageDisplayOptions.defaultOptions);
        postCoverName = view.getImageName();
    }

    private void refreshChecked(){
        // When no pre cover is chosen nothing changes; otherwise each local tile is checked
        // exactly when its imageName equals preCoverName, so at most matching tiles show checked.
        if(!TextUtils.isEmpty(preCoverName)) {
            for (TopicCreateImageInfo info : imageInfos) {
                if(!TextUtils.isEmpty(info.imageName) && preCoverName.equals(info.imageName)){
                    info.imageView.setChecked(true);
                }else {
                    info.imageView.setChecked(false);
                }
            }
        }
    }
}
