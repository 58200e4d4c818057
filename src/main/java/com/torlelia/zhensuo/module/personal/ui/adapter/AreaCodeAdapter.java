/*
 * Lists phone area codes for selection. The whole adapter uses a single row layout, chosen once by
 * the viewType given at construction: 1 for binding a phone, 0 for registration, and 2 for the
 * authorize layout. Each bound row shows the area name and code, and a tap on the row root reports
 * that item's area_code to OnActionListener.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode;

import java.util.List;

import unnamed.BaseRecyclerAdapter;

public class AreaCodeAdapter extends BaseRecyclerAdapter<PhoneAreaCode> {

    /**
     * May be null, in which case row taps are ignored.
     */
    public OnActionListener listener;
    /**
     * Fixed for the adapter's lifetime. The per-call position and type arguments do not affect the
     * chosen layout.
     */
    public int viewType;

    public AreaCodeAdapter(Context context, List<PhoneAreaCode> data, OnActionListener listener, int viewType) {
        super(context, data);
        this.listener = listener;
        this.viewType = viewType;
    }

    @Override
    public BaseViewHolder onCreateItemHolder(int position, int type, View convertView, ViewGroup parent) {
        if (1 == viewType) {
            //绑定手机号
            View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_bind_phone_area_code, parent, false);
            return new AreaCodeViewHolder(itemView);
        } else if (0 == viewType) {
            //注册
            View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_register_area_code, parent, false);
            return new AreaCodeViewHolder(itemView);
        } else if (2 == viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_authorize_phone_area_code, parent, false);
            return new AreaCodeViewHolder(itemView);
        }
        // Any viewType other than 0, 1 or 2 creates no holder.
        return null;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position, final PhoneAreaCode item, int realPosition) {
        AreaCodeViewHolder viewHolder = (AreaCodeViewHolder) holder;
        viewHolder.tv_name.setText(item.area_name);
        viewHolder.tv_code.setText(item.area_code);
        // A new listener is set on every bind, capturing the current item, so a recycled row
        // reports the item it shows now.
        viewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(item.area_code);
                }
            }
        });
    }

    public class AreaCodeViewHolder extends BaseViewHolder {

        @BindView(R.id.area_code_rl_root)
        public RelativeLayout rl_root;

        @BindView(R.id.area_code_tv_name)
        public TextView tv_name;

        @BindView(R.id.area_code_tv_code)
        public TextView tv_code;

        @BindView(R.id.area_code_line)
        public View view_line;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getConvertView() {
            return itemView;
        }
    }

    public interface OnActionListener {
        /**
         * Receives the tapped row's area_code string.
         */
        void onItemClick(String areaCode);
    }
}
