/*
 * Renders one diary card in search results. bind() first picks a picture layout from the bean: a
 * before/after pair, a single picture, a video, or no picture. It then sets the views' visibility
 * and loads images, text, author, vote state and tag, and attaches click listeners. A tap on the
 * card opens the diary's URI and reports a card click. A tap on a like control checks login,
 * reports a vote click and sends a vote or cancel request, and it changes the bean and the count
 * only when the request succeeds.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.selledex.common.base.BaseActivity
import com.selledex.networking.response.GMResponse
import com.makeramen.roundedimageview.RoundedImageView
import com.torlelia.zhensuo.R
import com.selledex.live.utils.GifImageView
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.AccountActivity
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryItemBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity
import kotlinx.android.synthetic.main.layout_search_all_diary.view.*
import unnamed.ActivityLauncher
import unnamed.ApiClient2
import unnamed.CacheManager
import unnamed.CacheStrategy
import unnamed.CenterCropTransformation
import unnamed.CircleCropTransform
import unnamed.ImageLoader2
import unnamed.ImageUrlUtil
import unnamed.ResponseCallback
import unnamed.TextFormatUtil
import unnamed.AnimUtil
import unnamed.DensityUtils4
import unnamed.GlideRequests
import unnamed.reportClickCard
import unnamed.reportClickVote
import java.util.HashMap

class SearchAllDiaryItem @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Assigned in bind and read by onClick and toggleVote; toggleVote also changes its is_voted
     * and vote_num in place, so the card's state lives in this object.
     */
    lateinit var bean: SearchDiaryItemBean
    /**
     * Created once in initView and applied to every avatar load in bindView.
     */
    lateinit var circleTransform: CircleCropTransform
    lateinit var centerCrop: CenterCropTransformation
    /**
     * Checked at the end of bindView, after the tag logic, so when true the tag container stays
     * hidden even if the diary has tags.
     */
    var hideTag = false
    /**
     * Read only when bind attaches listeners, so it must be set before bind for the name and
     * avatar to become clickable.
     */
    private var avatarClickEnable: Boolean = false
    /**
     * -1 means no position; onClick then leaves absolute_position out of the card click report.
     */
    var position = -1
    /**
     * An empty query is left out of the card click report but is still sent as-is with vote
     * clicks.
     */
    var query: String = ""
    /**
     * The tag's max width from the inflated layout, saved so a diary with a topic count can
     * restore it after an earlier bind set the 113dp width.
     */
    private var tagDefaultMaxWidth = 0

    init {
        initView()
    }

    fun setAvatarClickEnable(avatarClickEnable: Boolean) {
        this.avatarClickEnable = avatarClickEnable
    }

    /**
     * The like icon, its count and its container share one branch in onClick, and so do the name
     * and avatar.
     */
    private fun setClickListeners(bean: SearchDiaryItemBean) {
        if (avatarClickEnable) {
            tv_card_user_name.setOnClickListener(this)
            gif_card_user_avatar.setOnClickListener(this)
        }
        tv_card_like_number.setOnClickListener(this)
        iv_card_to_like.setOnClickListener(this)
        rl_like_button_container.setOnClickListener(this)
        diaryItem_cl_root_content.setOnClickListener(this)
    }

    private fun bindView(bean: SearchDiaryItemBean) {
        // Type 3 is let through even with no images, because its URL comes from the video rather
        // than from the image list.
        if (bean.images != null && bean.images.isNotEmpty() || getPicLayoutType(bean) == 3) {
            when (getPicLayoutType(bean)) {
                1 -> {
                    // Type 1 means the list holds at least two images, so indexes 0 and 1 exist;
                    // the first fills the before view and the second the after view.
                    val beforeUrl = ImageUrlUtil.formatUrl(bean.images[0].image_url, 2)
                    val before = findViewById<RoundedImageView>(R.id.riv_card_pic_before)
                    loadImage(beforeUrl, before)
                    val afterUrl = ImageUrlUtil.formatUrl(bean.images[1].image_url, 2)
                    val after = findViewById<RoundedImageView>(R.id.riv_card_pic_after)
                    loadImage(afterUrl, after)
                }
                2 -> {
                    val url = ImageUrlUtil.formatUrl(bean.images[0].image_url, 2)
                    val after = findViewById<RoundedImageView>(R.id.riv_card_pic_after)
                    loadImage(url, after)
                }
                3 -> {
                    rrl_gif_card_pic.setCornerRadius(DensityUtils4.dp2px(context, 2.0f).toFloat())
                    // The short video URL is preferred; when it is empty the cover URL is used,
                    // which type 3 guarantees is not empty.
                    val url = if (!TextUtils.isEmpty(bean.video.short_video_url)) {
                        bean.video.short_video_url
                    } else {
                        bean.video.video_cover_url
                    }
                    val after = findViewById<GifImageView>(R.id.gif_card_pic_after)
                    loadGif(url, after)
                }
            }
        }
        if (bean.content != null && !TextUtils.isEmpty(bean.content)) {
            tv_card_title.visibility = View.VISIBLE
            tv_card_title.text = TextFormatUtil.format(bean.content)
        } else {
            // INVISIBLE keeps the title's space in the layout when the diary has no content.
            tv_card_title.visibility = View.INVISIBLE
        }

        // Without a user, the method returns here, so the avatar, name, badge, vote state, count
        // and tag keep whatever an earlier bind set.
        if (bean.user == null) return
        // The avatar skips the memory cache and is cropped to a circle by circleTransform.
        GlideRequests.with(context).asBitmap().load(bean.user.portrait).skipMemoryCache(true).diskCacheStrategy(CacheStrategy.DEFAULT).transform(circleTransform)
                .into(gif_card_user_avatar)
        tv_card_user_name.text = bean.user.user_name
        // The badge shows only when the user has a level with a non-empty membership icon;
        // otherwise it is removed from the layout.
        if (bean.user.user_level != null &&
                bean.user.user_level.membership_icon != null
                && !TextUtils.isEmpty(bean.user.user_level.membership_icon)) {
            findViewById<GifImageView>(R.id.gif_user_type_tag).visibility = View.VISIBLE
            findViewById<GifImageView>(R.id.gif_user_type_tag).setImageUrl(bean.user.user_level.membership_icon)
        } else {
            findViewById<GifImageView>(R.id.gif_user_type_tag).visibility = View.GONE
        }
        iv_card_to_like.setImageResource(
                if (bean.is_voted) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
        tv_card_like_number.text = formatVoteNum(bean.vote_num)
        if (bean.tags.isNotEmpty()) {
            card_tag_container.visibility = View.VISIBLE
            ctv_card_tag.visibility = View.VISIBLE
            // With a topic count, the tag goes back to its layout max width beside the count;
            // without one, it may grow to 113dp.
            if (bean.topic_num != 0) {
                ctv_card_tag.maxWidth = tagDefaultMaxWidth
                ctv_card_tag_num.visibility = View.VISIBLE
                ctv_card_tag_num.text = String.format(context.getString(R.string.diary_num), bean.topic_num)
            } else {
                ctv_card_tag_num.visibility = View.GONE
                ctv_card_tag.maxWidth = DensityUtils4.dp2px(context, 113f)
            }
            ctv_card_tag.text = bean.tags[0].name
        } else {
            card_tag_container.visibility = View.GONE
        }
        if (hideTag) {
            card_tag_container.visibility = View.GONE
        }
        iv_card_losefeedback.visibility = View.GONE
    }

    /**
     * The like animation plays at once only when voting, but the icon and count change only in
     * onSuccess. An error leaves the card as it was.
     */
    private fun toggleVote() {
        if (!bean.is_voted) {
            AnimUtil.playAnim(context as Activity, iv_card_to_like)
        }

        // voting is the state this request aims for, captured before the request starts.
        val voting = !bean.is_voted
        val call = if (bean.is_voted) {
            ApiClient2.getInstance().voteDiary("cancel_vote", bean.id.toString())
        } else {
            ApiClient2.getInstance().voteDiary("vote", bean.id.toString())
        }

        call.enqueue(object : ResponseCallback<String>(0) {
            override fun onSuccess(code: Int, data: String?, response: GMResponse<String>?) {
                // If the bean already shows the target state when the reply arrives, the reply is
                // ignored, so a repeated success does not change the count twice.
                if (bean.is_voted == voting) return
                if (bean.is_voted) {
                    iv_card_to_like.setImageResource(R.drawable.icon_card_like_unselected)
                    bean.is_voted = false
                    bean.vote_num -= 1
                    tv_card_like_number.text = formatVoteNum(bean.vote_num)
                } else {
                    bean.is_voted = true
                    bean.vote_num += 1
                    iv_card_to_like.setImageResource(R.drawable.icon_card_like_selected)
                    tv_card_like_number.text = formatVoteNum(bean.vote_num)
                }
            }

            override fun onError(code: Int, errorCode: Int, message: String?) {
            }
        })
    }

    fun checkLogin(view: View): Boolean {
        // The islogon flag defaults to false. When not logged in, the login screen opens from the
        // given view and false tells the caller to skip the vote.
        if (!CacheManager.getCache(Constants.cacheOld).get("islogon", false)) {
            ActivityLauncher.startActivity(context, Intent(context, AccountActivity::class.java), view)
            return false
        }
        return true
    }

    private fun formatVoteNum(num: Int): String {
        // At 10000 or more, the count is rounded up to whole thousands and then divided by 10, so
        // 12345 gives 13 and then 1.3 with the unit, and 10000 gives 1.0.
        return if (num >= 10000) {
            val v = (num / 1000 + if (num % 1000 > 0) 1 else 0) / 10.0f
            v.toString() + context.resources.getString(R.string.unit_ten_thousand)
        } else if (num in 1..9999) {
            num.toString()
        } else {
            context.resources.getString(R.string.card_vote)
        }
    }

    // 1: before/after pair, 2: single picture, 3: video, 4: no picture
    fun getPicLayoutType(bean: SearchDiaryItemBean): Int {
        // The video wins only when both its URL and its cover URL are non-empty; otherwise the
        // image count decides, and a null list counts as no pictures.
        return if (bean.video != null
                && !TextUtils.isEmpty(bean.video.video_url)
                && !TextUtils.isEmpty(bean.video.video_cover_url)
        ) {
            3
        } else if (bean.images != null) {
            if (bean.images.size > 1) {
                1
            } else if (bean.images.size == 1) {
                2
            } else {
                4
            }
        } else {
            4
        }
    }


    private fun initView() {
        // Inflation comes first because the synthetic view references and the tag width read next
        // need the inflated children.
        View.inflate(context, R.layout.layout_search_all_diary, this)
        tagDefaultMaxWidth = ctv_card_tag.maxWidth
        circleTransform = CircleCropTransform(context)
        centerCrop = CenterCropTransformation()
    }

    fun bind(bean: SearchDiaryItemBean): SearchAllDiaryItem {
        this.bean = bean
        position = position
        // Visibility is set before bindView fills the views, and bind returns this so calls can be
        // chained.
        updatePicLayout(getPicLayoutType(bean))
        bindView(bean)
        setClickListeners(bean)
        return this
    }

    fun withQuery(query: String): SearchAllDiaryItem {
        // Read only when a click is handled, so it can be set before or after bind.
        this.query = query
        return this
    }

    fun withPosition(position: Int): SearchAllDiaryItem {
        // Read only at click time, where -1 leaves the position out of the report.
        this.position = position
        return this
    }

    private fun updatePicLayout(type: Int) {
        when (type) {
            1 -> {
                rl_before_container.visibility = View.VISIBLE
                riv_card_pic_before.visibility = View.VISIBLE
                riv_card_pic_after.visibility = View.VISIBLE
                cl_top_pic_container.visibility = View.VISIBLE
                rrl_gif_card_pic.visibility = View.GONE
            }
            2 -> {
                rl_before_container.visibility = View.GONE
                riv_card_pic_before.visibility = View.GONE
                riv_card_pic_after.visibility = View.VISIBLE
                cl_top_pic_container.visibility = View.VISIBLE
                rrl_gif_card_pic.visibility = View.GONE
            }
            3 -> {
                rl_before_container.visibility = View.GONE
                riv_card_pic_before.visibility = View.GONE
                riv_card_pic_after.visibility = View.GONE
                rrl_gif_card_pic.visibility = View.VISIBLE
                cl_top_pic_container.visibility = View.VISIBLE
            }
            // Type 4 only hides the top container and leaves the inner views as an earlier bind
            // left them; types 1 to 3 set every inner view again.
            4 -> cl_top_pic_container.visibility = View.GONE
        }
    }

    private fun loadImage(url: String?, view: ImageView) {
        GlideRequests.with(context).asBitmap().load(url).centerCrop().into(view)
    }

    private fun loadGif(url: String?, view: GifImageView) {
        ImageLoader2.getInstance().displayWebpImage(context, url, view)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.diaryItem_cl_root_content -> {
                val bundle = Bundle()
                bundle.putString("diary_id", bean.id.toString())
                bundle.putString("from_comment", "1")
                // is_cpc is empty when the bean has no exposure string; otherwise it comes from
                // the parsed exposure.
                bundle.putString("is_cpc", if (TextUtils.isEmpty(bean.exposure)) "" else bean.parseExposure().is_cpc.toString())
                bundle.putString("cpc_referer", bean.parseExposure().cpc_referrer)
                (context as BaseActivity).startActivityWithUri(Uri.parse(bean.gm_url), bundle)
                val pageData = ActivityLauncher.getPageData(this)
                val attrs = HashMap<String, Any>()
                if (!TextUtils.isEmpty(query)) {
                    attrs["query"] = query
                }
                if (position != -1) {
                    attrs["absolute_position"] = position
                }
                attrs["in_page_pos"] = "热门日记"
                val activity = (context as? SearchResultActivity)
                // Outside SearchResultActivity, or with no name extra, referrer_entry is reported
                // as an empty string.
                val referrerEntry = activity?.extras2?.getString("name") ?: ""
                attrs["referrer_entry"] = referrerEntry
                attrs["cpc_referer"] = "20"
                reportClickCard(pageData.pageName, pageData.businessId,
                        pageData.referrer, pageData.referrerId, exposure = bean.exposure, map = attrs)
            }
            R.id.tv_card_user_name, R.id.gif_card_user_avatar -> {
                // The profile opens only from a BaseActivity context and when the diary has a
                // user. Otherwise the tap does nothing.
                if (context is BaseActivity && bean.user != null) {
                    (context as BaseActivity).startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.user.gm_url)))
                }
            }
            R.id.iv_card_to_like, R.id.rl_like_button_container, R.id.tv_card_like_number -> {
                // The login check runs against the like icon even when the count or container was
                // tapped.
                if (checkLogin(iv_card_to_like)) {
                    val pageData = ActivityLauncher.getPageData(v)
                    val attrs = HashMap<String, Any>()
                    // is_voted is read before toggleVote runs, so "do" marks a vote request and
                    // "undo" a cancel.
                    attrs["motion"] = if (bean.is_voted) "undo" else "do"
                    attrs["query"] = query
                    attrs["card_id"] = bean.id
                    reportClickVote(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId,
                            attrs, exposure = bean.exposure)
                    toggleVote()
                }
            }
        }
    }

}
