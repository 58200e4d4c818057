/*
 * Carries a route key, extras and a title. The getters substitute an empty Bundle or an empty
 * title when those are unset.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class RouteRequest {
    public String key;
    public Bundle extras;

    public String title;

    public RouteRequest() {
    }

    public RouteRequest(@NonNull String key) {
        this.key = key;
        this.extras = new Bundle();
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public Bundle getExtras() {
        if (extras != null) {
            return extras;
        }
        // The fresh Bundle is not stored, so values put into it are lost while extras is null.
        return new Bundle();
    }

    @NonNull
    public String getTitle() {
        if (title != null) {
            return title;
        }
        return "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Formats as "key: title", with an empty title when none was set.
        return String.format("%s: %s", getKey(), getTitle());
    }
}
