/*
 * Holds one page of a user's album as returned by the server and flattens it into a list for a
 * multi-type adapter. Each valid dated group becomes a Date header row followed by one album row
 * per media entry. getMergeDateAlbumData takes the last Date header already shown, so that when a
 * new page continues the same date, no second header is added. The flattened list is built once
 * and cached in dataList.
 */
package com.torlelia.zhensuo.module.userhome.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.torlelia.zhensuo.common.bean.IData;

import java.util.ArrayList;
import java.util.List;

public class UserHomeAlbumData implements IData {

    /**
     * Raw dated groups; null or empty makes isValid false and gives an empty list.
     */
    public List<UserHomeAlbumInfo> result;
    public boolean content_over;
    /**
     * Cache for the flattened list, filled by the first getAlbumData call.
     */
    public List<MultiItemEntity> dataList;

    public List<MultiItemEntity> getAlbumData() {
        return getAlbumData(null);
    }

    /**
     * Only the last Date in oldList is used; if oldList has no Date, headers are added as usual.
     */
    public List<MultiItemEntity> getMergeDateAlbumData(List<MultiItemEntity> oldList) {
        Date duplicateDate = null;
        for (MultiItemEntity entity : oldList) {
            if (entity instanceof Date) {
                duplicateDate = (Date) entity;
            }
        }
        return getAlbumData(duplicateDate);
    }


    /**
     * Once dataList exists, later calls return it unchanged and ignore duplicateDate. For example,
     * a group "T1" with one bean holding 3 media entries gives [Date T1, item, item, item]; if
     * duplicateDate is also "T1", the header is dropped and the three items follow the earlier
     * header.
     */
    public List<MultiItemEntity> getAlbumData(Date duplicateDate) {
        if (dataList == null) {
            dataList = new ArrayList<>();
            if (isValid()) {
                for (UserHomeAlbumInfo info : result) {
                    if (info.isValid()) {
                        //如果时间相同，则不添加
                        if (duplicateDate == null || !TextUtils.equals(duplicateDate.content_time, info.content_time)) {
                            dataList.add(new Date(info.content_time));
                        }

                        // Beans with a null media_data list are skipped; an empty list adds
                        // nothing.
                        for (UserHomeAlbumBean bean : info.show_data) {
                            if (bean.isValid()) {
                                for (MediaData mediaData : bean.media_data) {
                                    // Each media entry gets its own copy of the bean, holding that
                                    // entry's image and video URLs.
                                    UserHomeAlbumBean clone = bean.clone();
                                    clone.img_url = mediaData.img_url;
                                    clone.video_url = mediaData.video_url;
                                    clone.video_cover_url = mediaData.video_cover_url;
                                    dataList.add(clone);
                                }
                            }
                        }
                    }
                }
            }
        }
        return dataList;
    }

    public boolean isValid() {
        return result != null && !result.isEmpty();
    }

    public static class UserHomeAlbumInfo {
        public String content_time;
        public List<UserHomeAlbumBean> show_data;

        /**
         * A group counts only when it has a time and at least one bean.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(content_time) && show_data != null &&
                    !show_data.isEmpty();
        }
    }

    public static class UserHomeAlbumBean implements MultiItemEntity {
        public String media_id = "";
        public String media_type = "";
        public String content = "";
        public boolean is_voted;
        public boolean is_favored;
        public String comment_count = "";
        public String vote_count = "";
        public String favor_count = "";
        public String gm_url = "";

        public List<MediaData> media_data;

        //设置一些默认值
        public String img_url = "";
        public String video_url = "";
        public String video_cover_url = "";

        public String comment_gm_url = "";

        public boolean isDiary() {
            return TextUtils.equals("1", media_type);
        }

        /**
         * Only media_data is checked, so a bean with an empty list passes but produces no rows.
         */
        public boolean isValid() {
            return media_data != null;
        }

        /**
         * All fields are copied except media_data and the three media URLs, which getAlbumData
         * fills per entry.
         */
        @Override
        public UserHomeAlbumBean clone() {
            UserHomeAlbumBean bean = new UserHomeAlbumBean();
            bean.media_id = this.media_id;
            bean.media_type = this.media_type;
            bean.content = this.content;
            bean.is_voted = this.is_voted;
            bean.is_favored = this.is_favored;
            bean.comment_count = this.comment_count;
            bean.vote_count = this.vote_count;
            bean.favor_count = this.favor_count;
            bean.gm_url = this.gm_url;
            bean.comment_gm_url = this.comment_gm_url;
            return bean;
        }

        /**
         * Any non-empty video_url makes the row count as video.
         */
        public String getReportType() {
            return TextUtils.isEmpty(video_url) ? "card" : "video";
        }

        /**
         * A media_type other than "1", "2" or "3" gives an empty string.
         */
        public String getReportContentType() {
            if (TextUtils.equals("1", media_type)) return "diary";
            if (TextUtils.equals("2", media_type)) return "user_post";
            if (TextUtils.equals("3", media_type)) return "answer";
            return "";
        }

        /**
         * Fixed view type for album rows, kept distinct from the Date header's 1000.
         */
        @Override
        public int getItemType() {
            return 1002;
        }
    }


    public static class MediaData {
        public String img_url = "";
        public String video_url = "";
        public String video_cover_url = "";
    }

    /**
     * A header row that groups the album rows after it.
     */
    public static class Date implements MultiItemEntity {
        public String content_time;

        public Date(String dateTime) {
            this.content_time = dateTime;
        }

        /**
         * The time is returned unchanged, with no formatting.
         */
        public String getFormatDate() {
            return content_time;
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(content_time);
        }

        @Override
        public int getItemType() {
            return 1000;
        }
    }
}
