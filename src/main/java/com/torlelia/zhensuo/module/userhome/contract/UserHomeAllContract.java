package com.torlelia.zhensuo.module.userhome.contract;

import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAllData;

/** The "all" tab of a user's homepage: the user's cards, then recommended cards. */
public interface UserHomeAllContract {

    interface View {
        /** null when loading failed. */
        void updateAllCardData(UserHomeAllData data);

        /** null when loading failed. */
        void updateRecommendData(IndexV7 recommendData);
    }
}
