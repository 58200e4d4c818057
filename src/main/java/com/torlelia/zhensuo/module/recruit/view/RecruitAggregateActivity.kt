/*
 * Hosts the web-based lottery list, which is reachable through the declared route. initialize sets
 * the page name and wires the back button to finish. It then adds a hybrid fragment with its JS
 * bridge and loads the base URL plus a fixed list path.
 */
package com.torlelia.zhensuo.module.recruit.view

import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseActivity
import com.selledex.common.base.webview.BaseJsToNative
import com.selledex.hybrid.core.JsBridge
import com.torlelia.zhensuo.R

import unnamed.ActivityHybridFragment
import unnamed.ApiClient

/**
 * 抽奖列表 Activity
 */
@Route(path = "/selledex/activity_lottery_list_webView")
class RecruitAggregateActivity : BaseActivity() {
    /**
     * This path is fixed and carries no query, unlike the winner list page.
     */
    private val pageUrl = "/phantom/activity/list"
    lateinit var fragment: ActivityHybridFragment
    lateinit var jsBridge: JsBridge

    override fun loadLayoutId(): Int = R.layout.activity_recruit_aggregate
    override fun initialize() {
        super.initialize()
        PAGE_NAME = "free_recruit"
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }
        initWebContent()
    }

    private fun initWebContent() {
        fragment = ActivityHybridFragment()
        //创建一个jsBridge,切记!!!这个是通信的核心，必须创建
        jsBridge = BaseJsToNative(mContext, fragment)
        fragment.setJsBridge(jsBridge)
        //   把fragment放入内容区域
        supportFragmentManager.beginTransaction().add(R.id.aggregate_web_container, fragment)
                .commit() //提交transaction的时候会调用onAttach方法
        // The URL is set just after commit is requested; commit queues the fragment add rather
        // than running it at once.
        fragment.setUrl(ApiClient.getBaseUrl() + pageUrl)

    }
}
