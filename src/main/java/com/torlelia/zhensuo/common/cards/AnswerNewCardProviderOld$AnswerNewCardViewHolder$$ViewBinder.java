/*
 * Connects the thirteen public view fields of an answer card view holder to views inside the
 * card's layout, and releases them again. bind looks up each id with the finder and casts the
 * result to the field's declared type. unbind sets those same fields back to null. The quoted
 * field name passed with each id is used only to describe the field when a lookup or cast fails.
 */
package com.torlelia.zhensuo.common.cards;

import android.view.View;

import butterknife.ButterKnife;

import com.torlelia.zhensuo.R;

public class AnswerNewCardProviderOld$AnswerNewCardViewHolder$$ViewBinder<T extends AnswerNewCardProviderOld.AnswerNewCardViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails at once if the id is absent from source, so every one of
     * these ids must exist in the card layout. castView then assigns the view to a field whose
     * type must match the view's class.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Reused as a scratch holder for each lookup before the result is cast into its field.
        View view;
        view = finder.findRequiredView(source, R.id.card_header_img_portrait, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.card_header_img_portrait, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.card_header_tv_name, "field 'tv_nickname'");
        target.tv_nickname = finder.castView(view, R.id.card_header_tv_name, "field 'tv_nickname'");
        view = finder.findRequiredView(source, R.id.card_header_user_level, "field 'ulv_userlevel'");
        target.ulv_userlevel = finder.castView(view, R.id.card_header_user_level, "field 'ulv_userlevel'");
        view = finder.findRequiredView(source, R.id.qa_item_img_banner, "field 'imgBanner'");
        target.imgBanner = finder.castView(view, R.id.qa_item_img_banner, "field 'imgBanner'");
        view = finder.findRequiredView(source, R.id.card_footer_rl_like, "field 'rl_like'");
        target.rl_like = finder.castView(view, R.id.card_footer_rl_like, "field 'rl_like'");
        view = finder.findRequiredView(source, R.id.card_footer_tv_like, "field 'tv_like'");
        target.tv_like = finder.castView(view, R.id.card_footer_tv_like, "field 'tv_like'");
        view = finder.findRequiredView(source, R.id.card_footer_img_like, "field 'iv_like'");
        target.iv_like = finder.castView(view, R.id.card_footer_img_like, "field 'iv_like'");
        view = finder.findRequiredView(source, R.id.qa_item_tv_question, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.qa_item_tv_question, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.qa_item_tv_answer, "field 'tv_content'");
        target.tv_content = finder.castView(view, R.id.qa_item_tv_answer, "field 'tv_content'");
        view = finder.findRequiredView(source, R.id.card_footer_tv_view_num, "field 'tv_view'");
        target.tv_view = finder.castView(view, R.id.card_footer_tv_view_num, "field 'tv_view'");
        view = finder.findRequiredView(source, R.id.card_footer_tv_comment, "field 'tv_comment'");
        target.tv_comment = finder.castView(view, R.id.card_footer_tv_comment, "field 'tv_comment'");
        view = finder.findRequiredView(source, R.id.card_header_describe, "field 'tv_describe'");
        target.tv_describe = finder.castView(view, R.id.card_header_describe, "field 'tv_describe'");
        // The root layout is bound last; populateCard sets its padding on every bind.
        view = finder.findRequiredView(source, R.id.qa_item_ll_root, "field 'll_root'");
        target.ll_root = finder.castView(view, R.id.qa_item_ll_root, "field 'll_root'");
    }

    /**
     * Clears exactly the fields that bind set, so the holder stops referencing the views. Any
     * field that is later added to bind also needs a matching null here.
     */
    @Override
    public void unbind(T target) {
        target.iv_avatar = null;
        target.tv_nickname = null;
        target.ulv_userlevel = null;
        target.imgBanner = null;
        target.rl_like = null;
        target.tv_like = null;
        target.iv_like = null;
        target.tv_title = null;
        target.tv_content = null;
        target.tv_view = null;
        target.tv_comment = null;
        target.tv_describe = null;
        target.ll_root = null;
    }
}
