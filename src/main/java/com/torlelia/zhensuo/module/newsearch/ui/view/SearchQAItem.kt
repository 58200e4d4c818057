/*
 * Shows one question card in search results: bindData loads the image, sets the title, content and
 * an answer-count line, then sets a click listener. The listener opens the question's gm_url and
 * reports a card click with the position and query captured when the card was bound, so a rebind
 * replaces both values.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout

import com.selledex.common.base.BaseActivity
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.cards.bean.AnswerCardBean7230
import com.torlelia.zhensuo.module.newsearch.ui.activity.SearchResultActivity

import java.util.HashMap

import kotlinx.android.synthetic.main.item_search_question.view.*

import unnamed.ActivityLauncher
import unnamed.GlideRequests
import unnamed.ImageUrlUtil
import unnamed.reportClickCard

class SearchQAItem : RelativeLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }
    
    fun inflateLayout() {
        inflate(context, R.layout.item_search_question, this)
    }
    
    /**
     * Returns this, so the view can be created and bound in one expression.
     */
    fun bindData(bean: AnswerCardBean7230, position: Int, query: String): SearchQAItem {
        GlideRequests.with(context)
            .asBitmap()
            .load(ImageUrlUtil.getSizedUrl(bean.images.image_url, 2))
            .into(
                ivAvatar
            )
        tvQuestionTitle.text = bean.title
        tvQuestionContent.text = bean.content
        // Reads as count, then "个回答 | ", then the last reply time, e.g. "5个回答 | " followed by the
        // time text.
        tvQuestionAnswers.text = bean.answer_num?.toString() + "个回答 | " + bean.last_reply_time
        
        // If the context is not a BaseActivity, navigation is skipped but the click is still
        // reported.
        setOnClickListener {
            (context as? BaseActivity)?.startActivityWithUri(Uri.parse(bean.gm_url))
            val pageData = ActivityLauncher.getPageData(this)
            val map = HashMap<String, Any>()
            // The position is always sent, while the query is sent only when it is non-empty.
            map["absolute_position"] = position
            if (!TextUtils.isEmpty(query)) {
                map["query"] = query
            }
            // A fixed section label, the same for every question card.
            map["in_page_pos"] = "大家都在问"
            map["referrer_entry"] = (context as? SearchResultActivity)?.extras2?.getString("name") ?: ""
            reportClickCard(
                pageData.pageName,
                pageData.businessId,
                pageData.referrer,
                pageData.referrerId,
                exposure = bean.exposure,
                map = map
            )
        }
        return this
    }
}
