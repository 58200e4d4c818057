package unnamed;

import android.text.TextUtils;

/**
 * The city that lists are filtered by (chosen by the user, or the located one), and the device's
 * last location. Everything is kept in the app's preferences, so it survives a restart.
 */
public class CityManager {
    /** True when the city list holds no cities, so the app shows a worldwide choice only. */
    public static boolean isWorldwide = false;

    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(PrefKeys.PREFS_NAME);
    }

    public static String getCityId() {
        return prefs().getString("city_id", "");
    }

    public static void setCityId(String cityId) {
        prefs().putString("city_id", cityId == null ? "" : cityId).apply();
    }

    public static String getCityName() {
        return prefs().getString("city_name", "");
    }

    public static void setCityName(String cityName) {
        prefs().putString("city_name", cityName == null ? "" : cityName).apply();
    }

    public static String getCity() {
        return getCityName();
    }

    public static String getCityCode() {
        return getCityId();
    }

    public static String getDistrict() {
        return prefs().getString("district", "");
    }

    /** The city where the device was last located. */
    public static String getCurrentCityId() {
        return prefs().getString("current_city_id", "");
    }

    public static String getCurrentCity() {
        return prefs().getString("current_city_name", "");
    }

    public static String getLatitude() {
        return prefs().getString("latitude", "");
    }

    public static String getLongitude() {
        return prefs().getString("longitude", "");
    }

    public static boolean hasLocation() {
        return !TextUtils.isEmpty(getLatitude()) && !TextUtils.isEmpty(getLongitude());
    }

    public static boolean isLocated() {
        return hasLocation();
    }

    public static void setLocation(String latitude, String longitude) {
        prefs().putString("latitude", latitude == null ? "" : latitude)
                .putString("longitude", longitude == null ? "" : longitude).apply();
    }

    public static void updateLocation(double latitude, double longitude) {
        setLocation(String.valueOf(latitude), String.valueOf(longitude));
    }

    /** Keeps the located city and position; an empty city leaves the located city as it was. */
    public static void load(String cityId, String cityName) {
        if (!TextUtils.isEmpty(cityId)) {
            prefs().putString("current_city_id", cityId)
                    .putString("current_city_name", cityName == null ? "" : cityName).apply();
        }
        prefs().putBoolean("city_loaded", true).apply();
    }

    public static boolean isLoaded() {
        return prefs().getBoolean("city_loaded", false);
    }

    /** The user chose the located city: it becomes the city lists are filtered by. */
    public static void onLocatedCitySelected() {
        if (!TextUtils.isEmpty(getCurrentCityId())) {
            setCityId(getCurrentCityId());
            setCityName(getCurrentCity());
        }
    }

    public static boolean isTipShown() {
        return prefs().getBoolean("city_tip_shown", false);
    }

    public static void setTipShown(boolean shown) {
        prefs().putBoolean("city_tip_shown", shown).apply();
    }
}
