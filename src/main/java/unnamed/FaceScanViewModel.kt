package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selledex.base.GMApplication
import com.selledex.networking.response.GMResponse
import com.selledex.statistics.StatisticsSDK
import java.io.File
import java.io.FileOutputStream

/**
 * The face photo of the take-picture screen: the captured JPEG (mirrored back for the front
 * camera) is saved to the cache and uploaded; the upload's answer (its JSON text) or null after a
 * failure reaches the screen through getImageUrlLiveData().
 */
class FaceScanViewModel : ViewModel() {

    /** The screen's requests, disposed with the view model. */
    val disposable = DisposableBag()

    private val imageUrlLiveData = MutableLiveData<String>()

    fun getImageUrlLiveData(): MutableLiveData<String> = imageUrlLiveData

    fun uploadFaceImage(data: ByteArray?, frontCamera: Boolean) {
        if (data == null || data.isEmpty()) {
            imageUrlLiveData.postValue(null)
            return
        }
        val file: File
        try {
            file = saveJpeg(data, frontCamera)
        } catch (e: Exception) {
            e.printStackTrace()
            imageUrlLiveData.postValue(null)
            return
        }
        ApiClient2.getInstance().uploadFile("image", FilePart.create("file", file.absolutePath))
            .enqueue(object : ResponseCallback<JsonObjectWrapper>(0) {
                override fun onSuccess(requestCode: Int, t: JsonObjectWrapper?, response: GMResponse<JsonObjectWrapper>?) {
                    imageUrlLiveData.postValue(t?.toString())
                }

                override fun onError(requestCode: Int, errorCode: Int, error: String?) {
                    imageUrlLiveData.postValue(null)
                }
            })
    }

    fun trackClickEvent(referrerLink: String?) {
        val params = HashMap<String, Any>()
        params["page_name"] = "face_scan"
        params["button_name"] = "take_photo"
        params["referrer_link"] = referrerLink ?: ""
        StatisticsSDK.onEvent("on_click_button", params)
    }

    /** The front camera's picture is mirrored; it is flipped back so the face reads as seen by others. */
    private fun saveJpeg(data: ByteArray, frontCamera: Boolean): File {
        val dir = File(GMApplication.appContext.cacheDir, "face_scan")
        dir.mkdirs()
        val file = File(dir, "face_" + System.currentTimeMillis() + ".jpg")
        if (!frontCamera) {
            FileOutputStream(file).use { it.write(data) }
            return file
        }
        val source = BitmapFactory.decodeByteArray(data, 0, data.size)
        val matrix = Matrix()
        matrix.preScale(-1f, 1f)
        val flipped = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        FileOutputStream(file).use { flipped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
}
