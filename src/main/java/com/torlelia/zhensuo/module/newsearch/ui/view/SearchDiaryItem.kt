/*
 * Shows one diary as a search-result card: its picture or video cover, title, author, like count,
 * first topic tag and an AI tag line. Callers set the tap context with withPosition, withQuery and
 * withFilterName, then call bindBean. bindBean stores the bean, picks a media type with picType,
 * sets visibility with applyPicLayout, fills the views in bindContent and attaches listeners in
 * bindClicks. onClick sends taps three ways: author, card body and like area. A like tap checks
 * login, reports the vote, then calls toggleVote, which updates the bean and views at once and
 * undoes the change if the request fails.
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

import androidx.constraintlayout.widget.ConstraintLayout

import com.selledex.common.base.BaseActivity
import com.selledex.common.bean.DeviceInfo
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.AccountActivity
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryItemBean
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity

import kotlinx.android.synthetic.main.listitem_topic_diary7230.view.*

import unnamed.ActivityLauncher
import unnamed.AnimUtil
import unnamed.ApiClient
import unnamed.CacheManager
import unnamed.CacheStrategy
import unnamed.CenterCropTransformation
import unnamed.CircleCropTransform
import unnamed.DensityUtil
import unnamed.DensityUtils
import unnamed.DensityUtils4
import unnamed.GlideRequests
import unnamed.ImageLoadRequest
import unnamed.ImageLoader2
import unnamed.ImageUrlUtil
import unnamed.RatioUtil
import unnamed.ResponseCallback
import unnamed.ScreenUtil
import unnamed.TextFormatUtil
import unnamed.reportClickCard
import unnamed.reportClickVote

class SearchDiaryItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),View.OnClickListener{
    /**
     * Set only by bindBean. Every click path reads it, so bindBean must run before the view can be
     * tapped.
     */
    lateinit var bean: SearchDiaryItemBean
    lateinit var circleTransform: CircleCropTransform
    lateinit var centerCrop: CenterCropTransformation
    var hideTag = false//隐藏话题详情页不用显示话题
    var avatarClickEnable = false//头像名称点击
    var backImageHeight = 0
    private var minHeight = 0
    var imgWidth = 0
    var imgHeight = 0
    private val cornerRadius = 2
    private val beforeCornerRadius = 2
    var position = -1
    var query = ""
    var itemWidth = (DeviceInfo.screenWidth - DensityUtils.dp2pxInt(8f)) / 2
    private var inPagePosition = ""
    /**
     * Holds the layout's own maxWidth for the tag, read in initView. bindContent puts it back when
     * a topic count is shown.
     */
    private var tagMaxWidth = 0

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so every field above
     * is set before initView runs. initView then overwrites minHeight and tagMaxWidth.
     */
    init {
        initView()
    }

    /**
     * The width is half the screen after three 8dp gaps: on a 1080px screen with 8dp = 24px, that
     * is (1080 - 72) / 2 = 504. The height follows the image's height/width ratio, clamped by
     * RatioUtil.limitRatio. It falls back to 1.3 only when one side is exactly zero.
     */
    fun sizeTopPic(width: Int, height: Int, type: Int) {
        imgWidth = (ScreenUtil.getScreenWidth() - DensityUtil.dp2px(8F) *3) / 2
        val hwScale = if (height == 0 || width == 0) 1.3f else (height / width.toFloat())
        imgHeight = (imgWidth * RatioUtil.limitRatio(hwScale, -2)).toInt()
        val params = riv_card_pic_after.layoutParams
        params.width = imgWidth
        params.height = imgHeight
        riv_card_pic_after.layoutParams = params
    }

    fun bindClicks(bean: SearchDiaryItemBean) {
        if (avatarClickEnable) {//是否需要头像点击事件
            tv_card_user_name.setOnClickListener(this)
            gif_card_user_avatar.setOnClickListener(this)
        }
        tv_card_like_number.setOnClickListener(this)
        iv_card_to_like.setOnClickListener(this)
        rl_like_button_container.setOnClickListener(this)
        diaryItem_cl_root_content.setOnClickListener(this)
    }

    fun bindContent(bean: SearchDiaryItemBean) {
        //图片或视频
        if (picType(bean) == 3 || (bean.getImages() != null && !bean.getImages().isEmpty())) {
            val type = picType(bean)
            if (type != 4) {
                // A video with no images passes -1 for both sides. The ratio then comes out as -1
                // / -1 = 1.0, not the 1.3 fallback.
                sizeTopPic(if (!bean.getImages().isNullOrEmpty()) bean.getImages()[0].width else -1, if (!bean.getImages().isNullOrEmpty()) bean.getImages()[0].height else -1, type)
            }
            when (type) {
                1 -> {
                    //前后对比图
                    loadImage(ImageUrlUtil.get(bean.getImages()[0].image_url, 2), riv_card_pic_before, beforeCornerRadius, true, false, DensityUtil.dp2px(60f), DensityUtil.dp2px(80f))
                    // The "before" thumbnail has a fixed 60x80dp size. The "after" image uses the
                    // size that sizeTopPic just computed.
                    loadImage(ImageUrlUtil.get(bean.getImages()[1].image_url, 2), riv_card_pic_after, cornerRadius, true, true, imgWidth, imgHeight)
                }
                3 -> {
                    //视频
                    val videoCover = if (TextUtils.isEmpty(bean.getVideo().getShort_video_url())) bean.getVideo().getVideo_cover_url() else bean.getVideo().getShort_video_url()
                    loadImage(videoCover, riv_card_pic_after, cornerRadius, true, true, imgWidth, imgHeight)
                }
                2-> {
                    //单图
                    loadImage(ImageUrlUtil.get(bean.getImages()[0].getImage_url(), 2), riv_card_pic_after, cornerRadius, true, true, imgWidth, imgHeight)
                }
            }
        }

        //标题
        if (bean.getContent() == null || TextUtils.isEmpty(bean.getContent())) {
            tv_card_title.visibility = View.GONE
        } else {
            tv_card_title.setVisibility(View.VISIBLE)
            tv_card_title.setHighlightColor(resources.getColor(R.color.c_00BEDD))
            tv_card_title.setText(TextFormatUtil.format(bean.getContent()))
        }
        //用户信息
        GlideRequests.with(getContext())
                .asBitmap().load(bean.getUser().getPortrait()).skipMemoryCache(true).diskCacheStrategy( CacheStrategy.DEFAULT).transform(circleTransform)
                .into(gif_card_user_avatar)

        tv_card_user_name.setText(bean.getUser().getUser_name())
        // The membership badge appears only when the user has a level and a non-empty icon URL.
        // Otherwise it is hidden.
        if (bean.getUser().getUser_level() != null && bean.getUser().getUser_level().getMembership_icon() != null && !TextUtils.isEmpty(bean.getUser().getUser_level().getMembership_icon())) {
            gif_user_type_tag.visibility = View.VISIBLE
            gif_user_type_tag.setImageUrl(bean.getUser().getUser_level().getMembership_icon())
        } else {
            gif_user_type_tag.visibility = View.GONE
        }

        //赞
        iv_card_to_like.setImageResource(if (bean.getIs_voted()) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
        tv_card_like_number.setText(formatVoteCount(bean.getVote_num()))

        //话题

        if (bean.getTags().size != 0) {
            card_tag_container.visibility = View.VISIBLE
            ctv_card_tag.visibility = View.VISIBLE
            if (bean.topic_num != 0) {
                ctv_card_tag.maxWidth = tagMaxWidth
                ctv_card_tag_num.visibility = View.VISIBLE
                ctv_card_tag_num.text = String.format(context.getString(R.string.diary_num), bean.topic_num)
            } else {
                ctv_card_tag_num.visibility = View.GONE
                ctv_card_tag.maxWidth = DensityUtils4.dip2px(context, 113f)
            }
            ctv_card_tag.setText(bean.getTags().get(0).getName())
        } else {
            card_tag_container.visibility = View.GONE
        }
        // This runs after the tag logic, so hideTag hides the tag row even when tags exist.
        if (hideTag) {
            card_tag_container.visibility = View.GONE
        }
        iv_card_losefeedback.visibility = View.GONE
        val params_ai_content = tv_card_ai_content.layoutParams
        val lp_ai_content = params_ai_content as ConstraintLayout.LayoutParams
        // With no AI tag name, the line shrinks to 1dp high and its text is cleared instead of
        // being set to GONE.
        if (bean.ai_tab != null && !TextUtils.isEmpty(bean.ai_tab.appeal_tag_name)) {
            lp_ai_content.height = DensityUtils.dp2px(19f).toInt()
            tv_card_ai_content.text = bean.ai_tab.appeal_tag_name
        } else {
            lp_ai_content.height = DensityUtils.dp2px(1f).toInt()
            tv_card_ai_content.text = ""
        }
        tv_card_ai_content.layoutParams = lp_ai_content
    }

    /**
     * applyPicLayout runs before bindContent so the right containers are visible before images
     * load into them. Returns this so calls can be chained.
     */
    fun bindBean(bean: SearchDiaryItemBean): SearchDiaryItem {
        this.bean = bean
        position = position
        applyPicLayout(picType(bean))
        bindContent(bean)
        bindClicks(bean)
        return this
    }

    fun toggleVote() {
        // The request is chosen from the state before the flip below. The icon and count change
        // locally right after the request is queued; a failed request flips them back.
        val item = bean
        // The action string comes from the vote state before the local flip below.
        val call = if (bean.getIs_voted()) {
            ApiClient.getService().voteDiary("cancel_vote", bean.getId().toString() + "")
        } else {
            ApiClient.getService().voteDiary("vote", bean.getId().toString() + "")
        }
        // Success needs no work, because the icon and count were already updated locally.
        call.enqueue(object : ResponseCallback<String>(0) {
            override fun onSuccess(code: Int, data: String?, response: GMResponse<String>?) {
            }

            // item is the bean captured when the request was queued. The revert flips its flag
            // back and moves the count one step toward the restored state. For example, 5 unvoted
            // becomes 6 voted locally, and an error brings it back to 5 unvoted.
            override fun onError(code: Int, errorCode: Int, message: String?) {
                item.setIs_voted(!item.getIs_voted())
                item.setVote_num(item.getVote_num() + if (item.getIs_voted()) 1 else -1)
                iv_card_to_like.setImageResource(if (item.getIs_voted()) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
                tv_card_like_number.setText(formatVoteCount(item.getVote_num()))
            }
        })

        //点赞动画触发
        if (!bean.getIs_voted()) {
            AnimUtil.playLikeAnim(context as Activity, iv_card_to_like)
        }

        if (bean.getIs_voted()) {
            //原来已赞
            iv_card_to_like.setImageResource(R.drawable.icon_card_like_unselected)
            bean.setIs_voted(false)
            bean.setVote_num(bean.getVote_num() - 1)
            tv_card_like_number.setText(formatVoteCount(bean.getVote_num()))
        } else {
            //原来没赞
            bean.setIs_voted(true)
            bean.setVote_num(bean.getVote_num() + 1)
            iv_card_to_like.setImageResource(R.drawable.icon_card_like_selected)
            tv_card_like_number.setText(formatVoteCount(bean.getVote_num()))
        }
    }

    /**
     * Reads the "islogon" flag from the cache. When it is false, AccountActivity opens and false
     * is returned, so the caller skips the vote.
     */
    fun checkLoggedIn(view: View): Boolean {
        val shPref = CacheManager.getCache(Constants.oldCacheName)
        return if (!shPref.get("islogon", false)) {
            //没登录，发起登录
            ActivityLauncher.startActivity(context, Intent(context, AccountActivity::class.java), view)
            false
        } else {
            true
        }
    }

    /**
     * From 10000 up, the count is rounded up to whole thousands and then divided by 10, giving one
     * decimal in ten-thousand units. So 12345 → 12 + 1 = 13 → "1.3", and 10000 → 10 → "1.0".
     * Counts of zero or below show the card_vote label instead of a number.
     */
    fun formatVoteCount(num: Int): String {
        var voteNum: String
        if (num >= 10000) {
            val a = num / 1000 + if (num % 1000 > 0) 1 else 0
            voteNum = "${a / 10f}${context.resources.getString(R.string.unit_ten_thousand)}"
        } else if (1 <= num && num <= 9999) {
            voteNum = num.toString()
        } else {
            voteNum = context.resources.getString(R.string.card_vote)
        }
        return voteNum
    }


    fun picType(bean: SearchDiaryItemBean): Int {
        //(1-前后对比，2-单图，3-视频，4-无图)
        var type = 1
        // A video wins only when both its URL and cover URL are non-empty. Otherwise the type
        // follows the image count: more than one gives 1, exactly one gives 2, none gives 4.
        if (bean.getVideo() != null && !TextUtils.isEmpty(bean.getVideo().getVideo_url()) && !TextUtils.isEmpty(bean.getVideo().getVideo_cover_url())) {
            //视频
            type = 3
        } else {
            //图片
            if (bean.getImages().size > 1) {
                type = 1
            } else {
                type = if (bean.getImages().size == 1) 2 else 4
            }
        }
        return type
    }

    fun initView() {
        // Inflates the layout into this view, so the synthetic view references below work only
        // after this call.
        View.inflate(context, R.layout.listitem_topic_diary7230, this)
        circleTransform = CircleCropTransform(context)
        centerCrop = CenterCropTransformation()
        minHeight = DensityUtils4.dip2px(context, 60f)
        // Must be read after inflation, because ctv_card_tag exists only once the layout is
        // attached.
        tagMaxWidth = ctv_card_tag.maxWidth
    }

    fun applyPicLayout(type: Int) {
        when (type) {
            // Type 4 hides only the outer container. The child views keep whatever visibility an
            // earlier bind gave them.
            4 -> cl_top_pic_container.visibility = View.GONE
            3, 2 -> {
                // Video and single image share one layout. The play icon is the only difference.
                iv_card_video.visibility = if (type == 3) View.VISIBLE else View.GONE
                rl_before_container.visibility = View.GONE
                riv_card_pic_before.visibility = View.GONE
                riv_card_pic_after.visibility = View.VISIBLE
                cl_top_pic_container.visibility = View.VISIBLE
            }
            1 -> {
                iv_card_video.visibility = View.GONE
                rl_before_container.visibility = View.VISIBLE
                cl_top_pic_container.visibility = View.VISIBLE
                riv_card_pic_before.visibility = View.VISIBLE
                riv_card_pic_after.visibility = View.VISIBLE
            }
        }
    }

    fun loadImage(
        imageUrl: String,
        view: ImageView,
        roundingRadius: Int,
        isCrossFade: Boolean,
        isCenterCrop: Boolean,
        width: Int,
        height: Int
    ) {
        // An error placeholder of 0 and the two caller flags are passed through unchanged. The
        // request goes to ImageLoader2.displayWebpRequest.
        val builder = ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(view)
                .setErrorPlaceholder(0)
                .setRoundingRadius(roundingRadius)
                .setFlags(isCrossFade, isCenterCrop, false, false)
                .setUrl(imageUrl)
        // 如果 width和height 没有传递的话，不设置宽高
        if (width > 0 && height > 0) {
            builder.setWidth(width).setHeight(height)
        }
        ImageLoader2.getInstance().displayWebpRequest(builder.build())
    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            // These two views get this listener only when avatarClickEnable is set. The user's URL
            // opens only if the context is a BaseActivity.
            R.id.tv_card_user_name, R.id.gif_card_user_avatar -> {
                val act = context
                act?.let {
                    if (it is BaseActivity) {
                        it.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUser().getGm_url())))
                    }
                }
            }
            R.id.diaryItem_cl_root_content -> {
                val extras = Bundle()
                extras.putString("diary_id", bean.getId().toString() + "")
                extras.putString("from_comment", "1")
                // is_cpc is empty when there is no exposure string, but cpc_referer always parses
                // the exposure.
                extras.putString("is_cpc", if (TextUtils.isEmpty(bean.getExposure())) "" else bean.parseExposure().getIs_cpc().toString() + "")
                extras.putString("cpc_referer", bean.parseExposure().getCpc_referrer())
                (context as BaseActivity).startActivityWithUri(Uri.parse(bean.gm_url), extras)

                //report
                val eventInfo = ActivityLauncher.getPageData(this)
                val click_position = HashMap<String, Any>()
                // The query and position are reported only when set, meaning a non-empty query and
                // a position other than -1.
                if (!TextUtils.isEmpty(query)) {
                    click_position.put("query", query)
                }
                if (position != -1) {
                    click_position.put("position", position)
                }
                val tab_name = eventInfo.tabName
                click_position.put("tab_name", tab_name)
                click_position.put("in_page_position", inPagePosition)
                var referrer_entry = ""
                var searchResultAct: SearchResultActivity? = null
                // referrer_entry is the "name" extra of the hosting SearchResultActivity, or empty
                // if the host is anything else.
                if (getContext() is SearchResultActivity) {
                    searchResultAct = getContext() as SearchResultActivity
                }
                searchResultAct?.let {
                    val bundle = it.extras2
                    if (bundle != null) {
                        val entry_name = bundle.getString("name")
                        referrer_entry = entry_name ?: ""
                    }
                }

                click_position.put("referrer_entry", referrer_entry)

                reportClickCard(eventInfo.pageName, eventInfo.businessId, eventInfo.referrer, eventInfo.referrerId,
                        exposure = bean.getExposure(), map = click_position)
            }
            // All three like views route here. The motion is reported from the state before
            // toggleVote flips it, so reporting must come first.
            R.id.tv_card_like_number, R.id.rl_like_button_container, R.id.iv_card_to_like -> if (checkLoggedIn(iv_card_to_like)) {
                val eventInfo = ActivityLauncher.getPageData(v)
                val click_position = HashMap<String, Any>()
                click_position.put("motion", if (bean.getIs_voted()) "undo" else "do")
                // Unlike the card click, the query is always added here, even when it is empty.
                click_position.put("query", query)
                click_position.put("card_id", bean.getId());
                reportClickVote(eventInfo.pageName, eventInfo.businessId, eventInfo.referrer, eventInfo.referrerId, click_position, bean.getExposure())

                toggleVote()
            }
        }
    }

    /**
     * 设置标记
     */
    fun withFilterName(filterName: String): SearchDiaryItem {
        // Stored as in_page_position in the card-click report.
        inPagePosition = filterName
        return this
    }

    /**
     * 设置位置
     */
    fun withPosition(position: Int): SearchDiaryItem {
        this.position = position
        return this
    }

    /**
     * 设置搜索词
     */
    fun withQuery(query: String): SearchDiaryItem {
        this.query = query
        return this
    }
}
