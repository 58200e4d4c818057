package com.selledex.share.bdopen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.account.common.api.BDApiEventHandler;
import com.bytedance.sdk.account.common.model.BaseReq;
import com.bytedance.sdk.account.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.impl.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.share.Share;
import com.selledex.share.bean.ShareBean;
import com.selledex.share.platform.PlatformConst;
import com.selledex.share.platform.PlatformUtils;
import com.selledex.share.platform.share.ShareDouYinUtil;

/**
 * 抖音字节分享
 */
public class BdEntryActivity extends Activity implements BDApiEventHandler{

    public TiktokOpenApi ttOpenApi;
    private static Activity mActivity;
    private static PlatformUtils.OnPlatformShareListener mOnPlatformShareListener;
    /**
     * Caller and listener are kept in static fields because the result arrives in a new instance
     * of this activity, started by the Douyin return intent, which has no other path to them.
     */
    public static void shareDouYin(Activity activity, ShareBean mBean,PlatformUtils.OnPlatformShareListener mListener){
        mActivity = activity;
        mOnPlatformShareListener = mListener;
        ShareDouYinUtil.getInstance().share(activity, mBean);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1. 初始化TiktokOpenApi实例
        ttOpenApi = TikTokOpenApiFactory.create(this);
        // 2. 接收从抖音传过来的第三方客户端请求和通道返回数据
        ttOpenApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onErrorIntent(@Nullable Intent intent) {
        //错误回调
        // Returns to the class of the activity that started the share. mActivity and the listener
        // are null when the answer comes to a fresh process where shareDouYin never ran.
        if (mOnPlatformShareListener != null) {
            mOnPlatformShareListener.onError();
        }
        if (mActivity != null) {
            Intent resultIntent = new Intent(this, mActivity.getClass());
            startActivity(resultIntent);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResq) {
        // Only type 4 is handled. Any other response type leaves this activity open and reports
        // nothing.
        if (baseResq.getType() == 4) {
            // 短视频／图文分享回调
            Share.Response response = (Share.Response) baseResq;
            // Only errorCode 0 counts as success. Every other code, a cancel included, goes to
            // onError, because onCancel is never called here.
            // The listener is null in a fresh process where shareDouYin never ran.
            if (mOnPlatformShareListener != null) {
                if (response.errorCode == 0) {
                    //成功回调
                    mOnPlatformShareListener.onShareComplete(PlatformConst.PLAT_NAME_DOU_YIN);
                } else {
                    //失败回调
                    mOnPlatformShareListener.onError();
                }
            }
            if (mActivity != null) {
                Intent resultIntent = new Intent(this, mActivity.getClass());
                startActivity(resultIntent);
            }
            finish();
        }
    }
}
