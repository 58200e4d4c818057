/*
 * Shows a dialog, anchored to the bottom of the screen, that lists the coupons available for one
 * spu and sku pair and lets the user claim one. showCoupons stores the ids, shows the dialog and
 * calls loadCouponList. That method clears the list and fetches coupons on the io scheduler, then
 * delivers the result on the main thread. Tapping a row's action checks login first; after that,
 * getCoupon reports a click event and posts the claim. ownerContext is used both to start login
 * and to read the page data for tracking.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.common.base.BaseActivity
import com.selledex.networking.response.GMResponse
import com.selledex.utils.ToastUtils2
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.personal.bean.Coupon
import com.torlelia.zhensuo.module.personal.bean.CouponData
import com.torlelia.zhensuo.module.personal.bean.CouponGain
import com.torlelia.zhensuo.module.personal.ui.view.PersonalMyCouponView

class CouponDialog2(context: Context, themeResId: Int = com.selledex.base.R.style.dialog_share) : Dialog(context, themeResId) {

    /**
     * Created lazily and first accessed in init, where it is bound to the RecyclerView. It keeps a
     * reference to the dialog so it can call back into it.
     */
    private val adapter by lazy { CouponListAdapter(this) }

    private var ownerContext: Context? = context

    init {
        val window = getWindow()
        // The dialog window sits against the bottom edge of the screen.
        window?.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.view_beauty_card_detail_coupon)
        findViewById<RecyclerView>(R.id.beauty_card_detail_coupon_dialog_rv).apply {
            this.adapter = this@CouponDialog2.adapter
        }
        // A blank footer 30dp tall adds space below the last coupon.
        val footerView = TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils4.dip2px(context, 30f))
        }
        adapter.addFooterView(footerView)
        findViewById<ImageView>(R.id.beauty_card_detail_coupon_dialog_close).setOnClickListener { dismiss() }
    }

    var spuId: Int? = null
    var skuId: Int? = null


    /**
     * Returns true only when the user is logged in. Otherwise it asks the owning activity to start
     * login, which does nothing if the context is not a BaseActivity, and returns false.
     */
    private fun checkLogin(): Boolean {
        return if (BaseActivity.isLogin()) {
            true
        } else {
            (ownerContext as? BaseActivity)?.startLogin()
            false
        }
    }

    @SuppressLint("CheckResult")
    fun loadCouponList() {
        // Returns early when either id is missing and leaves the current list untouched; the later
        // !! calls rely on this check.
        if (spuId.isNull() || skuId.isNull()) return
        // The old list and the selection are cleared before the request, so the dialog shows no
        // coupons while it is in flight.
        this.adapter.data.clear()
        this.adapter.notifyDataSetChanged()
        selectedCoupon = null
        RxServiceHolder.rxApi
                .postBcCouponAvailableList(spuId!!, skuId!!, 1, 1)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(object : ResponseObserver<CouponData>() {
                    override fun onSuccess(response: GMResponse<CouponData>?) {
                        response?.data?.coupon_list?.let { couponList ->
                            this@CouponDialog2.adapter.replaceData(couponList)
                        }
                        // Selects the last coupon in the adapter. If the response carried no list,
                        // the cleared data is still empty and the selection stays null.
                        selectedCoupon = this@CouponDialog2.adapter.data.lastOrNull()
                    }
                }, object : ErrorObserver() {
                    override fun onError(e: Throwable?) {
                        e?.printStackTrace()
                        ToastUtils2.showCustomMessage(e?.message)
                    }
                })
    }

    /**
     * Written only by loadCouponList: reset to null before each request, then set to the last
     * loaded coupon.
     */
    var selectedCoupon: Coupon? = null

    fun trackGetCoupon(couponId: String?) {
        val pageData = getPageData(ownerContext)
        // The extra parameter is built by hand as a JSON string. A null skuId or couponId is
        // written as the text null, for example "coupon_id":"null".
        reportPageEventPairs("on_click_button"
                , pageData
                , "button_name" to "get_coupon"
                , "extra_param" to "{\"service_item_id\":\"$skuId\",\"coupon_id\":\"$couponId\"}")
    }

    @SuppressLint("CheckResult")
    fun getCoupon(couponId: String?) {
        trackGetCoupon(couponId)
        RxServiceHolder.rxApi
                .postBcCouponGain(couponId, 2)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(object : ResponseObserver<CouponGain>() {
                    override fun onSuccess(response: GMResponse<CouponGain>?) {
                        // Error 0 does nothing here, and any other code shows the server message.
                        // The list is reloaded in both cases.
                        if (response?.error == 0) {

                        } else {
                            ToastUtils2.showCustomMessage(response?.message)
                        }
                        loadCouponList()
                    }
                }, object : ErrorObserver() {
                    override fun onError(e: Throwable?) {
                        val cause = e?.cause
                        // Only failures whose cause is an ApiError give feedback. Code 1 also
                        // reloads the list, and the toast shows the outer exception's message.
                        // Other errors produce nothing.
                        if (cause is ApiError) {
                            if (1 == cause.code) {
                                loadCouponList()
                            }
                            ToastUtils2.showCustomMessage(e?.message)
                        }
                    }
                })
    }

    /**
     * The ids are stored before loadCouponList reads them, and the dialog is shown before the
     * request starts.
     */
    fun showCoupons(spuId: Int?, skuId: Int?) {
        this.spuId = spuId
        this.skuId = skuId
        show()
        loadCouponList()
    }

    private class CouponListAdapter(private val dialog: CouponDialog2) : BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.list_item_my_coupon) {
        override fun convert(helper: BaseViewHolder, item: Coupon?) {
            (helper.getView<View>(R.id.coupon_item_view_my_coupon) as PersonalMyCouponView).apply {
                // Each row's coupon view is configured with type 4 and its coupon, which may be
                // null.
                this.setType(4, item)

                // The action claims a coupon only after checkLogin passes; a null item passes a
                // null id to getCoupon.
                this.setOnActionListener {
                    if (dialog.checkLogin()) {
                        dialog.getCoupon(item?.id)
                    }
                }
            }
        }
    }
}
