/*
 * Connects the twenty-one view fields of the live V1 holder to their views inside one inflated
 * row. bind looks up each required id within source, casts the view to the field's declared type
 * and assigns it to the target, in the order listed. The quoted field name is only text for the
 * error raised when a view is absent or of the wrong type. unbind later sets each of those fields
 * back to null so the holder drops its references to the row.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * T is bounded by the V1 holder class, so target exposes the V1 fields, including the status dot,
 * content, footer and like views that the plain live holder lacks.
 */
public class HomeFeaturedListAdapter$LiveV1ListViewHolder$$ViewBinder<T extends HomeFeaturedListAdapter.LiveV1ListViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Because each lookup is required, the listitem_home_live_v1 layout must define every id used
     * below.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rl_header = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_rl_header, "field 'rl_header'"), R.id.zoneItem_rl_header, "field 'rl_header'");
        target.iv_avatar = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'"), R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
        target.tv_nickname = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'"), R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
        target.tv_live_status = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_live_status, "field 'tv_live_status'"), R.id.zoneItem_tv_live_status, "field 'tv_live_status'");
        // The status dot has no counterpart in the plain live holder; the adapter shows it and
        // makes it blink only while the stream is live.
        target.iv_live_status = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_live_status, "field 'iv_live_status'"), R.id.zoneItem_iv_live_status, "field 'iv_live_status'");
        target.live_cover = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_live_cover, "field 'live_cover'"), R.id.zoneItem_iv_live_cover, "field 'live_cover'");
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_live_title, "field 'tv_title'"), R.id.zoneItem_tv_live_title, "field 'tv_title'");
        target.tv_content = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_live_content_tv, "field 'tv_content'"), R.id.zoneItem_live_content_tv, "field 'tv_content'");
        target.ll_comment = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ll_comment, "field 'll_comment'"), R.id.zoneItem_ll_comment, "field 'll_comment'");
        target.rl_like = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_rl_like, "field 'rl_like'"), R.id.zoneItem_rl_like, "field 'rl_like'");
        target.tv_view = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_view, "field 'tv_view'"), R.id.zoneItem_tv_view, "field 'tv_view'");
        target.tv_comment = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_comment, "field 'tv_comment'"), R.id.zoneItem_tv_comment, "field 'tv_comment'");
        target.tv_like = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_like, "field 'tv_like'"), R.id.zoneItem_tv_like, "field 'tv_like'");
        target.ll_tags = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ll_tags, "field 'll_tags'"), R.id.zoneItem_ll_tags, "field 'll_tags'");
        target.fl_tags = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_fl_tags, "field 'fl_tags'"), R.id.zoneItem_fl_tags, "field 'fl_tags'");
        // bottomView is declared as a plain View, so the lookup result is cast directly instead of
        // going through castView.
        target.bottomView = (View) finder.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
        target.rl_live_cover = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_rl_live_cover, "field 'rl_live_cover'"), R.id.zoneItem_rl_live_cover, "field 'rl_live_cover'");
        target.iv_like = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_like, "field 'iv_like'"), R.id.zoneItem_iv_like, "field 'iv_like'");
        // ll_content receives the row's background and top padding, and ll_footer is shown only
        // while live, so both must be present in the layout.
        target.ll_content = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ll_content, "field 'll_content'"), R.id.zoneItem_ll_content, "field 'll_content'");
        target.ll_footer = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ll_footer, "field 'll_footer'"), R.id.zoneItem_ll_footer, "field 'll_footer'");
        target.ulv_userlevel = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ulv_userlevel, "field 'ulv_userlevel'"), R.id.zoneItem_ulv_userlevel, "field 'ulv_userlevel'");
    }

    /**
     * Nulls exactly the fields bind assigned, in the same order; a field added to bind needs its
     * own line here too.
     */
    @Override
    public void unbind(T target) {
        target.rl_header = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_live_status = null;
        target.iv_live_status = null;
        target.live_cover = null;
        target.tv_title = null;
        target.tv_content = null;
        target.ll_comment = null;
        target.rl_like = null;
        target.tv_view = null;
        target.tv_comment = null;
        target.tv_like = null;
        target.ll_tags = null;
        target.fl_tags = null;
        target.bottomView = null;
        target.rl_live_cover = null;
        target.iv_like = null;
        target.ll_content = null;
        target.ll_footer = null;
        target.ulv_userlevel = null;
    }
}
