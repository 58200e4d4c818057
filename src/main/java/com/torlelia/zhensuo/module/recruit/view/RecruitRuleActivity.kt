/*
 * Shows a rule image from the url extra, scaled to the screen width. intentWithNormal stores the
 * url. initialize reads the screen width, then loads the bitmap through Glide into a target that
 * sets the image view's height before showing the bitmap.
 */
package com.torlelia.zhensuo.module.recruit.view

import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.selledex.common.base.BaseActivity

import unnamed.BitmapTarget
import unnamed.DensityUtils4

import com.torlelia.zhensuo.R

class RecruitRuleActivity : BaseActivity() {
    /**
     * This stays 0 until initialize reads it, and a zero width skips scaling.
     */
    private var screenWidth = 0
    private lateinit var url: String

    override fun loadLayoutId(): Int {
        return R.layout.activity_recruit_rule
    }

    override fun intentWithNormal(intent: Intent?) {
        super.intentWithNormal(intent)
        if (intent != null) {
            url = intent.getStringExtra("url") ?: ""
        }
    }

    override fun initialize() {
        super.initialize()
        screenWidth = DensityUtils4.getScreenWidth(this)
        findViewById<ImageView>(R.id.back)
                .setOnClickListener { finish() }
        val simpleTarget = object : BitmapTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // When no width is known, the bitmap is shown at the view's existing size.
                if (screenWidth > 0) {
                    //缩放比
                    val ratio = screenWidth * 1f / resource.width
                    val layoutParams = findViewById<ImageView>(R.id.ruleIV).layoutParams
                    layoutParams.height = (ratio * resource.height).toInt()
                    findViewById<ImageView>(R.id.ruleIV).layoutParams = layoutParams
                }
                findViewById<ImageView>(R.id.ruleIV).setImageBitmap(resource)
            }
        }
        // url must already be set here, or the lateinit read throws.
        Glide.with(mContext).asBitmap().load(url).into(simpleTarget)
    }
}
