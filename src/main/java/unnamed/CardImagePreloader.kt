/*
 * Supplies Glide's list preloader with one bean per adapter position and a request for that bean's
 * preview image. getPreloadItems takes the bean from the current list. getPreloadRequestBuilder
 * picks a URL by the bean's concrete type, passes it through ImageUrlUtil.get and builds a
 * disk-cached, center-cropped request with rounded corners. setData swaps the list that later
 * positions index into.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230
import com.torlelia.zhensuo.common.cards.bean.DiaryItemBean780
import com.torlelia.zhensuo.common.cards.bean.QuestionItemBean780
import com.torlelia.zhensuo.common.cards.bean.TopicItemBean780
import com.torlelia.zhensuo.common.cards.bean.WelfareDiaryItemBean
import java.util.Collections

/**
 * Preloads card images.
 */
class CardImagePreloader<CardBean : Any>(
        var beans: List<CardBean>,
        private val context: Context)
    : ListPreloader.PreloadModelProvider<CardBean> {

    /** The list now shown, whose images are preloaded from here on. */
    fun setData(data: List<CardBean>) {
        // Only the reference is replaced; getPreloadItems reads beans on each call, so positions
        // asked for afterwards index into this list.
        beans = data
    }

    override fun getPreloadItems(position: Int): List<CardBean> {
        // An empty list yields nothing to preload; otherwise the result is exactly the bean at
        // that position, so position 3 gives a one-element list holding beans[3].
        return if (beans.isNullOrEmpty()) Collections.emptyList()
        else beans.subList(position, position + 1)
    }

    override fun getPreloadRequestBuilder(item: CardBean): RequestBuilder<*>? {
        val itemUrl = when (item) {
            is TopicItemBean780 -> {
                item.images?.let {
                    if (!TextUtils.isEmpty(it.video_url))
                        // With a video, the short video URL wins and the cover URL is the
                        // fallback: an empty short_video_url with video_cover_url set loads the
                        // cover.
                        ImageUrlUtil.get(if (TextUtils.isEmpty(it.short_video_url)) it.video_cover_url else it.short_video_url, 2)
                    else if (!TextUtils.isEmpty(it.image_url))
                        ImageUrlUtil.get(it.image_url, 2)
                    else ""
                } ?: ""
            }
            is DiaryItemBean780 -> {
                item.video?.run {
                    // The video branch applies only if one of the two URLs is set; returning null
                    // lets the elvis below fall through to the first image, and an empty image
                    // list gives an empty URL string.
                    if (!TextUtils.isEmpty(short_video_url) || !TextUtils.isEmpty(video_cover_url)) {
                        ImageUrlUtil.get(if (TextUtils.isEmpty(short_video_url)) video_cover_url else short_video_url, 2)
                    } else null
                } ?: item.images.let {
                    if (it.isNotEmpty()) {
                        ImageUrlUtil.get(it[0].image_url, 2)
                    } else ""
                }
            }
            is WelfareDiaryItemBean -> {
                item.video?.run {
                    if (!TextUtils.isEmpty(short_video_url) || !TextUtils.isEmpty(video_cover_url)) {
                        ImageUrlUtil.get(if (TextUtils.isEmpty(short_video_url)) video_cover_url else short_video_url, 2)
                    } else null
                } ?: item.images.let {
                    if (it.isNotEmpty()) {
                        ImageUrlUtil.get(it[0].image_url, 2)
                    } else ""
                }
            }
            is QuestionItemBean780 -> {
                // Questions, and an AnswerCardBean7230 in the else branch, use their single image;
                // any other type ends with an empty URL string.
                item.images?.let {
                    ImageUrlUtil.get(it.image_url, 2)
                } ?: ""
            }
            else -> {
                (item as? AnswerCardBean7230)?.images?.let {
                    ImageUrlUtil.get(it.image_url, 2)
                } ?: ""
            }
        }

        // The same options apply to every bean type; WebP drawables get their own transform,
        // separate from the center crop and 2dp corner rounding set for other images.
        return GlideRequests.with(context).load(itemUrl)
                .diskCacheStrategy(CacheStrategy.DEFAULT)
                .apply(GlideOptions().transform(CenterCropTransformation(),
                        CornerRoundTransform(context, DensityUtil.dpToPx(2f)).configure(true, true, false, false)))
                .transform(WebpDrawable::class.java, RoundedCornersTransform2(CenterCropTransformation()))
    }

}
