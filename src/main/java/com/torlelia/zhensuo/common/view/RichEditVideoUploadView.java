/*
 * A video tile for a rich-text editor: it shows a thumbnail of the first frame, uploads a local
 * video, and shows the upload's progress through four visual states. uploadVideo stores the path,
 * draws the thumbnail, switches to the uploading look and hands the file to QiniuUploader along
 * with progress and cancellation callbacks. On status 200 the completion callback saves the
 * returned key in videoPath; on any other status it moves the tile to the failure look.
 * setReSource skips uploading and restores an existing video straight into the success look.
 * uploadStatus, localPath, videoUrl and isCancelUpload are shared by the click handler, the public
 * methods and the upload callbacks.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.selledex.live.player.VideoPlayerActivity;
import com.selledex.utils.ToastUtils2;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;

import org.json.JSONObject;

import unnamed.ActivityLauncher;
import unnamed.CacheManager;
import unnamed.QiniuUploader;
import unnamed.ResponseInfo;
import unnamed.ScreenUtils;
import unnamed.UploadOptions;

public class RichEditVideoUploadView extends FrameLayout implements View.OnClickListener {

    /**
     * Codes kept in uploadStatus; each statusX method sets exactly one of them, and
     * getUploadStatus exposes the current one.
     */
    public static final int STATUS_INIT = 0, STATUS_UPLOADING = 1, STATUS_SUCCESS = 2, STATUS_FAILURE = 3;
    private ProgressBar pbProgress;
    private ImageView videoImage;
    private LinearLayout llRetry;
    private ImageView imgStart, imgDelete;
    private int uploadStatus = STATUS_INIT;
    private Context context;
    /**
     * Holds the upload key, assigned only after a 200 response; until then getVideoPath falls back
     * to videoUrl.
     */
    private String videoPath;
    private String videoUrl;
    /**
     * Read by the cancellation signal, which the uploader polls, and by the completion handler,
     * which skips the error toast when the flag is set.
     */
    private boolean isCancelUpload;
    /**
     * Set by uploadVideo and setReSource; retry re-uploads from it, and play prefers it over
     * videoUrl.
     */
    private String localPath;
    private View selectView;
    private String content;

    public RichEditVideoUploadView(Context context) {
        this(context, null);
    }

    public RichEditVideoUploadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichEditVideoUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The inflated layout becomes the single child, and all four clickable parts report to
     * onClick.
     */
    private void init() {
        View inflate = View.inflate(context, R.layout.view_rich_edit_upload_video, null);
        pbProgress = inflate.findViewById(R.id.pb_video_progress);
        videoImage = inflate.findViewById(R.id.rich_edit_upload_video_img);
        llRetry = inflate.findViewById(R.id.rich_edit_upload_video_ll_retry);
        imgStart = inflate.findViewById(R.id.img_start);
        imgDelete = inflate.findViewById(R.id.rich_edit_upload_video_delete);
        selectView = inflate.findViewById(R.id.rich_edit_video_select_view);
        videoImage.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        llRetry.setOnClickListener(this);
        addView(inflate);
    }


    /**
     * A path starting with "http" is loaded remotely through Glide. Anything else, including empty
     * or null, is read as a local file, and a frame chosen by the retriever becomes the thumbnail.
     */
    private void setVideoFirstFrame(String videoLocalPath) {
        if (!TextUtils.isEmpty(videoLocalPath) && videoLocalPath.startsWith("http")) {
            Glide.with(context).load(videoLocalPath).into(videoImage);
        } else {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            try {
                media.setDataSource(videoLocalPath);
                Bitmap bitmap = media.getFrameAtTime();
                videoImage.setImageBitmap(bitmap);
            } finally {
                try {
                    media.release();
                } catch (Exception ignored) {
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden only when the context is an Activity.
        if (context instanceof Activity) {
            ScreenUtils.hideSoftInput((Activity) context);
        }
        switch (v.getId()) {
            // Retry reuses the path from the last uploadVideo or setReSource call.
            case R.id.rich_edit_upload_video_ll_retry:
                uploadVideo(localPath);
                statusUploading();

                break;
            // The player receives the local path when one exists, otherwise the remote URL.
            case R.id.img_start:
                //播放视频
                ActivityLauncher.launch(
                        context,
                        new Intent(context, VideoPlayerActivity.class).putExtra("videoPath", TextUtils.isEmpty(localPath) ? videoUrl : localPath),
                        v);
                break;
            // Delete clears only videoUrl; localPath and videoPath keep their values.
            case R.id.rich_edit_upload_video_delete:
                videoUrl = "";
                statusInit();
                break;
        }


    }

    private void statusInit() {
        uploadStatus = STATUS_INIT;
        pbProgress.setVisibility(GONE);
        imgStart.setVisibility(VISIBLE);
        imgDelete.setVisibility(GONE);
        selectView.setVisibility(GONE);
    }

    /**
     * Shows both retry and delete, with the selection overlay, so the user can re-upload or remove
     * the tile.
     */
    private void statusFailure() {
        uploadStatus = STATUS_FAILURE;
        pbProgress.setVisibility(GONE);
        imgStart.setVisibility(GONE);
        llRetry.setVisibility(VISIBLE);
        imgDelete.setVisibility(VISIBLE);
        selectView.setVisibility(VISIBLE);
    }

    private void statusUploading() {
        uploadStatus = STATUS_UPLOADING;
        pbProgress.setVisibility(VISIBLE);
        imgStart.setVisibility(VISIBLE);
        llRetry.setVisibility(GONE);
        imgDelete.setVisibility(GONE);
        selectView.setVisibility(GONE);
    }

    private void statusSuccess() {
        uploadStatus = STATUS_SUCCESS;
        pbProgress.setVisibility(GONE);
        imgStart.setVisibility(VISIBLE);
        imgDelete.setVisibility(GONE);
        selectView.setVisibility(GONE);
    }


    private void runOnUiThread(Runnable runnable) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(runnable);
    }

    /**
     * This only raises a flag that the uploader sees on its next poll. The flag is cleared again
     * when the next uploadVideo call starts.
     */
    public void cancelUploadVideo() {
        isCancelUpload = true;
    }

    public ImageView getVideoImage() {
        return videoImage;
    }

    /**
     * Delete button and overlay always toggle together, so isShowDelete reflects the selection.
     */
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            imgDelete.setVisibility(VISIBLE);
            selectView.setVisibility(VISIBLE);
        } else {
            imgDelete.setVisibility(GONE);
            selectView.setVisibility(GONE);
        }
    }

    public boolean isShowDelete() {
        return imgDelete.getVisibility() == View.VISIBLE;
    }

    public ImageView getCloseImage() {
        return imgDelete;
    }

    /**
     * The value is written into the layout params unchanged as both width and height, giving a
     * square; the view must already have layout params.
     */
    public void setVideoImageSize(int Dp) {
        getLayoutParams().width = Dp;
        getLayoutParams().height = Dp;
    }

    public String getVideoPath() {
        // After a successful upload this returns the upload key, otherwise videoUrl.
        return TextUtils.isEmpty(videoPath) ? videoUrl : videoPath;
    }

    //直接回显数据
    public void setReSource(String videoUrl, String localPath, String content) {
        // The thumbnail comes from localPath when it is non-empty, otherwise from videoUrl.
        setVideoFirstFrame(TextUtils.isEmpty(localPath) ? videoUrl : localPath);
        this.localPath = localPath;
        this.videoUrl = videoUrl;
        this.content = content;
        statusSuccess();
    }

    public String getVideoLocalPath() {
        return localPath;
    }

    public String getContent() {
        return content;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * 上传视频
     */
    public void uploadVideo(String videoLocalPath) {
        // The path is stored before uploading so retry and play can reuse it, and clearing the
        // flag here ends any earlier cancellation.
        localPath = videoLocalPath;
        isCancelUpload = false;
        // The token comes from the cache under "video_token" and is null when absent.
        String token = CacheManager.getCache(Constants.torleliaCacheOld).get("video_token", null);
        setVideoFirstFrame(videoLocalPath);
        statusUploading();
        /*通过七牛上传视频*/
        //七牛上传视频
        QiniuUploader qiniuUploader = new QiniuUploader();
        // The suffix keeps the dot, so "/sdcard/a.mp4" gives ".mp4"; the path must contain a dot.
        String postfix = videoLocalPath.substring(videoLocalPath.lastIndexOf("."));
        // The key's base is the Base64 of the cached user id, "+", and the current milliseconds.
        // NO_WRAP keeps the result free of newlines, so the key stays on one line.
        String timeStamp = Base64.encodeToString(
                (CacheManager.getCache(Constants.torleliaCacheOld).get("user_uid", "") + "+" + System.currentTimeMillis())
                .getBytes(),
                Base64.NO_WRAP
        );
        String key = timeStamp + postfix;
        qiniuUploader.upload(videoLocalPath, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Only status 200 counts as success.
                        if (info.statusCode == 200) {
                            statusSuccess();
                            videoPath = key;
                        } else {
                            statusInit();
                            // After a cancellation the toast is suppressed, but the tile still
                            // ends in the failure look.
                            if (!isCancelUpload) {
                                ToastUtils2.showResToast(R.string.topic_create_diary_toast_error_upload_video);
                            }
                            statusFailure();
                        }
                    }
                }, new UploadOptions(null, null, true, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        // The fraction 0..1 is scaled to the bar's 0..100, so 0.42 becomes 42.
                        pbProgress.setProgress((int) (percent * 100));
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Each poll made while the flag is set resets the tile to the initial
                        // look, and returning true stops the upload.
                        if (isCancelUpload) {
                            statusInit();
                        }
                        return isCancelUpload;
                    }
                }));
    }
}
