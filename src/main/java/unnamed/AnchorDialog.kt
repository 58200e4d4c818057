/*
 * Shows a dialog with a pager holding two pages, a welfare goods list at index 0 and a coupon list
 * at index 1, switched by two tab labels. Pressing add puts the shown page into a selection mode
 * and swaps the tab row for a title and the add button for a cancel/confirm row. Confirm submits
 * the shown page's choice and restores the normal layout. The confirm button stays greyed until
 * onListenerDataChange reports a selection. Views are looked up once and kept in viewCache, which
 * is emptied when the view is destroyed.
 */
package unnamed

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.selledex.base.GMActivity
import com.selledex.live.R
import com.selledex.live.player.dialog.callback.ConfirmStyleChange
import com.selledex.live.utils.CustomScrollViewPager

/**
 * The ids are kept in the arguments, so a dialog the system makes again has them too.
 */
class AnchorDialog : BaseWelfareDialog, ConfirmStyleChange {

    /**
     * Empty constructor for the system to recreate the dialog; the ids then come from the saved
     * arguments.
     */
    constructor() : super()

    constructor(context: GMActivity, streamId: String, channelId: String) : super(context, channelId) {
        arguments = Bundle().apply {
            putString("stream_id", streamId)
            putString("channel_id", channelId)
        }
    }

    private val context: GMActivity get() = requireActivity() as GMActivity
    /**
     * Read from the arguments on each access; the !! throws if the dialog was built without the
     * ids in its arguments, as with the empty constructor alone.
     */
    private val streamId: String get() = requireArguments().getString("stream_id")!!
    private val channelId: String get() = requireArguments().getString("channel_id")!!

    /**
     * 福利列表Fragment
     */
    private var goodsFragment : WelfareListFragment2? = null
    /**
     * 优惠券列表Fragment
     */
    private var couponFragment : AnchorCouponFragment? = null
    /**
     * 按id缓存已查找的View
     */
    private var viewCache: HashMap<Int,View?>?=null

    /**
     * 当前商品tab是否被选中
     */
    private var isGoodsTab:Boolean=true

    /**
     * 选中的标识
     */
    private var isSelected=false

    override fun onClick(view: View) {
        super.onClick(view)
        // super.onClick runs first for every click; tv_dismiss and tv_cancel both just close the
        // dialog.
        when(view.id){
            R.id.tv_dismiss ->{
                    dismiss()
            }
            R.id.tv_add ->{
                confirmSelection()
            }
            R.id.tv_cancel ->{
                dismiss()
            }
            R.id.tv_confirm ->{
                // Submits the shown page's choice and leaves selection mode.
                cancelSelection()
            }
            R.id.tv_goods ->{
                (findCachedView(R.id.vp_data_anchor)as CustomScrollViewPager).currentItem = 0
                switchTab(true)
            }
            R.id.tv_coupon ->{
                (findCachedView(R.id.vp_data_anchor)as CustomScrollViewPager).currentItem = 1
                switchTab(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_anchor, container, false)
        setPopupName("")
        view.findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_goods).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_coupon).setOnClickListener(this)
        // Pages that the system made again are kept under the names the pager gave them; the pager
        // shows those, so they are taken here too.
        goodsFragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_data_anchor}:0") as WelfareListFragment2?
            ?: WelfareListFragment2(streamId, channelId, this)
        couponFragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.vp_data_anchor}:1") as AnchorCouponFragment?
            ?: AnchorCouponFragment(streamId, channelId, this)
        view.findViewById<CustomScrollViewPager>(R.id.vp_data_anchor).apply {
            // List order fixes the page indexes, goods 0 and coupon 1, which the tag lookups above
            // and the tab clicks in onClick depend on.
            val fragments:MutableList<BaseFragment2> = mutableListOf(goodsFragment!!, couponFragment!!)
            adapter = FragmentsPagerAdapter(childFragmentManager, fragments)
        }
        // Starts on the goods page, matching isGoodsTab's default of true.
        view.findViewById<CustomScrollViewPager>(R.id.vp_data_anchor).currentItem = 0
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache stops findCachedView from handing out views of the destroyed layout
        // once a new one is inflated.
        releaseResources()
    }

    /**
     * 选择按钮变更
     */
    override fun onListenerDataChange(isSelect: Boolean) {
        // Turns the confirm button on or off with isSelect, so a submit is possible only while a
        // choice is reported.
        setConfirmEnabled(isSelect)
    }    /**
     * 点击添加，进入选择模式
     */
    private fun confirmSelection() {
        // Confirm is greyed on entry and waits for onListenerDataChange; only the page of the
        // current tab is put into selection mode, and the title wording follows that tab too.
        isSelected = true
        setTabTitle(isSelected)//重置标题
        setConfirmEnabled(false)//置灰
        setAddButtons(isSelected)//重置底部
        if(isGoodsTab){
            goodsFragment?.setSearchMode(isSelected)//设置搜索模式
        }else{
            couponFragment?.enterSelectMode(isSelected)
        }
    }

    /**
     * 点击确定，提交选择并退出选择模式
     */
    private fun cancelSelection() {
        // Submits on the page of the current tab, then restores the tab row and the add button;
        // the confirm state is left as is and is greyed again the next time add is pressed.
        if(isGoodsTab)
            goodsFragment?.addWelfare2()
        else
            couponFragment?.submitCoupons()
        isSelected=false
        setTabTitle(isSelected)//重置标题
        setAddButtons(isSelected)//重置底部
    }

    /**
     * 设置确定按钮
     */
    private fun setConfirmEnabled(enabled:Boolean){
        (findCachedView(R.id.tv_confirm) as TextView).isClickable=enabled
        (findCachedView(R.id.tv_confirm) as TextView).isEnabled=enabled
        (findCachedView(R.id.tv_confirm) as TextView).setTextColor(if(!enabled) context.resources.getColor(R.color.c_d5d5d5) else context.resources.getColor(R.color.c_3FB5AF))
    }

    /**
     * 根据不同tab选择修改颜色与粗体
     */
    private fun switchTab(isGoods:Boolean){
        // Stored first because the refresh below and setTabTitle pick the page and the title text
        // by isGoodsTab.
        isGoodsTab = isGoods
        (findCachedView(R.id.iv_goods) as ImageView).visibility=if(isGoods) View.VISIBLE else View.GONE
        (findCachedView(R.id.iv_coupon) as ImageView).visibility=if(isGoods) View.GONE else View.VISIBLE
        (findCachedView(R.id.tv_goods) as TextView).setTextColor(if(isGoods) context.resources.getColor(R.color.c_282828) else context.resources.getColor(R.color.c_666666))
        (findCachedView(R.id.tv_goods) as TextView).typeface=if(isGoods) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        (findCachedView(R.id.tv_coupon) as TextView).setTextColor(if(!isGoods) context.resources.getColor(R.color.c_282828) else context.resources.getColor(R.color.c_666666))
        (findCachedView(R.id.tv_coupon) as TextView).typeface=if(!isGoods) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The chosen page's list is reloaded on every tab click, even when that tab is already
        // shown.
        if(isGoodsTab)
            goodsFragment?.initList()
        else
            couponFragment?.setupAnchorList()
    }

    /**
     * 修改底部按钮
     */
    private fun setAddButtons(isSelecting:Boolean){
        (findCachedView(R.id.tv_dismiss) as TextView).isEnabled=!isSelecting
        (findCachedView(R.id.tv_dismiss) as TextView).isClickable=!isSelecting
        (findCachedView(R.id.tv_add) as TextView).visibility=if(!isSelecting) View.VISIBLE else View.GONE
        (findCachedView(R.id.ly_add) as LinearLayout).visibility=if(isSelecting) View.VISIBLE else View.GONE

    }

    /**
     * 根据模式设置标题
     */
    private fun setTabTitle(isSelecting:Boolean) {

        (findCachedView(R.id.rl_tab) as RelativeLayout).visibility=if(isSelecting) View.GONE else View.VISIBLE
        (findCachedView(R.id.tv_add_title) as TextView).visibility=if(isSelecting) View.VISIBLE else View.GONE
        // Title text is set only when entering selection mode; on leaving, the title is hidden and
        // keeps its old text.
        if(isSelecting){
            (findCachedView(R.id.tv_add_title) as TextView).text=if(isGoodsTab) context.resources.getString(R.string.dialog_text_goods_add) else context.resources.getString(R.string.dialog_text_goods_coupon)
        }
    }

    override fun releaseResources() {
        viewCache?.clear()
    }

    /**
     * Looks up a view by id once and keeps it; a missing or null entry is searched again on each
     * call.
     */
    private fun findCachedView(id: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        if (viewCache?.get(id)==null) {
            // Before the view exists or after it is gone, null is returned and nothing is cached.
            val view: View = this.view ?: return null
            viewCache?.put(id, view?.findViewById(id))
        }
        return viewCache?.get(id)
    }
}
