package com.selledex.hybrid.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.selledex.base.GMActivity;

public class ProtocolFilter {

    public Context context;
    public IWhiteList whiteList;
    public String customScheme;
    public OnLoadUrlListener urlListener;

    public void setUrlListener(OnLoadUrlListener urlListener) {
        this.urlListener = urlListener;
    }

    public void setCustomScheme(String customScheme) {
        this.customScheme = customScheme;
    }

    public void setWhiteList(IWhiteList whiteList) {
        this.whiteList = whiteList;
    }

    public boolean dispatchUrl(Context context, String url) {
        this.context = context;

        // A null context or an empty URL is swallowed, and nothing is loaded.
        if (context == null || TextUtils.isEmpty(url))
            return true;

        if (url.startsWith("weixin://")) {
            openWeChat(context, url);
            // True is returned even when openWeChat fails.
            return true;
        }

        if (url.startsWith("http://") || url.startsWith("https://"))
            return handleWhiteListUrl(url);

        if (url.startsWith(customScheme))
            return openCustomScheme(url);

        return openFallbackUrl(url);
    }

    /**
     * 处理在白名单内url
     *
     * @param url url
     * @return true : webView不会加载该url
     */
    public boolean handleWhiteListUrl(String url) {
        // The whitelist is consulted only when a listener exists; non-whitelisted URLs are dropped
        // without loading.
        if (urlListener != null) {
            if (whiteList.inWhiteList(url))
                urlListener.onLoadUrl(url);
        }
        return true;
    }

    /**
     * 打开自定义协议
     *
     * @param url url
     * @return true : webView不会加载该url
     */
    public boolean openCustomScheme(String url) {
        try {
            // GMActivity is checked first; request code 1024 is used for both. A context that is
            // not an Activity opens nothing, and any exception, such as no matching handler, is
            // caught while still returning true.
            if (context instanceof GMActivity) {
                ((GMActivity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 打开降级url
     *
     * @param url url
     * @return true : webView不会加载该url
     */
    public boolean openFallbackUrl(String url) {
        try {
            if (context instanceof GMActivity) {
                ((GMActivity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
            } else if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 打开微信协议
     *
     * @param context context
     * @param url     url
     * @return 是否成功打开微信
     */
    public final boolean openWeChat(Context context, String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity confirms that some app handles the intent before starting it;
            // otherwise a toast is shown and false is returned.
            if (context != null && context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
                return true;
            }

            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        } catch (Exception e) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public interface OnLoadUrlListener {
        void onLoadUrl(String url);
    }

}
