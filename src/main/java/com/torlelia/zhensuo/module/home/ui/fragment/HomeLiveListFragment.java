/*
 * Live list tab that keeps one HomeLiveBean list behind a HomeLiveAdapter and routes clicks by
 * live status. setData either rebuilds the list and adapter for a refresh or appends a page, in
 * both cases after filtering through ListMerger with the inherited positionMap keyed on "id".
 * Clicks arrive two ways: onItemClick for list rows, and onLiveItemClick from the adapter, which
 * gets this fragment as its listener. The two handle status "1" the same way but differ for other
 * statuses.
 */
package com.torlelia.zhensuo.module.home.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selledex.live.player.LivePlaybackActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.HomeLiveBean;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeLiveAdapter;
import com.torlelia.zhensuo.module.topic.ui.TopicDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.PageNameResolver;
import unnamed.UriUtils;
import unnamed.ListMerger;
import unnamed.ToastUtils;

public class HomeLiveListFragment extends BaseHomeListFragment implements HomeLiveAdapter.OnLiveItemClickListener {
    private HomeLiveAdapter liveAdapter;
    /**
     * Created once and cleared in place on refresh, so every adapter built on refresh wraps this
     * same list object.
     */
    private List<HomeLiveBean> liveList = new ArrayList<>();

    public void setData(List<HomeLiveBean> items, boolean isNew) {
        if (isNew) {
            liveList.clear();
            positionMap.clear();
            // Even the first page is filtered, right after positionMap is emptied, so repeated ids
            // within it are dropped as well.
            liveList.addAll(ListMerger.filterDuplicates(positionMap, items, HomeLiveBean.class, "id"));
            liveAdapter = new HomeLiveAdapter(getActivity(), liveList, this);
            // Before the view exists, the adapter is kept but not attached.
            if (listView != null) {
                listView.setAdapter(liveAdapter);
            }
        } else {
            // A page can only be appended after a refresh has created liveAdapter.
            liveList.addAll(ListMerger.filterDuplicates(positionMap, items, HomeLiveBean.class, "id"));
            liveAdapter.notifyDataSetChanged();
        }
        if (liveList.size() == 0) {
            ToastUtils.show(R.string.no_data_now);
        }
    }

    @Override
    protected int getItemCount() {
        return liveList == null ? 0 : liveList.size();
    }

    @Override
    protected boolean isEmpty() {
        return liveList == null || liveList.size() <= 0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int pos, long arg3) {
        HomeLiveBean item = (HomeLiveBean) adapterView.getAdapter().getItem(pos);
        if (item == null || item.id <= 0)
            return;
        //直播中
        if (TextUtils.equals("1", item.status)) {
            // Status "1" opens the live player with "from" among the URI parameters; "0" opens the
            // topic detail; any other status does nothing from a row click.
            HashMap<String, String> param = new HashMap<>();
            param.put("channel_id", item.channel_id);
            param.put("from", PageNameResolver.getPageName(arg1) + "_" + getTabType());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", param)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TextUtils.equals("0", item.status)) {
            Bundle b = new Bundle();
            b.putString("topic_id", item.topic_id);
            startActivity(new Intent(mContext, TopicDetailActivity.class).putExtras(b));
        }
    }

    @Override
    public void onLiveItemClick(HomeLiveBean item, View view) {
        if (item == null || item.id <= 0)
            return;
        //直播中
        if (TextUtils.equals("1", item.status)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("channel_id", item.channel_id);
            param.put("from", PageNameResolver.getPageName(view) + "_" + getTabType());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, UriUtils.build("selledex", "live_player", param)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //回放
        } else if (TextUtils.equals("0", item.status)) {
            // From the adapter callback, status "0" opens playback instead of the topic detail
            // used by onItemClick, and tags the source with the tab name rather than the tab type.
            mContext.startActivity(new Intent(mContext, LivePlaybackActivity.class).putExtra("topic_id", item.topic_id).putExtra("play_from", PageNameResolver.getPageName(view) + "_" + getTabName()));
            //坑位外链
        } else if (TextUtils.equals("2", item.status)) {
            // Status "2" is handled only in this callback, opening item.url; a failed launch is
            // caught and printed.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
