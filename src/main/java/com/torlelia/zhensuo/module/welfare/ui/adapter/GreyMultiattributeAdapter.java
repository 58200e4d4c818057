package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.MultiattributeOptionsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sku chips of the service detail (grey style), laid out by VerticalExtendFlowLayout. Each
 * chip shows an option's name and its selected state; the flow layout handles the clicks.
 * uniqueKey names the option field that tells options apart ("service_item_id").
 */
public class GreyMultiattributeAdapter extends BaseAdapter {

    public Context context;
    public List<MultiattributeOptionsBean> options;
    public String uniqueKey;
    private ColorStateList textColors;
    private int backgroundRes;

    public GreyMultiattributeAdapter(Context context, List<MultiattributeOptionsBean> options, String uniqueKey) {
        this.context = context;
        this.options = options == null ? new ArrayList<MultiattributeOptionsBean>() : options;
        this.uniqueKey = uniqueKey;
    }

    /** Text colours (by selected state) and background of every chip. */
    public void setStyle(ColorStateList textColors, int backgroundRes) {
        this.textColors = textColors;
        this.backgroundRes = backgroundRes;
    }

    /** Shows these options; an option repeated (same service_item_id) is kept once. */
    public void setData(List<MultiattributeOptionsBean> data) {
        options.clear();
        if (data != null) {
            List<Integer> seen = new ArrayList<>();
            for (MultiattributeOptionsBean option : data) {
                if ("service_item_id".equals(uniqueKey) && seen.contains(option.service_item_id)) {
                    continue;
                }
                seen.add(option.service_item_id);
                options.add(option);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public MultiattributeOptionsBean getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.view_multiattribute_item_gray, null);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_multiattribute);
        MultiattributeOptionsBean option = options.get(position);
        nameView.setText(option.name);
        if (textColors != null) {
            nameView.setTextColor(textColors);
        }
        if (backgroundRes != 0) {
            nameView.setBackgroundResource(backgroundRes);
        }
        nameView.setSelected(option.selected);
        return convertView;
    }
}
