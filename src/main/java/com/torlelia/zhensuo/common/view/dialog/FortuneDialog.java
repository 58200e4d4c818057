/*
 * Builds and drives a fortune card dialog that either shows the card, renders it off-screen to
 * upload, or renders it off-screen to share. FortuneDialogBuilder inflates the card, fills it from
 * a LuckBean.Luck and starts Glide loads for every card image. For SEND_TOPIC and SHARE, once
 * every load has reported back, it captures rootLayout to a bitmap and writes it to a JPEG in the
 * image cache on the IO scheduler. That file then flows either to a token-then-Qiniu upload that
 * reports a Media through UploadFortuneListener, or to the DialogForShare sheet. The builder also
 * listens to the dialog's dismiss so it can delete the share file.
 */
package com.torlelia.zhensuo.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.share.DialogForShare;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.qiniu.android.storage.UpCompletionHandler;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Media;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.mark.LuckBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.EventMessage;
import unnamed.FileNameGenerator;
import unnamed.GlideRequests;
import unnamed.ImageCachePaths;
import unnamed.ImageUtils;
import unnamed.IoScheduler;
import unnamed.LoadImage;
import unnamed.MainScheduler;
import unnamed.QiniuUploader;
import unnamed.ResponseCallback;
import unnamed.ResponseInfo;
import unnamed.UploadConfig;
import unnamed.ViewBitmapUtils;
import unnamed.CacheManager;
import unnamed.FileUtils3;
import unnamed.ApiClient;

/**
 * 运势 弹窗
 */
public class FortuneDialog extends Dialog {

    /**
     * Optional hook that dismiss() calls before the dialog closes; the builder registers itself
     * here to clean up its share image.
     */
    private DialogListener dialogListener;

    /**
     * Window attributes are applied in the constructor, so they are set before any content view is
     * added.
     */
    public FortuneDialog(@NonNull Context context) {
        super(context);
        initDialog();
    }

    /**
     * 初始化窗口属性
     */
    private void initDialog() {
        // getWindow() can be null for a dialog without a window, so setup is skipped rather than
        // throwing.
        Window dialogWindow = this.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Dims the activity behind by 60 percent, while the transparent background below lets the
        // card's own rounded artwork show without the default dialog frame.
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
        //背景透明
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    public void dismiss() {
        // The listener runs before super.dismiss(), so cleanup happens even if the dialog was
        // never shown, as with off-screen SEND_TOPIC or SHARE renders.
        if (dialogListener != null) {
            dialogListener.dismiss();
        }
        super.dismiss();
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Single callback fired from FortuneDialog.dismiss().
     */
    public interface DialogListener {
        void dismiss();
    }

    /**
     * SEND_TOPIC captures the card for upload, SHOW lets the user close or share it, and SHARE
     * captures the card with the app-icon background and opens the share sheet.
     */
    public enum FortuneType {
        SEND_TOPIC,
        SHOW,
        /**
         * 通过分享按钮进入
         */
        SHARE
    }

    /**
     * Holds the inflated card views, the mode and the two output files, and acts both as the
     * dialog's dismiss listener and as the share sheet's listener.
     */
    public static class FortuneDialogBuilder implements DialogListener, DialogForShare.OnShareListener {

        private LuckBean.Luck luckData;
        private BaseActivity context;
        private FortuneType type;
        private UploadFortuneListener uploadFortuneListener;

        private FortuneDialog dialog;
        private ImageView closeIv;
        private ImageView majorTitleBgIv;
        private TextView majorTitleSolidTv;
        private TextView majorTitleStrokeTv;
        private TextView minorTitleTv;
        private ImageView avatarIv;
        private LinearLayout noteThings;
        private ImageView positiveFirstIv;
        private TextView positiveFirstTv;
        private ImageView positiveSecondIv;
        private TextView positiveSecondTv;
        private ImageView negativeFirstIv;
        private TextView negativeFirstTv;
        private ImageView negativeSecondIv;
        private TextView negativeSecondTv;

        private ImageView shareIv;

        /**
         * Capture written in SEND_TOPIC mode; upload() reads it and deletes it after a completed
         * upload.
         */
        private File uploadImageFile;
        /**
         * Capture written in SHARE mode only; share() and initShareInfo() read it, and dismiss()
         * deletes it.
         */
        private File shareImageFile;

        public FortuneDialogBuilder(BaseActivity context) {
            this.context = context;
        }

        public FortuneDialogBuilder setData(LuckBean.Luck data) {
            this.luckData = data;
            return this;
        }

        public FortuneDialogBuilder setShare(FortuneType type) {
            this.type = type;
            return this;
        }

        public FortuneDialogBuilder setUploadFortuneListener(UploadFortuneListener listener) {
            this.uploadFortuneListener = listener;
            return this;
        }

        /**
         * setShare() must be called first, since the switch below dereferences type; setData() is
         * optional, and without it no data is bound and no capture happens.
         */
        public FortuneDialog build() {
            dialog = new FortuneDialog(context);
            dialog.setDialogListener(this);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_fortune, null);
            RelativeLayout rootLayout = view.findViewById(R.id.rl_root);
            closeIv = view.findViewById(R.id.close_dialog_iv);
            majorTitleBgIv = view.findViewById(R.id.major_title_bg_iv);
            majorTitleSolidTv = view.findViewById(R.id.major_title_solid_tv);
            majorTitleStrokeTv = view.findViewById(R.id.major_title_stroke_tv);
            minorTitleTv = view.findViewById(R.id.minor_title_tv);
            avatarIv = view.findViewById(R.id.avatar_iv);
            noteThings = view.findViewById(R.id.note_things_ll);
            positiveFirstIv = view.findViewById(R.id.positive_first_iv);
            positiveFirstTv = view.findViewById(R.id.positive_first_tv);
            positiveSecondIv = view.findViewById(R.id.positive_second_iv);
            positiveSecondTv = view.findViewById(R.id.positive_second_tv);
            negativeFirstIv = view.findViewById(R.id.negative_first_iv);
            negativeFirstTv = view.findViewById(R.id.negative_first_tv);
            negativeSecondIv = view.findViewById(R.id.negative_second_iv);
            negativeSecondTv = view.findViewById(R.id.negative_second_tv);
            shareIv = view.findViewById(R.id.iv_share_fortune);

            // Data is bound and image loads are started before the mode-specific layout, so the
            // off-screen measure below sees the filled text.
            handleData(rootLayout);

            switch (type) {
                case SEND_TOPIC:
                    shareIv.setVisibility(View.GONE);
                    closeIv.setVisibility(View.GONE);
                    // Measures and lays out the view at the background drawable's intrinsic size
                    // without attaching it to a window, so the later capture of rootLayout has
                    // concrete dimensions.
                    Drawable drawable = context.getResources().getDrawable(R.drawable.bg_fortune_pop);
                    int drawableWith = drawable.getIntrinsicWidth();
                    int drawableHeight = drawable.getIntrinsicHeight();
                    view.measure(View.MeasureSpec.makeMeasureSpec(drawableWith, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(drawableHeight, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    break;
                case SHOW:
                    shareIv.setVisibility(View.VISIBLE);
                    closeIv.setVisibility(View.VISIBLE);
                    // The close handler calls dialog.dismiss(), which also triggers this builder's
                    // dismiss() through the DialogListener.
                    closeIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickReport("close");
                            dialog.dismiss();
                        }
                    });
                    shareIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickReport("share");
                            // shareImageFile is set only by a builder of type SHARE, so this
                            // branch builds a fresh SHARE builder. Its dialog is never shown; it
                            // renders off-screen, captures, saves and then opens the share sheet
                            // itself.
                            if (shareImageFile == null || !shareImageFile.isFile() || !shareImageFile.exists()) {
                                new FortuneDialogBuilder(context)
                                        .setShare(FortuneType.SHARE)
                                        .setData(luckData)
                                        .build();
                            } else {
                                share();
                            }
                        }
                    });
                    break;
                case SHARE:
                    // The share capture uses a variant background that includes the app icon, and
                    // it is measured at that drawable's size.
                    rootLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_fortune_pop_with_app_icon));
                    Drawable dra = context.getResources().getDrawable(R.drawable.bg_fortune_pop_with_app_icon);
                    int w = dra.getIntrinsicWidth();
                    int h = dra.getIntrinsicHeight();
                    view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                    view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                    break;
                default:
                    break;
            }
            // Added after any manual layout; for SHOW this is the sizing the dialog really uses
            // when shown.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(view, layoutParams);
            return dialog;
        }

        private void clickReport(String event) {
            // Reports the click under the hosting activity's PAGE_NAME.
            StatisticsUtils.clickEvent(context.PAGE_NAME, event, null);
        }

        private void handleData(View rootLayout) {
            if (luckData != null) {
                // Both title parts must be non-empty, or the major title keeps its layout
                // defaults. The background width scales with total characters: a 2-char solid and
                // 2-char hollow title give (2 + 2) * 90 = 360 px.
                if (!TextUtils.isEmpty(luckData.major_title_solid) && !TextUtils.isEmpty(luckData.major_title_hollow)) {
                    majorTitleSolidTv.setText(luckData.major_title_solid);
                    Paint paint = majorTitleStrokeTv.getPaint();
                    // The hollow half is drawn as a 2 px outline by switching the TextView's paint
                    // to STROKE.
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2f);
                    majorTitleStrokeTv.setText(luckData.major_title_hollow);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) majorTitleBgIv.getLayoutParams();
                    params.width = (luckData.major_title_solid.length() + luckData.major_title_hollow.length()) * 90;
                    majorTitleBgIv.setLayoutParams(params);
                }

                // Reads the cached username, defaulting to an empty string.
                String nickName = CacheManager.getCache(Constants.torleliaCacheOld).get("username", "");
                // Names of 5 or more characters are cut to 5 plus an ellipsis: "abcdefg" becomes
                // "abcde...", and "abcde" also becomes "abcde...".
                if (nickName.length() >= 5) {
                    nickName = nickName.substring(0, 5) + "...";
                }
                minorTitleTv.setText(context.getString(R.string.fortune_today_user, nickName, luckData.minor_title));
                // Collects every image to wait for. The avatar is always first, and each taboo
                // group adds two only when it has at least two entries, so the list holds 1, 3 or
                // 5 items.
                final List<LoadImage> loadImages = new ArrayList<>();
                loadImages.add(new LoadImage(luckData.portrait, avatarIv));
                if (luckData.notes != null && luckData.notes.size() > 0) {
                    // Old rows are cleared only when new notes exist, so an empty or null notes
                    // list leaves the layout's rows in place.
                    noteThings.removeAllViews();
                    for (int i = 0; i < luckData.notes.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.item_notice_things, null);
                        ((TextView) view.findViewById(R.id.item_notice_things_tv)).setText(luckData.notes.get(i));
                        noteThings.addView(view);
                    }
                }
                // Only the first two entries of each group are shown; a group with fewer than two
                // entries leaves both its slots unfilled.
                if (luckData.positive != null && luckData.positive.size() >= 2) {
                    LuckBean.Taboo positiveFirst = luckData.positive.get(0);
                    loadImages.add(new LoadImage(positiveFirst.image_url, positiveFirstIv));
                    positiveFirstTv.setText(positiveFirst.desc);
                    LuckBean.Taboo positiveSecond = luckData.positive.get(1);
                    loadImages.add(new LoadImage(positiveSecond.image_url, positiveSecondIv));
                    positiveSecondTv.setText(positiveSecond.desc);
                }
                if (luckData.negative != null && luckData.negative.size() >= 2) {
                    LuckBean.Taboo negativeFirst = luckData.negative.get(0);
                    loadImages.add(new LoadImage(negativeFirst.image_url, negativeFirstIv));
                    negativeFirstTv.setText(negativeFirst.desc);
                    LuckBean.Taboo negativeSecond = luckData.negative.get(1);
                    loadImages.add(new LoadImage(negativeSecond.image_url, negativeSecondIv));
                    negativeSecondTv.setText(negativeSecond.desc);
                }
                // 所有图片加载结束（成功或失败）后截图保存
                loadImageObservable(loadImages).observeOn(MainScheduler.get()).subscribe(new Observer<Boolean>() {
                    // Counts load callbacks of either outcome; a failed image still counts, so the
                    // capture is not blocked by a missing picture.
                    public int backCount;

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean success) {
                        // The capture fires when the count reaches the list size. With 5 images it
                        // fires on the 5th callback, whatever order they arrive in. SHOW mode
                        // never captures.
                        if (++backCount == loadImages.size()) {
                            if (type == FortuneType.SEND_TOPIC) {
                                Bitmap captureView = ViewBitmapUtils.captureView(rootLayout);
                                saveBitmapToFile(captureView, "fortune_upload_image");
                            } else if (type == FortuneType.SHARE) {
                                Bitmap captureView = ViewBitmapUtils.captureView(rootLayout);
                                saveBitmapToFile(captureView, "fortune_share_image");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }

        private Observable<Boolean> loadImageObservable(List<LoadImage> loadImages) {
            // flatMap subscribes to every inner source at once, so all Glide loads start together
            // and their callbacks interleave in completion order.
            return Observable.fromIterable(loadImages).flatMap(new Function<LoadImage, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(LoadImage loadImage) {
                    // Each inner source starts its Glide load when subscribed. That is synchronous
                    // on the thread that subscribes, which is the one calling build().
                    return Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide still deliver the image into the
                                    // target view; the emission only signals that this load is
                                    // done.
                                    emitter.onNext(true);
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Failures are reported as false rather than as an error, so
                                    // one broken URL does not cancel the other loads' emissions.
                                    emitter.onNext(false);
                                    return false;
                                }
                            };
                            GlideRequests.with(context).load(loadImage.getUrl()).listener(requestListener).into(loadImage.getImageView());
                        }
                    });
                }
            });
        }

        private void saveBitmapToFile(final Bitmap bitmap, String fileName) {
            File imageFilePath;
            // Prefixing the current time in milliseconds keeps repeated captures with the same
            // base name from sharing a path before the generator turns the name into a file name.
            fileName = System.currentTimeMillis() + fileName;
            fileName = new FileNameGenerator().generate(fileName);
            imageFilePath = new File(ImageCachePaths.cacheDir, fileName);
            // The field is set before the write starts, so later steps know the path even while
            // the write is still running on the IO thread.
            if (type == FortuneType.SHARE) {
                shareImageFile = imageFilePath;
            } else if (type == FortuneType.SEND_TOPIC) {
                uploadImageFile = imageFilePath;
            }
            final File file = imageFilePath;
            Observable.create(new ObservableOnSubscribe<Boolean>() {

                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        // Writes the capture as JPEG at maximum quality (100), then flushes before
                        // signalling success.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        emitter.onNext(true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } finally {
                        try {
                            if (out != null) {
                                out.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // onComplete is always attempted. After an onError the emitter is
                            // already terminated, so it only completes the success path, after
                            // onNext.
                            emitter.onComplete();
                        }
                    }
                }
            }).subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean integer) {
                    // Starts sharing or uploading on the main thread once the file is fully
                    // written.
                    uploadOrShare();
                }

                @Override
                public void onError(Throwable e) {
                    // The loading indicator is cleared on both terminal paths. For SEND_TOPIC, a
                    // write failure is also reported so the caller does not wait for an upload
                    // result.
                    context.dismissLD();
                    if (type == FortuneType.SEND_TOPIC && uploadFortuneListener != null) {
                        uploadFortuneListener.uploadFortune(false, null);
                    }
                }

                @Override
                public void onComplete() {
                    context.dismissLD();
                }
            });
        }

        /**
         * Called via FortuneDialog.dismiss(). It deletes only the share capture, leaving the
         * upload file for upload() to manage.
         */
        @Override
        public void dismiss() {
            FileUtils3.deleteFile(shareImageFile);
        }

        private void uploadOrShare() {
            // SHOW mode has no follow-up action, because it never writes a capture.
            if (type == FortuneType.SHARE) {
                share();
            } else if (type == FortuneType.SEND_TOPIC) {
                upload();
            }
        }

        /**
         * Requires shareImageFile to point at a written file, since initShareInfo() reads its
         * absolute path.
         */
        private void share() {
            ShareBean shareBean = new ShareBean();
            initShareInfo(shareBean);
            new DialogForShare.Builder(context)
                    .setShareParams(shareBean)
                    .setOnShareListener(this)
                    .build().show();
        }

        @Override
        public void onShare(String platform) {
            switch (platform) {
                case "weibo":
                    break;
                case "qq":
                    break;
                case "qzone":
                    break;
                case "wechat":
                    break;
                case "wechatline":
                    break;
            }
        }

        @Override
        public void onShareComplete(String platform) {
            // Dismissing the builder's dialog also runs this builder's dismiss(), which deletes
            // the share capture after the share has finished.
            if (dialog != null) {
                dialog.dismiss();
            }
            // Posts a global event with an empty payload so other screens can react to a completed
            // share.
            EventBus.getDefault().post(new EventMessage<>(25, ""));
        }

        private void initShareInfo(ShareBean shareBean) {

            // Marks the share as a screenshot and points it at the saved capture. Only the qq and
            // qqzone items get a title and content; weibo and both wechat items are empty.
            shareBean.isScreenshot = true;
            shareBean.image = shareImageFile.getAbsolutePath();
            shareBean.weibo = new ShareItem();
            ShareItem shareTiem = new ShareItem();
            shareBean.qq = shareTiem;
            shareTiem.title = "qq";
            shareTiem.content = "qq";
            shareTiem = new ShareItem();
            shareBean.qqzone = shareTiem;
            shareTiem.title = "qqzone";
            shareTiem.content = "qqzone";
            shareBean.wechat = new ShareItem();
            shareBean.wechatline = new ShareItem();
        }

        private void upload() {
            // Needs uploadImageFile, which saveBitmapToFile sets in SEND_TOPIC mode before calling
            // here through uploadOrShare().
            getUploadImageObservable(uploadImageFile.getAbsolutePath())
                    .subscribeOn(IoScheduler.get()).observeOn(MainScheduler.get())
                    .subscribe(new Observer<Media>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Media media) {
                            // Reports success with the Media describing the uploaded image.
                            if (uploadFortuneListener != null) {
                                uploadFortuneListener.uploadFortune(true, media);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (uploadFortuneListener != null) {
                                uploadFortuneListener.uploadFortune(false, null);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Runs only after the chain finished successfully; on error the local
                            // capture is kept.
                            FileUtils3.deleteFile(uploadImageFile);
                        }
                    });
        }

        private Observable<Media> getUploadImageObservable(final String localPath) {
            // Two steps run in sequence: an upload token is requested from the API, and only after
            // it arrives does flatMap start the file upload with that token. A token error ends
            // the chain before any upload starts.
            return Observable.create(new ObservableOnSubscribe<TypeToken>() {
                @Override
                public void subscribe(final ObservableEmitter<TypeToken> emitter) {
                    ApiClient.getInstance().getToken(1).enqueue(new ResponseCallback<TypeToken>(0) {
                        @Override
                        public void onSuccess(int statusCode, TypeToken twrb, GMResponse response) {
                            // Emits the token and completes, so flatMap runs exactly one upload
                            // per token request.
                            emitter.onNext(twrb);
                            emitter.onComplete();
                        }

                        @Override
                        public void onError(int statusCode, int errorCode, String errorCause) {
                            emitter.onError(new Throwable(errorCause));
                        }
                    });
                }
            }).flatMap(new Function<TypeToken, ObservableSource<Media>>() {
                @Override
                public ObservableSource<Media> apply(final TypeToken typeToken) {
                    return Observable.create(new ObservableOnSubscribe<Media>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Media> emitter) {
                            new QiniuUploader().upload(localPath,
                                    UploadConfig.getConfig(), typeToken.token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(final String key, ResponseInfo ur, JSONObject jsonObject) {
                                            // On an OK response the returned key becomes the image
                                            // URL. Width and height are read from the local file,
                                            // since it is the same image that was uploaded.
                                            if (ur.isOK()) {
                                                Media media = new Media();
                                                media.image_url = key;
                                                media.width = ImageUtils.getImageWidth(localPath);
                                                media.height = ImageUtils.getImageHeight(localPath);
                                                media.type = "image";
                                                emitter.onNext(media);
                                                emitter.onComplete();
                                            } else {
                                                emitter.onError(null);
                                            }
                                        }
                                    }, null);
                        }
                    });
                }
            });
        }
    }

    /**
     * Called on the main scheduler both from upload() and from a failed capture write in
     * SEND_TOPIC mode.
     */
    public interface UploadFortuneListener {
        /**
         * @param success 上传是否成功
         * @param media 需要发布的帖子数据时success值为true 其他场景media为null
         */
        void uploadFortune(boolean success, Media media);
    }
}
