package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the app that the network came back while it is in the foreground: a ReconnectedEvent is
 * posted on EventBus for the screens that reload then.
 */
public final class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void notifyReconnected() {
        EventBus.getDefault().post(new ReconnectedEvent(System.currentTimeMillis()));
    }

    public static final class ReconnectedEvent {
        public final long time;

        public ReconnectedEvent(long time) {
            this.time = time;
        }
    }
}
