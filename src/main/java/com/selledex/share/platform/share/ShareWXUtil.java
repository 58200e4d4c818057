/*
 * Sends share requests to WeChat through the API object held by InitPlatformManager. share() picks
 * an image URL from the ShareBean and loads it asynchronously with Universal Image Loader; for
 * screenshots it instead compresses the local file at once. The result goes into mThumbBmp, and
 * shareByWX then dispatches on shareType to the matching builder, which wraps the content in a
 * WXMediaMessage and calls sendReq. Mini-program shares that have both before and after covers
 * skip the dispatcher: two loads fill diaryBaseBmp and diaryFrontBmp, and the callback that finds
 * both set composes the cover and sends. The instance is a singleton, so these bitmaps, activity
 * and wxProgramShareType persist between calls, and each share overwrites them.
 */
package com.selledex.share.platform.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.selledex.share.bean.ShareOther;
import com.selledex.share.bean.ShareWeChatMini;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.share.platform.PlatformConst;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

import unnamed.AppContextHolder;

public class ShareWXUtil {

    /**
     * Created eagerly at class load, so every caller shares this one instance and therefore its
     * bitmap, activity and share-type fields.
     */
    private static ShareWXUtil instance = new ShareWXUtil();

    /**
     * Image loaded for the current share and read by every builder. The image, music and video
     * builders, and the webpage builder when it resizes, recycle it after taking a scaled copy, so
     * it is usable only until one of them runs.
     */
    private Bitmap mThumbBmp;
    /**
     * Edge of the square thumbnail in pixels; createScaledBitmap stretches any source to 150x150
     * without keeping its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 微信小程序尺寸默认分享尺寸为5:4
     */
    private static final int THUMB_SIZE_WECHATMINI = 300;

    /**
     * Set by each share() call and read by shareMiniProgram as the context for composing the
     * cover; while it is null, mini-program sends stop and finish the empty activity.
     */
    public Activity activity;

    /**
     * After-cover and before-cover bitmaps for type-3 mini-program shares. share() resets both to
     * null before loading, so bitmaps left from a previous share cannot satisfy the other
     * callback's non-null check.
     */
    private Bitmap diaryBaseBmp;
    private Bitmap diaryFrontBmp;

    /**
     * 微信小程序分享类型 1:普通分享 2：仅有after_cover_url  3：前后对比图分享
     */
    private int wxProgramShareType = 1;

    private ShareWXUtil() {

    }

    public static ShareWXUtil getInstance() {
        return instance;
    }

    /**
     * Scene 0 selects the wechat texts, and any other value, including 1, selects wechatline; the
     * builders pass the same value on as req.scene.
     */
    private ShareItem getShareItem(int wxShareType, ShareBean shareBean) {
        return wxShareType == 0 ? shareBean.wechat : shareBean.wechatline;
    }

    /**
     * shareType chooses the message kind: 1 text, 2 image, 3 local image, 5 music, 6 low-band
     * music, 7 video, 8 low-band video, 9 webpage, 10 mini program. Apart from screenshots,
     * sending happens in an image-load callback. If that load fails, nothing is sent and the empty
     * activity is finished. If it is cancelled, nothing is sent and the empty activity is not finished.
     */
    public void share(Activity activity, int shareType, int wxShareType, ShareBean shareBean) {
        // A negative type or scene, or a null bean, ends the flow at once by finishing the empty
        // host activity.
        if (shareType < 0 || wxShareType < 0 || shareBean == null) {
            Utils.finishEmptyActivity();
            return;
        }
        this.activity = activity;
        String imageUrl = "";

        // When others is present, a mini-program share leaves the URL empty here, so the
        // mini-program default below applies and its covers come from others instead. Without
        // others, mini programs use wechatmini.hd_image_url and every other type uses
        // shareBean.image.
        ShareOther others = shareBean.others;
        if (others != null) {
            if (shareType != 10) {
                imageUrl = shareBean.image;
            }
        } else {
            if (shareType == 10) {
                ShareWeChatMini wechatmini = shareBean.wechatmini;
                if (wechatmini != null) {
                    imageUrl = wechatmini.hd_image_url;
                }
            } else {
                imageUrl = shareBean.image;
            }
        }
        // An empty URL is replaced by a fixed default image: one for mini programs, another for
        // every other type.
        if (TextUtils.isEmpty(imageUrl)) {
            if (shareType == 10) {
                imageUrl = "http://static.example/2019/01/15/523c7d2b82";
            } else {
                imageUrl = "http://static.example/2019/01/31/cc76260357";
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            Utils.finishEmptyActivity();
            return;
        }

        // Screenshots are compressed from shareBean.image and sent synchronously, with no image
        // loader involved.
        if (shareBean.isScreenshot) {
            mThumbBmp = Utils.compressBitmap(shareBean.image);
            shareByWX(shareType, wxShareType, shareBean);
        } else {
            // Worked cases for type 10 with others present: after_cover_url set and
            // before_cover_url empty gives 2, which loads only the after cover as the thumbnail.
            // Both set gives 3. An empty after cover stays at 1 and loads imageUrl.
            wxProgramShareType = 1;//默认普通分享
            String afterImage = null;
            String frontImage = null;
            if (shareType == 10 && shareBean.others != null) {
                afterImage = shareBean.others.after_cover_url;
                frontImage = shareBean.others.before_cover_url;
                //根据图片是否存在区分分享方式
                if (!TextUtils.isEmpty(afterImage)) {
                    if (TextUtils.isEmpty(frontImage)) {
                        wxProgramShareType = 2;
                    } else {
                        wxProgramShareType = 3;
                    }
                } else {
                    wxProgramShareType = 1;
                }
            }

            if (wxProgramShareType == 3) {
                // 清掉上一次分享留下的图片，等两张图都加载完再分享
                diaryBaseBmp = null;
                diaryFrontBmp = null;
                // If either load fails, the empty activity is finished and the other callback
                // never sends, because its partner field stays null.
                ImageLoader.getInstance().loadImage(afterImage, PlatformConst.options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Utils.finishEmptyActivity();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        diaryBaseBmp = loadedImage;
                        if (diaryFrontBmp != null) {
                            shareMiniProgram(shareBean);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

                ImageLoader.getInstance().loadImage(frontImage, PlatformConst.options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Utils.finishEmptyActivity();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        diaryFrontBmp = loadedImage;
                        if (diaryBaseBmp != null) {
                            shareMiniProgram(shareBean);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                // For type 2 the after cover replaces imageUrl, so it becomes mThumbBmp and
                // reaches shareMiniProgram through shareByWX case 10.
                String loadUrl = imageUrl;
                if (wxProgramShareType == 2) {
                    loadUrl = afterImage;
                }

                ImageLoader.getInstance().loadImage(loadUrl, PlatformConst.options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        Utils.finishEmptyActivity();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        mThumbBmp = loadedImage;
                        shareByWX(shareType, wxShareType, shareBean);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }


        }
    }

    /**
     * The null-thumbnail guard applies to every builder, even shareText, which does not read it.
     * Types not listed here (0, 4 or anything above 10) send nothing and do not finish the empty
     * activity.
     */
    private void shareByWX(int shareType, int wxShareType, ShareBean shareBean) {
        if (mThumbBmp == null) {
            Utils.finishEmptyActivity();
            return;
        }
        switch (shareType) {
            case 1:
                shareText(wxShareType, shareBean);
                break;
            case 2:
                shareImage(wxShareType);
                break;
            case 3:
                shareLocalImage(wxShareType, shareBean);
                break;
            case 5:
                shareMusic(wxShareType, shareBean);
                break;
            case 6:
                shareLowBandwidthMusic(wxShareType, shareBean);
                break;
            case 7:
                shareVideo(wxShareType, shareBean);
                break;
            case 8:
                shareLowBandwidthVideo(wxShareType, shareBean);
                break;
            case 9:
                shareWebpage(wxShareType, shareBean);
                break;
            case 10:
                shareMiniProgram(shareBean);
                break;
            default:
                break;
        }
    }


    private void shareText(int wxShareType, ShareBean shareBean) {
        ShareItem shareItem = getShareItem(wxShareType, shareBean);
        WXTextObject textObj = new WXTextObject();
        // The content serves as both the text payload and the description, while the title comes
        // from the scene-specific item.
        textObj.text = shareItem.content;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = shareItem.title;
        msg.description = shareItem.content;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxShareType;

        // 调用api接口发送数据到微信
        InitPlatformManager.mWXApi.sendReq(req);
    }

    private void shareImage(int wxShareType) {
        if (mThumbBmp == null) {
            return;
        }

        // Both the image object and the scaled copy are made from mThumbBmp before recycle()
        // releases it; moving the recycle earlier would pass a recycled bitmap to them.
        WXImageObject imgObj = new WXImageObject(mThumbBmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = Bitmap.createScaledBitmap(mThumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        mThumbBmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxShareType;

        // 调用api接口发送数据到微信
        InitPlatformManager.mWXApi.sendReq(req);
    }

    /**
     * Compares the API level reported by the installed WeChat against a fixed minimum.
     * shareLocalImage uses the result to choose between a FileProvider URI and a raw file path.
     */
    public boolean checkVersionValid() {
        int wxSdkVersion = InitPlatformManager.mWXApi.getWXAppSupportAPI();
        return wxSdkVersion >= 0x27000D00;
    }

    public boolean checkAndroidNotBelowN() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when the file is null or missing. Otherwise it builds a FileProvider content URI
     * under the fixed authority and grants the WeChat package read access to it. getUriForFile
     * throws IllegalArgumentException for a file outside the provider's configured paths, and
     * shareLocalImage catches that.
     */
    public String getFileUri(File file) {
        String uri = "";
        if (file != null && file.exists()) {
            //兼容android N 及以上系统
            Uri imageUri = FileProvider.getUriForFile(AppContextHolder.getInstance().getContext(),
                    "com.torlelia.zhensuo", file);
            AppContextHolder.getInstance().getContext().grantUriPermission("com.tencent.mm", imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = imageUri.toString();
        }
        return uri;
    }

    /**
     * Here shareBean.image is a local file path, not a URL. Every early return in this method
     * exits silently, without finishing the empty activity.
     */
    private void shareLocalImage(int wxShareType, ShareBean shareBean) {
        WXImageObject localImage = new WXImageObject();
        if (TextUtils.isEmpty(shareBean.image)) {
            return;
        }
        // The content URI is used only when both checks pass; an older WeChat or Android below N
        // gets the plain path instead.
        if (checkVersionValid() && checkAndroidNotBelowN()) {
            File file = new File(shareBean.image);
            String fUri = "";
            try {
                fUri = getFileUri(file);
            } catch (Exception e) {
            }
            if (TextUtils.isEmpty(fUri)) {
                return;
            }
            localImage.setImagePath(fUri);
        } else {
            localImage.setImagePath(shareBean.image);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = localImage;

        // The thumbnail is decoded from the file itself, so this type neither reads nor recycles
        // mThumbBmp.
        Bitmap oriBmp = BitmapFactory.decodeFile(shareBean.image);
        if (oriBmp == null) {
            return;
        }
        Bitmap thumb = Bitmap.createScaledBitmap(oriBmp, THUMB_SIZE, THUMB_SIZE, true);
        oriBmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxShareType;

        // 调用api接口发送数据到微信
        InitPlatformManager.mWXApi.sendReq(req);
    }

    @SuppressWarnings("unused")
    private void shareProjectImage(int wxShareType, int resId, Context context) {
        Bitmap projectImage = BitmapFactory.decodeResource(context.getResources(), resId);
        if (projectImage == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(projectImage);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumb = Bitmap.createScaledBitmap(projectImage, THUMB_SIZE, THUMB_SIZE, true);
        projectImage.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img"); //transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = wxShareType;

        // 调用api接口发送数据到微信
        InitPlatformManager.mWXApi.sendReq(req);
    }

    /**
     * A thumbnail already 150x150 is used as is and not recycled, because it becomes the thumb
     * itself. Any other size, say 300x240, is stretched to 150x150 and the original is recycled.
     */
    private void shareWebpage(int wxShareType, ShareBean shareBean) {
        ShareItem shareItem = getShareItem(wxShareType, shareBean);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareItem.title;
        msg.description = shareItem.content;
        int thumbWidth = mThumbBmp.getWidth();
        int thumbHeigth = mThumbBmp.getHeight();
        Bitmap thumb = null;
        if (thumbWidth == THUMB_SIZE && thumbHeigth == THUMB_SIZE) {
            thumb = mThumbBmp;
        } else {
            thumb = Bitmap.createScaledBitmap(mThumbBmp, THUMB_SIZE, THUMB_SIZE, true);
            mThumbBmp.recycle();
        }
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxShareType;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    /**
     * Reached from shareByWX for mini-program types 1 and 2, and directly from the type-3 load
     * callbacks. It always sends with scene 0, whatever scene the caller asked for.
     */
    private void shareMiniProgram(ShareBean shareBean) {

        ShareWeChatMini wechatmini = shareBean.wechatmini;
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = shareBean.url; // 兼容低版本的网页链接
        miniProgram.userName = wechatmini.user_name;     // 小程序原始id
        miniProgram.path = wechatmini.path;            // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgram);
        msg.title = wechatmini.title;                    // 小程序消息title
        msg.description = wechatmini.desc;               // 小程序消息desc

        Bitmap bitmap = null;

        // Without an activity no cover is built, so bitmap stays null and the share is abandoned
        // below.
        if (activity != null) {
            switch (wxProgramShareType) {
                case 3: {
                    if (diaryBaseBmp == null) {
                        Utils.finishEmptyActivity();
                        return;
                    }
                    if (diaryFrontBmp == null) {
                        Utils.finishEmptyActivity();
                        return;
                    }
                    // Type 3 composes the after cover as the base with the before cover laid over
                    // it as the front.
                    bitmap = Utils.composeBitmap(activity, diaryBaseBmp, diaryFrontBmp, shareBean, wxProgramShareType);
                    break;
                }
                case 1:
                default: {
                    // For types 1 and 2, a non-null others, show_price or organization_name
                    // produces a composed cover over mThumbBmp; when all three are null the
                    // thumbnail itself is used.
                    if (shareBean.others != null || shareBean.show_price != null || shareBean.organization_name != null) {
                        bitmap = Utils.composeBitmap(activity, mThumbBmp, null, shareBean, wxProgramShareType);
                    } else {
                        int thumbWidth = mThumbBmp.getWidth();
                        int thumbHeigth = mThumbBmp.getHeight();

                        if (thumbWidth != THUMB_SIZE_WECHATMINI || thumbHeigth != THUMB_SIZE_WECHATMINI / 5 * 4) {
                            bitmap = mThumbBmp;
                        } else {
                            bitmap = mThumbBmp;
                        }
                    }
                    break;
                }
            }
        }

        if (bitmap == null) {
            Utils.finishEmptyActivity();
            return;
        }

        // The cap passed here is 128 * 1024 = 131072 bytes.
        msg.thumbData = Utils.bmpToByteArray(bitmap, true, 128 * 1024); // 小程序消息封面图片，小于128k

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = 0;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    /**
     * The music, low-band music and video builders share one pattern: texts come from the scene
     * item, a stretched 150x150 thumbnail is made, then mThumbBmp is recycled and stays unusable
     * until the next share() loads a new one.
     */
    private void shareMusic(int wxShareType, ShareBean shareBean) {
        ShareItem shareItem = getShareItem(wxShareType, shareBean);
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = shareBean.url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareItem.title;
        msg.description = shareItem.content;
        Bitmap thumb = Bitmap.createScaledBitmap(mThumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        mThumbBmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = wxShareType;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    private void shareLowBandwidthMusic(int wxShareType, ShareBean shareBean) {
        ShareItem shareItem = getShareItem(wxShareType, shareBean);
        WXMusicObject music = new WXMusicObject();
        // Only the low-band URL is set here; musicUrl is left unset.
        music.musicLowBandUrl = shareBean.url;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = music;
        msg.title = shareItem.title;
        msg.description = shareItem.content;
        Bitmap thumb = Bitmap.createScaledBitmap(mThumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        mThumbBmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        req.scene = wxShareType;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    private void shareVideo(int wxShareType, ShareBean shareBean) {
        ShareItem shareItem = getShareItem(wxShareType, shareBean);
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareBean.url;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareItem.title;
        msg.description = shareItem.content;
        Bitmap thumb = Bitmap.createScaledBitmap(mThumbBmp, THUMB_SIZE, THUMB_SIZE, true);
        mThumbBmp.recycle();
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = wxShareType;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    /**
     * Sets no thumbData, so this type neither scales nor recycles mThumbBmp.
     */
    private void shareLowBandwidthVideo(int wxShareType, ShareBean shareBean) {
        ShareItem shareItem = getShareItem(wxShareType, shareBean);
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareBean.url;
        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = shareItem.title;
        msg.description = shareItem.content;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = wxShareType;
        InitPlatformManager.mWXApi.sendReq(req);
    }

    /**
     * The identifier is the type prefix followed by the current epoch milliseconds, for example
     * "img" plus the clock value; a null type yields the milliseconds alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
