/*
 * Dialog listing the hospitals of a HospitalInfo; tapping a row requests a virtual phone number
 * for that row's doctor and opens a VirtualPhoneDialog with it. The init block records the popup,
 * sets the layout, builds the adapter and only then loads data, because loadHospitals attaches the
 * adapter that must already exist. Close-icon clicks and row choices are reported through
 * buttonStatistics before the dialog is dismissed.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.selledex.common.R
import com.selledex.common.base.BaseApplication
import com.torlelia.zhensuo.module.msg.bean.Hospital
import com.torlelia.zhensuo.module.msg.bean.HospitalInfo
import com.selledex.common.bean.VPhoneNumber
import com.selledex.live.player.widget.CommonRatingBar
import com.selledex.networking.response.GMResponse
import kotlinx.android.synthetic.main.dialog_choose_organization.*

class OrganizationListDialog(private val context: Any, val info: HospitalInfo, val actionTriggerId: Int) : TraceDialog(context) {
    var adapter: BaseQuickAdapter<Hospital, BaseViewHolder>? = null

    init {
        this.POPUP_NAME = "organization_list"
        // Runs after POPUP_NAME is set, so the event carries this dialog's name.
        this.popUpStatistics(null)
        setContentView(R.layout.dialog_choose_organization)

        rv_content.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        adapter = createAdapter()
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        iv_close.setOnClickListener(this)

        loadHospitals()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Position indexes info.hospitals directly; this matches the rows because the adapter
        // starts empty and receives exactly that list in loadHospitals.
        val id = this.info.hospitals?.get(position)?.doctor_id

        // Rows without a doctor id do nothing and leave the dialog open.
        if (id == null || id.isEmpty()) return

        id?.let {
            requestVirtualPhone(it)
            this.buttonStatistics("organization",
                    mapOf("organization_id" to (this.info.hospitals?.get(position)?.hospital_id),
                            "organization_name" to (this.info.hospitals?.get(position)?.name)))
            // Dismisses right after the request is queued; its result is handled in the callback.
            dismiss()
        }
    }

    fun requestVirtualPhone(doctorId: String) {
        ApiClient.instance().getGenVp(actionTriggerId, doctorId).enqueue(object : ResponseCallback<VPhoneNumber>(0) {
            override fun onSuccess(status: Int, data: VPhoneNumber?, baseResponse: GMResponse<VPhoneNumber>) {
                // A successful call with no data shows the server message as a toast when there is
                // one, and otherwise shows nothing.
                if (data == null) {
                    if (!TextUtils.isEmpty(baseResponse.message))
                        Toast.makeText(BaseApplication.getAppContext(), baseResponse.message, Toast.LENGTH_LONG).show()
                } else {
                    VirtualPhoneDialog(context, data, actionTriggerId).show()
                }
            }

            override fun onError(status: Int, statusCode: Int, errorMessage: String) {
                Toast.makeText(BaseApplication.getAppContext(), errorMessage, Toast.LENGTH_LONG).show()
            }
        })
    }

    fun loadHospitals() {
        info?.let {
            // The adapter is attached only when there is at least one hospital, so an empty or
            // null list leaves the RecyclerView without an adapter.
            if (it.hospitals?.isNotEmpty() == true && (it.hospitals?.size ?: 0) >= 1) {
                rv_content.adapter = adapter
                adapter?.addData(info.hospitals!!)
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val clickName = when (v.id) {
            R.id.iv_close -> "close"
            else -> ""
        }

        if (clickName.isNotEmpty()) {
            this.buttonStatistics(clickName, null)
        }

        // Every click routed here dismisses the dialog; ids other than the close icon only skip
        // the statistics call.
        dismiss()
    }

    fun createAdapter(): BaseQuickAdapter<Hospital, BaseViewHolder> {
        return object : BaseQuickAdapter<Hospital, BaseViewHolder>(R.layout.item_hospital, null) {
            override fun convert(viewHolder: BaseViewHolder, item: Hospital) {
                with(viewHolder) {
                    (getView(R.id.crb_hospital_star) as CommonRatingBar).rating = item.star.toFloat()
                    (getView(R.id.crb_hospital_star) as CommonRatingBar).isClickable = false

                    // The portrait URL is loaded with a "-w" suffix appended.
                    Glide.with(this@OrganizationListDialog.getContext())
                            .load(item.portrait + "-w")
                            .d()
                            .into(getView(R.id.iv_hospital_header) as ImageView)

                    setText(R.id.tv_hospital_name, item.name)
                    setText(R.id.tv_hospital_address, item.address)
                    // Registers ly_item for child clicks so taps reach onItemChildClick through
                    // the listener set in init.
                    addOnClickListener(R.id.ly_item)
                }
            }
        }
    }
}
