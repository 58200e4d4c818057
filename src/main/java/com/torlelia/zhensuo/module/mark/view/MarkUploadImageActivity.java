/*
 * Shows a waiting screen while an image file is turned into an uploaded picture, then either asks
 * the server for a skin score or fetches a luck entry and posts a check-in topic. The intent
 * extras read in intentWithNormal decide which guide view initialize shows and which RxJava chain
 * runs. Both chains share the media field: their first step stores the Media, a later step fills
 * in its image_url, and the last step passes it to the next screen. On success or error, each
 * chain sets a result code and finishes.
 */
package com.torlelia.zhensuo.module.mark.view;

import io.reactivex.Observable;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.selledex.common.base.BaseActivity;
import com.selledex.networking.response.GMResponse;
import com.selledex.utils.ToastUtils2;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.Media;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.kyc.bean.TypeToken;
import com.torlelia.zhensuo.module.mark.LuckBean;
import com.torlelia.zhensuo.module.mark.MarkScoreResultBean;
import com.torlelia.zhensuo.module.mark.UserTopic;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.CacheManager;
import unnamed.ImageUtils;
import unnamed.IntParser;
import unnamed.IoScheduler;
import unnamed.JsonUtils;
import unnamed.MainScheduler;
import unnamed.ResponseCallback;
import unnamed.ServiceConfigLoader;

/**
 * Registered with ARouter under this path, so other screens open it by path rather than by class.
 */
@Route(path = "/selledex/mark_image_upload")
public class MarkUploadImageActivity extends BaseActivity {

    /**
     * fromKyc and isUgc are compared to "1", so any other value, including null, counts as off.
     */
    public String fromKyc;
    public String isUgc;
    public String filePath;
    /**
     * Sent as a string to the skin analysis call and parsed to an int for the luck call. It also
     * clears a cached config on a skin score success and is passed on to the detail screen.
     */
    public String dailyCheckId;
    /**
     * 0, which is also the default when the extra is absent, picks the luck upload; any other
     * value picks the skin score upload.
     */
    public int dailyCheckType;

    @BindView(R.id.tv_video_title) public TextView titleView;
    @BindView(R.id.video_view) public VideoView videoView;
    @BindView(R.id.animation_mark_normal) public LottieAnimationView mNormalView;
    @BindView(R.id.rl_mark_upload_kyc) public RelativeLayout mKycLayout;

    /**
     * Holds the running upload chain so onDestroy can dispose it; each upload call overwrites it.
     */
    public Disposable disposable;
    /**
     * Set by the first step of either chain and given its image_url later; startSkinScoreDetail
     * skips navigation while it is still null.
     */
    public Media media;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes every back key event, both press and release, so back cannot leave the screen;
        // it closes only through finish in the chain callbacks.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void intentWithNormal(Intent intent) {
        super.intentWithNormal(intent);
        // Without an intent, every field keeps null or 0, so initialize shows the animation and
        // starts no upload.
        if(intent!=null) {
            isUgc = intent.getStringExtra("is_ugc");
            filePath = intent.getStringExtra("file_path");
            fromKyc = intent.getStringExtra("key_from_kyc");
            dailyCheckId = intent.getStringExtra("daily_check_id");
            dailyCheckType = intent.getIntExtra("daily_check_type", 0);
        }
    }

    @Override
    public int loadLayoutId() {
        return R.layout.activity_mark_upload_image;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "face_image_upload";
        if(TextUtils.equals("1", fromKyc)) {
            mKycLayout.setVisibility(View.VISIBLE);
            mNormalView.setVisibility(View.GONE);
            // Points the VideoView at the bundled raw guide clip through an android.resource URI
            // built from the package name and the resource id.
            Uri uri = Uri.parse("android.resource://"+getPackageName()+"/"+ R.raw.mark_result_guide);
            videoView.setVideoURI(uri);
            // The completion listener does nothing, so the guide plays once and stops.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
            videoView.start();
            // 设置标题
            titleView.setText(TextUtils.equals("1", isUgc) ?R.string.mark_upload_ugc_title:R.string.mark_upload_normal_title);
        }else{
            mKycLayout.setVisibility(View.GONE);
            mNormalView.setVisibility(View.VISIBLE);
            // Loads the animation from assets by file name and repeats it with no end until the
            // screen goes away.
            mNormalView.setAnimation("login_gray.json");
            mNormalView.setRepeatCount(ValueAnimator.INFINITE);
            mNormalView.playAnimation();
        }

        // An empty or missing path starts no upload.
        if(!TextUtils.isEmpty(filePath)) {
            if(dailyCheckType == 0) {
                // 签到彩蛋
                uploadForLuck(filePath);
            }else{
                // 皮肤打分
                uploadForSkinScore(filePath);
            }
        }
    }

    /**
     * 上传后能跳转到皮肤打分详情
     */
    public final void uploadForSkinScore(String filePath) {
        // subscribeOn puts the Media creation on the IO scheduler. observeOn then moves every
        // following flatMap body and both subscribe callbacks to the main thread.
        disposable = ImageUtils.createMediaObservable(filePath).subscribeOn(IoScheduler.getScheduler())
                .observeOn(MainScheduler.getScheduler())// 下面回到主线程
                .flatMap(new Function<Media, ObservableSource<TypeToken>>() {
                    @Override
                    public ObservableSource<TypeToken> apply(Media media) throws Exception {
                        // The parameter shadows the field, so the qualified this is needed to
                        // store it for startSkinScoreDetail.
                        MarkUploadImageActivity.this.media = media;
                        return ImageUtils.requestUploadToken(filePath);
                    }
                })
                .flatMap(new Function<TypeToken, ObservableSource<String>>() {  // 上传图片，得到图片地址
                    @Override
                    public ObservableSource<String> apply(TypeToken typeToken) throws Exception {
                        // Uploads the file at the token's local path with that token and emits the
                        // resulting image address.
                        return ImageUtils.uploadToQiniu(typeToken.localPath, typeToken.token);
                    }
                })
                .flatMap(new Function<String, ObservableSource<MarkScoreResultBean>>() { // 获取皮肤打分结果
                    @Override
                    public ObservableSource<MarkScoreResultBean> apply(String image_url) throws Exception {
                        // Writes the address into the stored Media so the detail screen receives
                        // the uploaded picture.
                        if(media != null)
                            media.image_url = image_url;
                        return createSkinScoreObservable(image_url);
                    }
                }).subscribe(new Consumer<MarkScoreResultBean>() {
            @Override
            public void accept(MarkScoreResultBean resultBean) throws Exception {
                // Success needs a non-empty skin_id. An empty one is handled like a failure and
                // returns result code 2, the same code used for errors.
                if(resultBean != null && TextUtils.isEmpty(resultBean.skin_id) == false) {
                    ServiceConfigLoader.clearConfig(dailyCheckId);
                    MarkUploadImageActivity.this.startSkinScoreDetail(resultBean.skin_id);
                    setResult(RESULT_OK);
                }else {
                    setResult(2);
                }
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                // A null or empty message shows no toast, but the screen still finishes with code
                // 2.
                if(error!=null && TextUtils.isEmpty(error.getMessage()) == false)
                    ToastUtils2.showToast(error.getMessage());
                setResult(2);
                finish();
            }
        });
    }

    public final void startSkinScoreDetail(String skinId) {
        // Without a Media no detail screen opens, yet the caller still sets RESULT_OK and
        // finishes.
        if(media != null) {
            Bundle bundle = new Bundle();
            bundle.putString("key_from_kyc", fromKyc);
            bundle.putSerializable("key_mark_media", media);
            bundle.putString("daily_check_id", dailyCheckId);
            bundle.putString("skin_id", skinId);
            // Opens the skin score detail route with the Media serialized into the bundle.
            startActivityWithPath("/selledex/mark_skin_score_detail", bundle);
        }
    }

    /**
     * 上传之后直接发贴，并跳转到帖子页面
     */
    public final void uploadForLuck(String filePath) {
        disposable = ImageUtils.createMediaObservable(filePath).subscribeOn(IoScheduler.getScheduler())
                .observeOn(MainScheduler.getScheduler())// 下面回到主线程
                .flatMap(new Function<Media, ObservableSource<TypeToken>>() {
                    @Override
                    public ObservableSource<TypeToken> apply(Media media) throws Exception {
                        MarkUploadImageActivity.this.media = media;
                        return ImageUtils.requestUploadToken(filePath);
                    }
                })
                .flatMap(new Function<TypeToken, ObservableSource<String>>() {  // 上传图片，得到图片地址
                    @Override
                    public ObservableSource<String> apply(TypeToken typeToken) throws Exception {
                        return ImageUtils.uploadToQiniu(typeToken.localPath, typeToken.token);
                    }
                })
                .flatMap(new Function<String, ObservableSource<LuckBean>>() {
                    @Override
                    public ObservableSource<LuckBean> apply(String image_url) throws Exception {
                        if(media != null)
                            media.image_url = image_url;
                        // dailyCheckId is parsed to an int and passed as check_type; the luck
                        // result supplies the topic content.
                        return createLuckObservable(IntParser.parseInt(dailyCheckId));
                    }
                }).flatMap(new Function<LuckBean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(LuckBean bean) throws Exception {
                // The topic carries a one-item list holding the uploaded Media.
                List<Media> mediaList = new ArrayList<>();
                mediaList.add(media);
                return createPostTopicObservable(bean, mediaList);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                // The Boolean is ignored: getting here already means the topic was posted and the
                // topic screen was opened.
                setResult(RESULT_OK);
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws Exception {
                if(error!=null && TextUtils.isEmpty(error.getMessage())==false) {
                    ToastUtils2.showToast(error.getMessage());
                }
                setResult(2);
                finish();
            }
        });
    }


    /**
     * Opens the URL the server returned for the new topic. The topic id is passed as a string and
     * the luck data is serialized into the bundle.
     */
    public final void startTopicActivity(UserTopic userTopic, LuckBean.Luck luck) {
        Bundle bundle = new Bundle();
        bundle.putString("top_content_id", String.valueOf(userTopic.topic.getId()));
        bundle.putSerializable("luck_bean_type", luck);
        startActivityWithUri(Uri.parse(userTopic.topic.getGm_url()), bundle);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the chain, so later replies do not set results or start screens on a
        // destroyed activity.
        if(disposable != null)
            disposable.dispose();
    }

    /**
     * Wraps the callback-based skin analysis request in an Observable that emits one result and
     * never completes; the subscriber finishes the screen on that single item.
     */
    public final Observable<MarkScoreResultBean> createSkinScoreObservable(final String image_url) {
        return Observable.create(new ObservableOnSubscribe<MarkScoreResultBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MarkScoreResultBean> emitter) throws Exception {
                ApiClient2.getInstance().getMarkSkinAnalysis(dailyCheckId, image_url)
                        .enqueue(new ResponseCallback<MarkScoreResultBean>(0) {
                            @Override
                            public void onSuccess(int code, MarkScoreResultBean response, GMResponse<MarkScoreResultBean> rawResponse) {
                                if(response != null) {
                                    emitter.onNext(response);
                                    // The first statistics value is 1 only when the cached
                                    // start_app_count equals 1; for example, 3 or the default 0
                                    // gives 0. The second value is 1 for success and 0 for
                                    // failure.
                                    StatisticsUtils.trackSkinAnalysisResult(CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0)==1?1:0, 1);
                                }else {
                                    emitter.onError(new Throwable("数据格式错误"));
                                    StatisticsUtils.trackSkinAnalysisResult(CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0)==1?1:0, 0);
                                }
                            }

                            @Override
                            public void onError(int code, int subcode, String message) {
                                // The server message becomes the Throwable message that the
                                // subscriber shows as a toast.
                                emitter.onError(new Throwable(message));
                                StatisticsUtils.trackSkinAnalysisResult(CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0)==1?1:0, 0);
                            }
                        });
            }
        });
    }

    /**
     * 获取发帖所需的运势信息
     */
    public final Observable<LuckBean> createLuckObservable(final int check_type) {
        // Uses the same callback-to-Observable pattern as the skin analysis, without statistics.
        return Observable.create(new ObservableOnSubscribe<LuckBean>() {
            @Override
            public void subscribe(final ObservableEmitter<LuckBean> emitter) throws Exception {
                ApiClient2.getInstance().getGeneralLuckInfo(check_type)
                        .enqueue(new ResponseCallback<LuckBean>(0) {
                            @Override
                            public void onSuccess(int code, LuckBean response, GMResponse<LuckBean> rawResponse) {
                                if(response != null) {
                                    emitter.onNext(response);
                                }else {
                                    emitter.onError(new Throwable("数据格式错误"));
                                }
                            }

                            @Override
                            public void onError(int code, int subcode, String message) {
                                emitter.onError(new Throwable(message));
                            }
                        });
            }
        });
    }

    /**
     * 发打卡贴
     * @param mediaList    // 图片or视频
     */
    public final Observable<Boolean> createPostTopicObservable(final LuckBean bean, final List<Media> mediaList) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                // Reads tractate_data with no null check; its content, tag ids and tag version
                // become the topic text and tags.
                LuckBean.TractateData data = bean.tractate_data;
                final LuckBean.Luck luck =  bean.luck;
                // The media list is sent to the server as a JSON string.
                String media_list = JsonUtils.toJson(mediaList);
                ApiClient2.getInstance().postUserTopic(data.content, data.tag_ids, data.tag_version, media_list)
                        .enqueue(new ResponseCallback<UserTopic>(0) {
                            @Override
                            public void onSuccess(int code, UserTopic response, GMResponse<UserTopic> rawResponse) {
                                // Once the chain is disposed, for example when the activity is
                                // destroyed, the reply is dropped and no topic screen opens.
                                if(emitter.isDisposed())
                                    return;
                                if(response == null) {
                                    emitter.onError(new Throwable("数据格式错误"));
                                    return;
                                }
                                // The topic screen is started before onNext, so it launches ahead
                                // of this activity's finish.
                                startTopicActivity(response, luck);
                                emitter.onNext(true);

                            }

                            @Override
                            public void onError(int code, int subcode, String message) {
                                // Replaces any server message with a fixed text, so the toast
                                // never shows the server's reason.
                                emitter.onError(new Throwable("发打卡贴失败"));
                            }
                        });
            }
        });
    }


}
