/*
 * Hands one video to the Douyin app through the ByteDance open SDK. share checks that the Douyin
 * package is installed and that the ShareBean has a video_url, and otherwise calls
 * Utils.finishEmptyActivity and stops. shareByDouYin turns that URL into a file path, and
 * doShareToDouYin wraps the one-element path list in the SDK's video, media-content and
 * share-request objects and sends it. One eagerly built singleton serves every caller and keeps no
 * per-call state.
 */
package com.selledex.share.platform.share;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.DYBaseRequest;
import com.bytedance.sdk.open.aweme.base.DYMediaContent;
import com.bytedance.sdk.open.aweme.base.DYVideoObject;
import com.bytedance.sdk.open.aweme.impl.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.share.Share;
import com.selledex.share.R;
import com.selledex.share.UriUtil;
import com.selledex.share.Utils;
import com.selledex.share.bean.ShareBean;
import com.selledex.utils.ToastUtils2;

import java.util.ArrayList;

public class ShareDouYinUtil {

    private static ShareDouYinUtil instance = new ShareDouYinUtil();
    /**
     * The checks run in order: a missing app shows a toast, then a null bean or an empty video_url
     * follows. Each failure finishes the empty activity and nothing is sent.
     */
    public void share(Activity activity, ShareBean shareBean) {
        // 是否已安装DOUYIN
        if (!Utils.isAPPAvilible(activity, "com.ss.android.ugc.aweme")){
            ToastUtils2.showResMessage(R.string.not_install_douyin);
            Utils.finishEmptyActivity();
            return;
        }
        if (shareBean==null){
            Utils.finishEmptyActivity();
            return;
        }

        if (TextUtils.isEmpty(shareBean.video_url)){
            Utils.finishEmptyActivity();
            return;
        }
        shareByDouYin(activity, shareBean);
    }


    private void shareByDouYin(Activity activity, ShareBean shareBean) {
        ArrayList<String> pathList = new ArrayList<>();
        // Uri.parse followed by UriUtil.convertUriToPath gives the path that the video object
        // takes through mVideoPaths.
        String path = UriUtil.convertUriToPath(activity, Uri.parse(shareBean.video_url));
        pathList.add(path);
        doShareToDouYin(activity, pathList);
    }



    private void doShareToDouYin(Activity activity, ArrayList<String> mVideoPaths) {
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(activity);
        Share.Request pRequest = new Share.Request();
        DYVideoObject videoObject = new DYVideoObject();
        videoObject.mVideoPaths = mVideoPaths;
        DYMediaContent dyMediaContent = new DYMediaContent();
        dyMediaContent.mMediaObject = videoObject;
        pRequest.mMediaContent = dyMediaContent;
        ((DYBaseRequest) pRequest).mState = "ss";
        // Fully qualified class name of the caller's entry activity, passed to the SDK as a
        // string.
        pRequest.callerLocalEntry = "com.selledex.share.bdopen.BdEntryActivity";
        pRequest.mTargetApp = 1;
        tiktokOpenApi.share(pRequest);

    }


    private ShareDouYinUtil() {

    }

    public  static ShareDouYinUtil getInstance(){
        return instance;
    }
}
