/*
 * Shows a paged list of welfare items for one stream and channel, with two modes that share one
 * adapter and one offset cursor. In list mode rows can be swiped to delete and tapped to toggle a
 * mark. In search mode rows can be tapped to pick ids for adding. Both loaders send their pages to
 * handleWelfareResult, which appends rows and moves mOffset to the offset the server returns. The
 * expected sequence is setSearchMode(true), picking rows (reported through callBack), then
 * addWelfare2, which posts the picks and goes back to list mode.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.live.LiveApi
import com.selledex.live.R
import com.selledex.live.bean.ToastBean
import com.selledex.live.bean.WelfareSearch
import com.selledex.live.bean.WelfareSearchBean
import com.selledex.live.player.dialog.callback.ConfirmStyleChange
import com.selledex.live.player.widget.SwipeMenuLayout
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer

import kotlinx.android.synthetic.main.fragment_anchor_goods.*
import kotlinx.android.synthetic.main.fragment_anchor_goods.view.*

/**
 * The ids are kept in the arguments, so a fragment the system makes again has them too.
 */
class WelfareListFragment2() : BaseFragment2() {

    // The callback is held only in a field, not in the arguments, so after the system recreates
    // the fragment it is null and callBack falls back to the parent fragment.
    constructor(streamId: String, channelId: String, callBack: ConfirmStyleChange) : this() {
        arguments = Bundle().apply {
            putString("stream_id", streamId)
            putString("channel_id", channelId)
        }
        givenCallBack = callBack
    }

    // Read from the arguments on each access, so the no-arg constructor must be given arguments
    // holding both keys, or requireArguments or the !! throws.
    private val streamId: String get() = requireArguments().getString("stream_id")!!
    private val channelId: String get() = requireArguments().getString("channel_id")!!

    private var givenCallBack: ConfirmStyleChange? = null

    /** A fragment made again by the system reports to the dialog that holds it. */
    private val callBack: ConfirmStyleChange
        get() = givenCallBack ?: parentFragment as ConfirmStyleChange

    private var mLiveApi: LiveApi? = null
    // Paging cursor sent with each request; set from the server's offset, reset to 0 by resetList
    // and lowered by one after a delete succeeds.
    private var mOffset = 0
    // Mirrors the adapter rows in list mode only, so the delete handler can remove the same index
    // from both, and emptiness checks ignore search results.
    private var welfareList: ArrayList<WelfareSearchBean>? = null
    private var adapter: BaseQuickAdapter<WelfareSearchBean, BaseViewHolder>? = null
    private var isSearching = false
    // service_item_id values as strings, picked in search mode and joined for addWelfare2.
    private var selectedIds: ArrayList<String>? = null
    private var imageOptions: DisplayImageOptions? = null

    // updateSearchVisibility runs before mLiveApi is created; it calls the API only when
    // isSearching is true, which it is not at this point.
    override fun initialize() {
        mRootView.search_iv_delete.setOnClickListener(this)
        bindSearchListeners()
        // Used only for the portrait image; RGB_565 stores 2 bytes per pixel instead of 4 for
        // ARGB_8888, and corners are rounded by 8.
        imageOptions = DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(RoundedBitmapDisplayer(8))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build()
        welfareList = ArrayList()
        selectedIds = ArrayList()
        updateSearchVisibility()
        mLiveApi = RestClient.getInstance().rxRetrofit.create(LiveApi::class.java)
        mRootView.rc_data_goods.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        isSearching = false
        initList()
    }

    // Builds a fresh adapter on each call, so any rows still shown are dropped. The load-more
    // listener checks isSearching at the time it fires to pick the endpoint.
    fun initList() {
        mOffset = 0
        adapter = createAdapter()
        mRootView.rc_data_goods.adapter = adapter
        adapter!!.setOnLoadMoreListener({
            if (isSearching) {
                searchWelfare()
            } else {
                loadWelfareList()
            }
        })
        loadWelfareList()
    }

    private fun createAdapter() = object : BaseQuickAdapter<WelfareSearchBean, BaseViewHolder>(R.layout.item_welfare, null) {
        override fun convert(helper: BaseViewHolder, bean: WelfareSearchBean) {
            (helper.itemView as SwipeMenuLayout).setIos(true).setSwipeEnable(!isSearching)
            // Type 5 rows show the over_buy block with its three values; for example over_by_num 3
            // reads "3次". Other rows show the tag image, discount, price and sales text.
            if (bean.promotion_type == 5) { // 多次购买
                helper.getView<ConstraintLayout>(R.id.item_welfare_audience_layout_multi_bay).visibility = View.VISIBLE
                helper.getView<ConstraintLayout>(R.id.view_welfare_des_box_cl).visibility = View.GONE
                helper.setText(R.id.multi_bay_btn_single_price, bean.over_buy.single_price.toString())
                helper.setText(R.id.multi_bay_btn_over_buy_price, bean.over_buy.over_by_price.toString())
                helper.setText(R.id.multi_bay_btn_over_by_num, bean.over_buy.over_by_num.toString() + "次")
            } else {
                helper.getView<ConstraintLayout>(R.id.item_welfare_audience_layout_multi_bay).visibility = View.GONE
                helper.getView<ConstraintLayout>(R.id.view_welfare_des_box_cl).visibility = View.VISIBLE
                ImageLoader.getInstance().displayImage(bean.activity_image_url, helper.getView<View>(R.id.iv_operate_tag) as ImageView)
                // The discount line is hidden when the text is null or empty.
                if (TextUtils.isEmpty(bean.discount_desc)) {
                    helper.getView<TextView>(R.id.view_welfare_discount_desc_tv).visibility = View.GONE
                } else {
                    helper.getView<TextView>(R.id.view_welfare_discount_desc_tv).visibility = View.VISIBLE
                    helper.getView<TextView>(R.id.view_welfare_discount_desc_tv).text = bean.discount_desc
                }
                helper.setText(R.id.tv_price, bean.display_price)
                helper.setText(R.id.tv_sell_num_desc, "销量" + bean.sell_num_desc)
            }
            with(helper) {
                // The row is removed locally at once, without waiting for the server. welfareList
                // and the adapter data hold the same rows in list mode, so removing the same
                // adapterPosition from each keeps them aligned.
                getView<View>(R.id.btnDelete).setOnClickListener {
                    if (!isSearching) {
                        (this.itemView as SwipeMenuLayout).quickClose()
                        deleteWelfare(bean.live_service_id)
                        this@WelfareListFragment2.welfareList?.removeAt(adapterPosition)
                        this@WelfareListFragment2.adapter?.data?.removeAt(adapterPosition)
                        this@WelfareListFragment2.adapter?.notifyDataSetChanged()
                        this@WelfareListFragment2.welfareList?.apply { if (this.size == 0) showEmptyView(true) }
                    }
                }
                getView<RelativeLayout>(R.id.rl_root_view).setOnClickListener {
                    if (isSearching) {
                        // The contains check stops duplicate ids, and bean.selected is kept in
                        // step with selectedIds so rebinding draws the right icon.
                        if (selectedIds!!.contains(bean.service_item_id.toString())) {
                            selectedIds!!.remove(bean.service_item_id.toString())
                            bean.selected = false
                        } else {
                            selectedIds!!.add(bean.service_item_id.toString())
                            bean.selected = true
                        }
                        // The callback is told after every toggle whether at least one id is still
                        // picked.
                        callBack.onListenerDataChange(selectedIds!!.isNotEmpty())
                        getView<View>(R.id.iv_select).setBackgroundResource(if (bean.selected) R.drawable.icon_select_welfare else R.drawable.icon_unselect_welfare)
                    }
                }
                setText(R.id.tv_title, bean.service_name)
                setText(R.id.tv_order, bean.order ?: "")
                // setGone shows the view when the flag is true: the pick icon in search mode, the
                // sign icon in list mode, and in list mode the order text for unmarked rows and
                // the mark label for marked ones.
                setGone(R.id.iv_select, isSearching)
                setGone(R.id.tv_sign, !isSearching)
                setGone(R.id.tv_order, !isSearching && !bean.is_marked)
                setGone(R.id.tv_mark, !isSearching && bean.is_marked)
                getView<ImageView>(R.id.tv_sign).isSelected = bean.is_marked
                getView<ImageView>(R.id.tv_sign).setOnClickListener {
                    val item = bean
                    // Sends 1 to mark and 0 to unmark. `item` keeps the row bean because the
                    // callback's own parameter is also named bean. The local flag and views change
                    // only after the request succeeds.
                    mLiveApi!!.signWelfare(streamId, channelId, item.live_service_id, if (item.is_marked) 0 else 1).enqueue(object : ResponseCallback<ToastBean>(0) {
                        override fun onSuccess(requestCode: Int, bean: ToastBean?, resp: GMResponse<ToastBean>?) {
                            ToastUtils2.showCustomMessage(bean?.toast ?: "")
                            item.is_marked = !item.is_marked
                            getView<ImageView>(R.id.tv_sign).isSelected = item.is_marked
                            setGone(R.id.tv_mark, item.is_marked)
                            setGone(R.id.tv_order, !item.is_marked)
                        }

                        override fun onError(requestCode: Int, errorCode: Int, errorMsg: String) {
                            ToastUtils2.showCustomMessage(errorMsg)
                        }
                    })
                }
                ImageLoader.getInstance().displayImage(bean.service_image, getView<View>(R.id.iv_portrait) as ImageView, imageOptions)
                // Rows already added get a gray icon and cannot be clicked, so they cannot be
                // picked twice.
                if (bean.has_added) {
                    getView<ImageView>(R.id.iv_select).setBackgroundResource(R.drawable.icon_gray_welfare)
                } else {
                    getView<ImageView>(R.id.iv_select).setBackgroundResource(if (isSearching && bean.selected) R.drawable.icon_select_welfare else R.drawable.icon_unselect_welfare)
                }
                getView<RelativeLayout>(R.id.rl_root_view).isClickable = !bean.has_added
                getView<RelativeLayout>(R.id.rl_root_view).isEnabled = !bean.has_added
                setText(R.id.tv_hospital_name, bean.hospital_name)
                setText(R.id.tv_distance, bean.distance)
            }
        }
    }

    // Pages of 20, starting at the current mOffset.
    private fun loadWelfareList() {
        mLiveApi!!.getWelfareList(streamId, channelId, mOffset, 20).enqueue(object : ResponseCallback<WelfareSearch>(0) {
            override fun onSuccess(requestCode: Int, bean: WelfareSearch?, resp: GMResponse<WelfareSearch>?) {
                handleWelfareResult(bean)
            }

            override fun onError(requestCode: Int, errorCode: Int, errorMsg: String) {
                ToastUtils2.showCustomMessage(errorMsg)
            }
        })
    }

    // A non-empty page is appended, and also added to welfareList in list mode. mOffset > 0 marks
    // a load-more page; otherwise it was the first page and the list is shown. For example, after
    // a first page mOffset might become 20. If a later call at 20 returns nothing while
    // welfareList holds 20 rows, loadMoreEnd(true) ends paging. The empty view appears only when a
    // first list-mode page is empty.
    private fun handleWelfareResult(bean: WelfareSearch?) {
        if (bean?.services?.size!! > 0) {
            if (isSearching) {
                adapter!!.addData(bean.services)
            } else {
                welfareList!!.addAll(bean.services)
                adapter!!.addData(bean.services)
            }
            if (mOffset > 0) {
                adapter!!.loadMoreComplete()
            } else {
                showEmptyView(false)
            }
            // The next offset comes from the server, not from counting rows locally.
            mOffset = bean.offset
        } else {
            if (isSearching || welfareList!!.size >= 1) {
                adapter!!.loadMoreEnd(true)
            } else {
                showEmptyView(true)
            }
        }
    }

    // Uses the current search text and channelId; streamId is not sent.
    private fun searchWelfare() {
        mLiveApi!!.getSearchWelfare(search_et_content.text.toString(), channelId, mOffset, 20).enqueue(object : ResponseCallback<WelfareSearch>(0) {
            override fun onSuccess(requestCode: Int, bean: WelfareSearch?, resp: GMResponse<WelfareSearch>?) {
                handleWelfareResult(bean)
            }

            override fun onError(requestCode: Int, errorCode: Int, errorMsg: String) {
                ToastUtils2.showCustomMessage(errorMsg)
            }
        })
    }

    // Only clears state and loads nothing; each caller starts the load it needs afterwards.
    private fun resetList() {
        mOffset = 0
        welfareList?.clear()
        adapter?.setNewData(null)
        adapter?.notifyDataSetChanged()
    }

    override fun loadLayoutId(): Int {
        return R.layout.fragment_anchor_goods
    }

    // Picks ["12","34"] are sent as "12,34". On success isSearching is set false before
    // updateSearchVisibility, so the search bar hides and no search is started. resetList then
    // sets the offset to 0 before the list reloads. selectedIds itself is not cleared here.
    fun addWelfare2() {
        mLiveApi!!.addWelfare(selectedIds!!.joinToString(separator = ","), channelId).enqueue(object : ResponseCallback<ToastBean>(0) {
            override fun onSuccess(requestCode: Int, bean: ToastBean?, resp: GMResponse<ToastBean>?) {
                ToastUtils2.showCustomMessage(bean?.toast ?: "")
                isSearching = false
                updateSearchVisibility()
                resetList()
                loadWelfareList()
            }

            override fun onError(requestCode: Int, errorCode: Int, errorMsg: String) {
                ToastUtils2.showCustomMessage(errorMsg)
            }
        })
    }

    // mOffset is lowered by one on success, so the next page request starts one earlier to match
    // the row that is now gone.
    private fun deleteWelfare(live_service_id: Int) {
        mLiveApi!!.deleteWelfare(channelId, live_service_id).enqueue(object : ResponseCallback<String>(0) {
            override fun onSuccess(requestCode: Int, bean: String?, resp: GMResponse<String>?) {
                ToastUtils2.showCustomMessage("商品已删除")
                mOffset--
            }

            override fun onError(requestCode: Int, errorCode: Int, errorMsg: String) {
                ToastUtils2.showCustomMessage(errorMsg)
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Clearing the text fires the watcher below, which hides this button again.
            R.id.search_iv_delete -> mRootView.search_et_content.text = null
        }
    }

    private fun bindSearchListeners() {
        mRootView.search_et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Skips characters at or below ' ' from both ends and shows the clear button only if
            // something is left. For "  a ", i stops at 2 and mq_end at 2, giving "a" (shown). For
            // "   ", i reaches 3, past mq_end 2, giving an empty range (hidden).
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var i = 0
                var mq_end = s.length - 1
                var haveEmpty = false
                while (i <= mq_end) {
                    val empty = s[if (haveEmpty) mq_end else i] <= ' '
                    if (!haveEmpty) {
                        if (!empty) {
                            haveEmpty = true
                        } else {
                            i++
                        }
                    } else {
                        if (!empty) {
                            break
                        } else {
                            mq_end--
                        }
                    }
                }
                if (TextUtils.isEmpty(s.subSequence(i, mq_end + 1))) {
                    search_iv_delete.visibility = View.GONE
                } else {
                    search_iv_delete.visibility = View.VISIBLE
                }
            }
        })
        // Empty text returns true and does nothing. Text made only of spaces is not empty here, so
        // it still searches. Otherwise the picks and list are cleared before the first search
        // page, and false is returned.
        mRootView.search_et_content.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(search_et_content.text)) {
                    return@setOnEditorActionListener true
                }
                selectedIds!!.clear()
                resetList()
                searchWelfare()
                hideKeyboard()
            }
            false
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        // Focus is cleared first so the field does not keep the cursor once the keyboard is gone.
        mRootView.search_et_content.clearFocus()
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mRootView.search_et_content.windowToken, 0)
    }

    /**
     * 设置搜索
     */
    fun setSearchMode(searchMode: Boolean) {
        // Clears the picks and the list in both directions. Only entering search mode starts a
        // load, through updateSearchVisibility; leaving it starts no list load here.
        isSearching = searchMode
        selectedIds!!.clear()
        resetList()
        updateSearchVisibility()
    }

    /**
     * 更新状态
     */
    private fun updateSearchVisibility() {
        // Entering search mode requests the first page at once with whatever text is in the field,
        // which may be empty.
        mRootView.search_rl_content.visibility = if (isSearching) View.VISIBLE else View.GONE
        if (isSearching) {
            searchWelfare()
        }
    }

    /**
     * 显示空视图
     */
    private fun showEmptyView(show: Boolean) {
        // The list and the no-data placeholder are always shown one at a time.
        mRootView.rc_data_goods.visibility = if (show) View.GONE else View.VISIBLE
        mRootView.fl_no_data.visibility = if (show) View.VISIBLE else View.GONE
    }
}
