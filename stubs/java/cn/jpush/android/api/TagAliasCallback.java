// Stand-in for the JPush SDK (cn.jpush / cn.jiguang), which no registry serves and which works through
// Jiguang's push servers: settings are kept, nothing is registered and no push arrives.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
