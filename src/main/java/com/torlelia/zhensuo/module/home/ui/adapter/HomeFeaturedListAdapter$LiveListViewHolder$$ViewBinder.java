/*
 * Connects the fourteen view fields of the live-list holder to the views with matching ids in one
 * inflated row. bind looks up each id within source through the Finder, casts the result to the
 * field's type and assigns it; the quoted name labels the error when an id is absent or the type
 * does not match. unbind nulls the same fields again.
 */
package com.torlelia.zhensuo.module.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

/**
 * 直播
 */
public class HomeFeaturedListAdapter$LiveListViewHolder$$ViewBinder<T extends HomeFeaturedListAdapter.LiveListViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required, so the live row layout must contain all of these ids or bind stops
     * at the first absent one.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rl_header = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_rl_header, "field 'rl_header'"), R.id.zoneItem_rl_header, "field 'rl_header'");
        target.iv_avatar = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_avatar, "field 'iv_avatar'"), R.id.zoneItem_iv_avatar, "field 'iv_avatar'");
        target.tv_nickname = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_nickname, "field 'tv_nickname'"), R.id.zoneItem_tv_nickname, "field 'tv_nickname'");
        target.tv_audience_num = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_audience_num, "field 'tv_audience_num'"), R.id.zoneItem_tv_audience_num, "field 'tv_audience_num'");
        target.tv_live_status = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_live_status, "field 'tv_live_status'"), R.id.zoneItem_tv_live_status, "field 'tv_live_status'");
        target.live_cover = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_live_cover, "field 'live_cover'"), R.id.zoneItem_iv_live_cover, "field 'live_cover'");
        target.ll_tags = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ll_tags, "field 'll_tags'"), R.id.zoneItem_ll_tags, "field 'll_tags'");
        target.fl_tags = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_fl_tags, "field 'fl_tags'"), R.id.zoneItem_fl_tags, "field 'fl_tags'");
        target.tv_title = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_tv_live_title, "field 'tv_title'"), R.id.zoneItem_tv_live_title, "field 'tv_title'");
        // bottomView is a plain View field, so it needs no castView step.
        target.bottomView = (View) finder.findRequiredView(source, R.id.zoneItem_bottomView, "field 'bottomView'");
        target.rl_live_cover = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_rl_live_cover, "field 'rl_live_cover'"), R.id.zoneItem_rl_live_cover, "field 'rl_live_cover'");
        // This field is looked up by a topicItem_ id, not a zoneItem_ one, so the live layout must
        // carry that id.
        target.rl_content = finder.castView((View) finder.findRequiredView(source, R.id.topicItem_ll_content, "field 'rl_content'"), R.id.topicItem_ll_content, "field 'rl_content'");
        target.iv_bottom_bg = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_iv_live_bottom_bg, "field 'iv_bottom_bg'"), R.id.zoneItem_iv_live_bottom_bg, "field 'iv_bottom_bg'");
        target.ulv_userlevel = finder.castView((View) finder.findRequiredView(source, R.id.zoneItem_ulv_userlevel, "field 'ulv_userlevel'"), R.id.zoneItem_ulv_userlevel, "field 'ulv_userlevel'");
    }

    /**
     * Mirrors bind field for field; keep both lists in step when a view is added.
     */
    @Override
    public void unbind(T target) {
        target.rl_header = null;
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.tv_audience_num = null;
        target.tv_live_status = null;
        target.live_cover = null;
        target.ll_tags = null;
        target.fl_tags = null;
        target.tv_title = null;
        target.bottomView = null;
        target.rl_live_cover = null;
        target.rl_content = null;
        target.iv_bottom_bg = null;
        target.ulv_userlevel = null;
    }
}
