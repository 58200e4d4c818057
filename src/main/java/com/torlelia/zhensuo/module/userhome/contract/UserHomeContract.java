package com.torlelia.zhensuo.module.userhome.contract;

import com.torlelia.zhensuo.module.userhome.bean.UserHomeInfo;

/** Another user's homepage: its profile and the follow state. */
public interface UserHomeContract {

    interface View {
        /** null when loading failed. */
        void updateUserInfo(UserHomeInfo userHomeInfo);

        void updateFollowSuccess(String uid);

        void updateUnFollowSuccess(String uid);
    }
}
