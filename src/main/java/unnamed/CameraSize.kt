/*
 * Holds a width and height; compareTo orders sizes by area alone, returning -1, 0 or 1, so 2x6 and
 * 3x4 compare as equal.
 */
package unnamed

import kotlin.math.sign

/**
 * 尺寸类
 *
 */
data class CameraSize(

        /** 宽度 */
        val width:Int,
        /** 高度 */
        val height:Int):Comparable<CameraSize> {

    val area: Int get() = width * height

    override fun compareTo(other: CameraSize): Int {
        return (this.width * this.height - other.width * other.height).sign
    }
}
