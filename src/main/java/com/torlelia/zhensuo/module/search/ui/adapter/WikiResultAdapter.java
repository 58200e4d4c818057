/*
 * Shows wiki search results as list rows, each with a one-line summary and an optional image.
 * Construction fixes whether the first row gets a top divider and, through the listener
 * constructor, who hears row taps. Image display options are built once here and reused for every
 * row. bindViewHolder fills a holder from the row's WikiResult, highlights the name part of the
 * summary and loads the image through the shared ImageLoader.
 */
package com.torlelia.zhensuo.module.search.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.view.HighlightTextView;
import com.torlelia.zhensuo.module.search.bean.WikiResult;

import java.util.List;

import unnamed.BaseListAdapter;

public class WikiResultAdapter extends BaseListAdapter<WikiResult> {

    /**
     * Set only by the constructor; when true, row 0 shows its top divider.
     */
    private boolean showTopLine;
    private DisplayImageOptions displayOptions;
    /**
     * Null unless the listener constructor was used.
     */
    private OnResultClickListener clickListener;

    /** The older search's wiki card: a tap on a row tells the listener. */
    public WikiResultAdapter(@NonNull Context context, @NonNull List<WikiResult> list, OnResultClickListener clickListener) {
        // Delegates with the top line off, then stores the listener that the other constructor
        // leaves null.
        this(context, list, false);
        this.clickListener = clickListener;
    }

    public WikiResultAdapter(@NonNull Context context, @NonNull List<WikiResult> list, boolean hasTopLine) {
        super(context, list);
        this.showTopLine = hasTopLine;
        // Memory and disk caching are on, and images fade in over 500 ms with a placeholder shown
        // while loading. RGB_565 uses two bytes per pixel instead of the four that ARGB_8888 uses.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .showImageOnLoading(R.drawable.welfare_item_image_default)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected BaseViewHolder onCreateViewHolder(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        return new WikiResultViewHolder(View.inflate(context, R.layout.listitem_search_result_wiki, null));
    }

    @Override
    protected void bindViewHolder(BaseViewHolder holder, int groupPosition, WikiResult obj, int childPosition) {
        bindItem(groupPosition, obj, (WikiResultViewHolder) holder);
    }

    private void bindItem(int position, WikiResult obj, WikiResultViewHolder holder) {
        // keyText is the name plus a " | " separator, or empty. For example, name "N" and slogan
        // "S" give keyText "N | " and extraInfo "N | S".
        String keyText = "";
        if (!TextUtils.isEmpty(obj.name)) {
            keyText += obj.name + " | ";
        }
        String subKeyText;
        // The slogan is preferred over fit_people; with neither, the summary is only the name
        // part.
        if (!TextUtils.isEmpty(obj.slogan)){
            subKeyText = obj.slogan;
        } else if (!TextUtils.isEmpty(obj.fit_people)) {
            subKeyText = obj.fit_people;
        } else {
            subKeyText = "";
        }
        // the name prefix is highlighted as the keyword within the full text
        String extraInfo = keyText + subKeyText;
        holder.tvExtraInfo.setVisibility(TextUtils.isEmpty(extraInfo) ? View.GONE : View.VISIBLE);
        // The last row, counted by getCount, hides its bottom divider.
        holder.lineView.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
        // Only row 0 can show the top line, and only when showTopLine is set.
        holder.topLineView.setVisibility((showTopLine && position == 0) ? View.VISIBLE : View.GONE);
        // HTML tags in the summary are rendered to plain text before keyText is highlighted in the
        // title color.
        HighlightTextView.setTextWithKeyword(holder.tvExtraInfo, Html.fromHtml(extraInfo).toString(),
                keyText, ContextCompat.getColor(context, R.color.f_title));
        if (!TextUtils.isEmpty(obj.image)) {
            holder.ivImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(obj.image, holder.ivImageView, displayOptions);
        } else {
            holder.ivImageView.setVisibility(View.GONE);
        }
        // Without a listener, no click handler is set on the row here.
        if (clickListener != null) {
            holder.getView().setOnClickListener(v -> clickListener.onWikiMoreClick());
        }
    }

    public interface OnResultClickListener {
        void onWikiMoreClick();
    }

    public class WikiResultViewHolder extends BaseViewHolder{
        @Bind(R.id.search_result_wiki_tv_extra_info)
        TextView tvExtraInfo;
        @Bind(R.id.search_result_wiki_iv_img)
        ImageView ivImageView;
        @Bind(R.id.search_result_view_line)
        View lineView;
        @Bind(R.id.search_result_view_top_line)
        View topLineView;

        public WikiResultViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public View getView() {
            return itemView;
        }
    }
}
