/*
 * Lays out every view from a BaseAdapter in one horizontal row, and rebuilds all children whenever
 * setAdapter or notifyDataSetChanged runs. Each item gets a right margin of mDividerHeight except
 * the last one. Each item is also tagged with its position, and its clicks go to the registered
 * onItemClickListener with that position.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.torlelia.zhensuo.R;

/**
 * 具有混合功能的滚动视图容器
 * 参考ListView和GridView
 * LinearLayout填充控件，添加分隔符，添加点击事件等
 * 意义是可以让ListView或GridView下的具体Item_view作为adapter返回
 *
 */
public class MixScrollViewContainer extends LinearLayout {
    public onItemClickListener listener;

    private BaseAdapter mAdapter;
    private int mItemCount;
    private int mDividerHeight;

    public MixScrollViewContainer(Context context) {
        this(context,null);
    }

    public MixScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        setOrientation(LinearLayout.HORIZONTAL);
        if (attrs!=null){
            TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.MixScrollViewContainer);
            // Reads the first attribute of the MixScrollViewContainer styleable as a pixel size,
            // and uses 0 when it is absent.
            mDividerHeight = ta.getDimensionPixelSize(0,0);
            ta.recycle();
        }
    }

    /**
     * 添加适配器
     * 注意适配器添加的子控件要以该容器作为父容器
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter){
        // A null adapter is ignored, and any earlier adapter stays in place.
        if(adapter==null)return;

        mAdapter = adapter;

        addViewToContainer();
    }

    /**
     * 将适配器的子控件添加到容器
     */
    private void addViewToContainer(){
        // Every call discards all current children and asks the adapter for fresh views, offering
        // no recycled view. An adapter must be set first, because mAdapter is used here without a
        // null check.
        mItemCount = mAdapter.getCount();
        removeAllViews();

        for(int i=0;i<mItemCount;i++){
            // 从适配器获取数据
            View view = mAdapter.getView(i,null,this);
            MarginLayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            // With 3 items and mDividerHeight 8, items 0 and 1 get an 8px right margin and item 2
            // none, so gaps appear only between items. A later setDividerHeight call takes effect
            // only at the next rebuild.
            if(i!=mItemCount-1)params.setMargins(0,0,mDividerHeight,0);
            view.setLayoutParams(params);
            // This replaces any tag the adapter set, and the click handler reads it back as the
            // item's index.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null)listener.onItemClick(MixScrollViewContainer.this,v,(int)v.getTag());
                }
            });

            addView(view);
        }
    }

    /**
     * 通知数据集发生变化
     */
    public void notifyDataSetChanged() {
        addViewToContainer();
    }

    public void setDividerHeight(int height) {
        this.mDividerHeight = height;
    }

    /**
     * 适配器中子View点击事件回调接口，默认点击了整个适配器中的子View
     */
    public interface onItemClickListener{
        void onItemClick(MixScrollViewContainer container, View view, int index);
    }

    public void setOnItemClickListener(onItemClickListener listener){
        this.listener = listener;
    }
}
