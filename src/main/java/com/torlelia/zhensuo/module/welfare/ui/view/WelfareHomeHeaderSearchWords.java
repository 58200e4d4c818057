/*
 * Shows a row of hot search words in a header. The constructors inflate a layout and bind the tip
 * image and the FlowLayout through ButterKnife. setData hands the list to a HotSearchAdapter and
 * installs a click listener. A click opens the item's gm_url with an ACTION_VIEW intent and
 * records the click for statistics.
 */
package com.torlelia.zhensuo.module.welfare.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.statistics.StatisticsUtils;
import com.torlelia.zhensuo.common.view.FlowLayout;
import com.torlelia.zhensuo.module.welfare.bean.HotSearchBean;
import com.torlelia.zhensuo.module.welfare.ui.adapter.HotSearchAdapter;

import java.util.List;

import unnamed.ActivityLauncher;

public class WelfareHomeHeaderSearchWords extends RelativeLayout {

    @BindView(R.id.iv_search_words_tip)
    public ImageView ivSearchWordsTip;
    @BindView(R.id.rv_search_words)
    public FlowLayout rvSearchWords;

    public WelfareHomeHeaderSearchWords(Context context) {
        super(context);
        initView();
    }

    public WelfareHomeHeaderSearchWords(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WelfareHomeHeaderSearchWords(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the bound fields are set before setData can be called;
     * without the bind step, rvSearchWords would stay null and setData would throw.
     */
    public final void initView() {
        inflate(getContext(), R.layout.layout_welfare_home_header_search_words, this);
        ButterKnife.bind(this);
    }

    /**
     * The listener keeps this same list and looks items up by the clicked position, so the list
     * must keep the order and size the adapter was given. Changing it afterwards would make clicks
     * open the wrong item or go out of range.
     */
    public void setData(final List<HotSearchBean> data) {
        rvSearchWords.setLines(1);
        // "words" is passed to the adapter as its source-page tag.
        HotSearchAdapter adapter = new HotSearchAdapter(getContext(), data, "words");
        rvSearchWords.setAdapter(adapter);
        rvSearchWords.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, Object item) {
                Uri uri = Uri.parse(data.get(position).gm_url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // The view itself is passed to the launcher alongside the context and intent.
                ActivityLauncher.startActivity(getContext(), intent, WelfareHomeHeaderSearchWords.this);
                // Tracking runs after the launch. It passes the clicked view, its position, the
                // item's exposure data and a fixed section label.
                StatisticsUtils.trackExposureClick(view, position, data.get(position).getExposure(),"大家都在搜");
            }
        });
    }
}
