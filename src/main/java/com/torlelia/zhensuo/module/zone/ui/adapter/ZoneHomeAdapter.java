/*
 * Fills each row of the zone list from a ZoneHomeItemBean with an icon, a name, the latest reply
 * and a divider, and routes taps and long presses on the row to optional listeners.
 * onCreateViewHolder inflates the row layout into a ViewHolder, and onBindViewHolder fills it and
 * attaches fresh click callbacks each time, replacing those from the row's previous item. Callers
 * register a zone callback through setOnZoneClickListener, which adapts it to the tag-click
 * listener that the rows call.
 */
package com.torlelia.zhensuo.module.zone.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.zone.bean.ZoneHomeItemBean;

import java.util.List;

import unnamed.BaseListAdapter;

public class ZoneHomeAdapter extends BaseListAdapter<ZoneHomeItemBean> {

    /**
     * Options handed to ImageLoader for every icon.
     */
    private DisplayImageOptions displayOptions;
    private OnTagClickListener tagClickListener;
    /**
     * Read at long-press time and skipped while null.
     */
    private ZoneHomeAdapter.OnTagLongClickListener tagLongClickListener;

    @Override
    protected BaseListAdapter.BaseViewHolder onCreateViewHolder(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the root layout params from the row XML are not
        // resolved against the list.
        return new ZoneHomeAdapter.ViewHolder(View.inflate(mContext, R.layout.listitem_zone_home, null));
    }

    @Override
    protected void onBindViewHolder(BaseListAdapter.BaseViewHolder holder, final int position, final ZoneHomeItemBean item, int type) {
        final ZoneHomeAdapter.ViewHolder viewHolder = (ZoneHomeAdapter.ViewHolder) holder;
        ImageLoader.getInstance().displayImage(item.icon, viewHolder.imgIcon, displayOptions);
        viewHolder.tvTitle.setText(item.name);
        viewHolder.tvLastedReplay.setText(item.latest_reply);
        // An empty or null latest reply hides the line so it takes no space. Both branches set the
        // visibility because a recycled row keeps the state of its previous item.
        if (TextUtils.isEmpty(item.latest_reply)) {
            viewHolder.tvLastedReplay.setVisibility(View.GONE);
        } else {
            viewHolder.tvLastedReplay.setVisibility(View.VISIBLE);
        }
        // Only the last row drops its divider. With 3 items, position 2 equals getCount() - 1 and
        // hides it, while positions 0 and 1 show it.
        if (position == getCount() - 1) {
            viewHolder.viewDivider.setVisibility(View.GONE);
        } else {
            viewHolder.viewDivider.setVisibility(View.VISIBLE);
        }
        viewHolder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the row is tapped, so a listener set after
                // binding still gets taps. While it is null a tap does nothing.
                if (tagClickListener != null) tagClickListener.onTagClick(item.tag_id, item.name);
            }
        });
        viewHolder.mLlItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (tagLongClickListener != null)
                    tagLongClickListener.onTagLongClick(item.tag_id, position);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Passes a null context and a null list to the base adapter.
     */
    protected ZoneHomeAdapter() {
        super(null, null);
    }

    public ZoneHomeAdapter(Context context, List<ZoneHomeItemBean> zones) {
        super(context, zones);
    }

    /** A tapped row reports its zone (tag id and name) to listener. */
    public ZoneHomeAdapter setOnZoneClickListener(OnZoneClickListener listener) {
        // The bound method reference evaluates listener right away, so a null argument throws
        // NullPointerException here. It replaces any earlier tag listener, and returning this
        // allows chained calls.
        tagClickListener = listener::onZoneClick;
        return this;
    }

    public static final class ViewHolder extends BaseListAdapter.BaseViewHolder {
        @Bind(R.id.zone_home_ll_item)
        public LinearLayout mLlItem;
        @Bind(R.id.zone_home_item_img_icon)
        public ImageView imgIcon;
        @Bind(R.id.zone_home_item_tv_title)
        public TextView tvTitle;
        @Bind(R.id.zone_home_item_tv_latest_replay)
        public TextView tvLastedReplay;
        @Bind(R.id.zone_home_item_divider)
        public View viewDivider;

        @Override
        public View getItemView() {
            return itemView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tagId, String tagName);
    }

    public interface OnZoneClickListener {
        void onZoneClick(String id, String name);
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(String tagId, int position);

    }
}
