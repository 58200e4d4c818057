package unnamed;

/**
 * Names of the eight tabs of the older search screens, by index, as the statistics report them.
 */
public class SearchTabUtils {

    public static final String[] TAB_NAMES = {"content", "service", "diary", "expert", "hospital", "knowledge", "wiki", "post"};

    /**
     * The tab's name, or "" for an index out of range.
     */
    public static String getTabName(int tabIndex) {
        return tabIndex >= 0 && tabIndex < TAB_NAMES.length ? TAB_NAMES[tabIndex] : "";
    }
}
