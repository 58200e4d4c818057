/*
 * Holds the parsed result of adding or cancelling a comment: reply_data carries the new reply's
 * fields, and commentData is filled by fastjson from either the commentData or the comment_data
 * key.
 */
package com.torlelia.zhensuo.module.zone.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AddCommentBean  {

    /**
     * vote_count : 0
     * content : addData
     * reply_timestamp : 1540634169
     * reply_count : 0
     * reply_date : ""
     * user_type : 1
     * comments : []
     * reply_id : 136485
     * reply_user_id : 0
     */

    public ReplyDataBean reply_data;

    @JSONField(alternateNames = {"commentData","comment_data"})
    public CommentsBean commentData; //取消评论   返回的commen_data

    public static class ReplyDataBean {
        public int user_id;
        public String user_portrait;
        public int vote_count;
        public String content;
        public int reply_timestamp;
        public int reply_count;
        public String reply_date;
        public int user_type;
        public String user_nickname;
        public int reply_id;
        public int reply_user_id;
        /**
         * Left as a wildcard list, so callers get no element type from this bean and must check
         * what each entry is before using it.
         */
        public List<?> comments;
    }
}
