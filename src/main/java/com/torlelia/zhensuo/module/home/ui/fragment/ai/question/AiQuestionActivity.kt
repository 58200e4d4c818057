/*
 * Runs a step-by-step questionnaire from an AiQuestionBean and an image passed in the Intent,
 * showing one question's choices at a time in a three-column grid. The first question is
 * single-choice and moves on as soon as an item is tapped. Later questions allow several choices,
 * and the next button only works once at least one is checked. Checked choice ids are stored in
 * the view model's spareArray, keyed by question index. After the last question, postKyc(image)
 * runs, and resultLive then either opens AiAnimActivity or closes the screen. When that activity
 * returns, this screen reports AI_QUSTION_COMPLETE to its caller and finishes.
 */
package com.torlelia.zhensuo.module.home.ui.fragment.ai.question

import android.content.Intent
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager

import com.selledex.common.base.BaseActivity
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.home.ui.fragment.ai.anim.AiAnimActivity

import kotlinx.android.synthetic.main.activity_ai_question.*

import unnamed.ColorUtil

class AiQuestionActivity : BaseActivity() {

	/**
	 * Request code for AiAnimActivity, checked in onActivityResult.
	 */
	val ANIM_CODE = 17

	val viewModel by lazy { ViewModelProviders.of(this).get(AiQuestionModel::class.java) }

	companion object {
		const val AI_QUSTION_BEAN = "AI_QUSTION_BEAN"
		const val AI_QUSTION_IMAGE = "AI_QUSTION_IMAGE"
		/**
		 * Result code sent back to the caller once the animation screen returns.
		 */
		const val AI_QUSTION_COMPLETE = 273
	}

	var currentIndex = 0
	/**
	 * True when the current question has at least one checked choice. onChange sets it, and the
	 * next button's click handler reads it.
	 */
	var haveOne = false

	/**
	 * The !! accesses below require this extra to hold a bean with at least one question.
	 */
	val questionBean: AiQuestionBean? by lazy { intent.getParcelableExtra<AiQuestionBean>(AI_QUSTION_BEAN) }
	val image: String? by lazy { intent.getStringExtra(AI_QUSTION_IMAGE) }

	/**
	 * Flagging the first question's choices as singleClick makes the adapter call nextListener,
	 * which moves on immediately, instead of onChangeListener.
	 */
	val mAdapter: AiQuestionAdapter by lazy {
		// 第一题单选，点击即进入下一题
		questionBean?.questions!![0].choices.forEach {
			it.singleClick = true
		}
		AiQuestionAdapter(R.layout.item_ai_question, questionBean?.questions!![0].choices)
	}

	/**
	 * At index 0, going back leaves the screen. Otherwise the check marks on the current and
	 * previous questions are cleared and the current index's stored answer is removed. For
	 * example, stepping back from index 2 clears questions 2 and 1, removes key 2, and shows
	 * question 1 with nothing checked.
	 */
	private fun before() {
		haveOne = false
		nextText.background = ColorUtil.getDrawable(this, R.drawable.bg_e5e5e5_corner_22)
		if (currentIndex == 0) {
			finish()
			return
		}
		// After the last question currentIndex equals the list size, so this guard keeps the index
		// in range if the user goes back at that point.
		if (currentIndex < questionBean?.questions!!.size) clearItem(currentIndex)
		if (currentIndex > 0) clearItem(currentIndex - 1)
		viewModel.spareArray.remove(currentIndex)
		currentIndex--
		if (currentIndex == 0) nextText.visibility = View.INVISIBLE
		mAdapter.setNewData(questionBean?.questions!![currentIndex].choices)
		tv_title.text = questionBean?.questions!![currentIndex].question
	}

	private fun clearItem(i: Int) {
		questionBean?.questions!![i].choices.forEach {
			it.isCheck = false
		}
	}

	/**
	 * Saves the ids of the checked choices under the current index and then advances. With three
	 * questions, answering index 2 makes currentIndex 3, which equals the size, so the answers are
	 * submitted and the UI is left as it is.
	 */
	private fun next() {
		haveOne = false
		nextText.background = ColorUtil.getDrawable(this, R.drawable.bg_e5e5e5_corner_22)
		val choices = questionBean?.questions!![currentIndex].choices
		val timeArray = ArrayList<Int>()
		choices.forEach {
			if (it.isCheck) {
				timeArray.add(it.id)
			}
		}
		viewModel.spareArray.put(currentIndex, timeArray)
		currentIndex++
		nextText.visibility = View.VISIBLE
		if (currentIndex == questionBean?.questions?.size) {
			viewModel.postKyc(image)
			return
		}
		mAdapter.setNewData(questionBean?.questions!![currentIndex].choices)
		tv_title.text = questionBean?.questions!![currentIndex].question
	}

	/**
	 * Recomputes haveOne for the current question and colours the next button to match.
	 */
	private fun onChange() {
		haveOne = false
		questionBean?.questions!![currentIndex].choices.forEach {
			if (it.isCheck) {
				haveOne = true
				return@forEach
			}
		}
		if (haveOne) {
			nextText.background = ColorUtil.getDrawable(this, R.drawable.bg_51cdc7_corner_22)
		} else {
			nextText.background = ColorUtil.getDrawable(this, R.drawable.bg_e5e5e5_corner_22)
		}
	}

	override fun loadLayoutId(): Int = R.layout.activity_ai_question

	override fun initialize() {
		super.initialize()
		recycleView.layoutManager = GridLayoutManager(this, 3)
		mAdapter.nextListener = {
			next()
		}
		mAdapter.onChangeListener = {
			onChange()
		}
		recycleView.adapter = mAdapter
		nextText.visibility = View.INVISIBLE
		nextText.setOnClickListener {
			// Taps are ignored until a choice is checked.
			if (!haveOne) return@setOnClickListener
			next()
		}
		tv_title.text = questionBean?.questions!![currentIndex].question
		im_back.setOnClickListener {
			before()
		}
		observeThis()
	}

	/**
	 * Any result from the animation request, whatever its resultCode, is treated as completion.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == ANIM_CODE) {
			setResult(AI_QUSTION_COMPLETE)
			finish()
		}
	}

	private fun observeThis() {
		viewModel.resultLive.observe(this, Observer {
			if (it) {
				startActivityForResult(Intent(this, AiAnimActivity::class.java), ANIM_CODE)
			} else {
				finish()
			}
		})
	}

}
