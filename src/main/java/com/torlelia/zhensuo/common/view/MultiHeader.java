/*
 * Shows a vertical list of pinned topics at the top of a feed and hides itself when there are
 * none. setMultiStick builds a fresh adapter for each list it gets. Tapping a row opens that row's
 * url with a VIEW intent and then logs a click event with the row's position, id and title. Only
 * the one-argument constructor inflates the layout and sets up the list; setMultiStick uses the
 * views it creates.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selledex.statistics.StatisticsSDK;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.home.bean.MultiStickBean;
import com.torlelia.zhensuo.module.home.ui.adapter.MultiStickAdapter;

import java.util.HashMap;
import java.util.List;

import com.selledex.base.recycler.GMRecyclerAdapter;

import unnamed.ActivityLauncher;

public class MultiHeader extends RelativeLayout {

    /**
     * Created in initContext; setMultiStick sets an adapter on it every time it is called.
     */
    RecyclerView mStickRecyclerView;
    private MultiStickAdapter mStickAdapter;
    Context mContext;

    public MultiHeader(Context context) {
        super(context);
        initContext(context);
    }

    public MultiHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    private void initContext(Context context) {
        mContext = context;
        View.inflate(context, R.layout.layout_multi_header, this);
        mStickRecyclerView = (RecyclerView) findViewById(R.id.multi_header_rcv);
        // A LinearLayoutManager with no orientation given lays the rows out vertically.
        mStickRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    public void setMultiStick(final List<MultiStickBean> multiTopicList) {
        // Null and empty lists both hide the whole header with GONE, so it takes no space; no
        // adapter is built then.
        if (multiTopicList == null || multiTopicList.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Each call swaps in a new adapter over the given list; the click listener below reads
        // from that same list, so positions match the rows.
        mStickAdapter = new MultiStickAdapter(mContext, multiTopicList, "id");
        mStickRecyclerView.setAdapter(mStickAdapter);
        mStickAdapter.setOnItemClickListener(mStickRecyclerView, new GMRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(int i, View v) {
                // A position of -1 means no valid row, and rows with a null bean or an empty url
                // do nothing on tap.
                if (i != -1 && multiTopicList.get(i) != null && !TextUtils.isEmpty(multiTopicList.get(i).url)) {
                    // A failed launch is only printed, so the click is still logged on the next
                    // step.
                    try {
                        ActivityLauncher.startActivity(mContext, new Intent("android.intent.action.VIEW", Uri.parse(multiTopicList.get(i).url)), mStickRecyclerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    clickMultiTopic(i, multiTopicList.get(i).title, multiTopicList.get(i).id);

                }
            }
        });

    }

    /**
     * Sends one "on_click_multitopic" event; business_id is the row bean's id and position is its
     * index in the list.
     */
    final void clickMultiTopic(int position, String title, String business_id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", position);
        params.put("business_id", business_id);
        params.put("title", title);
        StatisticsSDK.onEvent("on_click_multitopic", params);
    }
}
