/*
 * Fills a shop-service search card from a ChoisesBean through the layout's synthetic view
 * properties, which exist only after initView inflates the layout in init. Callers set
 * countdown_status before calling bind, because bind reads it to style the buy button and to show
 * or hide the remaining-stock label and progress bar. bind returns the item itself for chaining.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.ChoisesBean
import kotlinx.android.synthetic.main.layout_search_shop_service.view.*
import unnamed.ColorUtil
import unnamed.DensityUtils
import unnamed.RoundedCornerTransform

class SearchChoisesItem @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Values 0, 1 and 2 select the button styles; any other value leaves the button and stock
     * views as a previous bind left them.
     */
    var countdown_status: Int = 0
    init {
        initView()
    }

    fun bind(choises: ChoisesBean):SearchChoisesItem{
        // Loads the header image as a bitmap, center-cropped, with 2 dp rounded corners.
        Glide.with(context)
            .asBitmap()
            .load(choises?.image_header)
            .centerCrop()
            .transform(RoundedCornerTransform(context,DensityUtils.dp2px(2f)))
            .into(head_image)
        sell_down.text = String.format(context.getString(R.string.search_cut_down),choises.reduce_price.toString())
        tv_service_name.text = choises?.short_description
        sale_count.text = choises.sell_or_diary_num_desc
        hospital.text = choises.hospital_name
        sale_pre.text = choises.activity_tag
        sale_text.text = choises.price.toString()
        ori_sale_text.text = choises.selledex_price.toString()
        // Enables anti-aliasing and adds the strikethrough flag while keeping the existing paint
        // flags, so the original price shows crossed out.
        ori_sale_text.paint!!.isAntiAlias = true//抗锯齿
        ori_sale_text.paint!!.flags = ori_sale_text.paint!!.flags or Paint.STRIKE_THRU_TEXT_FLAG
        content.text = choises.coupon_new_desc
        when(countdown_status){
            0->{
                shop.setBackgroundResource(R.drawable.bg_fa5d66_ff6080_corner15_alp40)
                shop.setTextColor(ColorUtil.getColorCompat(context,R.color.c_6AFFFFFF))
                shop.text = context.getString(R.string.search_ai_not_begin)
                remain.visibility = View.GONE
                progress.visibility = View.GONE
                progress_back.visibility = View.GONE
            }
            1->{
                shop.setBackgroundResource(R.drawable.bg_fa5d66_ff6080_corner15)
                shop.setTextColor(ColorUtil.getColorCompat(context,R.color.c_FFFFFF))
                shop.text = context.getString(R.string.search_ai_begin)
                // The stock views appear only while inventory is positive.
                if(choises.inventory>0){
                    remain.visibility= View.VISIBLE
                    remain.text = String.format(context.getString(R.string.search_cut_down_num),choises.inventory.toString())
                    progress.visibility= View.VISIBLE
                    progress_back.visibility = View.VISIBLE
                    // The bar width scales 70 dp by remaining stock over total, multiplying before
                    // dividing so that integer math keeps precision. With 70 dp as 210 px,
                    // inventory 30 and total_num 100 give 63 px.
                    progress.layoutParams.width = DensityUtils.dp2px(70f)*(choises.inventory)/(choises.total_num)
                }else{
                    remain.visibility= View.GONE
                    progress.visibility= View.GONE
                    progress_back.visibility = View.GONE
                }
            }
            2->{
                shop.setBackgroundResource(R.drawable.bg_f4f3f8_corner15)
                shop.setTextColor(ColorUtil.getColorCompat(context,R.color.c_282828))
                shop.text = context.getString(R.string.count_down_finish)
                remain.visibility= View.GONE
                progress.visibility= View.GONE
                progress_back.visibility = View.GONE
            }
        }
        return this
    }

    fun initView() {
        View.inflate(context, R.layout.layout_search_shop_service, this)
    }
}
