/*
 * Provides cards that show diary, answer and article search hits and open the matching detail
 * screen when one is tapped. The card adapter calls onCreateViewHolder to inflate the row,
 * onBindViewHolder to fill it from a NewSearchContentFeedBean, and onCardItemClick on taps; each
 * one casts to this provider's holder and bean types. The query, click event name and category and
 * tab values are held in fields set through the constructor and setters. They are read only at
 * click time for the statistics event, so they must be set before the user taps.
 */
package com.torlelia.zhensuo.common.cards;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.selledex.statistics.StatisticsSDK;
import com.selledex.uikit.view.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.module.search.bean.NewSearchContentFeedBean;
import com.torlelia.zhensuo.module.topic.ui.ArticleDetailActivity;
import com.torlelia.zhensuo.module.topic.ui.DiaryDetailActivity;
import com.torlelia.zhensuo.module.zone.ui.AnswerDetailActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.CardAdapterBase;
import unnamed.CardProviderBase;
import unnamed.PageInfoUtils;

// 回答资讯搜索结果卡片
public class SearchResultContentFeedCardProvider extends CardProviderBase {
    /**
     * Sent with every click statistics event; setQuery lets the same provider follow a new search.
     */
    private String query;
    /**
     * Starts with the constructor's default name and is replaced only by a non-empty value passed
     * to setClickEvent.
     */
    private String clickEvent;
    /**
     * Whether this is null decides if the category and tab fields are added to click events at
     * all.
     */
    private String categoryId;
    private String categoryName;
    private String tabName;

    @Override
    public void onBindViewHolder(@NonNull CardAdapterBase.CardViewHolder holder, @NonNull Object item, int position) {
        // The casts hold only while the adapter routes NewSearchContentFeedBean items and holders
        // from onCreateViewHolder to this provider; anything else throws ClassCastException.
        bindContent((SearchResultContentViewHolder) holder, (NewSearchContentFeedBean) item,position);
    }

    @Override
    public void onCardItemClick(View view, Object item, int position) {
        handleCardClick(view, (NewSearchContentFeedBean) item, position);
    }

    @NonNull
    @Override
    public CardAdapterBase.CardViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    public SearchResultContentFeedCardProvider(String query) {
        this.query = query;
        this.clickEvent = "search_result_click_infomation_item";
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @NonNull
    public SearchResultContentViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout params, and the adapter
        // attaches the row itself.
        return new SearchResultContentViewHolder(inflater.inflate(R.layout.item_search_result_content, parent, false));
    }

    /**
     * Fills the row according to the bean's type. Holders are reused, so each known type sets the
     * visibility of all three images explicitly, and the answer and article cases clear tvVotes
     * when there are no votes, so a recycled row keeps nothing from its previous item. An unknown
     * type changes nothing except tvContent.
     */
    @SuppressLint("StringFormatMatches")
    public void bindContent(@NonNull SearchResultContentViewHolder viewHolder, @NonNull NewSearchContentFeedBean newSearchFeedBean,int position) {
        List<NewSearchContentFeedBean.Images> images = newSearchFeedBean.images;
        // A switch on a String throws NullPointerException when type is null.
        switch (newSearchFeedBean.type) {
            case "diary":
                // Hides all three images first, then shows thumbnails as they exist. With one
                // image only ivBefore appears; with two or more, ivBefore and ivAfter show the
                // first two and any others are ignored.
                viewHolder.ivImg.setVisibility(View.GONE);
                viewHolder.ivAfter.setVisibility(View.GONE);
                viewHolder.ivBefore.setVisibility(View.GONE);
                // Unlike answers and articles, diaries set the vote text even when votes is zero.
                viewHolder.tvVotes.setText(viewHolder.itemView.getContext().getString(
                        R.string.common_search_content_votes, newSearchFeedBean.votes));
                if (newSearchFeedBean.votes != 0) {
                    viewHolder.tvAuthor.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_diary_no_praise, newSearchFeedBean.author));
                } else {
                    viewHolder.tvAuthor.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_diary_no_praise, newSearchFeedBean.author));
                }
                // For example, title "A" and city "B" give "A · B".
                viewHolder.tvTitle.setText(newSearchFeedBean.title + " · " + newSearchFeedBean.city);
                if (images != null && images.size() > 0) {
                    ImageLoader.getInstance().displayImage(newSearchFeedBean.images.get(0).image_thumb, viewHolder.ivBefore);
                    viewHolder.ivBefore.setVisibility(View.VISIBLE);
                    if (images.size() > 1) {
                        ImageLoader.getInstance().displayImage(newSearchFeedBean.images.get(1).image_thumb, viewHolder.ivAfter);
                        viewHolder.ivAfter.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "answer":
                // Answers and articles show the vote text only when votes is non-zero.
                if (newSearchFeedBean.votes != 0) {
                    viewHolder.tvAuthor.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_answer_no_praise, newSearchFeedBean.author));
                    viewHolder.tvVotes.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_votes, newSearchFeedBean.votes));
                } else {
                    viewHolder.tvAuthor.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_answer_no_praise, newSearchFeedBean.author));
                    // Clearing the text matters because a recycled row may still show an earlier
                    // item's count.
                    viewHolder.tvVotes.setText("");
                }
                // Answer cards use only the single ivImg, so the before and after images are
                // hidden.
                viewHolder.ivBefore.setVisibility(View.GONE);
                viewHolder.ivAfter.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(newSearchFeedBean.title);
                if (images != null && images.size() > 0) {
                    ImageLoader.getInstance().displayImage(newSearchFeedBean.images.get(0).image_thumb, viewHolder.ivImg);
                    viewHolder.ivImg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivImg.setVisibility(View.GONE);
                }
                break;
            case "article":
                if (newSearchFeedBean.votes != 0) {
                    String strAuthor = viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_article_no_praise, newSearchFeedBean.author);
                    viewHolder.tvAuthor.setText(strAuthor);
                    viewHolder.tvVotes.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_votes, newSearchFeedBean.votes));
                } else {
                    viewHolder.tvAuthor.setText(viewHolder.itemView.getContext().getString(
                            R.string.common_search_content_article_no_praise, newSearchFeedBean.author));
                    viewHolder.tvVotes.setText("");
                }
                viewHolder.ivBefore.setVisibility(View.GONE);
                viewHolder.ivAfter.setVisibility(View.GONE);
                viewHolder.tvTitle.setText(newSearchFeedBean.title);
                if (images != null && images.size() > 0) {
                    viewHolder.ivImg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(newSearchFeedBean.images.get(0).image_thumb, viewHolder.ivImg);
                } else {
                    viewHolder.ivImg.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // Sits outside the switch, so the content text is set for every type, unknown ones
        // included.
        viewHolder.tvContent.setText(newSearchFeedBean.content);
    }

    public void handleCardClick(View view, NewSearchContentFeedBean item, int position) {
        openDetail(item, view, position);
    }

    /**
     * Does nothing when url is null or empty. The url only gates the click; the id chooses what
     * the detail screen shows. The statistics map carries the page name taken from the tapped
     * view, the query, the type, the id and the position. For a type other than the three cases,
     * no screen opens, but the event is still sent, without business_type.
     */
    private void openDetail(NewSearchContentFeedBean newSearchContentBean, View v,int position) {
        if (!TextUtils.isEmpty(newSearchContentBean.url)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("page_name", PageInfoUtils.getPageInfo(v).pageName);
            map.put("query", query);
            map.put("item_type", newSearchContentBean.type);
            map.put("business_id", newSearchContentBean.id);
            map.put("position", position);
            map.put("query", query);
            // categoryName and tabName are added whenever categoryId is non-null, even if they are
            // null themselves.
            if (categoryId != null) {
                map.put("category_id", categoryId);
                map.put("category_name", categoryName);
                map.put("tab_name", tabName);
            }
            // Each type passes its id under its own key: diary_id, answer_id or article_id.
            Bundle bundle = new Bundle();
            switch (newSearchContentBean.type) {
                case "diary":
                    map.put("business_type", "diary");
                    bundle.putString("diary_id", newSearchContentBean.id);
                    startActivity(new Intent(v.getContext(), DiaryDetailActivity.class).putExtras(bundle),v);
                    break;
                case "answer":
                    map.put("business_type", "answer");
                    bundle.putString("answer_id", newSearchContentBean.id);
                    startActivity(new Intent(v.getContext(), AnswerDetailActivity.class).putExtras(bundle),v);
                    break;
                case "article":
                    map.put("business_type", "article");
                    bundle.putString("article_id", newSearchContentBean.id);
                    startActivity(new Intent(v.getContext(), ArticleDetailActivity.class).putExtras(bundle),v);
                    break;
            }
            // Sent after the detail screen is started, using whichever event name clickEvent holds
            // at that moment.
            StatisticsSDK.onEvent(clickEvent, map);
        }
    }

    /** The page's filters (city, district, category, order), kept with the cards it shows. */
    private String filterCity, filterDistrict, filterCategory, sortType;

    public void setFilterCity(String filterCity) {
        this.filterCity = filterCity;
    }

    public void setFilterDistrict(String filterDistrict) {
        this.filterDistrict = filterDistrict;
    }

    public void setFilterCategory(String filterCategory) {
        this.filterCategory = filterCategory;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * A null or empty name is ignored, so the constructor's default stays in effect.
     */
    public void setClickEvent(String clickEvent) {
        if (!TextUtils.isEmpty(clickEvent)) {
            this.clickEvent = clickEvent;
        }
    }

    /**
     * Fields are filled by id through the matching ViewBinder, so their names and types must agree
     * with it.
     */
    public static class SearchResultContentViewHolder extends CardAdapterBase.CardViewHolder {
        @Bind(R.id.search_content_iv_img)
        public RoundedImageView ivImg;
        @Bind(R.id.search_content_iv_before)
        public RoundedImageView ivBefore;
        @Bind(R.id.search_content_iv_after)
        public RoundedImageView ivAfter;
        @Bind(R.id.search_content_tv_title)
        public TextView tvTitle;
        @Bind(R.id.search_content_tv_content)
        public TextView tvContent;
        @Bind(R.id.search_content_ll_footer)
        public LinearLayout llFooter;
        @Bind(R.id.search_content_tv_author)
        public TextView tvAuthor;
        @Bind(R.id.search_content_tv_votes)
        public TextView tvVotes;

        public SearchResultContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This and the next two setters feed the category fields of click events; only categoryId
     * decides whether they are sent.
     */
    public void setCategoryId(String category_id) {
        categoryId = category_id;
    }

    public void setCategoryName(String category_name) {
        categoryName = category_name;
    }

    public void setTabName(String tab_name) {
        tabName = tab_name;
    }
}
