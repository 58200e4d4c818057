/*
 * A zone detail page header that inflates one layout and exposes setters the host screen calls to
 * fill its sections: the top area with title, tags and background, a banner carousel, resource
 * templates, a pinned topic list, a wiki entry and a horizontal wiki archive list. Each setter
 * shows or hides its section depending on whether its data is empty. setDivideLines and
 * updateWikiLineVisibility read those visibilities, so they give the right answer only after the
 * setters have run. Follow-button clicks and template countdown timeouts go to the registered
 * listener, while topic and wiki clicks send a statistics event tagged with zoneParams and then
 * try to open a URL with an ACTION_VIEW intent.
 */
package com.torlelia.zhensuo.module.zone.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selledex.base.GMActivity;
import com.selledex.base.recycler.GMRecyclerAdapter;
import com.selledex.statistics.StatisticsSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.bean.TemplateItem;
import com.torlelia.zhensuo.common.view.BannerView;
import com.torlelia.zhensuo.common.view.StaticTemplateLayout;
import com.torlelia.zhensuo.constant.Constants;
import com.torlelia.zhensuo.module.zone.bean.CommonBanner;
import com.torlelia.zhensuo.module.zone.bean.TopTopicBean;
import com.torlelia.zhensuo.module.zone.bean.ZoneDetailArchiveListBean;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailStickAdapter;
import com.torlelia.zhensuo.module.zone.ui.adapter.ZoneDetailWikiArchiveListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityLauncher;
import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * Serves as its own click handler for the follow button, the wiki list title and the wiki layout,
 * and as the template layout's action listener.
 */
public class ZoneDetailNewHeader extends RelativeLayout implements View.OnClickListener, StaticTemplateLayout.OnActionListener {
    public ZoneDetailWikiArchiveListAdapter wikiArchiveAdapter;
    public TextView wikiContent;
    public TextView zoneTitle;
    public TextView attentionText, listTitleText;
    public TextView topicText;
    public ImageView backgroundImage;
    public ImageView backgroundUpImage;
    /**
     * May be null, and every forwarding path checks it before calling.
     */
    public OnZoneDetailHeaderListener listener;
    /**
     * Parsed into a URI when either wiki target is clicked, and any exception thrown while
     * starting the activity is caught and printed.
     */
    public String wikiUrl;
    public TextView wikiButton;
    public TextView wikiLookMore;
    public RelativeLayout topContainer;
    public View stickBottomLine;
    public View stickTopLine;
    public View stickTopLineWiki;
    /**
     * Saved in initViews and used for resources, adapters and starting activities.
     */
    public Context context;
    public TextView wikiFromTag;
    public TextView headerLine;
    public TextView focusButton;

    public BannerView bannerView;

    public LinearLayout stickLayout;
    public RecyclerView stickRecycler;
    public StaticTemplateLayout staticTemplateLayout;
    /**
     * Sent as "tag_id" with both click events. It is also handed to the wiki archive adapter when
     * setWikiArchiveList builds it, so it must be set before that call to reach the adapter.
     */
    public String zoneParams;
    public RecyclerView wikiArchiveRecycler;
    public LinearLayout wikiLayout;

    public ZoneDetailNewHeader(Context context) {
        this(context, null);
    }

    public ZoneDetailNewHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoneDetailNewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the layout is inflated whether the view comes from
        // code or from XML.
        initViews(context);
    }

    /**
     * Returns the top container height minus the title bar height dimension, or 0 when the
     * container is missing or GONE. For example, a 600px container with a 144px title bar gives
     * 456. Before layout the height is 0, so the result is the negative title bar height.
     */
    public int getBannerTemplatesHeight() {
        if (topContainer != null && topContainer.getVisibility() != GONE)
            return topContainer.getHeight() - (int) context.getResources().getDimension(R.dimen.titlebar_height);
        return 0;
    }

    public View getBannerView() {
        return bannerView;
    }

    public View getStaticTemplates() {
        return staticTemplateLayout;
    }


    /**
     * Runs from the constructor, and every later setter depends on the views cached here.
     */
    public final void initViews(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        inflate(context, R.layout.layout_zone_detail_header_new, this);
        wikiButton = (TextView) findViewById(R.id.zone_detail_header_wiki);
        wikiLookMore = (TextView) findViewById(R.id.zone_detail_header_wiki_look_more);
        wikiLayout = (LinearLayout) findViewById(R.id.ly_wiki);
        backgroundUpImage = (ImageView) findViewById(R.id.zone_detail_header_iv_bg_up);
        backgroundImage = (ImageView) findViewById(R.id.zone_detail_header_iv_bg);
        attentionText = (TextView) findViewById(R.id.zone_detail_header_tv_attention);
        listTitleText = (TextView) findViewById(R.id.zone_detail_header_tv_list_title);
        topicText = (TextView) findViewById(R.id.zone_detail_header_tv_topic);
        topContainer = (RelativeLayout) findViewById(R.id.zone_detail_header_rl);
        stickTopLineWiki = findViewById(R.id.zone_detail_stick_top_line_wiki);
        headerLine = (TextView) findViewById(R.id.zone_detail_header_line);
        bannerView = (BannerView) findViewById(R.id.zone_detail_header_slides);
        stickTopLine = findViewById(R.id.zone_detail_stick_top_line);
        stickBottomLine = findViewById(R.id.zone_detail_stick_bottom_line);


        staticTemplateLayout = findViewById(R.id.zone_detail_header_stl);
        // Lets countdown timeouts from the template layout reach onCountdownTimeOut and from there
        // the listener.
        staticTemplateLayout.setOnActionListener(this);
        wikiContent = findViewById(R.id.zone_detail_header_wiki_content);
        zoneTitle = findViewById(R.id.zone_detail_header_zone_title);
        focusButton = findViewById(R.id.zone_detail_header_zone_focus);
        wikiFromTag = findViewById(R.id.zone_detail_header_wiki_from_tag);
        wikiArchiveRecycler = findViewById(R.id.zone_detail_header_wiki_archive_list);
        LinearLayoutManager wikiArchiveLayoutManager = new LinearLayoutManager(context);
        wikiArchiveLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        wikiArchiveRecycler.setLayoutManager(wikiArchiveLayoutManager);



        stickLayout = (LinearLayout) findViewById(R.id.zone_detail_header_ll_stick);
        stickRecycler = (RecyclerView) findViewById(R.id.zone_detail_header_rv_stick);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        stickRecycler.setLayoutManager(linearLayoutManager);


        LinearLayoutManager archiveListLayoutManager = new LinearLayoutManager(context);
        archiveListLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        LinearLayoutManager tagListLayoutManager = new LinearLayoutManager(context);
        tagListLayoutManager.setOrientation(RecyclerView.HORIZONTAL);



        // All three views share onClick, which dispatches on the view id.
        focusButton.setOnClickListener(this);
        listTitleText.setOnClickListener(this);
        wikiLayout.setOnClickListener(this);
    }


    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void setOnHomeTabZoneListener(OnZoneDetailHeaderListener listener) {
        this.listener = listener;
    }

    public void setZoneParams(String params) {
        this.zoneParams = params;
    }

    public void setWikiUrl(String url) {//wiki小蓝字:按钮+wiki入口
        wikiUrl = url;
    }

    /**
     * isFocus picks both the text resource and the selected state, so the two stay in step.
     * Passing visible as false uses GONE, so the button takes no space.
     */
    public void setFocusBtn(boolean visible, boolean isFocus) {
        focusButton.setVisibility(visible ? VISIBLE : GONE);
        focusButton.setText(isFocus ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
        focusButton.setSelected(isFocus);
    }


    public void setFocusBtn(boolean visible, boolean isFocus, boolean isOwner) {
        focusButton.setVisibility(visible ? VISIBLE : GONE);
        focusButton.setText(isFocus ? R.string.fans_follow_btn : R.string.fans_unfollow_btn);
        focusButton.setSelected(isFocus);
    }

    /**
     * A null or empty info hides the tag entirely instead of showing blank text.
     */
    public void setOriginInfo(String info) {//wiki头部的来源信息
        if (!TextUtils.isEmpty(info)) {
            wikiFromTag.setVisibility(VISIBLE);
            wikiFromTag.setText(info);
        } else {
            wikiFromTag.setVisibility(GONE);
        }
    }

    /**
     * When shown, the banner gets rounded 4dp corners, common padding and spacing margins, and a
     * 15dp page gap. Margins apply only if the banner's params support them. setBanners installs
     * fresh layout params, so these margins survive only if this method runs after setBanners.
     * Hiding touches only the top container.
     */
    public void setTopIsShow(boolean isShow) {
        if (isShow) {
            bannerView.setBannerRadius(DensityUtils.dipToPixels(4.0F));
            setMargins(bannerView, (int) context.getResources().getDimension(R.dimen.common_padding),
                    (int) context.getResources().getDimension(R.dimen.common_spacing),
                    (int) context.getResources().getDimension(R.dimen.common_padding),
                    (int) context.getResources().getDimension(R.dimen.common_spacing));
            bannerView.setPageMargin(DensityUtils.dipToPixelSize(15.0F));
            topContainer.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(GONE);
        }
    }


    /**
     * An empty title hides the title and the header line. Empty tags hide the header line and make
     * the topic INVISIBLE, so it keeps its space. This method never sets these views VISIBLE
     * again, so a later call with text will not bring them back.
     */
    public void setTopContent(String title, String tags, String backgroundUrl, String content) {
        if (TextUtils.isEmpty(title)) {
            headerLine.setVisibility(View.GONE);
            attentionText.setVisibility(View.GONE);
        } else {
            attentionText.setText(title);
        }

        if (!TextUtils.isEmpty(tags)) {
            topicText.setText(tags);
        } else {
            headerLine.setVisibility(View.GONE);
            topicText.setVisibility(INVISIBLE);
        }
        if (!TextUtils.isEmpty(backgroundUrl)) {
            // The image loads asynchronously with the shared display options, and the overlay
            // image is shown only over a remote background.
            ImageLoader.getInstance().displayImage(backgroundUrl, backgroundImage, Constants.displayOptions);
            backgroundUpImage.setVisibility(VISIBLE);
        } else {
            backgroundImage.setImageResource(R.drawable.welfare_zone_bg);
            backgroundUpImage.setVisibility(GONE);
        }
        // A null or empty content falls back to a fixed placeholder text.
        wikiContent.setText(!TextUtils.isEmpty(content) ? content : "更多精彩内容等你来发现");
    }

    /**
     * A non-empty list shows the banner with auto-play and stores the list in the banner's beans
     * field. A null or empty list hides the banner.
     */
    public void setBanners(Activity activity, List<CommonBanner> list, String zoneParams) {
        if (list != null && list.size() > 0) {
            bannerView.setVisibility(VISIBLE);
            bannerView.setPointBackground(R.drawable.icon_personal_banner_dot_selected, R.drawable.icon_personal_banner_dot_normal);
            bannerView.setAutoPlay(true);
            bannerView.setZoneDetailBanners(activity, list, zoneParams);
            // The height is half the screen width. For example, 1080 * 375 / 750 = 540;
            // multiplying first keeps integer precision.
            bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() * 375 / 750)));
            bannerView.beans = list;
        } else {
            bannerView.setVisibility(GONE);
        }
    }


    /**
     * Does nothing unless the view's params support margins, and requestLayout makes the new
     * margins take effect.
     */
    public void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * A null or empty title hides the view.
     */
    public void setZoneTitle(String zoneTitle) {
        this.zoneTitle.setVisibility(TextUtils.isEmpty(zoneTitle) ? GONE : VISIBLE);
        this.zoneTitle.setText(zoneTitle);
    }

    /**
     * Each call with a non-empty list builds a new adapter and a new click handler around that
     * list.
     */
    public void setTopTopic(final List<TopTopicBean> topTopicList, String clickParams, final String zoneParams) {
        if (topTopicList != null && topTopicList.size() > 0) {
            stickLayout.setVisibility(VISIBLE);
            final ZoneDetailStickAdapter adapter = new ZoneDetailStickAdapter(context, topTopicList);
            stickRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(stickRecycler, new GMRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClicked(final int position, View view) {
                    // The event is reported before the launch, so it is sent even when parsing the
                    // URL or starting the activity throws. Such exceptions, for example when no
                    // activity handles the URL, are caught and printed.
                    reportTopTopicClick(position, topTopicList);
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(topTopicList.get(position).url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            stickLayout.setVisibility(GONE);
        }
    }

    //显示资源信息模板
    public void setStaticTemplates(List<TemplateItem> list, String clickParams) {
        // clickParams is forwarded only when non-empty, so an empty value leaves the template
        // layout's earlier params in place.
        if (list != null && list.size() > 0) {
            staticTemplateLayout.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(clickParams))
                staticTemplateLayout.setZoneClickParams(clickParams);
            staticTemplateLayout.setData(list);
        } else {
            staticTemplateLayout.setVisibility(GONE);
        }
    }

    //是否显示divide线
    public void setDivideLines() {
        // The top line is shown when at least one of the five sections is not GONE, and hidden
        // otherwise. The bottom line is set GONE on every path.
        if (bannerView.getVisibility() == GONE && staticTemplateLayout.getVisibility() == GONE
                && topContainer.getVisibility() == GONE && listTitleText.getVisibility() == GONE
                && wikiArchiveRecycler.getVisibility() == GONE) {
            stickTopLine.setVisibility(GONE);
            if (stickLayout.getVisibility() == GONE) {
                stickBottomLine.setVisibility(GONE);

            } else {
                stickBottomLine.setVisibility(GONE);
            }
        } else {
            stickBottomLine.setVisibility(GONE);
            stickTopLine.setVisibility(VISIBLE);
        }
    }

    public void updateWikiLineVisibility() {
        // The wiki divider shows only when a wiki entry and a banner-type section are both
        // visible. For example, a visible wiki layout, a GONE banner and visible templates show
        // it.
        if ((listTitleText.getVisibility() == VISIBLE || wikiLayout.getVisibility() == VISIBLE) &&
                (staticTemplateLayout.getVisibility() == VISIBLE || bannerView.getVisibility() == VISIBLE)
        ) {
            stickTopLineWiki.setVisibility(VISIBLE);
        } else {
            stickTopLineWiki.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered views fall through with no action.
        switch (v.getId()) {
            case R.id.zone_detail_header_zone_focus:
                if (listener != null)
                    listener.onFocusBtnClick();
                break;
            case R.id.zone_detail_header_tv_list_title:

                // The click is always reported, but the URL opens only when the context is a
                // GMActivity.
                reportWikiClick();
                try {
                    if (context instanceof GMActivity) {
                        ((GMActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiUrl)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Behaves the same as the list title click, so both wiki targets lead to the same URL.
            case R.id.ly_wiki:
                reportWikiClick();
                try {
                    if (context instanceof GMActivity) {
                        ((GMActivity) context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wikiUrl)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * position must index into topTopicList, and the event uses the zoneParams field.
     */
    public final void reportTopTopicClick(int position, List<TopTopicBean> topTopicList) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_url", topTopicList.get(position).url);
        params.put("tag_id", zoneParams);
        StatisticsSDK.onEvent("contentaggre_click_top", params);
    }
    /**
     * An empty wikiName gives the plain wiki string; otherwise the name is followed by the wiki
     * suffix string. The title and list are shown or hidden together.
     */
    public void setWikiArchiveList(final List<ZoneDetailArchiveListBean> wikiArchiveList, String wikiName) {//wiki下的档案列表
        if (wikiArchiveList != null && wikiArchiveList.size() > 0) {
            wikiArchiveRecycler.setVisibility(VISIBLE);
            listTitleText.setVisibility(VISIBLE);
            listTitleText.setText(TextUtils.isEmpty(wikiName) ? context.getString(R.string.wiki) : wikiName + context.getString(R.string._wiki));
            wikiArchiveAdapter = new ZoneDetailWikiArchiveListAdapter(context, wikiArchiveList, zoneParams, this);
            wikiArchiveRecycler.setAdapter(wikiArchiveAdapter);
        } else {
            wikiArchiveRecycler.setVisibility(GONE);
            listTitleText.setVisibility(GONE);
        }
    }


    /**
     * Only ever shows the layout, so an empty value leaves its current visibility unchanged.
     */
    public void setWikiContent(String wiki) {
        if (!TextUtils.isEmpty(wiki)) {
            wikiLayout.setVisibility(VISIBLE);
            wikiButton.setText(wiki);
        }
    }


    public final void reportWikiClick() {
        Map<String, Object> params = new HashMap<>();

        // page name of the current screen, "home" when unknown
        String from = ActivityLauncher.getPageInfo(this).pageName;
        if (TextUtils.isEmpty(from)) {
            from = "home";
        }
        params.put("from", from);
        params.put("tag_id", zoneParams);
        StatisticsSDK.onEvent("click_wiki_detail_button", params);
    }


    @Override
    public void onCountdownTimeOut() {
        if (listener != null)
            listener.onCountdownTimeOut();
    }

    /**
     * Implemented by the host screen to react to the follow button and the template countdown.
     */
    public interface OnZoneDetailHeaderListener {

        void onCountdownTimeOut();

        void onFocusBtnClick();
    }
}
