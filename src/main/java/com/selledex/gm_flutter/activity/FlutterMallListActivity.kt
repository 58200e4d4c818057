/*
 * Flutter container for a service list, keyed by a rank list id that is parsed from the uri's
 * mall_rank_list_id parameter and passed on as commodity_rank_id.
 */
package com.selledex.gm_flutter.activity

import android.net.Uri
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.flutter.FlutterCommonActivity

@Route(path = "/Flutter/mall_rank_detail")
class FlutterMallListActivity : FlutterCommonActivity() {

    var rankListId: Int? = null

    override fun getContainerUrl(): String {
        return "service_list"
    }

    override fun getContainerUrlParams(): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["commodity_rank_id"] = rankListId!!
        return map
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName("service_list")
    }

    override fun onUriReceived(uri: Uri?) {
        super.onUriReceived(uri)
        uri?.let {
            // toInt throws NumberFormatException on a non-numeric value; an absent parameter gives
            // null.
            rankListId = it.getQueryParameter("mall_rank_list_id")?.toInt()
        }
        // -1 marks a missing id, so the !! in getContainerUrlParams holds once this has run.
        if (rankListId == null) {
            rankListId = -1
        }
        setBusinessId(rankListId.toString())
    }


}
