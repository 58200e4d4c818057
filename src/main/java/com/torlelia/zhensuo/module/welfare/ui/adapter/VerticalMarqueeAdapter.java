/*
 * Feeds a vertical marquee of open group buys. Each item view shows two consecutive entries from
 * data, with a leader's avatar and name, the number of people still needed, a countdown and a join
 * button. Countdowns are computed at bind time: startTime is subtracted from the current clock,
 * and the elapsed seconds are taken from each entry's countdown. Taps on either join button go to
 * groupBuyListener with the matching bean.
 */
package com.torlelia.zhensuo.module.welfare.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.adapter.BaseVerticalMarqueeAdapter;
import com.torlelia.zhensuo.common.view.CountDownTextView;
import com.torlelia.zhensuo.common.view.VerticalMarqueeView;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailNewGroupBuyInfoRollingItemBean;

import java.util.List;

import unnamed.ResourceUtils;

public class VerticalMarqueeAdapter extends BaseVerticalMarqueeAdapter<WelfareDetailNewGroupBuyInfoRollingItemBean> {

    /**
     * Moment, in System.currentTimeMillis() milliseconds, from which each entry's countdown is
     * measured. Set it through setStartTime before items are bound.
     */
    public long startTime;

    public OnClickGroupBuyListener groupBuyListener;

    public VerticalMarqueeAdapter(List<WelfareDetailNewGroupBuyInfoRollingItemBean> data) {
        super(data);
    }

    @Override
    public View createItemView(VerticalMarqueeView parent) {
        // Every marquee item uses the same two-entry layout, inflated without a parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.view_autorolling_view, null);
    }

    @Override
    public void bindItemViews(View itemView, int pos) {
        ImageView iv_avatar_first = (ImageView) itemView.findViewById(R.id.iv_avatar_first);
        TextView tv_name_first = (TextView) itemView.findViewById(R.id.tv_name_first);
        TextView tv_leftCluster_first = (TextView) itemView.findViewById(R.id.tv_leftCluster_first);
        CountDownTextView tv_leftTime_first = (CountDownTextView) itemView.findViewById(R.id.tv_leftTime_first);
        TextView tv_goCluster_first = (TextView) itemView.findViewById(R.id.tv_goCluster_first);

        ImageView iv_avatar_second = (ImageView) itemView.findViewById(R.id.iv_avatar_second);
        TextView tv_name_second = (TextView) itemView.findViewById(R.id.tv_name_second);
        TextView tv_leftCluster_second = (TextView) itemView.findViewById(R.id.tv_leftCluster_second);
        CountDownTextView tv_leftTime_second = (CountDownTextView) itemView.findViewById(R.id.tv_leftTime_second);
        TextView tv_goCluster_second = (TextView) itemView.findViewById(R.id.tv_goCluster_second);

        // Caps each name at a width of 8 ems.
        tv_name_first.setMaxEms(8);
        tv_name_second.setMaxEms(8);

        // Indices wrap around the list. With 3 entries and pos 2, first is 2 and second is 0. With
        // 1 entry, both slots show the same bean. data must not be empty, or the modulo throws
        // ArithmeticException.
        int first = pos % data.size();

        int second = (pos + 1) % data.size();

        tv_name_first.setText(data.get(first).leader_name);
        ImageLoader.getInstance().displayImage(data.get(first).leader_portrait, iv_avatar_first, Constants.roundedDisplayOptions);
        // The string resource is a format template that receives left_user_number.
        tv_leftCluster_first.setText(String.format(ResourceUtils.getString(R.string.welfare_detail_groupbuy_left), data.get(first).left_user_number));
        // seconds elapsed since the start time was set
        int len = (int) (System.currentTimeMillis() - startTime) / 1000;
        // Remaining time is countdown minus len, held at zero. A countdown of 60 with len 4 shows
        // 56, and a countdown of 3 shows 0.
        if (data.get(first).countdown - len > 0) {
            tv_leftTime_first.setTime((int) (data.get(first).countdown - len));
        } else {
            tv_leftTime_first.setTime(0);
        }
        // The index first is captured, so a tap passes whatever bean data holds at that index when
        // the tap happens. With no listener set the tap is ignored.
        tv_goCluster_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupBuyListener != null) {
                    groupBuyListener.onFirstItemClick(data.get(first));
                }
            }
        });

        tv_name_second.setText(data.get(second).leader_name);
        ImageLoader.getInstance().displayImage(data.get(second).leader_portrait, iv_avatar_second, Constants.roundedDisplayOptions);
        tv_leftCluster_second.setText(String.format(ResourceUtils.getString(R.string.welfare_detail_groupbuy_left), data.get(second).left_user_number));
        // Same clamped countdown as for the first entry, using the same len.
        if (data.get(second).countdown - len > 0) {
            tv_leftTime_second.setTime((int) (data.get(second).countdown - len));
        } else {
            tv_leftTime_second.setTime(0);
        }
        // Sends the second slot's bean to the listener's second-item callback.
        tv_goCluster_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupBuyListener != null) {
                    groupBuyListener.onSecondItemClick(data.get(second));
                }
            }
        });
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Separate callbacks tell the caller which of the two slots in an item was tapped.
     */
    public interface OnClickGroupBuyListener {

        void onFirstItemClick(WelfareDetailNewGroupBuyInfoRollingItemBean bean);

        void onSecondItemClick(WelfareDetailNewGroupBuyInfoRollingItemBean bean);
    }

    public void setGroupBuyListener(OnClickGroupBuyListener groupBuyListener) {
        this.groupBuyListener = groupBuyListener;
    }
}
