/*
 * Runs one image-posting job per start request, chaining Rx steps that upload a local photo, fetch
 * a fortune from the server and publish a user topic carrying the uploaded media. A request of
 * type 0 uploads the photo, fetches a general fortune and posts the photo alone. A request of type
 * 1 adds a skin-analysis call and fetches a fortune for the returned skin id. It then renders that
 * fortune into an off-screen layout, captures it as a JPEG and uploads it, and posts the topic
 * with both images. Intermediate results are carried between pipeline steps in instance fields
 * rather than passed along the stream, and each job stops the service with its own start id when
 * it ends.
 */
package com.torlelia.zhensuo.module.mark.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Media;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.CornerImageView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.mark.LuckBean;
import com.torlelia.zhensuo.module.mark.MarkScoreResultBean;
import com.torlelia.zhensuo.module.mark.UserTopic;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.ResponseCallback;
import unnamed.ViewCaptureUtils;
import unnamed.JsonUtils;
import com.bumptech.glide.load.DataSource;
import unnamed.ImageCachePaths;
import unnamed.ImageUtils;
import io.reactivex.Observable;
import unnamed.FileNameHasher;
import unnamed.ApiClient;
import unnamed.LoadImage;
import unnamed.MainScheduler;
import com.bumptech.glide.Glide;
import unnamed.CacheManager;
import unnamed.IoScheduler;
import unnamed.FileUtils3;
import unnamed.IntParser;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Unbound service: work is driven entirely through onStartCommand, and the instance fields below
 * act as shared scratch state that each running pipeline writes to and later reads back.
 */
public class MarkUploadImageService extends Service {
    /**
     * Read from each start intent; later steps parse it to an int for the fortune requests and
     * pass it as-is to the skin-analysis request.
     */
    public String dailyCheckId;
    /**
     * Selects the pipeline: 0 runs postDailyLuck, 1 runs analyzeAndPostLuck, and any other value
     * stops the service at once.
     */
    public int checkType;
    /**
     * Media built from the user's photo; its image_url is filled in after the upload, and it
     * becomes the first entry of the posted media list.
     */
    public Media media;
    /**
     * Rendered fortune JPEG written by saveBitmapToFile; analyzeAndPostLuck deletes it on both
     * success and error.
     */
    public File outputFile = null;
    /**
     * Most recent pipeline subscription, disposed in onDestroy; a new start overwrites it, so only
     * the latest job is disposed there.
     */
    public Disposable subscription;
    /**
     * Fortune stored between rendering and the final post in analyzeAndPostLuck, since the later
     * steps receive only a Bitmap, a path and a URL.
     */
    public LuckBean luck;
    /**
     * Absolute path of the saved fortune JPEG; its width and height are read from this path when
     * building the second media entry.
     */
    public String imagePath;
    /**
     * Start id of the latest request, copied into a final local by each pipeline so that every job
     * later stops with its own id.
     */
    private int currentStartId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription may still be null if no valid request ever started a pipeline.
        if (null != subscription) {
            subscription.dispose();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can be delivered by the system; with nothing to process, the service stops
        // itself immediately.
        if (null == intent) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final String filePath = intent.getStringExtra("file_path");
        dailyCheckId = intent.getStringExtra("daily_check_id");
        checkType = intent.getIntExtra("daily_check_type", 0);
        // Both the file path and the check id are required, because later steps upload the file
        // and send the id to the server.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dailyCheckId)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        // Stored before the pipeline is built so that the pipeline method can capture it in a
        // final local.
        currentStartId = startId;
        // For example, an intent with daily_check_type 1 runs the skin-analysis path, and a
        // missing extra defaults to 0, the plain daily path.
        switch (checkType) {
            case 0:
                postDailyLuck(filePath);
                break;
            case 1:
                analyzeAndPostLuck(filePath);
                break;
            default:
                stopSelf();
                return START_NOT_STICKY;
        }
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service with a null intent just to resume.
        return START_NOT_STICKY;
    }

    /**
     * Steps run in strict order: upload the photo, get a skin analysis for its URL, get a fortune
     * for the returned skin id, render and save a fortune image, upload it, then post the topic
     * with both images. An error at any step skips all remaining steps and reaches the error
     * consumer.
     */
    public final void analyzeAndPostLuck(final String filePath) {
        Observable<Media> observable = ImageUtils.createMediaObservable(filePath);
        // Media creation runs on the IO scheduler; every flatMap function below then runs on the
        // main thread, which renderFortune needs because it inflates and lays out views.
        Observable<Boolean> pipeline = observable.subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .flatMap(new Function<Media, ObservableSource<TypeToken>>() {
                    @Override
                    public ObservableSource<TypeToken> apply(Media m) throws Exception {
                        // Saved to the field because later steps only see tokens, URLs or beans,
                        // yet the final post still needs this media object.
                        media = m;
                        return ImageUtils.requestUploadToken(filePath);
                    }
                })
                .flatMap(new Function<TypeToken, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TypeToken t) throws Exception {
                        return ImageUtils.uploadToQiniu(t.localPath, t.token);
                    }
                })
                .flatMap(new Function<String, ObservableSource<MarkScoreResultBean>>() {
                    @Override
                    public ObservableSource<MarkScoreResultBean> apply(String imageUrl) throws Exception {
                        // Once the upload returns its URL, the photo's media is stamped with it so
                        // that the posted JSON points at the uploaded copy.
                        if (null != media) {
                            media.image_url = imageUrl;
                        }
                        return requestMarkScore(imageUrl);
                    }
                })
                .flatMap(new Function<MarkScoreResultBean, ObservableSource<LuckBean>>() {
                    @Override
                    public ObservableSource<LuckBean> apply(MarkScoreResultBean rb) throws Exception {
                        // Both ids are parsed from strings; the skin id comes from the analysis
                        // result, which requestMarkScore guarantees is non-empty.
                        return requestLuck(IntParser.parseInt(dailyCheckId), IntParser.parseInt(rb.skin_id));
                    }
                })
                .flatMap(new Function<LuckBean, ObservableSource<Bitmap>>() {
                    @Override
                    public ObservableSource<Bitmap> apply(LuckBean luckBean) throws Exception {
                        // Kept in a field so that the final step can still post the fortune's
                        // topic data after the stream has moved on to bitmaps and paths.
                        luck = luckBean;
                        return renderFortune(luckBean);
                    }
                })
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                        // Calling saveBitmapToFile sets outputFile right away, before the returned
                        // observable writes the file, so the terminal handlers can delete it.
                        return saveBitmapToFile(bitmap, "fortune_upload_image");
                    }
                })
                .flatMap(new Function<String, ObservableSource<TypeToken>>() {
                    @Override
                    public ObservableSource<TypeToken> apply(String s) throws Exception {
                        // Stored so the last step can measure the saved JPEG for the second media
                        // entry.
                        imagePath = s;
                        return ImageUtils.requestUploadToken(imagePath);
                    }
                })
                .flatMap(new Function<TypeToken, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TypeToken typeToken) throws Exception {
                        return ImageUtils.uploadToQiniu(typeToken.localPath, typeToken.token);
                    }
                })
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String qiNiuImageUrl) throws Exception {
                        // Describes the uploaded fortune image; its width and height are read from
                        // the local file rather than from the server.
                        Media media2 = new Media();
                        media2.image_url = qiNiuImageUrl;
                        media2.width = ImageUtils.getImageWidth(imagePath);
                        media2.height = ImageUtils.getImageHeight(imagePath);
                        media2.type = "image";
                        List<Media> list = new ArrayList<>();
                        // The order is the original photo first, then the rendered fortune card.
                        list.add(media);
                        list.add(media2);
                        return postUserTopic2(luck, list);
                    }
                });
        // Captured as a final local because a later start request may overwrite currentStartId
        // before this job finishes.
        final int startId = currentStartId;
        subscription = pipeline.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                // The temporary fortune JPEG is removed once the job is over, whatever boolean the
                // post reported.
                if (outputFile != null) {
                    FileUtils3.deleteFile(outputFile);
                }
                // stopSelf(startId) stops the service only when startId is the latest one
                // delivered, so a job that finishes early does not end a newer request.
                stopSelf(startId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Only a non-empty error message is shown as a toast; in every case the job still
                // ends and stops with its own start id.
                if (null != throwable && !TextUtils.isEmpty(throwable.getMessage())) {
                    ToastUtils2.showToast(throwable.getMessage());
                }
                if (outputFile != null) {
                    FileUtils3.deleteFile(outputFile);
                }
                stopSelf(startId);
            }
        });
    }

    /**
     * Shorter path with no analysis or rendering: upload the photo, fetch a general fortune for
     * the check id, then post a topic whose media list holds only the uploaded photo.
     */
    public final void postDailyLuck(final String filePath) {
        Observable<Media> observable = ImageUtils.createMediaObservable(filePath);
        Observable<Boolean> pipeline = observable.subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .flatMap(new Function<Media, ObservableSource<TypeToken>>() {
                    @Override
                    public ObservableSource<TypeToken> apply(Media m) throws Exception {
                        media = m;
                        return ImageUtils.requestUploadToken(filePath);
                    }
                })
                .flatMap(new Function<TypeToken, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(TypeToken t) throws Exception {
                        return ImageUtils.uploadToQiniu(t.localPath, t.token);
                    }
                })
                .flatMap(new Function<String, ObservableSource<LuckBean>>() {
                    @Override
                    public ObservableSource<LuckBean> apply(String qiNiuImageUrl) throws Exception {
                        if (null != media) {
                            media.image_url = qiNiuImageUrl;
                        }
                        // This fortune request takes only the parsed check id, unlike requestLuck,
                        // which also needs a skin id.
                        return requestGeneralLuck(IntParser.parseInt(dailyCheckId));
                    }
                })
                .flatMap(new Function<LuckBean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(LuckBean luckBean) throws Exception {
                        // A single-entry list, so the posted media JSON holds just the user's
                        // photo.
                        List<Media> list = new ArrayList<>();
                        list.add(media);
                        return postUserTopic2(luckBean, list);
                    }
                });
        // Same per-job start id capture as in analyzeAndPostLuck; this path creates no temporary
        // file, so there is nothing to delete.
        final int startId = currentStartId;
        subscription = pipeline.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                stopSelf(startId);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (null != throwable && !TextUtils.isEmpty(throwable.getMessage())) {
                    ToastUtils2.showToast(throwable.getMessage());
                }
                stopSelf(startId);
            }
        });
    }

    /**
     * Writes the bitmap into the image cache directory when subscribed and emits the file's
     * absolute path, then completes.
     */
    public final Observable<String> saveBitmapToFile(final Bitmap bitmap, String id) {
        // The name comes from hashing a random number from 0 to 999 joined with the id. For
        // example, 42 gives "42fortune_upload_image" before hashing, so repeated saves usually get
        // different file names.
        outputFile = new File(ImageCachePaths.cacheDir, new FileNameHasher().generate(new Random().nextInt(1000) + id));
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(outputFile);
                    // Quality 100 asks for the least JPEG compression; the file is later measured
                    // and uploaded as the second media entry.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    e.onNext(outputFile.getAbsolutePath());
                } catch (IOException e1) {
                    e1.printStackTrace();
                    e.onError(null);
                } finally {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } finally {
                            e.onComplete();
                        }
                    } else
                        e.onComplete();
                }
            }
        });
        return observable;
    }


    /**
     * Wraps the asynchronous skin-analysis call for the check id and uploaded image URL in an
     * Observable. It emits the result only when the result has a skin id, and it records a
     * statistics event for each outcome.
     */
    public final Observable<MarkScoreResultBean> requestMarkScore(final String imageUrl) {
        return Observable.create(new ObservableOnSubscribe<MarkScoreResultBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MarkScoreResultBean> emitter) throws Exception {
                ApiClient.getService().getMarkSkinAnalysis(dailyCheckId, imageUrl).enqueue(
                        new ResponseCallback<MarkScoreResultBean>(0) {
                            @Override
                            public void onSuccess(int requestId, MarkScoreResultBean result,
                                    GMResponse<MarkScoreResultBean> response) {
                                // A result without a skin id is treated as an error, because the
                                // next step parses that id to request the fortune.
                                if (result == null || TextUtils.isEmpty(result.skin_id)) {
                                    emitter.onError(new Throwable("数据格式错误"));
                                    // The first flag is 1 only when the cached start_app_count
                                    // equals 1, and 0 otherwise; the second flag is 0 for failure
                                    // and 1 for success.
                                    StatisticsUtils.trackSkinAnalysisResult(CacheManager.getCache(Constants.cacheGuideOld).get(
                                            "start_app_count", 0) == 1 ? 1 : 0, 0);
                                } else {
                                    emitter.onNext(result);
                                    StatisticsUtils.trackSkinAnalysisResult(CacheManager.getCache(Constants.cacheGuideOld).get(
                                            "start_app_count", 0) == 1 ? 1 : 0, 1);
                                }
                            }

                            @Override
                            public void onError(int requestId, int error, String message) {
                                emitter.onError(new Throwable(message));
                                StatisticsUtils.trackSkinAnalysisResult(CacheManager.getCache(Constants.cacheGuideOld).get(
                                        "start_app_count", 0) == 1 ? 1 : 0, 0);
                            }
                        });
            }
        });
    }

    /**
     * Inflates the fortune layout, fills it from the fortune bean, measures and lays it out at a
     * fixed size, waits for every image to report, then captures the view as a bitmap. The view is
     * never attached to a window, so the explicit measure and layout decide its size.
     */
    public final ObservableSource<Bitmap> renderFortune(final LuckBean luckBean) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(final ObservableEmitter<Bitmap> emitter) throws Exception {
                final LuckBean.Luck luck = luckBean.luck;
                final View root = LayoutInflater.from(MarkUploadImageService.this)
                        .inflate(R.layout.view_fortune, null);
                final ImageView iv1 = (ImageView) root.findViewById(R.id.major_title_bg_iv);
                TextView tv11 = (TextView) root.findViewById(R.id.major_title_solid_tv);
                TextView tv12 = (TextView) root.findViewById(R.id.major_title_stroke_tv);
                TextView tv2 = (TextView) root.findViewById(R.id.minor_title_tv);
                CornerImageView iv4 = (CornerImageView) root.findViewById(R.id.avatar_iv);
                LinearLayout layout3 = (LinearLayout) root.findViewById(R.id.note_things_ll);
                ImageView iv51 = (ImageView) root.findViewById(R.id.positive_first_iv);
                TextView tv61 = (TextView) root.findViewById(R.id.positive_first_tv);
                ImageView iv52 = (ImageView) root.findViewById(R.id.positive_second_iv);
                TextView tv62 = (TextView) root.findViewById(R.id.positive_second_tv);
                ImageView iv71 = (ImageView) root.findViewById(R.id.negative_first_iv);
                TextView tv81 = (TextView) root.findViewById(R.id.negative_first_tv);
                ImageView iv72 = (ImageView) root.findViewById(R.id.negative_second_iv);
                TextView tv82 = (TextView) root.findViewById(R.id.negative_second_tv);

                // The two title parts and their background are set only when both parts are
                // present; otherwise the layout keeps its defaults.
                if (!TextUtils.isEmpty(luck.major_title_solid) && !TextUtils.isEmpty(luck.major_title_hollow)) {
                    tv11.setText(luck.major_title_solid);
                    Paint tp = tv12.getPaint();
                    // Drawing the second title with a stroke style and a 2-pixel stroke renders it
                    // as outlined text beside the solid first part.
                    tp.setStyle(Paint.Style.STROKE);
                    tp.setStrokeWidth(2.0f);
                    tv12.setText(luck.major_title_hollow);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv1.getLayoutParams();
                    // The background width scales with the total title length, for example 2 plus
                    // 2 characters gives 90 × 4 = 360 pixels.
                    lp.width = 90 * (luck.major_title_solid.length() + luck.major_title_hollow.length());
                    iv1.setLayoutParams(lp);
                }

                String userName = CacheManager.getCache(Constants.appCacheOld).get(
                        "username", "");
                // Names of five or more characters are cut to their first five plus "...", so
                // "abcdefg" becomes "abcde..." and "abcde" also becomes "abcde...".
                if (userName.length() >= 5) {
                    userName = userName.substring(0, 5) + "...";
                }
                tv2.setText(getString(R.string.fortune_today_user, userName, luck.minor_title));
                // Collects every image view waiting on a download; the portrait is always
                // included, so the list holds 1, 3 or 5 entries.
                final List<LoadImage> images = new ArrayList<>();
                images.add(new LoadImage(luck.portrait, iv4));
                List<String> notes = luck.notes;
                // Each note gets its own inflated row; with a null or empty list, the layout's
                // existing children are left in place.
                if (null != notes && notes.size() > 0) {
                    layout3.removeAllViews();
                    for (int i = 0; i < luck.notes.size(); i++) {
                        View v = LayoutInflater.from(MarkUploadImageService.this).inflate(
                                R.layout.item_notice_things, null);
                        ((TextView) v.findViewById(R.id.item_notice_things_tv)).setText(luck.notes.get(i));
                        layout3.addView(v);
                    }
                }

                List<LuckBean.Taboo> positive = luck.positive;
                // Pairs are filled only when at least two items exist, and items beyond the second
                // are ignored; this keeps the image count in step with the views that actually get
                // loads.
                if (null != positive && positive.size() >= 2) {
                    LuckBean.Taboo t1 = luck.positive.get(0);
                    images.add(new LoadImage(t1.image_url, iv51));
                    tv61.setText(t1.desc);
                    LuckBean.Taboo t2 = luck.positive.get(1);
                    images.add(new LoadImage(t2.image_url, iv52));
                    tv62.setText(t2.desc);
                }

                List<LuckBean.Taboo> negative = luck.negative;
                if (null != negative && negative.size() >= 2) {
                    LuckBean.Taboo n1 = luck.negative.get(0);
                    images.add(new LoadImage(n1.image_url, iv71));
                    tv81.setText(n1.desc);
                    LuckBean.Taboo n2 = luck.negative.get(1);
                    images.add(new LoadImage(n2.image_url, iv72));
                    tv82.setText(n2.desc);
                }

                // The background drawable's intrinsic size fixes the exact capture size, so the
                // bitmap matches that artwork's dimensions.
                Drawable d = getResources().getDrawable(R.drawable.bg_fortune_pop);
                final int width = d.getIntrinsicWidth();
                final int height = d.getIntrinsicHeight();
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                // Without this measure and layout, a detached view would have zero size and the
                // capture would be empty.
                root.measure(widthSpec, heightSpec);
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

                // The bitmap is drawn once every image has reported, whether loaded or failed
                preloadImageList(images)
                        .observeOn(MainScheduler.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            // Counts the reports received, whether loaded or failed; the capture
                            // happens when the count equals the image list size, for example after
                            // the fifth report when both pairs are present.
                            private int count = 0;

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                count++;
                                if (count == images.size()) {
                                    Bitmap result = ViewCaptureUtils.captureView(root);
                                    emitter.onNext(result);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any error in preloading fails the render, and that error travels
                                // down to the pipeline's error consumer.
                                emitter.onError(new Throwable(e));
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        });
    }

    /**
     * Wraps the general fortune request for a check id; a null result becomes an error with a
     * fixed message, and a failed request passes its server message on.
     */
    public final Observable<LuckBean> requestGeneralLuck(final int pos) {
        return Observable.create(new ObservableOnSubscribe<LuckBean>() {
            @Override
            public void subscribe(final ObservableEmitter<LuckBean> e) {
                ApiClient.getService().getGeneralLuckInfo(pos)
                        .enqueue(new ResponseCallback<LuckBean>(0) {
                            @Override
                            public void onSuccess(int requestId, LuckBean result, GMResponse response) {
                                if (result != null) {
                                    e.onNext(result);
                                } else {
                                    e.onError(new Throwable("数据格式错误"));
                                }
                            }

                            @Override
                            public void onError(int requestId, int error, String message) {
                                e.onError(new Throwable(message));
                            }
                        });
            }
        });
    }

    /**
     * Same as requestGeneralLuck but also sends the skin id from the analysis, so the fortune
     * depends on the analysed photo.
     */
    public final Observable<LuckBean> requestLuck(final int pos, final int skinId) {
        return Observable.create(new ObservableOnSubscribe<LuckBean>() {
            @Override
            public void subscribe(final ObservableEmitter<LuckBean> e) {
                ApiClient.getService().getLuckInfo(pos, skinId)
                        .enqueue(new ResponseCallback<LuckBean>(0) {
                            @Override
                            public void onSuccess(int requestId, LuckBean result, GMResponse response) {
                                if (result != null) {
                                    e.onNext(result);
                                } else {
                                    e.onError(new Throwable("数据格式错误"));
                                }
                            }

                            @Override
                            public void onError(int requestId, int error, String message) {
                                e.onError(new Throwable(message));
                            }
                        });
            }
        });
    }

    /**
     * Starts a Glide load for each image into its view and emits one boolean per image: true when
     * loaded, false when failed. The inner observables never complete, so callers count the
     * emissions rather than wait for completion.
     */
    public final Observable<Boolean> preloadImageList(List<LoadImage> list) {
        return Observable.fromIterable(list)
                .flatMap(new Function<LoadImage, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final LoadImage i) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                                RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // A failure still counts as a report, so one broken image
                                        // URL does not stall the capture forever.
                                        emitter.onNext(false);
                                        // Returning false leaves Glide's normal failure handling,
                                        // such as error placeholders, in place for the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                   DataSource dataSource, boolean isFirstResource) {
                                        emitter.onNext(true);
                                        // Returning false lets Glide set the drawable on the image
                                        // view itself, which must happen before the view is
                                        // captured.
                                        return false;
                                    }
                                };
                                // Loads go straight into the inflated views, so the captured
                                // bitmap shows the downloaded pictures once every listener has
                                // fired.
                                Glide.with(MarkUploadImageService.this).load(i.getUrl())
                                        .listener(listener)
                                        .into(i.getImageView());
                            }
                        });
                    }
                });
    }

    /**
     * Posts a user topic built from the fortune's topic data plus the media list serialised as
     * JSON. It emits true on success and false on failure and never emits an error, so the
     * pipeline's success consumer runs either way.
     */
    public final Observable<Boolean> postUserTopic2(final LuckBean luckBean, final List<Media> l) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                LuckBean.TractateData td = luckBean.tractate_data;
                LuckBean.Luck luck = luckBean.luck;
                // Serialises the media list in order, so the server receives the photo first and,
                // on the analysis path, the fortune image second.
                String mediaJson = JsonUtils.toJson(l);
                ApiClient.getService().postUserTopic(td.content, td.tag_ids, td.tag_version, mediaJson)
                        .enqueue(new ResponseCallback<UserTopic>(0) {
                            @Override
                            public void onSuccess(int requestId, UserTopic result, GMResponse response) {
                                // The returned topic is not used; only the fact that the call
                                // succeeded is reported downstream.
                                e.onNext(true);
                            }

                            @Override
                            public void onError(int requestId, int error, String message) {
                                // A failed post is reported as false rather than as an error, so
                                // no toast is shown for it.
                                e.onNext(false);
                            }
                        });
            }
        });
    }
}
