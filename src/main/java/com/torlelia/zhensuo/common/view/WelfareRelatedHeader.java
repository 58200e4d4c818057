/*
 * Header that shows related tags in a flow layout limited to two lines, with an arrow that toggles
 * between collapsed and expanded. After the first layout the arrow is hidden if the tags fit in
 * two lines. Clicking a tag makes it the only selected one, refreshes the adapter and reports the
 * tag's id to the listener.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.welfare.bean.TagDistribution;
import com.torlelia.zhensuo.module.welfare.ui.adapter.WelfareRelatedListTagAdapter;

import java.util.List;

public class WelfareRelatedHeader extends RelativeLayout {
    private Context mContext;
    private FlowLayout fl_tags;
    private List<TagDistribution> mBeans;
    private ImageView iv_arrow;
    private boolean mIsArrowUp;
    private WelfareRelatedListTagAdapter mListTagAdapter;
    private OnActionListener mOnActionListener;

    public WelfareRelatedHeader(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init(){
        inflate(mContext, R.layout.layout_welfare_related_list_header,this);
        fl_tags = (FlowLayout) findViewById(R.id.fl_welfare_tags);
        iv_arrow = (ImageView) findViewById(R.id.iv_welfare_arrow);
        fl_tags.setLines(2);
        // Runs once: the listener removes itself after the first layout, when the line count first
        // becomes known.
        fl_tags.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (fl_tags.getLines() <= 2) {
                    iv_arrow.setVisibility(GONE);
                }
                fl_tags.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        iv_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded uses setLines(0) and collapsed restores two lines. notifyChange makes
                // the flow layout apply the new limit.
                mIsArrowUp = !mIsArrowUp;
                if (mIsArrowUp) {
                    iv_arrow.setImageResource(R.drawable.ic_welfare_related_list_arrow_up);
                    fl_tags.setLines(0);
                } else {
                    iv_arrow.setImageResource(R.drawable.ic_welfare_related_list_arrow_down);
                    fl_tags.setLines(2);

                }
                fl_tags.notifyChange();
            }
        });
    }

    /**
     * The click listener is installed even for an empty list, where it is hidden and cannot be
     * clicked.
     */
    public void setTags(final List<TagDistribution> beans){
        mBeans = beans;
        if(beans == null || beans.size() == 0) {
            fl_tags.setVisibility(GONE);
        }else{
            fl_tags.setVisibility(VISIBLE);
            mListTagAdapter = new WelfareRelatedListTagAdapter(mContext,beans);
            fl_tags.setAdapter(mListTagAdapter);
        }
        fl_tags.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object object) {
                // Single selection: every tag is cleared before the clicked one is marked, so
                // exactly one tag is selected after a click.
                for (int i = 0; i < mBeans.size(); i++) {
                    mBeans.get(i).selected = false;
                }
                mBeans.get(position).selected = true;
                mListTagAdapter.notifyDataSetChanged();
                fl_tags.notifyChange();
                if(mOnActionListener != null){
                    mOnActionListener.onClickTag(mBeans.get(position).id);
                }
            }
        });
    }

    public void setOnActionListener(OnActionListener listener){
        mOnActionListener = listener;
    }

    public interface OnActionListener{
        void onClickTag(String tag);
    }
}
