/*
 * Generic Flutter container whose page name comes from the flutterUrl uri parameter or a pageName
 * intent extra. Every other query parameter is forwarded as a string into the container params.
 */
package com.selledex.gm_flutter.activity

import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.flutter.FlutterCommonActivity

/**
 * 直接传入flutterUrl参数进行打开
 */
@Route(path = "/Flutter/normalFlutter")
class FlutterNormalActivity : FlutterCommonActivity() {
    var extraParams2: HashMap<String, Any> = hashMapOf()
    override fun getContainerUrl(): String {
        return getPageName()
    }

    override fun getContainerUrlParams(): Map<String, Any>? {
        // Merges the forwarded uri parameters into the superclass map, so on a shared key the uri
        // value wins.
        val params: MutableMap<String, Any>? = super.getContainerUrlParams() as MutableMap<String, Any>?
        params!!.putAll(extraParams2)
        return params
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pageName: String? = intent.getStringExtra("pageName")
        // A pageName extra replaces the current page name; a missing extra leaves it unchanged.
        if (pageName != null) {
            setPageName(pageName)
        }
        val businessId: String? = intent.getStringExtra("business_id")
        if (businessId != null) {
            setBusinessId(businessId)
        }

    }

    /**
     * 接收url参数
     */
    override fun onUriReceived(uri: Uri?) {
        super.onUriReceived(uri)
        uri?.let {
            for (name in it.queryParameterNames) {
                if (name == "flutterUrl") {
                    // flutterUrl selects the page and is skipped, so it never appears among the
                    // forwarded params.
                    setPageName(it.getQueryParameter(name) ?: "")
                    continue
                }
                extraParams2[name] = it.getQueryParameter(name) ?: ""
            }
        }
    }
}
