/*
 * Builds the list of days elapsed since a post time, each with its day number and a date string
 * from DateUtils.
 */
package com.torlelia.zhensuo.module.topic.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;

public class PostOperationDay {

    public long content;
    public String dateStr;

    /**
     * content is the offset i, and dateStr is the date DateUtils formats for postTime plus i days.
     */
    private static PostOperationDay createPostOperationDay(long postTime, long i) {
        PostOperationDay day = new PostOperationDay();
        day.content = i;
        day.dateStr = DateUtils.formatDateAfterDays(postTime, i);
        return day;
    }

    /**
     * postTime must be a numeric timestamp string, since Long.valueOf throws NumberFormatException
     * otherwise; null or empty gives an empty list.
     */
    public static List<PostOperationDay> createPostOperationDays(String postTime) {
        List<PostOperationDay> postOperationDays = new ArrayList<>();
        if (!TextUtils.isEmpty(postTime)) {
            long postTimeStamp = Long.valueOf(postTime);
            long curOperationDays = DateUtils.daysSince(postTimeStamp);
            // A count of 0 gives one entry, day 0, and a positive count gives entries from that
            // count down to 1. E.g. 3 yields 3, 2, 1 with no day 0, and a negative count yields
            // none.
            if (0 == curOperationDays) {
                PostOperationDay day = PostOperationDay.createPostOperationDay(postTimeStamp, 0);
                postOperationDays.add(day);
            } else if(curOperationDays > 0) {
                for (long i = curOperationDays; i > 0; i--) {
                    PostOperationDay day = PostOperationDay.createPostOperationDay(postTimeStamp, i);
                    postOperationDays.add(day);
                }
            }
        }
        return postOperationDays;
    }
}
