/*
 * Shows a service entry as a row with its image, hospital name, tag and price, and a remove
 * control. init inflates the layout, finds the child views, wires clicks and adds the inflated
 * tree as a child. Row clicks and remove clicks are passed to two optional listener interfaces set
 * through setters. setData fills the text views and loads the image through Glide at a fixed size.
 */
package com.torlelia.zhensuo.module.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.topic.bean.TopicServiceBean;

import unnamed.DensityUtils;
import unnamed.GlideRequests;

public class TopicServiceView extends RelativeLayout {
    public View rootView;

    public ImageView ivWelfare;
    public TextView tvWelfareName;
    public TextView tvWelfareCategory;
    public TextView tvWelfarePrice;
    public ImageView ivRemove;
    public View llRemove;

    /**
     * Called when the row is tapped; it receives no data, so the caller must know which item this
     * view shows.
     */
    public interface OnServiceItemClickListener{
        public void onItemClick();
    }
    public interface RemoveItemListener{
        public void onItemRemove();
    }

    public OnServiceItemClickListener serviceItemClickListener;
    public RemoveItemListener removeItemListener;

    public TopicServiceView(Context context) {
        super(context);
        init();
    }
    
    public final void init() {
        // Because the layout is inflated with no parent, the attributes on its root are not
        // applied; addView at the end then adds it with default layout params.
        rootView = View.inflate(getContext(), R.layout.layout_topic_service,null);
        ivWelfare = rootView.findViewById(R.id.iv_welfare);
        tvWelfareName = rootView.findViewById(R.id.tv_welfare_name);
        tvWelfareCategory = rootView.findViewById(R.id.tv_welfare_category);
        tvWelfarePrice = rootView.findViewById(R.id.tv_welfare_price);
        ivRemove = rootView.findViewById(R.id.iv_remove);
        llRemove = rootView.findViewById(R.id.ll_remove);
        // A tap anywhere on the row goes to the listener only when one is set, so taps before
        // setOnServiceItemClickListener do nothing.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != serviceItemClickListener){
                    serviceItemClickListener.onItemClick();
                }
            }
        });

        // The tap target is the llRemove container rather than the ivRemove icon, so the whole
        // area reacts.
        llRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != removeItemListener){
                    removeItemListener.onItemRemove();
                }
            }
        });

        addView(rootView);
    }

    /**
     * The tag goes in the category line and selledex_price is shown as given, with no formatting.
     */
    public void setData(TopicServiceBean bean){
        tvWelfareName.setText(bean.getHospital_name());
        tvWelfareCategory.setText(bean.getTag_name());
        tvWelfarePrice.setText(bean.getSelledex_price());
        // The image is requested at 60 by 60 dp, converted to pixels, to match the thumbnail size.
        GlideRequests.with(this).load(bean.getImage_header()).override(DensityUtils.dpToPx(60.0F),DensityUtils.dpToPx(60.0F)).into(ivWelfare);
    }

    public TopicServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnServiceItemClickListener(OnServiceItemClickListener serviceItemClickListener) {
        this.serviceItemClickListener = serviceItemClickListener;
    }

    public void setRemoveItemListener(RemoveItemListener removeItemListener) {
        this.removeItemListener = removeItemListener;
    }


}
