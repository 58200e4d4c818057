/*
 * Shows a title built from a search term and, when its row is tapped, hands that term to
 * OnActionListener so a tag can be created from it. Both constructors inflate the layout into this
 * view and attach the row's click handler; setTitleContent supplies the term that both the title
 * and the click use.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

/**
 * 选择标签-标签搜索结果展示页面-header，点击可创建标签
 */

public class TagSearchResultHeaderView extends RelativeLayout {

    private TextView tv_title;
    private String mContent;
    private OnActionListener mOnActionListener;
    private RelativeLayout rl_root;

    public TagSearchResultHeaderView(Context context) {
        super(context);
        initContext(context);
    }

    public TagSearchResultHeaderView(Context context, AttributeSet attrs) {
        // This constructor inflates the layout as well, so setTitleContent and setTitleVisible
        // work with either constructor.
        super(context, attrs);
        initContext(context);
    }


    private void addListener() {
        if (rl_root != null) {
            rl_root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener and mContent are read at click time, so either can be set after
                    // construction; before setTitleContent the listener receives null.
                    if (mOnActionListener != null) {
                        mOnActionListener.onClickCreateTag(mContent);
                    }
                }
            });
        }
    }

    private void initContext(Context context) {
        View.inflate(context, R.layout.layout_tag_search_result_header, this);
        rl_root = findViewById(R.id.tagSearchResultHeader_rl_root);
        tv_title = findViewById(R.id.tagSearchResultHeader_tv_title);
        addListener();
    }

    public void setTitleContent(String content) {
        this.mContent = content;
        tv_title.setText(getResources().getString(R.string.select_tags_search_title, content));
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    public void setTitleVisible(int visibility) {
        // Only the inflated root row changes visibility; this view itself stays as it is.
        rl_root.setVisibility(visibility);
    }

    public interface OnActionListener {
        void onClickCreateTag(String name);
    }
}
