/*
 * Shares a ShareBean to QZone through the shared Tencent SDK instance in
 * InitPlatformManager.mTencent. share checks the QQ install, the bean, the listener and the image,
 * then stores the listener. shareByQzone builds a Bundle for the type code, and if the fields it
 * needs are missing it reports onError instead of calling the SDK. doShareToQQ posts shareToQzone
 * to the main thread. qZoneShareListener passes a cancel, an error or a completion tagged "QZone"
 * to the stored listener, including results the host forwards through onActivityResult. The
 * singleton holds one listener, so each share call replaces the one before it.
 */
package com.selledex.share.platform.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selledex.share.R;
import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.bean.ShareItem;
import com.selledex.share.platform.InitPlatformManager;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.share.platform.ThreadManager;
import com.selledex.utils.ToastUtils2;
import com.tencent.tauth.IUiListener;

import java.util.ArrayList;

import com.tencent.tauth.UiError;
import com.tencent.tauth.Tencent;

public class ShareQZoneUtil {

    private static ShareQZoneUtil instance = new ShareQZoneUtil();

    private PlatformUtils.OnPlatformShareListener mOnPlatformShareListener;

    /**
     * Early exits finish the empty activity without any listener callback. The install check looks
     * for the QQ package, and its failure is the only one that shows a toast.
     */
    public void share(Activity activity, int type, ShareBean shareBean, PlatformUtils.OnPlatformShareListener onPlatformShareListener) {
        // 是否已安装qq
        if (!Utils.isAPPAvilible(activity, "com.tencent.mobileqq")) {
            ToastUtils2.showResMessage(R.string.not_install_qq);
            Utils.finishEmptyActivity();
            return;
        }
        if (shareBean == null||onPlatformShareListener==null) {
            Utils.finishEmptyActivity();
            return;
        }
        if (TextUtils.isEmpty(shareBean.image)){
            Utils.finishEmptyActivity();
            return;
        }
        mOnPlatformShareListener = onPlatformShareListener;
        shareByQzone(activity, type, shareBean);
    }


    private void shareByQzone(Activity activity, int type, ShareBean shareBean) {
        // canShare starts true, so any type other than 1 or 5 still reaches the SDK with an empty
        // bundle. Only the type 1 and type 5 branches can set it to false.
        boolean canShare = true;
        Bundle params = new Bundle();
        switch (type) {
            case 1:
                ShareItem qqzone = shareBean.qqzone;
                // Type 1 needs a non-null qqzone item that passes isValid. For example, a null
                // qqzone sets canShare to false, so the listener gets onError and no SDK call is
                // made. The image goes in as a one-element list under imageUrl.
                if (qqzone!=null&&qqzone.isValid()) {
                    params.putInt("req_type", 1);
                    params.putString("title", shareBean.qqzone.title);
                    params.putString("summary", shareBean.qqzone.content);
                    params.putString("targetUrl", shareBean.url);
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(shareBean.image);
                    params.putStringArrayList("imageUrl", pathList);
                } else {
                    canShare = false;
                }

                break;
            case 5:
                // Type 5 sends only the image, also as a one-element list under imageUrl.
                if (!TextUtils.isEmpty(shareBean.image)){
                    params.putInt("req_type", 5);
                    ArrayList<String> pathList = new ArrayList<>();
                    pathList.add(shareBean.image);
                    params.putStringArrayList("imageUrl", pathList);
                } else {
                    canShare = false;
                }

                break;
            default:
                break;
        }
        if (canShare){
            doShareToQQ(activity, params);
        }else {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onError();
            }
        }

    }




    /**
     * Posts shareToQzone, not shareToQQ, to the main handler. As with QQ, a null mTencent at run
     * time drops the share without any callback.
     */
    private void doShareToQQ(Activity activity, Bundle params) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (InitPlatformManager.mTencent!=null) {
                    InitPlatformManager.mTencent.shareToQzone(activity, params, qZoneShareListener);
                }
            }
        });
    }


    public IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onCancel();
            }
        }

        @Override
        public void onComplete(Object response) {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onShareComplete("QZone");
            }
        }

        @Override
        public void onError(UiError e) {
            if (mOnPlatformShareListener != null) {
                mOnPlatformShareListener.onError();
            }
        }
    };

    private ShareQZoneUtil() {
    }

    public static ShareQZoneUtil getInstance() {
        return instance;
    }

    /**
     * The host activity must forward its results here so that QZone outcomes reach
     * qZoneShareListener. Every other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request code of the QZone share screen
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qZoneShareListener);
        }
    }

    /**
     * This releases the same static mTencent that ShareQQUtil.onDestroy releases, since both
     * classes use the one instance in InitPlatformManager.
     */
    public void onDestroy() {
        if (InitPlatformManager.mTencent!=null) {
            InitPlatformManager.mTencent.releaseResource();
        }
    }
}
