/*
 * Fragment for topic detail that supplies its layout through loadLayoutId and holds the welfare
 * header view, filled through @BindView. It receives clicks, editor actions, keyboard visibility
 * changes and share deletion callbacks but does nothing with any of them.
 */
package com.torlelia.zhensuo.module.topic.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selledex.share.DialogForShare;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.UnifiedDetailTopWelfareView;
import com.torlelia.zhensuo.utils.KeyboardStatusDetector;

import unnamed.BaseFragment;

public class TopicDetailFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, KeyboardStatusDetector.KeyboardVisibilityListener, DialogForShare.OnDeleteListener {
    @BindView(R.id.view_detail_topwelfare_unified)
    public UnifiedDetailTopWelfareView topWelfareView;

    @Override
    protected int loadLayoutId() {
        return R.layout.fragment_topic_detail;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the default handling still runs.
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean keyboardVisible) {
    }

    @Override
    public void onDelete() {
    }
}
