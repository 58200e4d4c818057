package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A card's exposure (what the server attaches to each card for statistics) as event params, and
 * which items of a list are on screen now.
 */
public class ExposureUtils {

    /**
     * The exposure's fields as params: from its JSON text, a map, or a bean. Nothing or an
     * unreadable value gives an empty map.
     */
    public static HashMap<String, Object> toMap(Object exposure) {
        if (exposure == null) {
            return new HashMap<>();
        }
        if (exposure instanceof String) {
            return ExposureParams.toMap((String) exposure);
        }
        HashMap<String, Object> map = new HashMap<>();
        if (exposure instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) exposure).entrySet()) {
                map.put(String.valueOf(e.getKey()), e.getValue());
            }
            return map;
        }
        try {
            JSONObject object = (JSONObject) JSON.toJSON(exposure);
            if (object != null) {
                map.putAll(object);
            }
        } catch (Exception e) {
            Logger2.error("exposure is no JSON object: " + exposure);
        }
        return map;
    }

    /**
     * Adapter positions of the list's items that are on screen now and not yet in
     * exposedPositions; they are added to it, so each item counts once until the list is cleared.
     */
    public static List<Integer> getVisibleItemPositions(RecyclerView recyclerView, int scrollState, List<Integer> exposedPositions) {
        List<Integer> positions = new ArrayList<>();
        if (recyclerView == null) {
            return positions;
        }
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && ViewUtils.isVisibleOnScreen(child)) {
                addNew(positions, position, exposedPositions);
            }
        }
        return positions;
    }

    /** Indexes of the group's children that are on screen now and not yet in exposedPositions (added to it). */
    public static List<Integer> getVisibleChildPositions(ViewGroup viewGroup, List<Integer> exposedPositions) {
        List<Integer> positions = new ArrayList<>();
        if (viewGroup == null) {
            return positions;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (ViewUtils.isVisibleOnScreen(viewGroup.getChildAt(i))) {
                addNew(positions, i, exposedPositions);
            }
        }
        return positions;
    }

    private static void addNew(List<Integer> positions, int position, List<Integer> exposedPositions) {
        if (exposedPositions == null) {
            positions.add(position);
        } else if (!exposedPositions.contains(position)) {
            exposedPositions.add(position);
            positions.add(position);
        }
    }
}
