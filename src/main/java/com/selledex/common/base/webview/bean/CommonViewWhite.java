/*
 * Decides whether a URL string is allowed by parsing it and checking its host against a fixed set
 * of domains. A parse exception, a null result or an empty host each yield false. Otherwise the
 * host passes when it equals a listed domain or is a subdomain of one.
 */
package com.selledex.common.base.webview.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.selledex.hybrid.core.IWhiteList;

public class CommonViewWhite implements IWhiteList {
    @Override
    public boolean inWhiteList(String s) {
        Uri uri;
        try {
            uri = Uri.parse(s);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // Evaluation stops at the first domain that matches, so the order of the entries never
        // changes the result. Adding a domain means adding one more isHostOf call to this chain.
        return isHostOf(host, "www.paas.example") || isHostOf(host, "m.paas.example")
                || isHostOf(host, "backend.paas.example") || isHostOf(host, "backend.paas-dev.example")
                || isHostOf(host, "xcx-paas.beautyapp.example") || isHostOf(host, "beautyapp.example")
                || isHostOf(host, "m.beautyapp.example") || isHostOf(host, "backend.beautyapp.example")
                || isHostOf(host, "backend.test.example") || isHostOf(host, "backend.pre.beautyapp.example")
                || isHostOf(host, "backend.paas-consult.example")
                //医院商家
                || isHostOf(host, "doctor.beautyapp.example") || isHostOf(host, "backend.clinicapp.example")
                || isHostOf(host, "market.m.taobao.com") || isHostOf(host, "taobao.com")
                //微信相关
                || isHostOf(host, "weixin.qq.com") || isHostOf(host, "wx.qq.com") || isHostOf(host, "wx.tenpay.com")
                //天猫
                || isHostOf(host, "detail.tmall.com") || isHostOf(host, "tmall.com")
                || isHostOf(host, "wap.cmpassport.com") || isHostOf(host, "auth.wosms.cn") || isHostOf(host, "e.189.cn")
                || host.contains("mp.weixin.qq.com/")
                //商家
                || isHostOf(host, "backend.paas-merchant.example");
    }

    /**
     * Matches the domain itself or any subdomain of it. For tmall.com, the host shop.tmall.com
     * passes through the ".tmall.com" suffix, while nottmall.com fails both tests because the
     * leading dot is required.
     */
    private static boolean isHostOf(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
