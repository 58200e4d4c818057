/*
 * Shows a product page for a card sold in one or more SKUs. The spu, sku and trace ids come from a
 * deep link or from intent extras. initialize reads them, wires the click handlers and calls
 * loadDetail. A good response goes to bindDetail, which fills the banner, info block, image list
 * and anchored tabs, builds skuMap and sets up the SKU dialog. Each later SKU choice, from the
 * info block or the dialog, runs through updateSelectedSku, which refreshes the views and reloads
 * the hospital preview and share data. A skuId of -1 or the outOfStock flag stops settlement.
 */
package com.torlelia.zhensuo.module.welfare.ui

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.flyco.tablayout.listener.CustomTabEntity
import com.selledex.common.base.BaseUiActivity
import com.selledex.common.constants.Constants
import com.selledex.networking.response.GMResponse
import com.selledex.share.DialogForShare
import com.selledex.share.bean.ShareBean
import com.selledex.statistics.StatisticsSDK
import com.selledex.uikit.view.LoadingStatusView
import com.shark.anchorscrollview.AnchorScrollView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.WelfareDetailBannerView
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeader
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeaderPic
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailTabItem
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardDetailBean
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardHospitalListBean
import com.torlelia.zhensuo.module.welfare.bean.beautycard.SpecificationBean
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailBottomBtn
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailContextInfo
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailHospitalSelect
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailTitleBar


import unnamed.BeautyCardImageAdapter
import unnamed.BeautyCardSkuDialog
import unnamed.CacheManager
import unnamed.ConfigHolder
import unnamed.CouponDialog2
import unnamed.ApiClient2
import unnamed.ResponseCallback
import unnamed.ScreenUtils
import unnamed.StatusBarUtil
import unnamed.VoiceChatHelper

/**
 * The router opens this page by this path, so deep links reach intentWithActionView with a Uri.
 */
@Route(path = "/selledex/beauty_card_detail")
class BeautyCardDetailActivity : BaseUiActivity() {

    // The page's views, looked up in its layout.
    private val beauty_card_detail_title_bar: BeautyCardDetailTitleBar get() = findViewById<BeautyCardDetailTitleBar>(R.id.beauty_card_detail_title_bar)!!
    private val beauty_card_detail_context_sv_box: AnchorScrollView get() = findViewById<AnchorScrollView>(R.id.beauty_card_detail_context_sv_box)!!
    private val beauty_card_detail_banner: WelfareDetailBannerView get() = findViewById<WelfareDetailBannerView>(R.id.beauty_card_detail_banner)!!
    private val beauty_card_detail_context_info: BeautyCardDetailContextInfo get() = findViewById<BeautyCardDetailContextInfo>(R.id.beauty_card_detail_context_info)!!
    private val beauty_card_detail_hospital_select: BeautyCardDetailHospitalSelect get() = findViewById<BeautyCardDetailHospitalSelect>(R.id.beauty_card_detail_hospital_select)!!
    private val beauty_card_detail_rv_image_list: RecyclerView get() = findViewById<RecyclerView>(R.id.beauty_card_detail_rv_image_list)!!
    private val beauty_card_detail_bottom_btn: BeautyCardDetailBottomBtn get() = findViewById<BeautyCardDetailBottomBtn>(R.id.beauty_card_detail_bottom_btn)!!
    /**
     * Skeleton placeholder. loadDetail hides it once data binds, and onLoginSuccess shows it again
     * before reloading.
     */
    private val beauty_card_detail_skeleton_loading: View get() = findViewById<View>(R.id.beauty_card_detail_skeleton_loading)!!
    private val loadingView: LoadingStatusView get() = findViewById<LoadingStatusView>(R.id.loadingView)!!

    /**
     * Stays null until a response with a non-empty SKU list arrives. bindDetail and the click
     * handlers read it afterwards.
     */
    var detail: BeautyCardDetailBean? = null //详情

    /**
     * Null only when a deep link gave no usable spu_id. The extras path gives 0 instead, so
     * loadDetail still sends a request.
     */
    private var spuId: Int? = null //美会员SPU

    /**
     * Set to -1 when the dialog reports no SKU or the selected SKU has no id. goToSettlement
     * refuses -1.
     */
    private var skuId: Int = 0 //sku

    /**
     * bindDetail picks the entry flagged is_selected; if several are flagged, the last one wins.
     */
    var selectedSku: BeautyCardDetailBean.BeautyCartBean? = null //当前默认选中sku

    /**
     * Built lazily, so the dialog is only created when first shown or configured, after the
     * activity exists.
     */
    private val skuSelector by lazy { //sku选择器
        BeautyCardSkuDialog(this)
    }
    private val couponManager by lazy { //优惠券选择器
        CouponDialog2(this)
    }
    var shareData: ShareBean? = null
    /**
     * Falls back to ConfigHolder.value whenever the link or extras give an empty or missing value.
     */
    var traceId: String? = "" //bctraceid

    /**
     * Starts with an empty list; setupImageList later swaps in the detail images.
     */
    private val imageAdapter: BeautyCardImageAdapter by lazy {
        BeautyCardImageAdapter(this, ArrayList(), beauty_card_detail_rv_image_list)
    }

    /**
     * Set only when the hospital response has at least one entry. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hospitalList: BeautyCardHospitalListBean
    /**
     * Set to true once in bindDetail and never cleared here, even when a reload binds again.
     */
    var outOfStock = false
    /**
     * Maps sku_id to its SKU entry. bindDetail rebuilds it on each bind; if two entries share an
     * id, the later one stays.
     */
    var skuMap: Map<Int, BeautyCardDetailBean.BeautyCartBean>? = HashMap()

    override fun loadLayoutId(): Int {
        return R.layout.activity_beauty_card_detail
    }

    override fun initialize() {
        PAGE_NAME = "service_self_detail"
        BUSINESS_ID = spuId.toString()
        // Built from skuId and traceId as they are now. Later SKU changes do not update it. For
        // example, skuId 0 and traceId "abc" give {"service_item_id":"0","bctraceid":"abc"}.
        EXTRA_PARAM = "{\"service_item_id\":\"$skuId\",\"bctraceid\":\"$traceId\"}"
        StatusBarUtil.setStatusBar(this)
        initViews()
        loadDetail()

    }

    override fun intentWithActionView(uri: Uri?) {
        super.intentWithActionView(uri)
        uri?.run {
            // A missing or non-numeric spu_id leaves spuId null, so loadDetail shows the empty
            // state. A missing or non-numeric sku_id becomes 0.
            spuId = this.getQueryParameter("spu_id")?.toIntOrNull()
            skuId = this.getQueryParameter("sku_id")?.toIntOrNull() ?: 0
            // An empty or missing bctraceid falls through to the config value on the next line.
            traceId = this.getQueryParameter("bctraceid")
            if (TextUtils.isEmpty(traceId)) {
                traceId = ConfigHolder.value
            }
        }
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        intent?.run {
            // A missing extra becomes 0, but a non-numeric string makes toInt throw
            // NumberFormatException.
            spuId = this.getStringExtra("spu_id")?.toInt() ?: 0
            skuId = this.getStringExtra("sku_id")?.toInt() ?: 0
            traceId = this.getStringExtra("bctraceid")
            if (TextUtils.isEmpty(traceId)) {
                traceId = ConfigHolder.value
            }
        }
    }

    private fun initViews() {
        beauty_card_detail_title_bar.run {
            setBackFun {
                trackButtonClick("return")
                finish()
            }
            setShareFun {
                trackButtonClick("share")
                share()
            }
        }

        beauty_card_detail_banner.setBannerHeight(ScreenUtils.getBannerHeight())

        beauty_card_detail_context_info.run {
            // Logs the popup view event before showing the SKU dialog.
            setSelectSKUClickFun {
                trackButtonClick("optional_area")//点击可选规格
                skuSelector.run {
                    trackSkuPopupView()
                    show()
                }
            }
            setDetailFeaturesClick {
                trackButtonClick("service_features")//点击服务特色
                detail?.run {
                    // Opens the guarantee page only when the detail carries a URL for it.
                    if (guarantee_gm_url != null) {
                        startActivityWithUri(Uri.parse(detail?.guarantee_gm_url))
                    }
                }
            }
            setDetailCouponClick {
                // A guest is sent to login instead of the coupon dialog. The click is tracked
                // either way. The dialog gets the current spuId and skuId.
                if (!isLogin()) {
                    startLogin()
                } else {
                    couponManager.showCoupons(spuId, skuId)
                }
                trackButtonClick("coupons")
            }
            setItemClickListener {
                // Goes through updateSelectedSku, so picking here also reloads the hospital
                // preview and share data for the new SKU.
                selectedSku = it
                updateSelectedSku()
                trackButtonClick("switch_number")
            }
        }

        beauty_card_detail_hospital_select.run {
            setOnClickListener { view ->
                trackButtonClick("organization_area")
                // Opens the hospital list for whatever skuId is current at click time.
                startActivityWithUri(Uri.parse("selledex://beauty_card_hospital_list?sku_id=$skuId"))
            }
        }

        beauty_card_detail_bottom_btn.run {
            setConsultationClickFun {//点击咨询
                trackButtonClick("consultation")
                // Stores a flag in the prefs cache before opening chat. The message is a fixed
                // prompt followed by the selected SKU title.
                CacheManager.getCache(Constants.PREFS_NAME).put("trace_line_call_or_chat", true).apply()
                VoiceChatHelper.startChatWithText(mContext, detail?.target_uid, selectedSku?.sku_id?.toString(), "请帮我介绍一下" + selectedSku?.title)
            }
            setBayNowClickFun { //立即购买
                trackButtonClick("buy_now")
                // Only opens the dialog; the purchase itself starts from the dialog's purchase
                // click in bindDetail.
                skuSelector.show()
            }
        }
    }

    fun share() {
        // Needs both the detail's share_data and a selected SKU. The dialog uses shareData, which
        // loadShareData may have replaced for the current SKU.
        if (detail?.share_data != null && selectedSku != null) {
            val map = HashMap<String, Any>()
            map["service_item_id"] = selectedSku?.sku_id.toString()
            DialogForShare.Builder(mContext)
                    .setShareParams(shareData)
                    .setAdditionalParams(map)
                    .build()
                    .show()
        }
    }

    private fun loadShareData() {
        // Called only from updateSelectedSku, which runs after a detail has loaded, so spuId is
        // not null here. An error keeps the previous shareData.
        ApiClient2.getApi().getBeautyCardShare(spuId!!, skuId, traceId).enqueue(object : ResponseCallback<ShareBean>(0) {
            override fun onSuccess(i: Int, data: ShareBean?, gmResponse: GMResponse<ShareBean>?) {
                shareData = data
            }

            override fun onError(i: Int, httpCode: Int, message: String?) {
            }

        })
    }


    /**
     * Builds two parallel lists: tab i scrolls to view e[i]. Unknown tab types add to neither
     * list, so the indices stay aligned. With tabs service and detail, index 1 anchors the image
     * list.
     */
    private fun setupTabs() {
        val list: ArrayList<CustomTabEntity> = ArrayList()
        val e: MutableList<View> = ArrayList()
        detail?.tabs?.forEach {
            when (it.tab_type) {
                "service" -> {
                    list.add(WelfareDetailTabItem(it.name))
                    e.add(beauty_card_detail_banner)
                }
                "hospitals" -> {
                    list.add(WelfareDetailTabItem(it.name))
                    e.add(beauty_card_detail_hospital_select)
                }
                "detail" -> {
                    list.add(WelfareDetailTabItem(it.name))
                    e.add(beauty_card_detail_rv_image_list)
                }
            }
        }

        beauty_card_detail_title_bar.run {
            setTabSelectFun {
                beauty_card_detail_context_sv_box.anchorView(e[it])
            }
            setTabData(list)
            setTabSelect(0)
        }

        beauty_card_detail_context_sv_box.run {
            // Offsets anchoring by the title bar height so a section does not land under the bar.
            setScrollOffset(beauty_card_detail_title_bar.height)
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, y, _, _ ->
                beauty_card_detail_title_bar.setContextBoxScrollY(y)
            })

            e.forEach { addAnchorView(it) }

            setOnNestedScrollViewChangedListener(object : AnchorScrollView.OnNestedScrollViewChangedListener {
                override fun onAnchor(anchorView: View?) {
                    // Maps the anchor the scroll view reports back to its tab index, keeping the
                    // tab strip in step while scrolling.
                    beauty_card_detail_title_bar.setTabSelect(e.indexOf(anchorView))
                }

                override fun onScrollStop() {}

                override fun onScrollToBottom() {}
            })
        }
    }

    private fun loadHospitalList() {
        // Only the first hospital is shown, together with the total count. An empty or failed
        // response leaves the earlier binding in place.
        ApiClient2.getApi().getBeautyCardHospital(0, 1, skuId, 1).enqueue(object : ResponseCallback<BeautyCardHospitalListBean>(0) {
            override fun onSuccess(i: Int, data: BeautyCardHospitalListBean?, gmResponse: GMResponse<BeautyCardHospitalListBean>?) {
                val list = data?.service_hospital_list
                if (data != null && list != null) {
                    if (list.size >= 1) {
                        hospitalList = data;
                        beauty_card_detail_hospital_select.bindHospital(list[0], data.hospital_total_num)
                    }

                }
            }

            override fun onError(i: Int, httpCode: Int, message: String?) {
            }

        })
    }

    private fun bindDetail() {
        //判断是否下架

        if (detail?.beautycart_list.isNullOrEmpty() || detail?.is_online == false) {
            outOfStock = true
            beauty_card_detail_bottom_btn.setOutOfStock()
            skuSelector.showSoldOut()
        }

        //初始化分享数据
        shareData = detail?.share_data

        //初始化SKU数据
        skuMap = detail?.run {
            // Also picks selectedSku as a side effect. An entry with a null sku_id makes !! throw.
            this.beautycart_list?.map {
                if (it.is_selected) {
                    selectedSku = it
                }
                it.sku_id!! to it
            }?.toMap()
        }

        //banner
        beauty_card_detail_banner.apply {
            setWelfareDetailNewBanners(mContext, ServiceHeader().apply {
                service_id = 21
                header_pic = detail?.header_pic
            })
        }

        //基本数据
        beauty_card_detail_context_info.run {
            // Shows the spec selector only when there is more than one SKU; one SKU hides it.
            setSelectVisible(detail?.beautycart_list!!.size > 1)

            setSellAmount(detail?.sell_amount)
        }


        // A detail without images binds an empty list.
        setupImageList((detail?.spu_detail_images ?: emptyList<String>()) as List<String>)

        // Runs after the views are filled so the anchors point at bound content.
        setupTabs()

        //初始化dialog中的数据
        skuSelector.run {
            setOnSkuSelectListener { skuId, times ->
                this@BeautyCardDetailActivity.skuId = skuId ?: -1//把dialog里选择的sku存起来
                selectedSku = skuId?.run {
                    skuMap?.get(this)//通过sku找到dialog对应的sku信息
                }
                applySpecifications(times)
            }
            bindPurchaseClicks { num: String?, city: String?  ->
                val map = buildCommonParams()
                map["popup_name"] = "sku_choose"
                // Here skuId is the activity field, the last one stored from the dialog, not the
                // selection callback's parameter.
                map["extra_param"] = "{\"service_item_id\":\"$skuId\",\"num\":\"$num\",\"city\":\"$city\"}"
                trackButtonClick("purchase_now", map)
                goToSettlement()
            }
            // Starts the dialog on the SKU picked in bindDetail, with the detail's times and city
            // options.
            bindSpecs(selectedSku?.sku_id, detail?.specification_times_selector, detail?.specification_city_selector)
        }
    }

    private fun goToSettlement() {
        // Settlement needs stock and a real SKU. Next it needs login, then a bound phone; each
        // missing step starts that flow and returns.
        if (!outOfStock && skuId != -1) {
            if (!isLogin()) {
                startLogin()
                return
            } else if (!isHasPhone()) {
                startBindPhone()
                return
            }
            val sku = skuId
            val traceId = traceId
            // Without a chosen coupon both ids are 0. skuId 7 and no coupon give
            // ...sku_id=7&number=1&bctraceid=...&auto_gain_coupon_id=0&auto_user_gain_coupon_id=0.
            val autoGainCouponId = this.couponManager.selectedCoupon?.auto_gain_coupon_id ?: 0
            val autoUserGainCouponId = this.couponManager.selectedCoupon?.auto_user_gain_coupon_id ?: 0

            startActivityWithUri(Uri.parse("selledex://beauty_card_settlement?sku_id=$sku" +
                    "&number=1&bctraceid=$traceId&auto_gain_coupon_id=$autoGainCouponId&auto_user_gain_coupon_id=$autoUserGainCouponId"))
        }
    }

    /**
     * The default map is built fresh on each call. The dialog purchase passes its own map, which
     * already holds popup_name and its own extra_param.
     */
    private fun trackButtonClick(name: String, map: MutableMap<String, Any> = buildCommonParams()) {
        map["button_name"] = name
        StatisticsSDK.onEventNow("on_click_button", map)
    }

    private fun trackSkuPopupView() {
        val map = HashMap<String, Any>()
        map["page_name"] = PAGE_NAME
        map["business_id"] = BUSINESS_ID
        map["referrer"] = REFERRER
        map["referrer_id"] = REFERRER_ID
        map["referrer_link"] = REFERER_LINK
        map["popup_name"] = "sku_choose"
        // Unlike buildCommonParams, this uses skuId rather than selectedSku's id.
        map["extra_param"] = "{\"service_item_id\":\"$skuId\"}"
        StatisticsSDK.onEventNow("popup_view", map)
    }

    private fun applySpecifications(list: List<SpecificationBean>?) {
        updateSelectedSku()
        beauty_card_detail_context_info.run {

            // Looks up each spec's SKU in skuMap and writes attr_value into that shared entry as
            // times_value. Ids not in the map yield null items in the list.
            setTimes(list?.map {
                val result = skuMap?.get(it.sku_id)
                result?.times_value = it.attr_value
                result
            })
        }
    }

    /**
     * 显示图片列表
     */
    private fun setupImageList(mBeans: List<String>) {
        beauty_card_detail_rv_image_list.apply {
            adapter = imageAdapter
            setItemViewCacheSize(2)
        }
        imageAdapter.run {
            this.mBeans = mBeans
            notifyDataSetChanged()
        }
    }

    private fun updateSelectedSku() {
        if (selectedSku == null) return
        // Keeps skuId in step with the chosen entry, so settlement and the hospital list use it.
        skuId = selectedSku?.sku_id ?: -1
        skuSelector.bindSku(selectedSku)
        beauty_card_detail_context_info.setSelectBean(selectedSku)
        beauty_card_detail_banner.run {
            val data = adapter.pics
            // Replaces only the first banner picture with the SKU image; the other header pictures
            // stay.
            data[0] = ServiceHeaderPic().apply { pic = selectedSku?.image_url }
            adapter.notifyDataSetChanged()
            resetSelect()
        }
        beauty_card_detail_bottom_btn.setBean(selectedSku)
        // Both requests are sent again on every SKU change.
        loadHospitalList()
        loadShareData()
    }

    private fun loadDetail() {
        if (spuId == null) {
            loadingView.loadEmptyData()
            return
        }

        // The spu id is passed twice, in the first and last positions. A good response must carry
        // a non-empty SKU list; anything else, or an error, shows the empty state.
        ApiClient2.getApi().getBeautyCardDetail(spuId!!, skuId, traceId, spuId!!).enqueue(object : ResponseCallback<BeautyCardDetailBean>(0) {
            override fun onSuccess(i: Int, data: BeautyCardDetailBean?, gmResponse: GMResponse<BeautyCardDetailBean>?) {
                if (data != null && !data.beautycart_list.isNullOrEmpty()) {
                    beauty_card_detail_skeleton_loading.visibility = View.GONE
                    detail = data
                    bindDetail()
                } else {
                    loadingView.loadEmptyData()
                }
            }

            override fun onError(i: Int, httpCode: Int, message: String?) {
                loadingView.loadEmptyData()
            }

        })
    }

    private fun buildCommonParams(): MutableMap<String, Any> {
        // Built on each call, so extra_param shows the selection at event time. With no selection
        // the id prints as null.
        return hashMapOf(
                "page_name" to PAGE_NAME,
                "business_id" to BUSINESS_ID,
                "referrer" to REFERRER,
                "referrer_id" to REFERRER_ID,
                "referrer_link" to REFERER_LINK,
                "extra_param" to """{"service_item_id":"${selectedSku?.sku_id}"}"""
        )
    }

    override fun onLoginSuccess() {
        // After login the whole detail is loaded and bound again behind the skeleton.
        beauty_card_detail_skeleton_loading.visibility = View.VISIBLE
        loadDetail()
    }

    companion object
}
