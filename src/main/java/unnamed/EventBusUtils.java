package unnamed;

/**
 * The app's event bus under the name the app's base pages use (see EventBusHelper).
 */
public class EventBusUtils extends EventBusHelper {
}
