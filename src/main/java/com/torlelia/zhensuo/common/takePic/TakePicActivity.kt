/*
 * Shows a camera preview under an animated overlay, takes a photo when the record button is
 * tapped, and returns a string from the view model to the calling screen. A tap goes through
 * takePhoto, which sets submitting, stops the overlay and shows loading. The picture callback
 * hands the bytes to uploadFaceImage, and the observed LiveData feeds handleResult. A non-empty
 * string finishes the screen with RESULT_OK, while an empty one reopens the camera for another
 * try. The camera is closed in onPause and reopened in onResume, or after the permission request
 * succeeds.
 */
package com.torlelia.zhensuo.common.takePic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import com.selledex.common.base.BaseActivity
import com.selledex.common.permission.RequestPermissionListener
import com.selledex.utils.ToastUtils2
import com.google.gson.Gson
import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.module.kyc.camera.CameraView
import com.torlelia.zhensuo.module.kyc.camera.size.AspectRatio

import com.torlelia.zhensuo.module.kyc.ui.analysisView.FaceCameraAnimatorView

import unnamed.ClickFilter
import unnamed.ColorUtil
import unnamed.FaceScanViewModel
import unnamed.PermissionManager
import unnamed.StatusBarUtil
import unnamed.addTo

@Route(path = "/selledex/take_pic")
class TakePicActivity : BaseActivity() {

    /**
     * Created on first access and kept by the activity's ViewModelProvider; its disposable also
     * holds the permission request.
     */
    val viewModel by lazy { ViewModelProvider(this).get(FaceScanViewModel::class.java) }

    // The screen's views, looked up in its layout.
    private val camera: CameraView get() = findViewById<CameraView>(R.id.camera)!!
    /**
     * Each getter repeats the lookup on every access, and the !! throws if the id is missing from
     * the layout.
     */
    private val take_photo_cover: FaceCameraAnimatorView get() = findViewById<FaceCameraAnimatorView>(R.id.take_photo_cover)!!
    private val im_back: View get() = findViewById<View>(R.id.im_back)!!
    private val take_photo_record_button: View get() = findViewById<View>(R.id.take_photo_record_button)!!

    // Set while a captured photo is being processed, to ignore repeated taps.
    private var submitting = false

    override fun loadLayoutId(): Int = R.layout.activity_take_pic

    companion object {
        /**
         * Intent extra name under which handleResult returns the string; callers read it through
         * getResultKey.
         */
        private val RESULT_KEY = "TAKE_PIC_RESULT"

        fun getResultKey(): String {
            return RESULT_KEY
        }
    }

    private fun handleResult(s: String?) {
        // Cleared on both outcomes, so a failed attempt lets the next tap through; null and empty
        // strings both count as failure.
        submitting = false
        dismissLD()
        if (!TextUtils.isEmpty(s)) {
            val data = Intent()
            data.putExtra(RESULT_KEY, s)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            // Restarts the preview and the overlay animation that takePhoto stopped.
            camera.recreateController()
            take_photo_cover.startAnimations()
        }
    }

    override fun initialize() {
        super.initialize()

        EXTRA_PARAM = Gson().toJson(HashMap<String, String>().apply { put("land_tab_name", "AI测脸") })
        PAGE_NAME = "face_scan"
        StatusBarUtil.setTranslucent(this)
        im_back.setOnClickListener {
            onBackClick(it)
        }
        take_photo_record_button.setOnClickListener {
            onRecordClick(it)
        }
        observeResult()
        take_photo_cover.startAnimations()
        camera.addCallback(object : CameraView.CameraListener2() {
            override fun onCameraOpened2(view: CameraView?) {
                super.onCameraOpened2(view)
                // Requests a 1920:1080 ratio, that is 16:9, each time the camera opens.
                camera.aspectRatio = AspectRatio.of(1920, 1080)
            }

            override fun onPictureTaken2(cameraView: CameraView, bs: ByteArray?, camera: Camera?) {
                super.onPictureTaken2(cameraView, bs, camera)
                // Passes the possibly null bytes and whether facing equals 1.
                viewModel.uploadFaceImage(bs, cameraView.facing == 1)
            }
        })
        // On refusal only a toast is shown; the request is added to the view model's disposable.
        PermissionManager.getInstance().requestPermissions(mContext,true,false,object : RequestPermissionListener{
            override fun onRequestFail() {
                ToastUtils2.showCustomMessage(getString(R.string.please_open_camera_permission))
            }

            override fun onRequestSuccess() {
                camera.recreateController()
            }

        }, Manifest.permission.CAMERA).addTo(viewModel.disposable)

    }


    fun takePhoto() {
        // Fast taps are dropped first, then any tap made while a photo is still being handled.
        if (ClickFilter.isFastClick()) {
            return
        }
        if (submitting) {
            return
        }
        submitting = true
        take_photo_cover.stopAnimations()
        showLD()
        viewModel.trackClickEvent(REFERER_LINK)
        camera.stop()
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera; onResume opens it again.
        camera.controller.close()
    }

    override fun onResume() {
        super.onResume()
        // Reopens only when the permission is already granted; otherwise the request in initialize
        // covers it.
        if (ColorUtil.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            camera.recreateController()
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRecordClick(view: View) {
        takePhoto()
    }

    fun observeResult() {
        // With the activity as owner, results arrive only while it is active, and the observer is
        // dropped when it is destroyed.
        viewModel.getImageUrlLiveData().observe(this, Observer {
            handleResult(it)
        })
    }

}
