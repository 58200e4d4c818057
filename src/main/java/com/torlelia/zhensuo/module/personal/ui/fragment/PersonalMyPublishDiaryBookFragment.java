/*
 * Lists the user's own published diaries by pointing the shared diary list at my_diary.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

public class PersonalMyPublishDiaryBookFragment extends PersonalDiaryBookFragment{

    @Override
    protected String getApiUrl() {
        return "/api/user/my_diary";
    }
}
