/*
 * Shows a two-pane tag picker: the left list holds main types and the right list holds the subtags
 * of the selected one. The data is loaded from the API when the view is created and again from the
 * retry callback. newInstance stores the source, referer and base statistics map in the arguments,
 * which onCreate reads back before any click is logged. Left-item clicks swap the right list's
 * data and log a tab event; right-item clicks log a sort event and open the item's URL.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ListView

import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import com.selledex.uikit.view.LoadingStatusView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.SpringbackListView
import com.torlelia.zhensuo.module.topic.bean.CommonTag
import com.torlelia.zhensuo.module.topic.bean.OperationList
import com.torlelia.zhensuo.module.topic.bean.OperationMainType
import com.torlelia.zhensuo.module.topic.bean.OperationSubType
import com.torlelia.zhensuo.module.topic.ui.adapter.CategoryTagRightAdapter

class CategoryTagFragment : BaseFragment(), CategoryTagRightAdapter.OnOperationItemClickListener {

    var tagForm: Int = 0
    var cpcReferer = ""
    private lateinit var leftAdapter: CategoryTagAdapter
    private var rightAdapter: CategoryTagRightAdapter? = null
    private var mainTypes: List<OperationMainType>? = null
    private var subTypes: List<OperationSubType>? = null
    var statisticsParams: MutableMap<String, Any> = HashMap()

    private var tabName: String = ""

    companion object {
        /**
         * These argument keys must match the ones read in onCreate; the map is wrapped in
         * ExtraData so it can go into the Bundle as a Serializable.
         */
        fun newInstance(tagFrom: Int, cpcReferer: String, map: Map<String, Any>): CategoryTagFragment {
            val fragment = CategoryTagFragment()
            val args = Bundle()
            args.putString("cpc_referer", cpcReferer)
            args.putInt("tag_form", tagFrom)
            val extraData = ExtraData()
            extraData.extras = map
            args.putSerializable("base_statistics_params", extraData)
            fragment.arguments = args
            return fragment
        }
    }


    override fun initialize() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            this.tagForm = arguments.getInt("tag_form")
            cpcReferer = arguments.getString("cpc_referer") ?: ""
            val params = arguments.getSerializable("base_statistics_params") as ExtraData
            // Replaces the default empty map, so every statistics event below starts from these
            // base parameters.
            statisticsParams = params.extras as MutableMap<String, Any>
        }
    }


    override fun loadLayoutId(): Int {
        return R.layout.fragment_catagory_tag
    }

    /**
     * With data, the first main type becomes the selected tab and its subtags fill the right list.
     * If it has no subtags, the right adapter stays null and is built on the first left click.
     * Null or empty input shows the empty state.
     */
    private fun showOperationTypes(list: List<OperationMainType>?) {
        if (list != null && list.isNotEmpty()) {
            //set lvLeft
            leftAdapter = CategoryTagAdapter(mContext, list)
            tabName= list[0].name
            val lvLeft = view?.findViewById<View>(R.id.lvLeft) as SpringbackListView
            lvLeft.setAdapter(leftAdapter)

            //set lvRight
            val tags = list[0].subtags
            if (tags == null || tags.size <= 0) {
                return
            }
            subTypes = tags
            rightAdapter = CategoryTagRightAdapter(mContext, tags, this)
            val lvRight = view?.findViewById<View>(R.id.lvRight) as SpringbackListView
            lvRight.setAdapter(rightAdapter)
        } else {
            //no tags
            val loBootstrapView = view?.findViewById<View>(R.id.loadingStatusView) as LoadingStatusView
            loBootstrapView.loadEmptyData()
        }

    }

    override fun onOperationItemClick(url: String, tagType: String, sortName: String, parentSortName: String, item: CommonTag, iflevel1: Boolean) {
        // A copy is made so the per-click keys never leak into statisticsParams, which later
        // events share.
        var map = HashMap<String, Any>()
        map.putAll(statisticsParams)
        map["tab_name"]=tabName
        map["tag_type"]=tagType
        map["sort_name"]=sortName
        map["parent_sort_name"]=parentSortName
        map["sort_level"]= if(iflevel1){1} else{2}
        StatisticsSDK.onEvent("all_sort_click_sort", map)
        // The URL is opened through an ACTION_VIEW intent, so whatever activity handles that URI
        // receives it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loBootstrapView = this.view?.findViewById<View>(R.id.loadingStatusView) as LoadingStatusView
        loBootstrapView.setCallback(object : LoadingStatusView.LoadingCallback {
            override fun clickReLoading() {
                loadTagList()
            }
        })
        val lvLeft = this.view?.findViewById<View>(R.id.lvLeft) as SpringbackListView
        lvLeft.setOnItemClickListener { parent, view, position, id ->
            if (id == -1L) return@setOnItemClickListener
            val index = id.toInt()
            leftAdapter.setSelectedPosition(index)
            subTypes = leftAdapter.mBeans[index].subtags
            val rightAdapter = rightAdapter
            // An existing right adapter is reused with the new data; one is only created here when
            // showOperationTypes skipped it because the first main type had no subtags.
            if (rightAdapter != null) {
                rightAdapter.setData(subTypes)
                rightAdapter.notifyDataSetChanged()
            } else {
                this.rightAdapter = CategoryTagRightAdapter(mContext, subTypes.orEmpty(), this)
                (this.view?.findViewById<View>(R.id.lvRight) as SpringbackListView).setAdapter(this.rightAdapter)
            }
            tabName = leftAdapter.mBeans[index].name
            val map = HashMap<String, Any>()
            map.putAll(statisticsParams)
            map["tab_name"] = tabName
            // Position 1 is logged as the recommend tab, and positions are logged shifted down by
            // one.
            map["tag_type"] = if (position == 1) "recommend" else "operation"
            map["position"] = position-1
            StatisticsSDK.onEvent("on_click_tab", map)

            val springbackListView = this.view?.findViewById<View>(R.id.lvLeft) as SpringbackListView
            val lv = springbackListView.refreshableView as ListView
            val firstItem = lv.firstVisiblePosition
            val lastItem = lv.lastVisiblePosition
            // Scrolls so the clicked item heads toward the middle. With first 0 and last 10 the
            // half span is 5, so position 8 targets 13 and position 2 targets -3.
            if (position <= (lastItem + firstItem) / 2) {
                lv.smoothScrollToPosition(position - (lastItem - firstItem) / 2)
            } else {
                lv.smoothScrollToPosition(position + (lastItem - firstItem) / 2)
            }
        }
        loadTagList()
    }

    /**
     * Shows the loading view and requests tag list "3" for tagForm. Depending on the response, the
     * status view then switches to success, empty or failed.
     */
    private  fun loadTagList(){
        val loBootstrapView = view?.findViewById<View>(R.id.loadingStatusView) as LoadingStatusView
        loBootstrapView.setVisibility(View.VISIBLE)
        val operationTypesCall = ApiClient.getInstance().getTagList("3", tagForm)
        operationTypesCall.enqueue(object : ResponseCallback<OperationList>(0) {
            override fun onSuccess(code: Int, obj: OperationList?, response: GMResponse<OperationList>?) {
                // Only a non-null, non-empty data list counts as success; that list is stored in
                // mainTypes before it is rendered.
                if (obj?.data != null && obj.data!!.isNotEmpty()) {
                    val view = this@CategoryTagFragment.view?.findViewById<View>(R.id.loadingStatusView) as LoadingStatusView
                    view.loadSuccess()
                    mainTypes = obj.data
                    showOperationTypes(mainTypes)
                } else {
                    val view = this@CategoryTagFragment.view?.findViewById<View>(R.id.loadingStatusView) as LoadingStatusView
                    view.loadEmptyData()
                }
            }

            override fun onError(code: Int, subCode: Int, error: String?) {
                // The nullable cast lets an error that arrives after the view is gone pass without
                // a cast failure.
                val view = this@CategoryTagFragment.view?.findViewById<View>(R.id.loadingStatusView) as LoadingStatusView?
                view?.loadFailed()
            }
        })
    }

}
