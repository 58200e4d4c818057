/*
 * A two-pane area picker: the left list shows groups of cities, and the right list shows the
 * cities of the tapped group. updateBeans loads the groups, puts a recent-visits group first and
 * selects index 0. Tapping a group sets the highlight types on the left and swaps the right list's
 * data. Tapping a city moves it to the front of the cached history, rebuilds the history group,
 * reports the click, calls the listener and highlights that city through cityId. The click
 * handlers index into groups, so updateBeans must fill it before any tap.
 */
package com.torlelia.zhensuo.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.bean.Groups
import com.torlelia.zhensuo.common.bean.Groups.City
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity

import kotlin.jvm.JvmOverloads

import unnamed.CacheManager
import unnamed.ActivityLauncher
import unnamed.isNull
import unnamed.reportPageEventPairs

class AreaFilterViewNew @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var groupsName: String? = null
    /**
     * Id of the selected city: right rows whose id equals it are drawn highlighted, and null means
     * no city is highlighted.
     */
    var cityId: String? = null
    var groups = mutableListOf<Groups>()
    lateinit var leftRvAdapter: GMRecyclerAdapter<Groups>
    lateinit var rightRvAdapter: BaseQuickAdapter<Groups.City, BaseViewHolder>
    var onClickListener: ((City) -> Unit)? = null

    init {
        inflate(context, R.layout.view_select_area_filter, this)
        initRvAdapter()
        initRvItemClick()
    }

    private fun initRvAdapter() {
        leftRvAdapter = object : GMRecyclerAdapter<Groups>(context, groups) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return ViewHolder(AreaFilterLeftItemView(context))
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val v: AreaFilterLeftItemView = (holder.itemView as AreaFilterLeftItemView)
                mBeans[position].apply {
                    v.update(type, name)
                }
            }
        }

        rightRvAdapter = object : BaseQuickAdapter<Groups.City, BaseViewHolder>(R.layout.view_select_area_filter_right_item) {
            public override fun convert(helper: BaseViewHolder, item: Groups.City?) {
                helper.getView<TextView>(R.id.area_filter_left_item_text).apply {
                    // Names longer than 5 characters show their first 4 plus "...", so a
                    // 7-character name becomes 4 characters followed by "...".
                    text = if (item?.name?.length!! > 5) {
                        "${item.name.substring(0, 4)}..."
                    } else {
                        item.name
                    }
                    setBackgroundResource(
                            if (item.id.equals(cityId)) {
                                R.drawable.bg_37c5dc_corner_15
                            } else {
                                R.drawable.bg_beauty_card_sku_item_unselected
                            }
                    )
                    setTextColor(mContext.resources.getColor(if (item.id.equals(cityId)) R.color.c_FFFFFF else R.color.c_121212))
                }
            }
        }
        rightRvAdapter.setEnableLoadMore(false)

        findViewById<RecyclerView>(R.id.area_filter_rv_left)?.adapter = leftRvAdapter
        findViewById<RecyclerView>(R.id.area_filter_rv_right)?.adapter = rightRvAdapter
    }

    private fun buildHistoryData(): Groups {
        // Reads the JSON stored under "filter_history_cities" in the app cache, and falls back to
        // an empty history group when it parses to nothing.
        val userInfo = unnamed.JsonUtils.parseObject(CacheManager.getCache(Constants.appCache).get("filter_history_cities", null), Groups::class.java)
        return if (userInfo.isNull()) {
            Groups(mutableListOf(), "history", "最近访问", 0)
        } else {
            userInfo!!
        }
    }

    /**
     * Keeps the history free of repeated ids: an entry with the same id is removed before the city
     * is inserted at index 0, and the result is saved back as JSON.
     */
    private fun addCityHistory(city: City) {
        val cityHistory = CacheManager.getCache(Constants.appCache).get("filter_history_cities", null)
        val historyData: Groups
        if (TextUtils.isEmpty(cityHistory)) {
            historyData = Groups(mutableListOf(city), "history", "最近访问", 0)
        } else {
            historyData = unnamed.JsonUtils.parseObject(cityHistory, Groups::class.java)
            historyData.cities?.apply {
                val tempCity = find { it.id.equals(city.id) }
                if (tempCity != null) {
                    remove(tempCity)
                }
                add(0, city)
            }
        }
        CacheManager.getCache(Constants.appCache).put("filter_history_cities", unnamed.JsonUtils.toJsonString(historyData))
    }

    private fun initRvItemClick() {
        leftRvAdapter.setOnItemClickListener(findViewById<RecyclerView>(R.id.area_filter_rv_left)) { position, _ ->
            groupsName = groups[position].name
            // onClickEvent reads groupsName, so that field must be assigned first.
            onClickEvent(true, position)
            updateLeftType(position)
            updateRightType(position)
            // The all-cities entry clears the selection and sends a built City in place of a real
            // one.
            if ("worldwide" == groups[position].id || "全部城市" == groups[position].name) {
                cityId = null
                onClickListener?.invoke(City("worldwide", "全部城市", "worldwide"))
            }
        }
        rightRvAdapter.setOnItemClickListener { _, _, position ->
            onClickEvent(false, position)
            //添加历史访问数据
            addCityHistory(rightRvAdapter.data[position])
            // Refreshes the history group in groups right after the cache write, so it shows the
            // city just tapped.
            updateHistory()
            onClickListener?.invoke(rightRvAdapter.data[position])
            cityId = rightRvAdapter.data[position].id
            // Redraws every row so the previous city loses its highlight.
            rightRvAdapter.notifyDataSetChanged()
        }
    }

    private fun onClickEvent(isTab: Boolean, position: Int) {
        // The event name depends on isTab. The query pair is added only inside
        // SearchResultActivity and the city pair only for city taps, and listOfNotNull drops the
        // absent ones.
        reportPageEventPairs(if (isTab) "on_click_tab" else "on_click_city_filter", ActivityLauncher.getPageInfo(this),
                *listOfNotNull<Pair<String, Any>>(
                        "sec_tab_name" to (groupsName ?: ""),
                        "position" to position,
                        if ((context is SearchResultActivity)) {
                            "query" to ((context as? SearchResultActivity)?.keyword ?: "")
                        } else {
                            null
                        },
                        if (!isTab) "city" to (rightRvAdapter.data[position].name ?: "") else null
                ).toTypedArray()
        )
    }

    private fun updateHistory() {
        // Only one history group is kept at the front: if index 0 already is it, its cities are
        // replaced; otherwise a new group is inserted at 0.
        if ("history" == groups[0].id) {
            groups[0].cities = buildHistoryData().cities
        } else {
            groups.add(0, buildHistoryData())
        }
    }


    /**
     * Sets a type on each group from its place relative to the tapped one: 0 by default, 1 for the
     * tapped group, 2 just before it and 3 just after it. The first and last groups use 4 and 5
     * when tapped. With 4 groups, tapping index 2 gives 0,2,1,3, and tapping index 0 gives
     * 4,3,0,0.
     */
    private fun updateLeftType(position: Int) {
        //每次改变数据都把所有type=0
        groups.forEach {
            it.type = 0
        }
        //改变position及其前后item的type
        when (position) {
            0 -> {
                groups[0].type = 4
                if (groups.size > 1) {
                    groups[1].type = 3
                }
            }
            // Only reached for the last index when the list has more than one group, because with
            // one group index 0 matches the first branch.
            groups.size - 1 -> {
                groups[groups.size - 1].type = 5
                if (groups.size > 1) {
                    groups[groups.size - 2].type = 2
                }
            }
            else -> {
                groups[position].type = 1
                groups[position + 1].type = 3
                groups[position - 1].type = 2
            }
        }
        leftRvAdapter.notifyDataSetChanged()
    }

    private fun updateRightType(position: Int) {
        // A group whose cities are null or empty clears the right list.
        if (!groups[position].cities.isNullOrEmpty()) {
            rightRvAdapter.replaceData(groups[position].cities)
        } else {
            rightRvAdapter.data.clear()
            rightRvAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A null or empty list is ignored and the current data stays as it is.
     */
    fun updateBeans(beans: MutableList<Groups>?) {
        if (beans.isNullOrEmpty()) {
            return
        }
        this.groups = beans
        updateHistory()
        leftRvAdapter.mBeans.clear()
        leftRvAdapter.addData(groups)
        // After updateHistory, index 0 is the history group, so it starts selected.
        updateLeftType(0)
        updateRightType(0)
    }

    fun setOnAreaCityClickListener(block: (City) -> Unit) {
        onClickListener = block
    }
}
