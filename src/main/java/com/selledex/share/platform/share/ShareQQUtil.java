/*
 * Shares a ShareBean to QQ through the Tencent SDK instance held in InitPlatformManager.mTencent.
 * share checks the QQ install, the bean, the listener and the image, then stores the listener.
 * shareByQQ fills a Bundle whose keys depend on the type code, and doShareToQQ posts the SDK call
 * to the main thread. Results come back through qqShareListener, directly or after the host
 * forwards onActivityResult, and go to the stored listener as a cancel, an error or a completion
 * tagged "QQ". Because the singleton holds a single listener, each later share call replaces the
 * one stored before it.
 */
package com.selledex.share.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.share.R;
import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.share.platform.ThreadManager;
import com.selledex.utils.ToastUtils2;
import com.tencent.tauth.IUiListener;

import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

public class ShareQQUtil {

    private static ShareQQUtil instance = new ShareQQUtil();

    private PlatformUtils.OnPlatformShareListener mOnPlatformShareListener;

    /**
     * Every failed check finishes the empty activity and returns before mOnPlatformShareListener
     * is set, so the caller's listener gets no callback in those cases. Only a missing QQ install
     * also shows a toast.
     */
    public void share(Activity activity, int type, ShareBean shareBean, PlatformUtils.OnPlatformShareListener onPlatformShareListener) {
        // 是否已安装qq
        if (!Utils.isAPPAvilible(activity, "com.tencent.mobileqq")) {
            ToastUtils2.showResMessage(R.string.not_install_qq);
            Utils.finishEmptyActivity();
            return;
        }
        if (shareBean == null ||onPlatformShareListener==null) {
            Utils.finishEmptyActivity();
            return;
        }
        if (TextUtils.isEmpty(shareBean.image)){
            Utils.finishEmptyActivity();
            return;
        }
        mOnPlatformShareListener = onPlatformShareListener;
        shareByQQ(activity, type, shareBean);
    }


    private void shareByQQ(final Activity activity, int type, ShareBean shareBean) {
        Bundle params = new Bundle();
        // Types 1 and 2 send a title, summary, target URL and image URL, and type 2 also sets
        // audio_url to the same shareBean.url. Type 5 sends only the image, as imageLocalUrl. Type
        // 6 sends a title, summary and image without a target URL. For any other type the bundle
        // holds only the cflag and appName added below.
        switch (type) {
            case 1:
                params.putInt("req_type", 1);
                params.putString("title", shareBean.qq.title);
                params.putString("summary", shareBean.qq.content);
                params.putString("targetUrl", shareBean.url);
                params.putString("imageUrl", shareBean.image);
                break;
            case 2:
                params.putInt("req_type", 2);
                params.putString("title", shareBean.qq.title);
                params.putString("summary", shareBean.qq.content);
                params.putString("targetUrl", shareBean.url);
                params.putString("imageUrl", shareBean.image);
                params.putString("audio_url", shareBean.url);
                break;
            case 5:
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", shareBean.image);
                break;
            case 6:
                params.putInt("req_type", 6);
                params.putString("title", shareBean.qq.title);
                params.putString("summary", shareBean.qq.content);
                params.putString("imageUrl", shareBean.image);
                break;
            default:
                break;
        }
        params.putInt("cflag", 2);
        params.putString("appName", activity.getString(R.string.app_name));
        doShareToQQ(activity, params);
    }

    private void doShareToQQ(Activity activity, Bundle params) {
        // The SDK call is posted to the main handler. If mTencent is still null when the runnable
        // runs, nothing is shared and no listener callback fires.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (InitPlatformManager.mTencent!=null) {
                    InitPlatformManager.mTencent.shareToQQ(activity, params, qqShareListener);
                }
            }
        });
    }


    /**
     * Each callback checks for null because mOnPlatformShareListener is set only after share
     * passes all of its checks.
     */
    public IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onCancel();
            }
        }

        @Override
        public void onComplete(Object response) {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onShareComplete("QQ");
            }
        }

        @Override
        public void onError(UiError e) {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onError();
            }
        }
    };

    private ShareQQUtil() {
    }

    public static ShareQQUtil getInstance() {
        return instance;
    }

    /**
     * The host activity has to forward its results here for shares that return through an activity
     * result. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QQ share screen
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
        }
    }

    /**
     * mTencent is a static field shared through InitPlatformManager, and ShareQZoneUtil.onDestroy
     * releases the same instance.
     */
    public void onDestroy() {
        if (InitPlatformManager.mTencent!=null) {
            InitPlatformManager.mTencent.releaseResource();
        }
    }
}
