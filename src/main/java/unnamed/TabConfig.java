package unnamed;

/**
 * Tabs of the face camera (0 to 11): the one selected in the tab strip, and the one the page was
 * last opened on.
 */
public class TabConfig {

    private static final int MAX_TAB = 11;

    private static volatile int selectedTab;
    private static volatile int lastTab;

    public static int getMaxTab() {
        return MAX_TAB;
    }

    public static int getSelectedTab() {
        return selectedTab;
    }

    public static void setSelectedTab(int tab) {
        selectedTab = tab;
    }

    public static int getLastTab() {
        return lastTab;
    }

    public static void setLastTab(int tab) {
        lastTab = tab;
    }
}
