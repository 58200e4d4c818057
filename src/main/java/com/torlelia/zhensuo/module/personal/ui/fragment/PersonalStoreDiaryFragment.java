/*
 * Lists the user's saved diaries by pointing the shared diary list at the favors diaries path.
 */
package com.torlelia.zhensuo.module.personal.ui.fragment;

public class PersonalStoreDiaryFragment extends PersonalDiaryBookFragment{

    @Override
    protected String getApiUrl() {
        return "/api/user/favors/diaries";
    }
}
