/*
 * List adapter for a points history that inflates listitem_point_history per row and fills it from
 * a PointHistory. Each row loads its icon through ImageLoader, shows the reason and result text,
 * and colors the result by the operation. updateItems swaps in a new backing list and redraws. The
 * holder's views are filled by the generated binder from the @Bind ids.
 */
package com.torlelia.zhensuo.module.msg.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.PointHistory;

import java.util.List;

import unnamed.BaseListAdapter;

public class PointHistoryAdapter extends BaseListAdapter<PointHistory> {

	public PointHistoryAdapter(@NonNull Context context, @NonNull List<PointHistory> msgEntities) {
		super(context, msgEntities);
	}

	@Override
	protected ViewHolder onCreateViewHolder(int itemViewType, int itemLayoutRes, View convertView,
			ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.listitem_point_history, null);
		return new PointHistoryViewHolder(view);
	}

	@Override
	protected void onBindViewHolder(ViewHolder holder, int position, PointHistory pointHistory, int listItemPosition) {
		PointHistoryViewHolder mvh = (PointHistoryViewHolder)holder;
		// No display options are passed, so the loader's default options apply here.
		ImageLoader.getInstance().displayImage(pointHistory.img_url, mvh.iv_icon);
		mvh.tv_reason.setText(pointHistory.reason+"");
		mvh.tv_result.setText(pointHistory.result+"");
		// Calling equals on the literal tolerates a null operation. Only "add" gets the plus
		// color; any other value, null included, gets the minus color, and both branches set a
		// color so a reused holder never keeps a stale one.
		if ("add".equals(pointHistory.operation)) {
			mvh.tv_result.setTextColor(mContext.getResources()
					.getColor(R.color.personal_point_history_result_plus));
		} else {
			mvh.tv_result.setTextColor(mContext.getResources()
					.getColor(R.color.personal_point_history_result_minus));
		}
	}

	public class PointHistoryViewHolder extends BaseListAdapter.ViewHolder {

		@Bind(R.id.personalPointHistoryItem_iv_icon)
		public ImageView iv_icon;
		@Bind(R.id.personalPointHistoryItem_tv_reason)
		public TextView tv_reason;
		@Bind(R.id.personalPointHistoryItem_tv_result)
		public TextView tv_result;

		public PointHistoryViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}

	/**
	 * The given list becomes the adapter's data by reference, so later changes to it appear after
	 * the next notifyDataSetChanged.
	 */
	public void updateItems(List<PointHistory> messageItems) {
		this.mBeans = messageItems;
		notifyDataSetChanged();
	}
}
