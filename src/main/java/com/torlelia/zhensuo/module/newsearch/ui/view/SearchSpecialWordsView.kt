/*
 * Shows a search operation entry as a single icon. The layout is inflated in init, bind loads the
 * bean's icon URL into ivSpecialWord with corner radius 6 through loadIcon, and withQuery stores
 * the query; both return the view for chaining.
 */
package com.torlelia.zhensuo.module.newsearch.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.newsearch.bean.SearchOperationBean
import unnamed.ImageLoadRequest
import unnamed.ImageLoader2

class SearchSpecialWordsView @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {


    var query: String = ""

    init {
        initView()
    }

    /**
     * 加载图标
     */
    fun loadIcon(url: String, iv: ImageView, radius: Int) {
        // Builds a WebP display request for the given image view, with error placeholder resource
        // 0 and the given rounding radius, and hands it to the shared ImageLoader2 instance.
        val builder = ImageLoadRequest.ImageRequestBuilder()
                .setContext(context)
                .setTarget(iv)
                .setErrorPlaceholder(0)
                .setRoundingRadius(radius)
                .setFlags(true, true, true, true)
                .setUrl(url)
        ImageLoader2.getInstance().displayWebpRequest(builder.build())
    }

    fun initView() {
        View.inflate(context, R.layout.layout_search_special_words, this)
    }

    fun bind(bean: SearchOperationBean): SearchSpecialWordsView {
        loadIcon(bean.icon, findViewById<ImageView>(R.id.ivSpecialWord), 6)
        return this
    }

    fun withQuery(query: String): SearchSpecialWordsView {
        this.query = query
        return this
    }
}
