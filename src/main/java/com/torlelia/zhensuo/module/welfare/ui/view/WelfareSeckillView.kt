/*
 * Shows a horizontally scrolling flash-sale strip with a countdown timer. setData builds a fresh
 * adapter from the bean and starts the countdown. It then installs one scroll listener that opens
 * the visual page when the user drags right past the last item. The listener is kept in a field so
 * a later setData can remove it before adding its replacement. A click-time field throttles those
 * openings.
 */
package com.torlelia.zhensuo.module.welfare.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.CountDownView6
import com.torlelia.zhensuo.module.welfare.bean.WelfareHomeSeckillEnterBean
import unnamed.SeckillAdapter

/**
 * 限时秒杀banner
 */

class WelfareSeckillView : LinearLayout {
    private var adapter: SeckillAdapter? = null
    private var seckillBean: WelfareHomeSeckillEnterBean? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    lateinit var recycle: RecyclerView
    /**
     * Time of the last visual-page opening, compared against TIME_INTERVAL (1000 ms) to drop
     * openings that come less than a second apart.
     */
    var mLastClickTime: Long = 0
    val TIME_INTERVAL: Long = 1000L


    /**
     * Each constructor calls this, so the layout and recycle exist once construction finishes.
     */
    private fun initView() {
        View.inflate(context, R.layout.view_welfare_seckill, this)
        recycle = findViewById(R.id.welfare_home_new_header_recycle)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView()
    }

    fun setData(
        bean: WelfareHomeSeckillEnterBean
    ) {
        seckillBean = bean
        adapter = SeckillAdapter(
            context,
            bean.items,
            bean.gm_url_to_visual_page
        )
        findViewById<CountDownView6>(R.id.welfare_home_new_header_cdv_timer).setTime(
            bean.countdown_seconds
        )
        val manager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        manager.orientation = HORIZONTAL
        findViewById<RecyclerView>(R.id.welfare_home_new_header_recycle).layoutManager = manager
        findViewById<RecyclerView>(R.id.welfare_home_new_header_recycle).adapter = adapter
        // Removing the previous listener stops repeated setData calls from stacking listeners that
        // would each open the page.
        scrollListener?.let {
            findViewById<RecyclerView>(R.id.welfare_home_new_header_recycle).removeOnScrollListener(it)
        }
        findViewById<RecyclerView>(R.id.welfare_home_new_header_recycle).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            // Holds only the latest frame's dx, so a final frame of 10 pixels or less clears it
            // even after a long rightward drag.
            var draggedRight = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val manager = recyclerView.layoutManager as LinearLayoutManager?
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部，并且是向右滚动
                    val lastNum =
                        manager!!.findLastCompletelyVisibleItemPosition()
                    val itemNum =
                        manager.itemCount - 1
                    val clickTime = System.currentTimeMillis()
                    // With 5 items itemNum is 4. When scrolling settles, the page opens only if
                    // item 4 is fully visible, the last frame moved right, and more than 1000 ms
                    // have passed since the previous opening.
                    if (clickTime - mLastClickTime > TIME_INTERVAL && lastNum == itemNum && draggedRight) {
                        mLastClickTime = clickTime
                        adapter?.openVisualPage(recyclerView, bean.gm_url_to_visual_page)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                draggedRight = dx > 10
            }

        }.also { scrollListener = it })
    }

    fun setOnActionListener(onActionListener: CountDownView6.OnActionListener) {
        findViewById<CountDownView6>(R.id.welfare_home_new_header_cdv_timer).setOnActionListener(
            onActionListener
        )
    }
}
