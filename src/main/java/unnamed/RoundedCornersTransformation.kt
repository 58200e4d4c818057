/*
 * A Glide bitmap transformation copies the source onto a same-size pooled bitmap, clipped to a
 * rectangle with a separate radius for each corner. The radii arrive in dp and are converted to
 * pixels once, at construction. transform, equals and hashCode use the pixel values. The cache key
 * string, and the bytes that updateDiskCacheKey feeds to the digest, are built from the raw dp
 * arguments instead.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.security.MessageDigest

class RoundedCornersTransformation(context: Context, leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) : BaseTransformation() {
    private val topLeft: Float

    private val topRight: Float

    private val bottomRight: Float

    private val bottomLeft: Float

    /**
     * Built from the dp arguments in the order top-left, top-right, bottom-left, bottom-right,
     * which differs from the constructor's parameter order.
     */
    private val cacheKey: String = "com.sampledev.kotlindiary.RoundCorner${leftTop}${rightTop}${leftBottom}${rightBottom}"

    init {
        this.topLeft = context.dpToPx(leftTop).toFloat()
        this.topRight = context.dpToPx(rightTop).toFloat()
        this.bottomLeft = context.dpToPx(leftBottom).toFloat()
        this.bottomRight = context.dpToPx(rightBottom).toFloat()
    }

    private val cacheKeyBytes: ByteArray = cacheKey.toByteArray(Key.CHARSET)

    fun Context.dpToPx(pixel: Float): Int {
        val displayMetrics = this.getResources().getDisplayMetrics()
        // Rounds to the nearest pixel. For example, 8 dp at density 2.75 gives 8 * 2.75 + 0.5 =
        // 22.5, which truncates to 22 px.
        return (pixel * displayMetrics.density + 0.5f).toInt()
    }

    /**
     * outWidth and outHeight are ignored, so the result always has the source bitmap's dimensions.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height

        // pool.get, unlike getDirty, returns a cleared bitmap. Alpha is enabled so the corners
        // outside the path stay transparent.
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setHasAlpha(true)

        val canvas = Canvas(bitmap)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Path.addRoundRect reads x/y radius pairs clockwise starting at top-left. Equal x and y
        // values give circular corners.
        val radii = floatArrayOf(topLeft,
                topLeft,
                topRight,
                topRight,
                bottomRight,
                bottomRight,
                bottomLeft,
                bottomLeft)

        val path = Path()
        path.addRoundRect(rectF, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)

        return bitmap
    }

    override fun equals(other: Any?): Boolean {
        return other is RoundedCornersTransformation
                && topLeft == (other as RoundedCornersTransformation).topLeft
                && topRight == other.topRight
                && bottomLeft == other.bottomLeft
                && bottomRight == other.bottomRight
    }

    override fun hashCode(): Int {
        val floats = cacheKey.hashCode()
        return floats + java.lang.Float.floatToIntBits(topLeft) + java.lang.Float.floatToIntBits(topRight) + java.lang.Float.floatToIntBits(bottomLeft) + java.lang.Float.floatToIntBits(bottomRight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
    }


}
