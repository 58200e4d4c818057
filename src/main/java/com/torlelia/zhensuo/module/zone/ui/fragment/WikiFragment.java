/*
 * Shows the wiki groups for the zone section. When its view is created it asks ApiClient for the
 * groups, passing a WikiGroupsResponseHandler that holds this fragment. The static updateGroups
 * lets code outside the fragment hand a list to renderGroups, which shows either an empty state or
 * a freshly built WikiAdapter. The reload button on the status view calls loadGroups again.
 */
package com.torlelia.zhensuo.module.zone.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.base.BaseFragment;
import com.torlelia.zhensuo.common.view.LoadingStatusView;
import com.torlelia.zhensuo.common.view.LoadingStatusView.LoadingCallback;
import com.torlelia.zhensuo.common.view.TopicDetailLinearLayout;
import com.torlelia.zhensuo.module.consult.bean.WikiGroup;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WikiAdapter;

import java.util.List;

import unnamed.ApiClient;
import unnamed.WikiGroupClickListener;
import unnamed.WikiGroupsResponseHandler;

public class WikiFragment extends BaseFragment implements LoadingCallback {

	public static Context getHostContext(WikiFragment wiki) {
		return wiki.mContext;
	}
	
	public static void updateGroups(WikiFragment wiki, List groups) {
		wiki.renderGroups(groups);
	}

	@Override
	protected int loadLayoutId() {
		return R.layout.fragment_zone_wiki;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated only once, but loadGroups below runs on every call, so each view
		// creation fetches the groups again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_zone_wiki, null);
		}

		loadGroups();
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void renderGroups(List<WikiGroup> groups) {
		
		LoadingStatusView statusView= (LoadingStatusView) findViewById(R.id.status);
		statusView.setCallback(this);
		// A null list and an empty list both lead to the empty state, and the existing rows are
		// left in place.
		if (groups == null || groups.size() == 0) {
			statusView.loadEmptyData();
		} else {
			statusView.loadSuccess();
			TopicDetailLinearLayout wikis = (TopicDetailLinearLayout) findViewById(R.id.wikis);
			// Clearing the container first keeps rows from an earlier render from stacking up
			// under the new adapter.
			wikis.removeAllViews();
			WikiAdapter adapter = new WikiAdapter(mContext, groups, new WikiGroupClickListener(this));
			wikis.setAdapter(adapter);
		}
	}

	private void loadGroups() {
		ApiClient.getWikiGroups(mContext, null, new WikiGroupsResponseHandler(this));
	}
	
	@Override
	public void clickReLoading() {
		loadGroups();
	}

}
