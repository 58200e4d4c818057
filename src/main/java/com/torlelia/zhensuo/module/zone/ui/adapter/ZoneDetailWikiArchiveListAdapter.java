/*
 * Lists a topic's wiki archive entries, each with an icon, a name and a divider, and opens an
 * entry's url when its row is tapped. A tap first launches a view intent, then goes through
 * onItemClicked to reportItemClick. That sends a click event tagged with the page name of
 * whichever header the adapter was built with, the row position, tagId and the entry id.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailArchiveListBean;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailHeader;
import com.torlelia.zhensuo.module.zone.ui.view.ZoneDetailNewHeader;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityLauncher;

public class ZoneDetailWikiArchiveListAdapter extends GMRecyclerAdapter<ZoneDetailArchiveListBean> {

    public String tagId;
    /**
     * Exactly one of header and newHeader is set, depending on which constructor ran; the other
     * stays null.
     */
    public ZoneDetailHeader header;
    public ZoneDetailNewHeader newHeader;

    public ZoneDetailWikiArchiveListAdapter(@NonNull Context context, List<ZoneDetailArchiveListBean> beans, String tagId, ZoneDetailHeader header) {
        super(context, beans);
        this.tagId = tagId;
        this.header = header;
    }

    public ZoneDetailWikiArchiveListAdapter(@NonNull Context context, List<ZoneDetailArchiveListBean> beans, String tagId, ZoneDetailNewHeader header) {
        super(context, beans);
        this.tagId = tagId;
        this.newHeader = header;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeTabZoneArchiveViewHolder(View.inflate(parent.getContext(), R.layout.listitem_zone_detail_archive_item, null));
    }

    public static class HomeTabZoneArchiveViewHolder extends GMRecyclerAdapter.GMViewHolder {
        @BindView(R.id.archive_icon)
        public ImageView icon;
        @BindView(R.id.archive_name)
        public TextView name;
        @BindView(R.id.archive_split)
        public View split;

        public HomeTabZoneArchiveViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HomeTabZoneArchiveViewHolder archiveHolder = (HomeTabZoneArchiveViewHolder) holder;
        int count = getItemCount();
        // Hides the divider under the last row only.
        archiveHolder.split.setVisibility(position == count - 1 ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().displayImage(mBeans.get(position).icon, archiveHolder.icon, Constants.displayOptions);
        archiveHolder.name.setText(mBeans.get(position).name);
        // The listener keeps the position from this bind and reads mBeans at that index when the
        // row is tapped.
        archiveHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If launching throws, the event is not reported, because reporting comes after
                // startActivity and the catch swallows both.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mBeans.get(position).url)), archiveHolder.icon);
                    onItemClicked(ZoneDetailWikiArchiveListAdapter.this, archiveHolder.icon, position, mBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Static entry point that only forwards to the adapter's reportItemClick.
     */
    public static void onItemClicked(ZoneDetailWikiArchiveListAdapter adapter, View itemView, int itemPosition, List<ZoneDetailArchiveListBean> members) {
        adapter.reportItemClick(itemView, itemPosition, members);
    }

    public final void reportItemClick(View clickedView, int itemPosition, List<ZoneDetailArchiveListBean> members) {
        HashMap<String, Object> map = new HashMap<>();
        String from;
        // Falls back to newHeader when header is null, which is the case after the second
        // constructor.
        if (header != null) {
            from = ActivityLauncher.getActivity(header).pageName;
        } else {
            from = ActivityLauncher.getActivity(newHeader).pageName;
        }
        // Empty or null page names are reported as "home".
        map.put("from", TextUtils.isEmpty(from) ? "home" : from);
        map.put("position", itemPosition);
        map.put("tag_id", tagId);
        // itemPosition indexes members directly, so it must be a valid index in that list.
        map.put("item_id", members.get(itemPosition).id);
        StatisticsSDK.onEvent("click_wiki_item_button", map);
    }
}
