package unnamed;

/**
 * The face camera's current tab, shared by the tab strip: a() reads it, d(tab) sets it, b() is
 * the number of tabs the strip can hold (tabs 0 to 11).
 */
public class nk {

    public static final int TAB_COUNT = 12;

    private static volatile int currentTab;

    public static int a() {
        return currentTab;
    }

    public static int b() {
        return TAB_COUNT;
    }

    public static void d(int tab) {
        currentTab = tab;
    }
}
