package com.torlelia.zhensuo.module.personal.ui.provider.listener;

import com.torlelia.zhensuo.module.personal.bean.PostCard;

/** Taps on a card of the user's own posts. */
public interface IPostCardListener {
    void onPostCardItemClick(PostCard postCard, int position);

    void onPostCardVideoClick(String videoUrl);

    /** images: the post's image urls joined; position: the one tapped. */
    void onPostCardImageClick(String images, int position);

    void onPostCardReplyClick(PostCard postCard);
}
