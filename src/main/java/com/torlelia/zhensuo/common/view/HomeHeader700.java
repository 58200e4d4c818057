/*
 * Shows a grid of entrance buttons in a header and passes taps on them to a listener. The
 * one-argument constructor inflates the layout and wires up the grid through initContext.
 * setButtons then stores the list and either fills the grid with four columns or hides it. The
 * item-click handler reads that same stored list to report which entry was tapped.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.selledex.uikit.view.HeightFixedGridView;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.ui.adapter.HomeFragmentButtonsAdapter;
import com.torlelia.zhensuo.module.topic.bean.CommonEntrance;

import java.util.List;

public class HomeHeader700 extends RelativeLayout {

    /**
     * Set only by initContext, so setButtons and the click handler depend on the one-argument
     * constructor having run.
     */
    private HeightFixedGridView hfgv_buttons;

    OnActionListener mOnActionListener; // home header列表想响应
    List<CommonEntrance> mButtons;

    public HomeHeader700(Context context) {
        super(context);
        initContext(context);
    }


    public HomeHeader700(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmOnActionListener(OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    private void initContext(Context context) {
        View.inflate(context, R.layout.layout_home_header_700, this);
        hfgv_buttons = (HeightFixedGridView) findViewById(R.id.homeHeader_hfgv_buttons_700);

        hfgv_buttons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is dropped when no listener is set, no list has been given, or the grid
                // reports a position past the stored list, for example position 4 with 4 entries.
                if (mOnActionListener != null && mButtons != null && position < mButtons.size())
                    mOnActionListener.onClickButtonItem(position, mButtons.get(position));
            }
        });
    }


    public void setButtons(Activity activity, List<CommonEntrance> data) {
        // The list is stored even when null or empty; in that case the grid is hidden rather than
        // given an empty adapter.
        mButtons = data;

        if (data != null && data.size() > 0) {
            hfgv_buttons.setNumColumns(4);
            hfgv_buttons.setVisibility(VISIBLE);
            HomeFragmentButtonsAdapter adapter = new HomeFragmentButtonsAdapter(activity, data);
            hfgv_buttons.setAdapter(adapter);
        } else {
            hfgv_buttons.setVisibility(GONE);
        }
    }


    public interface OnActionListener {
        void onClickButtonItem(int position, CommonEntrance buttonItem);
    }
}
