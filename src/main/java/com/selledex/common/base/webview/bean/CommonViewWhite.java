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
        return host.contains("www.paas.example") || host.contains("m.paas.example")
                || host.contains("backend.paas.example") || host.contains("backend.paas-dev.example")
                || host.contains("xcx-paas.beautyapp.example") || host.contains("beautyapp.example")
                || host.contains("m.beautyapp.example") || host.contains("backend.beautyapp.example")
                || host.contains("backend.test.example") || host.contains("backend.pre.beautyapp.example")
                || host.contains("backend.paas-consult.example")
                //医院商家
                || host.contains("doctor.beautyapp.example") || host.contains("backend.clinicapp.example")
                || host.contains("market.m.taobao.com") || host.contains("taobao")
                //微信相关
                || host.contains("weixin") || host.contains("wx")
                //天猫
                || host.contains("detail.tmall.com") || host.contains("tmall")
                || host.contains("wap.cmpassport.com") || host.contains("auth.wosms.cn") || host.contains("e.189.cn")
                || host.contains("mp.weixin.qq.com/")
                //商家
                || host.contains("backend.paas-merchant.example");
    }
}
