package com.torlelia.zhensuo.module.gallery.video.bean;

import android.text.TextUtils;

import com.selledex.share.bean.ShareBean;

/**
 * One video of the swipe video feed (a post, diary entry or answer with a video): the video, its
 * text and author, counters and the user's vote/favor/follow state. isPlay and isPause are local
 * play state: isPlay marks the item that starts playing.
 */
public class VideoGalleryBean {
    public String id;
    public String data_type;
    public String topic_id;
    public String title;
    public String content;
    public String gm_url;
    public String video_url;
    public String video_cover_url;
    public User user;
    public ShareBean share_data;
    public String vote_num;
    public String favor_num;
    public String reply_num;
    public boolean is_voted;
    public boolean is_favored;
    public boolean is_followed;
    public boolean isPlay;
    public boolean isPause;

    /** True when other is this same video and its counters or the user's state differ. */
    public boolean isStatusChange(VideoGalleryBean other) {
        if (other == null || !TextUtils.equals(id, other.id) || !TextUtils.equals(data_type, other.data_type)) {
            return false;
        }
        return is_voted != other.is_voted || is_favored != other.is_favored || is_followed != other.is_followed
                || !TextUtils.equals(vote_num, other.vote_num) || !TextUtils.equals(favor_num, other.favor_num)
                || !TextUtils.equals(reply_num, other.reply_num);
    }

    /** Takes over other's counters and the user's state; the video itself stays. */
    public void copyData(VideoGalleryBean other) {
        is_voted = other.is_voted;
        is_favored = other.is_favored;
        is_followed = other.is_followed;
        vote_num = other.vote_num;
        favor_num = other.favor_num;
        reply_num = other.reply_num;
    }

    /** The author of the video. */
    public static class User {
        public String user_id;
        public String portrait;
        public String gm_url;
    }
}
