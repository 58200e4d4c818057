/*
 * Supplies two ViewPager pages, China and abroad, and each page shows the city groups of one
 * CountriesBean with an initial-letter side bar. bindPage builds a page: it swaps in a history
 * group read from a local cache, marks the selected city across all countries, and attaches a
 * FilterAreaRecyclerViewAdapter. Clicks are saved to that page's history through saveHistoryCity
 * and then passed on to the outer listener. The side bar and the scroll listener share
 * pendingScrollPosition and hasPendingScroll, so a jump to a group can be finished after the list
 * has scrolled.
 */
package com.torlelia.zhensuo.module.filter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.SideBar;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.expert.bean.CitiesBean;
import com.torlelia.zhensuo.module.expert.bean.CountriesBean;
import com.torlelia.zhensuo.module.expert.bean.GroupsBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.JsonUtils;

/**
 * Des 筛选地区
 */
public class FilterAreaViewPagerAdapter extends PagerAdapter {
	public List<String> tabTitles = new ArrayList<>();
	public Context context;
	public List<CountriesBean> countries;
	public OnAreaCityClickListener areaCityClickListener;
	/**
	 * A city counts as selected when its id or its city_name equals this value.
	 */
	public String selectedCityId = "worldwide";
	public GroupsBean chinaHistoryGroup;
	public GroupsBean abroadHistoryGroup;
	public String chinaHistoryJson;
	public String abroadHistoryJson;
	/**
	 * Adapter index of the group the side bar is jumping to; scrollToGroup and the scroll listener
	 * both read it.
	 */
	public int pendingScrollPosition;
	/**
	 * Set when scrollToGroup could only bring the target group into view, so that the next
	 * onScrolled call aligns it to the top.
	 */
	public boolean hasPendingScroll;

	public FilterAreaViewPagerAdapter( Context context, List<CountriesBean> countries ) {
		this.context = context;
		this.countries = countries;
		tabTitles.add( context.getResources().getString( R.string.china ) );
		tabTitles.add( context.getResources().getString( R.string.abroad ) );
	}

	public void setCountries( List<CountriesBean> countries ) {
		this.countries = countries;
		// getItemPosition returns POSITION_NONE, so this call makes the pager rebuild every page
		// with the new data.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() { return tabTitles.size(); }

	@Override
	public boolean isViewFromObject( View arg0, Object arg1 ) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem( ViewGroup container, int position ) {
		// The page view itself is the key object, which isViewFromObject checks by identity.
		View view = View.inflate( context, R.layout.item_filter_area_viewpager, null );
		bindPage( view, position );
		container.addView( view );
		return view;
	}

	/**
	 * 从历史城市的缓存json中获得历史城市group
	 */
	public final GroupsBean parseHistoryGroup( String historyJson ) {
		// No cached JSON means there is no history group, and the caller then adds none.
		if (TextUtils.isEmpty( historyJson )) {
			return null;
		} else {
			GroupsBean groupsBean = new GroupsBean();
			groupsBean.is_located_or_cache = true;
			// The bean made just above is replaced by the parsed one, so the returned group's flag
			// comes from the stored JSON, which saveHistoryCity writes with the flag set to true.
			groupsBean = JsonUtils.fromJson( historyJson, GroupsBean.class );
			// The initial and title are set again from resources and override whatever the JSON
			// holds.
			groupsBean.initial = context.getResources().getString( R.string.search_city_history_initial );
			groupsBean.title = context.getResources().getString( R.string.search_city_history );
			return groupsBean;
		}
	}

	public final void bindPage( View view, int position ) {
		// With no countries, the page stays as inflated, with no adapter and no side bar data.
		if (countries == null || countries.size() <= 0) {
			return;
		}
		final RecyclerView rv = view.findViewById( R.id.FilterArea_rv_content );
		SideBar sideBar = view.findViewById( R.id.FilterArea_sb_sideBar );
		final LinearLayoutManager layoutManager = new LinearLayoutManager( context );
		rv.setLayoutManager( layoutManager );

		// 首字母城市列表中以第一个group是否 .is_located_or_cache为标志，判别第一个是否是 历史城市，若是，删去，重新添加当前页的历史城市

		if (countries.get( position ).groups.get( 0 ).is_located_or_cache) {
			countries.get( position ).groups.remove( 0 );
		}
		// Page 0 reads the China history key and page 1 reads the abroad key, matching mark 1 and
		// mark 2 in saveHistoryCity.
		if (position == 0) {
			chinaHistoryJson = CacheManager.getCache( Constants.cacheOld )
					.get( "filter_history_china_cities", null );
			chinaHistoryGroup = parseHistoryGroup( chinaHistoryJson );
			if (chinaHistoryGroup != null && chinaHistoryGroup.cities.size() > 0)
				countries.get( position ).groups.add( 0, chinaHistoryGroup );
		} else if (position == 1) {
			abroadHistoryJson = CacheManager.getCache( Constants.cacheOld )
					.get( "filter_history_abroad_cities", null );
			abroadHistoryGroup = parseHistoryGroup( abroadHistoryJson );
			if (abroadHistoryGroup != null && abroadHistoryGroup.cities.size() > 0)
				countries.get( position ).groups.add( 0, abroadHistoryGroup );
		}
		// Resets and marks cities in every country, not only the page being bound, so both pages
		// agree on the selection.
		for (int k = 0; k < countries.size(); k++) {
			for (int i = 0; i < countries.get( k ).groups.size(); i++) {
				for (int j = 0; j < countries.get( k ).groups.get( i ).cities.size(); j++) {
					countries.get( k ).groups.get( i ).cities.get( j ).isSelected = false;
					if (countries.get( k ).groups.get( i ).cities.get( j ).id.equals( selectedCityId )) {
						// 设置选中城市
						countries.get( k ).groups.get( i ).cities.get( j ).isSelected = true;
					} else if (!TextUtils.isEmpty( selectedCityId ) && selectedCityId.equals( countries.get( k ).groups
							.get( i ).cities.get( j ).city_name )) {
						countries.get( k ).groups.get( i ).cities.get( j ).isSelected = true;
					}

				}
			}
		}


		// Each bind creates a new adapter over the page's own group list, so the history group
		// added above appears as its first row.
		final FilterAreaRecyclerViewAdapter adapter = new FilterAreaRecyclerViewAdapter( context,
				countries.get( position ).groups );
		rv.setAdapter( adapter );

		// 滚动后把待定位的 group 对齐到顶端
		rv.addOnScrollListener( new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
				super.onScrolled( recyclerView, dx, dy );
				// Example: pending 12 with first visible 8 gives child 4, and scrolling by that
				// child's top moves it to the top edge. The flag is cleared first, so this
				// alignment runs once for each pending jump.
				if (hasPendingScroll) {
					hasPendingScroll = false;
					int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
					int scrollPosition = pendingScrollPosition - firstVisibleItemPosition;
					if (scrollPosition >= 0 && scrollPosition < rv.getChildCount()) {
						int top = rv.getChildAt( scrollPosition ).getTop();
						rv.scrollBy( 0, top );
					}
				}
			}

			@Override
			public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
				super.onScrollStateChanged( recyclerView, newState );
			}
		} );

		adapter.setCityClickListener( new FilterAreaRecyclerViewAdapter.OnCityClickListener() {
			@Override
			public void onCityClicked( CitiesBean cityBean, String fromWhere ) {
				// mark is page + 1, so clicks on page 0 go to the China history and clicks on page
				// 1 go to the abroad history.
				saveHistoryCity( cityBean, position + 1 );
				if (areaCityClickListener != null)
					areaCityClickListener.onAreaCityClicked( cityBean, fromWhere );
			}
		} );

		//点击右边字母时，跳到相应的group
		sideBar.setOnTouchingLetterChangedListener( new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged( String s ) {
				// The adapter's list is the same list as this page's groups, so the index fits
				// both.
				int index = findGroupIndex( s, ((FilterAreaRecyclerViewAdapter) rv.getAdapter()).mBeans );
				if (index < countries.get( position ).groups.size()) {
					if (index != -1) {
						pendingScrollPosition = index;
						scrollToGroup( rv, layoutManager );
					}
				}
			}
		} );

		List<String> letters = new ArrayList<>();

		int pointPosition = 0;
		// A blank first entry is added only for 10 or more groups. That is also the only case
		// where the side bar is shown, because letters then holds at least 11 entries.
		if (10 <= countries.get( position ).groups.size()) {
			letters.add( " " );
		}
		for (int i = 0; i < countries.get( position ).groups.size(); i++) {
			letters.add( countries.get( position ).groups.get( i ).initial );
			if (countries.get( position ).groups.get( i ).initial.equals( "*" )) {
				// The +1 allows for the blank first entry. For example, a "*" group at index 0
				// sits at index 1 in letters. With no "*" group, the value stays 0.
				pointPosition = i + 1;
			}
		}

		sideBar.setPositionShowImage( pointPosition );

		sideBar.setSideString( letters );
		sideBar.setVisibility( 10 > letters.size() ? View.GONE : View.VISIBLE );
	}

	/**
	 * Chooses how to scroll by where the target lies. At or above the first visible item,
	 * scrollToPosition puts it at the top. Inside the visible range, scrolling by that child's top
	 * aligns it. Below the range, scrollToPosition only brings it to the bottom edge, so
	 * hasPendingScroll is set and the scroll listener finishes the move.
	 */
	public final void scrollToGroup( RecyclerView remindDetail, LinearLayoutManager mLayoutManager ) {

		int firstItem = mLayoutManager.findFirstVisibleItemPosition();
		int lastItem = mLayoutManager.findLastVisibleItemPosition();
		if (pendingScrollPosition <= firstItem) {
			remindDetail.scrollToPosition( pendingScrollPosition );
		} else if (pendingScrollPosition <= lastItem) {
			int top = remindDetail.getChildAt( pendingScrollPosition - firstItem ).getTop();
			remindDetail.scrollBy( 0, top );
		} else {
			remindDetail.scrollToPosition( pendingScrollPosition );
			hasPendingScroll = true;
		}
	}

	// 返回首字母为 s 的 group 位置，未找到时返回 -1
	public final int findGroupIndex( String s, List<GroupsBean> groups ) {
		// A null s throws on equals; the exception is caught and the method returns -1.
		try {
			if (groups != null && groups.size() > 0) {
				for (GroupsBean group : groups) {
					if (s.equals( group.initial )) {
						return groups.indexOf( group );
					}
				}
			}
		} catch (Exception e) {
			e.toString();
		}
		return -1;
	}

	@Override
	public int getItemPosition( Object object ) {
		return POSITION_NONE;

	}

	@Override
	public void destroyItem( ViewGroup container, int position, Object object ) {
		container.removeView( (View) object );
	}


	@Override
	public CharSequence getPageTitle( int position ) {
		return "" + tabTitles.get( position );
	}

	public void setAreaCityClickListener( OnAreaCityClickListener areaCityClickListener ) {
		this.areaCityClickListener = areaCityClickListener;
	}

	public interface OnAreaCityClickListener {
		void onAreaCityClicked( CitiesBean cityBean, String fromWhere );
	}

	public void setSelectedCityId( String selectedCityId ) {
		this.selectedCityId = selectedCityId;
	}

	// 保存历史城市到缓存 只保存最近一次的三条记录，每一次选择城市都是最新的一个记录
	public void saveHistoryCity( CitiesBean currentCity, int mark ) {
		if (currentCity == null || TextUtils.isEmpty( currentCity.id ) || currentCity.id.equals( "worldwide" )) {
			return;
		}
		GroupsBean currentGroup = new GroupsBean();
		String currentCityJson = "";

		if (mark == 1) {
			currentCityJson = CacheManager.getCache( Constants.cacheOld )
					.get( "filter_history_china_cities", null );
		} else if (mark == 2) {
			currentCityJson = CacheManager.getCache( Constants.cacheOld )
					.get( "filter_history_abroad_cities", null );
		}

		// These values stay only when there is no cached group; otherwise the parsed group
		// replaces this object.
		currentGroup.initial = context.getResources().getString( R.string.search_city_history_initial );
		currentGroup.title = context.getResources().getString( R.string.search_city_history );

		if (!TextUtils.isEmpty( currentCityJson )) {
			currentGroup = JsonUtils.fromJson( currentCityJson, GroupsBean.class );
		} else {
			currentGroup.cities = new ArrayList<>();
		}

		currentGroup.is_located_or_cache = true;
		int sameLocationIndex = -1;
		//若有重复项，记录 重复项所在位置，将重复项置顶
		for (int i = 0; i < currentGroup.cities.size(); i++) {
			currentGroup.cities.get( i ).isSelected = false;
			if (currentGroup.cities.get( i ).id.equals( currentCity.id )) {
				sameLocationIndex = i;
				break;
			}
		}
		if (sameLocationIndex > -1)
			currentGroup.cities.remove( sameLocationIndex );
		currentGroup.cities.add( 0, currentCity );

		if (currentGroup.cities.size() > 3) {
			currentGroup.cities.remove( 3 );
		}
		//更新 缓存中的城市
		if (mark == 1) {
			// apply() writes the updated JSON back under the same key that bindPage reads.
			CacheManager.getCache( Constants.cacheOld ).put( "filter_history_china_cities", JsonUtils.toJson( currentGroup ) ).apply();

		} else if (mark == 2) {
			CacheManager.getCache( Constants.cacheOld ).put( "filter_history_abroad_cities", JsonUtils.toJson( currentGroup ) ).apply();

		}
	}
}
