package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * The way to the login pages and the bus that carries login and phone-binding events. The one-key
 * login page ("/selledex/one_key_login") is offered first; it falls back to the phone login itself
 * when this device can't log in with one key.
 */
public class BindPhoneEventBus {
    private static final BindPhoneEventBus INSTANCE = new BindPhoneEventBus();

    public static BindPhoneEventBus getInstance() {
        return INSTANCE;
    }

    /** Sends a login or binding event to the pages that wait for it. */
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Opens the one-key login page. appFirstStart: the app was just installed; needToMain: the
     * main page is opened after logging in.
     */
    public void openOneKeyLogin(Context context, boolean appFirstStart, boolean needToMain) {
        openOneKeyLoginWithToken(context, appFirstStart, needToMain, null);
    }

    public void openOneKeyLoginWithToken(Context context, boolean appFirstStart, boolean needToMain, String token) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("app_first_start", appFirstStart);
        bundle.putBoolean("need_to_main", needToMain);
        if (token != null) {
            bundle.putString("token", token);
        }
        RouteNavigator2.navigateTo(context, "/selledex/one_key_login", bundle);
    }

    public void openOneKeyLogin(Context context) {
        openOneKeyLogin(context, false, false);
    }

    public void startOneKeyLogin(Context context) {
        openOneKeyLogin(context);
    }

    public void oneKeyLogin(Context context) {
        openOneKeyLogin(context);
    }

    public void launch(Context context) {
        openOneKeyLogin(context);
    }

    /** Opens the phone login page. */
    public void startLogin(Context context) {
        RouteNavigator2.navigateTo(context, "/selledex/login", (Bundle) null);
    }
}
