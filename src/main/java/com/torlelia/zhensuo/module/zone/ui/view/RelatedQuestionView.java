/*
 * Shows a vertical list of related questions with one fixed header row and load-more paging. Every
 * constructor runs initViews. initViews inflates the layout, builds the adapter, adds a divider
 * decoration that skips one header, installs a load-more footer, adds the header and hides the
 * soft keyboard whenever the list is touched. Callers fill the list with setRelatedData, use
 * getOffset as the next request offset, and receive load-more callbacks through
 * setOnLoadMoreListener.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.decoration.SimpleDividerItemDecoration;
import com.torlelia.zhensuo.module.zone.bean.RelatedQuestion;
import com.torlelia.zhensuo.module.zone.ui.adapter.RelatedQuestionsAdapter;

import java.util.List;

import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class RelatedQuestionView extends FrameLayout {
    public RecyclerView recyclerView;

    public RelatedQuestionsAdapter adapter;

    public RelatedQuestionView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        inflate(getContext(), R.layout.layout_related_question, this);
        recyclerView = findViewById(R.id.rv_related_question);
        adapter = new RelatedQuestionsAdapter(R.layout.item_related_question, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 15dp is converted to pixels once and used for both divider insets.
        int margin = DensityUtils.dpToPx(15.0F);
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getContext(), margin, margin);
        // The header added below takes one adapter position, so the decoration is told to skip it
        // when drawing dividers.
        itemDecoration.setHeaderCount(1);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        //加载更多
        SimpleLoadMoreView loadMoreView = new SimpleLoadMoreView();
        adapter.setLoadMoreView(loadMoreView);
        View header = View.inflate(getContext(), R.layout.layout_related_question_header, null);
        adapter.addHeaderView(header);
        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard is hidden; when the context is not an Activity, the hide is skipped.
        recyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getContext() instanceof Activity) {
                    ScreenUtils.hideSoftInput((Activity) getContext());
                }
                return false;
            }
        });
    }

    /**
     * Null or empty data ends load-more with true and leaves the current items in place. Otherwise
     * refresh true replaces the items and false appends them, and then the pending load-more is
     * marked complete.
     */
    public void setRelatedData(boolean refresh, List<RelatedQuestion> data) {
        if (data == null || data.size() <= 0) {
            adapter.loadMoreEnd(true);
        } else {
            if (refresh) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
            adapter.loadMoreComplete();
        }
    }

    public void setItemClickListener(RelatedQuestionsAdapter.OnItemClickListener listener) {
        if (adapter != null) {
            adapter.setClickListener(listener);
        }
    }

    public RelatedQuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RelatedQuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Counts only data items, not the header, so after two pages of 10 items it returns "20".
     */
    public String getOffset() {
        return adapter.getData().size() + "";
    }

    public void setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener loadMoreListener) {
        adapter.setOnLoadMoreListener(loadMoreListener, recyclerView);
    }
}
