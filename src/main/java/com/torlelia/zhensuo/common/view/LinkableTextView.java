/*
 * Renders one line of HTML made of a name, a colored icon string and a link label. Over each link
 * it lays a span that starts an activity when the URL contains the app's scheme string. setContent
 * builds the markup from the current link name, icon and colors, so the setters only affect later
 * setContent calls. At construction the icon and link label come from string resources and both
 * colors from color resources.
 */
package com.torlelia.zhensuo.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.torlelia.zhensuo.R;

import unnamed.ActivityLauncher;

public class LinkableTextView extends TextView {

    private String linkName;
    private String linkIcon;
    private int linkColor;
    private int linkIconColor;

    public LinkableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        linkName = context.getString(R.string.link_name);
        linkIcon = context.getString(R.string.link);
        linkColor = getResources().getColor(R.color.main);
        linkIconColor = getResources().getColor(R.color.f_title);
    }

    /**
     * Html.fromHtml turns each <a href> into a URLSpan. The result is copied into a mutable
     * builder so that a ClickableSpan can be laid over each link.
     */
    private CharSequence getClickableHtml(String html) {
        CharSequence spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * The new span reuses the URLSpan's start, end and flags, so it covers exactly the link text.
     * A click acts only when the URL contains the scheme string. The URL is then parsed into an
     * ACTION_VIEW intent and passed to ActivityLauncher with the clicked view, and any exception
     * is printed, not thrown.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (urlSpan.getURL().contains("selledex://")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(urlSpan.getURL()));
                        ActivityLauncher.start(getContext(), intent, view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    private void setLinkableText(String name, String action_url) {
        // The three &nbsp; separate the name from the icon. name and action_url are inserted
        // without escaping, so '<', '&' or '"' in them changes the markup.
        String innerHTML = String.format("<font >%s&nbsp;&nbsp;&nbsp;</font>", name) + String.format("<font color =\"%s\">%s</font>", linkIconColor, this.linkIcon) + String.format("<a href=\"%s\">%s</a>", action_url, this.linkName);
        setLinkTextColor(linkColor);
        setText(getClickableHtml(innerHTML));
        // LinkMovementMethod routes taps on the text to the clickable spans. Without it the link
        // would not respond.
        setMovementMethod(LinkMovementMethod.getInstance());

    }

    public void setContent(String name, String action_url) {
        this.setLinkableText(name, action_url);
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setLinkIconColor(int linkIconColor) {
        this.linkIconColor = linkIconColor;
    }
}
