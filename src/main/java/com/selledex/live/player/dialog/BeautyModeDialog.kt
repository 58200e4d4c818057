/*
 * Shows beauty settings as three seek bars and an on/off switch, passing every change straight to
 * the given listener. Sliding on the bars is enabled only while the switch is on. toggleSwitch
 * flips that state, updates all three bars and the switch image, and then reports the new state.
 * The dismiss label reports the finish to the listener and then closes the dialog.
 */
package com.selledex.live.player.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.selledex.live.R
import com.selledex.live.view.BeautySeekBar

class BeautyModeDialog constructor(
    context: Context,
    mSwitch: Boolean,
    mBuffingValue: Int,
    mBuddyValue: Int,
    mSkinWhiteningValue: Int,
    private val listener: ControlBeautyListener
) : Dialog(context, R.style.dialog_welfare), com.selledex.live.view.BeautySeekBar.ChangeSeekBarListener,
    View.OnClickListener {

    /**
     * Declared before the init block, so it is already set when initSeekBar reads it during
     * construction.
     */
    private var switchOn: Boolean = mSwitch
    private val buffingValue: Int = mBuffingValue
    private val buddyValue: Int = mBuddyValue
    private val skinWhiteningValue: Int = mSkinWhiteningValue

    init {
        setContentView(R.layout.dialog_beauty)
        // The bars start at the given values but stay locked when mSwitch is false.
        initSeekBar(findViewById(R.id.sb_buffing), "磨皮", mBuffingValue)
        initSeekBar(findViewById(R.id.sb_skin_whitening), "美白", mSkinWhiteningValue)
        initSeekBar(findViewById(R.id.sb_ruddy), "红润", mBuddyValue)
        findViewById<TextView>(R.id.tv_dismiss).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_switch).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_switch).setSelected(mSwitch)
    }


    fun toggleSwitch() {
        switchOn = !switchOn
        findViewById<com.selledex.live.view.BeautySeekBar>(R.id.sb_buffing).setEnabledSlide(switchOn)
        findViewById<com.selledex.live.view.BeautySeekBar>(R.id.sb_ruddy).setEnabledSlide(switchOn)
        findViewById<com.selledex.live.view.BeautySeekBar>(R.id.sb_skin_whitening).setEnabledSlide(switchOn)
        findViewById<ImageView>(R.id.iv_switch).setSelected(switchOn)
        // The listener learns the new state only after all views are updated.
        listener.onBeautySwitch(switchOn)
    }

    private fun initSeekBar(seekbar: com.selledex.live.view.BeautySeekBar, name: String, value: Int) {
        seekbar.setDefaultValue(name, value)
        seekbar.setChangeSeekBarListener(this)
        seekbar.setEnabledSlide(switchOn)
    }

    fun finishSetting() {
        // The listener is told before dismiss, while the dialog is still showing.
        listener.onFinishSetting()
        dismiss()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_dismiss -> {
                finishSetting()
            }
            R.id.iv_switch -> {
                toggleSwitch()
            }

        }
    }

    override fun onChangeSeekBarListener(value: Float, type: String) {
        // The value and type are passed on unchanged; type comes from the seek bar that changed.
        listener.onControlBeautyListener(value, type)
    }

    interface ControlBeautyListener {
        fun onControlBeautyListener(value: Float, type: String)
        fun onBeautySwitch(switchOn: Boolean)
        fun onFinishSetting()
    }
}
