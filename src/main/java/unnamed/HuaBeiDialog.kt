/*
 * Shows a bottom-anchored dialog that lists installment options in a RecyclerView, under a bold
 * title and above a bold pay button. The constructor inflates and wires the views once; show then
 * attaches a new adapter for the given list and sizes the window to the row count.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torlelia.zhensuo.R
import com.torlelia.zhensuo.common.listener.ItemClickListener
import com.torlelia.zhensuo.module.order.bean.HuaBeiBean

class HuaBeiDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private val fenQiRecycler: RecyclerView
    private val payButton: TextView

    init {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        window?.setGravity(Gravity.BOTTOM)
        window?.setWindowAnimations(R.style.fen_qi_anim)
        val view = View.inflate(context, R.layout.dialog_fen_qi, null)
        val fenqiTitle = view.findViewById<TextView>(R.id.fenqi_title)
        fenqiTitle.paint.isFakeBoldText = true
        fenQiRecycler = view.findViewById(R.id.fenQiRv)
        payButton = view.findViewById(R.id.payNow)
        payButton.paint.isFakeBoldText = true
        fenQiRecycler.layoutManager = LinearLayoutManager(context)
        setContentView(view)
        // The pay button only dismisses the dialog.
        payButton.setOnClickListener { this@HuaBeiDialog.dismissDialog(it) }
    }

    fun show(index: Int, huaBeiBeans: List<HuaBeiBean>, itemClickListener: ItemClickListener<HuaBeiBean>) {
        // A new adapter is built on each call, so earlier data and the earlier listener are
        // replaced.
        val huaBeiAdapter = HuaBeiAdapter(context, index, huaBeiBeans).apply {
            setItemClickListener(itemClickListener)
        }
        fenQiRecycler.adapter = huaBeiAdapter
        // The height is 127 dp plus 40 dp per row, converted to pixels: three options give 247 dp.
        val height = DensityUtils.dp2px(context, 127 + 40 * huaBeiBeans.size)
        // -1 is MATCH_PARENT, so the dialog spans the full width.
        window?.setLayout(-1, height)
    }


    private fun dismissDialog(view: View) {
        this.dismiss()
    }
}
