/*
 * Shows an amount as three text views: the currency unit, the integer part and the part from the
 * dot onward. The constructor reads sizes, colors and fake bold from XML attributes into fields.
 * The size defaults are 10, 17 and 10 sp converted to pixels. initView then inflates the layout
 * and applies those fields, so it has to run after they are read, which the constructor's order
 * ensures. setPrice splits the text at dots, while setUnit and setMoneyTextSize change single
 * children.
 */
package com.torlelia.zhensuo.module.order.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torlelia.zhensuo.R

class PriceView : RelativeLayout {
    constructor(mContext: Context?) : this(mContext, null)
    constructor(mContext: Context?, attributeSet: AttributeSet?) : this(mContext, attributeSet, 0)
    constructor(mContext: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(mContext, attributeSet, defStyle) {
        // When mContext is null, no attributes are read and the fields keep their initializer
        // values.
        val tag: TypedArray? = mContext?.obtainStyledAttributes(attributeSet, R.styleable.PriceView)
        tag?.run {
            fakeBold = getBoolean(R.styleable.PriceView_tv_fakeBold, true)
            // getDimensionPixelSize returns pixels, and the default is also converted to pixels,
            // so every stored size is in px.
            unitTextSize = getDimensionPixelSize(R.styleable.PriceView_tv_money_unit_textSize, spToPx(10))
            unitColor = getColor(R.styleable.PriceView_tv_money_unit_color, resources.getColor(R.color.c_ff3f4f))

            moneyTextSize = getDimensionPixelSize(R.styleable.PriceView_tv_money_textSize, spToPx(17))
            moneyColor = getColor(R.styleable.PriceView_tv_money_color, resources.getColor(R.color.c_ff3f4f))

            dotTextSize = getDimensionPixelSize(R.styleable.PriceView_tv_money_dot_textSize, spToPx(10))
            dotColor = getColor(R.styleable.PriceView_tv_money_dot_color, resources.getColor(R.color.c_ff3f4f))
            // recycle hands the TypedArray back, so all reads have to come before it.
            recycle()
        }
        initView()
    }


    /**
     * Property initializers run before a secondary constructor body, so these values do not
     * overwrite the attributes read there.
     */
    private var fakeBold = true
    private var unitTextSize = 0
    private var unitColor = 0
    //金额
    private var moneyTextSize = 0
    private var moneyColor = 0
    //金额小数点后部分
    private var dotTextSize = 0
    private var dotColor = 0


    fun initView() {
        View.inflate(context, R.layout.layout_money_view, this)
        // The stored px size is turned back into sp because setTextSize is given COMPLEX_UNIT_SP.
        // At scaledDensity 3, the 17 sp default is stored as 51 px and applied as 17 sp.
        findViewById<TextView>(R.id.tvMoneyUnit).setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(unitTextSize.toFloat()))
        findViewById<TextView>(R.id.tvMoneyUnit).setTextColor(unitColor)

        findViewById<TextView>(R.id.tvMoney).setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(moneyTextSize.toFloat()))
        findViewById<TextView>(R.id.tvMoney).setTextColor(moneyColor)

        findViewById<TextView>(R.id.tvMoneyDot).setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(dotTextSize.toFloat()))
        findViewById<TextView>(R.id.tvMoneyDot).setTextColor(dotColor)

        findViewById<TextView>(R.id.tvMoneyUnit).paint.isFakeBoldText = fakeBold
        findViewById<TextView>(R.id.tvMoney).paint.isFakeBoldText = fakeBold
        findViewById<TextView>(R.id.tvMoneyDot).paint.isFakeBoldText = fakeBold
    }

    fun setPrice(price: String?) {
        if (price == null){
            return
        }
        // Splits on every dot. "12.50" gives "12" and ".50", "12" gives "12" and an empty
        // fraction, and pieces after the second one are not shown.
        val moneyArray = price.split(".")
        findViewById<TextView>(R.id.tvMoney).text = moneyArray[0]
        if (moneyArray.size >= 2) {
            findViewById<TextView>(R.id.tvMoneyDot).text = ".${moneyArray[1]}"
        } else {
            findViewById<TextView>(R.id.tvMoneyDot).text = ""
        }
    }

    fun pxToSp(pxValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale
    }

    fun spToPx(spValue: Int): Int {
        val fontScale = context.resources.displayMetrics.scaledDensity
        // Adding 0.5f rounds to the nearest pixel instead of truncating. For example, 10 sp at
        // scale 2.75 gives 27.5 + 0.5, which is 28 px.
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * @Description :设置金额字体大小
     */
    fun setMoneyTextSize(moneyTextSize: Float) {
        // The value is taken in sp, not px as in the stored fields.
        findViewById<TextView>(R.id.tvMoney).setTextSize(TypedValue.COMPLEX_UNIT_SP, moneyTextSize)
    }

    /**
     * @Description : 设置货币单位
     */
    fun setUnit(moneyUnit: String) {
        // Only the unit text changes here, and the unit's size and color stay as initView set
        // them.
        findViewById<TextView>(R.id.tvMoneyUnit).text = moneyUnit
    }
}
