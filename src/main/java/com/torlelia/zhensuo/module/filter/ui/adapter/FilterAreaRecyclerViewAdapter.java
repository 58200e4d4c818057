/*
 * Shows the city groups of one filter page in a RecyclerView with two kinds of rows. Groups
 * flagged hot or located/cached become a title plus a flow of fixed-width city cells; every other
 * group becomes a title plus a vertical list of city rows. onCreateViewHolder and onBindViewHolder
 * choose the layout from getItemViewType, then build fresh child views for each city whenever a
 * row is bound. A click on a city goes to the single OnCityClickListener, along with a label that
 * tells which kind of group the city came from.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * Des 筛选地区
 */

public class FilterAreaRecyclerViewAdapter extends GMRecyclerAdapter<GroupsBean> {
	public final int viewTypeHotOrCached = 0;
	public final int viewTypeNormal = 1;
	/**
	 * Width in pixels of one cell in the hot/cached flow, sized so that three cells fit across a
	 * row.
	 */
	public int itemWidth;
	public OnCityClickListener cityClickListener;

	public FilterAreaRecyclerViewAdapter( @NonNull Context context, List<GroupsBean> groups ) {
		super( context, groups );
		// Example at density 3 on a 1080 px screen: 55dp is 165 and 10dp is 30, so (1080 − 165 −
		// 60) / 3 = 285 px per cell.
		itemWidth = (ScreenUtils.getScreenWidth() - (int) DensityUtils.dp2pxFloat( 55.0f ) - (int) DensityUtils.dp2pxFloat( 10.0f ) * 2) / 3;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
		// Any view type other than 0 gets the normal group layout.
		if (viewType != viewTypeHotOrCached) {
			View view = View.inflate( mContext, R.layout.item_filter_area_group, null );
			return new FilterAreaNormalViewHolder( view );
		} else {
			View view = View.inflate( mContext, R.layout.user_city_group_item, null );
			return new FilterAreaHotOrCachedViewHolder( view );
		}
	}

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position ) {
		GroupsBean groupsBean = mBeans.get( position );
		if (holder instanceof FilterAreaNormalViewHolder) {
			FilterAreaNormalViewHolder itemHolder = (FilterAreaNormalViewHolder) holder;
			// A group with no cities hides both its title and its city list and stops here, so no
			// rows are built for it.
			if (groupsBean.cities == null || groupsBean.cities.size() <= 0) {
				itemHolder.rlGroup.setVisibility( View.GONE );
				itemHolder.llCity.setVisibility( View.GONE );
				return;
			} else {
				itemHolder.rlGroup.setVisibility( View.VISIBLE );
				itemHolder.llCity.setVisibility( View.VISIBLE );
			}
			itemHolder.tvGroupName.setText( groupsBean.title );
			// When the first city's id is "worldwide", the star icon replaces the text title.
			if (groupsBean.cities != null && groupsBean.cities.get( 0 ) != null
					&& groupsBean.cities.get( 0 ).id.equals( "worldwide" )) {
				itemHolder.ivGroupStar.setVisibility( View.VISIBLE );
				itemHolder.tvGroupName.setVisibility( View.GONE );
			} else {
				itemHolder.ivGroupStar.setVisibility( View.GONE );
				itemHolder.tvGroupName.setVisibility( View.VISIBLE );
			}
			// Holders are recycled, so the rows of the last group bound to this holder must be
			// removed before new ones are added.
			itemHolder.llCity.removeAllViews();
			addCityViews( groupsBean.cities, itemHolder.llCity );
		}

		// A holder is an instance of only one of the two classes, so only one branch runs.
		if (holder instanceof FilterAreaHotOrCachedViewHolder) {
			FilterAreaHotOrCachedViewHolder itemHolder = (FilterAreaHotOrCachedViewHolder) holder;
			List<CitiesBean> cities = groupsBean.cities;
			if (cities != null && cities.size() > 0) {
				itemHolder.flCity.setHorizontalSpacing( DensityUtils.dp2px( 15.0f ) );
				itemHolder.flCity.setVerticalSpacing( DensityUtils.dp2px( 10.0f ) );
				itemHolder.flCity.setVisibility( View.VISIBLE );
				itemHolder.rlGroup.setVisibility( View.VISIBLE );
				LinearLayout.LayoutParams rlLayoutParams = (LinearLayout.LayoutParams) itemHolder.flCity.getLayoutParams();
				rlLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
				itemHolder.rlGroup.setLayoutParams( rlLayoutParams );
				// The old cells are cleared for the same recycling reason as in the normal branch.
				itemHolder.flCity.removeAllViews();
				itemHolder.tvGroupName.setTextColor( mContext.getResources().getColor( R.color.c_333333 ) );
				itemHolder.tvGroupName.setText( groupsBean.title );
				addCitiesToFlow( groupsBean, itemHolder.flCity );
			} else {
				itemHolder.rlGroup.setVisibility( View.GONE );
			}
		}
	}

	@Override
	public int getItemViewType( int position ) {
		// A group marked both hot and located/cached is still one hot-or-cached row.
		if (mBeans.get( position ).is_hot || mBeans.get( position ).is_located_or_cache)
			return viewTypeHotOrCached;
		return viewTypeNormal;
	}


	public void setCityClickListener( OnCityClickListener cityClickListener ) {
		this.cityClickListener = cityClickListener;
	}

	/**
	 * Fills the flow container with one cell per city, and every cell passes the same source
	 * label. is_hot is checked first, so a group with both flags reports the hot label; a group
	 * with neither flag reports an empty string. The city list must be non-null, because it is not
	 * checked here.
	 */
	public final void addCitiesToFlow( GroupsBean groupsBean, FlowLayout rlGroupContainer ) {
		final String cityFrom = groupsBean.is_hot ?
				mContext.getString( R.string.search_city_hot ) :
				groupsBean.is_located_or_cache ? mContext.getString( R.string.search_city_histories ) : "";

		List<CitiesBean> citiesBeans = groupsBean.cities;
		for (int i = 0; i < citiesBeans.size(); i++) {
			rlGroupContainer.addView( createCityView( citiesBeans.get( i ), cityFrom ) );
		}

	}

	/**
	 * Inflates a new cell each time, so cells that are not selected keep the layout's default look
	 * and need no reset. A selected city gets the green gradient background and white text.
	 */
	public final RelativeLayout createCityView( CitiesBean bean, final String cityFrom ) {
		RelativeLayout cityView = (RelativeLayout) View.inflate( mContext, R.layout.item_user_city_hot_or_cached, null );
		TextView tvCityName = (TextView) cityView.findViewById( R.id.item_user_city_tv );
		ImageView ivIndicateScroll = cityView.findViewById( R.id.item_user_city_iv );
		RelativeLayout rlCity = cityView.findViewById( R.id.item_user_city );
		rlCity.getLayoutParams().width = itemWidth;
		// The indicator icon in this layout is always hidden in these cells.
		ivIndicateScroll.setVisibility( View.GONE );
		final CitiesBean city = bean;
		tvCityName.setText( bean.name );
		if (bean.isSelected) {
			rlCity.setBackgroundResource( R.drawable.gm_btn_rect_corners_gradient_green );
			tvCityName.setTextColor( mContext.getResources().getColor( R.color.white ) );
		}
		cityView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// If the listener throws, the exception is caught and discarded, so the click has
				// no further effect.
				try {
					if (cityClickListener != null)
						cityClickListener.onCityClicked( city, cityFrom );
				} catch (Exception e) {
					e.toString();
				}
			}
		} );
		return cityView;
	}


	/**
	 * Adds one row per city to the container. The divider is hidden only on the last row; with 3
	 * cities, rows 0 and 1 show it and row 2 does not. A selected city is drawn with c_4ABAB4 text
	 * and the check icon.
	 */
	public final void addCityViews( List<CitiesBean> cityList, LinearLayout rlPosContainer ) {
		for (int i = 0; i < cityList.size(); i++) {
			final int position = i;
			final CitiesBean city = cityList.get( i );
			View Position = LayoutInflater.from( mContext ).inflate(
					R.layout.item_filter_area_city, null );
			TextView tvCity = (TextView) Position.findViewById( R.id.FilterArea_cityItem_tv_cityName );
			ImageView ivChecked = (ImageView) Position.findViewById( R.id.FilterArea_cityItem_iv_checked );
			View Line = Position.findViewById( R.id.FilterArea_cityItem_line );
			RelativeLayout.LayoutParams llLayoutParams = (RelativeLayout.LayoutParams) tvCity
					.getLayoutParams();
			// The row is made as wide as its container.
			llLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			Position.setLayoutParams( llLayoutParams );
			tvCity.setText( cityList.get( i ).name );
			Line.setVisibility( position == cityList.size() - 1 ? View.GONE
					: View.VISIBLE );

			if (cityList.get( i ).isSelected) {
				tvCity.setTextColor( mContext.getResources().getColor( R.color.c_4ABAB4 ) );
				ivChecked.setVisibility( View.VISIBLE );
			} else {
				tvCity.setTextColor( mContext.getResources().getColor( R.color.c_333333 ) );
				ivChecked.setVisibility( View.GONE );
			}
			Position.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					try {
						if (cityClickListener != null)
							cityClickListener.onCityClicked( city, mContext.getString( R.string.search_city_normal ) );
					} catch (Exception e) {
						e.toString();
					}
				}
			} );
			rlPosContainer.addView( Position );
		}
	}

	/**
	 * Holder for normal groups; its fields are filled by the matching _ViewBinding class.
	 */
	public class FilterAreaNormalViewHolder extends GMRecyclerAdapter.BaseViewHolder {
		@BindView(R.id.FilterArea_group)
		public RelativeLayout rlGroup;
		@BindView(R.id.AreaFilterItem_tv_title)
		public TextView tvGroupName;
		@BindView(R.id.AreaFilterItem_iv_star)
		public ImageView ivGroupStar;
		@BindView(R.id.FilterArea_city)
		public LinearLayout llCity;

		public FilterAreaNormalViewHolder( View itemView ) {
			super( itemView );
		}
	}

	/**
	 * Holder for hot/cached groups; its fields are filled by the matching _ViewBinding class.
	 */
	public class FilterAreaHotOrCachedViewHolder extends GMRecyclerAdapter.BaseViewHolder {
		@BindView(R.id.userCityItem_ll_group)
		public LinearLayout rlGroup;
		@BindView(R.id.userCityItem_tv_title)
		public TextView tvGroupName;
		@BindView(R.id.userCityItem_fl_group)
		public FlowLayout flCity;

		public FilterAreaHotOrCachedViewHolder( View itemView ) {
			super( itemView );
		}
	}

	/**
	 * fromWhere is the label chosen by addCitiesToFlow or addCityViews.
	 */
	public interface OnCityClickListener {
		void onCityClicked( CitiesBean cityBean, String fromWhere );
	}
}
