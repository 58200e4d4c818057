/*
 * Shares a ShareBean to Weibo through the SDK's WbShareHandler and reports the outcome to a
 * PlatformUtils listener. share() checks its input and that the Weibo app is installed, then
 * registers a fresh handler. It fills mThumbBmp either by compressing a screenshot file or by
 * loading shareBean.image asynchronously and shrinking it below a byte limit, and shareByWB then
 * builds one WeiboMultiMessage. The result arrives later: the host passes its new Intent to
 * onNewIntent, and the handler then calls the WbShareCallback methods, each of which forwards to
 * the stored listener. share() must run first, since onNewIntent does nothing while mShareHandler
 * is null.
 */
package com.selledex.share.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.selledex.share.R;
import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformConst;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.utils.ToastUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

public class ShareWeiBoUtil implements WbShareCallback {

    /**
     * A single eager instance; each share overwrites its handler, listener and thumbnail.
     */
    private static ShareWeiBoUtil instance = new ShareWeiBoUtil();

    private Bitmap mThumbBmp;
    public WbShareHandler mShareHandler;
    private PlatformUtils.OnPlatformShareListener mOnPlatformShareListener;

    private ShareWeiBoUtil() {

    }

    public static ShareWeiBoUtil getInstance() {
        return instance;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(mThumbBmp);
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject getTextObj(ShareBean shareBean) {
        TextObject textObject = new TextObject();
        // Empty content falls back to the title. The caller reaches this only when weibo is
        // non-null and has a title or content.
        textObject.text = TextUtils.isEmpty(shareBean.weibo.content) ? shareBean.weibo.title : shareBean.weibo.content;
        textObject.actionUrl = shareBean.url;
        return textObject;
    }

    /**
     * 创建网页消息对象。
     *
     * @return 多媒体消息对象。
     */
    private WebpageObject getWebpageObj(ShareBean shareBean) {
        // Needs shareBean.weibo to be non-null, and it is called only then. Each call gets a fresh
        // GUID.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.description = shareBean.weibo.content;
        mediaObject.setThumbImage(mThumbBmp);
        mediaObject.actionUrl = shareBean.url;
        mediaObject.defaultText = shareBean.weibo.content;
        return mediaObject;
    }


    /**
     * Text is attached only when weibo has a title or content. The image object is always attached
     * here, because shareByWB has already rejected a null thumbnail; the webpage object needs weibo.
     */
    private void sendMultiMessage(ShareBean shareBean) {

        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        if (shareBean.weibo != null && (!TextUtils.isEmpty(shareBean.weibo.title) || !TextUtils.isEmpty(shareBean.weibo.content))) {
            weiboMessage.textObject = getTextObj(shareBean);
        }

        if (mThumbBmp != null) {
            weiboMessage.imageObject = getImageObj();
        }

        if (shareBean.weibo != null) {
            weiboMessage.mediaObject = getWebpageObj(shareBean);
        }

        // 2. 发送消息到微博
        mShareHandler.shareMessage(weiboMessage, false);
    }

    public void share(Activity activity, ShareBean shareBean, PlatformUtils.OnPlatformShareListener listener) {
        if (shareBean == null || listener == null) {
            Utils.finishEmptyActivity();
            return;
        }
        if (TextUtils.isEmpty(shareBean.image)) {
            Utils.finishEmptyActivity();
            return;
        }
        // Without the Weibo app installed, the user sees a toast and no handler is created.
        if (!Utils.isAPPAvilible(activity, "com.sina.weibo")) {
            ToastUtils2.showResMessage(R.string.not_install_weibo);
            Utils.finishEmptyActivity();
            return;
        }
        // A new handler is created and registered for each share, before any message is sent, and
        // it replaces the one that onNewIntent uses.
        mShareHandler = new WbShareHandler(activity);
        mShareHandler.registerApp();
        this.mOnPlatformShareListener = listener;
        if (shareBean.isScreenshot) {
            mThumbBmp = Utils.compressBitmap(shareBean.image);
            shareByWB(shareBean);
        } else {
            ImageLoader.getInstance().loadImage(shareBean.image, PlatformConst.options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load both closes the empty activity and reports an error through
                    // the listener.
                    Utils.finishEmptyActivity();
                    onWbShareFail();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mThumbBmp = loadedImage;
                    // Width and height are both multiplied by scale, so the byte count shrinks by
                    // scale squared. For example, a 2000x1000 ARGB_8888 bitmap of 8,000,000 bytes
                    // gives scale 0.512 and becomes 1024x512, or 2,097,152 bytes.
                    if (mThumbBmp.getByteCount() > 4096000) {
                        //图片超过4096000字节时按比例缩小
                        float scale = 4096000F / (float)mThumbBmp.getByteCount();
                        mThumbBmp = Bitmap.createScaledBitmap(mThumbBmp, (int)(mThumbBmp.getWidth()*scale), (int)(mThumbBmp.getHeight()*scale), true);
                    }
                    shareByWB(shareBean);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void shareByWB(ShareBean shareBean) {
        if (mThumbBmp == null) {
            Utils.finishEmptyActivity();
            return;
        }

        sendMultiMessage(shareBean);
    }

    /**
     * Host activities forward their new intent here so the handler can read the Weibo result and
     * call back into this class.
     */
    public void onNewIntent(Intent intent) {
        if (mShareHandler != null) {
            mShareHandler.doResultIntent(intent, this);
        }
    }

    @Override
    public void onWbShareSuccess() {
        // These listener null checks cover callbacks that arrive before any share() has stored a
        // listener.
        if (mOnPlatformShareListener != null) {
            mOnPlatformShareListener.onShareComplete("SinaWeibo");
        }
    }

    @Override
    public void onWbShareCancel() {
        if (mOnPlatformShareListener != null) {
            mOnPlatformShareListener.onCancel();
        }
    }

    @Override
    public void onWbShareFail() {
        if (mOnPlatformShareListener != null) {
            mOnPlatformShareListener.onError();
        }
    }

}
