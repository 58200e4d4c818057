/*
 * Shows one post in search results as a card: cover image or video cover, author, text, membership
 * badge, like count and first tag. bindBean stores the bean, fills the views, then routes the
 * clicks of several child views to onClick. withPosition, withQuery and withFilterName store
 * values that are read only when a click is reported, so they only need to run before the tap. A
 * like tap checks login, reports the vote, then toggleVote flips the bean and the views at once
 * and sends the request, whose VoteCallback flips them back on error.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.selledex.common.base.BaseActivity
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.LoseFeedbackPop
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.AccountActivity
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryItemBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.listitem_topic_post7230.view.*

import unnamed.ActivityLauncher
import unnamed.ApiClient2
import unnamed.CacheManager
import unnamed.DensityUtil
import unnamed.AnimUtil
import unnamed.ImageLoadRequest
import unnamed.ImageLoader2
import unnamed.ImageUrlUtil
import unnamed.RatioUtil
import unnamed.ScreenUtil
import unnamed.reportClickCard
import unnamed.reportClickVote

/**
 * Acts as the one click listener for all its child views; onClick picks the action by view id.
 */
class SearchPostItem : ConstraintLayout, View.OnClickListener {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other constructors delegate here, so the layout is inflated before any of the synthetic
     * view references are used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * fillData reads this, so set it before bindBean or the tag stays visible until the next bind.
     */
    var hideTags = false
    /**
     * Must be set by bindBean before any click or vote callback reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bean: SearchDiaryItemBean
    private var query: String = ""
    /**
     * -1 means no position was given, and the card-click report then leaves the position key out.
     */
    private var position = -1
    private var filterName: String = ""

    /**
     * Filled by updateImageSize and used by loadImage as the requested size; 0 means no size is
     * requested.
     */
    var imgWidth = 0
    var imgHeight = 0

    fun inflateLayout() {
        inflate(context, R.layout.listitem_topic_post7230, this)
    }

    /**
     * When images is null or empty the media branch is skipped, so the media views and sizes keep
     * what an earlier bind set.
     */
    fun fillData(bean: SearchDiaryItemBean) {
        //图片大小调整
        if (bean.images != null && bean.images.isNotEmpty()) {
            // The media type and the size both come from the first image only.
            val mediaType = getMediaType(bean)
            updateMediaVisibility(mediaType)
            // Sizing comes before loadImage so the request carries the target width and height.
            updateImageSize(bean.images[0].width, bean.images[0].height)
            when (mediaType) {
                1 -> {
                    val imageUrl = ImageUrlUtil.getSizedUrl(bean.images[0].image_url, 2)
                    if (!TextUtils.isEmpty(imageUrl)) {
                        loadImage(imageUrl, riv_card_pic)
                    }
                }
                2 -> {
                    // A video card shows short_video_url when it is non-empty, else
                    // video_cover_url, and loads either one as a still image.
                    val videoUrl = if (!TextUtils.isEmpty(bean.images[0].short_video_url)) {
                        bean.images[0].short_video_url
                    } else {
                        bean.images[0].video_cover_url
                    }
                    loadImage(videoUrl, riv_card_pic)
                }
            }

        }

        ImageLoader2.getInstance().displayCircleImage(context, bean.user.portrait, gif_card_user_avatar)
        if (bean.content != null && !TextUtils.isEmpty(bean.content)) {
            tv_card_title.visibility = View.VISIBLE
            tv_card_title.setHighlightColor(resources.getColor(R.color.c_00BEDD))
            tv_card_title.text = bean.content
        } else {
            tv_card_title.visibility = View.GONE
        }

        tv_card_user_name.text = bean.user.user_name
        if (bean.user.user_level != null && bean.user.user_level.membership_icon != null && !TextUtils.isEmpty(bean.user.user_level.membership_icon)) {
            gif_user_type_tag.visibility = View.VISIBLE
            gif_user_type_tag.setImageUrl(bean.user.user_level.membership_icon)
        } else {
            gif_user_type_tag.visibility = View.GONE
        }

        iv_card_to_like.setImageResource(if (bean.is_voted) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
        tv_card_like_number.text = formatCount(bean.vote_num)

        // Only the first tag is shown, however many the bean has.
        if (bean.tags.size != 0) {
            ctv_card_tag.visibility = View.VISIBLE
            ctv_card_tag.text = bean.tags[0].name
        } else {
            ctv_card_tag.visibility = View.GONE
        }

        // Runs after the tag logic, so hideTags wins even when tags exist.
        if (hideTags) {
            ctv_card_tag.visibility = View.GONE
        }

        iv_card_losefeedback.visibility = View.GONE
    }

    fun updateMediaVisibility(mediaType: Int) {
        iv_card_video.visibility =
                if (mediaType == 2) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        riv_card_pic.visibility = View.VISIBLE
        cl_top_pic_container.visibility = View.VISIBLE
    }

    fun updateImageSize(width: Int, height: Int) {
        // Two columns share the screen width minus three 8dp gaps; at 1080px and density 3 that is
        // (1080 - 72) / 2 = 504px.
        imgWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(8f) * 3) / 2
        var ratio = 1.3f
        // An image of 800 by 1200 gives 1.5, which passes through RatioUtil.limitRatio before it
        // is scaled by imgWidth; a zero dimension keeps the 1.3 default.
        if (width != 0 && height != 0) {
            ratio = height.toFloat() / width
        }
        val heightRatio = RatioUtil.limitRatio(ratio, -1)
        imgHeight = (imgWidth * heightRatio).toInt()
        val layoutParams = riv_card_pic.layoutParams
        layoutParams.width = imgWidth
        layoutParams.height = imgHeight
        riv_card_pic.layoutParams = layoutParams
    }

    /**
     * The request is chosen from is_voted before the local flip below, so the flip must stay after
     * it. The animation plays only when liking, and it needs the context to be an Activity.
     */
    fun toggleVote(bean: SearchDiaryItemBean, ivCardToLike: ImageView, tvCardLikeNumber: TextView) {
        if (!bean.is_voted) {
            AnimUtil.playLikeAnimation(context as Activity, ivCardToLike)
        }
        val call = if (bean.is_voted) {

            ApiClient2.getApi().tractateCancelVote(bean.id.toString(), "", bean.data_type)
        } else {
            ApiClient2.getApi().tractateVote(bean.id.toString(), "", bean.data_type)

        }
        // A failed request flips the bean back, and the views while they still show this bean.
        call.enqueue(VoteCallback {
            bean.is_voted = !bean.is_voted
            bean.vote_num += if (bean.is_voted) 1 else -1
            if (this.bean === bean) {
                ivCardToLike.setImageResource(if (bean.is_voted) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
                tvCardLikeNumber.text = formatCount(bean.vote_num)
            }
        })

        // The optimistic update: the bean and the views change now, without waiting for the
        // server.
        if (bean.is_voted) {
            ivCardToLike.setImageResource(R.drawable.icon_card_like_unselected)
            bean.is_voted = false
            bean.vote_num -= 1
            tvCardLikeNumber.text = formatCount(bean.vote_num)

        } else {
            bean.is_voted = true
            bean.vote_num = bean.vote_num + 1
            ivCardToLike.setImageResource(R.drawable.icon_card_like_selected)
            tvCardLikeNumber.text = formatCount(bean.vote_num)
        }
    }

    /**
     * Reads the login flag from the old cache; when it is false, this opens AccountActivity and
     * returns false so the caller stops.
     */
    fun checkLogin(view: View) = if (CacheManager.getCache(Constants.torleliaCacheOld).get("islogon", false)) {
        true
    } else {
        ActivityLauncher.startActivity(context, Intent(context, AccountActivity::class.java), view)
        false
    }

    //格式化喜欢按钮旁边文字
    fun formatCount(num: Int): String? {
        // 10000 or more rounds up to whole thousands, then shows one decimal in ten-thousands:
        // 12345 gives 13, so "1.3" plus the unit; 10000 gives "1.0". Zero or below shows the
        // card_vote label instead of a number.
        return when {
            num >= 10000 -> {
                val h = num / 1000
                val bigH = if (num % 1000 > 0) h + 1 else h
                "${bigH / 10f}${context.resources.getString(R.string.unit_ten_thousand)}"
            }
            num in 1..9999 -> {
                num.toString()
            }
            else -> {
                context.resources.getString(R.string.card_vote)
            }
        }
    }

    /**
     * Width and height are set only when both are non-zero, so before sizing the loader gets no
     * size hint.
     */
    fun loadImage(url: String, rivCardPic: ImageView) {
        val imageRequestBuilder = ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(rivCardPic)
                .setErrorPlaceholder(0)
                .setRoundingRadius(2)
                .setFlags(true, true, false, false)
                .setUrl(url)
        if (imgWidth != 0 && imgHeight != 0) {
            imageRequestBuilder.setWidth(imgWidth).setHeight(imgHeight)
        }
        ImageLoader2.getInstance().displayWebpRequest(imageRequestBuilder.build())
    }

    /**
     * The bean is stored before fillData and the listeners because onClick reads this.bean; it
     * returns this so calls can chain.
     */
    fun bindBean(bean: SearchDiaryItemBean): SearchPostItem {
        this.bean = bean
        fillData(bean)
        setClickListeners()
        return this
    }

    fun setClickListeners() {
        tv_card_user_name.setOnClickListener(this)
        gif_card_user_avatar.setOnClickListener(this)
        iv_card_to_like.setOnClickListener(this)
        tv_card_like_number.setOnClickListener(this)
        rl_like_button_container.setOnClickListener(this)
        iv_card_losefeedback.setOnClickListener(this)
        topicItem_cl_root_content.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_card_user_name,
            R.id.gif_card_user_avatar -> {
                (context as BaseActivity).startActivityWithUri(Uri.parse(bean.user.gm_url))
            }
            R.id.iv_card_to_like,
            R.id.tv_card_like_number,
            R.id.rl_like_button_container -> {
                // A logged-out tap is neither reported nor toggled.
                if (!checkLogin(iv_card_to_like)) {
                    return
                }
                val pageData = ActivityLauncher.getPageData(v)

                val map = HashMap<String, Any?>()
                // Motion is read before toggleVote, so an already voted card reports "undo".
                map.put("motion", if (bean.is_voted) "undo" else "do")
                map.put("query", query)
                map.put("card_id", bean.id)

                // Null values are dropped and the rest cast to non-null to fit the report's map
                // type.
                reportClickVote(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId, map.filterValues { it != null }.mapValues { it.value!! }, bean.exposure)

                toggleVote(bean, iv_card_to_like, tv_card_like_number)
            }
            // Navigation comes first; the report then adds query only when it is non-empty, and
            // position only when it is not -1.
            R.id.topicItem_cl_root_content -> {
                (context as BaseActivity).startActivityWithUri(Uri.parse(bean.gm_url))
                val pageData = ActivityLauncher.getPageData(this)
                val map = HashMap<String, Any?>()
                if (!TextUtils.isEmpty(query)) {
                    map["query"] = query
                }
                if (position != -1) {
                    map["position"] = position
                }
                map.put("tab_name", pageData.tabName)
                map.put("in_page_position", filterName)
                // Falls back to an empty string when the host is not a SearchResultActivity or has
                // no extras.
                map.put("referrer_entry", (context as? SearchResultActivity)?.extras2?.getString("name") ?: "")

                reportClickCard(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId,
                        exposure = bean.exposure, map = map.filterValues { it != null }.mapValues { it.value!! })
            }
            R.id.iv_card_losefeedback -> {
                LoseFeedbackPop(context, iv_card_losefeedback, "19", bean.id, position)
            }
        }
    }

    /**
     * Indexes the first image, so callers must make sure images is not empty, as fillData does. A
     * non-empty video_url makes it a video.
     */
    fun getMediaType(bean: SearchDiaryItemBean) = if (TextUtils.isEmpty(bean.images[0].video_url)) {
        1
    } else {
        2
    }

    /**
     * The with* setters return this through apply so they can chain after bindBean.
     */
    fun withPosition(position: Int) = apply {
        this.position = position
    }

    fun withQuery(query: String) = apply {
        this.query = query
    }

    fun withFilterName(filterName: String) = apply {
        this.filterName = filterName
    }
}
