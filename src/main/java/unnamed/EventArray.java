package unnamed;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** A JSON array (fastjson's JSONArray) as the app's code names it. */
public class EventArray extends JSONArray {
    public EventArray() {
        super(new ArrayList<Object>());
    }

    public EventArray(List<Object> list) {
        super(list);
    }

    /** The same array under this type; it shares the elements of array. */
    public static EventArray of(JSONArray array) {
        if (array == null || array instanceof EventArray) {
            return (EventArray) array;
        }
        return new EventArray(array);
    }
}
