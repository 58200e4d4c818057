/*
 * ImageView that reads corner rounding, placeholders, an aspect ratio and an optional half-screen
 * target width from XML attributes, then uses them in loading and measuring. setImageUrl ignores
 * empty urls. For other urls it builds a load request with the radius, the per-corner flags and,
 * when both target sizes are positive, an explicit size. It sends that request to one of two
 * loader paths depending on the Android version. onMeasure derives the missing dimension from
 * ratio when exactly one side is fixed.
 */
package com.selledex.common.view.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.selledex.common.R

import unnamed.ScreenUtil
import unnamed.ImageLoader2
import unnamed.ImageLoadRequest

class GMImageView : ImageView {
    /**
     * Read as a plain integer attribute, not a dimension, so it is passed to the loader without
     * unit conversion.
     */
    private var imgRadius: Int = 0
    private var placeholder: Drawable? = null
    private var errorDrawable: Drawable? = null
    private var leftTopRound: Boolean = false
    private var leftBottomRound: Boolean = false
    private var rightTopRound: Boolean = false
    private var rightBottomRound: Boolean = false
    /**
     * Height divided by width; zero turns off ratio sizing in onMeasure.
     */
    private var ratio: Float = 0.0f
    private var isHalfScreenWidth: Boolean = false
    /**
     * isHalfScreenWidth 为 true 时，用于计算目标宽度的水平间距
     */
    private var horizontalSpace: Float = 0f
    /**
     * 目标宽度
     */
    private var targetWidth: Int = 0
    /**
     * 目标高度
     */
    private var targetHeight: Int = 0

    /**
     * Both shorter constructors end in the three-argument one, so the attributes are always read.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // With a null attrs set, every read below falls back to its default value.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GMImageView)
        imgRadius = typedArray.getInt(R.styleable.GMImageView_imgRadius, 0)
        placeholder = typedArray.getDrawable(R.styleable.GMImageView_placeholder)
        errorDrawable = typedArray.getDrawable(R.styleable.GMImageView_error)
        leftTopRound = typedArray.getBoolean(R.styleable.GMImageView_leftTop, false)
        leftBottomRound = typedArray.getBoolean(R.styleable.GMImageView_leftBottom, false)
        rightTopRound = typedArray.getBoolean(R.styleable.GMImageView_rightTop, false)
        rightBottomRound = typedArray.getBoolean(R.styleable.GMImageView_rightBottom, false)
        ratio = typedArray.getFloat(R.styleable.GMImageView_ratio, 0.0f)
        isHalfScreenWidth = typedArray.getBoolean(R.styleable.GMImageView_isHalfScreenWidth, false)
        horizontalSpace = typedArray.getDimension(R.styleable.GMImageView_horizontalSpace, 0f)
        // The typed array must be recycled after the last read and not touched afterwards.
        typedArray.recycle()

        if (isHalfScreenWidth) {
            // Three gaps across two columns: a 1080 px screen with 24 px spacing gives (1080 - 72)
            // / 2 = 504 px.
            targetWidth = ((ScreenUtil.getScreenWidth() - horizontalSpace * 3) / 2).toInt()
        }
    }


    private fun loadUrl(url: String) {
        val builder = ImageLoadRequest.ImageRequestBuilder().setContext(context)
                .setTarget(this)
                .setErrorPlaceholder(0)
                .setRoundingRadius(imgRadius)
                .setFlags(leftTopRound, rightTopRound, leftBottomRound, rightBottomRound)
                .setUrl(url)
        // A decode size is attached only when both target dimensions are positive; otherwise no
        // size is set on the request.
        if (targetWidth > 0 && targetHeight > 0) {
            builder.setWidth(targetWidth).setHeight(targetHeight)
        }
        // Android P and later use the round-image path; older versions use the webp path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ImageLoader2.getInstance().displayRoundImageRequest(builder.build())
        } else {
            ImageLoader2.getInstance().displayWebpRequest(builder.build())
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var finalWidthMeasureSpec = widthMeasureSpec
        var finalHeightMeasureSpec = heightMeasureSpec
        // A half-screen targetWidth replaces the incoming width size for the ratio maths, but the
        // width spec itself is passed on unchanged unless the ratio rewrites it.
        val width: Int = if (targetWidth == 0) {
            View.MeasureSpec.getSize(widthMeasureSpec)
        } else {
            targetWidth
        }
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // The ratio applies only when exactly one side is EXACTLY; if both or neither are, the
        // specs pass through unchanged.
        if (ratio != 0.0f) {
            when {
                widthMode == View.MeasureSpec.EXACTLY && heightMode != View.MeasureSpec.EXACTLY -> {
                    // Example: width 504 and ratio 0.75 give 378 + 0.5 = 378.5, which truncates to
                    // 378; adding 0.5 rounds to the nearest pixel.
                    val h = (width * ratio + 0.5f).toInt()
                    finalHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                }
                widthMode != View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY -> {
                    // Example: height 300 and ratio 0.75 give 400 + 0.5 = 400.5, so the width is
                    // 400.
                    val w = (height / ratio + 0.5f).toInt()
                    finalWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY)
                }
            }
        }
        super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec)
    }

    fun setImageUrl(imgUrl: String) {
        // An empty url returns early and leaves whatever image is already shown.
        if (TextUtils.isEmpty(imgUrl)) {
            return
        }
        loadUrl(imgUrl)
    }
}
