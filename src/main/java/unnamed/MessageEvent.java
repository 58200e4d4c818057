package unnamed;

/**
 * A message posted on the event bus: what it is about (type; 11 is the home area row's position
 * in the window, an int[2]) and its data.
 */
public class MessageEvent {
    public final int type;
    public final Object data;

    public MessageEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
