package unnamed;

import android.content.Context;
import android.text.TextUtils;

/** The city a title bar shows: the chosen one, else the located one. */
public class CityDisplayUtil {
    public static String getDisplayName(Context context) {
        return TextUtils.isEmpty(CityManager.getCityName()) ? CityManager.getCurrentCity() : CityManager.getCityName();
    }
}
