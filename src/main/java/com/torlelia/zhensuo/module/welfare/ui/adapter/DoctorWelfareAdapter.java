/*
 * List adapter for DoctorWelfareItem rows. Each row shows a doctor's portrait, name and optional
 * details and nests a DoctorItemWelfareAdapter for that doctor's services. Rows with more than two
 * services start collapsed behind a "more" button, unless the item's isShowMore flag is already
 * set. Tapping the button sets the flag on the item itself, so a later bind builds the inner
 * adapter expanded. Taps on a service go to OnServiceSelectListener.onServiceSelect with the row's
 * item and the tapped service.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.uikit.view.HeightFixedListView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.PortraitImageView;
import com.torlelia.zhensuo.module.welfare.bean.DoctorWelfareItem;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItem;

import java.util.ArrayList;

import unnamed.BaseListAdapter;
import unnamed.Logger;

public class DoctorWelfareAdapter extends BaseListAdapter<DoctorWelfareItem> {
	private static final String TAG = DoctorWelfareAdapter.class.getSimpleName();
	/**
	 * Callback for service choices. Only onServiceSelect is invoked in this class; it receives the
	 * row's item and the service at the tapped position.
	 */
	public interface OnServiceSelectListener{
		void onServiceSelect(DoctorWelfareItem group, WelfareItem child);
		void onServiceKeySelect(DoctorWelfareItem group, String child);

	}
	/**
	 * Checked for null before each use; while it is null, service taps do nothing.
	 */
	private OnServiceSelectListener listener;

	@Override
	protected BaseViewHolder createViewHolder(int position, int type, View convertView, ViewGroup viewGroup) {
		DoctorWelfareViewHolder holder = new DoctorWelfareViewHolder(View.inflate(context,R.layout.listitem_doctor_welfare,null));
		return holder;
	}

	@Override
	protected void bindViewHolder(BaseViewHolder holder, int position, final DoctorWelfareItem bean, int viewtype) {
		final DoctorWelfareViewHolder viewHolder = (DoctorWelfareViewHolder) holder;
		// A row with no doctor is only logged, and none of its views are set.
		if (bean.doctor!=null){

			viewHolder.iv_portrait.setPortrait(bean.doctor.portrait, bean.doctor.show_v);

			viewHolder.rl_doctorInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			viewHolder.tv_name.setText(bean.doctor.name);
			// Each optional field sets visibility in both branches, so the result does not depend
			// on the view's earlier state. Empty text hides title, hospital and distance.
			if (TextUtils.isEmpty(bean.doctor.title)){
				viewHolder.tv_title.setVisibility(View.GONE);
			}else{
				viewHolder.tv_title.setVisibility(View.VISIBLE);
				viewHolder.tv_title.setText(bean.doctor.title);
			}
			if (TextUtils.isEmpty(bean.doctor.hospital)){
				viewHolder.tv_hospital.setVisibility(View.GONE);
			}else {
				viewHolder.tv_hospital.setVisibility(View.VISIBLE);
				viewHolder.tv_hospital.setText(bean.doctor.hospital);
			}
			// Zero hides the case count. Any other value, for example 5, is formatted into the
			// welfare_doctor_case_count string. The rate below follows the same rule.
			if (bean.doctor.case_count==0){
				viewHolder.tv_caseCount.setVisibility(View.GONE);
			}else {
				viewHolder.tv_caseCount.setVisibility(View.VISIBLE);
				viewHolder.tv_caseCount.setText(context.getString(R.string.welfare_doctor_case_count, bean.doctor.case_count));
			}
			if (bean.doctor.rate==0){
				viewHolder.tv_rate.setVisibility(View.GONE);
			}else {
				viewHolder.tv_rate.setVisibility(View.VISIBLE);
				viewHolder.tv_rate.setText(context.getString(R.string.welfare_doctor_rate, bean.doctor.rate));
			}
			if (TextUtils.isEmpty(bean.doctor.distance)){
				viewHolder.tv_distance.setVisibility(View.GONE);
			}else {
				viewHolder.tv_distance.setVisibility(View.VISIBLE);
				viewHolder.tv_distance.setText(bean.doctor.distance);
			}
			if(bean.service==null){
				// The empty list is stored back on the item, so the size check and the click
				// lookup below always have a list.
				bean.service = new ArrayList<>();
			}
			// A new inner adapter is built on every bind and seeded with the saved flag. With
			// isShowMore already true the list opens expanded, and the "more" button stays hidden.
			final DoctorItemWelfareAdapter adapter = new DoctorItemWelfareAdapter(context,bean.service,bean.isShowMore);
			viewHolder.flv_content.setAdapter(adapter);

			// For example, 5 services with the flag unset show the button with 5 in its label.
			// With 2 services, or once expanded, the button is hidden.
			if (bean.service.size()>2&&!bean.isShowMore){
				//超过两项，且没应经全展开，展示更多按钮
				viewHolder.tv_more.setVisibility(View.VISIBLE);
				viewHolder.tv_more.setText(context.getString(R.string.welfare_doctor_show_more,bean.service.size()));
				viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The flag goes on the item so it survives later binds. isExpand updates
						// the adapter already on screen, which notifyDataSetChanged then redraws.
						bean.isShowMore = true;
						adapter.isExpand = true;
						viewHolder.tv_more.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				});
			}else {
				viewHolder.tv_more.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
			viewHolder.flv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					if (listener!=null){
						// The tapped position is used directly as an index into bean.service.
						listener.onServiceSelect(bean,bean.service.get(position));
					}
				}
			});
		}else {
			Logger.d(TAG,  "bean.doctor is null!");
		}
	}
	/**
	 * Protected; passes null for both base-class constructor arguments.
	 */
	protected DoctorWelfareAdapter() {
		super(null,null);
	}

	public class DoctorWelfareViewHolder extends BaseViewHolder {
		@Bind(R.id.doctorWelfareItem_iv_portrait)
		public PortraitImageView iv_portrait;
		@Bind(R.id.doctorWelfareItem_tv_name)
		public TextView tv_name;
		@Bind(R.id.doctorWelfareItem_tv_title)
		public TextView tv_title;
		@Bind(R.id.doctorWelfareItem_tv_hospital)
		public TextView tv_hospital;
		@Bind(R.id.doctorWelfareItem_tv_rate)
		public TextView tv_rate;
		@Bind(R.id.doctorWelfareItem_tv_distance)
		public TextView tv_distance;
		@Bind(R.id.doctorWelfareItem_flv_content)
		public HeightFixedListView flv_content;
		@Bind(R.id.doctorWelfareItem_tv_more)
		public TextView tv_more;
		@Bind(R.id.doctorWelfareItem_rl_doctorInfo)
		public RelativeLayout rl_doctorInfo;
		@Bind(R.id.doctorWelfareItem_tv_case_count)
		public TextView tv_caseCount;

		public DoctorWelfareViewHolder(View itemView){
			super(itemView);
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}

}
