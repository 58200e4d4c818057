/*
 * Shows one answer card in search results: title, content, an optional thumbnail, the author's
 * avatar and name, and the like state. bindAnswer stores the bean and fills the views through
 * bind, then returns the item for chaining. bind uses a video image first, then a regular image,
 * and otherwise hides the thumbnail. It also sets the text block's right margin through
 * setDescLayoutMargins to leave room for the thumbnail, and loadImage fetches the thumbnail at a
 * fixed size.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.bean.AppConfig
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230
import com.torlelia.zhensuo.common.view.HighlightTextView
import unnamed.DensityUtil
import unnamed.ImageLoadRequest
import unnamed.ImageLoader2
import unnamed.ImageUrlUtil

class SearchAnswerItem @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    var query: String = ""
    var position: Int = -1
    /**
     * Set by bindAnswer; reading it before that throws.
     */
    lateinit var answerBean: AnswerCardBean7230

    init {
        initView()
    }

    fun bindAnswer(
        item: AnswerCardBean7230
    ): SearchAnswerItem {
        this.answerBean = item
        bind(answerBean)
        return this
    }

    fun bind(item: AnswerCardBean7230) {
        findViewById<HighlightTextView>(R.id.tvAnswerTitle).text = item.title
        findViewById<HighlightTextView>(R.id.tvAnswerContent).text = item.content
        // True only when video exists and has a non-empty short video URL or cover URL; a null
        // video yields null, which fails the == true test.
        if (item.video?.run {
                        !short_video_url.isNullOrEmpty() ||
                        !video_cover_url.isNullOrEmpty()
            } == true) {
            findViewById<ImageView>(R.id.ivAnswer).visibility = View.VISIBLE
            // A 96 dp right margin keeps the text clear of the thumbnail; without an image the
            // margin is 8 dp.
            setDescLayoutMargins(96)
            // The short video URL is preferred, and the cover URL is used only when that one is
            // null or empty; the branch condition ensures the cover URL is then non-empty.
            loadImage(
                ImageUrlUtil.getImageUrl(
                    if (item.video?.short_video_url.isNullOrEmpty()) item.video?.video_cover_url!! else item.video!!.short_video_url,
                    2
                ),
                findViewById<ImageView>(R.id.ivAnswer),2
            )
        } else if (item.images?.image_url?.isNotEmpty() == true) {
            findViewById<ImageView>(R.id.ivAnswer).visibility = View.VISIBLE
            setDescLayoutMargins(96)
            loadImage(
                ImageUrlUtil.getImageUrl(item.images!!.image_url,2),
                findViewById<ImageView>(R.id.ivAnswer),2
            )
        } else {
            findViewById<ImageView>(R.id.ivAnswer).visibility = View.GONE
            setDescLayoutMargins(8)
        }
        ImageLoader2.getInstance().displayCircleImage(context,item.user.portrait,findViewById<ImageView>(R.id.ivAvatar))
        findViewById<TextView>(R.id.tvAuthor).text = item.user.user_name
        // The like icon and count are visible only when AppConfig.isPostAndComment() is true, but
        // their values are set below in both cases.
        if (AppConfig.isPostAndComment()) {
            findViewById<ImageView>(R.id.ivLikeStatus).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvLikeCount).visibility = View.VISIBLE
        } else{
            findViewById<ImageView>(R.id.ivLikeStatus).visibility = View.GONE
            findViewById<TextView>(R.id.tvLikeCount).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.ivLikeStatus).isSelected =
            item.is_voted
        findViewById<TextView>(R.id.tvLikeCount).text =
            item.vote_num.toString()
    }

    fun loadImage(url: String, imageView: ImageView,roundingRadius:Int) {
        // The requested size is fixed at 78 by 58 dp, converted to pixels.
        val imageWidth = DensityUtil.dp2px(78f)
        val imageHeight = DensityUtil.dp2px(58f)
        val request = ImageLoadRequest.ImageRequestBuilder()
            .setContext(context)
            .setTarget(imageView)
            .setErrorPlaceholder(0)
            .setRoundingRadius(roundingRadius)
            .setFlags(true, true, true, true)
            .setWidth(imageWidth)
            .setHeight(imageHeight)
            .setUrl(url)
            .build()
        ImageLoader2.getInstance().displayWebpRequest(request)
    }

    fun initView() {
        View.inflate(context, R.layout.item_search_answer, this)
    }
    /**
     * 设置 descLayout 文案部分布局的右边距和高度
     * @param top 右边距（dp）
     * @param bottom 高度（dp），为 0 时自适应
     */
     fun setDescLayoutMargins(top: Int, bottom: Int = 0) {
         // The cast throws unless descLayout's params are RelativeLayout.LayoutParams.
         val layoutParams = findViewById<LinearLayout>(R.id.descLayout).layoutParams as LayoutParams
         layoutParams.height = if (bottom == 0) LayoutParams.WRAP_CONTENT else DensityUtil.dp2px(bottom.toFloat())
        layoutParams.rightMargin = DensityUtil.dp2px(top.toFloat())
        // Reassigning the params makes the view apply the new margin and height.
        findViewById<LinearLayout>(R.id.descLayout).layoutParams = layoutParams
    }
}
