package unnamed;

import com.torlelia.zhensuo.ui.fragment.PersonalFragment;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/** The push alias after a logout ("0": no user): a failure is only logged, the next start sets it again. */
public class JPushAliasCallback implements TagAliasCallback {
    private final PersonalFragment fragment;

    public JPushAliasCallback(PersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        if (responseCode != 0) {
            android.util.Log.w("JPush", "alias " + alias + " not set: " + responseCode);
        }
    }
}
