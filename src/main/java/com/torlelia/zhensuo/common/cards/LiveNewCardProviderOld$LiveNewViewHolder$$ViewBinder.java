/*
 * Connects the eleven view fields of LiveNewCardProviderOld.LiveNewViewHolder to views in the
 * older card layout and releases them again. For each field, bind finds the view by id in source
 * and casts it to the field's type. The quoted field name is used only in the failure message when
 * the view is absent or of another type. The ids differ from those used for LiveNewCardProvider's
 * holder (card_header_* and shorter live_new_card_* names), so the two binders cannot be swapped
 * even though their field names overlap. unbind nulls all eleven fields that bind assigned.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import butterknife.ButterKnife;

    public class LiveNewCardProviderOld$LiveNewViewHolder$$ViewBinder<T extends LiveNewCardProviderOld.LiveNewViewHolder> implements ButterKnife.ViewBinder<T> {
        @Override
        public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            // Avatar, name, user level and both describe views are card header views; all must be
            // present in the inflated layout.
            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_header_img_portrait, "field 'iv_avatar'");
            target.iv_avatar = finder.castView(view, com.torlelia.zhensuo.R.id.card_header_img_portrait, "field 'iv_avatar'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_header_tv_name, "field 'tv_nickname'");
            target.tv_nickname = finder.castView(view, com.torlelia.zhensuo.R.id.card_header_tv_name, "field 'tv_nickname'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_tv_status, "field 'tv_live_status'");
            target.tv_live_status = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_tv_status, "field 'tv_live_status'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_iv_status, "field 'iv_live_status'");
            // castView must yield an ImageView here, matching the holder's iv_live_status type,
            // because the provider swaps its drawable and animates it.
            target.iv_live_status = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_iv_status, "field 'iv_live_status'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_img_cover, "field 'live_cover'");
            target.live_cover = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_img_cover, "field 'live_cover'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_tv_title, "field 'tv_title'");
            target.tv_title = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_tv_title, "field 'tv_title'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_fl_tags, "field 'fl_tags'");
            // fl_tags is cast to the holder's FlowLayout type; a layout view of another class
            // makes bind fail with this field name.
            target.fl_tags = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_fl_tags, "field 'fl_tags'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.live_new_card_rl_cover, "field 'rl_live_cover'");
            target.rl_live_cover = finder.castView(view, com.torlelia.zhensuo.R.id.live_new_card_rl_cover, "field 'rl_live_cover'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_header_user_level, "field 'ulv_userlevel'");
            target.ulv_userlevel = finder.castView(view, com.torlelia.zhensuo.R.id.card_header_user_level, "field 'ulv_userlevel'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_header_describe, "field 'tv_describe'");
            target.tv_describe = finder.castView(view, com.torlelia.zhensuo.R.id.card_header_describe, "field 'tv_describe'");

            view = finder.findRequiredView(source, com.torlelia.zhensuo.R.id.card_header_describe_right, "field 'tv_describe_right'");
            target.tv_describe_right = finder.castView(view, com.torlelia.zhensuo.R.id.card_header_describe_right, "field 'tv_describe_right'");
        }

        @Override
        public void unbind(T target) {
            // Clears the eleven fields in the same order bind assigned them; keep both lists in
            // step when the holder changes.
            target.iv_avatar = null;
            target.tv_nickname = null;
            target.tv_live_status = null;
            target.iv_live_status = null;
            target.live_cover = null;
            target.tv_title = null;
            target.fl_tags = null;
            target.rl_live_cover = null;
            target.ulv_userlevel = null;
            target.tv_describe = null;
            target.tv_describe_right = null;
        }
    }
