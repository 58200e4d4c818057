package unnamed;

import android.text.TextUtils;

import com.selledex.statistics.StatisticsSDK;

import io.sentry.Sentry;
import io.sentry.protocol.User;

/**
 * Hands the signed-in user's uid (empty after logout) to statistics and crash reporting, so
 * later events and reports carry it.
 */
public class UidUploader {

    public void upload(String uid) {
        String value = uid == null ? "" : uid;
        StatisticsSDK.addSafeParams("user_id", value);
        if (TextUtils.isEmpty(value)) {
            Sentry.setUser(null);
        } else {
            User user = new User();
            user.setId(value);
            Sentry.setUser(user);
        }
    }
}
