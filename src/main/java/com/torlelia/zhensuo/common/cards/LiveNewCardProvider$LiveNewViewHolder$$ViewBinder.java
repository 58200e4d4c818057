/*
 * Connects the seven view fields of LiveNewCardProvider.LiveNewViewHolder to views inside an
 * inflated card and releases them again. bind looks each resource id up in source through the
 * finder, then casts the found view to the field's declared type. The quoted string only names the
 * field in the error raised when a required view is missing or has the wrong type. unbind nulls
 * the same seven fields, so a field added to the holder needs a matching lookup here and a
 * matching null assignment below.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import butterknife.ButterKnife;

    public class LiveNewCardProvider$LiveNewViewHolder$$ViewBinder<T extends LiveNewCardProvider.LiveNewViewHolder> implements ButterKnife.ViewBinder<T> {
        @Override
        public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            // The first three ids are footer views and the last four are live-card views; all
            // seven must exist in the layout or bind fails.
            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_footer_img_portrait, "field 'iv_avatar'");
            target.iv_avatar = finder.castView(view, com.torlelia.zhensuo.R.id.card_footer_img_portrait, "field 'iv_avatar'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_footer_tv_name, "field 'tv_nickname'");
            target.tv_nickname = finder.castView(view, com.torlelia.zhensuo.R.id.card_footer_tv_name, "field 'tv_nickname'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_footer_tv_audience_num, "field 'tv_audience_num'");
            target.tv_audience_num = finder.castView(view, com.torlelia.zhensuo.R.id.card_footer_tv_audience_num, "field 'tv_audience_num'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_tv_live_status, "field 'tv_live_status'");
            target.tv_live_status = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_tv_live_status, "field 'tv_live_status'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_iv_live_cover, "field 'live_cover'");
            target.live_cover = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_iv_live_cover, "field 'live_cover'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_tv_live_title, "field 'tv_title'");
            target.tv_title = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_tv_live_title, "field 'tv_title'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_rl_live_cover, "field 'rl_live_cover'");
            target.rl_live_cover = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_rl_live_cover, "field 'rl_live_cover'");
        }

        @Override
        public void unbind(T target) {
            // Clears every field that bind set, so the holder keeps no view references after
            // unbinding.
            target.iv_avatar = null;
            target.tv_nickname = null;
            target.tv_audience_num = null;
            target.tv_live_status = null;
            target.live_cover = null;
            target.tv_title = null;
            target.rl_live_cover = null;
        }
    }
