/*
 * Fills each row of an area-code list with an entry's area name and code, spaced for one of two
 * layouts. createViewHolder inflates a row and wraps it in AreaCodeViewHolder, whose fields
 * ButterKnife binds. bindViewHolder then sets the padding chosen by layoutType, the two texts, the
 * divider and a click listener built from this adapter and the row's data. The selection callback
 * passed to the constructor is kept in listener and read back through getListener.
 */
package com.torlelia.zhensuo.module.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.PhoneAreaCode;

import java.util.List;

import unnamed.AreaCodeClickListener;
import unnamed.BaseListAdapter;
import unnamed.DensityUtils;

/**
 * 功能：区号 Adapter
 */
public class RegisterAreaCodeAdapter extends BaseListAdapter<PhoneAreaCode> {

    private OnAreaCodeSelectListener listener;
    /**
     * Layout variant: 1 selects 15dp horizontal padding, any other value selects 10dp.
     */
    private int layoutType;

    /** 供列表项点击监听读取选择回调 */
    public static OnAreaCodeSelectListener getListener(RegisterAreaCodeAdapter adapter) {
        return adapter.listener;
    }

    public RegisterAreaCodeAdapter(Context context, List<PhoneAreaCode> datas, OnAreaCodeSelectListener listener, int layoutType) {
        super(context, datas);
        this.listener = listener;
        this.layoutType=layoutType;
    }

    @Override
    protected ViewHolder createViewHolder(int position, int viewType, View cacheView, ViewGroup parent) {
        return new AreaCodeViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_register_area_code, parent, false));
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, PhoneAreaCode data, int viewType) {

        AreaCodeViewHolder areaCodeViewHolder = (AreaCodeViewHolder) holder;

        // Only horizontal padding differs and top and bottom are 13dp either way; for layoutType 1
        // the name gets 15dp on its left and the code 15dp on its right, so both texts sit 15dp in
        // from the row edges.
        if(1==layoutType){
            areaCodeViewHolder.tv_name.setPadding((int) DensityUtils.dpToPx(15),(int) DensityUtils.dpToPx(13),0,(int) DensityUtils.dpToPx(13));
        }else{
            areaCodeViewHolder.tv_name.setPadding((int) DensityUtils.dpToPx(10),(int) DensityUtils.dpToPx(13),0,(int) DensityUtils.dpToPx(13));
        }
        if(1==layoutType){
            areaCodeViewHolder.tv_code.setPadding(0,(int) DensityUtils.dpToPx(13),(int) DensityUtils.dpToPx(15),(int) DensityUtils.dpToPx(13));
        }else{
            areaCodeViewHolder.tv_code.setPadding(0,(int) DensityUtils.dpToPx(13),(int) DensityUtils.dpToPx(10),(int) DensityUtils.dpToPx(13));
        }
        areaCodeViewHolder.tv_name.setText(data.area_name);
        areaCodeViewHolder.tv_code.setText(data.area_code);
        // The divider is hidden only on the final row; with 5 entries, position 4 gets GONE and
        // positions 0 to 3 show it.
        areaCodeViewHolder.view_line.setVisibility(position==getCount()-1? View.GONE: View.VISIBLE);
        // A new listener is attached on every bind, so a recycled row carries the data of the item
        // it currently shows.
        areaCodeViewHolder.rl_root.setOnClickListener(new AreaCodeClickListener(RegisterAreaCodeAdapter.this, data));
    }

    public class AreaCodeViewHolder extends ViewHolder {

        @Bind(R.id.area_code_rl_root)
        RelativeLayout rl_root;

        @Bind(R.id.area_code_tv_name)
        TextView tv_name;

        @Bind(R.id.area_code_tv_code)
        TextView tv_code;

        @Bind(R.id.area_code_line)
        View view_line;


        public AreaCodeViewHolder(View views) {
            super(views);
        }

        @Override
        public View getView() {
            return itemView;
        }

    }


    public interface OnAreaCodeSelectListener{
        void onAreaCodeSelect(String areaCode);
    }
}
