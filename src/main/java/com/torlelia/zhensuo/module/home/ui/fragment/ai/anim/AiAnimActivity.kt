/*
 * Plays a bundled video and closes with RESULT_OK when the video ends, on back press, or when the
 * screen comes back after being paused. initialize sets up and starts the video, then stores the
 * page name and a JSON extra parameter. onPause pauses the video and sets paused, so the next
 * onResume stops playback and finishes instead of resuming. onDestroy stops playback.
 */
package com.torlelia.zhensuo.module.home.ui.fragment.ai.anim

import android.app.Activity
import android.net.Uri
import com.selledex.common.base.BaseActivity
import com.google.gson.Gson
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.constant.Constants
import com.torlelia.zhensuo.module.login.CustomerVideoView
import unnamed.CacheManager

class AiAnimActivity : BaseActivity() {
    /**
     * Set only in onPause. Once it is true, the next onResume ends the activity.
     */
    var paused = false
    override fun loadLayoutId(): Int = R.layout.activity_ai_anim

    override fun initialize() {
        super.initialize()
        PAGE_NAME = "start_ai_video"
        val uri = Uri.parse("android.resource://" + packageName + "/2131755029")
        val videoView = findViewById<CustomerVideoView>(R.id.video_view)
        videoView.setVideoURI(uri)
        //播放完结束
        videoView.setOnCompletionListener {
            finishWithResult()
        }
        videoView.setOnPreparedListener {
            videoView.alpha = 1f
        }
        videoView.start()
        // start_app_count falls back to 0 when it is absent, so is_first_start is "1" only when
        // the cached count is exactly 1.
        val auto = CacheManager.getCache(Constants.cacheGuideOld).get("start_app_count", 0) == 1
        val extraParam = hashMapOf("is_first_start" to if (auto) "1" else "0")
        // Serialized as JSON, for example {"is_first_start":"1"}.
        EXTRA_PARAM = Gson().toJson(extraParam)
    }

    override fun onBackPressed() {
        // Gives the same result as finishWithResult, so a back press counts as a normal finish.
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        val videoView = findViewById<CustomerVideoView>(R.id.video_view)
        videoView.stopPlayback()
    }

    override fun onPause() {
        super.onPause()
        val videoView = findViewById<CustomerVideoView>(R.id.video_view)
        videoView.pause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // After any pause, for example when the app goes to the background, the video is not
        // continued and the page closes instead.
        if (paused) {
            val videoView = findViewById<CustomerVideoView>(R.id.video_view)
            videoView.stopPlayback()
            finishWithResult()
        }
    }
}
