/*
 * List adapter for WikiGroup rows. Each row shows an optional title (icon and group name) above a
 * grid of the group's Wiki entries. The entry list is padded with empty Wiki objects up to a
 * multiple of three before the child adapter is built. Grid taps hand the Wiki at the tapped
 * position to OnWikiSelectListener.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.uikit.view.HeightFixedGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.consult.bean.Wiki;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;

import java.util.List;

import unnamed.AppConfig;
import unnamed.BaseListAdapter;

public class WikiAdapter extends BaseListAdapter<WikiGroup> {

	public interface OnWikiSelectListener{
		void onWikiSelect(Wiki wiki);
	}

	private OnWikiSelectListener listener;
	/**
	 * True unless the four-argument constructor passes false. When false, the whole title bar is
	 * hidden.
	 */
	private boolean showGroupTitle = true;
	/**
	 * Starts true and chooses which WikiChildAdapter constructor builds the grid.
	 */
	private boolean showChildNames =true;

    /**
     * Leaves the title shown.
     */
    public WikiAdapter(@NonNull Context context, @NonNull List<WikiGroup> datas, OnWikiSelectListener listener) {
        super(context, datas);
        this.listener = listener;
    }

	public WikiAdapter(Context context, List<WikiGroup> datas, boolean showTitle, OnWikiSelectListener listener) {
		super(context, datas);
		this.listener = listener;
		showGroupTitle = showTitle;
	}

	@Override
	protected BaseViewHolder createViewHolder(int position, int type, View convertView, ViewGroup root) {
		return new WikiViewHolder(View.inflate(context, R.layout.item_wiki_group, null));
	}

	@Override
	protected void bindViewHolder(BaseViewHolder holder, int position, WikiGroup bean, int viewtype) {
		bindGroup(bean, (WikiViewHolder) holder);

	}

	private void bindGroup(final WikiGroup group, WikiViewHolder holder) {
		if (showGroupTitle) {
			ImageLoader.getInstance().displayImage(group.icon, holder.iv_icon, AppConfig.IMAGE_OPTIONS);
			holder.tv_groupname.setText(group.group_name + "");
			holder.rl_title.setVisibility(View.VISIBLE);
		}else{
			holder.rl_title.setVisibility(View.GONE);

		}
		// With no entries the grid is hidden, and no adapter or click listener is set.
		if (group.wiki == null || group.wiki.size() == 0) {
			holder.gd_childs.setVisibility(View.GONE);
		} else {
			holder.gd_childs.setVisibility(View.VISIBLE);

			WikiChildAdapter childAdapter = null;
			//防止空白格子影响样式
			while(group.wiki.size()%3!=0){
				group.wiki.add(new Wiki());
			}
			if (showChildNames){
				childAdapter = new WikiChildAdapter(context, group.wiki,true);
				holder.gd_childs.setAdapter(childAdapter);
			}else{
				childAdapter = new WikiChildAdapter(context, group.wiki);
				holder.gd_childs.setAdapter(childAdapter);

			}

			// Positions index group.wiki after padding, so a tap on a blank cell passes one of the
			// placeholder Wiki objects.
			holder.gd_childs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (listener != null && group.wiki != null) {
						listener.onWikiSelect(group.wiki.get(position));
					}
				}
			});
		}
	}

	/**
	 * Butter Knife fills these fields through the matching ViewBinder. getItemView returns the
	 * inflated row.
	 */
	public class WikiViewHolder extends BaseListAdapter.BaseViewHolder {

		@Bind(R.id.WikiGroup_tv_groupName)
		public TextView tv_groupname;
		@Bind(R.id.WikiGroup_gd_groups)
		public HeightFixedGridView gd_childs;
		@Bind(R.id.WikiGroup_iv_icon)
		public ImageView iv_icon;
		@Bind(R.id.WikiGroup_rl_title)
		public RelativeLayout rl_title;


		public WikiViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public View getItemView() {
			return itemView;
		}
	}

}
