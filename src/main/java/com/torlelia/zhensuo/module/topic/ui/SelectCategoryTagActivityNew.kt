/*
 * Routed screen that hosts a category tag fragment under a title bar. The intent hooks fill
 * tagForm and cpcReferer, either from a link's host and cpc_referer query or from plain extras,
 * and initialize passes both to the fragment along with statistics params tagged with the page
 * name.
 */
package com.torlelia.zhensuo.module.topic.ui

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseUiActivity
import com.torlelia.zhensuo.R

import unnamed.CategoryTagFragment

@Route(path = "/selledex/all_categories_gray")
class SelectCategoryTagActivityNew : BaseUiActivity() {
    var tagForm = TAG_FORM_ALL
    var cpcReferer = ""

    private fun initTitleBar() {
        findViewById<ImageView>(R.id.titlebar_common_iv_leftBtn).setOnClickListener { finish() }
        findViewById<TextView>(R.id.titlebar_common_tv_title).setText(R.string.all_catagory)
    }

    override fun loadLayoutId(): Int {
        return R.layout.activity_select_catagory_tag_new
    }

    override fun initialize() {
        super.initialize()
        PAGE_NAME ="all_sort"
        initTitleBar()
        val params = baseStatisticsParams
        params["page_name"] = PAGE_NAME
        replaceFragmentByTag(R.id.categoryTagFragmentContainer, CategoryTagFragment.newInstance(tagForm, cpcReferer,params), "categoryTagFragment")

    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        uri?.run {
            if (host.equals("all_categories", true)) {
                // Other hosts leave tagForm at its current value; cpcReferer falls back to empty
                // when the query parameter is absent.
                tagForm = TAG_FORM_ALL
            }
            cpcReferer = uri.getQueryParameter("cpc_referer") ?: ""

        }
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.run {
            cpcReferer = getStringExtra("cpc_referer")?:""
            // A missing tag_form extra gives 0, not TAG_FORM_ALL.
            tagForm = getIntExtra("tag_form", 0)
        }

    }


    companion object {
        const val TAG_FORM_ALL = 2
    }
}
