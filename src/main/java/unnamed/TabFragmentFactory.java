package unnamed;

import androidx.fragment.app.Fragment;

import com.torlelia.zhensuo.common.tab.Tab;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeAlbumFragment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeAllFragment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeDiaryFragment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeLiveFragment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeQuestionFragment;
import com.torlelia.zhensuo.module.userhome.ui.UserHomeTopicFragment;

/** Makes the page of a homepage tab (by tab_type) for a user; null for a type it does not know. */
public class TabFragmentFactory {

    public static final int TAB_ALL = 0;
    public static final int TAB_DIARY = 1;
    public static final int TAB_TOPIC = 2;
    public static final int TAB_QUESTION = 3;
    public static final int TAB_LIVE = 4;
    public static final int TAB_ALBUM = 5;

    public static Fragment createFragment(Tab tab, String userId) {
        switch (tab.tab_type) {
            case TAB_ALL:
                return UserHomeAllFragment.newInstance(userId, tab.tab_name);
            case TAB_DIARY:
                return UserHomeDiaryFragment.newInstance(userId, tab.tab_name);
            case TAB_TOPIC:
                return UserHomeTopicFragment.newInstance(userId, tab.tab_name);
            case TAB_QUESTION:
                return UserHomeQuestionFragment.newInstance(userId, tab.tab_name);
            case TAB_LIVE:
                return UserHomeLiveFragment.newInstance(userId, tab.tab_name);
            case TAB_ALBUM:
                return UserHomeAlbumFragment.newInstance(userId, tab.tab_name);
            default:
                return null;
        }
    }
}
