/*
 * Binds questionnaire choices to grid rows, showing each choice's image, text and check mark.
 * Tapping a row toggles its isCheck. A singleClick choice calls nextListener so the activity can
 * advance. Any other choice calls onChangeListener and then redraws all rows so their check marks
 * match.
 */
package com.torlelia.zhensuo.module.home.ui.fragment.ai.question

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.torlelia.zhensuo.R

import java.util.ArrayList

class AiQuestionAdapter(val layout: Int, val items: ArrayList<AiQuestionBean.FaceShape>) : BaseQuickAdapter<AiQuestionBean.FaceShape, BaseViewHolder>(layout, items) {

	var nextListener: (() -> Unit)? = null
	var onChangeListener: (() -> Unit)? = null
	/**
	 * The click listener is set again on every bind, so a recycled view always toggles the item it
	 * currently shows.
	 */
	override fun convert(helper: BaseViewHolder, item: AiQuestionBean.FaceShape) {
		val image = helper.getView<RoundedImageView>(R.id.image)
		Glide.with(image).load(item.image).into(image)
		helper.getView<ConstraintLayout>(R.id.itemOrder).setOnClickListener {
			item.isCheck = !item.isCheck
			if (item.singleClick) {
				nextListener?.invoke()
			} else {
				onChangeListener?.invoke()
				// A full redraw is used here because the check-mark visibility is only set during
				// binding below.
				notifyDataSetChanged()
			}
		}
		if (item.isCheck) {
			helper.getView<ImageView>(R.id.checkView).visibility = View.VISIBLE
		} else {
			helper.getView<ImageView>(R.id.checkView).visibility = View.GONE
		}
		helper.setText(R.id.centerText, item.text)
	}
}
