package unnamed;

/**
 * Posted on the event bus when the app moves to the foreground (true) or the background (false).
 */
public class AppStateEvent {
    public final boolean foreground;

    public AppStateEvent(boolean foreground) {
        this.foreground = foreground;
    }
}
