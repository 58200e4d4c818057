/*
 * Flutter page container routed for a category screen and fed by query parameters from the
 * launching uri. onUriReceived stores the cp, tab, label and icon ids, defaults missing ones to
 * empty strings, and uses cp_id as the business id. getContainerUrlParams then hands these ids to
 * the container together with the current city id.
 */
package com.selledex.gm_flutter.activity

import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.flutter.FlutterCommonActivity
import com.google.gson.Gson

import unnamed.CityManager

@Route(path = "/Flutter/operation_together")
class FlutterCategoryActivity : FlutterCommonActivity() {

    var cpId: String? = null
    var iconId: String? = null
    var categoryTabId: String? = null
    var categoryLabelId: String? = null

    /**
     * cpId and iconId must be non-null here or !! throws. A null uri in onUriReceived leaves the tab
     * and label ids null, so they fall back to "".
     */
    override fun getContainerUrlParams(): Map<String, Any> {
        val map: HashMap<String, Any> = hashMapOf()
        map["cp_id"] = cpId!!
        map["city_id"] = CityManager.getCityId()
        map["category_label_id"] = categoryLabelId ?: ""

        map["category_tab_id"] = categoryTabId ?: ""
        map["icon_id"] = iconId!!
        return map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("category")
        val json = Gson()
        val extrasMap: HashMap<String, Any> = hashMapOf()
        // iconId is read with !!, so it must already be set when super.onCreate returns.
        extrasMap["icon_id"] = iconId!!
        setExtraParams(json.toJson(extrasMap))
    }


    override fun onUriReceived(uri: Uri?) {
        super.onUriReceived(uri)
        uri?.let {
            cpId = it.getQueryParameter("cp_id") ?: ""
            categoryTabId = it.getQueryParameter("category_tab_id") ?: ""
            categoryLabelId = it.getQueryParameter("category_label_id") ?: ""
            iconId = it.getQueryParameter("icon_id") ?: ""
        }
        // Covers a null uri, where the let block is skipped and the ids would otherwise stay null.
        if (cpId == null) {
            cpId = ""
        }
        if (iconId == null) {
            iconId = ""
        }
        setBusinessId(cpId!!)
    }

    override fun getContainerUrl(): String {
        return "category"
    }
}
