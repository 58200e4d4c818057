/*
 * Renders one question card in search results and handles its like button. bind stores the bean,
 * fills the picture, title, answer count and vote views through bindCard, then makes this view the
 * click listener for the three like views; withQuery and withPosition set fields in builder style.
 * A like click checks login, reports the click with the current vote state and query, then calls
 * toggleVote. toggleVote sends the request, flips the bean and views at once, and reverts the bean
 * through VoteCallback if the request fails. onClick and toggleVote both read questionBean, so
 * bind must run before any click.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.flyco.roundview.RoundTextView
import com.selledex.networking.response.GMResponse
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.bean.AppConfig
import com.torlelia.zhensuo.common.cards.bean.QuestionCardBean7230
import com.torlelia.zhensuo.common.view.CenterAlignImageSpan
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.AccountActivity
import unnamed.ActivityLauncher
import unnamed.AnimUtil
import unnamed.ApiClient2
import unnamed.CacheManager
import unnamed.ImageUrlUtil
import unnamed.ResponseCallback
import unnamed.TextFormatUtil
import unnamed.reportClickVote

class SearchQuestionItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Set by bind; reading it before that throws because it is lateinit. toggleVote compares it by
     * reference to tell whether the view still shows the bean that a vote callback belongs to.
     */
    lateinit var questionBean: QuestionCardBean7230
    /**
     * Sent as the "query" field of the vote click report.
     */
    var query: String = ""
    var position: Int = -1

    init {
        initView()
    }

    /** 标题单行时水平居中，多行时取消居中 */
    private fun updateTitleGravity(item: SearchQuestionItem) {
        // lineCount is only meaningful after the text has been laid out, which is why bindCard
        // calls this through post.
        if (item.findViewById<RoundTextView>(R.id.tv_card_title).lineCount == 1)
            item.findViewById<RoundTextView>(R.id.tv_card_title).gravity = Gravity.CENTER_HORIZONTAL
        else
            item.findViewById<RoundTextView>(R.id.tv_card_title).gravity = Gravity.NO_GRAVITY
    }

    /** 绑定数据 */
    fun bindCard(bean: QuestionCardBean7230) {
        val width = bean.images.width
        val height = bean.images.height
        // The picture and its container get the same ratio, so the container always matches the
        // image shape.
        var pw = (findViewById<ImageView>(R.id.riv_card_pic).layoutParams as ConstraintLayout.LayoutParams)
        var plp = (findViewById<ConstraintLayout>(R.id.cl_top_pic_container).layoutParams as ConstraintLayout.LayoutParams)
        // Only ratios from 1.0 to 1.25 keep the image's own shape, and zero sides are checked
        // first so the division never runs on them. For example, 1000x900 (1.11) gives "1000:900",
        // while 800x600 (1.33) or 600x800 (0.75) fall back to 5:4.
        if (width == 0 || height == 0 || width * 1.0F / height < 1.0F || width * 1.0F / height > 1.25F) {
            pw.dimensionRatio = "5:4"
            plp.dimensionRatio = "5:4"
        } else {
            pw.dimensionRatio = "${bean.images.width}:${bean.images.height}"
            plp.dimensionRatio = "${bean.images.width}:${bean.images.height}"
        }
        Glide.with(context).load(ImageUrlUtil.getSizedUrl(bean.images.image_url, 2)).into(findViewById<ImageView>(R.id.riv_card_pic))

        // The two leading spaces make room for the tag icon: the span over 0..1 draws the drawable
        // in place of the first space.
        val tilleString = SpannableString("  ${TextFormatUtil.format(bean.title)}")
        val d = context.resources.getDrawable(R.drawable.icon_card_question_tag)
        // Both bounds use minimumHeight, so the icon is drawn as a square as tall as the drawable.
        d.setBounds(0, 0, d.minimumHeight, d.minimumHeight)
        tilleString.setSpan(CenterAlignImageSpan(d), 0, 1, 1)
        findViewById<RoundTextView>(R.id.tv_card_title).text = tilleString
        // Posted so the gravity check runs after the new title has been measured and its line
        // count is known.
        findViewById<RoundTextView>(R.id.tv_card_title).post { updateTitleGravity(this) }

        findViewById<TextView>(R.id.tv_card_des).text = String.format(context.getString(R.string.answer_num_total), bean.answer_num)

        if (AppConfig.isPostAndComment()){
            findViewById<ImageView>(R.id.iv_card_to_like).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_card_like_number).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_card_to_like).visibility = View.GONE
            findViewById<TextView>(R.id.tv_card_like_number).visibility = View.GONE
        }
        // The icon and count are filled whatever visibility was chosen above.
        findViewById<ImageView>(R.id.iv_card_to_like).setImageResource(if (bean.is_voted)  R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
        findViewById<TextView>(R.id.tv_card_like_number).text = formatVoteNum(bean.vote_num)

        findViewById<ImageView>(R.id.iv_card_losefeedback).visibility = View.GONE
    }

    /**
     * Optimistic toggle: the request is enqueued and the bean and UI flip immediately. A failed
     * request flips the bean back, and the views while they still show this bean.
     */
    fun toggleVote() {
        // Captured so the failure callback reverts the bean this request was for, even if the view
        // has been rebound since.
        val item = questionBean
        // The request is chosen from the state before the flip below: a voted bean sends
        // "cancel_vote", otherwise "vote".
        val voteAnswer = if (questionBean.is_voted)
            ApiClient2.getApi().voteAnswer("cancel_vote", questionBean.id.toString())
        else
            ApiClient2.getApi().voteAnswer("vote", questionBean.id.toString())
        voteAnswer.enqueue(VoteCallback {
            // Runs only on failure, after the optimistic flip, so flipping again restores the old
            // state. For example, voted with 10 becomes unvoted with 9 on click, and returns to
            // voted with 10 here.
            item.is_voted = !item.is_voted
            item.vote_num = item.vote_num + if (item.is_voted) 1 else -1
            // Views are updated only if this view still holds the same bean object.
            if (questionBean === item) {
                findViewById<ImageView>(R.id.iv_card_to_like).setImageResource(if (item.is_voted) R.drawable.icon_card_like_selected else R.drawable.icon_card_like_unselected)
                findViewById<TextView>(R.id.tv_card_like_number).text = formatVoteNum(item.vote_num)
            }
        })


        // The animation plays only when going from unvoted to voted. The cast requires this view's
        // context to be an Activity.
        if (!questionBean.is_voted) {
            AnimUtil.playAnimation(context as Activity, findViewById<ImageView>(R.id.iv_card_to_like))
        }
        if (questionBean.is_voted) {
            findViewById<ImageView>(R.id.iv_card_to_like).setImageResource(R.drawable.icon_card_like_unselected)
            questionBean.is_voted = false
            questionBean.vote_num = questionBean.vote_num - 1
            findViewById<TextView>(R.id.tv_card_like_number).text = formatVoteNum(questionBean.vote_num)
        } else {
            questionBean.is_voted = true
            questionBean.vote_num = questionBean.vote_num + 1
            findViewById<ImageView>(R.id.iv_card_to_like).setImageResource(R.drawable.icon_card_like_selected)
            findViewById<TextView>(R.id.tv_card_like_number).text = formatVoteNum(questionBean.vote_num)
        }
    }

    fun checkLogin(view: View): Boolean {
        // 检测登录状态
        if (!CacheManager.getCache(Constants.cacheNameOld).get("islogon", false)) {
            val intent = Intent(context, AccountActivity::class.java)
            ActivityLauncher.startActivity(context, intent, view)
            return false
        }
        return true
    }

    fun formatVoteNum(num: Int): String {
        // Values 1 to 9999 print as they are. From 10000 the number is rounded up to whole
        // thousands, divided by 10 and given the unit string, e.g. 12345 → 13 → "1.3". Zero and
        // negative values show the card_vote string instead of a number.
        return when (num) {
            in 1..9999 -> num.toString()
            in 10000..Int.MAX_VALUE -> {
                ((num / 1000 + (if (num % 1000 > 0) 1 else 0)) / 10.0f).toString() + context.resources.getString(R.string.unit_ten_thousand)
            }
            else -> context.resources.getString(R.string.card_vote)
        }
    }

    fun setClickListeners() {
        // All three like views share this view as listener, and onClick handles them the same way.
        findViewById<ImageView>(R.id.iv_card_to_like).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_card_like_number).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_like_button_container).setOnClickListener(this)
    }

    /**
     * Order matters: questionBean must be set before bindCard runs and before any click can reach
     * toggleVote.
     */
    fun bind(bean: QuestionCardBean7230): SearchQuestionItem {
        this.questionBean = bean
        this.bindCard(bean)
        this.setClickListeners()
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_card_to_like, R.id.tv_card_like_number, R.id.rl_like_button_container -> {
                // 检查登录
                if (!checkLogin(findViewById<ImageView>(R.id.iv_card_to_like))) return
                val pageData = ActivityLauncher.getPageData(v)
                val map = HashMap<String, Any>()
                // Read before toggleVote flips is_voted, so it names the action being taken: "do"
                // when the bean was not yet voted.
                map["motion"] = if (questionBean.is_voted) "undo" else "do"
                map["query"] = query
                map["card_id"] = questionBean.id
                reportClickVote(pageData.pageName, pageData.businessId, pageData.referrer, pageData.referrerId,
                        map, questionBean.exposure)

                // 用户点赞
                toggleVote()
            }
            else -> { }
        }
    }

    fun initView() {
        View.inflate(context, R.layout.listitem_question_card7230, this)
    }

    fun withQuery(query: String): SearchQuestionItem {
        this.query = query
        return this
    }

    fun withPosition(position: Int): SearchQuestionItem{
        this.position = position
        return this
    }

    /**
     * A success is ignored; a failure runs onFailure.
     */
    internal class VoteCallback(private val onFailure: (() -> Unit)? = null) : ResponseCallback<String>(0) {
        override fun onSuccess(code: Int, msg: String?, response: GMResponse<String>?) {}

        /**
         * Any error runs onFailure, whatever its codes; with no onFailure, nothing happens.
         */
        override fun onError(errorCode: Int, statusCode: Int, msg: String?) {
            onFailure?.invoke()
        }
    }
}
