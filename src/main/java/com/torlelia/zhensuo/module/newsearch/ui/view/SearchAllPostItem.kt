/*
 * Renders one search-result post card and handles its clicks: opening the author page or the post,
 * opening a feedback popup, and toggling the like. The owner must assign bean before any click,
 * and may set query and position, which feed the click reports. A like click checks login first,
 * then reports the action using the state from before the toggle, then flips bean, icon and count
 * at once and sends the request. VoteCallback calls revertVote on error to undo that change, and
 * formatVoteCount turns counts into the label shown next to the like icon.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.selledex.common.base.BaseActivity
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.LoseFeedbackPop
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.AccountActivity
import com.torlelia.zhensuo.module.newsearch.bean.SearchDiaryItemBean
import unnamed.ActivityLauncher
import unnamed.AnimUtil
import unnamed.ApiClient2
import unnamed.CacheManager
import unnamed.JsonObjectWrapper
import unnamed.ResponseCallback
import unnamed.reportClickVote
import unnamed.reportClickCard

class SearchAllPostItem @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Search text sent with click reports; when empty, the card-click report leaves out the query
     * key.
     */
    var query: String = ""
    /**
     * Absolute list position; -1 means unset, and the card-click report then leaves out
     * absolute_position.
     */
    var position: Int = -1
    /**
     * Card data read by every click branch; reading it before it is assigned throws, as for any
     * lateinit property.
     */
    lateinit var bean: SearchDiaryItemBean

    init {
        initView()
    }

    fun initView() {
        View.inflate(context, R.layout.layout_search_all_post, this)
    }

    /**
     * Chooses an action by the clicked view's id; ids not listed here do nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.vg_card_author_layout, R.id.tv_card_author_userName -> {
                (context as BaseActivity).startActivityWithUri(Uri.parse(bean.user.gm_url))
            }
            R.id.vg_card_vote, R.id.iv_card_to_like, R.id.tv_card_like_number -> {
                // A logged-out user is sent to the login screen, and nothing is reported or
                // toggled.
                if (!checkLogin(findViewById<ImageView>(R.id.iv_card_to_like))) return
                val clickPoint = ActivityLauncher.getPageData(v)
                val configMap = HashMap<String, Any>().apply {
                    // This is read before updateVote flips is_voted, so a card that is currently
                    // voted reports undo.
                    this["motion"] = (if (bean.is_voted) "undo" else "do")
                    this["query"] =  query
                    this["card_id"] = bean.id
                }
                reportClickVote(clickPoint.pageName,
                        clickPoint.businessId,
                        clickPoint.referrer,
                        clickPoint.referrerId,
                        configMap,
                        bean.exposure)

                updateVote(bean,
                        findViewById<ImageView>(R.id.iv_card_to_like),
                        findViewById<TextView>(R.id.tv_card_like_number)
                )
            }
            R.id.iv_card_losefeedback -> {
                val targetIv = findViewById<ImageView>(R.id.iv_card_losefeedback)
                // The popup gets the feedback icon as its anchor, plus this card's id and
                // position.
                LoseFeedbackPop(context, targetIv, "19", bean.id,position)
            }
            R.id.postItem_cl_root_content -> {
                (context as BaseActivity).startActivityWithUri(Uri.parse(bean.gm_url))
                // Navigation starts before the report is sent, and both use the same bean.
                val businessPoint = ActivityLauncher.getPageData(this)
                val structuredParams = HashMap<String, Any>().apply {
                    // Keys are added only when set, so the default values leave query and
                    // absolute_position out of the report.
                    if (query.isNotEmpty()) {
                        this["query"] = query
                    }
                    if (this@SearchAllPostItem.position != -1) {
                        this["absolute_position"] = this@SearchAllPostItem.position
                    }
                    this["in_page_pos"] = "热门日记"
                }
                reportClickCard(
                    businessPoint.pageName,
                    businessPoint.businessId,
                    businessPoint.referrer,
                    businessPoint.referrerId,
                    exposure = bean.exposure,
                    map = structuredParams
                )
            }
        }
    }

    /**
     * Applies the change optimistically: the flag, count and icon flip locally before the request,
     * and the failure callback passes the pre-click state to revertVote. Example: is_voted true
     * with vote_num 5 becomes false with 4, and then the cancel request is sent.
     */
    fun updateVote(bean: SearchDiaryItemBean, ivVote: ImageView, tvVoteCount: TextView) {
        if (!bean.is_voted) {
            // The animation plays only when liking, not when cancelling.
            AnimUtil.playLikeAnim(context as Activity, ivVote)
        }
        if (bean.is_voted) {
            ivVote.setImageResource(R.drawable.icon_card_like_unselected)
            bean.is_voted = false
            bean.vote_num--
            tvVoteCount.text = (formatVoteCount(bean.vote_num))
            // If the request fails, VoteCallback restores the flag, count and icon set here.
            ApiClient2.getApi()
                .tractateCancelVote(
                    bean.id.toString(),
                    "",
                    bean.data_type
                )
                .enqueue(VoteCallback().apply { onFailure = { revertVote(bean, ivVote, tvVoteCount, true) } })
        } else {
            bean.is_voted = true
            bean.vote_num++
            ivVote.setImageResource(R.drawable.icon_card_like_selected)
            tvVoteCount.text = (formatVoteCount(bean.vote_num))
            ApiClient2.getApi().tractateVote(bean.id.toString(), "", bean.data_type)
                .enqueue(VoteCallback().apply { onFailure = { revertVote(bean, ivVote, tvVoteCount, false) } })
        }
    }

    /**
     * Counts from 1 to 9999 print as they are, and zero or negative counts show the card_vote
     * string. From 10000 up, the count is rounded up to whole thousands and then divided by ten:
     * 12345 gives 12 + 1 = 13, shown as 1.3 followed by unit_ten_thousand, and 10000 gives 1.0.
     */
    fun formatVoteCount(voteCount: Int): String? {
        return if (voteCount < 10000) {
            if (voteCount >= 1 && voteCount <= 9999) voteCount.toString() else {
                context.resources.getString(R.string.card_vote)
            }
        } else {
            val tempVoteCount = voteCount / 1000 + if (voteCount % 1000 > 0) 1 else 0
            var counter = tempVoteCount / 10f
            counter.toString() + context.resources.getString(R.string.unit_ten_thousand)
        }
    }

    /**
     * Restores the state from before the click when a vote request fails.
     */
    private fun revertVote(bean: SearchDiaryItemBean, ivVote: ImageView, tvVoteCount: TextView, wasVoted: Boolean) {
        // Returns early if the flag already matches, for example when the user toggled again
        // before the error arrived, so the count is not adjusted twice.
        if (bean.is_voted == wasVoted) return
        bean.is_voted = wasVoted
        if (wasVoted) bean.vote_num++ else bean.vote_num--
        if (this.bean !== bean) return
        ivVote.setImageResource(if (wasVoted) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
        tvVoteCount.text = (formatVoteCount(bean.vote_num))
    }

    /**
     * Success needs no handling because the UI already shows the new state; only errors trigger
     * onFailure.
     */
    private class VoteCallback : ResponseCallback<JsonObjectWrapper>(0) {
        var onFailure: (() -> Unit)? = null

        override fun onSuccess(code: Int, data: JsonObjectWrapper?, obj: GMResponse<JsonObjectWrapper>?) {}

        override fun onError(code: Int, errorType: Int, message: String?) {
            onFailure?.invoke()
        }
    }

    /**
     * Reads the islogon flag, which defaults to false when absent. If it is false, this launches
     * AccountActivity through ActivityLauncher with targetIv and returns false.
     */
    fun checkLogin(targetIv: View): Boolean {
        val rxPreferences = CacheManager.getCache(Constants.cacheNameOld)
        val isLogon = rxPreferences.get("islogon", false)
        if (!isLogon) {
            val intent = Intent(context, AccountActivity::class.java)
            ActivityLauncher.launch(context, intent, targetIv)
            return false
        }
        return true
    }
}
