package unnamed;

import android.text.TextUtils;

/**
 * Hands the page the city the app keeps (the chosen one, else the located one); nothing while
 * neither is known.
 */
public class CityLocator {
    private final CityNameListener listener;

    public CityLocator(CityNameListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        String name = TextUtils.isEmpty(CityManager.getCityName()) ? CityManager.getCurrentCity() : CityManager.getCityName();
        if (!TextUtils.isEmpty(name) && listener != null) {
            listener.onCityName(name);
        }
    }

    public interface CityNameListener {
        void onCityName(String cityName);
    }
}
