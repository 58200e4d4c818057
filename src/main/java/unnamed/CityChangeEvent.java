package unnamed;

/**
 * Posted on the event bus when the chosen city changes (type says who changed it) with the new
 * city's data.
 */
public class CityChangeEvent {
    public final int type;
    public final Object data;

    public CityChangeEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
