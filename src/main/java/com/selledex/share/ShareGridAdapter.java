package com.selledex.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledex.share.bean.ShareGridItemBean;

import java.util.List;

/**
 * The items of DialogForShare's grid: an icon over its label.
 */
public class ShareGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ShareGridItemBean> mItems;

    public ShareGridAdapter(Context context, List<ShareGridItemBean> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public ShareGridItemBean getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_grid, parent, false);
        }
        ShareGridItemBean item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.item_share_iv_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.item_share_tv_text)).setText(item.text);
        return convertView;
    }
}
