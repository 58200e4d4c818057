/*
 * Shows one wiki category entry in search results, either as a single long text block when the tab
 * has no title, or as a row with a name, an optional second title, content and a divider. Each
 * constructor calls initViews before anything else, so setData can fill the views it finds.
 * setData sets up a click that opens a URL and logs a search click, then picks line limits, icons
 * and visibility from its flags. Launches go through launchIntent, which adds referrer extras from
 * the page data found for the view.
 */
package com.torlelia.zhensuo.module.search.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledex.base.bean.PageData;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.SearchWikiBean;

import unnamed.DensityUtils;
import unnamed.ReferrerUtils;
import unnamed.SearchStatistics;

public class WikiCategoryItemView extends LinearLayout {

    /**
     * Set by initViews to what LinearLayout.inflate returns with this view as the parent, which is
     * this view itself because the layout is attached to it.
     */
    public View rootView;
    public LinearLayout categoryLayout;
    public TextView nameView;
    public TextView contentView;
    public TextView titleView;
    public ImageView dividerView;

    public WikiCategoryItemView(Context context) {
        super(context);
        initViews(context);
    }

    public WikiCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WikiCategoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setData(final SearchWikiBean.SearchDetailTab tab, final boolean twoStyle, final boolean isDetail, final String gm_url, final int tab_type, final String keyword, final String from_id, final int pos, final int count) {

        // The listener is set before the early return below, so both layouts respond to clicks.
        categoryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab's own URL takes priority; the gm_url argument is only a fallback when
                // the tab has none.
                if (!TextUtils.isEmpty(tab.gm_url)) {
                    try {
                        WikiCategoryItemView.this.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(tab.gm_url)),getRootView(WikiCategoryItemView.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(!TextUtils.isEmpty(gm_url)) {
                    // Parsing or starting the activity can throw, for example when no app handles
                    // the URI; the exception is printed and the click is still tracked.
                    try {
                        String url;
                        // A nonzero tab type on the tab overrides the argument. Example: gm_url
                        // "a/b", tab.tab_type 0 and tab_type 3 give "a/b?tab_type=3".
                        if (tab.tab_type != 0) {
                            url = gm_url + "?tab_type=" + tab.tab_type;
                        } else {
                            url = gm_url + "?tab_type=" + tab_type;
                        }
                        WikiCategoryItemView.this.launchIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), getRootView(WikiCategoryItemView.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Tracking runs on every click, even when neither URL is set or the launch failed.
                SearchStatistics.trackClick("search_result_more",keyword,from_id,pos,"channel_detail");
            }
        });
        // With no title, only the content shows, at full width with a 14dp top margin and no
        // divider.
        if (TextUtils.isEmpty(tab.title)) {
            nameView.setVisibility(GONE);
            titleView.setVisibility(GONE);
            // Content of 130 or more characters gets exactly six lines; shorter content leaves the
            // line count as it was.
            if (tab.content.length() >= 130) { //长文本最多展示6行
                contentView.setLines(6);
            }
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            contentView.setText(tab.content);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DensityUtils.dp2px(14.0F);
            contentView.setLayoutParams(layoutParams);
            dividerView.setVisibility(GONE);
            return;
        }

        // A second title or the two-item style limits content to one ellipsized line; otherwise
        // content of 25 or more characters gets two lines.
        if (twoStyle || !TextUtils.isEmpty(tab.second_title)) {
            contentView.setLines(1);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            if (tab.content.length() >= 25) { //长文本最多展示2行
                contentView.setLines(2);
            }
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }

        // The divider appears only in detail mode, and there it is hidden for the last item unless
        // twoStyle is set. With count 3, pos 2 hides it and pos 0 or 1 shows it.
        dividerView.setVisibility(isDetail && (pos !=count-1 || twoStyle) ? VISIBLE : GONE);

        // Outside detail mode the name gets a leading dot icon 5dp from the text. Detail mode
        // clears both the icon and the padding, so nothing from an earlier setData call is left on
        // the name.
        if (!isDetail) {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_dot, 0, 0, 0);
            nameView.setCompoundDrawablePadding(DensityUtils.dp2px(5.0F));
        } else {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            nameView.setCompoundDrawablePadding(DensityUtils.dp2px(0.0F));
        }
        nameView.setVisibility(VISIBLE);
        nameView.setText(tab.title);
        contentView.setText(tab.content);

        if (!TextUtils.isEmpty(tab.second_title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(tab.second_title);
        } else {
            titleView.setVisibility(GONE);
        }

    }

    public final void initViews(Context context) {
        rootView = LinearLayout.inflate(context, R.layout.item_search_result_wiki_category, this);
        categoryLayout = rootView.findViewById(R.id.ll_category_item);
        nameView = rootView.findViewById(R.id.tv_wiki_category_name);
        contentView = rootView.findViewById(R.id.tv_wiki_category_content);
        titleView = rootView.findViewById(R.id.tv_wiki_category_title);
        dividerView = rootView.findViewById(R.id.tv_wiki_category_divider);
    }

    /**
     * A null intent is ignored. When page data is found for the view, its page name, referrer id
     * and tab name go into the intent as extras; otherwise the intent starts without them.
     */
    public void launchIntent(Intent intent, View v) {
        if (intent == null) return;
        PageData pageData = ReferrerUtils.getPageData(v);
        if (pageData == null) {
            v.getContext().startActivity(intent);
            return;
        }
        intent.putExtra("referrer_page_name", pageData.pageName);
        intent.putExtra("referrer_business_id", pageData.referrerId);
        intent.putExtra("note_tab_name", pageData.tabName);
        v.getContext().startActivity(intent);
    }

    /**
     * Returns the rootView field, not View.getRootView. The click handler passes it to
     * launchIntent, so the page data lookup starts from this item.
     */
    public static View getRootView(WikiCategoryItemView v) {
        return v.rootView;
    }
}
