package com.torlelia.zhensuo.module.userhome.contract;

import com.torlelia.zhensuo.module.home.bean.IndexV7;
import com.torlelia.zhensuo.module.userhome.bean.UserHomeAlbumData;

/** The album tab of a user's homepage: the user's pictures, then recommended cards. */
public interface UserHomeAlbumContract {

    interface View {
        /** null when loading failed. */
        void updateAlbumData(UserHomeAlbumData data);

        /** null when loading failed. */
        void updateRecommendData(IndexV7 recommendData);
    }
}
