/*
 * Inflates a radio group of sort options and reports the checked one to the caller as a number.
 * The intellect option sends 1, shortest sends 2 and praise sends 3.
 */
package com.torlelia.zhensuo.module.welfare.ui.view.beautycard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup
import android.widget.RelativeLayout

import com.torlelia.zhensuo.R

/**
 *  同次卡医院的筛选
 */
class BeautyCardDetailHospitalFilter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_beauty_card_detail_hospital_filter, this)
    }

    // The views, looked up in the inflated layout.
    private val beauty_card_hospital_filter_rg: RadioGroup get() = findViewById<RadioGroup>(R.id.beauty_card_hospital_filter_rg)!!

    fun setFilterListener(select: (selectedId: Int) -> Unit) {
        // A RadioGroup holds one checked-change listener, so calling this again replaces the
        // earlier callback. Checked ids outside the three options, such as -1 when the selection
        // is cleared, send nothing.
        beauty_card_hospital_filter_rg.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.beauty_card_hospital_filter_rb_intellect -> select(1)
                R.id.beauty_card_hospital_filter_rb_shortest -> select(2)
                R.id.beauty_card_hospital_filter_rb_praise -> select(3)
            }
        }
    }

    companion object

}
