/*
 * Holds an integer flash mode and names it: codes 0 to 3 give off, on, auto and torch, and other
 * codes fall back to the map's first stored value.
 */
package unnamed;

public class FlashMode extends ModeValue<String> {

    public static final IndexedMap<String> MODE_NAMES = new IndexedMap<>();

    static {
        MODE_NAMES.put(0, "off");
        MODE_NAMES.put(1, "on");
        MODE_NAMES.put(2, "auto");
        MODE_NAMES.put(3, "torch");
    }

    public FlashMode(int mode) {
        super(mode);
    }

    public String getModeName() {
        return MODE_NAMES.get(value, MODE_NAMES.valueAt(0));
    }
}
