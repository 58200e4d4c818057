/*
 * Shows a web page of draw winners inside a hybrid fragment. intentWithNormal reads the id extra
 * and appends it to pageUrl as a query. setupWebFragment then creates the fragment, binds a JS
 * bridge to it, adds it to the container and points it at the base URL plus pageUrl. The id
 * reaches the page only if intentWithNormal runs before setupWebFragment.
 */
package com.torlelia.zhensuo.module.recruit.view

import android.content.Intent
import android.widget.ImageView

import com.selledex.common.base.BaseActivity
import com.selledex.common.base.webview.BaseJsToNative
import com.selledex.hybrid.core.JsBridge
import com.torlelia.zhensuo.R

import unnamed.ActivityHybridFragment
import unnamed.ApiClient
import unnamed.StatusBarUtil

/**
 * 中奖人员列表 h5
 */
class LuckDrawListActivity : BaseActivity() {
    /**
     * This is a relative path that gains an id query once an intent is read.
     */
    var pageUrl: String = "/phantom/activity/winner_list"
    lateinit var id: String
    lateinit var fragment:ActivityHybridFragment
    private lateinit var jsBridge: JsBridge

    override fun loadLayoutId(): Int = R.layout.activity_luck_draw_list

    override fun initialize() {
        StatusBarUtil.setTransparent(this)
        super.initialize()
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        setupWebFragment()
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        if (intent != null) {
            id = intent.getStringExtra("id") ?: ""
            // For id 42 the path becomes /phantom/activity/winner_list?id=42; a missing extra
            // leaves id= with no value.
            pageUrl += "?id=$id"
        }
    }

    private fun setupWebFragment() {
        fragment = ActivityHybridFragment()
        // The bridge is bound to the fragment before the fragment is added.
        jsBridge = BaseJsToNative(mContext, fragment)
        fragment.setJsBridge(jsBridge)
        supportFragmentManager.beginTransaction().add(R.id.aggregate_web_container, fragment).commit()
        // The full URL is the ApiClient base plus pageUrl, so any id query is carried along.
        fragment.setUrl(ApiClient.getBaseUrl() + pageUrl)
    }
}
