/*
 * Renders the right-hand list of a category screen, where each row is an OperationSubType with a
 * header and its subtags. Subtags appear either as a flow of text chips or, when the first subtag
 * has an icon, as a three-column grid driven by SubTagAdapter. Header, chip and grid taps all go
 * to the one OnOperationItemClickListener given at construction. Each tap passes a page type of
 * "recommend" or "operation" and a flag that is true only for header taps. A row counts as
 * recommend when its tag_id parses to a negative integer.
 */
package com.torlelia.zhensuo.module.topic.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.view.FlowLayout
import com.torlelia.zhensuo.module.topic.bean.CommonTag
import com.torlelia.zhensuo.module.topic.bean.OperationSubType
import unnamed.BaseRecyclerAdapter
import unnamed.DensityUtils
import unnamed.DensityUtils4

/**
 * 分类右侧适配器
 */
class CategoryTagRightAdapter(context: Context, beans: List<OperationSubType>, mOnOperationItemClickLintener: OnOperationItemClickListener) : BaseRecyclerAdapter<OperationSubType>(context, beans) {
    /**
     * Assigned once in init from the constructor argument and shared by every click path below.
     */
    val onItemClickListener: OnOperationItemClickListener
    /**
     * Reports a chip tap with the chip's url and name and the parent row's name. The type comes
     * from the parent row's tag_id: "-3" gives recommend, while "12" or a non-numeric id gives
     * operation.
     */
    private fun onTagClick(bean: OperationSubType, item: CommonTag, view: View) {
        var isRecommend = false
        isRecommend = try {
            bean.tag_id.toInt() < 0
        } catch (e: Exception) {
            false
        }
        onItemClickListener.onOperationItemClick(item.gm_url, if (isRecommend) "recommend" else "operation", item.name, bean.name, item, false)
    }

    /**
     * Recommend rows ignore header taps. Other rows copy their fields into a fresh CommonTag and
     * report with an empty action value and isSecondTag true. Here the type depends only on
     * position: row 0 reports "recommend", and every later row reports "operation".
     */
    private fun onHeaderClick(isRecommend: Boolean, bean: OperationSubType, position: Int, view: View) {
        if (!isRecommend) {
            val tag = CommonTag()
            tag.name = bean.name
            tag.tag_id = bean.tag_id
            tag.isSelected = bean.isSelected
            tag.is_new_tag = bean.is_new_tag
            onItemClickListener.onOperationItemClick(bean.gm_url, if (position == 0) "recommend" else "operation", bean.name, "", tag, true)
        }
    }

    /**
     * The grid position indexes straight into the row's subtags. The type is always "recommend",
     * whatever the row's tag_id.
     */
    private fun onSubTagItemClick(bean: OperationSubType, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onItemClickListener.onOperationItemClick(bean.subtags.get(position).gm_url, "recommend", bean.subtags.get(position).name, bean.name, bean.subtags.get(position) as CommonTag, false)
    }

    /**
     * Every row uses the same layout, inflated without a parent.
     */
    override fun onCreateViewHolder(viewType: Int, position: Int, convertView: View?, parent: ViewGroup): BaseViewHolder {
        val view = View.inflate(context, R.layout.listitem_category_tags_right, null)
        return CategoryViewHolder(view)
    }

    /**
     * Replaces the list the adapter reads, which is also where the last-row check in
     * onBindViewHolder gets its size.
     */
    fun updateData(beans: List<OperationSubType>) {
        data = beans
    }

    /**
     * Builds one chip from the layout root, which must be a CheckedTextView. The selected flag
     * sets both the view's selected state and the text colour, white when selected and f_content
     * otherwise.
     */
    fun createTagView(item: CommonTag, bean: OperationSubType, position: Int): CheckedTextView {
        val view = View.inflate(context, R.layout.listitem_category_tag_items_right, null)
        val tv = view as CheckedTextView
        tv.setText(item.name)
        if (item.isSelected) {
            tv.isSelected = true
            tv.setTextColor(context.resources.getColor(R.color.white))
        } else {
            tv.isSelected = false
            tv.setTextColor(context.resources.getColor(R.color.f_content))
        }
        tv.setOnClickListener { view -> onTagClick(bean, item, view) }
        return tv
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, bean: OperationSubType, viewType: Int) {
        val viewHolder = holder as CategoryViewHolder
        // 是否推荐
        var isRecommend = false
        // toInt throws on a non-numeric id, so the catch treats such rows as not recommend.
        isRecommend = try {
            bean.tag_id.toInt() < 0
        } catch (e: Exception) {
            false
        }
        if (TextUtils.isEmpty(bean.name)) {
            viewHolder.rl_header.visibility = View.GONE
        } else {
            viewHolder.rl_header.visibility = View.VISIBLE
            viewHolder.tv_header.text = bean.name
            // Recommend headers show no arrow, so they do not look tappable, which matches
            // onHeaderClick ignoring them.
            if (isRecommend) {
                viewHolder.tv_header.setCompoundDrawables(null, null, null, null)
            } else {
                viewHolder.tv_header.compoundDrawablePadding = DensityUtils.dpToPx(5f)
                viewHolder.tv_header.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.category_tag_right_arrow, 0)
            }
        }
        // Only the last row drops its divider and gets a 30dp bottom padding.
        if (position == data.size - 1) {
            viewHolder.bottom_divider.visibility = View.GONE
            viewHolder.rlContent.setPadding(0, 0, 0, DensityUtils4.dpToPx(context, 30f))
        } else {
            viewHolder.bottom_divider.visibility = View.VISIBLE
            viewHolder.rlContent.setPadding(0, 0, 0, 0)
        }
        // Only row 0 hides its content area when it has no subtags. Later rows keep an empty
        // content area visible.
        if (position == 0) {
            if (bean.subtags == null || bean.subtags.size == 0) {
                viewHolder.rlContent.visibility = View.GONE
            } else {
                viewHolder.rlContent.visibility = View.VISIBLE
            }
        } else {
            viewHolder.rlContent.visibility = View.VISIBLE
        }
        //判断是否二级右边是否有图
        if (bean.subtags == null || bean.subtags.isEmpty() || bean.subtags.get(0).icon.isNullOrBlank()) {
            // Only the first subtag's icon decides the style: a list whose first item has an icon
            // uses the grid even if later items lack one.
            bindTagsFlow(viewHolder, bean, position)
        } else {
            bindTagsRecycler(viewHolder, bean)
        }
        // Set on every bind so that the listener captures this bind's bean, position and recommend
        // flag, not those of a recycled row.
        viewHolder.rl_header.setOnClickListener { view -> onHeaderClick(isRecommend, bean, position, view) }
    }

    /**
     * Clears and rebuilds the chips on each bind. Without removeAllViews, a recycled holder would
     * keep the previous row's chips. Each subtag's selection, id, name, new flag and url are
     * copied into a fresh CommonTag before the chip is built.
     */
    fun bindTagsFlow(viewHolder: CategoryViewHolder, bean: OperationSubType, position: Int) {
        viewHolder.flContent.visibility = View.VISIBLE
        viewHolder.rvTagContent.visibility = View.GONE
        viewHolder.flContent.setHorizontalSpacing(DensityUtils.dpToPx(9f))
        viewHolder.flContent.setVerticalSpacing(DensityUtils.dpToPx(10f))
        viewHolder.flContent.removeAllViews()
        if (bean.subtags != null && bean.subtags.size > 0) {
            var i = 0
            while (i < bean.subtags.size) {
                val tag = CommonTag()
                tag.isSelected = bean.subtags.get(i).isSelected
                tag.tag_id = bean.subtags.get(i).tag_id
                tag.name = bean.subtags.get(i).name
                tag.is_new_tag = bean.subtags.get(i).is_new_tag
                tag.gm_url = bean.subtags.get(i).gm_url
                val tagView = createTagView(tag, bean, position)
                viewHolder.flContent.addView(tagView)
                i++
            }
        }
    }

    /**
     * Swaps in a new SubTagAdapter on each bind and hides the flow view.
     */
    fun bindTagsRecycler(viewHolder: CategoryViewHolder, bean: OperationSubType) {
        viewHolder.flContent.visibility = View.GONE
        viewHolder.rvTagContent.visibility = View.VISIBLE
        val adapter = SubTagAdapter()
        if (viewHolder.rvTagContent.itemDecorationCount == 0) {
            viewHolder.rvTagContent.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val pos = parent.getChildAdapterPosition(view)
                    val gridLayoutManager = parent.layoutManager as GridLayoutManager
                    val spanCount = gridLayoutManager.spanCount
                    val lineNum = pos / spanCount
                    if (lineNum == 0) {
                        // 第一行
                        outRect.top = 0
                    } else {
                        outRect.top = DensityUtils4.dpToPx(context, 16f)
                    }
                }
            })
        }
        // The decoration reads spanCount from this manager at layout time, so the manager must
        // stay a GridLayoutManager.
        viewHolder.rvTagContent.layoutManager = GridLayoutManager(context, 3)
        viewHolder.rvTagContent.adapter = adapter
        adapter.setNewData(bean.subtags)
        adapter.notifyDataSetChanged()
        // The callback's position is the subtag index, because the grid shows bean.subtags in
        // order.
        adapter.setOnItemClickListener { adapter, view, position -> onSubTagItemClick(bean, adapter, view, position) }
    }

    /**
     * Carries the url, page type, content name, parent name, the tag and whether the tap hit a row
     * header.
     */
    fun interface OnOperationItemClickListener {
        fun onOperationItemClick(gm_url: String, page_action_type: String, page_content_type: String, page_action_value: String,
                                 tag: CommonTag, isSecondTag: Boolean)
    }

    /**
     * Looks up each child view lazily, once per holder, and reuses it on later binds.
     */
    inner class CategoryViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rl_header: RelativeLayout by lazy { itemView.findViewById<RelativeLayout>(R.id.rl_header) }
        val tv_header: TextView by lazy { itemView.findViewById<TextView>(R.id.tv_header) }
        val rlContent: RelativeLayout by lazy { itemView.findViewById<RelativeLayout>(R.id.rl_content) }
        val rvTagContent: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.rvTagContent) }
        val flContent: FlowLayout by lazy { itemView.findViewById<FlowLayout>(R.id.fl_content) }
        val bottom_divider: View by lazy { itemView.findViewById<View>(R.id.bottom_divider) }


        override fun getItemView(): View {
            return itemView
        }
    }

    init {
        onItemClickListener = mOnOperationItemClickLintener
    }
}
