/*
 * Shows home video items in a list backed by videos, which setVideoData replaces on refresh or
 * appends to. onScroll records the visible window. When scrolling goes idle and NetworkUtil allows
 * auto-play, playVisibleVideo walks the visible rows looking for the first player that is fully
 * shown. onStop calls JCVideoPlayer.r(). A tap logs a home_click_item event and opens
 * TopicDetailActivity when the item id is positive.
 */
package com.torlelia.zhensuo.module.home.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeVideoBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeVideoAdapter;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkUtil;
import unnamed.ToastUtil;

/**
 * 首页列表页模块：视频
 */
public class HomeVideoListFragment extends BaseHomeListFragment implements HomeVideoAdapter.TabNameProvider {

	private static final String TAG3 = HomeTopicFragment.class.getSimpleName();
	private HomeVideoAdapter adapter;
	private List<HomeVideoBean> videos = new ArrayList<>();
	/**
	 * Last window reported by onScroll; playVisibleVideo loops over visibleItemCount children, so
	 * it follows the latest scroll.
	 */
	public int firstVisibleItem = 0, visibleItemCount = 0, totalItemCount = 0;

	/**
	 * A later page needs the adapter built by an earlier refresh, since the non-refresh branch
	 * only notifies it.
	 */
	public void setVideoData(List<HomeVideoBean> data, boolean refresh) {
		if (refresh) {
			videos.clear();
			videos.addAll(data);
			adapter = new HomeVideoAdapter(getActivity(), videos);
			adapter.setTabNameProvider(this);
			if (listView != null)
				listView.setAdapter(adapter);
		} else {
			videos.addAll(data);
			adapter.notifyDataSetChanged();
		}
		// Checks the total held, so an empty later page shows no toast once rows exist.
		if (videos.size() == 0)
			ToastUtil.show(R.string.no_data_now);
	}

	@Override
	protected int getItemCount2() {
		return videos == null ? 0 : videos.size();
	}

	@Override
	protected boolean isDataEmpty() {
		return videos == null || videos.size() <= 0;
	}


	@Override
	protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the item from the adapter at the tapped position, not from videos. The event is
		// logged before the id check, so items with an id of 0 or below are still logged but open
		// nothing.
		HomeVideoBean bean = (HomeVideoBean) parent.getAdapter().getItem(position);
		HashMap<String, Object> properties = new HashMap<>();
		properties.put("business_id", bean.id);
		properties.put("tab", getTab());
		properties.put("tab_name", getTabName());
		properties.put("type", "topic");
		StatisticsSDK.onEvent("home_click_item", properties);

		if (bean.id > 0) {
			Bundle extras = new Bundle();
			extras.putString("topic_id", String.valueOf(bean.id));
			startActivity(new Intent(getActivity(), TopicDetailActivity.class).putExtras(extras));
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// The auto-play check runs on every state change, but only the idle state acts.
		if (!NetworkUtil.isAutoPlayAllowed(context))
			return;
		switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				playVisibleVideo();
				break;
		}
	}

	/**
	 * 自动播放第一个完整可见的视频；没有时释放所有播放器
	 */
	public void playVisibleVideo() {
		if (null != listView) {
			// Child indices count from the first visible row, so i covers only the children on
			// screen.
			for (int i = 0; i < visibleItemCount; i++) {
				if (listView != null && listView.getChildAt(i) != null && listView.getChildAt(i).findViewById(R.id.zoneItem_video) != null) {
					JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard)
							listView.getChildAt(i).findViewById(R.id.zoneItem_video);
					Rect rect = new Rect();
					jcVideoPlayerStandard.getLocalVisibleRect(rect);
					int height = jcVideoPlayerStandard.getHeight();
					// A player counts as fully visible only when its local visible rect spans its
					// whole height. For a height of 400, top must be 0 and bottom 400; a player
					// clipped by 50px fails and the loop moves on.
					if (rect.top == 0 && rect.bottom == height) {
						// If e holds any value other than 0, 7 or 6, the method returns at once
						// and leaves the first fully visible player as it is.
						if (jcVideoPlayerStandard.e != 0 && jcVideoPlayerStandard.e != 7 &&
								jcVideoPlayerStandard.e != 6) {
							return;
						}
						// The auto-play event is logged before h() is called on that player.
						trackAutoPlay();
						jcVideoPlayerStandard.h();
						return;
					}
				}
			}
			// Reached only when no visible row holds a fully visible player.
			JCVideoPlayer.r();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		JCVideoPlayer.r();
	}

	private void trackAutoPlay() {
		StatisticsSDK.onEvent("topic_list_video_auto_play");
	}

	@Override
	public String getTabName2() {
		return getTabName();
	}
}
