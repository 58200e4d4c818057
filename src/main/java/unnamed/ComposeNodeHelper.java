package unnamed;

import android.util.SparseArray;

import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The composer nodes of the plastic simulator. A node id is its group (upper 16 bits) plus the
 * effect type: base beauty 0x10000, reshape 0x20000, beauty_4Items 0x30000. Parameter types and
 * key names come from EffectTypes.
 */
public class ComposeNodeHelper {
    public static final int GROUP_MASK = 0xFFFF0000;
    public static final int GROUP_BEAUTY = 0x10000;
    public static final int GROUP_RESHAPE = 0x20000;
    public static final int GROUP_BEAUTY_4ITEMS = 0x30000;

    private static final int[] TYPES = {
            EffectTypes.BEAUTY_SMOOTH, EffectTypes.BEAUTY_WHITEN, EffectTypes.BEAUTY_SHARP,
            EffectTypes.BEAUTY_REMOVE_POUCH, EffectTypes.BEAUTY_SMILES_FOLDS,
            EffectTypes.RESHAPE_FACE_OVERALL, EffectTypes.RESHAPE_EYE, EffectTypes.RESHAPE_CUT_FACE,
            EffectTypes.RESHAPE_CHEEKBONE, EffectTypes.RESHAPE_JAWBONE, EffectTypes.RESHAPE_NOSE_LEAN,
            EffectTypes.RESHAPE_NOSE_LONG, EffectTypes.RESHAPE_CHIN, EffectTypes.RESHAPE_FOREHEAD,
            EffectTypes.RESHAPE_EYE_ROTATE, EffectTypes.RESHAPE_MOUTH_ZOOM, EffectTypes.RESHAPE_MOUTH_MOVE,
            EffectTypes.RESHAPE_EYE_SPACING, EffectTypes.RESHAPE_EYE_MOVE};

    private static int group(int type) {
        String node = EffectTypes.getNodeName(type);
        if ("beauty_4Items".equals(node)) {
            return GROUP_BEAUTY_4ITEMS;
        }
        if ("reshape".equals(node)) {
            return GROUP_RESHAPE;
        }
        return GROUP_BEAUTY;
    }

    /** The base beauty nodes, at strength 0: the picture stays as it is until a value is set. */
    public static void initComposeNodes(SparseArray<LabelItem> nodes) {
        for (int type : TYPES) {
            if (group(type) == GROUP_BEAUTY) {
                nodes.put(GROUP_BEAUTY | type, new LabelItem(GROUP_BEAUTY | type,
                        EffectTypes.getNodeName(type), EffectTypes.getNodeKey(type), 0f));
            }
        }
    }

    /** Parameter type to node id. */
    public static void initNodeTypes(Map<Integer, Integer> nodeTypes) {
        for (int type : TYPES) {
            nodeTypes.put(type, group(type) | type);
        }
    }

    /** Node id to key, for the reshape nodes. */
    public static void initReshapeNames(Map<Integer, String> names) {
        putNames(names, GROUP_RESHAPE);
    }

    /** Node id to key, for the beauty_4Items nodes. */
    public static void initBeautyNames(Map<Integer, String> names) {
        putNames(names, GROUP_BEAUTY_4ITEMS);
    }

    private static void putNames(Map<Integer, String> names, int wantedGroup) {
        for (int type : TYPES) {
            if (group(type) == wantedGroup) {
                names.put(wantedGroup | type, EffectTypes.getNodeKey(type));
            }
        }
    }

    /** Removes the nodes whose id, masked, equals group (e.g. every reshape node). */
    public static void resetNodes(SparseArray<LabelItem> nodes, int mask, int group) {
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if ((nodes.keyAt(i) & mask) == group) {
                nodes.removeAt(i);
            }
        }
    }

    /** The node paths of the nodes, each once, for the renderer. */
    public static String[] toNodePaths(SparseArray<LabelItem> nodes) {
        LinkedHashSet<String> paths = new LinkedHashSet<>();
        for (int i = 0; i < nodes.size(); i++) {
            paths.add(nodes.valueAt(i).getTitle());
        }
        return paths.toArray(new String[0]);
    }
}
