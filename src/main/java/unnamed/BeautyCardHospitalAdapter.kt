/*
 * Shows a nullable list of hospital beans in a RecyclerView whose rows are
 * BeautyCardDetailHospitalItem views built in code, each wrapped in the nested ViewHolder and
 * filled through setHospitalData.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selledex.base.recycler.GMRecyclerAdapter
import com.torlelia.zhensuo.module.welfare.bean.beautycard.BeautyCardHospitalListBean
import com.torlelia.zhensuo.module.welfare.ui.view.beautycard.BeautyCardDetailHospitalItem

class BeautyCardHospitalAdapter(
    context: Context,
    beans: List<BeautyCardHospitalListBean.HospitalBean>?
) : GMRecyclerAdapter<BeautyCardHospitalListBean.HospitalBean>(
    context,
    beans
) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mBeans[position]
        // The cast holds because onCreateViewHolder creates only this view type.
        val view = holder.itemView as BeautyCardDetailHospitalItem
        view.setHospitalData(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = BeautyCardDetailHospitalItem(context)
        return ViewHolder(item)
    }

    inner class ViewHolder(itemView: View?) : GMRecyclerAdapter.ViewHolder(itemView)
}
