/*
 * Binds one case card: a header chosen by card_type, the title, a description with a trailing
 * arrow, and an image area. The layout of the image area depends on how many images the item has.
 * Two or more images show a before/after pair. One image shows either an animated card (card_type
 * 19) or a static portrait, and no images hides the image views.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.RoundRectLayout
import com.torlelia.zhensuo.module.kyc.bean.PlasticContentFeedsBean

class FacePlasticCardAdapter(val dataList: List<PlasticContentFeedsBean.FirstRequestResp>?) : BaseQuickAdapter<PlasticContentFeedsBean.FirstRequestResp, BaseViewHolder>(R.layout.item_face_plastic_button) {

    override fun convert(helper: BaseViewHolder?, item: PlasticContentFeedsBean.FirstRequestResp?) {
        // Null holders or items leave the row untouched.
        helper ?: return
        item ?: return
        val ivPortrait = helper!!.getView<RoundedImageView>(R.id.iv_portrait)
        val ivBefore = helper!!.getView<RoundedImageView>(R.id.iv_before)
        val ivAfter = helper!!.getView<RoundedImageView>(R.id.iv_after)
        val tvTitle = helper!!.getView<TextView>(R.id.tv_title)
        val tvDescribe = helper!!.getView<TextView>(R.id.tv_describe)
        val gifCardPic = helper!!.getView<ImageView>(R.id.gif_card_pic)
        val cardLayout = helper!!.getView<RoundRectLayout>(R.id.card_layout)
        val tvBefore = helper!!.getView<TextView>(R.id.tv_before)
        val tvAfter = helper!!.getView<TextView>(R.id.tv_after)
        // card_type 19 gets the maybe_useful header, and every other type gets the similar_case
        // header.
        if (item.card_type == 19) {
            helper!!.getView<TextView>(R.id.tv_content_title).setText(R.string.maybe_useful)
        } else {
            helper!!.getView<TextView>(R.id.tv_content_title).setText(R.string.similar_case)
        }
        tvTitle.text = item.title
        tvDescribe.text = item.describe
        tvDescribe.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.text_right_arrow, 0)
        // The gap between the text and the arrow is 2dp, converted to pixels for this context.
        tvDescribe.compoundDrawablePadding = DensityUtils4.dpToPx(tvDescribe.context, 2f)
        // Only the first two images are used, each passed through ImageUrlUtil with 4.
        // Visibilities are set in every branch because bound rows are reused.
        if (item.images.size >= 2) {
            ivPortrait.visibility = View.GONE
            cardLayout.visibility = View.GONE
            ivBefore.visibility = View.VISIBLE
            ivAfter.visibility = View.VISIBLE
            tvBefore.visibility = View.VISIBLE
            tvAfter.visibility = View.VISIBLE
            ImageLoader2.getInstance().displayImage(ivBefore.context, ImageUrlUtil.getImageUrl(item.images[0].image_url, 4), ivBefore)
            ImageLoader2.getInstance().displayImage(ivAfter.context, ImageUrlUtil.getImageUrl(item.images[1].image_url, 4), ivAfter)
        } else {
            if (item.images.size >= 1) {
                ivBefore.visibility = View.GONE
                ivAfter.visibility = View.GONE
                tvBefore.visibility = View.GONE
                tvAfter.visibility = View.GONE
                if (item.card_type == 19) {
                    ivPortrait.visibility = View.GONE
                    cardLayout.visibility = View.VISIBLE
                    gifCardPic.visibility = View.VISIBLE
                    // URL precedence: the short video URL, else the video cover, else the image
                    // URL; the last two go through ImageUrlUtil with 2.
                    val liveUrl = if (TextUtils.isEmpty(item.images[0].short_video_url)) {
                        if (TextUtils.isEmpty(item.images[0].video_cover_url)) {
                            ImageUrlUtil.getImageUrl(item.images[0].image_url, 2)
                        } else {
                            ImageUrlUtil.getImageUrl(item.images[0].video_cover_url, 2)
                        }
                    } else {
                        item.images[0].short_video_url
                    }
                    // The 4dp container radius matches the 4dp rounded-corner transform applied to
                    // the image.
                    cardLayout.setCornerRadius(DensityUtils4.dpToPx(gifCardPic.context, 4f).toFloat())
                    // Centre crop plus rounding covers static images, while optionalTransform
                    // applies a crop-and-round transform to animated WebP drawables.
                    GlideRequests.with(gifCardPic.context).load(liveUrl)
                        .apply(GlideOptions()
                            .transform(CenterCropTransformation(), RoundedCornerTransform(gifCardPic.context, DensityUtil.dpToPx(4f)).apply { setCorners(true, true, true, true) }))
                        .optionalTransform(WebpDrawable::class.java, RoundedCornersTransform2(CenterCropTransformation()))
                        .into(gifCardPic)
                } else {
                    // Other card types with one image show a single static portrait.
                    ivPortrait.visibility = View.VISIBLE
                    cardLayout.visibility = View.GONE
                    ImageLoader2.getInstance().displayImage(ivPortrait.context, ImageUrlUtil.getImageUrl(item.images[0].image_url, 2), ivPortrait)
                }
            } else {
                // With no images, the portrait, the animated image and the before/after views are
                // all hidden.
                ivPortrait.visibility = View.GONE
                gifCardPic.visibility = View.GONE
                ivBefore.visibility = View.GONE
                ivAfter.visibility = View.GONE
                tvBefore.visibility = View.GONE
                tvAfter.visibility = View.GONE
            }
        }

    }
}
