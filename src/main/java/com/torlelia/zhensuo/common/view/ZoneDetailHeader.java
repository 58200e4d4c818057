/*
 * Builds and drives the header of a zone detail screen: banner, static templates, a title row with
 * a follow button, wiki text with a link, an archive list, rich HTML, a tab strip and two kinds of
 * sort controls. The host fills it through the public setters, and their order matters. setBanners
 * must come before setOriginInfo and setZoneTitle, which read the banner's visibility.
 * setZoneTitle must come before setLinearLayoutMarginTop, which reads the title row's visibility,
 * and setInnerSort and setShowSort must come before setTabs, which shows the cached sorts for the
 * chosen tab. User actions are reported through OnZoneDetailHeaderListener, and picking one sort
 * kind clears the selection of the other.
 */
package com.torlelia.zhensuo.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selledex.base.GMActivity;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailArchiveListBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailNewBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabSortBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailTabsBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailShowSortAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailTabAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailWikiArchiveListAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BaseAdapter;
import unnamed.ScreenUtil;
import unnamed.DensityUtil;

/**
 * 专区顶部视图
 */
public class ZoneDetailHeader extends RelativeLayout implements View.OnClickListener, StaticTemplateLayout.OnActionListener {
    /**
     * Kept for the adapters and the sort dialog, which are built after inflation.
     */
    private Context mContext;
    /**
     * Receives every user action; each call site checks it for null, so leaving it unset just
     * drops the events.
     */
    private OnZoneDetailHeaderListener mOnZoneDetailHeaderListener;

    private BannerView mBannerView;
    private StaticTemplateLayout mStaticTemplates;
    private RelativeLayout mZoneTitleRl;
    private TextView mZoneTitleTv;
    private TextView mFocusBtnTv;
    private TextView mOriginInfoTv;
    private LinearLayout mLinearLayout;
    private TextView mWikiContentTv;
    private TextView mWikiLookMoreTv;
    private WebView mFlRichText;
    private LinearLayout mTabLL;
    private RecyclerView mTabsRcv;
    private ZoneDetailTabAdapter mTabAdapter;
    private TextView mInnerSortTv;
    private RecyclerView mShowSortRcv;
    private ZoneDetailShowSortAdapter mShowSortAdapter;
    private RecyclerView mWikiArchiveListRcv;
    private ZoneDetailWikiArchiveListAdapter mArchiveListAdapter;

    /**
     * Target of the ACTION_VIEW intent fired when the wiki text or its "look more" view is tapped.
     */
    private String mWikiUrl;
    /**
     * Show-sort options per tab_id, filled by setShowSort and read by refreshShowSort.
     */
    private Map<String, List<ZoneDetailTabSortBean>> mShowSortMap = new HashMap<>();
    /**
     * Inner-sort options per tab_id, filled by setInnerSort and read by refreshInnerSort, the sort
     * dialog and clearInnerSortSelected; their is_selected flags are changed in place.
     */
    private Map<String, List<DialogForRcvItems.DialogForRCVItemBean>> mInnerSortMap = new HashMap<>();
    /**
     * Set by setTabs and by tab clicks; it picks which inner-sort list the dialog and the clearing
     * step work on.
     */
    private String mCurrentTabId;

    public ZoneDetailHeader(Context context) {
        this(context, null);
    }

    public ZoneDetailHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so init runs whether the view is built in code or inflated from
     * XML.
     */
    public ZoneDetailHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the header layout into this view and wires its children. The three lists get
     * horizontal layout managers, and four views send clicks to onClick.
     */
    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.layout_zone_detail_header, this);
        mBannerView = (BannerView) findViewById(R.id.zone_detail_header_slides);
        mStaticTemplates = (StaticTemplateLayout) findViewById(R.id.zone_detail_header_stl);
        // Template events reach onCountdownTimeOut through this registration.
        mStaticTemplates.setOnActionListener(this);

        mZoneTitleRl = (RelativeLayout) findViewById(R.id.zone_detail_header_zone_title_rl);
        mZoneTitleTv = (TextView) findViewById(R.id.zone_detail_header_zone_title);
        mFocusBtnTv = (TextView) findViewById(R.id.zone_detail_header_zone_focus);
        mOriginInfoTv = (TextView) findViewById(R.id.zone_detail_header_wiki_from_tag);
        mLinearLayout = (LinearLayout) findViewById(R.id.zone_detail_header_wiki_ll);
        mWikiContentTv = (TextView) findViewById(R.id.zone_detail_header_wiki_content);
        mWikiLookMoreTv = (TextView) findViewById(R.id.zone_detail_header_wiki_look_more);
        mWikiArchiveListRcv = (RecyclerView) findViewById(R.id.zone_detail_header_wiki_archive_list);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayout.HORIZONTAL);
        mWikiArchiveListRcv.setLayoutManager(manager);
        mFlRichText = (WebView) findViewById(R.id.zone_detail_header_rich_text);
        mTabLL = (LinearLayout) findViewById(R.id.zone_detail_header_tabs_ll);
        mTabsRcv = (RecyclerView) findViewById(R.id.zone_detail_header_tabs_rcv);
        LinearLayoutManager tabsManager = new LinearLayoutManager(mContext);
        tabsManager.setOrientation(LinearLayout.HORIZONTAL);
        mTabsRcv.setLayoutManager(tabsManager);
        mInnerSortTv = (TextView) findViewById(R.id.zone_detail_header_inner_sort_tv);
        mShowSortRcv = (RecyclerView) findViewById(R.id.zone_detail_header_show_sort_rcv);
        LinearLayoutManager sortManager = new LinearLayoutManager(mContext);
        sortManager.setOrientation(LinearLayout.HORIZONTAL);
        mShowSortRcv.setLayoutManager(sortManager);

        mWikiContentTv.setOnClickListener(this);
        mWikiLookMoreTv.setOnClickListener(this);
        mInnerSortTv.setOnClickListener(this);
        mFocusBtnTv.setOnClickListener(this);
    }

    /**
     * Pass null to stop receiving callbacks.
     */
    public void setOnHomeTabZoneListener(OnZoneDetailHeaderListener listener) {
        mOnZoneDetailHeaderListener = listener;
    }

    /**
     * A null or empty list hides the banner, which in turn hides the origin tag and title row if
     * those setters are called afterwards.
     */
    public void setBanners(Activity activity, List<CommonBanner> banners) {
        if (banners != null && banners.size() > 0) {
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.setBanners(activity, banners);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
    }

    public void setStaticTemplates(List<TemplateItem> staticTemplates) {
        if (staticTemplates != null && staticTemplates.size() > 0) {
            mStaticTemplates.setVisibility(View.VISIBLE);
            mStaticTemplates.setData(staticTemplates);
        } else {
            mStaticTemplates.setVisibility(View.GONE);
        }
    }

    /**
     * Because && binds tighter than ||, the margin is added when wiki content is present, or rich
     * text is present, or the title row is visible. Call it after the setters whose data and
     * visibility it checks.
     */
    public void setLinearLayoutMarginTop(ZoneDetailNewBean data) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
        if (data.wiki != null && !TextUtils.isEmpty(data.wiki.content) || !TextUtils.isEmpty(data.rich_text)
                || mZoneTitleRl.getVisibility() == View.VISIBLE) {
            layoutParams.setMargins(0, DensityUtil.dp2px(20.0F), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mLinearLayout.setLayoutParams(layoutParams);
    }

    /**
     * The tag shows only when the text is non-empty and the banner is VISIBLE; INVISIBLE hides it
     * here.
     */
    public void setOriginInfo(String wikiFrom) {
        if (TextUtils.isEmpty(wikiFrom) || mBannerView.getVisibility() != View.VISIBLE) {
            mOriginInfoTv.setVisibility(View.GONE);
        } else {
            mOriginInfoTv.setVisibility(View.VISIBLE);
            mOriginInfoTv.setText(wikiFrom);
        }
    }

    /**
     * The row needs a non-empty title and a banner that is not GONE, so an INVISIBLE banner still
     * shows it. The text view itself depends only on the title.
     */
    public void setZoneTitle(String title) {
        mZoneTitleRl.setVisibility((TextUtils.isEmpty(title) || View.GONE == mBannerView.getVisibility()) ? View.GONE : View.VISIBLE);
        mZoneTitleTv.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mZoneTitleTv.setText(title);
    }

    public void setWikiUrl(String wikiUrl) {
        mWikiUrl = wikiUrl;
    }

    /**
     * Content and "look more" views appear and disappear together, both driven by whether content
     * is empty.
     */
    public void setWikiContent(String content) {
        mWikiContentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mWikiLookMoreTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mWikiContentTv.setText(content);
    }

    /**
     * A new adapter is built on every call, so the previous list's state is discarded.
     */
    public void setWikiArchiveList(List<ZoneDetailArchiveListBean> wikiArchiveLists) {
        if (wikiArchiveLists != null && wikiArchiveLists.size() > 0) {
            mWikiArchiveListRcv.setVisibility(View.VISIBLE);
            mArchiveListAdapter = new ZoneDetailWikiArchiveListAdapter(mContext, wikiArchiveLists);
            mWikiArchiveListRcv.setAdapter(mArchiveListAdapter);
        } else {
            mWikiArchiveListRcv.setVisibility(View.GONE);
        }
    }

    /**
     * An empty or null string hides the WebView. If loading throws, the trace is printed and the
     * visibility set just before is kept.
     */
    public void setRichText(String richText) {
        try {
            if (!TextUtils.isEmpty(richText)) {
                // The regex hits every "<img " so each image gets an inline max-width and fits the
                // view's width.
                String fittedHtml = richText.replaceAll("<img ", "<img style='max-width: 100%;'");
                mFlRichText.setVisibility(View.VISIBLE);
                // loadDataWithBaseURL takes the markup as is, so '#' and '%' are not read as URL escapes.
                mFlRichText.loadDataWithBaseURL(null, fittedHtml, "text/html", "UTF-8", null);
            } else {
                mFlRichText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter, selects currentTabId and shows that tab's cached sorts. Empty or
     * null tabs hide the whole strip.
     */
    public void setTabs(final List<ZoneDetailTabsBean> tabs, String currentTabId, String countdownAdImgUrl) {
        if (tabs != null && tabs.size() > 0) {
            mTabLL.setVisibility(View.VISIBLE);
            mTabsRcv.setVisibility(View.VISIBLE);
            mTabAdapter = new ZoneDetailTabAdapter(mContext, tabs, countdownAdImgUrl);
            mTabsRcv.setAdapter(mTabAdapter);
            mTabAdapter.selectTab(currentTabId);
            mCurrentTabId = currentTabId;
            // Shows only what setInnerSort and setShowSort cached for this id beforehand; with
            // nothing cached both sort controls are hidden.
            refreshInnerSort(mCurrentTabId);
            refreshShowSort(mCurrentTabId);
            mTabAdapter.setOnItemClickListener(mTabsRcv, new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View v) {
                    // Negative positions are ignored. A click updates the selection and
                    // mCurrentTabId but not the sort rows; refreshInnerSort and refreshShowSort
                    // must be called with the new id for that.
                    if (position >= 0) {
                        mTabAdapter.setSelectedItem(position);
                        mCurrentTabId = tabs.get(position).tab_id;
                        if (mOnZoneDetailHeaderListener != null) {
                            mOnZoneDetailHeaderListener.onTabsItemClick(tabs.get(position));
                        }
                    }
                }
            });
        } else {
            mTabLL.setVisibility(View.GONE);
            mTabsRcv.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the inner sorts only for tabs whose tab_id equals tabId, leaving other tabs' entries
     * in place. If several tabs match, the last one wins; if none match, the map is unchanged.
     */
    public void setInnerSort(ZoneDetailNewBean data, String tabId) {
        if (data == null || data.tabs == null) {
            return;
        }
        for (ZoneDetailTabsBean bean : data.tabs) {
            if (TextUtils.equals(tabId, bean.tab_id)) {
                mInnerSortMap.put(bean.tab_id, bean.sort_types.inner_sort);
            }
        }
    }

    /**
     * The last item with is_selected set supplies the label, and the text turns bold if any item
     * is selected. With none selected or a blank name, the first item's name is shown in normal
     * weight. For [A, B*, C] the label is bold "B"; for [A, B, C] it is plain "A".
     */
    public void refreshInnerSort(String tabId) {
        List<DialogForRcvItems.DialogForRCVItemBean> sortBean = mInnerSortMap.get(tabId);
        if (sortBean != null && sortBean.size() != 0) {
            mInnerSortTv.setVisibility(View.VISIBLE);
            final TextPaint paint = mInnerSortTv.getPaint();
            // Reset first so a bold from an earlier refresh does not linger when nothing is
            // selected now.
            paint.setFakeBoldText(false);
            mInnerSortTv.setText("");
            for (DialogForRcvItems.DialogForRCVItemBean item : sortBean) {
                if (item.is_selected) {
                    paint.setFakeBoldText(true);
                    mInnerSortTv.setText(item.name);
                }
            }
            if (TextUtils.isEmpty(mInnerSortTv.getText().toString().trim())) {
                mInnerSortTv.setText(sortBean.get(0).name);
            }
        } else {
            mInnerSortTv.setVisibility(View.GONE);
        }
    }

    /**
     * Same matching rule as setInnerSort, but fills the show-sort cache.
     */
    public void setShowSort(ZoneDetailNewBean data, String tabId) {
        if (data == null || data.tabs == null) {
            return;
        }
        for (ZoneDetailTabsBean bean : data.tabs) {
            if (TextUtils.equals(tabId, bean.tab_id)) {
                mShowSortMap.put(bean.tab_id, bean.sort_types.show_sort);
            }
        }
    }

    /**
     * Rebuilds the adapter on each call, so earlier selection held by the adapter is lost.
     */
    public void refreshShowSort(String tabId) {
        final List<ZoneDetailTabSortBean> sortBean = mShowSortMap.get(tabId);
        if (sortBean != null && sortBean.size() != 0) {
            mShowSortRcv.setVisibility(View.VISIBLE);
            mShowSortAdapter = new ZoneDetailShowSortAdapter(mContext, sortBean);
            mShowSortRcv.setAdapter(mShowSortAdapter);
            mShowSortAdapter.setOnItemClickListener(mShowSortRcv, new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(int position, View v) {
                    mShowSortAdapter.setSelectedItem(position);
                    if (mOnZoneDetailHeaderListener != null) {
                        mOnZoneDetailHeaderListener.onShowSortItemClick(sortBean.get(position));
                    }
                    // Selecting a show sort clears every inner-sort flag for the current tab, so
                    // only one sort kind is marked at a time.
                    clearInnerSortSelected();
                }
            });
        } else {
            mShowSortRcv.setVisibility(View.GONE);
        }
    }

    /**
     * Text and selected state both follow isFocused, so state-based resources on the button match
     * the label.
     */
    public void setFocusBtn(boolean visible, boolean isFocused) {
        mFocusBtnTv.setVisibility(visible ? VISIBLE : GONE);
        mFocusBtnTv.setText(isFocused ? R.string.fans_follow_btn : R.string.fans_to_follow_btn);
        mFocusBtnTv.setSelected(isFocused);
    }

    /**
     * The banner counts as 7/15 of the screen width; a 1080 px wide screen gives 1080 * 7 / 15 =
     * 504. A GONE banner gives 0 for both terms, the templates included.
     */
    public int getBannerTemplatesHeight() {
        int bannerHeight = mBannerView != null && mBannerView.getVisibility() != View.GONE
                ? ScreenUtil.getScreenWidth() * 7 / 15
                : 0;
        int templatesHeight = mBannerView != null && mBannerView.getVisibility() != View.GONE
                ? mStaticTemplates.getHeight()
                : 0;
        return bannerHeight + templatesHeight;
    }

    /**
     * Does nothing when no list is cached for mCurrentTabId. Otherwise it resets every flag and
     * refreshes, so the label falls back to the first item's name in normal weight.
     */
    private void clearInnerSortSelected() {
        if (mInnerSortMap.size() == 0
                || TextUtils.isEmpty(mCurrentTabId)
                || mInnerSortMap.get(mCurrentTabId) == null
                || mInnerSortMap.get(mCurrentTabId).size() == 0) {
            return;
        }
        Iterator<DialogForRcvItems.DialogForRCVItemBean> iterator = mInnerSortMap.get(mCurrentTabId).iterator();
        while (iterator.hasNext()) {
            iterator.next().is_selected = false;
        }
        refreshInnerSort(mCurrentTabId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_detail_header_inner_sort_tv:
                // The dialog gets the current tab's inner-sort list. After a pick it refreshes the
                // label from those items, reports the item at pos, and clears the show-sort
                // selection.
                final DialogForRcvItems mDialogForRcvItems = new DialogForRcvItems(mContext);
                mDialogForRcvItems.setItems(mInnerSortMap.get(mCurrentTabId), new DialogForRcvItems.ItemClickListener() {
                    @Override
                    public void clickItem(int pos) {
                        mDialogForRcvItems.dismiss();
                        refreshInnerSort(mCurrentTabId);
                        if (mOnZoneDetailHeaderListener != null) {
                            mOnZoneDetailHeaderListener.onInnerSortClick(mInnerSortMap.get(mCurrentTabId).get(pos));
                        }
                        if (mShowSortAdapter != null) {
                            mShowSortAdapter.clearSelection();
                        }
                    }
                });
                mDialogForRcvItems.show();
                break;
            case R.id.zone_detail_header_wiki_content:
            case R.id.zone_detail_header_wiki_look_more:
                try {
                    // The link opens only when the context is a GMActivity. Parsing or launch
                    // errors, such as no app handling the URI, are printed and swallowed.
                    if (mContext instanceof GMActivity) {
                        ((GMActivity) mContext).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mWikiUrl)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.zone_detail_header_zone_focus:
                if (mOnZoneDetailHeaderListener != null) {
                    mOnZoneDetailHeaderListener.onFocusBtnClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountdownTimeOut() {
        if (mOnZoneDetailHeaderListener != null) {
            mOnZoneDetailHeaderListener.onCountdownTimeOut();
        }
    }

    /**
     * Callbacks for header interactions. Every callback arrives on the click or template event
     * that caused it, after the header has updated its own selection display.
     */
    public interface OnZoneDetailHeaderListener {
        void onShowSortItemClick(ZoneDetailTabSortBean detailTabSortBean);

        void onInnerSortClick(DialogForRcvItems.DialogForRCVItemBean detailTabSortBean);

        void onTabsItemClick(ZoneDetailTabsBean item);

        void onFocusBtnClick();

        void onCountdownTimeOut();
    }
}
