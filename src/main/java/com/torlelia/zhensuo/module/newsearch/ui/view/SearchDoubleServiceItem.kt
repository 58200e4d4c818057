/*
 * Renders one service card in search results from a SearchHorServiceBean. The constructor inflates
 * a fixed layout into this RelativeLayout, so bindData can look up each child by id. bindData
 * fills the images, the price row, the sales count, the hospital and the title, and sets a click
 * that opens a URL. It then clears and refills the sales-tag row, so a view can be bound again. It
 * returns the view itself, which lets a caller chain it after construction.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.selledex.uikit.view.RoundedImageView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.HighlightTextView
import com.torlelia.zhensuo.common.view.flowlayout.OneLineFlowLayout
import com.torlelia.zhensuo.module.newsearch.bean.SearchHorServiceBean

import unnamed.ActivityLauncher
import unnamed.DensityUtils
import unnamed.GlideRequests
import unnamed.ImageUrlUtil
import unnamed.RoundedCornerTransform
import unnamed.isStringEmpty
import unnamed.UrlParamAppender

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * from code or inflated from XML.
 */
class SearchDoubleServiceItem @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        // Runs during construction, so the child views already exist before any bindData call
        // looks them up.
        initView()
    }

    fun bindData(item: SearchHorServiceBean): SearchDoubleServiceItem {
        val head = findViewById<RoundedImageView>(R.id.head_image)
        // Requests a thumbnail with size argument 2 and shows the placeholder both while it loads
        // and when it fails.
        GlideRequests.with(context).load(ImageUrlUtil.getThumbnailUrl(item.image_url, 2))
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder).transform(RoundedCornerTransform(context, DensityUtils.dp2px(2f)).apply {
                    // With the flags false, false, true, true, only two of the four corners get
                    // the 2dp rounding.
                    setCorners(false,false,true,true)
                }).into(head)






        // When the activity image URL is empty, topImage is not touched here.
        if(!item.activity_image_url.isStringEmpty()){
            GlideRequests.with(context).load(item.activity_image_url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(findViewById<ImageView>(R.id.topImage))
        }


        findViewById<ImageView>(R.id.isVideo).visibility = if (item.has_video) View.VISIBLE else View.GONE



        // A discounted item shows the discounted total, and anything else shows the normal total.
        if (item.price_info.has_discount){
            findViewById<TextView>(R.id.money).text = item.price_info.discount_total_payment_desc
        }else{
            findViewById<TextView>(R.id.money).text = item.price_info.total_payment_desc
        }

        // An activity price image takes the place of the count text. Without one, the first SKU's
        // count and price are shown, and with no SKUs the count text is hidden.
        if (!item.price_info.activity_image_url.isStringEmpty()) {
            findViewById<TextView>(R.id.tv_show_price_count).visibility = View.GONE
            findViewById<ImageView>(R.id.money_image).visibility = View.VISIBLE
            GlideRequests.with(context).load(item.price_info.activity_image_url)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).into(findViewById<ImageView>(R.id.money_image))

        } else {
            if (item.bc_sku_infos != null && item.bc_sku_infos.size > 0) {
                findViewById<TextView>(R.id.tv_show_price_count).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.money_image).visibility = View.GONE
                // Only the first SKU is shown; for example times 3 and selledex_price 999 give
                // "3次/999元".
                findViewById<TextView>(R.id.tv_show_price_count).text = ("${item.bc_sku_infos[0].times}次/${item.bc_sku_infos[0].selledex_price}元")
            } else {
                findViewById<TextView>(R.id.tv_show_price_count).visibility = View.GONE
            }
        }

        if (item.price_info.has_discount) {
            findViewById<TextView>(R.id.tv_coupon_used).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_coupon_used).visibility = View.GONE
        }

        // A missing count or a count of "0" hides the label with INVISIBLE rather than GONE, so
        // the label keeps its space in the layout.
        if (!TextUtils.isEmpty(item.sell_num_desc) && "0" != item.sell_num_desc) {
            findViewById<TextView>(R.id.sales_count).visibility = View.VISIBLE
            findViewById<TextView>(R.id.sales_count).text = String.format(context.getString(R.string.sales_volume),item.sell_num_desc )
        } else {
            findViewById<TextView>(R.id.sales_count).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.hospital).text = item.hospital_info.name

        // For a new user, the tag drawable is set and two spaces are put before the title.
        if(item.is_hospital_new_user){
            findViewById<HighlightTextView>(R.id.tv_service_name).setDrawable(R.drawable.icon_new_user_tag)
            findViewById<HighlightTextView>(R.id.tv_service_name).text = "  ${item.title}"
        }else{
            findViewById<HighlightTextView>(R.id.tv_service_name).text = item.title
        }


        // The URL is built when the card is tapped. service_id is appended first and then is_cpc
        // from parseExposure, so a service_id of 42 adds service_id=42 to gm_url before is_cpc.
        setOnClickListener {
            var serviceUrl = UrlParamAppender.append(item.gm_url, "service_id", item.service_id.toString())
            val parseExposure = item.parseExposure()

            serviceUrl = UrlParamAppender.append(serviceUrl, "is_cpc", parseExposure.is_cpc.toString())

            val targetIntent = Intent(Intent.ACTION_VIEW, Uri.parse(serviceUrl))
            ActivityLauncher.start(context, targetIntent, it)
        }

        // Clearing first stops tags from an earlier bind from adding up when the view is bound
        // again.
        findViewById<OneLineFlowLayout>(R.id.fl_service_sales).removeAllViews()
        if(item.sales_info != null && !item.sales_info.isEmpty()){
            findViewById<OneLineFlowLayout>(R.id.fl_service_sales).visibility = View.VISIBLE
            var view:View? = null
            var tv:TextView? =null
            for (dd in item.sales_info){
                // Resetting each pass means a type other than 1, 2 or 3 adds nothing, instead of
                // adding the previous tag's view a second time.
                view = null
                tv = null
                when(dd.type){
                    1->{
                        view = View.inflate(context,R.layout.layout_welfare_home_item_tag,null)
                        tv = view.findViewById(R.id.welfare_tag_tv_name)
                    }
                    // Types 2 and 3 share the special-tag layout and differ only in the
                    // one-character badge text.
                    2->{
                        view = View.inflate(context,R.layout.layout_welfare_home_item_special_tag,null)
                        tv = view.findViewById(R.id.welfare_tag_tv_name)
                        view.findViewById<TextView>(R.id.welfare_tag_tv).text = "预"
                    }
                    3->{
                        view = View.inflate(context,R.layout.layout_welfare_home_item_special_tag,null)
                        tv = view.findViewById(R.id.welfare_tag_tv_name)
                        view.findViewById<TextView>(R.id.welfare_tag_tv).text = "尾"
                    }
                }
                tv?.text = dd.desc

                view?.let {
                    findViewById<OneLineFlowLayout>(R.id.fl_service_sales).addView(it)
                }
            }
        }else{
            // With no sales info, a placeholder tag is added and the row is made INVISIBLE, so the
            // row keeps its height on the card.
            val pView = View.inflate(context,R.layout.layout_welfare_home_item_tag_placeholder,null)
            pView?.let{
                findViewById<OneLineFlowLayout>(R.id.fl_service_sales).addView(it)
            }
            findViewById<OneLineFlowLayout>(R.id.fl_service_sales).visibility = View.INVISIBLE
        }


        // Returning this lets a caller write SearchDoubleServiceItem(context).bindData(item).
        return this
    }

    fun initView() {
        // Passing this as the root attaches the inflated children directly to this view.
        inflate(context, R.layout.layout_search_hor_service, this)
    }
}
