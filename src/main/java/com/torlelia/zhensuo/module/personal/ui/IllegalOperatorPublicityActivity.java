/*
 * Shows the list of violating institutions, fetched from the server in a single request.
 * initialize looks up the title bar and content views and then calls requestList. The response
 * callback passes the item list, or null on a null body or an error, to renderItems. renderItems
 * inflates one row per item into a LinearLayout inside a ScrollView, or shows the empty text
 * instead. The pending Call is kept in a field so onDestroy can cancel it; onComplete clears the
 * field.
 */
package com.torlelia.zhensuo.module.personal.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selledex.common.base.BaseUiActivity;
import com.selledex.networking.response.GMResponse;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.personal.bean.IllegalOperatorPublicityData;

import java.util.List;

import retrofit2.Call;

import unnamed.ApiClient;
import unnamed.ResponseCallback;

/**
 描   述: 违规机构公示列表
 */
public class IllegalOperatorPublicityActivity extends BaseUiActivity implements View.OnClickListener {

    public LinearLayout contentLayout;
    public ScrollView contentScroll;
    public TextView emptyView;
    /**
     * Non-null only while the list request is in flight, because onComplete sets it back to null.
     */
    public Call<GMResponse<IllegalOperatorPublicityData>> request;

    @Override
    public int loadLayoutId() {
        return R.layout.activity_illegal_operator_publicity;
    }

    @Override
    public void initialize() {
        super.initialize();
        PAGE_NAME = "illegal_operator_publicity";

        ((TextView) findViewById(R.id.titlebarNormal_tv_title)).setText(R.string.illegal_operator_publicity);
        findViewById(R.id.titlebarNormal_iv_leftBtn).setOnClickListener(this);

        contentLayout = (LinearLayout) findViewById(R.id.illegal_operator_ll_content);
        contentScroll = (ScrollView) findViewById(R.id.illegal_operator_sv_content);
        emptyView = (TextView) findViewById(R.id.illegal_operator_tv_empty);

        // Must run after the three views above are looked up, since renderItems uses all of them.
        requestList();
    }

    public final void requestList() {
        // The loading dialog opened here is closed in onComplete.
        showLD();
        request = ApiClient.getService().getIllegalOperatorPublicityList();
        request.enqueue(new ResponseCallback<IllegalOperatorPublicityData>(0) {

            @Override
            public void onSuccess(int id, IllegalOperatorPublicityData data, GMResponse response) {
                // A null body is treated like an empty list, so the empty text is shown.
                List<IllegalOperatorPublicityData.IllegalOperatorPublicityItem> list = data == null ? null : data.violate_op_list;
                renderItems(list);
            }

            @Override
            public void onComplete(int id, Call call) {
                dismissLD();
                request = null;
            }

            @Override
            public void onError(int id, int code, String msg) {
                // On error the screen shows the empty text rather than any earlier rows.
                renderItems(null);
            }
        });
    }

    public final void renderItems(List<IllegalOperatorPublicityData.IllegalOperatorPublicityItem> list) {
        // Drops rows from an earlier render so a repeat call does not append duplicates.
        contentLayout.removeAllViews();

        // Example: an empty list gives hasItems false, so the scroll view is hidden, the empty
        // text is shown and the method returns before inflating anything.
        boolean hasItems = list != null && list.size() > 0;
        contentScroll.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(hasItems ? View.GONE : View.VISIBLE);

        if (!hasItems) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (IllegalOperatorPublicityData.IllegalOperatorPublicityItem item : list) {
            // Passing the parent with false gives the row its layout params without attaching it;
            // addView below attaches it.
            View rootView = inflater.inflate(R.layout.item_illegal_operator_publicity, contentLayout, false);

            TextView textView = (TextView) rootView.findViewById(R.id.illegal_operator_tv_institution);
            // Each item field is placed into a string resource with a format argument instead of
            // being shown raw.
            textView.setText(getString(R.string.illegal_operator_institution, item.violate_op));

            textView = (TextView) rootView.findViewById(R.id.illegal_operator_tv_removed_time);
            textView.setText(getString(R.string.illegal_operator_removed_time, item.down_time));

            textView = (TextView) rootView.findViewById(R.id.illegal_operator_tv_reason);
            textView.setText(getString(R.string.illegal_operator_reason, item.violate_reason));

            contentLayout.addView(rootView);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebarNormal_iv_leftBtn) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the call only if it is still pending; request is already null once onComplete
        // has run.
        if (request != null && !request.isCanceled()) {
            request.cancel();
        }

        super.onDestroy();
    }
}
