package unnamed;

import java.util.Map;

/**
 * One card seen on screen, for precise exposure statistics: its exposure data (a JSON object
 * string), its position in the whole list, its position among the cards on screen, and extra
 * fields to send with it.
 */
public class ExposureItem {
    public String id;
    public int absolutePosition;
    public int relativePosition;
    public Map<String, Object> extras;
}
