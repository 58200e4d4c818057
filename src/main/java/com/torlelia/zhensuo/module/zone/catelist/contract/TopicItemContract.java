package com.torlelia.zhensuo.module.zone.catelist.contract;

import androidx.annotation.NonNull;

import unnamed.MvpView;

/**
 * One post card (TopicItemView) with its like button.
 */
public interface TopicItemContract {

    interface View extends MvpView {
        /** The vote went through: the new state and count (a decimal integer). */
        void updateVoteResult(boolean liked, @NonNull String voteAmount);
    }
}
