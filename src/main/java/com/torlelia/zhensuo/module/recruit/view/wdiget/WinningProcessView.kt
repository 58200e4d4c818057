/*
 * Countdown widget driven by a host lifecycle and a java Timer. Nothing runs until setReady; after
 * that, start (also on resume) shows the view, draws count as highlighted text plus a bar, and
 * schedules a task that each second passes count to call and then decrements it. stop (on pause)
 * cancels the task but keeps count, so a later start resumes from there; destroy cancels the timer
 * itself.
 */
package com.torlelia.zhensuo.module.recruit.view.wdiget

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.recruit.view.wdiget.call.ProcessListener

import java.util.Timer
import java.util.TimerTask

import unnamed.DensityUtils4

class WinningProcessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), LifecycleObserver {


    private var timeLength = 20//总时间
    var countdownTimes: TextView? = null
    var timer: Timer? = null
    var task: TimerTask? = null
    var call: ProcessListener? = null
    var count = 20//剩余时间
    private var maxWidth = 0
    private var ready = false
    private var progressScale = 0f
    private var isFinished = false


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_process_winning, this, false)
        countdownTimes = view.findViewById(R.id.countdownTimes)
        addView(view)
    }

    @SuppressLint("SetTextI18n")
    private fun updateProgress(pro: Int) {
        val layoutParams = findViewById<ImageView>(R.id.processIv).layoutParams
        // The width grows as time runs out: with timeLength 20, pro 20 gives 0 and pro 5 gives 15
        // * maxWidth / 20.
        layoutParams.width = ((timeLength - pro) * progressScale).toInt()
        findViewById<ImageView>(R.id.processIv).layoutParams = layoutParams

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        if (!ready) return
        timer?.cancel()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // progressScale is the pixel width per second; it is set here only if setTimeLength has
        // not already set maxWidth.
        if (maxWidth==0){
            maxWidth = DensityUtils4.dp2px(context, 67f)
            progressScale = maxWidth * 1f / timeLength
        }


    }

    @SuppressLint("SetTextI18n")
    fun setProcess(pro: Int) {
        val str = context.resources.getString(R.string.countdown_time, pro)
        val textSpan = SpannableString(str)
        // The span ends at the digit count plus 4, so with pro 15 it runs from 3 to 6.
        val index = pro.toString().length + 4

        val span = ForegroundColorSpan(resources.getColor(R.color.c_FEDB5B))
        textSpan.setSpan(span, 3, index, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        countdownTimes!!.text = textSpan
        updateProgress(pro)
    }


    fun setReady() {
        ready = true
        start()

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        if (!ready) return
        if (isFinished) return

        if (timer == null) timer = Timer()
        visibility = View.VISIBLE
        setProcess(count)

        // An already scheduled task is kept, so repeated resumes do not stack tasks.
        if (task != null) return
        task = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread; once count drops below zero it marks the view finished
                // and cancels itself, yet still reports that negative count once.
                if (count < 0) {
                    isFinished = true
                    stop()
                }
                call?.process(count)
                count--
            }
        }
        timer!!.schedule(task, 0, 1000)

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        if (!ready) return
        task?.cancel()
        task = null
    }

    fun setTimeLength(length: Int) {
        timeLength = length
        // Also resets the remaining count, so a countdown already under way restarts from length.
        count = length

        maxWidth = DensityUtils4.dp2px(context, 67f)
        progressScale = maxWidth * 1f / timeLength
    }


}
