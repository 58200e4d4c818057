package unnamed;

import android.util.SparseArray;

/**
 * The face-effect types that the beauty settings and the face-effect config (byte_type) name, and
 * the effect engine's composer node (resource path) and key that each one sets. Types 0x11 and
 * 0x12 belong to "beauty_4Items", as the plastic simulator treats them; an unknown type has no node.
 */
public class EffectTypes {
    public static final int BEAUTY_SMOOTH = 0x01;
    public static final int BEAUTY_WHITEN = 0x02;
    public static final int BEAUTY_SHARP = 0x03;
    public static final int BEAUTY_REMOVE_POUCH = 0x11;
    public static final int BEAUTY_SMILES_FOLDS = 0x12;
    public static final int BEAUTY_WHITEN_TEETH = 0x13;
    public static final int BEAUTY_BRIGHTEN_EYE = 0x14;
    public static final int EYE_DOUBLE_LID = 0x15;
    public static final int RESHAPE_FACE_OVERALL = 0x21;
    public static final int RESHAPE_EYE = 0x22;
    public static final int RESHAPE_CUT_FACE = 0x23;
    public static final int RESHAPE_CHEEKBONE = 0x24;
    public static final int RESHAPE_JAWBONE = 0x25;
    public static final int RESHAPE_NOSE_LEAN = 0x26;
    public static final int RESHAPE_NOSE_LONG = 0x27;
    public static final int RESHAPE_CHIN = 0x28;
    public static final int RESHAPE_FOREHEAD = 0x29;
    public static final int RESHAPE_EYE_ROTATE = 0x2A;
    public static final int RESHAPE_MOUTH_ZOOM = 0x2B;
    public static final int RESHAPE_MOUTH_MOVE = 0x2C;
    public static final int RESHAPE_EYE_SPACING = 0x2D;
    public static final int RESHAPE_EYE_MOVE = 0x2E;

    private static final SparseArray<String[]> NODES = new SparseArray<>();

    static {
        put(BEAUTY_SMOOTH, "beauty_Android_live", "smooth");
        put(BEAUTY_WHITEN, "beauty_Android_live", "whiten");
        put(BEAUTY_SHARP, "beauty_Android_live", "sharp");
        put(BEAUTY_REMOVE_POUCH, "beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH");
        put(BEAUTY_SMILES_FOLDS, "beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS");
        put(BEAUTY_WHITEN_TEETH, "beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH");
        put(BEAUTY_BRIGHTEN_EYE, "beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE");
        put(EYE_DOUBLE_LID, "beauty_eye_surgery", "Internal_Eye_Double_Lid");
        put(RESHAPE_FACE_OVERALL, "reshape", "Internal_Deform_Overall");
        put(RESHAPE_EYE, "reshape", "Internal_Deform_Eye");
        put(RESHAPE_CUT_FACE, "reshape", "Internal_Deform_CutFace");
        put(RESHAPE_CHEEKBONE, "reshape", "Internal_Deform_Zoom_Cheekbone");
        put(RESHAPE_JAWBONE, "reshape", "Internal_Deform_Zoom_Jawbone");
        put(RESHAPE_NOSE_LEAN, "reshape", "Internal_Deform_Nose");
        put(RESHAPE_NOSE_LONG, "reshape", "Internal_Deform_MovNose");
        put(RESHAPE_CHIN, "reshape", "Internal_Deform_Chin");
        put(RESHAPE_FOREHEAD, "reshape", "Internal_Deform_Forehead");
        put(RESHAPE_EYE_ROTATE, "reshape", "Internal_Deform_RotateEye");
        put(RESHAPE_MOUTH_ZOOM, "reshape", "Internal_Deform_ZoomMouth");
        put(RESHAPE_MOUTH_MOVE, "reshape", "Internal_Deform_MovMouth");
        put(RESHAPE_EYE_SPACING, "reshape", "Internal_Eye_Spacing");
        put(RESHAPE_EYE_MOVE, "reshape", "Internal_Deform_Eye_Move");
    }

    private static void put(int type, String node, String key) {
        NODES.put(type, new String[]{node, key});
    }

    /** The composer node (resource path) of a type, "" when unknown. */
    public static String getNodeName(int type) {
        String[] node = NODES.get(type);
        return node == null ? "" : node[0];
    }

    /** The key inside the node that the type's strength sets, "" when unknown. */
    public static String getNodeKey(int type) {
        String[] node = NODES.get(type);
        return node == null ? "" : node[1];
    }

    /** The id the renderer keeps the node under: the type itself. */
    public static int getNodeId(int type) {
        return type;
    }

    /** Every composer node path that a type uses, each once. */
    public static String[] getAllNodeNames() {
        java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>();
        for (int i = 0; i < NODES.size(); i++) {
            names.add(NODES.valueAt(i)[0]);
        }
        return names.toArray(new String[0]);
    }
}
