package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.PGCResult;

import java.util.List;

import unnamed.ImageLoadUtils;

/** The rows of the editors' articles found by a search: picture and title, a line above the first row when asked. */
public class PGCResultAdapter extends BaseAdapter {
    private final Context context;
    private final List<PGCResult> list;
    private final boolean hasTopLine;

    public PGCResultAdapter(Context context, List<PGCResult> list, boolean hasTopLine) {
        this.context = context;
        this.list = list;
        this.hasTopLine = hasTopLine;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PGCResult getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, R.layout.listitem_search_result_pgc, null);
        PGCResult pgc = list.get(position);
        row.findViewById(R.id.search_pgc_view_top_line).setVisibility(hasTopLine && position == 0 ? View.VISIBLE : View.GONE);
        ImageLoadUtils.load(context, pgc.image, (ImageView) row.findViewById(R.id.search_pgc_iv_image));
        ((TextView) row.findViewById(R.id.search_pgc_tv_title)).setText(pgc.title);
        return row;
    }
}
